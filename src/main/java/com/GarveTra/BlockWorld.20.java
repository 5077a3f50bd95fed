package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

/**
 * Coordinates are in cells. x is horizontal and y is vertical with up positive, since gravity
 * lowers yv. The draw code maps world y to canvas x and world x to canvas y.
 */
public class BlockWorld extends Button {
	static Bitmap expl;
	static Paint p_hp;
	static Paint p_hp1;
	static float w2;
	static Bitmap zd;
	static Bitmap ze;
	static Bitmap zef;
	// 玩家位置
	static float px = 2048, py = 100;
	static float x = 0, y = 0;

	// 玩家速度（格/帧）
	static float xv = 0, yv = 0;
	static Bitmap[] biv;
	static short[] inv;
	static int carry;
	static float hp;

	static ArrayList<Entity> ents;
	static ArrayList<Entity> balls;
	static boolean l;
	static boolean r;
	static boolean go;

	/**
	 * An inner class, so it needs an enclosing BlockWorld for useItemToDes. Construction appends
	 * it to the static ents list, which must already exist.
	 */
	class Zombie extends Entity {
		boolean facingLeft = false;
		short variant = 0;
		int walkFrame = 0;
		int attackFrame = 0;
		int handState = 0;// 0=归位, 1=攻击中, 2=返回

		Zombie(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 40;
			BlockWorld.ents.add(this);
		}

		@Override
		boolean checkhit(float x, float y, int variant) {
			if (Math.abs(this.x - x) < 0.4 && Math.abs(this.y - y) < 1) {
				onHit(variant);
				if (ishit(this.x - 0.2f, this.y - 1) ||
						ishit(this.x + 0.2f, this.y - 1)) {
					this.y += 0.1f;
					this.yv = 0.2f;
					BlockWorld.r = false;
					BlockWorld.l = false;
				}
				// An empty-handed hit (0) knocks the zombie away from the player's centre px +
				// 0.25. Any other item makes it start a swing instead.
				if (variant == 0) {
					if (this.x > BlockWorld.px + 0.25f) {
						this.xv = 0.2f;
					} else {
						this.xv = -0.2f;
					}
				} else if (handState == 0) {
					handState = 1;
				}
				return true;
			}
			return false;
		}

		@Override
		void die() {
			new Item(this.x - 0.25f + (float) frandom() / 2, this.y, variant);
			// The bound is redrawn from frandom on every check. The number of 466 drops is
			// therefore random, not fixed at loop entry.
			for (int i = 0; i < 4 - frandom() * 3; i++) {
				new Item(this.x - 0.25f + (float) frandom() / 2, this.y,
						(short) 466);
			}
		}

		@Override
		void draw(BlockCanvas canvas) {
			if (Math.abs(x - BlockWorld.px) < 13 && Math.abs(BlockWorld.py - y) < 8) {
				boolean flip = facingLeft;
				Rect src = new Rect(), dst = new Rect();
				Paint p = new Paint();
				// Every translate, scale and rotate below is undone later by its inverse. The
				// canvas is shared, so an unmatched call would shift everything drawn after this
				// zombie.
				canvas.translate((y - 1 - BlockWorld.py) * BlockWorld.w2,
						(x - 0.25f - BlockWorld.px) * BlockWorld.w2);
				if (flip) {
					canvas.scale(1, -1, 0, BlockWorld.w2 * 4.25f);
				}
				src.set(0, 0, 18, 16);
				dst.set((int) (BlockWorld.w2 * 4.825f),
						(int) (BlockWorld.w2 * 4),
						(int) (BlockWorld.w2 * 5.95f),
						(int) (BlockWorld.w2 * 4.75));
				canvas.drawBitmap(BlockWorld.ze, src, dst, p);
				int fi = -90;
				if (attackFrame > 0) {
					fi += attackFrame * 8;
				}
				canvas.rotate(fi, BlockWorld.w2 * 5.5f, BlockWorld.w2 * 4.4f);
				dst.set((int) (BlockWorld.w2 * 4.8f),
						(int) (BlockWorld.w2 * 4.25),
						(int) (BlockWorld.w2 * 5.6f),
						(int) (BlockWorld.w2 * 4.4));
				canvas.drawBitmap(BlockWorld.zd, dst, p);
				canvas.rotate(-fi, BlockWorld.w2 * 5.5f, BlockWorld.w2 * 4.4f);
				// Only items above 256 are drawn in hand. biv must have an entry at variant - 256.
				if (variant > 256) {
					dst.set((int) (BlockWorld.w2 * 5.35f),
							(int) (BlockWorld.w2 * 4.8f),
							(int) (BlockWorld.w2 * 5.95f),
							(int) (BlockWorld.w2 * 5.4f));

					canvas.rotate(90 + fi, BlockWorld.w2 * 5.5f, BlockWorld.w2 * 4.4f);
					canvas.drawBitmap(BlockWorld.biv[variant - 256],
							dst, p);
					canvas.rotate(-90 - fi, BlockWorld.w2 * 5.5f, BlockWorld.w2 * 4.4f);
				}
				src.set(0, 0, 14, 16);
				dst.set((int) (BlockWorld.w2 * 3.95f),
						(int) (BlockWorld.w2 * 4),
						(int) (BlockWorld.w2 * 4.825f),
						(int) (BlockWorld.w2 * 4.75));
				// Taking walkFrame % 4 gives leg angles 0, 12, 22, 12. The legs turn -wa, then
				// +2wa, then -wa, so the net rotation is zero.
				int wa = 0;
				if (walkFrame % 4 == 1 || walkFrame % 4 == 3) {
					wa = 12;
				}
				if (walkFrame % 4 == 2) {
					wa = 22;
				}
				canvas.rotate(-wa, BlockWorld.w2 * 4.825f, BlockWorld.w2 * 4.2f);
				canvas.drawBitmap(BlockWorld.zef, src, dst, p);
				canvas.rotate(wa * 2, BlockWorld.w2 * 4.825f, BlockWorld.w2 * 4.2f);
				canvas.drawBitmap(BlockWorld.zef, src, dst, p);
				canvas.rotate(-wa, BlockWorld.w2 * 4.825f, BlockWorld.w2 * 4.2f);
				src.set(0, 0, BlockWorld.biv[0].getWidth(), BlockWorld.biv[0].getHeight());
				// The mirror is undone before the HP bar, so the bar is never flipped.
				if (flip) {
					canvas.scale(1, -1, 0, BlockWorld.w2 * 4.25f);
				}
				dst.set((int) (BlockWorld.w2 * 6.2f),
						(int) (BlockWorld.w2 * (8 / 2 - 0.125)),
						(int) (BlockWorld.w2 * 6.3f),
						(int) (BlockWorld.w2 * (8 / 2 + 0.875)));
				canvas.drawRect(dst, BlockWorld.p_hp1);
				dst.set((int) (BlockWorld.w2 * 6.2f),
						(int) (BlockWorld.w2 * (8 / 2 - 0.125)),
						(int) (BlockWorld.w2 * 6.3f),
						(int) (BlockWorld.w2 * (8 / 2 - 0.125 + hp / 40.0F)));
				canvas.drawRect(dst, BlockWorld.p_hp);
				canvas.translate(-(y - 1 - BlockWorld.py) * BlockWorld.w2,
						-(x - BlockWorld.px - 0.25f) * BlockWorld.w2);
			}
		}

		@Override
		int getType() {
			return -25;
		}

		@Override
		int getV() {
			return variant;
		}

		@Override
		int getmhp() {
			return 40;
		}

		@Override
		void setV(int v) {
			this.variant = (short) v;
		}


		@Override
		void update() {
			boolean frontBottom = ishit(this.x - 0.35f, this.y - 0.8f) ||
					ishit(this.x - 0.35f, this.y + 1) ||
					ishit(this.x - 0.35f, this.y);
			boolean backBottom = ishit(this.x + 0.35f, this.y - 0.8f) ||
					ishit(this.x + 0.35f, this.y + 1) ||
					ishit(this.x + 0.35f, this.y);
			boolean frontTop = ishit(this.x - 0.2f, this.y + 1) ||
					ishit(this.x + 0.2f, this.y + 1) ||
					ishit(this.x, this.y + 1);
			boolean onGround = ishit(this.x - 0.2f, this.y - 1) ||
					ishit(this.x + 0.2f, this.y - 1) ||
					ishit(this.x, this.y - 1);
			boolean wantRight, wantLeft;
			// The zombie halts inside the band [px - 0.6, px + 1.1] and starts a swing there.
			if (BlockWorld.px - 0.6 > this.x) {
				wantRight = true;
				wantLeft = false;
			} else if (BlockWorld.px + 1.1 < this.x) {
				wantRight = false;
				wantLeft = true;
			} else {
				wantRight = false;
				wantLeft = false;
				if (handState == 0) {
					handState = 1;
				}
			}
			// These are eight probes at x ± 0.25 and heights y - 0.7, y, y + 0.2 and y + 1. The
			// damage checks below stack when several ids touch at once.
			byte ansb = (byte) getid((int) (this.x - 0.25), (int) (this.y)), ansB
					= (byte) getid((int) (this.x + 0.25), (int) (this.y)),
					ansc = (byte) getid((int) (this.x - 0.25), (int) (this.y + 1)),
					ansC = (byte) getid((int) (this.x + 0.25), (int) (this.y + 1)),
					ansd = (byte) getid((int) (this.x - 0.25), (int) (this.y + 0.2)),
					ansD = (byte) getid((int) (this.x + 0.25), (int) (this.y + 0.2)),
					anse = (byte) getid((int) (this.x - 0.25), (int) (this.y - 0.7)),
					ansE = (byte) getid((int) (this.x + 0.25), (int) (this.y - 0.7));
			if (ansb == 19 || ansB == 19 || ansc == 19 || ansC == 19 ||
					ansd == 19 || ansD == 19 || anse == 19 || ansE == 19) {
				hp -= 0.8;
			}
			if (ansb == 21 || ansB == 21 || ansc == 21 || ansC == 21 ||
					ansd == 21 || ansD == 21 || anse == 21 || ansE == 21) {
				hp -= 1;
			}
			if (ansb == 37 || ansB == 37 || ansc == 37 || ansC == 37 ||
					ansd == 37 || ansD == 37 || anse == 37 || ansE == 37) {
				hp -= 0.2;
			}
			if (ansb == 82 || ansB == 82 || ansc == 82 || ansC == 82 ||
					ansd == 82 || ansD == 82 || anse == 82 || ansE == 82) {
				hp -= 0.7;
			}
			if (this.variant == 333 && Math.abs(BlockWorld.px + 0.25f - this.x) > 1.5 &&
					Math.abs(BlockWorld.px + 0.25f - this.x) < 3 &&
					Math.abs(BlockWorld.py + 1 - this.y) < 2.5) {
				// This places block 21 at the player's cell, or the cell above it, only if that
				// cell is 0. Switching to 332 means it happens once.
				int X = (int) (BlockWorld.px + 0.25f), Y = (int) (BlockWorld.py + 0.5f);
				if (getid(X, Y) == 0) {
					setid(X, Y, (byte) 21);
					this.variant = 332;
				} else if (getid(X, Y + 1) == 0) {
					setid(X, Y + 1, (byte) 21);
					this.variant = 332;
				}
			} else if (this.variant == 307 && infr(0.03d) &&
					(!(Math.abs(BlockWorld.px + 0.25f - this.x) <= 1) ||
							Math.abs(BlockWorld.py + 0.25 - this.y) > 1.5)) {
				float xW, yW;
				xW = this.x;
				yW = this.y;
				if (xW > BlockWorld.px + 4.25f) {
					xW -= 3.7f;
				} else if (xW < BlockWorld.px - 3.75f) {
					xW += 3.7f;
				} else {
					xW = BlockWorld.px + 0.25f + (infr(0.5f) ? 0.5f : -0.5f);
				}
				if (yW > BlockWorld.py + 5) {
					yW -= 3.7f;
				} else if (yW < BlockWorld.py - 3) {
					yW += 3.7f;
				} else {
					yW = (float) BlockWorld.py + 1;
				}
			}
			if (onGround) {
				this.xv *= 0.3f;
				if (this.yv < 0) {
					this.yv = 0;
				}
				// This steps up by the first offset, in 0.05 increments up to 0.8, where both foot
				// cells are clear. If they are clear at 0, y drops by 0.05.
				for (float iy = 0; !(iy >= 0.8); iy += 0.05f) {
					if (!ishit((int) (this.x + 0.25), (int) (this.y + iy - 1)) &&
							!ishit((int) (this.x - 0.25), (int) (this.y + iy - 1))) {
						this.y += iy - 0.05f;
						break;
					}
				}
			} else {
				if (this.yv > -0.3f)
					this.yv -= 0.05f;//限制就是down速度
			}
			if (wantLeft) {
				if (frontBottom) {
					this.xv = 0;
					if (onGround) {
						// The 0.1 lift puts the ground probe at y - 1 clear of the block next
						// frame. Without it the jump would be treated as grounded.
						this.y += 0.1f;
						this.yv = 0.3f;
					}
					this.walkFrame = 0;
				} else {
					this.xv = -0.1f;
					this.walkFrame++;
				}
				this.facingLeft = true;
			} else if (wantRight) {
				if (backBottom) {
					this.xv = 0;
					if (onGround) {
						this.y += 0.1f;
						this.yv = 0.3f;
					}
					this.walkFrame = 0;
				} else {
					this.xv = 0.1f;
					this.walkFrame++;
				}
				this.facingLeft = false;
			} else {
				this.facingLeft = !(BlockWorld.px + 0.25f >= this.x);
				// When the player is more than 2 cells lower, the zombie breaks the block under
				// it. When the player is higher, it jumps.
				if (BlockWorld.py + 1 < this.y - 1) {
					if (ishit(this.x, this.y - 1.5f)) {
						BlockWorld.this.useItemToDes((int) this.x, (int) (this.y - 1.5f), variant);
						if (handState == 0) {
							handState = 1;
						}
					}
				} else if (BlockWorld.py + 1 > this.y + 1) {
					if (onGround) {
						this.y += 0.1f;
						this.yv = 0.3f;
					}
				}
				if (onGround || backBottom || frontBottom) {
					this.xv = 0;
					this.walkFrame = 0;
				}
			}
			// The swing state machine runs 0 → 1, then attackFrame rises to 5 and the state
			// becomes 2. It then falls by 2 per frame (5, 3, 1, clamped to 0) back to state 0.
			if (handState == 1) {
				attackFrame++;
				if (attackFrame > 5) {
					attackFrame = 5;
					handState = 2;
				}
				if (ishit(this.x, this.y + 0.5f)) {
					BlockWorld.this.useItemToDes((int) this.x, (int) (this.y + 0.5f), variant);
				}
				if (ishit(this.x, this.y + 1.5f) && (backBottom || frontBottom)) {
					BlockWorld.this.useItemToDes((int) this.x, (int) (this.y + 1.5f), variant);
				}
				if (handState == 0 && frandom() < 0.01) {
					handState = 1;
				}
				if (this.facingLeft) {
					// The facing-left hit window is centred at x - 0.75. The right window is
					// centred at x + 0.25.
					if (Math.abs(this.x - 0.75 - BlockWorld.px) < 0.4 && Math.abs(BlockWorld.py + 1 - this.y) <= 1) {
						BlockWorld.onHit(BlockWorld.getchuik(variant));
						if (frandom() < 0.1 && BlockWorld.carrychui(BlockWorld.inv[BlockWorld.carry])) {
							if (variant == 0) {
								// The slot is read before lostinv, because lostinv is passed that
								// slot's item and may change it.
								variant = BlockWorld.inv[BlockWorld.carry];
								lostinv((short) BlockWorld.inv[BlockWorld.carry]);
							} else {
								ThrowedItem t = new ThrowedItem(BlockWorld.px + 0.25f, BlockWorld.py + 1,
										(short) BlockWorld.inv[BlockWorld.carry]);
								t.yv = 0.1f;
								t.xv = -0.3f;
								lostinv((short) BlockWorld.inv[BlockWorld.carry]);
							}
						}
						if (BlockWorld.yv < 0.3f)
							BlockWorld.yv += 0.1f;
						BlockWorld.xv = -0.2f;
						new lzxg(x - 0.5f, y, 0xffff0000, 2);
					}
					if (ishit(this.x - 0.5f, this.y + 0.5f)) {
						BlockWorld.this.useItemToDes((int) (this.x - 0.5f), (int) (this.y + 0.5f), variant);
					}
				} else {
					if (Math.abs(this.x + 0.25 - BlockWorld.px) < 0.4 && Math.abs(BlockWorld.py + 1 - this.y) <= 1) {
						BlockWorld.onHit(BlockWorld.getchuik(variant));
						if (frandom() < 0.1 && BlockWorld.carrychui(BlockWorld.inv[BlockWorld.carry])) {
							if (variant == 0) {
								variant = BlockWorld.inv[BlockWorld.carry];
								lostinv((short) BlockWorld.inv[BlockWorld.carry]);
							} else {
								ThrowedItem t = new ThrowedItem(BlockWorld.px + 0.25f, BlockWorld.py + 1,
										(short) BlockWorld.inv[BlockWorld.carry]);
								t.yv = 0.1f;
								t.xv = 0.3f;
								lostinv((short) BlockWorld.inv[BlockWorld.carry]);
							}
						}
						if (BlockWorld.yv < 0.3f)
							BlockWorld.yv += 0.1f;
						BlockWorld.xv = 0.2f;
						new lzxg(x + 0.5f, y, 0xffff0000, 2);
					}
					if (ishit(this.x + 0.5f, this.y + 0.5f)) {
						BlockWorld.this.useItemToDes((int) (this.x + 0.5f), (int) (this.y + 0.5f), variant);
					}
					if (ishit(this.x + 0.5f, this.y - 0.5f)) {
						BlockWorld.this.useItemToDes((int) (this.x + 0.5f), (int) (this.y - 0.5f), variant);
					}
				}
			} else if (handState == 2) {
				attackFrame -= 2;
				if (attackFrame < 0) {
					attackFrame = 0;
					handState = 0;
				}
			} else if (facingLeft && ishit(this.x - 0.5f, this.y + 0.5f)
					|| !facingLeft && ishit(this.x + 0.5f, this.y + 0.5f)) {
				handState = 1;
			}
			// A blocked head stops horizontal motion, pushes the zombie down slightly and starts a
			// swing.
			if (frontTop) {
				this.xv = 0;
				this.yv = -0.05f;
				if (handState == 0) {
					handState = 1;
				}
			}
			if (ishit(this.x - 0.2f, this.y)
					|| ishit(this.x + 0.2f, this.y)) {
				this.xv = this.yv = 0;
			}
			walkFrame %= 4;
			if (isyt(ansb) || isyt(ansB) || isyt(ansc) || isyt(ansC)
					|| isyt(ansd) || isyt(anse) || isyt(ansE)) {
				this.xv *= 0.6f;
				this.yv *= 0.6f;
			}
			// Position is integrated last, so every velocity change above applies in the same
			// frame.
			this.x += this.xv;
			this.y += this.yv;
		}
	}

	/**
	 * Registers in balls, not ents.
	 */
	class Expl extends Entity {
		int stage = 0;

		Expl(float x, float y) {
			this.x = x;
			this.y = y - 0.025f + (float) random() / 20;
			hp = 5;
			BlockWorld.balls.add(this);
		}

		@Override
		boolean checkhit(float x, float y, int variant) {
			return false;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect src = new Rect(), dst = new Rect();
			// The frame is picked at random on each draw. Each frame is a square with side equal
			// to the strip height, and stage 2 uses frames 4 to 7.
			int j = (int) (frandom() * 4.0f);
			int anim = BlockWorld.expl.getHeight();
			if (stage == 2) j += 4;
			src.set(j * anim, 0,
					j * anim + anim, anim);
			dst.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2),
					(int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
					(int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2),
					(int) ((4.5 + x - BlockWorld.px) * BlockWorld.w2)
			);
			// Stage 1 shrinks the one-cell square to 0.4 cell about the same centre.
			if (stage == 1) {
				dst.set((int) ((y - BlockWorld.py + 3.8) * BlockWorld.w2),
						(int) ((x - BlockWorld.px + 3.8) * BlockWorld.w2),
						(int) ((y - BlockWorld.py + 4.2) * BlockWorld.w2),
						(int) ((4.2 + x - BlockWorld.px) * BlockWorld.w2)
				);
			}
			if (Math.abs(x - BlockWorld.px) < 16 && Math.abs(y - BlockWorld.py) < 8) {
				Paint p = new Paint();
				canvas.drawBitmap(BlockWorld.expl, src, dst, p);
			}
		}

		@Override
		int getType() {
			return 27;
		}

		@Override
		int getV() {
			return stage;
		}

		@Override
		int getmhp() {
			return 5;
		}

		@Override
		void setV(int v) {
			this.stage = v;
		}

		@Override
		void update() {
			// From hp 5, stages 0 and 1 last 6 updates (5 down to -1). Stage 2 lasts 2 updates (5,
			// 2, -1).
			hp -= 1;
			if (stage == 2) hp -= 2;
			// y below 0 also ends it; the negated test catches NaN too.
			if (!(y >= 0) || hp < 0) {
				hp = 0;
			}
		}
	}
}
