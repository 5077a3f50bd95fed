package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static Bitmap boss;
    static Paint p_hp;
    static Paint p_hp1;
    static int w;
    static float w2;
    static Bitmap xr;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static Bitmap[] bmp;
    static Bitmap[] biv;
    static float hp;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static boolean cantx;
    static int sleep;
    static boolean d;
    static boolean easy;

    private class Boss extends Entity {

        Boss(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 200;
            ents.add(this);
        }

        @Override
        void die() {
            new Exp(x, y, 20);
            // The bound draws a fresh random() on every pass, so the number of drops varies from
            // one death to the next.
            for (int i = 0; i < 30 + random() * 10; i++) {
                new Item(x + (float) random() * 2 - 1, y + (float) random() * 2 - 1, (short) 270);
            }
        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            // World y runs along the canvas horizontal and world x along the vertical. The sprite
            // covers two blocks, from offset 3 to 5 around the player.
            r.set((int) ((y - py + 3) * w2),
                    (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                c.drawBitmap(boss, r, new Paint());
                c.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (5 + x - px) * w2, p_hp1);
                // The bar ends at 3 + hp / 100. At hp 200 it fills the whole two-block width over
                // the bar drawn first, and at hp 100 it fills half.
                c.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (3 + hp / 100 + x - px) * w2, p_hp);
            }
        }

        @Override
        int getType() {
            return 5;
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        void update() {
            // Beyond 30 blocks horizontally the boss does nothing. In easy mode it removes itself
            // as soon as the player comes within that range.
            if (Math.abs(px + 0.25 - x) > 30) return;
            if (easy) isremoved = true;
            // approach the player from afar, back off when closer than 3 blocks
            float f = px + 0.25F - x;
            // Dead band: the boss holds still while the player is 3 to 4 blocks away on either
            // side, or exactly level.
            if (f > 4 || f < 0 && f >= -3)
                x += 0.1;
            if (f < -4 || f > 0 && f <= 3)
                x -= 0.1;
            if (py + 1 - y > 1) y += .1;
            if (py + 1 - y < -1) y -= .1;
            int ofl = getid((int) (x - 0.5), (int) (y - 0.5));
            int ofr = getid((int) (x + 0.5), (int) (y - 0.5));
            int ofl2 = getid((int) (x - 0.5), (int) (y + 0.5));
            int ofr2 = getid((int) (x + 0.5), (int) (y + 0.5));
            // Each corner of the boss's one-block box damages its block by 20 per tick, unless the
            // block id is 34 or 35.
            if (ofl != 35 && ofl != 34 && ishit((int) (x - 0.5), (int) (y - 0.5))) {
                adddamage((int) (x - 0.5), (int) (y - 0.5), 20);
            }
            if (ofr != 35 && ofr != 34 && ishit((int) (x + 0.5), (int) (y - 0.5))) {
                adddamage((int) (x + 0.5), (int) (y - 0.5), 20);
            }
            if (ofl2 != 35 && ofl2 != 34 && ishit((int) (x - 0.5), (int) (y + 0.5))) {
                adddamage((int) (x - 0.5), (int) (y + 0.5), 20);
            }
            if (ofr2 != 35 && ofr2 != 34 && ishit((int) (x + 0.5), (int) (y + 0.5))) {
                adddamage((int) (x + 0.5), (int) (y + 0.5), 20);
            }

            // Each ball starts one block out toward its target and moves a quarter block per tick.
            if (frandom() < 0.1 && Math.abs(px - x) < 16) {
                float tx = px + rndf(0, 0.5f);
                float ty = py + rndf(0, 2);
                float t = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                mkball(3, x + (tx - x) / t, y + (ty - y) / t, (tx - x) / t / 4, (ty - y) / t / 4);
                for (int i = 0; i < ents.size(); i++) {
                    Entity ent = ents.get(i);
                    // Each entity in range becomes the target and ends the scan with even odds, so
                    // the second ball goes to a random nearby entity. With none in range, it
                    // repeats the aim at the player's jittered position.
                    if (Math.abs(ent.x - x) <= 6 && Math.abs(ent.y - y) <= 6 && ent.getType() != -27) {
                        tx = ent.x;
                        ty = ent.y;
                        if (frandom() < 0.5) break;
                    }
                }
                t = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                mkball(3, x + (tx - x) / t, y + (ty - y) / t, (tx - x) / t / 4, (ty - y) / t / 4);
            }
            if (hp < 0) hp = 0;
            // Regeneration of 0.1 per tick up to 200 happens only while hp is above zero.
            if (hp > 0 && hp < 200) hp += 0.1;
        }

        @Override
        boolean checkhit(float x, float y, int type) {
            // Hits of type 1 never reach the boss. Any other type counts inside a 0.9-block box.
            if (type == 1) return false;
            if (Math.abs(this.x - x) < 0.9 && Math.abs(this.y - y) < 0.9) {
                onHit(type);
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }
    }

    class StoneBall extends Entity {

        StoneBall(float x, float y) {
            this.x = x;
            // For random() in [0, 1), the start height is shifted by up to 0.05 either way.
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            balls.add(this);
        }

        StoneBall(float x, float y, float xv, float yv) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }

        @Override
        void update() {
            // hp doubles as lifetime: 100 ticks at one per tick, and 50 more is lost per tick
            // below y 0.
            hp--;
            if (y < 0)
                hp -= 50;
            if (v == 3)
                if (sleep == 0)
                    if (Math.abs(px + 0.25f - x) < 0.2f && Math.abs(py + 1 - y) < 0.9) {
                        isremoved = true;
                        BlockWorld.hp += 8;
                        if (BlockWorld.hp > 40) BlockWorld.hp = 40;
                    }
            if (hit(x, y, 0.1f, 0.1f, 0) && v == 8) {
                BlockWorld.hp -= 0.8;
                hp -= 50;
                xv *= -0.3;
            }
            // A type 2 ball dies on landing. On block id 9, 37 or 111 it first calls the matching
            // grow method.
            if (v == 2) {
                if (ishit((int) x, (int) (y - 0.2f)))
                    hp = 0;
                int bid = getid((int) x, (int) y);
                if (bid == 9) {
                    grow((int) x, (int) y);
                    hp = 0;
                } else if (bid == 37) {
                    grow1((int) x, (int) y);
                    hp = 0;
                } else if (bid == 111) {
                    grow2((int) x, (int) y);
                    hp = 0;
                }
            } else if (v == 8) {
                if (ishit((int) x, (int) (y - 0.2f))) {
                    hp -= 3;
                    yv = xv = 0;
                }
                for (int i = 0; i < ents.size(); i++) {
                    Entity e = ents.get(i);
                    if (e.getType() == 1) continue;
                    if (Math.abs(this.x - e.x) < 0.5 && Math.abs(this.y - e.y) < 0.5) {
                        hp -= 30;
                        e.hp--;
                    }
                }

            } else {
                // On landing, types 4 and 5 call addeshp, type 7 only vanishes, and the rest
                // damage the block by 3. The return skips movement and gravity for this tick.
                if (ishit((int) x, (int) (y - 0.2f))) {
                    hp = 0;
                    if (v == 4 || v == 5 || v == 7) {
                        if (v != 7) addeshp(x, y, v);
                    } else
                        adddamage((int) x, (int) y, 3);
                    return;
                }
                if (v == 6)
                    if (hit(x, y, 0.1f, 0.1f, 4))
                        hp = 0;
                // Each entity that accepts the hit costs the ball 30 hp and cuts its horizontal
                // speed to 40%.
                if (v != 4 && v != 5 && v != 8)
                    for (int i = 0; i < ents.size(); i++) {
                        Entity e = ents.get(i);
                        if (e.checkhit(x, y, v == 7 ? 10 : v == 8 ? -11 : 2)) {
                            if (v != 7) {
                                e.hp -= 2;
                                if (v == 6) e.hp--;
                            }

                            if (v == 8) {
                                hp -= 20;
                                e.hp -= 2;
                            }
                            hp -= 30;
                            xv *= 0.4f;
                        }
                    }
            }
            // !(hp >= 0) also catches a NaN hp.
            if (!(hp >= 0) || y <= 0) hp = 0;
            x += xv;
            y += yv;
            // Gravity adds 0.03 per tick until the fall speed passes 0.3, so it tops out near
            // 0.33.
            if (yv > -0.3) {
                yv -= 0.03f;
            }
        }

        int v = 0;

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.7) * w2),
                    (int) ((x - px + 3.7) * w2),
                    (int) ((y - py + 4.3) * w2),
                    (int) ((4.3 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {

                Paint screen = new Paint();
                if (v == 8) {
                    Rect r2 = new Rect();
                    // The source rect is square, using xr's width for both sides.
                    r2.set(0, 0, xr.getWidth(), xr.getWidth());
                    c.drawBitmap(xr, r2, r, screen);
                } else
                    c.drawBitmap(v == 6 ? bmp[19] : biv[v == 0 ? 26 : v == 1 ? 84 : v == 2 ? 100 : v == 3 ? 101 : v == 4 ? 135 : v == 5 ? 136 : v == 7 ? 172 : 26], r, screen);
            }
        }

        @Override
        void die() {
            if (v == 0) {
                // For random() in [0, 1), this drops one item, or two when it exceeds 0.7.
                for (int i = 0; i < random() + 0.3; i++) {
                    new Item((float) (x + random() / 2 - 0.25), y + (float) (random() / 3), (short) 260);
                }
                new lzxg(x, y + 0.2f, 0xff777777, 5);
            }
            if (v == 1) for (int i = 0; i < 8; i++) {
                double angle = Math.random() * Math.PI * 2;
                // This local v is the fragment speed and shadows the field v only inside the loop,
                // so the v == 4 and v == 5 checks after it still read the field.
                double v = (Math.random() / 2 + 0.1);
                new Ball(x, y, (float) (Math.cos(angle) * v), (float) (Math.sin(angle) * v)).hp = 40;
            }
            if (v == 4) new lzxg(x, y, 0xffff0000, 24);
            if (v == 5) new lzxg(x, y, 0xff00ff00, 24);
        }

        @Override
        int getmhp() {
            return 100;
        }

        @Override
        void setV(int v) {
            this.v = v;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getType() {
            return 13;
        }
    }

    class ExBall extends Entity {

        @Override
        void update() {
            hp--;
            if (y < 0)
                hp -= 50;

            if (yv > -0.3f)
                yv -= 0.03f;

            // Only the side the ball moves toward blocks it, so a ball touching a wall can still
            // move away from it.
            if ((ishit(x + 0.2f, y) && (xv > 0)) ||
                    (ishit(x - 0.2f, y) && (xv < 0))) {
                xv = 0;
            }
            if (ishit(x, y - 0.2f)) {
                hp -= 2;
                yv = 0;
                xv *= 0.5f;
            }
            // Starting from 100, the ball explodes through fex after 60 ticks in the air, or
            // sooner while resting on ground at 3 per tick. die() stays empty because the
            // explosion happens here.
            if (hp < 40) {
                isremoved = true;
                fex(x, y);
            }
            if (hp < 0) hp = 0;
            x += xv;
            y += yv;
        }

        @Override
        void die() {
        }

        @Override
        int getType() {
            return 25;
        }

        @Override
        int getmhp() {
            return 100;
        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.7) * w2),
                    (int) ((x - px + 3.7) * w2),
                    (int) ((y - py + 4.3) * w2),
                    (int) ((4.3 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint screen = new Paint();
                c.drawBitmap(biv[184], r, screen);
            }
        }

        ExBall(float x, float y) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            balls.add(this);
        }

        ExBall(float x, float y, float xv, float yv) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }
    }

    class ThrowedItem extends Entity {

        ThrowedItem(float x, float y, float xv, float yv, short i) {
            this.x = x;
            this.y = y;
            hp = 500;
            this.w = i;
            this.xv = xv;
            this.yv = yv;
            rot = (float) frandom() * 360;
            // Item 13 is stored as 12, so the 13 check that follows never matches. Items 34, 35,
            // 79, 82 and item 0 are not added to balls.
            if (w == 13) w = 12;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82 && i != 0) {
                balls.add(this);
            }
        }

        ThrowedItem(float x, float y, short i) {
            this.x = x;
            this.y = y;
            hp = 500;
            this.w = i;
            rot = (float) frandom() * 360;
            if (w == 13) w = 12;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82 && i != 0) {
                balls.add(this);
            }
        }

        @Override
        void update() {
            // A side hit bounces the item back at 0.05, damages that block by 5 and costs 100 hp.
            if (xv > 0 && ishit(x + 0.2f, y)) {
                xv = -0.05f;
                hp -= 100;
                adddamage((int) (x + 0.2f), (int) y, 5);
            }
            if (xv < 0 && ishit(x - 0.2f, y)) {
                xv = 0.05f;
                hp -= 100;
                adddamage((int) (x - 0.2f), (int) y, 5);
            }
            if (ishit(x, y - 0.2f)) {
                yv = 0;
                hp -= 100;
            }
            if (ishit(x, y)) {
                yv = xv = 0;
            }
            // Each overlapping entity takes damage (none for item 548, 3 extra for 523), a quarter
            // of the item's velocity and a 0.1 lift. Each one costs the item 200 hp.
            for (Entity e : ents) {
                if (Math.abs(e.x - x) < 0.6 && Math.abs(e.y - y) < 0.6) {
                    if (w != 548) e.hp -= 2 + random() * 2;
                    if (w == 523) e.hp -= 3;
                    e.xv += xv / 4;
                    e.yv += yv / 4;
                    e.y += 0.1f;
                    hp -= 200;
                }
            }
            if (yv > -0.3) {
                yv -= 0.04f;
            }
            hp--;
            rot += 30 + frandom() * 8;
            // Below 40 hp the throw ends and becomes a dropped Item that keeps the horizontal
            // speed. With no contacts, this takes 461 ticks from 500.
            if (hp < 40) {
                isremoved = true;
                Item it = new Item(x, y, w);
                it.xv = xv;
            }
            x += xv;
            y += yv;
        }

        boolean go = true;

        // values from 65536 up mark an item drawn mirrored
        @Override
        void setV(int v) {
            // Packed value example: v = 65836 gives w = 300 and go = false, so the item draws
            // mirrored.
            w = (short) (v % 65536);
            go = v < 65536;
        }

        @Override
        int getV() {
            // Adds 65536 back when mirrored, so setV(getV()) restores both w and go.
            return go ? w : w + 65536;

        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.6) * w2),
                    (int) ((x - px + 3.6) * w2),
                    (int) ((y - py + 4.4) * w2),
                    (int) ((4.4 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint screen = new Paint();
                // The flip is applied before the rotation and undone after it, which leaves the
                // canvas as it was for the next entity.
                if (!go)
                    c.scale(w2 * (y - py + 4), w2 * (x - px + 4), -1, 1);
                c.rotate(rot, w2 * (y - py + 4), w2 * (x - px + 4));
                // Ids from 256 up index biv at w - 256. Lower ids index bmp.
                if (w >= 256)
                    c.drawBitmap(biv[w - 256], r, screen);
                else
                    c.drawBitmap(bmp[w], r, screen);
                c.rotate(-rot, w2 * (y - py + 4), w2 * (x - px + 4));
                if (!go)
                    c.scale(w2 * (y - py + 4), w2 * (x - px + 4), -1, 1);
            }
        }

        float rot = 0;

        @Override
        int getType() {
            return 28;
        }

        @Override
        void die() {

        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }

        short w;

        @Override
        int getmhp() {
            return 500;
        }

        ThrowedItem(float x, float y) {
            this.x = x;
            this.y = y;
            // Unlike the other constructors, this one adds itself to balls even with item 0.
            w = 0;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82) balls.add(this);
        }
    }

}
