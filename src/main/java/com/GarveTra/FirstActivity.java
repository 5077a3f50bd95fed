/*
 * Launcher screen for the game. onCreate shows a full-screen WorldPicker, starts the offers and ad
 * SDK, and loads saved items and settings through Save, while onStart reads through Chem each time
 * the activity becomes visible. The other methods open dialogs for help, settings, points
 * redemption, links and an invite code. The settings dialog writes its choices into static
 * BlockWorld fields and then persists them with Save.savesetting. reset and startgame share the
 * static rsn flag, so while a reset confirmation is open, startgame and further reset dialogs do
 * nothing.
 */
package com.GarveTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import net.youmi.android.AdManager;
import net.youmi.android.offers.EarnPointsOrderList;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsEarnNotify;
import net.youmi.android.offers.PointsManager;
import net.youmi.android.offers.PointsReceiver;

import unnamed.LogCatBroadcaster;

public class FirstActivity extends Activity{
	static final String appid = "YOUR_APPID";
	static final String amid = "YOUR_AMID";
	/**
	 * Static, so other classes can reach the picker view without a reference to the activity; it
	 * is replaced on every onCreate.
	 */
	static WorldPicker wp;
	/**
	 * True only while a reset confirmation dialog is showing; both of its buttons clear it again.
	 */
	static boolean rsn = false;
	static boolean ym = true;
	static int showad = 0;
	/**
	 * Each successful redemption of 10 points adds one here, and the toast text tells the player
	 * to collect it in a non-creative world.
	 */
	static int gold=0;
	/**
	 * Entries for the redemption list; RedeemItemListener only acts on index 0.
	 */
	static String[] jf = {"奖励金锭(10积分)"};
	void help(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("操作说明").setMessage("点击:放置方块、攻击、射击，用煤点火炉可启动火炉\n"+
				"长按方块:破坏方块\n"+
				"左下角方向键/摇杆:控制移动\n"+
				"右下角按键:生存为合成表，创造为物品栏\n"+
				"长按物品栏物品:丢弃物品"
				).setNegativeButton("确定", null).show();
	}
	boolean isc = false;
	class EarnPointsReceiver extends PointsReceiver{
		public EarnPointsReceiver(){
		}
		protected void onEarnPoints(Context ctx, EarnPointsOrderList list){
			
		}
		protected void onViewPoints(Context ctx){
			
		}
	}
	class MyPointsReceiver extends PointsReceiver{
		public MyPointsReceiver(){
		}
		protected void onEarnPoints(Context ctx, EarnPointsOrderList list){
			
		}
		protected void onViewPoints(Context ctx){
			
		}
	}
	protected void onPause(){
		super.onPause();
	}

	protected void onStart(){
		super.onStart();
		Chem.read(this);
	}

    @Override  
    public void onCreate(Bundle savedInstanceState){
    	LogCatBroadcaster.start(this);
    	// The whole setup is in one try, so an exception at any step prints a trace and skips
    	// every later step; if Save.readitems throws, for example, readsetting never runs.
    	try{
    	
	        super.onCreate(savedInstanceState);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // requestWindowFeature has to run before setContentView, or the platform throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        wp=new WorldPicker(this);  
	        setContentView(wp);  
	        
	       	OffersManager.getInstance(this).onAppLaunch();
	     	
	     	AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
	     	AdManager.getInstance(this).setEnableDebugLog(false); 
	        Save.readitems(this);

	        LinearLayout lnlry = new LinearLayout(this);
	        net.youmi.android.banner.AdView adview2 = new net.youmi.android.banner.AdView(this,net.youmi.android.banner.AdSize.FIT_SCREEN);
	       lnlry.addView(adview2);
	       Save.readsetting();
    	}
    	catch (Exception e){
    		e.printStackTrace();
		}
    }
    
    protected void onDestroy(){
        // The SDK exit calls come before super.onDestroy, while the activity is still a valid
        // context.
        PointsManager.getInstance(FirstActivity.this).unRegisterPointsEarnNotify(new Pr());
    	OffersManager.getInstance(this).onAppExit();
    	super.onDestroy();
    }
    public class Pr implements PointsEarnNotify{

		@Override
		public void onPointEarn(Context context, EarnPointsOrderList list) {
		}
    	
    }
    void reset(final String w){
    	// While rsn is already set, a second call shows no dialog.
    	if(!rsn){
    	AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("重置").setPositiveButton("确定", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int which){
				// (random - 0.5) * 2^31 falls in [-2^30, 2^30); a random value of 0.75 gives 0.25
				// * 2147483648 = 536870912 as the seed.
				BlockWorld.seed = (int)(Math.floor((Math.random()-0.5)*2147483648L));
				BlockWorld.which = w;
				BlockWorld.shouldreset = true;
				// rsn must be cleared before startgame, because startgame ignores calls while rsn
				// is true.
				rsn = false;
				startgame(w);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface d, int which){
				rsn = false;
			}
		}).setCancelable(false);
		d.setMessage("确定重置世界"+w+"?");
		// Set before show so that reset and startgame calls made while the dialog is open are
		// ignored.
		rsn=true;
		d.show();
    	}
    }
    
    void setting(){
    	LinearLayout llua = new LinearLayout(this);
    	TextView Da = new TextView(this);
    	Da.setText("难度设定:");
    	llua.addView(Da);
    	llua.setOrientation(LinearLayout.VERTICAL);
    	TextView d = new TextView(this);
    	llua.addView(d);
    	SeekBar diff = new SeekBar(this);
    	diff.setMax(2);
    	// Maps the two flags to bar positions 0 to 2; if easy and hard were both true, easy wins.
    	int i = (BlockWorld.easy? 0: (BlockWorld.hard? 2 :1));
    	// s is a tenth of the screen height, so a height of 1080 gives 108 px left padding and 324
    	// px right padding on the bar.
    	int s=this.getWindowManager().getDefaultDisplay().getHeight()/10;
    	diff.setPadding(s, 0,s*3 , 0);
    	diff.setProgress(i);
    	// Reads the value back from the bar so that the label shows what the bar actually holds.
    	i = diff.getProgress();
    	if(i==0){
    		d.setText("简单");
    	}
    	else if(i==1){
    		d.setText("普通");
    	}
    	else if (i==2){
    		d.setText("困难");
    	}
    	// The listener only changes the label; BlockWorld is left untouched until the save button
    	// is pressed.
    	diff.setOnSeekBarChangeListener(new DifficultyListener(d));
    	llua.addView(diff);
    	
    	TextView Da2 = new TextView(this);
    	Da2.setText("创造模式设定:");
    	llua.addView(Da2);
    	CheckBox cre1 = new CheckBox(this);
    	cre1.setText("刷怪");
    	cre1.setChecked(BlockWorld.cre1);
    	llua.addView(cre1);
    	CheckBox cre2 = new CheckBox(this);
    	cre2.setText("锁定白天");
    	cre2.setChecked(BlockWorld.cre2);
    	llua.addView(cre2);
    	CheckBox cre3 = new CheckBox(this);
    	cre3.setText("显示被挡住的方块");
    	cre3.setChecked(BlockWorld.cre3);
    	llua.addView(cre3);
    	
    	TextView Da3 = new TextView(this);
    	Da3.setText("操作设定:");
    	llua.addView(Da3);
    	CheckBox usenfx = new CheckBox(this);
    	usenfx.setText("使用虚拟摇杆操控");
    	usenfx.setChecked(BlockWorld.usenfx);
    	llua.addView(usenfx);
    	CheckBox usetip = new CheckBox(this);
    	usetip.setText("显示提示");
    	usetip.setChecked(BlockWorld.tip);
    	llua.addView(usetip);
    	CheckBox hidegui = new CheckBox(this);
    	hidegui.setText("隐藏操作界面");
    	hidegui.setChecked(BlockWorld.hidegui);
    	llua.addView(hidegui);
    	CheckBox canjumps = new CheckBox(this);
    	canjumps.setText("允许连续跳跃");
    	canjumps.setChecked(BlockWorld.canjumps);
    	llua.addView(canjumps);
    	
    	TextView Da4 = new TextView(this);
    	Da4.setText("效果设定:");
    	llua.addView(Da4);
    	CheckBox vb = new CheckBox(this);
    	vb.setText("振动");
    	vb.setChecked(BlockWorld.vib);
    	llua.addView(vb);
    	CheckBox sou = new CheckBox(this);
    	sou.setText("音效");
    	sou.setChecked(BlockWorld.sou);
    	llua.addView(sou);
    	CheckBox mousevis = new CheckBox(this);
    	mousevis.setText("光标");
    	mousevis.setChecked(BlockWorld.mousevis);
    	llua.addView(mousevis);
    	
    	ScrollView sd = new ScrollView(this);
    	sd.addView(llua);
    	// Only the save button commits values, and cancel drops every change made in the dialog.
    	new AlertDialog.Builder(this).setTitle("设置").setView(sd).setPositiveButton("保存",
    			new SettingsSaveListener(diff, cre1, cre2, cre3, usenfx, usetip, hidegui, vb, sou, canjumps, mousevis)
    			).setNegativeButton("取消", null).show();
    }

	void startgame(String n){
		if(!rsn){
			// Appending "" turns a null name into the string "null" rather than passing null on.
			MainActivity.which= n+"";
			try{
			Intent intent = new Intent();
			intent.setClassName("com.GarveTra", "com.GarveTra.MainActivity");
			// If MainActivity cannot be started, the exception is swallowed and the picker stays
			// open.
			startActivity(intent);}catch(Exception e){
				
			}
		}
		
	}
	
	void usePoint(){
		// The balance is queried once when the dialog opens and handed to the listener, which
		// compares against this snapshot rather than a fresh query.
		final int bc = PointsManager.getInstance(this).queryPoints();
				final LinearLayout lnlya = new LinearLayout(this);
				lnlya.setOrientation(LinearLayout.VERTICAL);
				final TextView tvs = new TextView(this);
				lnlya.addView(tvs);
				final ListView lnlyb = new ListView(this);
				lnlyb.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,jf));
				lnlyb.setOnItemClickListener(new RedeemItemListener(bc));
				lnlya.addView(lnlyb);
				tvs.setText("积分余额:"+bc);
				new AlertDialog.Builder(this).setPositiveButton("取消", null).setView(lnlya).show();
	}
	void more(){
		// Item positions 0 to 2 correspond to the cases in HelpLinkListener.
		new AlertDialog.Builder(this).setPositiveButton("取消", null).setItems(new String[]{"提问","意见、bug反馈","游戏在百科"}, new HelpLinkListener()).show();
	}
	void mw(){
	}
	class HelpLinkListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String url = "";
			switch (which) {
			case 0:
				url = "http://tieba.baidu.com/p/3209414762?share=9105&fr=share";
				break;
			case 1:
				url = "http://tieba.baidu.com/p/3283428256?share=9105&fr=share";
				break;
			case 2:
				url = "https://baike.baidu.com/item/%E6%96%B9%E5%9D%97%E5%BE%81%E9%80%94";
				break;
			default:
				break;
			}
			// If no activity can handle the view intent, the error is swallowed silently.
			try{
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setData(Uri.parse(url));
				startActivity(it);
			}
			catch(Exception e2){
			}
		}
	}
	class InviteCodeListener implements DialogInterface.OnClickListener{
		private final EditText editText;
		InviteCodeListener(EditText editText){
			this.editText = editText;
		}
		public void onClick(DialogInterface d, int which){
			try{
				editText.getText().toString();
			}
			catch(Exception e2){}
		}
	}
	void mi(){
		EditText lnlya = new EditText(this);
		
		new AlertDialog.Builder(this).setPositiveButton("取消", null).setNegativeButton("输入", new InviteCodeListener(lnlya)).setTitle("输入邀请码").setView(lnlya).show();
	}
	class DifficultyListener implements SeekBar.OnSeekBarChangeListener{
		private final TextView label;
		DifficultyListener(TextView d){
			label = d;
		}
		/**
		 * Progress only ranges from 0 to 2 because the bar was given setMax(2).
		 */
		public void onProgressChanged(SeekBar s,int progress,boolean fromUser){
			if(progress==0){
	    		label.setText("简单");
	    	}
	    	else if(progress==1){
	    		label.setText("普通");
	    	}
	    	else if (progress==2){
	    		label.setText("困难");
	    	}
		}
		public void onStartTrackingTouch(SeekBar s){
			
		}
		public void onStopTrackingTouch(SeekBar s){
			
		}
	}
	
	class RedeemItemListener implements AdapterView.OnItemClickListener{
		private final int bc;
		RedeemItemListener(int c){
			bc=c;
		}
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			if(((int)position)==0){
				// With a snapshot of 12 points, a tap spends 10 and adds one to gold; with 9, only
				// the "not enough points" toast appears.
				if(bc>=10){
					PointsManager.getInstance(FirstActivity.this).spendPoints(10);
					gold ++;
					Toast.makeText(FirstActivity.this, "进入非创造模式世界领取", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(FirstActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	class SettingsSaveListener implements DialogInterface.OnClickListener{
		private final SeekBar diff;
		private final CheckBox cre1;
		private final CheckBox cre2;
		private final CheckBox cre3;
		private final CheckBox usenfx;
		private final CheckBox usetip;
		private final CheckBox hidegui;
		private final CheckBox vb;
		private final CheckBox sou;
		private final CheckBox canjumps;
		private final CheckBox mousevis;
		SettingsSaveListener(SeekBar diff,CheckBox cre1,CheckBox cre2,CheckBox cre3,CheckBox usenfx,CheckBox usetip,CheckBox hidegui,CheckBox vb,CheckBox sou,CheckBox canjumps,CheckBox mousevis){
			this.diff=diff;
			this.cre1=cre1;
			this.cre2=cre2;
			this.cre3=cre3;
			this.usenfx=usenfx;
			this.usetip=usetip;
			this.hidegui=hidegui;
			this.vb=vb;
			this.sou=sou;
			this.canjumps=canjumps;
			this.mousevis=mousevis;
		}
		/**
		 * Progress 0 and 2 each set exactly one difficulty flag, and 1 clears both, so easy and
		 * hard are never both true after a save.
		 */
		public void onClick(DialogInterface d, int which){
			if(diff.getProgress()==0){
				BlockWorld.easy=true;
				BlockWorld.hard=false;
			}
			else if(diff.getProgress()==1){
				BlockWorld.easy=false;
				BlockWorld.hard=false;
			}
			else if (diff.getProgress()==2){
				BlockWorld.easy=false;
				BlockWorld.hard=true;
			}
			
			
			BlockWorld.cre1 = cre1.isChecked();
			BlockWorld.cre2 = cre2.isChecked();
			BlockWorld.cre3 = cre3.isChecked();
			
			BlockWorld.usenfx = usenfx.isChecked();
			BlockWorld.tip = usetip.isChecked();
			BlockWorld.hidegui = hidegui.isChecked();
			
			BlockWorld.vib = vb.isChecked();
			BlockWorld.sou = sou.isChecked();
			
			BlockWorld.canjumps = canjumps.isChecked();
			BlockWorld.mousevis = mousevis.isChecked();
			
			// Runs last, so every static has its new value before it is written out.
			Save.savesetting();
		}
	}
}
