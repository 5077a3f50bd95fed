package com.GarveTra;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Button;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All game state lives in static fields shared by every instance, so the touch handler reads and
 * writes the world, player and inventory directly.
 */
public class BlockWorld extends Button {
	static BlockWorld bw;
	static Bitmap bx;
	static MainActivity con;
	static int h;
	static Bitmap he;
	static int hefx;
	static int hefy;
	static float hkx;
	static float hky;
	static ArrayList<Script> mods;
	static int w;
	static Bitmap zd;
	static int dx = -1;
	static int dy = -1;
	static int wdie = 0;
	static int hcbw = 0;
	static float px = 2048;
	static float py = 100;
	static float x = 0;
	static float y = 0;
	static float xv = 0;
	static float yv = 0;
	static float clx = 0;
	static int wea = 0;
	static int ex = 0;
	static int ey = 0;
	static int ptx = 0;
	/**
	 * One byte per cell, indexed as dx + dy * 4096 like the other position keys below. 524288 is
	 * 4096 × 128, so valid rows are 0 to 127.
	 */
	static byte[] damage = new byte[524288];
	static short[] inv;
	static short[] invc;
	static int carry;
	static int fm;
	static int et;
	static int usk;
	static Entity hookedent;
	static Entity cten;
	static float gol;
	static float lx;
	static float schc;
	static float hp;
	static float xp;
	static float xpa;
	static float xpam;
	static ArrayList<Entity> ents;
	static ArrayList<Integer> ysjs;
	static ArrayList<Player> pls;
	static boolean bgi;
	static boolean tip;
	static boolean isfar;
	static boolean svi;
	static HashMap<Integer, Integer> fsqs;
	static HashMap<Integer, String> mps;
	static Box box;
	static Speaker conv;
	static boolean indoor;
	static boolean prevent;
	static boolean sing;
	static boolean cansp;
	static boolean cancmd;
	static boolean cantx;
	static int wear;
	static int sleep;
	static int level;
	static double enta;
	static int hef1;
	static int hef2;
	static boolean onhef;
	static int[][] crea;
	static int[][] cred;
	static int[][] crei;
	static int[][] cree;
	static int[][] crek;
	static int[][] cret;
	static int[][] cre;
	static int[][] hcb;
	static float[][] hlb;
	static String[] bns;
	static String[] ins;
	static int sehc;
	static boolean d;
	static boolean go;
	static boolean ishc;
	static boolean onbox;
	static boolean iscreative;
	static boolean flying;
	static double item_enable;
	static int sle;
	long tt = 0;

	/**
	 * Touch carries raw screen coordinates. getU and getR return them unchanged for hit-testing
	 * the on-screen panels, while getX and getY map them into the zoomed game view.
	 */
	class Touch {
		int a;
		int h;
		int w;
		float x;
		float y;
		float y1;

		public Touch() {
		}

		int getAction() {
			return a;
		}

		float getR() {
			return y;
		}

		float getU() {
			return x;
		}

		/**
		 * Scales the distance from the screen centre by 1.5 when isfar is set. With w = 800 and x
		 * = 600: 400 - (400 - 600) * 1.5 = 700.
		 */
		float getX() {
			return w / 2 - (w / 2 - x) * (isfar ? 1.5f : 1);
		}

		/**
		 * The vertical centre sits w / 8 above h / 2, and y1, not y, is the coordinate that gets
		 * scaled. With h = 480, w = 800, y1 = 40 and isfar set: 140 - (140 - 40) * 1.5 = -10.
		 */
		float getY() {
			return h / 2 - w / 8 - (h / 2 - w / 8 - y1) * (isfar ? 1.5f : 1);
		}
	}

	/**
	 * Handles one input step: 0 starts a press, 2 updates it while held and 1 ends it. Taps and
	 * long presses are resolved only on 1, and the method always returns true.
	 */
	public boolean onTouchEvent(Touch event) {
		int action = event.getAction();
		// No input is processed while wdie is above zero.
		if (wdie <= 0) {
			// b is the size of one tile on screen; every panel hit test below is measured in
			// multiples of it.
			final float b = w / 8.0f;
			if (action == 2 || action == 0) {
				sing = true;
				// x and y are the tap's offset from the view centre in tiles, -4 to 4 across the
				// width.
				x = event.getX() / w * 8.0f - 4;
				y = event.getY() / w * 8.0f - 4;
				// Taps more than five tiles from the centre select no cell. The value -1 fails the
				// dx > 0 && dy > 0 checks used throughout, and those checks also exclude row and
				// column 0.
				if (!(Math.sqrt(x * x + y * y) < 5)) {
					dx = -1;
					dy = -1;
				} else {
					// The axes are crossed: the screen y offset moves along world x, and the
					// screen x offset along world y. checkhit near the end uses the same mapping.
					dx = (int) (px + y);
					dy = (int) (py + x);
				}
				if (action == 0) {
					fm = 1;
					// tt records when the press started; the release branch measures the hold time
					// from it.
					tt = System.currentTimeMillis();
					lx = (w - event.getX()) / b;
					hookedent = null;
					// Picks the first entity in ents hit at the pressed point, skipping type 5 and
					// types 10 and up.
					if (inv[carry] == 306 && dx > 0 && dy > 0) {
						for (int n = 0; n < ents.size(); n++) {
							Entity en = ents.get(n);
							if (en.getType() < 10 && en.getType() != 5 && en.checkhit(px + y, py + x, 0)) {
								hookedent = en;
								break;
							}
						}
					}
				}
				// While dragging, the hook point follows the finger in world coordinates.
				if (action == 2 && dx > 0 && dy > 0) {
					hkx = px + y;
					hky = py + x;
				}
				if (ishc) {
					// scrolling the crafting list
					x = (w - event.getU()) / b;
					// Only the band between 5 (3 in creative) and 7 tiles above the bottom
					// scrolls. clx keeps the first contact, and scrolling starts only once the
					// finger is more than 0.2 tiles from it, so a plain tap does not shift the
					// list.
					if (event.getR() < h - b * (iscreative ? 3 : 5) && event.getR() > h - b * 7) {
						if (lx != 0 && Math.abs(clx - x) > 0.2 && clx != 0) {
							schc += lx - x;
						}
						lx = x;
						if (clx == 0) {
							clx = x;
						}
						sehc = (int) (x + schc);
						// An out-of-range selection falls back to entry 0 rather than to the last
						// entry.
						if (sehc >= hcb.length || sehc < 0) {
							sehc = 0;
						}
						iteminfo(hcb[sehc][0]);
					}
				}
			} else if (action == 1) {
				sing = false;
				hookedent = null;
				if (usk == 0) {
					fm = 0;
				}
				lx = 0;
				clx = 0;
				// Holds of 300 ms or more skip all tap handling, and only holds past 800 ms do
				// anything, so 300 to 800 ms is ignored. If no press was recorded, tt is 0 and the
				// elapsed time counts as a long press.
				if (System.currentTimeMillis() - tt >= 300) {
					if (System.currentTimeMillis() - tt > 800) {
						// long press: move a whole stack
						y = event.getR();
						// x counts tiles from the w edge of the raw U coordinate, 0 to 8.
						x = (w - event.getU()) / w * 8;
						if (onbox && isbox() && h - y < b * 7 && h - y > b * 3 && x < 4) {
							// Box slot from column and row is 24 - 4 * row + column, for rows 3 to
							// 6 above the bottom. Column 2 in row 3 gives slot 14; row 6 gives
							// slots 0 to 3.
							box.boxalltoinv((int) x + 7 - (int) ((h - y) / b) * 4 + 17);
						} else if (h - y < w / 4.0f) {
							// The bar is two rows of w / 8. The bottom row holds slots 8 to 15 and
							// the row above it slots 0 to 7.
							carry = (int) x + (h - y < w / 8.0f ? 8 : 0);
							if (onbox && isbox()) {
								box.invalltobox(carry);
							} else {
								// The slot is read before it is cleared, so the dropped Item gets
								// the full id and count.
								short k = inv[carry];
								short count = invc[carry];
								invc[carry] = 0;
								inv[carry] = 0;
								Entity drop = new Item(px + (go ? -0.1f : 0.6f), py + 1, k, count);
								drop.xv = go ? -0.3f : 0.3f;
								drop.yv = 0.2f + (float) frandom() / 10;
							}
						}
					}
				} else {
					// c is read before any handler changes the cell, so every check below sees the
					// block as it was at the tap.
					int c = getid(dx, dy);
					y = event.getY();
					x = (w - event.getU()) / w * 8;
					// attack is computed once here; handlers below that change ishc or onbox do
					// not update it.
					boolean attack = !ishc && !onbox && dx > 0 && dy > 0;
					// While cten is set, every tap goes to it and returns early; a tap in the
					// close cell clears it first.
					if (cten != null) {
						if (event.getU() < b && event.getU() > 0 && event.getR() < h - w / 4.0f
								&& event.getR() > h - w / 8.0f * 3) {
							cten = null;
							return true;
						}
						float a = event.getX() / w * 8.0f - 4.25f;
						float b2 = event.getY() / w * 8.0f - 5;
						if (cten.getType() == -20) {
							Robot ro = (Robot) cten;
							// The 0.1 keeps the divisor above zero for a tap on the exact offset
							// point. The shot moves a quarter tile per step along the unit
							// direction and costs one of the robot's xp.
							float len = (float) Math.sqrt(b2 * b2 + a * a) + 0.1f;
							if (ro.xp >= 1) {
								new HE(ro.x + b2 / len, ro.y + a / len, b2 / len / 4, a / len / 4);
								ro.xp--;
							}
							return true;
						}
						// Any other cten type only shows its type number.
						makeText(new StringBuffer().append("").append(cten.getType()).toString(), 5);
						return true;
					}
					// touch(event) returning false cancels the tap, resetting dx, dy and tt.
					if (!ishc && !onbox && !touch(event)) {
						dy = -1;
						dx = -1;
						tt = 0;
						return true;
					}
					if (dx >= 0 && dy >= 0) {
						// prevent is cleared before the scripts run, and every script receives the
						// cell as $1 and $2.
						prevent = false;
						for (Script s : mods) {
							s.var("$1", dx);
							s.var("$2", dy);
							s.gotoandrun("onclick");
						}
					}
					//onclick方块
					if (c == 21 && inv[carry] == 270 && dx > 0 && dy > 0 && !ishc && !onbox) {
						setdata(dx, dy, 1);
					}
					if (c == 124 && dx > 0 && dy > 0 && !ishc && !onbox) {
						if (enta > 0.4) {
							int data = getdata(dx, dy);
							if (!go) {
								if (data == 0 && isiddat(dx + 1, dy, 124, 2)) {
									sleep = 1;
									px = dx + 0.25f;
									py = dy;
									yv = 0;
									xv = 0;
								} else if (data == 2 && isiddat(dx - 1, dy, 124, 0)) {
									sleep = 1;
									px = dx - 0.75f;
									py = dy;
									yv = 0;
									xv = 0;
								}
							} else if (go) {
								if (data == 0 && isiddat(dx - 1, dy, 124, 1)) {
									sleep = 1;
									px = dx + 0.25f;
									py = dy;
									yv = 0;
									xv = 0;
								}
								if (data == 1 && isiddat(dx + 1, dy, 124, 0)) {
									sleep = 1;
									px = dx + 1.25f;
									py = dy;
									yv = 0;
									xv = 0;
								}
							}
						} else {
							makeText("晚上才能睡觉", 20);
						}
					} else {
						sleep = 0;
					}
					if (c != 107 && c != 23 && c != 24 && !isem(dx, dy) && ishit(dx, dy) && dx > 0 && dy > 0
							&& inv[carry] == 319) {
						int num = 0;
						for (Entity en : ents) {
							if (en.getType() == -3) {
								num++;
							}
						}
						// Counts existing type -3 entities before adding one; the message is shown
						// once the count is over 16.
						if (num <= 16) {
							if (isem(dx, dy)) {
								eo(dx, dy, 1);
								ec();
							}
							setid(dx, dy, 0);
							xp = 0;
							// The block id is passed as a byte, so ids above 127 arrive negative.
							new BlockE(dx + 0.5f, dy + 0.5f, 0, 0, (byte) c);
							return true;
						}
						makeText("最多激活16个方块", 20);
						return true;
					}
					// Places a two-cell object on the facing side. Both cells must be air with a
					// solid cell under each.
					if (inv[carry] == 547 && isair(dx, dy) && ishit(dx, dy - 1)) {
						if (go) {
							if (isair(dx - 1, dy) && ishit(dx - 1, dy - 1)) {
								setid(dx - 1, dy, (byte) 124, (byte) 1);
								setid(dx, dy, 124);
								lostinv(inv[carry]);
							}
						} else if (isair(dx + 1, dy) && ishit(dx + 1, dy - 1)) {
							setid(dx + 1, dy, (byte) 124, (byte) 2);
							setid(dx, dy, 124);
							lostinv(inv[carry]);
						}
					} else if (inv[carry] == 351 && !isem(dx, dy) && dx > 0 && dy > 0 && hxp(10) && c != 34
							&& c != 35 && c != 13) {
						// nid equals c here, since nothing has changed the cell since c was read.
						// Ids 23 and 24 go through desblock instead of a plain clear.
						int nid = getid(dx, dy);
						if (nid != 23 && nid != 24) {
							setid(dx, dy, 0);
						} else {
							desblock(dx, dy);
						}
						uxp(10);
						new Item(dx + 0.5f, dy + 0.5f, nid);
					} else if (inv[carry] == 258 && c == 99 && getdata(dx, dy) == 0 && dx > 0) {
						setdata(dx, dy, 1);
					} else if (inv[carry] == 384 && dx > 0 && dy > 0 && !ishc) {
						for (Entity en : ents) {
							if (en.getType() < 10) {
								// Hits only entities within 1.5 tiles of the target cell, and only
								// when event.x and event.y lie within 3 of the player. Each hit
								// has a 0.002 chance to consume the held item.
								double distX = dx - 0.2f - en.x;
								double distY = dy + 1 - en.y;
								if (Math.abs(distX) < 1.5 && Math.abs(distY) < 1.5 && Math.abs(px + 0.25f - event.x) < 3
										&& Math.abs(py + 1 - event.y) < 3) {
									en.xv = 0.3f;
									if (en.x < px + 0.25) {
										en.xv = -0.3f;
									}
									en.yv = 0.1f;
									en.hp -= 0.8f;
									if (infr(0.002)) {
										lostinv((short) 384);
										new Item(px + 0.25f, py, (short) 262);
									}
								}
							}
						}
					} else if (inv[carry] == 448 && dx > 0 && dy > 0 && !ishc && dy < 127 && hxp(20) && !ishc) {
						// Requires indoor. indoor is cleared after placing, so only one pair is
						// made until it is set again.
						if (getid(dx, dy) == 0 && getid(dx, dy + 1) == 0 && indoor) {
							setid(dx, dy, (byte) 115, (byte) 0);
							setid(dx, dy + 1, (byte) 115, (byte) -1);
							uxp(20);
							indoor = false;
							setpost(dx, dy);
						}
					} else if (inv[carry] == 452 && dx > 0 && dy > 0 && !ishc) {
						// Charging needs xpam above 80 and at least 80 of room between xpa and
						// xpam; it then adds exactly 80.
						if (xpam > 80 && xpam - xpa > 80) {
							xpa += 80;
							lostinv(inv[carry]);
							new lzxg(px + 0.25f, py + 1, -16716033, 24);
						} else {
							makeText("补充能量较多，不能充能", 15);
						}
					} else if (inv[carry] == 564 && dx > 0 && dy > 0 && !ishc && !onbox) {
						new Exp(dx + 0.5f, dy + 0.5f, 10);
						lostinv(inv[carry]);
					}
					// strikes the first entity in front of the player
					if (inv[carry] == 518 && !ishc && !onbox && dx > 0 && dy > 0 && hxp(4)) {
						// The strike point is 0.7 tiles ahead of the player's centre on the facing
						// side. Only the first entity within 1.8 by 2 tiles of it is hit, and type
						// -28 is skipped.
						float vx = px + 0.25f + (go ? -0.7f : 0.7f);
						float vy = py + 1;
						for (Entity en : ents) {
							if (Math.abs(vx - en.x) < 1.8 && Math.abs(vy - en.y) < 2 && en.getType() != -28) {
								en.hp -= 3 + frandom() * 2;
								en.xv *= 0.2f;
								en.yv *= 0.2f;
								uxp(4);
								new Elec(vx, vy, en.x - vx, en.y - vy);
								break;
							}
						}
					}
					//连线
					if (c == 2 && inv[carry] == 2 && pls.size() > 1) {
						try {
							Log.i("user1", "waitforlink1");
							con.serv.start();
							makeText("等待连接...", 100);
							Log.i("user2", "waitforlink2");
						} catch (Exception e) {
						}
					}
					if (c == 1 && inv[carry] == 2 && pls.size() > 1) {
						con.user.start();
						svi = true;
						Log.i("user", "trytolink");
						makeText("连接中...", 100);
					}
					if (inv[carry] == 303 && px > 0 && py >= 0 && !ishc) {
						// The position shown is dx + dy * 4096, the same encoding used by fsqs,
						// mps, ysjs and damage.
						makeText("x:" + dx + "\ny:" + dy + "\npos:" + (dx + dy * 4096) + "\nname:"
								+ bns[getid(dx, dy)] + "\nid:" + getid(dx, dy) + "\ndata:" + getdata(dx, dy), 50);
					} else if (carrychui(inv[carry]) && dx > 0 && dy > 0) {
						if (usk == 0 && hxp(1)) {
							usk = 1;
							uxp(1);
						}
					} else if (inv[carry] == 538 && hxp(38) && !ishc && !onbox && dx > 0 && dy > 0) {
						uxp(38);
						new DesE(px + 0.25f + (go ? -0.25f : 0.25f), py + 1.0f).xv = go ? -0.3f : 0.3f;
					}
					if (c == 121) {
						// Searches entity types -29 to 9 for the one whose id matches the held
						// item; positive ids are offset by 256 into the item range. The type,
						// possibly negative, is stored as the cell's data byte.
						for (int a = -29; a < 10; a++) {
							int b2 = Tool.getentid(a);
							if (b2 > 0) {
								b2 += 256;
							}
							if (inv[carry] == b2) {
								setdata(dx, dy, (byte) a);
								dy = -1;
								dx = -1;
								return true;
							}
						}
					}

					if (conv != null) {
						//判断说话是否被关闭
						boolean nl = ((Entity) (Object) conv).isremoved;
						// Reply cells stack upward in the first column, from 4 to 7 tiles above
						// the bottom: onPress3, onPress2, onPress1. The close cell lies from 3 to
						// 4 tiles up. Because || binds looser than &&, a removed speaker closes on
						// any tap outside the three reply cells.
						if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 4
								&& event.getR() > h - b * 5) {
							if (!nl) conv.onPress3();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 5
								&& event.getR() > h - b * 6) {
							if (!nl) conv.onPress2();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 6
								&& event.getR() > h - b * 7) {
							if (!nl) conv.onPress1();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 3
								&& event.getR() > h - b * 4 || nl) {
							conv.onClose();
						}
					} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 3
							&& event.getR() > h - b * 4) {
						if (cansp && !ishc && !onbox) bw.pspeak();
					} else if (event.getR() > b * 4 && event.getR() < b * 8 && event.getU() < b && !ishc && !onbox
							&& conv == null && !iscreative) {
						Tool.printpinfo();
					} else if (event.getU() < b * 4 && event.getU() > b * 3 && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						// Toggles the zoom used by Touch.getX and getY.
						isfar = !isfar;
					}

					// The first cell of the row 2 to 3 tiles above the bottom opens inventory
					// crafting. It is checked separately, so it also fires after the branches
					// above.
					if (event.getU() < w / 8.0f && event.getR() < h - w / 4.0f && event.getR() > h - w / 8.0f * 3) {
						hcb = CraftList.hcbinv;
						hcbw = 0;
						openhc();
					}
					if (!ishc && dx > 0 && dy > 0) {
						if (!iscreative && c == 86) {
							hcb = CraftList.hcbbl;
							hcbw = 4;
							openhc();
						} else if (c == 54 && !iscreative) {
							hcb = CraftList.hcb1_blocks;
							hcbw = 1;
							openhc();
						} else if (c == 55 && !iscreative) {
							if (inv[carry] == 288) {
								ishc = true;
								onhef = true;
								hefx = dx;
								hefy = dy;
							} else {
								hcb = CraftList.hcb3;
								hcbw = 2;
								openhc();
							}
						} else if (c == 56 && !iscreative) {
							hcb = CraftList.hcb2;
							hcbw = 3;
							openhc();
						} else if (c == 109 && !iscreative) {
							hcb = CraftList.hcbper;
							hcbw = 6;
							openhc();
						} else if (c == 46 && !iscreative) {
							ishc = true;
							onhef = true;
							hefx = dx;
							hefy = dy;
						} else if (c == 95 && inv[carry] == 258) {
							setid(dx, dy, 0);
							hexplode(dx + 0.5f, dy + 0.5f);
						} else if (c == 91) {
							// stored value is item id * 32768 + count
							int k = fsqs.get(new Integer(dx + dy * 4096));
							// With k = 300 * 32768 + 5, l is 5 and m is 300. m = 0 with l = 0
							// marks an empty store, and storing adds one item at a time up to a
							// count of 5000.
							int l = k % 32768;
							int m = (k - l) / 32768;
							if (inv[carry] == m && l < 5000 && m != 0) {
								fsqs.put(new Integer(dx + dy * 4096), new Integer(k + 1));
								makeText(new StringBuffer()
										.append(new StringBuffer().append(ins[m - 256]).append("×").toString())
										.append(l + 1).toString(), 5);
								lostinv(inv[carry]);
							} else if (canthrow(inv[carry]) && m == 0 && l == 0) {
								// An empty store takes its item id from the held stack, with a
								// count of 1.
								fsqs.put(new Integer(dx + dy * 4096), new Integer(inv[carry] * 32768 + 1));
								lostinv(inv[carry]);
								makeText(new StringBuffer()
										.append(new StringBuffer().append(ins[inv[carry] - 256]).append("×")
												.toString())
										.append(1).toString(), 5);
							} else if (inv[carry] == 288) {
								// Emptying resets the entry to 0 and drops the whole stored count
								// as one Item.
								fsqs.put(new Integer(dx + dy * 4096), new Integer(0));
								new Item(dx + 0.5f, dy + 1, (short) m, (short) l);
							}
						} else if (inv[carry] == 336 && c != 0) {
							makeText(bns[c], 20);
						} else if (event.getU() < b * 2 && event.getU() > b && event.getR() < h - b * 3.0f
								&& event.getR() > h - b * 4 && cancmd) {
							cmdwin();
						}
					}
					if (event.getU() < b * 2 && event.getU() > b && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						if (iscreative) {
							flying = !flying;
						} else if (canbx()) {
							bx();
						} else if (inv[carry] == 0 && cantx) {
							ptx = 10;
							// Fills only an empty slot and only when cantx is set; ptx is set to
							// 10 at the same time.
							inv[carry] = 299;
							invc[carry] = 1;
						} else if (inv[carry] >= 308 && inv[carry] <= 315 || inv[carry] == 383 || inv[carry] == 462
								|| inv[carry] == 536 || inv[carry] == 537 || inv[carry] == 550 || inv[carry] == 0) {
							if (wear == 0) {
								if (inv[carry] != 0) {
									if (inv[carry] == 537) {
										wear = 12;
										lostinv(inv[carry]);
									} else if (inv[carry] == 550) {
										wear = 13;
										lostinv(inv[carry]);
									} else if (inv[carry] == 536) {
										wear = 11;
										lostinv(inv[carry]);
									} else if (inv[carry] == 462) {
										wear = 10;
										lostinv(inv[carry]);
									} else if (inv[carry] == 383) {
										wear = 9;
										lostinv(inv[carry]);
									} else {
										// Ids 308 to 315 map to wear 1 to 8 by subtracting 307,
										// and the other wearable ids have fixed codes 9 to 13. The
										// ternaries below reverse this: 310 becomes wear 3 and
										// drops back as 310.
										wear = inv[carry] - 307;
										lostinv(inv[carry]);
									}
								}
							} else if (wear != inv[carry] - 307 && inv[carry] < 316 && inv[carry] > 307
									|| inv[carry] == 383 && wear != 9
									|| inv[carry] == 462 && wear != 10
									|| inv[carry] == 536 && wear != 11
									|| inv[carry] == 537 && wear != 12
									|| inv[carry] == 550 && wear != 13 || wear == 0
									|| inv[carry] == 0 && wear != 0) {
								if (inv[carry] == 0 && wear != 0) {
									new Item(px + 0.25f, py + 1, (short) (wear == 13 ? 550
											: wear == 12 ? 537
											: wear == 11 ? 536 : wear == 10 ? 462 : wear == 9 ? 383 : wear + 307));
									wear = 0;
								} else {
									new Item(px + 0.25f, py + 1, (short) (wear == 13 ? 550
											: wear == 12 ? 537
											: wear == 11 ? 536 : wear == 10 ? 462 : wear == 9 ? 383 : wear + 307));
									wear = getwear(inv[carry]);
									lostinv(inv[carry]);
								}
							}
						}
					} else if (inv[carry] != 0 && inv[carry] < 256 && canbg() && event.getU() < b * 5
							&& event.getU() > b * 4 && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						bgi = !bgi;
					} else if (!iscreative && inv[carry] != 0 && event.getU() < b * 3 && event.getU() > b * 2
							&& event.getR() < h - w / 4.0f && event.getR() > h - w / 8.0f * 3
							&& !ishit(px + (go ? -0.3f : 0.8f), py + 1)) {
						// Drops only when the cell in front at chest height is free. Throwable
						// items cost 5 xp and fly as a ThrowedItem; others drop as a plain Item.
						if (carrychui(inv[carry]) && hxp(5)) {
							uxp(5);
							short k = inv[carry];
							lostinv(k);
							Entity thrown = new ThrowedItem(px + (go ? -0.1f : 0.6f), py + 1, k);
							thrown.xv = go ? -0.3f : 0.3f;
							thrown.yv = 0.2f + (float) frandom() / 10;
						} else {
							short k = inv[carry];
							lostinv(k);
							Entity dropped = new Item(px + (go ? -0.1f : 0.6f), py + 1, k);
							dropped.xv = go ? -0.3f : 0.3f;
							dropped.yv = 0.2f + (float) frandom() / 10;
						}
					}
					// tap on the inventory bar
					if (h - event.getR() < w / 4.0f) {
						int oc = carry;
						carry = (int) x + (h - event.getR() < w / 8.0f ? 8 : 0);
						// Slot 15 is the backpack button, not a slot. carry is restored and the
						// box toggles instead, from level 2 or in creative.
						if (carry == 15) {
							carry = oc;
							if (level >= 2 || iscreative) {
								if (onbox) {
									onbox = false;
									return true;
								}
								openbox(-1, -1);
								return true;
							}
							makeText("背包在2级时开启", 50);
						}
						if (inv[carry] == 368) {
							gol = 0;
						}
						// Ids below 256 index the block names bns; ids from 256 index the item
						// names ins at id - 256.
						if (inv[carry] < 256) {
							makeText(bns[inv[carry]], 30);
						} else if (invc[carry] != 0 && inv[carry] != 0) {
							makeText(ins[inv[carry] - 256], 30);
						}
						try {
							invinfo();
						} catch (Exception e) {
						}
						if (onbox && isbox()) {
							box.invtobox(carry);
						}
						if (onhef) {
							// The two input slots fill in order, and each tap moves one item and
							// returns.
							if (hef1 == 0) {
								hef1 = inv[carry];
								lostinv(inv[carry]);
								return true;
							}
							if (hef2 == 0) {
								hef2 = inv[carry];
								lostinv(inv[carry]);
								return true;
							}
						}
						return true;
					}
					// Same slot formula as the long-press path, but moves one item instead of the
					// whole stack.
					if (onbox && isbox() && h - event.getR() < b * 7 && h - event.getR() > b * 3 && x < 4) {
						box.boxtoinv((int) x + 7 - (int) ((h - event.getR()) / b) * 4 + 17);
					} else if (onbox) {
						onbox = false;
					} else if (onhef) {
						// In column 1, rows 4 and 3 return the two inputs. Column 3 runs
						// Tool.tryhef and charges 10 xp only when it succeeds.
						if (h - event.getR() < b * 5 && h - event.getR() > b * 4 && x > 1 && x < 2) {
							addinv1((short) hef1, (short) 1);
							hef1 = 0;
						} else if (h - event.getR() < b * 4 && h - event.getR() > b * 3 && x > 1 && x < 2) {
							addinv1((short) hef2, (short) 1);
							hef2 = 0;
						} else if (h - event.getR() < b * 5 && h - event.getR() > b * 3 && x > 3 && x < 4
								&& hxp(10) && Tool.tryhef(hefx, hefy)) {
							uxp(10);
						}
					}
					// A tap more than 6 tiles above the bottom closes the panel, unless the tapped
					// cell is one that opens it.
					if (h - event.getR() > b * 6 && onhef && c != 46 && c != 55) {
						ishc = false;
						onhef = false;
					}
					// place the held block next to another block, not where the player stands
					if (!ishc && inv[carry] < 256 && inv[carry] > 0 && c != 35 && (isair(dx, dy) || c >= 20 && c <= 22)
							&& (ishit(dx - 1, dy) || ishit(dx + 1, dy) || ishit(dx, dy - 1) || ishit(dx, dy + 1)
									|| !isair(dx - 1, dy) || !isair(dx + 1, dy) || !isair(dx, dy - 1)
									|| !isair(dx, dy + 1))
							&& dx > 0 && dy > 0
							&& (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) > 1.5)) {
						// Ids 3, 4, 63 and 64 also need a solid cell directly below; other ids can
						// go anywhere that passed the check above.
						if (inv[carry] != 3 && inv[carry] != 4 && inv[carry] != 63 && inv[carry] != 64
								|| ishit(dx, dy - 1)) {
							setid(dx, dy, (byte) inv[carry]);
							if (bgi && canbg()) {
								setbg(dx, dy, true);
							} else {
								setbg(dx, dy, false);
							}
							lostinv(inv[carry]);
						}
						// inv[carry] is read again after lostinv, so these follow-up checks depend
						// on what the slot holds after one item was used.
						if (inv[carry] == 77 && !ishit(dx, dy + 1)) {
							desblock(dx, dy);
						}
						if (inv[carry] == 36) {
							es(dx, dy, 1, true);
						}
						if (inv[carry] == 62) {
							es(dx, dy, 19, true);
						}
						if (inv[carry] == 91) {
							// A newly placed store starts empty, with value 0.
							fsqs.put(new Integer(dx + dy * 4096), new Integer(0));
						}
						if (isem(dx, dy)) {
							eo(dx, dy, 1);
							ec();
						}
					}
					if (inv[carry] == 326) {
						if (!ishc && c != 35 && isair(dx, dy) && getid(dx, dy - 1) != 20
								&& (ishit(dx - 1, dy) || ishit(dx + 1, dy) || ishit(dx, dy - 1) || ishit(dx, dy + 1)
										|| !isair(dx - 1, dy) || !isair(dx + 1, dy) || !isair(dx, dy - 1)
										|| !isair(dx, dy + 1))
								&& dx > 0 && dy > 0) {
							setid(dx, dy, 82);
							// Each use has a 1 in 100 chance of consuming the held item.
							if (frandom() < 0.01) {
								lostinv(inv[carry]);
							}
						}
					} else if (inv[carry] == 561 && dx > 0 && dy > 0) {
						lostinv(inv[carry]);
						// Scans a 17 × 17 square and acts only on cells within radius 8, where ax²
						// + ay² ≤ 64.
						for (int ax = -8; ax <= 8; ax++) {
							for (int ay = -8; ay <= 8; ay++) {
								if (ax * ax + ay * ay <= 64) {
									int k = getid(dx + ax, dy + ay);
									if (k == 9 || k == 10 || k == 37 || k == 72 || k == 76 || k == 111 || k == 116
											|| k == 126 || k == 129) {
										setid(dx + ax, dy + ay, 0);
									}
								}
							}
						}
					} else if (inv[carry] == 562 && dx > 0 && dy > 0) {
						lostinv(inv[carry]);
						for (int ax = -8; ax <= 8; ax++) {
							for (int ay = -8; ay <= 8; ay++) {
								if (ax * ax + ay * ay <= 64) {
									growp(dx + ax, dy + ay);
								}
							}
						}
					}
					if (inv[carry] == 270 && dx > 0 && dy > 0) {
						Fire.makefire(dx, dy);
					}
					if (inv[carry] == 370 && hxp(8) && dx > 0 && dy > 0) {
						uxp(8);
						if (go) {
							new lzxg(px - 0.2f, py + 1, -16711681, 16).v = 1;
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px - 0.2f - en.x;
									double distY = py + 1 - en.y;
									// Damage falls with squared distance: 16 at distance 0, and 16
									// / 10 = 1.6 at three tiles. hp is floored at 0.
									en.hp -= 16 / (distX * distX + distY * distY + 1.0f);
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						} else {
							new lzxg(px + 0.7f, py + 1, -16711681, 16).v = 1;
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px + 0.7f - en.x;
									double distY = py + 1 - en.y;
									// The divisor constant is 0.5 on this side, so a point-blank
									// hit deals 32.
									en.hp -= 16 / (distX * distX + distY * distY + 0.5f);
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						}
					} else if (inv[carry] == 380 && hxp(16) && dx > 0 && dy > 0) {
						uxp(16);
						for (Entity en : ents) {
							if (en.getType() < 10 && !(en instanceof IronX)) {
								double distX = px - 0.2f - en.x;
								double distY = py + 1 - en.y;
								// The player gains what each entity loses, capped at 40 hp. IronX
								// entities are skipped.
								double drain = 16 / (distX * distX + distY * distY + 1.0f);
								en.hp -= drain;
								hp = (float) (hp + drain);
								if (hp > 40) {
									hp = 40;
								}
								if (en.hp < 0) {
									en.hp = 0;
								}
							}
						}
					} else if (inv[carry] == 386 && hxp(5) && dx > 0 && dy > 0 && !ishc) {
						uxp(5);
						if (go) {
							new lzxg(px - 0.2f, py + 1, -16711681, 16).go();
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px - 0.2f - en.x;
									double distY = py + 1 - en.y;
									double hurt = 30 / (distX * distX + distY * distY + 2.0f);
									// Only entities on the facing side, and more horizontal than
									// vertical from the source, are hurt. distX > 0 means the
									// entity lies at smaller x.
									if (distX > 0 && Math.abs(distX) > Math.abs(distY)) {
										en.hp -= hurt;
									}
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						} else {
							new lzxg(px + 0.7f, py + 1, -16711681, 16).go1();
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px + 0.7f - en.x;
									double distY = py + 1 - en.y;
									// Facing the other way, the base is 20 rather than 30.
									double hurt = 20 / (distX * distX + distY * distY + 2.0f);
									if (distX < 0 && Math.abs(distX) > Math.abs(distY)) {
										en.hp -= hurt;
									}
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						}
					}
					if (inv[carry] == 438 && (!(xp >= 39) || xpam - xpa > 5) && dx > 0 && dy > 0 && !ishc) {
						// xp tops out at 40. With xp = 35, missing is 5: xp becomes 40 and xpa
						// gains the other 5, capped at xpam.
						float missing = 40 - xp;
						if (missing >= 10) {
							xp += 10;
						} else {
							xp = 40;
							xpa += 10 - missing;
							if (xpa > xpam) {
								xpa = xpam;
							}
						}
						lostinv((short) 438);
						new Item(px + 0.25f, py + 1, (short) 439);
					}
					if (c == 113 && inv[carry] == 288) {
						// Toggles the data between 0 and 1.
						int state = getdata(dx, dy) == 0 ? 1 : 0;
						setid(dx, dy, (byte) 113, (byte) state);
					}
					if (c == 45) {
						// Every exception here is caught and dropped, including the
						// NullPointerException from a position with no mps entry.
						try {
							if (inv[carry] == 288) {
								setmupai(dx, dy);
							} else {
								String str = mps.get(new Integer(dx + dy * 4096));
								// Text starting with "/cmd\n" is passed to cmd without being
								// shown.
								if (!str.startsWith("/cmd\n")) {
									makeText(str, 20);
								}
								cmd(str);
							}
						} catch (Exception e) {
						}
					} else if (inv[carry] == 268 && c == 72 && getdata(dx, dy) < 3 && getid(dx, dy - 1) == 2) {
						// Raises the cell's byte by one, up to each plant id's getdata limit, and
						// only with id 2 beneath.
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 116 && getdata(dx, dy) < 4 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 111 && getdata(dx, dy) < 3 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 129 && getdata(dx, dy) < 4 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 317 && c == 72) {
						if (getdata(dx, dy) == 4) {
							// Harvesting at data 4 sets the byte back to 3 and keeps the block.
							damage[dx + dy * 4096] = 3;
							new Item(dx + 0.5f, dy + 0.5f, (short) 318);
						} else {
							setid(dx, dy, 0);
							new Item(dx + 0.5f, dy + 0.5f, (short) 72);
						}
					} else if (inv[carry] == 317 && c == 116) {
						if (getdata(dx, dy) == 4) {
							desblock(dx, dy);
							// The bound 2 + frandom() * 2 is recomputed on every pass, so the
							// number of drops varies.
							for (int g = 0; !(g >= 2 + frandom() * 2); g++) {
								new Item((float) dx + (float) frandom(), (float) dy + (float) frandom(), (short) 453);
							}
						} else {
							setid(dx, dy, 0);
						}
					} else if (inv[carry] == 457 && attack) {
						if (isair(dx, dy) && getid(dx, dy - 1) == 2) {
							lostinv(inv[carry]);
							setid(dx, dy, 116);
						}
					} else if (inv[carry] == 582 && attack) {
						if (isair(dx, dy) && getid(dx, dy - 1) == 2) {
							lostinv(inv[carry]);
							setid(dx, dy, -127);
						}
					} else if (inv[carry] != 456 && inv[carry] != 317 || c != 116 || dx <= 0 || dy <= 0 || ishc) {
						if (inv[carry] == 317 && c == 111 && !ishc) {
							if (getdata(dx, dy) == 3) {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) 111);
							}
						} else if (inv[carry] == 268 && c == 76 && getdata(dx, dy) < 6 && getid(dx, dy - 1) == 2
								&& !ishc) {
							damage[dx + dy * 4096]++;
							lostinv(inv[carry]);
						} else if (inv[carry] == 317 && c == 76) {
							if (getdata(dx, dy) == 7) {
								damage[dx + dy * 4096] = 5;
								new Item(dx + 0.5f, dy + 0.5f, (short) 335);
							} else if (getdata(dx, dy) == 6) {
								damage[dx + dy * 4096] = 5;
								new Item(dx + 0.5f, dy + 0.5f, (short) 324);
							} else {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) 76);
							}
						} else if (inv[carry] == 317) {
							if (c == 3 || c == 4 || c == 10) {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) c);
							}
						} else if (inv[carry] == 378 && dx > 0 && dy > 0 && !ishc) {
							if (hxp(10)) {
								uxp(10);
								if (go) {
									new DBall(px - 0.25f, py + 1.5f, -0.35f, 0.03f);
									new Ball(px - 0.25f, py + 1.25f, -0.35f, 0.015f);
									new DBall(px - 0.25f, py + 1, -0.35f, 0);
									new Ball(px - 0.25f, py + 0.75f, -0.35f, -0.015f);
									new DBall(px - 0.25f, py + 0.5f, -0.35f, -0.03f);
								} else {
									new DBall(px + 0.75f, py + 1.5f, 0.35f, 0.03f);
									new Ball(px + 0.75f, py + 1.25f, 0.35f, 0.015f);
									new DBall(px + 0.75f, py + 1, 0.35f, 0);
									new Ball(px + 0.75f, py + 0.75f, 0.35f, -0.015f);
									new DBall(px + 0.75f, py + 0.5f, 0.35f, -0.03f);
								}
							}
						} else if (inv[carry] == 415 && dx > 0 && dy > 0 && !ishc) {
							if (hxp(10)) {
								uxp(10);
								if (go) {
									new DE(px - 0.2f, py + 1, -0.3f, 0);
								} else {
									new DE(px + 0.7f, py + 1, 0.3f, 0);
								}
							}
						} else if (inv[carry] == 316 && dx > 0 && dy > 0) {
							if (go) {
								for (int n = 0; n < 50; n++) {
									// frandom() * frandom() biases the points toward the player,
									// out to 5 tiles. The loop stops once xp runs out.
									double ax = px + 0.25 - frandom() * frandom() * 5;
									double ay = py + frandom() * 2;
									if (ishit((float) ax, (float) ay)) {
										adddamage((int) ax, (int) ay, 18);
										uxp(0.5f);
									}
									if (!hxp(1)) {
										break;
									}
								}
								for (Entity en : ents) {
									if (en.x < px && en.x > px - 3 && Math.abs(py + 1 - en.y) < 3) {
										en.xv = -0.5f;
										en.yv = 0.1f;
										en.checkhit(en.x, en.y, 0);
										uxp(1);
										if (!hxp(1)) {
											break;
										}
									}
								}
							} else {
								for (int n = 0; n < 50; n++) {
									double ax = px + 0.25 + frandom() * frandom() * 5;
									double ay = py + frandom() * 2;
									if (ishit((float) ax, (float) ay)) {
										adddamage((int) ax, (int) ay, 18);
										uxp(0.5f);
									}
									if (!hxp(1)) {
										break;
									}
								}
								for (Entity en : ents) {
									if (en.x > px + 0.5f && en.x < px + 3.5f && Math.abs(py + 1 - en.y) < 3) {
										en.xv = 0.5f;
										en.yv = 0.1f;
										en.checkhit(en.x, en.y, 0);
										uxp(1);
										if (!hxp(1)) {
											break;
										}
									}
								}
							}
						} else if (c == 9 && inv[carry] == 268) {
							lostinv((short) 268, (short) 1);
							grow(dx, dy);
						} else if (c == 37 && inv[carry] == 268) {
							lostinv((short) 268, (short) 1);
							grow1(dx, dy);
						} else if (c != 23 && c != 24) {
							if (c == 117) {
								openbox(dx, dy);
							} else if (c == 25 && inv[carry] == 271) {
								setid1(dx, dy, (byte) 25);
								lostinv((short) 271);
								hp = 40;
							} else if (!ishc && inv[carry] == 576 && !ishit(dx, dy)) {
								lostinv((short) 576, (short) 1);
								new Rabbit(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 575 && !ishit(dx, dy)) {
								lostinv((short) 575, (short) 1);
								new Eater(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 571 && !ishit(dx, dy)) {
								lostinv((short) 571, (short) 1);
								new Pig(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 553 && !ishit(dx, dy)) {
								lostinv((short) 553, (short) 1);
								new MachBall(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 557 && !ishit(dx, dy)) {
								lostinv((short) 557, (short) 1);
								new DarkT(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 555 && !ishit(dx, dy)) {
								lostinv((short) 555, (short) 1);
								new RZM(dx + 0.5f, dy + 0.8f);
							} else if (!ishc && inv[carry] == 551 && !ishit(dx, dy)) {
								lostinv((short) 551, (short) 1);
								new LavaSlime(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 544 && !ishit(dx, dy)) {
								lostinv((short) 544, (short) 1);
								new Slime(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 521 && !ishit(dx, dy)) {
								lostinv((short) 521, (short) 1);
								new XRZ(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 543 && !ishit(dx, dy)) {
								lostinv((short) 543, (short) 1);
								new FireD(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 560 && !ishit(dx, dy)) {
								lostinv((short) 560, (short) 1);
								new FlyRZ(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 520 && !ishit(dx, dy)) {
								lostinv((short) 520, (short) 1);
								new RZombie(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 519 && !ishit(dx, dy)) {
								lostinv((short) 519, (short) 1);
								new ElecX(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 481 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 481, (short) 1);
								new FireLink(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 474 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 474, (short) 1);
								new Cow(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 467 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 467, (short) 1);
								new Zombie(dx + 0.5f, dy + 1.0f);
							} else if (!ishc && inv[carry] == 446 && !ishit(dx, dy)) {
								lostinv((short) 446, (short) 1);
								new SqX(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 431 && !ishit(dx, dy)) {
								lostinv((short) 431, (short) 1);
								new Robot(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 430 && !ishit(dx, dy)) {
								lostinv((short) 430, (short) 1);
								new SnowMan(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 418 && !ishit(dx, dy)) {
								lostinv((short) 418, (short) 1);
								new DL(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 393 && !ishit(dx, dy)) {
								lostinv((short) 393, (short) 1);
								new Face(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 272 && !ishit(dx, dy)) {
								lostinv((short) 272, (short) 1);
								new IronX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 379 && !ishit(dx, dy)) {
								lostinv((short) 379, (short) 1);
								new DSmall(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 372 && !ishit(dx, dy)) {
								lostinv((short) 372, (short) 1);
								new DStone(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 275 && !ishit(dx, dy)) {
								lostinv((short) 275, (short) 1);
								new GreenBlock(dx + 0.5f, dy + 0.56f);
							} else if (!ishc && inv[carry] == 276 && !ishit(dx, dy)) {
								lostinv((short) 276, (short) 1);
								new StoneX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 277 && !ishit(dx, dy)) {
								lostinv((short) 277, (short) 1);
								new FireX(dx + 0.5f, dy + 0.6f);
							} else if (!ishc && inv[carry] == 287 && !ishit(dx, dy)) {
								lostinv((short) 287, (short) 1);
								new FlyX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 298 && !ishit(dx, dy)) {
								lostinv((short) 298, (short) 1);
								new SilicaX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 300 && !ishit(dx, dy)) {
								lostinv((short) 300, (short) 1);
								new SY(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 320 && !ishit(dx, dy)) {
								lostinv((short) 320, (short) 1);
								new DarkX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 365 && !ishit(dx, dy)) {
								lostinv((short) 365, (short) 1);
								new FStone(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 366 && !ishit(dx, dy)) {
								lostinv((short) 366, (short) 1);
								new FStone1(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 398 && !ishit(dx, dy)) {
								lostinv((short) 398, (short) 1);
								new Bird(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 401 && !ishit(dx, dy)) {
								lostinv((short) 401, (short) 1);
								new Sheep(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 409 && !ishit(dx, dy)) {
								lostinv((short) 409, (short) 1);
								new Ship(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 429 && !ishit(dx, dy)) {
								lostinv((short) 429, (short) 1);
								new Car(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 432 && !ishit(dx, dy)) {
								lostinv((short) 431, (short) 1);
								new Robot(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 437 && !ishit(dx, dy)) {
								lostinv((short) 437, (short) 1);
								BlueX blueX = new BlueX(dx + 0.5f, dy + 0.5f);
								blueX.down();
							} else if (!ishc && inv[carry] == 301 && attack) {
								lostinv((short) 301);
								py = dy;
								// Keeps the fractional part of px, so the horizontal offset within
								// the cell is preserved.
								px = dx + px % 1;
							} else if (!ishc && inv[carry] == 307 && dx > 0 && dy > 0 && hxp(10)) {
								uxp(10);
								py = dy;
								px = dx + px % 1;
							} else if (c != 91 && !ishc && inv[carry] == 285 && !ishit(dx, dy)) {
								lostinv((short) 285, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8);
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8);
								}
							} else if (c != 91 && !ishc && inv[carry] == 331 && !ishit(dx, dy)) {
								lostinv((short) 331, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8).t = 1;
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8).t = 1;
								}
							} else if (c != 91 && !ishc && inv[carry] == 385 && !ishit(dx, dy)) {
								lostinv((short) 385, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8).t = 2;
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8).t = 2;
								}
							} else if (c != 91 && !ishc && inv[carry] == 417
									&& (haveinv((short) 416, (short) 1) || iscreative) && hxp(5)) {
								lostinv((short) 416, (short) 1);
								uxp(5);
								if (go) {
									new Diamond(px - 0.4f, py + 1, -0.2f - (float) random() / 4, (float) random() / 40);
								} else {
									new Diamond(px + 0.9f, py + 1, 0.2f + (float) random() / 4, (float) random() / 40);
								}
							} else if (c == 29) {
								setid1(dx, dy, (byte) 30);
								es(dx, dy, 8, true);
							} else if (c == 30) {
								setid1(dx, dy, (byte) 29);
								eo(dx, dy, 8);
								ec();
							} else if (c == 32 && ex == 0 && ey == 0) {
								setid1(dx, dy, (byte) 32);
								es(dx, dy, 8, true);
								ex = dx;
								ey = dy;
								et = 0;
							} else if (inv[carry] == 471 && c == 0) {
								setid1(dx, dy, (byte) 20);
								lostinv((short) 471);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 472 && c == 0) {
								new lzxg(px + (go ? -0.2f : 0.7f), py + 1, -4404, 8);
								lostinv((short) 472);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 473 && c == 0) {
								setid1(dx, dy, (byte) 22);
								lostinv((short) 473);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 286 && c == 20) {
								setid1(dx, dy, (byte) 0);
								lostinv((short) 286);
								new Item(px + 0.25f, py + 1, (short) 471);
							} else if (inv[carry] == 286 && c == 22) {
								setid1(dx, dy, (byte) 0);
								lostinv((short) 286);
								new Item(px + 0.25f, py + 1, (short) 473);
							} else if (inv[carry] == 286 && c == 21) {
								lostinv(inv[carry]);
							} else if (!ishc && inv[carry] == 288) {
								// Ids 26 and 27 with data 0 are reset with data -1; everything
								// else falls to the cases below.
								if (c != 26 && c != 27 || getdata(dx, dy) != 0) {
									if (c == 92) {
										int d = getdata(dx, dy);
										if (d < 4) {
											// Cycles data 0 → 1 → 2 → 3 → 0; data 4 and up is left
											// alone.
											setdata(dx, dy, (byte) ((d + 1) % 4));
											eo(dx, dy, 1);
											ec();
										}
									} else if (c != 78 && c != 80) {
										if (c != 70 && c != 71) {
											if (ishit(dx, dy)) {
												setid(dx, dy, (byte) c);
											}
										} else {
											setid(dx, dy, (byte) c, (byte) ((getdata(dx, dy) + 1) % 2));
											eo(dx, dy, 1);
											ec();
										}
									} else {
										int d = getdata(dx, dy);
										// Cycles data through 0 to 4, and any other value restarts
										// at 0. onBlockDestroy runs with item_enable at 0 and
										// before setdata, so it sees the old data.
										int next = d >= 0 && d <= 4 ? (d + 1) % 5 : 0;
										item_enable = 0;
										onBlockDestroy(dx, dy, (short) c, 0);
										item_enable = 1;
										setdata(dx, dy, (byte) next);
									}
								} else {
									setid(dx, dy, (byte) c);
									setdata(dx, dy, -1);
								}
							}
						} else if (attack) {
							openbox(dx, dy);
						}
					} else {
						if (inv[carry] == 456) {
							usk = 1;
						}
						// Same harvest as the 317 case: data 4 destroys the block and drops items;
						// otherwise the cell is cleared.
						if (getdata(dx, dy) == 4) {
							desblock(dx, dy);
							for (int g = 0; !(g >= 2 + frandom() * 2); g++) {
								new Item((float) dx + (float) frandom(), (float) dy + (float) frandom(), (short) 453);
							}
						} else {
							setid(dx, dy, 0);
						}
					}
					// aimed weapons: aimX is the tap offset along the facing axis, slope the clamped direction
					if (inv[carry] == 288 && c == 73) {
						// Data 0 to 3 cycle among themselves and 4 to 7 among themselves: 3 → 0
						// and 7 → 4.
						int d = getdata(dx, dy);
						int next = d < 4 ? (d + 1) % 4 : (d - 3) % 4 + 4;
						setdata(dx, dy, (byte) next);
					} else if (!ishc && inv[carry] == 355 && dx > 0 && dy > 0 && (hxp(2) || iscreative)
							&& ishit(px + 0.25f, py - 0.1f) && !ishit(px, py + 2.1f) && !ishit(px + 0.5f, py + 2.1f)) {
						// The jump happens only when standing on a solid cell with both head cells
						// clear.
						uxp(2);
						yv = 0.6f;
					} else if (c != 91 && !ishc && inv[carry] == 362
							&& (iscreative || haveinv((short) 282, (short) 1)) && dx > 0 && dy > 0) {
						// With b = 100, getY = 600 and getX = 700: aimX = 2 and slope = (7 - 5) /
						// 2 = 1. At aimX = 0 the slope is infinite or NaN, but then neither branch
						// below fires.
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						// A shot fires only when the tap is on the side the player faces; go faces
						// toward smaller x.
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.4f - (float) random() / 16, -0.4f * slope);
							lostinv((short) 282);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.4f + (float) random() / 16, 0.4f * slope);
							lostinv((short) 282);
						}
					} else if (c != 91 && !ishc && inv[carry] == 356 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 2;
							lostinv((short) 356);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 2;
							lostinv((short) 356);
						}
					} else if (c != 91 && !ishc && inv[carry] == 391 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 4;
							lostinv((short) 391);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 4;
							lostinv((short) 391);
						}
					} else if (c != 91 && !ishc && inv[carry] == 392 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 5;
							lostinv((short) 392);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 5;
							lostinv((short) 392);
						}
					} else if (c != 91 && !ishc && inv[carry] == 440 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ExBall(px - 0.2f, py + 1, -0.2f - (float) frandom() / 16, -0.2f * slope);
							lostinv((short) 440);
						} else if (!go && aimX > 0) {
							new ExBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope);
							lostinv((short) 440);
						}
					} else if (c != 91 && !ishc && inv[carry] == 428 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 7;
							lostinv((short) 428);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 7;
							lostinv((short) 428);
						}
					} else if (!ishc && inv[carry] == 289 && dx > 0 && dy > 0
							&& (haveinv((short) 290, (short) 1) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Arrow(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope);
							lostinv((short) 290);
						} else if (!go && aimX > 0) {
							new Arrow(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope);
							lostinv((short) 290);
						}
					} else if (!ishc && inv[carry] == 406 && dx > 0 && dy > 0 && (hxp(8) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope);
							uxp(8);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope);
							uxp(8);
						}
					} else if (!ishc && inv[carry] == 460 && dx > 0 && dy > 0 && (hxp(12) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 3;
							uxp(12);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 3;
							uxp(12);
						}
					} else if (!ishc && inv[carry] == 427 && dx > 0 && dy > 0 && (hxp(20) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 2;
							uxp(20);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 2;
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 523 && dx > 0 && dy > 0 && (hxp(2) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ThrowedItem(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope,
									(short) 523);
							uxp(2);
							lostinv((short) 523);
						} else if (!go && aimX > 0) {
							new ThrowedItem(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope, (short) 523);
							uxp(2);
							lostinv((short) 523);
						}
					} else if (!ishc && inv[carry] == 496 && dx > 0 && dy > 0 && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 1;
							uxp(5);
							lostinv((short) 496);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 1;
							uxp(5);
							lostinv((short) 496);
						}
					} else if (!ishc && inv[carry] == 500 && dx > 0 && dy > 0 && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 3;
							uxp(5);
							lostinv((short) 500);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 3;
							uxp(5);
							lostinv((short) 500);
						}
					} else if (!ishc && inv[carry] == 581 && attack && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 6;
							uxp(5);
							lostinv((short) 500);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 6;
							uxp(5);
							lostinv((short) 500);
						}
					} else if (!ishc && inv[carry] == 350 && dx > 0 && dy > 0
							&& (haveinv((short) 290, (short) 2) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							// Both arrows share the same slope, and only the horizontal speed
							// varies. Two of item 290 are consumed.
							for (int n = 0; n < 2; n++) {
								new Arrow(px - 0.2f, py + 1, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope);
							}
							lostinv((short) 290, (short) 2);
						} else if (!go && aimX > 0) {
							for (int n = 0; n < 2; n++) {
								new Arrow(px + 0.7f, py + 1, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope);
							}
							lostinv((short) 290, (short) 2);
						}
					} else if (!ishc && inv[carry] == 342 && dx > 0 && dy > 0
							&& (haveinv((short) 341, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = -1;
							lostinv((short) 341);
							uxp(10);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = -1;
							lostinv((short) 341);
							uxp(10);
						}
					} else if (!ishc && inv[carry] == 478 && dx > 0 && dy > 0
							&& (haveinv((short) 479, (short) 1) || iscreative) && hxp(20)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(20);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 504 && dx > 0 && dy > 0
							&& (haveinv((short) 479, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(10);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(10);
						}
					} else if (!ishc && inv[carry] == 347 && dx > 0 && dy > 0
							&& (haveinv((short) 341, (short) 1) || iscreative) && hxp(20)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							for (int n = 0; n < 4; n++) {
								new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f,
										-0.4f * slope - (float) frandom() / 8).v = -1;
							}
							lostinv((short) 341, (short) 3);
							uxp(20);
						} else if (!go && aimX > 0) {
							for (int n = 0; n < 4; n++) {
								new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f,
										0.4f * slope + (float) frandom() / 8).v = -1;
							}
							lostinv((short) 341, (short) 3);
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 328 && dx > 0 && dy > 0
							&& (haveinv((short) 327, (short) 1) || iscreative) && hxp(1)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new WaterBall(px - 0.2f, py + 1, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope);
							lostinv((short) 327);
							uxp(1);
						} else if (!go && aimX > 0) {
							new WaterBall(px + 0.7f, py + 1, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope);
							lostinv((short) 327);
							uxp(1);
						}
					} else if (!ishc && inv[carry] == 329 && dx > 0 && dy > 0
							&& (haveinv((short) 330, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new BlackBall(px - 0.2f, py + 1, -0.4f - (float) random() / 8 + 0.0625f, -0.4f * slope);
							lostinv((short) 330);
							uxp(10);
						} else if (!go && aimX > 0) {
							new BlackBall(px + 0.7f, py + 1, 0.4f + (float) random() / 8 - 0.0625f, 0.4f * slope);
							lostinv((short) 330);
							uxp(10);
						}
					} else if (inv[carry] == 332 && attack) {
						if (c == 20) {
							lostinv(inv[carry]);
							// In creative, the filled or emptied container is not given back.
							if (!iscreative) {
								addinv((short) 334, (short) 1, false);
							}
							setid(dx, dy, 0);
						} else if (c == 21) {
							lostinv(inv[carry]);
							if (!iscreative) {
								addinv((short) 333, (short) 1, false);
							}
							setid(dx, dy, 0);
						}
					} else if (inv[carry] == 333 && !ishit(dx, dy) && !canstandon(dx, dy) && attack) {
						lostinv(inv[carry]);
						if (!iscreative) {
							addinv((short) 332, (short) 1, false);
						}
						setid(dx, dy, 21);
					} else if (inv[carry] == 334 && !ishit(dx, dy) && !canstandon(dx, dy) && attack) {
						lostinv(inv[carry]);
						if (!iscreative) {
							addinv((short) 332, (short) 1, false);
						}
						setid(dx, dy, 20);
					} else if (c == 40) {
						// Opens only when the player box does not overlap the door cell.
						if (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) >= 1.45) {
							dopen(dx, dy);
						}
					} else if (c == 41 && (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) >= 1.45)) {
						dclose(dx, dy);
					}
					if (inv[carry] == 352 && dx > 0 && dy > 0 && attack && hxp(4)) {
						uxp(4);
						float fx = !go ? px + 0.8f : px - 0.3f;
						// Fires straight up or down, depending on which half of the view was
						// tapped.
						if (event.getX() > b * 5) {
							new Ball(fx, py + 1, 0, 0.4f);
						} else {
							new Ball(fx, py + 1, 0, -0.4f);
						}
					}
					if (inv[carry] == 396 && attack && hxp(2)) {
						uxp(2);
						float fx = !go ? px + 0.8f : px - 0.3f;
						if (event.getX() > b * 5) {
							new Ball(fx + (float) frandom() / 5 - 0.1f, py + 1 + (float) frandom() / 5 - 0.1f);
						} else {
							new Ball(fx + (float) frandom() / 5 - 0.1f, py + 1 + (float) frandom() / 5 - 0.1f);
						}
					}
					if (ishc) {
						if (!onhef || iscreative) {
							if (event.getR() < h - b * (iscreative ? 8 : 7) && c != 46 && c != 54 && c != 55
									&& c != 56 && c != 86 && c != 109) {
								ishc = false;
							}
							// The band 5 to 7 tiles up selects a list entry; the band 3.5 to 4.5
							// tiles up crafts the selection.
							if (event.getR() < h - b * 5 && event.getR() > h - b * 7) {
								sehc = (int) (x + schc);
								if (sehc >= hcb.length || sehc < 0) {
									sehc = 0;
								}
								iteminfo(hcb[sehc][0]);
							} else if (!iscreative && event.getR() < h - b * 3.5 && event.getR() > h - b * 4.5) {
								tryhc();
							}
						}
						if (iscreative && event.getR() < h - b * 3 && event.getR() > h - b * 7) {
							int j = (int) (x + schc);
							// Creative rows, from 3 to 7 tiles up, read cre[0] to cre[3] at column
							// j, which already includes the scroll.
							if (j < cre[0].length && event.getR() < h - b * 3 && event.getR() > h - b * 4) {
								inv[carry] = (short) cre[0][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j < cre[1].length && event.getR() < h - b * 4 && event.getR() > h - b * 5) {
								inv[carry] = (short) cre[1][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j < cre[2].length && event.getR() < h - b * 5 && event.getR() > h - b * 6) {
								inv[carry] = (short) cre[2][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j < cre[3].length && event.getR() < h - b * 6 && event.getR() > h - b * 7) {
								inv[carry] = (short) cre[3][j];
								invc[carry] = 1;
								invinfo();
							}
						}
						if (iscreative && event.getR() < h - b * 7 && event.getR() > h - b * 8) {
							//click tab
							float tabNum = (w - event.getU()) / b;
							// Tabs are one tile wide, counted from the w edge, and sle records
							// which one is open.
							if (tabNum < 1 && tabNum > 0) {
								cre = crea;
								sle = 0;
							} else if (tabNum < 2 && tabNum > 1) {
								cre = cred;
								sle = 1;
							} else if (tabNum < 3 && tabNum > 2) {
								cre = crei;
								sle = 2;
							} else if (tabNum < 4 && tabNum > 3) {
								cre = cree;
								sle = 3;
							} else if (tabNum < 5 && tabNum > 4) {
								cre = crek;
								sle = 4;
							} else if (tabNum < 6 && tabNum > 5) {
								cre = cret;
								sle = 5;
							}
						} else if (!iscreative && event.getR() < h - b * 7 && event.getR() > h - b * 8) {
							float tabNum = (w - event.getU()) / b;
							if (hcbw == 1) {
								if (tabNum < 1 && tabNum > 0) {
									hcb = CraftList.hcb1_blocks;
									sle = 0;
								} else if (tabNum < 2 && tabNum > 1) {
									hcb = CraftList.hcb1_items;
									sle = 1;
								} else if (tabNum < 3 && tabNum > 2) {
									hcb = CraftList.hcb1_fs;
									sle = 2;
								} else if (tabNum < 4 && tabNum > 3) {
									hcb = CraftList.hcb1;
									sle = 3;
								} else if (tabNum < 5 && tabNum > 4) {
									hcb = CraftList.hcb1_ds;
									sle = 4;
								}
								// tabNum % 1 != 0 skips exact tab borders, and the crafting view
								// is reopened with the new list.
								if (tabNum > 0 && tabNum < 5 && tabNum % 1 != 0) {
									ishc = false;
									openhc();
								}
							} else if (hcbw == 2) {
								if (tabNum < 1 && tabNum > 0) {
									hcb = CraftList.hcb3;
									sle = 0;
								} else if (tabNum < 2 && tabNum > 1) {
									hcb = CraftList.hcb3_d;
									sle = 1;
								} else if (tabNum < 3 && tabNum > 2) {
									hcb = CraftList.hcb3_n;
									sle = 2;
								}
								if (tabNum > 0 && tabNum < 3 && tabNum % 1 != 0) {
									ishc = false;
									openhc();
								}
							}
						}
					}
					// Uses the same crossed mapping as dx and dy, but with the unrounded position.
					checkhit(px + event.getY() / b - 4, py + event.getX() / b - 4);
					// furnace
					if (c == 12 || c == 13) {
						if (tip) {
							makeText("用煤或木炭点击火炉点燃，再用要烧制的物品点击火炉", 50);
						}
						short k = inv[carry];
						// Items 257, 369 and 458 are always accepted; anything else is accepted
						// only if it appears as hlb[n][1].
						if (k != 257 && k != 369 && k != 458) {
							for (int n = 0; n < hlb.length; n++) {
								if (k == (int) hlb[n][1]) {
									new Item(dx + (float) frandom() * 0.8f + 0.1f, dy + 0.6f, inv[carry]);
									lostinv(inv[carry]);
									break;
								}
							}
						} else {
							new Item(dx + (float) frandom() * 0.8f + 0.1f, dy + 0.6f, inv[carry]);
							lostinv(inv[carry]);
						}
					}
					if (c == 120 && getdata(dx, dy) == 0) {
						if (hxp(10)) {
							// Each recipe row with the held id at index 2, and a count at index 3
							// no greater than the amount held, sets data 1, records the cell in
							// ysjs and drops that many items.
							int q = invcount(inv[carry]);
							short k = inv[carry];
							int[][] hcb4 = CraftList.hcb4;
							for (int n = 0; n < hcb4.length; n++) {
								int[] recipe = hcb4[n];
								if (recipe[2] == k && recipe[3] <= q) {
									uxp(10);
									setdata(dx, dy, 1);
									ysjs.add(new Integer(dx + dy * 4096));
									new Item(dx + 0.5f, dy + 0.5f, inv[carry], (short) recipe[3]);
									lostinv(inv[carry], (short) recipe[3]);
								}
							}
						} else if (tip) {
							makeText("能量不足", 50);
						}
					}
					//cast item
					if (dx > 0 && dy > 0 && !ishc && !onbox) {
						if (inv[carry] == 267 && hxp(3)) {
							uxp(3);
							if (go) {
								new Ball(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new Ball(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 292 && hxp(3)) {
							uxp(3);
							if (go) {
								new FireBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new FireBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 348 && hxp(3)) {
							uxp(3);
							if (go) {
								new DBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new DBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 509 && hxp(3)) {
							uxp(3);
							if (go) {
								new EBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new EBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (!ishc && inv[carry] == 273 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new Ball(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new Ball(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (!ishc && inv[carry] == 293 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new FireBall(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new FireBall(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (!ishc && inv[carry] == 349 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new DBall(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new DBall(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (c != 91 && !ishc && inv[carry] == 282) {
							lostinv((short) 282);
							if (go) {
								new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4, (float) random() / 4);
							} else {
								new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4, (float) random() / 4);
							}
						} else if (c != 91 && !ishc && inv[carry] == 340) {
							lostinv((short) 340);
							if (go) {
								new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4,
										(float) random() / 4).v = 1;
							} else {
								new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4,
										(float) random() / 4).v = 1;
							}
						} else if (c != 91 && !ishc && inv[carry] == 283) {
							lostinv((short) 283);
							for (int n = 0; n < 4; n++) {
								if (go) {
									new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4, (float) random() / 4);
								} else {
									new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4, (float) random() / 4);
								}
							}
						} else if (c == 38 && inv[carry] == 270) {
							setid1(dx, dy, (byte) 0);
							explode(dx + 0.5f, dy + 0.5f);
						}
					}
				}
				// Clears the press after every release, so the next one does not reuse this cell
				// or start time.
				tt = 0;
				dy = -1;
				dx = -1;
			}
		}
		return true;
	}
}
