package com.GarveTra;
import android.util.Log;
import android.widget.Button;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class BlockWorld extends Button{
	static MainActivity con;
	static ArrayList<Script> mods;
	static float px = 2048;
	static float py = 100;
	static int wtime;
	static ArrayList<Box> boxs;
	static HashMap<Integer, Integer> fsqs;
	static HashMap<Integer, String> mps;
	static Box box;
	static boolean prevent;
	static boolean d;
	static boolean hard;
	static boolean easy;
	static double item_enable;


	void off(int x,int y){
		if(!isonlr(x - 1, y))
			if(!isonlr(x + 1, y))
				if(!isonud(x, y - 1))
					if(!isonud(x, y + 1))setdata(x, y, 0); }

	void onBlockDestroy(int x,int y,int id,int data){
		Log.i("destroy block",x+","+y+","+id+","+data);
		
		// Cleared before the scripts run, so any destroyblock handler that sets it skips the
		// vibration, neighbour updates and all drops. Scripts get x, y and id, but not data.
		prevent=false;
		for(Script sc:mods){sc.var("$1",x);
		                    sc.var("$2",y);
		                    sc.var("$3",id);
		                    sc.gotoandrun("destroyblock");
		                    }
		if(prevent)return;
		int n=1;
		if(item_enable>0.5){
		// Vibrates only within 15 columns and 10 rows of the player.
		if(Math.abs(x-px-0.25F)<15&&Math.abs(y-py-1)<10)
		MainActivity.Vibrate(con);}
		setbg(x, y, false);
		Fire.updates(x, y);
		// Neighbours are updated before any early return, so blocks that drop nothing still notify
		// the cells around them.
		onBlockUpdate(x - 1, y);
		onBlockUpdate(x + 1, y);
		onBlockUpdate(x, y - 1);
		onBlockUpdate(x, y + 1);
		if(id == 123)id = 1;
		if(id == 111)id = 0;
		else if (id == 108)id = 1;
		if(id == 3 || id == 4 || id == 72 || id == 76 || id == 82 || id == 106 || id == 116 || id == 125)return;
			else if (id == 124)id = 11;
			else if (id == 121){id = 258;n = 4;}
			else if (id == 126){id = 556;n = 1;for(int i2=0;i2<2;i2++){int x2=x+rndi(-5, 5);int y2=y+rndi(-5, 5);if(getid(x2,y2)==126)setdata(x2, y2, -5);}}
			else if (id == 115){
				// Clears the paired cell of the same block: the one below only if its data is
				// negative, the one above only if its data is non-negative.
				if(getid(x,y+1)==115&&getdata(x,y+1)<0)setid(x,y+1, 0);
				if(getid(x,y-1)==115&&getdata(x,y-1) >=0)setid(x,y-1, 0);}
			else if (id == 107){if(frandom() < 0.02)new Item(x + (float) frandom()-0.5F, y, (short) 270);id = 1;}
			else if (id == 112)id = 428;
			else if (id == 89){if(frandom() < 0.05){id = 301;}else return;}
			else if (id == 90){double q=random()*3+3;for(int i=0;!(i>=q);i++)new Item(x+(float)random(), y + 0.5F + (float) random()/2, (short) 374);return;}
			else if (id == 100){
				id = 373;double q=random()*3+3;for(int i=0;!(i>=q);i++)new Item(x+(float)random(), y + 0.5F + (float) random()/2, (short) 374);}
			else if (id == 129){if(data<4)return;
					id = 582;
					n=rndi(1,4);}
		// a destroyed chest drops everything stored in it
		if(id == 23 || id == 24)
			for(int i=0;i<boxs.size();i++){
				Box box = boxs.get(i);
				if(box.x==x && box.y==y){
					// Only slots with both a nonzero item and a nonzero count spill out.
					for(int j=0;j<16;j++)if(box.i[j]!=0 && box.c[j]!=0)
						new Item(x + (float) frandom() , y + 0.25F + (float) frandom()/2 , 
								box.i[j],box.c[j]);
					// Removing inside the loop is followed by break, so the shifted indexes are
					// never read.
					boxs.remove(i);
					break;
					}
				}
		// The key is x + y * 4096, matching the 4096-wide world sampled below. For example, x=10,
		// y=2 gives 8202.
		if(id == 91)fsqs.remove(new Integer(x + y * 4096));
		if(id == 45)mps.remove(new Integer(x + y * 4096));
		if(id == 77)new BigStoneBall(x + 0.5F, y + 0.4F, (float) frandom()/8, 0);
		else if(id == 50)new BloodX(x + 0.5F, y + 0.5F);
		else {
		if(id == 110)id = 410;
		if(id == 41)id = 40;else if (id == 61)id = 62;
		if(isem(id)){eo(x, y, 1);
			ec();}
		if(id == 35)setid1(x, y, (byte) 35);
			else if (id == 33){u34(x, y);chem();}
			else if (id == 28){u34(x, y);chem();}
			if(id == 60)id = 59;
			else if (id >= 67 && id <= 69)id = 66;
			else if (id == 71)id = 70;
		if(id == 1 || id == 6 || id == 7 || id == 8 || id == 57 || id == 74 || id == 118 || id == 119)
			new lzxg(x + 0.5F, y + 0.5F, 0xff777777, 4);
		if(!(id == 0 || id ==3 || id ==4 || id ==72)){
			if(id == 74){id = 321;n=(int) (frandom()*2+1);}
			if(id == 1 && random() < 0.02)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 2 && random() < 0.01)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 17 && random() < 0.05)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 101 && random() < 0.1)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else {
			if(id == 5 || id == 6 || id == 7 || id == 8 || id == 57){
				// The bound is re-rolled on every pass, so this always drops 3 items and a 4th
				// half the time. The loop at i=3 continues only if the fresh bound is above 3.
				for(int i=0;!(i>=random()*2+2);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2,
							(short) 260);
				}
			else if(id == 114){id = 435;n=3+(int)frandom()*3;
			if(frandom()<0.24)new Item(x, y, (short) 436);
			if(frandom()<0.14)new Item(x, y, (short) 434);
			if(frandom()<0.14)new Item(x, y, (short) 434);}
			if(id == 10){
				if(random() > 0.01)return;
					else id = 268;}
			else if(id == 100){for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 374);
				id = 373;n=(int)frandom()*3+2;}
			else if(id == 1){for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);
				// Returns after dropping, so the shared drop of n items below never runs for this
				// id.
				return;}
			else if(id == 44){for(int i=0;!(i>=random()*4+2);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
				if(frandom() < 0.07)
					id = 343;else return;
			}
			else if(id == 5){
				id = 256;
				n=2+(int)(frandom()*2);
			}else if (id == 6){
				id = 256;
			}else if (id == 7)
				id = 257;
			else if (id == 8){
				id = 258;
				for(int i=0;!(i>=frandom()*3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random() / 2, 
							(short) 433);}
			else if (id == 118)
			{id = 493;
			n=(int)frandom()*3+1;
			for(int i=0;!(i>=random()*3+3);i++)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 119)
			{id=501;
			n=(int)frandom()*2+1;
				for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 122)
				{id = 528;
				n=(int)frandom()*2+1;
				for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 57)
				{id = 304;
			n=3+(int)(random()*5);}
			else if (id == 12 || id == 13)
				{id = 260;
			n=(int)(random()*7+5);}
			else if (id == 26){
				id = 27;}
			else if (id == 30){
				id = 29;}
			// drop n items of the resulting id
			for(int i=0;i<n;i++)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, id);
			}
		}
			} }

	// random block ticks: plant growth during part of the day cycle, then updates around the player
	void onBlockUpdate(){
		Random r = new Random();
		// Growth ticks only while wtime / 10 % 1024 lies in 257..511. For example, wtime 3000
		// gives 300, which is inside.
		if(wtime / 10 % 1024 > 256&&wtime / 10 % 1024 < 512)
			for(int n=0;n<(hard?80:easy?40:60);n++){
				int bx = (int) (Math.random() * 4096);
				int by = (int) (Math.random() * 128);
				growp(bx,by);
				onBlockUpdate(bx, by);}
		for (int i = 0; i < 300; i++){
			int ri = r.nextInt(128);
			// rx spans px-64 to px+63.
			int rx = ri + (int) px - 64;
			int ry = r.nextInt(128);
			onBlockUpdate(rx, ry);
		}
	}
	
	}
