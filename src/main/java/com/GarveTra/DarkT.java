/*
 * Models a 5-hit-point entity that adds itself to BlockWorld.ents when built, falls under gravity,
 * hops away when hit and draws a three-frame animation. When it is alive in an air cell above a
 * solid block and infr(0.1f) holds, update removes it and writes block 126 into that cell.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class DarkT extends Entity
{
	DarkT(float x,float y)
	{
		this.x=x;this.y=y;
		hp=5;
		BlockWorld.ents.add(this);
	}
	
	boolean checkhit(float ex,float ey,int t)
	{
		if(Math.abs(x-ex)<0.5&&
			Math.abs(y-ey)<0.5)
			{
				onHit(t);
				if(hp<0)hp=0;
				else
				{
					if(x<BlockWorld.px){hasjump=true;yv=0.3f;y+=0.2;
						xv=BlockWorld.inv[BlockWorld.carry]==284?-0.4f:-0.15f;}
					if(x>=BlockWorld.px){hasjump=true;yv=0.3f;y+=0.2;
						xv=BlockWorld.inv[BlockWorld.carry]==284?0.4f:0.15f;}
				}
				return true;
			}
		return false;
		}
		
		void die()
		{
			
		}
			
			int getType()
			{
				return -36;
			}
		
		int getmhp()
	{
		return 5;
	}
		
		void draw(BlockCanvas canvas)
		{
			int size=BlockWorld.yt.getHeight();
			Rect dst=new Rect();
			Rect src=new Rect();
			//animation frame from the sprite strip
			int frame=BlockWorld.wtime%3;
			// Frames are square, as wide as the strip is tall; at wtime 5, frame 2 reads x from
			// 2*size to 3*size.
			src.set(size*frame,0,size*(frame+1),size);
			dst.set((int)((y-BlockWorld.py+3.7)*BlockWorld.w2),
				(int)((x-BlockWorld.px+3.7)*BlockWorld.w2),
				(int)((y-BlockWorld.py+4.3)*BlockWorld.w2),
				(int)((4.3+x-BlockWorld.px)*BlockWorld.w2));
				//our image
			if(Math.abs(x-BlockWorld.px)<16&&Math.abs(y-BlockWorld.py)<8)
			canvas.drawBitmap(BlockWorld.yt,src,dst,new Paint());
		}
			
			void update()
			{
				// Gravity adds 0.03 downward per update and stops once yv is at or below -0.3.
				if(yv>-0.3f)yv-=0.03f;
				
				// If any of the four corners 0.3 from the centre touches a solid tile, all motion
				// stops.
				if(BlockWorld.ishit(x-0.3f,y-0.3f)||
					BlockWorld.ishit(x+0.3f,y-0.3f)||
					BlockWorld.ishit(x-0.3f,y+0.3f)||
					BlockWorld.ishit(x+0.3f,y+0.3f))
					yv=xv=0;
				if(hp>0&&BlockWorld.isair((int)x,(int)y))
				if(BlockWorld.ishit(x,y-1))
				if(BlockWorld.infr(0.1f))
				{
					yv=0;isremoved=true;
					MainActivity.bw.setid((int)x,(int)y,
						(byte)126,(byte)0);
				}
				
				y+=yv;
				x+=xv;
			}
	
}
