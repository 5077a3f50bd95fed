package com.GarveTra;
import android.graphics.Paint;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static int w;
    static float w2;
    static float px=2048,py=100;
    static float x=0,y=0;
    static short[] inv;
    static short[] invc;
    static float hp;

    static ArrayList<lzxg> lzs;
    static ArrayList<Box> boxs;

    static Box box;
    static boolean go;

    /**
     * 粒子特效类，用于生成特效显示
     */
    public class lzxg {
        float x,y;
        int c=0,hp=100,v=0;
        int color;
        float[] xs;
        float[] ys;
        float[] xvs;
        float[] yvs;

        lzxg(float x,float y,int color,int c){
            this.color =color;
            this.c = c;
            xs=new float[this.c];
            ys=new float[this.c];
            xvs=new float[this.c];
            yvs=new float[this.c];
            for (int i = 0; i < this.c; i++) {
                // Spawn offsets lie within ±0.25. Each starting velocity is half its offset, so
                // particles spread outward from the centre.
                float temp1=(float) (frandom()-0.5)/2;
                float temp2=(float) (frandom()-0.5)/2;
                xs[i]=x+temp1;
                ys[i]=y+temp2;
                xvs[i]=temp1/2;
                yvs[i]=(temp2)/2;
            }
            // Construction alone registers the effect in lzs.
            BlockWorld.lzs.add(this);
        }
        void draw(BlockCanvas canvas){

            Paint foreground;
            foreground = new Paint();
            foreground.setColor(color);
            for (int i = 0; i < c; i++){
                x=xs[i];
                y=ys[i];
                // Only particles inside the 16 by 8 tile window around the player and outside
                // solid tiles are drawn. Screen x comes from world y and screen y from world x.
                // The 3.9375 to 4.0625 offsets draw a square 1/8 tile wide, centred 4 tiles from
                // the player. For example, a particle at py+1 starts at w2*4.9375.
                if(Math.abs(x-px)<16&&Math.abs(y-py)<8&&!ishit((int) x,(int) y)){
                    canvas.drawRect(BlockWorld.w2 *(y-py+(float) 3.9375),BlockWorld.w2 *(x-px+(float) 3.9375),BlockWorld.w2 *(y-py+(float) 4.0625),BlockWorld.w2 *(x-px+(float) 4.0625),foreground);
                }
            }
        }
        void go(){
            v=1;
            for (int i = 0; i < c; i++){
                // Forces negative x motion of at least 0.1. y speed is random within ±|x speed|.
                // go1 mirrors this with positive x.
                yvs[i] =-Math.abs(xvs[i])*(float) ((frandom())*2-1);
                xvs[i]=-Math.abs(xvs[i]);
                if(-xvs[i] <(float) 0.1){
                    xvs[i]-=(float)0.1;
                }
            }
        }
        void go1(){
            v=1;
            for (int i = 0; i < c; i++){
                yvs[i] =Math.abs(xvs[i])*(float) ((frandom())*2-1);
                xvs[i]=Math.abs(xvs[i]);
                if(xvs[i]<(float) 0.1){
                    xvs[i]+=(float)0.1;
                }
            }
        }
        void makeflylz(float x,float y){
            for (int i = 0; i < c; i++){
                float temp1=(float) (frandom()-0.5)/5;
                float temp2=(float) (frandom()-0.5)/5;
                xs[i]=x+temp1;
                ys[i]=y+temp2;
                xvs[i]=temp1/2;
                // y velocity here is never positive, the same sign gravity pushes toward.
                yvs[i]=-Math.abs(2*temp2);
            }
        }

        /**
         * 更新特效位置，物理引擎
         * @return 特效是否正常
         */
        boolean update(){
            boolean hit=false;
            hp--;
            // With more than 100 live effects, each one ages 10 per update, so it expires ten
            // times sooner.
            if(lzs.size()>100){
                hp-=9;
            }
            // Two physics substeps per update, so velocities count twice per call.
            for(int j=0;j<2;j++){
                for (int i = 0; i < c; i++) {
                    xs[i] += xvs[i];
                    ys[i] += yvs[i];
                    // After go() or go1() sets v to 1, gravity and collision are skipped and
                    // particles fly straight.
                    if (v != 1) {
                        // Gravity adds -0.02 per substep until the vertical speed reaches about
                        // -0.19.
                        if (yvs[i] > (float) -0.19) {
                            yvs[i] -= (float) 0.02;
                        }
                        if (ishit(xs[i], ys[i])) {
                            xvs[i] = yvs[i] = 0;
                            // On entering a solid tile, scan upward in 0.03 steps up to 0.2 and
                            // rest just below the first free point. If none is found, the particle
                            // stays stopped where it is.
                            for (float j1 = 0; j1 < 0.20; j1 += 0.03) {
                                if (!ishit(xs[i], (float) (ys[i] + j1))) {
                                    ys[i] += j1 - (float) 0.03;
                                    xvs[i] = yvs[i] = 0;
                                    break;
                                }
                            }
                        }
                    }
                    // The result is true while any particle sits in a free cell. The effect
                    // reports false once all are buried or hp drops below 0.
                    hit = hit||!ishit((int) xs[i], (int) ys[i]);
                }
            }
            if(hp<0){
                return false;
            }
            else {
                return hit;
            }
        }
    }

    class sqlz extends lzxg{
        sqlz(float x, float y, int color, int c) {
            super(x, y, color, c);
            // The first particle never moves from its spawn point.
            xvs[0]=yvs[0]=0;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Paint foreground=new Paint();
            foreground.setColor(color);
            // Alpha rises as hp falls: hp 100 gives 0, hp 50 gives 100, hp 0 gives 200.
            foreground.setAlpha(200-hp*2);
            for (int i = 0; i < c; i++){
                x=xs[i];
                y=ys[i];
                if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
                    // Unlike the base class, this draws a full one-tile square (3.5 to 4.5) and
                    // also draws inside solid tiles.
                    canvas.drawRect(BlockWorld.w2 *(y-py+(float) 3.5),BlockWorld.w2 *(x-px+(float) 3.5),BlockWorld.w2 *(y-py+(float) 4.5),BlockWorld.w2 *(x-px+(float) 4.5),foreground);
                }
            }
        }
    }


    /**
     * 方块抽象类，为方块各种属性
     */
    abstract class Block{
        int x,y;
        public Block(){}
        abstract void add();
        abstract void del();
    }
    /**
     * 箱子类(储存物品信息)
     */
    class Box{
        short[] i = new short[16];
        short[] c = new short[16];
        int x,y;
        Box(int x,int y){
            this.x =x;
            this.y =y;
            BlockWorld.boxs.add(this);
        }

        /**
         * 箱子物品转移至背包
         * @param i 箱子格子
         */
        void boxalltoinv(int i){
            if(i<0||i>15){
                return;
            }
            // Item 565 is never moved in bulk. It only moves one per slot, through boxtoinv and
            // invtobox.
            if(this.i[i]!=565&&this.i[i]!=0&&c[i]!=0){
                short a=this.i[i];
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==a){
                        if(BlockWorld.invc[j]+c[i]<=10000){
                            BlockWorld.invc[j]+= c[i];
                            c[i]=this.i[i]=0;
                            return;
                        }
                        else {
                            // Stacks cap at 10000. For example, inventory 9500 plus box 800 moves
                            // 500 and leaves 300 in the box.
                            short j1=(short)(10000-BlockWorld.invc[j]);
                            c[i]-=j1;
                            if(c[i]<=0){
                                c[i]=this.i[i]=0;
                            }
                            BlockWorld.invc[j]+=j1;
                            return;
                        }
                    }
                }
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j]=a;
                        BlockWorld.invc[j]= c[i];
                        c[i]=this.i[i]=0;
                        return;
                    }
                }
            }
        }

        /**
         * 箱子物品转移一个至背包
         * @param i 箱子格子
         */
        void boxtoinv(int i){
            if(i<0||i>15){
                return;
            }
            // Item 565 always takes a new empty slot with count 1 and never stacks.
            if(this.i[i]==565){
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j] = this.i[i];
                        BlockWorld.invc[j] = 1;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
            }
            else if(this.i[i]!=0&&c[i]!=0){
                short a=this.i[i];
                for (int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==a&& BlockWorld.invc[j]<10000){
                        BlockWorld.invc[j]++;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j]=a;
                        BlockWorld.invc[j]=1;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
            }

        }

        /**
         * 背包物品转移至箱子
         * @param i 背包格子
         */
        void invalltobox(int i){
            if(i<0||i>15){
                return;
            }
            short a= BlockWorld.inv[i];
            if(a==565){
                return;
            }
            // An over-cap count is clamped to 10000 and nothing moves on this call.
            if(BlockWorld.invc[i]>10000){
                BlockWorld.invc[i]=10000;
                return;
            }
            if(a==0||BlockWorld.invc[i]==0){
                return;
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==a){
                    if(c[j]+BlockWorld.invc[j]<=10000){
                        c[j]+= BlockWorld.invc[i];
                    }
                    else {
                        short j1=(short)(10000-c[j]);
                        BlockWorld.invc[j]-=j1;
                        c[j]=10000;
                        if(BlockWorld.invc[j]<=0){
                            BlockWorld.invc[j]=BlockWorld.inv[j]=0;
                        }
                    }
                    BlockWorld.invc[i]=BlockWorld.inv[i]=0;
                    return;
                }
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==0){
                    this.i[j]=a;
                    c[j]= BlockWorld.invc[i];
                    BlockWorld.invc[i]=BlockWorld.inv[i]=0;
                    return;
                }
            }
        }
        /**
         * 背包物品转移一个至箱子
         * @param i 背包格子
         */
        void invtobox(int i){
            if(i<0||i>15){
                return;
            }
            short a= BlockWorld.inv[i];
            if(a==0||BlockWorld.invc[i]==0){
                return;
            }
            if(a==565){
                for(int j=0;j<16;j++){
                    if(this.i[j]==0){
                        this.i[j]=a;
                        c[j]=1;
                        BlockWorld.invc[i]--;
                        if(BlockWorld.invc[i]==0){
                            BlockWorld.inv[i]=0;
                        }
                        return;
                    }
                }
                return;
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==a&&c[j]<10000){
                    c[j]++;
                    BlockWorld.invc[i]--;
                    if(BlockWorld.invc[i]==0){
                        BlockWorld.inv[i]=0;
                    }
                    return;
                }
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==0){
                    this.i[j]=a;
                    c[j]=1;
                    BlockWorld.invc[i]--;
                    if(BlockWorld.invc[i]==0){
                        BlockWorld.inv[i]=0;
                    }
                    return;
                }
            }
        }
        /**
         * 物品掉落至箱子
         * @param item 掉落物
         */
        void itemtobox(Item item){
            short a= item.w;
            short b= item.c;
            for(int i=0;i<16;i++){
                if(this.i[i]==a&&c[i]<10000){
                    // On overflow, the excess goes back to the item and is placed again. For
                    // example, 9900 plus 300 fills this slot to 10000 and re-sends 200; the full
                    // slot is then skipped.
                    c[i]+=b;
                    if(c[i]>10000){
                        item.c=(short)(c[i]-10000);
                        c[i]=10000;
                        itemtobox(item);
                    }
                    item.isremoved=true;
                    return;
                }
            }
            for(int i=0;i<16;i++){
                if(this.i[i]==0){
                    this.i[i]=a;
                    c[i] =b;
                    item.isremoved=true;
                    return;
                }
            }
        }
    }

}
