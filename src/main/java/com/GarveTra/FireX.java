/*
 * Hostile entity that adds itself to BlockWorld.ents when built, keeps a horizontal distance from
 * the player and shoots balls through mkball at the player or at some nearby entities. update does
 * all per-tick work in order: removal checks, gravity, weather and block damage, movement or
 * firing, contact damage, then collision and position integration. checkhit applies hits and
 * knockback, die spawns Exp and drops item 270, and draw paints the sprite, a health bar and the
 * bitmap for v. A v of 293 makes it fire more often and three balls per volley.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

class FireX extends Entity {
    /**
     * When true, draw mirrors the held-item bitmap; update sets it when this entity is more than
     * 0.25 past px.
     */
    boolean gl;
    /**
     * Id of the bitmap drawn in front of the sprite; values of 256 and up index BlockWorld.biv at
     * v - 256.
     */
    int v;
    @Override
    int getmhp() {
        return 30;
    }

    FireX(float x1,float y1){
        v=0;
        gl=false;
        x=x1;y=y1;hp=30;
        BlockWorld.ents.add(this);
        // When BlockWorld.infr(0.1) is true, v becomes 293, which switches on the faster
        // triple-shot attack in update.
        if(BlockWorld.infr(0.1))v=293;
    }
    @Override
    boolean checkhit(float x1, float y1, int t) {
        // Hits of type 1 are ignored; 1 is also the type this entity passes to mkball for its own
        // balls.
        if(t == 1)return false;
        if (Math.abs(x - x1) < 0.4 && Math.abs(y - y1) < 0.4) {
            onHit(t);
            if (hp < 0) hp = 0;
            else {
                // Knockback pushes x away from px: a FireX at x=5 with px=8 gets xv -0.1, or -0.3
                // if the carried slot holds 284.
                if (x < BlockWorld.px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += 0.2f;
                    xv = (BlockWorld.inv[BlockWorld.carry] == 284) ? (-0.3f) : (-0.1f);
                }
                if (x >= BlockWorld.px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += 0.2f;
                    xv = (BlockWorld.inv[BlockWorld.carry] == 284) ? (0.3f) : (0.1f);
                }
            }
            return true;
        }return false;
    }

    @Override
    void die() {
        new Exp(x,y,3);
        // The bound is redrawn on each pass, so the number of 270 drops varies and is not fixed at
        // the start.
        for(int i=0;i<BlockWorld.random()*3+1;i++){
            MainActivity.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,y+(float)BlockWorld.random()*0.8f-0.4f,(short) 270);
        }
    }
    @Override
    int getV() {
        return v;
    }
    @Override
    void setV(int v) {
        this.v=v;
    }

    @Override
    void draw(BlockCanvas canvas) {
        Rect rs=new Rect();
        Paint paint=canvas.paint;
        // World y maps to the screen's horizontal axis and world x to its vertical one, with the
        // player's tile offset by 3.5 tiles of size w2.
        rs.set((int) ((y-BlockWorld.py+3.5)*BlockWorld.w2), (int) ((x-BlockWorld.px+3.5)*BlockWorld.w2), (int) ((y-BlockWorld.py+4.5)*BlockWorld.w2), (int) ((4.5+x-BlockWorld.px)*BlockWorld.w2));
        if (Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8) {
            canvas.drawBitmap(BlockWorld.firex, rs, paint);
            canvas.drawRect((float) ((y-BlockWorld.py + 4.6) * BlockWorld.w2), (float) ((x-BlockWorld.px + 3.5) * BlockWorld.w2), (float) ((y-BlockWorld.py + 4.7) * BlockWorld.w2), (float) ((4.5 + x-BlockWorld.px) * BlockWorld.w2), BlockWorld.p_hp1);
            canvas.drawRect((float) ((y-BlockWorld.py + 4.6) * BlockWorld.w2), (float) ((x-BlockWorld.px + 3.5) * BlockWorld.w2), (float) ((y-BlockWorld.py + 4.7) * BlockWorld.w2), (float) ((3.5 + hp / 30 + x-BlockWorld.px) * BlockWorld.w2), BlockWorld.p_hp);
            if (gl) {
                // Flipping around the sprite centre mirrors only the item bitmap; the same scale
                // below undoes it so later drawing is unchanged.
                canvas.scale(1,-1,(float) ((y-BlockWorld.py + 4) * BlockWorld.w2), (float) ((x-BlockWorld.px + 4) * BlockWorld.w2));
            }
            rs.set((int)((y-BlockWorld.py+4.2)*BlockWorld.w2),(int)((x-BlockWorld.px+3.7)*BlockWorld.w2),(int)((y-BlockWorld.py+4.8)*BlockWorld.w2),(int)((4.3+x-BlockWorld.px)*BlockWorld.w2));
            if (v >= 256) {
                canvas.drawBitmap(BlockWorld.biv[v - 256], rs, paint);
            }

            if (gl) {
                canvas.scale(1,-1,(float) ((y-BlockWorld.py + 4) * BlockWorld.w2), (float) ((x-BlockWorld.px + 4) * BlockWorld.w2));
            }
        }
    }

    @Override
    void update() {
        if(BlockWorld.easy)isremoved=true;
        if (y < 0) hp -= 50;
        if (Math.abs(x-BlockWorld.px)>100)isremoved=true;
        // Beyond 30 tiles the entity is frozen with no physics or attacks, and beyond 100 it is
        // flagged for removal.
        if (Math.abs(x-BlockWorld.px)>30)return;
        boolean hitLeft=BlockWorld.ishit((int) (x-0.5),(int) (y-0.5)),hitRight=BlockWorld.ishit((int) (x+0.5),(int) (y-0.5));
        if(hitLeft||hitRight){
            yv=0;xv=0;
        }else{
            if(yv>-0.3)yv-=0.05;
            hasjump=false;}
        if(BlockWorld.wea!=0){
            // topmost solid block in this column; exposed to the weather above it
            int surface=127;for(int i=127;i>=0;i--){
                if(BlockWorld.ishit1((int)x,i)){
                    // surface is one above the highest solid block from 127 down; with no solid
                    // block it stays 127.
                    surface=i+1;break;
                }
            }if(y+0.4f>surface)hp-=(BlockWorld.wea==3)?0.1:0.5;
        }
        int b1=BlockWorld.getid((int) (x-0.5),(int) (y-0.5)),b2=BlockWorld.getid((int) (x+0.5),(int) (y-0.5));
        int b3=BlockWorld.getid((int) (x-0.5),(int) (y+0.5)),b4=BlockWorld.getid((int) (x+0.5),(int) (y+0.5));
        // The four corners at ±0.5 are tested, so a block id touching any corner counts once per
        // tick, whatever the number of corners.
        if(b1==19||b2==19||b3==19||b4==19)hp-=1;
        if(b1==20||b2==20||b3==20||b4==20){
            hp-=3;hasjump=true;yv=0.4f;
        }
        if(b1==22||b2==22||b3==22||b4==22){
            hp-=3;
        }
        if(b1==21||b2==21||b3==21||b4==21){
            if(hp<29.5)hp+=0.5;
        }
        if(b1==37||b2==37||b3==37||b4==37){
            hp-=0.4f;
        }if(b1==82||b2==82||b3==82||b4==82){
            if(hp<29.9)hp+=0.1f;
        }
        if(BlockWorld.infr(0.3)){
            gl=!(x <= BlockWorld.px + 0.25f);
        }
        // Example: with px=10 it walks left once x passes a random edge between 15.5 and 16.5, and
        // it jumps instead if a wall is in the way.
        if(x>BlockWorld.px+5.5+BlockWorld.random()){
            if(BlockWorld.ishit((int)(x-0.6),(int)(y+0.5))||BlockWorld.ishit((int)(x-0.6),(int)(y-0.4))){
                yv=0.3f;
            }else x-=0.05;
        }else if(x<BlockWorld.px-5-BlockWorld.random()){
            if(BlockWorld.ishit((int)(x+0.6),(int)(y+0.5))||BlockWorld.ishit((int)(x+0.6),(int)(y-0.4))){
                yv=0.3f;
            }else x+=0.05;
        }else {
            if(Math.abs(BlockWorld.py + 1 - y) < 1 && BlockWorld.random() < 0.3){
                if (!hasjump&&(hitLeft||hitRight))
                {yv = 0.4f;hasjump = true; xv = (x > BlockWorld.px + 0.25) ? (-0.15f) : (0.15f);}
            }else if(hp>=10&&BlockWorld.random()<((v==293)?0.1:0.03)){float xa,ya,l,xn,yn;
                // aim at the player, or at a nearby entity of type 4, 6 or a type 1 with hastx
                xn=BlockWorld.px+0.25f;yn=BlockWorld.py+1;
                for(int i=0;i<BlockWorld.ents.size();i++) {
                    Entity e = BlockWorld.ents.get(i);if(Math.abs(e.x-x)>6||Math.abs(e.y-y)>6)continue;
                    if(e.getType()==4||e.getType()==6||(e.getType()==1&&e.hastx)){
                        xn=e.x;yn=e.y;if(BlockWorld.random()<0.5)break;}}xa=xn-x;ya=yn-y;
                l=(float)Math.sqrt(xa*xa+ya*ya);
                // Spawns one unit along the aim line at a quarter unit per tick; for a target 3
                // ahead and 4 up, l=5 and the velocity is (0.15, 0.2).
                MainActivity.bw.mkball(1,x+xa/l,y+ya/l,xa/l/4,ya/l/4);
                if(v==293) {
                    // Jitter adds up across the extra shots and l is not recomputed, so their
                    // spawn offset and speed scale by the first aim's length.
                    xn += BlockWorld.rndf(-0.5f, 0.5f);yn += BlockWorld.rndf(-0.5f, 0.5f);xa=xn-x;ya=yn-y;
                    MainActivity.bw.mkball(1, x + xa / l, y + ya / l, xa / l / 4, ya / l / 4);
                }if(v==293) {
                    xn += BlockWorld.rndf(-0.5f, 0.5f);yn += BlockWorld.rndf(-0.5f, 0.5f);xa=xn-x;ya=yn-y;
                    MainActivity.bw.mkball(1, x + xa / l, y + ya / l, xa / l / 4, ya / l / 4);
                }
            }else if(hp<10&&BlockWorld.random()<0.2){float xa,ya,l;
                xa=(float)BlockWorld.random()-0.5f;ya=(float)BlockWorld.random()-0.5f;l=(float)Math.sqrt(xa*xa+ya*ya);
                MainActivity.bw.mkball(1,x+xa/l,y+ya/l,xa/l/4,ya/l/4);    }
        }

        // Deals contact damage only while hasjump is set, so the player is hurt only when the
        // entity leaps into them.
        if(Math.abs(BlockWorld.px+0.25-x)<0.75&&Math.abs(BlockWorld.py+1-y)<1.5&&hasjump){
            BlockWorld.onHit(4+BlockWorld.random()*2);BlockWorld.mklzxg(BlockWorld.px+0.25f,BlockWorld.py+1,0xffff0000,2);
        }
        // climb out of blocks: move up to the first free height
        for(float i=0;i<1.1;i+=0.05f){
            if(!BlockWorld.ishit((int)(x+0.5),(int)(y+i-0.5))&&!BlockWorld.ishit((int)(x-0.5),(int)(y+i-0.5))){
                // If the spot is already free at i=0, y drops by 0.05. That drop lets the entity
                // settle onto the ground, and if no height up to 1.05 is free, y stays the same.
                y+=i-0.05f;break;
            }
        }if(xv!=0){
            if(xv>0&&(BlockWorld.ishit((int)(x+0.65),(int)(y+0.5))||BlockWorld.ishit((int)(x+0.65),(int)(y-0.4))))xv=0;
            if(xv<0&&(BlockWorld.ishit((int)(x-0.65),(int)(y+0.5))||BlockWorld.ishit((int)(x-0.65),(int)(y-0.4))))xv=0;
        }
        // A block at head height turns upward speed into a slight fall, or zero when the entity is
        // standing on ground.
        if(BlockWorld.ishit((int)(x-0.5),(int)(y+0.5))||BlockWorld.ishit((int)(x+0.5),(int)(y+0.5))){yv=-0.05f;
            if(hitLeft||hitRight)yv=0;}y+=yv;x+=xv;
        if (hp<0)hp=0;
    }

    @Override
    int getType() {
        return 3;
    }
}
