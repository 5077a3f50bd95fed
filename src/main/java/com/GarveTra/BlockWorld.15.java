package com.GarveTra;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button
{
	static int w;
	static int dx=-1;
	static int dy=-1;
	static float px=2048;
	static float py=100;
	static short[] inv;
	static int carry;
	static ArrayList<Entity> ents;
	static String[] bns;
	static String[] ins;
	static boolean go;
	static boolean ishc;
	static boolean onbox;
	int tgiid=0;
	int tgic=0;
	// packed block positions (x + y*4096) still to be processed by u34
	ArrayList<Integer> u34s=new ArrayList<>();

	class Touch
	{
		int a;
		int h;
		int w;
		float x;
		float y;
		float y1;

		public Touch()
		{
		}

		int getAction()
		{
			return a;
		}

		float getR()
		{
			return y;
		}

		float getU()
		{
			return x;
		}

		// screen coordinate, scaled away from the centre when zoomed out
		float getX()
		{
			// Zooming scales by 1.5 around the view centre, so a point at w/2 stays fixed.
			return w/2-(w/2-x)*(isfar?1.5f:1);
		}

		float getY()
		{
			return h/2-w/8-(h/2-w/8-y1)*(isfar?1.5f:1);
		}
	}

	class Pos1
	{
		int x;
		int y;

		// registers itself in ps1
		Pos1(int x,int y)
		{
			this.x=x;
			this.y=y;
			ps1.add(this);
		}
	}

	Entity spawnent(float x,float y,int type)
	{
		Entity entity=null;
		if(type==-29)entity=new RZombie(x,y);
		else if(type==-28)entity=new ElecX(x,y);
		else if(type==-27)entity=new FireLink(x,y);
		else if(type==-26)entity=new Cow(x,y);
		else if(type==-25)entity=new Zombie(x,y);
		else if(type==-24)entity=new SqX(x,y);
		else if(type==-23)entity=new SqBoss(x,y);
		else if(type==-22)entity=new BlueX(x,y);
		else if(type==-21)entity=new NRobot(x,y);
		else if(type==-20)entity=new Robot(x,y);
		else if(type==-19)entity=new SnowMan(x,y);
		else if(type==-18)entity=new DL(x,y);
		else if(type==-17)entity=new Fish(x,y);
		else if(type==-16)entity=new Sheep(x,y);
		else if(type==-15)entity=new Bird(x,y);
		else if(type==-14)entity=new StoneC(x,y);
		else if(type==-13)entity=new XRZ(x,y);
		else if(type==-12)entity=new Face(x,y);
		else if(type==-11)entity=new DSmall(x,y);
		else if(type==-10)entity=new DStone(x,y);
		else if(type==-9)entity=new FStone(x,y);
		else if(type==-8)entity=new FStone1(x,y);
		else if(type==-7)entity=new DarkBoss(x,y);
		else if(type==-6)entity=new StoneBoss(x,y);
		else if(type==-5)entity=new ZD(x,y);
		else if(type==-4)entity=new DarkX(x,y);
		else if(type==-3)entity=new BlockE(x,y);
		else if(type==1)entity=new GreenBlock(x,y);
		else if(type==2)entity=new StoneX(x,y);
		else if(type==3)entity=new FireX(x,y);
		else if(type==4)entity=new IronX(x,y);
		else if(type==5)entity=new Boss(x,y);
		else if(type==6)entity=new FlyX(x,y);
		else if(type==7)entity=new SilicaX(x,y);
		else if(type==8)entity=new BloodX(x,y,true);
		else if(type==9)entity=new SY(x,y);
		else if(type==10)entity=new Item(x,y);
		else if(type==11)entity=new Ball(x,y);
		else if(type==12)entity=new FireBall(x,y);
		else if(type==13)entity=new StoneBall(x,y);
		else if(type==14)entity=new BigStoneBall(x,y);
		else if(type==15)entity=new Arrow(x,y);
		else if(type==16)entity=new DBall(x,y);
		else if(type==17)entity=new WaterBall(x,y);
		else if(type==18)entity=new BlockF(x,y);
		else if(type==19)entity=new Ship(x,y);
		else if(type==20)entity=new SBall(x,y);
		else if(type==21)entity=new HE(x,y);
		else if(type==22)entity=new DE(x,y);
		else if(type==23)entity=new Diamond(x,y);
		else if(type==24)entity=new Car(x,y);
		else if(type==25)entity=new ExBall(x,y);
		else if(type==26)entity=new Sqb(x,y);
		else if(type==27)entity=new Expl(x,y);
		else if(type==28)entity=new ThrowedItem(x,y);
		else if(type==29)entity=new EBall(x,y);
		// An unlisted type such as 0, -1, -2 or 30 returns null.
		return entity;
	}

	ThrowedItem throwItem(float x,float y,short item)
	{
		return new ThrowedItem(x,y,item);
	}

	// collects picked up items of the same id and shows a tip once another id arrives
	void tip_getitem(int tgiid,int tgic)
	{
		if(this.tgiid==0)
		{
			this.tgiid=tgiid;
			this.tgic=tgic;
		}
		else if(this.tgiid==tgiid)
		{
			this.tgic+=tgic;
		}
		else
		{
			if(this.tgiid>=256)
				makeTextnl("\u4f60\u83b7\u5f97\u4e86"+ins[this.tgiid-256]+"\u00d7"+this.tgic,50);
			else
				makeTextnl("\u4f60\u83b7\u5f97\u4e86"+bns[this.tgiid]+"\u00d7"+this.tgic,10);
			this.tgic=0;
			this.tgiid=0;
		}
	}

	String toint(float value)
	{
		// This truncates toward zero to one decimal, so 3.79 gives "3.7" and -3.79 gives "-3.7".
		return ""+(int)(value*10)/10.0;
	}

	public boolean touch(Touch touch)
	{
		int id=getid(dx,dy);
		int data=getdata(dx,dy);
		if(ishc||onbox||dx<=0||dy<=0)return true;
		switch(inv[carry])
		{
			case 371:
			{
				// The touch is mapped onto an 8-by-8 block area centred on the player, so a tap at
				// the view centre gives (px-4+4, py-4+4) offset 0. Screen Y feeds tx and screen X
				// feeds ty.
				float tx=px+touch.getY()/w*8.0f-4;
				float ty=py+touch.getX()/w*8.0f-4;
				// Only the first entity hit is knocked back and damaged, and the method then
				// returns true.
				for(Entity entity:ents)
				{
					if(entity.checkhit(tx,ty,1))
					{
						entity.xv=0.6f;
						entity.yv=0.3f;
						entity.hp-=4;
						// Knockback points away from the player: an entity left of px+0.25 is
						// pushed with negative xv.
						if(entity.x<px+0.25f)entity.xv*=-1;
						return true;
					}
				}
				break;
			}
			case 566:
				new lzxg(dx+0.5f,dy+0.5f,-16752544,48);
				for(Entity entity:ents)
				{
					// The radius of 4 is measured from the block corner (dx,dy), not its centre,
					// and every entity inside it gets hp 0.
					if(Math.sqrt((entity.x-dx)*(entity.x-dx)+(entity.y-dy)*(entity.y-dy))<4)
					{
						entity.hp=0;
						new lzxg(entity.x,entity.y,-16752544,10);
					}
				}
				lostinv(inv[carry]);
				break;
			case 567:
				// Fires only when the target cell is not solid, and one item is used per shot. The
				// go flag picks the launch side and direction.
				if(!ishit(dx,dy))
				{
					lostinv((short)567,(short)1);
					if(go)
						new BigStoneBall(px-0.4f,py+1,-0.2f-(float)random()/8,(float)random()/8).t=5;
					else
						new BigStoneBall(px+0.9f,py+1,0.2f+(float)random()/8,(float)random()/8).t=5;
				}
				break;
			case 570:
				if(id==2)
				{
					// Positive data is reset to 0 before stepping down, so data 5 becomes -1. Data
					// never drops below -3, and an item is used only when data changes.
					if(data>0)data=0;
					if(data>-3)
					{
						data--;
						setdata(dx,dy,data);
						lostinv(inv[carry]);
					}
				}
				break;
			default:
				return true;
		}
		// Only an item case that reaches break returns false. Early exits, a hit with item 371 and
		// unhandled items return true.
		return false;
	}

	// clears connected blocks 34/35 starting next to (x,y), spreading until nothing is left
	void u34(int x,int y)
	{
		u34a(x,y);
		while(u34s.size()>0)
		{
			@SuppressWarnings("unchecked")
			ArrayList<Integer> list=(ArrayList<Integer>)u34s.clone();
			u34s.clear();
			for(Integer pos:list)
			{
				int packed=pos;
				// Decoding assumes 0<=x<4096 and y>=0. For example (5,3) packs to 12293 and
				// unpacks to 5 and 3.
				int px1=packed%4096;
				u34a(px1,(packed-px1)/4096);
			}
		}
	}

	void u34a(int x,int y)
	{
		getid(x,y);
		int left=getid(x-1,y);
		if(left!=34&&left!=35)
		{
			if(left==33||left==28)new Pos1(x-1,y);
		}
		else
		{
			setid(x-1,y,0);
			u34b(x-1,y);
		}
		int right=getid(x+1,y);
		if(right!=34&&right!=35)
		{
			if(right==33||right==28)new Pos1(x+1,y);
		}
		else
		{
			setid(x+1,y,0);
			u34b(x+1,y);
		}
		int up=getid(x,y-1);
		if(up!=34&&up!=35)
		{
			if(up==33||up==28)new Pos1(x,y-1);
		}
		else
		{
			setid(x,y-1,0);
			u34b(x,y-1);
		}
		int down=getid(x,y+1);
		if(down!=34&&down!=35)
		{
			if(down==33||down==28)new Pos1(x,y+1);
		}
		else
		{
			setid(x,y+1,0);
			u34b(x,y+1);
		}
	}

	void u34b(int x,int y)
	{
		int id=getid(x,y);
		if(id==34||id==35)setid1(x,y,(byte)0);
		u34s.add(x+y*4096);
	}
}
