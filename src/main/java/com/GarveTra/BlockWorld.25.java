package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Paint p_hp;
	static Paint p_hp1;
	static short dt[];
	static float w2;
	static ArrayList<Entity> ents;
	static float x=0;
	static float y=0;
	static boolean hasjump;
	static float xv=0;
	static float yv=0;
	static float py=100;
	static float px=2048;
    static Bitmap biv[];
    static Bitmap bmp[];
    static short[] inv;
	class BlockE extends Entity {
		BlockE(float x, float y) {
			this.x = x;
			this.y = y;
			lk = (float) frandom() * 3 + 3;
			bid = (byte) 1;
			ents.add(this);
		}
		BlockE(float x, float y, float xv, float yv, byte bid) {
			this.bid = (byte) 1;
			this.x = x;
			this.y = y;
			this.xv = xv;
			this.yv = yv;
			this.bid = bid;
			lk = (float) frandom() * 3 + 3;
			// bid is a byte, so dt[bid] and bmp[bid] only work for ids 0 to 127. Larger ids turn
			// negative and fail as indexes.
			hp = dt[this.bid];
			if(bid !=107){
                ents.add(this);
            }
		}
		byte bid;
		float lk;
		@Override
		boolean checkhit(float xx, float yy, int hittype) {
			if (Math.abs(xx - x) < 0.5 && Math.abs(yy - y) < 0.5) {
				// Block 59 turns into 60 with 60's full hp before the immunity check runs. Since
				// 60 is also immune to hit type 3, that hit does no damage.
				if(hittype==3&&bid==59){
					bid=60;
					hp=dt[bid];
				}
				// these blocks are immune to this kind of hit
				if(
				(hittype==1&&(bid==43||bid==47||bid==13||bid==46||bid==75||bid==85))
				||(hittype==3&&(bid==18||bid==47||bid==59||bid==60||bid==75||bid==85))
				||(hittype==-3)&&(bid==47||bid==51||bid==75||bid==85||bid==90)
				);
				else if(hittype==1&&bid==38&&!isremoved){
					explode(x,y);
					isremoved=true;
				}
				else {
					onHit(hittype);
					y += 0.1F;
					yv = 0.1F;
					return true;
				}
			}
			return false;
		}
		@Override
		void die() {
			new Item(x, y,  (short) bid);
		}
		@Override
		void draw(BlockCanvas canvas) {

			Rect bitmapRect = new Rect();
			// World y maps to screen x and world x to screen y. A block at (px, py) covers cells
			// 3.5 to 4.5 on both axes, so it is drawn as one w2-sized square.
			bitmapRect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((x - px + 4.5) * w2));

			if (Math.abs(x - (px)) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(bmp[bid], bitmapRect, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (x - px + 3.5F) * w2, (float) ((y - py + 4.7) * w2), (x - px + 4.5F) * w2, p_hp1);
				// The health bar grows from 3.5 by hp/dt[bid] cells. For example, hp 5 of a
				// maximum of 10 fills half a cell.
				canvas.drawRect((float) ((y - py + 4.6) * w2), (x - px + 3.5F) * w2, (float) ((y - py + 4.7) * w2), (x - px + 3.5F + hp/dt[bid]) * w2, p_hp);

			}
		}
		@Override
		int getType(){
			return -3;
		}
		@Override
		int getV(){
			return bid;
		}
		@Override
		int getmhp(){
			return dt[bid];
		}
		@Override
		void setV(int v){
			bid=(byte)v;
			hp=dt[bid];
		}
		@Override
		void update(){
			boolean jx = ishit((int) (x - 0.5), (int) (y - 0.5));
			boolean jy = ishit((int) (x + 0.5), (int) (y - 0.5));
			if (jx || jy) {
				yv = 0;
				xv = 0;
			} else {
			    if(yv>-0.3){yv-=0.05;}
				hasjump = false;
			}
			int id00=getid((int)(x-0.5),(int)(y-0.5));
			int id10=getid((int)(x+0.5),(int)(y-0.5));
			int id01=getid((int)(x-0.5),(int)(y+0.5));
			int id11=getid((int)(x+0.5),(int)(y+0.5));
			if (id00 == 19 || id10 == 19|| id01 == 19 || id11 == 19) {
				hp--;
			}
			if (id00 == 21 || id10 == 21|| id01 == 21 || id11 == 21) {
				hp-=0.5F;
			}
			if (id00 == 37 || id10 == 37|| id01 == 37 || id11 == 37) {
				hp-=0.4F;
			}
			if (id00 == 82 || id10 == 82|| id01 == 82 || id11 == 82) {
				hp-=0.1F;
			}
			if(y<0){
				hp=0;
			}
			// push the block up out of solid ground
			for (float iny = 0; iny < 1.1; iny += 0.05F) {
				if (!ishit((int) (x + 0.5), (int) (y + iny - 0.5)) && !ishit((int) (x - 0.5), (int) (y + iny - 0.5))) {
					y += iny - 0.05F;
					break;
				}
			}
			if(lk<3){
				lk=3+(float)frandom()*3;
			}
			for(int i = 0; i< ents.size(); i++) {
				Entity p = ents.get(i);
				// The search distance is redrawn for each entity, from 5 to 8 cells. The break
				// below means only the first matching entity is acted on each tick.
				if(p.getType()!=-3&& p.getType()!=4&& p.getType()<10&&!p.hastx&&!(Math.abs(p.x-x)>5+frandom()*3)){
					if(bid==19&&Math.abs(x-p.x)<1&&Math.abs(y-p.y)<1){
						p.hp-=0.5F;
					}
					if(frandom()<0.05&&((bid==13||bid==46||bid==38))){
						float tx=p.x,ty=p.y;
						// Scaling the distance by 1.5 puts the fireball two thirds of a cell
						// toward the target, moving a sixth of a cell per tick. For example, a
						// target 3 cells away gives a distance of 4.5 and an offset of 3/4.5,
						// about 0.67.
						float distance=(float)Math.sqrt((tx-x)*(tx-x)+(ty-y)*(ty-y));
						distance*=1.5F;
						new FireBall(x+(tx-x)/distance,y+(ty-y)/distance,(tx-x)/distance/4,(ty-y)/distance/4);
					}
					if (x > p.x) {
						xv = -0.1F;
						if (jx || jy) {
							yv = bid==39?0.5F:0.3F;
							y+=0.05F;
						}
						p.checkhit(x,y-0.2F,-1);
						p.checkhit(x,y+0.4F,-1);
					} else if (x < p.x) {
						xv = 0.1F;
						if (jx || jy) {
							yv = bid==39?0.5F:0.3F;
							y+=0.05F;
						}
						p.checkhit(x,y-0.2F,-1);
						p.checkhit(x,y+0.4F,-1);
					}
					break;
				}
			}

			// The block follows the player once it is more than 4 to 8.5 cells away. It jumps when
			// a wall is in its path.
			if (x > px + 0.5 + frandom() * 4 + 4) {
				if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && (!ishit((int) (x - 0.6), (int) (y - 0.4)))) {
					x -= 0.075;
				} else {
					yv = 0.3F;
				}
			} else if (x < px - frandom() * 4 - 4) {
				if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && (!ishit((int) (x + 0.6), (int) (y - 0.4)))) {
					x += 0.075;
				} else {
					yv = 0.3F;
				}
			}
			// block 25 heals the player standing next to it
			if(bid==25&&Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5){
				// Healing is 0.05 per tick, capped at 40, the player's maximum hp.
				if(BlockWorld.hp<=39.95F){
					BlockWorld.hp+=0.05F;
				}
			}
			x+=xv;
			y+=yv;
			if(hp<0){
				hp=0;
			}
		}
	}
	/**
	 * Enemy of type -4 with 30 hp. It walks toward the player and sometimes dashes at the player
	 * or at entities of type 4, 5, 6 or 8.
	 */
	class DarkX extends Entity {
		boolean hitting=false;
		float mx;
		float my;
		DarkX(float x,float y) {
			this.x = x;
			this.y = y;
			hp=30;
			ents.add(this);
		}
		@Override
		boolean checkhit(float xx,float yy,int hittype){
			if (Math.abs(xx - x) < 0.55 && Math.abs(yy - y) < 0.55) {
				onHit(hittype);
				y+=0.1F;
				yv = 0.3F;
				// A hit knocks it up and away from the player and cancels any dash.
				xv = x>px+0.25F?0.1F:-0.1F;
				hitting=false;
				return true;
			}
			return false;
		}
		@Override
		void die(){
			new Item(x,y,(short) 75);
			new Exp(x,y,5);
		}
		@Override
		void draw(BlockCanvas canvas) {
			Rect bitmapRect = new Rect();
			bitmapRect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((x - px + 4.5) * w2));

			if (Math.abs(x - (px)) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(biv[64], bitmapRect, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((x - px + 4.5) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((x - px + 3.5 + hp/30) * w2), p_hp);

			}
		}
		@Override
		int getType(){
			return -4;
		}
		@Override
		int getmhp(){
			return 30;
		}
		@Override
		void update(){
		    if(easy){
		        isremoved=true;
            }
			if(y<0){
				hp-=50;
			}
			// Beyond 100 cells it is removed. Beyond 50 it stays frozen.
			if(Math.abs(x-px)>100){
				isremoved=true;
			}
			if(Math.abs(x-px)> 50){
				return;
			}
			boolean j = ishit((int) (x - 0.3), (int) (y - 0.3));
			boolean jx=ishit((int)(x+0.3),(int)(y-0.3));
			boolean j2=ishit((int)x,(int)(y-0.3));
			int id00 = getid((int) (x - 0.5), (int) (y - 0.5));
			int id10 = getid((int) (x + 0.5), (int) (y - 0.5));
			int id01 = getid((int) (x - 0.5), (int) (y + 0.5));
			int id11 = getid((int) (x + 0.5), (int) (y + 0.5));
			boolean issoild=(isyt(id00)||isyt(id10)||isyt(id01)||isyt(id11))?true:false;
			if (id00 == 19 || id10 == 19|| id01 == 19 || id11 == 19) {
				hp--;
			}
			if (id00 == 21 || id10 == 21|| id01 == 21 || id11 == 21) {
				hp-=0.5F;
			}
			if (id00 == 37 || id10 == 37|| id01 == 37 || id11 == 37) {
				hp-=0.4F;
			}
			if (id00 == 82 || id10 == 82|| id01 == 82 || id11 == 82) {
				hp-=0.1F;
			}
			if(hitting) {
				// dashing: break the blocks it touches and stop on solid ground
				if (ishit(x - 0.5F, y - 0.5F)) {
					adddamage((int) (x - 0.5F), (int) (y - 0.5F), 24);
				}
				if (ishit(x + 0.5F, y - 0.5F)) {
					adddamage((int) (x + 0.5F), (int) (y - 0.5F), 24);
				}
				if (ishit(x - 0.5F, y + 0.5F)) {
					adddamage((int) (x - 0.5F), (int) (y + 0.5F), 24);
				}
				if (ishit(x + 0.5F, y + 0.5F)) {
					adddamage((int) (x + 0.5F), (int) (y + 0.5F), 24);
				}
				// The dash ends on contact with a solid block, after the blocks around it take
				// damage.
				if(ishit(x-0.5F,y-0.3F)||ishit(x-0.5F,y+0.5F)||ishit(x+0.5F,y-0.3F)||ishit(x+0.5F,y+0.5F)){
					hitting=false;
					xv=yv=0;
					return;
				}
				if((Math.random()<0.4)){
					new lzxg(x, y,  Color.BLUE,  3);
				}
				if (Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5) {
					BlockWorld.onHit( 3+frandom()*2);
					new lzxg(px + 0.25F, py + 1, Color.RED, 5);
				}
				for(Entity ent:ents){
					if(ent.getType()<10&&ent.getType()!=-4&&Math.abs(ent.x-x)<1&&Math.abs(ent.y-y)<1){
						ent.hp-=(3+frandom()*2);
						new lzxg(ent.x, ent.y, Color.BLUE, 3);
						if(ent.hp<0){
							ent.hp=0;
						}
					}
				}
				// A dash also ends by chance, 2% per tick, or once it strays more than 8 cells
				// from its target.
				if(frandom()<0.02||!(Math.abs(x-mx)<=8)||!(Math.abs(y-my)<=8)){
					hitting=false;
				}
			}else {
				if (j || jx) {
					yv = 0;
					xv = 0;
				} else {
					if (yv > -0.3) {
						yv -= 0.05;
					}
					hasjump = false;
				}
				// start a dash towards the player
				if (Math.abs(x - px) < 6 && Math.abs(y - py) < 6 && frandom() < 0.03) {
					mx = px + 0.25F;
					my = py + 1.1F;
					xv=mx-x;
					yv=my-y;
					float dis=(float)Math.sqrt(xv*xv+yv*yv);
					// Dash speed is normalised to a third of a cell per tick. A target 3 right and
					// 4 up gives dis 5, so xv is 0.2 and yv is about 0.27.
					xv=xv/dis/3;
					yv=yv/dis/3;
					hitting=true;
					return;
				}
				if (frandom() < 0.2) {

					for (Entity enn : ents) {
						int en = enn.getType();
						if ((en == 4 || en == 5 || en == 6 || en == 8) && (Math.abs(enn.x - x) <= 8) && (Math.abs(enn.y - y) <= 8)) {
							mx = enn.x;
							my = enn.y;
							xv=mx-x;
							yv=my-y;
							float dis=(float)Math.sqrt(xv*xv+yv*yv);
							xv=xv/dis/3;
							yv=yv/dis/3;
							hitting=true;
							return;
						}
					}
				}
				if (x > px + 0.5 + random()) {
					if (!ishit((int) (x - 0.35), (int) (y + 0.15)) && (!ishit((int) (x - 0.35), (int) (y - 0.3)))) {
						x -= 0.05;
					} else {
						yv = 0.3F;
					}
				} else if (x < px - random()) {
					if (!ishit((int) (x + 0.35), (int) (y + 0.15)) && (!ishit((int) (x + 0.35), (int) (y - 0.3)))) {
						x += 0.05;
					} else {
						yv = 0.3F;
					}
				}
				if(Math.abs(py+1 - y)<10&&(j||jx)&&j2&&(!ishit(x - 0.25F, y + 0.3F) || !ishit(x + 0.25F, y + 0.3F))){
					yv = 0.3F;
					hasjump = true;
					xv=x>px+0.25?-0.1F:0.1F;
				}
				// hasjump is a static field shared by every entity. Any airborne BlockE or DarkX
				// clears it, which turns off this contact damage.
				if (Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5 &&hasjump) {
					BlockWorld.onHit( 4+random()*2);
					new lzxg(px + 0.25F, py + 1, Color.RED, 3);
				}
				for (float iny = 0; iny < 1.1; iny += 0.05F) {
					if (!ishit((int) (x + 0.36), (int) (y + iny - 0.5)) && !ishit((int) (x - 0.36), (int) (y + iny - 0.5))) {
						y += iny - 0.05F;
						break;
					}
				}
				if(xv!=0){
					if(xv>0&&(ishit((int)(x+0.65),(int)(y+0.5))||ishit((int)(x+0.65),(int)(y-0.4)))){
						xv=0;
					}
					if(xv<0&&(ishit((int)(x-0.65),(int)(y+0.5))||ishit((int)(x-0.65),(int)(y-0.4)))){
						xv=0;
					}
				}
                // Hitting a ceiling damages the blocks overhead and pushes it back down.
                if(ishit((int)(x-0.25),(int)(y+0.25))||ishit((int)(x+0.25),(int)(y+0.25))){
                    yv = -0.05F;
                    adddamage((int)(x-0.25),(int)(y+0.25),10);
                    adddamage((int)(x+0.25),(int)(y+0.25),10);
                    if(j||jx){
                        yv=0;
                    }
                }
			}
			// move at half speed inside non-solid blocks
			y+=issoild?yv/2:yv;
			x+=issoild?xv/2:xv;
			if(hp<0){
				hp=0;
			}
		}
	}
	/**
	 * Entity of type -6 that stands in for the player inside ents.
	 */
	class Person extends Entity {
		int fm=0;
		float xp;
		byte wear=0;
		short carry=0;
		Person(float x,float y) {
			this.x = x;
			this.y = y;
			hp=40;
			ents.add(this);
		}
		@Override
		boolean checkhit(float xx,float yy,int hittype){
			boolean finalResult = Math.abs(xx - x) < 0.3 && !(Math.abs(yy - y) >= 1);
			// While the player carries item 305, hits of type 0 miss.
			if (finalResult&&inv[carry]==305) {
				if(hittype==0){
					finalResult=false;
				}
			}
			if(finalResult){
				new lzxg(xx + 0.25F, yy + 1, Color.RED, 5);
			}
			if (finalResult) {
				onHit(hittype);
			}
				return finalResult;
		}
		@Override
		void die(){

		}
		@Override
		void draw(BlockCanvas canvas) {

		}
		@Override
		int getType(){
			return -6;
		}
		@Override
		int getmhp(){
			return 40;
		}

		@Override
		void update(){
			// The player moves through the static px and py. x and y copy them so other entities
			// can target the player through ents.
			py+=yv;
			px+=xv;
			if(py<0){
				py=0;


			}
			x=px;
			y=py;
			if(hp<=0){
				hp=0;
				isremoved=true;
			}

		}
	}

	static float hp;
	static boolean easy;
}
