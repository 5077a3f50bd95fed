package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button{
	static int score=0;
	static int fm;
	static int fmf;
	static Paint p_hp;
	static Paint p_hp1;
	static Bitmap rzd,rze,rzef;
	static Bitmap shp;
	//静态量
	static float hp;
	static float w2;
	static ArrayList<Entity> ents;
	static float px=2048,py=100,x=0,y=0,xv=0,yv=0;
	static boolean hasjump;
	static boolean go;
	static boolean iswar;
	static int carry;
	static short[] inv;
	static Bitmap biv[];
	
	//zombie rize
	class RZombie extends Zombie{
		/**
		 * Each later roll that succeeds overwrites v, so the last passing check decides the held
		 * item. Values above 0x100 are drawn from biv[v-0x100], e.g. 256+167 draws biv[167].
		 */
		RZombie(float x,float y){
			super(x,y);
			this.hp=100;
			v=263;
			if(frandom()<0.3)v=256+167;
			if(frandom()<0.1)v=256+77;
			if(frandom()<0.3)v=256+40;
			if(frandom()<0.2)v=256+170;
			if(frandom()<0.1)v=256+157;
			if(frandom()<0.1)v=256+51;
		}
		int getmhp(){
			return 100;
		}
		int getType(){
			return -29;
		}
		@Override
		void die(){
			if(iswar){
				BlockWorld.score++;
			}
			new Item(x-0.25f+(float)frandom()/2,y,v);
			// The bound is re-rolled on every pass. A roll of 0.5 gives 4-1.5=2.5, so i=0,1,2 pass
			// and three items drop.
			for(int i=0;;i++){
				if(i>=4-frandom()*3)break;
				new Item(x-0.25f+(float)frandom()/2,y,(short)466);
			}
			for(int i=0;;i++){
				if(i>=4-frandom()*3)break;
				new Item(x-0.25f+(float)frandom()/2,y,(short)422);
			}
		}
		@Override
		void draw(BlockCanvas blockCanvas){
			if(Math.abs(this.x-px)<13&&Math.abs(py-this.y)<8){
				boolean go=this.go;
				Rect r=new Rect();
				Rect r2=new Rect();
				Paint p=new Paint();
				// This translate is undone at the end of the branch, and the flip is undone by the
				// second scale. Both must stay paired, or later entities draw displaced.
				blockCanvas.translate((y-1-py)*w2,(x-0.25f-px)*w2);
				if(go)blockCanvas.scale(1,-1,0,4.25f*w2);
				int width=18,height=16;
				r2.set(0,0,width,height);
				r.set((int)(w2*4.825f),(int)(w2*4),(int)(w2*5.95f),(int)(w2*4.75));
				blockCanvas.drawBitmap(rze,r2,r,p);
				int rotate=-90;
				if(fm>0){
					rotate+=fm*8;
				}else rotate=-90;
				// Rotations are always undone with the same pivot so the canvas returns to its
				// prior state.
				blockCanvas.rotate(rotate,w2*5.5f,w2*4.4f);
				r.set((int)(w2*4.8f),(int)(w2*4.25),(int)(w2*5.6f),(int)(w2*4.4));
				blockCanvas.drawBitmap(rzd,r,p);
				blockCanvas.rotate(-rotate,w2*5.5f,w2*4.4f);
				if(v>0x100){
					r.set((int)(w2*5.35f),(int)(w2*4.8f),(int)(w2*5.95f),(int)(w2*5.4f));
					blockCanvas.rotate(90+rotate,w2*5.5f,w2*4.4f);
					blockCanvas.drawBitmap(BlockWorld.this.biv[(int)(this.v-0x100)],r,p);
					blockCanvas.rotate(-90-rotate,w2*5.5f,w2*4.4f);
				}
				r2.set(0,0,14,16);
				r.set((int)(w2*(3.95f)),(int)(w2*4),(int)(w2*4.825f),(int)(w2*4.75));
				// The leg swing cycles 0,12,22,12 degrees over fmf%4. The legs are drawn at -r3
				// and +r3, and the final rotate restores zero.
				int r3;
				if(fmf%4==1||fmf%4==3)r3=12;
				else if(fmf%4==2)r3=22;
				else r3=0;
				blockCanvas.rotate(-r3,w2*4.825f,w2*4.2f);
				blockCanvas.drawBitmap(rzef,r2,r,p);
				blockCanvas.rotate(2*r3,w2*4.825f,w2*4.2f);
				blockCanvas.drawBitmap(rzef,r2,r,p);
				blockCanvas.rotate(-r3,w2*4.825f,w2*4.2f);
				r2.set(0,0,BlockWorld.this.biv[0].getWidth(),BlockWorld.this.biv[0].getHeight());
				if(go)blockCanvas.scale(1,-1,0,4.25f*w2);
				
				r.set((int)(w2*(6.2f)),(int)(w2*3.875),(int)(w2*(6.3f)),(int)(w2*4.875));
				blockCanvas.drawRect(r,p_hp1);
				// The bar length is hp/100 of a tile, so it is full at getmhp()=100.
				r.set((int)(w2*(6.2f)),(int)(w2*3.875),(int)(w2*(6.3f)),(int)(w2*(3.875+this.hp/100f)));
				blockCanvas.drawRect(r,p_hp);
				blockCanvas.translate(-(y-1-py)*w2,-(x-px-0.25f)*w2);
			}
		}
	}
	class Sheep extends Entity{
		int facing=0;
		Sheep(float x,float y){
			this.x=x;
			this.y=y;
			this.hp=10;
			ents.add(this);
		}
		int getType(){
			return -16;
		}
		/**
		 * A hit only counts within half a tile on both axes. A surviving sheep is knocked away
		 * from px, three times as fast when the carried item is 284.
		 */
		boolean checkhit(float rux,float ruy,int v){
			boolean rzz=false;
			if(Math.abs(x-rux)<0.5&&Math.abs(y-ruy)<0.5){
				rzz=true;
				onHit(v);
				if(hp<0){
					hp=0;
				}else {
					if(x<px){
						hasjump=true;
						yv=0.3f;
						y+=0.2f;
						xv=-(	inv[carry]==284?0.3f:0.1f);
						facing=1;
					}
					if(x>=px){
						hasjump=true;
						yv=0.3f;
						y+=0.2f;
						xv=(	inv[carry]==284?0.3f:0.1f);
						facing=0;
					}
				}
			}
			return rzz;
		}
		void die(){
			for(int i=0;i<8;i++){
			
				if(frandom()<0.5)new Item(x+(float)random()*0.8f-0.4f,y+(float)random()*0.8f-0.4f,(short)325);
			}
			new Item(x+(float)random()*0.8f-0.4f,y+(float)random()*0.8f-0.4f,(short)407);
			new lzxg(x,y+0.5f,0xffff0000,8);
		}
		int getV(){
			return facing;
		}
		void draw(BlockCanvas blockCanvas){
			Rect r=new Rect();
			r.set((int)((y-py+3.5)*w2),(int)((x-px+3.5)*w2),(int)((y-py+4.5)*w2),(int)((x-px+4.5)*w2));
			if(Math.abs(this.x-px)<16&&Math.abs(this.y-py)<8){
				blockCanvas.drawBitmap(BlockWorld.this.shp,r,new Paint());
				blockCanvas.drawRect((float)((y-py+4.6)*w2),(float)((x-px+3.5)*w2),(float)((y-py+4.7)*w2),(float)((x-px+4.5)*w2),p_hp1);
				blockCanvas.drawRect((float)((y-py+4.6)*w2),(float)((x-px+3.5)*w2),(float)((y-py+4.7)*w2),(float)((x-px+3.5+this.hp/10)*w2),p_hp);
			}
		}
		int getmhp(){
			return 10;
		}
		void setV(int g){
			facing=g;
		}
		void update(){
			if(y<0){
				hp=0;
			}
			// Sheep more than 40 tiles from the player are removed.
			if(Math.abs(x-px)>40){
				isremoved=true;
			}
			boolean ishit=ishit((int)(x-0.5),(int)(y-0.5));
			boolean ishit2=ishit((int)(x+0.5),(int)(y-0.5));
			if(ishit||ishit2){
				xv=0;
				yv=0;
			}else {
				if(yv>-0.3){
					yv-=0.05;
				}
				hasjump=false;
			}
			int id1=getid((int)(x-0.5),(int)(y-0.5));
			int id2=getid((int)(x+0.5),(int)(y-0.5));
			int id3=getid((int)(x-0.5),(int)(y+0.5));
			int id4=getid((int)(x+0.5),(int)(y+0.5));
			// Any corner on an isyt tile halves the applied velocity below.
			boolean yt=isyt(id1)||isyt(id2)||isyt(id3)||isyt(id4);
			// Each damaging id costs hp once per tick, however many corners touch it.
			if(id1==19||id2==19||id3==19||id4==19){
				hp-=1;
			}
			if(id1==21||id2==21||id3==21||id4==21){
				hp-=5;
			}
			if(id1==37||id2==37||id3==37||id4==37){
				hp-=0.4f;
			}
			if(id1==82||id2==82||id3==82||id4==82){
				hp-=1.5f;
			}
			// step up out of blocks, at most about one tile
			for(float h=0;h<1.1;h+=0.05f){
				if(!ishit((int)(x+0.5),(int)(y+h-0.5))&&!ishit((int)(x-0.5),(int)(y+h-0.5))){
					y+=h-0.05f;
					break;
				}
			}
			if(facing==0){
				if(ishit((int)(x-0.6),(int)(y+0.5))||ishit((int)(x-0.6),(int)(y-0.4))){
					yv=0.3f;
				}else{
					x-=0.05;
				}
			}else if(facing!=0){
				if(ishit((int)(x+0.6),(int)(y+0.5))||ishit((int)(x+0.6),(int)(y-0.4))){
					yv=0.3f;
				}else {
					x+=0.05;
				}
			}
			if(frandom()<0.01){
				facing=facing==0?1:0;
			}
			if(xv!=0){
				if(xv>0&&(ishit((int)(x+0.65),(int)(y+0.5))||ishit((int)(x+0.65),(int)(y-0.4)))){
					xv=0;
				}
				if(xv<0&&(ishit((int)(x-0.65),(int)(y+0.5))||ishit((int)(x-0.65),(int)(y-0.4)))){
					xv=0;
				}
			}
			if(ishit((int)(x-0.5),(int)(y+0.5))||ishit((int)(x-0.5),(int)(y+0.5))){
				yv=-0.05f;
				if(ishit||ishit2)yv=0;
			}
			if(getid((int)(x),(int)(y))==20){
				yv=0.2f;
			}
			y+=yt?yv/2:yv;
			x+=yt?xv/2:xv;
			if(hp<0){
				hp=0;
			}
		}
	}

}
