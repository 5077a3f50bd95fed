/*
 * Splits the screen into two stacked BlockWorld views, each half the display height with its own
 * Ctrl square at its bottom-left corner. onCreate first builds the parent's single-view screen,
 * then replaces the content with the split layout; only the top world loads the saved world, and
 * the bottom one has shouldupdate off. A pump thread reapplies the layout on the UI thread every
 * 50 ms until onDestroy interrupts it.
 */
package com.GarveTra;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import unnamed.LogCatBroadcaster;

public class MainActivity2 extends MainActivity{
	int height=0,width=0;
	BlockWorld topWorld=null,bottomWorld=null;
	Ctrl topctrl,bottomctrl;
	Runnable layoutTask=new LayoutRunnable();
	
	Thread layoutThread=new LayoutPumpThread();
	int ch;
    class LayoutRunnable implements Runnable{
	public void run() {
		topWorld.layout(0, 0, width, height/2);
		bottomWorld.layout(0, height/2, width, height);
		// Each Ctrl is a ch-by-ch square ending at the bottom of its half, e.g. 360 px spanning
		// 600 to 960 for the top one.
		topctrl.layout(0, height/2-ch, ch, height/2);
		bottomctrl.layout(0, height-ch, ch, height);
		
	}}
    class LayoutPumpThread extends Thread{
    	public void run() {
    		while (true) {
    			try {
    				sleep(50);
    			} catch (Exception e) {
    				// Unlike the parent's pump, an interrupt ends this loop.
    				return;
    			}
    			MainActivity2.this.runOnUiThread(layoutTask);
    			
    	}}
    }
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		try
		{			
			super.onCreate(savedInstanceState);
			
			topWorld = new BlockWorld(this);
			bottomWorld = new BlockWorld(this);
			width = getWindowManager().getDefaultDisplay().getWidth();
			// height is the screen's, e.g. 1920, so each world is 960 px tall. That makes w2 120
			// and ch 360.
			height = getWindowManager().getDefaultDisplay().getHeight();
			BlockWorld.w=width;
			BlockWorld.h =height/2;
			BlockWorld.w2=BlockWorld.h/8.0f;
			ch=(int) (BlockWorld.w2*3);
			
			topWorld.setWidth(width);
			topWorld.setHeight(height/2);
			bottomWorld.setWidth(width);
			bottomWorld.setHeight(height/2);
			bottomWorld.shouldupdate=false;
			
			topctrl=new Ctrl(this);
			bottomctrl=new Ctrl(this);
			 
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			
			rl = new RelativeLayout(this);

			rl.setGravity(Gravity.BOTTOM | Gravity.LEFT);

			rl.addView(topWorld);
			rl.addView(bottomWorld);
			rl.addView(topctrl);
			rl.addView(bottomctrl);
			setContentView(rl);
			layoutThread.start();
			topWorld.readworld(which+"",this);

		}
		catch (Exception e){e.printStackTrace();}
		
	}

	@Override
	protected void onDestroy()
	{
		layoutThread.interrupt();
		super.onDestroy();
	}

}
