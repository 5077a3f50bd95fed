/*
 * Turns touches on a transparent button into the direction flags u, d, l and r in BlockWorld.
 * Touch coordinates are scaled to units of w2*1.2. In joystick mode, a pad anchored at ygx, ygy
 * maps the finger's offset into eight 45-degree sectors. In d-pad mode, a 3x3 grid of zones
 * chooses the flags. Lifting the finger clears all flags and hasjump.
 */
package com.GarveTra;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.Button;

public class Ctrl extends Button
{
	float sz=0.375f;
	float lx=1.5f;
	float ly=5.5f;
	float ygx=1.5f;
	float ygy=3.0f;
	boolean yg=true;
	
	Ctrl(Activity a)
	{
		super(a);
		this.setBackgroundColor(0);
		sz=BlockWorld.fxsize/8.0f+0.25f;
		this.setWidth((int)(BlockWorld.w*0.4f));
		this.setHeight((int)(BlockWorld.w*0.7f));
	}
	
	public boolean onTouchEvent(MotionEvent ev)
	{
		float xx=ev.getX()/(BlockWorld.w2*1.2f);
		float yy=ev.getY()/(BlockWorld.w2*1.2f);
		int action=ev.getAction();
		
		//joystick mode
		if(yg)
		{
			//touch down outside the pad: move the anchor there
			if(action==MotionEvent.ACTION_DOWN&&(!(Math.abs(ygx-xx)<=1.5f)||Math.abs(ygy-yy)>1.5f))
			{
				ygx=xx;
				ygy=yy;
				
				
				
				// A touch at (0.4, 4.0) becomes an anchor at (1.5, 3.0).
				if(ygx<1.5f)ygx=1.5f;
				if(ygx>2.3f)ygx=2.3f;
				if(ygy<1.5f)ygy=1.5f;
				if(ygy>3.0f)ygy=3.0f;
			}
			if(action==MotionEvent.ACTION_UP)
			{
				lx=1.5f;ly=1.5f;
				BlockWorld.hasjump=false;
				BlockWorld.d=BlockWorld.u=BlockWorld.r=BlockWorld.l=false;
				return true;
			}
			
			// Shifts the touch so the anchor sits at (1.5, 1.5), the pad centre used below.
			xx=xx-ygx+1.5f;yy=yy-ygy+1.5f;
			lx=xx;ly=yy;
			float s=(float)Math.sqrt(((xx-1.5f)*(xx-1.5f))+((yy-1.5f)*(yy-1.5f)));
			//if too far, move to the border
			if(s>1.5f){xx=(xx-1.5f)/s*1.5f+1.5f;yy=(yy-1.5f)/s*1.5f+1.5f;}	
			// Scales the offset to a radius of at most 3 and flips y because screen y grows
			// downward. For example, xx 2.5 and yy 1.0 give x 2 and y 1.
			float x=(xx-1.5f)*2;float y=-(yy-1.5f)*2;
			//outside the dead zone
			if(x*x+y*y>0.3)
			{
				// The ratios 0.414 and 2.414 are tan 22.5° and tan 67.5°, which split the plane
				// into eight sectors. The example's ratio of 0.5 takes the diagonal branch and
				// sets r and u. When x is 0, the ratio is infinite and the vertical branch handles
				// it.
				if(Math.abs(y/x)<2.414)
				{
					if(Math.abs(y/x)<0.414)
					{
						if(x>0)
						{
							BlockWorld.u=BlockWorld.l=BlockWorld.d=false;
							BlockWorld.r=true;
							return true;
						}
						else
						{
							BlockWorld.u=BlockWorld.r=BlockWorld.d=false;
							BlockWorld.l=true;
							return true;
						}
					}
					else
					{
						if(x>0&&y>0)
						{
							BlockWorld.d=BlockWorld.l=false;
							BlockWorld.r=BlockWorld.u=true;
						}
						if(x>0&&y<0)
						{
							BlockWorld.d=BlockWorld.r=true;
							BlockWorld.u=BlockWorld.l=false;
						}
						if(x<0&&y>0)
						{
							BlockWorld.u=BlockWorld.l=true;
							BlockWorld.d=BlockWorld.r=false;
						}
						if(x<0&&y<0)
						{
							BlockWorld.d=BlockWorld.l=true;
							BlockWorld.u=BlockWorld.r=false;
						}
						return true;
					}
				}
				else
				{
					if(y>0)
					{
						BlockWorld.u=true;
						BlockWorld.d=BlockWorld.r=BlockWorld.l=false;
						return true;
					}
					else
					{
						BlockWorld.d=true;
						BlockWorld.u=BlockWorld.r=BlockWorld.l=false;
						return true;
					}
				}
			}
		}
		else
		{
			// Sets the height to w*0.4, matching the width set in the constructor.
			this.setHeight((int)(BlockWorld.w*0.4f));
		}
		
		//d-pad mode
		
		if(xx<=0.1||xx>=2.9||yy<=0.1||yy>=2.9)
		{
			// A touch within 0.1 of the 3x3 area's edge, or beyond it, releases every direction as
			// a lift would.
			lx=1.5f;ly=1.5f;
			BlockWorld.hasjump=false;
			BlockWorld.d=BlockWorld.u=BlockWorld.r=BlockWorld.l=false;
			return true;
		}
		if(action==MotionEvent.ACTION_UP)
		{
			lx=1.5f;ly=1.5f;
			BlockWorld.hasjump=false;
			BlockWorld.d=BlockWorld.u=BlockWorld.r=BlockWorld.l=false;
			return true;
		}
		// Reached on ACTION_DOWN or ACTION_MOVE in d-pad mode, and also from joystick mode when
		// the touch falls inside the dead zone. The dead zone's radius, about 0.27, lies within
		// the middle square from 1.2 to 1.8, so the final else clears every flag.
		if(action==MotionEvent.ACTION_MOVE||action==MotionEvent.ACTION_DOWN)
		{
			if((xx<1.2)&(yy<1.2))
			{
				BlockWorld.u=BlockWorld.l=true;
				BlockWorld.d=BlockWorld.r=false;
			}
			else if(xx>1.8&&yy<1.2)
			{
				BlockWorld.u=BlockWorld.r=true;
				BlockWorld.d=BlockWorld.l=false;
			}
			else if(xx<1.2&&yy>1.8)
			{
				BlockWorld.d=BlockWorld.l=true;
				BlockWorld.u=BlockWorld.r=false;
			}
			else if(xx>1.8&&yy>1.8)
			{
				BlockWorld.d=BlockWorld.r=true;
				BlockWorld.u=BlockWorld.l=false;
			}
			else if(xx<1.2)
			{
				BlockWorld.l=true;
				BlockWorld.d=BlockWorld.u=BlockWorld.r=false;
			}
			else if(xx>1.8)
			{
				BlockWorld.r=true;
				BlockWorld.d=BlockWorld.u=BlockWorld.l=false;
			}
			else if(yy<1.2)
			{
				BlockWorld.u=true;
				BlockWorld.l=BlockWorld.d=BlockWorld.r=false;
			}
			else if(yy>1.8)
			{
				BlockWorld.d=true;
				BlockWorld.u=BlockWorld.r=BlockWorld.l=false;
			}
			else
			{
				BlockWorld.u=BlockWorld.r=BlockWorld.l=BlockWorld.d=false;
			}
			lx=xx;ly=yy;
			return true;
		}
		return true;
	}
}
