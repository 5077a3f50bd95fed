package com.GarveTra;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Button;
import java.util.ArrayList;
import java.util.HashMap;

public class BlockWorld extends Button {
	static float px=2048;
	static float py=100;
	static float xv=0;
	static float yv=0;
	/**
	 * Indexed as x+y*4096, so 524288 cells cover x 0..4095 and y 0..127.
	 */
	static byte[] damage=new byte[524288];
	static short[] inv;
	static short[] invc;
	static int carry;
	static int fm;
	static float hp;
	static float xp;
	static ArrayList<Entity> ents;
	static ArrayList<Integer> rts;
	static ArrayList<Integer> hss;
	static ArrayList<Integer> jsqs;
	static ArrayList<Player> pls;
	static HashMap<Integer,Integer> fsqs;
	static int wear;
	static Bitmap[] hs;
	static boolean d;
	static boolean go;
	static double item_enable;
	byte[] bs=new byte[405];

    // Passes a signal from (x,y) to its neighbours; dir 19 skips left/right, dir 20 skips below/above
    void es1(int x,int y,int dir,boolean fire)
     {
      // This is changed before the neighbours are visited, so any neighbour that reads this cell
      // sees 26, not 27.
      if(getid(x,y)==27)setid1(x,y,(byte)26);
      int leftId=getid(x-1,y);
      int rightId=getid(x+1,y);
      int belowId=getid(x,y-1);
      int aboveId=getid(x,y+1);
      // Queued hss values are x+y*4096 plus a side offset: 0 for left, 524288 for right, 1048576
      // for below and 1572864 for above. For example, a right neighbour at (10,5) gives
      // 10+20480+524288 = 544778.
      if(dir!=19)
       {
        // Types 33 and 28 fill up to 15 cells beyond the neighbour with 34 or 35, stopping at the
        // first ishit or canstandon cell. Their data 1 to 4 gives the side. Type 92 reacts only
        // when its data matches the side the signal comes from, and then gains 4.
        if(leftId==27)es0(x-1,y,1,fire);
        else if(leftId==33){for(int n=2;n<=16&&!ishit(x-n,y)&&!canstandon(x-n,y);n++)setid(x-n,y,(byte)34,(byte)1);}
        else if(leftId==28){for(int n=2;n<=16&&!ishit(x-n,y)&&!canstandon(x-n,y);n++)setid(x-n,y,(byte)35,(byte)1);}
        else if(leftId==62)rts.add(new Integer(x-1+y*4096));
        else if(leftId==66){setid(x-1,y,67);es0(x-1,y,20,fire);}
        else if(leftId==68){setid(x-1,y,69);es0(x-1,y,20,fire);}
        else if(leftId==70&&getdata(x-1,y)==0){setid(x-1,y,71);es0(x-1,y,19,fire);}
        else if(leftId==52&&getdata(x-1,y)==0){setdata(x-1,y,1);es0(x-1,y,20,fire);}
        else if(leftId==92&&getdata(x-1,y)==0){setdata(x-1,y,4);es0(x-1,y,20,fire);}
        else if(leftId==78||leftId==80)hss.add(new Integer(x-1+y*4096));
        else if(leftId==96)setdata(x-1,y,1);
        else if(leftId==97||leftId==98)rts.add(new Integer(x-1+y*4096));
        else if(leftId==127)ot(x-1,y);
        if(rightId==27)es0(x+1,y,1,fire);
        else if(rightId==33){for(int n=2;n<=16&&!ishit(x+n,y)&&!canstandon(x+n,y);n++)setid(x+n,y,(byte)34,(byte)2);}
        else if(rightId==28){for(int n=2;n<=16&&!ishit(x+n,y)&&!canstandon(x+n,y);n++)setid(x+n,y,(byte)35,(byte)2);}
        else if(rightId==62)rts.add(new Integer(x+1+y*4096));
        else if(rightId==66){setid(x+1,y,67);es0(x+1,y,20,fire);}
        else if(rightId==68){setid(x+1,y,69);es0(x+1,y,20,fire);}
        else if(rightId==70&&getdata(x+1,y)==0){setid(x+1,y,71);es0(x+1,y,19,fire);}
        else if(rightId==52&&getdata(x+1,y)==0){setdata(x+1,y,1);es0(x+1,y,20,fire);}
        else if(rightId==92&&getdata(x+1,y)==1){setdata(x+1,y,5);es0(x+1,y,20,fire);}
        else if(rightId==78||rightId==80)hss.add(new Integer(x+1+y*4096+524288));
        else if(rightId==96)setdata(x+1,y,1);
        else if(rightId==97||rightId==98)rts.add(new Integer(x+1+y*4096));
        else if(rightId==127)ot(x+1,y);
       }
      if(dir!=20)
       {
        if(belowId==27)es0(x,y-1,1,fire);
        else if(belowId==33){for(int n=2;n<=16&&!ishit(x,y-n)&&!canstandon(x,y-n);n++)setid(x,y-n,(byte)34,(byte)3);}
        else if(belowId==28){for(int n=2;n<=16&&!ishit(x,y-n)&&!canstandon(x,y-n);n++)setid(x,y-n,(byte)35,(byte)3);}
        else if(belowId==66){setid(x,y-1,68);es0(x,y-1,19,fire);}
        else if(belowId==67){setid(x,y-1,69);es0(x,y-1,19,fire);}
        else if(belowId==70&&getdata(x,y-1)==1){setid(x,y-1,(byte)71,(byte)1);es0(x,y-1,20,fire);}
        else if(belowId==53&&getdata(x,y-1)==0){setdata(x,y-1,1);es0(x,y-1,19,fire);}
        else if(belowId==92&&getdata(x,y-1)==2){setdata(x,y-1,6);es0(x,y-1,19,fire);}
        else if(belowId==78||belowId==80)hss.add(new Integer(x+(y-1)*4096+1048576));
        else if(belowId==96)setdata(x,y-1,1);
        if(aboveId==27)es0(x,y+1,1,fire);
        else if(aboveId==33){for(int n=2;n<=16&&!ishit(x,y+n)&&!canstandon(x,y+n);n++)setid(x,y+n,(byte)34,(byte)4);}
        else if(aboveId==28){for(int n=2;n<=16&&!ishit(x,y+n)&&!canstandon(x,y+n);n++)setid(x,y+n,(byte)35,(byte)4);}
        else if(aboveId==66){setid(x,y+1,68);es0(x,y+1,19,fire);}
        else if(aboveId==67){setid(x,y+1,69);es0(x,y+1,19,fire);}
        else if(aboveId==70&&getdata(x,y+1)==1){setid(x,y+1,(byte)71,(byte)1);es0(x,y+1,20,fire);}
        else if(aboveId==53&&getdata(x,y+1)==0){setdata(x,y+1,1);es0(x,y+1,19,fire);}
        else if(aboveId==92&&getdata(x,y+1)==3){setdata(x,y+1,7);es0(x,y+1,19,fire);}
        else if(aboveId==78||aboveId==80)hss.add(new Integer(x+(y+1)*4096+1572864));
        else if(aboveId==96)setdata(x,y+1,1);
       }
      // Firing dispenses sideways only through 31, 91 and 131, and vertically only through 65.
      // Spawn points sit just outside the neighbour cell, with big balls half a cell further out.
      if(fire)
       {
        if(dir!=19)
         {
          if(rightId==31)new Ball(x+2.05F,y+0.5F,0.25F,0);
          else if(rightId==91)
           {
            // stored value: item id * 32768 + remaining count
            int packed=fsqs.get(new Integer(x+1+y*4096));
            // Example: item 282 with 3 charges left is stored as 282*32768+3 = 9240579. Every 91
            // neighbour needs an fsqs entry at its position, because a missing key unboxes to a
            // NullPointerException.
            int count=packed%32768;
            int itemId=(packed-count)/32768;
            if(count>0)
             {
              count--;
              switch(itemId)
               {
                case 282:
                 new StoneBall(x+2.05F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 283:
                 for(int k=0;k<4;k++)new StoneBall(x+2.05F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 285:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 290:
                 new Arrow(x+2.2F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 331:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0).t=1;
                 break;
                case 340:
                 new StoneBall(x+2.05F,y+0.5F,0.3F,0).v=1;
                 break;
                case 356:
                 new StoneBall(x+2.05F,y+0.5F,0.3F,0).v=2;
                 break;
                case 385:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0).t=2;
                 break;
                default:
                 break;
               }
              // Once the last charge is used the whole entry becomes 0, so the item id goes too.
              // Otherwise one is taken off the low part. Case 283 spends one charge for four
              // balls.
              int newValue=count<=0?0:packed-1;
              fsqs.put(new Integer(x+1+y*4096),new Integer(newValue));
             }
           }
          else if(rightId==131)jsqs.add(new Integer(x+1+y*4096));
          if(leftId==31)new Ball(x-1.05F,y+0.5F,-0.25F,0);
          else if(leftId==91)
           {
            int packed=fsqs.get(new Integer(x-1+y*4096));
            int count=packed%32768;
            int itemId=(packed-count)/32768;
            if(count>0)
             {
              count--;
              switch(itemId)
               {
                case 282:
                 new StoneBall(x-1.05F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 283:
                 for(int k=0;k<4;k++)new StoneBall(x-1.05F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 285:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 290:
                 new Arrow(x-1.2F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 331:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0).t=1;
                 break;
                case 340:
                 new StoneBall(x-1.05F,y+0.5F,-0.3F,0).v=1;
                 break;
                case 356:
                 new StoneBall(x-1.05F,y+0.5F,-0.3F,0).v=2;
                 break;
                case 385:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0).t=2;
                 break;
                default:
                 break;
               }
              int newValue=count<=0?0:packed-1;
              fsqs.put(new Integer(x-1+y*4096),new Integer(newValue));
             }
           }
          else if(leftId==131)jsqs.add(new Integer(x-1+y*4096));
         }
        if(dir!=20)
         {
          if(belowId==65)new Ball(x+0.5F,y-1.05F,0,-0.25F);
          if(aboveId==65)new Ball(x+0.5F,y+2.05F,0,0.25F);
         }
       }
     }
    void explode(float x,float y)
    {
     for(int i=0;i<40;i++) 
      {
       // 40 fireballs in uniform directions, at speeds from 0.1 to 0.6.
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.1;
       new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     exsound(x,y);
    }
    void exsound(float x,float y)
    {
     Sound.exsound();
    }
   void fall(int x,int y)
	{
     if(!isair(x,y))
	  {
		int id=getid(x,y);
		int data=getdata(x,y);
		// These ids never fall.
		if(id==0||id==106||id==33||id==34)return;
		// The block is cleared before onBlockDestroy runs, so the callback sees air. von and
		// item_enable are set back afterwards, and BlockF keeps the old id as a byte.
		setid(x,y,0);
        MainActivity.von=false;item_enable=0;onBlockDestroy(x,y,id,data);item_enable=1;MainActivity.von=true;
	    new BlockF(x+0.5f,y+0.5f,(byte)id);
	  }
	}
    void fex(float x,float y)
    {
	 for(int i=0;i<40;i++)
	 {double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.1;new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v)).v=1;}
	 for(int i=0;i<8;i++)new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f);
	 exsound(x,y);
    }
    void gbs(float x,float y)
     {
		new lzxg(x,y,0xff00ff00,60);
		float i=(float)frandom()*10+20;
		// i is an offset of 20 to 30 to either side. The loop bound is redrawn on each pass, so
		// the count varies.
		if(frandom()<0.5)i*=-1;
		for(int j=0;j<10+frandom()*15;j++)
		 {
		  new GreenBlock(x+i+(float)frandom()*20,y+10).v=1;
		  // 127 is the highest row that the 128-row damage array allows.
		  if(frandom()<0.2)new GreenBlock(x-i-(float)frandom()*20,127).v=2;
		 }
	 }
    // Player data at the start, then 27x15 block ids from offset 200 and their data 405 bytes later
    byte[] getNearBlocks()
     {
      // The window is 27 by 15 = 405 cells, so ids fill bytes 200..604 and data fills 605..1009,
      // inside the 1024. The player record must fit in the first 200 bytes. Example: col 26, row
      // 14 gives 26+378+200 = 604.
      byte[] bs=new byte[1024];
      try
       {
        // This reads the second list entry. With fewer than two players the exception is logged
        // and the all-zero buffer is returned.
        Player player=pls.get(1);
        player.writetobytes(bs,0);
        int cx=(int)player.px;
        int cy=(int)player.py;
        for(int bx=cx-13,col=0;bx<=cx+13;bx++,col++)
         {
          for(int by=cy-7,row=0;by<=cy+7;by++,row++)
           {
            bs[col+row*27+200]=(byte)getid(bx,by);
            bs[col+row*27+405+200]=(byte)getdata(bx,by);
           }
         }
        return bs;
       }
      catch(Exception e){Log.e("gnb err",e.toString());}
      return bs;
     }
    void getpl()
     {
      Player player=new Player();
      player.px=px;
      player.py=py;
      player.xv=xv;
      player.yv=yv;
      player.hp=hp;
      player.xp=xp;
      player.inv=inv;
      player.invc=invc;
      player.carry=carry;
      player.wear=wear;
      player.go=go;
      player.fm=fm;
      // Slot 0 always holds the local snapshot. inv and invc are shared array references, not
      // copies.
      if(pls.size()==0)pls.add(player);
      else pls.set(0,player);
     }
    int getwear(int id)
     {
      // Ids 308 to 315 map to 1 to 8, while 307 itself gives 0. The five listed ids give 9 to 13,
      // and anything else gives 0.
      return id-307<=8&&id-307>0?id-307
              :id==383?9:id==462?10:id==536?11:id==537?12:id==550?13:0;
     }
    void growp(int x,int y)
     {
      int id=getid(x,y);
      int data=getdata(x,y);
      if(id==9&&frandom()<0.5)grow(x,y);
      else if(id==37)grow1(x,y);
      else if(id==111)grow2(x,y);
      else if(id==72&&data<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==76&&data<7&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==116&&data<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==129&&getdata(x,y)<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==130)
       {
        for(int n=0;n<10;n++)
         {
          int nx=x+rndi(-5,5);
          int ny=y+rndi(-5,5);
          int nid=getid(nx,ny);
          int ndata=getdata(nx,ny);
          // A nearby 2 block steps down one data level per hit, to a floor of -3. Positive data
          // drops straight to 0 first.
          if(nid==2&&ndata>-3)
           {
            if(ndata>0)ndata=0;
            else ndata--;
            setdata(nx,ny,ndata);
           }
         }
       }
     }
    boolean haveinv(short item)
     {
      return haveinv(item,(short)1);
     }
    void hexplode(float x,float y)
    {
	 MainActivity.von=false;item_enable=0.001F;new Exploding(x,y,1000);
     for(Entity ent:ents)
      if(ent.getType()<10)
       {
        // Damage is 100/(distance+0.1): 1000 at the centre and 10 at distance 9.9. Only entities
        // with type below 10 are hit, and hp is clamped at 0.
        ent.hp-=100/(Math.sqrt((x-ent.x)*(x-ent.x)+(y-ent.y)*(y-ent.y))+0.1);
        if(ent.hp<0)ent.hp=0;
       }
     // The player's distance is measured from px+0.25, py+1.
     hp-=100/(Math.sqrt((x-px-0.25)*(x-px-0.25)+(y-py-1)*(y-py-1))+0.1);if(hp<0)hp=0;
     item_enable=1;MainActivity.von=true;
     for(int i=0;i<20;i++)
      {
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.3;
       new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     for(int i=0;i<20;i++)
      {
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.3;
       new Ball(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     exsound(x,y);
    }
  // Pushes the row of blocks in front of a piston (78/80) and places the piston head (79)
  void hs(int x,int y,int d)
   {
	byte data=(byte)getdata(x,y);
	int id=getid(x,y);
	// Exits unless this is a piston, the trigger side is powered, and d does not oppose the fixed
	// facing that data 1..4 gives.
	if(!(id==78||id==80)||
	(data==1&&d==1)||
	(data==2&&d==0)||
	(data==3&&d==3)||
	(data==4&&d==2)||
	!((d==0&&isonlr(x+1,y))||
	(d==1&&isonlr(x-1,y))||
	(d==2&&isonud(x,y+1))||
	(d==3&&isonud(x,y-1))))return;
	// d 0 pushes toward x-1, 1 toward x+1, 2 toward y-1 and 3 toward y+1. An adjacent head 79
	// means the piston is already extended, and the head's data records d.
	if(data>0&&data<=4)d=data-1;
	if(d==0&&getid(x-1,y)!=79)
	 {
	  // This finds the first free cell within 15 along a run of canbehs cells; if there is none,
	  // nothing moves. Each block then shifts one step outward. For example, blocks at x-1 and x-2
	  // with a gap at x-3 end up at x-2 and x-3, with the head at x-1.
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x-i,y))
		 {
		  if(!ishit(x-i,y)&&!canstandon(x-i,y))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x-i+1,y);
			  byte b=(byte)getdata(x-i+1,y);
			  setid(x-i,y,a);
			  setdata(x-i,y,b);
			 }
		    setid(x-1,y,79);
		    setdata(x-1,y,0);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==1&&getid(x+1,y)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x+i,y))
		 {
		  if(!ishit(x+i,y)&&!canstandon(x+i,y))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x+i-1,y);
			  byte b=(byte)getdata(x+i-1,y);
			  setid(x+i,y,a);
			  setdata(x+i,y,b);
			 }
		    setid(x+1,y,79);
		    setdata(x+1,y,1);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==2&&getid(x,y-1)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x,y-i))
		 {
		  if(!ishit(x,y-i)&&!canstandon(x,y-i))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x,y-i+1);
			  byte b=(byte)getdata(x,y-i+1);
			  setid(x,y-i,a);
			  setdata(x,y-i,b);
			 }
		    setid(x,y-1,79);
		    setdata(x,y-1,2);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==3&&getid(x,y+1)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x,y+i))
		 {
		  if(!ishit(x,y+i)&&!canstandon(x,y+i))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x,y+i-1);
			  byte b=(byte)getdata(x,y+i-1);
			  setid(x,y+i,a);
			  setdata(x,y+i,b);
			 }
		    setid(x,y+1,79);
		    setdata(x,y+1,3);
			 break;
		   }
		 }else break;
	   }
	 }
   }
  }
