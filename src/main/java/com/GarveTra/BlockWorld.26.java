package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

// Shared static state of the block world and two nested entity types: a small ball
// projectile and the SY enemy, with their drawing, movement and collision logic.
public class BlockWorld extends Button {
    static float px = 2048, py = 100, x = 0, y = 0, xv = 0, yv = 0;
    static short[] inv;
    static int carry;
    static float hp;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static boolean hasjump;
    static boolean iscreative;
	static Paint p_hp,p_hp1;
	static Bitmap bas,sy;
	static float w2;
	static boolean easy;
    class DBall extends Entity {
        int variant = 0;

        DBall(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 100;
			balls.add(this);
        }

		DBall(float x, float y,float xv,float yv) {
            this.x = x;
            this.y = y;
			this.xv=xv;
			this.yv=yv;
            hp = 100;
			balls.add(this);
        }
		@Override
		boolean checkhit(float x,float y, int damage) {
			return false;
		}
		@Override
		void die() {
		}
		@Override
		void draw(BlockCanvas canvas) {
			Rect d=new Rect();
			Rect src = new Rect();
			int baseSize = bas.getWidth();
			src.set(0,baseSize * 2,baseSize, baseSize * 3);
			// World y maps to the screen's horizontal axis and x to the vertical. Variant 0 is
			// half a cell wide (3.75 to 4.25); other variants are 0.2 wide.
			if(variant==0)
				d.set((int) ((y-py+3.75) * w2),
					  (int) ((x-px+3.75) * w2),
					  (int) ((y-py+4.25) * w2),
					  (int) ((4.25+x-px) * w2));
			else
				d.set((int) ((y-py+3.9) * w2),
					  (int) ((x-px+3.9) * w2),
					  (int) ((y-py+4.1) * w2),
					  (int) ((4.1+x-px) * w2));
			// draw only when within the visible area around the player
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8)
			{
					Paint p = new Paint();
					canvas.drawBitmap(bas, src, d, p);
			}
		}

		@Override
		int getType() {
			return 0x10;
		}

		@Override
		int getV() {
			return variant;
		}

		@Override
		int getmhp() {
			return 100;
		}
		@Override
		void setV(int v) {
			variant=v;
		}
        @Override
        void update() {
			// Lifetime is at most 100 ticks. Hitting an entity costs 30 and a hit() contact costs
			// 50, so a ball survives at most three entity hits.
			hp--;
			if(y<0)
				hp=0;
            int i=getid((int)x,(int)y);
			if(i==0x2f||i==0x33||i==0x55||i==0x5a)
				hp=0;
			if(i==0x6a)hp-=30;
			for(int j=0;j<ents.size();j++)
			{
				Entity e=ents.get(j);
				if(e.checkhit(x,y, -3))
				{
					hp-=30;
					if(e.getType()==-12)
						e.setV(5);
					else
						e.hp-=variant==0?2:0.8f;
					new lzxg(x,y , 0xff7700ff, 4);
			        // Only one entity is affected per tick.
			        break;
				}
			}
			if (hit(x,y,0.1f,0.1f,0)) {
                hp -= 50;
                if(inv[carry]!=0x129&&!iscreative)
					BlockWorld.hp-=2;
                new lzxg(x,y , 0xff7700ff, 6);
            }
            // Collisions are tested at the old position before the ball advances.
            x += xv;
            y += yv;
			if(hp<0)
				hp=0;
        }
    }

    class SY extends Entity {
        SY(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 40;
			hastx=true;
			ents.add(this);
        }

		@Override
		boolean checkhit(float x,float y, int damage) {
			// Balls probe with damage -3, so a DBall never hits an SY.
			if(damage==-3)return false;
            // Any probe other than a ball's -3 clears hastx, even on a miss, so the SY stops
            // keeping its 5-cell distance and starts firing at the player.
            hastx=false;
            if (Math.abs(this.x - x) < 0.5 && Math.abs(this.y - y) < 0.5) {
                onHit(damage);
				move();
				if(hp<0)hp=0;
				return true;
            }
			return false;
		}
		
		@Override
		void die() {
			new Exp(x,y,4);
			new lzxg(x,y , 0xff7700ff, 8);
			   for (int i = 0;; i++) {
                   // ceil(2 + 3r) items drop: normally 3 to 5, and 2 only when r is exactly 0.
                   if (i >= 2 + Math.random() * 3)break;
                   new Item(this.x, this.y, (short) 0x12d);
               }
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect src = new Rect();
            src.set((int) ((y-py+3.5) * w2), (int) ((x-px+3.5) * w2),(int)  ((y-py+4.5) * w2),(int)  ((4.5+x-px) * w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8)
			{
				canvas.drawBitmap(sy, src, new Paint());
				canvas.drawRect((float)((y-py+4.6) * w2), (float)((x-px+3.5) * w2), (float)((y-py+4.7) * w2), (float)((4.5+x-px) * w2), p_hp1);
                // The bar is one cell long at full hp. For example, hp 20 ends it at 3.5 + 20/40 =
                // 4.0, half full.
                canvas.drawRect((float)((y-py+4.6) * w2), (float)((x-px+3.5) * w2), (float)((y-py+4.7) * w2), (float)((3.5+hp/40+x-px) * w2), p_hp);
			}
		}

		@Override
		int getType() {
			return 9;
		}

		@Override
		int getmhp() {
			return 40;
		}
		void move() {
			if (hp <= 0)return;
			x += random()*10-5;
            y += random()*10-5;
            // After the jump, scan upward in 0.05 steps up to 8.2 cells for the first height where
            // both columns are free. The lift is one step less, so a free start lowers y by 0.05.
            for (float i = 0;; i += 0.05f)
			{
				if (i >= 8.2) break;
				if (!ishit((int)(x+0.5), (int)(y + i-0.5))&&!ishit((int)(x-0.5), (int)(y + i-0.5)))
				{
					y += i-0.05f;
					break;
				}
			}
		}
		@Override
        void update() {
			if(easy)
				isremoved=true;
			if(Math.abs(x-px)>100||y<0)
				isremoved=true;
            boolean c1 = ishit((int)(x - 0.5),(int) (y - 0.5));
            boolean c2 = ishit((int)(x + 0.5),(int) (y - 0.5));
            if (c1 || c2) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) {
                    yv -= 0.05;
                }
                hasjump = false;
            }
            int  hardField1 = getid((int)(x - 0.5),(int) (y - 0.5)),
		                hardField2 = getid((int)(x + 0.5),(int)(y - 0.5)),
		                hardField3 = getid((int)(x - 0.5),(int)(y + 0.5)),
		                hardField4 = getid((int)(x + 0.5),(int)(y + 0.5));
            // movement is halved while touching such blocks
            int hardField = 0;
            if (isyt(hardField1)|| isyt(hardField2)|| isyt(hardField3)|| isyt(hardField4)) {
                hardField = 1;
            }
            // Each matching id in any of the four corners costs hp and relocates via move(), so
            // several can apply in one tick.
            if (hardField1==0x13||hardField2==0x13||hardField3==0x13||hardField4==0x13) {
                hp--;
				move();
			}
            if (hardField1==0x15||hardField2==0x15||hardField3==0x15||hardField4==0x15) {
                hp-=5;
				move();
			}
            if (hardField1==0x25||hardField2==0x25||hardField3==0x25||hardField4==0x25) {
                hp-=0.4f;
				move();
			}
            if (hardField1==0x52||hardField2==0x52||hardField3==0x52||hardField4==0x52) {
                hp-=1.5f;
				move();
			}
            if (frandom() < 0.03) {
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
				    if(e.getType()<9&&!equals(e))
					{
						float ex=e.x,ey=e.y;
				        if(Math.abs(ex-x)<=6&&Math.abs(ey-y)<=6)
						{
							float d=(float)Math.sqrt((ex-x)*(ex-x)+(ey-y)*(ey-y));
							// The ball spawns one cell toward the target at 1/3 cell per tick. For
							// a target 3 and 4 away, d = 5, so it spawns at +0.6, +0.8 with
							// velocity 0.2, 0.267.
							new DBall(this.x+(ex-x)/d,this.y+(ey-y)/d,(ex-x)/d/3,(ey-y)/d/3);
							break;
						}
					}
				}
			}
            if ((!(hastx))&&random() < 0.05) {
					float ex=BlockWorld.px+0.25f,ey=BlockWorld.py+1;
				    float d=(float)Math.sqrt((ex-x)*(ex-x)+(ey-y)*(ey-y));
					new DBall(this.x+(ex-x)/d,this.y+(ey-y)/d,(ex-x)/d/3,(ey-y)/d/3);
			}

			if (x > px+ 0.5+random()+(hastx?5:0)) {
                if (!ishit((int)(x - 0.6), (int)(y + 0.5))
                    && !ishit((int)(x - 0.6), (int)(y - 0.4))) {
                    x -= 0.1;
                } else {
                    yv = 0.3f;
                }
            } else {
                if (x < px- random()-(hastx?5:0)) {
                    if (!ishit((int)(x + 0.6), (int)(y + 0.5))
                        && !ishit((int)(x + 0.6), (int)(y - 0.4))) {
                        x += 0.1;
                    } else {
                        yv = 0.3f;
                    }
                } else {
					if(!hastx)
					{if (Math.abs((py+1) - y) < 1&&!hasjump&&(c1||c2)) {
                        yv = 0.3f;
						hasjump=true;
						xv=(x > BlockWorld.px+0.25?-0.15f:0.15f);
					}
					}
				}}
				// This runs every tick, outside the chase branches.
				if (Math.abs((BlockWorld.px+0.25) - x) < 0.75&&Math.abs((BlockWorld.py+1) - y) < 1.5&&hasjump) {
					BlockWorld.onHit(5+random()*10);
					new lzxg(BlockWorld.px+0.25f,BlockWorld.py+1 , 0xff7700ff, 5);
				}
            // Step up by at most 1.05 cells out of overlapping blocks.
            for (float j = 0;; j += 0.05f)
			{
				if (j >= 1.1) break;
				if (!ishit((int)(x + 0.5), (int)(y + j-0.5))&&!ishit((int)(x - 0.5), (int)(y + j-0.5)))
				{
					y += j-0.05f;
					break;
				}
			}
            if (xv != 0) {
                if (xv > 0 && (ishit((int)(x + 0.65), (int)(y + 0.5))
                    || ishit((int)(x + 0.65), (int)(y - 0.4)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int)(x - 0.65), (int)(y + 0.5))
                    || ishit((int)(x - 0.65), (int)(y - 0.4)))) {
                    xv = 0;
                }
            }
            if (ishit((int)(x - 0.5), (int)(y + 0.5))
                || ishit((int)(x + 0.5), (int)(y + 0.5))) {
                // A block at head height pushes down, unless the SY is also standing on ground.
                yv = -0.05f;
                if (c1 || c2) {
                    yv = 0;
                }
            }
            if (ishit(x - 0.5f, y - 0.3f)) {
				adddamage((int)(x-0.5), (int)(y-0.5), 5);
			}
            if (ishit(x + 0.5f, y - 0.3f)) {
				adddamage((int)(x+0.5), (int)(y-0.5), 5);
			}
            if (ishit(x - 0.5f, y + 0.5f)) {
				adddamage((int)(x-0.5), (int)(y+0.5), 5);
			}
            if (ishit(x + 0.5f, y + 0.5f)) {
				adddamage((int)(x+0.5), (int)(y+0.5), 5);
			}
			
            // Speed is halved last, after all collision checks.
            this.y += hardField != 0 ? yv / 2: yv;
            this.x += hardField != 0 ? xv / 2: xv;
			if(hp<0)
				hp=0;
        }
    }
}
