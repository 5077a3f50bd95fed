/*
 * This is a wandering trader entity that joins BlockWorld.ents when constructed. It is removed
 * once it is more than 50 tiles from the player horizontally. Each tick, update takes damage from
 * certain block ids, walks toward a distant player or wanders at random, and applies gravity,
 * step-ups and ground correction. The conversation callbacks share the stage cv and the current
 * offer ch. The first press shows an offer through pfj, and later presses trade or cycle offers.
 * The close and cancel callbacks clear BlockWorld.conv. draw renders the trader on a swapped-axis
 * canvas with leg animation and a health bar.
 */
package com.GarveTra;

import android.graphics.Paint;
import android.graphics.Rect;

public class GreenP extends Entity implements Speaker{
boolean go=false;
boolean di=false;
boolean cc=false;
short v=0;
int bht=0;
int wch=0;
int ch2=0;
int cv=0;
int ch[]=null;
//trade offers per trader kind: {given item, count, cost item, cost count, ...}
static int chs[][][]={{{271,2,305,1},{307,1,305,2},{564,1,305,2}},{{1,30,305,1},{2,20,305,1},{9,15,305,1},{47,2,305,1},{305,1,1,30},{305,1,2,20},{305,1,9,15},{305,1,47,2}},{{501,2,305,1},{495,3,305,1},{410,1,305,10},{305,1,261,5},{258,2,305,1},{305,1,258,2},{257,16,305,1},{305,1,257,16}},{{457,5,305,1},{76,2,305,1},{72,1,305,1},{37,3,305,1},{557,1,305,1},{485,5,305,1},{268,3,305,1},{305,1,9,20},{305,1,37,20},{305,1,268,3}},{{24,1,305,2},{46,1,305,4},{55,1,305,4},{56,1,305,4},{120,1,305,12},{64,8,305,1}}};
/**
 * wch picks one of the five trader kinds in chs, and ch2 picks a starting offer in it. pfj
 * increments ch2 before use, so with three offers and ch2 = 2 the first offer shown is index 0.
 */
GreenP(float x,float y){
	this.x=x;
	this.y=y;
	hp=40;
	BlockWorld.ents.add(this);
	hastx=true;
	wch=(int)(Math.random()*chs.length);
	ch2=(int)(Math.random()*chs[wch].length);
}
@Override
public void onClose() {
	// Resetting cv to 0 means the next interaction starts by showing an offer again.
	cv=0;
	BlockWorld.conv=null;
	BlockWorld.bw.makeText("", 1);
}
@Override
public void onPress1() {
if(cv==0){
cv++;
pfj();
}
else if(cv==1){
	// Costs are checked in full before anything is removed, so a partial shortage takes nothing.
	// For {307,1,305,2}, two of item 305 are required, and then one 307 is dropped.
	boolean ok=true;
	for(int i=2;i<ch.length;i+=2){
		if(MainActivity.bw.invcount((short)ch[i])<(short)ch[i+1]){ok=false;}
	}
	if(ok){
		for(int i=2;i<ch.length;i+=2){
			BlockWorld.lostinv((short)ch[i],(short)ch[i+1]);
		}
		// One dropItem call is made per unit, at the trader's position. cv stays 1, so pressing
		// again repeats the same trade.
		for(int i=0;i<ch[1];i++){MainActivity.bw.dropItem(x, y, (short)ch[0]);}
	}
	}
}
@Override
public void onPress2() {
	// During an offer this shows the next one; otherwise it ends the conversation.
	if(cv==1){pfj();}
	else{this.cv=0;BlockWorld.conv=null;}
	}
@Override
public void onPress3() {
	cv=0;
	BlockWorld.conv=null;
	}
/**
 * ch2 advances cyclically, so offers repeat in array order. The text puts costs before the arrow
 * and the reward after it, e.g. {1,30,305,1} shows the name of 305 ×1, then an arrow, then the
 * name of 1 ×30.
 */
void pfj(){
	int mch[][]=chs[wch];
	ch2++;
	ch2=ch2%(mch.length);
	ch=mch[ch2];
	ItemAbout item=BlockWorld.items.get(ch[0]);
	String cht="  →  "+item.name+"×"+ch[1];
	for(int i=2;i<ch.length;i+=2){
		item=BlockWorld.items.get(ch[i]);
		cht=item.name+"×"+ch[i+1]+(i+2>=ch.length?"":"+")+cht;
	}
	MainActivity.bw.convText(cht+"\n"+"1.交易 2.其它 3.取消");
}
/**
 * l and r are the walking intents, and the code never sets both true. fmf counts walk frames for
 * draw.
 */
boolean l=false,r=false;
int fmf=0,fm=0,usk=0;
@Override
void update(){
// bht is a knockback timer set to 20 by checkhit. While it runs, walking does not overwrite xv.
if(bht>0)bht--;
else bht=0;
if(Math.abs(BlockWorld.px-x)>50)isremoved=true;
// Side probes sit at head, centre and feet at ±0.35. The body spans roughly 1 tile above and below
// y.
boolean hitl = BlockWorld.ishit(x - 0.35f, y - 0.8f) || BlockWorld.ishit(x - 0.35f, y + 1f) || BlockWorld.ishit(x - 0.35f, y);
boolean hitr = BlockWorld.ishit(x + 0.35f, y - 0.8f) || BlockWorld.ishit(x + 0.35f, y + 1f) || BlockWorld.ishit(x + 0.35f, y);
boolean hitu = BlockWorld.ishit(x - 0.25f, y + 1f) || BlockWorld.ishit(x + 0.25f, y + 1f) || BlockWorld.ishit(x, y + 1f);
boolean hitd = BlockWorld.ishit(x - 0.3f, y - 1f) || BlockWorld.ishit(x + 0.3f, y - 1f) || BlockWorld.ishit(x, y - 1f);
int leftmid,rightmid,leftup,rightup,leftdwm,rightdwm,leftdw,rightdw;
// (int) truncates toward zero, so for negative coordinates these samples differ from a floor.
leftmid=BlockWorld.getid((int) (x-0.25),(int) (y));
rightmid=BlockWorld.getid((int) (x+0.25),(int) (y));
leftup=BlockWorld.getid((int) (x-0.25),(int) (y+1));
rightup=BlockWorld.getid((int) (x+0.25),(int) (y+1));
leftdwm=BlockWorld.getid((int) (x-0.25),(int) (y+0.2));
rightdwm=BlockWorld.getid((int) (x+0.25),(int) (y+0.2));
leftdw=BlockWorld.getid((int) (x-0.25),(int) (y-0.7));
rightdw=BlockWorld.getid((int) (x+0.25),(int) (y-0.7));
// Damage from different ids stacks each tick. Touching both 19 and 21 costs 1.8 hp per tick.
if(leftmid==19||rightmid==19||leftup==19||rightup==19||leftdwm==19||rightdwm==19||leftdw==19||rightdw==19){
 hp-=0.8;
}
if(leftmid==21||rightmid==21||leftup==21||rightup==21||leftdwm==21||rightdwm==21||leftdw==21||rightdw==21){
	hp-=1;
}
if(leftmid==37||rightmid==37||leftup==37||rightup==37||leftdwm==37||rightdwm==37||leftdw==37||rightdw==37){
	hp-=0.2;
}if(leftmid==82||rightmid==82||leftup==82||rightup==82||leftdwm==82||rightdwm==82||leftdw==82||rightdw==82){
	hp-=0.7;
}
// Beyond 10 tiles the trader walks toward the player. Within 10, infr(0.005) may stop a walk, and
// when idle infr(0.05) then infr(0.5) choose a direction.
if(BlockWorld.px-10>x){
	r=true;
	l=false;
}else if(BlockWorld.px+10<x){
	r=false;
	l=true;
}else{
if(BlockWorld.infr(0.005)&&l){
l=false;
r=false;
}
if(BlockWorld.infr(0.005)&&r){
	r=false;
l=false;
}
if(!l&&!r&&BlockWorld.infr(0.05)){
if(BlockWorld.infr(0.5)){
	l=true;
}else{
	r=true;
}
}
}
// Gravity adds -0.05 per tick while airborne and stops adding once yv reaches -0.3.
if(!hitd&&yv>-0.3f){
	yv-=0.05f;
}
//stand still while in conversation
if(BlockWorld.conv!=null&&(((Entity) BlockWorld.conv).x==x)&&(((Entity) BlockWorld.conv).y==y)){
	// The trader is taken to be the conversation partner when conv sits at exactly its position,
	// and it then stands still.
	l=false;r=false;
}
if(l){
// When blocked on the ground it steps up 0.1 and jumps at 0.3. When blocked in mid-air it turns
// around instead.
if(hitl){
xv=0;if(hitd){y+=.1f;yv=.3f;}
else {
l=false;r=true;xv=.1f;
}
fmf=0;
}else{
if(bht<=0)xv=-0.1f;
fmf++;
}
// go records leftward facing, and draw mirrors the sprite when it is set.
go=true;
}
else if(r){
if(hitr){
xv=0;if(hitd){y+=.1f;yv=.3f;}
else {
r=false;l=true;xv=-.1f;
}
fmf=0;
}else{
if(bht<=0)xv=0.1f;
fmf++;
}
go=false;
}
else if(hitd||(hitl&&xv<0)||(hitr&&xv>0)){xv=0;fmf=0;}
if(hitu){xv=0;yv=-.05f;if(usk==0){usk=1;
}}
if(BlockWorld.ishit(x-0.2f, y)||BlockWorld.ishit(x+0.2f, y)){yv=xv=0;}
// This keeps fmf in 0..3, so draw's leg angle cycles 0, 12, 22, 12.
fmf%=4;
// In isyt blocks horizontal speed and falling are damped by 0.6. The lower probes add 0.05 lift
// when the trader is not rising.
if(BlockWorld.isyt(leftmid)||BlockWorld.isyt(rightmid)||BlockWorld.isyt(leftup)||BlockWorld.isyt(rightup)||BlockWorld.isyt(leftdwm)||BlockWorld.isyt(rightdwm)||BlockWorld.isyt(leftdw)||BlockWorld.isyt(rightdw)){
	xv*=0.6f;
	if(yv<0)yv*=0.6f;
}		
if((BlockWorld.isyt(leftdwm)||BlockWorld.isyt(rightdwm))&&yv<=0){
	yv+=0.05f;
}
x+=xv;
y+=yv;
//lift out of the ground
for(float q=0;q<0.8;q+=0.05f){
if((!BlockWorld.ishit((int) (x+0.25),(int) (y+q-1f)))
&&(!BlockWorld.ishit((int) (x-0.25),(int) (y+q-1f)))){y+=q-0.05f;break;}
}
}
@Override
void draw(BlockCanvas canvas){
	// The trader is drawn only within 13 tiles horizontally and 8 vertically. World y maps to the
	// canvas's first axis and x to its second. Every translate, scale and rotate here is undone
	// later, so the pairs must stay balanced.
	if(Math.abs(x-BlockWorld.px)<13&&Math.abs(BlockWorld.py-y)<8){
	boolean goc=go;
	Rect d = new Rect();
	Rect s = new Rect();
	Paint p = new Paint();
	canvas.translate((y-1-BlockWorld.py)*BlockWorld.w2,(x-.25f-BlockWorld.px)*BlockWorld.w2);
	if(goc==true)canvas.scale(1,-1,0,BlockWorld.w2*4.25f);
	s.set(0, 0,18,16);
	d.set((int)(BlockWorld.w2*(4.825f)),(int)(BlockWorld.w2*(4)),(int)(BlockWorld.w2*(5.95f)),(int)(BlockWorld.w2*(4.75)));
	canvas.drawBitmap(BlockWorld.prg, s, d, p);
	int deg=-30;
	// The arm rests at -30 degrees, or at -90+8*fm when fm is positive.
	if(fm>0){
		deg=-90+8*fm;
	}
	
	canvas.rotate(deg,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
	d.set((int)(BlockWorld.w2*(4.8f)),(int)(BlockWorld.w2*(4.25)),(int)(BlockWorld.w2*(5.6f)),(int)(BlockWorld.w2*(4.4)));
	canvas.drawBitmap(BlockWorld.hdg, d,p);
	canvas.rotate(-deg,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
	
	// Ids above 256 index biv at v-256, and the rest index bmp.
	if(v>256){
	d.set((int)(BlockWorld.w2*(5.35f)),(int)(BlockWorld.w2*(4.8f)),(int)(BlockWorld.w2*(5.95f)),(int)(BlockWorld.w2*(5.4f)));
	canvas.rotate(deg+90,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
	canvas.drawBitmap(BlockWorld.biv[v-256], d,p);
	canvas.rotate(-deg-90,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
	}else{
		d.set((int)(BlockWorld.w2*(5.35f)),(int)(BlockWorld.w2*(4.8f)),(int)(BlockWorld.w2*(5.95f)),(int)(BlockWorld.w2*(5.4f)));
		canvas.rotate(deg+90,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
		canvas.drawBitmap(BlockWorld.bmp[v],d, p);
		canvas.rotate(-deg-90,BlockWorld.w2*5.5f,BlockWorld.w2*4.4f);
	}

	int deg2=0;
	s.set(0, 0,14,16);
	d.set((int)(BlockWorld.w2*(3.95f)),(int)(BlockWorld.w2*(4)),(int)(BlockWorld.w2*(4.825f)),(int)(BlockWorld.w2*(4.75)));
	// Both legs share one rectangle and are rotated in opposite directions by deg2. The last
	// rotate restores the canvas.
	if(fmf%4==1||fmf%4==3)deg2=12;
	if(fmf%4==2)deg2=22;
	canvas.rotate(-deg2,BlockWorld.w2*(4.825f),BlockWorld.w2*(4.2f));
	canvas.drawBitmap(BlockWorld.prfg, s, d, p);
	
	canvas.rotate(2*deg2,BlockWorld.w2*(4.825f),BlockWorld.w2*(4.2f));
	canvas.drawBitmap(BlockWorld.prfg, s, d, p);
	canvas.rotate(-deg2,BlockWorld.w2*(4.825f),BlockWorld.w2*(4.2f));
	
	s.set(0, 0,BlockWorld.biv[0].getWidth(),BlockWorld.biv[0].getHeight());
	// The mirror is undone before the health bar so that the bar is never flipped.
	if(goc==true)canvas.scale(1,-1,0,BlockWorld.w2*4.25f);
	d.set((int)(BlockWorld.w2*(6.2f)),(int)(BlockWorld.w2*(3.875)),(int)(BlockWorld.w2*(6.3f)),(int)(BlockWorld.w2*(4.875)));
	
	canvas.drawRect(d,BlockWorld.p_hp1);
	// The full bar is one tile for 40 hp, so at hp 20 the fill ends at 3.875+0.5 tiles.
	d.set((int)(BlockWorld.w2*(6.2f)),(int)(BlockWorld.w2*(3.875)),(int)(BlockWorld.w2*(6.3f)),(int)((3.875+hp/40.0f)*BlockWorld.w2));
	canvas.drawRect(d,BlockWorld.p_hp);
	canvas.translate(-(y-1-BlockWorld.py)*BlockWorld.w2,-(x-BlockWorld.px-0.25f)*BlockWorld.w2);
	}
	}

@Override
int getV(){
// Saving and loading go through the trader kind, so offers stay in the same category.
return wch;
}
@Override
void setV(int i){
	wch=i;
}
@Override
int getType(){
	return -37;
}
@Override
void die(){}
@Override
boolean checkhit(float x1, float y1, int type) {
	// A hit lands within 0.4 horizontally and 1 vertically. If the feet are inside ground, the
	// trader is lifted and stops walking. A type 0 hit pushes it away from the player at 0.2 for
	// 20 ticks.
	if(Math.abs(this.x-x1)<0.4&&Math.abs(this.y-y1)<1){onHit(type);
		if(BlockWorld.ishit(x-0.2f,y-1)||BlockWorld.ishit(x+0.2f,y-1)){y+=0.1f;yv=0.2f;r=l=false;}
		if(type==0){if(x>BlockWorld.px+0.25f)xv=.2f;else xv=-.2f;bht=20;}else if(usk==0)usk=1;return true;
	}else{return false;}
}
@Override
int getmhp(){
	return 40;
}
}
