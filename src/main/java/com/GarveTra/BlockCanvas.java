/*
 * Wraps an Android Canvas so one flag can switch off every draw call, while transforms still reach
 * the canvas. Once nottodraw() clears dr, each draw method returns without drawing, but rotate,
 * scale and translate keep changing the canvas matrix.
 */
package com.GarveTra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BlockCanvas
{
	Canvas c;
	/**
	 * Gates every draw method; no shown method sets it back to true after nottodraw().
	 */
	boolean dr=true;
	
	Paint paint=new Paint();
	
	/**
	 * Reused source rectangle for the whole-bitmap overloads. Each call resets it to the bitmap's
	 * bounds, so a 64x32 bitmap gives (0,0,64,32).
	 */
	Rect r;
	
	BlockCanvas(Canvas can)
	{
		c=can;
		r=new Rect();
	}
	
	void drawBitmap(Bitmap bmp,Rect dst,Paint ptt)
	{
		if(bmp!=null)
		{
			r.set(0,0,bmp.getWidth(),bmp.getHeight());
		if(dr)
			{c.drawBitmap(bmp,r,dst,ptt);}
		}
	}
	
	void drawBitmap(Bitmap bmp,Rect src,Rect dst,Paint ptt)
	{
		if(bmp!=null)
		if(dr)
			{c.drawBitmap(bmp,src,dst,ptt);}
	}
	
	void drawBitmap(Bitmap bmp,Rect src,RectF dst,Paint ptt)
	{
		if(bmp!=null)
		if(dr)
			{c.drawBitmap(bmp,src,dst,ptt);}
	}
	
	void drawBitmap(Bitmap bmp,RectF dst,Paint ptt)
	{
		if(bmp!=null)
		{
			r.set(0,0,bmp.getWidth(),bmp.getHeight());
		if(dr)
			{c.drawBitmap(bmp,r,dst,ptt);}
		}
	}
	
	void drawColRect(int col,Rect rect)
	{
		// Builds a fresh Paint on each call, shadowing the field, so only the colour is set and
		// every other paint setting is a default.
		Paint paint=new Paint();
		paint.setColor(col);
		if(dr)
			{c.drawRect(rect,paint);}
	}
	
	void drawColor(int col)
	{
		if(dr)
			{c.drawColor(col);}
	}
	
	void drawLine(float startX, float startY,float stopX, float stopY,Paint paint)
	{
		if(dr)
			{this.c.drawLine(startX,startY,stopX,stopY,paint);}
	}
	
	void drawLines(float[] pts,Paint paint)
	{
		if(dr)
			{c.drawLines(pts,paint);}
	}
	
	void drawRect(float left,float top,float right,float bottom,Paint paint)
	{
		if(dr)
			{this.c.drawRect(left,top,right,bottom,paint);}
	}
	
	void drawRect(Rect rect,Paint paint)
	{
		if(dr)
			{c.drawRect(rect,paint);}
	}
	
	void drawRect(RectF rect,Paint paint)
	{
		if(dr)
			{c.drawRect(rect,paint);}
	}
	
	void drawText(String text,float x,float y,Paint paint)
	{
		if(dr)
			c.drawText(text,x,y,paint);
	}
	
	void nottodraw()
	{
		dr=false;
	}
	
	void rotate(float degree)
	{
		c.rotate(degree);
	}
	
	void rotate(float degree,float px,float py)
	{
		c.rotate(degree,px,py);
	}
	
	void scale(float xs,float ys,float px,float py)
	{
		c.scale(xs,ys,px,py);
	}
	
	void translate(float dx,float dy)
	{
		c.translate(dx,dy);
	}
}
