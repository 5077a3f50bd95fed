package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

// Ball-like entities of BlockWorld: they move, bounce and collide with blocks and
// other entities, and each one draws itself.
public class BlockWorld extends Button {

    static float px = 2048, py = 100;
    static float x = 0, y = 0;
    static float xv = 0, yv = 0;
    static float hp;
    static Bitmap[] biv;

    static float w2;
    static int wtime;
    static Bitmap zba;

    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;

    class SBall extends Entity {
        int variant = 0;
        SBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 40;
            balls.add(this);
        }
        SBall(float x, float y, float v1, float v2) {
            super();
            this.x = x;
            this.y = y;
            hp = 40;
            xv = v1;
            yv = v2;
            balls.add(this);
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getmhp() { return 40; }
        @Override
        int getV() {
            return variant;
        }
        @Override
        void setV(int t) {
            variant=t;
        }
        @Override
        int getType() {
            return 20;
        }
        @Override
        void update() {
            // Flips the colour between the two variants every 8 ticks of wtime.
            if (wtime % 8 == 0)
                variant = (variant + 1) % 2;
            if (ishit(x, y) || canstandon((int) x, (int) y)) {
                hp = 0;
            }
            else if (hit(x, y, 0.1f, 0.1f, 2)) {
                isremoved = true;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                // Stops after the first entity struck, so one ball damages at most one entity per
                // tick.
                if (e.checkhit(x, y, -8)) {
                    hp = 0;
                    e.hp -= 2;
                    // Takes half of the ball's velocity off the struck entity's velocity.
                    e.xv -= xv / 2;
                    e.yv -= yv / 2;
                    isremoved = true;
                    break;
                }
            }
            x += xv;
            y += yv;
            // hp counts ticks left, so an SBall lasts at most 40 updates.
            hp--;
            if (hp <= 0)
                isremoved = true;
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            // Screen left and right come from world y and top and bottom from x, 4 units past the
            // view origin. This ball is a 0.2-unit square; BlackBall and WaterBall use 0.6, EBall
            // 0.4 and BigStoneBall 0.8.
            a.set((int)((y - py + 3.9) * w2), (int)((x - px + 3.9) * w2), (int)((y - py + 4.1) * w2), (int)((4.1 + x - px) * w2));
            // Only drawn within 16 units of px in x and 8 of py in y.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint paint = new Paint();
                paint.setColor(variant==0?0xFF000060:0xFF600000);
                canvas.drawRect(a, paint);
            }
        }
        @Override
        void die() {
        }
    }

    class BlackBall extends Entity {
        BlackBall(float x, float y) {
            super();
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 100;
            balls.add(this);
        }
        BlackBall(float x, float y, float v1, float v2) {
            super();
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            xv = v1;
            yv = v2;
            balls.add(this);
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getType() {
            return 11;
        }
        @Override
        int getmhp() {
            return 100;
        }
        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            int id=getid((int)x,(int)y);
            // Block id 18 does not affect the ball. Ids 34, 35 and 106 are not broken and end the
            // ball at once; any other solid block is broken at a cost of 30 hp.
            if ((ishit((int)x,(int)y)||canstandon((int)x,(int)y))&&getid((int)x,(int)y)!=18) {
                hp -= 30;
                if (id!=34&&id!=35&&id!=106)
                desblock((int) x, (int) y); else hp=0;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                if (e.checkhit(x - 0.2f, y, -5) || e.checkhit(x + 0.2f, y, -5)) {
                    hp -= 10;
                    e.hp-=3+frandom()*2;
                    new lzxg(x,y,0xFF0000FF,4);
                    // The struck entity takes over the ball's velocity outright rather than adding
                    // to it.
                    e.xv=xv;
                    e.yv=yv;
                    break;
                }
            }
            x += xv;
            y += yv;
            if (hp < 0)
                hp = 0;
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y-py+3.7)*w2),(int)((x-px+3.7)*w2),(int)((y-py+4.3)*w2),(int)((4.3+x-px)*w2));
            if (Math.abs(x-px)<16&&Math.abs(y-py)<8) {
                Paint paint = new Paint();
                canvas.drawBitmap(biv[74], a, paint);
            }
        }
        @Override
        void die() {
            // Backing up one step of velocity places the drop where the ball was before its last
            // move.
            new Item(x-xv,y-yv,(short)321);
        }
    }

    class WaterBall extends Entity {
        WaterBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 50;
            balls.add(this);
        }
        WaterBall(float x, float y, float v1, float v2) {
            super();
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            xv = v1;
            yv = v2;
            balls.add(this);
            hp=50;
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getType() {
            return 17;
        }
        @Override
        int getmhp() {
            return 50;
        }
        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            int id=getid((int)x,(int)y);
            // Clears id 82 where the ball passes, at a cost of 10 hp.
            if (id==82) {
                setid((int)x,(int)y,0);
                hp-=10;
            }
            // Ids 20 to 22 end the ball just like a solid block.
            if (ishit((int)x,(int)y)||(id>=20&&id<=22)) {
                hp = 0;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                if (e instanceof FireX) {
                    if (Math.abs(x-e.x)<0.6&&Math.abs(y-e.y)<0.6) {
                        hp -= 50;
                        e.hp-=6;
                        break;
                    }
                } else if (e instanceof Boss) {
                    // Boss gets a wider box, 1.3, than FireX at 0.6 or FireBall at 0.4.
                    if (Math.abs(x-e.x)<1.3&&Math.abs(y-e.y)<1.3) {
                        hp -= 50;
                        e.hp-=6;
                        break;
                    }
                }
            }
            for (Entity e : ents) {
                if (e instanceof FireBall) {
                    if (Math.abs(x-e.x)<0.4&&Math.abs(y-e.y)<0.4) {
                        hp -= 50;
                        // A FireBall within range is ended outright, not just damaged.
                        e.hp=0;
                        break;
                    }
                }
            }
            // Gravity adds 0.03 downward per tick until the fall speed reaches about 0.5.
            if (yv > -0.5f) {
                yv -= 0.03f;
            }
            x += xv;
            y += yv;
            if (hp < 0) {
                hp = 0;
            }
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.3) * w2), (int)((4.3 + x - px) * w2));
            if (Math.abs(x - px)<16 && Math.abs(y - py)<8) {
                Paint paint = new Paint();
                canvas.drawBitmap(biv[71], a, paint);
            }
        }
        @Override
        void die() {
            new lzxg(x-xv,y-yv,0xFF0000FF,5);
        }
    }

    class BigStoneBall extends Entity {
        int variant = 0;

        BigStoneBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 200;
            // Unlike the other balls this one goes into ents, so other entities' loops see it and
            // can hit it through its 0.4 radius in checkhit.
            ents.add(this);
        }

        BigStoneBall(float x, float y, float v1, float v2) {
            super();
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 200;
            xv = v1;
            yv = v2;
            ents.add(this);
        }

        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return !(Math.sqrt((hx - x) * (hx - x) + (hy - y) * (hy - y)) > 0.4);
        }

        @Override
        int getType() {
            return 14;
        }

        @Override
        int getV() {
            return variant;
        }

        @Override
        void setV(int t) {
            variant=t;
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        void update() {
            if (y < 0) {
                hp -= 50;
            }
            // Gravity stops adding once yv reaches -0.30. Because the check comes before the
            // subtraction, yv can settle near -0.33.
            if (yv>-0.30f)
            yv -= 0.03f;
            if (ishit((int)x,(int)(y-0.4))) {
                if (yv<0)
                    yv*=-0.7;
                y+=0.03f-yv;
            }
            if (ishit((int)x,(int)(y+0.4))) {
                yv=0;
                y-=0.03f;
            }
            if (ishit((int)(x-0.4),(int)y)) {
                if (xv<0)
                    xv*=-0.8;
                x+=0.03f;
            }
            if (ishit((int)(x+0.4),(int)y)) {
                if (xv>0)
                    xv*=-0.8;
                x-=0.03f;
            }
            // The diagonal probes at 0.3 catch corners the straight probes at 0.4 miss, easing the
            // ball out and damping the speed aimed into the block.
            if (ishit((int)(x-0.3),(int)(y-0.3))) {
                if (xv<0)
                xv+=0.02;
                x+=0.03f;
                if (yv<0)
                yv+=0.05f;
            }
            if (ishit((int)(x-0.3),(int)(y+0.3))) {
                if (xv<0)
                    xv+=0.02;
                x+=0.03f;
                if (yv>0)
                    yv-=0.05f;
            }
            if (ishit((int)(x+0.3),(int)(y-0.3))) {
                if (xv>0)
                    xv-=0.02;
                x-=0.03f;
                if (yv<0)
                    yv+=0.05f;
            }
            if (ishit((int)(x+0.3),(int)(y+0.3))) {
                if (xv>0)
                    xv-=0.02;
                x-=0.03f;
                if (yv>0)
                    yv-=0.05f;
            }
            if (ishit((int)x,(int)y)) {
                hp -= 80;
            }
            // Variant 2 caps hp at 199.8 and below loses only 0.2 per tick, so it lasts about 1000
            // ticks against 200 for the plain stone.
            if (hp>199.8&&variant==2) {
                hp=199.8f;
                if (getid((int)x,(int)y-1)==77) {
                    desblock((int)x,(int)y-1);
                }
            }
            // Variant 5 loses 3 more per tick on top of the usual 1, so it lasts about 50 ticks,
            // or fewer on ids 20 or 22.
            if (variant==5) {
                if (infr(0.3)) {
                    Fire.make9(x,y);
                }
                int i = getid((int) x, (int) y);
                if (i == 20 || i == 22) {
                    hp -= 20;
                }
                hp-=3;
            }
            if (variant==2)
                hp-=0.2f;
            else
                hp--;

            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                // Skipping itself matters because this ball is in ents too and its own checkhit
                // would always match its centre.
                if (equals(e)) continue;
                // Probes the centre and four diagonal points 0.4 out. Damage dealt is 8 for
                // variants 1 and 5, 1 for variant 2 and 4 otherwise, and both bodies are pushed
                // apart by 0.07 horizontally and 0.05 vertically.
                if (e.checkhit(x, y,2)||e.checkhit(x-0.4f,y-0.4f,2)||e.checkhit(x+0.4f,y-0.4f,2)||e.checkhit(x-0.4f,y+0.4f,2)||e.checkhit(x+0.4f,y+0.4f,2)) {
                    if (variant!=2)
                    hp -= 10;
                    e.hp-=variant==1||variant==5?8:(variant==2?1:4);
                    if (e.x>x) { xv-=0.07f; e.xv+=0.07f; } else { xv+=0.07f; e.xv-=0.07f; }
                    if (e.y>y) { yv-=0.05f; e.yv+=0.05f; e.y+=0.05f; } else { yv+=0.05f; e.yv-=0.05f; }
                }
            }
            // Knocks the ball 0.2 away from px on each side. Variant 2 neither loses hp nor calls
            // onHit.
            if (hit(x, y, 0.2f, 0.2f, 0)) {
                if (variant!=2)
                hp -= 20;
                if (px+0.25>x) {
                    xv-=0.2f;
                } else {
                    xv+=0.2f;
                }
                if (variant!=2)
                    onHit(variant==1||variant==5?8:(variant==2?2:4));
            }
            // The negated test also catches NaN hp, which a plain hp<0 check would let through.
            if (!(hp>=0)||y<=0) {
                hp=0;
            }
            x += xv;
            y += yv;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y-py+3.6)*w2),(int)((x-px+3.6)*w2),(int)((y-py+4.4)*w2),(int)((4.4+x-px)*w2));
            if (Math.abs(x-px)<16&&Math.abs(y-py)<8) {
                Paint paint = new Paint();
                canvas.drawBitmap(variant==1?biv[75]:(variant==2?biv[129]:(variant==5?biv[311]:biv[29])), a, paint);
            }
        }

        @Override
        void die() {
            if (variant == 5) {
                new lzxg(x,y,0xFF000000,8);
                new lzxg(x,y,0xFFFF7700,8);
            } else if (variant==1) {
                new Item((float)(x+frandom()*0.8-0.4),y+(float)(frandom()/1.5),(short)331);
            } else if (variant==2) {
                new Item((float)(x+frandom()*0.8-0.4),y+(float)(frandom()/1.5),(short)385);
            } else {
                new lzxg(x-0.2f,y+0.2f,0xFF777777,5);
                new lzxg(x+0.2f,y+0.2f,0xFF777777,5);
                for (int i=0;i<frandom()*5+3;i++)
                    new Item((float)(x+frandom()*0.8-0.4),y+(float)(random()/1.5),(short)260);
            }
        }
    }

    class EBall extends Ball {
        EBall(float x,float y) {
            super(x,y);
        }
        EBall(float x,float y,float xv,float yv) {
            super(x,y,xv,yv);
        }

        @Override
        int getType() {
            return 29;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.2) * w2), (int)((4.2 + x - px) * w2));
            if (Math.abs(x - px)<16 && Math.abs(y - py)<8) {
                Paint paint = new Paint();
                canvas.drawBitmap(zba, a, paint);
            }
        }

        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            if (ishit(x,y)) {
                hp=0;
            }
            // steer towards nearby low-type entities, weighted by inverse distance
            float pullX=0,pullY=0;
            for (int i=0;i<ents.size();i++) {
                Entity e=ents.get(i);
                // Only entities whose type is below 10 and not -28 attract the ball or can be
                // struck by it.
                if (e.getType()!=-28&&e.getType() < 10)
                if (e.checkhit(x,y,12)) {
                    hp=0;
                    e.hp-=4;
                    e.xv*=0.2f;
                    e.yv*=0.2f;
                    break;
                } else {
                    // Adding 4 keeps l above zero and makes the pull d/(d*d+4) peak at distance 2.
                    // For example, d=2 gives 2/8=0.25, while d=6 gives 6/40=0.15.
                    float l=(e.x-x)*(e.x-x)+(e.y-y)*(e.y-y)+4;
                    pullX+=(e.x-x)/l;
                    pullY+=(e.y-y)/l;
                }
            }
            // Each tick keeps 7/8 of the old heading and mixes in 1/8 of the pull, so turns are
            // gradual.
            xv=(xv*7+pullX)/8;
            yv=(yv*7+pullY)/8;
            float l=(float)Math.sqrt(xv*xv+yv*yv);
            // Rescales the velocity so the ball always travels 0.3 per tick and only its direction
            // changes.
            if (l!=0.3f) {
                xv=xv*0.3f/l;
                yv=yv*0.3f/l;
            }
            if (hit(x, y, 0.1f, 0.1f, 4)) {
                hp=0;
            }
            x += xv;
            y += yv;
            if (hp < 0) hp = 0;
        }
    }
}
