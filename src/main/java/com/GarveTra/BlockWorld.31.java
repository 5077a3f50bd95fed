package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

/**
 * Every field is static, so all worlds and entities share one player position (px, py), scale (w2)
 * and entity lists. Screen x comes from world y and screen y from world x.
 */
public class BlockWorld extends Button {
    static Bitmap bas;
    static float w2;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static int wea = 0;
    static Bitmap[] biv;
    static float hp;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static ArrayList<Integer> pows;
    static int wear;
    static boolean d;
    static float[] zb;
    static double item_enable;

    /**
     * Spinning wireframe projectile: it loses 1 hp per tick (100 ticks at most), hurts the first
     * entity it overlaps and draws the vertex pairs in zb.
     */
    class Sqb extends Entity{
        float rx,ry,rxv,ryv;
        int v = 0;
        Sqb(float x,float y){
            this.x = x;
            this.y = y;
            hp = 100;
            rx = (float)(frandom()*3.14);
            ry = (float)(frandom()*3.14);
            // Math.random()/5-0.1 gives a spin speed in [-0.1, 0.1) radians per tick.
            rxv = (float)(Math.random()/5-0.1);
            ryv = (float)(Math.random()/5-0.1);
            balls.add(this);
        }
        Sqb(float x,float y,float xv,float yv){
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            rx = (float)(frandom()*3.14);
            ry = (float)(frandom()*3.14);
            rxv = (float)(Math.random()/5-0.1);
            ryv = (float)(Math.random()/5-0.1);
            balls.add(this);
        }
        int getType(){
            return 26;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int id){return false;}
        void update(){
            hp--;
            if(y<0)hp-=50;
            // Only the first entity within 0.5 on both axes is hit; SqBoss takes no damage but
            // still costs this projectile 10 hp.
            for(int i=0;i<ents.size();i++){
                if(Math.abs(ents.get(i).x-x)<0.5 &&
                        Math.abs(ents.get(i).y-y)<0.5){
                    hp -= 10;
                    if(ents.get(i) instanceof SqBoss){}
                    else ents.get(i).hp-=(10+frandom()*10);
                    break;
                }
            }
            if(hit(x, y, 0.2f, 0.2f, 10+frandom()*10))hp-=10;
            rx += rxv;
            ry += ryv;
            x += xv;
            y += yv;
            if(hp<0) hp = 0;
        }
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            // Source rect is square, using the width of biv[0] for both sides.
            pl0.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
            // 0.8 block wide and centered on the screen point (4, 4) blocks from px,py. For
            // example, w2=64 and y-py=1 give left 294 and right 345.
            pl1.set((int) ((y - py + 3.6)*w2), (int) ((x - px + 3.6)*w2),
                    (int) ((y - py + 4.4)*w2), (int) ((4.4 + x - px)*w2));
            // Only drawn within 16 blocks along x and 8 along y of the player.
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                paint1.setColor(Color.BLUE);
                paint1.setStrokeWidth(w2/16f+0.5f);
                paint1.setStrokeJoin(Paint.Join.ROUND);
                // screen center of the wireframe; world y maps to screen x
                float pdx=(y - py + 4)*w2, pdy=(x - px + 4)*w2;
                float cr0=(float)Math.cos(rx), sr0=(float)Math.sin(rx),
                        cr1=(float)Math.cos(ry), sr1=(float)Math.sin(ry);
                // zb holds x,y,z triples; p holds one screen point per vertex. drawLines joins
                // consecutive point pairs, so zb must list each edge as two vertices.
                float[] p = new float[zb.length*2/3];
                float vx,vy,vz;
                paint1.setStyle(Paint.Style.STROKE);
                // rotate each vertex around both axes and project it onto the screen
                for(int i=0;i<zb.length/3;i++){
                    vx=zb[i*3];
                    vy=zb[i*3+1];
                    vz=zb[i*3+2];
                    p[i*2]=(pdx+w2*(cr1*vx+sr1*vz)/4);
                    p[i*2+1]=(pdy+w2*(cr0*(cr1*vz-sr1*vx)-sr0*vy)/4);
                }
                canvas.drawLines(p, paint1);
            }
        }
    }
    /**
     * Projectile with variants in v: 2 calls dex on impact and 3 is a small shot that can hurt the
     * player. Lifetime is 100 ticks, or less below y=0.
     */
    class Ball extends Entity{
        int v = 0;
        Ball(float x,float y){
            this.x = x;
            this.y = y;
            hp = 100;
            balls.add(this);
        }
        Ball(float x,float y,float xv,float yv){
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }
        int getType(){
            return 11;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int id){return false;}
        void update(){
            hp--;
            int n;
            if(y<0)hp-=50;
            // On blocks 95 and 59 the ball is removed before it moves, and the checks below are
            // skipped.
            if((n = getid((int)x, (int)y)) == 95){
                isremoved = true;
                hexplode((int)(x) + 0.5f, (int)(y) + 0.5f);
            }
            else if(n == 59){
                // Key packs the cell as x + y*4096, so it is only distinct while x < 4096; (10, 3)
                // gives 12298.
                pows.add((int)(x) + (int)(y) * 4096);
                setid1((int)(x), (int)(y), (byte)60);
                es((int)(x), (int)(y), 1, true);
                isremoved = true;
            }else {
                // Any variant but 2 turns into a FireBall with the same velocity. The new FireBall
                // adds itself to balls.
                if(n == 21 && v != 2){
                    isremoved = true;
                    Entity fireBall = new FireBall(x, y);
                    fireBall.xv = xv;
                    fireBall.yv = yv;
                }
                // Block 18 never stops the ball. The listed ids stop it without block damage.
                if ((ishit((int)x, (int)y) ||
                        canstandon((int)x, (int)y)) && getid((int)x, (int)y) != 18) {
                    hp = 0;
                    if(v == 2)dex(x, y);
                    switch (n) {
                        case 106:
                        case 47:
                        case 36:
                        case 114:
                        case 60:
                        case 75:
                        case 85:
                            break;
                        default:
                            adddamage((int) x, (int) y, 10);
                    }
                }
                // n is reused as the loop index here; the block id is no longer needed.
                for (n = 0; n < ents.size(); n++) {
                    Entity e = ents.get(n);
                    if (e.checkhit(x, y, 3)) {
                        hp = 0;
                        if(v == 2)dex(x, y);
                        // These entities stop the ball but take no damage.
                        if (e instanceof Face||e instanceof IronX || e instanceof Robot||e.getType() == 6) {
                        } else
                            e.hp -= (v==3 ? 1:3);
                        break;
                    }
                }
                if (v==3&&hit(x, y, 0.1f, 0.1f, 0)){
                    hp = 0;
                    if(!(wear == 3||wear == 5))onHit(2);
                }
                else if(v==2&&hit(x, y, 0.1f, 0.1f, 0)){
                    hp = 0;
                    dex(x, y);
                }
                x += xv;
                y += yv;
                if(hp<0) hp = 0;
            }
        }
        /**
         * Sprites are stacked t-by-t rows in bas: row 0 for plain balls and row 4 for v >= 2, so
         * bas must be at least 5t tall.
         */
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            int t = bas.getWidth();
            pl0.set(0, 0, t, t);
            if(v >= 2){
                pl0.set(0, t * 4, t, t * 5);
            }
            // Half a block wide; v == 3 shrinks it to 0.2 block.
            pl1.set((int) ((y - py + 3.75)*w2), (int) ((x - px + 3.75)*w2),
                    (int) ((y - py + 4.25)*w2), (int) ((4.25 + x - px)*w2));
            if(v == 3)
                pl1.set((int) ((y - py + 3.9)*w2), (int) ((x - px + 3.9)*w2),
                    (int) ((y - py + 4.1)*w2), (int) ((4.1 + x - px)*w2));

            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                canvas.drawBitmap(bas, pl0, pl1, paint1);
            }
        }
    }
    /**
     * Fire projectile: 1 is a small shot pulled by gravity, 2 burns and explodes on impact.
     * Weather and fire cells shorten its life.
     */
    class FireBall extends Entity{
        int v = 0;
        FireBall(float x,float y){
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 100;
            balls.add(this);
        }
        FireBall(float x,float y,float xv,float yv){
            this.x = x;
            this.y = y-0.025f+(float)random()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }
        int getType(){
            return 12;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int id){return false;}
        void update(){
            hp--;
            if(y<0)hp-=50;
            if(ishit((int)x, (int)y)||
                    canstandon((int)x, (int)y)){
                hp = 0;
                int n = getid((int) x, (int) y);
                // Block 38 is cleared before explode is called at the cell center.
                if(n == 38){
                    setid1((int)(x),(int)(y), (byte)0);
                    explode(x + 0.5f,y + 0.5f);
                }
                else if(v==2){
                    adddamage((int)x, (int)y, 30);
                    new Expl(x, y).v = 2;
                    Fire.hot((int)x, (int)y);
                }
                else switch (n = getid((int)x, (int)y)){
                    case 106:
                    case 85:
                    case 75:
                    case 104:
                    case 43:
                    case 47:
                        break;
                    default:
                        if(v == 1) adddamage((int)x, (int)y, 2);
                        else adddamage((int)x, (int)y, 10);
                }
            }
            else if(getid((int)x, (int)y) == 20 ||
                    getid((int)x, (int)y) == 22){
                hp = 0;
            }
            if(canonfire((int)x, (int)y)){
                Fire.make((int)x, (int)y);
                hp -= 5;
            }
            for(int n = 0; n < ents.size(); n++){
                Entity e = ents.get(n);
                int type;
                // Entities of type -32 are passed through.
                if (((type = e.getType()) == -32)) continue;
                if (e.checkhit(x, y, 1)) {
                    hp = 0;
                    if(e instanceof Face){}
                    else e.hp -= (v == 0 ? 4:(v == 2?9:
                            (type==-29? 0.2:1)));
                    break;
                }
            }
            if(wea != 0){
                int i;
                if(v == 2){}
                else{
                    // find the top solid block of this column; below it the fireball is sheltered
                    i = 127;
                    // Scans rows 127 down to 0; if no row is solid, i stays 127.
                    for(int j = 127; j >= 0; j--){
                        if(ishit1((int)x, j)){
                            i = j + 1;
                            break;
                        }
                    }if (y + 0.1f > i){
                        hp -= (wea == 3 ? 5:20);
                    }
                }

            }
            // Adds 0.03 of downward speed per tick until yv reaches -0.3.
            if(v == 1&&yv > -0.3f)yv -= 0.03f;
            if(hit(x, y, 0.1f, 0.1f, 0)){
                if(v != 2)hp -= 50;
                else hp -= 20;
                // Player hit: wear 2 is cleared, and wear 3 absorbs the hit unless v == 2.
                if(wear == 2)wear=0;
                if(wear == 3&&!(v == 2)){}
                else{
                    onHit(v == 2? 8:(v == 1 ? 1:4));
                    new Expl(x, y);
                }
            }
            if(hp<0) hp = 0;
            // Moves even on the tick it dies, unlike Ball.
            x += xv;
            y += yv;
        }
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            int t = bas.getWidth();
            // Row 1 of bas for fireballs, row 3 for v == 2.
            pl0.set(0, t, t, t * 2);
            if(v == 2){
                pl0.set(0, t * 3, t, t * 4);
            }
            pl1.set((int) ((y - py + 3.75)*w2), (int) ((x - px + 3.75)*w2),
                    (int) ((y - py + 4.25)*w2), (int) ((4.25 + x - px)*w2));
            if(v == 1)
                pl1.set((int) ((y - py + 3.9)*w2), (int) ((x - px + 3.9)*w2),
                        (int) ((y - py + 4.1)*w2), (int) ((4.1 + x - px)*w2));

            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                canvas.drawBitmap(bas, pl0, pl1, paint1);
            }
        }
    }
    /**
     * Horizontal cutter: digs blocks on both sides along y and damages and drags entities it
     * overlaps. v is its half-reach in blocks.
     */
    class DesE extends Entity {
        DesE(float x, float y) {
            this.x=x;
            this.y=y;
            hp=200;
            balls.add(this);
        }

        float v = 0.5f;
        @Override
        boolean checkhit(float x, float y, int id) {
            return false;
        }

        @Override
        void die() {
        }

        @Override
        void draw(BlockCanvas canvas){
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8) {
                Paint paint1=new Paint();
                paint1.setColor(Color.CYAN);
                paint1.setStrokeWidth(w2/8f);
                canvas.drawLine((y + v - py + 4)*w2,
                                (x - px + 4)*w2,
                                (y - v - py + 4)*w2,
                                (x - px + 4)*w2, paint1);
            }
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        int getType() {
            return 31;
        }

        @Override
        int getV() {
            // getV/setV scale by 10, so v=0.5 round-trips as 5; tenths below that are lost.
            return (int)(10*v);
        }

        void setV(int v){
            this.v = v/10f;
        }

        @Override
        void update() {// destroys blocks on both sides along y, and damages entities in reach
            int i;
            hp--;
            // item_enable is 0 only while these desblock calls run. Keep the reset to 1 after the
            // loop.
            item_enable=0;
            // Digs v+1 extra cells each side, rounded down by the loop; each cleared cell costs 2
            // hp.
            for(i=0; i <= v+1; i++){
                if(getid((int)x,(int)(y-0.5f)-i)!=0){
                    desblock((int)x,(int)(y-0.5f)-i);
                        hp-=2;
                }
                if(getid((int)x,(int)(y+0.5f)+i)!=0){
                    desblock((int)x,(int)(y+0.5f)+i);
                    hp-=2;
                }
            }
            item_enable=1;
            // Moves v a tenth of the way toward 4: 0.5 becomes 0.818, then 1.107.
            v=(v*10+4)/11;

            // Enhanced for: ents must not gain or lose entries during this loop, or the iterator
            // throws.
            for (Entity ent:ents) {
                if (Math.abs(ent.x - x) < 0.5f &&
                        Math.abs(ent.y - y) < v) {
                    ent.hp -= 15+frandom()*10;
                    // Caught entities take on this cutter's x speed and lose their y speed.
                    ent.xv = xv;
                    ent.yv = 0;
                }
            }
            x += xv;
        }
    }
    /**
     * Lightning effect lasting 3 ticks; x1, y1 is the end offset from x, y.
     */
    class Elec extends Entity {
        float x1;
        float y1;
        Elec(float x, float y){
            this.x = x;
            this.y = y;
            hp = 3;
            balls.add(this);
        }
        Elec(float x, float y, float x1, float y1){
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
            hp = 3;
            balls.add(this);
        }
        int getType(){
            return 30;
        }
        void die(){}
        int getmhp() {
            return 3;
        }
        boolean checkhit(float x,float y, int id){return false;}
        void update(){
            hp--;
            // The empty statement keeps hp; a negative y or hp forces it to 0.
            if(y>=0&&hp>=0);
            else hp = 0;
        }
        void draw(BlockCanvas canvas){
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                paint1.setColor(0xFFFFFF77);
                paint1.setStrokeWidth(w2/16f);
                float dx, dy, ddx, ddy;
                // three jittered zigzag lines from the start point to the end offset
                for(int i = 0; i < 3; i++){
                    dx = x1/3 + (float)frandom()/2 - 0.25f;
                    dy = y1/3 + (float)frandom()/2 - 0.25f;
                    ddx = x1/1.5f + (float)frandom()/2 - 0.25f;
                    ddy = y1/1.5f + (float)frandom()/2 - 0.25f;
                    canvas.drawLine((y-py+4)*w2,
                            (x-px+4)*w2,
                            (y+dy-py+4)*w2,
                            (x+dx-px+4)*w2, paint1);
                    canvas.drawLine((y+dy-py+4)*w2,
                            (x+dx-px+4)*w2,
                            (y+ddy-py+4)*w2,
                            (x+ddx-px+4)*w2, paint1);
                    canvas.drawLine((y+ddy-py+4)*w2,
                            (x+ddx-px+4)*w2,
                            (y+y1-py+4)*w2,
                            (x+x1-px+4)*w2, paint1);
                }
            }
        }
    }


}
