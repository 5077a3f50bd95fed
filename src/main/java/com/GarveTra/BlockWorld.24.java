package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
	static Paint p_hp;

	static Paint p_hp1;
	static Bitmap sm;

	static float w2;
	static Bitmap zd;
	static float px = 2048, py = 100, x = (float) 0, y = (float) 0,xv=0,yv=0;
	static Bitmap[] bmp;
	static Bitmap[] biv;
	static short[] inv;
	static int carry;
	static float hp;




	static ArrayList<Entity> ents;
	static ArrayList<Entity> balls;



	class Face extends Entity
	{
		int v=0;
		Face(float x,float y)
		{
			this.x = x;
			this.y = y;
			hp = 120;
			ents.add(this);
		}
		@Override
		boolean checkhit(float x,float y,int damage)
		{
			// A squared distance under 0.2 means a hit radius of about 0.45 tiles.
			if ((this.x-x)*(this.x-x)+(this.y-y)*(this.y-y)<0.2) {
				
				onHit(damage);
				if (damage == 0) {
					if (frandom() < 0.3) {
						v = 3;

					}
				}
				if (hp < 0) hp = 0;
				else {
					if (this.x < px) {
						hasjump = true;

						this.yv = 0.3f;
						this.y += 0.2f;
						// The face is knocked away from the player, three times harder while the
						// carried item is 284.
						this.xv = (inv[carry] == 284 ? -0.3f:-0.1f);
					}
					if (this.x >= px) {
						hasjump = true;

						this.yv = 0.3f;
						this.y += 0.2f;
						this.xv = (inv[carry] == 284 ? 0.3f:0.1f);
					}
				}
				return true;
			}
			return false;
		}
		
		@Override
		void die()
		{
			new Exp(x,y,2);
			new Item(x,y,(short)304);
		}
		@Override
		int getType() {
			return -12;
		}
		@Override
		int getV() {
			return v;
		}
		@Override
		int getmhp()
		{
			return 120;
		}
		@Override
		void setV(int v) {
			this.v = v;
		}
		@Override
		void draw(BlockCanvas bc) {
			Rect r=new Rect();
			Rect crp=new Rect();
			int bl=sm.getWidth();
			// sm holds one frame per state, stacked vertically
			if (v == 0) {
				crp.set(0,0,bl,bl);
			}
			else if (v == 1) {
				crp.set(0,bl,bl,bl*2);
			}
			else if (v == 2) {
				crp.set(0,bl*2,bl,bl*3);
			}
			else {
				crp.set(0,bl*3,bl,bl*4);
			}
			// World y sets the horizontal screen position and world x the vertical one. The grey
			// bar is one tile long and the red bar hp/120 of a tile, so at hp 60 it ends half way.
			bc.drawRect((float) ((y-py+4.6)*w2), (float) ((x-px+3.5)*w2), (float) ((y-py+4.7)* w2), (float) (( (4.5+x-px))*w2),p_hp1);
			bc.drawRect((float) ((y-py+4.6)*w2), (float) ((x-px+3.5)*w2), (float) ((y-py+4.7)* w2), (float) (( (3.5+hp /120+x-px))*w2),p_hp);
			r.set((int) ((y-py+3.6)*w2), (int) ((x-px+3.6)*w2), (int) ((y-py+4.4)* w2), (int) (( (4.4+x-px))*w2));
			
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(sm, crp, r, new Paint());
		}

		@Override
		void update() {
			if (y < 0) hp = 0;
			if (hp < 40&&v<2) {
				v = 2;

			}
			// Past 100 tiles the face is removed. Between 50 and 100 it is kept but frozen.
			if (Math.abs(x - px) > 100) {
				isremoved = true;
				return;
			}
			if (Math.abs(x - px)>50) return;

			boolean l = ishit((int)(x-0.4),(int)(y-0.4));

			boolean r = ishit((int)(x+0.4),(int)(y-0.4));
			if (l || r) {
				yv = 0;
				xv = 0;
			}
			else {
				if (yv > -0.3) {
					yv = (float) (yv - 0.05);
				}
				hasjump = false;
			}
			int bl = getid((int) (x - 0.4), (int) (y - 0.4));
			int br = getid((int) (x + 0.4), (int) (y - 0.4));
			int fl = getid((int) (x - 0.4), (int) (y + 0.4));
			int fr = getid((int) (x + 0.4), (int) (y + 0.4));
			boolean ig = isyt(bl) || isyt(br) || isyt(fl) || isyt(fr);


			if (bl == (19) || br == (19) || fl == (19) || fr == (19)) {
				hp-=1;
			}
			// Adding the 5 back in state 3 makes that state immune to tile 21.
			if (bl == (21) || br == (21) || fl == (21) || fr == (21)) {
				hp-=5f;
				if (frandom()<0.5) {
					v = 3;
				}
				if (v == 3) hp+=5f;
			}
			if (bl == (37) || br == (37) || fl == (37) || fr == (37)) {
				hp -= 0.4f;

			}
			if (bl == (82) || br == (82) || fl == (82) || fr == (82)) {
				hp -= 1.5f;

			}
			if (v >= (2) &&random() < (0.04)) {
				// The target starts as the player's centre. Each face, ball or mob within 6 tiles
				// replaces it, and the scan stops with 40% chance at every match.
				float mx = px + 0.25F,my = py+1;
				for (int i = 0; i < ents.size(); i++) {
					Entity t = ents.get(i);
					if (Math.abs(t.x-x)<=6&&Math.abs(t.y-y)<=6&&!(t.hastx&&t.getType() == -12)&&t.getType() < 10) {

						mx = t.x;
						my = t.y;
						if (frandom()<0.4) break;

					}
				}
				float d = (float) Math.sqrt((mx-x)*(mx-x)+(my-y)*(my-y));
				// In state 2 it only fires when some other entity was picked, never at the player.
				if (v == (2)&&mx != px + 0.25F&&my != py+1) {
					// Shots spawn one tile along the unit direction and move 0.25 per tick.
					new Ball(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}
				else if (v == (3)) {
					new FireBall(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}
				else if (v == 4) {
					new DBall(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}

			}

			// A ranged face keeps 3 extra tiles away from the player.
			hastx = v == (2);
			if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
				if (!ishit((int)(x-0.45),(int)(y+0.45))&&!ishit((int)(x-0.6),(int)(y-0.45))) {
					x = (float) (x - 0.05);
				}
				else {
					yv = 0.3f;

				}
			}
			else if (x < px - random() - (hastx ? 3 : 0)) {
				if (!ishit((int)(x+0.45),(int)(y+0.45))&&!ishit((int)(x+0.6),(int)(y-0.45))) {
					x = (float) (x + 0.05);
				}
				else {
					yv = 0.3f;
				}
			} else if (!hastx&&Math.abs(py+1-y)<1&&!hasjump) {
				if (l || r) {
					yv = (0.4f);
					hasjump = true;

					xv = (x > px + 0.25 ? -0.1f:0.1f);
					if (v == 3) xv *= 2;
				}
			}
			// It only hurts the player while airborne after a jump or a knockback: 2 to 4 damage,
			// or 5 to 7 in state 3.
			if (Math.abs(px+0.25-x)<0.75&&Math.abs(py+1-y)<1.5&&hasjump) {

				BlockWorld.onHit((v == (3) ? 5:2) +random()*2);
				new lzxg(px+0.25F,py+1,0xffff0000,2);

			}
			// This steps up over ledges of up to about one tile. When the face is already clear, i
			// is 0 and it sinks by 0.05 toward the ground.
			for (float i = 0;i < 1.1;i+=0.05f) {

				if (!ishit((int)(x+0.4),(int)(y+i-0.4))
						&&!ishit((int)(x-0.4),(int)(y+i-0.4))) {
					y += i-0.05f;

					break;
				}
			}
			if (xv != 0) {
				if (xv > 0&&(ishit((int)(x+0.65),(int)(y+0.5))
				||ishit((int)(x+0.65),(int)(y-0.4)))) {
					xv = 0;
				}
				if (xv < 0&&(ishit((int)(x-0.65),(int)(y+0.5))
				||ishit((int)(x-0.65),(int)(y-0.4)))) {
					xv = 0;
				}
			}
			if (ishit((int)(x-0.45),(int)(y+0.4))||ishit((int)(x-0.45),(int)(y+0.4))) {
				yv = -0.05f;
				if (l||r) yv = 0;
			}
			// On tiles that isyt reports, movement is halved.
			y += (ig ? (yv/2):yv);
			x += (ig ? (xv/2):xv);
			if (xv > 0&&v == 0) {
				v = 1;
			}
			else if (xv < 0&&v == 1) {
				v = 0;
			}
			if (hp < 0) hp = 0;
		}
	}
	class ZD extends Entity {
		int v;
		ZD(float x,float y)
		{
			v = 0;
			this.x = x;
			this.y = y;
			hp = 400;
			balls.add(this);
		}
		ZD(float x,float y,float xv,float yv)
		{
			v = 0;
			this.x = x;
			this.y = y;
			this.xv = xv;
			this.yv = yv;
			hp = 400;
			balls.add(this);
		}
		@Override
		boolean checkhit(float x,float y,int damage)
		{
			return false;

		}
		@Override
		void die() {

		}
		@Override
		void update() {
			// v == 0 is a plain shot; any other value explodes on impact
			int m = v;
			// v of -1 moves like a plain shot, but it still passes 18 to checkhit.
			if (v == -1) m = 0;
			// hp is a lifetime in ticks, taken once per tick and not once per sub-step.
			hp--;
			steps:
			for (int i = 0; i < 4; i++) {
				if (hp <= 0) return;
				if (m == 0) {
					if (ishit(x,y)||canstandon((int)(x),(int)(y))) {
						adddamage((int)(x),(int)(y),8);
						hp = 0;
						return;
					}
				}
				else if (ishit(x,y)||canstandon((int)(x),(int)(y))) {
					if (getid((int)(x),(int)(y)) != 106)
					BlockWorld.this.desblock((int)(x),(int)(y));
					new Expl(x,y);
					BlockWorld.this.fex(x,y);
					new Exploding(x,y,60);
					hp = 0;
					return;
				}
				if (Math.abs(px+0.25F-x)<0.25&&Math.abs(py+1-y)<1) {
					BlockWorld.onHit(8+(float) (frandom()*4));
					if (m != 0) {
						new Expl(x,y);
						BlockWorld.this.fex(x,y);
						
						hp = 0;
						return;
					}
					else {
						// A plain shot does not return here. The entity loop below still runs, and
						// the next sub-step ends it.
						hp = 0;
					}
				}

				for (Entity e:ents) {
					if (e.checkhit(x,y,v == 0 ? 6:18)) {
						e.hp -= 8+(float) (frandom()*4);
						e.xv += xv/4F;
						e.yv += yv/4F;
						if (m == 0) {
							hp = 0;
							
						}
						else {
							new Expl(x,y);
							BlockWorld.this.fex(x,y);
							
							hp = 0;
						}
						// After hitting an entity, the rest of the sub-steps are skipped.
						break steps;
					}
				}
				x += xv/2;
				y += yv/2;
			}
		}
		@Override
		void draw(BlockCanvas bc) {
			Rect r=new Rect();
			r.set((int) ((y-py+3.7)*w2), (int) ((x-px+3.7)*w2), (int) ((y-py+4.3)* w2), (int) (( (4.3+x-px))*w2));
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(biv[(v != 0 && v != -1 ? 223:85)], r, new Paint());
		}
		@Override
		int getType() {
			return -5;
		}
		@Override
		int getV() {
			return v;
		}
		@Override
		int getmhp()
		{
			return 100;
		}
		@Override
		void setV(int v) {
			this.v = v;
		}
	}
	
	class BlockF extends Entity
	{
		int id=17;
		BlockF(float x,float y)
		{

			this.x = x;
			this.y = y;
			hp = 100;

			balls.add(this);
		}

		BlockF(float x,float y,byte id)
		{

			this.x = x;
			this.y = y;
			hp = 100;
			this.id = id;
			if (this.id != 0) {
				ents.add(this);
			}
		}
		@Override
		boolean checkhit(float x,float y,int damage) {

			return false;
		}
		@Override
		void die() {

		}

		@Override
		void draw(BlockCanvas bc) {
			new Rect();
			Rect r=new Rect();
			r.set((int) ((y-py+3.5)*w2), (int) ((x-px+3.5)*w2), (int) ((y-py+4.5)* w2), (int) (( (4.5+x-px))*w2));
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(bmp[id], r, new Paint());
		}
		@Override
		int getType() {
			return 18;
		}
		@Override
		int getV() {
			return id;
		}
		@Override
		int getmhp()
		{
			return 100;
		}
		@Override
		void setV(int v) {
			// The cast to byte wraps ids above 127.
			id = (byte)v;
		}
		@Override
		void update() {
			// hp starts at 100 and drops by one each tick, so neighbours are updated once, on the
			// third update.
			if (hp == 98) {
				BlockWorld.this.onBlockUpdate((int)x-1,(int)y);
				BlockWorld.this.onBlockUpdate((int)x+1,(int)y);
				BlockWorld.this.onBlockUpdate((int)x,(int)(y+1.4));
			}
			if (y < 0.5) {
				isremoved = true;
				return;
			}
			if (yv > -0.3) {
				yv = (float) (yv - 0.05);
			}
			if ((ishit(x+0.5f,y+0.5f)||ishit(x+0.5f,y-0.5f))&&xv > 0) xv = (0);
			if ((ishit(x-0.5f,y+0.5f)||ishit(x-0.5f,y-0.5f))&&xv < 0) xv = (0);
			if (ishit((int)x,(int)(y-0.5f))) {
				
				isremoved = true;
				// A landing block fills its tile if that tile is air. Otherwise it drops as an
				// item.
				if (isair((int)x,(int)y))
				BlockWorld.setid((int)x,(int)y,(byte)id);
				else new Item(x,y,(short) id);
			}
			// The player is only hurt by a block falling faster than 0.2, and the hit slows the
			// block.
			if (Math.abs(px+0.25-x)<0.5&&Math.abs(py+1-y)<1&&yv < -0.2f) {
				yv += 0.15f;
				BlockWorld.onHit(2);
				if (frandom() < 0.3) {
					new lzxg(px+0.25F,py+1,0xffff0000,4);

				}
			}

			hp += -1;
			y = y + yv;
			x = x + xv;
		}
	}
	static boolean hasjump;
}
