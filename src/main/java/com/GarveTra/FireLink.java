/*
 * A hostile entity that registers itself in BlockWorld.ents on construction and is driven each
 * tick by update. update spins it, applies damage or healing from the block ids under its four
 * corners, chases the player horizontally, sometimes fires a type-3 ball at a nearby player or
 * entity, and damages the player on contact. It then resolves collisions and applies its velocity.
 * checkhit handles incoming hits with knockback, die drops items and spawns an Exp, and draw
 * renders a spinning cluster of bitmaps with a health bar.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

class FireLink extends Entity {

    /**
     * Accumulated rotation passed to canvas.rotate in draw; rv is its per-tick change, kept within
     * -10..10 by update.
     */
    int rot = 0;
    int rv = 0;

    FireLink(float xx, float yy) {
        x = xx;
        y = yy;
        hp=80;
        BlockWorld.ents.add(this);
    }

    @Override
    int getType() {
        return -27;
    }

    @Override
    int getmhp() {return 80;}

    /**
     * Type 1 never registers, and the hit box is .6 on each axis around the centre. Knockback
     * pushes away from px by .1 sideways, or by .3 when the carried inventory slot holds 284, plus
     * an upward yv of .3 and a .2 lift.
     */
    @Override
    boolean checkhit(float xx, float yy, int type) {
        boolean hit = false;
        if (type != 1 && Math.abs(x - xx) < .6 && Math.abs(y - yy) < .6) {
            hit = true;
            onHit(type);
            // A hit that leaves hp below 0 clamps it to 0 and skips knockback.
            if (hp < 0) {
                hp = 0;
            } else {
                if (x < BlockWorld.px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += .2f;
                    xv = BlockWorld.inv[BlockWorld.carry] == 284 ? -.3f : -.1f;
                }
                if (x >= BlockWorld.px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += .2f;
                    xv = BlockWorld.inv[BlockWorld.carry] == 284 ? .3f : .1f;
                }
            }
        }
        return hit;
    }

    @Override
    void die() {
        // The bound is recomputed on each iteration, so the drop count is random; it is at least
        // five while frandom returns non-negative values.
        for (int i = 0; i < 5 + BlockWorld.frandom() * 8; i++) {
            MainActivity.bw.dropItem(x + (float) BlockWorld.frandom() - .5f, y + (float) BlockWorld.frandom() - .5f, (short) 270);
        }
        new Exp(x,y,5);
    }

    @Override
    void update() {
        rot += rv;
        // With frandom in [0,1), truncation gives a change of -2..2; for example a draw of .9
        // gives 4.5-2.5 = 2.
        rv += (int) (BlockWorld.frandom() * 5 - 2.5);
        if (rv > 10) {
            rv = 10;
        }
        if (rv < -10) {
            rv = -10;
        }
        if (BlockWorld.easy) {
            isremoved = true;
        }
        if (y < 0) {
            hp -= 50;
        }
        if (Math.abs(x - BlockWorld.px) > 100) {
            isremoved = true;
        }
        boolean hitLeft, hitRight;
        // Probe the two cells at y-.5 on either side; when either is solid the entity is grounded
        // and both velocities are zeroed.
        hitLeft = BlockWorld.ishit((int) (x - .5), (int) (y - .5));
        hitRight = BlockWorld.ishit((int) (x + .5), (int) (y - .5));
        if (hitLeft || hitRight) {
            yv = 0;
            xv = 0;
        } else {
            // Gravity subtracts .05 only while yv is above -.3, so the fall speed stops growing
            // near -.3.
            if (yv > -.3) {
                yv -= .05;
            }
            hasjump = false;
        }
        if (BlockWorld.wea != 0) {
            // Scan the column from 127 downward for the highest solid cell; h is the cell above
            // it, or 127 if the column is empty. Being above that height while wea is nonzero
            // costs .5 hp per tick, or .1 when wea is 3.
            int i, h = 127;
            for (i = 127; i >= 0; i--) {
                if (BlockWorld.ishit1((int) x, i)) {
                    h = i + 1;break;
                }
            }
            if (y + 0.4f > h) {
                hp -= BlockWorld.wea == 3 ? .1 : .5;
            }
        }
        // The ids under the four corners are sampled once. Each id test below counts once however
        // many corners match, so touching two id-19 cells still costs 1.
        int b1 = BlockWorld.getid((int) (x - .5), (int) (y - .5));
        int b2 = BlockWorld.getid((int) (x + .5), (int) (y - .5));
        int b3 = BlockWorld.getid((int) (x - .5), (int) (y + .5));
        int b4 = BlockWorld.getid((int) (x + .5), (int) (y + .5));
        if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) {
            hp -= 1;

        }
        if (b1 == 20 || b2 == 20 || b3 == 20 || b4 == 20) {
            // Id 20 also hurts, and every corner cell holding it is cleared to 0.
            hp -= 1;
            if (b1 == 20) {
                BlockWorld.setid((int) (x - .5), (int) (y - .5), 0);
            }
            if (b2 == 20) {
                BlockWorld.setid((int) (x + .5), (int) (y - .5), 0);
            }
            if (b3 == 20) {
                BlockWorld.setid((int) (x - .5), (int) (y + .5), 0);
            }
            if (b4 == 20) {
                BlockWorld.setid((int) (x + .5), (int) (y + .5), 0);
            }
        }
        if (b1 == 22 || b2 == 22 || b3 == 22 || b4 == 22) {
            hp -= 3;
        }
        if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) {
            // Ids 21 and 82 heal, but only while hp is under 29.5 or 29.9, well below the 80
            // maximum.
            if (hp < 30 - .5) {
                hp += .5;
            }
        }
        if (b1 == 37 || b2 == 37 || b3 == 37 || b4 == 37) {
            hp-=.4f;
        }
        if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) {
            if (hp < 30 - .1) {
                hp += .1f;
            }
        }
        // Chase px with a random margin from BlockWorld.random; a solid cell at either height
        // probe turns the step into a hop with yv .3.
        if (x > BlockWorld.px + .5 + BlockWorld.random()) {
            if (!BlockWorld.ishit((int) (x - .6), (int) (y + .5)) && !BlockWorld.ishit((int) (x - .6), (int) (y - .4))) {
                x -= .05;
            } else {
                yv = .3f;
            }
        } else if (x < BlockWorld.px - BlockWorld.random()) {
            if (!BlockWorld.ishit((int) (x + .6), (int) (y + .5)) && !BlockWorld.ishit((int) (x + .6), (int) (y - .4))) {
                x += .05;
            } else {
                yv = .3f;
            }
        } else {
            // Inside the margin, jump toward the player at .4 with a sideways .15, at 30% per
            // tick, only when within a cell of py+1, grounded and not already jumping.
            if (Math.abs((BlockWorld.py + 1) - y) < 1 && BlockWorld.random() < .3 && !hasjump && (hitLeft || hitRight)) {
                yv = .4f;
                hasjump = true;
                xv = x > BlockWorld.px + .25 ? -.15f : .15f;
            }
        }
        // About one tick in ten a ball is fired. The default target is px+.25, py+1; each player
        // within 8 cells overwrites it, and a 40% draw keeps that player and skips the entity
        // scan.
        if (BlockWorld.frandom()<.1){
            float tx,ty;
            tx=BlockWorld.px+.25f;
            ty=BlockWorld.py+1;
            boolean posout=false;
            for(Player player:BlockWorld.pls){
                if(Math.abs(player.px-x)<8&&Math.abs(player.py-y)<8){
                    tx=player.px+.25f;
                    ty=player.py+1;
                    if(BlockWorld.frandom()<.4){
                        posout=true;
                        break;
                    }
                }
            }
            if(!posout){
                // Otherwise entities within 6 cells on both axes overwrite the target in list
                // order, skipping type -27 (this one included), with a 50% chance of stopping at
                // each candidate.
                for(int i=0;i<BlockWorld.ents.size();i++){
                    Entity ent=BlockWorld.ents.get(i);
                    if(!(Math.abs(ent.x-x)<=6)||Math.abs(ent.y-y)>6){continue;}
                    if(ent.getType()==-27) continue;
                    tx=ent.x;ty=ent.y;
                    if(BlockWorld.random()<.5) break;
                }
            }
            // The ball starts one cell from the centre toward the target and moves a quarter cell
            // per tick: a target 3 right and 4 up gives len 5, a start offset of (.6,.8) and a
            // velocity of (.15,.2).
            float len=(float)Math.sqrt((tx-x)*(tx-x)+(ty-y)*(ty-y));
            MainActivity.bw.mkball(3,x+(tx-x)/len,y+(ty-y)/len,(tx-x)/len/4,(ty-y)/len/4);
        }
        // Contact damage to the player uses a box of .9 by 1.8 around px+.25, py+1.
        if (Math.abs(BlockWorld.px+.25-x)<.9&&Math.abs(BlockWorld.py+1-y)<1.8){
            BlockWorld.onHit(1+BlockWorld.random()/2);
        }
        // Lift by the smallest iy that frees both lower probes, minus .05: being blocked until iy
        // .3 lifts by .25, while being clear at once lowers y by .05.
        for (float iy = 0; iy < 1.1; iy += .05f) {
            if (!BlockWorld.ishit((int) (x + .5), (int) (y + iy - .5))
                    && !BlockWorld.ishit((int) (x - .5), (int) (y + iy - .5))) {
                y += iy - .05f;
                break;
            }
        }
        // Sideways velocity is cancelled if the cell ahead is solid at either y+.5 or y-.4.
        if (xv != 0) {
            if (xv > 0) {
                if (BlockWorld.ishit((int) (x + .65), (int) (y + .5))) {
                    xv = 0;
                }
                if (BlockWorld.ishit((int) (x + .65), (int) (y - .4))) {
                    xv = 0;
                }
            }
            if (xv < 0) {
                if (BlockWorld.ishit((int) (x - .65), (int) (y + .5))) {
                    xv = 0;
                }
                if (BlockWorld.ishit((int) (x - .65), (int) (y - .4))) {
                    xv = 0;
                }
            }
        }
        // Solid cells at y+.5 stop upward motion: yv becomes -.05, or 0 when also grounded.
        if (BlockWorld.ishit((int) (x - .5), (int) (y + .5)) || BlockWorld.ishit((int) (x + .5), (int) (y + .5))) {
            yv = -.05f;
            if (hitLeft || hitRight) {
                yv = 0;
            }
        }
        y += yv;
        x += xv;
        if (hp < 0) {
            hp = 0;
        }
    }

    /**
     * Only drawn within 16 cells horizontally and 8 vertically of px, py. World y maps to screen x
     * and world x to screen y, each shifted by 4 cells and scaled by w2.
     */
    @Override
    void draw(BlockCanvas canvas) {
        Rect rect = new Rect();
        if (Math.abs(x - BlockWorld.px) < 16 && Math.abs(y - BlockWorld.py) < 8) {
            Paint paint = new Paint();
            // Rotate by rot about the centre, draw offset copies of biv[14] around it with fb on
            // top, then rotate back by -rot so the health bar is not spun.
            canvas.rotate(rot, (y - BlockWorld.py + 4) * BlockWorld.w2, (x - BlockWorld.px + 4) * BlockWorld.w2);
            rect.set((int) ((y - BlockWorld.py + 3.2) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.2) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.8) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.8) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.2) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((4.2 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.8) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((4.8 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.fb, rect, paint);
            rect.set((int) ((y - BlockWorld.py + 2.8) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 3.8) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 4.2) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 5.2) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 2.8) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((3.8 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 4.2) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((5.2 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.biv[14], rect, paint);
            rect.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2), (int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2), (int) (((4.5 + x - BlockWorld.px)) * BlockWorld.w2));
            canvas.rotate(-rot, (y - BlockWorld.py + 4) * BlockWorld.w2, (x - BlockWorld.px + 4) * BlockWorld.w2);
            // The background bar spans two cells and the foreground is hp/40 cells long, so full
            // hp 80 fills it and hp 40 fills half.
            canvas.drawRect((float) ((y - BlockWorld.py + 5.4) * BlockWorld.w2),
                    (float) ((x - BlockWorld.px + 3) * BlockWorld.w2),
                    (float) ((y - BlockWorld.py + 5.5) * BlockWorld.w2),
                    (float) ((5 + x - BlockWorld.px) * BlockWorld.w2),
                    BlockWorld.p_hp1);
            canvas.drawRect((float) ((y - BlockWorld.py + 5.4) * BlockWorld.w2),
                    (float) ((x - BlockWorld.px + 3) * BlockWorld.w2),
                    (float) ((y - BlockWorld.py + 5.5) * BlockWorld.w2),
                    (float) ((3 + hp / 40 + x - BlockWorld.px) * BlockWorld.w2),
                    BlockWorld.p_hp);
        }
    }
}
