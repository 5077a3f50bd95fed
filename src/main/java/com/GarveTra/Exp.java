/*
 * Implements an experience orb that homes in on the player and adds its value to BlockWorld.exps
 * on reaching them. It expires after 300 ticks, lives in BlockWorld.balls and can never be hit.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class Exp extends Entity {
    @Override
    int getType() {
        return 31;
    }

    @Override
    int getmhp() {
        return 300;
    }

    @Override
    int getV() {
        return value;
    }

    @Override
    void setV(int v) {
        value=v;
    }

    int value=1;
    Exp(float x1,float y1){
        this.x=x1;
        this.y=y1;
        this.hp=300;
        if(!BlockWorld.iscreative) {
            BlockWorld.balls.add(this);
        }
    }
    Exp(float x1,float y1,int value){
        this.x=x1;
        this.y=y1;
        this.value=value;
        this.hp=300;
        // An orb given a value is only added when not in creative and within 10 units across and 6
        // up of the player; otherwise it is never updated.
        if(BlockWorld.iscreative||Math.abs(BlockWorld.px+0.25f-this.x)>=10||Math.abs(BlockWorld.py+1-this.y)>=6) {
            return;
        }
        BlockWorld.balls.add(this);
    }

    @Override
    void die() {

    }

    @Override
    void update() {
        float dx=BlockWorld.px+0.25f-this.x;float dy=BlockWorld.py+1-this.y;
        // The 0.01 keeps `dist` nonzero when the orb sits on the player.
        float dist=(float)Math.sqrt(dx*dx+dy*dy+0.01f);
        // Blends five parts old velocity with one part of a 1/3-unit step toward the player; from
        // rest this gives a speed of 1/18.
        xv=(xv*5+dx/dist/3)/6;
        yv=(yv*5+dy/dist/3)/6;
        hp--;
        if(hp<=0){
            this.isremoved=true;
        } else if (!isremoved) {
            if(Math.abs(dx)<0.3&&Math.abs(dy)<1){
                BlockWorld.exps+=this.value;
                this.isremoved=true;
            }
        }
        // Speeds above about 0.35, which is 0.12 squared, are cut by 30% each tick.
        if(xv*xv+yv*yv>0.12){
            xv*=0.7f;
            yv*=0.7f;
        }
        this.x+=xv;
        this.y+=yv;
    }

    @Override
    void draw(BlockCanvas canvas) {
        Rect dst=new Rect();
        dst.set((int)((this.y-BlockWorld.py+3.85)*BlockWorld.w2),(int)((this.x-BlockWorld.px+3.85)*BlockWorld.w2),(int)((this.y-BlockWorld.py+4.15)*BlockWorld.w2),(int)((4.15+this.x-BlockWorld.px)*BlockWorld.w2));
        if(Math.abs(this.x-BlockWorld.px)<16&&Math.abs(this.y-BlockWorld.py)<8) {
            Paint paint=new Paint();
            // The alpha of 0x77 in this colour draws the orb bitmap semi-transparent.
            paint.setColor(0x77000000);
            canvas.drawBitmap(BlockWorld.exp, dst, paint);
        }
    }

    @Override
    boolean checkhit(float x1, float y1, int t) {
        return false;
    }
}
