/*
 * A 240-hp entity of type -34 that adds itself to BlockWorld.ents. Each update breaks the blocks
 * just above and below it, follows the player to within 4 blocks, and shoots ZD projectiles at the
 * player or at nearby entities. It also falls under gravity and sometimes summons an RZombie.
 * norzm lets other code check whether one is near the player. On death it scores in war mode,
 * drops items and makes an Exp.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class RZM extends Entity{
    int getType(){
        return -34;
    }
    // drops far-away bosses and tells whether none is near the player
    static boolean norzm(){
        // Distant bosses met before the first near one are marked removed; the method returns
        // false at that first near one, and true for an empty list.
        for(Entity a:BlockWorld.ents){
            if(a.getType()!=-34)continue;
            if(Math.abs(a.x-BlockWorld.px)>50||Math.abs(a.y-BlockWorld.py)>30){
                a.isremoved=true;
            }else return false;
        }
        return true;
    }
    RZM(float x0,float y0){
        x = x0; y = y0; hp = 240;
        BlockWorld.ents.add(this);
    }
    boolean checkhit(float x1, float y1, int s) {
        boolean hit = false;
        // Hits with s equal to 6 never count; other hits use a box 0.5 wide on x and 0.9 on y.
        if(s==6)hit=false;
        else if(Math.abs(x-x1)<0.5&&Math.abs(y-y1)<0.9){
            onHit(s);
            hit = true;
        }
        return hit;
    }
    void die(){
        if(BlockWorld.iswar){
            BlockWorld.score += 5;
            BlockWorld.warpg+=1;
        }
        MainActivity.bw.dropItem(x,y,(short) 258);
        MainActivity.bw.dropItem(x,y,(short) 258);
        MainActivity.bw.dropItem(x,y,(short) 270);
        // frandom() sits in the loop condition, so the bound is recomputed on every pass.
        for(int i=0;i<4+BlockWorld.frandom()*3;i++)MainActivity.bw.dropItem(x-0.25f+(float)BlockWorld.frandom()/2,y,(short) 422);
        new Exp(x,y,6);
    }
    int getmhp() {
        return 240;
    }
    void draw(BlockCanvas canvas) {
        Rect r=new Rect();
        r.set((int)((y-BlockWorld.py+3.2)*BlockWorld.w2),(int)((x-BlockWorld.px+3.2)*BlockWorld.w2),(int)((y-BlockWorld.py+4.8)*BlockWorld.w2),(int)((x-BlockWorld.px+4.8)*BlockWorld.w2));
        if(!(Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8))return;
        Paint p = new Paint();
        canvas.drawBitmap(BlockWorld.biv[299],r,p);
        canvas.drawRect((float)((y-BlockWorld.py+5.1)*BlockWorld.w2),(float)((x-BlockWorld.px+3)*BlockWorld.w2),(float)((y-BlockWorld.py+5.2)*BlockWorld.w2),(float)((x-BlockWorld.px+5)*BlockWorld.w2),BlockWorld.p_hp1);
        // The bar is two blocks wide and filled by hp/120, so 240 hp fills it and 120 hp fills one
        // block.
        canvas.drawRect((float)((y-BlockWorld.py+5.1)*BlockWorld.w2),(float)((x-BlockWorld.px+3)*BlockWorld.w2),(float)((y-BlockWorld.py+5.2)*BlockWorld.w2),(float)((x-BlockWorld.px+3+hp/120.0f)*BlockWorld.w2),BlockWorld.p_hp);
    }
    void update(){
        if(BlockWorld.ishit(x,y-0.5f))MainActivity.bw.desblock((int) x,(int) (y-0.5));
        if(BlockWorld.ishit(x,y+0.5f))MainActivity.bw.desblock((int) x,(int) (y+0.5));
        // keep within 4 blocks of the player, jumping over obstacles
        if(x-BlockWorld.px-0.25f>4){
            // Three heights on the player's side are tested, and a jump only starts when the boss
            // is not already rising.
            if(BlockWorld.ishit(x-0.5f,y+0.8f)||BlockWorld.ishit(x-0.5f,y)||BlockWorld.ishit(x-0.5f,y-0.8f)){
                if(yv<=0)yv=0.2f;
            }
            else x-=0.05f;
        }
        else if(x-BlockWorld.px-0.25f<-4){
            if(BlockWorld.ishit(x+0.5f,y+0.8f)||BlockWorld.ishit(x+0.5f,y)||BlockWorld.ishit(x+0.5f,y-0.8f)){
                if(yv<=0)yv=0.2f;
            }
            else x+=0.05f;
        }
        if(BlockWorld.infr(0.15)){
            // shoot at the player, or otherwise at nearby entities
            if(BlockWorld.infr(0.6)&&Math.abs(BlockWorld.px+0.25f-x)<8&&Math.abs(BlockWorld.py+1-y)<6){
                float xx = x;
                float yy = y;
                float dx = BlockWorld.px+0.25f-xx;
                // The aim point is px+0.25, with y taken from py+0.5 plus a frandom() offset.
                float dy = BlockWorld.py+0.5f+(float)BlockWorld.frandom()-yy;
                // The added 0.01 keeps dist from being zero when the target shares the shooter's
                // position. The shot starts half a block out and moves at 0.4 along the unit
                // direction.
                float dist = (float)Math.sqrt(dx*dx+dy*dy+0.01f);
                BlockWorld.ZD zd = MainActivity.bw.newZD(xx+dx/dist/2,yy+dy/dist/2,dx/dist/2.5f,dy/dist/2.5f);
                // A shot that takes this branch has v set to 1 and starts a further half block
                // out, one block from the boss.
                if(BlockWorld.infr(0.05)){zd.v=1;zd.x+=dx/dist/2;zd.y+=dy/dist/2;}
            }
            else for(Entity entity:BlockWorld.ents){
                if(Math.abs(entity.x-x)>10||Math.abs(entity.y-y)>10)continue;
                // Types above 10, this boss's own -34 and three other ids are skipped; every other
                // entity within 10 blocks gets its own shot.
                if(entity.getType()>10||entity.getType()==-25||entity.getType()==-29||entity.getType()==-34||entity.getType()==-35)continue;
                float xx = x;
                float yy = y;
                float dx = entity.x-xx;
                float dy = entity.y-yy;
                float dist = (float)Math.sqrt(dx*dx+dy*dy+0.01f);
                MainActivity.bw.newZD(xx+dx/dist/2,yy+dy/dist/2,dx/dist/2.5f,dy/dist/2.5f);
                if(BlockWorld.infr(0.5)){}
            }
        }
        // Both corners 0.9 below are tested; with no ground, yv drops by 0.02 per update down to
        // -0.3, and on ground any fall stops.
        if(!(BlockWorld.ishit(x+0.5f,y-0.9f)||BlockWorld.ishit(x-0.5f,y-0.9f))){
            if(yv>-0.3f) yv-=0.02f;
        }
        else if(yv<0)yv=0;
        y+=yv;
        if(y<=0)isremoved=true;
        // summon zombies, less often when many entities exist
        if(BlockWorld.infr(0.015f/Math.sqrt(BlockWorld.ents.size()))){
            new RZombie(x,y).yv = 0.3f;
        }
    }
}
