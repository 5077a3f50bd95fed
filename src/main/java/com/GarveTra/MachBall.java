/*
 * A flying entity that adds itself to the world's entity list when built, steers toward the player
 * each update, chips any block it bumps into, and on death drops item 261 and calls mklzxg. update
 * adjusts xv and yv first and then moves; draw places the sprite relative to the player.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class MachBall extends Entity{
	 MachBall(float x,float y){
		 this.x=x;
		 this.y=y;
		 hp=10;
		 BlockWorld.ents.add(this);
	 }
	boolean checkhit(float x, float y, int toolk) {
		// toolk is ignored: any point within 0.2 on both axes counts as a hit.
		if(Math.abs(x-this.x)<0.2&&Math.abs(y-this.y)<0.2) return true;
		return false;
		
	}
	
	void die(){
		MainActivity.bw.dropItem(x, y, (short) 261);
		BlockWorld.mklzxg(x, y, -1, 6);
	}
	int getType(){
		 return -31;
	 }
 
	 int getmhp(){
		 return 10;
	 }

	 // Flies towards the player and damages the blocks it bumps into.
	 void update(){
		 // Accelerates by 0.03 per tick toward px, up to 0.25; between px and px+0.5 the speed
		 // decays by 0.8 per tick instead.
		 if(x>BlockWorld.px+0.5f&&xv>-0.25f) xv-=0.03f;
		 else if(x<BlockWorld.px&&xv<0.25f) xv+=0.03f;
		 else xv*=0.8f;
		 if(y>BlockWorld.py+2&&yv>0) yv-=0.02f;
		 if(y<BlockWorld.py&&yv<0.3f) yv+=0.05f;
		 if(BlockWorld.infr(0.5)&&BlockWorld.hit(x,y,0.2f,0.2f,0.6)) BlockWorld.mklzxg(x,y,0xffff0000,4);
		 // A side collision stops horizontal motion, adds 3 damage to that block and bounces up at
		 // 0.3.
		 if(BlockWorld.ishit(x-0.3f,y)&&xv<0) {xv=0;BlockWorld.adddamage((int)(x-0.3f), (int)y, 3);yv=0.3f;}
		 if(BlockWorld.ishit(x+0.3f,y)&&xv>0) {xv=0;BlockWorld.adddamage((int)(x+0.3f), (int)y, 3);yv=0.3f;}
		 if(BlockWorld.ishit(x,y+0.3f)&&yv>0) {yv*=-0.1f;BlockWorld.adddamage((int)x, (int)(y+0.3f), 3);}
		 if(BlockWorld.ishit(x,y-0.3f)&&yv<0) {yv=0.1f;BlockWorld.adddamage((int)x, (int)(y-0.3f), 3);}
		 else if (yv>(-0.3f)) yv-=0.02f;
		 x+=xv;
		 y+=yv;
	 }
	 void draw(BlockCanvas c) {

			Rect r = new Rect();

			r.set((int) ((y - BlockWorld.py + 3.7) * BlockWorld.w2),

			(int) ((x - BlockWorld.px + 3.7) * BlockWorld.w2),

			(int) ((y - BlockWorld.py + 4.3)* BlockWorld.w2),

			(int) ((4.3 + x - BlockWorld.px)* BlockWorld.w2));
			if (Math.abs((x - BlockWorld.px)) < 16 && Math.abs((y - BlockWorld.py)) < 8)
				c.drawBitmap(BlockWorld.biv[297], r, new Paint());

	 }
};
