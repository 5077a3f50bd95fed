package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {

    // position coordinates
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static Bitmap[] biv;
    static Paint p_hp1;
    static Paint p_hp;
    static float hp;
    static ArrayList<Entity> ents;
    static Bitmap boss;
    static boolean cantx;
    static boolean hasjump;
    static float w2;
    static boolean easy;
    static Bitmap sb;
    static Bitmap dbs;

    /**
     * Boss with 1000 hp and type -7 that registers itself in ents on construction. Each update it
     * slowly regenerates.
     */
    private class DarkBoss extends Entity {
        DarkBoss(final float x, final float y) {
            this.x = x;
            this.y = y;
            hp = 1000;
            BlockWorld.ents.add(this);
        }

        @Override
        boolean checkhit(final float _x, final float _y, final int tool) {
            // Tools 1, 3 and -3 never hurt the boss. Other tools only count within 0.9 blocks on
            // both axes.
            if (tool == 1 || tool == 3 || tool == -3) return false;
            if (Math.abs(x - _x) < 0.9 && Math.abs(y - _y) < 0.9) {
                onHit(tool);
                yv += 0.1f;
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Exp(x, y, 50);
            for (int i = 0; i < 4; ++i) {
                new Item(x + (float) frandom() - 0.5f, y, (short) (302));
            }
            new Item(x, y, (short) (51));
            for (int i = 0; i < 4; ++i) {
                new Item(x, y, (short) (410));
            }
            // frandom() is called again on every pass, so this bound is re-drawn each iteration
            // rather than fixed once.
            for (int i = 0; i < 10 + frandom() * 8; ++i) {
                new Item(x, y, (short) (258));
            }
        }

        @Override
        void draw(final BlockCanvas canvas) {
            final Rect rect = new Rect();
            // Screen axes are swapped: world y runs horizontally and world x vertically, offset by
            // 3 blocks from the viewer at (px, py). A boss at exactly (px, py) fills 3*w2 to 5*w2
            // on both axes.
            rect.set((int) ((y - py + 3) * w2), (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            // The boss is drawn only within 16 blocks in x and 8 in y of the viewer, and drawing
            // sets cantx.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                canvas.drawBitmap(dbs, rect, new Paint());
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (float) ((x - px + 3) * w2),
                        (float) ((y - py + 5.7) * w2),
                        (float) ((5 + x - px) * w2),
                        p_hp1);
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (float) ((x - px + 3) * w2),
                        (float) ((y - py + 5.7) * w2),
                        (float) ((3 + hp / 500 + x - px) * w2),
                        p_hp);
            }
        }

        @Override
        int getType() {
            return -7;
        }

        @Override
        int getmhp() {
            return 1000;
        }

        @Override
        void update() {
            // fill empty cells at the four corners with block 89
            if (isair((int) (x - 0.5f), (int) (y - 0.5f))) {
                setid((int) (x - 0.5f), (int) (y - 0.5f), 89);
            }
            if (isair((int) (x + 0.5f), (int) (y - 0.5f))) {
                setid((int) (x + 0.5f), (int) (y - 0.5f), 89);
            }
            if (isair((int) (x - 0.5f), (int) (y + 0.5f))) {
                setid((int) (x - 0.5f), (int) (y + 0.5f), 89);
            }
            if (isair((int) (x + 0.5f), (int) (y + 0.5f))) {
                setid((int) (x + 0.5f), (int) (y + 0.5f), 89);
            }
            if (y < 0) hp -= 50;
            // Beyond 100 blocks from the viewer the boss is flagged for removal, but the rest of
            // this update still runs.
            if (Math.abs(x - px) > 100) {
                isremoved = true;
            }
            final boolean bl = ishit((int) ((x) - 0.3d), (int) (y - 0.3d));
            final boolean br = ishit((int) ((x) + 0.3d), (int) (y - 0.3d));
            ishit((int) (x), (int) (y - 0.3d));
            if (!bl && !br) {
                // Gravity adds -0.05 per tick until the speed reaches -0.3.
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            } else {
                yv = 0;
                xv = 0;
            }
            final int bi1 = getid((int) (x - 0.5), (int) (y - 0.5));
            final int bi2 = getid((int) (x + 0.5), (int) (y - 0.5));
            final int bi3 = getid((int) (x - 0.5), (int) (y + 0.5));
            final int bi4 = getid((int) (x + 0.5), (int) (y + 0.5));
            // If any corner cell is of the isyt kind, the final movement step is halved.
            final boolean fh = isyt(bi1) || isyt(bi2) || isyt(bi3) || isyt(bi4);
            // The boss walks 0.05 per tick back toward the viewer when outside the band. If a wall
            // lies 0.65 ahead, it jumps with 0.4 instead.
            if (x > px + 4.5 + frandom()) {
                if (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x -= 0.05;
            } else if (x < px - 4 - frandom()) {
                if (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x += 0.05;
            }
            // An attack happens on roughly one update in ten.
            if (frandom() < 0.1) {
                float tx = px + 0.25f;
                float ty = py + 1.2f;
                new lzxg(x, y, 0xffff00ff, 20).v = 1;
                // nearby entities take damage; one of them may become the target
                for (int i = 0; i < ents.size(); ++i) {
                    final Entity entity = ents.get(i);
                    // Only entities within an 8-block box count, and other DarkBoss instances are
                    // skipped.
                    if (Math.abs(entity.x - x) <= 8 && Math.abs(entity.y - y) <= 8 && !(entity instanceof DarkBoss)) {
                        if (entity.getType() < 10) {
                            tx = entity.x;
                            ty = entity.y;
                            if (random() < 0.3) {
                                break;
                            }
                        }
                        // Damage falls with Manhattan distance: an entity 1 block away in x and 3
                        // in y loses 64 / 4 = 16 hp. When the loop breaks above, that entity and
                        // every later one take no damage this pass.
                        entity.hp -= 64 / (Math.abs(entity.x - x) + Math.abs(entity.y - y));
                    }
                }
                // Unit vector toward the target. A target 3 and 4 blocks away gives d = 5, a spawn
                // offset of (0.6, 0.8) and a velocity of (0.15, 0.2) per tick.
                float d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                new DE(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                // A second DE aimed at (px + 0.25, py + 1) is created whenever this test finds tx
                // or ty different from that point.
                if (tx != px + 0.25f || ty != py + 1) {
                    tx = px + 0.25f;
                    ty = py + 1;
                    d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                    new DE(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                }
            }
            if (ishit(x - 0.4f, y + 0.5f)) {
                desblock((int) (x - 0.4), (int) (y + 0.5));
            }
            if (ishit(x + 0.4f, y + 0.5f)) {
                desblock((int) (x + 0.4), (int) (y + 0.5));
            }
            // Within 10 blocks vertically, when standing and with at least one side clear at head
            // height, the boss leaps at 0.5 and drifts 0.1 toward the viewer.
            if (Math.abs(py + 1 - y) < 10 && (bl || br) && (!ishit(x - 0.25f, y + 0.3f) || !ishit(x + 0.25f, y + 0.3f))) {
                yv = 0.5f;
                hasjump = true;
                if (x > px + 0.25) {
                    xv = -0.1f;
                } else {
                    xv = 0.1f;
                }
            }
            // Within 1.25 blocks horizontally and 2 vertically of the viewer point, the boss calls
            // onHit(1 + random() * 2) on itself each tick.
            if (Math.abs(px + 0.25 - x) < 1.25 && Math.abs(py + 1 - y) < 2) {
                onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
            }
            // This scans upward in 0.05 steps, up to 2.1, for the first height where both foot
            // probes are clear, then lifts by i - 0.05. If the first check at i = 0 is already
            // clear, y drops by 0.05. If no height is clear, y is unchanged.
            for (float i = 0; i < 2.1; i += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
                        && !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            // Horizontal drift stops once a block lies 1.15 ahead.
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 1.15), (int) (y + 0.7)) || ishit((int) (x + 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int) (x - 1.15), (int) (y + 0.7)) || ishit((int) (x - 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
            }
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x - 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (bl || br) {
                    yv = 0;
                }
            }
            y += fh ? yv / 2 : yv;
            x += fh ? xv / 2 : xv;
            // Regeneration is 0.1 hp per tick while 0 < hp < 1000, which is 10 hp per 100 ticks.
            // At exactly 0 there is none.
            if (hp < 0) hp = 0;
            if (hp < 1000 && hp > 0)
                hp += 0.1f;
        }
    }

    /**
     * Boss with 200 hp and type -6 that registers itself in ents on construction. It does not
     * regenerate.
     */
    private class StoneBoss extends Entity {
        /**
         * t selects both the drawn icon (0: biv[2], 1: biv[14], 2: biv[46]) and the projectile (0:
         * Ball, 1: FireBall, 2: DBall). draw resets any other value to 0.
         */
        int t = 0;

        StoneBoss(final float x, final float y) {
            this.x = x;
            this.y = y;
            hp = 200;
            BlockWorld.ents.add(this);
        }

        @Override
        boolean checkhit(final float _x, final float _y, final int tool) {
            if (tool == 1 || tool == 3 || tool == -3) return false;
            if (Math.abs(x - _x) < 0.9 && Math.abs(y - _y) < 0.9) {
                onHit(tool);
                // A hit launches the boss upward at 0.6, replacing its current vertical speed.
                yv = 0.6f;
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Exp(x, y, 20);
            new Item(x + (float) frandom() - 0.5f, y, (short) (258), (short) (4));
            new Item(x + (float) frandom() - 0.5f, y, (short) (270), (short) (4));
            new Item(x + (float) frandom() - 0.5f, y, (short) (302), (short) (4));
            new Item(x, y, (short) (1));
        }

        @Override
        void draw(final BlockCanvas canvas) {
            final Rect rect = new Rect();
            rect.set((int) ((y - py + 3) * w2), (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                canvas.drawBitmap(sb, rect, new Paint());
                if (t == 1) {
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[14], rect, new Paint());
                } else if (t == 2) {
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[46], rect, new Paint());
                } else {
                    t = 0;
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[2], rect, new Paint());
                }
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (float) ((x - px + 3) * w2),
                        (float) ((y - py + 5.7) * w2),
                        (float) ((5 + x - px) * w2),
                        p_hp1);
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (float) ((x - px + 3) * w2),
                        (float) ((y - py + 5.7) * w2),
                        (float) ((3 + hp / 100 + x - px) * w2),
                        p_hp);
            }
        }

        @Override
        int getType() {
            return -6;
        }

        @Override
        int getmhp() {
            return 200;
        }

        int f = 0;

        @Override
        void update() {
            // In easy mode the boss is flagged for removal every tick, yet this update continues.
            if (easy) {
                isremoved = true;
            }
            // cycle the projectile kind every few ticks
            if (++f > 10) {
                f = 0;
                ++t;
                t %= 3;
            }
            if (y < 0) hp -= 50;
            if (Math.abs(x - px) > 100) {
                isremoved = true;
                return;
            }
            // Between 50 and 100 blocks away the boss is frozen: no physics, attacks or movement.
            if (Math.abs(x - px) > 50) return;
            final boolean bl = ishit((int) ((x) - 0.3d), (int) (y - 0.3d));
            final boolean br = ishit((int) ((x) + 0.3d), (int) (y - 0.3d));
            ishit((int) (x), (int) (y - 0.3d));
            if (!bl && !br) {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            } else {
                yv = 0;
                xv = 0;
            }
            final int bi1 = getid((int) (x - 0.5), (int) (y - 0.5));
            final int bi2 = getid((int) (x + 0.5), (int) (y - 0.5));
            final int bi3 = getid((int) (x - 0.5), (int) (y + 0.5));
            final int bi4 = getid((int) (x + 0.5), (int) (y + 0.5));
            final boolean fh = isyt(bi1) || isyt(bi2) || isyt(bi3) || isyt(bi4);
            if (x > px + 4.5 + frandom()) {
                if (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x -= 0.05;
            } else if (x < px - 4 - frandom()) {
                if (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x += 0.05;
            }
            // An attack happens on roughly 8% of updates and deals no area damage.
            if (frandom() < 0.08) {
                float tx = px + 0.25f;
                float ty = py + 1.2f;
                for (int i = 0; i < ents.size(); ++i) {
                    final Entity entity = ents.get(i);
                    // Any entity of type below 10 except this one may be targeted, other StoneBoss
                    // instances included.
                    if (Math.abs(entity.x - x) <= 8 && Math.abs(entity.y - y) <= 8 && entity.getType() < 10 && !equals(entity)) {
                        tx = entity.x;
                        ty = entity.y;
                        if (random() < 0.3) {
                            break;
                        }
                    }
                }
                // The 0.01 keeps d above zero when the target sits exactly on the boss, so the
                // divisions below stay finite.
                final float d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                if (t == 1) {
                    new FireBall(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                } else if (t == 0) {
                    new Ball(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                } else {
                    new DBall(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                }
            }
            if (ishit(x - 0.4f, y + 0.5f)) {
                desblock((int) (x - 0.4), (int) (y + 0.5));
            }
            if (ishit(x + 0.4f, y + 0.5f)) {
                desblock((int) (x + 0.4), (int) (y + 0.5));
            }
            if (Math.abs(py + 1 - y) < 10 && (bl || br) && (!ishit(x - 0.25f, y + 0.3f) || !ishit(x + 0.25f, y + 0.3f))) {
                yv = 0.5f;
                hasjump = true;
                if (x > px + 0.25) {
                    xv = -0.1f;
                } else {
                    xv = 0.1f;
                }
            }
            if (Math.abs(px + 0.25 - x) < 1.25 && Math.abs(py + 1 - y) < 2) {
                onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
            }
            for (float i = 0; i < 2.1; i += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
                        && !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 1.15), (int) (y + 0.7)) || ishit((int) (x + 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int) (x - 1.15), (int) (y + 0.7)) || ishit((int) (x - 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
            }
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x - 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (bl || br) {
                    yv = 0;
                }
            }
            y += fh ? yv / 2 : yv;
            x += fh ? xv / 2 : xv;
            if (hp < 0) hp = 0;
        }
    }

}
