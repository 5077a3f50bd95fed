/*
 * Scripted calls reach the block world through these methods. Each one takes Double arguments,
 * turns coordinates into tile indexes with Math.floor, and forwards the call to BlockWorld statics
 * or to the shared MainActivity.bw instance. Results come back as double. Floor rather than a cast
 * matters for negative values, so x = -0.5 maps to tile -1.
 */
package com.GarveTra;

public class Fs {
Fs(){
}
void destroy(Double x,Double y){
	MainActivity.bw.desblock((int)Math.floor(x), (int)Math.floor(y));
}
static Double getid(Double x,Double y){
	return (double)BlockWorld.getid((int)Math.floor(x), (int)Math.floor(y));
}
static Double getdata(Double x,Double y){
	return (double)BlockWorld.getdata((int)Math.floor(x), (int)Math.floor(y));
}
static void setdata(Double x,Double y,Double v){
	// The value is floored and then narrowed to byte, so anything above 127 wraps. For example,
	// 200 is stored as -56.
	BlockWorld.setdata((int)Math.floor(x), (int)Math.floor(y),(byte)(int)Math.floor(v));
}
static void setid(Double x,Double y,Double v){
	BlockWorld.setid((int)Math.floor(x), (int)Math.floor(y),(byte)(int)Math.floor(v));
}
static void fall(Double x,Double y){
	MainActivity.bw.fall((int)Math.floor(x), (int)Math.floor(y));
}
static void setphp(Double hp){
	BlockWorld.hp=(float)(double)hp;
}
Double getpx(){
	return (double)BlockWorld.px;
}
Double getpy(){
	return (double)BlockWorld.py;
}
Double getphp(){
	return (double)BlockWorld.hp;
}
void setpxy(Double x,Double y){
	BlockWorld.px=(float)(double)x;
	BlockWorld.py=(float)(double)y;
}
void addinv(Double id,Double count){
	MainActivity.bw.addinv((short)Math.floor(id),(short)Math.floor(count),false);
}
Double invamount(Double id){
	return (double)MainActivity.bw.invcount((short)Math.floor(id));
}
void tiptext(String text,Double time){
	// The cast truncates toward zero rather than flooring, so 2.9 becomes 2.
	MainActivity.bw.makeText(text, (int)(double)time);
}
void lostinv(Double id,Double count){
	BlockWorld.lostinv((short)Math.floor(id),(short)Math.floor(count));
}
void clearinv(){
	// Both inventory arrays are replaced with fresh zero-filled arrays of 16 slots.
	BlockWorld.inv=new short[16];
	BlockWorld.invc=new short[16];
}
void mklzxg(Double x,Double y,Double color,Double count){
	BlockWorld.mklzxg((float)(double)x, (float)(double)y, (int)(double)color, (int)(double)count);
}
}
