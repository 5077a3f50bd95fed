package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Bitmap boss;
	static Bitmap cr;

	// 方块
	static Bitmap[] biv;

	static float hp;

	static int blue = 0;

	// 玩家位置 中心
	static float px = 2048;
	static float py = 100;
	static float x = 0;
	static float y = 0;
	static float xv = 0;
	static float yv = 0;

	static float w2;

	static boolean l;
	static boolean r;
	static boolean u;
	static Paint p_hp;
	static Paint p_hp1;
	static ArrayList<Entity> ents;
	static ArrayList<Entity> balls;
	static boolean cantx;
	static Entity car;
	// wireframe vertices of the boss model, three floats per point
	static float[] zft;

	class Car extends Entity {
		Car(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 15;
			balls.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			// World y maps to screen left/right and world x to top/bottom. The sprite spans 0.8
			// cells and is placed relative to the player's position.
			r.set((int)((this.y - py + 3.5) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.3) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				Paint p = new Paint();
				g.drawBitmap(cr, r, p);
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {
			new Item(this.x, this.y, (short)429);
		}

		@Override
		int getmhp() {
			return 11;
		}

		@Override
		int getType() {
			return 24;
		}

		@Override
		void update() {
			// while the player stands on the car, it carries the player and is steered with left/right
			if (!BlockWorld.u && Math.abs(px + 0.25F - this.x) < 0.4 && Math.abs(py + 0.4 - this.y) < 0.5) {
				px = this.x - 0.25F;
				py = this.y - 0.3F;
				// The cap is checked before the step, so speed can pass ±0.3 by up to one 0.05
				// step.
				if (BlockWorld.l && this.xv > -0.3 && !BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
					this.xv -= 0.05F;
				} else if (BlockWorld.r && this.xv < 0.3 && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
					this.xv += 0.05F;
				}

				// Clears the player's own fall speed so riding does not pull the player off.
				BlockWorld.yv = 0;
				if (!BlockWorld.l && !BlockWorld.r) {
					if (this.xv > 0) {
						this.xv = (float)(this.xv - 0.025);
					} else if (this.xv < 0) {
						this.xv = (float)(this.xv + 0.025);
					}

					// Snapping to zero within one decay step stops speed flipping sign around
					// zero.
					if (Math.abs(this.xv) <= 0.025) {
						this.xv = 0;
					}
				}
			} else if (this.xv > 0) {
				this.xv = (float)(this.xv - 0.025);
			} else if (this.xv < 0) {
				this.xv = (float)(this.xv + 0.025);
			}

			if (!BlockWorld.ishit(this.x - 0.51F, this.y - 0.4F) && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F) && this.yv > -0.3) {
				this.yv = (float)(this.yv - 0.05);
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.1F) && !(this.xv >= 0) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.1F) && this.xv > 0) {
				this.xv = 0;
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.3F)) {
				this.yv = 0;
				if (this.xv < 0) {
					this.xv = (float)(this.xv + 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (BlockWorld.ishit(this.x + 0.4F, this.y - 0.3F)) {
				this.yv = 0;
				if (this.xv > 0) {
					this.xv = (float)(this.xv - 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			// Block 113 with data 0 is entered when the fractional x exceeds the fractional y. For
			// example, 10.7 and 5.4 give 0.7 > 0.4, so forward speed is turned into climb.
			if (BlockWorld.isiddat((int)(this.x + 0.5F), (int)(this.y - 0.3F), 113, 0) && (this.x + 0.5F) % 1 > (this.y - 0.3F) % 1) {
				if (this.xv > 0) {
					this.y += this.xv;
				}

				this.yv = 0;
			}

			if (BlockWorld.isiddat((int)(this.x - 0.5F), (int)(this.y - 0.3F), 113, 1) && 1 - (this.x - 0.5F) % 1 > (this.y - 0.3F) % 1) {
				if (this.xv < 0) {
					this.y -= this.xv;
				}

				this.yv = 0;
			}

			// Health starts at 15 and drops 1 per tick until it reaches 9.
			if (this.hp >= 10) {
				this.hp += -1.0F;
			}

			// Looks one step ahead. A blocked car stops; if the player is steering and hxp(1)
			// holds, it hops with yv 0.1 and uxp(0.2) is called.
			if (BlockWorld.ishit(this.x - 0.4F + this.xv, this.y - 0.4F) && !(this.xv >= -0.05) || BlockWorld.ishit(this.x + 0.4F + this.xv, this.y - 0.4F) && this.xv > 0.05) {
				this.xv = 0;
				if ((BlockWorld.l || BlockWorld.r) && BlockWorld.hxp(1)) {
					this.yv = 0.1F;
					BlockWorld.uxp(0.2F);
				}
			}

			if (Math.abs(this.xv) < 0.02) {
				this.xv = 0;
			}

			this.x += this.xv;
			this.y += this.yv;
			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.51F) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F)) {
				this.yv = 0;

				// lift the car out of the ground step by step
				for (float a = 0; !(a >= 0.6); a = (float)(a + 0.05)) {
					if (!BlockWorld.ishit(this.x - 0.4F, this.y - 0.51F + a) && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F + a)) {
						this.y += a;
						this.yv = 0;
						break;
					}
				}
			}

		}
	}

	class DL extends Entity {
		DL(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 100;
			balls.add(this);
			float dx = px + 0.25F - this.x;
			float dy = py + 1 - this.y;
			float d = (float)Math.sqrt(dx * dx + dy * dy);
			// Speed is always 0.25 cells per tick toward the player's centre. For example, dx 3
			// and dy 4 give d 5, xv 0.15 and yv 0.2.
			this.xv = dx / d / 4;
			this.yv = dy / d / 4;
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			r.set((int)((this.y - py + 3.9) * w2), (int)((this.x - px + 3.9) * w2), (int)((this.y - py + 4.1) * w2), (int)((4.1 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				Paint p = new Paint();
				g.drawBitmap(biv[162], r, p);
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {}

		@Override
		int getmhp() {
			return 100;
		}

		@Override
		int getType() {
			return -20;
		}

		@Override
		void update() {
			this.hp += -1.0F;
			if (this.hp < 0) {
				this.hp = 0;
			}

			// The shot still moves this tick after being flagged.
			if (BlockWorld.ishit(this.x, this.y)) {
				this.isremoved = true;
			}

			if (Math.abs(this.x - px) < 0.6 && Math.abs(this.y - py) < 1.1) {
				BlockWorld.onHit(0.5);
			}

			this.x += this.xv;
			this.y += this.yv;
		}
	}

	class Ship extends Entity {
		Ship(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 15;
			balls.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			r.set((int)((this.y - py + 3.6) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.4) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				Paint p = new Paint();
				g.drawBitmap(biv[153], r, p);
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {
			new Item(this.x, this.y, (short)409);
		}

		@Override
		int getmhp() {
			return 11;
		}

		@Override
		int getType() {
			return 19;
		}

		@Override
		void update() {
			// while the player stands on the ship, it carries the player and is steered with left/right
			if (!BlockWorld.u && Math.abs(px + 0.25F - this.x) < 0.4 && Math.abs(py + 0.4 - this.y) < 0.5) {
				px = this.x - 0.25F;
				py = this.y - 0.3F;
				if (BlockWorld.l && this.xv > -0.15 && !BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
					this.xv -= 0.05F;
				} else if (BlockWorld.r && this.xv < 0.15 && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
					this.xv += 0.05F;
				}

				BlockWorld.yv = 0;
				if (!BlockWorld.l && !BlockWorld.r) {
					if (this.xv > 0) {
						this.xv = (float)(this.xv - 0.025);
					} else if (this.xv < 0) {
						this.xv = (float)(this.xv + 0.025);
					}

					if (Math.abs(this.xv) <= 0.025) {
						this.xv = 0;
					}
				}
			} else if (this.xv > 0) {
				this.xv = (float)(this.xv - 0.025);
			} else if (this.xv < 0) {
				this.xv = (float)(this.xv + 0.025);
			}

			if (!BlockWorld.ishit(this.x - 0.4F, this.y) && !BlockWorld.ishit(this.x + 0.4F, this.y) && this.yv > -0.3) {
				this.yv = (float)(this.yv - 0.05);
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.3F) && !(this.xv >= 0) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.3F) && this.xv > 0) {
				this.xv = 0;
			}

			// floats on block id 20
			if (BlockWorld.getid((int)this.x, (int)(this.y - 0.4)) == 20) {
				this.yv = 0;
				if (BlockWorld.getid((int)this.x, (int)(this.y - 0.3)) == 20) {
					this.y += 0.025F;
				}
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
				this.yv = 0;
				if (this.xv < 0) {
					this.xv = (float)(this.xv + 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
				this.yv = 0;
				if (this.xv > 0) {
					this.xv = (float)(this.xv - 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (this.hp >= 10) {
				this.hp += -1.0F;
			}

			this.x += this.xv;
			this.y += this.yv;
		}
	}

	class SqBoss extends Entity {
		float rx;
		float ry;
		float rxv;
		float ryv;

		SqBoss(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 3000;
			this.rx = (float)(BlockWorld.frandom() * 3.14);
			this.ry = (float)(BlockWorld.frandom() * 3.14);
			this.rxv = (float)(Math.random() / 10 - 0.05);
			this.ryv = (float)(Math.random() / 10 - 0.05);
			ents.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			Rect r2 = new Rect();
			r.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
			r2.set((int)((this.y - py + 3.6) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.4) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				// Set whenever the boss is on screen; nothing here clears it.
				cantx = true;
				g.drawRect((float)((this.y - py + 5.6) * w2), (this.x - px + 3) * w2, (float)((this.y - py + 5.7) * w2), (5 + this.x - px) * w2, p_hp1);
				// The bar background spans 2 cells and the fill spans hp / 1500 cells. At 3000 hp
				// it is full; at 1500 hp it is half.
				g.drawRect((float)((this.y - py + 5.6) * w2), (this.x - px + 3) * w2, (float)((this.y - py + 5.7) * w2), (3 + this.hp / 1500.0F + this.x - px) * w2, p_hp);
				Paint p = new Paint();
				p.setColor(-16776961);
				p.setStrokeWidth(w2 / 16.0F + 0.5F);
				p.setStrokeJoin(Paint.Join.ROUND);
				float asd1 = (this.y - py + 4) * w2;
				float zxc1 = (this.x - px + 4) * w2;
				p.setStyle(Paint.Style.STROKE);
				// drawLines takes four floats per segment, so zft must list points in pairs, one
				// pair per line. Its length must then be a multiple of 6, giving two projected
				// floats per point.
				float[] shit = new float[zft.length * 2 / 3];
				float tempX = 0.0F;
				float tempY = 0.0F;
				float tempZ = 0.0F;
				float cosA = (float)Math.cos(this.rx);
				float sinA = (float)Math.sin(this.rx);
				float cosB = (float)Math.cos(this.ry);
				float sinB = (float)Math.sin(this.ry);

				// rotate each model point and project it onto the screen
				for (int i = 0; i < zft.length / 3; ++i) {
					float x = zft[i * 3];
					float y = zft[i * 3 + 1];
					float z = zft[i * 3 + 2];
					// Turns each point by ry, then tilts it by rx, and drops depth. One model unit
					// is one cell, centred four cells from the player's offset like the sprites.
					shit[i * 2] = (cosB * x + sinB * z) * w2 + asd1;
					shit[i * 2 + 1] = (-sinA * y + cosA * (-sinB * x + cosB * z)) * w2 + zxc1;
				}

				g.drawLines(shit, p);
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			if (Math.abs(this.x - mx) < 0.5 && Math.abs(this.y - my) < 0.5) {
				onHit(power);
				return true;
			} else {
				return false;
			}
		}

		@Override
		void die() {
			(new Exp(this.x, this.y, 100)).yv = -0.3F;
			(new Exp(this.x, this.y, 100)).yv = 0.3F;
			(new Exp(this.x, this.y, 100)).xv = -0.3F;
			(new Exp(this.x, this.y, 100)).xv = 0.3F;
			new Item(this.x, this.y, (short)444);
		}

		@Override
		int getmhp() {
			return 3000;
		}

		@Override
		int getType() {
			return -23;
		}

		// knocks a random block near the player loose and throws it as a falling block
		void kp() {
			int shitX = (int)(px - 4 + BlockWorld.frandom() * 8);
			int shitY = (int)(py - BlockWorld.frandom() * 6);
			if (BlockWorld.ishit(shitX, shitY)) {
				int id = BlockWorld.getid(shitX, shitY);
				BlockWorld.this.deblock(shitX, shitY);
				// A falling block is spawned only if the cell became empty. It appears 10 to 28
				// above the player, within about 3.5 cells sideways.
				if (BlockWorld.getid(shitX, shitY) == 0) {
					new BlockF(px - 3.25F + (float)BlockWorld.frandom() * 7, py + 10 + (float)BlockWorld.frandom() * 18, (byte)id);
				}
			}

		}

		@Override
		void update() {
			if (this.hp > 0 && this.hp < 3000) {
				this.hp += 0.4F;
			}

			float tempX = px + 0.25F - this.x;
			float tempY = py + 1 - this.y;
			// Adding 0.05 keeps d above zero when the boss sits on its target.
			float d = (float)Math.sqrt(tempX * tempX + tempY * tempY + 0.05);
			// Velocity keeps 90% per tick and gains 0.02 toward the player, so speed levels off
			// near 0.02 / 0.1 = 0.2 cells per tick.
			this.xv = this.xv * 0.9F + tempX / d / 50;
			this.yv = this.yv * 0.9F + tempY / d / 50;
			float totalSpeed = (float)Math.sqrt(this.xv * this.xv + this.yv * this.yv + 0.001);
			// Within 2 by 2.7 cells the player takes 8 damage every tick. Otherwise the boss
			// destroys solid blocks at its four corners.
			if (Math.abs(px + 0.25F - this.x) < 2 && Math.abs(py + 1 - this.y) < 2.7) {
				BlockWorld.onHit(8);
				if (BlockWorld.frandom() < 0.3) {
					new lzxg(px + 0.25F, py, Color.BLUE, 5);
				}

				// occasionally teleports the player
				if (BlockWorld.frandom() < 0.02) {
					px = (float)(px + (BlockWorld.frandom() * 30 - 15));
					py = (float)(py + (BlockWorld.frandom() * 20 - 10));
					// Keeps the teleported player within 1..126 vertically by moving back up to 10
					// cells inside that range.
					if (py < 1) {
						py = 1 + (float)BlockWorld.frandom() * 10;
					}

					if (py > 126) {
						py = 126 - (float)BlockWorld.frandom() * 10;
					}

					blue = 8;
				}
			} else {
				if (BlockWorld.ishit((int)(this.x - 0.5F), (int)(this.y - 0.5F))) {
					BlockWorld.this.desblock((int)(this.x - 0.5F), (int)(this.y - 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x - 0.5F), (int)(this.y + 0.5F))) {
					BlockWorld.this.desblock((int)(this.x - 0.5F), (int)(this.y + 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x + 0.5F), (int)(this.y - 0.5F))) {
					BlockWorld.this.desblock((int)(this.x + 0.5F), (int)(this.y - 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x + 0.5F), (int)(this.y + 0.5F))) {
					BlockWorld.this.desblock((int)(this.x + 0.5F), (int)(this.y + 0.5F));
				}
			}

			if (BlockWorld.frandom() < 0.02) {
				boolean lol = false;
				float ax = px + 0.25F;
				float ay = py + 1.2F;
				new lzxg(this.x, this.y, Color.MAGENTA, 20).v = 1;

				// pick a target among the other entities, else the player
				for (int i = 0; i < ents.size(); ++i) {
					Entity sh = ents.get(i);
					if (!(sh instanceof SqBoss) && sh.getType() < 10) {
						ax = sh.x;
						ay = sh.y;
						lol = true;
						if (BlockWorld.random() < 0.3) {
							break;
						}
					}
				}

				float dist = (float)Math.sqrt((ax - this.x) * (ax - this.x) + (ay - this.y) * (ay - this.y));
				new Sqb(this.x + (ax - this.x) / dist * 3, this.y + (ay - this.y) / dist * 3, (ax - this.x) / dist / 4, (ay - this.y) / dist / 4);
				// When another entity was targeted, a second shot is also aimed at the player.
				if (lol && (ax != px + 0.25F || ay != py + 1)) {
					ax = px + 0.25F;
					ay = py + 1;
					dist = (float)Math.sqrt((ax - this.x) * (ax - this.x) + (ay - this.y) * (ay - this.y));
					new Sqb(this.x + (ax - this.x) / dist * 3, this.y + (ay - this.y) / dist, (ax - this.x) / dist / 4, (ay - this.y) / dist / 4);
				}
			}

			if (Math.abs(this.x - px) < 10 && Math.abs(this.y - py) < 10 && BlockWorld.frandom() < 0.008) {
				// With frandom in [0,1), the bound lies in (5,10], so kp runs 6 to 10 times.
				for (int ii = 0; !(ii >= 10 - BlockWorld.frandom() * 5); ++ii) {
					this.kp();
				}
			}

			if (Math.abs(this.x - px) < 10 && Math.abs(this.y - py) < 10 && BlockWorld.frandom() < 0.4) {
				int itX = (int)(px - 4 + BlockWorld.frandom() * 8);
				// Only a solid block with an empty cell below it is made to fall.
				int itY = (int)(py + 2.1 + BlockWorld.frandom() * 6);
				if (BlockWorld.ishit(itX, itY) && !BlockWorld.ishit(itX, itY - 1)) {
					BlockWorld.this.fall(itX, itY);
				}
			}

			// drains the health of nearby entities, more the closer they are
			for (Entity a : ents) {
				if (!(a instanceof SqBoss) && a.getType() < 10) {
					float dx = this.x - a.x;
					float dy = this.y - a.y;
					// The drain is 16 / distance per tick. At distance 4 it is 4 hp; the 0.01 caps
					// it at 160 when the entity overlaps the boss.
					a.hp = (float)(a.hp - 16 / Math.sqrt(dx * dx + dy * dy + 0.01));
				}
			}

			this.x += this.xv;
			this.y += this.yv;
			this.rx += this.rxv;
			this.ry += this.ryv;
			// Spin rates drift by up to ±0.005 per tick with no bound.
			this.rxv = (float)(this.rxv + (Math.random() / 100 - 0.005));
			this.ryv = (float)(this.ryv + (Math.random() / 100 - 0.005));
		}
	}
}
