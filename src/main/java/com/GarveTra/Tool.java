/*
 * Static helpers for a block-world game that share state through BlockWorld and MainActivity.bw.
 * Shoot solves a projectile aim for a given speed. destr, getBlocks and lookForBlocks scan or
 * change the world grid, which is indexed as x + y*4096, and setbmp recolours bitmaps. tryhef and
 * tryh combine the two slot ids BlockWorld.hef1 and hef2 using the reaction and substitution
 * tables, write the products back into those same fields, and can trigger fire or explosion
 * effects at BlockWorld.hefx/hefy.
 */
package com.GarveTra;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.io.File;

public class Tool{
	/**
	 * Each row is {product1, product2, reactant, reactant}; tryh matches the two reactants in
	 * either order.
	 */
	static int[][] hefReactions={{286,541,387,471}};

	/**
	 * Shared by setbmp so that only the first caught exception prints a stack trace.
	 */
	static boolean hasError=false; 


	/**
	 * tryhef scans these rows top to bottom and the first row whose reactants match in either
	 * order wins; a product of 0 sets that slot to 0.
	 */
	static int[][] hefSpecialReactions={{492,0,48,493},{492,0,493,495},
		{497,0,257,498},{497,0,369,498},{497,0,458,498},
		{497,0,257,501},{497,0,369,501},{497,0,458,501},

		{497,0,492,498,2},{497,0,494,498,3},{497,0,492,501,2},{497,0,494,501,3},

		{568,568,498,498},

		{261,0,256,257},{261,0,256,369},{261,0,256,458},
		{261,0,256,492,1},{261,0,256,494,2},{261,0,569,257},
		{261,0,569,369},{261,0,569,458},{261,0,569,492,1},
		{261,0,569,494,2},{497,0,568,257},{497,0,568,369},
		{497,0,568,458},{497,0,568,492,1},{497,0,568,494,2},

		{360,0,94,257},{360,0,94,369},{360,0,94,458},
		{360,0,94,492,1},{360,0,94,494,2},{422,0,256,261},

		{529,0,257,528},{529,0,369,528},{529,0,458,528},
		{529,0,492,528},{529,0,494,528,2},{530,530,497,529,2},

		{542,0,257,387},{542,0,369,387},{542,0,458,387},
		{541,0,471,542,2}};
	/*
	 * hef特殊反应
	 * 3,4号是反应物 
	 * 1,2号是产物
	 * 如果最后还有一个数字,意味着也需要处理一下世界里的东西
	 * 1-火 
	 * 2-加热,火和爆炸效果 
	 * 3-加热,爆炸效果并引发爆炸 
	 */
	static int[][] hefSubstitutions= {{570,3},{570,4},{570,111},{570,268},{63,262},
		{369,9},{18,17},{42,2},{49,48},{360,94},{387,102},{400,399},
		{408,407},{469,468},{470,466},{476,475},{484,499},{498,501},
		{495,494},{387,541},{549,325}};
	/*
	 * 用于进行hef替身的替换
	 * 2号元素变身1号
	 */

	static Vec Shoot(float a, float b, float c, float gg)//射击,算角度
	{
		// Solves for k = vx*vx. With x = vx*t, y = vy*t - gg*t*t/2 and vx*vx+vy*vy = c, hitting
		// (a,b) gives A*k*k + B*k + C = 0. Example: a=10, b=0, c=200, gg=1 gives A=1, B=-200,
		// C=25, so k is about 199.9 (flat shot) or 0.125 (high lob).
		float A=b*b/a/a+1;
		float B=gg*b-c;
		float C=gg*gg*a*a/4;
		float delta=B*B-4*A*C;
		// This nudge comes after delta is computed, so it only affects later steps, such as giving
		// an upward shot when a and b are both 0.
		if(b==0)b=0.05f;
		if(a==0)
		{
			float v=(float)Math.sqrt(c);
			return new Vec(0,b>0?v:-v);
		}
		if(delta>0)
		{
			float k1=(-B+(float)Math.sqrt(delta))/A/2;
			float k2=(-B-(float)Math.sqrt(delta))/A/2;
			// Randomly swaps the roots so the flat arc or the high arc is chosen with equal
			// chance; the other root is used only if the first is not positive.
			if(Math.random()<0.5){float k3=k1;k1=k2;k2=k3;}
			float vx=0,vy=0,v2=0;
			if(k1>0){ 
				vx=(float)Math.sqrt(k1);
				if(a<0)vx=-vx;
				v2=(float)Math.sqrt(c-k1);
				float t=a/vx;
				// Picks the sign of the vertical speed whose predicted height at time t lands
				// closer to b.
				vy=Math.abs(v2*t-gg*t*t/2-b)<Math.abs(-v2*t-gg*t*t/2-b)?v2:-v2;
				return new Vec(vx,vy+gg/2);
			}
			if(k2>0){
				vx=(float)Math.sqrt(k2);
				if(a<0)vx=-vx;
				v2=(float)Math.sqrt(c-k2);
				float t=a/vx;
				vy=Math.abs(v2*t-gg*t*t/2-b)<Math.abs(-v2*t-gg*t*t/2-b)?v2:-v2;
				return new Vec(vx,vy+gg/2);
			}			
		}
		// No usable root means the target is out of reach at this speed, so the shot goes straight
		// along (a,b) with speed sqrt(c).
		float v=(float)Math.sqrt(a*a+b*b);
		float vv=(float)Math.sqrt(c);
		return new Vec(a/v*vv,b/v*vv);
	}


	static void del(File dir){
		// Only directories are handled; a plain file passed in is left alone.
		if (dir.isDirectory()){
			File[] files=dir.listFiles();

			for(int i=0;i<files.length;i++) {
				File child=files[i];
				if(child.isDirectory()) del(child);					
				else child.delete();

			}

			// Runs after the children are removed, because File.delete fails on a non-empty
			// directory.
			dir.delete();
		}
	}


	/**
	 * Cuts a horizontal tunnel from (x,y): dir true goes left up to 30 columns, otherwise right up
	 * to 100 columns. Rows j stay within ±3 but no wider than i+1 near the origin, and k stops the
	 * cut after 80 destroyed blocks.
	 */
	static void destr(boolean dir, float x, float y) {
		int k=80;
		if(dir){
			for(int i=0;i<30&&k>0;i++)
				for(int j=-3;j<=3;j++)
					if((Math.abs(j)<=i+1)&&BlockWorld.getid((int)x-i,(int)y+j)!=0) 
					{ 
						MainActivity.bw.desblock((int)Math.floor(x-i),(int)Math.floor(y+j)); 
						k--; 
					}

			for(Entity b:BlockWorld.ents){
				if(Math.abs(b.y-y)<3&&b.x<x&&b.x>x-30) {
					// Damage falls with the square root of horizontal distance: at 4 columns it is
					// 30 to 50, at 1 column 60 to 100. Hit entities are pushed along the blast and
					// their vertical speed is cleared.
					b.hp-=(60+Math.random()*40)/Math.sqrt(Math.abs(b.x-x));
					b.xv=-0.5f;
					b.yv=0;
				}
			}
		}
		else{
			for(int i=0;i<100&&k>0;i++)
				for(int j=-3;j<=3;j++)
					if((Math.abs(j)<=i+1)&&BlockWorld.getid((int)x+i,(int)y+j)!=0) 
					{ 
						MainActivity.bw.desblock((int)Math.floor(x+i),(int)Math.floor(y+j)); 
						k--; 
					}

			for(Entity b:BlockWorld.ents){
				if(Math.abs(b.y-y)<3&&b.x>x&&b.x<x+30) {
					b.hp-=(60+Math.random()*40)/Math.sqrt(Math.abs(x-b.x));
					b.xv=0.5f;
					b.yv=0;
				}
			}

		}

	}


	static void getBlocks() {
		byte[] world=BlockWorld.world;int[] count=new int[127];int total=0;
		for(int i=0;i<524288;i++)
			if(world[i]!=0){total++;count[world[i]]++;}
		String log="";
		for(int i=1;i<127;i++)
			if(count[i]>0)
				log+=BlockWorld.bns[i]+" "+count[i]+" "+count[i]*10000/total/100f+"%\n";
		EditText et=new EditText(BlockWorld.con);et.setText(log);et.setMaxLines(1000);
		new AlertDialog.Builder(BlockWorld.con).setView(et).show();
	}


	/**
	 * Maps ids -40..-3 and 1..9 to other ids; any id that is not listed, or is listed as 0, gives
	 * 0.
	 */
	static int getentid(int id) {
		int eid=0;
		if(id==-40)eid=576;
		if(id==-39)eid=575;
		if(id==-38)eid=571;
		if(id==-37)eid=0;
		if(id==-36)eid=557;
		if(id==-35)eid=560;
		if(id==-34)eid=555;
		if(id==-33)eid=553;
		if(id==-32)eid=551;
		if(id==-31)eid=544;
		if(id==-30)eid=543;
		if(id==-29)eid=520;
		if(id==-28)eid=519;
		if(id==-27)eid=481;
		if(id==-26)eid=474;
		if(id==-25)eid=467;
		if(id==-24)eid=0;
		if(id==-23)eid=0;
		if(id==-22)eid=437;
		if(id==-21)eid=0;
		if(id==-20)eid=431;
		if(id==-19)eid=430;
		if(id==-18)eid=418;
		if(id==-17)eid=0;
		if(id==-16)eid=401;
		if(id==-15)eid=398;
		if(id==-14)eid=0;
		if(id==-13)eid=521;
		if(id==-12)eid=393;
		if(id==-11)eid=379;
		if(id==-10)eid=372;
		if(id==-9)eid=365;
		if(id==-8)eid=366;
		if(id==-7)eid=0;
		if(id==-6)eid=0;
		if(id==-5)eid=0;
		if(id==-4)eid=320;
		if(id==-3)eid=0;
		if(id==1)eid=275;
		if(id==2)eid=276;
		if(id==3)eid=277;
		if(id==4)eid=272;
		if(id==5)eid=0;
		if(id==6)eid=287;
		if(id==7)eid=298;
		if(id==8)eid=0;
		if(id==9)eid=300;
		// Results of 256 or more are shifted down by 256, so -4 maps to 320 - 256 = 64.
		if(eid>=256)return eid-256;
		return eid;
	}


	/**
	 * Scans columns within 50 of the player, clamped to 0..4095, and rows 0 to 100. It counts
	 * several block ids and tracks the nearest block with id 9.
	 */
	static String lookForBlocks() {
		int idx=(int) BlockWorld.px,idy=(int) BlockWorld.py;
		byte[] world=BlockWorld.world;
		int wood=0,ironOre=0,dirt=0,coal=0,cactus=0,sand=0,water=0,lava=0;
		int wx=100,wy=100,d=200;
		int br=idx+50;
		if(br>4095)br=4095;
		for(int i=idx-50<0?0:idx-50;i<=br;i++){
			for(int j=0;j<=100;j++){
				int b=world[i+j*4096];
				// d holds the truncated distance, so a later block replaces the nearest only if it
				// is strictly closer than that whole number.
				if(b==9){wood++;if((i-idx)*(i-idx)+(j-idy)*(j-idy)<d*d){wx=i;wy=j;d=(int)Math.sqrt((i-idx)*(i-idx)+(j-idy)*(j-idy));}}
				else if(b==37)cactus++;
				else if(b==7)coal++;
				else if(b==2)dirt++;
				else if(b==17)sand++;
				else if(b==22)lava++;
				else if(b==20)water++;
				else if(b==5||b==6)ironOre++;
			}
		}
		String msg="";
		msg+="附近主要基本资源:\n"+"木材×"+wood+"，仙人掌×"+cactus+"，水×"+water+"，岩浆×"+lava+"，铁矿×"+ironOre+"，煤矿×"+coal+"，土×"+dirt+"，沙×"+sand;
		if(wood!=0){
			msg+="\n最近的木材:";
			if(wx<idx)msg+="向左"+(idx-wx);
			else msg+="向右"+(wx-idx);
			msg+="，";
			// A larger y is reported as up.
			if(wy>idy)msg+="向上"+(wy-idy);
			else msg+="向下"+(idy-wy);
		}
		return msg;
	}


	static void printpinfo() {
		// Protection is (1 - getf())*100 percent; health is hp out of 40 and hunger is fp out of
		// 120, each shown as a percent.
		MainActivity.bw.makeText1("玩家信息:\n等级:"+BlockWorld.level+"\n防护"+(1-BlockWorld.getf())*100+"%\n生命:"+(BlockWorld.hp/40f*100)+"%\n饥饿度:"+BlockWorld.fp/120f*100+"%",10);

	}


	static Bitmap setbmp(Bitmap bmp,int outColor) {
		try {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// The top-left pixel's colour is the one replaced: every pixel that matches it exactly
			// becomes outColor.
			int inColor=bmp.getPixel(0,0);
			int[] pixels = new int[width * height];
			bmp.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int i = 0; i < pixels.length; i++) {
				if (pixels[i] == inColor) {
					pixels[i] = outColor;
				}
			}
			// The input bitmap is recycled and a new ARGB_8888 bitmap is returned, so callers must
			// use the return value.
			bmp.recycle();
			return Bitmap.createBitmap(pixels, width, height,
					Bitmap.Config.ARGB_8888);
		} 
		catch (Exception e) {
			if(!Tool.hasError)e.printStackTrace();
			Tool.hasError=true;
		}						
		return bmp;
	}

	/**
	 * Any level other than 2 to 5 falls back to worldinfo.
	 */
	static String str(int level) {
		int id=R.string.worldinfo;
		if(level==2)id=R.string.worldinfo2;
		if(level==3)id=R.string.worldinfo3;
		if(level==4)id=R.string.worldinfo4;
		else if(level==5)id=R.string.worldinfo5;

		return BlockWorld.con.getResources().getString(id);
	}
	/**
	 * Looks up the current slot pair in hefReactions and overwrites hef1 and hef2 with the
	 * products. Because i and j are local copies, later rows still test the original pair.
	 */
	static void tryh(int hefx,int hefy) {
		int i=BlockWorld.hef1,j=BlockWorld.hef2;
		for( int m=0;m<hefReactions.length;m++)
			if(i==hefReactions[m][3] && j==hefReactions[m][2]||
			i==hefReactions[m][2] && j==hefReactions[m][3]){
				BlockWorld.hef1=hefReactions[m][0];
				BlockWorld.hef2=hefReactions[m][1];
				if(hefReactions[m].length==5){
					int k=BlockWorld.hefx,k2=BlockWorld.hefy;
					switch(hefSpecialReactions[m][4]){
						case 1:Fire.make(k,k2);break;
						case 2:Fire.hot(k,k2);Fire.make(k,k2);BlockWorld.mkexpl(k+0.5f,k2+0.9f);break;
						case 3:Fire.hot(k,k2);BlockWorld.mkexpl(k+0.5f,k2+0.9f);MainActivity.bw.explode(k+0.5f,k2+0.5f);break;
					}		
				}					

			}
	}

	static boolean tryhef(int hefx,int hefy) {
		// If the block at (hefx,hefy) is not id 46, only the plain reactions apply and false is
		// returned.
		if(BlockWorld.getid(hefx,hefy)!=46){tryh(hefx,hefy);return false;}

		int id=BlockWorld.hef1,id2=BlockWorld.hef2;{
			for(int i=0;i<hefSpecialReactions.length;i++)
				if(id==hefSpecialReactions[i][3] && id2==hefSpecialReactions[i][2]||
				id==hefSpecialReactions[i][2] && id2==hefSpecialReactions[i][3]){
					BlockWorld.hef1=hefSpecialReactions[i][0];
					BlockWorld.hef2=hefSpecialReactions[i][1];

					if(hefSpecialReactions[i].length==5){
						// The effect is placed at BlockWorld.hefx/hefy, not at the method
						// parameters.
						int k=BlockWorld.hefx,k2=BlockWorld.hefy;
						switch(hefSpecialReactions[i][4]){
							case 1:Fire.make(k,k2);break;
							case 2:Fire.hot(k,k2);Fire.make(k,k2);BlockWorld.mkexpl(k+0.5f,k2+0.9f);break;
							case 3:Fire.hot(k,k2);BlockWorld.mkexpl(k+0.5f,k2+0.5f);MainActivity.bw.explode(k+0.5f,k2+0.5f);break;
						}		
					}					
					return true;
				}
			// Reached only when no special reaction matched. hef1's substitute is applied,
			// together with hef2's if it has one; if hef1 has none, only hef2 is substituted.
			for(int i=0;i<hefSubstitutions.length;i++)
				if(id==hefSubstitutions[i][1]){ 
					BlockWorld.hef1=hefSubstitutions[i][0];
					for(int j=0;j<hefSubstitutions.length;j++)
						if(id2==hefSubstitutions[j][1]){BlockWorld.hef2=hefSubstitutions[j][0];return true;}
					return true;
				}
			for(int i=0;i<hefSubstitutions.length;i++)
				if(id2==hefSubstitutions[i][1]){ 
					BlockWorld.hef2=hefSubstitutions[i][0];
					return true;
				}
		}
		// False means neither slot matched anything, so both are unchanged.
		return false;
	}
}
