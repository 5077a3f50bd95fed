package com.GarveTra;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button
{
	static float[][] hlb;
	
	static String[] bns;
	
	static String[] ins;
	
	static short[] inv, invc;
	static int carry;
	static ArrayList<ItemAbout> items;
	static boolean tip;
	static Box box;
	static Speaker conv;
	static String text;
	static int txtime;
	// Pulls back the block with id 79 lying in direction d; id 80 also drags the block behind it along.
	void hso(int x,int y,int d){
		byte ds=(byte)getdata(x, y);
		int id=getid(x, y);
		if(!(id==78||id==80)) return;
		if(ds==1&&d==1)return;
		if(ds==2&&d==0)return;
		if(ds==3&&d==3)return;
		if(ds==4&&d==2)return;
		// A data value of 1 to 4 fixes the direction as data minus 1 and overrides d. The checks
		// above drop a request that runs against that fixed direction.
		if(ds>0&&ds<=4)d=ds-1;
		// A directed block stops if any of its four neighbours is powered. An undirected one stops
		// only when powered from the side opposite d.
		if((ds>0&&(isonlr(x-1, y)||isonlr(x+1, y)||isonud(x, y-1)||isonud(x, y+1)))||(ds==0&&((d==0&&isonlr(x+1, y))||(d==1&&isonlr(x-1, y))||(d==2&&isonud(x, y+1))||(d==3&&isonud(x, y-1)))))
		return;
		if(d==0){
			byte ds2=(byte)getdata(x-1, y);
			// Pulls only when the block's data matches the direction, here 0.
			if(getid(x-1, y)==79&&ds2==0){
				setid(x-1, y, 0);
				if(id==80&&canbehs(x-2,y)){
					int id2=getid(x-2, y);
					byte ds3=(byte)getdata(x-2, y);
					// The far cell is cleared before its id and data are copied one step closer,
					// so the dragged block is never left in both cells.
					setid(x-2,y,0);
					setid(x-1, y, id2);
					setdata(x-1, y, ds3);
				}
			}
		}else if(d==1){
			byte ds2=(byte)getdata(x+1, y);
			if(getid(x+1, y)==79&&ds2==1){
				setid(x+1, y, 0);
				if(id==80&&canbehs(x+2,y)){
					int id2=getid(x+2, y);
					byte ds3=(byte)getdata(x+2, y);
					setid(x+2,y,0);
					setid(x+1, y, id2);
					setdata(x+1, y, ds3);
				}
			}
		}else if(d==2){
			byte ds2=(byte)getdata(x, y-1);
			if(getid(x, y-1)==79&&ds2==2){
				setid(x, y-1, 0);
				if(id==80&&canbehs(x,y-2)){
					int id2=getid(x, y-2);
					byte ds3=(byte)getdata(x, y-2);
					setid(x, y-2, 0);
					setid(x, y-1, id2);
					setdata(x, y-1, ds3);
				}
			}
		}else if(d==3){
			byte ds2=(byte)getdata(x, y+1);
			if(getid(x, y+1)==79&&ds2==3){
				setid(x, y+1, 0);
				if(id==80&&canbehs(x,y+2)){
					int id2=getid(x, y+2);
					byte ds3=(byte)getdata(x, y+2);
					setid(x, y+2, 0);
					setid(x, y+1, id2);
					setdata(x, y+1, ds3);
				}
			}
		}
	}
	String inc(int id,int count){
		String s;
		// Ids below 256 index bns; higher ids index ins at id-256, e.g. 300 gives ins[44].
		if(id<256)
		s=bns[id];
		else s=ins[id-256];
		// The count suffix shows only above 1, e.g. "×3".
		return s+(count>1?"×"+count:"");
	}
	static boolean iscreative;
	void inputToHF(int x,int y){
		short id=inv[carry];
		for(int i=0;i<hlb.length;i++){
			// Row layout is [0] output id, [1] input id, [2] drop chance. Each matching row uses
			// up one input.
			if(id==hlb[i][1]){
				lostinv(id, (short) 1);
				if(random()<hlb[i][2]) new Item(x+(float)random(), y+1, (short) hlb[i][0]);
			}
		}
	}
	int invcount(short id){
		// Only the first 16 slots are searched, and the first match wins.
		for(int i=0;i<16;i++)if(inv[i]==id)return invc[i];
		return 0;
	}
	void invinfo(){
		String s=inv[carry]<256?bns[inv[carry]]:ins[inv[carry]-256];
		try{
		ItemAbout e = items.get(inv[carry]);
			s=e.name+"\n"+(tip?e.str:"");
		}catch(Exception e){}
		if(inv[carry]==565){
			// For id 565 the count packs a multiplier and a compound. For example, 2003 gives n=3
			// and compound 3.
			int n=invc[carry]/1000+1;
			s=Chem.getName((short)(invc[carry]%1000));
			if(n>1)s=n+s;
		}
		makeText(s, 50);
	}
	static boolean onbox;
	boolean isbox(){
		if(box==null){
			onbox=false;
			return false;
		}
		int id=getid(box.x,box.y);
		// Both offsets at 0 or both at -1 also count as a box.
		return(id==23||id==24||(boxx==0&&boxy==0)||(boxx==-1&&boxy==-1));
	}
	boolean isbtm(int x, int y) {
		if(isbg(x, y))return false;
		int id=getid(x, y);
		return ((id!=18&&!isair(x, y))||id==21||id==22);
	}
	boolean isbtm2(int x,int y){
		boolean b=true;
		// Checks the centre cell and its four orthogonal neighbours.
		for(int i=-1;i<=1;i++)for(int j=-1;j<=1;j++)if(Math.abs(i)+Math.abs(j)<2)b=b&&isbtm(x+i, y+j);
		return b;
	}
	boolean isbtm3(int x,int y){
		boolean b=true;
		// Checks the eight cells at Manhattan distance 2.
		for(int i=-2;i<=2;i++)for(int j=-2;j<=2;j++)if(Math.abs(i)+Math.abs(j)==2)b=b&&isbtm(x+i, y+j);
		return b;
	}
	boolean isem(int id){
		return(id>=26&&id<=33)||id==36||id==52||id==53||(id>=59&&id<=62)||(id>=66&&id<=71)||id==78||id==80||id==81||id==88||id==91||id==92||id==97||id==98;
	}
	boolean isem(int x,int y){
		return isem(getid(x, y));
	}
	boolean isoff(int x,int y){
		int id=getid(x, y);
		return id==27;
	}
	boolean ison(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return id==26||id==30||id==60||id==36||(id==81&&ds==1)||(id==88&&ds==1);
	}
	boolean isonlr(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return
		id==26||id==30||id==60||id==36||id==67||id==69||(id==52&&ds==1)||(id==71&&ds==1)||(id==81&&ds==1)||(id==88&&ds==1)||(id==92&&(ds==4||ds==5));
	}
	boolean isonud(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return
		id==26||id==30||id==60||id==36||id==62||(id==53&&ds==1)||(id==71&&ds==0)||(id==81&&ds==1)||(id==88&&ds==1)||(id==92&&(ds==6||ds==7))||(id==131&&ds==1);
	}
	void iteminfo(int id){
		String s=id<256?bns[id]:ins[id-256];
		try{
			ItemAbout e = items.get(id);
			s=e.name+"\n"+(tip?e.str:"");
		}catch(Exception e){}
		makeText(s, 50);
	}
	void ixp(int intensity, float add){
	}
	void makeText(String text1,int time){
		if(conv==null){
		if(text1!=null)
		text=""+text1;
		txtime=time;
		conv = null;
		}
	}
	void makeText1(String text1, int time) {
		if (conv == null) {
			// Writes only when no text is currently timed.
			if (text1 != null && txtime == 0) {
				text = new String(text1);
				txtime = time;
			}
			conv = null;
		}
	}
	void makeTextnl(String text1,int time){
		if(conv==null){
		// The log is cleared past 8 lines or once its timer has run out.
		if(text.split("\n").length>8||txtime==0)text="";
		if(text1!=null)
		text=text+"\n"+text1;
		txtime=time;
		conv = null;
		}
	}
	static int level;
	int maxexp(){
		// Integer division rounds down to tens: level 5 gives 60, level 15 gives 220.
		return level<10?10+level*10:level*level/10*10;
	}
	void mkexpl1(float x,float y){
		new Expl(x, y);
	}
	void mklz(float x,float y,int lx,int ly){
		new lzxg(x, y, lx, ly);
	}
	/**
	 * An unlisted m spawns nothing.
	 */
	void newmob(int m,float x,float y){
		if(m==-3)new BlockE(x,y);
		if(m==-4)new DarkX(x,y);
		if(m==-5)new ZD(x,y);
		if(m==-6)new StoneBoss(x,y);
		if(m==-7)new DarkBoss(x,y);
		if(m==1)new GreenBlock(x,y);
		if(m==2)new StoneX(x,y);
		if(m==3)new FireX(x,y);
		if(m==4)new IronX(x,y);
		if(m==5)new Boss(x,y);
		if(m==6)new FlyX(x,y);
		if(m==7)new SilicaX(x,y);
		if(m==8)new BloodX(x,y,true);
		if(m==9)new SY(x,y);
	}
	void newHE(float x,float y,float sx,float sy,int m){
		HE e = new HE(x, y, sx, sy);
		e.v=m;
	}
	void newRobot(){
		if(!iscreative)new NRobot(1,1).spawn();
	}
	ZD newZD(float x,float y,float sx,float sy){
		return new ZD(x, y, sx, sy);
	}
	void newdm(float x,float y,float sx,float sy,int v){
		new Diamond(x, y, sx, sy).v=v;
	}
	static int boxx,boxy;
	void mkball(int type,double px,double py,double sx,double sy){
		if(type==0)
			new Ball((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==1)new FireBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==2)new DBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==3){
			FireBall fb = new FireBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
			fb.v=2;
		}
	}
	void mkBigStoneBall(float x,float y,float sx,float sy){
		new BigStoneBall(x, y, sx, sy);
	}
	void mkBigStoneBall(float x,float y,float sx,float sy,int type){
		BigStoneBall e = new BigStoneBall(x, y, sx, sy);
		e.t=type;
	}

}
