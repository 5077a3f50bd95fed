package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Button;
import java.util.ArrayList;

/**
 * This is the game view. All world, inventory and HUD state is static and shared by every
 * instance. Each onDraw both renders a frame and advances the simulation by one tick, so the frame
 * rate sets the game speed.
 */
public class BlockWorld extends Button
{
    static Bitmap ai;
    static Bitmap bag;
    static Bitmap bg;
    static Bitmap bl;
    static Bitmap bx;
    static Bitmap cloud1;
    static Bitmap cloud2;
    static Bitmap cloud3;
    static Bitmap cc;
    static Bitmap cd;
    static Bitmap cl;
    static MainActivity con;
    static Bitmap fa;
    static Bitmap foff;
    static Bitmap fon;
    static int h;
    static Bitmap hc;
    static Bitmap hd;
    static int hefx;
    static int hefy;
    static Bitmap hf;
    static Bitmap id113;
    static Bitmap id114;
    static Bitmap id115;
    static Bitmap id126;
    static Bitmap id131;
    static Bitmap id21;
    static Bitmap id70;
    static Bitmap id71;
    static Bitmap id88;
    static Bitmap id96;
    static Bitmap id97;
    static Bitmap id98;
    static Bitmap id99;
    static Bitmap il;
    static Bitmap ilc;
    static Bitmap it;
    static Bitmap itc;
    static Bitmap jt;
    static Bitmap l26;
    static Bitmap l27;
    static Bitmap lk;
    static Bitmap map;
    static Bitmap mn;
    static Bitmap nfx;
    static Bitmap ns;
    static Paint p_hp;
    static Paint p_hp1;
    static Paint p_xp;
    static Bitmap pg;
    static float prx;
    static float pry;
    static Bitmap rain;
    static Bitmap rain1;
    static Bitmap snow;
    static Bitmap sp;
    static Bitmap ss;
    static Bitmap th;
    static Bitmap tx;
    static int w;
    static Bitmap wf;
    static Bitmap xy;
    static int dying = 0;
    static int wdie = 0;
    static int hcbw = 0;
    static int blue = 0;
    static int airt = 160;
    static String which = "1";
    static float clp = 0;
    /**
     * The player starts at column 2048, the middle of the 4096 columns.
     */
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static int wea = 0;
    static int score = 0;
    /**
     * This holds one byte per cell in a grid of 4096 columns by 128 rows (4096 × 128 = 524288). It
     * is indexed as column + row * 4096, which matches the rain scan starting at row 127.
     */
    static byte[] damage = new byte[524288];
    static byte[] nearbs = null;
    static short[] dt;
    static Bitmap[] bmp;
    static Bitmap[] biv;
    static Bitmap[] fxs;
    static Bitmap[] bd;
    static Bitmap[] id120;
    static Bitmap[] id10;
    static Bitmap[] id78;
    static Bitmap[] id80;
    static Bitmap[] id35;
    static Bitmap[] id92;
    static Bitmap[] id111;
    static Bitmap[] id116;
    static Bitmap[] id129;
    static short[] inv;
    static short[] invc;
    static int carry;
    static int fm;
    static int wtime;
    static int day;
    static int fmf;
    static int usk;
    static Entity cten;
    static float lx;
    static float schc;
    static float hp;
    static float xp;
    static float xpa;
    static float fp;
    static float xpam;
    static float invrot;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static ArrayList<lzxg> lzs;
    static ArrayList<Integer> pows;
    static ArrayList<Integer> rts;
    static ArrayList<Integer> hss;
    static ArrayList<Integer> buds;
    static ArrayList<Integer> jsqs;
    static ArrayList<Player> pls;
    static boolean bgi;
    static boolean tip;
    static boolean isfar;
    static boolean cre2;
    static boolean cre3;
    static boolean svi;
    static boolean to1;
    static Box box;
    static Speaker conv;
    static String text;
    static boolean mousevis;
    static boolean printe;
    static boolean cansp;
    static boolean usenfx;
    static boolean cancmd;
    static boolean cantx;
    static int txtime;
    static int wear;
    static int sleep;
    static int level;
    static int exps;
    static Bitmap[] pr;
    static Bitmap[] id72;
    static Bitmap[] id73;
    static Bitmap[] id76;
    static Bitmap[] id82;
    static Bitmap[] id52;
    static Bitmap[] prf;
    static Bitmap[] hs;
    static Bitmap[] id79;
    static Bitmap[] bed;
    static double enta;
    static int hef1;
    static int hef2;
    static int prt;
    static int ukt;
    static long lastut;
    static boolean onhef;
    static int[][] cre;
    static int[][] hcb;
    static String[] bns;
    static String[] ins;
    static int sehc;
    static boolean l;
    static boolean r;
    static boolean u;
    static boolean d;
    static boolean go;
    static boolean ishc;
    static boolean onbox;
    static boolean iscreative;
    static boolean iswar;
    static boolean flying;
    static boolean hidegui;
    static int sle;
    /**
     * When this is false, frames still draw, but entities and the timed cell queues do not
     * advance.
     */
    boolean shouldupdate = true;

    /**
     * This is a point light. It brightens cells within a Manhattan distance of l cells by 20 per
     * cell of remaining range.
     */
    class Lighter {
        float x;
        float y;
        int l;
        Lighter(float x, float y, int l) {
            this.x = x;
            this.y = y;
            this.l = l;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ukt++;
        lastut = System.currentTimeMillis();
        if (prt > 0) prt -= 2;
        if (prt < 0) prt = 0;
        BlockCanvas dc = new BlockCanvas(canvas);
        // When svi is set, players 0 and 1 trade places for the whole frame, and the swap is
        // undone after the try block below. This requires at least two players. Any pending nearbs
        // is applied once and then dropped.
        if (svi) {
            Player t = pls.get(0);
            pls.set(0, pls.get(1));
            pls.set(1, t);
            if (nearbs != null) {
                setNearBlocks(nearbs);
                nearbs = null;
                this.makeTextnl("receive well", 5);
            } else {
                this.makeTextnl("can't receive nearblocks", 2);
            }
        }
        if (pls.size() > 0) {
            setpl();
        } else {
            addpl();
        }
        clp += 0.1;
        Entity.updateCount();
        if (clp >= 256) clp = 0;
        // The canvas is rotated -90°, so from here on canvas x runs along world rows and canvas y
        // along world columns. That is why destination rectangles put offY in left/right and offX
        // in top/bottom. Every later scale, translate or rotate is paired with its inverse;
        // dropping one half shifts everything drawn after it.
        dc.translate(0, w);
        dc.rotate(-90);
        dc.translate(0, h / 2 - w / 8 - w / 2);
        // In far view the world is shrunk to 2/3 about the view centre. The sky below temporarily
        // multiplies by 3/2 to undo this and then reapplies 2/3.
        if (isfar) dc.scale(2f / 3, 2f / 3, w / 2, h / 2 - w / 8);
        if (txtime > 0 && conv == null) txtime--;
        wtime++;
        if (wtime % 600 == 1) {
            Save.save(which, con);
            if (tip) this.makeText1("已自动保存", 5);
        }
        // The day counter advances on the frame where wtime reaches 10239, before the wrap to
        // 0..10239. While sleeping, 9 extra ticks per frame make time run ten times as fast.
        if (wtime == 10239) day++;
        wtime %= 10240;
        if (sleep != 0) wtime += 9;

        float bs = w / 8f;

        // In creative mode with cre2 set, time is held between 3000 and 4000. That is dayTime
        // 300–400, which falls inside the full-brightness band.
        if (iscreative && cre2 && wtime > 4000) wtime = 3000;

        // One cycle is 10240 ticks, giving a dayTime of 0–1023. Brightness rises 0→255 over 0–255,
        // holds 255 over 256–511, falls over 512–767, and stays 0 from 768 onward.
        int dayTime = wtime / 10 % 1024;
        // positions of the sun and the moon on the sky track
        float sunTime = dayTime - 128;
        // The moon is half a cycle, 512 units, behind the sun.
        float moonTime = (sunTime + 512) % 1024;
        int brightness;
        if (dayTime >= 768) brightness = 0;
        else if (dayTime >= 512 && dayTime < 768) brightness = 767 - dayTime;
        else if (dayTime >= 256 && dayTime < 512) brightness = 255;
        else brightness = dayTime;

        // enta is 1 at full dark and drops toward 1/256 at full brightness.
        if (brightness == 0) {
            enta = 1;
        }
        else {
            enta = 1 - brightness / 256.0f;
        }

        if (brightness > 240) brightness = 240;
        // Brightness is capped at 240, which gives 0xFF00C8EE at full day: green is 240·5/6 = 200
        // and blue is 0x76 + 120. At night the sky is 0xFF000076.
        int skyColor = 0xFF000076 + brightness * 5 / 6 * 256 + brightness / 2;
        dc.drawColor(skyColor);
        setbmps(skyColor);
        ixp(1005, xp);
        Lighter lighter;
        ArrayList<Lighter> lights = new ArrayList<Lighter>();
        // Ambient light is zero until brightness passes 96 and reaches at most 144. It is the base
        // level for the per-cell shading pass.
        int ambient = brightness - 96;
        if (ambient < 0) ambient = 0;
        float light = (ambient + 64.0f) / 192.0f;
        for (int dx = -10; dx <= 10; ++dx) {
            for (int dy = -10; dy <= 10; ++dy) {
                // Adding 0.5 before flooring rounds the position to the nearest cell. Lights are
                // collected from a 21 × 21 cell area around the player.
                int iix = (int) Math.floor(px + 0.5 + dx);
                int iiy = (int) Math.floor(py + dy + 0.5);
                int blockId = getid(iix, iiy);
                int blockData = getdata(iix, iiy);
                if (blockId == 36 || blockId == 21 || (blockId == 99 && blockData == 1) || blockId == 82) {
                    lighter = new Lighter(iix, iiy, 6);
                    lights.add(lighter);
                } else if (blockId == 63 || blockId == 64 || blockId == 13) {
                    lighter = new Lighter(iix, iiy, 4);
                    lights.add(lighter);
                }
            }
        }
        // A held item lights the player's hand position (px + 0.25, py + 1) with a radius of 12, 6
        // or 4 depending on the item. Only the first matching branch counts.
        if (inv[carry] == 395) {
            lighter = new Lighter(px + 0.25f, py + 1, 12);
            lights.add(lighter);
        } else if (inv[carry] == 36 || inv[carry] == 64 || inv[carry] == 21 || inv[carry] == 345) {
            lighter = new Lighter(px + 0.25f, py + 1, 6);
            lights.add(lighter);
        }
        else if (wear == 5 || wear == 9 || inv[carry] == 63 || inv[carry] == 477 || inv[carry] == 258 || inv[carry] == 270) {
            lighter = new Lighter(px + 0.25f, py + 1, 4);
            lights.add(lighter);
        }
        // Any exception in the frame body is caught here, so getpl and the svi swap-back below
        // always run even when drawing fails.
        try {
            update();
            // The player's real position is saved because px and py are pointed at the controlled
            // entity for world drawing. They are restored when the entity goes away, when control
            // fails, and again after the lighting pass.
            float ppx = px;
            float ppy = py;
            if (cten != null) {
                px = cten.x - 0.25f;
                py = cten.y - 1;
                // A removed controlled entity releases control and puts the camera back on the
                // player. Any weather other than 0 also refuses control.
                if (cten.isremoved) {
                    cten = null;
                    px = ppx;
                    py = ppy;
                }
                else {
                    if (wea != 0) {
                        this.makeText("操控失败", 10);
                        cten = null;
                        px = ppx;
                        py = ppy;
                    }
                    else {
                        drawe(cten, dc);
                        cten.update();
                    }
                }
            }
            Rect bitmapTo = new Rect();
            Rect bitmapFrom = new Rect();
            Paint paint3 = new Paint();
            Paint paint2 = new Paint();
            Paint paint1 = new Paint();
            Paint paint4 = new Paint();

            if (isfar) dc.scale(3f / 2, 3f / 2, w / 2, h / 2 - w / 8);
            // Below row 60 the sky is shifted by (60 − py) · bs / 10 along the column axis. The
            // shift is undone at the matching line after the cloud strip.
            if (py < 60) dc.translate(-(py - 60) * bs / 10, 0);
            paint4.setColor(0xFFFFFFFF);
            // Here bitmapFrom is the destination of the cloud strip, 2 cells wide along the right
            // edge. Its 16-texel-wide source gives bs / 8 per texel.
            bitmapFrom.set(w - (int) (bs * 2.1f), -h / 2 + w / 8 + w / 2, w - (int) (bs * 0.1f), h - (h / 2 - w / 8 - w / 2));
            dc.drawRect(
                    w - (int) (bs * 2.75f),
                    -h / 2 + w / 8 + w / 2 + h / (float) 512 * sunTime,
                    w - (int) (bs * 2.25f),
                    -h / 2 + w / 8 + w / 2 + h / (float) 512 * sunTime + bs / 2, paint4);
            bitmapTo.set(0, 0, 8, 8);
            dc.drawBitmap(
                    mn,
                    new RectF(
                        w - (int) (bs * 2.75f),
                        -h / 2 + w / 8 + w / 2 + h / (float) 512 * moonTime,
                        w - (int) (bs * 2.25f),
                        -h / 2 + w / 8 + w / 2 + h / (float) 512 * moonTime + bs / 2),
                    paint4);
            paint4.setColor(0xFFFFFFFF);
            // The cloud source window starts at row (int) clp. clp grows by 0.1 per frame and
            // wraps at 256, so a full cycle is 2560 frames.
            bitmapTo.set(0, (int) clp, 16, 64 * h / w + (int) clp);
            // The fractional part of clp shifts the strip by up to one texel (bs / 8), so the
            // clouds move smoothly between whole-row steps. The shift is undone right after
            // drawing.
            dc.translate(0, -clp % 1 * bs / 8);
            dc.drawBitmap(
                    cl,
                    bitmapTo,
                    bitmapFrom, paint4);
            dc.translate(0, clp % 1 * bs / 8);
            if (py < 60) dc.translate((py - 60) * bs / 10, 0);
            if (isfar) dc.scale(2f / 3, 2f / 3, w / 2, h / 2 - w / 8);
            ixp(101, xp);
            // bitmapFrom is reset to the full size of bmp[0] and reused as the source for the
            // id-73 frames and the damage overlay. If textures are not loaded yet, useTe is called
            // and an 8 × 8 source is used for this frame.
            if (bmp[0] != null) bitmapFrom.set(0, 0, bmp[0].getWidth(), bmp[0].getHeight());
            else {
                bitmapFrom.set(0, 0, 8, 8);
                useTe();
            }
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setStrokeWidth(bs / 16);
            paint3.setColor(0xFFFFFFFF);
            paint3.setAntiAlias(false);
            paint2.setColor(0xFFFFFFFF);
            paint2.setTextSize(bs / 4);
            paint1.setColor(0xFF000000);
            paint1.setTextSize(bs / 4);
            paint1.setStyle(Paint.Style.STROKE);
            // The outline stroke never drops below 2 px on small cells.
            paint1.setStrokeWidth((bs < 32) ? 2 : bs / 16);
            Paint pb = new Paint();
            pb.setStyle(Paint.Style.STROKE);
            pb.setColor(0xCCFFFFFF);
            pb.setStrokeWidth(bs / 8);
            Paint pb2 = new Paint();
            pb2.setColor(0x60777777);
            Rect br = new Rect();
            ixp(1015, xp);
            // Starting at −13 minus the fractional part of px aligns drawing to whole cells while
            // the view scrolls smoothly. The columns covered are floor(px) − 13 through floor(px)
            // + 13.
            for (float offX = -13 - px % 1; !(offX > 13); ++offX) {
                int column = (int) (px + 0.5 + offX);
                int rainTop = 0;
                if (wea != 0) {
                    // This scans from the top row (127) down to the first cell that passes ishit1.
                    // Rain is drawn only at and above the row over it.
                    for (int top = 127; top >= 0; --top) {
                        if (ishit1(column, top)) {
                            rainTop = top + 1;
                            break;
                        }
                    }
                }
                for (float offY = -7 - py % 1; !(offY >= 7); ++offY) {
                    int row = (int) (py + offY + 0.5);
                    int id = getid(column, row);
                    // Rows below 0 are always drawn as id 106.
                    if (row < 0) id = 106;
                    int data = getdata(column, row);
                    bitmapTo.set((int) ((offY + 4) * bs), (int) ((offX + 4) * bs), (int) ((5 + offY) * bs), (int) ((5 + offX) * bs));
                    if (row >= rainTop && wea != 0) {
                        // Each row picks an 8-texel frame out of a 32-texel strip. The frame
                        // advances every 2 frames and is staggered by row % 4, so neighbouring
                        // rows do not fall in step.
                        br.set((row % 4 * 8 + wtime % 64 / 2) % 32, 0, (row % 4 * 8 + wtime % 64 / 2) % 32 + 8, 8);
                        if (wea == 1) {
                            dc.drawBitmap(rain, br, bitmapTo, paint3);
                        }
                        else if (wea == 2) {
                            dc.drawBitmap(snow, br, bitmapTo, paint3);
                        }
                        else if (wea == 3) {
                            dc.drawBitmap(rain1, br, bitmapTo, paint3);
                        }
                    }
                    if (id > 0) {
                        // A block gets its own texture when any of these hold: the creative cre3
                        // view, holding item 345 while hxp(1), the cell not passing ishit, row 46
                        // or deeper, or any of its four neighbours not passing isbtm. Otherwise it
                        // is drawn as ns.
                        if (iscreative && cre3 || inv[carry] == 345 && hxp(1) || !ishit(column, row) || row >= 46
                                || !isbtm(column - 1, row) || !isbtm(column + 1, row) || !isbtm(column, row - 1) || !isbtm(column, row + 1)) {
                            if (id == 10 && data < 0) {
                                // This frame choice is fixed per cell, so the pattern stays stable
                                // between frames. For example, column 3, row 2 gives ((6 + 14) % 5
                                // + 3) % 3 = 0.
                                int frame = ((column * 2 + row * 7) % 5 + column) % 3;
                                dc.drawBitmap(id10[frame], bitmapTo, paint3);
                            } else if (id == 21 && data == 1) {
                                dc.drawBitmap(id21, bitmapTo, paint3);
                            } else if (id == 96 && data == 1) {
                                dc.drawBitmap(id96, bitmapTo, paint3);
                            } else if (id == 72) {
                                // For ids 72 and 76, the damage byte of the cell picks the frame
                                // instead of drawing a crack overlay.
                                dc.drawBitmap(id72[damage[column + row * 4096]], bitmapTo, paint3);
                            } else if (id == 76) {
                                dc.drawBitmap(id76[damage[column + row * 4096]], bitmapTo, paint3);
                            } else if (id == 73) {
                                int dir = getdata(column, row);
                                // Data 0 and 1 cycle frames 0–2 along the column, data 2 and 3
                                // cycle frames 3–5 along the row, data 4 and 5 show frame 2, and
                                // any other value shows frame 5.
                                int frame = dir == 0 ? (wtime / 2 - column % 3) % 3 : dir == 1 ? 2 - (wtime / 2 + column % 3) % 3 : dir == 2 ? (wtime / 2 - row % 3) % 3 + 3 : dir == 3 ? 5 - (wtime / 2 + row % 3) % 3 : (dir != 4 && dir != 5) ? 5 : 2;
                                dc.drawBitmap(id73[frame], bitmapFrom, bitmapTo, paint3);
                            } else if (id == 35 && getdata(column, row) != 0) {
                                int dir = getdata(column, row);
                                int frame = dir == 1 ? (wtime / 2 - column % 3) % 3 : dir == 2 ? 2 - (wtime / 2 + column % 3) % 3 : dir == 3 ? (wtime / 2 - row % 3) % 3 + 3 : dir == 4 ? 5 - (wtime / 2 + row % 3) % 3 : 0;
                                dc.drawBitmap(id35[frame], bitmapTo, paint3);
                            } else if (id == 88 && data == 1) {
                                dc.drawBitmap(id88, bitmapTo, paint3);
                            } else if (id == 26 && data < 0) {
                                dc.drawBitmap(l26, bitmapTo, paint3);
                            } else if (id == 78 && data < 5 && data >= 0) {
                                dc.drawBitmap(id78[data], bitmapTo, paint3);
                            } else if (id == 80 && data < 5 && data >= 0) {
                                dc.drawBitmap(id80[data], bitmapTo, paint3);
                            } else if (id == 27 && getdata(column, row) < 0) {
                                dc.drawBitmap(l27, bitmapTo, paint3);
                            } else if (id == 52) {
                                dc.drawBitmap(id52[getdata(column, row) == 0 ? 0 : 1], bitmapTo, paint3);
                            } else if (id == 53) {
                                dc.drawBitmap(id52[getdata(column, row) == 0 ? 2 : 3], bitmapTo, paint3);
                            } else if (id == 70 && getdata(column, row) == 1) {
                                dc.drawBitmap(id70, bitmapTo, paint3);
                            } else if (id == 71 && getdata(column, row) == 1) {
                                dc.drawBitmap(id71, bitmapTo, paint3);
                            } else if (id == 79) {
                                dc.drawBitmap(id79[getdata(column, row) % 4], bitmapTo, paint3);
                            } else if (id == 81) {
                                dc.drawBitmap(getdata(column, row) == 0 ? bmp[81] : pg, bitmapTo, paint3);
                            } else if (id == 82) {
                                // A new random frame is chosen on every draw, so this block
                                // flickers.
                                dc.drawBitmap(id82[(int) (frandom() * 3)], bitmapTo, paint3);
                            } else if (id == 92) {
                                dc.drawBitmap(id92[data], bitmapTo, paint3);
                            } else if (id == 97 && data != 0) {
                                dc.drawBitmap(id97, bitmapTo, paint3);
                            } else if (id == 98 && data != 0) {
                                dc.drawBitmap(id98, bitmapTo, paint3);
                            } else if (id == 99 && data != 0) {
                                dc.drawBitmap(id99, bitmapTo, paint3);
                            } else if (id == 111 && data >= 0 && data <= 3) {
                                dc.drawBitmap(id111[data], bitmapTo, paint3);
                            } else if (id == 113 && data == 1) {
                                dc.drawBitmap(id113, bitmapTo, paint3);
                            } else if (id == 114 && data == 90) {
                                dc.drawBitmap(id114, bitmapTo, paint3);
                            } else if (id == 115 && data < 0) {
                                dc.drawBitmap(id115, bitmapTo, paint3);
                            } else if (id == 116 && data < 5) {
                                dc.drawBitmap(id116[data], bitmapTo, paint3);
                            } else if (id == 120 && data < 8 && data > 0) {
                                dc.drawBitmap(id120[data - 1], bitmapTo, paint3);
                            } else if (id == 121) {
                                dc.drawBitmap(bmp[121], bitmapTo, paint3);
                                // Block 121 draws the icon for Tool.getentid(data) inset to the
                                // middle 60% of the cell. An entity id of 0 draws nothing extra.
                                bitmapTo.set((int) ((offY + 4.2) * bs),
                                        (int) ((offX + 4.2) * bs),
                                        (int) ((4.8 + offY) * bs),
                                        (int) ((4.8 + offX) * bs));
                                int entId = Tool.getentid(data);
                                if (entId != 0) dc.drawBitmap(biv[entId], bitmapTo, paint3);
                            } else if (id == 124 && data > 0 && data <= 2) {
                                dc.drawBitmap(bed[data - 1], bitmapTo, paint3);
                            } else if (id == 126 && data < 0) {
                                dc.drawBitmap(id126, bitmapTo, paint3);
                            } else if (id == 129 && data < 5) {
                                dc.drawBitmap(id129[data], bitmapTo, paint3);
                            } else if (id == 131 && data == 1) {
                                dc.drawBitmap(id131, bitmapTo, paint3);
                            } else {
                                dc.drawBitmap(bmp[id], bitmapTo, paint3);
                            }
                        } else {
                            dc.drawBitmap(ns, bitmapTo, paint3);
                        }

                        // The crack overlay is drawn only for ids up to 131 that are not in this
                        // list and whose dt value is above 2.
                        if (id != 0 && id != 3 && id != 4 && id != 10 && id != 34 && id != 35 && id != 61 && dt[id] > 2 && id != 62 && id != 72 && id != 73 && id != 76 && id != 78 && id != 79 && id != 80 && id != 81 && id != 82 && id != 88 && id != 92 && id != 96 && id != 97 && id != 98 && id != 99 && id != 111 && id != 113 && (id != 114 || data != 90) && id != 115 && id != 116 && id != 120 && id != 121 && id != 124 && id <= 131)
                        {
                            dc.drawBitmap(
                                    bd[getdamage((int) (px + 0.5 + offX), (int) (py + offY + 0.5))],
                                    bitmapFrom,
                                    bitmapTo,
                                    paint3);
                        }

                        // Cells passing isbg get a translucent grey wash over their texture.
                        if (isbg(column, row))
                        {
                            dc.drawRect(bitmapTo, pb2);
                        }
                    }
                }
            }

            ixp(102, xp);

            if (ents == null) {
                ents = new ArrayList<Entity>();
                balls = new ArrayList<Entity>();
                lzs = new ArrayList<lzxg>();
            }
            if (inv == null) {
                inv = new short[16];
                invc = new short[16];
            }

            Entity e;
            cantx = false;
            try {
                for (int ei = 0; ei < ents.size(); ei++) {
                    e = ents.get(ei);
                    if (e != null) {
                        if (e.hp < 0) e.hp = 0;
                        if (cten != null) {
                            px = cten.x - 0.25f;
                            py = cten.y - 1;
                            // the controlled entity is drawn separately
                            if (e.x == cten.x && e.y == cten.y && e.hp == cten.hp) continue;
                        }
                        // Sleep ends whenever an entity without hastx is within 5 columns and 4
                        // rows of the player.
                        if (Math.abs(px - e.x) <= 5 && Math.abs(py - e.y) <= 4 && !e.hastx) sleep = 0;
                        drawe(e, dc);
                        if (tip && !iscreative && !e.hastx && cten != null) {
                            px = ppx;
                            py = ppy;
                        }
                        // Entities are only advanced when shouldupdate is set, and not at all in
                        // war mode once the player's hp is 0 or below. The same rule applies to
                        // balls.
                        if (shouldupdate && (!(hp <= 0) || !iswar)) {
                            e.update();
                            // Entities of type 10 and above move to balls. Each removal steps ei
                            // back so the next entity is not skipped.
                            if (e.getType() >= 10) {
                                balls.add(e);
                                ents.remove(ei--);
                            } else if (e.hp <= 0) {
                                e.die();
                                ents.remove(ei--);
                            } else if (e.isremoved) {
                                ents.remove(ei--);
                            }
                        }
                    }
                }
                for (int elm = 0; elm < balls.size(); elm++) {
                    e = balls.get(elm);
                    if (e != null) {
                        if (cten != null) {
                            px = cten.x - 0.25f;
                            py = cten.y - 1;
                        }
                        e.draw(dc);
                        if (cten != null) {
                            px = ppx;
                            py = ppy;
                        }
                        if (shouldupdate && (!(hp <= 0) || !iswar)) {
                            e.update();
                            if (e.hp <= 0) {
                                e.die();
                                balls.remove(elm--);
                            } else if (e.isremoved) {
                                balls.remove(elm--);
                            }
                        }
                    }
                }
                if (cten == null) {
                    // Effects are updated and drawn only while nothing is under control. An update
                    // that returns false drops the effect.
                    for (int ei = 0; ei < lzs.size(); ei++) {
                        lzxg effect = lzs.get(ei);
                        if (effect != null) {
                            if (!effect.update()) {
                                lzs.remove(ei--);
                            } else {
                                effect.draw(dc);
                            }
                        }
                    }
                }
            } catch (Exception e1) {
                if (printe)
                {
                    Log.e("ent update", e1.toString());
                    e1.printStackTrace();
                }
            }

            ixp(103, xp);
            if (wdie == 0) {
                int drawnPlayers = 0;
                if (cten != null) {
                    // While controlling an entity, only the xy marker is drawn at the player's
                    // real cell, relative to the controlled entity.
                    bitmapTo.set((int) ((ppy - cten.y + 5.7) * bs), (int) ((ppx - cten.x + 4.2) * bs), (int) ((ppy - cten.y + 6.3) * bs), (int) ((4.8 + ppx - cten.x) * bs));
                    dc.drawBitmap(xy, bitmapTo, paint3);
                } else {
                    for (Player p : pls) {
                        // Players are drawn only within 13 columns and 8 rows of the view.
                        if (Math.abs(px - p.px) < 13 && Math.abs(py - p.py) < 8) {
                            boolean flipped = p.go;
                            // A sleeping player is drawn lying down, turned −90°, with the facing
                            // flipped.
                            if (sleep != 0) flipped = !flipped;
                            float y1 = (p.py - py) * bs;
                            float y2 = (p.px - px) * bs;

                            if (drawnPlayers > 0) {
                                dc.translate(y1, y2);
                            }
                            // Scaling by −1 mirrors the sprite to face the other way. Applying it
                            // a second time after drawing restores the canvas.
                            if (flipped) dc.scale(1, -1, 0, bs * 4.25f);
                            if (sleep != 0) dc.rotate(-90, bs * 4.5f, bs * 4.25f);
                            bitmapFrom.set(0, 0, 18, 16);
                            bitmapTo.set((int) (bs * 4.825f), (int) (bs * 4), (int) (bs * 5.95f), (int) (bs * 4.75));
                            dc.drawBitmap(pr[0], bitmapFrom, bitmapTo, paint3);

                            // The head tilts 9° further per fm step, for example −18° at fm 0 and
                            // −36° at fm 2.
                            int headAngle = -18 - fm * 9;

                            dc.rotate(headAngle, bs * 5.6f, bs * 4.4f);
                            bitmapTo.set((int) (bs * 4.8f), (int) (bs * 4.25), (int) (bs * 5.6f), (int) (bs * 4.4));
                            dc.drawBitmap(hd, bitmapTo, paint3);
                            dc.rotate(-headAngle, bs * 5.6f, bs * 4.4f);

                            // hs is indexed by wear, so out-of-range values are reset to 0
                            // (nothing worn) first.
                            if (p.wear > 13 || p.wear < 0) p.wear = 0;
                            if (p.wear != 0) {
                                bitmapTo.set((int) (bs * 4.825f), (int) (bs * 4), (int) (bs * 5.95f), (int) (bs * 4.75));
                                dc.drawBitmap(hs[p.wear], bitmapTo, paint3);
                            }

                            bitmapFrom.set(0, 0, 14, 16);
                            bitmapTo.set((int) (bs * 3.95f), (int) (bs * 4), (int) (bs * 4.825f), (int) (bs * 4.75));
                            int legAngle = 0;
                            // Across fmf % 4 the leg swing goes 0, 12, 22, 12 degrees. The
                            // rotations −a, +2a, −a draw the two legs mirrored and leave the
                            // canvas unrotated.
                            if (fmf % 4 == 1 || fmf % 4 == 3) legAngle = 12;
                            if (fmf % 4 == 2) legAngle = 22;
                            dc.rotate(-legAngle, bs * 4.825f, bs * 4.2f);
                            dc.drawBitmap(prf[0], bitmapFrom, bitmapTo, paint3);
                            dc.rotate(2 * legAngle, bs * 4.825f, bs * 4.2f);
                            dc.drawBitmap(prf[0], bitmapFrom, bitmapTo, paint3);
                            dc.rotate(-legAngle, bs * 4.825f, bs * 4.2f);

                            bitmapFrom.set(0, 0, biv[0].getWidth(), biv[0].getHeight());
                            if (usk <= 2) {
                                dc.rotate(invrot, bs * 4.9f, bs * 4.6f);
                                if (carrychui(inv[carry])) bitmapTo.set((int) (bs * 4.8), (int) (bs * 4.5), (int) (bs * 5.6), (int) (bs * 5.3));
                                else bitmapTo.set((int) (bs * 4.75), (int) (bs * 4.5), (int) (bs * 5.25), (int) (bs * 5));
                                dc.rotate(headAngle + 18, bs * 5.6f, bs * 4.4f);
                                // Item ids above 255 come from biv at id − 256, ids 1–255 from
                                // bmp, and 0 means an empty slot. Every item draw in this method
                                // follows this rule.
                                if (p.inv[p.carry] != 0 && p.inv[p.carry] > 255) {
                                    dc.drawBitmap(biv[p.inv[p.carry] - 256], bitmapTo, paint3);
                                } else if (p.inv[p.carry] != 0 && p.inv[p.carry] <= 255) {
                                    dc.drawBitmap(bmp[p.inv[p.carry]], bitmapTo, paint3);
                                }
                                dc.rotate(-headAngle - 18, bs * 5.6f, bs * 4.4f);
                                dc.rotate(-invrot, bs * 4.9f, bs * 4.6f);
                            } else {
                                if (carrychui(inv[carry])) bitmapTo.set((int) (bs * 4.8), (int) (bs * 4.5), (int) (bs * 5.6), (int) (bs * 5.3));
                                else bitmapTo.set((int) (bs * 4.75), (int) (bs * 4.5), (int) (bs * 5.25), (int) (bs * 5));
                                dc.rotate(headAngle + 18, bs * 5.6f, bs * 4.4f);
                                if (p.inv[p.carry] != 0 && p.inv[p.carry] > 255) {
                                    dc.drawBitmap(biv[p.inv[p.carry] - 256], bitmapTo, paint3);
                                } else if (p.inv[p.carry] != 0 && p.inv[p.carry] <= 255) {
                                    dc.drawBitmap(bmp[p.inv[p.carry]], bitmapTo, paint3);
                                }
                                dc.rotate(-headAngle - 18, bs * 5.6f, bs * 4.4f);
                            }
                            if (sleep != 0) dc.rotate(90, bs * 4.5f, bs * 4.25f);
                            if (flipped) dc.scale(1, -1, 0, bs * 4.25f);
                            bitmapTo.set((int) (bs * 6.2f), (int) (bs * 3.875), (int) (bs * 6.3f), (int) (bs * 4.875));

                            if (!iscreative) {
                                dc.drawRect(bitmapTo, p_hp1);
                                // The bar fills its one-cell height at hp 40.
                                bitmapTo.set((int) (bs * 6.2f), (int) (bs * 3.875), (int) (bs * 6.3f), (int) (bs * (3.875 + p.hp / 40.0f)));
                                dc.drawRect(bitmapTo, p_hp);
                                if (drawnPlayers > 0) dc.translate(-y1 * bs, -y2 * bs);
                                drawnPlayers++;
                            }
                        }
                    }
                }
            }

            ixp(104, xp);

            Paint pt = new Paint();
            for (float offX = -14 - px % 1; !(offX > 14); ++offX) {
                for (float offY = -7 - py % 1; !(offY >= 7); ++offY) {
                    int cellX = (int) (px + 0.5 + offX);
                    int cellY = (int) (py + offY + 0.5);
                    int lightLevel = ambient;
                    for (Lighter lt : lights) {
                        double fd = Math.abs(cellX - lt.x) + Math.abs(cellY - lt.y);
                        if (fd > lt.l) continue;
                        // Each light adds 20 per cell of range left, for example radius 6 at
                        // distance 2 adds 80. The loop stops once the level passes 160.
                        lightLevel = (int) (lightLevel + (lt.l - fd) * 20);
                        if (lightLevel > 160) break;
                    }
                    // The level is stored in the alpha byte only, giving a black shade of alpha
                    // 161 − level. A fully dark cell gets 161. Cells at 160 or above are not
                    // shaded.
                    pt.setColor((161 - lightLevel) * 0x01000000);
                    bitmapTo.set((int) ((offY + 4) * bs), (int) ((offX + 4) * bs), (int) ((5 + offY) * bs), (int) ((5 + offX) * bs));
                    if (lightLevel < 160) dc.drawRect(bitmapTo, pt);
                }
            }
            if (cten != null) {
                px = ppx;
                py = ppy;
            }
            // Item 359 shows a 32 × 64 crop of the map and item 358 shows the whole 64 × 128 map.
            // Either one redraws the map only every 5 frames.
            if (inv[carry] == 359) {
                if (wtime % 5 == 0) drawmap();
                Rect bf1 = new Rect();
                bf1.set(16, 32, 48, 96);
                dc.drawBitmap(map, bf1, new RectF(w - bs * 2.25f, bs / 4, w - bs / 4, bs * 4.25f), paint3);
            }
            if (isfar) dc.scale(3f / 2, 3f / 2, w / 2, h / 2 - w / 8);
            dc.translate(0, -(h / 2 - w / 8 - w / 2));
            if (hidegui) dc.nottodraw();
            if (!hidegui) {
                bitmapTo.set(0, 0, (int) (bs * 3.6f), (int) (bs * 3.6f));
                // The on-screen stick shares its mode with MainActivity.ct through yg. The arrow
                // icon index is 0 when idle, 1–4 for a single direction, and 5–8 for diagonals.
                if (usenfx) {
                    MainActivity.ct.yg = true;
                    dc.translate((3 - MainActivity.ct.ygy) * bs * 1.2f, (MainActivity.ct.ygx - 1.5f) * bs * 1.2f);
                    dc.drawBitmap(nfx, bitmapTo, paint3);
                    paint3.setStyle(Paint.Style.FILL);
                    dc.drawRect((int) (bs * (2.7f - MainActivity.ct.ly) * 1.2f), (int) (bs * (MainActivity.ct.lx - 0.3) * 1.2f), (int) (bs * (3.3f - MainActivity.ct.ly) * 1.2f), (int) (bs * (MainActivity.ct.lx + 0.3f) * 1.2f), paint3);
                    dc.translate(-(3 - MainActivity.ct.ygy) * bs * 1.2f, -(MainActivity.ct.ygx - 1.5f) * bs * 1.2f);
                } else {
                    MainActivity.ct.yg = false;
                    int yv = 0;
                    if (l && u) yv = 5;
                    else if (r && u) yv = 6;
                    else if (l && d) yv = 7;
                    else if (r && d) yv = 8;
                    else if (l) yv = 1;
                    else if (r) yv = 2;
                    else if (u) yv = 3;
                    else if (d) yv = 4;
                    dc.drawBitmap(fxs[yv], bitmapTo, paint3);
                }
            }

            Paint paint = new Paint();

            if (!onbox && !iscreative) {
                paint.setColor(0xFF226622);
                dc.drawRect(bs / 8, bs * 4, bs / 4, bs * 8, paint);
                paint.setColor(0xFF00CC00);
                // The bar length is 4 cells × exps / maxexp.
                dc.drawRect(bs / 8, bs * 4, bs / 4, bs * (4.0f + 4.0f * exps / maxexp()), paint);
            }
            if (!iscreative && conv == null) {
                paint2.setTextSize(bs / 3);
                paint1.setTextSize(bs / 3);
                dc.rotate(90, bs * 0.3f, bs * 5);
                String st = (new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append((new StringBuffer()).append("等级:").append(level).toString()).append("  经验:").toString()).append(exps).toString()).append("/").toString()).append(maxexp()).toString();
                // Text is drawn twice, as a black stroke and then a white fill at the same point,
                // to give it an outline.
                dc.drawText(st, bs * 0.3f, bs * 5, paint1);
                dc.drawText(st, bs * 0.3f, bs * 5, paint2);
                dc.rotate(-90, bs * 0.3f, bs * 5);
                paint2.setTextSize(bs / 4);
                paint1.setTextSize(bs / 4);
            }
            if (iswar && !iscreative) {
                paint2.setTextSize(bs / 3);
                paint1.setTextSize(bs / 3);
                dc.rotate(90, (8 - 0.5f) * bs, bs * 5);
                String st = (new StringBuffer()).append("得分:").append(score).toString();
                dc.drawText(st, (8 - 0.5f) * bs, bs * 5, paint1);
                dc.drawText(st, (8 - 0.5f) * bs, bs * 5, paint2);
                dc.rotate(-90, (8 - 0.5f) * bs, bs * 5);
                paint2.setTextSize(bs / 4);
                paint1.setTextSize(bs / 4);
            }
            if (txtime > 0) {
                dc.translate(0, bs / 3);
                dc.rotate(90, 6 * bs, 0);
                String[] s1 = text.split("\\n");
                ArrayList<String> s5 = new ArrayList<String>();
                // wrap long lines every 25 characters
                for (int ss = 0; ss < s1.length; ++ss) {
                    String s6 = s1[ss];
                    // A line whose length is a multiple of 25 also yields a final empty piece.
                    // Empty trailing lines are dropped by split.
                    if (s6.length() >= 25) {
                        for (int s2 = 0; ; s2 += 25) {
                            int s4 = s6.length();
                            if (s2 + 25 > s4) {
                                s5.add(s6.substring(s2, s4));
                                break;
                            } else {
                                s5.add(s6.substring(s2, s2 + 25));
                            }
                        }
                    } else {
                        s5.add(s6);
                    }
                }
                paint2.setTextSize(bs / 3);
                paint1.setTextSize(bs / 3);
                int s2 = 0;
                for (String p1 : s5) {
                    dc.drawText(p1, 6 * bs, bs / 2.5f * s2, paint1);
                    dc.drawText(p1, 6 * bs, bs / 2.5f * s2, paint2);
                    s2++;
                }
                dc.rotate(-90, 6 * bs, 0);
                dc.translate(0, -bs / 3);
                paint2.setTextSize(bs / 4);
                paint1.setTextSize(bs / 4);
            }

            paint3.setStyle(Paint.Style.FILL);
            paint3.setColor(0xE0CCCCCC);
            paint2.setTextAlign(Paint.Align.RIGHT);
            paint1.setTextAlign(Paint.Align.RIGHT);

            if (inv[carry] == 358) {
                if (wtime % 5 == 0) drawmap();
                Rect bf1 = new Rect();
                bf1.set(0, 0, 64, 128);
                dc.drawBitmap(map, bf1, new RectF(w - bs * 2.25f, bs / 4, w - bs / 4, bs * 4.25f), paint3);
            }
            ixp(105, xp);
            if (cten != null) dc.nottodraw();
            RectF dst1 = new RectF();
            // Slots 0–7 make up the upper row and slots 8–15 the lower row. Columns count from the
            // right edge by carry % 8.
            if (carry >= 8) dst1.set(w - bs * 0.9f - bs * (carry % 8), h - bs * 0.9f, w - 0.1f * bs - bs * (carry % 8), h - 0.1f * bs);
            else dst1.set(w - bs * 0.9f - bs * (carry % 8), h - bs * 1.9f, w - 0.1f * bs - bs * (carry % 8), h - 1.1f * bs);
            dc.drawBitmap(it, bitmapFrom, dst1, paint3);
            bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 2.875), (int) (bs * 0.875), (int) (h - bs * 2.125));
            dc.drawBitmap(hc, bitmapTo, paint3);
            if (cten != null) {
                // dr is forced to true only around drawing cc and is put back afterwards.
                boolean g = dc.dr;
                dc.dr = true;
                dc.drawBitmap(cc, bitmapTo, paint3);
                dc.dr = g;
            }
            if (!onbox && inv[carry] < 256 && inv[carry] > 0) {
                Rect bgFrom = new Rect();
                if (bgi && canbg()) bgFrom.set(8, 0, 16, 8);
                else bgFrom.set(0, 0, 8, 8);
                bitmapTo.set((int) (bs * 4.125), (int) (h - bs * 2.875), (int) (bs * 4.875), (int) (h - bs * 2.125));
                if (canbg()) dc.drawBitmap(bg, bgFrom, bitmapTo, paint3);
            }
            if (!iscreative && inv[carry] != 0) {
                bitmapTo.set((int) (bs * 2.125), (int) (h - bs * 2.875), (int) (bs * 2.875), (int) (h - bs * 2.125));
                dc.drawBitmap(th, bitmapTo, paint3);
            }
            if (cancmd) {
                bitmapTo.set((int) (bs * 1.125), (int) (h - bs * 3.875), (int) (bs * 1.875), (int) (h - bs * 3.125));
                dc.drawBitmap(cd, bitmapTo, paint3);
            }
            if (iscreative) {
                bitmapTo.set((int) (bs * 1.125), (int) (h - bs * 2.875), (int) (bs * 1.875), (int) (h - bs * 2.125));
                dc.drawBitmap(flying ? fon : foff, bitmapFrom, bitmapTo, paint3);
            }
            else if (canbx()) {
                bitmapTo.set((int) (bs * 1.125), (int) (h - bs * 2.875), (int) (bs * 1.875), (int) (h - bs * 2.125));
                dc.drawBitmap(bx, bitmapTo, paint3);
            }
            else if ((inv[carry] >= 308 && inv[carry] <= 315 && (wear + 307) != inv[carry]) ||
                    (inv[carry] == 383 && wear != 9) ||
                    (inv[carry] == 462 && wear != 10) ||
                    (inv[carry] == 536 && wear != 11) ||
                    (inv[carry] == 537 && wear != 12) ||
                    (inv[carry] == 550 && wear != 13) ||
                    (inv[carry] == 0 && wear != 0)) {
                bitmapTo.set((int) (bs * 1.125), (int) (h - bs * 2.875), (int) (bs * 1.875), (int) (h - bs * 2.125));
                dc.drawBitmap(wf, bitmapTo, paint3);
            }
            else if (inv[carry] == 0 && cantx) {
                bitmapTo.set((int) (bs * 1.125), (int) (h - bs * 2.875), (int) (bs * 1.875), (int) (h - bs * 2.125));
                dc.drawBitmap(tx, bitmapTo, paint3);
            }
            bitmapTo.set((int) (bs * 3.125), (int) (h - bs * 2.875), (int) (bs * 3.875), (int) (h - bs * 2.125));
            dc.drawBitmap(fa, bitmapTo, paint3);
            if (conv != null) {
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 6.875), (int) (bs * 0.875), (int) (h - bs * 6.125));
                dc.drawBitmap(cloud1, bitmapTo, paint3);
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 5.875), (int) (bs * 0.875), (int) (h - bs * 5.125));
                dc.drawBitmap(cloud2, bitmapTo, paint3);
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 4.875), (int) (bs * 0.875), (int) (h - bs * 4.125));
                dc.drawBitmap(cloud3, bitmapTo, paint3);
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 3.875), (int) (bs * 0.875), (int) (h - bs * 3.125));
                dc.drawBitmap(cc, bitmapTo, paint3);
            } else if (cansp && !ishc && !onbox) {
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 3.875), (int) (bs * 0.875), (int) (h - bs * 3.125));
                dc.drawBitmap(sp, bitmapTo, paint3);
            }
            for (int i = 0; i < 8; ++i) {
                bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 1.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 1.05));
                dc.drawBitmap(it, bitmapTo, paint3);
                bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 1.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 1.2));
                if (inv[i] != 0) {
                    if (inv[i] > 255) {
                        dc.drawBitmap(biv[inv[i] - 256], bitmapTo, paint3);
                    }
                    else dc.drawBitmap(bmp[inv[i]], bitmapTo, paint3);
                    // Counts of 1 and any count of item 565 are not shown.
                    if (invc[i] > 1 && inv[i] != 565) {
                        dc.rotate(90, w - bs * i - bs, h - bs * 1.2f);
                        dc.drawText("" + invc[i] + "", w - bs * i - bs, h - bs * 1.2f, paint1);
                        dc.drawText("" + invc[i] + "", w - bs * i - bs, h - bs * 1.2f, paint2);
                        dc.rotate(-90, w - bs * i - bs, h - bs * 1.2f);
                    }
                }
            }

            for (int i = 0; i < 8; ++i) {
                bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 0.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 0.05));
                dc.drawBitmap(it, bitmapTo, paint3);

                bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 0.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 0.2));
                // The last lower-row cell is the bag button, so only slots 8–14 show items here.
                if (i != 7) {
                    if (inv[i + 8] != 0) {
                        if (inv[i + 8] > 255) {
                            dc.drawBitmap(biv[inv[i + 8] - 256], bitmapTo, paint3);
                        } else
                            dc.drawBitmap(bmp[inv[i + 8]], bitmapTo, paint3);
                        if (invc[i + 8] > 1 && inv[i + 8] != 565) {
                            dc.rotate(90, w - bs * i - bs, h - bs * 0.2f);
                            dc.drawText("" + invc[i + 8] + "", w - bs * i - bs, h - bs * 0.2f, paint1);
                            dc.drawText("" + invc[i + 8] + "", w - bs * i - bs, h - bs * 0.2f, paint2);
                            dc.rotate(-90, w - bs * i - bs, h - bs * 0.2f);
                        }
                    }
                } else {
                    // last slot opens the bag, locked at low level outside creative mode
                    if (!iscreative && level <= 1) dc.drawBitmap(lk, bitmapTo, paint3);
                    else dc.drawBitmap(bag, bitmapTo, paint3);
                    break;
                }
            }

            bitmapFrom.set(0, 0, biv[0].getWidth(), biv[0].getHeight());
            // Opening crafting closes the box, and opening the box below closes crafting, so only
            // one panel is ever shown.
            if (ishc && !iscreative) {
                onbox = false;
                Paint pa1 = new Paint();
                pa1.setAlpha(80);
                paint2.setTextAlign(Paint.Align.LEFT);
                paint1.setTextAlign(Paint.Align.LEFT);
                if (onhef) {
                    bitmapTo.set((int) (w - bs * 1.95), (int) (h - bs * 4.95), (int) (w - bs * 1.05), (int) (h - bs * 4.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * 1.8), (int) (h - bs * 4.8), (int) (w - bs * 1.2), (int) (h - bs * 4.2));
                    if (hef1 > 255) dc.drawBitmap(biv[hef1 - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[hef1], bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * 1.95), (int) (h - bs * 3.95), (int) (w - bs * 1.05), (int) (h - bs * 3.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * 1.8), (int) (h - bs * 3.8), (int) (w - bs * 1.2), (int) (h - bs * 3.2));
                    if (hef2 > 255) dc.drawBitmap(biv[hef2 - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[hef2], bitmapTo, paint3);
                    if (getid(hefx, hefy) == 46) {
                        bitmapTo.set((int) (w - bs * 4), (int) (h - bs * 5), (int) (w - bs * 3), (int) (h - bs * 3));
                        dc.drawBitmap(hf, bitmapTo, paint3);
                    }
                } else {
                    dc.drawBitmap(itc, new RectF(w - bs * sehc - bs * (0.95f - schc), h - bs * 6.95f, w - bs * sehc - (0.05f - schc) * bs, h - bs * 6 - 0.05f * bs), paint3);
                    for (int i = 0; i < hcb.length; ++i) {
                        bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.95), (int) (h - bs * 6.95), (int) (w - bs * (i - schc) - bs * 0.05), (int) (h - bs * 6.05));
                        // Recipes scrolled off either edge are skipped. Recipes that canhc rejects
                        // are drawn at alpha 80.
                        if (bitmapTo.right < 0 || bitmapTo.left > w) continue;
                        dc.drawBitmap(it, bitmapTo, paint3);
                        bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.8), (int) (h - bs * 6.8), (int) (w - bs * (i - schc) - bs * 0.2), (int) (h - bs * 6.2));
                        if (hcb[i][0] != 0) {
                            if (canhc(i)) {
                                if (hcb[i][0] > 255) dc.drawBitmap(biv[hcb[i][0] - 256], bitmapTo, paint3);
                                else dc.drawBitmap(bmp[hcb[i][0]], bitmapTo, paint3);
                            }
                            else {
                                if (hcb[i][0] > 255) dc.drawBitmap(biv[hcb[i][0] - 256], bitmapTo, pa1);
                                else dc.drawBitmap(bmp[hcb[i][0]], bitmapTo, pa1);
                            }
                            dc.rotate(90, w - bs * (i - schc) - bs / 2, h - bs * 5.9f);
                            dc.drawText((hcb[i][0] < 256) ? bns[hcb[i][0]] : ins[hcb[i][0] - 256], w - bs * (i - schc) - bs / 2, h - bs * 5.9f, paint1);
                            dc.drawText((hcb[i][0] < 256) ? bns[hcb[i][0]] : ins[hcb[i][0] - 256], w - bs * (i - schc) - bs / 2, h - bs * 5.9f, paint2);
                            dc.rotate(-90, w - bs * (i - schc) - bs / 2, h - bs * 5.9f);
                        }
                        if (i == sehc) {
                            // ingredients of the selected recipe, then an arrow and the result
                            int slot = 2;
                            for (; slot < hcb[i].length; slot += 2) {
                                bitmapTo.set((int) (w - bs * (slot / 2 - 1) - bs * 0.95), (int) (h - bs * 4.45), (int) (w - bs * (slot / 2 - 1) - bs * 0.05), (int) (h - bs * 3.55));
                                dc.drawBitmap(it, bitmapTo, paint3);
                                bitmapTo.set((int) (w - bs * (slot / 2 - 1) - bs * 0.8), (int) (h - bs * 4.3), (int) (w - bs * (slot / 2 - 1) - bs * 0.2), (int) (h - bs * 3.7));
                                if (hcb[i][slot] != 0) {
                                    if (hcb[i][slot] > 255) dc.drawBitmap(biv[hcb[i][slot] - 256], bitmapTo, paint3);
                                    else dc.drawBitmap(bmp[hcb[i][slot]], bitmapTo, paint3);
                                    dc.rotate(90, w - bs * slot / 2, h - bs * 4.2f);
                                    dc.drawText(inc(hcb[i][slot], hcb[i][slot + 1]), w - bs * slot / 2, h - bs * 4.2f, paint1);
                                    dc.drawText(inc(hcb[i][slot], hcb[i][slot + 1]), w - bs * slot / 2, h - bs * 4.2f, paint2);
                                    dc.rotate(-90, w - bs * slot / 2, h - bs * 4.2f);
                                }
                            }
                            bitmapTo.set((int) (w - bs * (slot / 2 - 1) - bs * 0.875), (int) (h - bs * 4.375), (int) (w - bs * (slot / 2 - 1) - bs * 0.125), (int) (h - bs * 3.625));
                            dc.drawBitmap(jt, bitmapTo, paint3);
                            int resultSlot = slot + 2;
                            bitmapTo.set((int) (w - bs * (resultSlot / 2) - bs * 0.95 + bs), (int) (h - bs * 4.45), (int) (w - bs * (resultSlot / 2) - bs * 0.05 + bs), (int) (h - bs * 3.55));
                            dc.drawBitmap(itc, bitmapTo, paint3);
                            bitmapTo.set((int) (w - bs * (resultSlot / 2) - bs * 0.8 + bs), (int) (h - bs * 4.3), (int) (w - bs * (resultSlot / 2) - bs * 0.2 + bs), (int) (h - bs * 3.7));
                            if (hcb[i][0] > 255) dc.drawBitmap(biv[hcb[i][0] - 256], bitmapTo, paint3);
                            else dc.drawBitmap(bmp[hcb[i][0]], bitmapTo, paint3);
                            if (hcb[i][1] > 1) {
                                dc.rotate(90, w - bs * resultSlot / 2, h - bs * 4.2f);
                                dc.drawText("" + hcb[i][1] + "", w - bs * resultSlot / 2, h - bs * 4.2f, paint1);
                                dc.drawText("" + hcb[i][1] + "", w - bs * resultSlot / 2, h - bs * 4.2f, paint2);
                                dc.rotate(-90, w - bs * resultSlot / 2, h - bs * 4.2f);
                            }
                        }
                        if (hcbw == 1) {
                            for (int i1 = 0; i1 < 5; ++i1) {
                                bitmapTo.set((int) (w - bs * (i1 + 1)), (int) (h - bs * 7.9), (int) (w - bs * i1), (int) (h - bs * 6.9));
                                dc.drawBitmap(i1 == sle ? ilc : il, bitmapTo, paint3);
                                bitmapTo.set((int) (w - bs * (i1 + 0.8)), (int) (h - bs * 7.7), (int) (w - bs * (i1 + 0.2f)), (int) (h - bs * 7.1));
                                dc.drawBitmap(i1 == 0 ? bmp[11] : i1 == 1 ? biv[7] : i1 == 2 ? biv[52] : i1 == 3 ? biv[6] : biv[249], bitmapTo, paint3);
                            }
                        } else if (hcbw == 2) {
                            for (int i1 = 0; i1 < 3; ++i1) {
                                bitmapTo.set((int) (w - bs * (i1 + 1)), (int) (h - bs * 7.9), (int) (w - bs * i1), (int) (h - bs * 6.9));
                                dc.drawBitmap(i1 == sle ? ilc : il, bitmapTo, paint3);
                                bitmapTo.set((int) (w - bs * (i1 + 0.8)), (int) (h - bs * 7.7), (int) (w - bs * (i1 + 0.2f)), (int) (h - bs * 7.1));
                                dc.drawBitmap(i1 == 1 ? bmp[36] : i1 == 0 ? biv[11] : biv[195], bitmapTo, paint3);
                            }
                        }
                    }
                }
            } else if (ishc && iscreative) {
                onbox = false;
                // The creative palette draws cre[3] on the top row down to cre[0] on the bottom
                // row, all scrolled by schc.
                for (int i = 0; i < cre[3].length; ++i) {
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.95), (int) (h - bs * 6.95), (int) (w - bs * (i - schc) - bs * 0.05), (int) (h - bs * 6.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.8), (int) (h - bs * 6.8), (int) (w - bs * (i - schc) - bs * 0.2), (int) (h - bs * 6.2));
                    if (cre[3][i] > 255) dc.drawBitmap(biv[cre[3][i] - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[cre[3][i]], bitmapTo, paint3);
                }
                for (int i = 0; i < cre[2].length; ++i) {
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.95), (int) (h - bs * 5.95), (int) (w - bs * (i - schc) - bs * 0.05), (int) (h - bs * 5.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.8), (int) (h - bs * 5.8), (int) (w - bs * (i - schc) - bs * 0.2), (int) (h - bs * 5.2));
                    if (cre[2][i] > 255) dc.drawBitmap(biv[cre[2][i] - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[cre[2][i]], bitmapTo, paint3);
                }
                for (int i = 0; i < cre[1].length; ++i) {
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.95), (int) (h - bs * 4.95), (int) (w - bs * (i - schc) - bs * 0.05), (int) (h - bs * 4.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.8), (int) (h - bs * 4.8), (int) (w - bs * (i - schc) - bs * 0.2), (int) (h - bs * 4.2));
                    if (cre[1][i] > 255) dc.drawBitmap(biv[cre[1][i] - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[cre[1][i]], bitmapTo, paint3);
                }
                for (int i = 0; i < cre[0].length; ++i) {
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.95), (int) (h - bs * 3.95), (int) (w - bs * (i - schc) - bs * 0.05), (int) (h - bs * 3.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * (i - schc) - bs * 0.8), (int) (h - bs * 3.8), (int) (w - bs * (i - schc) - bs * 0.2), (int) (h - bs * 3.2));
                    if (cre[0][i] > 255) dc.drawBitmap(biv[cre[0][i] - 256], bitmapTo, paint3);
                    else dc.drawBitmap(bmp[cre[0][i]], bitmapTo, paint3);
                }
                for (int i = 0; i < 6; ++i) {
                    bitmapTo.set((int) (w - bs * (i + 1)), (int) (h - bs * 7.9), (int) (w - bs * i), (int) (h - bs * 6.9));
                    dc.drawBitmap(i == sle ? ilc : il, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * (i + 0.8)), (int) (h - bs * 7.7), (int) (w - bs * (i + 0.2f)), (int) (h - bs * 7.1));
                    dc.drawBitmap(i == 0 ? bmp[2] : i == 1 ? bmp[27] : i == 2 ? biv[32] : i == 3 ? biv[19] : i == 4 ? biv[11] : biv[7], bitmapTo, paint3);
                }
            }
            if (!iscreative) {
                // All bars span two cells. Health and xp are full at 40, food is full at fp 0 and
                // empty at 120, and air is full at airt 300 and shown only while airt is below
                // 300.
                dc.drawRect(w - bs * 0.5f, bs / 4, w - bs * 0.25f, bs * 2.25f, p_hp1);
                dc.drawRect(w - bs * 0.8f, bs / 4, w - bs * 0.55f, bs * 2.25f, p_hp1);
                dc.drawRect(w - bs * 0.5f, bs * 2.5f, w - bs * 0.25f, bs * 4.5f, p_hp1);
                if (hp > 0 && airt < 300 && airt >= 0)
                    dc.drawRect(w - bs * 0.8f, bs * 2.5f, w - bs * 0.55f, bs * 4.5f, p_hp1);
                if (xpam > 0 && haveinv((short) 450, (short) 1)) {
                    dc.drawRect(w - bs * 1.1f, bs / 4, w - bs * 0.85f, bs * 2.25f, p_hp1);
                    dc.drawRect(w - bs * 1.1f, bs / 4, w - bs * 0.85f, bs / 4 + bs * 2 * xpa / xpam, p_xp);
                }
                if (xp > 0 && hp > 0) {
                    dc.drawRect(w - bs * 0.8f, bs / 4, w - bs * 0.55f, bs / 4 + bs * xp / 20f, p_xp);
                }
                p_hp.setColor(0xFFFF0000);
                // Respawn runs on every frame where hp is 0 or less, or where py is 0 or less.
                if (hp > 0 && py > 0) dc.drawRect(w - bs / 2, bs / 4, w - bs / 4, bs / 4 + bs * hp / 20f, p_hp);
                else onReSpawn();
                p_hp.setColor(0xFFFFCC20);
                if (hp > 0 && fp <= 120 && fp >= 0) dc.drawRect(w - bs / 2, bs * 2.5f, w - bs / 4, bs * 2.5f + bs * ((120 - fp) / 60f), p_hp);
                p_hp.setColor(0xFF0000FF);
                if (hp > 0 && airt < 300 && airt >= 0)
                    dc.drawRect(w - bs * 0.8f, bs * 2.5f, w - bs * 0.55f, bs * 2.5f + bs * (airt / 150f), p_hp);
                p_hp.setColor(0xFFFF0000);
                br.set((int) (w - bs * 0.5), 0, (int) (w - bs * 0.25f), (int) (bs / 4));
                dc.drawBitmap(bl, br, paint3);
                br.set((int) (w - bs * 0.8), 0, (int) (w - bs * 0.55f), (int) (bs / 4));
                dc.drawBitmap(biv[2], br, paint3);

                br.set((int) (w - bs * 0.5), (int) (bs * 2.25), (int) (w - bs * 0.25f), (int) (bs * 2.5f));
                dc.drawBitmap(biv[198], br, paint3);
                if (airt < 300) {
                    br.set((int) (w - bs * 0.8), (int) (bs * 2.25), (int) (w - bs * 0.55f), (int) (bs * 2.5f));
                    dc.drawBitmap(ai, br, paint3);
                }
            }
            if (onbox) {
                ishc = false;
                // The box is a 4 × 4 grid, so box.i and box.c need 16 entries. Row r shows entries
                // r·4 to r·4 + 3.
                for (int i = 0; i < 4; ++i) {
                    bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 6.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 6.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 6.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 6.2));
                    if (box.i[i] != 0) {
                        if (box.i[i] > 255) dc.drawBitmap(biv[box.i[i] - 256], bitmapTo, paint3);
                        else dc.drawBitmap(bmp[box.i[i]], bitmapTo, paint3);
                        if (box.c[i] > 1) {
                            dc.rotate(90, w - bs * i - bs, h - bs * 6.2f);
                            dc.drawText("" + box.c[i] + "", w - bs * i - bs, h - bs * 6.2f, paint1);
                            dc.drawText("" + box.c[i] + "", w - bs * i - bs, h - bs * 6.2f, paint2);
                            dc.rotate(-90, w - bs * i - bs, h - bs * 6.2f);
                        }
                    }
                }
                for (int i = 0; i < 4; ++i) {
                    bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 5.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 5.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 5.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 5.2));
                    if (box.i[i + 4] != 0) {
                        if (box.i[i + 4] > 255) dc.drawBitmap(biv[box.i[i + 4] - 256], bitmapTo, paint3);
                        else dc.drawBitmap(bmp[box.i[i + 4]], bitmapTo, paint3);
                        if (box.c[i + 4] > 1) {
                            dc.rotate(90, w - bs * i - bs, h - bs * 5.2f);
                            dc.drawText("" + box.c[i + 4] + "", w - bs * i - bs, h - bs * 5.2f, paint1);
                            dc.drawText("" + box.c[i + 4] + "", w - bs * i - bs, h - bs * 5.2f, paint2);
                            dc.rotate(-90, w - bs * i - bs, h - bs * 5.2f);
                        }
                    }
                }
                for (int i = 0; i < 4; ++i) {
                    bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 4.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 4.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 4.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 4.2));
                    if (box.i[i + 8] != 0) {
                        if (box.i[i + 8] > 255) dc.drawBitmap(biv[box.i[i + 8] - 256], bitmapTo, paint3);
                        else dc.drawBitmap(bmp[box.i[i + 8]], bitmapTo, paint3);
                        if (box.c[i + 8] > 1) {
                            dc.rotate(90, w - bs * i - bs, h - bs * 4.2f);
                            dc.drawText("" + box.c[i + 8] + "", w - bs * i - bs, h - bs * 4.2f, paint1);
                            dc.drawText("" + box.c[i + 8] + "", w - bs * i - bs, h - bs * 4.2f, paint2);
                            dc.rotate(-90, w - bs * i - bs, h - bs * 4.2f);
                        }
                    }
                }
                for (int i = 0; i < 4; ++i) {
                    bitmapTo.set((int) (w - bs * i - bs * 0.95), (int) (h - bs * 3.95), (int) (w - bs * i - bs * 0.05), (int) (h - bs * 3.05));
                    dc.drawBitmap(it, bitmapTo, paint3);
                    bitmapTo.set((int) (w - bs * i - bs * 0.8), (int) (h - bs * 3.8), (int) (w - bs * i - bs * 0.2), (int) (h - bs * 3.2));
                    if (box.i[i + 12] != 0) {
                        if (box.i[i + 12] > 255) dc.drawBitmap(biv[box.i[i + 12] - 256], bitmapTo, paint3);
                        else dc.drawBitmap(bmp[box.i[i + 12]], bitmapTo, paint3);
                        if (box.c[i + 12] > 1) {
                            dc.rotate(90, w - bs * i - bs, h - bs * 3.2f);
                            dc.drawText("" + box.c[i + 12] + "", w - bs * i - bs, h - bs * 3.2f, paint1);
                            dc.drawText("" + box.c[i + 12] + "", w - bs * i - bs, h - bs * 3.2f, paint2);
                            dc.rotate(-90, w - bs * i - bs, h - bs * 3.2f);
                        }
                    }
                }
            }
            if (blue > 0) {
                // Each unit adds 0x11 of alpha, so the tint starts at full strength from blue = 15
                // and fades one step per frame. dying is halved first, so 30 gives full red.
                dc.drawColor(0x000000FF + 0x11000000 * blue);
                blue--;
            }
            if (dying != 0) {
                dc.drawColor(0x00FF0000 + 0x11000000 * (dying / 2));
                dying--;
            }

            if (shouldupdate) {
                // queued positions hold x in the low 12 bits, y in the next 7 bits and a timer above them
                int packed, qx, qy, state, other;
                for (int ip = 0; ip < pows.size(); ip++) {
                    packed = pows.get(ip);
                    qx = packed % (1 << 12);
                    qy = (packed % (1 << 19) - qx) / (1 << 12);
                    // Each frame adds 1 << 19 to the timer bits until packed exceeds 21 × 524288 =
                    // 11010048. For example, a cell at x = 100, y = 50 is packed as 204900 and
                    // fires after 21 increments, when packed reaches 204900 + 21·524288 =
                    // 11214948. An entry whose base is 0 needs one extra frame.
                    if (packed > 11010048) {
                        if (getid(qx, qy) == 60) setid1(qx, qy, ((byte) 59));
                        eo(qx, qy, 1);
                        ec();
                        pows.remove(ip--);
                    } else {
                        pows.set(ip, new Integer(packed + (1 << 19)));
                    }
                }
                for (int ip = 0; ip < buds.size(); ip++) {
                    packed = buds.get(ip);
                    qx = packed % (1 << 12);
                    qy = (packed % (1 << 19) - qx) / (1 << 12);
                    // The same countdown applies here with a limit of 6 × 524288 = 3145728, so the
                    // entry fires after 6 increments.
                    if (packed > 3145728) {
                        bud(qx, qy);
                        buds.remove(ip--);
                    } else {
                        buds.set(ip, new Integer(packed + (1 << 19)));
                    }
                }
                for (int ip = 0; ip < jsqs.size(); ip++) {
                    packed = jsqs.get(ip);
                    qx = packed % (1 << 12);
                    qy = (packed % (1 << 19) - qx) / (1 << 12);
                    // The same countdown applies here with a limit of 2 × 524288 = 1048576, so the
                    // entry fires after 2 increments. The data toggle only happens if the cell
                    // still holds id 131 when the timer runs out.
                    if (packed > 1048576) {
                        if (getid(qx, qy) == 131) {
                            state = getdata(qx, qy) == 0 ? 1 : 0;
                            setdata(qx, qy, state);
                            eo(qx, qy, 19);
                            ec();
                            if (state == 1) es(qx, qy, 19, true);
                        }
                        jsqs.remove(ip--);
                    } else {
                        jsqs.set(ip, new Integer(packed + (1 << 19)));
                    }
                }
                // This collapses entries for the same cell to one, comparing only the low 19 bits
                // (x and y) and ignoring the timer. A cell is then re-evaluated once per batch,
                // however many times it was queued.
                for (int ip = 0; ip < rts.size(); ip++) {
                    packed = rts.get(ip);
                    for (int as = 0; as < rts.size(); as++) {
                        if (ip != as) {
                            other = rts.get(as);
                            if (packed % (1 << 19) == other % (1 << 19)) {
                                rts.remove(as--);
                            }
                        }
                    }
                }
                for (int ip = 0; ip < rts.size(); ip++) {
                    packed = rts.get(ip);
                    qx = packed % (1 << 12);
                    qy = (packed % (1 << 19) - qx) / (1 << 12);
                    // The countdown limit here is 5 × 524288 = 2621440. Each branch below re-reads
                    // the cell's current id, so a cell that changed while waiting is simply
                    // dropped.
                    if (packed > 2621440) {
                        state = getid(qx, qy);
                        if (state == 61 && !isonlr(qx - 1, qy) && !isonlr(qx + 1, qy)) {
                            setid1(qx, qy, (byte) 62);
                            es(qx, qy, 19, true);
                        } else if (state == 62 && (isonlr(qx - 1, qy) || isonlr(qx + 1, qy))) {
                            setid1(qx, qy, (byte) 61);
                            eo(qx, qy, 1);
                            ec();
                        } else if (state == 97) {
                            if (isonlr(qx - 1, qy) && isonlr(qx + 1, qy)) {
                                setid(qx, qy, (byte) 97, (byte) 1);
                                eo(qx, qy, 19);
                                ec();
                            } else {
                                setid(qx, qy, (byte) 97, (byte) 0);
                                es(qx, qy, 19, true);
                            }
                        } else if (state == 98) {
                            // This is true when exactly one of the two horizontal neighbours
                            // passes isonlr, which is an exclusive or.
                            if (!isonlr(qx - 1, qy) ? isonlr(qx + 1, qy) : !isonlr(qx + 1, qy)) {
                                setid(qx, qy, (byte) 98, (byte) 1);
                                es(qx, qy, 19, true);
                            } else {
                                setid(qx, qy, (byte) 98, (byte) 0);
                                eo(qx, qy, 19);
                                ec();
                            }
                        }
                        rts.remove(ip--);
                    } else {
                        rts.set(ip, new Integer(packed + (1 << 19)));
                    }
                }
                for (int ip = 0; ip < hss.size(); ip++) {
                    packed = hss.get(ip);
                    if (packed > 0) {
                        if (packed > 12582924) {
                            // A positive entry's base value, which is below 2097154, holds the
                            // cell in its low 19 bits and a value from 0 to 3 in bits 19 and 20.
                            // Each frame adds 2097154, which is 4 × 524288 + 2. This leaves packed
                            // / 524288 % 4 and packed % 2097154 unchanged, so the cell and that
                            // value survive the waiting. Positive entries go to hs once they
                            // exceed 6 × 2097154 = 12582924, which is after 6 steps. For example,
                            // x = 10, y = 20 with value 3 is 10 + 20·4096 + 3·524288 = 1654794,
                            // and it fires after 6 steps.
                            int magic = packed % 2097154 % 524288;
                            int cellX = magic % 4096;
                            hs(cellX, (magic - cellX) / 4096, packed / 524288 % 4);
                            hss.remove(ip--);
                        } else {
                            hss.set(ip, new Integer(packed + 2097154));
                        }
                    } else {
                        // Negative entries use the same layout but with the sign flipped. They go
                        // to hso after 4 steps (4 × 2097154 = 8388616), and they are written back
                        // negated so they stay on this branch.
                        packed *= -1;
                        if (packed > 8388616) {
                            int magic = packed % 2097154 % 524288;
                            int cellX = magic % 4096;
                            hso(cellX, (magic - cellX) / 4096, packed / 524288 % 4);
                            hss.remove(ip--);
                        } else {
                            hss.set(ip, new Integer(-(packed + 2097154)));
                        }
                    }
                }
            }

            if (mousevis) {
                paint3.setColor(0xFF0000FF);
                // The marker fades as prt drops by 2 each frame. It is drawn on dc.c directly
                // rather than through the wrapper.
                paint3.setAlpha(prt * 16);
                dc.c.drawLine(prx - bs / 4, pry, prx + bs / 4, pry, paint3);
                dc.c.drawLine(prx, pry - bs / 4, prx, pry + bs / 4, paint3);
            }
        } catch (Exception ep) {
            if (printe)
            {
                Log.e("erratdraw", ep.toString());
                ep.printStackTrace();
            }
        }
        getpl();
        // This undoes the svi swap from the start of the frame. It runs even after an exception in
        // the frame body.
        if (svi) {
            Player pl = pls.get(0);
            pls.set(0, pls.get(1));
            pls.set(1, pl);
        }
        to1 = false;
    }

}
