package com.GarveTra;

import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
		static MainActivity con;
		static int dx = -1; static int dy = -1;
		static float px = 2048; static float py = 100; 
		static float xv = 0; static float yv = 0; 
		static boolean l; static boolean r; static boolean u; static boolean d; static boolean go; 
		
		static ArrayList<ItemAbout> items;
		
		static boolean onhef;
		static ArrayList<Furnace> fus;
		
		static ArrayList<Entity> ents, balls;
		// positions packed as x + y * 4096
		static ArrayList<Integer> ysjs;
		static ArrayList<Player> pls;
	
	static int ukt;
	
	static int level;
	static String[] bns;
	static String[] ins;
	static boolean ishc, iscreative, iswar, hard, easy;
	static byte[] damage = new byte[4096 * 128];
	static byte[] ty;
	static short[] dt;
	
	boolean shouldupdate = true;
	int tgiid = 0;
	int tgic = 0;
	static boolean cre1;
	
	static short[] inv, invc;
	static int carry;
	static int fm, usk;

	static float hp, xp, fp;
	static float invrot;
	static boolean printstate;
	static int wea = 0;
	static int warpg = 0;
	static int weatime, wear;
	

	static double enta;
	public class Furnace extends Block {
		int time = 0;
		Furnace(int x, int y) {
			this.x = x;
			this.y = y;
		}
		@Override
		void add() {
			fus.add(this);
		}
		@Override
		void del() {
			fus.remove(this);
		}
		void update() {
			if (time>0)time--;
			if (time<=0)if (getid(x, y) == 13) {
				BlockWorld.this.setid1(x, y, (byte) 12); time = 0;
			}
		}
	}
	
	void update() {
		if (shouldupdate) {
			// weather changes
			weatime++;
			// After 8000 clear ticks, a change is rolled. Later rolls override earlier ones, so
			// wea ends as 2 with chance 0.2, 1 with chance 0.32 and 3 with chance 0.48.
			if (wea == 0 && weatime > 8000 && frandom() < 0.0001) {
				weatime = 0; wea = 3;
				if (frandom() < 0.4) wea = 1;
				if (frandom() < 0.2) wea = 2;
			} else
			if (wea == 1 && weatime > 1200 && frandom() < 0.0005) {
				weatime = 0; wea = 0;
			} else
			if (wea == 2 && weatime > 800 && frandom() < 0.0005) {
				weatime = 0; wea = 0;
			} else
			if (wea == 3 && weatime > 300 && frandom() < 0.0007) {
				weatime = 0; wea = 0;
			}
			
			if (!iscreative && FirstActivity.gold > 0) { FirstActivity.gold--;
				new Item(px, py, (short) 305, (short) 10);
			}

			// Each removal is followed by i-- so that the element shifted into slot i is not
			// skipped.
			for (int i=0; i < ysjs.size()&&i>=0; i++) {
				int data = ysjs.get(i);
				// Unpacks a cell key. For example, 20610 gives x = 20610 % 4096 = 130 and y =
				// (20610 - 130) / 4096 = 5.
				int x = data % 4096; int y = (data -x) / 4096;
				if (getid(x, y) == 120) {
					int od = getdata(x ,y );
					// Data on block 120 counts up to 7. It then resets to 0, and the cell stops
					// being ticked.
					if (od < 7) od++;
					else {od = 0; ysjs.remove(i); i--;}
					setdata(x, y, od);
				} else {
					ysjs.remove(i); i--;
				}
			}
			
			if (!ishc) {if (onhef) onhef=false;}

			// hand state: 0 idle, 1 swinging, 2 swing return, 3 punch, 4 punch return
			if (usk == 0) {
				if (invrot > 0) if (dx== -1&&dy==-1) invrot = 0;
			} else if (usk == 1) {
				// At 18 per tick, invrot passes 100 after 6 ticks (108).
				invrot += 18;
				for (Entity e: ents) {
					if (Math.abs(px + (go? -0.7: 1.2) - e.x) < 0.9 && Math.abs(py + 1 - e.y) < 1) {
						e.hp -= getchuik(inv[carry]);
						e.xv = (e.x > px + 0.25f? 0.2f: -0.2f);
						e.yv = 0.2f;
						if (e instanceof Zombie) ((Zombie) e).bht = 20;
						if (frandom() < 0.1) con.Vibrate(5);
						if (inv[carry] == 546) {
							e.yv = e.xv = 0;
						} else 
							e.y += 0.1f;
					}
				}
				if (inv[carry] == 539) {
					hp -= 8;
					// Item 539 never drops hp to zero. hp is held at 0.05 and the swing ends.
					if (hp < 0) {hp = 0.05f; usk = 2;}
				}
				if (invrot > 100) {usk = 2;} 
			} else if (usk == 2) {
				if(inv[carry] == 539){lostinv((short)539);}
				// Returning from 108 takes 3 ticks: 58, 8, then -42.
				invrot -= 50;
				fm = 0;
				if (invrot < 0) {
					usk = 0; invrot = 0;
				}
			} else if (usk == 3) {
				for (Entity e: ents) {
					if (Math.abs(px + (go? -0.7: 1.2) - e.x) < 0.8 && Math.abs(py + 1 - e.y) < 1) {
						e.checkhit(e.x, e.y, 0);if (e.hp > 0) e.hp += 0.7f;
						if (frandom() < 0.1) con.Vibrate(5);
						
						e.xv = (e.x > px + 0.25? 0.2f: -0.2f);
						e.yv = 0.1f;
						if (inv[carry] == 284) {
							e.xv *= 2;
						} else
							e.y += 0.1f;
					}
				}
				if (fm < 3) fm++;
				else usk = 4;
			} else if (usk == 4) {
				// fm falls from 3 to 1 to -1, and is then clamped to 0.
				if (fm > 0) fm -= 2;
				if (fm <= 0) {fm = 0;usk = 0;}
			}

			if (printstate) {
				// Dividing by 0.4 turns hp and xp into percents, so 40 shows as 100%.
				makeText("玩家信息:(" + px + "," + py + ")\n" +
				"hp:" + hp / 0.4f + "%,xp:" + xp / 0.4f + "%" + "\n生物:" + ents.size() + 
				"\n非生物实体:" + balls.size(), 2);
			}
			
			if (tgiid != 0 && tgic > 0) {
				// Ids of 256 and above index ins at id - 256, so 300 reads ins[44]. Lower ids
				// index bns.
				if (tgiid >= 256) {
					makeTextnl("你获得了" + ins[tgiid - 256] + "×" + tgic, 50);
				} else {
					makeTextnl("你获得了" + bns[tgiid] + "×" + tgic, 10);
				}
				tgic = 0; tgiid = 0;
			}
			
			// playerupdate works on the Player fields, so every static is copied in and back out.
			// A field that is missed here would lose its change.
			Player p = pls.get(0);
			p.px = px;p.py = py;p.xv = xv;p.yv = yv;
			p.hp = hp;p.xp = xp;p.fp = fp;p.inv = inv;p.invc = invc;
			p.carry = carry;p.wear = wear;p.go = go;
			p.u = u;p.d = d;p.l = l;p.r = r;
			playerupdate(p);
			px = p.px;py = p.py;xv = p.xv;yv = p.yv;hp = p.hp;
			xp = p.xp;fp = p.fp;inv = p.inv;invc = p.invc;carry = p.carry;
			wear = p.wear;go = p.go;
			u = p.u;d = p.d;l = p.l;r = p.r;
			
			ixp(10, xp);
			for (int i=0; i < fus.size(); i++) {
				Furnace f = fus.get(i);
				f.update();
				{
					int ki = getid(f.x, f.y);
					// Furnaces whose cell no longer holds 12 or 13 are dropped from fus.
					if (ki != 12 && ki != 13) {
						fus.remove(i); i--;
					}
				}
			}
			// More zombies lower the chance. With zom = 0 it is about 0.0021 per tick, and with
			// zom = 7 it is 0.001.
			if (iswar && frandom() < 0.003 / Math.sqrt(Entity.zom + 2)) {
				if (infr(0.05) && py <= 115)
					if(infr(0.5)){
						new RZombie(px, 125).di= true;
					}else{
						if (warpg > 20) {
							new FlyRZ(px, 125);
							if (infr(0.5) && warpg > 30) {
								ccd();
							}
						}
					}
				if (ukt > 1500) {
					new FlyRZ(px + rndi(-10, 10), 125);
					ukt -= 100;
					con.Vibrate(100);
				}
					// x lies 10 to 70 cells to either side, never closer to the player.
					int x = (int)(px + 10.5 + frandom() * 60);
					if (frandom() < 0.5) x = (int)(px - 10 - frandom() * 60);
				// The loop has no break, so a zombie spawns on every surface in the column that
				// has two air cells above it.
				for (int y=126; y > 0; y--) {
					if (!ishit(x,y+1)) {
						
							if (ishit(x,y)) {
							if (!ishit(x,y+2)) {
								int yof = y+2;
								if (level > 5 && warpg >= 45 && infr(0.1) && RZM.norzm()) {
									new RZM(x + 0.5f, yof);
								}
								if (infr(0.4) && warpg > 15 || infr(0.05)) {
									new RZombie(x + 0.5f, yof);
								} else if (infr(0.3) && warpg > 20 && level > 3) {
									new FlyRZ(x + 0.5f, yof);
								} else {
									new Zombie(x + 0.5f, yof);
								}
								}
							}
						
					}
				}
			} else if ((!iscreative || cre1) && frandom() < 0.002 * (hard? 3: 1.6) / Math.sqrt(Entity.tp2 + 1) && ents.size() <= 300) {
				boolean w = false;

				int bx = (int)(px + 10.5 + frandom() * 40);
				if (frandom() < 0.5) bx = (int)(px - 10 - frandom() * 40);
				int jby = (int)(py + frandom() * 11 - 5);
				// falls back to the random height when no ground is found
				int j = jby;
				if (isair(bx, jby) && ishit(bx, jby -1)) {
					int bid = getid(bx ,jby -1);
					if (jby < 25 && jby > 10 && bid == 1 && frandom() < 0.7) {
						new Slime(bx + 0.5f, jby + 0.4f);
					} else if (jby > 18 && bid == 1 && frandom() < 0.8) {
						new StoneX(bx + 0.5f, jby + 0.5f);
					}
				}
				// Block 114 is passed over and sets w, which blocks the hostile branch below.
				for (int i=126; i > 0; i--)
					if (!ishit(bx,i+1)) {
						
							if (ishit(bx,i)) {
								int bid=getid(bx,i);
								if(bid==114) {
									if(frandom()<0.1&&!easy)new BlueX(bx+0.5f,jby+0.5f);
									w=true;continue;
								}
								j = i+1;break;
							
						}
					}
				// With enta at least 0.3, the passive branch runs at most 70% of the time.
				if (enta <= 0.3) enta = 0.3;
				if (enta < frandom()) {
					if (frandom() < 0.07) {
						new Bird(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.2 && getid(bx, j - 1) == 2) {
						new Sheep(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1 && getid(bx, j - 1) == 2) {
						new Rabbit(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05 && getid(bx, j - 1) == 2) {
						new Cow(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.02 && getid(bx, j - 1) == 2) {
						new Pig(bx + 0.5f, j + 0.5f);
					}
					if (Entity.tp1 >= 10 && Entity.eater < 2) {
						new Eater(bx + 0.5f, j + 0.5f);
					}
					
				} else if(!easy&&!w){
					{
						int b2id = getid(bx, j - 1);
						if (b2id == 51) {
							if (frandom() < 0.5) {
								new DSmall(bx + 0.5f, j + 0.5f);
							} else if (frandom() < 0.3) {
								new DStone(bx + 0.5f, j + 0.5f);
							} else if (frandom() < 0.05) {
								new DarkX(bx + 0.5f, j + 0.5f);
							}
						} else if (b2id == 107) {
							if(frandom()<0.2) new FireX(bx+0.5f,j+0.5f);
							else if(frandom()<0.01) new FireLink( bx+0.5f,j+0.5f);
							else if(frandom()<0.05) new LavaSlime(bx+0.5f,j+0.5f);
						}
					}
					if (frandom() < (hard? 0.3: 0.5)) {
						new GreenBlock(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.2) {
						new StoneX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1) {
						new FlyX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1) {
						new SilicaX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						if (!ishit(bx + 0.5f, j + 1.5f)) new Zombie(bx + 0.5f, j + 1);
					} else if (frandom() < 0.01) {
						if (!ishit(bx + 0.5f, j + 1.5f)) new RZombie(bx + 0.5f, j + 1);
					} else if (frandom() < 0.07) {
						new XRZ(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.04) {
						new Pig(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new Face(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						new FStone(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						new FStone1(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new FireX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new FireD(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03 && !ishit(bx, j + 1)) {
						new GreenP(bx + 0.5f, j + 1);
					} else if (frandom() < 0.03) {
						new ElecX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03 && level > 1) {
						new BloodX(bx + 0.5f, j + 0.5f, true);
					} else if (frandom() < (hard? 0.05: 0.02) && level > 1) {
						new DarkX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.01 || (frandom() < 0.05 && getid((int)px, (int)(py + frandom() * 30)) == 89)) {
						new SY(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.00001) {
						new StoneBoss(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.0001&& level > 3) {
						new Boss(bx + 0.5f, j + 0.5f);
					}
				}
			}
			onBlockUpdate();
		}
		}

		boolean useItemToDes(int i, int i1, int itm) {
			boolean res = true;
			int b = getid(i, i1);
			// Only cells with x in 0..4095 and y in 0..127 are damaged, which matches the size of
			// damage. Cells outside that range report success and do nothing.
			if (i > 4095 || i1 > 127 || i < 0 || i1 < 0) return true;
			if (b == 34 || b == 35 || b == 106) return true;
			ItemAbout it = items.get(itm);
			// Every hit adds 1. A tool that matches the block type adds its v on top. A sword on
			// type 2 adds v/2+1 instead, so v = 6 gives 4. A mismatched tool returns false but
			// still leaves the 1 point.
			damage[i + i1 * 4096] ++;
			if (ty[b] == 1 && it.type == '镐') {
				damage[i + i1 * 4096] += (int) it.v;
			} else if (ty[b] == 2 && it.type == '斧') {
				damage[i + i1 * 4096] += (int) it.v;
			} else if (ty[b] == 3 && it.type == '铲') {
				damage[i + i1 * 4096] += (int) it.v;
			} else if (ty[b] == 2 && it.type == '剑') { 
				damage[i + i1 * 4096] += (int) (it.v / 2 + 1);
			} else if (it.type == '器') {
				damage[i + i1 * 4096] += (int) it.v;
			} else {res = false;}
			// The block breaks once accumulated damage exceeds dt for its id.
			if (damage[i + i1 * 4096] > dt[b]) {
				// The data is read before setid clears the cell, so onBlockDestroy receives the
				// state the block had.
				int sttate = getdata(i, i1);
				setid(i, i1, 0);
				onBlockDestroy(i, i1, (short)b, sttate);
			}
			return res;
		}
}
