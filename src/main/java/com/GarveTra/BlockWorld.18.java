package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {

    static float px = 2048;

    static float py = 100;

    static float x = 0;

    static float y = 0;

    static float xv = 0;

    static float yv = 0;

    static int wea = 0;

    static Bitmap[] biv;

    static short[] inv;

    static int carry;

    static float hp;

    static float xp;

    static ArrayList<Entity> ents;

    static ArrayList<Entity> balls;

    static ArrayList<Pos> ps;

    static float w2;

    static boolean hasjump;

    static boolean easy;

    static Bitmap firex, exp;

    static Paint p_hp, p_hp1;

    abstract class Entity{

        static final byte type = 0;

        float hp;
        float x;
        float y;
        float xv;
        float yv;

        boolean hasjump = false;

        boolean isremoved = false;

        boolean hastx = false;

        public Entity(){}

        int getLight(){
            return 0;
        }

        int getV(){return 0;}

        void setV(int a){

        }

        abstract int getType();

        abstract void update();

        abstract int getmhp();

        abstract void draw(BlockCanvas canvas);

        abstract boolean checkhit(float hitX, float hitY, int tool);

        abstract void die();

        void onHit(int tool){
            // Every hit costs 1 hp; tool -1 adds a random amount, and tool 0 adds damage chosen by
            // the item in inv[carry].
            short st = inv[carry];
            hp -= 1;
            if(tool == -1) hp -= random();
            if(tool == 0){
                // Item 288 on a type 4 entity sets hp to 50 instead of dealing damage.
                if(st == 288 && getType() == 4){
                    hp = 50;
                }else if(st == 316){
                    hp -= 5 + frandom() * 4;
                }else if(st == 259){
                    hp -= 1;
                }else if(st == 263){
                    hp -= 2;
                }else if(st == 264){
                    hp -= 3;
                }else if(st == 265){
                    hp -= 1;
                }else if(st == 266){
                    hp -= 4;
                } else if(st == 426){
                    hp -= 7;
                } else if(st == 412){
                    hp -= 3;
                } else if(st == 413){
                    hp -= 9;
                } else if(st == 353){
                    hp -= 1 + (float) frandom() * 15;
                    new lzxg(x, y, 0xffff00ff, 5);
                } else if(st == 389){

                    hp -= 4;

                    new lzxg(x, y, 0xffffcc00, 8);

                    // Block 82 is placed only where the cell is air, so no existing block is
                    // overwritten.
                    if(isair((int) x, (int) y)){
                        setid((int) x, (int) y, (byte) 82, (byte) 0);
                    }

                } else if(st == 291){
                    hp -= 5 + (float) frandom() * 5;
                } else if(st == 294){
                    hp -= 2 + (float) frandom() * 2;
                } else if(st == 296){
                    hp -= 4 + (float) frandom() * 4;
                } else if(st == 323){
                    hp -= 6 + (float) frandom() * 6;
                } else if(st == 344){
                    hp -= 8 + (float) frandom() * 6;
                } else if(st == 274){
                    // These branches deal damage only when hxp passes for the given amount, and
                    // only then call uxp.
                    if(hxp(2)){
                        hp -= 9;
                        uxp(2);
                        new lzxg(x, y, 0xff00ffff, 5);
                    }
                } else if(st == 322){
                    if(hxp(5)){
                        hp -= 19;
                        uxp(5);
                        new lzxg(x, y, 0xff0000ff, 5);
                    }
                } else if(st == 388){
                    if(hxp(8)){
                        hp -= 17;
                        uxp(8);
                        new lzxg(x, y, 0xff0000ff, 5);
                    }
                } else if(st == 388){
                    if(hxp(5)){
                        hp -= 24;
                        uxp(5);
                        new lzxg(x, y, 0xff00eeff, 5);
                    }
                } else if(st == 278){

                    hp -= 2.34;

                } else if(st == 270){
                    hp -= 9;
                    // This branch also removes one item 270 from the inventory on each hit.
                    lostinv((short)270);
                } else if(st == 371){
                    hp -= 4;
                    // Pushes the entity away from the player, 0.6 sideways and 0.3 up.
                    if(x > px){
                        xv = 0.6f;
                    } else xv = -0.6f;
                    yv = 0.3f;
                }
            }
        }

    }

    class Pos{
        int x;
        int y;

        Pos(int x, int y){
            this.x = x;
            this.y = y;
            // Constructing a Pos adds it to ps, so callers must not add it again.
            ps.add(this);
        }
    }

    class FallingBlock{

        public FallingBlock(){}

    }

    class Cow extends Sheep{

        int v = 0;

        Cow(float x, float y){
            super(x, y);
            hp = 20;
        }

        @Override
        boolean checkhit(float hitX, float hitY, int tool) {
            if(Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5){
                // Using item 286 uses it up and drops item 472 at the player, with no damage or
                // knockback.
                if(tool == 0 && inv[carry] == 286){
                    lostinv((short) 286);
                    new Item(px + 0.25f, py + 1, (short) 472);
                }else{
                    onHit(tool);
                    // A killing hit clamps hp at 0 and skips the hop and knockback.
                    if(hp < 0){
                        hp = 0;
                    }else{
                        // Hops only when there is a block just below.
                        if(ishit(x, y - 0.5f)){
                            hasjump = true;
                            yv = 0.3f;
                            y += 0.2f;
                        }

                        if(x < px && tool == 0){
                            // Knockback points away from the player, and item 284 makes it three
                            // times as strong. v records the side the cow was pushed to.
                            xv = inv[carry] == 284 ? -0.3f : -0.1f;
                            v = 1;
                        }
                        else if(x >= px && tool == 0){
                            xv = inv[carry] == 284 ? 0.3f : 0.1f;
                            v = 0;
                        }

                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        void die() {
            // Five 50% rolls plus one sure drop give 1 to 6 items 475, each within 0.4 of the
            // body.
            for(int i = 0; i < 5; i++){
                if(frandom() < 0.5){
                    new Item(x + (float) random() * 0.8f - 0.4f,
                            y + (float) random() * 0.8f - 0.4f,
                            (short) 475);
                }
            }
            new Item(x + (float) random() * 0.8f - 0.4f,
                    y + (float) random() * 0.8f - 0.4f,
                    (short) 475);
            new lzxg(x, y + 0.5f, 0xffff0000, 12);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect r = new Rect();
            // The axes are swapped: world y maps to screen x and world x to screen y, with the
            // player's tile at 3.5 to 4.5 cells. For an entity at (px + 1, py) the top edge is 4.5
            // * w2 and the left edge is 3.5 * w2.
            r.set((int) ((y - py + 3.5) * w2),
                    (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2),
                    (int) ((4.5 + x - px) * w2));
            // Drawn only within 16 tiles horizontally and 8 vertically of the player.
            if(Math.abs(x - px) < 16  && Math.abs(y - py) < 8) {
                canvas.drawBitmap(biv[218], r, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2),
                        (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2),
                        (float) ((4.5 + x - px) * w2),
                        p_hp1);
                // The bar length is hp / 20 of a cell, so hp 10 fills half of it.
                canvas.drawRect((float) ((y - py + 4.6) * w2),
                        (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2),
                        (float) ((3.5 + hp / 20 + x - px) * w2),
                        p_hp);
            }
        }

        @Override
        int getType() {
            return -26;
        }

        @Override
        int getV(){
            return v;
        }

        @Override
        int getmhp() {
            return 20;
        }

        @Override
        void setV(int a){
            v = a;
        }

    }

    class EXP extends Entity{

        int v = 1;

        EXP(float x, float y){
            this.x = x;
            this.y = y;
            hp = 100;
            // Constructing an EXP adds it to balls.
            balls.add(this);
        }

        EXP(float x, float y, int val){
            this.x = x;
            this.y = y;
            v = val;
            hp = 1000;
            balls.add(this);
        }

        @Override
        boolean checkhit(float hitX, float hitY, int tool) {
            return false;
        }

        @Override
        void die() {

        }

        /**
         * This overload always throws; only draw(Canvas) renders an EXP.
         */
        protected void draw(BlockCanvas canvas){
            throw new AbstractMethodError();
        }

        void draw(Canvas canvas) {
            Rect src = new Rect();
            Rect dest = new Rect();
            src.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
            dest.set((int) ((y - py + 3.9) * w2),
                    (int) ((x - px + 3.9) * w2),
                    (int) ((y - py + 4.1) * w2),
                    (int) ((4.1 + x - px) * w2));
            if(Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint p = new Paint();
                p.setAlpha(127);
                canvas.drawBitmap(exp, src, dest, p);
            }
        }

        @Override
        int getType() {
            return 19;
        }

        @Override
        int getV(){
            return v;
        }

        @Override
        void setV(int a){
            v = a;
        }

        @Override
        int getmhp() {
            return 100;
        }


        @Override
        void update() {
            // hp works as a lifetime: 100 or 1000 ticks, set to 0 at once below y = 0.
            hp--;
            if(y < 0){
                hp = 0;
            }

            // The added 0.01 keeps dist above zero when the orb sits exactly on the player point.
            float dist = ((float) Math.sqrt((px + 0.25f - x) *
                    (px + 0.25f - x) +
                    (py + 1 - y) *
                            (py + 1 - y) +
                    0.01f));

            // Each tick mixes the old speed with a third of the unit direction, then divides by 4.
            // The steady value solves v = (v + d/3) / 4, which gives v = d/9, about 0.11 tile per
            // tick toward the player.
            xv = (xv + (px + 0.25f - x) /
                    dist / 3) / 4;
            yv = (yv + (py + 1 - y) /
                    dist / 3) / 4;

            // A speed above about 0.316 (squared above 0.1) is damped by 10% per tick.
            if(xv * xv + yv * yv > 0.1){
                xv *= 0.9;
                yv *= 0.9;
            }

            // Pickup box around the player point (px + 0.25, py + 1). xp and player hp each gain 8
            // and are capped at 40.
            if(Math.abs(px + 0.25 - x) < 0.35 &&
                    Math.abs(py + 1 - y) < 1.1){
                isremoved = true;
                xp += 8;
                BlockWorld.hp += 8;
                if(xp > 40){
                    xp = 40;
                }
                if(BlockWorld.hp > 40){
                    BlockWorld.hp = 40;
                }
            }

            x += xv;
            y += yv;
            if(hp < 0) hp = 0;
        }
    }

    class FireX extends Entity{

        FireX(float x, float y){
            this.x = x;
            this.y = y;
            hp = 30;
            // Constructing a FireX adds it to ents.
            ents.add(this);
        }

        @Override
        boolean checkhit(float hitX, float hitY, int tool) {
            // Tool 1 never hits this entity.
            if(tool == 1)return false;
            if(Math.abs(x - hitX) < 0.4 && Math.abs(y - hitY) < 0.4){
                onHit(tool);
                if(hp < 0){
                    hp = 0;
                }else{
                    if(x < px){
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if(x >= px){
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
            new Exp(x, y, 3);
            // random() is drawn again on every pass, and pass 0 always runs because the bound is
            // at least 1. The drop count is 1 to 4.
            for(int i2 = 0; !(i2 >= random() * 3 + 1); i2++){
                new Item(x + (float) random() * 0.8f - 0.4f,
                        y + (float) random() * 0.8f - 0.4f,
                        (short) 270);
            }
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.5) * w2),
                    (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2),
                    (int) ((4.5 + x - px) * w2));
            if(Math.abs(x - px) < 16  && Math.abs(y - py) < 8) {
                canvas.drawBitmap(firex, r, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2),
                        (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2),
                        (float) ((4.5 + x - px) * w2),
                        p_hp1);
                canvas.drawRect((float) ((y - py + 4.6) * w2),
                        (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2),
                        (float) ((3.5 + hp / 30 + x - px) * w2),
                        p_hp);
            }
        }

        @Override
        int getType() {
            return 3;
        }

        @Override
        int getmhp() {
            return 30;
        }

        @Override
        void update() {
            // In easy mode the entity is flagged for removal on every tick.
            if(easy) isremoved = true;
            if(y < 0){
                hp -= 50;
            }
            if(Math.abs(x - px) > 100){
                isremoved = true;
            }
            // Between 30 and 100 tiles away the entity stays frozen, with no physics and no AI.
            if(Math.abs(x - px) > 30){
                return;
            }
            // Ground probes sit under the two lower corners; later steps reuse them.
            boolean cb = ishit((int) (x - 0.5), (int) (y - 0.5));
            boolean cc = ishit((int) (x + 0.5), (int) (y - 0.5));
            if(cb || cc){
                yv = 0;
                xv = 0;
            }else{
                // Gravity adds 0.05 per tick until the fall speed reaches about 0.3.
                if(yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            if(wea != 0){
                // first row above the highest solid block in this column
                int sky = 127;
                for(int row = 127; row >= 0; row--){
                    if(ishit1((int) x, row)){
                        sky = row + 1;
                        break;
                    }
                }
                // Weather damage applies only above the highest solid block in this column: 0.1
                // per tick when wea is 3, otherwise 0.5.
                if(y + 0.4f > sky){
                    hp -= wea == 3 ? 0.1 : 0.5;
                }
            }
            // Block ids at the four corners; each effect below fires if any corner matches.
            byte id0 = (byte) getid((int) (x - 0.5), (int) (y - 0.5)),
                    id1 = (byte) getid((int) (x + 0.5), (int) (y - 0.5)),
                    id2 = (byte) getid((int) (x - 0.5), (int) (y + 0.5)),
                    id3 = (byte) getid((int) (x + 0.5), (int) (y + 0.5));
            if(id0 == 19 || id1 == 19 || id2 == 19 || id3 == 19){
                hp -= 1;
            }
            if(id0 == 20 || id1 == 20 || id2 == 20 || id3 == 20){
                hp -= 3;
                hasjump = true;
                yv = 0.4f;
            }
            if(id0 == 22 || id1 == 22 || id2 == 22 || id3 == 22){
                hp -= 3;
            }
            // Healing is capped so that hp never rises above 30, the value of getmhp; 29.5 + 0.5 =
            // 30.
            if((id0 == 21 || id1 == 21 || id2 == 21 || id3 == 21) && hp < 29.50){
                hp += 0.5;
            }
            if(id0 == 37 || id1 == 37 || id2 == 37 || id3 == 37){
                hp -= 0.4f;
            }
            // Same cap with a smaller step: 29.9 + 0.1 = 30.
            if((id0 == 82 || id1 == 82 || id2 == 82 || id3 == 82) && hp < 29.9){
                hp += 0.1f;
            }
            // The chase threshold changes each tick, 5.5 to 6.5 tiles on the right and 5 to 6 on
            // the left. The entity walks 0.05 if both probe heights are clear, and otherwise
            // jumps.
            if(x > px + 5.5 + random()){
                if(!ishit((int) (x - 0.6),
                        (int) (y + 0.5)) &&
                        !ishit((int) (x - 0.6),
                                (int) (y - 0.4))){
                    x -= 0.05;
                }else {
                    yv = 0.3f;
                }
            } else if(x < px - 5 - random()){
                if(!ishit((int) (x + 0.6),
                        (int) (y + 0.5)) &&
                        !ishit((int) (x + 0.6),
                                (int) (y - 0.4))){
                    x += 0.05;
                }else {
                    yv = 0.3f;
                }
            } else if(Math.abs(py + 1 - y) < 1 && random() < 0.3){
                if(!hasjump && (cb || cc)){
                    yv = 0.4f;
                    hasjump = true;
                    xv = x > px + 0.25 ? -0.15f : 0.15f;
                }
            } else if(hp < 10 && random() < 0.2){
                float dx = (float) random() - 0.5f,
                        dy = (float) random() - 0.5f;
                float len = ((float) Math.sqrt((dx) *
                        (dx) +
                        (dy) *
                                (dy)
                        ));

                // The fireball starts one tile out along the unit direction and moves at 1/4 tile
                // per tick.
                new FireBall(x + dx / len,
                        y + dy / len,
                        dx / len / 4,
                        dy / len / 4);
            } else if(hp >= 10 && random() < 0.03){
                float tx = px + 0.25f,
                        ty = py + 1;

                // Aims at the player by default. A type 4 or 6 entity, or a type 1 entity with
                // hastx, within 6 tiles replaces the target. After each match the scan stops with
                // 50% chance, so a later match can win.
                for(int i = 0; i < ents.size(); i++){
                    Entity entity = ents.get(i);
                    if(Math.abs(entity.x - x) > 6){
                        continue;
                    }
                    if(Math.abs(entity.y - y) > 6){
                        continue;
                    }
                    if(entity.getType() == 4 || entity.getType() == 6 || (entity.getType() == 1 && entity.hastx)){
                        tx = entity.x;
                        ty = entity.y;
                        if(random() < 0.5) break;
                    }
                }

                float dx = tx - x,
                        dy = ty - y;
                float len = ((float) (Math.sqrt((dx) *
                        (dx) +
                        (dy) *
                                (dy)
                )));

                new FireBall(x + dx / len,
                        y + dy / len,
                        dx / len / 4,
                        dy / len / 4);
            }
            // Contact with the player deals 4 to 6 damage, only while hasjump is set.
            if(Math.abs(px + 0.25 - x) < 0.75 &&
                    Math.abs(py + 1 - y) < 1.5 &&
                    hasjump){
                BlockWorld.onHit(4 + random() * 2);
                new lzxg(px + 0.25f,
                        py + 1,
                        0xffff0000, 2);
            }

            // Looks in steps of 0.05, up to about 1.1, for the first lift that frees both lower
            // corners. If they are already free at step 0, y drops by 0.05.
            for(float step = 0; !(step >= 1.1); step+=0.05f){
                if(!ishit((int) (x + 0.5), (int) (y + step - 0.5)) &&
                        !ishit((int) (x - 0.5), (int) (y + step - 0.5))){
                    y += step - 0.05f;
                    break;
                }
            }
            if(xv != 0){
                // Side walls are tested 0.65 ahead at foot and head height, and horizontal speed
                // stops there.
                if(xv > 0 && ((ishit((int) (x + 0.65), (int) (y + 0.5))) || (ishit((int) (x + 0.65), (int) (y - 0.4))))){
                    xv = 0;
                }
                if(xv < 0 && ((ishit((int) (x - 0.65), (int) (y + 0.5))) || (ishit((int) (x - 0.65), (int) (y - 0.4))))){
                    xv = 0;
                }
            }
            if(ishit((int) (x - 0.5), (int) (y + 0.5))||
                    ishit((int) (x - 0.5), (int) (y + 0.5))){
                yv = -0.05f;
                if(cb || cc){
                    yv = 0;
                }
            }
            // Position changes only after all collision checks have set the velocities.
            y += yv;
            x += xv;
            if(hp < 0) hp = 0;
        }
    }
}
