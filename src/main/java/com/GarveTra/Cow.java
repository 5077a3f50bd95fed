/*
 * Models a 20-hit-point cow that takes hits, is knocked back and hops, drops items on death and
 * draws itself with a health bar. checkhit reads the player's position and held item from
 * BlockWorld statics and writes the facing v exposed by getV and setV.
 */
package com.GarveTra;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class Cow extends Sheep
{
	int getmhp()
	{
		return 20;
	}
	
	int v=0;
	
	int getV()
	{
		return v;
	}
	
	int getType()
	{
		return -26;
	}
	
	void setV(int facing)
	{
		this.v=facing;
	}
	
	Cow(float x,float y)
	{
		super(x,y);
		hp=20;
	}
	
	boolean checkhit(float ex,float ey,int t)
	{
		if(Math.abs(x-ex)<0.5&&
			Math.abs(y-ey)<0.5)
			{
				// A t of 0 while carrying 286 consumes one 286 and drops 472 just above the
				// player, then returns false without calling onHit.
				if(t==0&&BlockWorld.inv[BlockWorld.carry]==286)
				{
					BlockWorld.lostinv((short)286);
					BlockWorld.bw.dropItem(BlockWorld.px+0.25f,BlockWorld.py+1,(short)472);
					return false;
				}
				onHit(t);
				if(hp<0)hp=0;
				else
				{
					// The cow only hops when the point half a tile below is solid, and it is
					// lifted 0.2 so it leaves the ground.
					if(BlockWorld.ishit(x,y-0.5f))
					{
						hasjump=true;
						yv=0.3f;
						y+=0.2f;
					}
					if(x<BlockWorld.px&&t==0)
					{
						// Knockback pushes away from the player, tripling from 0.1 to 0.3 when
						// item 284 is held.
						xv=BlockWorld.inv[BlockWorld.carry]==284?-0.3f:-0.1f;
						v=1;
					}
					else if(x>=BlockWorld.px&&t==0)
					{
						xv=BlockWorld.inv[BlockWorld.carry]==284?0.3f:0.1f;
						v=0;
					}
				}
				return true;
			}
		return false;
		}
		
		void die()
		{
			// Five 50% rolls plus the guaranteed drop below give one to six 475 items, each offset
			// up to 0.4 tiles on both axes.
			for(int i=0;i<5;i++)
			{
				if(BlockWorld.frandom()<0.5)
					BlockWorld.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,
						y+(float)BlockWorld.random()*0.8f-0.4f,(short)475);
			}
			BlockWorld.bw.dropItem(x+(float)BlockWorld.random()*0.8f-0.4f,
						y+(float)BlockWorld.random()*0.8f-0.4f,(short)475);
				BlockWorld.mklzxg(x,y+0.5f,Color.RED,12);
				}
					
					void draw(BlockCanvas canvas)
				{
					Rect dst=new Rect();
					
					// World y maps to the screen's horizontal axis and x to its vertical axis. An
					// age of 8 or less draws a 0.7-tile box inset by 0.15 instead of a full tile.
					if(age<=8)
						dst.set((int)((y-BlockWorld.py+3.5)*BlockWorld.w2),
							(int)((x-BlockWorld.px+3.65)*BlockWorld.w2),
							(int)((y-BlockWorld.py+4.2)*BlockWorld.w2),
							(int)((4.35+x-BlockWorld.px)*BlockWorld.w2));
					else
						dst.set((int)((y-BlockWorld.py+3.5)*BlockWorld.w2),
							(int)((x-BlockWorld.px+3.5)*BlockWorld.w2),
							(int)((y-BlockWorld.py+4.5)*BlockWorld.w2),
							(int)((4.5+x-BlockWorld.px)*BlockWorld.w2));
							//our image
					
					if(Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8)
					{
					canvas.drawBitmap(BlockWorld.biv[218],
						dst,new Paint());
						
				canvas.drawRect((float)((y-BlockWorld.py+4.6)*BlockWorld.w2),
						(float)((x-BlockWorld.px+3.5)*BlockWorld.w2),
						(float)((y-BlockWorld.py+4.7)*BlockWorld.w2),
						(float)((4.5+x-BlockWorld.px)*BlockWorld.w2),
						BlockWorld.p_hp1);
						
			canvas.drawRect((float)((y-BlockWorld.py+4.6)*BlockWorld.w2),
							(float)((x-BlockWorld.px+3.5)*BlockWorld.w2),
							(float)((y-BlockWorld.py+4.7)*BlockWorld.w2),
							(float)((3.5+hp/20+x-BlockWorld.px)*BlockWorld.w2),
							BlockWorld.p_hp);
					}
				
			}
	
	
	
}
