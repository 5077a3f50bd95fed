package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Chases the position BlockWorld.px/py and strikes it with a three-state arm swing. It takes
 * damage from certain block ids around its body and uses its held item for extra attacks. update()
 * runs all of this once per tick and moves the zombie last, while draw() only reads the fields
 * update() leaves behind.
 */
class Zombie extends Entity {
    /**
     * facingLeft picks the mirrored sprite and the side that attacks hit. digging makes update()
     * clear id 125 under the feet or place it below while falling. burning breaks the blocks under
     * the feet while on ground. sideHits widens each swing tick to blocks one unit left and right
     * and 1.6 above and below, adds aim jitter to item 563 shots, and keeps item 563 after firing.
     */
    boolean facingLeft = false, digging = false, burning = false, sideHits = true;
    /**
     * Held item id: it picks the special behaviour branches in update(), the damage passed to
     * getchuik, the draw texture (biv[item - 256] above 256, otherwise bmp[item]) and what die()
     * drops; 0 means empty-handed.
     */
    short item = 0;
    /**
     * hurtTimer counts down once per tick, and while it is above 0 walking leaves xv alone so
     * knockback keeps going. walkFrame is wrapped to 0..3 at the end of update(). attackFrame runs
     * 0..5 and tilts the arm by 8 degrees per step. handState is 0 idle, 1 swinging (strikes land
     * every tick) or 2 retracting.
     */
    int hurtTimer = 0, walkFrame = 0, attackFrame = 0, handState = 0;

    /**
     * Registers itself in BlockWorld.ents and rolls a held item.
     */
    Zombie(float x0, float y0) {
        x = x0;
        y = y0;
        hp = 40;
        BlockWorld.ents.add(this);
        // The three rolls are independent and run in order, so a later success overwrites an
        // earlier one: 539 survives only if the 285 and 567 rolls both fail, and passing both the
        // 285 and 567 rolls leaves 567.
        if (BlockWorld.frandom() < 0.01) item = 539;
        if (BlockWorld.frandom() < 0.08) item = 285;
        if (BlockWorld.frandom() < 0.03) item = 567;
    }

    /**
     * Counts a hit when (x1, y1) is within 0.4 horizontally and 1.0 vertically of the origin,
     * applies onHit(power) and reports true; otherwise it changes nothing and returns false.
     */
    @Override
    boolean checkhit(float x1, float y1, int power) {
        if (Math.abs(this.x - x1) < 0.4 && Math.abs(this.y - y1) < 1.0f) {
            onHit(power);
            // With ground under either foot corner, the zombie is nudged up 0.1 and launched at yv
            // 0.2, and BlockWorld.r and l are cleared.
            if (BlockWorld.ishit(this.x - 0.2f, this.y - 1) || BlockWorld.ishit(this.x + 0.2f, this.y - 1)) {
                this.y += 0.1f;
                this.yv = 0.2f;
                BlockWorld.r = false;
                BlockWorld.l = false;
            }
            // Power 0 knocks it 0.2 per tick away from px + 0.25, and hurtTimer 20 stops walking
            // from overwriting that xv for 20 ticks. Any other power only starts a swing from
            // idle.
            if (power == 0) {
                if (this.x > BlockWorld.px + 0.25f) this.xv = 0.2f;
                else this.xv = -0.2f;
                this.hurtTimer = 20;
            } else if (this.handState == 0) this.handState = 1;
            return true;
        }
        return false;
    }

    /**
     * In war mode each death adds one to score and warpg. The held item and the 466 drops land
     * scattered around x - 0.25 by frandom()/2.
     */
    @Override
    void die() {
        if (BlockWorld.iswar) {
            ++BlockWorld.score;
            ++BlockWorld.warpg;
        }
        MainActivity.bw.dropItem(this.x - 0.25f + (float)BlockWorld.frandom() / 2.0f, this.y, this.item);
        int i = 0;
        // The loop condition draws a fresh frandom() on every pass, so drop i happens only if that
        // pass gives 1 + 2r > i. The first drop is made whenever frandom() is not negative; with
        // rolls 0.4 then 0.3 the bounds are 1.8 and 1.6, so two drops fall.
        while (i < 1 + BlockWorld.frandom() * 2.0) {
            MainActivity.bw.dropItem(this.x - 0.25f + (float)BlockWorld.frandom() / 2.0f, this.y, (short) 466);
            ++i;
        }
        // Spawns an Exp at the death spot with value 3.
        new Exp(this.x, this.y, 3);
    }

    /**
     * Skips drawing unless the zombie is within 13 horizontally and 8 vertically of px/py.
     * Transforms are applied and then reversed by hand rather than saved and restored, so every
     * rotate, scale and translate below must keep its matching undo.
     */
    @Override
    void draw(BlockCanvas canvas) {
        if (Math.abs(this.x - BlockWorld.px) < 13 &&
                Math.abs(BlockWorld.py - this.y) < 8) {
            boolean flipped = this.facingLeft;
            Rect p = new Rect();
            Rect src = new Rect();
            Paint paint = new Paint();
            // World y goes into the first canvas coordinate and world x into the second, and every
            // rect below follows that layout; the final translate at the end of the method undoes
            // this one.
            canvas.translate(((this.y - 1) - BlockWorld.py) * BlockWorld.w2, (this.x - 0.25f - BlockWorld.px) * BlockWorld.w2);
            // Mirroring the second axis about 4.25 * w2 flips the sprite to face left; the same
            // scale is applied again before the health bar so the bar is never mirrored.
            if (flipped) {
                canvas.scale(1, -1, 0, 4.25f * BlockWorld.w2);
            }
            // The body uses the 18x16 source area of ze.
            src.set(0, 0, 18, 16);
            p.set((int) (4.825f * BlockWorld.w2),
                    (int) (4.0f * BlockWorld.w2),
                    (int) (5.95f * BlockWorld.w2),
                    (int) (4.75 * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.ze, src, p, paint);
            // arm swings forward while attacking
            int armAngle = -90;
            // armAngle is -90 at rest and -50 at attackFrame 5 (-90 + 5 * 8), rotated about the
            // shoulder pivot (5.5, 4.4) * w2.
            if (this.attackFrame > 0) {
                armAngle += this.attackFrame * 8;
            }
            canvas.rotate(armAngle, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            p.set((int) (4.8f * BlockWorld.w2),
                    (int) (4.25 * BlockWorld.w2),
                    (int) (5.6f * BlockWorld.w2),
                    (int) (4.4 * BlockWorld.w2));
            canvas.drawBitmap(BlockWorld.zd, p, paint);
            canvas.rotate(-armAngle, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            // The held item is rotated by armAngle + 90, so it sits upright at rest and turns 40
            // degrees at full swing. Ids above 256 come from biv, and id 256 itself still indexes
            // bmp.
            if (this.item > 256) {
                p.set((int) (5.35f * BlockWorld.w2),
                        (int) (4.8f * BlockWorld.w2),
                        (int) (5.95f * BlockWorld.w2),
                        (int) (5.4f * BlockWorld.w2));
                canvas.rotate(armAngle + 90, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
                canvas.drawBitmap(BlockWorld.biv[this.item - 256], p, paint);
                canvas.rotate(-(armAngle + 90), 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            } else {
                p.set((int) (5.35f * BlockWorld.w2),
                        (int) (4.8f * BlockWorld.w2),
                        (int) (5.95f * BlockWorld.w2),
                        (int) (5.4f * BlockWorld.w2));
                canvas.rotate(90 + armAngle, 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
                canvas.drawBitmap(BlockWorld.bmp[this.item], p, paint);
                canvas.rotate(-(90 + armAngle), 5.5f * BlockWorld.w2, 4.4f * BlockWorld.w2);
            }
            src.set(0, 0, 14, 16);
            p.set((int) (3.95f * BlockWorld.w2),
                    (int) (4.0f * BlockWorld.w2),
                    (int) (4.825f * BlockWorld.w2),
                    (int) (4.75 * BlockWorld.w2));
            // walkFrame 0, 1, 2, 3 gives leg angles 0, 12, 22, 12 degrees.
            int legAngle = 0;
            if (this.walkFrame % 4 == 1 || this.walkFrame % 4 == 3) legAngle = 12;
            if (this.walkFrame % 4 == 2) legAngle = 22;
            // The first leg is drawn at -legAngle and the second at +legAngle after rotating by 2
            // * legAngle; the last rotate brings the net rotation back to zero.
            canvas.rotate(-legAngle, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);
            canvas.drawBitmap(BlockWorld.zef, src, p, paint);
            canvas.rotate(2 * legAngle, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);
            canvas.drawBitmap(BlockWorld.zef, src, p, paint);
            canvas.rotate(-legAngle, 4.825f * BlockWorld.w2, 4.2f * BlockWorld.w2);
            src.set(0, 0, BlockWorld.biv[0].getWidth(), BlockWorld.biv[0].getHeight());
            if (flipped) {
                canvas.scale(1, -1, 0, 4.25f * BlockWorld.w2);
            }
            // Health bar background spans one full unit, from 3.875 to 4.875.
            p.set((int) (6.2f * BlockWorld.w2),
                    (int) (3.875 * BlockWorld.w2),
                    (int) (6.3f * BlockWorld.w2),
                    (int) (4.875 * BlockWorld.w2));
            canvas.drawRect(p, BlockWorld.p_hp1);
            // The foreground length is hp / 40 units, so at hp 20 it ends at 4.375, half the
            // background, matching getmhp().
            p.set((int) (6.2f * BlockWorld.w2),
                    (int) (3.875 * BlockWorld.w2),
                    (int) (6.3f * BlockWorld.w2),
                    (int) ((3.875 + this.hp / 40.0f) * BlockWorld.w2));
            canvas.drawRect(p, BlockWorld.p_hp);
            canvas.translate(-(((this.y - 1) - BlockWorld.py) * BlockWorld.w2), -((this.x - BlockWorld.px - 0.25f) * BlockWorld.w2));
        }
    }

    /**
     * Type -25 also keeps this zombie, and any other entity of type -25, out of its own swing
     * damage in update().
     */
    @Override
    int getType() {
        return -25;
    }

    /**
     * getV/setV expose item as a generic value; setV narrows to short, so values outside the short
     * range wrap.
     */
    @Override
    int getV() {
        return this.item;
    }

    @Override
    int getmhp() {
        return 40;
    }

    @Override
    void setV(int v) {
        this.item = (short)v;
    }

    /**
     * Runs once per tick in this order: probe the surroundings, block damage, item behaviours,
     * ground and gravity, movement, digging, the swing cycle, then velocity integration. Every
     * step changes only xv/yv and the flags until the position update at the end, except hops, the
     * ground lift and the 307 teleport, which move x/y directly.
     */
    @Override
    void update() {
        // Counts hurtTimer down by one per tick; the else branch pulls any negative value back to
        // 0.
        if (this.hurtTimer > 0) --this.hurtTimer;
        else this.hurtTimer = 0;
        // Side probes sit at x ± 0.35 at three heights (y - 0.8, y, y + 1). Head probes sit at y +
        // 1 and foot probes at y - 1, each across ±0.2, so the body spans about y - 1 to y + 1.
        boolean blocked_left = BlockWorld.ishit(this.x - 0.35f, this.y - 0.8f) || BlockWorld.ishit(this.x - 0.35f, this.y + 1) || BlockWorld.ishit(this.x - 0.35f, this.y);
        boolean blocked_right = BlockWorld.ishit(this.x + 0.35f, this.y - 0.8f) || BlockWorld.ishit(this.x + 0.35f, this.y + 1.0f) || BlockWorld.ishit(this.x + 0.35f, this.y);
        boolean blocked_head = BlockWorld.ishit(this.x - 0.2f, this.y + 1.0f) || BlockWorld.ishit(this.x + 0.2f, this.y + 1.0f) || BlockWorld.ishit(this.x, this.y + 1.0f);
        boolean blocked_foot = BlockWorld.ishit(this.x - 0.2f, this.y - 1.0f) || BlockWorld.ishit(this.x + 0.2f, this.y - 1.0f) || BlockWorld.ishit(this.x, this.y - 1.0f);
        boolean want_right = false, want_left = false;
        // The target column is px + 0.25. With px = 10, x = 9.3 walks right, x = 11.2 walks left,
        // and x = 10.5 stands and starts a swing from idle.
        if (BlockWorld.px - 0.6 > this.x) want_right = true;
        else if (BlockWorld.px + 1.1 < this.x) want_left = true;
        else if (this.handState == 0) this.handState = 1;
        // An item 478 holder stops walking while its horizontal distance to px + 0.25 is between 1
        // and 5 (|d - 3| < 2), and shoots from there.
        if (this.item == 478 && Math.abs(Math.abs(BlockWorld.px + 0.25f - this.x) - 3) < 2) {
            want_right = false;
            want_left = false;
        }
        // BlockWorld.infr(0.3) returning true also starts a swing from idle.
        if (this.handState == 0 && BlockWorld.infr(0.3)) {
            this.handState = 1;
        }
        // Eight block ids are sampled at columns x ± 0.25 and rows y - 0.7, y, y + 0.2 and y + 1.
        // They are taken before any movement this tick and are reused for the damage checks and
        // the slowdown at the end of the method.
        int id_left_foot = BlockWorld.getid((int)(this.x - 0.25), (int)this.y);
        int id_right_foot = BlockWorld.getid((int)(this.x + 0.25), (int)this.y);
        int id_left_head = BlockWorld.getid((int)(this.x - 0.25), (int)(this.y + 1));
        int id_right_head = BlockWorld.getid((int)(this.x + 0.25), (int)(this.y + 1));
        int id_left_mid_head = BlockWorld.getid((int)(this.x - 0.25), (int)(this.y + 0.2));
        int id_right_mid_head = BlockWorld.getid((int)(this.x + 0.25), (int)(this.y + 0.2));
        int id_left_out_foot = BlockWorld.getid((int)(this.x - 0.25), (int)(this.y - 0.7));
        int id_right_out_foot = BlockWorld.getid((int)(this.x + 0.25), (int)(this.y - 0.7));
        // Each listed id found in any probe cell costs hp every tick (19: 0.8, 21: 1, 37: 0.2, 82:
        // 0.7). The checks are separate, so different ids in contact add up. Id 19 also breaks the
        // block below the feet with the held item.
        if (id_left_foot == 19 || id_right_foot == 19 || id_left_head == 19 || id_right_head == 19 || id_left_mid_head == 19 || id_right_mid_head == 19 || id_left_out_foot == 19 || id_right_out_foot == 19) {
            this.hp -= 0.8;
            MainActivity.bw.useItemToDes((int)this.x, (int)(this.y - 1.1f), this.item);
        }
        if (id_left_foot == 21 || id_right_foot == 21 || id_left_head == 21 || id_right_head == 21 || id_left_mid_head == 21 || id_right_mid_head == 21 || id_left_out_foot == 21 || id_right_out_foot == 21) {
            this.hp -= 1;
        }
        if (id_left_foot == 37 || id_right_foot == 37 || id_left_head == 37 || id_right_head == 37 || id_left_mid_head == 37 || id_right_mid_head == 37 || id_left_out_foot == 37 || id_right_out_foot == 37) {
            this.hp -= 0.2;
        }
        if (id_left_foot == 82 || id_right_foot == 82 || id_left_head == 82 || id_right_head == 82 || id_left_mid_head == 82 || id_right_mid_head == 82 || id_left_out_foot == 82 || id_right_out_foot == 82) {
            this.hp -= 0.7;
        }
        // special behaviour depending on the held item
        if (this.item == 333) {
            // Item 333 acts when px + 0.25 is 1.5 to 3 away horizontally and py + 1 is within 2.5
            // vertically. It writes id 21 into the first empty cell (id 0) of the two cells in the
            // target's column, then becomes 332, so the branch cannot repeat.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) > 1.5f && Math.abs(BlockWorld.px + 0.25f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 2.5f) {
                int ax = (int)(BlockWorld.px + 0.25f);
                int ay = (int)(BlockWorld.py + 0.5f);
                if (BlockWorld.getid(ax, ay) == 0) {
                    BlockWorld.setid(ax, ay, 21);
                    this.item = 332;
                } else if (BlockWorld.getid(ax, ay + 1) == 0) {
                    BlockWorld.setid(ax, ay + 1, 21);
                    this.item = 332;
                }
            }
        } else if (this.item == 307) {
            // Item 307 jumps the zombie toward the target when it is not already within 1
            // horizontally and 1.5 vertically. With px = 0, x = 10 becomes 6.3 (3.7 closer), while
            // x = 2 lands at 0.75 or -0.25 beside the target; y follows the same pattern against
            // py.
            if (BlockWorld.infr(0.03) && (Math.abs(BlockWorld.px + 0.25f - this.x) > 1.0f || Math.abs(BlockWorld.py + 0.25 - this.y) > 1.5)) {
                float nx = this.x, ny = this.y;
                nx = (nx > BlockWorld.px + 4.25f ? nx - 3.7f
                        : (nx < BlockWorld.px - 3.75f ? nx + 3.7f : BlockWorld.px + 0.25f + (BlockWorld.infr(0.5f) ? 0.5f : -0.5f)));
                ny = (ny > BlockWorld.py + 5 ? ny - 3.7f
                        : (ny < BlockWorld.py - 3 ? ny + 3.7f : BlockWorld.py + 1));
                this.x = nx;
                this.y = ny;
            }
        } else if (this.item == 342) {
            // Item 342 fires only within 5 horizontally and while the vertical gap is smaller than
            // the horizontal one, and both random rolls must pass. The shot starts 0.55 toward the
            // target, and its direction is normalised and divided by 2.5: tdx 3 and tdy 4 give td
            // 5 and velocity (0.24, 0.32), speed 0.4.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 5.0f && Math.abs(BlockWorld.py + 1 - this.y) < Math.abs(BlockWorld.px + 0.25f - this.x)) {
                if (BlockWorld.frandom() < 0.05 && Math.random() < 0.05) {
                    float zx = this.x + (BlockWorld.px + 0.25f < this.x ? -0.55f : 0.55f);
                    float zy = this.y;
                    float tdx = BlockWorld.px + 0.25f - zx;
                    float tdy = BlockWorld.py + 0.5f + (float)BlockWorld.frandom() - zy;
                    float td = (float)Math.sqrt(tdx * tdx + tdy * tdy);
                    MainActivity.bw.newZD(zx, zy, tdx / td / 2.5f, tdy / td / 2.5f);
                }
            }
        } else if (this.item == 478) {
            // Item 478 uses range 7, and its two Math.random rolls pass together with probability
            // 0.08 * 0.05 = 0.004 per tick. Shots aim at py + 0.1 at speed 1 / 1.5, are skipped if
            // the spawn point is solid, and the spawned object gets v = 1.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 7.0f && Math.abs(BlockWorld.py + 1 - this.y) < Math.abs(BlockWorld.px + 0.25f - this.x)) {
                if (Math.random() < 0.08 && Math.random() < 0.05) {
                    float zx = this.x + (BlockWorld.px + 0.25f < this.x ? -0.55f : 0.55f);
                    float zy = this.y;
                    float tdx = BlockWorld.px + 0.25f - zx;
                    float tdy = BlockWorld.py + 0.1f - zy;
                    float td = (float)Math.sqrt(tdx * tdx + tdy * tdy);
                    if (!BlockWorld.ishit(zx, zy)) {
                        MainActivity.bw.newZD(zx, zy, tdx / td / 1.5f, tdy / td / 1.5f).v = 1;
                    }
                }
            }
        } else if (this.item == 95) {
            // Item 95 calls hexplode at the zombie's own position whenever the roll passes in
            // range; the item is kept, so this can repeat.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 5.0f && Math.abs(BlockWorld.py + 1 - this.y) < 8) {
                if (BlockWorld.frandom() < 0.03) {
                    MainActivity.bw.hexplode(this.x, this.y);
                }
            }
        } else if (this.item == 326) {
            // Item 326 starts fire at a random cell up to 3 away on each axis, measuring range
            // from px without the 0.25 offset.
            if (BlockWorld.infr(0.1) && Math.abs(BlockWorld.px - this.x) < 8) {
                Fire.make((int)(this.x + BlockWorld.frandom() * 6 - 3), (int)(this.y + BlockWorld.frandom() * 6 - 3));
            }
        } else if (this.item == 11) {
            // Item 11 writes id 11 into the target's cell, or the cell one above if the first is
            // solid, then becomes 326 so fire spawning starts from the next tick.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 4.0f && Math.abs(BlockWorld.py + 1 - this.y) < 4) {
                if (BlockWorld.frandom() < 0.1) {
                    if (!BlockWorld.ishit(BlockWorld.px + 0.25f, BlockWorld.py + 0.5f)) {
                        BlockWorld.setid((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 0.5f), 11);
                        this.item = 326;
                    } else if (!BlockWorld.ishit(BlockWorld.px + 0.25f, BlockWorld.py + 1.5f)) {
                        BlockWorld.setid((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 1.5f), 11);
                        this.item = 326;
                    }
                }
            }
        } else if (this.item == 557) {
            // Item 557 is used once: the item is cleared and a DarkT spawns 0.3 ahead in the
            // facing direction, moving at 0.3 per tick that way.
            if (Math.abs(BlockWorld.px + 0.5f - this.x) < 5.0f && Math.abs(BlockWorld.py + 1 - this.y) < 5) {
                if (BlockWorld.infr(0.3)) {
                    this.item = 0;
                    DarkT dt = new DarkT(this.x + (this.facingLeft ? -0.3f : 0.3f), this.y);
                    dt.xv = (this.facingLeft ? -0.3f : 0.3f);
                }
            }
        } else if (this.item == 460) {
            // Item 460 fires newHE at speed 0.4 toward a random height between py + 0.5 and py +
            // 1.5, with a 5% Math.random roll per tick in range.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 7.0f && Math.abs(BlockWorld.py + 1 - this.y) < Math.abs(BlockWorld.px + 0.25f - this.x)) {
                if (Math.random() < 0.05) {
                    float zx = this.x + (BlockWorld.px + 0.25f < this.x ? -0.55f : 0.55f);
                    float zy = this.y;
                    float tdx = BlockWorld.px + 0.25f - zx;
                    float tdy = BlockWorld.py + 0.5f + (float)BlockWorld.frandom() - zy;
                    float td = (float)Math.sqrt(tdx * tdx + tdy * tdy);
                    MainActivity.bw.newHE(zx, zy, tdx / td / 2.5f, tdy / td / 2.5f, 3);
                }
            }
        } else if (this.item == 563) {
            // xx and yy point from the target to the zombie, so the velocity uses their negation.
            // The 0.01 inside the root keeps d above zero when the zombie sits exactly on the
            // target. The shot speed is 1/3, and without sideHits only one shot is fired before
            // the item is cleared.
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 5.0f && Math.abs(BlockWorld.py + 1 - this.y) < 3) {
                if (BlockWorld.infr(0.1)) {
                    float xx = this.x - BlockWorld.px - 0.25f;
                    float yy = this.y - BlockWorld.py - 1;
                    if (this.sideHits) {
                        xx += (float)BlockWorld.frandom() * 2 - 1;
                        yy += (float)BlockWorld.frandom() * 4 - 2;
                    }
                    float d = (float)Math.sqrt(xx * xx + yy * yy + 0.01);
                    MainActivity.bw.newdm(this.x, this.y, -xx / d / 3, -yy / d / 3, 5);
                    if (!this.sideHits) {
                        this.item = 0;
                    }
                }
            }
        }
        // This second chain is separate from the first, so it also sees an item the first chain
        // just changed. Items 285, 567 and 553 are used once at close range (within 3 horizontally
        // and 1 vertically) and leave the zombie empty-handed. The ball starts 0.7 ahead with xv
        // ±0.3 and yv of 0.1 plus frandom() * 0.1; 567 passes an extra argument of 5.
        if (this.item == 285) {
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 1) {
                this.item = 0;
                MainActivity.bw.mkBigStoneBall(this.x + (this.facingLeft ? -0.7f : 0.7f), this.y, (this.facingLeft ? -0.3f : 0.3f), (float)BlockWorld.frandom() * 0.1f + 0.1f);
            }
        } else if (this.item == 567) {
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 1) {
                this.item = 0;
                MainActivity.bw.mkBigStoneBall(this.x + (this.facingLeft ? -0.7f : 0.7f), this.y, (this.facingLeft ? -0.3f : 0.3f), (float)BlockWorld.frandom() * 0.1f + 0.1f, 5);
            }
        } else if (this.item == 553) {
            if (Math.abs(BlockWorld.px + 0.25f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 1) {
                this.item = 0;
                new MachBall(this.x, this.y);
            }
        } else if (this.item == 17) {
            // Item 17 writes id 17 into the first air cell of rows py + 1.3 and then py + 0.7 in
            // the target's column and calls fall on it. If both cells are occupied, the item is
            // kept and tried again on a later tick.
            if (Math.abs(BlockWorld.px + 0.5f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 4) {
                if (BlockWorld.infr(0.3)) {
                    if (BlockWorld.isair((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 1.3f))) {
                        BlockWorld.setid((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 1.3f), 17);
                        MainActivity.bw.fall((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 1.3f));
                        this.item = 0;
                    } else if (BlockWorld.isair((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 0.7f))) {
                        BlockWorld.setid((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 0.7f), 17);
                        MainActivity.bw.fall((int)(BlockWorld.px + 0.25f), (int)(BlockWorld.py + 0.7f));
                        this.item = 0;
                    }
                }
            }
        }
        // On ground, burning breaks the blocks under both foot corners and turns any upward speed
        // into a small fall.
        if (blocked_foot) {
            if (this.burning) {
                MainActivity.bw.useItemToDes((int)(this.x - 0.2f), (int)(this.y - 1.0f), this.item);
                MainActivity.bw.useItemToDes((int)(this.x + 0.2f), (int)(this.y - 1.0f), this.item);
                if (this.yv > 0) {
                    yv = -0.05f;
                }
            }
            // Ground friction keeps 30% of xv each tick. hurtTimer is cleared only when not rising
            // faster than 0.1, so the 0.2 launch from checkhit keeps its knockback.
            xv *= 0.3f;
            if (yv <= 0.1f) hurtTimer = 0;
            if (BlockWorld.infr(0.5)) {
                if (this.handState == 0) this.handState = 1;
            }
            if (yv < 0) this.yv = 0;
            // lift out of the ground if sunk into it
            for (float dy = 0; dy < 0.8; dy += 0.05f) {
                // Searches upward in 0.05 steps for the first offset where both foot cells are
                // free and raises y by that offset minus 0.05. A clear offset of 0.3 lifts it
                // 0.25, and a clear offset of 0 lowers it 0.05 to keep contact. If nothing clears
                // below 0.8, y is left alone.
                if (!BlockWorld.ishit((int)(this.x + 0.25), (int)(this.y + dy - 1)) && !BlockWorld.ishit((int)(this.x - 0.25), (int)(this.y + dy - 1))) {
                    this.y += dy - 0.05f;
                    break;
                }
            }
        } else if (this.yv > -0.3f && this.getType() != -35) this.yv -= 0.05f;
        // Within 3 horizontally and 1 vertically of the target, BlockWorld.ukt is reset to 0.
        if (Math.abs(BlockWorld.px + 0.25f - this.x) < 3.0f && Math.abs(BlockWorld.py + 1 - this.y) < 1.0f) {
            BlockWorld.ukt = 0;
        }
        // A blocked walk stops xv, and on ground it hops (y + 0.1, yv 0.3) so the next ticks can
        // climb one block. An open walk sets xv to ±0.1 unless hurtTimer is still running, and
        // advances walkFrame.
        if (want_left) {
            if (blocked_left) {
                xv = 0;
                if (blocked_foot) {
                    this.y += 0.1f;
                    this.yv = 0.3f;
                }
                this.walkFrame = 0;
            } else {
                if (this.hurtTimer <= 0) this.xv = -0.1f;
                ++this.walkFrame;
            }
            this.facingLeft = true;
        } else if (want_right) {
            if (blocked_right) {
                xv = 0;
                if (blocked_foot) {
                    this.y += 0.1f;
                    this.yv = 0.3f;
                }
                this.walkFrame = 0;
            } else {
                if (this.hurtTimer <= 0) this.xv = 0.1f;
                ++this.walkFrame;
            }
            this.facingLeft = false;
        } else {
            // Inside the standing window it turns toward px + 0.25. A lower target makes it break
            // the block 1.5 below itself and swing; a higher target makes it hop when grounded.
            this.facingLeft = !(BlockWorld.px + 0.25f >= this.x);
            if (BlockWorld.py + 1 < this.y) {
                if (BlockWorld.ishit(this.x, this.y - 1.5f)) {
                    MainActivity.bw.useItemToDes((int)this.x, (int)(this.y - 1.5f), this.item);
                    if (this.handState == 0) {
                        this.handState = 1;
                    }
                    if (this.getType() == -35 && this.yv > -0.2f) {
                        if (!blocked_foot) this.yv -= 0.01f;
                    }
                }
            } else if (BlockWorld.py + 1 > this.y) {
                if (blocked_foot) {
                    this.y += 0.1f;
                    this.yv = 0.3f;
                } else if (this.yv < 0.2f && this.getType() == -35) {
                    this.yv += 0.02f;
                }
            }
            // While standing, any contact with ground or a side wall zeroes xv and resets the leg
            // pose.
            if (blocked_foot || blocked_left || blocked_right) {
                xv = 0;
                this.walkFrame = 0;
            }
        }
        // For type -35, yv drifts 0.02 per tick toward the target's height, capped at ±0.2 and
        // stopped by the head or foot probes.
        if (this.getType() == -35) {
            if (BlockWorld.py + 1 > this.y) {
                if (this.yv < 0.2f && !blocked_head) this.yv += 0.02f;
            } else if (this.yv > -0.2f && !blocked_foot) this.yv -= 0.02f;
        }
        // With digging set, id 125 under the feet is cleared to 0 on ground. Any other nonzero id
        // there may end digging when infr(0.3) is true. While falling over air, id 125 is placed
        // at y - 2.8.
        int down = BlockWorld.getid((int)x, (int)(y - 1.0f));
        if (digging) {
            if (blocked_foot) {
                if (down == 125) BlockWorld.setid((int)x, (int)(y - 1.0f), 0);
                else if (down != 0) {
                    if (BlockWorld.infr(0.3)) {
                        this.digging = false;
                    }
                }
            } else if (BlockWorld.isair((int)x, (int)(y - 2.8f)) && yv <= 0) {
                BlockWorld.setid((int)x, (int)(y - 2.8f), 125);
            }
        }
        // A swing from attackFrame 0 reaches state 2 on its sixth tick (clamped to 5), then falls
        // by 2 per tick (3, 1, -1 clamped to 0) back to idle. The strikes below run on each of the
        // six swing ticks, not once per swing.
        if (this.handState == 1) {
            ++this.attackFrame;
            if (this.attackFrame > 5) {
                this.attackFrame = 5;
                this.handState = 2;
            }
            // Breaks id 37 blocks just ahead at y ± 0.5.
            if (this.facingLeft) {
                if (BlockWorld.getid((int)(x - 0.5f), (int)(y + 0.5f)) == 37) {
                    MainActivity.bw.useItemToDes((int)(x - 0.5f), (int)(y + 0.5f), item);
                }
                if (BlockWorld.getid((int)(x - 0.5f), (int)(y - 0.5f)) == 37) {
                    MainActivity.bw.useItemToDes((int)(x - 0.5f), (int)(y - 0.5f), item);
                }
            } else {
                if (BlockWorld.getid((int)(x + 0.5f), (int)(y + 0.5f)) == 37) {
                    MainActivity.bw.useItemToDes((int)(x + 0.5f), (int)(y + 0.5f), item);
                }
                if (BlockWorld.getid((int)(x + 0.5f), (int)(y - 0.5f)) == 37) {
                    MainActivity.bw.useItemToDes((int)(x + 0.5f), (int)(y - 0.5f), item);
                }
            }
            // Breaks a solid block at torso height, trying the left side first and the right only
            // if the left is clear. The head and lower probes fire only when a side probe is
            // blocked.
            if (BlockWorld.ishit(this.x - 0.5f, this.y)) MainActivity.bw.useItemToDes((int)(this.x - 0.5), (int)this.y, this.item);
            else if (BlockWorld.ishit(this.x + 0.5f, this.y)) MainActivity.bw.useItemToDes((int)(this.x + 0.5), (int)this.y, this.item);
            if (BlockWorld.ishit(this.x - 0.5f, this.y + 0.9f) && (blocked_left || blocked_right)) MainActivity.bw.useItemToDes((int)(this.x - 0.5), (int)(this.y + 0.9f), this.item);
            else if (BlockWorld.ishit(this.x + 0.5f, this.y + 0.9f) && (blocked_left || blocked_right)) MainActivity.bw.useItemToDes((int)(this.x + 0.5), (int)(this.y + 0.9f), this.item);
            if (BlockWorld.ishit(this.x - 0.5f, this.y - 0.8f) && (blocked_left || blocked_right)) MainActivity.bw.useItemToDes((int)(this.x - 0.5), (int)(this.y - 0.8f), this.item);
            else if (BlockWorld.ishit(this.x + 0.5f, this.y - 0.8f) && (blocked_left || blocked_right)) MainActivity.bw.useItemToDes((int)(this.x + 0.5), (int)(this.y - 0.8f), this.item);
            if (this.handState == 0) {
                if (BlockWorld.frandom() < 0.01) {
                    this.handState = 1;
                }
            }
            // Entities within 0.5 horizontally of x - 0.5 and 0.7 vertically lose getchuik(item)
            // hp and get yv 0.2. Types -34, -29 and -25 are spared, which includes this zombie.
            if (this.facingLeft) {
                for (Entity e : BlockWorld.ents) {
                    int t = e.getType();
                    if (t == -35 || t != -34 && t != -29 && t != -25) {
                        if (Math.abs(this.x - 0.5 - e.x) < 0.5 && Math.abs(this.y - e.y) < 0.7) {
                            e.hp -= BlockWorld.getchuik(this.item);
                            e.yv = 0.2f;
                        }
                    }
                }
                // The target centre px + 0.25 must be within 0.4 of x - 0.5, the same distance
                // ahead as the right-side check at x + 0.5.
                if (Math.abs(this.x - 0.75 - BlockWorld.px) < 0.4 && Math.abs(BlockWorld.py + 1 - this.y) <= 1) {
                    BlockWorld.onHit(BlockWorld.getchuik(this.item));
                    // Item 539 costs the zombie 5 hp per landed tick. If that kills it, the item
                    // is cleared, so die() drops item 0 instead.
                    if (this.item == 539) {
                        this.hp -= 5;
                    }
                    if (this.hp <= 0) {
                        this.item = 0;
                    }
                    // With the frandom() roll below 0.1 and carrychui true for the target's
                    // carried item, an empty-handed zombie takes it as its own item; otherwise the
                    // item is thrown out at xv -0.3 and yv 0.1. In both cases lostinv is called on
                    // it.
                    if (BlockWorld.frandom() < 0.1 && BlockWorld.carrychui(BlockWorld.inv[BlockWorld.carry])) {
                        if (this.item == 0) {
                            this.item = BlockWorld.inv[BlockWorld.carry];
                            BlockWorld.lostinv(BlockWorld.inv[BlockWorld.carry]);
                        } else {
                            Entity th = MainActivity.bw.throwItem(BlockWorld.px + 0.25f, BlockWorld.py + 1, BlockWorld.inv[BlockWorld.carry]);
                            th.yv = 0.1f;
                            th.xv = -0.3f;
                            BlockWorld.lostinv(BlockWorld.inv[BlockWorld.carry]);
                        }
                    }
                    // Knocks the target up by 0.1 unless yv is already 0.3 or more, and sets its
                    // xv to 0.2 away from the zombie.
                    if (BlockWorld.yv < 0.3f) {
                        BlockWorld.yv += 0.1f;
                    }
                    BlockWorld.xv = -0.2f;
                    BlockWorld.mklzxg(this.x - 0.5f, this.y, 0xffff0000, 2);
                }
                // Also breaks the solid block ahead at y + 0.5.
                if (BlockWorld.ishit(this.x - 0.5f, this.y + 0.5f)) MainActivity.bw.useItemToDes((int)(this.x - 0.5f), (int)(this.y + 0.5f), this.item);
            } else {
                // The right side mirrors the left, with the same spared types, damage and yv.
                for (Entity e : BlockWorld.ents) {
                    int t = e.getType();
                    if (t == -35 || t != -34 && t != -29 && t != -25) {
                        if (Math.abs(this.x + 0.5 - e.x) < 0.5 && Math.abs(this.y - e.y) < 0.7) {
                            e.hp -= BlockWorld.getchuik(this.item);
                            e.yv = 0.2f;
                        }
                    }
                }
                if (Math.abs(this.x + 0.25 - BlockWorld.px) < 0.4 && Math.abs(BlockWorld.py + 1 - this.y) <= 1) {
                    BlockWorld.onHit(BlockWorld.getchuik(this.item));
                    if (this.item == 539) {
                        this.hp -= 5;
                    }
                    if (this.hp <= 0) {
                        this.item = 0;
                    }
                    // Right-side copy of the steal-or-throw step; a thrown item gets xv 0.3.
                    if (BlockWorld.frandom() < 0.1 && BlockWorld.carrychui(BlockWorld.inv[BlockWorld.carry])) {
                        if (this.item == 0) {
                            this.item = BlockWorld.inv[BlockWorld.carry];
                            BlockWorld.lostinv(BlockWorld.inv[BlockWorld.carry]);
                        } else {
                            Entity th = MainActivity.bw.throwItem(BlockWorld.px + 0.25f, BlockWorld.py + 1, BlockWorld.inv[BlockWorld.carry]);
                            th.yv = 0.1f;
                            th.xv = 0.3f;
                            BlockWorld.lostinv(BlockWorld.inv[BlockWorld.carry]);
                        }
                    }
                    if (BlockWorld.yv < 0.3f) {
                        BlockWorld.yv += 0.1f;
                    }
                    BlockWorld.xv = 0.2f;
                    BlockWorld.mklzxg(this.x + 0.5f, this.y, 0xffff0000, 2);
                }
                // The right side instead breaks blocks in its own column at y ± 0.5, and at y +
                // 1.1 for type -35.
                if (BlockWorld.ishit(this.x, this.y + 0.5f)) MainActivity.bw.useItemToDes((int)this.x, (int)(this.y + 0.5f), this.item);
                if (BlockWorld.ishit(this.x, this.y - 0.5f)) MainActivity.bw.useItemToDes((int)this.x, (int)(this.y - 0.5f), this.item);
                if (BlockWorld.ishit(this.x, this.y + 1.1f) && this.getType() == -35) MainActivity.bw.useItemToDes((int)this.x, (int)(this.y + 1.1f), this.item);
            }
            // With sideHits, every swing tick also breaks solid blocks one unit left and right and
            // 1.6 above and below.
            if (this.sideHits) {
                if (BlockWorld.ishit(this.x - 1.0f, this.y)) MainActivity.bw.useItemToDes((int)(this.x - 1.0f), (int)this.y, this.item);
                if (BlockWorld.ishit(this.x + 1.0f, this.y)) MainActivity.bw.useItemToDes((int)(this.x + 1.0f), (int)this.y, this.item);
                if (BlockWorld.ishit(this.x, this.y - 1.6f)) MainActivity.bw.useItemToDes((int)this.x, (int)(this.y - 1.6f), this.item);
                if (BlockWorld.ishit(this.x, this.y + 1.6f)) MainActivity.bw.useItemToDes((int)this.x, (int)(this.y + 1.6f), this.item);
            }
        } else if (this.handState == 2) {
            // Retraction returns the arm twice as fast as the swing rose.
            this.attackFrame -= 2;
            if (this.attackFrame < 0) {
                this.attackFrame = 0;
                this.handState = 0;
            }
        } else if (this.facingLeft && BlockWorld.ishit(this.x - 0.5f, this.y + 0.5f) || !this.facingLeft && BlockWorld.ishit(this.x + 0.5f, this.y + 0.5f)) {
            this.handState = 1;
        }
        // Hitting a ceiling stops sideways motion, starts a small fall and starts a swing from
        // idle.
        if (blocked_head) {
            xv = 0;
            this.yv = -0.05f;
            if (this.handState == 0) this.handState = 1;
        }
        // When the middle of the body overlaps a solid block, both velocities are zeroed so it
        // does not move further in.
        if (BlockWorld.ishit(this.x - 0.2f, this.y) || BlockWorld.ishit(this.x + 0.2f, this.y)) {
            this.xv = (this.yv = 0);
        }
        // Keeps walkFrame within 0..3, the range draw() maps to leg angles.
        this.walkFrame = this.walkFrame % 4;
        // Any probe cell for which isyt is true keeps 60% of xv and of downward yv. The two middle
        // probes also push yv up by 0.1 while not rising.
        if (BlockWorld.isyt(id_left_foot) || BlockWorld.isyt(id_right_foot) || BlockWorld.isyt(id_left_head) || BlockWorld.isyt(id_right_head) || BlockWorld.isyt(id_left_mid_head) || BlockWorld.isyt(id_right_mid_head) || BlockWorld.isyt(id_left_out_foot) || BlockWorld.isyt(id_right_out_foot)) {
            this.xv *= 0.6f;
            if (this.yv < 0) this.yv *= 0.6f;
        }
        if ((BlockWorld.isyt(id_left_mid_head) || BlockWorld.isyt(id_right_mid_head)) && this.yv <= 0) this.yv += 0.1f;
        // Velocity is applied only here, after every adjustment above, so each one takes effect
        // within the same tick.
        this.x += this.xv;
        this.y += this.yv;
    }
}
