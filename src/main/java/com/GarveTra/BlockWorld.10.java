package com.GarveTra;

import android.view.MotionEvent;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static int w;
    static int h;

    static float px = 2048;
    static float py = 100;
    static float xp;
    static float hp;
    static int score = 0;
    static int level;
    static int wear;
    static int exps;
    static short[] inv;
    static short[] invc;
    static int[] invd;
    static String which = "1";
    static MainActivity con;
    static float x = 0;
    static float y = 0;
    static int[] datas;
    static ArrayList<Entity> ents;
    static ArrayList<Box> boxs;
    static Box box;
    static ArrayList<Script> mods;
    static float fp;
    static int dying = 0;
    static int wdie = 0;
    static int ex = 0;
    static int ey = 0;
    static int onx = 0;
    static int ony = 0;
    static boolean prevent;
    static float prx;
    static float pry;
    static int prt;
    static boolean iswar;
    static boolean cansave;
    static double item_enable;
    static boolean svi;
    /**
     * Every script's "respawn" handler runs first, and any of them can set prevent to cancel the
     * respawn.
     */
    void onReSpawn() {
        prevent = false;
        for (Script s : mods) {
            s.gotoandrun("respawn");
        }
        if (prevent)return;
        // The first 30 calls only count up wdie. The call with wdie 0 also spawns the lzxg effect,
        // so the rest runs on the 31st call.
        if (wdie < 30) {
            if (wdie == 0)
                new lzxg(px + 0.25f, py + 1.1f, 0xffff0000, 48);
            wdie++;
            return;
        }
        // In war mode there is no respawn: hp stays 0 and the inventory is emptied without
        // dropping anything.
        if (iswar) {
            makeText("失败\n得分:" + score, 10);
            hp = 0;
            inv = new short[16];
            invc = new short[16];
            return;
        }
        fp = 0;
        dying = 16;
        makeText("已复活", 50);
        // Without saving, the world is reloaded from which and nothing below runs.
        if (!cansave){
            readworld(which, con);
            return;
        }
        // Bosses are healed, all other non-persistent entities are removed
        for (int i = 0; i < ents.size(); i++) {
            Entity e = ents.get(i);
            if (!e.hastx) {
                if (e instanceof Boss)
                    e.hp = e.getmhp();
                else if (e instanceof StoneBoss)
                    e.hp = e.getmhp();
                else if (e instanceof DarkBoss)
                    e.hp = e.getmhp();
                else if (e instanceof SqBoss)
                    e.hp = e.getmhp();
                else
                    e.isremoved = true;
            }
        }
        int hi;
        if (wear != 0) {
            // Worn slot maps to its item id as wear + 307 (wear 3 gives 310), except that 9 gives
            // 383 and 10 gives 462.
            short type = (short) (wear + 307);
            if (wear == 9)
                type = 383;
            if (wear == 10)
                type = 462;
            new Item(px + ((float) random() / 2), py + ((float) random() * 2), type);
        }
        wear = 0;
        for (int i = 0; i < 16; i++) {
            if (inv[i] <= 0 || invc[i] <= 0)
                continue;
            new Item(px + ((float) random() / 2), py + ((float) random() * 2), inv[i], invc[i]);
        }
        // Partial experience is lost first; a level is taken only when exps is already 0, and
        // never below 1.
        if (exps > 0){
            exps = 0;
        }
        else if (level > 1) {
            level--;
        }
        Box bb = null;
        for (int i = 0; i < boxs.size(); i++) {
            Box b = boxs.get(i);
            // If several boxes sit at (-1, -1), the last one in the list wins. Its contents are
            // dropped and its slots cleared.
            if (b.x == -1 && b.y == -1) {
                bb = b;
            }
        }
        if (bb != null) {
            for (int i = 0; i < 16; i++) {
                if (bb.i[i] <= 0) {
                    continue;
                }
                if (bb.c[i] <= 0) {
                    continue;
                }
                new Item(px + ((float) random() / 2), py + ((float) random() * 2), bb.i[i], bb.c[i]);
                bb.c[i] = 0;
                bb.i[i] = 0;
            }
        }
        hp = 40;
        xp = 40;
        px = 0x800;
        py = 128;

        for (int i = 0; i < 16; i++) {
            invc[i] = 0;
            inv[i] = 0;
            invd[i] = 0;
        }

        // Spawn column comes from datas[2] and is centred on the block. Outside 1..4094 it falls
        // back to 2048.5.
        px = datas[2] + (float) 0.5;

        if (px >= 1 && px <= 4094) {
        } else px = (float) 0x800 + (float) 0.5;
        // Find the highest spot with solid ground below and two free blocks above
        for (hi = 128; hi >= 0; hi--) {
            if (ishit(((int) px), hi - 1) && !ishit(((int) px), hi) && !ishit(((int) px), hi + 1)) {
                py = hi + (float) 0.05;
                item_enable = 0;
                desblock(((int) px), (int) (py + 0.5f));
                desblock(((int) px), (int) (py + 1.5f));
                item_enable = 1;
                break;
            }
        }
        inv = new short[16];
        invc = new short[16];
        wdie = 0;
        addpl();
    }
    void onSave(){
        if (ex != 0 || ey != 0) {
            eo(ex, ey, 1);
            ec();
        }
        if (onx != 0 || ony != 0) {
            eo(onx, ony, 1);
            ec();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Screen axes are swapped: x is measured from w - raw Y and y is raw X. Action 1 is
        // ACTION_UP, so any other action sets prt to 15.
        prx = w - me.getY();
        pry = me.getX();
        if (me.getAction() != 1)
            prt = 15;
        Touch t = new Touch();
        t.a = me.getAction();
        t.x = w - me.getY();
        t.y = me.getX();
        t.y1 = t.y - (h / 2 - w / 8 - w / 2);
        t.w = w;
        t.h = h;
        // With svi set, the touch is passed to writeto and reported handled. Otherwise the
        // overload runs between setpl and getpl.
        boolean value;if (svi){
            value = true;
            writeto(t);
        }else {
            setpl();
            value=onTouchEvent(t);
            getpl();
        }
        return value;
    }

    class Touch {
        int a;
        int h;
        int w;
        float x;
        float y;
        float y1;

        public Touch() {
        }

        int getAction() {
            return this.a;
        }

        float getU() {
            return this.x;
        }

        float getR() {
            return this.y;
        }

        float getX() {
            // When isfar is set, distance from the centre is scaled by 1.5. With w 800 and x 200,
            // this gives 400 - 200 * 1.5 = 100.
            return w / 2 - (w / 2 - x) * ((isfar) ? 1.5f : 1);
        }

        float getY() {
            return h / 2 - w / 8 - (h / 2 - w / 8 - y1) * ((isfar) ? 1.5f : 1);
        }
    }
}
