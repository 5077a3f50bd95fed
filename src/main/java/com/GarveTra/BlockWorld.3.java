package com.GarveTra;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BlockWorld extends Button {
	//地形数组，每个元素表示一格地形的方块ID。
	static byte[] world = new byte[32768 * 16];
	
	//方块损坏值数组，每个元素表示一个位置上方块的损坏值，当为0时表示方块没有损坏。
	static byte[] damage = new byte[32768 * 16];
	
	//时间
	static int wtime;
	//物品栏16格物品ID
	static short[] inv;
	//物品栏16格物品个数
	static short[] invc;
	static int[] invd;
	//手持第几个物品
	static int carry;
	//每一格是否为背景
	static boolean[] bgs;

	/**
	 * 随机数，范围是[0,1)。
	 */
	static double rnd;
	//世界的种子
	static int seed;
	//生命
	static float hp;
	static float xp;
	//盔甲
	static int wear;
	//空间位置
	static float px = 2048;
	static float py = 100;
	static ArrayList<Entity> ents;
	//新加入的实体
	static ArrayList<Entity> balls;
	static ArrayList<Box> boxs;
	static ArrayList<Player> pls;
	static boolean don;
	//箱子物品栏
	static Box box;
	//睡眠
	static int sleep;
	static int[] datas;
	//等级
	static int level;
	//合成表，每行第0、1个是合成得到的物品ID号和个数，之后每两个是需要的物品ID号和个数。
	static int[][] hcb;
	//当前选择的合成表序号
	static int sehc;
	//是否在创造模式
	static boolean iscreative;
	//各方块的耐久值
	static short[] dt;
	
	byte[] bs = new byte[405];
	static MainActivity con;

	static class SetDataClickListener implements DialogInterface.OnClickListener{

		private final EditText text;
		private final int x, y;

		SetDataClickListener(EditText text, int x, int y){
			this.text = text;
			this.x = x;
			this.y = y;
		}

		@Override
		public void onClick(DialogInterface p1, int p2){
			try{
				int data = Integer.valueOf(text.getText().toString());
				if(data < 0)
					data = -data;
				// The number is made non-negative and folded into 0..16383. The low 7 bits go into
				// the cell's damage, and the high part goes into the cell below as -1-t2. Example:
				// 1000 gives t1 = 104 and t2 = 7, so the cell below stores -8. Input that is empty
				// or not a number throws, and the exception is ignored.
				data = data % 16384;
				byte t1 = (byte)(data % 128);
				byte t2 = (byte)((data - data % 128) / 128);
				setdata(x, y, t1);
				setdata(x, y + 1, (byte)(-1 - t2));
			}catch(Exception e){}
		}

	}//class 创建传送门数据监视器
	static class SetNoteClickListener implements DialogInterface.OnClickListener{
		private final int x, y;
		private final EditText text;
		SetNoteClickListener(int x, int y, EditText text){
			this.x = x;
			this.y = y;
			this.text = text;
		}
	
		@Override
		public void onClick(DialogInterface p1, int p2){
				// The key uses the same x + y*4096 cell index as the world arrays.
				mps.put(new Integer(x + y * 4096), text.getText().toString());
		}

	}//class 文字输入监视器

	/**
	 * 传回对应方块是否可以碰撞。
	 * @param x,y 方块的位置
	 */
	static boolean ishit(float x, float y){
		int x1 = (int)Math.floor(x);
		int y1 = (int)Math.floor(y);
		if(y1 < 0){
			return true;
		}else
			if(x1 < 0 || x1 > 4095 || y1 > 127){
				return true;
			}else{
				if(bgs[x1 + y1 * 4096])
					return false;
				// Block IDs are stored as signed bytes, so negative values are shifted by 256 to
				// get the 0..255 ID before the range tests. Cells outside the 4096x128 map count
				// as solid, and background cells never collide.
				int t = (world[x1 + y1 * 4096] >= 0) ? world[x1 + y1 * 4096] : (world[x1 + y1 * 4096] + 256);
				return t == 1 || t == 2 || (t >= 5 && t <= 8) || (t >= 11 && t <= 19 && t != 14) || (t >= 23 && t <= 34) || t == 36 || (t >= 38 && t <= 40) || (t >= 42 && t <= 44) || (t >= 46 && t <= 51) || (t >= 54 && t <= 62) || t == 65 || t == 74 || t == 75 || t == 77 || t == 78 || t == 80 || (t >= 84 && t <= 88) || t == 90 || t == 91 || (t >= 93 && t <= 110) || t == 114 || (t >= 117 && t <= 125 && t != 124) || t == 128 || t == 130;
			}
	}

	/**
	 * 传回对应方块是否可以碰撞。位置直接取整，20到22号方块也可以碰撞。
	 * @param x,y 方块的位置
	 */
	static boolean ishit1(float x, float y){
		// Uses truncation, not floor, so a coordinate of -0.5 maps to column or row 0 and is
		// tested as a map cell instead of counting as outside. Unlike ishit, IDs 20 to 22 collide
		// here and ID 14 does not.
		int x1 = (int)x;
		int y1 = (int)y;
		if(y1 < 0){
			return true;
		}else
			if(x1 < 0 || x1 > 4095 || y1 > 127){
				return true;
			}else{
				if(bgs[x1 + y1 * 4096])
					return false;
				int t = world[x1 + y1 * 4096] >= 0 ? world[x1 + y1 * 4096] : (world[x1 + y1 * 4096] + 256);
				return t == 1 || t == 2 || (t >= 5 && t <= 8) || (t >= 11 && t <= 34 && t != 14) || t == 36 || (t >= 38 && t <= 40) || (t >= 42 && t <= 44) || (t >= 46 && t <= 51) || (t >= 54 && t <= 62) || t == 65 || t == 74 || t == 75 || t == 77 || t == 78 || t == 80 || (t >= 84 && t <= 88) || t == 90 || t == 91 || (t >= 93 && t <= 110) || t == 114 || (t >= 117 && t <= 125 && t != 124) || t == 128 || t == 130;
			}
	}

	/**
	 * 传回地图上对应位置的方块ID和损坏值是否与输入的一致。
	 * @param x,y 方块位置
	 * @param id,data 需要判断的目标方块ID号和损坏值
	 */
	static boolean isiddat(int x, int y, int id, int data){
		if(x < 0 || x > 4095 || y < 0 || y > 127){
			return false;
		}else{
			// The comparison uses the signed byte, so IDs above 127 only match when passed as
			// their negative byte value, for example 130 as -126.
			return world[x + y * 4096] == id && damage[x + y * 4096] == data;
		}
	}

	static boolean isyt(int id){
		return id > 19 && id < 23;
	}

	/**
	 * 在物品栏中减少ID为id的物品个数。
	 * @param id 物品ID
	 */
	static void lostinv(short id){
		lostinv(id, (short)1);
	}

	static void lostinv(short id, short num){
		if(iscreative)
			return;
		for(int i = 0; i < 16; i++){
			if(inv[i] == id){
				// Only the first slot with a matching ID is reduced. A num larger than that stack
				// is not taken from other slots. An emptied slot's ID is reset to 0.
				invc[i] -= num;
				if(invc[i] < 0){
					invc[i] = 0;
				}
				if(invc[i] == 0){
					inv[i] = 0;
				}
				invd[i] = 0;
				return ;
			}
		}
	}

	static void mkexpl(float x, float y){
		MainActivity.bw.mkexpl1(x, y);
	}

	static void mklzxg(float x, float y, int i, int heng){
		MainActivity.bw.mklz(x, y, i, heng);
	}

	static void onFire(int x, int y){ //火烧到这里时
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		int id = getid(x, y);
		if(id == 20 || id == 21 || id == 22 || id == 34 || id == 35 || id == 72 || id == 73 || id == 76)
			return;
		// Adds 4 plus four times frandom(), truncated. The block burns away once damage exceeds
		// its durability in dt.
		damage[x + y * 4096] += (int)(4 * frandom() + 4);
		if(damage[x + y * 4096] > dt[id]){
			if(id == 7)
				setid(x, y, 1);
			else
				setid(x, y, 0);
			if(id == 3 || id == 4)
				MainActivity.bw.dropItem(x + (float)frandom(), y + 0.1f, (short)570);
			if(getid(x, y - 1) == 77)
				MainActivity.bw.desblock(x, y - 1);
			Fire.updates(x, y);
		}
	}

	static void onHit(double d){
		double d1 = d;
		if(level >= 1){
			// Damage scales by level^-0.2. For example, level 32 halves it.
			d1 *= Math.pow(level, -0.2);
		}
		if(sleep != 0){
			d1 *= 1.5f;
		}
		Player player = pls.get(0);
		// The armour ID is copied into e and may be reset to 0 at random. It is written back to
		// player.wear only after all reductions.
		int e = player.wear;
		switch(e){
			case 0:{
				break;
			}
			case 1:{ //减伤40%
				d1 *= 0.60;
				if(frandom() < 0.005){
					e = 0;
				}
				break;
			}
			case 10:{ //减伤93%
				d1 *= 0.07;
				break;
			}
			case 2:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.04){
					e = 0;
				}
				break;
			}
			case 3:{ //减伤60%
				d1 *= 0.4;
				if(frandom() < 0.002){
					e = 0;
				}
				break;
			}
			case 4:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.01){
					e = 0;
				}
				break;
			}
			case 5:{ //减伤50%
				d1 *= 0.5;
				if(frandom() < 0.003){
					e = 0;
				}
				break;
			}
			case 6:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.08){
					e = 0;
				}
				break;
			}
			case 7:{ //范围内其他生物受到五分之一的伤害，减伤40%
				for(int i = 0; i < ents.size(); i++){
					Entity t = ents.get(i);
					if(t.getType() != 4 && t.getType() < 10){
						// The splash uses d1 after the level and sleep scaling but before this
						// armour's own reduction.
						if(Math.abs(t.x - px) <= 8 && !(Math.abs(t.y - py) > 8)){
							t.hp -= d1 / 5;
							if(t.hp < 0){
								t.hp = 0;
							}
						}
					}
				}
				d1 *= 0.60;
				if(frandom() < 0.003){
					e = 0;
				}
				break;
			}
			case 8:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.004){
					e = 0;
				}
				break;
			}
			case 9:{
				d1 *= 0.75;
				if(frandom() < 0.01){
					e = 0;
				}
				break;
			}
			case 11:{ //减伤50%
				d1 *= 0.50;
				if(frandom() < 0.006){
					e = 0;
				}
				break;
			}
			case 12:{ //减伤50%
				d1 *= 0.50;
				if(frandom() < 0.006){
					e = 0;
				}
				break;
			}
			case 13:{ //减伤70%
				d1 *= 0.30;
				if(frandom() < 0.002){
					e = 0;
				}
				break;
			}
		}
		if(don){
			if(inv[carry] == 279){ //减伤20%,有5%几率损坏
				d1 *= 0.80;
				if(frandom() < 0.05)
					lostinv((short)279);
			}
			if(inv[carry] == 280){ //减伤40%,有3%几率损坏
				d1 *= 0.60;
				if(frandom() < 0.03)
					lostinv((short)280);
			}
			if(inv[carry] == 281){ //减伤60%,有1%几率损坏
				d1 *= 0.40;
				if(frandom() < 0.01)
					lostinv((short)281);
			}
			if(inv[carry] == 297){ //减伤70%,有1%几率损坏
				d1 *= 0.30;
				if(frandom() < 0.01)
					lostinv((short)297);
			}
			if(inv[carry] == 535){ //减伤80%,有1%几率损坏
				d1 *= 0.20;
				if(frandom() < 0.01)
					lostinv((short)535);
			}
		}
		player.hp -= d1;
		if(player.hp < 0)
			player.hp = 0;
		hp = player.hp;
		player.wear = e;
	}

	static void onHit(Person t, double d){
		double d1 = d;
		// The switch reads the static wear field but clears t.wear. Entities in range take the
		// original d.
		switch(wear){
			case 0:{
				break;
			}
			case 1:{ //减伤40%
				d1 *= 0.60;
				if(frandom() < 0.005){
					t.wear = 0;
				}
				break;
			}
			case 10:{ //减伤93%
				d1 *= 0.07;
				break;
			}
			case 2:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.04){
					t.wear = 0;
				}
				break;
			}
			case 3:{ //减伤64%
				d1 *= 0.36;
				if(frandom() < 0.002){
					t.wear = 0;
				}
				break;
			}
			case 4:{ //减伤25%
				d1 *= 0.75;
				if(frandom() < 0.01){
					t.wear = 0;
				}
				break;
			}
			case 5:{ //减伤50%
				d1 *= 0.5;
				if(frandom() < 0.003){
					t.wear = 0;
				}
				break;
			}
			case 6:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.08){
					t.wear = 0;
				}
				break;
			}
			case 7:{ //范围内其他生物受到相同伤害，减伤60%
				for(int i = 0; i < ents.size(); i++){
					Entity e0 = ents.get(i);
					if(e0.getType() != 4 && e0.getType() < 10){
						if(Math.abs(e0.x - t.x) <= 8 && !(Math.abs(e0.y - t.y) > 8)){
							e0.hp -= d;
							if(e0.hp < 0){
								e0.hp = 0;
							}
						}
					}
				}
				d1 *= 0.40;
				if(frandom() < 0.003){
					t.wear = 0;
				}
				break;
			}
			case 8:{ //随机减伤
				d1 *= frandom() * 0.80;
				if(frandom() < 0.004){
					t.wear = 0;
				}
				break;
			}
		}
		if(don){
			if(inv[carry] == 279){ //减伤50%,有5%几率损坏
				d1 *= 0.5;
				if(frandom() < 0.05)
					lostinv((short)279);
			}
			if(inv[carry] == 280){ //减伤70%,有3%几率损坏
				d1 *= 0.3;
				if(frandom() < 0.03)
					lostinv((short)280);
			}
			if(inv[carry] == 281){ //减伤90%,有1%几率损坏
				d1 *= 0.1;
				if(frandom() < 0.01)
					lostinv((short)281);
			}
			if(inv[carry] == 297){ //减伤93%,有1%几率损坏
				d1 *= 0.07;
				if(frandom() < 0.01)
					lostinv((short)297);
			}
		}
		// In creative mode the person's hp is not reduced.
		if(!iscreative){
			t.hp -= d1;
		}
		if(t.hp < 0){
			t.hp = 0;
		}
	}

	static boolean ondirt(float px, float py){
		int x0 = (int)px;
		int y0 = (int)py;
		int id1 = getid(x0, y0);
		// Checks the cell itself and the three cells above it (y-1 to y-3) for ID 2.
		int id2 = getid(x0, y0 - 1);
		int id3 = getid(x0, y0 - 2);
		int id4 = getid(x0, y0 - 3);
		return (id1 == 2) || (id2 == 2) || (id3 == 2) || (id4 == 2);
	}

	static double random(){
		rnd = (seed % rnd + Math.sin(rnd) + 17.3) % 1;
		return rnd;
	}

	static float rndf(float n1, float n2){ //[n1,n2)的浮点数
		float n3 = n1 + (float)frandom() * (n2 - n1);
		return n3;
	}

	static int rndi(int n1, int n2){ //[n1,n2)的整数
		// The result is always at least n1 and below n2 when n2 > n1. If n2 == n1, the double
		// remainder is NaN, which casts to 0, so n1 is returned.
		int n3 = (int)(frandom() * (10023 + 23) % (n2 - n1)) + n1;
		return n3;
	}

	public static byte[] savebg(){
		byte[] barray = new byte[4096 * 128 / 8];
		byte t0 = 0;
		// Packs 8 background flags into each byte, with bit k taken from cell i0*8+k, giving 65536
		// bytes. Adding 128 wraps the byte negative but still sets bit 7. Example: cells 0 and 7
		// set gives 129, stored as -127.
		for(int i0 = 0; i0 < 4096 * 128 / 8; i0++){
			t0 = 0;
			if(bgs[i0 * 8 + 0])
				t0++;
			if(bgs[i0 * 8 + 1])
				t0 += 2;
			if(bgs[i0 * 8 + 2])
				t0 += 4;
			if(bgs[i0 * 8 + 3])
				t0 += 8;
			if(bgs[i0 * 8 + 4])
				t0 += 16;
			if(bgs[i0 * 8 + 5])
				t0 += 32;
			if(bgs[i0 * 8 + 6])
				t0 += 64;
			if(bgs[i0 * 8 + 7])
				t0 += 128;
			barray[i0] = t0;
		}
		return barray;
	}

	public static void saveboxs(FileOutputStream fos){
		// Record layout: 16 inventory slots as (ID, count) shorts, then the box count, then each
		// box's x, y and 16 (ID, count) shorts. A write error stops the output partway and is
		// ignored.
		try{
			DataOutputStream dos = new DataOutputStream(fos);
			for(int i = 0; i < 16; i++){ //物品栏
				dos.writeShort((int)inv[i]);
				dos.writeShort((int)invc[i]);
			}
			dos.writeInt(boxs.size());
			for(int t1 = 0; t1 < boxs.size(); t1++){
				Box b0 = boxs.get(t1);
				dos.writeInt(b0.x);
				dos.writeInt(b0.y);
				for(int i2 = 0; i2 < 16; i2++){
					dos.writeShort((int)b0.i[i2]);
					dos.writeShort((int)b0.c[i2]);
				}
			}
		}catch(Exception e){ }
	}

	static void saveents(FileOutputStream fos, boolean f) throws IOException{ //实体
		DataOutputStream dos = new DataOutputStream(fos);
		// Pending entities are moved into ents before writing, so the saved count includes them.
		// This also empties balls as a side effect.
		for(Entity b : balls){
			ents.add(b);
		}
		balls.clear();
		dos.writeInt(ents.size());
		for(int i = 0; i < ents.size(); i++){
			Entity e = ents.get(i);
			dos.writeByte(e.getType());
			dos.writeFloat(e.x);
			dos.writeFloat(e.y);
			dos.writeFloat(e.hp);
			dos.writeBoolean(e.hastx);
			dos.writeInt(e.getV());
			dos.writeFloat(e.xv);
			dos.writeFloat(e.yv);
		}
	}

	public static void saveplayer(FileOutputStream fos){
		try{
			DataOutputStream dos = new DataOutputStream(fos);
			// The entity count is written first, ahead of the player fields.
			dos.writeInt(ents.size());
			dos.writeFloat(px);
			dos.writeFloat(py);
			dos.writeFloat(hp);
			dos.writeFloat(xp);
			dos.writeInt(wtime);
			dos.writeInt(wear);
		}catch(Exception e){ }
	}

	static void setbg(int x, int y, boolean b){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		bgs[x + y * 4096] = b;
	}

	static void setdata(int x, int y, int id){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		damage[x + y * 4096] = (byte)id;
	}

	static void setid(int x, int y, int i0){
		byte id = (byte)i0;
		if(x < 0 || x > 4095 || y < 0 || y > 127){
			return;
		}else{
			byte b1 = world[x + y * 4096];
			bgs[x + y * 4096] = false;
			if(id == 25) datas[2] = x;
			// Changes to or from IDs 36, 26 and 27 notify MainActivity.bw. Placing 26 on a cell
			// that is not 26 or 27 stores 27. Every path clears the damage value and the
			// background flag.
			if(b1 == 36 && id != 36){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(id == 36 && b1 != 36){
				world[x + y * 4096] = 36;
				MainActivity.bw.es(x, y, 1, true);
			}else if(b1 == 26 && id != 26 && id != 27){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(id == 26 && b1 != 26 && b1 != 27){
				world[x + y * 4096] = 27;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(world[x + y * 4096] == 27 && id != 27){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();

			}else if(id == 27 && world[x + y * 4096] != 27){
				world[x + y * 4096] = 27;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else{
				world[x + y * 4096] = id;
			}
			damage[x + y * 4096] = 0;
			if(id == 45){
				setmupai(x, y);
			}
			// When a 78 or 80 block is replaced, each neighbouring 79 whose data points back at
			// this cell is removed as well.
			if(b1 == 78 || b1 == 80){
				if(getid(x - 1, y) == 79 && getdata(x - 1, y) == 0)
					setid(x - 1, y, 0);
				if(getid(x + 1, y) == 79 && getdata(x + 1, y) == 1)
					setid(x + 1, y, 0);
				if(getid(x, y - 1) == 79 && getdata(x, y - 1) == 2)
					setid(x, y - 1, 0);
				if(getid(x, y + 1) == 79 && getdata(x, y + 1) == 3)
					setid(x, y + 1, 0);
			}
			if(ishit(x, y) == false && canstandon(x, y) == false && getid(x, y - 1) == 77){
				MainActivity.bw.desblock(x, y - 1);
			}
			if(y < 127){
				i0 = world[x + (y + 1) * 4096];
				// Unless the new block is 2, the cell below is cleared if it holds one of these
				// IDs. The value -127 is ID 129 as a signed byte.
				if(id != 2 && (i0 == 3 || i0 == 4 || i0 == 72 || i0 == 76 || i0 == 116 || i0 == -127)){
					world[x + (y + 1) * 4096] = 0;
					damage[x + (y + 1) * 4096] = 0;
				}
				// Clearing a cell to air drops the block below as an item when it is 63, 64 or
				// 112. ID 112 drops item 428.
				if(id == 0 && (i0 == 63 || i0 == 64 || i0 == 112)){
					world[x + (y + 1) * 4096] = 0;
					damage[x + (y + 1) * 4096] = 0;
					MainActivity.bw.dropItem(x + 0.5f, y + 1.2f, (short)((i0 == 112) ? 428 : i0));
				}
			}
			// Neighbours are rechecked only when the cell changes to or from air.
			if(b1 == 0 || id == 0){
				checkBlock(x - 1, y);
				checkBlock(x + 1, y);
				checkBlock(x, y - 1);
				checkBlock(x, y + 1);
			}
		}
	}

	private void setid1(int x, int y, byte id){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		byte b1 = world[x + y * 4096];
		world[x + y * 4096] = id;
		bgs[x + y * 4096] = false;
		// Switching between 26 and 27 keeps the damage value. Any other change resets it.
		if((b1 != 26 || id != 27) && (b1 != 27 || id != 26))
			damage[x + y * 4096] = 0;
		if(ishit(x, y) == false && canstandon(x, y) == false){
			if(getid(x, y - 1) == 77)
				desblock(x, y - 1);
		}
		if(b1 == 0 || id == 0){
			checkBlock(x - 1, y);
			checkBlock(x + 1, y);
			checkBlock(x, y - 1);
			checkBlock(x, y + 1);
		}
	}

	static void setmupai(int x, int y){
		EditText e = new EditText(con);
		new AlertDialog.Builder(con).setPositiveButton("确定",
			new SetNoteClickListener(x, y, e)).setCancelable(false)
			.setView(e).show();
	}

	static void setpost(int x, int y){
		EditText et = new EditText(con);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setHint("输入传送门编号，同编号的两个传送门可以互传。");
		new AlertDialog.Builder(con).setPositiveButton("确定", new SetDataClickListener(et, x, y)).setCancelable(false)
			.setView(et).show();
	}

	private void tryhc(){//try合成
		if(hcb[sehc][0] == 271){
			// This recipe costs 30 hp and needs more than 30 to run.
			if(hp > 30){ //血量大于30才可以用血
				hp -= 30;
				addinv((short)271, (short)1, false);
			}
		}else if(hcb[sehc][0] == 438 && hcb[sehc][2] == 439){
			if(hxp(10)){//10点经验
				if(haveinv((short)439, (short)1)){
					uxp(10);
					addinv((short)438, (short)1, false);
					lostinv((short)439, (short)1);
				}
			}
		}else{
			short item1 = 0, item2 = 0;
			boolean[] abooleans = new boolean[hcb[sehc].length / 2 - 1];
			// Each recipe row is [result ID, count, ingredient ID, count, ...]. Every ingredient
			// is checked before any is removed, so a missing one consumes nothing.
			for(int l1 = 2; l1 < hcb[sehc].length; l1 += 2){
				item1 = (short)hcb[sehc][l1];
				item2 = (short)hcb[sehc][l1 + 1];
				abooleans[l1 / 2 - 1] = false;

				if(haveinv(item1, item2)){
					abooleans[l1 / 2 - 1] = true;
				}
			}
			boolean b0 = true;
			for(int i1 = 0; i1 < abooleans.length; i1++){
				b0 = b0 && abooleans[i1];
			}
			if(b0){
				for(int i1 = 2; i1 < hcb[sehc].length; i1 += 2){
					lostinv((short)hcb[sehc][i1], (short)hcb[sehc][i1 + 1]);
				}
				// The count goes through a byte cast, so counts above 127 wrap. If the inventory
				// cannot take the result, it is dropped at the player's position.
				if(!addinv((short)hcb[sehc][0], (short)(byte)hcb[sehc][1], false)){
					new Item(px + 0.25f, py + 1, (short)hcb[sehc][0], (short)(byte)hcb[sehc][1]);
				}

				// This recipe also drops item 286.
				if(hcb[sehc][0] == 484)
				{
					new Item(px + 0.25f, py + 1, (short)286);
				}

			}
		}
	}
	
}
