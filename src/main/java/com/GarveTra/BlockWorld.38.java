package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static Bitmap snm, gb;
    static float w2;
    static float px = 2048, py = 100, x = 0, y = 0, xv = 0, yv = 0;

    static short[] inv; // Player inventory array (hotbar items)
    static int carry; // Currently selected hotbar slot
    static float hp;
    static Paint p_hp, p_hp1; // Health bar paints

    static boolean hasjump;

    static ArrayList<Entity> ents;

    static Bitmap[] biv;

    private class SnowMan extends Entity {
        /**
         * Each SnowMan adds itself to ents and starts out tamed.
         */
        SnowMan(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
            hastx = true;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        int getType() {
            return -19;
        }

        @Override
        boolean checkhit(float hitX, float hitY, int damage0) {
            // Damage kind 10 never hurts a SnowMan.
            if (damage0 == 10) return false;
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                onHit(damage0);
                // A lethal hit clamps hp at 0 and skips knockback; a hit leaving exactly 0 still
                // knocks back.
                if (hp < 0) hp = 0;
                else {
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        // Knockback is stronger, 0.3 instead of 0.1, only for damage kind 0 while
                        // item 284 is held.
                        xv = damage0 == 0 && inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = damage0 == 0 && inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
        }

        @Override
        void draw(BlockCanvas canvas) {
            final Rect src = new Rect();
            // World y maps to the screen's horizontal axis and world x to the vertical one, each
            // offset by 3.5 tiles, so a sprite is a w2-sized square relative to the player.
            src.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(snm, src, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 10 + x - px) * w2), p_hp);
            }
        }

        @Override
        void update() {
            // Falling below y = 0 is fatal.
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;
            boolean hitLeft, hitRight;
            int id0, id1, id2, id3;
            hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5));
            hitRight = ishit((int) (x + 0.5), (int) (y - 0.5));
            if (hitLeft || hitRight) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            id0 = getid((int) (x - 0.5), (int) (y - 0.5));
            id1 = getid((int) (x + 0.5), (int) (y - 0.5));
            id2 = getid((int) (x - 0.5), (int) (y + 0.5));
            id3 = getid((int) (x + 0.5), (int) (y + 0.5));
            // movement is halved while any corner touches such a block
            boolean hit = isyt(id0) || isyt(id1) || isyt(id2) || isyt(id3);
            // Damage per tick is applied once per block id, however many corners touch it.
            if (id0 == 19 || id1 == 19 || id2 == 19 || id3 == 19) hp -= (float) 1;
            if (id0 == 21 || id1 == 21 || id2 == 21 || id3 == 21) hp -= (float) 5;
            if (id0 == 37 || id1 == 37 || id2 == 37 || id3 == 37) hp -= (float) 0.4;
            if (id0 == 82 || id1 == 82 || id2 == 82 || id3 == 82) hp -= (float) 2;
            // Holding 274, 270, 344 or 322 within 4 tiles sets hastx, and nothing here clears it
            // again.
            if ((inv[carry] == 274 || inv[carry] == 270 || inv[carry] == 344 || inv[carry] == 322) && !hastx && Math.abs(x - px) < 4)
                hastx = true;
            if (hastx) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    // Only the first matching entity in list order is pushed toward and hit, once
                    // per tick, with damage kind -1.
                    if (!test.hastx && test.getType() != 4 && test.getType() != 8 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (x > test.x) {
                            xv = -0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y + 0.2f, -1);
                        } else if (x < test.x) {
                            xv = 0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y + 0.2f, -1);
                        }
                        break;
                    }
                }
            }
            // The follow distance is 0.5 plus a random margin, widened by 3 when hastx, so tamed
            // ones trail further back. A blocked step becomes a jump.
            if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
                if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && !ishit((int) (x - 0.6), (int) (y - 0.4))) {
                    x -= 0.05;
                } else {
                    yv = 0.3f;
                }
            } else if (x < px - random() - (hastx ? 3 : 0)) {
                if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && !ishit((int) (x + 0.6), (int) (y - 0.4))) {
                    x += 0.05;
                } else {
                    yv = 0.3f;
                }
            } else if (!hastx && Math.abs(py + 1 - y) < 1 && !hasjump && (hitLeft || hitRight)) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }
            // Contact damage needs hasjump, so only a jumping, untamed SnowMan hurts the player.
            if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump && !hastx) {
                BlockWorld.onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xFFFF0000, 2);
            }
            // Lift the body in 0.05 steps, up to about 1.1, until both bottom corners are free.
            // When free at i = 0 it still sinks by 0.05; when embedded 0.3 deep it rises about
            // 0.25.
            for (float i = 0; !(i >= 1.1); i += 0.05f) {
                if (!ishit((int) (x + 0.5), (int) (y + i - 0.5)) && !ishit((int) (x - 0.5), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y + 0.5))) {
                yv = -0.05f;
                if (hitLeft || hitRight) yv = 0;
            }
            // Velocities are applied only after every collision check has zeroed or replaced them;
            // the halving from hit affects this tick only.
            y += hit ? yv / 2 : yv;
            x += hit ? xv / 2 : xv;
            if (hp < 0) hp = 0;
        }
    }

    class GreenBlock extends Entity {
        int v = 0;

        @Override
        int getType() {
            return 1;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int v) {
            this.v = v;
        }

        @Override
        int getmhp() {
            // Only v == 0 has max hp 10; the constructor's 30 is cut to 10 for it on the first
            // update or draw.
            return v == 0 ? 10 : 40;
        }

        GreenBlock(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 30;
            ents.add(this);
        }

        @Override
        boolean checkhit(float hitX, float hitY, int damage0) {
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                // v != 0 ignores damage kinds 1 and 3; kind -11 never hurts any variant.
                if ((damage0 == 1 || damage0 == 3) && v != 0) return false;
                if (damage0 == -11) return false;
                onHit(damage0);
                if (hp < 0) hp = 0;
                else {
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
            // Two independent 50% rolls, so zero, one or two items of 268 drop.
            if (frandom() < 0.5) new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 268);
            if (frandom() < 0.5) new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 268);
            new lzxg(x, y + 0.5f, 0xFF00FF00, 8);
            // Only an untamed v == 0 block within 6 tiles of the player can trigger gbs, at 0.1%.
            if (frandom() < 0.001 && v == 0 && !hastx && Math.abs(x - px) < 6) gbs(x, y);
            new Exp(x, y, 1);
        }

        @Override
        void draw(BlockCanvas canvas) {
            // Draw also clamps hp, so a v == 0 block never shows more than a full bar even before
            // update runs.
            if (hp > 10 && v == 0) hp = 10;
            final Rect src = new Rect();
            src.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(v == 2 ? biv[186] : v == 1 ? biv[185] : gb, src, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
                // Bar length is hp over the max hp for this variant; hp 5 at v == 0 fills half a
                // tile, hp 20 at v != 0 fills half a tile.
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / (v == 0 ? 10 : 40) + x - px) * w2), p_hp);
                if (hastx) {
                    src.set((int) ((y - py + 4) * w2), (int) ((x - px + 4.2) * w2), (int) ((y - py + 4.6) * w2), (int) ((4.8 + x - px) * w2));
                    canvas.drawBitmap(biv[43], src, new Paint());
                }
            }
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            if (v == 0 && hp > 10) hp = 10;
            if (Math.abs(x - px) > 100) isremoved = true;
            // Beyond 50 tiles the entity is frozen rather than simulated; beyond 100 it is removed
            // first.
            if (Math.abs(x - px) > 50) return;
            boolean hitLeft, hitRight;
            int id0, id1, id2, id3;
            hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5));
            hitRight = ishit((int) (x + 0.5), (int) (y - 0.5));
            if (hitLeft || hitRight) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            id0 = getid((int) (x - 0.5), (int) (y - 0.5));
            id1 = getid((int) (x + 0.5), (int) (y - 0.5));
            id2 = getid((int) (x - 0.5), (int) (y + 0.5));
            id3 = getid((int) (x + 0.5), (int) (y + 0.5));
            // movement is halved while any corner touches such a block
            boolean hit = isyt(id0) || isyt(id1) || isyt(id2) || isyt(id3);
            // v == 1 takes a tenth of the usual damage from 19, 21 and 82 and none from 37.
            if (id0 == 19 || id1 == 19 || id2 == 19 || id3 == 19) hp -= v == 1 ? 0.2 : 1;
            if (id0 == 21 || id1 == 21 || id2 == 21 || id3 == 21) hp -= v == 1 ? 0.5 : 5;
            if (id0 == 37 || id1 == 37 || id2 == 37 || id3 == 37) hp -= (float) (v == 1 ? 0 : 0.4);
            if (id0 == 82 || id1 == 82 || id2 == 82 || id3 == 82) hp -= v == 1 ? 0.2 : 1.5F;
            if ((inv[carry] == 274 || inv[carry] == 270 || inv[carry] == 344 || inv[carry] == 322) && !hastx && Math.abs(x - px) < 4)
                hastx = true;
            // Holding 344 or 322 only attracts; unless 274 or 270 is held, the flag is dropped at
            // 0.01% per tick.
            if (hastx && inv[carry] != 274 && inv[carry] != 270 && random() < 0.0001) hastx = false;
            // v == 1 never keeps hastx, even right after the check above sets it.
            if (v == 1 && hastx) hastx = false;
            if (hastx) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    // Other GreenBlocks (type 1) are never targeted; probing at y - 0.2 and y +
                    // 0.2 reaches a target standing in either of two rows.
                    if (!test.hastx && test.getType() != 1 && test.getType() != 4 && test.getType() != 8 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (x > test.x) {
                            xv = -0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y - 0.2f, -1);
                            test.checkhit(x, y + 0.2f, -1);
                        } else if (x < test.x) {
                            xv = 0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y - 0.2f, -1);
                            test.checkhit(x, y + 0.2f, -1);
                        }
                        break;
                    }
                }
            }
            // v == 1 fires at 3% per tick at the first nearby untamed entity. Half the shots are
            // lobbed at fixed 0.3 horizontal speed with 0.1 to 0.35 lift, half are aimed through
            // Tool.Shoot.
            if (v == 1 && frandom() < 0.03) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    if (!test.hastx && test.getType() != 1 && test.getType() != 2 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (frandom() < 0.5)
                            new StoneBall(x, y, x > test.x ? -0.3f : 0.3f, 0.1f + (float) frandom() / 4).v = 8;
                        else {
                            Vec dir = Tool.Shoot(test.x - x, test.y - y, 0.15f, (float) 0.03);
                            new StoneBall(x, y, dir.x, dir.y).v = 8;
                        }
                        break;
                    }
                }
            }
            if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
                if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && !ishit((int) (x - 0.6), (int) (y - 0.4))) {
                    x -= 0.1;
                } else {
                    yv = 0.3f;
                }
            } else if (x < px - random() - (hastx ? 3 : 0)) {
                if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && !ishit((int) (x + 0.6), (int) (y - 0.4))) {
                    x += 0.1;
                } else {
                    yv = 0.3f;
                }
            } else if (!hastx && Math.abs(py + 1 - y) < 1 && !hasjump && (hitLeft || hitRight)) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }
            // The else branch runs only for v == 2 within 2 tiles horizontally and 3 vertically of
            // the player, at 10% per tick; it removes this entity and calls fex instead of moving.
            // Every other case takes the normal update below.
            if (!(Math.abs(x - px - 0.25) < 2) || !(Math.abs(y - py - 1) < 3) || v != 2 || !(frandom() < 0.1)) {
                // Same two shot kinds, aimed at the player within 4 tiles, at 5% per tick.
                if (Math.abs(x - px - 0.25) < 4 && v == 1 && frandom() < 0.05) {
                    if (frandom() < 0.5)
                        new StoneBall(x, y, x > px ? -0.3f : 0.3f, 0.1f + (float) frandom() / 4).v = 8;
                    else {
                        Vec dir = Tool.Shoot(px + 0.25f - x, py + 1 - y, 0.15f, (float) 0.03);
                        new StoneBall(x, y, dir.x, dir.y).v = 8;
                    }
                }
                if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump) {
                    // v == 1 always deals 3; other variants deal 1 to 3.
                    BlockWorld.onHit(v == 1 ? 3 : 1 + random() * 2);
                    new lzxg(px + 0.25f, py + 1, 0xFFFF0000, 5);
                }
                // Same unstick step as SnowMan: find the smallest lift that frees both bottom
                // corners.
                for (float i = 0; !(i >= 1.1); i += 0.05f) {
                    if (!ishit((int) (x + 0.5), (int) (y + i - 0.5)) && !ishit((int) (x - 0.5), (int) (y + i - 0.5))) {
                        y += i - 0.05f;
                        break;
                    }
                }
                if (xv != 0) {
                    if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                        xv = 0;
                    if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                        xv = 0;
                }
                if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y + 0.5))) {
                    yv = -0.05f;
                    if (hitLeft || hitRight) yv = 0;
                }
                // Block 20 at the centre cell overrides gravity and pushes upward.
                if (getid((int) x, (int) y) == 20) yv = 0.2f;
                y += hit ? yv / 2 : yv;
                x += hit ? xv / 2 : xv;
                if (hp < 0) hp = 0;
            } else {
                isremoved = true;
                fex(x, y);
            }
        }
    }

}
