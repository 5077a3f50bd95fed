package com.GarveTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * World state is kept in static fields, so every BlockWorld instance shares one world, one player
 * and one set of entity lists.
 */
public class BlockWorld extends Button {

	static MainActivity con;

	static ArrayList<Script> mods;

	static Bitmap rain;

	static Bitmap rain1;

	static Bitmap snow;

	static int wdie = 0;

	static int adt = 0;

	static int blue = 0;

	static int airt = 160;

	static String which = "1";

	static float px = 2048;

	static float py = 100;

	static float xv = (float) 0;

	static float yv = (float) 0;

	static int wea = 0;

	static int warpg = 0;

	static int score = 0;

	/**
	 * Block ids indexed as x + y * 4096, with x in 0..4095 and y in 0..127.
	 */
	static byte[] world = new byte[524288]; // 4096 * 128

	static byte[] damage = new byte[524288]; // 4096 * 128

	static byte[] wo1 = new byte[524288]; // 4096 * 128

	static byte[] dm1 = new byte[524288]; // 4096 * 128

	static short[] inv;

	static short[] invc;

	static int seed;

	static int carry = 0;

	static int fm;

	static int wtime;

	static int day;

	static int[] datas;

	static boolean[] bgs;

	static Entity cten;

	static float hp;

	static float xp;

	static float xpa;

	static float fp;

	static ArrayList<Entity> ents;

	static ArrayList<Entity> balls;

	static ArrayList<lzxg> lzs;

	static ArrayList<Box> boxs;

	static ArrayList<Integer> rts;

	static ArrayList<Integer> hss;

	static ArrayList<Integer> buds;

	static ArrayList<Player> pls;

	static boolean to1;

	static HashMap<Integer, Integer> fsqs;

	static HashMap<Integer, String> mps;

	static Box box;

	static boolean cansave = false;

	static int weatime;

	static int wear;

	static int level;

	static int exps;

	static int ukt;

	static boolean go;

	static boolean ishc;

	static boolean onbox;

	static boolean iscreative;

	static boolean iswar;

	static boolean shouldreset = false;

	static boolean hard;

	static boolean easy;

	/**
	 * Holds 405 bytes, which matches one 27 x 15 grid as read in setNearBlocks.
	 */
	byte[] bs = new byte[405];

	// Touch data received from another device; coordinates are scaled when isfar is set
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
		 * Scales the distance from the horizontal centre by 1.5 when isfar is set; w / 2 is
		 * integer division. With w = 800 and x = 100 this gives 400 - 300 * 1.5 = -50.
		 */
		float getX() {
			return w / 2 - (w / 2 - x) * (BlockWorld.isfar ? 1.5F : 1);
		}

		/**
		 * Same scaling as getX, but about the point h / 2 - w / 8 and using y1 rather than y.
		 */
		float getY() {
			return h / 2 - w / 8 - (h / 2 - w / 8 - y1) * (BlockWorld.isfar ? 1.5F : 1);
		}
	}

	class SpeakClickListener implements DialogInterface.OnClickListener {

		private final EditText input;

		SpeakClickListener(EditText paramText) {
			this.input = paramText;
		}

		public void onClick(DialogInterface paramDialogInterface,
				int paramInt) {
			pspeak(this.input.getText().toString());
		}
	}

	void pspeak() {
		EditText localEditText = new EditText(con);
		new AlertDialog.Builder(con)
				.setPositiveButton("发言", new BlockWorld.SpeakClickListener(
						localEditText)).setNegativeButton("取消", null)
				.setCancelable(true).setView(localEditText).show();
	}

	void pspeak(String paramString) {
		makeTextnl("[Steve]:" + paramString, 200);
		// Only text beginning with "/cmd" and a newline is also run as a command; the message is
		// shown either way.
		if (paramString.startsWith("/cmd\n"))
			cmd(paramString);
	}

	/**
	 * Expects bytes to hold at least 65536 entries; 65536 * 8 = 524288 flags, one for each world
	 * cell.
	 */
	public void readbg(byte[] bytes) {
		for (int i = 0; i < 524288; i++) {
			bgs[i] = false;
		}
		// each byte holds eight background flags, lowest bit first
		for (int j = 0; j < 65536; j++) {
			// Bytes are signed, so adding 256 turns -128..-1 into 128..255 before the bits are
			// tested.
			int cnt = bytes[j];
			if (cnt < 0)
				cnt += 256;
			if ((cnt & 1) == 1)
				bgs[j * 8] = true;
			if ((cnt & 2) == 2)
				bgs[j * 8 + 1] = true;
			if ((cnt & 4) == 4)
				bgs[j * 8 + 2] = true;
			if ((cnt & 8) == 8)
				bgs[j * 8 + 3] = true;
			if ((cnt & 16) == 16)
				bgs[j * 8 + 4] = true;
			if ((cnt & 32) == 32)
				bgs[j * 8 + 5] = true;
			if ((cnt & 64) == 64)
				bgs[j * 8 + 6] = true;
			if ((cnt & 128) == 128)
				bgs[j * 8 + 7] = true;
		}
	}

	/**
	 * Layout is 16 pairs of shorts for the inventory, an int box count, then for each box two ints
	 * and 16 short pairs. Any read error stops parsing silently and keeps what was already read.
	 */
	public void readboxs(FileInputStream f) {
		int i;
		int j;
		try {
			DataInputStream dis = new DataInputStream(f);
			for (i = 0; i < 16; i++) {
				inv[i] = dis.readShort();
				invc[i] = dis.readShort();
			}
			int l = dis.readInt();
			for (i = 0; i < l; i++) {
				j = dis.readInt();
				int k = dis.readInt();
				Box b = new Box(j, k);
				for (int aa = 0; aa < 16; aa++) {
					b.i[aa] = dis.readShort();
					b.c[aa] = dis.readShort();
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Each record is a type byte, then x, y, hp as floats, a boolean, an int, then xv and yv as
	 * floats. The fields are read in this order before the type is checked, so record size does
	 * not depend on the type.
	 */
	public void readents(FileInputStream f, boolean readSpecial) {
		try {
			DataInputStream dis = new DataInputStream(f);
			int entityCount = dis.readInt();
			for (int cnt = 0; cnt < entityCount; cnt++) {
				byte l = dis.readByte();
				float x = dis.readFloat();
				float y = dis.readFloat();
				float r = dis.readFloat();
				boolean tx = dis.readBoolean();
				int v = dis.readInt();
				float u = dis.readFloat();
				float q = dis.readFloat();
				Entity e;
				// the type byte selects the entity class
				if (l == -40) {
					e = new Rabbit(x, y);
				} else if (l == -39) {
					e = new Eater(x, y);
				} else if (l == -38) {
					e = new Pig(x, y);
				} else if (l == -37) {
					e = new GreenP(x, y);
				} else if (l == -36) {
					e = new DarkT(x, y);
				} else if (l == -35) {
					e = new FlyRZ(x, y);
				} else if (l == -34) {
					e = new RZM(x, y);
				} else if (l == -33) {
					e = new MachBall(x, y);
				} else if (l == -32) {
					e = new LavaSlime(x, y);
				}

				else if (l == -31) {
					e = new Slime(x, y);
				} else if (l == -30) {
					e = new FireD(x, y);
				} else if (l == -29) {
					e = new RZombie(x, y);
				} else if (l == -28) {
					e = new ElecX(x, y);
				} else if (l == -27) {
					e = new FireLink(x, y);
				} else if (l == -26) {
					e = new Cow(x, y);
				} else if (l == -25) {
					e = new Zombie(x, y);
				}

				else if (l == -24) {
					e = new SqX(x, y);
				} else if (l == -23) {
					e = new SqBoss(x, y);
				} else if (l == -22) {
					e = new BlueX(x, y);
				} else if (l == -21) {
					e = new NRobot(x, y);
				} else if (l == -20) {
					e = new Robot(x, y);
				} else if (l == -19) {
					e = new SnowMan(x, y);
				} else if (l == -18) {
					e = new DL(x, y);
				} else if (l == -17) {
					e = new Fish(x, y);
				} else if (l == -16) {
					e = new Sheep(x, y);
				} else if (l == -15) {
					e = new Bird(x, y);
				} else if (l == -14) {
					e = new StoneC(x, y);
				}

				else if (l == -13) {
					e = new XRZ(x, y);
				} else if (l == -12) {
					e = new Face(x, y);
				} else if (l == -11) {
					e = new DSmall(x, y);
				} else if (l == -10) {
					e = new DStone(x, y);
				} else if (l == -9) {
					e = new FStone(x, y);
				} else if (l == -8) {
					e = new FStone1(x, y);
				} else if (l == -7) {
					e = new DarkBoss(x, y);
				}

				else if (l == -6) {
					e = new StoneBoss(x, y);
				} else if (l == -5) {
					e = new ZD(x, y);
				} else if (l == -4) {
					e = new DarkX(x, y);
				} else if (l == -3) {
					e = new BlockE(x, y);
				} else if (l == 1) {
					e = new GreenBlock(x, y);
				} else if (l == 2) {
					e = new StoneX(x, y);
				} else if (l == 3) {
					e = new FireX(x, y);
				} else if (l == 4) {
					e = new IronX(x, y);
				} else if (l == 5) {
					e = new Boss(x, y);
				} else if (l == 6) {
					e = new FlyX(x, y);
				} else if (l == 7) {
					e = new SilicaX(x, y);
				} else if (l == 8) {
					e = new BloodX(x, y, true);
				} else if (l == 9) {
					e = new SY(x, y);
				} else if (l == 10) {
					e = new Item(x, y);
				} else if (l == 11) {
					e = new Ball(x, y);
				} else if (l == 12) {
					e = new FireBall(x, y);
				} else if (l == 13) {
					e = new StoneBall(x, y);
				} else if (l == 14) {
					e = new BigStoneBall(x, y);
				} else if (l == 15) {
					e = new Arrow(x, y);
				} else if (l == 16) {
					e = new DBall(x, y);
				} else if (l == 17) {
					e = new WaterBall(x, y);
				} else if (l == 18) {
					e = new BlockF(x, y);
				} else if (l == 19) {
					e = new Ship(x, y);
				} else if (l == 20) {
					e = new SBall(x, y);
				} else if (l == 21) {
					e = new HE(x, y);
				} else if (l == 22) {
					e = new DE(x, y);
				} else if (l == 23) {
					e = new Diamond(x, y);
				} else if (l == 24) {
					e = new Car(x, y);
				} else if (l == 25) {
					e = new ExBall(x, y);
				} else if (l == 26) {
					e = new Sqb(x, y);
				} else if (l == 27) {
					e = new Expl(x, y);
				} else if (l == 28) {
					e = new ThrowedItem(x, y);
				} else if (l == 29) {
					e = new EBall(x, y);
				} else if (l == 30) {
					e = new Elec(x, y);
				} else if (l == 31) {
					e = new Exp(x, y);
				} else {
					// Unknown type bytes, including 0, -1 and -2, become an Item with id 0 rather
					// than failing.
					e = new Item(x, y, (short) 0);
				}
				e.hp = r;
				e.xv = u;
				e.yv = q;
				e.hastx = tx;
				e.setV(v);
			}

		} catch (Exception err) {
		}
	}

	/**
	 * Only int arrays, HashMap, ArrayList, Integer, Number and String may be resolved; any other
	 * class in the stream throws InvalidClassException, which each caller catches. Number is
	 * listed because Integer's superclass descriptor is resolved too.
	 */
	private static ObjectInputStream openSaveStream(FileInputStream fis)
			throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!("[I".equals(name) || "java.util.HashMap".equals(name)
						|| "java.util.ArrayList".equals(name)
						|| "java.lang.Integer".equals(name)
						|| "java.lang.Number".equals(name)
						|| "java.lang.String".equals(name)))
					throw new InvalidClassException(name, "unexpected class");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Layout is an int action, floats x, y and y1, then ints w and h.
	 */
	void readfrom(byte[] b) {

		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dos = new DataInputStream(bais);

		Touch event = new Touch();
		try {
			event.a = dos.readInt();
			event.x = dos.readFloat();
			event.y = dos.readFloat();
			event.y1 = dos.readFloat();
			event.w = dos.readInt();
			event.h = dos.readInt();
			// A record with zero width is not dispatched.
			if (event.w != 0)
				onTouchEvent(event);
		} catch (Exception err) {

		}
	}

	public void readplayer(FileInputStream f) {
		try {
			DataInputStream dis = new DataInputStream(f);
			// The leading int is skipped.
			dis.readInt();
			px = dis.readFloat();
			py = dis.readFloat();
			hp = dis.readFloat();
			xp = dis.readFloat();
			wtime = dis.readInt();
			// hp and xp are capped at 40 after loading.
			if (hp > 40)
				hp = 40;
			if (xp > 40)
				xp = 40;
			wear = dis.readInt();
		} catch (Exception err) {
		}
	}

	/**
	 * The buffer holds player data from offset 0, then a 27 x 15 grid of block ids at offset 200
	 * and the matching damage values 405 bytes later, so it needs at least 1010 bytes. Cells are
	 * stored row by row, 27 per row, spanning x - 13..x + 13 and y - 7..y + 7 around the second
	 * player.
	 */
	void setNearBlocks(byte[] buffer) {
		try {
			Log.i("snb", "called");
			Player player = pls.get(1);
			player.readfrombytes(buffer, 0);
			int x = (int) player.px;
			int y = (int) player.py;
			int i;
			int i2 = 0;
			for (i = x - 13; i <= x + 13; i++) {
				int j2 = 0;
				for (int j = y - 7; j <= y + 7; j++) {
					setid(i, j, buffer[i2 + j2 * 27 + 200], buffer[i2 + j2 * 27
							+ 405 + 200]);
					j2++;
				}
				i2++;
			}
			setid(x, y - 1, 36);
			Log.i("snb", "can");
		} catch (Exception err) {
			Log.e("snb err", err.toString());
		}
	}

	public void readworld(String worlds, Activity act) {
		cten = null;
		cansave = true;
		try {
			String st = "/sdcard/blockworld/" + worlds + "/setting";
			FileInputStream fis = new FileInputStream(st);
			Save.readst(fis);
		} catch (Exception err) {
		}
		exps = 0;
		level = 1;
		Save.readitems(act);
		iswar = false;
		blue = 0;
		pls.clear();
		// Counts world loads; the counter is only logged here.
		adt++;
		try {
			Save.savesetting();
		} catch (Exception err) {
		}
		Log.e("adt", adt + "");
		Save.readsetting();

		which = worlds;
		mods = new ArrayList<>();
		File file = null;
		String st;
		st = "/sdcard/blockworld/" + worlds + "/a";
		file = new File(st);
		// If there is no block file "a", the world directory is created and a fresh creative world
		// is generated instead of being loaded.
		if (!file.isFile()) {
			shouldreset = true;
			st = "/sdcard/blockworld/" + worlds;
			file = new File(st);
			if (!file.exists())
				file.mkdirs();
		}

		ukt = 0;
		onbox = false;
		ishc = false;
		wear = 0;
		ents.clear();
		balls.clear();
		boxs.clear();
		rts.clear();
		hss.clear();
		buds.clear();
		mps.clear();
		// The inventory and the lists are reset before any file is read, so missing files leave
		// empty state rather than the previous world's.
		inv = new short[16];
		invc = new short[16];
		datas = new int[1024];
		int i = 0;
		while (i < 16) {
			inv[i] = 0;
			invc[i] = 0;
			i++;
		}
		ents = new ArrayList<>();
		boxs = new ArrayList<>();
		balls = new ArrayList<>();
		lzs = new ArrayList<>();
		if (shouldreset) {
			newworld(true);
			iscreative = true;
			iswar = false;
			shouldreset = false;
			con.waitandsetmode();
			return;
		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/a";
			FileInputStream fis = new FileInputStream(st);
			fis.read(world);
			st = "/sdcard/blockworld/" + worlds + "/b";
			fis = new FileInputStream(st);
			fis.read(damage);
		} catch (Exception err) {
			Log.e("shouldnewworld", err.toString());
			seed = (int) (Math.random() * Integer.MAX_VALUE);
			newworld(true);
			onReSpawn();
			return;
		}
		makeText(
				worlds
						+ (easy ? "  简单" : (hard ? "  困难" : "  普通"))
						+ "模式",
				100);
		try {
			st = "/sdcard/blockworld/" + worlds + "/k";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			datas = (int[]) ois.readObject();
			// datas[0] == 1 marks the slot values as valid. Level is stored one lower than shown.
			if (datas[0] == 1) {
				wea = datas[3];
				weatime = datas[4];
				xpa = datas[5];
				airt = datas[6];
				fp = datas[8];
				warpg = datas[9];
				score = datas[10];
				level = datas[11] + 1;
				exps = datas[12];
				day = datas[13];
			}
		} catch (Exception e) {
			Log.e("read", e.toString());
			// An unreadable settings file makes the world creative.
			iscreative = true;
			datas[0] = 1;
			datas[1] = iscreative ? 0 : 1;
		} finally {
			if (!shouldreset) {
				if (datas[0] == 1) {
					// datas[1] of 0 means creative, and 7 means war mode, which is not creative.
					// Any other value means survival.
					iscreative = datas[1] == 0;
					if (datas[1] == 7) {
						iscreative = false;
						iswar = true;
					}
				} else {
					iscreative = true;
				}
			}

		}

		try {
			st = "/sdcard/blockworld/" + worlds + "/c";
			FileInputStream fis = new FileInputStream(st);
			readboxs(fis);
			st = "/sdcard/blockworld/" + worlds + "/d";
			fis = new FileInputStream(st);
			readplayer(fis);
		} catch (Exception err) {
			Log.e("read", err.toString());

		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/e";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			mps = (HashMap) ois.readObject();
		} catch (Exception err) {
			Log.e("read", err.toString());

		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/f";
			FileInputStream fis = new FileInputStream(st);
			readents(fis, true);
		} catch (Exception err) {
			new ArrayList<>();
		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/g";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			rts = (ArrayList<Integer>) ois.readObject();
		} catch (Exception err) {
			Log.e("read", err.toString());
		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/h";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			hss = (ArrayList<Integer>) ois.readObject();
		} catch (Exception err) {
			Log.e("read", err.toString());
			hss = new ArrayList<>();
		}
		try {
			st = "/sdcard/blockworld/" + worlds + "/i";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			buds = (ArrayList<Integer>) ois.readObject();
		} catch (Exception err) {
			Log.e("read", err.toString());
			buds = new ArrayList<>();
		}

		try {
			st = "/sdcard/blockworld/" + worlds + "/j";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			fsqs = (HashMap) ois.readObject();
		} catch (Exception err) {
			Log.e("read", err.toString());

			fsqs = new HashMap<>();
		}
		try {
			byte[] bg = new byte[65536];
			st = "/sdcard/blockworld/" + worlds + "/l";
			FileInputStream fis = new FileInputStream(st);
			fis.read(bg);
			readbg(bg);
		} catch (Exception e) {
		}

		// The death counter is cleared only when loaded health is above zero.
		if (hp > 0)
			wdie = 0;
		for (Script paramScript : mods)
			paramScript.run(0);
		new Script(con);
		return;
	}

	void seteid(int x, int y, byte id) {
		// Writes outside the 4096 x 128 grid are ignored.
		if (x < 0 || x > 4095)
			return;
		if (y < 0 || y > 127)
			return;
		world[x + y * 4096] = id;
	}

	void setid(int x, int y, byte id, byte dmg) {
		if (x < 0 || x > 4095)
			return;
		if (y < 0 || y > 127)
			return;
		// While to1 is set, writes go to the wo1 and dm1 copies, and the background flags are left
		// untouched.
		if (to1) {
			wo1[x + y * 4096] = id;
			dm1[x + y * 4096] = dmg;
			return;
		}
		world[x + y * 4096] = id;
		damage[x + y * 4096] = dmg;
		// Placing a block into the live world clears that cell's background flag.
		bgs[x + y * 4096] = false;
	}

	void setbmps(int id) {
		// Weather values other than 1, 2 and 3 leave every bitmap unchanged.
		if (wea == 1)
			rain = Tool.setbmp(rain, id);
		else if (wea == 3)
			rain1 = Tool.setbmp(rain1, id);
		else if (wea == 2)
			snow = Tool.setbmp(snow, id);

	}

	void setpl() {
		Player player = pls.get(0);
		px = player.px;
		py = player.py;
		xv = player.xv;
		yv = player.yv;
		hp = player.hp;
		xp = player.xp;
		// These are array references, so the statics and player 0 share the same inventory arrays.
		inv = player.inv;
		invc = player.invc;
		carry = player.carry;
		wear = player.wear;
		go = player.go;
		fm = player.fm;
	}
}
