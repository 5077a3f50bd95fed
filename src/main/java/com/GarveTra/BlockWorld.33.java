package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Bitmap ik;
	static Paint p_hp, p_hp1;
	static float w2;
	static float px = 2048, py = 100, x = 0, y = 0;
	static float xv = 0, yv = 0;
	static Bitmap[] biv;
	static short[] inv;
	static int carry;
	static Entity cten;
	static float hp, xp;
	static ArrayList<Entity> ents;
	static boolean l, r, u;
	static boolean hasjump;
	class IronX extends Entity {
		int mode = 0;
		IronX(float _x, float _y) {
			x = _x;
			y = _y;
			hp = 50;
			ents.add(this);
			hastx = true;
		}

		@Override
		void die() {
			new lzxg(x, y + 0.2f, -3355444, 8);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 15);
		}

		@Override
		boolean checkhit(float _x, float _y, int hitDir) {// hitDir 0: hit by the player
			if (Math.abs(x - _x) < 0.4 && Math.abs(y - _y) < 0.4)
			{
				// Item 0x120 restores full hp and toggles mode, and it returns false so the hit
				// deals no damage. Mode 1 stops the walk toward px.
				if(hitDir==0&&inv[carry]==0x120) {
					hp=50;
					mode=mode==0?1:0;
					return false;
				}
				onHit(hitDir);
				if (hp < 0) {
					hp = 0;
				} else {
					// Knockback pushes away from px: 0.1 per tick sideways, or 0.3 while item
					// 0x11c is carried, plus a 0.3 hop.
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv=inv[carry]==0x11c?-0.3f:-0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry]==0x11c?0.3f:0.1f;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		int getType() {
			return 4;
		}

		@Override
		void setV(int i) {
			mode=i;
		}

		@Override
		int getV() {
			return mode;
		}

		@Override
		int getmhp() {
			return 50;
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect portion = new Rect();
			// Rect left and right come from y, top and bottom from x, so world x runs down the
			// screen. The 3.5 offset puts (px, py) in the 3.5..4.5 tile slot.
			portion.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(BlockWorld.biv[16], portion, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				// The bar's far edge is at 3.5 + hp/50 tiles, so hp 25 fills half the tile. The
				// p_hp1 bar drawn first spans the whole tile.
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 50 + x - px) * w2),
						p_hp);
			}
		}

		@Override
		void update() {
			// Below y 0, one tick removes the full 50 hp.
			if (y < 0)
				hp -= 50;

			if (Math.abs(this.x - px) > 200)
				this.isremoved = true;

			boolean kt = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)),
					kt2 = ishit((int) (this.x + 0.5), (int) (this.y - 0.5)), in = false;
			if (kt || kt2) {
				yv = 0;
				xv = 0;
			} else {
				// Gravity adds -0.05 per tick and stops once yv is at or below -0.3, so the fall
				// speed ends between -0.3 and -0.35.
				if (yv > -0.3) {
					yv -= 0.05;
				}
				hasjump = false;
			}

			int t1 = getid((int) (this.x - 0.5), (int) (this.y - 0.5));
			int t2 = getid((int) (this.x + 0.5), (int) (this.y - 0.5));
			int t3 = getid((int) (this.x - 0.5), (int) (this.y + 0.5));
			int t4 = getid((int) (this.x + 0.5), (int) (this.y + 0.5));
			in = isyt(t1) || isyt(t2) || isyt(t3) || isyt(t4);
			// Each tile id hurts once per tick, however many corners touch it.
			if (t1 == 19 || t2 == 19 || t3 == 19 || t4 == 19) {
				hp -= 1;
			}
			if (t1 == 21 || t2 == 21 || t3 == 21 || t4 == 21) {
				hp -= 2;
			}
			if (t1 == 20 || t2 == 20 || t3 == 20 || t4 == 20) {
				hp -= 0.1;
			}
			if (t1 == 22 || t2 == 22 || t3 == 22 || t4 == 22) {
				hp -= 0.12;
			}if (t1 == 82 || t2 == 82 || t3 == 82 || t4 == 82) {
				hp -= 0.6f;
			}

			// The dead zone is asymmetric: it walks left beyond 3.5 tiles and right beyond 3. If a
			// wall is ahead, it jumps instead.
			if (this.x > px + 3.5&&mode==0) {
				if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
					this.x -= 0.1;
				}
				else
					yv=0.3f;
			} else if (this.x < px - 3&&mode==0) {
				if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
					this.x += 0.1;
				}
				else
					yv=0.3f;
			}

			if (Math.random() < 0.1) {
				for (int i = 0; i < ents.size(); i++) {
					Entity entity = ents.get(i);
					// Entities with hastx set are skipped unless their type is 9. This also rules
					// out IronX and Robot. Only the first match in list order, within 5 tiles on
					// both axes, is shot at.
					if (entity.getType() < 10 && entity.getType()!=4&& !this.equals(entity)
							&& entity.getType() != -3&&(entity.hastx==false|| entity.getType()==9)) {
						float ex = entity.x, ey = entity.y;
						if (Math.abs(ex - this.x) <= 5 && Math.abs(ey - this.y) <= 5) {
							float d = (float) Math.sqrt((ex - this.x) * (ex - this.x) + (ey - this.y) * (ey - this.y));
							// The shot starts one tile toward the target and moves a quarter tile
							// per tick along the unit direction.
							new Ball(this.x+(ex-this.x)/d, this.y+ (ey-this.y)/d, (ex-this.x)/d/4,(ey-this.y)/d/4);
							break;
						}

					}
				}
			}
			// Finds the smallest lift, in 0.05 steps up to about 1.1, at which both lower corners
			// are clear, and moves up by that lift minus 0.05. If they are clear at once, y drops
			// by 0.05; if they never clear, y is unchanged.
			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			if (xv != 0) {
				if (xv > 0 && (ishit((int) (this.x+0.65), (int) (this.y + 0.5))||ishit((int) (this.x+0.65), (int) (this.y-0.4))))
					xv = 0;
				if (xv < 0 && (ishit((int) (this.x-0.65), (int) (this.y + 0.5))||ishit((int) (this.x-0.65), (int) (this.y-0.4))))
					xv = 0;
			}
			// A blocked tile above the head caps the rise at -0.05, or 0 when standing.
			if (ishit((int) (this.x - 0.5), (int) (this.y + 0.5))||ishit((int) (this.x +0.5), (int) (this.y +0.5)))
			{
				yv=-0.05f;
				if(kt||kt2)yv=0;
			}
			this.y += in ? yv / 2 : yv;

			this.x += in ? xv / 2 : xv;

			if (hp < 0)
				hp = 0;
		}
	}
	class Robot extends Entity {
		int energy = 100;
		Robot(float x,float y){
			this.x=x;
			this.y=y;
			hp=120;
			hastx=true;
			ents.add(this);
		}
		@Override
		boolean checkhit(float _x, float _y, int hitDir) {
			if (Math.abs(x - _x) < 0.4 && Math.abs(y - _y) < 0.4)
			{
				// Control is only taken when no entity holds cten. It does not return, so the same
				// hit still damages and knocks back.
				if(hitDir==0&&inv[carry]==0x1eb&&cten==null) {
					cten=this;
				}
				// Healing uses one 0x10d, adds 10 and caps at 120, and only happens while hp is
				// below 120.
				if(hitDir==0&&inv[carry]==0x120&&haveinv((short) 0x10d)&&hp<120) {
					lostinv((short) 0x10d);
					hp+=10;
					if(hp>120)hp=120;
					return false;
				}
				// Energy +40 is capped at 100, and one carried 0x153 is used even when energy is
				// already full.
				if(hitDir==0&&inv[carry]==0x153) {
					energy+=40;
					if(energy>100)energy=100;
					lostinv((short) 0x153, (short)1);
					return false;
				}
				onHit(hitDir);
				if (hp < 0) {
					hp = 0;
				} else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv=inv[carry]==0x11c?-0.3f:-0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry]==0x11c?0.3f:0.1f;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		int getType() {
			return -20;
		}

		@Override
		void setV(int i) {
			energy=i;
		}

		@Override
		int getV() {
			return energy;
		}

		@Override
		int getmhp() {
			return 120;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas canvas) {
			// Energy is clamped to 0 before its bar is drawn, so the bar never runs backward.
			if(energy<0)energy=0;
			Rect portion = new Rect();
			portion.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(BlockWorld.ik, portion, new Paint());
				canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.9) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.9) * w2), (float) ((3.5 + hp / 120 + x - px) * w2),
						p_hp);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((3.5 + energy / 100.0f + x - px) * w2),
						new Paint(){{setColor(0xff00eeff);}});

			}
		}

		@Override
		void update() {
			if (y < 0)
				hp -= 50;

			if (Math.abs(x - px) > 200)
				isremoved = true;

			boolean kt = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)),
					kt2 = ishit((int) (this.x + 0.5), (int) (this.y - 0.5)), in = false;
			if (kt || kt2) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3) {
					yv -= 0.05;
				}
				hasjump = false;
			}

			int t1 = getid((int) (this.x - 0.5), (int) (this.y - 0.5));
			int t2 = getid((int) (this.x + 0.5), (int) (this.y - 0.5));
			int t3 = getid((int) (this.x - 0.5), (int) (this.y + 0.5));
			int t4 = getid((int) (this.x + 0.5), (int) (this.y + 0.5));
			in = isyt(t1) || isyt(t2) || isyt(t3) || isyt(t4);
			if (t1 == 19 || t2 == 19 || t3 == 19 || t4 == 19) {
				hp -= 1;
			}
			if (t1 == 21 || t2 == 21 || t3 == 21 || t4 == 21) {
				hp -= 2;
			}
			if (t1 == 82 || t2 == 82 || t3 == 82 || t4 == 82) {
				hp -= 0.6f;
			}

			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			// With cten null, it acts on its own. Otherwise it follows the l, r and u flags, and
			// it is only removed at hp 0 in that branch.
			if(cten==null) {
				for (float tv = 0; tv < 1.1; tv += 0.05f) {
					if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
							&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
						this.y += tv - 0.05f;
						break;
					}
				}
				if (this.x > px + 3.5) {
					if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
						this.x -= 0.1;
					}
					else
						yv=0.3f;
				} else if (this.x < px - 3) {
					if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
						this.x += 0.1;
					}
					else
						yv=0.3f;
				}
				// Each shot costs 1 energy, and shooting stops at 1 or less.
				if (Math.random() < 0.1&&energy>1) {
					for (int i = 0; i < ents.size(); i++) {
						Entity entity = ents.get(i);
						if (entity.getType() < 10 && entity.getType()!=4&& !this.equals(entity)
								&& entity.getType() != -3&&(entity.hastx==false|| entity.getType()==9)) {
							float ex = entity.x, ey = entity.y;
							if (Math.abs(ex - this.x) <= 5 && Math.abs(ey - this.y) <= 5) {
								float d = (float) Math.sqrt((ex - this.x) * (ex - this.x) + (ey - this.y) * (ey - this.y));
								new HE(this.x+(ex-this.x)/d, this.y+ (ey-this.y)/d, (ex-this.x)/d/4,(ey-this.y)/d/4);
								energy--;
								// A target 0.5 to 1 tile to the side also takes 3 extra hp if its
								// checkhit with hitDir 11 from 0.7 on that side returns true.
								if(entity.x-this.x<1&&entity.x-this.x>0.5&&Math.abs(entity.y-this.y)<0.5&&entity.checkhit(this.x+0.7f, this.y,11)) {
									entity.hp-=3;
									entity.xv=0.1f;
									entity.yv=0.2f;
								}
								if(entity.x-this.x>-1&&entity.x-this.x<-0.5&&Math.abs(entity.y-this.y)<0.5&&entity.checkhit(this.x-0.7f, this.y,11)) {
									entity.hp-=3;
									entity.xv=-0.1f;
									entity.yv=0.2f;
								}
								break;
							}

						}
					}
				}
			}
			else {
				if(l) {
					if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
						this.x -= 0.1;
					}
					else
						yv=0.3f;
				}else if(r) {
					if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
						this.x += 0.1;
					}
					else
						yv=0.3f;
				}
				if(u&&(ishit(this.x-0.5f, this.y-0.6f)||ishit(this.x+0.5f, this.y-0.6f))) {
					yv=0.3f;
				}if (hp <= 0) {
					this.isremoved = true;
				}
			}


			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			if (xv != 0) {
				if (xv > 0 && (ishit((int) (this.x+0.65), (int) (this.y + 0.5))||ishit((int) (this.x+0.65), (int) (this.y-0.4))))
					xv = 0;
				if (xv < 0 && (ishit((int) (this.x-0.65), (int) (this.y + 0.5))||ishit((int) (this.x-0.65), (int) (this.y-0.4))))
					xv = 0;
			}
			if (ishit((int) (this.x - 0.5), (int) (this.y + 0.5))||ishit((int) (this.x +0.5), (int) (this.y +0.5)))
			{
				yv=-0.05f;
				if(kt||kt2)yv=0;
			}
			this.y += in ? yv / 2 : yv;

			this.x += in ? xv / 2 : xv;

			if (hp < 0)
				hp = 0;
		}
	}
}
