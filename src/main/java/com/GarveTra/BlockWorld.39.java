package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {

    static Bitmap fl;
    static Paint p_hp;
    static Paint p_hp1;
    static Bitmap sl;
    static float w2;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static short[] inv;
    static int carry;
    static float hp;
    static ArrayList<Entity> ents;

    class LavaSlime extends Slime {

        LavaSlime(float x, float y) {
            super(x, y);
        }

        LavaSlime(float x, float y, int lev) {
            super(x, y, lev);
        }

        @Override
        void die() {
            // A LavaSlime splits the same way as a Slime, but its smallest size drops item 270.
            if (v == 2) new Item(x, y, (short)(270));
            else {
                LavaSlime s = new LavaSlime(x - 0.1f, y + 0.1f);
                s.xv = -0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();

                s = new LavaSlime(x + 0.1f, y + 0.1f);

                s.xv = 0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                if (frandom() < 0.01) {
                    new LavaSlime(px + (float)frandom() * 40 - 20, 126.5f, -2);
                }
            }
        }

        @Override
        int getType() {
            return -32;
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;

            ishit((int)(x - 0.5), (int)(y - 0.5));
            ishit((int)(x + 0.5), (int)(y - 0.5));
            // now and then shoot a fireball at the player or at a nearby target
            if (frandom() < 0.03) {
                // With no other target found, the fireball aims slightly offset from the player's
                // position.
                float targetX = px + 0.25f, targetY = py + 1;
                for(int i = 0; i < ents.size(); i++){

                    Entity ent = ents.get(i);

                    // Each match has a 50% chance of ending the scan. Otherwise a later match in
                    // ents replaces it as the target.
                    if (Math.abs(ent.x - x) <= 6 && !(Math.abs(ent.y - y) > 6) && (ent.getType() == 4 || ent.getType() == 6 || (ent.getType() == 1 && ent.hastx))){

                        targetX = ent.x;
                        targetY = ent.y;

                        if (random() < 0.5){
                            break;
                        }
                    }
                }

                // The fireball starts one tile from the slime toward the target and moves 0.25
                // tiles per update along that line.
                float len = (float) Math.sqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y));
                new FireBall(x + (targetX - x) / len, y + (targetY - y) / len, (targetX - x) / len / 4, (targetY - y) / len / 4);
            }

            int topLeft = getid((int)(x - 0.5), (int)(y - 0.5));
            int topRight = getid((int)(x + 0.5), (int)(y - 0.5));
            int bottomLeft = getid((int)(x - 0.5), (int)(y + 0.5));
            int bottomRight = getid((int)(x + 0.5), (int)(y + 0.5));

            // Unlike Slime, a LavaSlime takes no damage from block 21 but does take damage from
            // blocks 20 and 22.
            if (topLeft == 19 || topRight == 19 || bottomLeft == 19 || bottomRight == 19)
                hp--;

            if (topLeft == 20 || topRight == 20 || bottomLeft == 20 || bottomRight == 20)
                hp -= 0.4;

            if (topLeft == 22 || topRight == 22 || bottomLeft == 22 || bottomRight == 22)
                hp -= 0.4;

            if (topLeft == 37 || topRight == 37 || bottomLeft == 37 || bottomRight == 37)
                hp -= 0.4f;

            if (topLeft == 82 || topRight == 82 || bottomLeft == 82 || bottomRight == 82)
                hp -= 1.5f;

            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            movetoplayer(radius, radius);
            if (frandom() < 0.2) hitplayer(radius, radius, 0.3 + frandom() * 0.3);

            if (hp < 0) hp = 0;
        }

        @Override
        void draw(BlockCanvas g) {

            if (hp > 10 && v == 0) hp = 10;

            Rect r = new Rect();
            Rect r0 = new Rect();
            int width = fl.getWidth();
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            // second frame while touching a block above or for the big ones
            if (ishit((float)(x - radius), (float)(y - radius)) || ishit((float)(x + radius), (float)(y - radius)) || v < 0)
                r0.set(0, width, width, width * 2);
            else
                r0.set(0, 0, width, width);

            r.set((int)((y - py + 3.6) * w2), (int)((x - px + 3.6) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            if (v == -2) r.set((int)((y - py + 3.2) * w2), (int)((x - px + 3.2) * w2), (int)((y - py + 4.8) * w2), (int)((4.8 + x - px) * w2));
            else if (v == -1) r.set((int)((y - py + 3.4) * w2), (int)((x - px + 3.4) * w2), (int)((y - py + 4.6) * w2), (int)((4.6 + x - px) * w2));
            else if (v == 1) r.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            else if (v == 2) r.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                g.drawBitmap(fl, r0, r, new Paint());
                if (v != -2) {
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((4.5 + x - px) * w2), p_hp1);
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((3.5 + hp / getmhp() + x - px) * w2), p_hp);
                }
                else {
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (5 + x - px) * w2, p_hp1);
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (3 + hp / 24.0f + x - px) * w2, p_hp);
                }
            }
        }
    }

    class Slime extends Entity {

        int v = 0;

        Slime(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 12;
            // Each constructor adds the slime to ents, so a bare "new Slime(...)" is enough to put
            // it into the world.
            ents.add(this);
        }

        Slime(float x, float y, int lev) {
            this.x = x;
            this.y = y;
            hp = 12;

            // v must be set before getmhp() is called, because the max hp depends on v. The hp of
            // 12 above is only a placeholder.
            setV(lev);

            hp = getmhp();

            ents.add(this);
        }

        @Override
        int getType() {
            return -31;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp(){
            // Max hp halves with each size step: v -2 gives 48, -1 gives 24, 0 gives 12, 1 gives
            // 6, and any other v gives 3.
            return v == -2 ? 48 : v == -1 ? 24 : v == 0 ? 12 : v == 1 ? 6 : 3;
        }

        @Override
        void setV(int i) {
            v = i;
        }

        @Override
        boolean checkhit(float hitX, float hitY, int dmg) {

            boolean b0 = false;
            // The hit box is 0.4 tiles each way, whatever the slime's size.
            if (Math.abs(x - hitX) < 0.4 && Math.abs(y - hitY) < 0.4) {
                b0 = true;
                onHit(dmg);
                // Knockback is only applied while hp is still 0 or more.
                if (hp < 0) {
                    hp = 0;
                }
                else{
                    // knock back, harder with item 284 in hand
                    if (x < px) {
                        xv = (inv[carry] == (short)284) ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        xv = (inv[carry] == (short)284) ? 0.3f : 0.1f;
                    }
                }
            }

            return b0;
        }

        @Override
        void die() {
            // The smallest size (v 2) drops an item. Any other size splits into two slimes one
            // size smaller, each at full hp. A v -2 slime therefore ends as sixteen v 2 slimes.
            if (v == 2) new Item(x, y, (short)(545));
            else {
                Slime s = new Slime(x - 0.1f, y + 0.1f);
                s.xv = -0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                s = new Slime(x + 0.1f, y + 0.1f);

                s.xv = 0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                // There is a 1% chance per split of a new big slime appearing 20 tiles either side
                // of the player, at y 126.5.
                if (frandom() < 0.01) {
                    new Slime(px + (float)frandom() * 40 - 20, 126.5f, -2);
                }
            }
        }

        @Override
        void update() {
            // Falling below y 0 kills the slime. Drifting more than 100 tiles from the player only
            // flags it as removed.
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;

            ishit((int)(x - 0.5), (int)(y - 0.5));
            ishit((int)(x + 0.5), (int)(y - 0.5));

            int topLeft = getid((int)(x - 0.5), (int)(y - 0.5));
            int topRight = getid((int)(x + 0.5), (int)(y - 0.5));
            int bottomLeft = getid((int)(x - 0.5), (int)(y + 0.5));
            int bottomRight = getid((int)(x + 0.5), (int)(y + 0.5));

            // Each block id costs hp at most once per update, however many corners touch it.
            if (topLeft == 19 || topRight == 19 || bottomLeft == 19 || bottomRight == 19)
                hp--;
            if (topLeft == 21 || topRight == 21 || bottomLeft == 21 || bottomRight == 21)
                hp -= 5;

            if (topLeft == 37 || topRight == 37 || bottomLeft == 37 || bottomRight == 37)
                hp -= 0.4f;

            if (topLeft == 82 || topRight == 82 || bottomLeft == 82 || bottomRight == 82)
                hp -= 1.5f;

            // This radius table is repeated in draw() and must stay in step with it.
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            movetoplayer(radius, radius);
            // Each update has a 20% chance of a hit on the player, with damage between 0.3 and
            // 0.6.
            if (frandom() < 0.2) hitplayer(radius, radius, 0.3 + frandom() * 0.3);

            if (hp < 0) hp = 0;
        }

        @Override
        void draw(BlockCanvas g) {

            // A v 0 slime is shown with at most 10 hp, so a fresh one at 12 drops to 10 on its
            // first draw.
            if (hp > 10 && v == 0) hp = 10;

            Rect r = new Rect();
            Rect r0 = new Rect();
            int width = sl.getWidth();
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            // second frame while touching a block above or for the big ones
            if (ishit((float)(x - radius), (float)(y - radius)) || ishit((float)(x + radius), (float)(y - radius)) || v < 0)
                r0.set(0, width, width, width * 2);
            else
                r0.set(0, 0, width, width);

            // World y maps to screen x and world x maps to screen y, with w2 pixels per tile. A
            // slime at the player's position spans 3.6·w2 to 4.4·w2, a square 0.8 tiles wide.
            r.set((int)((y - py + 3.6) * w2), (int)((x - px + 3.6) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            if (v == -2) r.set((int)((y - py + 3.2) * w2), (int)((x - px + 3.2) * w2), (int)((y - py + 4.8) * w2), (int)((4.8 + x - px) * w2));
            else if (v == -1) r.set((int)((y - py + 3.4) * w2), (int)((x - px + 3.4) * w2), (int)((y - py + 4.6) * w2), (int)((4.6 + x - px) * w2));
            else if (v == 1) r.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            else if (v == 2) r.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));

            // Only slimes within 16 tiles of the player in x and 8 tiles in y are drawn.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                g.drawBitmap(sl, r0, r, new Paint());
                if (v != -2) {
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((4.5 + x - px) * w2), p_hp1);
                    // The fill ends at 3.5 + hp/maxhp. For example, 6 of 12 hp ends at 4.0, half
                    // of the 3.5–4.5 backing bar.
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((3.5 + hp / getmhp() + x - px) * w2), p_hp);
                }
                else {
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (5 + x - px) * w2, p_hp1);
                    // The big slime's bar is 2 tiles long and fills by hp/24, so a full 48 hp
                    // fills it completely.
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (3 + hp / 24.0f + x - px) * w2, p_hp);
                }
            }
        }
    }
}
