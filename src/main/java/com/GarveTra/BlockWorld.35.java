package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Paint p_hp;
	static Paint p_hp1;
	static float w2;
	static Bitmap xr;
	static float px = 2048;
	static float py = 100;
	static float x = 0;
	static float y = 0;
	static float xv = 0;
	static float yv = 0;
	static Bitmap[] biv;
	static short[] inv;
	static int carry;
	static float hp;
	static ArrayList<Entity> ents;
	static ArrayList<Entity> balls;
	static boolean hasjump;

	class XRZ extends Entity {
		int v = 0;

		XRZ(float ix, float iy) {
			x = ix;
			y = iy;
			v = 0;
			hp = 10;
			ents.add(this);
		}

		@Override
		int getmhp() {
			return 10;
		}

		@Override
		int getV() {
			return v;
		}

		@Override
		int getType() {
			return -13;
		}

		@Override
		void setV(int iv) {
			v = iv;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 37);
			new lzxg(x, y + 0.5f, 0xff00ff00, 8);
		}

		@Override
		void draw(BlockCanvas c) {
			Rect r2 = new Rect();
			Rect r1 = new Rect();
			int ov = xr.getWidth();
			// second sprite row while v == 1
			r1.set(0, 0, ov, ov);
			if (v == 1) r1.set(0, ov, ov, ov * 2);
			// The y offset gives the left and right edges and the x offset the top and bottom. The
			// sprite is drawn only within 16 tiles on x and 8 on y of the player.
			r2.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(xr, r1, r2, new Paint());
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.3) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.3) * w2),
					(float) ((3.5 + (float) (hp / 10) + x - px) * w2), p_hp);
			}
		}

		@Override
		void update() {
			// Dropping below zero costs 50 hp in one tick; straying more than 100 tiles from the
			// player marks the entity for removal.
			if (y < 0) hp -= 50;
			if (Math.abs(x - px) > 100) isremoved = true;

			boolean f1 = ishit((int) (x - 0.3), (int) (y - 0.3));
			boolean f2 = ishit((int) (x + 0.3), (int) (y - 0.3));
			boolean f3 = ishit((int) x, (int) (y - 0.3));
			if (f1 || f2) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3) yv -= 0.05;
				hasjump = false;
			}
			// This local w2 hides the static draw scale w2 for the rest of update.
			int w1 = getid((int) (x - 0.3), (int) (y - 0.3));
			int w2 = getid((int) (x + 0.3), (int) (y - 0.3));
			int w3 = getid((int) (x - 0.3), (int) (y + 0.3));
			int w4 = getid((int) (x + 0.3), (int) (y + 0.3));
			// While any corner cell passes isyt, the movement applied at the end of update is
			// halved.
			boolean wy = isyt(w1) || isyt(w2) || isyt(w3) || isyt(w4);

			if (w1 == 19 || w2 == 19 || w3 == 19 || w4 == 19) {
				hp -= 1;
			}
			if (w1 == 21 || w2 == 21 || w3 == 21 || w4 == 21) {
				hp -= 5;
			}
			if (w1 == 82 || w2 == 82 || w3 == 82 || w4 == 82) {
				hp -= 3;
			}

			if (x > px + 0.5 + random()) {
				if (!(!ishit((int) (x - 0.35), (int) (y + 0.15)) && !ishit(
					(int) (x - 0.35), (int) (y - 0.3))))
					yv = 0.3f;
				else x -= 0.05;
			} else if (x < px - random()) if (!(!ishit((int) (x + 0.35), (int) (y + 0.15)) && !ishit(
				(int) (x + 0.35), (int) (y - 0.3))))
				yv = 0.3f;
			else x += 0.05;
			if (Math.abs(py + 1 - y) < 10 && (f1 || f2) && f3 && (!ishit(x - 0.25f, y + 0.3f) || !ishit(
				x + 0.25f, y + 0.3f))) {
				yv = 0.3f;
				hasjump = true;
				xv = x > px + 0.25 ? -0.05f: 0.05f;
			}

			// Each tick there is a 1% chance of switching between the two values of v, which picks
			// the sprite row and the contact damage.
			if (v == 0 && frandom() < 0.01) v = 1;
			else if (v == 1 && frandom() < 0.01) v = 0;

			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5) && hasjump) {
				// v == 1 adds 3 to the contact damage.
				BlockWorld.onHit(1 + v * 3 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
			}

			// lift out of blocks the entity is stuck in
			for (float i = 0; i < 1.1; i += 0.05f) if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
				&& !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
				y += i - 0.05f;
				break;
			}
			if (xv != 0) {
				if (xv > 0
					&& (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit(
						(int) (x + 0.65), (int) (y - 0.4))))
					xv = 0;
				if (xv < 0
					&& (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit(
						(int) (x - 0.65), (int) (y - 0.4))))
					xv = 0;
			}

			if (ishit((int) (x - 0.25), (int) (y + 0.25))
				|| ishit((int) (x + 0.25), (int) (y + 0.25))) {
				yv = -0.05f;
				if (f1 || f2) yv = 0;
			}
			y += wy ? yv / 2: yv;
			x += wy ? xv / 2: xv;

			if (hp < 0) hp = 0;
		}

		@Override
		boolean checkhit(float ix, float iy, int a) {
			if (Math.abs(x - ix) < 0.5 && Math.abs(y - iy) < 0.5) {
				onHit(a);
				v = 1;
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						// Knockback pushes away from the player; holding item 284 in the carry
						// slot raises it from 0.15 to 0.4.
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}

	class FStone extends StoneX {
		boolean roi = false;
		int rot = 0;

		FStone(float ix, float iy) {
			super(ix, iy);
		}

		@Override
		int getType() {
			return -9;
		}

		@Override
		int getmhp() {
			return 20;
		}

		@Override
		boolean checkhit(float x, float y, int a) {
			boolean t = super.checkhit(x, y, a);
			// A successful hit starts the rolling state 70% of the time.
			if (t && frandom() < 0.7) roi = true;
			return t;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 367);
			new lzxg(x, y + 0.5f, 0xff999999, 8);
		}

		@Override
		void draw(BlockCanvas c) {
			Rect r1 = new Rect();
			r1.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.rotate(rot, (float) ((y - py + 4) * w2), (float) ((x - px + 4)
					* w2));
				c.drawBitmap(biv[109], r1, new Paint());
				// Undoes the rotation so the health bar after it is drawn upright.
				c.rotate(-rot, (float) ((y - py + 4) * w2), (float) ((x - px + 4)
					* w2));
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + (float) (hp / 20) + x - px) * w2), p_hp);
			}
		}

		@Override
		void update() {
			super.update();
			v = 0;
			if (roi) {
				// While rolling, hurts every entity with type below 10, except the two stone types
				// -9 and -8, within 1.2 tiles. Balls within 0.8 are destroyed.
				for (Entity e: ents)
					if (e.getType() != -9 && e.getType() != -8) if (e.getType() < 10) if (Math.sqrt((e.x - x)
						* (e.x - x) + (e.y - y) * (e.y - y)) <= 1.2) {
						e.hp -= 2.5;
						new lzxg(e.x, e.y, 0xff600000, 3);
						e.xv = (e.x - x) / 6;
						e.yv = 0.2f;
						if (e.hp < 0) e.hp = 0;
					}
				for (Entity e: balls)
					if (Math.sqrt((e.x - x) * (e.x - x) + (e.y - y) * (e.y - y)) <= 0.8)
						e.hp = 0;
			}
			if (Math.abs(px - x) < 30 && frandom() < 0.01 && !roi) roi = true;
			if (roi && xv > 0) rot += 40;
			else if (roi) rot += 320;
			// Keeps rot within 0 to 359.
			rot %= 360;
			if (random() < 0.05 && roi) {
				roi = false;
				rot = 0;
			}

			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5)) {
				if (hasjump) {
					BlockWorld.onHit(2 + random() * 2);
					new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
				}
				// Touching the player while rolling deals damage; otherwise the contact only
				// starts the roll.
				if (roi) BlockWorld.onHit(2 + random() * 1);
				else {
					roi = true;
				}
			}
		}
	}

	class FStone1 extends StoneX {

		FStone1(float ix, float iy) {
			super(ix, iy);
			// Set after super so it overrides whatever the StoneX constructor assigns.
			v = 1;
		}

		@Override
		int getType() {
			return -8;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 367);
			new lzxg(x, y + 0.5f, 0xff999999, 8);
		}

		@Override
		void update() {
			super.update();
			if (frandom() < 0.05) {}
			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5) && hasjump) {
				BlockWorld.onHit(2 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
			}
		}

		@Override
		void draw(BlockCanvas c) {
			Rect r1 = new Rect();
			r1.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[110], r1, new Paint());
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + (float) (hp / 20) + x - px) * w2), p_hp);
			}
		}

	}

	class DSmall extends StoneX {
		DSmall(float ix, float iy) {
			super(ix, iy);
			v = 0;
			hp = 5;
		}

		@Override
		int getType() {
			return -11;
		}

		@Override
		int getmhp() {
			return 5;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 374);
			new lzxg(x, y + 0.5f, 0xffff00ff, 8);
		}

		@Override
		void update() {
			v = 0;
			// Regains 0.1 hp per tick while on block 89. Checking below 4.9 before adding caps hp
			// at 5.0.
			if (getid((int) x, (int) y) == 89 && hp < 4.9) hp += 0.1;
			super.update();
			if (Math.abs(px + 0.25 - x) < 0.7 && (Math.abs(py + 1 - y) < 1.2)
				&& hasjump) {
				BlockWorld.onHit(1 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
			}
		}

		@Override
		void draw(BlockCanvas c) {
			Rect r1 = new Rect();
			r1.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[123], r1, new Paint());
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.75)
					* w2), (float) ((y - py + 4.25) * w2),
					(float) ((4.25 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.75)
					* w2), (float) ((y - py + 4.25) * w2),
					(float) ((3.75 + (float) (hp / 10) + x - px) * w2), p_hp);
			}
		}

		@Override
		boolean checkhit(float ix, float iy, int a) {
			if (Math.abs(x - ix) < 0.4 && Math.abs(y - iy) < 0.4) {
				// Hits with a == -3 pass through without effect or knockback.
				if (a == -3) return false;
				onHit(a);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}

	class DStone extends StoneX {
		DStone(float ix, float iy) {
			super(ix, iy);
			v = 0;
		}

		@Override
		int getType() {
			return -10;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 373);
			new lzxg(x, y + 0.5f, 0xffff00ff, 8);
		}

		@Override
		void update() {
			v = 0;
			// fire a ball toward the player when close
			if (Math.abs(x - px) < 4 && frandom() < 0.08) {
				float tx = px + 0.25f;
				float ty = py + 1;
				// The 0.01 keeps the divisions below finite when the target point is reached. With
				// the target 3 tiles ahead on x and 4 on y, t is about 5.01. The ball then spawns
				// about (0.6, 0.8) from the stone and moves about (0.15, 0.2) per tick.
				float t = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y))
					+ 0.01f;
				DBall c = new DBall(x + (tx - x) / t, y + (ty - y) / t,
					(tx - x) / t / 4, (ty - y) / t / 4);
				c.v = 1;
			}
			super.update();
		}

		@Override
		void draw(BlockCanvas c) {
			Rect r1 = new Rect();
			r1.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[116], r1, new Paint());
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + (float) (hp / 20) + x - px) * w2), p_hp);
			}
		}

		@Override
		boolean checkhit(float ix, float iy, int a) {
			if (Math.abs(x - ix) < 0.4 && Math.abs(y - iy) < 0.4) {
				if (a == -3) return false;
				onHit(a);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}
}
