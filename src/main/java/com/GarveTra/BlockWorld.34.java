package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Bitmap ff;
	static Paint p_hp, p_hp1;
	static float w2;
	static float px = 2048, py = 100, x = 0, y = 0, xv = 0, yv = 0;
	static int wea = 0;
	static Bitmap[] biv;
	static short[] inv;
	static int carry;
	static float hp;
	static ArrayList<Entity> ents;
	static boolean d, hasjump, easy;

	class FireD extends Entity {
		int flash=0,frame=0;
		FireD(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 15;
			ents.add(this);
		}

		boolean checkhit(float hx, float hy, int direction) {
			// Hits with direction 1 never register on this entity.
			if (direction == 1)
				return false;
			if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
				onHit(direction);
				if (hp < 0) hp = 0;
				else {
					// Knockback goes away from px+0.25; holding item 284 triples the horizontal
					// push from 0.1 to 0.3.
					if (x < px + 0.25) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? -0.3f : -0.1f;
					}
					if (x >= px + 0.25) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? 0.3f : 0.1f;
					}
				}
					return true;
				}
			
			return false;
		}

		void die() {
			new Exp(x, y, 1);
			// frandom() is re-rolled on every check, so the drop count varies per call.
			for (int i = 0; !(i >= frandom()*2+1); i++)
				new Item(x + (float) random()*0.8f-0.4f, y + (float) random()*0.8f-0.4f, (short) 270);
		}

		void draw(BlockCanvas canvas) {
			Rect rectf = new Rect();
			// Screen axes are swapped: y picks the horizontal position and x the vertical, scaled
			// by w2. The rect is built before the range check, so off-screen entities still
			// allocate it.
			rectf.set((int) ((y - py + 3.5) * w2),
					(int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2),
					(int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) >= 16 || Math.abs(y - py) >= 8) return;
			
			Paint p = new Paint();
			
			// Tint the sprite while the fuse is burning
			if (flash > 0) {
				// Offsets grow with flash: at flash 15 red gets +120 and green +75, so the sprite
				// brightens toward orange before exploding.
				p.setColorFilter(new ColorMatrixColorFilter(new float[] {
						1, 0, 0, 0, flash*8, 
						0, 1, 0, 0, flash*5,
						0, 0, 1, 0, 0,
						0, 0, 0, 1, 0}));
				}
			canvas.drawBitmap(biv[287], rectf,p);
				
			int frame0;
			// frame runs 0..9, so frame0 goes 0,1,2,3,4,4,3,2,1,0; off1 and off2 move opposite
			// ways, e.g. frame0 0 gives offsets 0 and 0.25.
			if (frame>4) frame0 = 9-frame; else frame0 = frame;
			float off1 = frame0/20f, off2 = (5-frame0)/20f;
			rectf.set((int) ((y - py + 3.5+off1) * w2),
					(int) ((x - px + 3.6) * w2),
					(int) ((y - py + 3.9+off1) * w2),
					(int) ((4 + x - px) * w2));
			canvas.drawBitmap(ff, rectf,p);
			rectf.set((int) ((y - py + 3.5+off2) * w2),
					(int) ((x - px + 4) * w2),
					(int) ((y - py + 3.9+off2) * w2),
					(int) ((4.4 + x - px) * w2));
			canvas.drawBitmap(ff, rectf,p);
			
			
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 15 + x - px) * w2), p_hp);	

		}

		int getType() {
			return -30;
		}

		int getmhp() {
			return 15;
		}

		void update() {
			if (easy) isremoved = true;
			int i, i1;
			
			frame++;frame%=10;
			
			if (y < 0) hp -= 50;
			// Beyond 100 the entity is dropped; between 30 and 100 it is kept but frozen.
			if (Math.abs(x - px) > 100)
				isremoved = true;
			if (Math.abs(x - px) > 30)
				return;
			
			
			boolean flag1 = ishit((int) (x - 0.5), (int) (y - 0.5)), flag2 = ishit(
					(int) (x + 0.5), (int) (y - 0.5));

			// Standing on a block clears both speeds; otherwise gravity adds -0.05 per tick down
			// to about -0.3.
			if (flag1 || flag2) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3)
					yv -= 0.05;
				hasjump = false;
			}
			// Take damage when exposed to the weather
			if (wea != 0) {
				i = 127;
				// Finds the highest solid block in column x; with none, i stays 127. Only entities
				// whose top reaches above that height take weather damage.
				for (i1 = 127; i1 >= 0; i1--)
					if (ishit1((int) x, i1)) {
						i = i1 + 1;
						break;
					}
				if (y + 0.4f > i)
					hp -= (wea == 3) ? 0.1 : 0.5;
			}
			i = getid((int) (x - 0.5), (int) (y - 0.5));
			i1 = getid((int) (x + 0.5), (int) (y - 0.5));
			int i2 = getid((int) (x - 0.5), (int) (y + 0.5));
			int i3 = getid((int) (x + 0.5), (int) (y + 0.5));
			if (i == 19 || i1 == 19 || i2 == 19 || i3 == 19)
				hp-=1;
			if (i == 37 || i1 == 37 || i2 == 37 || i3 == 37)
				hp-=0.4f;

			if ((i == 82 || i1 == 82 || i2 == 82 || i3 == 82) && hp < 29.9)
				hp+=0.1f;

			
			
			if (x > px + 0.5+frandom()) {
				if (ishit((int) (x - 0.6), (int) (y + 0.5))
						|| ishit((int) (x - 0.6), (int) (y - 0.4)) )
					yv=0.3f;
				else x -= 0.05;
			}
			else if (x < px - frandom()) {
				if (ishit((int) (x + 0.6), (int) (y + 0.5))
						|| ishit((int) (x + 0.6), (int) (y - 0.4)))
					yv=0.3f;
				else x += 0.05;
			}

			// Fuse starts near the player and keeps burning until the explosion
			if (Math.abs(px + 0.25f - x) < 1.5 && !(Math.abs(py + 1 - y) >= 2) || flash>1){
				flash++;
				if (flash>15){isremoved=true; explode(x,y);}
			}
			
			// Pushes the entity up out of blocks, trying heights 0 to 1.05 in 0.05 steps. If it is
			// already clear at 0, y still drops by 0.05.
			for (float lift = 0; !(lift >= 1.1); lift += 0.05f)
				if (!ishit((int) (x + 0.5), (int) (y + lift - 0.5))
						&& !ishit((int) (x - 0.5), (int) (y + lift - 0.5))) {
					y += lift - 0.05f;
					break;
				}

			if (xv != 0) {
				if (xv > 0)
					if (ishit((int) (x + 0.65), (int) (y + 0.5))
							|| ishit((int) (x + 0.65), (int) (y - 0.4)))
						xv = 0;
				if (xv < 0)
					if (ishit((int) (x - 0.65), (int) (y + 0.5))
							|| ishit((int) (x - 0.65), (int) (y - 0.4)))
						xv = 0;
			}

			// A block at head height turns upward motion into a slight fall, unless the feet are
			// also blocked.
			if (ishit((int) (x - 0.5), (int) (y + 0.5))
					|| ishit((int) (x + 0.5), (int) (y + 0.5))) {
				yv = -0.05f;
				if (flag1 || flag2)
					yv = 0;
			}

			y += yv;
			x += xv;
			// Keeps hp at or above 0, so the health bar width hp/15 never goes negative.
			if (hp < 0)hp = 0;
		}

	}

	class ElecX extends Entity {
		ElecX(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 30;
			ents.add(this);
		}

		boolean checkhit(float hx, float hy, int direction) {
			if (direction == 1)
				return false;
			if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
				onHit(direction);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? -0.3f : -0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? 0.3f : 0.1f;
					}
				}
				return true;
			}
			return false;
		}

		void die() {
			new Exp(x, y, 3);
			for (int i = 0; !(i >= frandom()*2+1); i++)
				new Item(x + (float) random()*0.8f-0.4f, y + (float) random()*0.8f-0.4f, (short) 502);
		}

		void draw(BlockCanvas canvas) {
			Rect rectf = new Rect();
			rectf.set((int) ((y - py + 3.5) * w2),
					(int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2),
					(int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) >= 16 || Math.abs(y - py) >= 8) return;
			canvas.drawBitmap(biv[263], rectf, new Paint());
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 30 + x - px) * w2), p_hp);
		}

		int getType() {
			return -28;
		}

		int getmhp() {
			return 30;
		}

		void update() {
			if (easy) isremoved = true;
			int i, i1;
			if (y < 0) hp -= 50;
			if (Math.abs(x - px) > 100)
				isremoved = true;
			if (Math.abs(x - px) > 30)
				return;
			boolean flag1 = ishit((int) (x - 0.5), (int) (y - 0.5)), flag2 = ishit(
					(int) (x + 0.5), (int) (y - 0.5));
			if (flag1 || flag2) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3)
					yv -= 0.05;
				hasjump = false;
			}

			i = getid((int) (x - 0.5), (int) (y - 0.5));
			i1 = getid((int) (x + 0.5), (int) (y - 0.5));
			int i2 = getid((int) (x - 0.5), (int) (y + 0.5));
			int i3 = getid((int) (x + 0.5), (int) (y + 0.5));

			if (i == 19 || i1 == 19 || i2 == 19 || i3 == 19)
				hp-=1;

			if ((i == 21 || i1 == 21 || i2 == 21 || i3 == 21) && hp < 29.5)
				hp+=0.5;

			if (i == 37 || i1 == 37 || i2 == 37 || i3 == 37)
				hp-=0.4f;
			  
			if ((i == 82 || i1 == 82 || i2 == 82 || i3 == 82) && hp < 29.9)
				hp+=0.1f;
			
			
			if (x > px + 1.5 + random()) {
				if (ishit((int) (x - 0.6), (int) (y + 0.5))
						|| ishit((int) (x - 0.6), (int) (y - 0.4)) )
					yv=0.3f;
				else x -= 0.05;
			}
			else if (x < px - 1 - random()) {
				if (ishit((int) (x + 0.6), (int) (y + 0.5))
						|| ishit((int) (x + 0.6), (int) (y - 0.4)))
					yv=0.3f;
				else x += 0.05;
			} else if (Math.abs(py + 1 - y) < 1 && (random() < 0.3)) {
				if (!hasjump && (flag1 || flag2)) {
					yv = 0.4f;
					hasjump = true;
					xv = (x > px + 0.25) ? -0.15f : 0.15f;
				}
			}
			else if (frandom() < 0.03){
				// Shoot an energy ball at a nearby entity, or at the player
				float tx = px + 0.25f, ty = py + 1;
				// Keeps the last entity in range unless a 50% roll stops early; other ElecX are
				// skipped, and with no match the target stays at px+0.25, py+1.
				for (int i5 = 0; i5 < ents.size(); i5++) {
					Entity e = ents.get(i5);
					if (Math.abs(e.x - x) > 6 || Math.abs(e.y - y) > 6)
						continue;
					if (e.getType() == -28) continue;
					tx = e.x;
					ty = e.y;
					if (frandom()<0.5) break;
				}
				float tx2 = (float) Math.sqrt((tx - x)*(tx - x)
   						+(ty - y)*(ty - y));
				// The ball starts one unit toward the target and moves a quarter unit per tick
				// along the same unit vector.
				new EBall(x+(tx - x)/tx2, y+(ty - y)/tx2, (tx - x)/tx2/4, (ty - y)/tx2/4);
			} 
			
			if (Math.abs(px + 0.25 - x) < 2 && Math.abs(py + 1 - y) < 2 && frandom()<0.1f){
				new Elec(x, y, (px + 0.25f - x)*1.1f, (py + 1 - y)*1.1f);
				// Qualified with BlockWorld to change the static fields rather than this entity's
				// own xv/yv.
				BlockWorld.xv*=0.2f; BlockWorld.yv*=0.2f;
				BlockWorld.onHit(3+random()*2);
			}
			
			
			if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5f && hasjump){
				BlockWorld.onHit(4+random()*2);
				new lzxg(px + 0.25f, py + 1,0xffff0000,2);
			}
			
			
			// Shock nearby entities
			if (frandom()<0.1)
				for (int i5 = 0; i5 < ents.size(); i5++) {
					Entity e = ents.get(i5);
					// Other ElecX and entities with type 10 or more are never shocked.
					if (e.getType() == -28 || e.getType()>=10)
						continue;

					if (Math.abs(e.x - x) < 1.8 && Math.abs(e.y - y) < 1.8){
						new Elec(x, y, e.x - x, e.y - y);
						e.hp -= 2+frandom()*2;
						if (frandom() <0.3)
							break;
					}
				}
			
			for (float lift = 0; !(lift >= 1.1); lift += 0.05f)
				if (!ishit((int) (x + 0.5), (int) (y + lift - 0.5))
						&& !ishit((int) (x - 0.5), (int) (y + lift - 0.5))) {
					y += lift - 0.05f;
					break;
				}

			if (xv != 0) {
				if (xv > 0)
					if (ishit((int) (x + 0.65), (int) (y + 0.5))
							|| ishit((int) (x + 0.65), (int) (y - 0.4)))
						xv = 0;
				if (xv < 0)
					if (ishit((int) (x - 0.65), (int) (y + 0.5))
							|| ishit((int) (x - 0.65), (int) (y - 0.4)))
						xv = 0;
			}

			if (ishit((int) (x - 0.5), (int) (y + 0.5))
					|| ishit((int) (x + 0.5), (int) (y + 0.5))) {
				yv = -0.05f;
				if (flag1 || flag2)
					yv = 0;
			}

			y += yv;
			x += xv;
				if (hp < 0)hp = 0;
		}

	}
}
