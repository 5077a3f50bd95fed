package com.GarveTra;
import android.widget.Button;
import java.util.ArrayList;

// Excerpt of the BlockWorld class. It holds the signal propagation logic: how a changed cell
// notifies and triggers its neighbours, and how queued signals are processed.
// Members used here, declared in other parts:
//   static ArrayList<Pos> ps
//   static int getdata(int x, int y)
//   static int getid(int x, int y)
//   static void setdata(int x, int y, int data)
//   static void setid(int x, int y, int id)
//   private void setid1(int x, int y, byte id)
//   void eo0(int x, int y, int kind)
//   void es1(int x, int y, int kind, boolean powered)
//   boolean isonlr(int x, int y)
//   void off(int x, int y)
//   void seteid(int x, int y, byte id)
//   void setid(int x, int y, byte id, byte data)
public class BlockWorld extends Button {
	
	static ArrayList<Integer> rts;
	static ArrayList<Integer> hss;
	
	ArrayList<Integer> ess = new ArrayList<>();
	ArrayList<Integer> eos = new ArrayList<>();
	
	class Pos
	{
		Pos(int x, int y)
		{
			this.x = x;
			this.y = y;
			ps.add(this);
		}
		int x;
		int y;
	}
	
	void eo1(int x, int y, int ExtraData)
	{
		// Taken before the 0x1a to 0x1b change below. All four neighbour ids are also read up
		// front, so later neighbour changes don't redirect other branches.
		boolean present = getid(x, y) == 0 ? false : true;
		if (getid(x, y) == 0x1a)
			seteid(x, y, (byte) 0x1b);
		int up = getid(x, y - 1);
		int down = getid(x, y + 1);
		int left = getid(x - 1, y);
		int right = getid(x + 1, y);
		// ExtraData 0x14 skips the up/down neighbours, and 0x13 skips left/right.
		if (ExtraData != 0x14)
		{
			//上
			if (up == 0x1a)
				eo0(x, y - 1, 0x01);
			else if (up == 0x1e || up == 0x24 || up == 0x3c || up == 0x3e || up == 0x61 || up == 0x62
					|| (up == 0x47 && getdata(x, y - 1) == 0) || ((up == 0x51 || up == 0x58) && getdata(x, y - 1) == 1))
			{
				// Creating a Pos is the action here, since its constructor adds it to ps.
				if (present) new Pos(x, y - 1);
			}
			else if (up == 0x21)
			{
				// Walks at most 15 cells past the neighbour. It stops at the first cell that isn't
				// 0x22 with data 0 or 3.
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y - i) == 0x22 && (getdata(x,  y - i) == 0x03 || getdata(x,  y - i) == 0x00))
					{
						setid1(x, y - i, (byte) 0x00);
					}
					else break;
			}
			else if (up == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y - i) == 0x23&& (getdata(x,  y - i) == 0x03 || getdata(x,  y - i) == 0x00))
					{
						setid1(x, y - i, (byte) 0x00);
					}
					else break;
			}
			else if (up == 0x44)
			{
				setid(x, y - 1, (byte) 0x42);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x45)
			{
				setid(x, y - 1, (byte) 0x43);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x47 && getdata(x, y - 1) == 1)
			{
				if (isonlr(x, y - 2) == false)
				{
					setid(x, y - 1, (byte) 0x46, (byte) 1);
					eo0(x, y - 1, 0x14);
				}
			}
			else if (up == 0x35 && getdata(x, y - 1) == 1)
			{
				setdata(x, y - 1, 0);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x5c && (getdata(x, y - 1) == 6 || getdata(x, y - 1) == 7))
			{
				// Data 6 or 7 becomes 2 or 3. On the left/right side, 4 or 5 becomes 0 or 1.
				setdata(x, y - 1, (byte) (getdata(x, y - 1) - 4));
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x4e || up == 0x50)
			{
				// The same layout as es0, with the side in the id slot: left 0, right 0x080000, up
				// 0x100000, down 0x180000. Stored negated.
				int ids = x + (y-1) * 4096 + 0x100000;
				hss.add(new Integer(-ids));
			}
			else if (up == 0x60)
			{
				off(x, y - 1);
			}
			else if (up == 0x83 && present) new Pos(x  , y - 1);
			//下
			if (down == 0x1a)
				eo0(x, y + 1, 0x01);
			else if (down == 0x1e || down == 0x24 || down == 0x3c || down == 0x3e || down == 0x61
					|| down == 0x62 || (down == 0x47 && getdata(x, y + 1) == 0)
					|| (down == 0x51 || down == 0x58) && getdata(x, y + 1) == 1)
			{
				if (present) new Pos(x, y + 1);
			}
			else if (down == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y + i) == 0x22 && (getdata(x,  y + i) == 0x04 || getdata(x,  y + i) == 0x00))
					{
						setid1(x, y + i, (byte) 0x00);
					}
					else break;
			}
			else if (down == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y + i) == 0x23 && (getdata(x,  y + i) == 0x04 || getdata(x,  y + i) == 0x00))
					{
						setid1(x, y + i, (byte) 0x00);
					}
					else break;
			}
			else if (down == 0x44)
			{
				setid(x, y + 1, (byte) 0x42);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x45)
			{
				setid(x, y + 1, (byte) 0x43);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x47 && getdata(x, y + 1) == 1)
			{
				if (isonlr(x, y + 2) == false)
				{
					setid(x, y + 1, (byte) 0x46, (byte) 1);
					eo0(x, y + 1, 0x14);
				}
			}
			else if (down == 0x35 && getdata(x, y + 1) == 1)
			{
				setdata(x, y + 1, 0);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x5c && (getdata(x, y + 1) == 7 || getdata(x, y + 1) == 6))
			{
				setdata(x, y + 1, (byte) (getdata(x, y + 1) - 4));
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x4e || down == 0x50)
			{
				int ids = x + (y+1) * 4096 + 0x180000;
				hss.add(new Integer(-ids));
			}
			else if (down == 0x60)
			{
				off(x, y + 1);
			}
			else if (down == 0x83 && present) new Pos(x, y + 1);
		}
		if (ExtraData != 0x13)
		{
			//左
			if (left == 0x1a)
				eo0(x - 1, y, 0x01);
			else if (left == 0x1e || left == 0x24 || left == 0x3c
					|| ((left == 0x47 || left == 0x51 || left == 0x58) && getdata(x - 1, y) == 1))
			{
				if (present) new Pos(x - 1, y);
			}
			else if (left == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x - i, y) == 0x22 && (getdata(x - i, y) == 0x01 || getdata(x - i, y) == 0x00))
					{
						setid1(x - i, y, (byte) 0x00);
					}
					else break;
			}
			else if (left == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x - i, y) == 0x23 && (getdata(x - i, y) == 0x01 || getdata(x - i, y) == 0x00))
					{
						setid1(x - i, y, (byte) 0x00);
					}
					else break;
			}
			else if (left == 0x3d)
				rts.add(new Integer((x - 1) + y * 4096));
			else if (left == 0x43)
			{
				setid(x - 1, y, (byte) 0x42);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x45)
			{
				setid(x - 1, y, (byte) 0x44);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x47 && getdata(x - 1, y) == 0)
			{
				if (isonlr(x - 2, y) == false)
				{
					setid(x - 1, y, (byte) 0x46);
					eo0(x - 1, y, 0x13);
				}
			}
			else if (left == 0x34 && getdata(x - 1, y) == 1)
			{
				setdata(x - 1, y, 0);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x5c && (getdata(x - 1, y) == 4 || getdata(x - 1, y) == 5))
			{
				setdata(x - 1, y, (byte) (getdata(x - 1, y) - 4));
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x4e || left == 0x50)
			{
				int ids = (x - 1) + y * 4096;
				hss.add(new Integer(-ids));
			}
			else if (left == 0x60)
			{
				off(x - 1, y);
			}
			else if (left == 0x61 || left == 0x62) 
				rts.add(new Integer((x - 1) + y * 4096));
			//右
			if (right == 0x1a)
				eo0(x + 1, y, 0x01);
			else if (right == 0x1e || right == 0x24 || right == 0x3c
					|| ((right == 0x47 || right == 0x51 || right == 0x58) && getdata(x + 1, y) == 1))
			{
				if (present) new Pos(x + 1, y);
			}
			else if (right == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x + i, y) == 0x22 && (getdata(x + i, y) == 0x02 || getdata(x + i, y) == 0x00))
					{
						setid1(x + i, y, (byte) 0x00);
					}
					else break;
			}
			else if (right == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x + i, y) == 0x23 && (getdata(x + i, y) == 0x02 || getdata(x + i, y) == 0x00))
					{
						setid1(x + i, y, (byte) 0x00);
					}
					else break;
			}
			else if (right == 0x3d)
				rts.add(new Integer((x + 1) + y * 4096));
			else if (right == 0x43)
			{
				setid(x + 1, y, (byte) 0x42);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x45)
			{
				setid(x + 1, y, (byte) 0x44);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x47 && getdata(x + 1, y) == 0)
			{
				if (isonlr(x + 2, y) == false)
				{
					setid(x + 1, y, (byte) 0x46);
					eo0(x + 1, y, 0x13);
				}
			}
			else if (right == 0x34 && getdata(x + 1, y) == 1)
			{
				setdata(x + 1, y, 0);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x5c && (getdata(x + 1, y) == 4 || getdata(x + 1, y) == 5))
			{
				setdata(x + 1, y, (byte) (getdata(x + 1, y) - 4));
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x4e || right == 0x50)
			{
				int ids = (x + 1) + y * 4096 + 0x080000;
				hss.add(new Integer(-ids));
			}
			else if (right == 0x60)
			{
				off(x + 1, y);
			}
			else if (right == 0x61 || right == 0x62)
				rts.add(new Integer((x + 1) + y * 4096));
		}
	}
	/**
	 * Runs es1 on the start cell, then drains the queues pass by pass until a pass leaves both ess
	 * and eos empty. Nothing caps the number of passes.
	 */
	void es(int x, int y, int ids, boolean trigedOrUndo)
	{
		this.es1(x, y, ids, trigedOrUndo);

		do
		{
			@SuppressWarnings("unchecked")
			ArrayList <Integer> scheduled = (ArrayList <Integer>) ess.clone();
			@SuppressWarnings("unchecked")
			ArrayList <Integer> defer = (ArrayList <Integer>) eos.clone();
			ess.clear();
			eos.clear();

			for (int l : scheduled)
			{
				// Positive means an on rule, negative an off rule. An encoded 0 (x 0, y 0, id 0)
				// always decodes as off.
				boolean to_cnnve = l > 0 ? true : false; //为开启规则，否则为关闭规则
				if (l <= 0) l = -l;
				// Reverses es0's packing x + y*0x1000 + id*0x80000, which holds x in 0..4095 and y
				// in 0..127. Example: x 5, y 3, id 2 gives 1060869; 1060869 % 4096 = 5, (12293 -
				// 5) / 4096 = 3, (1060869 - 5 - 12288) / 524288 = 2.
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.es1(vx, vy, vid, to_cnnve);
			}

			for (int l : defer)
			{
				// Entries here are decoded without a sign check, so they must be non-negative. The
				// id slot is passed to eo1 as ExtraData.
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.eo1(vx, vy, vid);
			}
		} while (ess.size() != 0 || eos.size() != 0);
	}

	/**
	 * Packs a cell and rule id into one Integer, negated when trig is false. This only round-trips
	 * for x < 4096 and y < 128.
	 */
	void es0(int x, int y, int Id, boolean trig) {
		ess.add(new Integer((x + y * 0x1000 + Id * 0x80000) * (trig ? 1 : -1)));
	}
}
