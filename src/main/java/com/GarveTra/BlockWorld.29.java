package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button
{
	static Bitmap fhe;
	static Bitmap he;
	static float w2;
	static float px=2048;
	static float py=100;
	static float x=0;
	static float y=0;
	static float xv=0;
	static float yv=0;
	static Bitmap[] biv;
	static float hp;
	static ArrayList<Entity> ents;
	static ArrayList<Entity> balls;
	static boolean d;

	class HE extends Entity
	{
		int v;
		HE(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=200;
			balls.add(this);
		}
		HE(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float f, float f1, int i) {
			return false;
		}

		@Override
		void die() {
			if(v==2){
				// burst into a ring of plain bombs
				int t=0;
				// The threshold gets a new frandom value on every check, so at least 10 bombs are
				// spawned and the exact count varies.
				while(!(t>=10+frandom()*2))
				{
					t++;
					double dir=Math.random()*Math.PI*2;
					double spd=Math.random()/2+0.1;
					HE b=new HE(x,y,(float)(Math.cos(dir)*spd),(float)(Math.sin(dir)*spd));
					b.v=0;
				}
			}
		}

		@Override
		void draw(BlockCanvas bm) {
			Rect bit=new Rect();
			Rect des=new Rect();
			bit.set(0, 0, biv[34].getWidth(), biv[34].getHeight());
			// Screen left and right come from y and screen top and bottom from x, so the world's x
			// axis is drawn vertically.
			des.set((int)((y-py+3.85)*w2),(int)((x-px+3.8)*w2),(int)((y-py+4.15)*w2),(int)((4.2+x-px)*w2));
			if(v==1)
				des.set((int)((y-py+3.93)*w2),(int)((x-px+3.9)*w2),(int)((y-py+4.07)*w2),(int)((4.1+x-px)*w2));
			if(v==2)
				des.set((int)((y-py+3.7)*w2),(int)((x-px+3.82)*w2),(int)((y-py+4.3)*w2),(int)((4.18+x-px)*w2));
			// Only bombs within 16 units in x and 8 units in y of the player are drawn.
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				p.setAlpha(240);
				// turn the sprite along its velocity
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				bm.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				bm.drawBitmap(v==3?fhe:he, des,p);
				// Undo the rotation so later draws on the shared canvas stay upright.
				bm.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			// The tile id is read before the move, so every check this tick uses the current tile.
			int ID=getid((int)x,(int)y);
			if(ishit((int)x,(int)y)&&ID!=106)
			{
				// v 2 loses 50 per block it destroys, so 200 hp lasts four block hits.
				if(v==2)hp-=50;else
				if(v==3)
				{
					hp=0;
					Fire.make((int)x, (int)y);
					new Expl(x,y);
				}else hp=0;
				// v 1 only wears blocks down; the other variants destroy the block they touch.
				if(v==0||v==2||v==3)
					desblock((int)x,(int)y);
				else
					adddamage((int)x, (int)y, 10);
			}
			if(v==3&&getid((int)x, (int)y)==20)
			{
				hp=0;
			}
			if(v==3&&frandom()<0.3)
			{
				Fire.make((int)x, (int)y);
			}
			// Block 106 is never destroyed; touching it ends the bomb.
			if(ID==106)hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				if(e.checkhit(x, y, -9))
				{
					if(v==2||v==3)hp-=50;
					else
					hp=0;
					if(v==3)new Expl(x,y);
					// v 2 deals 48 plus up to 12 times frandom, v 0 and v 3 deal 10, and v 1 deals
					// only the frandom times 5 term that every variant adds.
					e.hp-=(v==0||v==3?10:v==2?48+frandom()*12:0)+frandom()*5;
					new lzxg(x, y, 0xff00ffff, 8);
				}
			}
			// The player box is centred at px+0.25, py+1, with a half-width of 0.25 and a
			// half-height of 1.
			if(v==3&&Math.abs(px+0.25f-x)<0.25&&Math.abs(py+1-y)<1)
			{
				onHit(10+frandom()*5);
				new Expl(x,y);
				hp=0;
			}

			x+=xv;
			y+=yv;
		}

		@Override
		int getType() {
			return 21;
		}

		@Override
		int getV()
		{
			return v;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void setV(int v)
		{
			this.v=v;
		}
	}

	class DE extends Entity
	{
		int v;
		DE(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=100;
			balls.add(this);
		}
		DE(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=100;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float f, float f1, int i) {
			return false;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas bm) {
			Rect des=new Rect();
			des.set((int)((y-py+3.6)*w2),(int)((x-px+3.6)*w2),(int)((y-py+4.4)*w2),(int)((4.4+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				p.setAlpha(180);
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				bm.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				bm.drawBitmap(biv[158], des,p);
				bm.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 22;
		}

		@Override
		int getmhp() {
			return 100;
		}

		@Override
		void update() {
			if(y<0)
				hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				if(e.checkhit(x, y, -9))
				{
					hp=0;
					e.hp-=5+frandom()*5;
				}
			}
			if(hit(x,y,0.1f,0.1f,5+frandom()*5))
			{
				hp=0;
			}
			x+=xv;
			y+=yv;
		}
	}

	class Arrow extends Entity
	{
		Arrow(float x,float y)
		{
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			ents.add(this);
		}
		Arrow(float x,float y,float xv,float yv)
		{
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			ents.add(this);
		}
		@Override
		boolean checkhit(float f, float f1, int i) {
			return false;
		}

		@Override
		void die() {
			if(frandom()<0.9)
				new Item(x,y+0.3f,(short) 290);
		}

		@Override
		void draw(BlockCanvas bm) {
			Rect des=new Rect();
			des.set((int)((y-py+3.7)*w2),(int)((x-px+3.7)*w2),(int)((y-py+4.3)*w2),(int)((4.3+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				bm.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				bm.drawBitmap(biv[34], des,p);
				bm.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 15;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			// Gravity adds 0.004 downward per tick until the fall speed reaches 0.3.
			if(yv>-0.3f)
				yv-=0.004f;
			if(ishit((int)(x+0.3f),(int)y)||ishit((int)(x-0.3f),(int)y))
					hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				// Probes 0.3 either side of the centre along x, matching the sprite length.
				if(e.checkhit(x-0.3f, y, 4)||e.checkhit(x+0.3f, y, 4))
				{
					hp=0;
					e.hp-=5;
				}
			}
			x+=xv;
			y+=yv;
		}
	}

	class Diamond extends Entity
	{
		int v;
		Diamond(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			balls.add(this);
		}
		Diamond(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float f, float f1, int i) {
			return false;
		}

		@Override
		void die() {
			if(v==0&&frandom()<0.98)
				new Item(x,y+0.3f,(short) 416);
		}

		@Override
		void draw(BlockCanvas bm) {
			Rect des=new Rect();
			des.set((int)((y-py+3.8)*w2),(int)((x-px+3.8)*w2),(int)((y-py+4.2)*w2),(int)((4.2+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				bm.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				bm.drawBitmap(biv[v==0?160:v==1||v==2?240:v==5?307:v==6?325:244], des,p);
				bm.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 23;
		}

		@Override
		int getV()
		{
			return v;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void setV(int v)
		{
			this.v=v;
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			if(yv>-0.3f)
				yv-=0.004f;
			// Slow decay: with no other damage, 200 hp runs out in 500 ticks.
			hp-=0.4f;
			if(v==0)
			{
				if(ishit(x+0.3f,y)||ishit(x-0.3f,y))
					{
						if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
						hp-=40;
					}
				if(ishit(x,y))
				{
					hp-=100;
				}

				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					if(e.checkhit(x-0.3f, y, 4)||e.checkhit(x+0.3f, y, 4))
					{
						hp-=40;
						e.hp-=5+frandom()*5;
					}
				}
			}
			else if(v==1||v==2)
			{
				// Once burning, v 2 loses 10 more per tick, so it lasts at most 20 ticks.
				if(v==2)hp-=10;
				if(ishit(x,(int)y))
				{
					v=2;
					if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
					else
						hp=0;
				}
				if(v==2)
				{
					new Expl(x,y).v=2;
					Fire.make((int)x,(int)y);
					for(int i=0;i<ents.size();i++)
					{
						Entity e=ents.get(i);
						if(Math.abs(e.x-x)<1.2&&Math.abs(e.y-y)<1.2)
						{
							e.hp-=5+frandom()*5;
						}
					}
				}
			}
			else if(v==3)
			{
				if(ishit(x,(int)y))
				{
					v=4;
					if(getid((int)x, (int)y)!=106)
					desblock((int)x,(int)y);
					else
						hp=0;
				}
				Fire.make((int)x, (int)y);
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					if(Math.abs(e.x-x)<1.2&&Math.abs(e.y-y)<1.2)
					{
						// Any entity within 1.2 arms the detonation for the next tick.
						v=4;
					}
				}
			}else if(v==4)
			{
				for(int i=0;i<5;i++)
				{
					new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f).v=2;
				}
				explode(x, y);
				new Exploding(x,y,50);
				// damage falls off with distance
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					float dx=(e.x-x);
					float dy=(e.y-y);
					// The +1 keeps k at 1 or more. Damage is 24 at distance 0 and about 7.6 at
					// distance 3.
					float k=(float) Math.sqrt(dx*dx+dy*dy+1);
					e.hp-=24f/k;
				}
				isremoved=true;
			}else if(v==5)
			{
				if(ishit(x,(int)y)||hit(x,y,0.2f,0.8f,0))
				{
						if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
					hp=0;
					for(int i=0;i<5;i++)
					{
						new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f).v=2;
					}
					explode(x, y);
					explode(x, y);
				}
			}else if(v==6)
			{
				if(ishit(x,(int)y))
				{
					v=7;
				}
			}else if(v==7)
			{
				hexplode((int)x,(int)y);
				isremoved=true;
			}
			// Clamp so hp never stays negative after several losses in one tick.
			if(hp<0)hp=0;
			x+=xv;
			y+=yv;
		}
	}
}
