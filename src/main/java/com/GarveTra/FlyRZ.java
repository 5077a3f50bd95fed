/*
 * Flying variant of the RZombie enemy. The constructor may replace the held item through random
 * rolls. draw, when the player is near, renders the body, a swinging arm with the held item, two
 * flapping wings and a vertical health bar. The kr flag raises max hp from 100 to 300, scales the
 * health bar to match, and in update gives a chance to clear hurtTimer before the base update.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class FlyRZ extends RZombie{
	/**
	 * When set, max hp is 300, the health bar is divided by 3, and update may clear hurtTimer.
	 */
	boolean kr;
	FlyRZ(float x0,float y0){
		super(x0, y0);
		if(BlockWorld.infr(0.1)){
			item=17;
		}
		// Checked after the first roll, so it can replace 17. Values above 256 are drawn from biv
		// at item-256, so 478 uses biv[222].
		if(BlockWorld.score>200&&BlockWorld.infr(0.07)){
			item=478;
		}
	}
	void draw(BlockCanvas b){
		// Drawing is skipped unless the enemy is within 13 units horizontally and 8 vertically of
		// the player.
		if(Math.abs(x-BlockWorld.px)<13&&Math.abs(BlockWorld.py-y)<8){
			boolean go = this.facingLeft;
			{
				
				Rect src = new Rect();
				Rect dst = new Rect();
				Paint paint = new Paint();
				
					
				{
					// The canvas axes are swapped here, with world y along canvas x; the translate
					// at the end of draw undoes this offset.
					b.translate((y-1-BlockWorld.py)*BlockWorld.w2,(x-0.25f-BlockWorld.px)*BlockWorld.w2);
					// Mirrors the sprite about the line at 4.25 * w2 when facing left; the
					// matching scale further down undoes it before the health bar is drawn.
					if(go)
						b.scale(1, -1, 0, BlockWorld.w2*4.25f);
				{
					src.set(0, 0, 18,16);
					
					dst.set((int)(4.825f*BlockWorld.w2), (int)(BlockWorld.w2*4), (int)(5.95f*BlockWorld.w2), (int)(BlockWorld.w2*4.75));
					b.drawBitmap(BlockWorld.rzf, src, dst, paint);
					
					// The arm starts at -90 degrees and adds 8 per attack frame, so attackFrame 5
					// gives -50.
					int arma = -90;
					if(attackFrame>0){
						arma +=attackFrame*8;
					}
					b.rotate(arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
					
					dst.set((int)(4.8f*BlockWorld.w2), (int)(BlockWorld.w2*4.25), (int)(BlockWorld.w2*5.6f), (int)(4.4*BlockWorld.w2));
					b.drawBitmap(BlockWorld.rzd, dst, paint);
					// Each rotation is paired with its inverse so that later parts are drawn in
					// the unrotated frame.
					b.rotate(-arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
					
					if(item>256){
						
						dst.set((int)(BlockWorld.w2*(float)(5.35)), (int)(BlockWorld.w2*(float)(4.8)), (int)(BlockWorld.w2*(float)(5.95)), (int)(BlockWorld.w2*(float)(5.4)));
						b.rotate(90+arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
						b.drawBitmap(BlockWorld.biv[item-256], dst, paint);
						b.rotate(-90-arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
						
					}
					else{
						dst.set((int)(BlockWorld.w2*(float)(5.35)), (int)(BlockWorld.w2*(float)(4.8)), (int)(BlockWorld.w2*(float)(5.95)), (int)(BlockWorld.w2*(float)(5.4)));
						b.rotate(90+arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
						b.drawBitmap(BlockWorld.bmp[item], dst, paint);
						b.rotate(-90-arma, 5.5f*BlockWorld.w2, BlockWorld.w2*4.4f);
					}
					
					
					src.set(0, 0, 14,16);
					dst.set((int)(3.95f*BlockWorld.w2), (int)(BlockWorld.w2*4), (int)(4.825f*BlockWorld.w2), (int)(BlockWorld.w2*4.75));
					int wing=0;
					// Wing angle cycles with walkFrame%4: 0, 12, 22, 12 degrees.
					if(walkFrame%4==1||walkFrame%4==3){
						wing = 12;
					}
					if(walkFrame%4==2)
						wing = 22;
					
					// draw both wings, mirrored around the body by the flap angle
					b.rotate(-wing, 4.825f*BlockWorld.w2, 4.2f*BlockWorld.w2);
						b.drawBitmap(BlockWorld.rzef, src,dst, paint);
						b.rotate(wing*2, 4.825f*BlockWorld.w2, 4.2f*BlockWorld.w2);
						b.drawBitmap(BlockWorld.rzef, src,dst, paint);
					b.rotate(-wing, 4.825f*BlockWorld.w2, 4.2f*BlockWorld.w2);
					src.set(0, 0, BlockWorld.biv[0].getWidth(),BlockWorld.biv[0].getHeight());
					
					
					if(go){
						b.scale(1, -1, 0, BlockWorld.w2*4.25f);
					}
				}
					
				}dst.set((int)(6.2f*BlockWorld.w2), (int)(3.875*BlockWorld.w2), (int)(6.3f*BlockWorld.w2), (int)(4.875*BlockWorld.w2));
				{
					b.drawRect(dst, BlockWorld.p_hp1);
				}
				{
					// The fill length in units is hp / 100, divided by 3 when kr is set, so 300 hp
					// with kr set or 100 hp without fills the full one-unit background bar.
					dst.set((int)(6.2f*BlockWorld.w2), (int)(3.875*BlockWorld.w2), (int)(6.3f*BlockWorld.w2), (int)((3.875+(hp/100/(kr?3:1)))*BlockWorld.w2));
					b.drawRect(dst, BlockWorld.p_hp);
				}
				b.translate(-(y-1-BlockWorld.py)*BlockWorld.w2,-(x-BlockWorld.px-0.25f)*BlockWorld.w2);
			}
		}
	}
	int getType(){
		return -35;
	}
	int getmhp(){
		return kr?300:100;
	}
	void update(){
		if(kr){
			// While kr is set, each update has a 30% chance to zero hurtTimer before the base update
			// runs.
			if(BlockWorld.infr(0.3)){
				hurtTimer=0;
			}
		}
		// The base update runs after the possible hurtTimer reset, so it sees the cleared value.
		super.update();
	}

}
