/*
 * A pig entity that adds itself to BlockWorld.ents when built. update ages it, spawns piglets, and
 * moves it either by a charge at the player (when ki is set) or by movetoplayer. checkhit applies
 * damage and knockback and ends a charge. die drops items, and draw paints the sprite and a health
 * bar. Screen positions take world y as the horizontal axis and x as the vertical one, offset from
 * the player and scaled by w2 per block.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class Pig extends Entity{
    /**
     * Age starts at 10; update removes the pig once age leaves 0..20, an age of 8 or less draws it
     * small, and 9 or more lets it charge.
     */
    int age = 10;
    Pig(float x0,float y0){
        x = x0;
        y = y0;
        hp = 20;
        age = 10;
        // Registering here is what makes a new Pig, such as a piglet made in update, part of the
        // world.
        BlockWorld.ents.add(this);
    }
    int getV(){
        return age;
    }
    void setV(int v){
        age = v;
    }
    /**
     * go picks which bitmap draw uses and is set from the player's side; ki marks an active
     * charge.
     */
    boolean go = false;
    boolean ki = false;
    boolean checkhit(float x1, float y1, int s) {
        boolean hit = false;
        // The hit box reaches 0.5 from the pig on each axis; a hit also ends any charge by
        // clearing ki.
        if(Math.abs(x-x1)<0.5&&Math.abs(y-y1)<0.5){
            onHit(s);
            ki = false;
            if(hp<0)hp=0;
            else{
                // knock the pig away from the player, harder when carrying item 284
                if(x<BlockWorld.px){
                    hasjump=true;
                    yv = 0.3f;
                    y += 0.2;
                    xv = (BlockWorld.inv[BlockWorld.carry]==284)?-0.4f:-0.15f;
                }
                if(x>=BlockWorld.px){
                    hasjump=true;
                    yv = 0.3f;
                    y += 0.2;
                    xv = (BlockWorld.inv[BlockWorld.carry]==284)?0.4f:0.15f;
                }
            }
            hit = true;
        }
        return hit;
    }
    void die(){
        // One 572 drops when frandom() is below 0.5, then one more 572 and one 574 always drop,
        // each scattered up to 0.4 blocks on both axes.
        if(BlockWorld.frandom()<0.5)BlockWorld.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,y+(float)BlockWorld.random()*0.8f-0.4f,(short) 572);
        BlockWorld.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,y+(float)BlockWorld.random()*0.8f-0.4f,(short) 572);
        BlockWorld.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,y+(float)BlockWorld.random()*0.8f-0.4f,(short) 574);
        BlockWorld.mklzxg(x,y+0.5f,0xffff0000,8);
    }
    int getType() {
        // update's charge loop skips entities of this type, so a charging pig never hurts other
        // pigs.
        return -38;
    }
    void draw(BlockCanvas canvas) {
        Rect r=new Rect();
        // young pigs are drawn smaller
        if(age<=8){
            r.set((int)((y-BlockWorld.py+3.5)*BlockWorld.w2),(int)((x-BlockWorld.px+3.65)*BlockWorld.w2),(int)((y-BlockWorld.py+4.2)*BlockWorld.w2),(int)((4.35+x-BlockWorld.px)*BlockWorld.w2));
        }
        else r.set((int)((y-BlockWorld.py+3.5)*BlockWorld.w2),(int)((x-BlockWorld.px+3.5)*BlockWorld.w2),(int)((y-BlockWorld.py+4.5)*BlockWorld.w2),(int)((x-BlockWorld.px+4.5)*BlockWorld.w2));
        // The rectangle is built before this range test, but nothing is drawn beyond 16 blocks on
        // x or 8 on y from the player.
        if(!(Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8))return;
        Paint p = new Paint();
        if(go)canvas.drawBitmap(BlockWorld.pig,r,p);
        else canvas.drawBitmap(BlockWorld.biv[315],r,p);
        canvas.drawRect((float)((y-BlockWorld.py+3.5+1.1)*BlockWorld.w2),(float)((x-BlockWorld.px+3.5)*BlockWorld.w2),(float)((y-BlockWorld.py+3.5+1.2)*BlockWorld.w2),(float)((x-BlockWorld.px+3.5+1)*BlockWorld.w2),BlockWorld.p_hp1);
        // The fill spans hp relative to getmhp() over the one-block width of the grey bar drawn
        // just before it.
        canvas.drawRect((float)((y-BlockWorld.py+3.5+1.1)*BlockWorld.w2),(float)((x-BlockWorld.px+3.5)*BlockWorld.w2),(float)((y-BlockWorld.py+3.5+1.2)*BlockWorld.w2),(float)((x-BlockWorld.px+3.5+hp/getmhp())*BlockWorld.w2),BlockWorld.p_hp);
    }

    @Override
    int getmhp() {
        return 20;
    }

    void update(){
        if(y<0)isremoved=true;
        // A pig more than 40 blocks from the player along x is removed, as is one whose age leaves
        // 0..20.
        if(!(Math.abs(x-BlockWorld.px)<=40)||age>20||age<0)isremoved=true;
        if(BlockWorld.frandom()<0.0015){
            age++;
            // a grown pig spawns a piglet at ages 13 and 17
            if(!BlockWorld.ishit(x,y)&&!BlockWorld.ishit(x,y+0.5f)&&(age==13||age==17)){
                Pig p = new Pig(x,y);
                p.age = 1;
                p.yv = BlockWorld.rndf(0.2f,0.3f); p.xv = BlockWorld.rndf(-0.2f,0.2f);
            }
        }
        chob(0.3f,0.3f);
        if(BlockWorld.getid((int)x,(int)y)==20)yv=0.2f;
        // adult pigs sometimes charge at a nearby player
        if(age>=9&&!ki&&BlockWorld.infr(0.05)&&Math.abs(BlockWorld.px+0.25f-x)<=3&&Math.abs(BlockWorld.py+1-y)<=1.4){
            ki = true;
            if(BlockWorld.px+0.25f>x){
                yv = BlockWorld.rndf(0.2f,0.3f);
                xv = 0.3f;
            }
            else if(BlockWorld.px+0.25<x){
                yv = BlockWorld.rndf(0.2f,0.3f);
                xv = -0.3f;
            }
        }
        if(ki){
            x+=xv;y+=yv;
            hitplayer(0.3f,0.3f,BlockWorld.rndf(1,2));
            for(Entity entity:BlockWorld.ents){
                // Matching coordinates are how the pig skips itself, so any entity at exactly the
                // same spot is skipped too.
                if(entity.x==x&&entity.y==y)continue;
                if(entity.getType()==-38)continue;
                if(Math.abs(entity.x-x)<0.6f&&Math.abs(entity.y-y)<0.6f){
                    entity.hp -= BlockWorld.rndf(1,2);
                    entity.xv = entity.xv*0.7f+xv*0.3f;
                    entity.yv = entity.yv*0.7f+yv*0.3f;
                }
            }
            // A solid cell 0.6 ahead, at either of two heights, ends the charge with a bounce and
            // damages that wall. Otherwise the pig moves an extra 0.05.
            if(xv<0){if(BlockWorld.ishit((int)(x-0.6f),(int)(y+0.5))||BlockWorld.ishit((int)(x-0.6f),(int)(y-0.4))){
                yv = 0.3f;
                ki = false;
                BlockWorld.adddamage((int)(x-0.6f),(int)(y+BlockWorld.rndf(-0.5f,0.5f)),3);
            }
            else x-=0.05;}
            else if(xv>0){if(BlockWorld.ishit((int)(x+0.6f),(int)(y+0.5))||BlockWorld.ishit((int)(x+0.6f),(int)(y-0.4))){
                yv = 0.3f;
                ki = false;
                BlockWorld.adddamage((int)(x+0.6f),(int)(y+BlockWorld.rndf(-0.5f,0.5f)),3);
            }
            else x+=0.05;}
            // ll and rr test the ground under both corners; landing stops all motion and may end
            // the charge, and otherwise gravity adds -0.05 per step down to -0.3.
            boolean ll=BlockWorld.ishit((int)(x-0.5f),(int)(y-0.5f)); boolean rr=BlockWorld.ishit((int)(x+0.5f),(int)(y-0.5f));
            if(ll||rr){
                yv = 0; xv = 0;
                if(BlockWorld.infr(0.3))ki = false;
            }
            else{if (yv>-0.3) yv-=0.05; hasjump = false;}
            // lift the pig to the first free height so it does not sink into blocks
            for(float i=0;i<1.1;i+=0.05f){
                if(!BlockWorld.ishit((int)(x+0.5f),(int)(y+i-0.5f))&&!BlockWorld.ishit((int)(x-0.5f),(int)(y+i-0.5f))){
                    y+=i-0.05f;
                    break;
                }
            }
            if(BlockWorld.getid((int)x,(int)y)==20)yv=0.2f;
            // A solid cell above either corner turns upward motion into a small fall, or into none
            // when standing.
            if(BlockWorld.ishit((int)(x-0.5f),(int)(y+0.5f))||BlockWorld.ishit((int)(x+0.5f),(int)(y+0.5f))){
                yv = -0.05f;
                if(ll||rr)yv = 0;
            }
        }
        else movetoplayer(0.4f,0.4f);
        checkair();
        // The gap between -0.3 and +0.8 keeps the facing steady while the pig is near the player.
        if(x<BlockWorld.px-0.3f&&(!ki)) go = false;
        if(x>BlockWorld.px+0.8f&&(!ki))go = true;
        if(BlockWorld.frandom()<0.1)hitplayer(0.3f,0.3f,BlockWorld.rndf(1,2));
        if(hp<0)hp=0;
    }
}
