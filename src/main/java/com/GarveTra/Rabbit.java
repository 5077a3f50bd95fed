/*
 * A rabbit entity that walks, hops, grazes, breeds and takes damage on a block grid. The
 * constructor adds each rabbit to BlockWorld.ents, and update then runs gravity, hazard damage,
 * liquid slowdown, grazing, walking in direction v, direction flips and breeding. Aging feeds
 * three things: breeding at age 15, removal past age 20, and a larger sprite above age 8. getV and
 * setV pack v and age into one int.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class Rabbit extends Entity {
    /**
     * 0 walks toward lower x; any other value walks toward higher x.
     */
    int v = 0;
    int age = 10;
    Rabbit(float x,float y){
        this.x=x;this.y=y;hp=10;age=10;hastx=true;
        if(BlockWorld.infr(0.5))v=1;
        // Registering here is what keeps the offspring made in update alive without storing the
        // reference.
        BlockWorld.ents.add(this);
    }
    @Override
    int getType(){return -40;}
    // low bit is the facing direction, the rest is the age
    @Override
    int getV(){return v+age*2;}
    @Override
    int getmhp() {
        return 10;
    }
    @Override
    void setV(int packed){
        // Reverses getV: 21 gives v=1, age=10.
        v=packed%2;
        age=(packed-v)/2;
    }
    @Override
    boolean checkhit(float x1,float y1, int damage){
        if(Math.abs(this.x-x1)<0.4&&Math.abs(this.y-y1)<0.4){
            onHit(damage);
        // Knockback away from the player with an upward kick; xv is tripled to 0.3 when the
        // carried inventory item is 284.
        if(hp<0){hp=0;}
         else{if(this.x<BlockWorld.px){hasjump=true;yv=0.3f;this.y+=0.2f;xv=(BlockWorld.inv[BlockWorld.carry]==284?-0.3f:-0.1f);v=1;};
       if(this.x>=BlockWorld.px){hasjump=true;yv=0.3f;this.y+=0.2f;xv=(BlockWorld.inv[BlockWorld.carry]==284?0.3f:0.1f);v=0;}
        }
            return true;
        }
        return false;
    }

    @Override
    void die(){
        // Two drops of 577, each placed within 0.4 of the rabbit on both axes.
        for(int i=0;i<2;i++) {
            MainActivity.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,y+(float)BlockWorld.random()*0.8f-0.4f,(short)577);
        }
        BlockWorld.mklzxg(x,y+0.5f,0xffff0000,3);
    }
    @Override
    void update(){
        boolean isinliquid=false;
        if (y<0)hp=0;
        // The rabbit is kept only while it is within 50 of px and at most age 20.
        if(Math.abs(x-BlockWorld.px)<=50&&age<=20){}
        else isremoved=true;
        boolean b1 = BlockWorld.ishit((int) (x - 0.4), (int) (y - 0.5));
        boolean b2 = BlockWorld.ishit((int) (x + 0.4), (int) (y - 0.5));
        if(b1||b2){
            // With no support, yv falls 0.05 per update while above -0.3, so -0.28 becomes -0.33
            // and then stops falling faster.
            yv=0;xv=0;
        }else{
            if(yv>-0.3)yv=(float)(yv-0.05);
            hasjump = false;
        }int id00 = BlockWorld.getid((int) (x - 0.5), (int) (y - 0.5));
        int id10 = BlockWorld.getid((int) (x + 0.5), (int) (y - 0.5));
        int id01 = BlockWorld.getid((int) (x - 0.5), (int) (y + 0.5));
        int id11 = BlockWorld.getid((int) (x + 0.5), (int) (y + 0.5));
        if(BlockWorld.isyt(id00)||BlockWorld.isyt(id10)||BlockWorld.isyt(id01)||BlockWorld.isyt(id11))isinliquid=true;
        // Each listed id touched by any corner drains hp every update: 19 by 1, 21 by 5, 37 by
        // 0.4, 82 by 1.5.
        if(id00==19||id10==19||id01==19||id11==19)hp-=1;
        if(id00==21||id10==21||id01==21||id11==21)hp-=5;
        if(id00==37||id10==37||id01==37||id11==37)hp-=0.4f;
        if(id00==82||id10==82||id01==82||id11==82)hp-=1.5f;
        // step up out of a block it is stuck in
        for(float i=0;i<1.1;i+=0.05f){if(!BlockWorld.ishit((int) (x + 0.5), (int) (y + i - 0.5))
                && !BlockWorld.ishit((int) (x - 0.5), (int) (y + i - 0.5))){
            // When the space is already clear at i=0, this still lowers y by 0.05.
            y += i - 0.05f; break;
        }}
        if(BlockWorld.infr(0.006)){
            int id = BlockWorld.getid((int) x, (int) y);

            // Grazing turns id 3 into 4 and id 4 into 0, adding age and hp.
            if (id == 4) {BlockWorld.setid((int) (x), (int) (y),0);age++;addhp(3);}
            else if (id == 3) {BlockWorld.setid((int) (x), (int) (y),4);age++;addhp(2);}

        }

        if(v ==0){
            if(!BlockWorld.ishit((int)(x-0.4),(int)(y+0.4))&&!BlockWorld.ishit((int)(x-0.4),(int)(y-0.4))){
                // x moves here and again by xv at the end, so an unblocked step covers 0.1; when
                // blocked it jumps.
                xv=-0.05f;x-=0.05f;
            }else{
                yv=0.3f;
            }
        }
        if(v !=0){
            if(!BlockWorld.ishit((int)(x+0.4),(int)(y+0.4))&&!BlockWorld.ishit((int)(x+0.4),(int)(y-0.4))){
                xv=0.05f;x+=0.05f;
            }else{
                yv=0.3f;
            }
        }
        // A 0.005 chance per update to turn around.
        if(BlockWorld.frandom()<0.005){v =(v ==0?1:0);}
        if(BlockWorld.frandom()<0.005){
            age++;
            if(!BlockWorld.ishit(x,y)&&!BlockWorld.ishit(x,y+0.5f)){
                // Birth happens only on the update where age reaches exactly 15 and the cell and
                // half a block above are clear; the child starts at age 1 with a random launch.
                if(age==15){
                    Rabbit z=new Rabbit(x,y);
                    z.age=1;
                    z.yv=BlockWorld.rndf(0.2f,0.3f);
                    z.xv=BlockWorld.rndf(-0.2f,0.2f);
                }
            }
        }
        if(xv !=0) {
            if (xv > 0) {
                if (BlockWorld.ishit((int) (x + 0.45), (int) (y + 0.4)) || BlockWorld.ishit((int) (x + 0.45), (int) (y - 0.4))) {
                    xv = 0;
                }
            }
            if (xv < 0) {
                if (BlockWorld.ishit((int) (x - 0.45), (int) (y + 0.4)) || BlockWorld.ishit((int) (x - 0.45), (int) (y - 0.4))) {
                    xv = 0;
                }
            }
        }
        // A block above the head pushes yv down; with support on only one side it slides toward
        // the unsupported side.
        if((BlockWorld.ishit((int)(x-0.4),(int)(y+0.4))||BlockWorld.ishit((int)(x+0.4),(int)(y+0.4)))){
            yv=-0.05f;
            if(b1&&b2){
                yv=0;
            }
            else if(b1){
                xv=0.05f;v=1;
            }
            else if(b2){
                xv=-0.05f;v=0;
            }
        }else{
            // On the ground with nothing above, a random hop.
            if((b1||b2)&&BlockWorld.infr(0.3))yv=0.3f;
        }
        if(BlockWorld.getid((int) (x), (int) (y))==20)yv=0.15f;
        checkair();
        // Liquid halves both movements.
        y+=isinliquid?yv/2:yv;
        x+=isinliquid?xv/2:xv;
        if(hp<0){hp=0;}
    }

    @Override
    void draw(BlockCanvas canvas){
        Rect dst = new Rect();
        // Above age 8 the sprite is 0.7 units wide instead of 0.5.
        if(age>8){
            dst.set(
                    (int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2),
                    (int) ((x - BlockWorld.px + 3.65) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4.2) * BlockWorld.w2),
                    (int) ((4.35 + x - BlockWorld.px) * BlockWorld.w2));
        }else{
            dst.set(
                    (int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2),
                    (int) ((x - BlockWorld.px + 3.75) * BlockWorld.w2),
                    (int) ((y - BlockWorld.py + 4) * BlockWorld.w2),
                    (int) ((4.25 + x - BlockWorld.px) * BlockWorld.w2));

        }

        Paint paint=new Paint();
        if(Math.abs(x-BlockWorld.px)>=16)return;
        if(Math.abs(y-BlockWorld.py)>=8)return;
        canvas.drawBitmap((v ==1?BlockWorld.biv[320]:BlockWorld.rb), dst, paint);
        canvas.drawRect(
                (float) ((y - BlockWorld.py + 4.6) * BlockWorld.w2),
                (float) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                (float) ((y - BlockWorld.py + 4.7) * BlockWorld.w2),
                (float) ((4.5 + x - BlockWorld.px) * BlockWorld.w2),
                BlockWorld.p_hp1);
        // The fill runs hp/10 from 3.5, so hp 10 fills the full unit.
        canvas.drawRect(
                (float) ((y - BlockWorld.py + 4.6) * BlockWorld.w2),
                (float) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
                (float) ((y - BlockWorld.py + 4.7) * BlockWorld.w2),
                (float) ((3.5 + hp / 10 + x - BlockWorld.px) * BlockWorld.w2),
                BlockWorld.p_hp);
    }
}
