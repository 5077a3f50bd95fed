package com.GarveTra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static MainActivity con;
    static int h;
    static int w;
    static float w2;
    static Bitmap map;
    static float px = 2048;
    static float py = 100;
    /**
     * The world is a 4096 x 128 grid stored row by row, so cell (x, y) is at index x + y * 4096;
     * for example (10, 2) is at 8202. damage and dm1 use the same layout.
     */
    static byte[] world = new byte[4096 * 128];//世界数据
    static byte[] damage = new byte[4096 * 128];//每个方块伤害数据
    static byte[] dm1 = new byte[4096 * 128];//用于方块第二数据
    static byte[] nearbs = null;

    static short dt[];//方块硬度
    static int chui[];
    static float chuik[];
    static float hlb[][];//冶炼配方
    static Entity mustk;
    static byte ty[];//方块使用的工具
    static int canbgs[];//可以放背景的物品

    static int level;
    static int sleep;

    static int wear;
    static float wearf[];
    static Speaker conv;
    static boolean tip;//信息提示方式
    private static boolean canc(float x, float y) {
        int x1 = (int) x;
        int y1 = (int) y;
        // Cells outside the grid count as blocking. Inside it, the raw signed byte is compared,
        // which works because 93 and 105 are below 128.
        if (x1 < 0 || x1 > 4095 || y1 < 0 || y1 > 127) {
            return true;
        }
                byte a = world[x1 + y1 * 4096];
        return (a == 93 || a== 105);
    }//canc
    public class Furnace extends Block {
        int time = 0;

        Furnace(int x, int y) {
            this.x = x;
            this.y = y;
        }
        @Override
        void add() {
            fus.add(this);
        }

        @Override
        void del() {
            fus.remove(this);
        }

        void update() {
            if (time > 0) {
                time--;
            }
            if (time <= 0 && getid(x, y) == 13) {
                setid1(x, y, (byte) 12);
                time = 0;
            }
        }
    }

    static Paint p_hp, p_hp1, p_xp;
    static int carry;//携带的物品
    static int fm;//手动画
    static int usk;
    static float xp, xpa;
    static float invrot;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static ArrayList<Furnace> fus;
    static ArrayList<Integer> buds;
    static ArrayList<ItemAbout> items;
    static double rnd;
    static boolean[] bgs;
    static short[] inv;
    static short[] invc;
    static boolean go, iscreative, ishc;
    static boolean svi, cansave, to1;
    static boolean d;
    long tt = 0;
    class Texture {
        public Texture() {
        }

        InputStream open(String name) throws IOException {
            InputStream file;
            try {
                String root = "/sdcard/blockworld/assets/";
                // Any failure to open the external file falls back to the bundled asset of the
                // same name, so external files take precedence.
                file = new FileInputStream(root + name);
            } catch (Exception ex) {
                file = con.getAssets().open(name);
            }
            return file;
        }
    }

    BlockWorld(Activity activity) {
        super(activity);
        try {
            setBackgroundColor(0);
            con = (MainActivity) activity;
            // h holds the display width and w holds the height, and setWidth/setHeight use them in
            // that order.
            h = activity.getWindowManager().getDefaultDisplay().getWidth();
            w = activity.getWindowManager().getDefaultDisplay().getHeight();
            setWidth(h);
            setHeight(w);
            w2 = w / 8.0f;
            p_hp = new Paint();
            p_hp1 = new Paint();
            p_xp = new Paint();
            p_hp.setColor(0xffff0000);
            p_hp1.setColor(0xffffffff);
            p_xp.setColor(0xff00ffff);
        } catch (Exception e) {
        }
        int pixels[] = new int[2048];
        // 32 * 64 = 2048 pixels, matching the array size.
        map = Bitmap.createBitmap(pixels, 32, 64, Bitmap.Config.ARGB_8888);
        try {
            useTe();
            setKeepScreenOn(true);
            svi = false;
            nearbs = null;
            Sound.prepare(activity);
        } catch (Exception e) {
            Log.e("err", e.toString());
            e.printStackTrace();
        }
    }

    private Texture getAssets() {
        return new Texture();
    }

    //伪随机数
    static double frandom() {
        // rnd must start nonzero. At zero, 54.7 / rnd is infinite and 81.449 % rnd is NaN, so
        // every later value would be NaN. A positive start keeps each result in [0, 1).
        rnd = (81.449 % rnd + 18.6 * rnd + 54.7 / rnd + 0.3) % 1;
        return rnd;
    }

    private int getdamage(int x, int y) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return 0;
        // This scales accumulated damage to a 0..5 crack stage. For example, damage 6 with
        // hardness 11 gives 6 / 12 * 5 = 2.5, which becomes 2. The clamp covers negative stored
        // bytes and damage above the hardness.
        int a = (int) (damage[x + y * 4096] / ((float) dt[getid(x, y)] + 1) * 5.0f);
        if (a < 0) a = 0;
        if (a > 5) a = 5;
        return a;
    }

    static int getdata(int x, int y) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return 0;
        return to1 ? dm1[x + y * 4096] : damage[x + y * 4096];
    }

    static int getid(int x, int y) {
        // Ids are read as unsigned, so stored bytes above 127 come back as 128..255. Row 0 and any
        // x outside the grid read as 106, while rows above 127 read as 0.
        if (x < 0 || x > 4095 || y <= 0) return 106;
        if (y > 127) return 0;
        return world[x + y * 4096] & 0xff;//方块id按无符号字节存储
    }

    static float getf() {
        float f = 1;
        // For level 32 this gives 32^-0.2 = 0.5. wearf needs at least 14 entries, because wear
        // values 1..13 index it directly.
        if (level >= 1) f = (float) (f * Math.pow(level, -0.2));
        return wear > 0 && wear <= 13 ? f * wearf[wear] : f;
    }

    static boolean canbg() {
        for (int i = 0; i < canbgs.length; i++) {
            if (inv[carry] == canbgs[i]) return true;
        }
        return false;
    }

    static boolean canonfire(int x, int y) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return false;
        int a = getid(x, y);
        return a == 3 || a == 4 || a == 7 || a == 9 || a == 10 || a == 11 || a == 14 || a == 23 || a == 37 || a == 40
                || a == 41 || a == 45 || a == 54 || a == 83 || a == 84 || a == 93 || a == 124 || a == 128 || a == 130;
    }

    static boolean carrychui(int i) {
        char t = items.get(i).type;
        return t == '镐' || t == '斧' || t == '铲' || t == '剑' || t == '锤' || t == '器';
    }

    private boolean haveinv(short i, short amount) {
        for (int p = 0; p < 16; p++) {
            if (inv[p] == i && invc[p] >= amount) return true;
        }
        return false;
    }

    private void inputToFur(int x, int y, int id) {
        // Each cell has at most one Furnace. If none matches, one is added and the call repeats,
        // and that second pass always finds it.
        for (Furnace f : fus) {
            if (f.x == x && f.y == y) {
                // Items 257 and 369 add 50 ticks of fuel and are never smelted. Any other item is
                // ignored while time is 0.
                if (id == 257 || id == 369) {
                    f.time += 50;
                    if (getid(x, y) == 13 || (f.time > 0 && getid(x, y) == 12)) {
                        setid1(x, y, (byte) 13);
                    } else if (getid(x, y) == 12 && f.time == 0) {
                        setid1(x, y, (byte) 12);
                    }
                    return;
                }
                if (f.time <= 0) return;
                for (int i = 0; i < hlb.length; i++) {
                    // An hlb row is read as: [0] output id, [1] input id, [2] chance of success.
                    // Each success costs 8 ticks, and time never drops below 0.
                    if (id == hlb[i][1]) {
                        if (frandom() < hlb[i][2]) {
                            new Item((float) x + (float) frandom(), y + 1, (short) hlb[i][0], (short) 1).yv = 0.2f;
                            f.time -= 8;
                            if (f.time < 0) f.time = 0;
                        }
                        // The cell shows id 13 while any fuel remains. update() switches it back
                        // to 12 once time reaches 0.
                        if (getid(x, y) == 13 || f.time > 0) {
                            setid1(x, y, (byte) 13);
                        } else if (getid(x, y) == 13 && f.time == 0) {
                            setid1(x, y, (byte) 12);
                        } else if (getid(x, y) == 12 && f.time == 0) {
                            setid1(x, y, (byte) 12);
                        }
                        return;
                    }
                }
                return;
            }
        }
        fus.add(new Furnace(x, y));
        inputToFur(x, y, id);
    }

    private void des(int x, int y) {
        if (x < 0 || x > 4095 || y <= 0 || y > 127) return;
        // Breaking only reaches a short distance in the facing direction, which go selects.
        if (!go && x + 0.5 < px - 1.25) return;
        if (go && x + 0.5 > px + 1.75) return;
        if (ishc) return;
        // A block enclosed on all four sides can only be broken from right next to the player.
        if (ishit(x - 1, y) && ishit(x + 1, y) && ishit(x, y - 1) && ishit(x, y + 1)) {
            if (Math.abs(px - 0.25 - x) > 0.75 || Math.abs(py + 0.5 - y) > 1.5) {
                return;
            }
        }
        // Hits closer together than 300 ms after tt are ignored.
        if (System.currentTimeMillis() - tt < 300) return;
        if (frandom() < 0.3) fm = (fm + 1) % 2;
        int i = getid(x, y);
        // These ids can never be broken by hand. Id 106 can be broken only in creative mode.
        if (i == 20 || i == 21 || i == 22 || i == 34 || i == 35 || i == 79 || (i == 106 && !iscreative)) return;
        if (i == 10) {
            // Negative data on id 10 drops item 485 once, because the data is cleared right after.
            if (getdata(x, y) < 0) {
                new Item(x + 0.5f, y + 0.5f, (short) 485);
                setdata(x, y, 0);
            }
        }
        // These ids break on the first hit, whatever is held.
        if (i == 3 || i == 4 || i == 63 || i == 64 || (i >= 70 && i <= 73) || i == 52 || i == 53 || i == 73 || i == 76 || i == 111 || i == 116 || i == 120 || i == 121 || i == 129) {
            desblock(x, y);
            return;
        }
        // Every accepted hit adds 1. Tool bonuses below apply only when no swing is running (usk
        // == 0).
        damage[x + y * 4096]++;
        if (usk != 0) return;
        invrot += (float) 30;
        if (invrot > 90) usk = 2;
        fm = 0;
        ItemAbout t = items.get(inv[carry]);
        if (ty[i] == 1 && t.type == '镐') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[i] == 2 && t.type == '斧') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[i] == 3 && t.type == '铲') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[i] == 2 && t.type == '剑') {
            damage[x + y * 4096] += (int) (t.v / 2 + 1);
        } else if (t.type == '器') {
            damage[x + y * 4096] += (int) t.v;
        } else if (inv[carry] == 389) {
            Fire.makefire(x, y);
        } else if (inv[carry] == 274) {
            if (hxp(2)) {
                damage[x + y * 4096] += 16;
                uxp(2);
                new lzxg(x + 0.5f, y + 0.5f, 0xff00ffff, 5);
            } else damage[x + y * 4096] += 2;
        } else if (inv[carry] == 515) {
            if (hxp(1.5f)) {
                damage[x + y * 4096] += 16;
                uxp(1.5f);
                new lzxg(x + 0.5f, y + 0.5f, 0xff00ffff, 5);
            } else damage[x + y * 4096] += 1;
        } else if (inv[carry] == 322) {
            if (hxp(8)) {
                desblock(x, y);
                uxp(8);
                new lzxg(x + 0.5f, y + 0.5f, 0xff0000ff, 5);
                return;
            } else {
                damage[x + y * 4096] += 4;
            }
        } else if (inv[carry] == 516) {
            if (hxp(5)) {
                desblock(x, y);
                uxp(5);
                return;
            } else {
                damage[x + y * 4096] += 4;
            }
        } else if (inv[carry] == 517) {
            if (hxp(2.5f)) {
                desblock(x, y);
                uxp(2.5f);
                return;
            } else {
                damage[x + y * 4096] += 6;
            }
        } else if (inv[carry] == 388) {
            if (hxp(5)) {
                desblock(x, y);
                uxp(5);
                new lzxg(x + 0.5f, y + 0.5f, 0xff0000ff, 5);
                return;
            } else {
                damage[x + y * 4096] += 3;
            }
        } else if (inv[carry] == 411) {
            if (hxp(3)) {
                desblock(x, y);
                uxp(3);
                new lzxg(x + 0.5f, y + 0.5f, 0xff00eeff, 5);
                return;
            } else {
                damage[x + y * 4096] += 5;
            }
        } else if (inv[carry] == 376 && (iscreative || damage[x + y * 4096] >= dt[i])) {
            if (i == 1) {
                double j = random() * 6 + 5;
                for (int k = 0; k < j; k++) {
                    new Item((float) x + (float) random(), y + 0.5f + (float) random() / 2, (short) 377);
                }
                setid(x, y, 0);
                return;
            }
            if (i == 90) {
                double j = random() * 6 + 5;
                for (int k = 0; k < j; k++) {
                    new Item((float) x + (float) random(), y + 0.5f + (float) random() / 2, (short) 375);
                }
                setid(x, y, 0);
                return;
            }
            if (i == 11) {
                double j = random() * 3 + 2;
                for (int k = 0; k < j; k++) {
                    new Item((float) x + (float) random(), y + 0.5f + (float) random() / 2, (short) 337);
                }
                setid(x, y, 0);
                return;
            }
        }

        //工具损坏
        if (inv[carry] != 0 && frandom() < 0.0001 && !iscreative) {
            lostinv(inv[carry]);
            if (tip) makeText("工具损坏", 20);
        } else if (inv[carry] == 259 && frandom() < 0.005) {
            lostinv(inv[carry]);
            if (tip) makeText("石器损坏", 10);
        }
        try {
            // The block breaks only when damage is strictly above its hardness, unless in creative
            // mode.
            if (iscreative || damage[x + y * 4096] > dt[i]) {
                desblock(x, y);
            }

        }
        catch (Exception e) {
            Log.e("arrayerr", e.toString());
        }
    }

    static boolean canstandon(int x, int y) {
        int a = getid(x, y);
        return a == 9 || a == 14 || a == 35 || a == 37 || a == 45 || a == 73 || a == 83 || a == 111 || a == 126;
    }

    static void checkBlock(int x, int y) {
        int i = getid(x, y), d = getdata(x, y);
        // Cells with id 88 are queued by grid index. Repeated calls add duplicates.
        if (i== 88) buds.add(new Integer(x + y * 4096));
    }

    static void adddamage(int x, int y, int damage) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return;
        int a = getid(x, y);
        if (a == 20 || a == 21 || a == 22 || a == 34 || a == 35 || (a >= 70 && a <= 73) || a == 76 || a == 106) return;
        // Id 121 breaks from any amount of damage.
        if (BlockWorld.damage[x + y * 4096] + damage > dt[a] || a == 121) {
            // The data is read before setid so that onBlockDestroy receives the value the block
            // had.
            int re = getdata(x, y);
            setid(x, y, 0);
            MainActivity.bw.onBlockDestroy(x, y, a, re);
        } else {
            BlockWorld.damage[x + y * 4096] += damage;
        }
    }

    static boolean cansave() {
        // A world that is all id 0 is treated as having nothing to save.
        if (world != null) {
            for (int i = 0; i < 4096 * 128; i++)
                if (world[i] != 0) return true;
            return false;
        } else {
            return false;
        }
    }

    static boolean infr(double p) {
        // This is true when frandom() < p. Because it is written as a negation, a NaN draw also
        // counts as true.
        return !(frandom() >= p);
    }

    static float getchuik(int i) {
        for (int a = 0; a < chui.length; a++) if (i == chui[a]) return chuik[a];
        return 0.3f;
    }

    static boolean hit(float x2, float y2, float w2, float h2, double amount) {
        // The standing box is 0.5 wide and 2 tall. The lying box is 2 wide and 0.5 tall, shifted
        // toward the facing side.
        if (sleep == 0 ? (Math.abs(px + 0.25f - x2) < 0.25f + w2 && Math.abs(py + 1 - y2) < 1 + h2) : (Math.abs(px + (go ? -0.5f : 0.5f) - x2) < 1 + w2 && Math.abs(py + 0.25f - y2) < 0.25f + h2)) {
            onHit(amount);
            return true;
        }
        return false;
    }

    static boolean isair(int x, int y) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return false;
        int a = getid(x, y);
        return a == 0 || a == 3 || a == 4 || a == 10 || a == 72 || a == 76 || a == 82 || a == 89 || a == 112;
    }

    static boolean isbg(int x, int y) {
        return x < 0 || x > 4095 || y < 0 || y > 127 ? false : bgs[x + y * 4096];
    }

    static int gettype(int x, int y) {
        // The first test that matches wins: solid gives 0, standable gives 1, air gives 3, and
        // anything else gives 2.
        return ishit(x, y) ? 0 : canstandon(x, y) ? 1 : isair(x, y) ? 3 : 2;
    }

    static boolean hxp(float f) {
        // Strict comparison: the combined xp must exceed the cost, not just equal it.
        return !(xp + xpa <= f);
    }
    static class CmdDialogListener implements DialogInterface.OnClickListener {
        private final EditText edt;

        CmdDialogListener(EditText edt) {
            this.edt = edt;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int id) {
            MainActivity.bw.cmd(edt.getText().toString());
        }
    }//end class

    static void cmdwin() {
        EditText et = new EditText(con);
        et.setText("/cmd\n");
        AlertDialog.Builder b = new AlertDialog.Builder(con)
                .setPositiveButton("确定", new CmdDialogListener(et))
                .setCancelable(false)
                .setView(et);
        b.show();
    }

    private void grow(int x, int y) {
        int off = 0, a;
        while ((a = getid(x, y - off)) == 9) off++;
        if (a == 2) {
            int yy = y - (off - 1);
            for (int jj = 0; jj < 20; jj++) {
                // After 6 cells, each further step has a 93% chance to stop, so columns rarely
                // grow much past that.
                if (jj > 5 && random() < 0.93) break;
                if (frandom() < 0.03 && jj >= 3) {
                    if (getid(x, yy + jj) == 9) {
                        int dx = 1;
                        if (frandom() < 0.5) dx = -1;
                        if (getid(x - dx, yy + jj) == 10 && getid(x - dx * 2, yy + jj) == 10) {
                            setid(x - (frandom() < 0.6 ? dx * 2 : dx), yy + jj, (byte) 10, (byte) -1);
                            return;
                        }
                    }
                }
                if (getid(x, yy + jj) == 9) {
                    // The top grows by one 9, with a 5-wide, 3-tall layer of 10 placed only into
                    // air cells that can't be stood on.
                    if (isair(x, yy + jj + 1) && !canstandon(x, yy + jj + 1)) {
                        setid(x, yy + jj + 1, 9);
                        for (int k = -2; k <= 2; k++) {
                            if (isair(x + k, yy + jj + 3) && !canstandon(x + k, yy + jj + 3)) {
                                setid(x + k, yy + jj + 3, 10);
                            }
                            if (isair(x + k, yy + jj + 2) && !canstandon(x + k, yy + jj + 2)) {
                                setid(x + k, yy + jj + 2, 10);
                            }
                            if (isair(x + k, yy + jj + 1) && !canstandon(x + k, yy + jj + 1)) {
                                setid(x + k, yy + jj + 1, 10);
                            }
                        }
                        return;
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    private void grow1(int x, int y) {
        int off = 0, a;
        while ((a = getid(x, y - off)) == 37) off++;
        if (a == 17) {
            int yy = y - (off - 1);
            // Only the lowest 3 cells are checked, so a column of 37 stops growing at 4 cells.
            for (int jj = 0; jj < 3; jj++) {
                if (getid(x, yy + jj) == 37) {
                    if (isair(x, yy + jj + 1) && !canstandon(x, yy + jj + 1)) {
                        setid(x, yy + jj + 1, 37);
                        return;
                    } else {
                        continue;
                    }
                }
            }
        }
    }

    private void grow2(int x, int y) {
        int off = 0, a;
        while ((a = getid(x, y - off)) == 111) off++;
        if (a == 2) {
            int yy = y - (off - 1);
            for (int jj = 0; jj < 8; jj++) {
                if (getid(x, yy + jj) == 111) {
                    if (isair(x, yy + jj + 1) && !canstandon(x, yy + jj + 1)) {
                        byte d = (byte) getdata(x, yy + jj);
                        // Each cell counts its data up to 3 before the column extends. A new cell
                        // is added only when a side neighbour of it is not air.
                        if (d >= 3) {
                            if (!isair(x - 1, yy + jj + 1) || !isair(x + 1, yy + jj + 1)) {
                                setid(x, yy + jj + 1, 111);
                            }
                            d = 3;
                        } else {
                            setid(x, yy + jj, (byte) 111, (byte) (d + 1));
                        }
                        return;
                    } else if (getdata(x, yy + jj) >= 3) {
                        continue;
                    }
                    return;
                }
            }
        }
    }

    private void checkhit(final float x, final float y) {
        for (int i = 0; i < balls.size(); i++) {
            Entity e = balls.get(i);
            if ((e instanceof Ship || e instanceof Car) && Math.abs(x - e.x) < 0.4 && Math.abs(y - e.y) < 0.4) {
                if (e.hp < 10) {
                    e.isremoved = true;
                    e.die();
                }
            }
        }
        for (int i = 0; i < ents.size(); i++) {
            Entity e = ents.get(i);
            if (e instanceof GreenP) {
                if (Math.abs(x - e.x) < 0.4 && Math.abs(y - e.y) < 1) {
                    conv = (GreenP) e;
                    ((GreenP) e).onPress1();
                }
            }
        }//对话
        // Held tools skip the tap actions below.
        if (carrychui(inv[carry])) return;
        // Taps reach at most 2 tiles from the player's centre.
        if (Math.abs(px + 0.25 - x) > 2 || Math.abs(y - py - 1) > 2) return;
        if (usk != 0) return;
        usk = 3;
        for (int i = 0; i < ents.size(); i++) {
            Entity e = ents.get(i);
            if (Math.abs(e.x - x) < 0.4 && Math.abs(e.y - y) < 0.4) {
                int t = inv[carry];
                // Item 554 captures only one entity. It is used up on a hit and ignored while
                // mustk is already set.
                if (t == 554 && mustk == null) {
                    mustk = e;
                    lostinv(inv[carry]);
                    makeText("击中", 5);
                }
                return;
            }
        }
    }
}//endclass
