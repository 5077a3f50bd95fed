/*
 * Hosts the game screen: a BlockWorld view with a Ctrl overlay, redrawn every 50 ms by a
 * background thread that posts a tick to the UI thread. An optional LAN link on port 18446 lets
 * the server stream getNearBlocks bytes and replay the client's 24-byte touch records, while the
 * client stores each 1024-byte packet in BlockWorld.nearbs. The world is saved on pause and on
 * releasing BACK, HOME or MENU, and a game-mode dialog appears in onStart once waitandsetmode has
 * been called.
 */
package com.GarveTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.waps.AppConnect;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import unnamed.LogCatBroadcaster;

public class MainActivity extends Activity {

	
	
	static ListView lv;
	
	Runnable ru=new TickRunnable();
	
	/**
	 * Each tick stores the gap since the last one in tickl; only gaps under 1000 ms are summed
	 * into tickll and counted in tickc, so tickll/tickc averages frame time without long stalls,
	 * e.g. gaps 50, 50 and 3000 give 100/2 = 50.
	 */
	class TickRunnable implements Runnable{

		public void run() {
			long now=System.currentTimeMillis();
			BlockWorld.tickl=now-BlockWorld.ltick;
			if(BlockWorld.tickl<1000){
			BlockWorld.tickc++;
			BlockWorld.tickll+=BlockWorld.tickl;
			}
			BlockWorld.ltick=now;
			bw.invalidate();
			 // Keeps ct pinned to the bottom edge, using BlockWorld.w as that edge's y coordinate.
			 ct.layout(0,BlockWorld.w-ct.getHeight(),ct.getWidth(),BlockWorld.w);
			
		}
		
	}
	
	Thread th=new UiPumpThread();
	class UiPumpThread extends Thread{

		public void run() {
			// An interrupt only ends the current sleep early; the loop keeps posting ru.
			while (true) {
				try {
					sleep(50);
				} catch (Exception e) {
	
				}
				MainActivity.this.runOnUiThread(ru);
			
		}
		
		}
	}
    
    /* 服务器 */
    Socket sk=null;
    /* 用户 */
    Socket sku=null;
    ServerSocket ss=null;
    /* 获取Ip */
    public String getMyIp()
    {
        // Returns the text of the first non-loopback IPv4 address found, in interface enumeration
        // order, or the fixed message when none exists or the lookup throws.
        try
        {
            Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
            while (nienum.hasMoreElements())
            {
                NetworkInterface ni = nienum.nextElement();
                Enumeration<InetAddress> addrs = ni.getInetAddresses();
                while (addrs.hasMoreElements())
                {
                    InetAddress inetAddress = addrs.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                    {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        return "unable to get ip";
    }
    /* 服务器的线程 */
    Thread serv=new ServerThread(){
    	public void run() {
    		String ip;
    		ip=getMyIp();
    		Log.e("ip:",ip);
    		bw.makeText("准备中，ip: "+ip, 40);
    		try {
				// Backlog 16 on the address from getMyIpAddress; if that is null the socket
				// accepts on any local address.
				ss=new ServerSocket(18446,16,getMyIpAddress());
				
				bw.makeTextnl("已创建服务器", 40);
				bw.makeTextnl("my ip:"+ss.getInetAddress(), 40);
				// Only one client is accepted. The block data is then sent every 50 ms until a
				// write throws, and the client's touches (writeto's 24-byte records) are played on
				// the UI thread as this side's own.
				sk=ss.accept();
				bw.makeTextnl("已连接", 20);
				OutputStream os=sk.getOutputStream();
				DataInputStream is=new DataInputStream(sk.getInputStream());
				while (true) {
					byte[] bs=bw.getNearBlocks();
				os.write(bs);
				// Only whole 24-byte records are read; a partial one stays in the stream until the
				// next 50 ms pass.
				while(is.available()>=24){
					// A new array per record, because the posted Runnable reads it later on the UI
					// thread.
					final byte[] t=new byte[24];
					is.readFully(t);
					runOnUiThread(new Runnable(){public void run(){bw.setpl();bw.readfrom(t);bw.getpl();}});
				}
				Thread.sleep(50);
				}
			} catch (Exception e) {
				Log.e("serv",e.toString());
				e.printStackTrace();
			}
    		}
    	
    };
    /**
     * Empty means getMyIpAddress searches the interfaces; otherwise it names the host the client
     * connects to.
     */
    static String myip="";
    DatagramSocket ds;
    DatagramSocket ds1;
    DatagramSocket ds2;
    DatagramSocket ds3;
    
    /**
     * Same search as getMyIp, but returns the address object, or null when none is found. A set
     * myip is the address itself (the client connects to myip too).
     */
    public InetAddress getMyIpAddress(){
    	InetAddress inetAddress=null;
    	try {
    		if(myip.length()>0)return InetAddress.getByName(myip);
    		Enumeration<NetworkInterface> nienum = NetworkInterface.getNetworkInterfaces();
            while (nienum.hasMoreElements())
            {
                NetworkInterface ni = nienum.nextElement();
                Enumeration<InetAddress> addrs = ni.getInetAddresses();
                while (addrs.hasMoreElements())
                {
                	inetAddress = addrs.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                    {
                        return inetAddress;
                    }
                }
            }} catch (Exception e) {
            e.printStackTrace();
        }
    	return null;
    }
    /* 用户端的主线程 */
    Thread user=new ClientThread(){
    	public void run() {
    		try {
				byte[] buf=new byte[1024];
				byte[] bs0=new byte[4];
				bs0[0]=127;
				bs0[1]=0;
				bs0[2]=0;
				bs0[3]=1;
				
				InetAddress host=InetAddress.getByName(myip);
				byte[] bs=host.getAddress();
				bw.makeTextnl("正在连接"+bs[0]+'.'+bs[1]+'.'+bs[2]+'.'+bs[3], 20);
				sku=new Socket(host,18446);
				bw.makeTextnl("已连接", 20);
				inputStream=sku.getInputStream();
				DataInputStream is=new DataInputStream(inputStream);
				while(true){
					bw.makeText("准备接收", 5);
					
					// readFully blocks until all 1024 bytes arrive and throws at end of stream,
					// which ends the loop through the catch.
					is.readFully(buf);
					// nearbs is set to buf itself, so the next read refills the same array the
					// world holds.
					BlockWorld.nearbs=buf;
					
					bw.makeTextnl("已接收",5);
				Thread.sleep(50);}
			} catch (Exception e) {
				Log.e("user1",e.toString());
				e.printStackTrace();
			}
    		
    		
    	};
    };
    
    Runnable r1=new NoOpRunnable();
    class NoOpRunnable implements Runnable{public void run() {}};
    
    static boolean shouldsetmode = false;
    static int mode = 0;
    
    class ServerThread extends Thread{}
    class ClientThread extends Thread{
    	InputStream inputStream;OutputStream outputStream;
    	
    }
	/**
	 * Vibrates 10 ms only when both von and BlockWorld.vib are set; the instance overload below
	 * checks von alone.
	 */
	static void Vibrate(Activity a){if(von)if(BlockWorld.vib){Vibrator vibrator = (Vibrator)a.getSystemService(Service.VIBRATOR_SERVICE);

    	vibrator.vibrate(10);

    	}}
	 void Vibrate(int ms) {
		if(von){
	    	Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);

	    	vibrator.vibrate(ms);

	    	}
		
	}
	
	static BlockWorld bw = null;
	static BlockWorld bw2 = null;
	static Ctrl ct;
	static RelativeLayout rl;
	static boolean von=true;

	static String which="1";
	static boolean hasstart=false;
	static boolean po = true;
	static AppConnect apc;
	
	void printents(ArrayList<Entity> ents) {
		// Each entity's fields are appended with no separator between entities, then shown in a
		// dialog closed by its single button.
		StringBuilder sb = new StringBuilder();
		for (Entity entity : ents) {
			sb.append("type:"+entity.getType());
			sb.append("pos:"+entity.x+","+entity.y);
			sb.append("hp:"+entity.hp+"/"+entity.getmhp());
		}
		new AlertDialog.Builder(MainActivity.this)
				.setMessage(sb.toString()).setPositiveButton("关闭", null)
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		try
		{
			super.onCreate(savedInstanceState);
			
			bw = new BlockWorld(this);
			// The static bw and BlockWorld.bw point at this view, so the server, client and dialog
			// handlers act on the latest one.
			BlockWorld.bw=bw;
			ct = new Ctrl(this);

			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			
			rl = new RelativeLayout(this);

			rl.setGravity(Gravity.BOTTOM | Gravity.LEFT);

			// bw is added before ct so the controls are drawn above the world.
			rl.addView(bw);
			
			rl.addView(ct);

			setContentView(rl);
			// hasstart is static while th is per instance, so an Activity created later in the
			// same process does not start its own pump thread.
			if(!hasstart){
				
				th.start();
				hasstart=true;
			}
			
			bw.readworld(which+"",this);
		}
		catch (Exception e)
		{ Log.e("oncreate",e.toString());}
	}
	
	
	
	@Override
	protected void onDestroy()
	{
		th.interrupt();
		// a LAN game ends with its screen: closed sockets end serv and user
		try{if(ss!=null)ss.close();if(sk!=null)sk.close();if(sku!=null)sku.close();}catch(Exception e){}
		super.onDestroy();
	}

	void help() {
		
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing BACK, HOME or MENU saves the world.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME||keyCode==KeyEvent.KEYCODE_MENU){
			Save.save(""+BlockWorld.which, this);	
		bw.makeText("已保存", 20);
		// Closing the sockets makes a blocked accept or read throw, which ends serv and user
		// through their catch blocks; nearbs is then cleared so no remote data remains.
		if(BlockWorld.svi){
			serv.interrupt();
			user.interrupt();
			try {
				if(ss!=null){
					
					ss.close();
				}
				if(sku!=null)sku.close();
				if(sk!=null){
					sk.close();
					sk=null;
				}
				
				
			} catch (Exception e) {
					e.printStackTrace();
			}
			BlockWorld.nearbs=null;
		}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	
	@Override
	protected void onPause(){
		Save.save(""+BlockWorld.which, this);
		super.onPause();
		// finish after saving means leaving the screen always ends this Activity, so the next
		// onCreate reloads the world.
		finish();
	}


	@Override
	protected void onStart() {
		super.onStart();
		if(shouldsetmode){
			// The dialog is posted 300 ms later on this thread's Handler; shouldsetmode is cleared
			// only once it has been shown.
			new Handler().postDelayed(new ShowModeDialogTask(), 300);
		}
	}
	 class ShowModeDialogTask implements Runnable{ 
                        public void run() {  
                        setmode();shouldsetmode=false;
                        }  
                         }
	 
	void setmode() {
		// Not cancelable, so one of the three modes must be picked; each listener sets iscreative,
		// and the challenge one also sets iswar and sends a war command.
		new AlertDialog.Builder(MainActivity.this)
				.setTitle("选择游戏模式")
				.setMessage(
						"创造模式:无限物品，无限生命。\n生存模式:可以收集物品，制作物品，改造世界。死后可无限复活。\n挑战模式:类似生存模式，但只有一条命，而且不断有僵尸进攻，根据打僵尸的情况计算得分。")
				.setPositiveButton("创造模式", new CreativeModeListener())
				.setNegativeButton("生存模式", new SurvivalModeListener())
				.setNeutralButton("挑战模式", new WarModeListener())
				.setCancelable(false).show();
	}
	class CreativeModeListener implements DialogInterface.OnClickListener{
@Override
public void onClick(DialogInterface dialog, int which) {
	BlockWorld.iscreative = true;
}}
	class SurvivalModeListener implements DialogInterface.OnClickListener{
@Override
public void onClick(DialogInterface dialog, int which) { 
	// Failures from newRobot are swallowed, so the mode stays set.
	BlockWorld.iscreative = false;try {
			bw.newRobot();
			} catch (Exception e) {
				}
}}	
	class WarModeListener implements DialogInterface.OnClickListener{
@Override
public void onClick(DialogInterface dialog, int which) { 	
	BlockWorld.iscreative = false;
BlockWorld.iswar = true;
bw.cmd("/cmd\nwar");
}
}
	/**
	 * Only sets the flag; the dialog appears at the next onStart.
	 */
	void waitandsetmode() {
		shouldsetmode= true;
	}

}
