package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static Paint p_hp;
    static Paint p_hp1;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    byte[] bs = new byte[5 * 9 * 9];
    static float w2;
    static Bitmap[] biv;
    static Bitmap sx;
    static Bitmap sx1;
    static short[] inv;
    static int carry;
    static int wtime;
    static float hp;
    static ArrayList<Entity> ents;
    static boolean hasjump;
    private class BlueX extends Entity {
        int v;

        BlueX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 30;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            // World y maps to screen x and world x to screen y. The px/py cell is drawn 3.5 cells
            // in from the corner, and each cell is w2 pixels wide.
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(biv[181], dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The health bar covers hp/30 of a cell, so it is full at 30 hp and half at 15.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 30 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int nx) {
            // Hits tagged 3 never register on BlueX. Its own hitplayer call passes 3.
            if (nx != 3)
                if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                    // Tag -8 only sets v to 1, costs no hp and still returns false.
                    if (nx == -8) v = 1;
                    else {
                        onHit(nx);
                        if (hp < 0) hp = 0;
                        else {
                            // The two conditions exclude each other, so exactly one knockback
                            // runs. It pushes away from px, at 0.4 when inv[carry] is 284 and 0.15
                            // otherwise.
                            if (this.x < px) {
                                hasjump = true;
                                yv = 0.3f;
                                this.y += 0.2;
                                xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                            }
                            if (this.x >= px) {
                                hasjump = true;
                                yv = 0.3f;
                                this.y += 0.2;
                                xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                            }
                        }
                        return true;
                    }
                }
            return false;
        }

        @Override
        void update() {
            // Being below y = 0 costs 50 hp per tick.
            if (this.y < 0) hp -= 50.0F;
            // BlueX is dropped once it is more than 50 from px or more than 15 from py.
            if (Math.abs(x - px) > 50 || Math.abs(y - py) > 15) isremoved = true;
            // Burrowing mode (v == -1). The position snaps to the cell's centre first, so every
            // getid/setid below hits the same cells mk() built.
            if (hp > 0 && v == -1) {
                x = (int) x + 0.5f;
                y = (int) y + 0.4f;
                byte[] down = {(byte) getid((int) x - 1, (int) y - 1), (byte) getid((int) x, (int) y - 1), (byte) getid((int) x + 1, (int) y - 1), (byte) getid((int) x - 1, (int) y - 2), (byte) getid((int) x, (int) y - 2), (byte) getid((int) x + 1, (int) y - 2)};
                // The check passes only while all five shell cells are still block 114. The cell
                // directly beneath, down[4], is not part of the shell and is not checked.
                if (down[0] == 114 && down[1] == 114 && down[2] == 114 && down[3] == 114 && down[5] == 114) {
                    // The shell sinks at most one row every 8 ticks. It is rebuilt, then moved
                    // down only when the three cells of row y-3 are all air. Otherwise it is
                    // removed and the entity returns to normal mode.
                    if (wtime % 8 == 0) {
                        mk();
                        if (getid((int) x - 1, (int) y - 3) == 0 && getid((int) x, (int) y - 3) == 0 && getid((int) x + 1, (int) y - 3) == 0) {
                            rm();
                            this.y += -1.0F;
                            mk();
                        } else {
                            rm();
                            v = 0;
                        }
                    }
                } else if (wtime % 8 == 0) v = 0;
            } else {
                boolean r1 = ishit((int) (x - 0.3), (int) (y - 0.3));
                boolean r2 = ishit((int) (x + 0.3), (int) (y - 0.3));
                ishit((int) x, (int) (y - 0.3));
                if (frandom() < 0.05) {
                    // The default aim is the offset (px + 0.25, py + 1). Each later matching
                    // entity overwrites it, unless a coin flip stops the scan at the current one.
                    float tx = px + 0.25f, ty = (py + 1);
                    for (int i = 0; i < ents.size(); i++) {
                        Entity en = ents.get(i);
                        // Excluded targets are the entity itself (same position), types -8, -9 and
                        // -22, any type of 10 or more, and a type-2 entity whose v is 1. Type -22
                        // is BlueX, so one BlueX never shoots another.
                        if (Math.abs(en.x - x) <= 6 && Math.abs(en.y - y) <= 6 && (en.x != x || en.y != y) && en.getType() != -8 && en.getType() != -9 && en.getType() != -22 && en.getType() < 10 && (en.getType() != 2 || en.getV() != 1)) {
                            tx = en.x;
                            ty = en.y;
                            if (random() < 0.5) break;
                        }
                    }
                    // The extra 0.01 keeps r above zero when the target sits on the shooter.
                    // Example: a target 3 along x and 4 along y gives r = 5.01, a spawn offset of
                    // about (0.6, 0.8) and a velocity of about (0.15, 0.2).
                    float r = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                    new Ball(x + (tx - x) / r, y + (ty - y) / r, (tx - x) / r / 4, (ty - y) / r / 4).v = 2;
                }
                // When either lower corner rests on a block, vertical and horizontal speed stop.
                // Otherwise yv falls by 0.05 per tick, down to about -0.3.
                if (r1 || r2) {
                    yv = 0;
                    xv = 0;
                } else {
                    if (yv > -0.3) yv = (float) (yv - 0.05);
                    hasjump = false;
                }
                chob(0.3f, 0.4f);
                movetoplayer(0.3f, 0.3f);
                hitplayer(0.3f, 0.3f, 3);
                if (hp < 0) hp = 0;
            }
        }

        @Override
        int getType() {
            return -22;
        }

        @Override
        int getmhp() {
            return 30;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Exp(x, y, 1);
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 436);

            new lzxg(x, y + 0.5f, 0xff0000ff, 8);
        }

        // Builds a shell of block 114 around the entity.
        void mk() {
            setid((int) x - 1, (int) y - 1, 114);
            setid((int) x, (int) y - 1, 114);
            setid((int) x + 1, (int) y - 1, 114);
            setid((int) x - 1, (int) y - 2, (byte) 114, (byte) 90);
            setid((int) x + 1, (int) y - 2, (byte) 114, (byte) 90);
        }

        void rm() {
            setid((int) x - 1, (int) y - 1, 0);
            setid((int) x, (int) y - 1, 0);
            setid((int) x + 1, (int) y - 1, 0);
            setid((int) x - 1, (int) y - 2, 0);
            setid((int) x + 1, (int) y - 2, 0);
        }

        void down() {
            // Burrowing starts only when all five shell cells are air, so mk() never overwrites
            // other blocks.
            byte[] down = {(byte) getid((int) x - 1, (int) y - 1), (byte) getid((int) x, (int) y - 1), (byte) getid((int) x + 1, (int) y - 1), (byte) getid((int) x - 1, (int) y - 2), (byte) getid((int) x, (int) y - 2), (byte) getid((int) x + 1, (int) y - 2)};
            if (down[0] == 0 && down[1] == 0 && down[2] == 0 && down[3] == 0 && down[5] == 0) {
                mk();
                v = -1;
            }
        }
    }

    /**
     * Stone entity of type 2 with 20 hp. While v is 1 it uses the second sprite, shoots SBalls and
     * drops item 367 instead of item 1.
     */
    class StoneX extends Entity {
        int v;

        StoneX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 20;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(v == 0 ? sx : sx1, dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The bar covers hp/20 of a cell.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int nx) {
            if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                if (nx == -8) v = 1;
                else {
                    onHit(nx);
                    if (hp < 0) hp = 0;
                    else {
                        if (this.x < px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                        }
                        if (this.x >= px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        void update() {
            if (this.y < 0) hp -= 50.0F;
            // Unlike BlueX, this entity is removed only by horizontal distance beyond 100.
            if (Math.abs(x - px) > 100) isremoved = true;
            ishit((int) (x - 0.3), (int) (y - 0.3));
            ishit((int) (x + 0.3), (int) (y - 0.3));
            ishit((int) x, (int) (y - 0.3));
            // Shooting happens only after a -8 hit has set v to 1, and then on about 5% of ticks.
            if (v == 1 && frandom() < 0.05) {
                float tx = px + 0.25f, ty = (py + 1);
                for (int i = 0; i < ents.size(); i++) {
                    Entity en = ents.get(i);
                    if (Math.abs(en.x - x) <= 6 && Math.abs(en.y - y) <= 6 && (en.x != x || en.y != y) && en.getType() != -8 && en.getType() != -9 && en.getType() < 10 && (en.getType() != 2 || en.getV() != 1)) {
                        tx = en.x;
                        ty = en.y;
                        if (random() < 0.5) break;
                    }
                }
                float r = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                new SBall(x + (tx - x) / r, y + (ty - y) / r, (tx - x) / r / 4, (ty - y) / r / 4);
            }
            chob(0.3f, 0.3f);
            movetoplayer(0.4f, 0.4f);
            // Contact damage is tried on about 10% of ticks.
            if (frandom() < 0.1) hitplayer(0.3f, 0.3f, 2 + frandom());
            if (hp < 0) hp = 0;
        }

        @Override
        int getType() {
            return 2;
        }

        @Override
        int getmhp() {
            return 20;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Exp(x, y, 1);
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) (v == 1 ? 367 : 1));

            new lzxg(x, y + 0.5f, 0xff999999, 8);
        }
    }

    /**
     * Entity of type -24 with 60 hp. hastx marks it so the scan below skips it and others like it.
     */
    private class SqX extends Entity {
        int v;

        SqX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 60;
            hastx = true;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(biv[190], dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The bar covers hp/60 of a cell.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 60 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int nx) {
            if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                if (nx == -8) v = 1;
                else {
                    onHit(nx);
                    if (hp < 0) hp = 0;
                    else {
                        if (this.x < px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                        }
                        if (this.x >= px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        void update() {
            if (this.y < 0) hp -= 50.0F;
            boolean r1 = ishit((int) (x - 0.3), (int) (y - 0.3));
            boolean r2 = ishit((int) (x + 0.3), (int) (y - 0.3));
            ishit((int) x, (int) (y - 0.3));
            if (r1 || r2) {
                yv = 0;
                xv = 0;
            } else {
                if (yv > -0.3) yv = (float) (yv - 0.05);
                hasjump = false;
            }
            // The four corner probes decide slowed movement and hazard damage. Each hazard id
            // counts once per tick however many corners touch it, and different hazards stack.
            int b1 = getid((int) (x - 0.3), (int) (y - 0.3));
            int b2 = getid((int) (x + 0.3), (int) (y - 0.3));
            int b3 = getid((int) (x - 0.3), (int) (y + 0.3));
            int b4 = getid((int) (x + 0.3), (int) (y + 0.3));
            int f = (isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4)) ? 1 : 0;
            if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) hp -= 1f;
            if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) hp -= 0.5f;
            if (b1 == 37 || b2 == 37 || b3 == 37 || b4 == 37) hp -= 0.4f;
            if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) hp -= 0.1f;
            // It walks toward px at 0.05 per tick, with a random dead zone. When a block is ahead,
            // it jumps instead.
            if (x > px + 0.5 + random()) {
                if (!ishit((int) (x - 0.5), (int) (y + 0.5)) && !ishit((int) (x - 0.5), (int) (y - 0.5)))
                    x = (float) (x - 0.05);
                else yv = 0.3f;
            } else if (x < px - random()) {
                if (!ishit((int) (x + 0.5), (int) (y + 0.5)) && !ishit((int) (x + 0.5), (int) (y - 0.5)))
                    x = (float) (x + 0.05);
                else yv = 0.3f;
            } else if (Math.abs(py + 1 - y) < 20) {
                if (r1 || r2) {
                    yv = 0.3f;
                    hasjump = true;
                    xv = (x > px + 0.25) ? -0.1f : 0.1f;
                }
            }
            for (int e = 0; e < ents.size(); e++) {
                Entity en = ents.get(e);
                // Only the first matching entity within 3 along x is chased each tick, because of
                // the break.
                if (!en.hastx && en.getType() != -24 && en.getType() != -23 && en.getType() < 10 && Math.abs(en.x - x) <= 3) {
                    if (x > en.x) {
                        xv = -0.1f;
                        if (r1 || r2) {
                            yv = 0.2f;
                            this.y += 0.05f;
                        }
                    } else if (x < en.x) {
                        xv = 0.1f;
                        if (r1 || r2) {
                            yv = 0.2f;
                            this.y += 0.05f;
                        }
                    }
                    if (Math.abs(x - en.x) < 0.8 && Math.abs(y - py) < 0.8)
                        en.hp -= (1 + frandom());
                    break;
                }
            }
            // This lifts the entity by the smallest step, up to about one cell, that clears both
            // lower probes. When it is already clear at d = 0, y drops by 0.05.
            for (float d = 0; d < 1.1; d += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + d - 0.5)) && !ishit((int) (x - 0.3), (int) (y + d - 0.5))) {
                    y += d - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                // Horizontal speed is cancelled when a block lies 0.65 ahead at head or foot
                // height.
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            // A block at the upper-left probe pushes yv to -0.05, or 0 when standing.
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x - 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (r1 || r2) yv = 0;
            }
            // Movement is halved while inside a block that isyt reports.
            y += (f != 0 ? yv / 2 : yv);
            x += (f != 0 ? xv / 2 : xv);
            if (hp < 0) hp = 0;
        }

        @Override
        int getType() {
            return -24;
        }

        @Override
        int getmhp() {
            return 60;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 447);

            new lzxg(x, y + 0.5f, 0xff0000ff, 8);
        }
    }

}
