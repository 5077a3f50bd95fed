package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static float px=2048, py=100, x = 0, y = 0;
    static float xv=0, yv=0;//x速度y速度
    static boolean hasjump;//角色跳跃状态
    static float hp;
    static ArrayList<Entity> ents;//实体列表

    static short[] inv;//物品栏
    static int carry;
    static Bitmap[] biv;
    static Bitmap six, sc;
    static Paint p_hp, p_hp1;
    static float w2;

    private class SilicaX extends StoneX {
        SilicaX(float x, float y) {
            super(x, y);
            hp = (30+30);
        }

        @Override
        void die() {
            new Exp(x, y, 2);
            new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)43);
            new lzxg(x, y + 0.5f, 0xFFAA99BB, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect src = new Rect();
            // World y maps to screen x and world x to screen y, offset 3.5 cells from the player.
            // An entity at (px, py) with w2=100 covers 350..450 on both axes.
            src.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            // Drawing is skipped beyond 16 cells in x or 8 in y from the player.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                // v is only tested against 0: zero draws biv[42], anything else draws six.
                c.drawBitmap(v==0?biv[42]:six, src, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                // Bar length is hp/60 of one cell, so hp 30 fills 3.5..4.0.
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / (30+30) + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return 7;
        }

        @Override
        int getmhp() {
            return 30+30;
        }
    }

    private class FlyX extends Entity {
        FlyX(float x, float y) {
            this.x = x;
            this.y = y;
            hp = (10+10);
            ents.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int damage) {
            if (Math.abs(this.x - x) < 0.5 && Math.abs(this.y - y) < 0.5) {
                // Damage 0 while holding item 258, with hastx unset, refills hp to 20, uses up the
                // carried item and reports no hit. After that, hastx stops a repeat.
                if ((damage == 0 && inv[carry] == 258)&& !hastx)
                {
                    hp = (10+10);
                    hastx=true;
                    lostinv(inv[carry]);
                    new lzxg(this.x, this.y, 0xFF00FFFF, 20);
                    return false;
                }
                onHit(damage);
                // A hit that takes hp below 0 clamps it to 0 and skips the knockback. At exactly
                // 0, the knockback still applies.
                if (hp < 0) hp = 0;
                else {
                    if (this.x < px) {
                        hasjump = true;
                        yv = 0.4f;
                        this.y += 0.2;
                        // Pushes away from the player. Holding 284 raises the push to 0.4;
                        // otherwise it is 0.12 leftwards and 0.2 rightwards.
                        xv = inv[carry] == 284 ? -0.4f : -0.12f;
                    }
                    if (this.x >= px) {
                        hasjump = true;
                        yv = 0.4f;
                        this.y += 0.2;
                        xv = inv[carry] == 284 ? 0.4f : 0.2f;
                    }
                }
                return true;
            } else return false;
        }

        @Override
        void die() {
            new Exp(x, y, 2);
            new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)258);
            new lzxg(this.x, this.y + 0.5f, 0xFF00FFFF, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect src = new Rect();
            src.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                c.drawBitmap( biv[31], src, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return 6;
        }

        @Override
        int getmhp() {
            return (10+10);
        }

        @Override
        void update() {
            // Falling below 0 costs 50 hp per tick instead of killing at once.
            if (y < 0) hp -= 50;
            if (Math.abs(x - px) > 100) isremoved = true;
            boolean f1, f2;
            f1 = ishit((int) (x - 0.25), (int) (y - 0.25));
            f2 = ishit((int) (x + 0.25), (int) (y - 0.25));
            if (f1 ||
                    f2
            )
                yv = xv = 0;
            else {
                // Gravity adds -0.02 per tick until yv reaches -0.2, about ten ticks from rest.
                if (yv > -0.2) yv -= 0.02;
                hasjump = false;
            }
            int stand = getid((int) (x - 0.5), (int) (y - 0.5)),
                    stand2 = getid((int) (x + 0.5), (int) (y - 0.5));
            int left = getid((int) (x - 0.5), (int) (y + 0.5)),
                    right = getid((int) (x + 0.5), (int) (y + 0.5));
            // If any of the four corner samples is liquid, the applied velocity is halved at the
            // end of the tick.
            boolean inwater = isyt(stand) ||
                    isyt(stand2) ||
                    isyt(left) ||
                    isyt(right);
            //接触伤害方块
            if (stand == 19 || stand2 == 19
                    || left == 19 || right == 19
            ) hp--;
            // Each block type is checked separately, so touching 19 and 21 at once costs 6 per
            // tick. Several corners on the same type count only once.
            if (stand == 21 || stand2 == 21
                    || left == 21 || right == 21
            ) hp -= 5;
            if (stand == 37|| stand2 == 37
                    || left == 37|| right == 37
            ) hp -= 0.4f;
            if (stand == 82|| stand2 == 82
                    || left == 82|| right == 82
            ) hp -= 1.5f;
            // Adding random() each tick makes the stop distance vary between 0.5 and 1.5 cells. A
            // wall ahead makes it hop with yv 0.3 instead of stepping 0.05.
            if (x > px + 0.5 + random()) {
                if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x - 0.5), (int) (y - 0.5))
                )
                    yv = 0.3f;
                else x -= 0.05;
            } else if (x < px - random()) {
                if (ishit((int) (x + 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y - 0.5))
                )
                    yv = 0.3f;
                else x += 0.05;
            } else if (f1 || f2) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }//跳跃
            // The contact attack needs hastx unset. Range is measured from px+0.25 and py+1, and
            // each hit deals 2 to 3.
            if (!hastx&&Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && infr(0.2))//攻击玩家
            {
                BlockWorld.onHit(2 + random());
                new lzxg(px + .25f, py + 1, 0xFFFF0000, 5);
                hasjump = false;
            }
            if (infr(0.08)) {
                for (int k = 0; k < ents.size(); k++) {
                    Entity ent = ents.get(k);
                    int t = ent.getType();
                    // Skips type 6 (its own type), -17 and 10 and up. Only entities within a
                    // 6-cell square are aimed at.
                    if (t == 6 || t == -17 || t >= 10) continue;
                    if (Math.abs(ent.x - x) > 6 || Math.abs(ent.y - y) > 6) continue;
                    float ex = ent.x;
                    float ey = ent.y;
                    float dist = (float) Math.sqrt((ex - x) * (ex - x) + (ey - y) * (ey - y));
                    if (infr(0.6))
                        new Ball(x + (ex - x) / dist, y + (ey - y) / dist, (ex - x) / dist / 4, (ey - y) / dist / 4);
                    // Each aimed target has an even chance to end the scan, so later list entries
                    // are rarely reached.
                    if (random() < 0.5) break;
                }
            }
            // Lifts the entity out of solid cells to the first 0.05 step where both sides are
            // clear, trying up to about 1.1. If it is already clear at f=0, it still moves down
            // 0.05.
            for (float f = 0; f < 1.1; f += .05f) {
                if (!ishit((int) (x + 0.4), (int) (y + f - 0.5)) &&
                        !ishit((int) (x - 0.4), (int) (y + f - 0.5))
                ) {
                    y += f - .05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.45), (int) (y + 0.25)) ||
                        ishit((int) (x + 0.45), (int) (y - 0.3)))) xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.45), (int) (y + 0.25)) ||
                        ishit((int) (x - 0.45), (int) (y - 0.3)))) xv = 0;
            }
            // A block above stops the rise with yv -0.05, or 0 when the entity is also standing.
            // Otherwise, block 20 at the centre sets yv to 0.2.
            if (ishit((int) (x - 0.4), (int) (y + 0.45)) ||
                    ishit((int) (x + 0.4), (int) (y + 0.45))
            ) {
                yv = -.05f;
                if (f1 || f2) yv = 0;
            } else if (getid((int) (x), (int) (y)) == 20) yv = 0.2f;
            // adddamage hits the four corner cells only when both velocities are exactly zero.
            if (xv == yv && xv == 0) {
                adddamage((int) (x - 0.45f), (int) (y - 0.45f), 1);
                adddamage((int) (x - 0.45f), (int) (y + 0.45f), 1);
                adddamage((int) (x + 0.45f), (int) (y - 0.45f), 1);
                adddamage((int) (x + 0.45f), (int) (y + 0.45f), 1);
            }
            y += inwater ? yv / 2 : yv;
            x += inwater ? xv / 2 : xv;
            // hp never stays negative after a tick.
            if (hp < 0) hp = 0;
        }
    }

    class StoneC extends Entity {
        StoneC(float x, float y) {
            this.x = x;
            this.y = y;
            hp = (10+10);
            ents.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int damage) {
            if (Math.abs(this.x - x) < 0.4 && Math.abs(this.y - y) < 0.4) {
                onHit(damage);
                if (hp < 0) {
                    hp = 0;
                } else {
                    if (this.x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        this.y += 0.2f;
                        xv = inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (this.x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        this.y += 0.2f;
                        xv = inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            } else return false;
        }

        @Override
        void die() {
            // The two drops roll independently: a quarter of deaths drop nothing, and a quarter
            // drop both.
            if (frandom() < 0.5) new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)258);
            if (frandom() < 0.5) new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)1);
            new lzxg(this.x, this.y, 0xFF666666, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect src = new Rect();
            // The sprite is inset 0.1 on each side, 0.8 cells wide, while the bar still spans the
            // full cell.
            src.set((int) ((y - py + 3.6) * w2), (int) ((x - px + 3.6) * w2),
                    (int) ((y - py + 4.4) * w2), (int) ((4.4 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                c.drawBitmap( sc, src, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return -10 - 4;
        }

        @Override
        int getmhp() {
            return (10+10);
        }

        @Override
        void update() {
            // Unlike FlyX, falling below 0 kills at once.
            if (y < 0) hp = 0;
            // Removed beyond 50 cells from the player, half the FlyX range.
            if (Math.abs(x - px) > 50) isremoved = true;
            boolean f1, f2, inwater;
            f1 = ishit((int) (x - 0.4), (int) (y - 0.4));
            f2 = ishit((int) (x + 0.4), (int) (y - 0.4));
            if (f1||f2)
                yv = xv = 0;
            else {
                // Gravity adds -0.05 per tick, down to -0.3.
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            int stand = getid((int) (x - 0.4), (int) (y - 0.4)),
                    stand2 = getid((int) (x + 0.4), (int) (y - 0.4));
            int left = getid((int) (x - 0.4), (int) (y + 0.4)),
                    right = getid((int) (x + 0.4), (int) (y + 0.4));
            inwater = isyt(stand) ||
                    isyt(stand2) ||
                    isyt(left) ||
                    isyt(right);
            //接触伤害方块
            if (stand == 19 || stand2 == 19
                    || left == 19 || right == 19
            ) hp--;
            if ( stand == 37 || stand2 == 37
                    || left == 37 || right == 37
            ) hp -= 0.4f;
            // With hastx set, the stop distance widens by 3 cells on each side, and the jump below
            // is disabled.
            if (x > px + 0.5 + random() + (hastx?3:0)) {
                if (ishit((int) (x - 0.45), (int) (y + 0.45)) || ishit((int) (x - 0.6), (int) (y - 0.45))
                ) yv = 0.3f;
                else x -= 0.1;
            } else if (x < px - random() - (hastx?3:0)) {
                if (ishit((int) (x + 0.45), (int) (y + 0.45)) || ishit((int) (x + 0.6), (int) (y - 0.45))
                ) yv = 0.3f;
                else x += 0.1;
            } else if (!hastx&& Math.abs(py + 1 - y) < 1&&!hasjump&&(f1 || f2)) {
                yv = 0.4f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }//跳跃
            // Damage only lands while hasjump is set, and the airborne branch clears it. Each hit
            // is random in 0..2.
            if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump)//攻击玩家
            {
                BlockWorld.onHit(random()*2);
                new lzxg(px + .25f, py + 1, 0xFFFF0000, 2);
            }
            for (float f = 0; f < 1.1; f += .05f) {
                if (!ishit((int) (x + 0.4), (int) (y + f - 0.4)) &&
                        !ishit((int) (x - 0.4), (int) (y + f - 0.4))
                ) {
                    y += f - .05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) ||
                        ishit((int) (x + 0.65), (int) (y - 0.4)))) xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) ||
                        ishit((int) (x - 0.65), (int) (y - 0.4)))) xv = 0;
            }
            if (ishit((int) (x - 0.45), (int) (y + 0.4)) ||
                    ishit((int) (x + 0.45), (int) (y + 0.4))
            ) {
                yv = -.05f;
                if (f1 || f2) yv = 0;
            }
            y += inwater?yv/2:yv;
            x += inwater?xv/2:xv;
            if(hp<0)hp=0;
        }
    }
}
