package com.GarveTra;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static float px = 2048;
	static float py = 100;
	static ArrayList<Entity> ents;
	static boolean d;
	static boolean hard;
	static boolean easy;
	static double item_enable;

	void onBlockUpdate(int x, int y) {
		if (item_enable < 1) return;
		int id = getid(x, y);
		final int data = getdata(x, y);
		lab:
		{
			if (id == 3 || id == 4) {
				if (getid(x, y - 1) == 2 && frandom() < 0.3) {
					if (getid(x - 1, y) == 0 && getid(x - 1, y - 1) == 2) {
						setid(x - 1, y, 3);
					}
					if (getid(x + 1, y) == 0 && getid(x + 1, y - 1) == 2) {
						setid(x + 1, y, 3);
					}
				}
			}//草
			else if (id == 126) {
				int hui = getdata(x, y);
				// Spread chance falls with depth: hui 1 gives 0.3, hui 8 gives 0.15, hui 27 gives
				// 0.1. Spreading stops once data would reach 100.
				double r = 0.3 / Math.cbrt(hui);
				if (hui + 1 < 100) {
					if (infr(r) && isair(x - 1, y)) setid(x - 1, y, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x + 1, y)) setid(x + 1, y, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x, y - 1)) setid(x, y - 1, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x, y + 1)) setid(x, y + 1, (byte) 126, (byte) (hui + 1));
				}
			}//灰烬
			else if (id == 2) {
				// Negative data counts up toward 0. The chance is -data/8, so -8 gives 1.0 and -4
				// gives 0.5. Once data reaches 0, growth stops.
				if (data < 0 && infr(-data / 8f)) {
					growp(x, y + 1);
					if (infr(0.3)) setdata(x, y, data + 1);
				}
			}//树苗
			else if (id == 99) {
				if (frandom() < 0.7) {
					if (getdata(x, y) == 1 && getid(x - 1, y) == 36 && getid(x + 1, y) == 36 && getid(x, y - 1) == 36 && getid(x, y + 1) == 36 && isiddat(x - 1, y - 1, 99, 1) && isiddat(x + 1, y - 1, 99, 1) && isiddat(x - 1, y + 1, 99, 1) && isiddat(x + 1, y + 1, 99, 1)) {
						// If this boss type already exists, the return leaves the whole method, so
						// the cooling and flow steps below are skipped for this cell.
						for (Entity e : ents) if (e instanceof SqBoss) return;
						SqBoss b = new SqBoss(x + 0.5f, y + 0.5f);
						b.yv = (float) 0.5;
						deb(x, y);
						break lab;
					}
					if (getdata(x, y) == 1 && getid(x - 1, y) == 1 && getid(x + 1, y) == 1 && getid(x, y - 1) == 1 && getid(x - 1, y - 1) == 0 && getid(x + 1, y - 1) == 0) {
						if (getid(x, y + 1) == 21 && getid(x - 1, y + 1) == 107 && getid(x + 1, y + 1) == 107) {
							for (Entity e : ents) if (e instanceof Boss) return;
							Boss b = new Boss(x + 0.5f, y + 0.5f);
							b.yv = (float) 0.5;
							deb(x, y);
							break lab;
						}
						if (getid(x, y + 1) == 0 && getid(x - 1, y + 1) == 36 && getid(x + 1, y + 1) == 36) {
							for (Entity e : ents) if (e instanceof StoneBoss) return;
							StoneBoss b = new StoneBoss(x + 0.5f, y + 0.5f);
							b.yv = (float) 0.5;
							deb(x, y);
							break lab;
						}
						if (getid(x, y + 1) == 51 && getid(x - 1, y + 1) == 51 && getid(x + 1, y + 1) == 51) {
							for (Entity e : ents) if (e instanceof DarkBoss) return;
							DarkBoss b = new DarkBoss(x + 0.5f, y + 0.5f);
							b.yv = (float) 0.5;
							deb(x, y);
							dkp(x, y);
							break lab;
						}
					}
				}
			}//BOSS祭坛
		}
		if (id == 108) {
			// With hard set and tp2 at 0, the chance is 0.015 per update. It is lower when hard is
			// not set and falls as tp2 grows.
			if (Math.abs(x - px) > 8 && Math.abs(y - py) < 15 && frandom() < 0.005 * (hard ? 3 : 1.6) / Math.sqrt(Entity.tp2 + 1) && ents.size() <= 200 && !ishit(x, y + 1) && !ishit(x, y + 2) && !easy)
				new RZombie(x + 0.25f, y + 1);
			if (Math.abs(x - px) > 8 && Math.abs(y - py) < 15 && frandom() < 0.001 * (hard ? 3 : 1.6) / Math.sqrt(Entity.tp2 + 1) && ents.size() <= 300 && !ishit(x, y + 1) && !easy)
				new StoneC(x + 0.5f, y + 1.5f);
		}//僵尸制造器
		else if (id == 89) {
			if (Math.abs(x - px) > 8 && Math.abs(x - py) < 15 && Math.abs(y - py) < 15 && frandom() < 0.003 * (hard ? 3 : 1) / Math.sqrt(Entity.tp2 + 1) && ents.size() <= 300 && !ishit(x, y + 1) && !easy)
				new DL(x + 0.5f, y + 1.5f);
		}
		else if (id == 121) {
			int t = getdata(x, y);
			if (Math.abs(px - x) < 15 && Math.abs(py - y) < 15)
				if (getid(x, y + 1) == 0 && getid(x, y + 2) == 0)
					if (frandom() < 0.1 / Math.sqrt(ents.size() + 1))
						spawnent(x + 0.5f, y + 1.5f, t);
		}//战利品箱
		else if (id == 103) {
			if (frandom() < 0.3) setid(x, y, 104);
		}//关闭按钮
		else if (id == 82) {
			Fire.update(x, y);
			int x0 = x + (int) Math.round(frandom() * 6 - 3), y0 = y + (int) Math.round(frandom() * 6 - 3);
			// Both offsets must be non-zero, so cells in the same row or column are never
			// targeted.
			if (x0 != x && y0 != y) {
				int t0 = getid(x0, y0);
				if (t0 == 112) setid1(x0, y0, (byte) 0);
				else if (t0 == 87) setid1(x0, y0, (byte) 20);
			}
		}
		else {
			//下落方块
			if (id == 17 || id == 51 || id == 101 || ((id == 2 && frandom() < 0.5) || ((id == 48 || id == 93) && frandom() < 0.1)) && (isair(x - 1, y) || isair(x + 1, y))) {
				if (isair(x, y - 1)) {
					setid(x, y, 0);
					new BlockF(x + 0.5f, y + 0.5f, (byte) id);
				}
			} else if (id == 21) {
				Fire.make(x, y);
				if (getid(x - 1, y) == 20 || getid(x + 1, y) == 20 || getid(x, y - 1) == 20 || getid(x, y + 1) == 20) {
					setid(x, y, 1);
					// Setting id to 0 keeps the cell just turned into 1 out of the cooling and
					// flow branches that follow.
					id = 0;
				}
				int x0 = x + (int) Math.round(frandom() * 6 - 3), y0 = y + (int) Math.round(frandom() * 6 - 3);
				if (x0 != x && y0 != y) {
					int t0 = getid(x0, y0);
					if (t0 == 112) setid1(x0, y0, (byte) 0);
					else if (t0 == 87) setid1(x0, y0, (byte) 20);
				}
				if (getid(x, y + 1) == 1 && frandom() < 0.3) setid(x, y + 1, 107);
				if (getid(x, y - 1) == 1 && frandom() < 0.3) setid(x, y - 1, 107);
				if (getid(x + 1, y) == 1 && frandom() < 0.3) setid(x + 1, y, 107);
				if (getid(x - 1, y) == 1 && frandom() < 0.3) setid(x - 1, y, 107);
			} else if (id == 107) {
				// canhot is off only for make9 and is turned back on right after it.
				Fire.canhot = false;
				Fire.make9(x, y);
				Fire.canhot = true;
			}
		}
		if (id == 20) {
			if (frandom() < 0.05)
				if (getid(x - 1, y) == 20 && getid(x + 1, y) == 20)
					if (Math.abs(x - px) < 10 && Math.abs(y - py) < 5)
						new Fish((float) x + (float) frandom(), (float) y + (float) frandom());
			// rndf is called again on every pass of the loop test, so the loop count is not fixed
			// once at the start.
			for (int i = 0; i < rndf(1, 5); i++)
				Fire.cool(x + rndi(-3, 3), y + rndi(-3, 3));
		} else if (id == 87) {
			for (int i = 0; i < rndf(1, 3); i++)
				Fire.cool(x + rndi(-3, 3), y + rndi(-3, 3));
		}
		if (id >= 20 && id <= 22) {
			if (id == 21) {
				if (data == 1) {
					if (infr(0.3)) Fire.hot(x, y);
					// The y bounds keep new cells within rows 0..127.
					if (isair(x, y - 1) && y > 0) setid(x, y - 1, 21);
					if (isair(x, y + 1) && y < 127) {
						setid(x, y + 1, (byte) 21, (byte) ((infr(0.9)) ? 1 : 0));
						if (infr(0.7)) setdata(x, y, 0);
					}
					if (isair(x - 1, y)) setid(x - 1, y, 21);
					if (isair(x + 1, y)) setid(x + 1, y, 21);
				} else {
					if (infr(0.5)) {
						if (isiddat(x - 1, y, 21, 1) && isair(x + 1, y)) {
							setid(x + 1, y, (byte) 21, (byte) 0);
							if (infr(0.5)) setdata(x - 1, y, 0);
						}
					} else {
						if (isiddat(x + 1, y, 21, 1) && isair(x - 1, y)) {
							setid(x - 1, y, (byte) 21, (byte) 0);
							if (infr(0.5)) setdata(x + 1, y, 0);
						}
					}
				}
			}
			//流动：先向上，再随机向左右
			if (isair(x, y - 1) && y > 0) {
				setid(x, y, 0);
				setid(x, y - 1, (byte) id, (byte) data);
			} else {
				// A random side order stops the flow from favouring one direction.
				if (frandom() < 0.5) {
					if ((!isair(x - 1, y) || isair(x + 1, y - 1)) && isair(x + 1, y)) {
						setid(x, y, 0);
						setid(x + 1, y, (byte) id, (byte) data);
					} else if ((!isair(x + 1, y) || isair(x - 1, y - 1)) && isair(x - 1, y)) {
						setid(x, y, 0);
						setid(x - 1, y, (byte) id, (byte) data);
					}
				} else {
					if ((!isair(x + 1, y) || isair(x - 1, y - 1)) && isair(x - 1, y)) {
						setid(x, y, 0);
						setid(x - 1, y, (byte) id, (byte) data);
					} else if ((!isair(x - 1, y) || isair(x + 1, y - 1)) && isair(x + 1, y)) {
						setid(x, y, 0);
						setid(x + 1, y, (byte) id, (byte) data);
					}
				}
			}
		}
	}
}
