/*
 * Defines a ground monster that walks toward the player, bites and eats nearby entities of certain
 * types, and switches to a stronger form after eating a type 6 entity. Each update applies gravity
 * and hazard damage, then scans BlockWorld.ents to pick a direction and attack. It then steps or
 * jumps, unsticks itself, checks walls and ceiling, and finally applies velocity, halved in
 * liquid. The state field carries the stronger form and is read by update, die, draw and checkhit.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class Eater extends Entity {
    /**
     * 0 is the normal form and 1 the stronger form. The stronger form bites harder, can fire
     * balls, uses another bitmap, drops a second item and ignores hits of type 3.
     */
    int state=0;
    @Override
    int getType() {
        return -39;
    }

    @Override
    int getmhp() {
        return 30;
    }

    @Override
    int getV() {
        return state;
    }

    @Override
    void setV(int v) {
        state=v;
    }

    Eater(float x1, float y1) {
        this.x=x1;
        this.y=y1;
        this.hp=30;
        BlockWorld.ents.add(this);
    }

    @Override
    void update() {
        if(y<0) {
            hp=0;
        }
        if(Math.abs(this.x-BlockWorld.px)>100){
            this.isremoved=true;
        }
        // end is true when a solid block lies under either bottom corner, half a unit below the
        // centre; it gates gravity, ceiling reset and knockback damping.
        boolean end=BlockWorld.ishit((int)(x-0.5),(int)(y-0.5))||BlockWorld.ishit((int)(x+0.5),(int)(y-0.5));
        if(!end) {
            // Falling speeds up by 0.03 per tick until yv passes -0.3, so from rest the cap is
            // reached in about 10 ticks.
            if(yv>-0.3) yv-=0.03;
            hasjump=false;
        }else{
            yv=0;xv=0;
        }
        int bw1=BlockWorld.getid((int)(x-0.5),(int)(y-0.5));
        int bw2=BlockWorld.getid((int)(x+0.5),(int)(y-0.5));
        int bs1=BlockWorld.getid((int)(x-0.5),(int)(y+0.5));
        int bs2=BlockWorld.getid((int)(x+0.5),(int)(y+0.5));

        int in_liquid=0;
        if(BlockWorld.isyt(bw1)||BlockWorld.isyt(bw2)||BlockWorld.isyt(bs1)||BlockWorld.isyt(bs2)){
            in_liquid=1;
        }

        // Each matching block id drains hp once per tick no matter how many corners touch it;
        // different ids stack, so 19 and 21 together take 0.6.
        if(bw1==19||bw2==19||bs1==19||bs2==19){
            hp-=0.2;
        }
        if(bw1==21||bw2==21||bs1==21||bs2==21){
            hp-=0.4;
        }
        if(bw1==37||bw2==37||bs1==37||bs2==37){
            hp-=0.02;
        }
        if(bw1==82||bw2==82||bs1==82||bs2==82){
            hp-=0.2;
        }
        int dir=-1;
        if(this.x>BlockWorld.px+0.5) dir=-1;
        if(this.x<BlockWorld.px) dir=1;
        for(Entity e:BlockWorld.ents){
            if((e.x==this.x&&e.y==this.y)) continue;
            int t=e.getType();
            // Only these types are prey; any other entity can only be shot at, and only in the
            // stronger form.
            if(t==1||t==6||t==-16||t==-26||t==-38||t==-15||t==-37||t==-40){
                if (Math.abs(e.x - this.x) < 1 && Math.abs(e.y - this.y) < 1) {
                    // Prey above 1 hp is bitten, and in state 1 the cut-off rises to 2 hp.
                    // Otherwise the prey is removed and the Eater heals 4, capped at 30.
                    if(e.hp>1&&(!(e.hp<=2&&state==1))){
                        if(BlockWorld.infr(0.3)){
                            BlockWorld.mklzxg(e.x, e.y, 0xffff0000,4);
                        }
                        e.hp-=0.8f;
                        if(state==1) e.hp-=1.2f;
                        // Drags the prey a third of the way to the Eater and half a unit up. With
                        // this.x 0 and e.x 0.9, e.x becomes 0.6, and the copied velocity makes the
                        // prey move with the Eater.
                        e.x=(this.x+e.x*2)/3;
                        e.y=(this.y+0.5f+e.y*2)/3;
                        e.xv=this.xv;
                        e.yv=this.yv;
                    }else{
                        BlockWorld.mklzxg(e.x, e.y, 0xffff0000,8);
                        e.isremoved=true;
                        this.hp=Math.min(hp+4,30);
                        if(t==6) {
                            state=1;
                        }
                    }
                    // After a contact a 50% roll ends the scan, so later entities are not
                    // considered this tick.
                    if(BlockWorld.infr(0.5)) {
                        break;
                    }
                }
                else if (Math.abs(e.x - this.x) < 1.5 && e.y > this.y+1 && e.y < this.y + 2.5) {
                    yv = 0.3f;
                }
                else if (Math.abs(e.x - this.x) < 8 && Math.abs(e.y - this.y) < 8) {
                    if (this.x > e.x) {
                        dir=-1;
                    } else {
                        dir=1;
                    }

                }
            }
            else if (state>0&&BlockWorld.infr(0.08)&&Math.abs(e.x - this.x)<8&&Math.abs(e.y - this.y)<8){
                float dis=(float)Math.sqrt((e.x-this.x)*(e.x-this.x)+(e.y-this.y)*(e.y-this.y));
                // The ball spawns one unit from the Eater toward e and moves a quarter unit per
                // tick along that line. dis is never 0 here because same-position entities were
                // skipped above.
                if(BlockWorld.infr(0.6)) BlockWorld.bw.mkball(0,this.x+(e.x-this.x)/dis,this.y+(e.y-this.y)/dis,(e.x-this.x)/dis/4,(e.y-this.y)/dis/4);
                if(BlockWorld.random()<0.5){
                    break;
                }
            }
        }
        if(dir==-1){
            if (BlockWorld.ishit((int) (this.x - 0.6), (int) (this.y + 0.5)) || BlockWorld.ishit((int) (this.x - 0.6), (int) (this.y - 0.4))) {
                yv = 0.3f;
            }else {
                this.x-=0.1;
            }
        }else if(dir==1){
            if (BlockWorld.ishit((int) (this.x + 0.6), (int) (this.y + 0.5)) || BlockWorld.ishit((int) (this.x + 0.6), (int) (this.y - 0.4))) {
                yv = 0.3f;
            }else {
                this.x+=0.1;
            }
        }else if(!hastx&&Math.abs(BlockWorld.py+1-this.y)<1&&!hasjump&&end){
            yv=0.3f;
            hasjump=true;
            xv=this.x>BlockWorld.px+0.25?-0.1f:0.1f;
        }
        // push the body up out of any block it is stuck in
        for(float k=0;k<1.1;k+=0.05f){
            if (!BlockWorld.ishit((int) (this.x + 0.5), (int) (this.y + k - 0.5)) && !BlockWorld.ishit((int) (this.x - 0.5), (int) (this.y + k - 0.5))) {
                // k is the first offset where both bottom corners are clear. When they are clear
                // already, k is 0 and y drops by 0.05.
                this.y+=k-0.05f;
                break;
            }
        }


        if(this.xv!=0) {
            if (this.xv > 0 && (BlockWorld.ishit((int) (this.x + 0.65), (int) (this.y + 0.5)) || BlockWorld.ishit((int) (this.x + 0.65), (int) (this.y - 0.4)))) {
                this.xv = 0;
            }
            if (this.xv < 0 && (BlockWorld.ishit((int) (this.x - 0.65), (int) (this.y + 0.5)) || BlockWorld.ishit((int) (this.x - 0.65), (int) (this.y - 0.4)))) {
                this.xv = 0;
            }
        }

        // A block at head height gets 3 damage at each top corner and stops upward motion; when
        // grounded, yv becomes 0 instead of -0.05.
        if(BlockWorld.ishit((int) (this.x - 0.5), (int) (this.y + 0.5))||BlockWorld.ishit((int) (this.x + 0.5), (int) (this.y + 0.5))){
            BlockWorld.adddamage((int)(this.x-0.5f),(int)(this.y+0.5f),3);
            BlockWorld.adddamage((int)(this.x+0.5f),(int)(this.y+0.5f),3);
            yv=-0.05f;
            if(end){
                yv=0;
            }
        }
        if(BlockWorld.getid((int)this.x,(int)this.y)==20){
            yv=0.2f;
        }
        this.y+=in_liquid!=0?yv/2:yv;
        this.x+=in_liquid!=0?xv/2:xv;
        if (hp<0) {
            hp=0;
        }
    }
    @Override
    void die() {
        // Item 258 always drops; the stronger form drops a second one shifted up to half a unit
        // sideways.
        BlockWorld.bw.dropItem(this.x, this.y,(short) 258);
        if(state>0){
            BlockWorld.bw.dropItem(this.x+BlockWorld.rndf(-0.5f,0.5f), this.y,(short) 258);
        }
    }

    @Override
    void draw(BlockCanvas canvas) {

        Rect dst=new Rect();
        // Rect.set takes left, top, right, bottom, so world y drives the horizontal bounds and
        // world x the vertical ones. Each side spans one unit, offset 3.5 from the player.
        dst.set((int)((this.y-BlockWorld.py+3.5)*BlockWorld.w2),(int)((this.x-BlockWorld.px+3.5)*BlockWorld.w2),(int)((this.y-BlockWorld.py+4.5)*BlockWorld.w2),(int)((4.5+this.x-BlockWorld.px)*BlockWorld.w2));
        if(Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8) {
            canvas.drawBitmap(state>0?BlockWorld.biv[324]:BlockWorld.biv[319], dst, new Paint());
            canvas.drawRect((float) ((this.y - BlockWorld.py + 4.6) * BlockWorld.w2), (float) ((this.x - BlockWorld.px + 3.5) * BlockWorld.w2), (float) ((this.y - BlockWorld.py + 4.7) * BlockWorld.w2), (float) ((4.5 + this.x - BlockWorld.px) * BlockWorld.w2), BlockWorld.p_hp1);
            // Bar length is hp/30 of a unit drawn over the full background bar, so 15 hp fills
            // half of it.
            canvas.drawRect((float) ((this.y - BlockWorld.py + 4.6) * BlockWorld.w2), (float) ((this.x - BlockWorld.px + 3.5) * BlockWorld.w2), (float) ((this.y - BlockWorld.py + 4.7) * BlockWorld.w2), (float) ((3.5 + hp / 30 + this.x - BlockWorld.px) * BlockWorld.w2), BlockWorld.p_hp);
        }
    }

    @Override
    boolean checkhit(float x1, float y1, int t) {
        if(Math.abs(this.x-x1)<0.5&&Math.abs(this.y-y1)<0.5){
            if(state==1&&t==3) return false;
            this.onHit(t);
            if(this.hp<0) {
                this.hp=0;
            } else {
                // A surviving Eater is lifted 0.2 and launched with yv 0.3, and xv is -0.15 when
                // it is left of the player and 0.15 otherwise.
                if(x<BlockWorld.px) {
                    hasjump=true;
                    yv=0.3f;
                    y+=0.2;
                    xv=-0.15f;
                }
                if(x>=BlockWorld.px) {
                    hasjump=true;
                    yv=0.3f;
                    y+=0.2;
                    xv=0.15f;
                }
            }
            return true;
        }
        return false;
    }
}
