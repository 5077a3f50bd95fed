/*
 * A zombie with 100 hp that holds one item, picked in the constructor by a chain of random rolls,
 * some of which only apply once BlockWorld.warpg, level or score pass set values. checkhit ignores
 * hits of damage 6 and passes every other hit to the base class. die spawns an Exp, counts the
 * kill toward score and warpg while a war runs, and drops the held item plus a random number of
 * two fixed items. draw culls by distance to the player, then paints body, swinging arm, held
 * item, legs and hp bar through paired translate, scale and rotate calls.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

class RZombie extends Zombie {
    /**
     * Spawns with 100 hp and a random held item, which die() drops and draw() shows in the hand.
     */
    RZombie(float x, float y) {
        // hp is set after super, so it replaces whatever the base constructor gave; it equals
        // getmhp, so the bar in draw starts full.
        super(x, y);
        hp = 100;
        // held item: later rolls override earlier ones
        item = 263;
        if (BlockWorld.frandom() < 0.3) {
            item = 423;
        }
        // Example: if the 0.3 roll for 423 passes and the later 0.3 roll for 296 also passes, item
        // ends as 296; 263 stays only when every roll fails.
        if (BlockWorld.frandom() < 0.1 && BlockWorld.warpg > 30) {
            item = 333;
        }
        if (BlockWorld.frandom() < 0.3) {
            item = 296;
        }
        if (BlockWorld.frandom() < 0.2) {
            item = 426;
        }
        if (BlockWorld.frandom() < 0.1) {
            item = 413;
        }
        if (BlockWorld.frandom() < 0.1) {
            item = 307;
        }
        if (BlockWorld.frandom() < 0.1) {
            item = 342;
        }
        if (BlockWorld.frandom() < 0.1) {
            item = 567;
        }
        if (BlockWorld.frandom() < 0.1 && BlockWorld.level > 3) {
            item = 326;
        }
        if (BlockWorld.frandom() < 0.1) {
            item = 557;
        }
        if (BlockWorld.infr(0.05) && BlockWorld.warpg > 50) {
            item = 553;
        }
        if (BlockWorld.infr(0.3) && BlockWorld.warpg > 40 && BlockWorld.level > 3) {
            item = 460;
        }
        if (BlockWorld.frandom() < 0.05 && BlockWorld.level > 3) {
            item = 11;
        }
        if (BlockWorld.frandom() < 0.03 && BlockWorld.level > 5) {
            item = 563;
        }
        // This pick needs warpg above 150, level above 10 and a 0.001 roll all at once.
        if (BlockWorld.frandom() < 0.001 && BlockWorld.warpg > 150 && BlockWorld.level > 10) {
            item = 95;
        }
        // This is the last roll, so when it passes it wins over any earlier pick.
        if (BlockWorld.score > 200 && BlockWorld.infr(0.05)) {
            item = 478;
        }
    }

    @Override
    int getType() {
        return -29;
    }

    @Override
    boolean checkhit(float x1, float y1, int damage) {
        // super.checkhit is skipped, so a damage-6 hit does nothing here and reports a miss.
        if (damage == 6) return false;
        return super.checkhit(x1, y1, damage);
    }

    @Override
    int getmhp() {
        // draw divides hp by 100.0f for the bar, so this value and that divisor agree.
        return 100;
    }

    @Override
    void die() {
        new Exp(x, y, 6);
        // warpg rises only during war, and it also opens the warpg-gated rolls for later RZombies.
        if (BlockWorld.iswar) {
            BlockWorld.score += 3;
            BlockWorld.warpg++;
        }
        MainActivity.bw.dropItem(x - 0.25f + (float) BlockWorld.frandom() / 2, y, item);
        // The bound 4 - frandom()*3 is re-rolled at each test: if frandom returns values in [0,1),
        // i=0 always passes, while i=3 passes only on a roll below 1/3, giving one to four drops.
        for (int i = 0; i < 4 - BlockWorld.frandom() * 3; i++)
            MainActivity.bw.dropItem(x - 0.25f + (float) BlockWorld.frandom() / 2, y, (short) 466);
        for (int i = 0; i < 4 - BlockWorld.frandom() * 3; i++)
            MainActivity.bw.dropItem(x - 0.25f + (float) BlockWorld.frandom() / 2, y, (short) 261);
    }

    @Override
    void draw(BlockCanvas canvas) {
        // Both culls return before translate, so skipping a zombie leaves the canvas unchanged.
        if (Math.abs(x - BlockWorld.px) >= 13) return;
        if (Math.abs(BlockWorld.py - y) >= 8) return;
        boolean fc = facingLeft;
        Rect srcrect = new Rect();
        Rect dstrect = new Rect();
        Paint p = new Paint();
        // World y sets the canvas x offset and world x sets the canvas y offset, so the shape
        // offsets below are measured on swapped axes.
        canvas.translate(((y - 1 - BlockWorld.py) * BlockWorld.w2),
                ((x - 0.25f - BlockWorld.px) * BlockWorld.w2));

        // Mirrors about the body line when fc is set. The identical scale before the hp bar undoes
        // it, so the bar is never flipped.
        if (fc) {
            canvas.scale(1, -1, 0, 4.25f * BlockWorld.w2);
        }


        srcrect.set(0, 0, 18, 16);
        dstrect.set((int) ((4.825f) * BlockWorld.w2), (int) (4 * BlockWorld.w2),
                (int) ((5.95f) * BlockWorld.w2), (int) (4.75 * BlockWorld.w2));
        canvas.drawBitmap(BlockWorld.rze, srcrect, dstrect, p);

        int arma = -90;
        // The arm starts at -90 degrees and swings 8 degrees per attackFrame step, so attackFrame 5 gives -50.
        if (attackFrame > 0) arma += attackFrame * 8;
        // The arm turns about the shoulder point (5.5, 4.4) in w2 units; the rotate after the arm
        // bitmap takes the canvas back to unturned.
        canvas.rotate(arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);

        dstrect.set((int) ((4.8f) * BlockWorld.w2), (int) (4.25 * BlockWorld.w2),
                (int) ((5.6f) * BlockWorld.w2), (int) (4.4 * BlockWorld.w2));
        canvas.drawBitmap(BlockWorld.rzd, dstrect, p);
        canvas.rotate(-arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);


        // Ids above 256 come from biv at item-256 and lower ones from bmp. Both branches turn the
        // item with the arm and then turn back.
        if (item > 256) {
            dstrect.set((int) ((5.35f) * BlockWorld.w2), (int) (4.8f * BlockWorld.w2),
                    (int) ((5.95f) * BlockWorld.w2), (int) (5.4f * BlockWorld.w2));
            // At rest arma is -90, so 90 + arma is 0 and the item sits unturned; at attackFrame 5
            // it turns 40 degrees.
            canvas.rotate(90 + arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            // Example: item 263 reads biv[7].
            canvas.drawBitmap(BlockWorld.biv[item - 256], dstrect, p);
            canvas.rotate(-90 - arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
        } else {
            dstrect.set((int) ((5.35f) * BlockWorld.w2), (int) (4.8f * BlockWorld.w2),
                    (int) ((5.95f) * BlockWorld.w2), (int) (5.4f * BlockWorld.w2));
            canvas.rotate(90 + arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            canvas.drawBitmap(BlockWorld.bmp[item], dstrect, p);
            canvas.rotate(-90 - arma, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
        }
        srcrect.set(0, 0, 14, 16);
        dstrect.set((int) ((3.95f) * BlockWorld.w2), (int) (4 * BlockWorld.w2),
                (int) ((4.825f) * BlockWorld.w2), (int) (4.75 * BlockWorld.w2));
        // walkFrame cycles the leg angle through 0, 12, 22, 12 degrees. The legs are drawn at -leg and
        // +leg, and the last rotate returns to zero.
        int leg = 0;
        if (walkFrame % 4 == 1 || walkFrame % 4 == 3)
            leg = 12;
        if (walkFrame % 4 == 2)
            leg = 22;

        canvas.rotate(-leg, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);
        canvas.drawBitmap(BlockWorld.rzef, srcrect, dstrect, p);
        canvas.rotate(2 * leg, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);
        canvas.drawBitmap(BlockWorld.rzef, srcrect, dstrect, p);
        canvas.rotate(-leg, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);

        srcrect.set(0, 0, BlockWorld.biv[0].getWidth(), BlockWorld.biv[0].getHeight());


        if (fc) {
            canvas.scale(1, -1, 0, 4.25f * BlockWorld.w2);
        }
        dstrect.set((int) ((6.2f) * BlockWorld.w2), (int) ((3.875) * BlockWorld.w2),
                (int) ((6.3f) * BlockWorld.w2), (int) ((4.875) * BlockWorld.w2));
        // The dark bar spans one w2 unit, from 3.875 to 4.875.
        canvas.drawRect(dstrect, BlockWorld.p_hp1);
        // The filled part ends at 3.875 + hp/100, so hp 50 fills half, up to 4.375.
        dstrect.set((int) ((6.2f) * BlockWorld.w2), (int) ((3.875) * BlockWorld.w2),
                (int) ((6.3f) * BlockWorld.w2), (int) ((3.875 + hp / 100.0f) * BlockWorld.w2));
        canvas.drawRect(dstrect, BlockWorld.p_hp);
        // Reverses the opening translate once everything else is drawn.
        canvas.translate(-((y - 1 - BlockWorld.py) * BlockWorld.w2),
                -((x - BlockWorld.px - 0.25f) * BlockWorld.w2));
    }

}
