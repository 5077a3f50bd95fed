package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

/**
 * Fish and Bird are inner classes, so each needs an enclosing BlockWorld instance. The world state
 * they read is static and shared.
 */
public class BlockWorld extends Button {
    static Bitmap bird;
    static Bitmap fh;
    static Paint p_hp;
    static Paint p_hp1;
    static float w2;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static Bitmap[] biv;
    static short[] inv;
    static int carry;
    static float hp;
    static ArrayList<Entity> ents;
    static boolean hasjump;

    /**
     * Life and direction share v. It starts at 50 or -50 and moves one step toward zero per
     * update, so the fish swims for 50 updates (3.5 units) and is removed at v == 0.
     */
    class Fish extends Entity {
        int v = 0;


        Fish(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
            v = 50;
            hastx = true;
            if (frandom() < 0.5) v = -50;
        }

        @Override
        int getType() {
            return -17;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        void setV(int v1) {
            v = v1;
        }

        @Override
        void update() {
            if (v > 0) {
                --v;
                x -= 0.07f;
            } else {
                ++v;
                x += 0.07f;
            }
            // Flipping the sign reverses the swim but keeps the remaining count, so a bounce does
            // not extend its life.
            if (ishit(x - 0.3f, y) && v > 0) v *= -1;
            if (ishit(x + 0.3f, y) && v < 0) v *= -1;
            if (v == 0 || getid((int) x, (int) y) != 20)
                isremoved = true;

        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect rect2 = new Rect();
            // Left and right come from y, and top and bottom come from x, giving a 0.4 unit square
            // around offset 4.
            rect2.set((int) (((y - py) + 3.8) * w2),
                    (int) ((x - px + 3.8) * w2),
                    (int) (((y - py) + 4.2) * w2),
                    (int) ((x - px + 4.2) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint paint1 = new Paint();
                // Alpha fades with the remaining count: |v| 50 gives 180, and 25 gives 90.
                paint1.setAlpha((int) Math.abs(v * 180f / 50));
                canvas.drawBitmap(v > 0 ? biv[146] : fh, rect2,
                        paint1);
            }
        }

        @Override
        boolean checkhit(float hitX, float hitY, int b) {
            // The wider 0.6 test for item 405 must run before the 0.3 test. Otherwise a catch
            // while carrying 405 would fall into the branch that drops nothing.
            if (b == 0 && Math.abs(hitX - x) < 0.6 && Math.abs(hitY - y) < 0.6 && inv[carry] == 405) {
                new Item(x, y, (short) 402);
                isremoved = true;
                return true;
            } else if (b == 0 && Math.abs(hitX - x) < 0.3 && Math.abs(hitY - y) < 0.3) {
                isremoved = true;
                if (inv[carry] == 404) new Item(x, y, (short) 402);
                return true;
            }
            return false;
        }

        @Override
        void die() {

        }
    }

    /**
     * v holds the facing as 0 or 1, plus 2 while fleeing. For v 0 to 3, draw picks sprite rows 0,
     * 3, 1 and 2.
     */
    class Bird extends Entity {
        int v = 0;
        boolean l, r;


        Bird(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
        }

        @Override
        int getType() {
            return -15;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        void setV(int v1) {
            v = v1;
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            // Below hp 3 the bird flees. Once hp is back to 3 or more, it calms down with a 0.06
            // chance per update.
            if (hp < 3 && v < 2) v += 2;
            if (hp >= 3 && v > 1 && frandom() < 0.06) v -= 2;
            // Beyond 50 units from px the bird is always removed. Beyond 12 units it has a 0.001
            // chance per update.
            if (!(Math.abs(x - px) <= 50)
                    || Math.abs(x - px) > 12 && frandom() < 0.001f) {
                isremoved = true;
            }


            boolean tb1 = ishit((int) (x - 0.4), (int) (y - 0.4)),
                    tb2 = ishit((int) (x + 0.4), (int) (y - 0.4));
            if (tb1 || tb2) {
                if (v < 2)
                    yv = 0.1f;
                else
                    xv = yv = 0;
            } else {
                if (!(yv <= -0.3))
                    yv -= (v < 2) ? 0.01 : 0.05;
                if (v > 1 && !(yv <= -0.3))
                    yv -= 0.05;
                if (ishit(x, y - 1)) {
                    yv += 0.02;
                    if (yv < 0)
                        yv += 0.03f;
                }
                if (ishit(x, y - 2) && (yv < 0.2f))
                    if (yv < 0.2f)
                        yv += 0.02;
                if ((!ishit(x, y - 1) && !ishit(x, y - 2) && !ishit(x, y - 3))
                        || ishit(x, y + 1)) {
                    yv -= 0.02f;
                    if (yv > 0.2f)
                        yv -= 0.02f;
                }
                if (ishit(x, y + 0.7f) && yv > 0) yv = -0.05f;
                hasjump = false;
            }
            float fx;
            int tb3 = getid((int) (x - 0.4), (int) (y - 0.4)),
                    tb4 = getid((int) (x + 0.4), (int) (y - 0.4)),
                    tb5 = getid((int) (x - 0.4), (int) (y + 0.4)),
                    tb6 = getid((int) (x + 0.4), (int) (y + 0.4));
            boolean b = isyt(tb3) || isyt(tb4) || isyt(tb5) || isyt(tb6);
            // Each block id hurts once per update however many of the four corners touch it, but
            // damage from different ids adds up.
            if (tb3 == 19 || tb4 == 19 || tb5 == 19 || tb6 == 19)
                hp -= 1;
            if (tb3 == 21 || tb4 == 21 || tb5 == 21 || tb6 == 21)
                hp -= 5;
            if (tb3 == 37 || tb4 == 37 || tb5 == 37 || tb6 == 37)
                hp -= 0.4f;
            if (tb3 == 82 || tb4 == 82 || tb5 == 82 || tb6 == 82)
                hp -= 1.5f;
            // The else pairs with the inner infr(0.5) test, so l and r are only rerolled when the
            // outer infr(0.005) passes.
            if (infr(0.005)) if (infr(0.5)) {
                l = true;
                r = false;
            } else {
                l = false;
                r = true;
            }
            // The first else pairs with the inner test and the second else with "if (l)", so when
            // the walk is blocked a calm bird (v < 2) hops with yv 0.3 instead of stepping. The
            // right side mirrors this.
            if (l) if (v < 2 && !ishit((int) (x - 0.45), (int) (y + 0.45))
                    && !ishit((int) (x - 0.6), (int) (y - 0.45)))
                xv = -0.1f;
            else {
                if (v < 2) yv = 0.3f;
                xv = 0;
            }
            else if (r) if (v < 2 && !ishit((int) (x + 0.45), (int) (y + 0.45))
                    && !ishit((int) (x + 0.6), (int) (y - 0.45)))
                xv = 0.1f;
            else {
                if (v < 2) yv = 0.3f;
                xv = 0;
            }
            else if (!hastx) {
                if (infr(0.5)) {
                    l = true;
                    r = false;
                } else {
                    l = false;
                    r = true;
                }
                if (Math.abs((py + 1) - y) < 1 && (tb1 || tb2)) {
                    if (v > 1) yv += 0.1f;
                    hasjump = true;
                    xv = l ? -0.1f : 0.1f;
                    if (v > 0) {
                        xv = 0;
                        if (yv > 0) yv = 0;
                    }
                }
            }
            // Lifts the bird to the first offset, in 0.05 steps up to 1.05, where both lower
            // corners are clear. When it is already clear, y drops by 0.05.
            for (fx = 0; fx < 1.1; fx += 0.05f)
                if (!ishit((int) (x + 0.4), (int) (y + fx - 0.4))
                        && !ishit((int) (x - 0.4), (int) (y + fx - 0.4))) {
                    y += fx - 0.05f;
                    break;
                }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5))
                        || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5))
                        || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            if (ishit((int) (x - 0.45), (int) (y + 0.4))
                    || ishit((int) (x - 0.45), (int) (y + 0.4))) {
                yv = -0.05f;
                if (tb1 || tb2) yv = 0;
            }
            if (hp > 5 && frandom() < 0.0001)
                new Item((x), (y), (short) 399);
            if (v > 1) {
                xv = 0;
                if (yv > 0) yv = 0;
            }
            if (yv < 0 && b) yv = 0.1f;
            if (getid((int) (x), (int) (y)) == 20) yv = 0.2f;
            checkair();
            // Inside blocks where isyt holds, both speeds apply at half rate.
            y += b ? (yv / 2) : yv;
            x += b ? (xv / 2) : xv;
            // A bird below hp 3 keeps losing 0.05 per update until it is clamped at 0.
            if (hp < 3) hp -= 0.05f;
            if (hp < 0) hp = 0;
            // Facing only tracks xv while v is 0 or 1, so a fleeing bird keeps its sprite row.
            if (v == 0 && xv > 0) v = 1;
            if (v == 1 && xv < 0) v = 0;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect f1 = new Rect(), f2 = new Rect();
            int tb1 = bird.getWidth();
            f1.set(0, 0, tb1, tb1);
            if (v == 1) f1.set(0, tb1 * 3, tb1, tb1 * 4);
            if (v == 2) f1.set(0, tb1, tb1, tb1 * 2);
            if (v == 3) f1.set(0, tb1 * 2, tb1, tb1 * 3);
            // The bar spans one unit at full hp 10, so hp 5 fills half of it.
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                    (float) ((y - py + 4.7) * w2), (float) ((x - px + 4.5) * w2), p_hp1);
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                    (float) ((y - py + 4.7) * w2), (float) ((x - px + 3.5 + hp / 10) * w2), p_hp);
            f2.set((int) (((y - py) + 3.6) * w2),
                    (int) ((x - px + 3.6) * w2),
                    (int) (((y - py) + 4.4) * w2),
                    (int) ((x - px + 4.4) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(bird, f1, f2,
                        new Paint());
            }
        }

        @Override
        boolean checkhit(float hitX, float hitY, int b) {
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                onHit(b);
                if (hp < 3 && v < 2) v += 2;
                if (hp < 0) hp = 0;
                else {
                    // Knockback pushes away from px and is three times stronger when item 284 is
                    // carried.
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        xv = (inv[carry] == 284) ? -0.3f : -0.1f;
                        if (v < 2) v += 2;
                    } else if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        if (v < 2) v += 2;
                        xv = (inv[carry] == 284) ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Item(x, y, (short) 468);
            new Item(x, y, (short) 397);
            // Drops one or two of item 397.
            if (frandom() < 0.5)
                new Item(x, y, (short) 397);
        }
    }
}
