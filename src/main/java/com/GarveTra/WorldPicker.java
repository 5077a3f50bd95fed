/*
 * Draws a full-screen start menu over a background bitmap and turns touches into actions: listing
 * saved worlds, creating a new world, or calling the activity's more() and setting(). onTouchEvent
 * records the touched region in pressedButton and onDraw shades it, and both derive layout from
 * buttonSize = height/6, so drawn rectangles and hit tests must change together. worldList scans
 * /sdcard/blockworld/, orders entries newest first and shows them in a popup where a tap starts a
 * game and a long press asks to delete. An empty or missing folder opens the new-world dialog
 * instead.
 */
package com.GarveTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Calendar;

public class WorldPicker extends Button {
	boolean chosen = false;
	/**
	 * Created by each worldList call; the item listeners dismiss it, which relies on them being
	 * attached only to the list inside this popup.
	 */
	PopupWindow popup = null;
	int width, height;
	int x, y, choice;
	FirstActivity ctx;
	/**
	 * Control under the finger: 0 none, 1 top button (world list), 2 middle (new world), -1 bottom
	 * (more), 3 settings icon.
	 */
	int pressedButton;
	Bitmap main, ws, set;
	long touchTime;
	/**
	 * Runs on the delete confirmation's positive button: removes the world's entry through
	 * Tool.del, then rebuilds the list, which falls back to the new-world dialog if nothing
	 * remains.
	 */
	class DeleteWorldClickListener implements DialogInterface.OnClickListener {
		private final WorldPicker picker;
		private final String name;
		DeleteWorldClickListener(String s) {
			picker = WorldPicker.this;
			name = s;
		}
		public void onClick(final DialogInterface dialog, final int which) {
			final File delete_world = new File("/sdcard/blockworld/" + name);
			Tool.del(delete_world);
			picker.worldList();
		}
	}
	class NewWorldClickListener implements DialogInterface.OnClickListener {
		private final WorldPicker picker;
		private final EditText et;
		NewWorldClickListener(EditText _et) {
			picker = WorldPicker.this;
			et = _et;
		}

		public void onClick(final DialogInterface dialog, final int which) {
		
			final String name;
			name = et.getText().toString();
			// The name becomes a path segment, so "/" (as in "a/b", which would point into a
			// subfolder) and newlines are rejected; the dialog has already closed, so newWorld
			// reopens it for another try.
			if(name.length()==0 || name.indexOf("/")>-1 || name.indexOf("\n")>-1){
				Toast.makeText(picker.ctx, "名称不能为空或含\"/\"或换行", Toast.LENGTH_SHORT).show();
				newWorld();
			}
			else {
				{
					final File the_world = new File("/sdcard/blockworld/" + name + "");
					if (the_world.isFile()) {
						Toast.makeText(picker.ctx, "", Toast.LENGTH_SHORT).show();
						picker.ctx.startgame(name+"");
					} else {
						picker.ctx.startgame(name+"");
					}
				}
			}
		}
	}

	/**
	 * The context must be a FirstActivity because it is cast for startgame, more and setting; the
	 * default display's size drives all layout.
	 */
	WorldPicker(Activity ctx) {
		super(ctx);
		setBackgroundColor(Color.TRANSPARENT);
		
		width = ctx.getWindowManager().getDefaultDisplay().getWidth();
		height = ctx.getWindowManager().getDefaultDisplay().getHeight();
		this.ctx = (FirstActivity) ctx;
		setKeepScreenOn(true);
		// Bitmaps load in order, so an IOException leaves the failed one and any after it null,
		// and the exception is swallowed.
		try {
			main = BitmapFactory.decodeStream(ctx.getAssets().open("main.png"));
			ws = BitmapFactory.decodeStream(ctx.getAssets().open("ws.png"));
			set = BitmapFactory.decodeStream(ctx.getAssets().open("set.png"));
		}catch(IOException e){
			
		}
	}

	/**
	 * Only the positive button deletes; the negative one has no listener and just closes the
	 * dialog.
	 */
	void deleteWorld(String name) {
		new AlertDialog.Builder(ctx).setTitle("")
				.setMessage("" + name + "\"?此操作不可恢复，删除后将丢失这个世界的所有信息。")
				.setNegativeButton("", null)
				.setPositiveButton("",
						new DeleteWorldClickListener(name)).show();
	}

	void newWorld() {
		final EditText et = new EditText(ctx);
		final LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(new TextView(ctx) {
			{
				setText("");
			}
		});
		// first free default name
		int t=1;
		// Counts up from 1 while a file named 世界 plus the number exists; with 世界1 and 世界2 present,
		// t ends at 3 and the field shows "3".
		while (new File("/sdcard/blockworld/世界"+t+"").isFile()) {
			t++;
		}
		et.setText(t+"");
		ll.addView(et);
		new AlertDialog.Builder(ctx).setTitle("")
				.setNegativeButton("", null)
				.setPositiveButton("", new NewWorldClickListener(et))
				.setView(ll).show();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
	    p.setTextSize(height/16);
	    p.setColor(Color.WHITE);
	    Rect src = new Rect();
	    src.set(0, 0, main.getWidth(), main.getHeight());
	    canvas.drawBitmap(main, src, new RectF(0,0, width, height),p);
	    p.setColor(0xff33ffff);
	    canvas.drawText(new String(new char[]{}), height/16.0f, height/10.0f, p);
	    canvas.drawText(new String(new char[]{}), height/16.0f, height/6.0f, p);
		p.setColor(Color.WHITE);
		src.set(0, 0, 48, 16);
		// With height 1080, buttonSize is 180, so the first button spans y 540 to 648 and x from
		// width/2-180 to width/2+180.
		float buttonSize=height/6.0f;
		float biasX=(width-height)/2.0f;
		p.setColor(pressedButton==1?0xffaaaaaa:0xff969696);
		canvas.drawRect(width/2-buttonSize, buttonSize*3, width/2+buttonSize, buttonSize*3.6f, p);
		p.setColor(pressedButton==2?0xffaaaaaa:0xff969696);
		canvas.drawRect(width/2-buttonSize, buttonSize*3.9f, width/2+buttonSize, buttonSize*4.5f, p);
		p.setColor(pressedButton==-1?0xffaaaaaa:0xff969696);
		canvas.drawRect(width/2-buttonSize, buttonSize*4.8f, width/2+buttonSize, buttonSize*5.4f, p);
		p.setColor(Color.WHITE);
		p.setTextSize(buttonSize*0.3f);
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("", width/2, buttonSize*3.4f, p);
		canvas.drawText("", width/2, buttonSize*4.3f, p);
		canvas.drawText("", width/2, buttonSize*5.2f, p);
		src.set(0, 0, 16, 16);
		// The settings icon takes the top-left 16×16 of its bitmap into a square one buttonSize
		// wide, half a buttonSize in from the top-right corner; a pressed icon gets a translucent
		// white layer.
		canvas.drawBitmap(set, src, new RectF(width-buttonSize*1.5f, buttonSize*0.5f, width-buttonSize/2.0f, buttonSize*1.5f), p);
		if(pressedButton==3) {
			p.setColor(0x22ffffff);
			canvas.drawRect(new RectF(width-buttonSize*1.5f, buttonSize*0.5f, width-buttonSize/2.0f, buttonSize*1.5f), p);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		float biasX=(width-height)/2;
		float buttonSize=height/6.0f;
		// DOWN and MOVE only update the highlight; UP clears it and acts on where the finger was
		// released, so a press started elsewhere still fires the control it ends on.
		switch(me.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Each button band is its centre ±0.3 buttonSize: 3.3±0.3 covers 3.0–3.6, matching the
			// rectangle onDraw fills, and likewise at 4.2 and 5.1.
			if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*3.3f)<buttonSize*0.3f) {
				pressedButton=1;
			} else if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*4.2f)<buttonSize*0.3f) {
				pressedButton=2;
			} else if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*5.1f)<buttonSize*0.3f) {
				pressedButton=-1;
			} else if(me.getX()>width-buttonSize*1.5f&&me.getX()<width-buttonSize/2.0f&&me.getY()>buttonSize*0.5f&&me.getY()<buttonSize*1.5f) {
				pressedButton=3;
			} else {
				pressedButton=0;
			}
			break;
			case MotionEvent.ACTION_UP:
				touchTime=0;
				pressedButton=0;
				if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*3.3f)<buttonSize*0.3f) {
					worldList();
				} else if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*4.2f)<buttonSize*0.3f) {
					newWorld();
				} else if(Math.abs(me.getX()-width/2)<buttonSize&&Math.abs(me.getY()-buttonSize*5.1f)<buttonSize*0.3f) {
					ctx.more();
				} else if(me.getX()>width-buttonSize*1.5f&&me.getX()<width-buttonSize/2.0f&&me.getY()>buttonSize*0.5f&&me.getY()<buttonSize*1.5f) {
					ctx.setting();
				}
				break;
		}
		// Redraws after every event so the highlight follows the finger; returning true keeps this
		// view receiving the rest of the gesture.
		invalidate();
		return true;
	}

	/**
	 * display_list is in the same order as the adapter's labels, so the clicked position maps
	 * straight to a world name.
	 */
	class WorldItemClickListener implements AdapterView.OnItemClickListener {
		private final WorldPicker picker;
		private final ArrayList<String> items;

		WorldItemClickListener(ArrayList<String> l) {
			picker = WorldPicker.this;
			items = l;
		}

		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			MainActivity.which=items.get(position)+"";
			picker.popup.dismiss();
			picker.ctx.startgame(items.get(position)+"");
		}
	}

	class WorldItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private final WorldPicker picker;
		private final ArrayList<String> items;

		WorldItemLongClickListener(ArrayList<String> l) {
			picker = WorldPicker.this;
			items = l;
		}

		public boolean onItemLongClick(AdapterView parent, View v, int position,
				long id) {
			picker.popup.dismiss();
			picker.deleteWorld(items.get(position)+"");
			// Returning true consumes the long press so the ordinary item click does not also
			// start the game.
			return true;
		}
	}

	void worldList() {
		try {

			String filePath = "/sdcard/blockworld/";
			File sd = new File(filePath);
			if (sd.isDirectory()) {
				File[] files = sd.listFiles();
				ArrayList<String> alist = new ArrayList<String>();
				// file_list, file_date and world_type are filled in scan order and read by the
				// same index; display_list, display_date and alist hold the same worlds reordered
				// newest first.
				ArrayList<String> file_list = new ArrayList<String>();
				ArrayList<String> display_list = new ArrayList<String>();
				ArrayList<Long> file_date = new ArrayList<Long>();
				ArrayList<Long> display_date = new ArrayList<Long>();
				ArrayList<Integer> world_type = new ArrayList<Integer>();
				ArrayList<Integer> display_type = new ArrayList<Integer>();
				for (int i = 0; i < files.length; i++) {
					final File this_file = files[i];
					if (this_file.isDirectory()) {
						final File world = new File(
								"/sdcard/blockworld/"
										+ this_file.getName()+"");
						if (world.isFile() && world.exists()) {
							long modifiedTime = world.lastModified();
							file_date.add(Long.valueOf(modifiedTime));
							file_list.add(this_file.getName());
						final File properties = new File(
									"/sdcard/blockworld/"
											+ this_file.getName()+ "");
							// The else and catch branches add -1, keeping world_type index-aligned
							// with file_list.
							if (properties.isFile() && (properties.length()!=0)
									&& properties.exists()) {
								try (FileInputStream fis = new FileInputStream(
											properties);
									ObjectInputStream ois = new ObjectInputStream(
											fis) {
										@Override
										protected Class<?> resolveClass(ObjectStreamClass desc)
												throws IOException, ClassNotFoundException {
											// Only int arrays may be deserialized; any other class
											// in the stream raises InvalidClassException, which
											// the catch turns into type -1.
											if (!int[].class.getName().equals(desc.getName())) {
												throw new InvalidClassException(desc.getName());
											}
											return super.resolveClass(desc);
										}
									}) {
									// Element 1 of the stored array is the world type; an array
									// shorter than two also lands in the catch.
									final int type = ((int[]) ois.readObject())[1];
									world_type.add(Integer.valueOf(type));
								} catch (Exception e) {
									world_type.add(Integer.valueOf(-1));
									e.printStackTrace();
								}
							} else {
								world_type.add(Integer.valueOf(-1));
							}
						}
					}
				}
				// insert each world in order of modification time, newest first
				for (int i = 0; i < file_date.size(); i++) {
					// j walks the i already sorted entries of display_date, inserting before the
					// first older one or appending when j reaches i; times 5, 9, 7 give [5], then
					// [9,5], then [9,7,5], and equal times keep scan order.
					rank: for (int j = 0; j <= i; j++) {
						if (j == i) {
							display_date.add(file_date.get(i));
							Calendar modifiedDate = Calendar.getInstance();
							modifiedDate.setTimeInMillis(file_date.get(i));
							display_list.add(file_list.get(i));
							int type = world_type.get(i);
							// Each label has three lines: the name, a type text chosen for 0, -1,
							// 7 or any other value, and the localized modification time in
							// parentheses.
							alist.add(file_list.get(i)
											+ "\n"
											+ (type == 0 ? ""
													: type == -1 ? ""
															: type == 7 ? ""
																	: "")
											+ "\n("
											+ modifiedDate.getTime()
													.toLocaleString() + ")");
							break;
						} else {
							if (file_date.get(i) <= display_date
									.get(j)) {
								continue rank;
							} else {
								display_date.add(j,
										file_date.get(i));
								Calendar modifiedDate = Calendar.getInstance();
								modifiedDate
										.setTimeInMillis(file_date.get(i));
								display_list.add(j, file_list.get(i));
								int type = world_type.get(i);
								alist.add(j,
										file_list.get(i)
												+ "\n"
												+ (type == 0 ? ""
														: type == -1 ? ""
																: type == 7 ? ""
																		: "")
												+ "\n("
												+ modifiedDate.getTime()
														.toLocaleString() + ")");
								break;
							}

						}
					}
				}
				// With no worlds found, the new-world dialog opens instead of an empty popup.
				if(alist.size()==0){
					newWorld();
					return;
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
						android.R.layout.simple_list_item_1, alist);
				ListView dataList = new ListView(ctx);
				dataList.setAdapter(adapter);
				dataList.setOnItemClickListener(new WorldItemClickListener(
						display_list));
				dataList.setOnItemLongClickListener(new WorldItemLongClickListener(
						display_list));
				popup = new PopupWindow(ctx);
				// The popup is 80% of the view each way and offset by 10%, so it is centred; a
				// 1920-wide view gives 1536 wide starting at x 192.
				popup.setWidth((int) (width*0.8f));
				popup.setHeight((int) (height*0.8f));
				
				popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
				popup.setContentView(dataList);
				popup.setFocusable(true);
				popup.showAtLocation(this, Gravity.LEFT|Gravity.TOP, (int)(width*0.1f), (int)(height*0.1f));
			} else {
				newWorld();
			}
		} catch (Exception exp) {
			 exp.printStackTrace();
		}
	}

}
