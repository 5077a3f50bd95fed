package com.GarveTra;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.EditText;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BlockWorld extends Button {
  static float w2;
  static float px = 2048, py = 100;
  static float x = 0, y = 0;
  static float xv = 0, yv = 0;
  static MainActivity con;
  static short[] inv;
  static int carry;
  static float hp;
  static ArrayList<Entity> ents;
  static ArrayList<Pos1> ps1;
  static boolean isfar;
  static Paint p_hp, p_hp1;
  static HashMap<Integer, String> mps;
  static String text;
  static boolean l, hasjump, hard;

 static Bitmap blx;



private class BloodX extends Entity {
  BloodX(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 40;
			// Clears the blocks around the spawn point, except ids 34 and 35 and protected cells
			int r = hard ? 3 : 1;
			for (int i = -r; i <= r; i++) {
			  for (int j = -r; j <= r; j++)
              if (getid((int)this.x + i, (int)this.y + j) != 34
                      && getid((int)this.x + i, (int)this.y + j) != 35
				&& !isem((int)this.x + i, (int)this.y + j))
                setid((int)this.x + i, (int)this.y + j, 0);
			}
			ents.add(this);
	}
	/**
	 * Unlike the other constructor, this one neither clears terrain nor registers in ents. The
	 * caller must do both.
	 */
	BloodX(float x, float y, boolean a) {
			this.x = x;
			this.y = y;
			hp = 40;
	}

	@Override
	boolean checkhit(float xx, float yy, int dmg) {
	  if (Math.abs(x - xx) < 0.5 && Math.abs(y - yy) < 0.5) {
		float thp = hp;
		onHit(dmg);
		// With zero damage, the player takes whatever hp onHit removed from this entity.
		if (dmg == 0) {
		  BlockWorld.onHit(thp - hp);
		  new lzxg(px + 0.25f, py + 1, Color.RED, 10);
		}
		if (hp < 0) {
		  hp = 0;
		} else {
		  // Only the first branch changes y, so exactly one branch runs. Either way xv points away
		  // from the player, tripled when item 284 is held.
		  if (x < px) {
		    hasjump = true;
		    yv = 0.55f;
		    y += 0.2f;
		    xv = (inv[carry] == 284) ? -0.3f : -0.1f;
		  }
		  if (x >= px) {
		    hasjump = true;
		    yv = 0.55f;
		    y += 0.2f;
		    xv = (inv[carry] == 284) ? 0.3f : 0.1f;
		  }
		}
		return true;
	  }
	  return false;
	}

	@Override
	void die() {
	  new Exp(x, y, 5);
	  // The bound is re-rolled on every pass, so the drop count varies.
	  for (int i = 0; i < frandom() * 2 + 1; i++) {
		new Item(x + (float)random() * 0.8f - 0.4f, y + (float)random() * 0.8f - 0.4f, (short)271);
	  }
	  new lzxg(x, y + 0.5f, Color.RED, 8);
	}

	@Override
	void draw(BlockCanvas bc) {
	  Rect dst = new Rect();
	  // World y maps to the screen's horizontal axis and world x to its vertical one. The player's
	  // cell sits 3.5 cells from the origin.
	  dst.set((int)((y - py + 3.5) * w2),
              (int)((x - px + 3.5) * w2),
              (int)((y - py + 4.5) * w2),
              (int)((4.5 + x - px) * w2));
	  if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
		Paint p = new Paint();
		bc.drawBitmap(blx, dst, p);
        bc.drawRect((float)((y - py + 4.6) * w2),
                (float)((x - px + 3.5) * w2),
                (float)((y - py + 4.7) * w2),
                (float)((4.5 + x - px) * w2),
                p_hp1);
          // The bar's length is hp / 40 of a cell, so hp 20 fills half the sprite.
          bc.drawRect((float)((y - py + 4.6) * w2),
                  (float)((x - px + 3.5) * w2),
                  (float)((y - py + 4.7) * w2),
                  (float)((3.5 + hp / 40 + x - px) * w2),
                  p_hp);
      }
	}

	@Override
	int getType() {
	  return 8;
	}

	@Override
	int getmhp() {
	  return 40;
	}
	@Override
	void update() {
	  if (y < 0) {
		hp = 0;
	  }
	  // Entities beyond 100 cells are dropped, and those beyond 50 stay frozen.
	  if (Math.abs(x - px) > 100)
		isremoved = true;
	  if (Math.abs(x - px) > 50)
		return;
      boolean ht = ishit((int)(x - 0.5), (int)(y - 0.5));
      boolean ht1 = ishit((int)(x + 0.5), (int)(y - 0.5));
      if (ht || ht1) {
        yv = 0;
        xv = 0;
      } else {
        if (yv > -0.3)
          yv -= 0.05;
        hasjump = false;
      }
      int ft = getid((int)(x - 0.5), (int)(y - 0.5)), ft1 = getid((int)(x + 0.5), (int)(y - 0.5));
      int freeze = getid((int)(x - 0.5), (int)(y + 0.5)), freeze1 = getid((int)(x + 0.5), (int)(y + 0.5));
      // Movement is halved while any corner touches such a block
      boolean slowed = isyt(ft) || isyt(ft1) || isyt(freeze) || isyt(freeze1);
      if (ft == 19 || ft1 == 19 || freeze == 19 || freeze1 == 19) {
        hp -= 1;
        yv += 0.3f;
        y += 0.1f;
      }
      if (ft == 21 || ft1 == 21 || freeze == 21 || freeze1 == 21) {
        hp -= 5;
      }
      if (ft == 37 || ft1 == 37 || freeze == 37 || freeze1 == 37) {
        hp -= 0.4f;
      }
      if (ft == 82 || ft1 == 82 || freeze == 82 || freeze1 == 82) {
        hp -= 0.4f;
      }
        if (hastx && inv[carry] != 274 && inv[carry] != 270 && random() < 0.0001)
          hastx = false;
		// Occasionally hurts nearby entities
		if(random() < 0.05){
          for (int i = 0; i < ents.size(); i++) {
            Entity e = ents.get(i);
            // Skips type 8 (its own type), every type from 10 up, and anything more than 8 cells
            // away.
            if(e.getType() == 8 || e.getType() >= 10 || Math.abs(e.x - x) > 8 || Math.abs(e.y - y) > 8)
              continue;
            e.hp += -1;
            new lzxg(e.x, e.y, Color.RED, 5);
            if (e.hp < 0) e.hp = 0;
          }
        }
		// With hastx set, it keeps 3 extra cells of distance from the player.
		if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
		  if (!ishit((int)(x - 0.6), (int)(y + 0.5)) && !ishit((int)(x - 0.6), (int)(y - 0.4))) {
			x -= 0.1f;
		  } else {
			yv = 0.3f;
		  }
		} else if (x < px - random() - (hastx ? 3 : 0)) {
		  if (!ishit((int)(x + 0.6), (int)(y + 0.5)) && !ishit((int)(x + 0.6), (int)(y - 0.4))) {
			x += 0.1f;
		  } else {
			yv = 0.3f;
		  }
		}
		if (Math.abs(py + 1 - y) < 1 && !hasjump && (ht || ht1)) {
		  yv = 0.5f;
		  hasjump = true;
		  xv = (x > px + 0.25) ?  -0.1f : 0.1f;
		}
		// Touching the player hurts it and heals this entity by the same amount
		if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5) {
          float bs = (float)random() * 2;
		  BlockWorld.onHit(bs);
		  hp += bs;
          new lzxg(px + 0.25f, py + 1, Color.RED, 2);
        }
        // Finds the first free height within about one cell and moves up to it. If the spot is
        // already free at s = 0, y drops by 0.05.
        for (float s = 0; s < 1.1; s += 0.05f) {
          if (!ishit((int)(x + 0.49), (int)(y + s - 0.49)) && !ishit((int)(x - 0.5), (int)(y + s - 0.5))) {
            y += s - 0.05f;
            break;
          }
        }
		if (xv != 0) {
		  if (xv > 0 && (ishit((int)(x + 0.65), (int)(y + 0.5)) || ishit((int)(x + 0.65), (int)(y - 0.4))))
            xv = 0;
          if (xv < 0 && (ishit((int)(x - 0.65), (int)(y + 0.5)) || ishit((int)(x - 0.65), (int)(y - 0.4))))
            xv = 0;
		}
		if (ishit((int)(x - 0.5), (int)(y + 0.5)) || ishit((int)(x + 0.5), (int)(y + 0.5))) {
          yv = -0.05f;
          adddamage((int)(x - 0.5), (int)(y + 0.5), 5);
          adddamage((int)(x - 0.5), (int)(y + 0.5), 5);
          if (ht || ht1)
            yv = 0;
		}
		if (ishit((int)x, (int)y) || canstandon((int)x, (int)y)) {
          adddamage((int)x, (int)y, 16);
        }
        y += slowed ? yv / 2 : yv;
        x += slowed ? xv / 2 : xv;
		// This clamp keeps the touch heal from pushing hp past its maximum.
		if (hp > 40)
          hp = 40;
        if(hp < 0)
          hp = 0;
	  }
	}

	class Texture {
	  InputStream open(String p) throws IOException {
		InputStream is;
		// A file under the external assets folder overrides the bundled asset. Any failure there
		// falls back to the bundled one.
		try {
		  String path = "/sdcard/blockworld/assets/" + p;
		  is = new FileInputStream(path);
		} catch (Exception e) {
		  is = con.getAssets().open(p);
		}
		return is;
	  }
	}

	class Lighter {
	  float x, y;
	  int l;
	  Lighter(float x, float y, int l) {
		this.x = x;
		this.y = y;
		this.l = l;
	  }
	}

	class Pos1 {
	  int x, y;
	  Pos1(int x, int y) {
		this.x = x;
		this.y = y;
		// Every instance registers itself in ps1.
		ps1.add(this);
	  }
	}

	class CmdDialogListener implements DialogInterface.OnClickListener {
	  EditText et;
	  CmdDialogListener(EditText e) {
		et=e;
	  }
	  @Override
	  public void onClick(DialogInterface p1, int p2) {
		MainActivity.bw.cmd(et.getText().toString());
	  }
	}

	class Touch {
	  int a, h, w;
	  float x, y, y1;
      int getAction(){
        return a;
      }
      float getU() {
		return x;
	  }
	  float getR() {
		return y;
	  }
	  float getX() {
		// Moves the point away from the screen centre by 1.5x when isfar is set. Example: w = 1000
		// and x = 700 give 800.
		return w/2-(w/2-x)*(isfar?1.5f:1);
      }
	  float getY() {
        // Same scaling, but the pivot is h / 2 - w / 8 rather than the middle.
        return h / 2 - w / 8 - (h / 2 - w / 8 - y1) * (isfar ? 1.5f : 1);
      }
    }
  class SpeakClickListener implements DialogInterface.OnClickListener {
    EditText et;
    SpeakClickListener(EditText e) {
	  et=e;
	}
	@Override
	public void onClick(DialogInterface p1, int p2) {
	  pspeak(et.getText().toString());
	}

  }
  class SetNoteClickListener implements DialogInterface.OnClickListener {
	int x, y;
	EditText et;
	SetNoteClickListener(int xx, int yy, EditText e) {
	  x = xx;
	  y = yy;
	  et = e;
	}
	/**
	 * Example: (5, 2) maps to key 8197. Keys stay distinct only while x is in 0..4095.
	 */
	@Override
	public void onClick(DialogInterface p1, int p2) {
      // Sign texts are keyed by x + y * 4096
      mps.put(new Integer(x + y * 4096), et.getText().toString());
    }

  }
  class SetDataClickListener implements DialogInterface.OnClickListener {
    EditText et;
    int x, y;
    SetDataClickListener(EditText e, int xx, int yy) {
      et = e;
      x = xx;
      y = yy;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
      try {
		// Text that is not an integer throws here and the catch leaves both cells unchanged.
		int d = Integer.valueOf(et.getText().toString());
		if (d < 0)
		  d = -d;
		d = (d % (128 * 128));
		// Low 7 bits go to (x, y), the high part is stored negated at (x, y + 1)
		byte by = (byte)(d % 128), by1 = (byte)((d - d % 128) / 128);
		setdata(x, y, by);
		setdata(x, y + 1, (byte)(-1 - by1));
      } catch (Exception e) {}
    }

  }
}
