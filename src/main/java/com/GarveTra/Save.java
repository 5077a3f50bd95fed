/*
 * Loads the item tables from the app's assets and reads and writes the settings file, world save
 * folders and screenshots on external storage. All state lives in static fields of BlockWorld,
 * which these methods fill or serialize. readsetting calls savesetting when the settings file is
 * missing or shorter than four bytes, and both use the same four-byte layout. save writes one
 * folder per world name, with each part of the world in its own file named a to l.
 */
package com.GarveTra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;

public class Save {

	static void readitems(Activity c) {
		if (BlockWorld.items.size() >= 0) {
			Log.i("readitems", "start");
			try {
				InputStreamReader isr = new InputStreamReader(c.getAssets()
						.open("item.txt"));
				BufferedReader br = new BufferedReader(isr);
				// Adds 583 placeholder entries (indices 0 to 582) first, so that items.set by a
				// record's id can replace an entry without going past the end of the list.
				for (int i = 0; i <= 582; i++)
					BlockWorld.items.add(new ItemAbout("", "" + i, ""));
				// Each record is name, id and info lines, plus one more line when info starts with
				// the drop prefix, then a separator line; a separator of "end" stops the loop.
				do {
					String name = br.readLine();
					String id = br.readLine();
					String info = br.readLine();
					if (info.startsWith("掉落:"))
						info += "\n" + br.readLine();
					ItemAbout itemAbout = new ItemAbout(name, id, info);
					BlockWorld.items.set(itemAbout.id, itemAbout);
				} while (!br.readLine().equals("end"));
				BlockWorld.ty = new byte[256];
				BlockWorld.dt = new short[256];
				// Builds lookup tables for items 0 to 131 only. A type of s, w, d or y maps to 1,
				// 2, 3 or 4 and any other type maps to 0, while dt keeps item.v cast to a short.
				for (int i = 0; i <= 131; i++) {
					ItemAbout item = BlockWorld.items.get(i);
					BlockWorld.ty[i] = (byte) (item.type == 's' ? 1
							: item.type == 'w' ? 2 : item.type == 'd' ? 3
									: item.type == 'y' ? 4 : 0);
					BlockWorld.dt[i] = (short) item.v;
				}
				br.close();
				isr = new InputStreamReader(c.getAssets().open("item2.txt"));
				br = new BufferedReader(isr);
				// Each space-separated line of the second asset goes to ItemAbout.read until a
				// line that is exactly "end".
				while (true) {
					String line = br.readLine();
					String parts[] = line.split(" ");
					if (line.equals("end"))
						break;
					ItemAbout.read(parts);
				}
				br.close();
			} catch (Exception e) {
				Log.e("err at reading itemabout", e.toString());
				e.printStackTrace();
			}
		}
	}

	static void readsetting() {
		try {
			File f = new File("/sdcard/blockworld/setting");
			if (!f.isFile() || f.length() < 4) {
				f.createNewFile();
				BlockWorld.sou = BlockWorld.vib = BlockWorld.tip = BlockWorld.usenfx = BlockWorld.cre3 = BlockWorld.cre2 = BlockWorld.cre1 = true;
				BlockWorld.hidegui = BlockWorld.hard = BlockWorld.easy = false;
				// written at once; a missing or short file (e.g. empty) gets these defaults
				savesetting();
			} else {
				// Layout: difficulty byte, option flag byte, adt byte, control flag byte
				FileInputStream fileInputStream = new FileInputStream(
						"/sdcard/blockworld/setting");
				int difficulty = fileInputStream.read();
				int flags = fileInputStream.read();
				if (flags < 0)
					flags += 256;
				// A difficulty byte other than 0, 1 or 2 leaves easy and hard unchanged.
				if (difficulty == 0) {
					BlockWorld.easy = true;
					BlockWorld.hard = false;
				} else if (difficulty == 1) {
					BlockWorld.easy = false;
					BlockWorld.hard = false;
				} else if (difficulty == 2) {
					BlockWorld.easy = false;
					BlockWorld.hard = true;
				}

				BlockWorld.cre1 = (flags & 1) == 1;
				BlockWorld.cre2 = (flags & 2) == 2;
				BlockWorld.cre3 = (flags & 4) == 4;
				BlockWorld.usenfx = (flags & 8) == 8;
				// The tip, vib and sou bits are inverted, so a set bit means the option is off.
				// For example, a flags byte of 0 gives all three true and every other option
				// false.
				BlockWorld.tip = (flags & 16) != 16;
				BlockWorld.hidegui = (flags & 32) == 32;
				BlockWorld.vib = (flags & 64) != 64;
				BlockWorld.sou = (flags & 128) != 128;
				flags = fileInputStream.read();
				Log.e("readk", flags + "");
				BlockWorld.adt = flags;
				flags = fileInputStream.read();
				BlockWorld.mousevis = (flags & 1) == 1;
				BlockWorld.canjumps = (flags & 2) == 2;
				fileInputStream.close();
			}
		} catch (Exception e) {
			// After a read error, difficulty falls back to normal, with neither easy nor hard set.
			BlockWorld.hard = BlockWorld.easy = false;
			Log.e("err at readsetting", e + "");
		}
	}

	static void readst(InputStream f) {
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(f));
			String s;
			// Reads the whole stream. Any line that equals "nosave" turns saving off for the
			// session, and the last such line has no special meaning.
			while ((s = bufferedReader.readLine()) != null) {
				if (s.equals("nosave"))
					BlockWorld.cansave = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void save(String name, Activity act) {
		// Needs both the cansave field and the cansave() result, which is checked only after
		// onSave has run. If either is false, nothing is written.
		if (BlockWorld.cansave)
			try {
				MainActivity.bw.closepows();
				File file = new File("/sdcard/blockworld/");
				if (!file.isDirectory()) {
					file.mkdirs();
				}
				MainActivity.bw.onSave();
				if (BlockWorld.cansave()) {
					BlockWorld.datas[0] = 1;
					// The mode code is 0 for creative, 7 for war and 1 otherwise. Creative wins if
					// both creative and war flags are set.
					BlockWorld.datas[1] = BlockWorld.iscreative ? 0 : BlockWorld.iswar ? 7
							: 1;
					BlockWorld.datas[3] = BlockWorld.wea;
					BlockWorld.datas[4] = BlockWorld.weatime;
					BlockWorld.datas[5] = (int) BlockWorld.xpa;
					BlockWorld.datas[6] = BlockWorld.airt;
					BlockWorld.datas[7] = BlockWorld.day;
					BlockWorld.datas[8] = (int) Math.floor(BlockWorld.fp);
					BlockWorld.datas[9] = BlockWorld.warpg;
					BlockWorld.datas[10] = BlockWorld.score;
					// The level is stored minus one, so level 1 is saved as 0.
					BlockWorld.datas[11] = BlockWorld.level - 1;
					BlockWorld.datas[12] = BlockWorld.exps;
					BlockWorld.datas[13] = BlockWorld.day;

					file = new File("/sdcard/blockworld/" + name);
					if (!file.isDirectory()) {
						file.mkdirs();
					}

					// Files are written one after another. An exception logs the error and stops
					// the rest, so files after the failing one keep whatever an earlier save left
					// there.
					FileOutputStream fl = new FileOutputStream("/sdcard/blockworld/" + name + "/a");
					fl.write(BlockWorld.world);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/b");
					fl.write(BlockWorld.damage);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/c");
					BlockWorld.saveboxs(fl);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/d");
					BlockWorld.saveplayer(fl);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/e");
					// Parts e, g, h, i, j and k use Java serialization, so those fields' classes
					// must stay serializable and compatible with earlier saves to be read back.
					new ObjectOutputStream(fl)
							.writeObject(BlockWorld.mps);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/f");
					BlockWorld.saveents(fl, true);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/g");
					new ObjectOutputStream(fl)
							.writeObject(BlockWorld.rts);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/h");
					new ObjectOutputStream(fl)
							.writeObject(BlockWorld.hss);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/i");
					new ObjectOutputStream(fl).writeObject(BlockWorld.buds);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/j");
					new ObjectOutputStream(fl).writeObject(BlockWorld.fsqs);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/k");
					new ObjectOutputStream(fl).writeObject(BlockWorld.datas);
					fl.close();
					fl = new FileOutputStream("/sdcard/blockworld/" + name + "/l");
					fl.write(BlockWorld.savebg());
					fl.close();
				}
			} catch (Exception e) {
				Log.e("save", e.toString());
			}
	}

	static void savescs(Bitmap b) {
		try {
			File file = new File("/sdcard/blockworld/screenshoots");
			if (!file.isDirectory())
				file.mkdirs();
			FileOutputStream fl = new FileOutputStream(
					"/sdcard/blockworld/screenshoots/" + System.currentTimeMillis() + ".png");
			b.compress(Bitmap.CompressFormat.PNG, 50, fl);
			fl.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void savesetting() {
		try {
			int difficulty = 1;
			if (BlockWorld.easy)
				difficulty = 0;
			else if (BlockWorld.hard)
				difficulty = 2;
			int flags = 0;
			// Builds the same bit layout that readsetting decodes. For example, easy mode with
			// cre1 to cre3 and usenfx on, tips on, hidegui off, vibration off and sound on gives
			// flags 1+2+4+8+64 = 79.
			if (BlockWorld.cre1)
				flags += 1;
			if (BlockWorld.cre2)
				flags += 2;
			if (BlockWorld.cre3)
				flags += 4;
			if (BlockWorld.usenfx)
				flags += 8;
			if (!BlockWorld.tip)
				flags += 16;
			if (BlockWorld.hidegui)
				flags += 32;
			if (!BlockWorld.vib)
				flags += 64;
			if (!BlockWorld.sou)
				flags += 128;
			int ctrlFlags = 0;
			if (BlockWorld.mousevis)
				ctrlFlags += 1;
			if (BlockWorld.canjumps)
				ctrlFlags += 2;

			FileOutputStream fl = new FileOutputStream("/sdcard/blockworld/setting");
			fl.write(difficulty);
			fl.write(flags);
			// FileOutputStream.write(int) keeps only the low eight bits, so adt is stored as a
			// single byte.
			fl.write(BlockWorld.adt);
			fl.write(ctrlFlags);
			// Any write error is swallowed with no log, and the settings file may then be left
			// partly written.
			fl.close();
		} catch (Exception e) {
		}
	}

}
