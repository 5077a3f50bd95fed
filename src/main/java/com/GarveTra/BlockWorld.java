package com.GarveTra;

import android.graphics.Bitmap;
import android.widget.Button;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.widget.EditText;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import android.text.InputType;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Random;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;

//==========================================================================
//类:     BlockWorld
//继承自: Button
//用途:   游戏世界。
//==========================================================================
public class BlockWorld extends Button {
    //========================【图像资源】========================
    static Bitmap map;
    /**
     * Every field here except bs is static. It is shared by all BlockWorld objects and is not
     * reset when a new one is created. Bitmaps stored in these fields stay reachable as long as
     * the class stays loaded.
     */
    static Bitmap ss;
    static short[] dt;
    static byte[] ty;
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

    //====================================[物品栏]=====================
    static short[] inv;
    static short[] invc;
    static int[] invd;

    static int seed;
    static double rnd;
    static int fm;
    static int wtime;
    static int day;
    static int fmf;
    static int et;
    static int usk;
    static int[] datas;
    static boolean[] bgs;
    static Entity hookedent;
    static Entity cten;
    static float gol;
    static float lx;
    static float schc;
    static float hp;
    static float xp;
    static float xpa;
    static float fp;
    static float xpam;
    static float invrot;

    //===========================【集合】===========================
    static ArrayList<Furnace> fus;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static ArrayList<lzxg> lzs;
    static ArrayList<Box> boxs;
    static ArrayList<Pos> ps;
    static ArrayList<Pos1> ps1;
    static ArrayList<Integer> pows;
    static ArrayList<Integer> rts;
    static ArrayList<Integer> hss;
    static ArrayList<Integer> buds;
    static ArrayList<Integer> jsqs;
    static ArrayList<Integer> xors;
    static ArrayList<Integer> udbs;
    static ArrayList<Integer> ysjs;
    static ArrayList<Player> pls;
    static ArrayList<ItemAbout> items;

    static boolean screenshoot;
    static boolean bgi;
    static boolean tip;//信息提示方式
    static boolean teach;
    static boolean isfar;
    static boolean don;
    static boolean cre1;
    static boolean cre2;
    static boolean cre3;
    static boolean svi;
    static boolean to1;
    static boolean printstate;
    static HashMap<Integer, Integer> fsqs;
    static HashMap<Integer, String> mps;
    static HashMap<Integer, String> wxs;
    static Box box;
    static Speaker conv;
    static String text;
    static boolean indoor;
    static boolean prevent;
    static boolean sing;
    static boolean vib;
    static boolean sou;
    static boolean mousevis;
    static boolean printe;
    static boolean cansp;
    static boolean usenfx;
    static boolean cancmd;
    static boolean mvi;
    static boolean cantx;
    static boolean canjumps;
    static int weatime;
    static int txtime;
    static int wear;
    static int fxsize;
    static int helptime;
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
    static Bitmap[] bpr;
    static Bitmap[] id79;
    static Bitmap[] bed;
    static double enta;
    static int ex_id;
    static int hef1;
    static int hef2;
    static int prt;
    static int ukt;
    static long lastut;
    static boolean onhef;
    static Entity car;
    static Entity mustk;
    static float pxs;
    static float pys;
    static int[] chui;
    static float[] chuik;

    //创造模式物品表
    static int[][] crea;
    static int[][] cred;
    static int[][] crei;
    static int[][] cree;
    static int[][] crek;
    static int[][] cret;
    static int[][] cre;
    static int[][] hcb;
    static float[][] hlb;

    //方块名称、物品名称
    static String[] bns;
    static String[] ins;
    static int[] canbgs;
    static int sehc;
    static boolean l;
    static boolean r;
    static boolean u;
    static boolean d;
    static boolean hasjump;
    static boolean go;
    static boolean ishc;
    static boolean onhl;
    static boolean onbox;
    static boolean iscreative;
    static boolean iswar;
    static boolean flying;
    static boolean hidegui;
    static boolean hard;
    static boolean easy;
    static float[] zft;
    static float[] zb;
    static double item_enable;
    static float[] wearf;
    static int sle;
    /**
     * bs is the only per-instance field. Each BlockWorld gets its own 405 zeroed bytes, unlike the
     * shared statics.
     */
    byte[] bs = new byte[405];

    //记录方块位置
    class Pos {
        int x;
        int y;

        /**
         * Pos is an inner class, so each instance needs an enclosing BlockWorld. The constructor
         * appends the new object to the shared static list ps. x and y are set before the add, so
         * the list never holds a Pos with unset coordinates. Nothing checks for an existing entry
         * with the same x and y, so building the same position twice leaves two entries.
         */
        Pos(int x, int y) {
            this.x = x;
            this.y = y;
            BlockWorld.ps.add(this);
        }
    }

    //记录方块位置
    class Pos1 {
        int x;
        int y;

        /**
         * Same rule as Pos, but entries go to ps1. The two lists are separate, so a Pos1 never
         * appears in ps and a Pos never appears in ps1.
         */
        Pos1(int x, int y) {
            this.x = x;
            this.y = y;
            BlockWorld.ps1.add(this);
        }
    }

    static {
        // dt holds 125 entries (indices 0 to 124), with values from 0 to 10000. The largest value,
        // 10000, sits at indices 20, 21, 22 and 106. A short caps each value at 32767.
        dt = new short[]{
                0, 40, 15, 5, 3, 30, 35, 35, 50, 30,
                1, 30, 50, 50, 20, 100, 90, 10, 30, 100,
                10000, 10000, 10000, 30, 100, 100, 20, 20, 40, 40,
                40, 40, 40, 40, 40, 40, 40, 40, 15, 30,
                30, 30, 50, 100, 50, 20, 50, 100, 35, 75,
                45, 20, 60, 50, 1, 1, 100, 40, 40, 40,
                40, 40, 40, 1, 1, 40, 1, 1, 1, 1,
                40, 40, 5, 6, 70, 100, 7, 1, 80, 5,
                80, 2, 16, 1, 30, 100, 60, 40, 2, 1,
                60, 60, 1, 1, 60, 1, 1, 1, 1, 1,
                50, 25, 30, 1, 80, 1, 10000, 15, 40, 40,
                1, 0, 0, 0, 0, 60, 0, 0, 0, 8,
                60, 60, 1, 1, 1};
        // ty holds 127 entries (indices 0 to 126), with values from 0 to 5. The only 5 is at index
        // 83. Indices 20 to 22 hold 4 here and 10000 in dt.
        ty = new byte[]{
                0, 1, 3, 2, 2, 1, 1, 1, 1, 2,
                2, 2, 1, 1, 2, 1, 1, 3, 1, 1,
                4, 4, 4, 2, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 2, 1, 2,
                2, 1, 1, 1, 1, 2, 1, 1, 3, 1,
                1, 3, 1, 1, 2, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 2, 1, 1, 1, 1, 1,
                1, 1, 1, 2, 1, 1, 1, 2, 1, 1,
                1, 1, 1, 5, 2, 2, 1, 1, 1, 1,
                1, 1, 1, 1, 2, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1, 2, 1,
                1, 1, 1, 1, 1, 1, 1, 2, 0, 0,
                0, 1, 1, 1, 1, 1, 1};
        // Every Bitmap array built in this block starts with all slots null. bmp has 257 slots and
        // biv has 500.
        bmp = new Bitmap[257];
        biv = new Bitmap[500];
        fxs = new Bitmap[9];
        bd = new Bitmap[6];
        id120 = new Bitmap[7];
        id10 = new Bitmap[3];
        id78 = new Bitmap[5];
        id80 = new Bitmap[5];
        id35 = new Bitmap[6];
        id92 = new Bitmap[8];
        id111 = new Bitmap[4];
        id116 = new Bitmap[5];
        id129 = new Bitmap[5];
        // inv, invc and invd each get 16 slots. Resizing one without the others makes an index
        // that is valid in one out of range in another.
        inv = new short[16];
        invc = new short[16];
        invd = new int[16];
        // Math.random() lies in [0, 1), so the product stays below Integer.MAX_VALUE and the cast
        // truncates toward zero. seed is therefore always between 0 and 2147483646, never
        // negative; a draw of 0.5 gives 1073741823. A new value is drawn each time the class is
        // loaded.
        seed = (int) (Math.random() * Integer.MAX_VALUE);
        // rnd lies in [0, 1) and comes from its own draw, so it is not derived from seed.
        rnd = Math.random();
        carry = 0;
        fm = 0;
        wtime = 0;
        day = 0;
        fmf = 0;
        et = 0;
        usk = 0;
        // 1024 ints, all zero at the start.
        datas = new int[1024];
        // 524288 is 2^19 flags, all false when allocated.
        bgs = new boolean[524288];
        hookedent = null;
        cten = null;
        gol = 0;
        lx = 0;
        schc = 0;
        // hp and xp both start at 40.
        hp = 40;
        xp = 40;
        xpa = 0;
        fp = 0;
        xpam = 0;
        invrot = 0;
        fus = new ArrayList<>();
        ents = new ArrayList<>();
        balls = new ArrayList<>();
        lzs = new ArrayList<>();
        boxs = new ArrayList<>();
        ps = new ArrayList<>();
        ps1 = new ArrayList<>();
        pows = new ArrayList<>();
        rts = new ArrayList<>();
        hss = new ArrayList<>();
        buds = new ArrayList<>();
        jsqs = new ArrayList<>();
        xors = new ArrayList<>();
        udbs = new ArrayList<>();
        ysjs = new ArrayList<>();
        pls = new ArrayList<>();
        // 600 is only the starting capacity. items has size 0 here and grows past 600 by itself.
        items = new ArrayList<>(600);
        screenshoot = false;
        bgi = false;
        tip = true;
        teach = true;
        isfar = true;
        don = true;
        cre1 = false;
        cre2 = false;
        cre3 = false;
        svi = false;
        to1 = false;
        printstate = false;
        // HashMap rounds the requested 40 up to a table of 64 buckets. With the default 0.75 load
        // factor it first resizes after 48 entries. All three maps start empty.
        fsqs = new HashMap<>(40);
        mps = new HashMap<>(40);
        wxs = new HashMap<>(40);
        box = null;
        conv = null;
        text = "";
        indoor = true;
        prevent = true;
        sing = false;
        vib = true;
        sou = true;
        mousevis = true;
        printe = true;
        cansp = false;
        usenfx = false;
        cancmd = false;
        mvi = true;
        cantx = false;
        canjumps = true;
        cansave = true;
        weatime = 0;
        txtime = 0;
        wear = 0;
        fxsize = 1;
        helptime = 10;
        sleep = 0;
        // level starts at 1 while exps starts at 0.
        level = 1;
        exps = 0;
        pr = new Bitmap[2];
        id72 = new Bitmap[5];
        id73 = new Bitmap[6];
        id76 = new Bitmap[8];
        id82 = new Bitmap[3];
        id52 = new Bitmap[4];
        prf = new Bitmap[5];
        hs = new Bitmap[15];
        bpr = new Bitmap[2];
        id79 = new Bitmap[4];
        bed = new Bitmap[2];
        enta = 0;
        ex_id = 0;
        hef1 = 0;
        hef2 = 0;
        prt = 0;
        ukt = 0;
        lastut = 0;
        onhef = false;
        car = null;
        mustk = null;
        pxs = 0;
        pys = 0;
        // chui holds 40 ids and chuik below holds 40 floats, so they line up one to one by index.
        // An entry added to or removed from one needs the matching change at the same index in the
        // other. For example, chui[20] is 463 and chuik[20] is 64.0F.
        chui = new int[]{291, 294, 296, 323, 344, 353, 394, 412, 263, 264, 265, 266, 423, 424, 425, 426, 456, 461, 413,
                278, 463, 464, 477, 480, 482, 483, 490, 522, 524, 525, 526, 527, 531, 532, 533, 534, 539, 546, 548, 579};
        // Values run from 0 to 64.0F. The only 0 is at index 38, next to chui[38] = 548, and 32.0F
        // is at index 36, next to chui[36] = 539.
        chuik = new float[]{
                0.6F, 0.8F, 1, 1.2F, 1.4F, 1.6F, 1.8F, 1.8F, 0.5F, 0.8F,
                0.4F, 1.0F, 0.7F, 1.0F, 0.5F, 1.2F, 0.8F, 4.8F, 1.9F, 0.4F,
                64.0F, 10.0F, 1.0F, 0.7F, 1.2F, 1.5F, 1.8F, 1.0F, 0.2F, 0.4F,
                0.2F, 0.5F, 0.6F, 0.9F, 0.5F, 1.2F, 32.0F, 1.0F, 0, 0.7F};
        // Each of these tables has 4 rows of equal width: crea 21, cred 8, crei 14, cree 9, crek
        // 10 and cret 10. Where a row has fewer ids, its tail is filled with 0. When editing, keep
        // every row the same length as the others, padding with 0 as the existing rows do.
        crea = new int[][]{
                {106, 8, 43, 11, 76, 12, 49, 56, 58, 51, 105, 18, 22, 42, 40, 64, 39, 14, 120, 130, 0},
                {107, 7, 94, 10, 72, 84, 48, 55, 73, 87, 93, 17, 21, 103, 25, 63, 110, 114, 119, 128, 0},
                {2, 6, 74, 9, 4, 83, 47, 54, 86, 85, 90, 16, 20, 101, 24, 95, 111, 113, 118, 126, 129},
                {1, 5, 57, 44, 3, 102, 46, 50, 109, 75, 89, 15, 19, 23, 37, 38, 99, 112, 117, 123, 100}};
        // Only the last row uses 7 of the 8 columns; the other rows use 6.
        cred = new int[][]{
                {53, 29, 80, 65, 36, 127, 0, 0},
                {52, 78, 96, 33, 91, 98, 0, 0},
                {66, 31, 88, 32, 59, 97, 0, 0},
                {27, 92, 28, 81, 70, 62, 131, 0}};
        crei = new int[][]{
                {270, 307, 361, 409, 359, 336, 340, 333, 350, 448, 440, 542, 562, 0},
                {268, 326, 351, 404, 358, 405, 385, 332, 289, 368, 339, 523, 561, 0},
                {258, 306, 319, 384, 356, 395, 331, 283, 45, 392, 429, 457, 552, 570},
                {257, 288, 317, 381, 355, 389, 285, 282, 334, 391, 428, 491, 547, 567}};
        // Only the last row fills all 9 columns; the first three end in 0.
        cree = new int[][]{
                {287, 393, 300, 272, 446, 520, 551, 575, 0},
                {277, 372, 366, 437, 467, 519, 544, 571, 0},
                {276, 379, 401, 365, 431, 481, 543, 553, 0},
                {275, 298, 398, 320, 430, 474, 121, 560, 576}};
        crek = new int[][]{
                {352, 349, 347, 386, 406, 415, 417, 496, 517, 581},
                {274, 348, 342, 380, 411, 388, 378, 478, 516, 538},
                {273, 293, 329, 363, 316, 386, 370, 460, 515, 518},
                {267, 292, 328, 362, 322, 380, 371, 427, 500, 509}};
        cret = new int[][]{
                {527, 266, 426, 534, 413, 323, 477, 456, 490, 579},
                {526, 265, 425, 533, 420, 296, 461, 483, 489, 548},
                {525, 264, 424, 532, 419, 294, 291, 482, 488, 546},
                {524, 263, 423, 531, 412, 278, 344, 480, 487, 522}};
        // cre starts as the same array object as crea, not a copy, so changing an element through
        // cre changes crea too. This line must stay after crea is assigned, or cre would stay
        // null. Pointing cre at another table later leaves crea untouched.
        cre = crea;
        // This copies the reference, so hcb and CraftList.hcbinv are the same arrays and a write
        // through either shows in both. Reading CraftList here runs its static initializer first
        // if it has not run yet. Any BlockWorld static that code reads and that is assigned
        // further down this block still holds its default (null, 0 or false) at that moment.
        hcb = CraftList.hcbinv;
        // Each row is {id, id, factor}. The ids are whole numbers stored as float; values this
        // size (below 2^24) convert back to int exactly. Factors run from 0.6F to 1. Some
        // first-column values repeat (261, 387, 497), so a lookup on the first value alone can
        // match more than one row. 498 appears in the first column of one row and in the second
        // column of the next.
        hlb = new float[][]{
                {261, 256, 0.9F},
                {63, 262, 0.6F},
                {369, 9, 1},
                {18, 17, 0.7F},
                {42, 2, 0.8F},
                {49, 48, 0.9F},
                {360, 94, 0.9F},
                {387, 102, 0.9F},
                {400, 399, 0.9F},
                {408, 407, 0.9F},
                {469, 468, 1},
                {470, 466, 0.9F},
                {476, 475, 1},
                {498, 501, 0.9F},
                {497, 498, 0.9F},
                {529, 528, 0.8F},
                {387, 541, 0.8F},
                {497, 568, 1},
                {261, 569, 1}};
        // bns holds 136 entries (indices 0 to 135). The largest id in crea and cred is 131, which
        // falls inside that range.
        bns = new String[]{
                " ",
                "\u77f3\u5934",
                "\u571f",
                "\u9ad8\u8349",
                "\u8349",
                "\u94c1\u77ff",
                "\u94c1\u77ff",
                "\u7164\u77ff",
                "\u80fd\u91cf\u77f3\u77ff",
                "\u6811\u5e72",
                "\u6811\u53f6",
                "\u6728\u677f",
                "\u706b\u7089",
                "\u706b\u7089",
                "\u68af\u5b50",
                "\u94c1",
                "\u5f3a\u5316\u77f3",
                "\u6c99",
                "\u73bb\u7483",
                "\u9489\u77f3",
                "\u6c34",
                "\u5ca9\u6d46",
                "\u6ce5\u6c34",
                "\u6728\u7bb1",
                "\u94c1\u7bb1",
                "\u8865\u8840\u53f0",
                "",
                "\u80fd\u91cf\u5bfc\u7ebf",
                "\u7535\u68af",
                "\u5f00\u5173",
                "\u5f00\u5173",
                "\u53d1\u5c04\u5668",
                "\u6309\u94ae",
                "\u9632\u62a4\u5899",
                "",
                "",
                "\u80fd\u91cf\u65b9\u5757",
                "\u4ed9\u4eba\u638c",
                "TNT",
                "\u5f39\u7c27",
                "\u95e8",
                "",
                "\u70e7\u5236\u571f",
                "\u77f3\u82f1\u5757",
                "\u77f3\u82f1\u77ff",
                "\u6728\u724c",
                "\u70ed\u80fd\u7089",
                "\u5f3a\u5316\u77f3\u82f1",
                "\u7c98\u571f",
                "\u7816",
                "\u8840\u77f3",
                "\u5f71\u7802",
                "\u6a2a\u5bfc\u7ebf",
                "\u7eb5\u5bfc\u7ebf",
                "\u6728\u5408\u6210\u53f0",
                "\u94c1\u5408\u6210\u53f0",
                "\u7c89\u788e\u5668",
                "\u91d1\u77ff",
                "\u91d1\u5757",
                "\u611f\u5e94\u5668",
                "\u611f\u5e94\u5668",
                "",
                "\u53cd\u76f8\u5668",
                "\u706b\u628a",
                "\u80fd\u91cf\u77f3\u706b\u628a",
                "\u53d1\u5c04\u5668",
                "\u4ea4\u53c9\u5bfc\u7ebf",
                "",
                "",
                "",
                "\u5206\u6d41\u5668",
                "",
                "\u7ea2\u82b1",
                "\u4f20\u9001\u5e26",
                "\u9ed1\u6676\u77ff",
                "\u9ed1\u6676\u77f3",
                "\u7d2b\u82b1",
                "\u60ac\u6302\u77f3\u7403",
                "\u6d3b\u585e",
                "",
                "\u5438\u9644\u6d3b\u585e",
                "\u538b\u529b\u677f",
                "\u706b",
                "\u684c\u5b50",
                "\u4e66\u67b6",
                "\u6c34\u6676\u65b9\u5757",
                "\u65b9\u5757\u52a0\u5de5\u53f0",
                "\u51b0",
                "\u65b9\u5757\u611f\u5e94\u5668",
                "\u5f71\u96fe",
                "\u5f71\u77f3",
                "\u5f39\u5c04\u5668",
                "\u5355\u5411\u5bfc\u7ebf",
                "\u811a\u624b\u67b6",
                "\u94c0\u77ff",
                "\u6838\u5f39",
                "\u80fd\u91cf\u706f",
                "\u4e0e\u975e\u95e8",
                "\u5f02\u6216\u95e8",
                "\u53ec\u5524\u53f0",
                "\u5f71\u6676\u77ff",
                "\u6c99\u783e",
                "\u77f3\u7070\u5ca9",
                "\u6c34\u6ce5",
                "\u6c34\u6ce5",
                "\u94c1\u67b6",
                "\u57fa\u5ca9",
                "\u534a\u7194\u5ca9",
                "\u77f3\u5934",
                "\u4ea4\u6362\u53f0",
                "\u94bb\u77f3\u77ff",
                "\u85e4\u8513",
                "\u96ea",
                "\u659c\u67b6",
                "\u84dd\u6676\u77f3",
                "\u4f20\u9001\u95e8",
                "\u5c0f\u9ea6",
                "\u5f71\u7bb1",
                "\u51b0\u6676\u77f3\u77ff",
                "\u94dc\u77ff",
                "\u538b\u7f29\u673a",
                "\u5237\u602a\u65b9\u5757",
                "\u9521\u77ff",
                "\u9752\u82d4\u77f3",
                "\u5e8a",
                "\u4e34\u65f6\u94c1\u67b6",
                "\u6697\u5f71\u85e4\u7f51",
                "\u7269\u54c1\u5bfc\u51fa\u5668",
                "\u751f\u547d\u65b9\u5757",
                "\u80e1\u841d\u535c",
                "\u690d\u7269\u65b9\u5757",
                "t\u89e6\u53d1\u5668",
                "\u65e0\u7ebf\u80fd\u91cf\u5bfc\u7ebf",
                "",
                "",
                ""};
        // ins holds 330 entries (indices 0 to 329).
        ins = new String[]{
                "\u94c1\u77ff\u77f3",
                "\u7164\u70ad",
                "\u80fd\u91cf\u77f3",
                "\u77f3\u5668",
                "\u788e\u77f3",
                "\u94c1\u952d",
                "\u6728\u68d2",
                "\u94c1\u9550",
                "\u94c1\u65a7",
                "\u94c1\u94f2",
                "\u94c1\u5251",
                "\u80fd\u91cf\u76d2",
                "\u690d\u7269\u7cbe\u534e",
                "\u94c1\u9489",
                "\u706b\u7403",
                "\u751f\u547d\u7cbe\u534e",
                "\u94c1\u5080\u5121",
                "\u6563\u5c04\u80fd\u91cf\u70ae",
                "\u80fd\u91cf\u94bb",
                "\u7eff\u65b9\u5757\u602a",
                "\u5ca9\u77f3\u602a",
                "\u5ca9\u6d46\u602a",
                "\u77f3\u77db",
                "\u77f3\u76fe",
                "\u94c1\u76fe",
                "\u80fd\u91cf\u76fe",
                "\u77f3\u5f39",
                "\u56db\u8054\u77f3\u5f39",
                "\u5f39\u7c27",
                "\u77f3\u7403",
                "\u94c1\u6876",
                "\u80fd\u91cf\u77f3\u602a",
                "\u4fee\u590d\u5668",
                "\u5f13",
                "\u7bad",
                "\u94c1\u9524",
                "\u706b\u7130\u76d2",
                "\u6563\u5c04\u706b\u7130\u70ae",
                "\u77f3\u9524",
                "\u77f3\u82f1",
                "\u77f3\u82f1\u9524",
                "\u77f3\u82f1\u80fd\u91cf\u76fe",
                "\u77f3\u82f1\u602a",
                "\u767d\u65d7",
                "\u77ac\u5f71",
                "\u5f71\u4e4b\u7cbe\u534e",
                "\u5f71\u7403",
                "\u6d4b\u8bd5\u68d2",
                "\u91d1\u7c92",
                "\u91d1\u952d",
                "\u94a9\u5b50",
                "\u77ac\u79fb\u68d2",
                "\u94c1\u62a4\u7532",
                "\u6728\u62a4\u7532",
                "\u77f3\u82f1\u62a4\u7532",
                "\u77f3\u62a4\u7532",
                "\u80fd\u91cf\u77f3\u62a4\u7532",
                "\u91d1\u62a4\u7532",
                "\u8840\u62a4\u7532",
                "\u5f71\u62a4\u7532",
                "\u51b2\u51fb\u5668",
                "\u526a\u5200",
                "\u7ea2\u82b1",
                "\u65b9\u5757\u6fc0\u6d3b\u5668",
                "\u9ed1\u6676\u602a",
                "\u9ed1\u6676",
                "\u9ed1\u6676\u80fd\u91cf\u94bb",
                "\u9ed1\u6676\u9524",
                "\u7d2b\u82b1",
                "\u7ebf",
                "\u6253\u706b\u77f3",
                "\u6c34\u5f39",
                "\u6c34\u5f39\u53d1\u5c04\u5668",
                "\u9ed1\u6676\u5f39\u53d1\u5c04\u5668",
                "\u9ed1\u6676\u5f39",
                "\u94c1\u7403",
                "\u9ed1\u6676\u74f6",
                "\u9ed1\u6676\u74f6",
                "\u9ed1\u6676\u74f6",
                "\u7d2b\u679c",
                "\u4e66",
                "\u6728\u7c89",
                "\u7eb8",
                "\u6807\u51c6\u80fd\u91cf\u5355\u5143",
                "\u80fd\u91cf\u77f3\u7206\u5f39",
                "\u5b50\u5f39",
                "\u80fd\u91cf\u67aa",
                "\u6c34\u6676",
                "\u6c34\u6676\u9524",
                "\u63a2\u77ff\u5668",
                "\u63a2\u77ff\u5668",
                "\u9730\u5f39\u67aa",
                "\u5f71\u7403\u53d1\u5c04\u5668",
                "\u6563\u5c04\u5f71\u70ae",
                "\u53cc\u53d1\u5f29\u5f13",
                "\u65b9\u5757\u91c7\u96c6\u5668",
                "\u7ad6\u76f4\u80fd\u91cf\u70ae",
                "\u5f71\u9524",
                "_x_",
                "\u5f39\u5c04\u5668",
                "\u7eff\u7403",
                "\u8840\u7403",
                "\u5927\u8303\u56f4\u5730\u56fe\u6d4b\u7ed8\u5668",
                "\u5730\u56fe\u6d4b\u7ed8\u5668",
                "\u94c0\u5757",
                "\u6392\u65a5\u5668",
                "\u77f3\u5f39\u53d1\u5c04\u5668",
                "\u8f90\u5c04\u5668",
                "\u94c0\u5145\u80fd\u5355\u5143",
                "\u78c1\u77f3\u602a",
                "\u78c1\u77f3\u602a",
                "\u78c1\u77f3",
                "\u884c\u7a0b\u8ba1",
                "\u6728\u70ad",
                "\u80fd\u91cf\u91ca\u653e\u9524",
                "\u78c1\u529b\u9524",
                "\u5f71\u6676\u602a",
                "\u5f71\u6676",
                "\u788e\u5f71\u77f3",
                "\u5f71\u77f3\u7c89",
                "\u522e\u5200",
                "\u77f3\u7c89",
                "\u5f71\u6676\u80fd\u91cf\u70ae",
                "\u5f71\u866b",
                "\u5438\u8840\u5668",
                "\u9664\u96fe\u5668",
                "\u722c\u5899\u94a9",
                "\u98de\u884c\u5668",
                "\u97ad\u5b50",
                "\u5f39\u7403",
                "\u80fd\u91cf\u55b7\u5c04\u5668",
                "\u751f\u77f3\u7070",
                "\u9ed1\u6676\u952f",
                "\u52a0\u70ed\u68d2",
                "\u73bb\u7483\u74f6",
                "\u8840\u74f6",
                "\u7eff\u74f6",
                "\u7b11\u8138\u7403",
                "\u57fa\u5ca9\u9524",
                "\u5f3a\u5149\u706f",
                "\u80fd\u91cf\u7403\u53d1\u751f\u5668",
                "\u7fbd\u6bdb",
                "\u9e1f",
                "\u86cb",
                "\u86cb",
                "\u7f8a",
                "\u9c7c",
                "\u70e4\u9c7c",
                "\u9493\u7aff",
                "\u9c7c\u7f51",
                "\u9ad8\u80fd\u53d1\u5c04\u5668",
                "\u751f\u7f8a\u8089",
                "\u719f\u7f8a\u8089",
                "\u8239",
                "\u94bb\u77f3",
                "\u94bb\u77f3\u94bb",
                "\u94bb\u77f3\u9524",
                "\u9576\u94bb\u5251",
                "\u5f71\u80fd\u91cf\u6ce2",
                "\u5f71\u6ce2\u53d1\u5c04\u5668",
                "\u94bb\u77f3\u5f39",
                "\u94bb\u77f3\u5f39\u53d1\u5c04\u5668",
                "\u5f71\u7075",
                "\u94bb\u77f3\u65a7",
                "\u94bb\u77f3\u94f2",
                "\u80fd\u91cf\u94bb\u77f3",
                "\u94a2\u952d",
                "\u94a2\u9550",
                "\u94a2\u65a7",
                "\u94a2\u94f2",
                "\u94a2\u5251",
                "\u8d85\u9ad8\u80fd\u53d1\u5c04\u5668",
                "\u96ea\u7403",
                "\u8f66",
                "\u96ea\u4eba",
                "\u673a\u5668\u4eba",
                "\u673a\u68b0\u6838\u5fc3",
                "\u4f4e\u80fd\u91cf\u77f3",
                "\u80fd\u91cf\u77f3\u7c89",
                "\u788e\u84dd\u77f3",
                "\u84dd\u6676",
                "\u84dd\u6676\u602a",
                "\u53ef\u5145\u80fd\u80fd\u91cf\u5355\u5143",
                "\u53ef\u5145\u80fd\u80fd\u91cf\u5355\u5143",
                "\u71c3\u7206\u5f39",
                "",
                "",
                "",
                "\u7acb\u65b9\u4f53",
                "\u7a7a\u95f4\u80fd\u91cf\u7247",
                "\u80fd\u91cf\u7acb\u65b9",
                "\u80fd\u91cf\u7acb\u65b9",
                "\u4f20\u9001\u8bbe\u7f6e\u5668",
                "\u8865\u5145\u80fd\u91cf\u6e90\u5916\u58f3",
                "\u8865\u5145\u80fd\u91cf\u6e90",
                "\u8d2e\u80fd\u6676\u4f53",
                "\u80fd\u91cf\u8865\u5145\u74f6",
                "\u5c0f\u9ea6",
                "\u9762\u5305",
                "\u9762\u7c89",
                "\u9570\u5200",
                "\u5c0f\u9ea6\u79cd\u5b50",
                "\u78b3\u7c89",
                "\u690d\u7269\u4e4b\u7b26",
                "\u9ad8\u80fd\u70ed\u53d1\u5c04\u5668",
                "\u7a7a\u95f4\u4e4b\u5203",
                "\u7a7a\u95f4\u62a4\u7532",
                "\u6781\u5149\u5251",
                "\u6781\u5149\u9550",
                "\u7a7a\u95f4\u9550",
                "\u8150\u8089",
                "\u50f5\u5c38",
                "\u751f\u9e1f\u8089",
                "\u719f\u9e1f\u8089",
                "\u719f\u8150\u8089",
                "\u94c1\u6876",
                "\u94c1\u6876",
                "\u94c1\u6876",
                "\u725b",
                "\u751f\u725b\u8089",
                "\u719f\u725b\u8089",
                "\u53d1\u5149\u77f3\u9524",
                "\u80fd\u91cf\u70ae",
                "\u70ae\u5f39",
                "\u77f3\u65a7",
                "\u706b\u9b54",
                "\u4ed9\u4eba\u638c\u9524",
                "\u72fc\u7259\u68d2",
                "\u86cb\u7cd5",
                "\u82f9\u679c",
                "\u9ad8\u6e29\u706b\u7403",
                "\u5f71\u6676\u9550",
                "\u5f71\u6676\u65a7",
                "\u5f71\u6676\u94f2",
                "\u5f71\u6676\u5251",
                "\u9065\u63a7\u5668",
                "\u94dd\u5757",
                "\u51b0\u6676\u77f3",
                "\u94dd\u7c89",
                "\u6c27\u5316\u94dd",
                "\u94dd\u70ed\u5f39",
                "\u94dc\u5757",
                "\u6c27\u5316\u94dc",
                "\u751f\u86cb\u7cd5",
                "\u9ad8\u7206\u94dd\u70ed\u5f39",
                "\u94dc\u77ff\u77f3",
                "\u94dc\u7ebf",
                "\u7535\u6c60",
                "\u7535\u78c1\u70ae",
                "\u7ebf\u5708",
                "\u53d8\u538b\u5668",
                "\u80fd\u91cf\u5f39\u7c27",
                "\u4fe1\u53f7\u53d1\u5c04\u88c5\u7f6e",
                "\u653e\u7535\u9488",
                "\u7535\u94bb*",
                "\u7535\u52a8\u673a",
                "\u94a2\u94bb\u5934",
                "\u94bb\u77f3\u94bb\u5934",
                "\u9ed1\u6676\u94bb\u5934",
                "\u7535\u94bb",
                "\u94bb\u77f3\u7535\u94bb",
                "\u9ed1\u6676\u7535\u94bb",
                "\u653e\u7535\u5668",
                "\u95ea\u7535\u7403",
                "\u673a\u68b0\u50f5\u5c38",
                "\u4ed9\u4eba\u638c\u602a",
                "\u77f3\u82f1\u65a7",
                "\u94fe\u7403",
                "\u6728\u9550",
                "\u6728\u65a7",
                "\u6728\u94f2",
                "\u6728\u5251",
                "\u9521\u77ff\u77f3",
                "\u9521\u5757",
                "\u9752\u94dc\u952d",
                "\u9752\u94dc\u9550",
                "\u9752\u94dc\u65a7",
                "\u9752\u94dc\u94f2",
                "\u9752\u94dc\u5251",
                "\u9752\u94dc\u76fe",
                "\u9752\u94dc\u62a4\u7532",
                "\u94a2\u62a4\u7532",
                "\u80fd\u91cf\u5c4f\u53d1\u5c04\u5668",
                "\u8840\u5251",
                "\u80fd\u91cf\u5251",
                "\u719f\u77f3\u7070",
                "\u7535\u77f3",
                "\u706b\u7130\u602a",
                "\u9ecf\u7403",
                "\u9ecf\u6db2",
                "\u9ecf\u6db2\u5251",
                "\u5e8a",
                "\u8f6f\u5251",
                "\u78b3\u7ea4\u7ef4",
                "\u78b3\u7ea4\u7ef4\u62a4\u7532",
                "\u7194\u5ca9\u7403",
                "\u9ad8\u5ea6\u8ba1",
                "\u673a\u68b0\u7403",
                "\u5fc5\u706d\u4e4b\u7b26",
                "\u673a\u68b0\u4e2d\u5fc3\u50f5\u5c38\u5236\u9020\u4e2d\u5fc3",
                "\u5f71\u85e4\u788e\u7247",
                "\u5f71\u85e4\u79cd\u5b50",
                "\u5f71\u85e4\u7c89",
                "\u5f71\u76fe",
                "\u98de\u884c\u50f5\u5c38",
                "\u690d\u7269\u6e05\u9664\u74f6",
                "\u690d\u7269\u52a0\u901f\u751f\u957f\u74f6",
                "\u5ca9\u6d46\u5f39",
                "\u7ecf\u9a8c\u7403",
                "",
                "",
                "\u71c3\u70e7\u7684\u70ad\u7403",
                "\u8d64\u94dc",
                "\u56db\u6c27\u5316\u4e09\u94c1",
                "\u8349\u6728\u7070",
                "\u91ce\u732a",
                "\u91ce\u732a\u8089",
                "\u719f\u91ce\u732a\u8089",
                "\u91ce\u732a\u7259",
                "\u541e\u98df\u8005",
                "\u5154\u5b50",
                "\u751f\u5154\u8089",
                "\u719f\u5154\u8089",
                "\u7259\u65a7",
                "",
                "\u706b\u7bad\u6838\u5f39",
                "\u80e1\u841d\u535c",
                "",
                "",
                ""};
        // These 14 ids are kept in ascending order.
        canbgs = new int[]{1, 2, 15, 16, 18, 43, 47, 49, 58, 75, 84, 85, 90, 102};
        sehc = 0;
        l = false;
        r = false;
        u = false;
        d = false;
        hasjump = false;
        go = false;
        ishc = false;
        onhl = false;
        onbox = false;
        iscreative = false;
        iswar = false;
        flying = false;
        hidegui = false;
        shouldreset = false;
        hard = false;
        easy = false;
        // zft holds 144 entries, each -1, 0 or 1. Indices 0 to 72 hold only -1 and 1; the first 0
        // is at index 73.
        zft = new float[]{
                -1, -1, -1, -1, -1, 1, -1, -1, 1, -1,
                1, 1, -1, 1, 1, -1, 1, -1, -1, 1,
                -1, -1, -1, -1, 1, -1, -1, 1, -1, 1,
                1, -1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, -1, 1, 1, -1, 1, -1, -1, -1, -1,
                -1, 1, -1, -1, -1, -1, 1, 1, -1, 1,
                -1, 1, -1, 1, 1, -1, -1, 1, 1, 1,
                1, 1, 1, 0, 0, 0, 1, 0, 1, 0,
                0, 0, -1, 0, 1, 0, 0, 0, 0, 1,
                1, 0, 0, 0, 0, -1, -1, 0, 0, 0,
                1, 0, -1, 0, 0, 0, -1, 0, -1, 0,
                0, 0, 0, 1, -1, 0, 0, 0, 0, -1,
                0, 1, 0, 0, 0, 1, 0, 0, 1, 0,
                -1, 0, 0, -1, 0, 0, 0, -1, 0, 0,
                -1, 0, 1, 0};
        // zb repeats the first 72 values of zft exactly. They are separate arrays, so an edit at
        // one of those positions has to be made in both to keep them matching.
        zb = new float[]{
                -1, -1, -1, -1, -1, 1, -1, -1, 1, -1,
                1, 1, -1, 1, 1, -1, 1, -1, -1, 1,
                -1, -1, -1, -1, 1, -1, -1, 1, -1, 1,
                1, -1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, -1, 1, 1, -1, 1, -1, -1, -1, -1,
                -1, 1, -1, -1, -1, -1, 1, 1, -1, 1,
                -1, 1, -1, 1, 1, -1, -1, 1, 1, 1,
                1, 1};
        item_enable = 1;
        // wearf holds 15 values. Index 0 holds 1 and index 14 holds 0; the values in between are
        // not in order.
        wearf = new float[]{1, 0.6F, 0.8F, 0.4F, 0.7F, 0.5F, 0.7F, 0.6F, 0.8F, 0.75F, 0.07F, 0.5F, 0.5F, 0.3F, 0};
        sle = 0;
    }

    static MainActivity con;
    static int h;
    static int w;
    static float w2;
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

    static boolean carrychui(int item) {
        char t = items.get(item).type;
        return t == '镐' || t == '斧' || t == '铲' || t == '剑' || t == '锤' || t == '器';
    }

    private boolean haveinv(short item, short amount) {
        for (int p = 0; p < 16; p++) {
            if (inv[p] == item && invc[p] >= amount) return true;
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
        int id = getid(x, y);
        // These ids can never be broken by hand. Id 106 can be broken only in creative mode.
        if (id == 20 || id == 21 || id == 22 || id == 34 || id == 35 || id == 79 || (id == 106 && !iscreative)) return;
        if (id == 10) {
            // Negative data on id 10 drops item 485 once, because the data is cleared right after.
            if (getdata(x, y) < 0) {
                new Item(x + 0.5f, y + 0.5f, (short) 485);
                setdata(x, y, 0);
            }
        }
        // These ids break on the first hit, whatever is held.
        if (id == 3 || id == 4 || id == 63 || id == 64 || (id >= 70 && id <= 73) || id == 52 || id == 53 || id == 73 || id == 76 || id == 111 || id == 116 || id == 120 || id == 121 || id == 129) {
            desblock(x, y);
            return;
        }
        // Every accepted hit adds 1. Tool bonuses below apply only when no swing is running (usk
        // == 0).
        damage[x + y * 4096]++;
        if (usk != 0) return;
        invrot += 30;
        if (invrot > 90) usk = 2;
        fm = 0;
        ItemAbout t = items.get(inv[carry]);
        if (ty[id] == 1 && t.type == '镐') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[id] == 2 && t.type == '斧') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[id] == 3 && t.type == '铲') {
            damage[x + y * 4096] += (int) t.v;
        } else if (ty[id] == 2 && t.type == '剑') {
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
        } else if (inv[carry] == 376 && (iscreative || damage[x + y * 4096] >= dt[id])) {
            if (id == 1) {
                double j = random() * 6 + 5;
                for (int k = 0; k < j; k++) {
                    new Item((float) x + (float) random(), y + 0.5f + (float) random() / 2, (short) 377);
                }
                setid(x, y, 0);
                return;
            }
            if (id == 90) {
                double j = random() * 6 + 5;
                for (int k = 0; k < j; k++) {
                    new Item((float) x + (float) random(), y + 0.5f + (float) random() / 2, (short) 375);
                }
                setid(x, y, 0);
                return;
            }
            if (id == 11) {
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
            if (iscreative || damage[x + y * 4096] > dt[id]) {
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
        int id = getid(x, y);
        // Cells with id 88 are queued by grid index. Repeated calls add duplicates.
        if (id== 88) buds.add(new Integer(x + y * 4096));
    }

    static void adddamage(int x, int y, int damage) {
        if (x < 0 || x > 4095 || y < 0 || y > 127) return;
        int a = getid(x, y);
        if (a == 20 || a == 21 || a == 22 || a == 34 || a == 35 || (a >= 70 && a <= 73) || a == 76 || a == 106) return;
        // Id 121 breaks from any amount of damage.
        if (BlockWorld.damage[x + y * 4096] + damage > dt[a] || a == 121) {
            // The data is read before setid so that onBlockDestroy receives the value the block
            // had.
            int state = getdata(x, y);
            setid(x, y, 0);
            MainActivity.bw.onBlockDestroy(x, y, a, state);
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

    static float getchuik(int item) {
        for (int a = 0; a < chui.length; a++) if (item == chui[a]) return chuik[a];
        return 0.3f;
    }

    static boolean hit(float x2, float y2, float hw, float hh, double amount) {
        // The standing box is 0.5 wide and 2 tall. The lying box is 2 wide and 0.5 tall, shifted
        // toward the facing side.
        if (sleep == 0 ? (Math.abs(px + 0.25f - x2) < 0.25f + hw && Math.abs(py + 1 - y2) < 1 + hh) : (Math.abs(px + (go ? -0.5f : 0.5f) - x2) < 1 + hw && Math.abs(py + 0.25f - y2) < 0.25f + hh)) {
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

    /**
	 * 随机数，范围是[0,1)。
	 */

	static class SetDataClickListener implements DialogInterface.OnClickListener{

		private final EditText text;
		private final int x, y;

		SetDataClickListener(EditText text, int x, int y){
			this.text = text;
			this.x = x;
			this.y = y;
		}

		@Override
		public void onClick(DialogInterface dialog, int which){
			try{
				int data = Integer.valueOf(text.getText().toString());
				if(data < 0)
					data = -data;
				// The number is made non-negative and folded into 0..16383. The low 7 bits go into
				// the cell's damage, and the high part goes into the cell below as -1-high. Example:
				// 1000 gives low = 104 and high = 7, so the cell below stores -8. Input that is empty
				// or not a number throws, and the exception is ignored.
				data = data % 16384;
				byte low = (byte)(data % 128);
				byte high = (byte)((data - data % 128) / 128);
				setdata(x, y, low);
				setdata(x, y + 1, (byte)(-1 - high));
			}catch(Exception e){}
		}

	}//class 文字输入监视器

	/**
	 * 传回对应方块是否可以碰撞。
	 * @param x,y 方块的位置
	 */
	static boolean ishit(float x, float y){
		int x1 = (int)Math.floor(x);
		int y1 = (int)Math.floor(y);
		if(y1 < 0){
			return true;
		}else
			if(x1 < 0 || x1 > 4095 || y1 > 127){
				return true;
			}else{
				if(bgs[x1 + y1 * 4096])
					return false;
				// Block IDs are stored as signed bytes, so negative values are shifted by 256 to
				// get the 0..255 ID before the range tests. Cells outside the 4096x128 map count
				// as solid, and background cells never collide.
				int t = (world[x1 + y1 * 4096] >= 0) ? world[x1 + y1 * 4096] : (world[x1 + y1 * 4096] + 256);
				return t == 1 || t == 2 || (t >= 5 && t <= 8) || (t >= 11 && t <= 19 && t != 14) || (t >= 23 && t <= 34) || t == 36 || (t >= 38 && t <= 40) || (t >= 42 && t <= 44) || (t >= 46 && t <= 51) || (t >= 54 && t <= 62) || t == 65 || t == 74 || t == 75 || t == 77 || t == 78 || t == 80 || (t >= 84 && t <= 88) || t == 90 || t == 91 || (t >= 93 && t <= 110) || t == 114 || (t >= 117 && t <= 125 && t != 124) || t == 128 || t == 130;
			}
	}

	/**
	 * 传回对应方块是否可以碰撞。位置直接取整，20到22号方块也可以碰撞。
	 * @param x,y 方块的位置
	 */
	static boolean ishit1(float x, float y){
		// Uses truncation, not floor, so a coordinate of -0.5 maps to column or row 0 and is
		// tested as a map cell instead of counting as outside. Unlike ishit, IDs 20 to 22 collide
		// here and ID 14 does not.
		int x1 = (int)x;
		int y1 = (int)y;
		if(y1 < 0){
			return true;
		}else
			if(x1 < 0 || x1 > 4095 || y1 > 127){
				return true;
			}else{
				if(bgs[x1 + y1 * 4096])
					return false;
				int t = world[x1 + y1 * 4096] >= 0 ? world[x1 + y1 * 4096] : (world[x1 + y1 * 4096] + 256);
				return t == 1 || t == 2 || (t >= 5 && t <= 8) || (t >= 11 && t <= 34 && t != 14) || t == 36 || (t >= 38 && t <= 40) || (t >= 42 && t <= 44) || (t >= 46 && t <= 51) || (t >= 54 && t <= 62) || t == 65 || t == 74 || t == 75 || t == 77 || t == 78 || t == 80 || (t >= 84 && t <= 88) || t == 90 || t == 91 || (t >= 93 && t <= 110) || t == 114 || (t >= 117 && t <= 125 && t != 124) || t == 128 || t == 130;
			}
	}

	/**
	 * 传回地图上对应位置的方块ID和损坏值是否与输入的一致。
	 * @param x,y 方块位置
	 * @param id,data 需要判断的目标方块ID号和损坏值
	 */
	static boolean isiddat(int x, int y, int id, int data){
		if(x < 0 || x > 4095 || y < 0 || y > 127){
			return false;
		}else{
			// The comparison uses the signed byte, so IDs above 127 only match when passed as
			// their negative byte value, for example 130 as -126.
			return world[x + y * 4096] == id && damage[x + y * 4096] == data;
		}
	}

	static boolean isyt(int id){
		return id > 19 && id < 23;
	}

	/**
	 * 在物品栏中减少ID为id的物品个数。
	 * @param id 物品ID
	 */
	static void lostinv(short id){
		lostinv(id, (short)1);
	}

	static void lostinv(short id, short num){
		if(iscreative)
			return;
		for(int i = 0; i < 16; i++){
			if(inv[i] == id){
				// Only the first slot with a matching ID is reduced. A num larger than that stack
				// is not taken from other slots. An emptied slot's ID is reset to 0.
				invc[i] -= num;
				if(invc[i] < 0){
					invc[i] = 0;
				}
				if(invc[i] == 0){
					inv[i] = 0;
				}
				invd[i] = 0;
				return ;
			}
		}
	}

	static void mkexpl(float x, float y){
		MainActivity.bw.mkexpl1(x, y);
	}

	static void mklzxg(float x, float y, int color, int heng){
		MainActivity.bw.mklz(x, y, color, heng);
	}

	static void onFire(int x, int y){ //火烧到这里时
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		int id = getid(x, y);
		if(id == 20 || id == 21 || id == 22 || id == 34 || id == 35 || id == 72 || id == 73 || id == 76)
			return;
		// Adds 4 plus four times frandom(), truncated. The block burns away once damage exceeds
		// its durability in dt.
		damage[x + y * 4096] += (int)(4 * frandom() + 4);
		if(damage[x + y * 4096] > dt[id]){
			if(id == 7)
				setid(x, y, 1);
			else
				setid(x, y, 0);
			if(id == 3 || id == 4)
				MainActivity.bw.dropItem(x + (float)frandom(), y + 0.1f, (short)570);
			if(getid(x, y - 1) == 77)
				MainActivity.bw.desblock(x, y - 1);
			Fire.updates(x, y);
		}
	}

	static void onHit(double d){
		double d1 = d;
		if(level >= 1){
			// Damage scales by level^-0.2. For example, level 32 halves it.
			d1 *= Math.pow(level, -0.2);
		}
		if(sleep != 0){
			d1 *= 1.5f;
		}
		Player player = pls.get(0);
		// The armour ID is copied into e and may be reset to 0 at random. It is written back to
		// player.wear only after all reductions.
		int e = player.wear;
		switch(e){
			case 0:{
				break;
			}
			case 1:{ //减伤40%
				d1 *= 0.60;
				if(frandom() < 0.005){
					e = 0;
				}
				break;
			}
			case 10:{ //减伤93%
				d1 *= 0.07;
				break;
			}
			case 2:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.04){
					e = 0;
				}
				break;
			}
			case 3:{ //减伤60%
				d1 *= 0.4;
				if(frandom() < 0.002){
					e = 0;
				}
				break;
			}
			case 4:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.01){
					e = 0;
				}
				break;
			}
			case 5:{ //减伤50%
				d1 *= 0.5;
				if(frandom() < 0.003){
					e = 0;
				}
				break;
			}
			case 6:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.08){
					e = 0;
				}
				break;
			}
			case 7:{ //范围内其他生物受到五分之一的伤害，减伤40%
				for(int i = 0; i < ents.size(); i++){
					Entity t = ents.get(i);
					if(t.getType() != 4 && t.getType() < 10){
						// The splash uses d1 after the level and sleep scaling but before this
						// armour's own reduction.
						if(Math.abs(t.x - px) <= 8 && !(Math.abs(t.y - py) > 8)){
							t.hp -= d1 / 5;
							if(t.hp < 0){
								t.hp = 0;
							}
						}
					}
				}
				d1 *= 0.60;
				if(frandom() < 0.003){
					e = 0;
				}
				break;
			}
			case 8:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.004){
					e = 0;
				}
				break;
			}
			case 9:{
				d1 *= 0.75;
				if(frandom() < 0.01){
					e = 0;
				}
				break;
			}
			case 11:{ //减伤50%
				d1 *= 0.50;
				if(frandom() < 0.006){
					e = 0;
				}
				break;
			}
			case 12:{ //减伤50%
				d1 *= 0.50;
				if(frandom() < 0.006){
					e = 0;
				}
				break;
			}
			case 13:{ //减伤70%
				d1 *= 0.30;
				if(frandom() < 0.002){
					e = 0;
				}
				break;
			}
		}
		if(don){
			if(inv[carry] == 279){ //减伤20%,有5%几率损坏
				d1 *= 0.80;
				if(frandom() < 0.05)
					lostinv((short)279);
			}
			if(inv[carry] == 280){ //减伤40%,有3%几率损坏
				d1 *= 0.60;
				if(frandom() < 0.03)
					lostinv((short)280);
			}
			if(inv[carry] == 281){ //减伤60%,有1%几率损坏
				d1 *= 0.40;
				if(frandom() < 0.01)
					lostinv((short)281);
			}
			if(inv[carry] == 297){ //减伤70%,有1%几率损坏
				d1 *= 0.30;
				if(frandom() < 0.01)
					lostinv((short)297);
			}
			if(inv[carry] == 535){ //减伤80%,有1%几率损坏
				d1 *= 0.20;
				if(frandom() < 0.01)
					lostinv((short)535);
			}
		}
		player.hp -= d1;
		if(player.hp < 0)
			player.hp = 0;
		hp = player.hp;
		player.wear = e;
	}

	static void onHit(Person t, double d){
		double d1 = d;
		// The switch reads the static wear field but clears t.wear. Entities in range take the
		// original d.
		switch(wear){
			case 0:{
				break;
			}
			case 1:{ //减伤40%
				d1 *= 0.60;
				if(frandom() < 0.005){
					t.wear = 0;
				}
				break;
			}
			case 10:{ //减伤93%
				d1 *= 0.07;
				break;
			}
			case 2:{ //减伤20%
				d1 *= 0.80;
				if(frandom() < 0.04){
					t.wear = 0;
				}
				break;
			}
			case 3:{ //减伤64%
				d1 *= 0.36;
				if(frandom() < 0.002){
					t.wear = 0;
				}
				break;
			}
			case 4:{ //减伤25%
				d1 *= 0.75;
				if(frandom() < 0.01){
					t.wear = 0;
				}
				break;
			}
			case 5:{ //减伤50%
				d1 *= 0.5;
				if(frandom() < 0.003){
					t.wear = 0;
				}
				break;
			}
			case 6:{ //减伤30%
				d1 *= 0.70;
				if(frandom() < 0.08){
					t.wear = 0;
				}
				break;
			}
			case 7:{ //范围内其他生物受到相同伤害，减伤60%
				for(int i = 0; i < ents.size(); i++){
					Entity e0 = ents.get(i);
					if(e0.getType() != 4 && e0.getType() < 10){
						if(Math.abs(e0.x - t.x) <= 8 && !(Math.abs(e0.y - t.y) > 8)){
							e0.hp -= d;
							if(e0.hp < 0){
								e0.hp = 0;
							}
						}
					}
				}
				d1 *= 0.40;
				if(frandom() < 0.003){
					t.wear = 0;
				}
				break;
			}
			case 8:{ //随机减伤
				d1 *= frandom() * 0.80;
				if(frandom() < 0.004){
					t.wear = 0;
				}
				break;
			}
		}
		if(don){
			if(inv[carry] == 279){ //减伤50%,有5%几率损坏
				d1 *= 0.5;
				if(frandom() < 0.05)
					lostinv((short)279);
			}
			if(inv[carry] == 280){ //减伤70%,有3%几率损坏
				d1 *= 0.3;
				if(frandom() < 0.03)
					lostinv((short)280);
			}
			if(inv[carry] == 281){ //减伤90%,有1%几率损坏
				d1 *= 0.1;
				if(frandom() < 0.01)
					lostinv((short)281);
			}
			if(inv[carry] == 297){ //减伤93%,有1%几率损坏
				d1 *= 0.07;
				if(frandom() < 0.01)
					lostinv((short)297);
			}
		}
		// In creative mode the person's hp is not reduced.
		if(!iscreative){
			t.hp -= d1;
		}
		if(t.hp < 0){
			t.hp = 0;
		}
	}

	static boolean ondirt(float px, float py){
		int x0 = (int)px;
		int y0 = (int)py;
		int id1 = getid(x0, y0);
		// Checks the cell itself and the three cells above it (y-1 to y-3) for ID 2.
		int id2 = getid(x0, y0 - 1);
		int id3 = getid(x0, y0 - 2);
		int id4 = getid(x0, y0 - 3);
		return (id1 == 2) || (id2 == 2) || (id3 == 2) || (id4 == 2);
	}

	static double random(){
		rnd = (seed % rnd + Math.sin(rnd) + 17.3) % 1;
		return rnd;
	}

	static float rndf(float n1, float n2){ //[n1,n2)的浮点数
		return n1 + (float)frandom() * (n2 - n1);
	}

	static int rndi(int n1, int n2){ //[n1,n2)的整数
		// The result is always at least n1 and below n2 when n2 > n1. If n2 == n1, the double
		// remainder is NaN, which casts to 0, so n1 is returned.
		return (int)(frandom() * (10023 + 23) % (n2 - n1)) + n1;
	}

	public static byte[] savebg(){
		byte[] barray = new byte[4096 * 128 / 8];
		byte bits = 0;
		// Packs 8 background flags into each byte, with bit k taken from cell i0*8+k, giving 65536
		// bytes. Adding 128 wraps the byte negative but still sets bit 7. Example: cells 0 and 7
		// set gives 129, stored as -127.
		for(int i0 = 0; i0 < 4096 * 128 / 8; i0++){
			bits = 0;
			if(bgs[i0 * 8 + 0])
				bits++;
			if(bgs[i0 * 8 + 1])
				bits += 2;
			if(bgs[i0 * 8 + 2])
				bits += 4;
			if(bgs[i0 * 8 + 3])
				bits += 8;
			if(bgs[i0 * 8 + 4])
				bits += 16;
			if(bgs[i0 * 8 + 5])
				bits += 32;
			if(bgs[i0 * 8 + 6])
				bits += 64;
			if(bgs[i0 * 8 + 7])
				bits += 128;
			barray[i0] = bits;
		}
		return barray;
	}

	public static void saveboxs(FileOutputStream fos){
		// Record layout: 16 inventory slots as (ID, count) shorts, then the box count, then each
		// box's x, y and 16 (ID, count) shorts. A write error stops the output partway and is
		// ignored.
		try{
			DataOutputStream dos = new DataOutputStream(fos);
			for(int i = 0; i < 16; i++){ //物品栏
				dos.writeShort(inv[i]);
				dos.writeShort(invc[i]);
			}
			dos.writeInt(boxs.size());
			for(int i = 0; i < boxs.size(); i++){
				Box b = boxs.get(i);
				dos.writeInt(b.x);
				dos.writeInt(b.y);
				for(int i2 = 0; i2 < 16; i2++){
					dos.writeShort(b.i[i2]);
					dos.writeShort(b.c[i2]);
				}
			}
		}catch(Exception e){ }
	}

	static void saveents(FileOutputStream fos, boolean f) throws IOException{ //实体
		DataOutputStream dos = new DataOutputStream(fos);
		// Pending entities are moved into ents before writing, so the saved count includes them.
		// This also empties balls as a side effect.
		for(Entity b : balls){
			ents.add(b);
		}
		balls.clear();
		dos.writeInt(ents.size());
		for(int i = 0; i < ents.size(); i++){
			Entity e = ents.get(i);
			dos.writeByte(e.getType());
			dos.writeFloat(e.x);
			dos.writeFloat(e.y);
			dos.writeFloat(e.hp);
			dos.writeBoolean(e.hastx);
			dos.writeInt(e.getV());
			dos.writeFloat(e.xv);
			dos.writeFloat(e.yv);
		}
	}

	public static void saveplayer(FileOutputStream fos){
		try{
			DataOutputStream dos = new DataOutputStream(fos);
			// The entity count is written first, ahead of the player fields.
			dos.writeInt(ents.size());
			dos.writeFloat(px);
			dos.writeFloat(py);
			dos.writeFloat(hp);
			dos.writeFloat(xp);
			dos.writeInt(wtime);
			dos.writeInt(wear);
		}catch(Exception e){ }
	}

	static void setbg(int x, int y, boolean b){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		bgs[x + y * 4096] = b;
	}

	static void setdata(int x, int y, int data){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		damage[x + y * 4096] = (byte)data;
	}

	static void setid(int x, int y, int i0){
		byte id = (byte)i0;
		if(x < 0 || x > 4095 || y < 0 || y > 127){
			return;
		}else{
			byte old = world[x + y * 4096];
			bgs[x + y * 4096] = false;
			if(id == 25) datas[2] = x;
			// Changes to or from IDs 36, 26 and 27 notify MainActivity.bw. Placing 26 on a cell
			// that is not 26 or 27 stores 27. Every path clears the damage value and the
			// background flag.
			if(old == 36 && id != 36){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(id == 36 && old != 36){
				world[x + y * 4096] = 36;
				MainActivity.bw.es(x, y, 1, true);
			}else if(old == 26 && id != 26 && id != 27){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(id == 26 && old != 26 && old != 27){
				world[x + y * 4096] = 27;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else if(world[x + y * 4096] == 27 && id != 27){
				world[x + y * 4096] = id;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();

			}else if(id == 27 && world[x + y * 4096] != 27){
				world[x + y * 4096] = 27;
				MainActivity.bw.eo(x, y, 1);
				MainActivity.bw.ec();
			}else{
				world[x + y * 4096] = id;
			}
			damage[x + y * 4096] = 0;
			if(id == 45){
				setmupai(x, y);
			}
			// When a 78 or 80 block is replaced, each neighbouring 79 whose data points back at
			// this cell is removed as well.
			if(old == 78 || old == 80){
				if(getid(x - 1, y) == 79 && getdata(x - 1, y) == 0)
					setid(x - 1, y, 0);
				if(getid(x + 1, y) == 79 && getdata(x + 1, y) == 1)
					setid(x + 1, y, 0);
				if(getid(x, y - 1) == 79 && getdata(x, y - 1) == 2)
					setid(x, y - 1, 0);
				if(getid(x, y + 1) == 79 && getdata(x, y + 1) == 3)
					setid(x, y + 1, 0);
			}
			if(ishit(x, y) == false && canstandon(x, y) == false && getid(x, y - 1) == 77){
				MainActivity.bw.desblock(x, y - 1);
			}
			if(y < 127){
				i0 = world[x + (y + 1) * 4096];
				// Unless the new block is 2, the cell below is cleared if it holds one of these
				// IDs. The value -127 is ID 129 as a signed byte.
				if(id != 2 && (i0 == 3 || i0 == 4 || i0 == 72 || i0 == 76 || i0 == 116 || i0 == -127)){
					world[x + (y + 1) * 4096] = 0;
					damage[x + (y + 1) * 4096] = 0;
				}
				// Clearing a cell to air drops the block below as an item when it is 63, 64 or
				// 112. ID 112 drops item 428.
				if(id == 0 && (i0 == 63 || i0 == 64 || i0 == 112)){
					world[x + (y + 1) * 4096] = 0;
					damage[x + (y + 1) * 4096] = 0;
					MainActivity.bw.dropItem(x + 0.5f, y + 1.2f, (short)((i0 == 112) ? 428 : i0));
				}
			}
			// Neighbours are rechecked only when the cell changes to or from air.
			if(old == 0 || id == 0){
				checkBlock(x - 1, y);
				checkBlock(x + 1, y);
				checkBlock(x, y - 1);
				checkBlock(x, y + 1);
			}
		}
	}

	private void setid1(int x, int y, byte id){
		if(x < 0 || x > 4095 || y < 0 || y > 127)
			return;
		byte old = world[x + y * 4096];
		world[x + y * 4096] = id;
		bgs[x + y * 4096] = false;
		// Switching between 26 and 27 keeps the damage value. Any other change resets it.
		if((old != 26 || id != 27) && (old != 27 || id != 26))
			damage[x + y * 4096] = 0;
		if(ishit(x, y) == false && canstandon(x, y) == false){
			if(getid(x, y - 1) == 77)
				desblock(x, y - 1);
		}
		if(old == 0 || id == 0){
			checkBlock(x - 1, y);
			checkBlock(x + 1, y);
			checkBlock(x, y - 1);
			checkBlock(x, y + 1);
		}
	}

	static void setmupai(int x, int y){
		EditText et = new EditText(con);
		new AlertDialog.Builder(con).setPositiveButton("确定",
			new SetNoteClickListener(x, y, et)).setCancelable(false)
			.setView(et).show();
	}

	static void setpost(int x, int y){
		EditText et = new EditText(con);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setHint("输入传送门编号，同编号的两个传送门可以互传。");
		new AlertDialog.Builder(con).setPositiveButton("确定", new SetDataClickListener(et, x, y)).setCancelable(false)
			.setView(et).show();
	}

	private void tryhc(){//try合成
		if(hcb[sehc][0] == 271){
			// This recipe costs 30 hp and needs more than 30 to run.
			if(hp > 30){ //血量大于30才可以用血
				hp -= 30;
				addinv((short)271, (short)1, false);
			}
		}else if(hcb[sehc][0] == 438 && hcb[sehc][2] == 439){
			if(hxp(10)){//10点经验
				if(haveinv((short)439, (short)1)){
					uxp(10);
					addinv((short)438, (short)1, false);
					lostinv((short)439, (short)1);
				}
			}
		}else{
			short item = 0, count = 0;
			boolean[] have = new boolean[hcb[sehc].length / 2 - 1];
			// Each recipe row is [result ID, count, ingredient ID, count, ...]. Every ingredient
			// is checked before any is removed, so a missing one consumes nothing.
			for(int l1 = 2; l1 < hcb[sehc].length; l1 += 2){
				item = (short)hcb[sehc][l1];
				count = (short)hcb[sehc][l1 + 1];
				have[l1 / 2 - 1] = false;

				if(haveinv(item, count)){
					have[l1 / 2 - 1] = true;
				}
			}
			boolean haveAll = true;
			for(int i1 = 0; i1 < have.length; i1++){
				haveAll = haveAll && have[i1];
			}
			if(haveAll){
				for(int i1 = 2; i1 < hcb[sehc].length; i1 += 2){
					lostinv((short)hcb[sehc][i1], (short)hcb[sehc][i1 + 1]);
				}
				// The count goes through a byte cast, so counts above 127 wrap. If the inventory
				// cannot take the result, it is dropped at the player's position.
				if(!addinv((short)hcb[sehc][0], (short)(byte)hcb[sehc][1], false)){
					new Item(px + 0.25f, py + 1, (short)hcb[sehc][0], (short)(byte)hcb[sehc][1]);
				}

				// This recipe also drops item 286.
				if(hcb[sehc][0] == 484)
				{
					new Item(px + 0.25f, py + 1, (short)286);
				}

			}
		}
	}
	

	
	ArrayList<Integer> ess = new ArrayList<>();
	ArrayList<Integer> eos = new ArrayList<>();
	
	void eo1(int x, int y, int dir)
	{
		// Taken before the 0x1a to 0x1b change below. All four neighbour ids are also read up
		// front, so later neighbour changes don't redirect other branches.
		boolean present = getid(x, y) == 0 ? false : true;
		if (getid(x, y) == 0x1a)
			seteid(x, y, (byte) 0x1b);
		int up = getid(x, y - 1);
		int down = getid(x, y + 1);
		int left = getid(x - 1, y);
		int right = getid(x + 1, y);
		// dir 0x14 skips the up/down neighbours, and 0x13 skips left/right.
		if (dir != 0x14)
		{
			//上
			if (up == 0x1a)
				eo0(x, y - 1, 0x01);
			else if (up == 0x1e || up == 0x24 || up == 0x3c || up == 0x3e || up == 0x61 || up == 0x62
					|| (up == 0x47 && getdata(x, y - 1) == 0) || ((up == 0x51 || up == 0x58) && getdata(x, y - 1) == 1))
			{
				// Creating a Pos is the action here, since its constructor adds it to ps.
				if (present) new Pos(x, y - 1);
			}
			else if (up == 0x21)
			{
				// Walks at most 15 cells past the neighbour. It stops at the first cell that isn't
				// 0x22 with data 0 or 3.
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y - i) == 0x22 && (getdata(x,  y - i) == 0x03 || getdata(x,  y - i) == 0x00))
					{
						setid1(x, y - i, (byte) 0x00);
					}
					else break;
			}
			else if (up == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y - i) == 0x23&& (getdata(x,  y - i) == 0x03 || getdata(x,  y - i) == 0x00))
					{
						setid1(x, y - i, (byte) 0x00);
					}
					else break;
			}
			else if (up == 0x44)
			{
				setid(x, y - 1, 0x42);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x45)
			{
				setid(x, y - 1, 0x43);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x47 && getdata(x, y - 1) == 1)
			{
				if (isonlr(x, y - 2) == false)
				{
					setid(x, y - 1, (byte) 0x46, (byte) 1);
					eo0(x, y - 1, 0x14);
				}
			}
			else if (up == 0x35 && getdata(x, y - 1) == 1)
			{
				setdata(x, y - 1, 0);
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x5c && (getdata(x, y - 1) == 6 || getdata(x, y - 1) == 7))
			{
				// Data 6 or 7 becomes 2 or 3. On the left/right side, 4 or 5 becomes 0 or 1.
				setdata(x, y - 1, (byte) (getdata(x, y - 1) - 4));
				eo0(x, y - 1, 0x13);
			}
			else if (up == 0x4e || up == 0x50)
			{
				// The same layout as es0, with the side in the id slot: left 0, right 0x080000, up
				// 0x100000, down 0x180000. Stored negated.
				int packed = x + (y-1) * 4096 + 0x100000;
				hss.add(new Integer(-packed));
			}
			else if (up == 0x60)
			{
				off(x, y - 1);
			}
			else if (up == 0x83 && present) new Pos(x  , y - 1);
			//下
			if (down == 0x1a)
				eo0(x, y + 1, 0x01);
			else if (down == 0x1e || down == 0x24 || down == 0x3c || down == 0x3e || down == 0x61
					|| down == 0x62 || (down == 0x47 && getdata(x, y + 1) == 0)
					|| (down == 0x51 || down == 0x58) && getdata(x, y + 1) == 1)
			{
				if (present) new Pos(x, y + 1);
			}
			else if (down == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y + i) == 0x22 && (getdata(x,  y + i) == 0x04 || getdata(x,  y + i) == 0x00))
					{
						setid1(x, y + i, (byte) 0x00);
					}
					else break;
			}
			else if (down == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x,  y + i) == 0x23 && (getdata(x,  y + i) == 0x04 || getdata(x,  y + i) == 0x00))
					{
						setid1(x, y + i, (byte) 0x00);
					}
					else break;
			}
			else if (down == 0x44)
			{
				setid(x, y + 1, 0x42);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x45)
			{
				setid(x, y + 1, 0x43);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x47 && getdata(x, y + 1) == 1)
			{
				if (isonlr(x, y + 2) == false)
				{
					setid(x, y + 1, (byte) 0x46, (byte) 1);
					eo0(x, y + 1, 0x14);
				}
			}
			else if (down == 0x35 && getdata(x, y + 1) == 1)
			{
				setdata(x, y + 1, 0);
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x5c && (getdata(x, y + 1) == 7 || getdata(x, y + 1) == 6))
			{
				setdata(x, y + 1, (byte) (getdata(x, y + 1) - 4));
				eo0(x, y + 1, 0x13);
			}
			else if (down == 0x4e || down == 0x50)
			{
				int packed = x + (y+1) * 4096 + 0x180000;
				hss.add(new Integer(-packed));
			}
			else if (down == 0x60)
			{
				off(x, y + 1);
			}
			else if (down == 0x83 && present) new Pos(x, y + 1);
		}
		if (dir != 0x13)
		{
			//左
			if (left == 0x1a)
				eo0(x - 1, y, 0x01);
			else if (left == 0x1e || left == 0x24 || left == 0x3c
					|| ((left == 0x47 || left == 0x51 || left == 0x58) && getdata(x - 1, y) == 1))
			{
				if (present) new Pos(x - 1, y);
			}
			else if (left == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x - i, y) == 0x22 && (getdata(x - i, y) == 0x01 || getdata(x - i, y) == 0x00))
					{
						setid1(x - i, y, (byte) 0x00);
					}
					else break;
			}
			else if (left == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x - i, y) == 0x23 && (getdata(x - i, y) == 0x01 || getdata(x - i, y) == 0x00))
					{
						setid1(x - i, y, (byte) 0x00);
					}
					else break;
			}
			else if (left == 0x3d)
				rts.add(new Integer((x - 1) + y * 4096));
			else if (left == 0x43)
			{
				setid(x - 1, y, 0x42);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x45)
			{
				setid(x - 1, y, 0x44);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x47 && getdata(x - 1, y) == 0)
			{
				if (isonlr(x - 2, y) == false)
				{
					setid(x - 1, y, 0x46);
					eo0(x - 1, y, 0x13);
				}
			}
			else if (left == 0x34 && getdata(x - 1, y) == 1)
			{
				setdata(x - 1, y, 0);
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x5c && (getdata(x - 1, y) == 4 || getdata(x - 1, y) == 5))
			{
				setdata(x - 1, y, (byte) (getdata(x - 1, y) - 4));
				eo0(x - 1, y, 0x14);
			}
			else if (left == 0x4e || left == 0x50)
			{
				int packed = (x - 1) + y * 4096;
				hss.add(new Integer(-packed));
			}
			else if (left == 0x60)
			{
				off(x - 1, y);
			}
			else if (left == 0x61 || left == 0x62) 
				rts.add(new Integer((x - 1) + y * 4096));
			//右
			if (right == 0x1a)
				eo0(x + 1, y, 0x01);
			else if (right == 0x1e || right == 0x24 || right == 0x3c
					|| ((right == 0x47 || right == 0x51 || right == 0x58) && getdata(x + 1, y) == 1))
			{
				if (present) new Pos(x + 1, y);
			}
			else if (right == 0x21)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x + i, y) == 0x22 && (getdata(x + i, y) == 0x02 || getdata(x + i, y) == 0x00))
					{
						setid1(x + i, y, (byte) 0x00);
					}
					else break;
			}
			else if (right == 0x1c)
			{
				for (int i = 2; i <= 16; i ++)
					if (getid(x + i, y) == 0x23 && (getdata(x + i, y) == 0x02 || getdata(x + i, y) == 0x00))
					{
						setid1(x + i, y, (byte) 0x00);
					}
					else break;
			}
			else if (right == 0x3d)
				rts.add(new Integer((x + 1) + y * 4096));
			else if (right == 0x43)
			{
				setid(x + 1, y, 0x42);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x45)
			{
				setid(x + 1, y, 0x44);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x47 && getdata(x + 1, y) == 0)
			{
				if (isonlr(x + 2, y) == false)
				{
					setid(x + 1, y, 0x46);
					eo0(x + 1, y, 0x13);
				}
			}
			else if (right == 0x34 && getdata(x + 1, y) == 1)
			{
				setdata(x + 1, y, 0);
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x5c && (getdata(x + 1, y) == 4 || getdata(x + 1, y) == 5))
			{
				setdata(x + 1, y, (byte) (getdata(x + 1, y) - 4));
				eo0(x + 1, y, 0x14);
			}
			else if (right == 0x4e || right == 0x50)
			{
				int packed = (x + 1) + y * 4096 + 0x080000;
				hss.add(new Integer(-packed));
			}
			else if (right == 0x60)
			{
				off(x + 1, y);
			}
			else if (right == 0x61 || right == 0x62)
				rts.add(new Integer((x + 1) + y * 4096));
		}
	}
	/**
	 * Runs es1 on the start cell, then drains the queues pass by pass until a pass leaves both ess
	 * and eos empty. Nothing caps the number of passes.
	 */
	void es(int x, int y, int dir, boolean trigedOrUndo)
	{
		this.es1(x, y, dir, trigedOrUndo);

		do
		{
			@SuppressWarnings("unchecked")
			ArrayList <Integer> scheduled = (ArrayList <Integer>) ess.clone();
			@SuppressWarnings("unchecked")
			ArrayList <Integer> defer = (ArrayList <Integer>) eos.clone();
			ess.clear();
			eos.clear();

			for (int l : scheduled)
			{
				// Positive means an on rule, negative an off rule. An encoded 0 (x 0, y 0, id 0)
				// always decodes as off.
				boolean trig = l > 0 ? true : false; //为开启规则，否则为关闭规则
				if (l <= 0) l = -l;
				// Reverses es0's packing x + y*0x1000 + id*0x80000, which holds x in 0..4095 and y
				// in 0..127. Example: x 5, y 3, id 2 gives 1060869; 1060869 % 4096 = 5, (12293 -
				// 5) / 4096 = 3, (1060869 - 5 - 12288) / 524288 = 2.
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.es1(vx, vy, vid, trig);
			}

			for (int l : defer)
			{
				// Entries here are decoded without a sign check, so they must be non-negative. The
				// id slot is passed to eo1 as dir.
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.eo1(vx, vy, vid);
			}
		} while (ess.size() != 0 || eos.size() != 0);
	}

	/**
	 * Packs a cell and rule id into one Integer, negated when trig is false. This only round-trips
	 * for x < 4096 and y < 128.
	 */
	void es0(int x, int y, int dir, boolean trig) {
		ess.add(new Integer((x + y * 0x1000 + dir * 0x80000) * (trig ? 1 : -1)));
	}

	static float xv=0;
	static float yv=0;
    /**
	 * Indexed as x+y*4096, so 524288 cells cover x 0..4095 and y 0..127.
	 */

    // Passes a signal from (x,y) to its neighbours; dir 19 skips left/right, dir 20 skips below/above
    void es1(int x,int y,int dir,boolean fire)
     {
      // This is changed before the neighbours are visited, so any neighbour that reads this cell
      // sees 26, not 27.
      if(getid(x,y)==27)setid1(x,y,(byte)26);
      int leftId=getid(x-1,y);
      int rightId=getid(x+1,y);
      int belowId=getid(x,y-1);
      int aboveId=getid(x,y+1);
      // Queued hss values are x+y*4096 plus a side offset: 0 for left, 524288 for right, 1048576
      // for below and 1572864 for above. For example, a right neighbour at (10,5) gives
      // 10+20480+524288 = 544778.
      if(dir!=19)
       {
        // Types 33 and 28 fill up to 15 cells beyond the neighbour with 34 or 35, stopping at the
        // first ishit or canstandon cell. Their data 1 to 4 gives the side. Type 92 reacts only
        // when its data matches the side the signal comes from, and then gains 4.
        if(leftId==27)es0(x-1,y,1,fire);
        else if(leftId==33){for(int n=2;n<=16&&!ishit(x-n,y)&&!canstandon(x-n,y);n++)setid(x-n,y,(byte)34,(byte)1);}
        else if(leftId==28){for(int n=2;n<=16&&!ishit(x-n,y)&&!canstandon(x-n,y);n++)setid(x-n,y,(byte)35,(byte)1);}
        else if(leftId==62)rts.add(new Integer(x-1+y*4096));
        else if(leftId==66){setid(x-1,y,67);es0(x-1,y,20,fire);}
        else if(leftId==68){setid(x-1,y,69);es0(x-1,y,20,fire);}
        else if(leftId==70&&getdata(x-1,y)==0){setid(x-1,y,71);es0(x-1,y,19,fire);}
        else if(leftId==52&&getdata(x-1,y)==0){setdata(x-1,y,1);es0(x-1,y,20,fire);}
        else if(leftId==92&&getdata(x-1,y)==0){setdata(x-1,y,4);es0(x-1,y,20,fire);}
        else if(leftId==78||leftId==80)hss.add(new Integer(x-1+y*4096));
        else if(leftId==96)setdata(x-1,y,1);
        else if(leftId==97||leftId==98)rts.add(new Integer(x-1+y*4096));
        else if(leftId==127)ot(x-1,y);
        if(rightId==27)es0(x+1,y,1,fire);
        else if(rightId==33){for(int n=2;n<=16&&!ishit(x+n,y)&&!canstandon(x+n,y);n++)setid(x+n,y,(byte)34,(byte)2);}
        else if(rightId==28){for(int n=2;n<=16&&!ishit(x+n,y)&&!canstandon(x+n,y);n++)setid(x+n,y,(byte)35,(byte)2);}
        else if(rightId==62)rts.add(new Integer(x+1+y*4096));
        else if(rightId==66){setid(x+1,y,67);es0(x+1,y,20,fire);}
        else if(rightId==68){setid(x+1,y,69);es0(x+1,y,20,fire);}
        else if(rightId==70&&getdata(x+1,y)==0){setid(x+1,y,71);es0(x+1,y,19,fire);}
        else if(rightId==52&&getdata(x+1,y)==0){setdata(x+1,y,1);es0(x+1,y,20,fire);}
        else if(rightId==92&&getdata(x+1,y)==1){setdata(x+1,y,5);es0(x+1,y,20,fire);}
        else if(rightId==78||rightId==80)hss.add(new Integer(x+1+y*4096+524288));
        else if(rightId==96)setdata(x+1,y,1);
        else if(rightId==97||rightId==98)rts.add(new Integer(x+1+y*4096));
        else if(rightId==127)ot(x+1,y);
       }
      if(dir!=20)
       {
        if(belowId==27)es0(x,y-1,1,fire);
        else if(belowId==33){for(int n=2;n<=16&&!ishit(x,y-n)&&!canstandon(x,y-n);n++)setid(x,y-n,(byte)34,(byte)3);}
        else if(belowId==28){for(int n=2;n<=16&&!ishit(x,y-n)&&!canstandon(x,y-n);n++)setid(x,y-n,(byte)35,(byte)3);}
        else if(belowId==66){setid(x,y-1,68);es0(x,y-1,19,fire);}
        else if(belowId==67){setid(x,y-1,69);es0(x,y-1,19,fire);}
        else if(belowId==70&&getdata(x,y-1)==1){setid(x,y-1,(byte)71,(byte)1);es0(x,y-1,20,fire);}
        else if(belowId==53&&getdata(x,y-1)==0){setdata(x,y-1,1);es0(x,y-1,19,fire);}
        else if(belowId==92&&getdata(x,y-1)==2){setdata(x,y-1,6);es0(x,y-1,19,fire);}
        else if(belowId==78||belowId==80)hss.add(new Integer(x+(y-1)*4096+1048576));
        else if(belowId==96)setdata(x,y-1,1);
        if(aboveId==27)es0(x,y+1,1,fire);
        else if(aboveId==33){for(int n=2;n<=16&&!ishit(x,y+n)&&!canstandon(x,y+n);n++)setid(x,y+n,(byte)34,(byte)4);}
        else if(aboveId==28){for(int n=2;n<=16&&!ishit(x,y+n)&&!canstandon(x,y+n);n++)setid(x,y+n,(byte)35,(byte)4);}
        else if(aboveId==66){setid(x,y+1,68);es0(x,y+1,19,fire);}
        else if(aboveId==67){setid(x,y+1,69);es0(x,y+1,19,fire);}
        else if(aboveId==70&&getdata(x,y+1)==1){setid(x,y+1,(byte)71,(byte)1);es0(x,y+1,20,fire);}
        else if(aboveId==53&&getdata(x,y+1)==0){setdata(x,y+1,1);es0(x,y+1,19,fire);}
        else if(aboveId==92&&getdata(x,y+1)==3){setdata(x,y+1,7);es0(x,y+1,19,fire);}
        else if(aboveId==78||aboveId==80)hss.add(new Integer(x+(y+1)*4096+1572864));
        else if(aboveId==96)setdata(x,y+1,1);
       }
      // Firing dispenses sideways only through 31, 91 and 131, and vertically only through 65.
      // Spawn points sit just outside the neighbour cell, with big balls half a cell further out.
      if(fire)
       {
        if(dir!=19)
         {
          if(rightId==31)new Ball(x+2.05F,y+0.5F,0.25F,0);
          else if(rightId==91)
           {
            // stored value: item id * 32768 + remaining count
            int packed=fsqs.get(new Integer(x+1+y*4096));
            // Example: item 282 with 3 charges left is stored as 282*32768+3 = 9240579. Every 91
            // neighbour needs an fsqs entry at its position, because a missing key unboxes to a
            // NullPointerException.
            int count=packed%32768;
            int itemId=(packed-count)/32768;
            if(count>0)
             {
              count--;
              switch(itemId)
               {
                case 282:
                 new StoneBall(x+2.05F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 283:
                 for(int k=0;k<4;k++)new StoneBall(x+2.05F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 285:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 290:
                 new Arrow(x+2.2F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0);
                 break;
                case 331:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0).variant=1;
                 break;
                case 340:
                 new StoneBall(x+2.05F,y+0.5F,0.3F,0).v=1;
                 break;
                case 356:
                 new StoneBall(x+2.05F,y+0.5F,0.3F,0).v=2;
                 break;
                case 385:
                 new BigStoneBall(x+2.55F,y+0.4F+(float)frandom()/5,0.3F+(float)frandom()/10,0).variant=2;
                 break;
                default:
                 break;
               }
              // Once the last charge is used the whole entry becomes 0, so the item id goes too.
              // Otherwise one is taken off the low part. Case 283 spends one charge for four
              // balls.
              int newValue=count<=0?0:packed-1;
              fsqs.put(new Integer(x+1+y*4096),new Integer(newValue));
             }
           }
          else if(rightId==131)jsqs.add(new Integer(x+1+y*4096));
          if(leftId==31)new Ball(x-1.05F,y+0.5F,-0.25F,0);
          else if(leftId==91)
           {
            int packed=fsqs.get(new Integer(x-1+y*4096));
            int count=packed%32768;
            int itemId=(packed-count)/32768;
            if(count>0)
             {
              count--;
              switch(itemId)
               {
                case 282:
                 new StoneBall(x-1.05F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 283:
                 for(int k=0;k<4;k++)new StoneBall(x-1.05F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 285:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 290:
                 new Arrow(x-1.2F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0);
                 break;
                case 331:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0).variant=1;
                 break;
                case 340:
                 new StoneBall(x-1.05F,y+0.5F,-0.3F,0).v=1;
                 break;
                case 356:
                 new StoneBall(x-1.05F,y+0.5F,-0.3F,0).v=2;
                 break;
                case 385:
                 new BigStoneBall(x-1.55F,y+0.4F+(float)frandom()/5,-0.3F-(float)frandom()/10,0).variant=2;
                 break;
                default:
                 break;
               }
              int newValue=count<=0?0:packed-1;
              fsqs.put(new Integer(x-1+y*4096),new Integer(newValue));
             }
           }
          else if(leftId==131)jsqs.add(new Integer(x-1+y*4096));
         }
        if(dir!=20)
         {
          if(belowId==65)new Ball(x+0.5F,y-1.05F,0,-0.25F);
          if(aboveId==65)new Ball(x+0.5F,y+2.05F,0,0.25F);
         }
       }
     }
    void explode(float x,float y)
    {
     for(int i=0;i<40;i++) 
      {
       // 40 fireballs in uniform directions, at speeds from 0.1 to 0.6.
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.1;
       new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     exsound(x,y);
    }
    void exsound(float x,float y)
    {
     Sound.exsound();
    }
   void fall(int x,int y)
	{
     if(!isair(x,y))
	  {
		int id=getid(x,y);
		int data=getdata(x,y);
		// These ids never fall.
		if(id==0||id==106||id==33||id==34)return;
		// The block is cleared before onBlockDestroy runs, so the callback sees air. von and
		// item_enable are set back afterwards, and BlockF keeps the old id as a byte.
		setid(x,y,0);
        MainActivity.von=false;item_enable=0;onBlockDestroy(x,y,id,data);item_enable=1;MainActivity.von=true;
	    new BlockF(x+0.5f,y+0.5f,(byte)id);
	  }
	}
    void fex(float x,float y)
    {
	 for(int i=0;i<40;i++)
	 {double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.1;new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v)).v=1;}
	 for(int i=0;i<8;i++)new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f);
	 exsound(x,y);
    }
    void gbs(float x,float y)
     {
		new lzxg(x,y,0xff00ff00,60);
		float ox=(float)frandom()*10+20;
		// ox is an offset of 20 to 30 to either side. The loop bound is redrawn on each pass, so
		// the count varies.
		if(frandom()<0.5)ox*=-1;
		for(int j=0;j<10+frandom()*15;j++)
		 {
		  new GreenBlock(x+ox+(float)frandom()*20,y+10).v=1;
		  // 127 is the highest row that the 128-row damage array allows.
		  if(frandom()<0.2)new GreenBlock(x-ox-(float)frandom()*20,127).v=2;
		 }
	 }
    // Player data at the start, then 27x15 block ids from offset 200 and their data 405 bytes later
    byte[] getNearBlocks()
     {
      // The window is 27 by 15 = 405 cells, so ids fill bytes 200..604 and data fills 605..1009,
      // inside the 1024. The player record must fit in the first 200 bytes. Example: col 26, row
      // 14 gives 26+378+200 = 604.
      byte[] bs=new byte[1024];
      try
       {
        // This reads the second list entry. With fewer than two players the exception is logged
        // and the all-zero buffer is returned.
        Player player=pls.get(1);
        player.writetobytes(bs,0);
        int cx=(int)player.px;
        int cy=(int)player.py;
        for(int bx=cx-13,col=0;bx<=cx+13;bx++,col++)
         {
          for(int by=cy-7,row=0;by<=cy+7;by++,row++)
           {
            bs[col+row*27+200]=(byte)getid(bx,by);
            bs[col+row*27+405+200]=(byte)getdata(bx,by);
           }
         }
        return bs;
       }
      catch(Exception e){Log.e("gnb err",e.toString());}
      return bs;
     }
    void getpl()
     {
      Player player=new Player();
      player.px=px;
      player.py=py;
      player.xv=xv;
      player.yv=yv;
      player.hp=hp;
      player.xp=xp;
      player.inv=inv;
      player.invc=invc;
      player.carry=carry;
      player.wear=wear;
      player.go=go;
      player.fm=fm;
      // Slot 0 always holds the local snapshot. inv and invc are shared array references, not
      // copies.
      if(pls.size()==0)pls.add(player);
      else pls.set(0,player);
     }
    int getwear(int id)
     {
      // Ids 308 to 315 map to 1 to 8, while 307 itself gives 0. The five listed ids give 9 to 13,
      // and anything else gives 0.
      return id-307<=8&&id-307>0?id-307
              :id==383?9:id==462?10:id==536?11:id==537?12:id==550?13:0;
     }
    void growp(int x,int y)
     {
      int id=getid(x,y);
      int data=getdata(x,y);
      if(id==9&&frandom()<0.5)grow(x,y);
      else if(id==37)grow1(x,y);
      else if(id==111)grow2(x,y);
      else if(id==72&&data<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==76&&data<7&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==116&&data<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==129&&getdata(x,y)<4&&getid(x,y-1)==2)damage[x+y*4096]++;
      else if(id==130)
       {
        for(int n=0;n<10;n++)
         {
          int nx=x+rndi(-5,5);
          int ny=y+rndi(-5,5);
          int nid=getid(nx,ny);
          int ndata=getdata(nx,ny);
          // A nearby 2 block steps down one data level per hit, to a floor of -3. Positive data
          // drops straight to 0 first.
          if(nid==2&&ndata>-3)
           {
            if(ndata>0)ndata=0;
            else ndata--;
            setdata(nx,ny,ndata);
           }
         }
       }
     }
    boolean haveinv(short item)
     {
      return haveinv(item,(short)1);
     }
    void hexplode(float x,float y)
    {
	 MainActivity.von=false;item_enable=0.001F;new Exploding(x,y,1000);
     for(Entity ent:ents)
      if(ent.getType()<10)
       {
        // Damage is 100/(distance+0.1): 1000 at the centre and 10 at distance 9.9. Only entities
        // with type below 10 are hit, and hp is clamped at 0.
        ent.hp-=100/(Math.sqrt((x-ent.x)*(x-ent.x)+(y-ent.y)*(y-ent.y))+0.1);
        if(ent.hp<0)ent.hp=0;
       }
     // The player's distance is measured from px+0.25, py+1.
     hp-=100/(Math.sqrt((x-px-0.25)*(x-px-0.25)+(y-py-1)*(y-py-1))+0.1);if(hp<0)hp=0;
     item_enable=1;MainActivity.von=true;
     for(int i=0;i<20;i++)
      {
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.3;
       new FireBall(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     for(int i=0;i<20;i++)
      {
       double a=Math.random()*Math.PI*2;double v=Math.random()/2+0.3;
       new Ball(x,y,(float)(Math.cos(a)*v),(float)(Math.sin(a)*v));
      }
     exsound(x,y);
    }
  // Pushes the row of blocks in front of a piston (78/80) and places the piston head (79)
  void hs(int x,int y,int d)
   {
	byte data=(byte)getdata(x,y);
	int id=getid(x,y);
	// Exits unless this is a piston, the trigger side is powered, and d does not oppose the fixed
	// facing that data 1..4 gives.
	if(!(id==78||id==80)||
	(data==1&&d==1)||
	(data==2&&d==0)||
	(data==3&&d==3)||
	(data==4&&d==2)||
	!((d==0&&isonlr(x+1,y))||
	(d==1&&isonlr(x-1,y))||
	(d==2&&isonud(x,y+1))||
	(d==3&&isonud(x,y-1))))return;
	// d 0 pushes toward x-1, 1 toward x+1, 2 toward y-1 and 3 toward y+1. An adjacent head 79
	// means the piston is already extended, and the head's data records d.
	if(data>0&&data<=4)d=data-1;
	if(d==0&&getid(x-1,y)!=79)
	 {
	  // This finds the first free cell within 15 along a run of canbehs cells; if there is none,
	  // nothing moves. Each block then shifts one step outward. For example, blocks at x-1 and x-2
	  // with a gap at x-3 end up at x-2 and x-3, with the head at x-1.
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x-i,y))
		 {
		  if(!ishit(x-i,y)&&!canstandon(x-i,y))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x-i+1,y);
			  byte b=(byte)getdata(x-i+1,y);
			  setid(x-i,y,a);
			  setdata(x-i,y,b);
			 }
		    setid(x-1,y,79);
		    setdata(x-1,y,0);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==1&&getid(x+1,y)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x+i,y))
		 {
		  if(!ishit(x+i,y)&&!canstandon(x+i,y))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x+i-1,y);
			  byte b=(byte)getdata(x+i-1,y);
			  setid(x+i,y,a);
			  setdata(x+i,y,b);
			 }
		    setid(x+1,y,79);
		    setdata(x+1,y,1);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==2&&getid(x,y-1)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x,y-i))
		 {
		  if(!ishit(x,y-i)&&!canstandon(x,y-i))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x,y-i+1);
			  byte b=(byte)getdata(x,y-i+1);
			  setid(x,y-i,a);
			  setdata(x,y-i,b);
			 }
		    setid(x,y-1,79);
		    setdata(x,y-1,2);
			break;
		   }
		 }else break;
	   }
	 }
	else if(d==3&&getid(x,y+1)!=79)
	 {
	  for(int i=1;i<16;i++)
	   {
	    if(canbehs(x,y+i))
		 {
		  if(!ishit(x,y+i)&&!canstandon(x,y+i))
		   {
		    for(;i>1;i--)
			 {
			  int a=getid(x,y+i-1);
			  byte b=(byte)getdata(x,y+i-1);
			  setid(x,y+i,a);
			  setdata(x,y+i,b);
			 }
		    setid(x,y+1,79);
		    setdata(x,y+1,3);
			 break;
		   }
		 }else break;
	   }
	 }
   }
  
	// Pulls back the block with id 79 lying in direction d; id 80 also drags the block behind it along.
	void hso(int x,int y,int d){
		byte ds=(byte)getdata(x, y);
		int id=getid(x, y);
		if(!(id==78||id==80)) return;
		if(ds==1&&d==1)return;
		if(ds==2&&d==0)return;
		if(ds==3&&d==3)return;
		if(ds==4&&d==2)return;
		// A data value of 1 to 4 fixes the direction as data minus 1 and overrides d. The checks
		// above drop a request that runs against that fixed direction.
		if(ds>0&&ds<=4)d=ds-1;
		// A directed block stops if any of its four neighbours is powered. An undirected one stops
		// only when powered from the side opposite d.
		if((ds>0&&(isonlr(x-1, y)||isonlr(x+1, y)||isonud(x, y-1)||isonud(x, y+1)))||(ds==0&&((d==0&&isonlr(x+1, y))||(d==1&&isonlr(x-1, y))||(d==2&&isonud(x, y+1))||(d==3&&isonud(x, y-1)))))
		return;
		if(d==0){
			byte ds2=(byte)getdata(x-1, y);
			// Pulls only when the block's data matches the direction, here 0.
			if(getid(x-1, y)==79&&ds2==0){
				setid(x-1, y, 0);
				if(id==80&&canbehs(x-2,y)){
					int id2=getid(x-2, y);
					byte ds3=(byte)getdata(x-2, y);
					// The far cell is cleared before its id and data are copied one step closer,
					// so the dragged block is never left in both cells.
					setid(x-2,y,0);
					setid(x-1, y, id2);
					setdata(x-1, y, ds3);
				}
			}
		}else if(d==1){
			byte ds2=(byte)getdata(x+1, y);
			if(getid(x+1, y)==79&&ds2==1){
				setid(x+1, y, 0);
				if(id==80&&canbehs(x+2,y)){
					int id2=getid(x+2, y);
					byte ds3=(byte)getdata(x+2, y);
					setid(x+2,y,0);
					setid(x+1, y, id2);
					setdata(x+1, y, ds3);
				}
			}
		}else if(d==2){
			byte ds2=(byte)getdata(x, y-1);
			if(getid(x, y-1)==79&&ds2==2){
				setid(x, y-1, 0);
				if(id==80&&canbehs(x,y-2)){
					int id2=getid(x, y-2);
					byte ds3=(byte)getdata(x, y-2);
					setid(x, y-2, 0);
					setid(x, y-1, id2);
					setdata(x, y-1, ds3);
				}
			}
		}else if(d==3){
			byte ds2=(byte)getdata(x, y+1);
			if(getid(x, y+1)==79&&ds2==3){
				setid(x, y+1, 0);
				if(id==80&&canbehs(x,y+2)){
					int id2=getid(x, y+2);
					byte ds3=(byte)getdata(x, y+2);
					setid(x, y+2, 0);
					setid(x, y+1, id2);
					setdata(x, y+1, ds3);
				}
			}
		}
	}
	String inc(int id,int count){
		String s;
		// Ids below 256 index bns; higher ids index ins at id-256, e.g. 300 gives ins[44].
		if(id<256)
		s=bns[id];
		else s=ins[id-256];
		// The count suffix shows only above 1, e.g. "×3".
		return s+(count>1?"×"+count:"");
	}
	void inputToHF(int x,int y){
		short id=inv[carry];
		for(int i=0;i<hlb.length;i++){
			// Row layout is [0] output id, [1] input id, [2] drop chance. Each matching row uses
			// up one input.
			if(id==hlb[i][1]){
				lostinv(id, (short) 1);
				if(random()<hlb[i][2]) new Item(x+(float)random(), y+1, (short) hlb[i][0]);
			}
		}
	}
	int invcount(short id){
		// Only the first 16 slots are searched, and the first match wins.
		for(int i=0;i<16;i++)if(inv[i]==id)return invc[i];
		return 0;
	}
	void invinfo(){
		String s=inv[carry]<256?bns[inv[carry]]:ins[inv[carry]-256];
		try{
		ItemAbout item = items.get(inv[carry]);
			s=item.name+"\n"+(tip?item.info:"");
		}catch(Exception e){}
		if(inv[carry]==565){
			// For id 565 the count packs a multiplier and a compound. For example, 2003 gives n=3
			// and compound 3.
			int n=invc[carry]/1000+1;
			s=Chem.getName((short)(invc[carry]%1000));
			if(n>1)s=n+s;
		}
		makeText(s, 50);
	}
	boolean isbox(){
		if(box==null){
			onbox=false;
			return false;
		}
		int id=getid(box.x,box.y);
		// Both offsets at 0 or both at -1 also count as a box.
		return(id==23||id==24||(boxx==0&&boxy==0)||(boxx==-1&&boxy==-1));
	}
	boolean isbtm(int x, int y) {
		if(isbg(x, y))return false;
		int id=getid(x, y);
		return ((id!=18&&!isair(x, y))||id==21||id==22);
	}
	boolean isbtm2(int x,int y){
		boolean b=true;
		// Checks the centre cell and its four orthogonal neighbours.
		for(int i=-1;i<=1;i++)for(int j=-1;j<=1;j++)if(Math.abs(i)+Math.abs(j)<2)b=b&&isbtm(x+i, y+j);
		return b;
	}
	boolean isbtm3(int x,int y){
		boolean b=true;
		// Checks the eight cells at Manhattan distance 2.
		for(int i=-2;i<=2;i++)for(int j=-2;j<=2;j++)if(Math.abs(i)+Math.abs(j)==2)b=b&&isbtm(x+i, y+j);
		return b;
	}
	boolean isem(int id){
		return(id>=26&&id<=33)||id==36||id==52||id==53||(id>=59&&id<=62)||(id>=66&&id<=71)||id==78||id==80||id==81||id==88||id==91||id==92||id==97||id==98;
	}
	boolean isem(int x,int y){
		return isem(getid(x, y));
	}
	boolean isoff(int x,int y){
		int id=getid(x, y);
		return id==27;
	}
	boolean ison(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return id==26||id==30||id==60||id==36||(id==81&&ds==1)||(id==88&&ds==1);
	}
	boolean isonlr(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return
		id==26||id==30||id==60||id==36||id==67||id==69||(id==52&&ds==1)||(id==71&&ds==1)||(id==81&&ds==1)||(id==88&&ds==1)||(id==92&&(ds==4||ds==5));
	}
	boolean isonud(int x,int y){
		int id=getid(x, y);
		int ds=getdata(x, y);
		return
		id==26||id==30||id==60||id==36||id==62||(id==53&&ds==1)||(id==71&&ds==0)||(id==81&&ds==1)||(id==88&&ds==1)||(id==92&&(ds==6||ds==7))||(id==131&&ds==1)||(id==97&&ds==0)||(id==98&&ds==1);
	}
	void iteminfo(int id){
		String s=id<256?bns[id]:ins[id-256];
		try{
			ItemAbout item = items.get(id);
			s=item.name+"\n"+(tip?item.info:"");
		}catch(Exception e){}
		makeText(s, 50);
	}
	void ixp(int intensity, float add){
	}
	void makeText(String text1,int time){
		if(conv==null){
		if(text1!=null)
		text=""+text1;
		txtime=time;
		conv = null;
		}
	}
	void makeText1(String text1, int time) {
		if (conv == null) {
			// Writes only when no text is currently timed.
			if (text1 != null && txtime == 0) {
				text = new String(text1);
				txtime = time;
			}
			conv = null;
		}
	}
	void makeTextnl(String text1,int time){
		if(conv==null){
		// The log is cleared past 8 lines or once its timer has run out.
		if(text.split("\n").length>8||txtime==0)text="";
		if(text1!=null)
		text=text+"\n"+text1;
		txtime=time;
		conv = null;
		}
	}
	int maxexp(){
		// Integer division rounds down to tens: level 5 gives 60, level 15 gives 220.
		return level<10?10+level*10:level*level/10*10;
	}
	void mkexpl1(float x,float y){
		new Expl(x, y);
	}
	void mklz(float x,float y,int color,int count){
		new lzxg(x, y, color, count);
	}
	/**
	 * An unlisted m spawns nothing.
	 */
	void newmob(int m,float x,float y){
		if(m==-3)new BlockE(x,y);
		if(m==-4)new DarkX(x,y);
		if(m==-5)new ZD(x,y);
		if(m==-6)new StoneBoss(x,y);
		if(m==-7)new DarkBoss(x,y);
		if(m==1)new GreenBlock(x,y);
		if(m==2)new StoneX(x,y);
		if(m==3)new FireX(x,y);
		if(m==4)new IronX(x,y);
		if(m==5)new Boss(x,y);
		if(m==6)new FlyX(x,y);
		if(m==7)new SilicaX(x,y);
		if(m==8)new BloodX(x,y,true);
		if(m==9)new SY(x,y);
	}
	void newHE(float x,float y,float sx,float sy,int m){
		HE e = new HE(x, y, sx, sy);
		e.v=m;
	}
	void newRobot(){
		if(!iscreative)new NRobot(1,1).spawn();
	}
	ZD newZD(float x,float y,float sx,float sy){
		return new ZD(x, y, sx, sy);
	}
	void newdm(float x,float y,float sx,float sy,int v){
		new Diamond(x, y, sx, sy).v=v;
	}
	static int boxx,boxy;
	void mkball(int type,double px,double py,double sx,double sy){
		if(type==0)
			new Ball((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==1)new FireBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==2)new DBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
		else if(type==3){
			FireBall fb = new FireBall((float) (px),(float) (py),(float) (sx),(float) (sy)) ;
			fb.v=2;
		}
	}
	void mkBigStoneBall(float x,float y,float sx,float sy){
		new BigStoneBall(x, y, sx, sy);
	}
	void mkBigStoneBall(float x,float y,float sx,float sy,int type){
		BigStoneBall e = new BigStoneBall(x, y, sx, sy);
		e.variant=type;
	}


	static ArrayList<Script> mods;


	void off(int x,int y){
		if(!isonlr(x - 1, y))
			if(!isonlr(x + 1, y))
				if(!isonud(x, y - 1))
					if(!isonud(x, y + 1))setdata(x, y, 0); }

	void onBlockDestroy(int x,int y,int id,int data){
		Log.i("destroy block",x+","+y+","+id+","+data);
		
		// Cleared before the scripts run, so any destroyblock handler that sets it skips the
		// vibration, neighbour updates and all drops. Scripts get x, y and id, but not data.
		prevent=false;
		for(Script sc:mods){sc.var("$1",x);
		                    sc.var("$2",y);
		                    sc.var("$3",id);
		                    sc.gotoandrun("destroyblock");
		                    }
		if(prevent)return;
		int n=1;
		if(item_enable>0.5){
		// Vibrates only within 15 columns and 10 rows of the player.
		if(Math.abs(x-px-0.25F)<15&&Math.abs(y-py-1)<10)
		MainActivity.Vibrate(con);}
		setbg(x, y, false);
		Fire.updates(x, y);
		// Neighbours are updated before any early return, so blocks that drop nothing still notify
		// the cells around them.
		onBlockUpdate(x - 1, y);
		onBlockUpdate(x + 1, y);
		onBlockUpdate(x, y - 1);
		onBlockUpdate(x, y + 1);
		if(id == 123)id = 1;
		if(id == 111)id = 0;
		else if (id == 108)id = 1;
		if(id == 3 || id == 4 || id == 72 || id == 76 || id == 82 || id == 106 || id == 116 || id == 125)return;
			else if (id == 124)id = 11;
			else if (id == 121){id = 258;n = 4;}
			else if (id == 126){id = 556;n = 1;for(int i2=0;i2<2;i2++){int x2=x+rndi(-5, 5);int y2=y+rndi(-5, 5);if(getid(x2,y2)==126)setdata(x2, y2, -5);}}
			else if (id == 115){
				// Clears the paired cell of the same block: the one below only if its data is
				// negative, the one above only if its data is non-negative.
				if(getid(x,y+1)==115&&getdata(x,y+1)<0)setid(x,y+1, 0);
				if(getid(x,y-1)==115&&getdata(x,y-1) >=0)setid(x,y-1, 0);}
			else if (id == 107){if(frandom() < 0.02)new Item(x + (float) frandom()-0.5F, y, (short) 270);id = 1;}
			else if (id == 112)id = 428;
			else if (id == 89){if(frandom() < 0.05){id = 301;}else return;}
			else if (id == 90){double q=random()*3+3;for(int i=0;!(i>=q);i++)new Item(x+(float)random(), y + 0.5F + (float) random()/2, (short) 374);return;}
			else if (id == 100){
				id = 373;double q=random()*3+3;for(int i=0;!(i>=q);i++)new Item(x+(float)random(), y + 0.5F + (float) random()/2, (short) 374);}
			else if (id == 129){if(data<4)return;
					id = 582;
					n=rndi(1,4);}
		// a destroyed chest drops everything stored in it
		if(id == 23 || id == 24)
			for(int i=0;i<boxs.size();i++){
				Box box = boxs.get(i);
				if(box.x==x && box.y==y){
					// Only slots with both a nonzero item and a nonzero count spill out.
					for(int j=0;j<16;j++)if(box.i[j]!=0 && box.c[j]!=0)
						new Item(x + (float) frandom() , y + 0.25F + (float) frandom()/2 , 
								box.i[j],box.c[j]);
					// Removing inside the loop is followed by break, so the shifted indexes are
					// never read.
					boxs.remove(i);
					break;
					}
				}
		// The key is x + y * 4096, matching the 4096-wide world sampled below. For example, x=10,
		// y=2 gives 8202.
		if(id == 91)fsqs.remove(new Integer(x + y * 4096));
		if(id == 45)mps.remove(new Integer(x + y * 4096));
		if(id == 77)new BigStoneBall(x + 0.5F, y + 0.4F, (float) frandom()/8, 0);
		else if(id == 50)new BloodX(x + 0.5F, y + 0.5F);
		else {
		if(id == 110)id = 410;
		if(id == 41)id = 40;else if (id == 61)id = 62;
		if(isem(id)){eo(x, y, 1);
			ec();}
		if(id == 35)setid1(x, y, (byte) 35);
			else if (id == 33){u34(x, y);chem();}
			else if (id == 28){u34(x, y);chem();}
			if(id == 60)id = 59;
			else if (id >= 67 && id <= 69)id = 66;
			else if (id == 71)id = 70;
		if(id == 1 || id == 6 || id == 7 || id == 8 || id == 57 || id == 74 || id == 118 || id == 119)
			new lzxg(x + 0.5F, y + 0.5F, 0xff777777, 4);
		if(!(id == 0 || id ==3 || id ==4 || id ==72)){
			if(id == 74){id = 321;n=(int) (frandom()*2+1);}
			if(id == 1 && random() < 0.02)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 2 && random() < 0.01)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 17 && random() < 0.05)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else if(id == 101 && random() < 0.1)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
			else {
			if(id == 5 || id == 6 || id == 7 || id == 8 || id == 57){
				// The bound is re-rolled on every pass, so this always drops 3 items and a 4th
				// half the time. The loop at i=3 continues only if the fresh bound is above 3.
				for(int i=0;!(i>=random()*2+2);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2,
							(short) 260);
				}
			else if(id == 114){id = 435;n=3+(int)(frandom()*3);
			if(frandom()<0.24)new Item(x, y, (short) 436);
			if(frandom()<0.14)new Item(x, y, (short) 434);
			if(frandom()<0.14)new Item(x, y, (short) 434);}
			if(id == 10){
				if(random() > 0.01)return;
					else id = 268;}
			else if(id == 100){for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 374);
				id = 373;n=(int)(frandom()*3)+2;}
			else if(id == 1){for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);
				// Returns after dropping, so the shared drop of n items below never runs for this
				// id.
				return;}
			else if(id == 44){for(int i=0;!(i>=random()*4+2);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 295);
				if(frandom() < 0.07)
					id = 343;else return;
			}
			else if(id == 5){
				id = 256;
				n=2+(int)(frandom()*2);
			}else if (id == 6){
				id = 256;
			}else if (id == 7)
				id = 257;
			else if (id == 8){
				id = 258;
				for(int i=0;!(i>=frandom()*3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random() / 2, 
							(short) 433);}
			else if (id == 118)
			{id = 493;
			n=(int)(frandom()*3)+1;
			for(int i=0;!(i>=random()*3+3);i++)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 119)
			{id=501;
			n=(int)(frandom()*2)+1;
				for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 122)
				{id = 528;
				n=(int)(frandom()*2)+1;
				for(int i=0;!(i>=random()*3+3);i++)
					new Item(x + (float) random(), y + 0.5F + (float) random()/2, (short) 260);}
			else if (id == 57)
				{id = 304;
			n=3+(int)(random()*5);}
			else if (id == 12 || id == 13)
				{id = 260;
			n=(int)(random()*7+5);}
			else if (id == 26){
				id = 27;}
			else if (id == 30){
				id = 29;}
			// drop n items of the resulting id
			for(int i=0;i<n;i++)
				new Item(x + (float) random(), y + 0.5F + (float) random()/2, id);
			}
		}
			} }

	// random block ticks: plant growth during part of the day cycle, then updates around the player
	void onBlockUpdate(){
		Random r = new Random();
		// Growth ticks only while wtime / 10 % 1024 lies in 257..511. For example, wtime 3000
		// gives 300, which is inside.
		if(wtime / 10 % 1024 > 256&&wtime / 10 % 1024 < 512)
			for(int n=0;n<(hard?80:easy?40:60);n++){
				int bx = (int) (Math.random() * 4096);
				int by = (int) (Math.random() * 128);
				growp(bx,by);
				onBlockUpdate(bx, by);}
		for (int i = 0; i < 300; i++){
			// rx spans px-64 to px+63.
			int rx = r.nextInt(128) + (int) px - 64;
			int ry = r.nextInt(128);
			onBlockUpdate(rx, ry);
		}
	}
	
	

	void onBlockUpdate(int x, int y) {
		if (item_enable < 1) return;
		int id = getid(x, y);
		final int data = getdata(x, y);
		lab:
		{
			if (id == 3 || id == 4) {
				if (getid(x, y - 1) == 2 && frandom() < 0.3) {
					if (getid(x - 1, y) == 0 && getid(x - 1, y - 1) == 2) {
						setid(x - 1, y, 3);
					}
					if (getid(x + 1, y) == 0 && getid(x + 1, y - 1) == 2) {
						setid(x + 1, y, 3);
					}
				}
			}//草
			else if (id == 126) {
				int hui = getdata(x, y);
				// Spread chance falls with depth: hui 1 gives 0.3, hui 8 gives 0.15, hui 27 gives
				// 0.1. Spreading stops once data would reach 100.
				double r = 0.3 / Math.cbrt(hui);
				if (hui + 1 < 100) {
					if (infr(r) && isair(x - 1, y)) setid(x - 1, y, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x + 1, y)) setid(x + 1, y, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x, y - 1)) setid(x, y - 1, (byte) 126, (byte) (hui + 1));
					if (infr(r) && isair(x, y + 1)) setid(x, y + 1, (byte) 126, (byte) (hui + 1));
				}
			}//灰烬
			else if (id == 2) {
				// Negative data counts up toward 0. The chance is -data/8, so -8 gives 1.0 and -4
				// gives 0.5. Once data reaches 0, growth stops.
				if (data < 0 && infr(-data / 8f)) {
					growp(x, y + 1);
					if (infr(0.3)) setdata(x, y, data + 1);
				}
			}//树苗
			else if (id == 99) {
				if (frandom() < 0.7) {
					if (getdata(x, y) == 1 && getid(x - 1, y) == 36 && getid(x + 1, y) == 36 && getid(x, y - 1) == 36 && getid(x, y + 1) == 36 && isiddat(x - 1, y - 1, 99, 1) && isiddat(x + 1, y - 1, 99, 1) && isiddat(x - 1, y + 1, 99, 1) && isiddat(x + 1, y + 1, 99, 1)) {
						// If this boss type already exists, the return leaves the whole method, so
						// the cooling and flow steps below are skipped for this cell.
						for (Entity e : ents) if (e instanceof SqBoss) return;
						SqBoss b = new SqBoss(x + 0.5f, y + 0.5f);
						b.yv = 0.5F;
						deb(x, y);
						break lab;
					}
					if (getdata(x, y) == 1 && getid(x - 1, y) == 1 && getid(x + 1, y) == 1 && getid(x, y - 1) == 1 && getid(x - 1, y - 1) == 0 && getid(x + 1, y - 1) == 0) {
						if (getid(x, y + 1) == 21 && getid(x - 1, y + 1) == 107 && getid(x + 1, y + 1) == 107) {
							for (Entity e : ents) if (e instanceof Boss) return;
							Boss b = new Boss(x + 0.5f, y + 0.5f);
							b.yv = 0.5F;
							deb(x, y);
							break lab;
						}
						if (getid(x, y + 1) == 0 && getid(x - 1, y + 1) == 36 && getid(x + 1, y + 1) == 36) {
							for (Entity e : ents) if (e instanceof StoneBoss) return;
							StoneBoss b = new StoneBoss(x + 0.5f, y + 0.5f);
							b.yv = 0.5F;
							deb(x, y);
							break lab;
						}
						if (getid(x, y + 1) == 51 && getid(x - 1, y + 1) == 51 && getid(x + 1, y + 1) == 51) {
							for (Entity e : ents) if (e instanceof DarkBoss) return;
							DarkBoss b = new DarkBoss(x + 0.5f, y + 0.5f);
							b.yv = 0.5F;
							deb(x, y);
							dkp(x, y);
							break lab;
						}
					}
				}
			}//BOSS祭坛
		}
		if (id == 108) {
			// With hard set and others at 0, the chance is 0.015 per update. It is lower when hard is
			// not set and falls as others grows.
			if (Math.abs(x - px) > 8 && Math.abs(y - py) < 15 && frandom() < 0.005 * (hard ? 3 : 1.6) / Math.sqrt(Entity.others + 1) && ents.size() <= 200 && !ishit(x, y + 1) && !ishit(x, y + 2) && !easy)
				new RZombie(x + 0.25f, y + 1);
			if (Math.abs(x - px) > 8 && Math.abs(y - py) < 15 && frandom() < 0.001 * (hard ? 3 : 1.6) / Math.sqrt(Entity.others + 1) && ents.size() <= 300 && !ishit(x, y + 1) && !easy)
				new StoneC(x + 0.5f, y + 1.5f);
		}//僵尸制造器
		else if (id == 89) {
			if (Math.abs(x - px) > 8 && Math.abs(x - px) < 15 && Math.abs(y - py) < 15 && frandom() < 0.003 * (hard ? 3 : 1) / Math.sqrt(Entity.others + 1) && ents.size() <= 300 && !ishit(x, y + 1) && !easy)
				new DL(x + 0.5f, y + 1.5f);
		}
		else if (id == 121) {
			int t = getdata(x, y);
			if (Math.abs(px - x) < 15 && Math.abs(py - y) < 15)
				if (getid(x, y + 1) == 0 && getid(x, y + 2) == 0)
					if (frandom() < 0.1 / Math.sqrt(ents.size() + 1))
						spawnent(x + 0.5f, y + 1.5f, t);
		}//战利品箱
		else if (id == 103) {
			if (frandom() < 0.3) setid(x, y, 104);
		}//关闭按钮
		else if (id == 82) {
			Fire.update(x, y);
			int x0 = x + (int) Math.round(frandom() * 6 - 3), y0 = y + (int) Math.round(frandom() * 6 - 3);
			// Both offsets must be non-zero, so cells in the same row or column are never
			// targeted.
			if (x0 != x && y0 != y) {
				int t0 = getid(x0, y0);
				if (t0 == 112) setid1(x0, y0, (byte) 0);
				else if (t0 == 87) setid1(x0, y0, (byte) 20);
			}
		}
		else {
			//下落方块
			if (id == 17 || id == 51 || id == 101 || ((id == 2 && frandom() < 0.5) || ((id == 48 || id == 93) && frandom() < 0.1)) && (isair(x - 1, y) || isair(x + 1, y))) {
				if (isair(x, y - 1)) {
					setid(x, y, 0);
					new BlockF(x + 0.5f, y + 0.5f, (byte) id);
				}
			} else if (id == 21) {
				Fire.make(x, y);
				if (getid(x - 1, y) == 20 || getid(x + 1, y) == 20 || getid(x, y - 1) == 20 || getid(x, y + 1) == 20) {
					setid(x, y, 1);
					// Setting id to 0 keeps the cell just turned into 1 out of the cooling and
					// flow branches that follow.
					id = 0;
				}
				int x0 = x + (int) Math.round(frandom() * 6 - 3), y0 = y + (int) Math.round(frandom() * 6 - 3);
				if (x0 != x && y0 != y) {
					int t0 = getid(x0, y0);
					if (t0 == 112) setid1(x0, y0, (byte) 0);
					else if (t0 == 87) setid1(x0, y0, (byte) 20);
				}
				if (getid(x, y + 1) == 1 && frandom() < 0.3) setid(x, y + 1, 107);
				if (getid(x, y - 1) == 1 && frandom() < 0.3) setid(x, y - 1, 107);
				if (getid(x + 1, y) == 1 && frandom() < 0.3) setid(x + 1, y, 107);
				if (getid(x - 1, y) == 1 && frandom() < 0.3) setid(x - 1, y, 107);
			} else if (id == 107) {
				// canhot is off only for make9 and is turned back on right after it.
				Fire.canhot = false;
				Fire.make9(x, y);
				Fire.canhot = true;
			}
		}
		if (id == 20) {
			if (frandom() < 0.05)
				if (getid(x - 1, y) == 20 && getid(x + 1, y) == 20)
					if (Math.abs(x - px) < 10 && Math.abs(y - py) < 5)
						new Fish((float) x + (float) frandom(), (float) y + (float) frandom());
			// rndf is called again on every pass of the loop test, so the loop count is not fixed
			// once at the start.
			for (int i = 0; i < rndf(1, 5); i++)
				Fire.cool(x + rndi(-3, 3), y + rndi(-3, 3));
		} else if (id == 87) {
			for (int i = 0; i < rndf(1, 3); i++)
				Fire.cool(x + rndi(-3, 3), y + rndi(-3, 3));
		}
		if (id >= 20 && id <= 22) {
			if (id == 21) {
				if (data == 1) {
					if (infr(0.3)) Fire.hot(x, y);
					// The y bounds keep new cells within rows 0..127.
					if (isair(x, y - 1) && y > 0) setid(x, y - 1, 21);
					if (isair(x, y + 1) && y < 127) {
						setid(x, y + 1, (byte) 21, (byte) ((infr(0.9)) ? 1 : 0));
						if (infr(0.7)) setdata(x, y, 0);
					}
					if (isair(x - 1, y)) setid(x - 1, y, 21);
					if (isair(x + 1, y)) setid(x + 1, y, 21);
				} else {
					if (infr(0.5)) {
						if (isiddat(x - 1, y, 21, 1) && isair(x + 1, y)) {
							setid(x + 1, y, (byte) 21, (byte) 0);
							if (infr(0.5)) setdata(x - 1, y, 0);
						}
					} else {
						if (isiddat(x + 1, y, 21, 1) && isair(x - 1, y)) {
							setid(x - 1, y, (byte) 21, (byte) 0);
							if (infr(0.5)) setdata(x + 1, y, 0);
						}
					}
				}
			}
			//流动：先向上，再随机向左右
			if (isair(x, y - 1) && y > 0) {
				setid(x, y, 0);
				setid(x, y - 1, (byte) id, (byte) data);
			} else {
				// A random side order stops the flow from favouring one direction.
				if (frandom() < 0.5) {
					if ((!isair(x - 1, y) || isair(x + 1, y - 1)) && isair(x + 1, y)) {
						setid(x, y, 0);
						setid(x + 1, y, (byte) id, (byte) data);
					} else if ((!isair(x + 1, y) || isair(x - 1, y - 1)) && isair(x - 1, y)) {
						setid(x, y, 0);
						setid(x - 1, y, (byte) id, (byte) data);
					}
				} else {
					if ((!isair(x + 1, y) || isair(x - 1, y - 1)) && isair(x - 1, y)) {
						setid(x, y, 0);
						setid(x - 1, y, (byte) id, (byte) data);
					} else if ((!isair(x - 1, y) || isair(x + 1, y - 1)) && isair(x + 1, y)) {
						setid(x, y, 0);
						setid(x + 1, y, (byte) id, (byte) data);
					}
				}
			}
		}
	}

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
    static Bitmap fa;
    static Bitmap foff;
    static Bitmap fon;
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
    static Bitmap mn;
    static Bitmap nfx;
    static Bitmap ns;
    static Bitmap pg;
    static float prx;
    static float pry;
    static Bitmap rain;
    static Bitmap rain1;
    static Bitmap snow;
    static Bitmap sp;
    static Bitmap th;
    static Bitmap tx;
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
    static float x = 0;
    static float y = 0;
    static int wea = 0;
    static int score = 0;
    /**
     * This holds one byte per cell in a grid of 4096 columns by 128 rows (4096 × 128 = 524288). It
     * is indexed as column + row * 4096, which matches the rain scan starting at row 127.
     */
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
        // The day counter advances on the frame where wtime passes 10239, before the wrap to
        // 0..10239. While sleeping, 9 extra ticks per frame make time run ten times as fast.
        if (wtime >= 10240) day++;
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
                int cellX = (int) Math.floor(px + 0.5 + dx);
                int cellY = (int) Math.floor(py + dy + 0.5);
                int blockId = getid(cellX, cellY);
                int blockData = getdata(cellX, cellY);
                if (blockId == 36 || blockId == 21 || (blockId == 99 && blockData == 1) || blockId == 82) {
                    lighter = new Lighter(cellX, cellY, 6);
                    lights.add(lighter);
                } else if (blockId == 63 || blockId == 64 || blockId == 13) {
                    lighter = new Lighter(cellX, cellY, 4);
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
                    -h / 2 + w / 8 + w / 2 + h / 512F * sunTime,
                    w - (int) (bs * 2.25f),
                    -h / 2 + w / 8 + w / 2 + h / 512F * sunTime + bs / 2, paint4);
            bitmapTo.set(0, 0, 8, 8);
            dc.drawBitmap(
                    mn,
                    new RectF(
                        w - (int) (bs * 2.75f),
                        -h / 2 + w / 8 + w / 2 + h / 512F * moonTime,
                        w - (int) (bs * 2.25f),
                        -h / 2 + w / 8 + w / 2 + h / 512F * moonTime + bs / 2),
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
                            float oy = (p.py - py) * bs;
                            float ox = (p.px - px) * bs;

                            if (drawnPlayers > 0) {
                                dc.translate(oy, ox);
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
                                if (drawnPlayers > 0) dc.translate(-oy, -ox);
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
                Rect src = new Rect();
                src.set(16, 32, 48, 96);
                dc.drawBitmap(map, src, new RectF(w - bs * 2.25f, bs / 4, w - bs / 4, bs * 4.25f), paint3);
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
                String st = "等级:" + level + "  经验:" + exps + "/" + maxexp();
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
                String st = "得分:" + score;
                dc.drawText(st, (8 - 0.5f) * bs, bs * 5, paint1);
                dc.drawText(st, (8 - 0.5f) * bs, bs * 5, paint2);
                dc.rotate(-90, (8 - 0.5f) * bs, bs * 5);
                paint2.setTextSize(bs / 4);
                paint1.setTextSize(bs / 4);
            }
            if (txtime > 0) {
                dc.translate(0, bs / 3);
                dc.rotate(90, 6 * bs, 0);
                String[] lines = text.split("\\n");
                ArrayList<String> rows = new ArrayList<String>();
                // wrap long lines every 25 characters
                for (int i = 0; i < lines.length; ++i) {
                    String line = lines[i];
                    // A line whose length is a multiple of 25 also yields a final empty piece.
                    // Empty trailing lines are dropped by split.
                    if (line.length() >= 25) {
                        for (int start = 0; ; start += 25) {
                            int len = line.length();
                            if (start + 25 > len) {
                                rows.add(line.substring(start, len));
                                break;
                            } else {
                                rows.add(line.substring(start, start + 25));
                            }
                        }
                    } else {
                        rows.add(line);
                    }
                }
                paint2.setTextSize(bs / 3);
                paint1.setTextSize(bs / 3);
                int row = 0;
                for (String line : rows) {
                    dc.drawText(line, 6 * bs, bs / 2.5f * row, paint1);
                    dc.drawText(line, 6 * bs, bs / 2.5f * row, paint2);
                    row++;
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
                Rect src = new Rect();
                src.set(0, 0, 64, 128);
                dc.drawBitmap(map, src, new RectF(w - bs * 2.25f, bs / 4, w - bs / 4, bs * 4.25f), paint3);
            }
            ixp(105, xp);
            if (cten != null) dc.nottodraw();
            RectF dst = new RectF();
            // Slots 0–7 make up the upper row and slots 8–15 the lower row. Columns count from the
            // right edge by carry % 8.
            if (carry >= 8) dst.set(w - bs * 0.9f - bs * (carry % 8), h - bs * 0.9f, w - 0.1f * bs - bs * (carry % 8), h - 0.1f * bs);
            else dst.set(w - bs * 0.9f - bs * (carry % 8), h - bs * 1.9f, w - 0.1f * bs - bs * (carry % 8), h - 1.1f * bs);
            dc.drawBitmap(it, bitmapFrom, dst, paint3);
            bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 2.875), (int) (bs * 0.875), (int) (h - bs * 2.125));
            dc.drawBitmap(hc, bitmapTo, paint3);
            if (cten != null) {
                // dr is forced to true only around drawing cc and is put back afterwards.
                boolean dr = dc.dr;
                dc.dr = true;
                dc.drawBitmap(cc, bitmapTo, paint3);
                dc.dr = dr;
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
                dc.drawBitmap(c1, bitmapTo, paint3);
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 5.875), (int) (bs * 0.875), (int) (h - bs * 5.125));
                dc.drawBitmap(c2, bitmapTo, paint3);
                bitmapTo.set((int) (bs * 0.125), (int) (h - bs * 4.875), (int) (bs * 0.875), (int) (h - bs * 4.125));
                dc.drawBitmap(c3, bitmapTo, paint3);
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
                            int cell = packed % 2097154 % 524288;
                            int cellX = cell % 4096;
                            hs(cellX, (cell - cellX) / 4096, packed / 524288 % 4);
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
                            int cell = packed % 2097154 % 524288;
                            int cellX = cell % 4096;
                            hso(cellX, (cell - cellX) / 4096, packed / 524288 % 4);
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


    static int ex = 0;
    static int ey = 0;
    static int onx = 0;
    static int ony = 0;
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
        px = datas[2] + 0.5F;

        if (px >= 1 && px <= 4094) {
        } else px = 0x800 + 0.5F;
        // Find the highest spot with solid ground below and two free blocks above
        for (hi = 128; hi >= 0; hi--) {
            if (ishit(((int) px), hi - 1) && !ishit(((int) px), hi) && !ishit(((int) px), hi + 1)) {
                py = hi + 0.05F;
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
        if (me.getAction() != MotionEvent.ACTION_UP)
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

	static BlockWorld bw;
	static Bitmap he;
	static float hkx;
	static float hky;
	static Bitmap zd;
	static int dx = -1;
	static int dy = -1;
	static float clx = 0;
	static int ptx = 0;
    /**
	 * One byte per cell, indexed as dx + dy * 4096 like the other position keys below. 524288 is
	 * 4096 × 128, so valid rows are 0 to 127.
	 */

	/**
	 * Touch carries raw screen coordinates. getU and getR return them unchanged for hit-testing
	 * the on-screen panels, while getX and getY map them into the zoomed game view.
	 */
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
			return a;
		}

		float getR() {
			return y;
		}

		float getU() {
			return x;
		}

		/**
		 * Scales the distance from the screen centre by 1.5 when isfar is set. With w = 800 and x
		 * = 600: 400 - (400 - 600) * 1.5 = 700.
		 */
		float getX() {
			return w / 2 - (w / 2 - x) * (isfar ? 1.5f : 1);
		}

		/**
		 * The vertical centre sits w / 8 above h / 2, and y1, not y, is the coordinate that gets
		 * scaled. With h = 480, w = 800, y1 = 40 and isfar set: 140 - (140 - 40) * 1.5 = -10.
		 */
		float getY() {
			return h / 2 - w / 8 - (h / 2 - w / 8 - y1) * (isfar ? 1.5f : 1);
		}
	}

	/**
	 * Handles one input step: 0 starts a press, 2 updates it while held and 1 ends it. Taps and
	 * long presses are resolved only on 1, and the method always returns true.
	 */
	public boolean onTouchEvent(Touch event) {
		int action = event.getAction();
		// No input is processed while wdie is above zero.
		if (wdie <= 0) {
			// b is the size of one tile on screen; every panel hit test below is measured in
			// multiples of it.
			final float b = w / 8.0f;
			if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
				sing = true;
				// x and y are the tap's offset from the view centre in tiles, -4 to 4 across the
				// width.
				x = event.getX() / w * 8.0f - 4;
				y = event.getY() / w * 8.0f - 4;
				// Taps more than five tiles from the centre select no cell. The value -1 fails the
				// dx > 0 && dy > 0 checks used throughout, and those checks also exclude row and
				// column 0.
				if (!(Math.sqrt(x * x + y * y) < 5)) {
					dx = -1;
					dy = -1;
				} else {
					// The axes are crossed: the screen y offset moves along world x, and the
					// screen x offset along world y. checkhit near the end uses the same mapping.
					dx = (int) (px + y);
					dy = (int) (py + x);
				}
				if (action == MotionEvent.ACTION_DOWN) {
					fm = 1;
					// tt records when the press started; the release branch measures the hold time
					// from it.
					tt = System.currentTimeMillis();
					lx = (w - event.getX()) / b;
					hookedent = null;
					// Picks the first entity in ents hit at the pressed point, skipping type 5 and
					// types 10 and up.
					if (inv[carry] == 306 && dx > 0 && dy > 0) {
						for (int n = 0; n < ents.size(); n++) {
							Entity en = ents.get(n);
							if (en.getType() < 10 && en.getType() != 5 && en.checkhit(px + y, py + x, 0)) {
								hookedent = en;
								break;
							}
						}
					}
				}
				// While dragging, the hook point follows the finger in world coordinates.
				if (action == MotionEvent.ACTION_MOVE && dx > 0 && dy > 0) {
					hkx = px + y;
					hky = py + x;
				}
				if (ishc) {
					// scrolling the crafting list
					x = (w - event.getU()) / b;
					// Only the band between 5 (3 in creative) and 7 tiles above the bottom
					// scrolls. clx keeps the first contact, and scrolling starts only once the
					// finger is more than 0.2 tiles from it, so a plain tap does not shift the
					// list.
					if (event.getR() < h - b * (iscreative ? 3 : 5) && event.getR() > h - b * 7) {
						if (lx != 0 && Math.abs(clx - x) > 0.2 && clx != 0) {
							schc += lx - x;
						}
						lx = x;
						if (clx == 0) {
							clx = x;
						}
						sehc = (int) (x + schc);
						// An out-of-range selection falls back to entry 0 rather than to the last
						// entry.
						if (sehc >= hcb.length || sehc < 0) {
							sehc = 0;
						}
						iteminfo(hcb[sehc][0]);
					}
				}
			} else if (action == MotionEvent.ACTION_UP) {
				sing = false;
				hookedent = null;
				if (usk == 0) {
					fm = 0;
				}
				lx = 0;
				clx = 0;
				// Holds of 300 ms or more skip all tap handling, and only holds past 800 ms do
				// anything, so 300 to 800 ms is ignored. If no press was recorded, tt is 0 and the
				// elapsed time counts as a long press.
				if (System.currentTimeMillis() - tt >= 300) {
					if (System.currentTimeMillis() - tt > 800) {
						// long press: move a whole stack
						y = event.getR();
						// x counts tiles from the w edge of the raw U coordinate, 0 to 8.
						x = (w - event.getU()) / w * 8;
						if (onbox && isbox() && h - y < b * 7 && h - y > b * 3 && x < 4) {
							// Box slot from column and row is 24 - 4 * row + column, for rows 3 to
							// 6 above the bottom. Column 2 in row 3 gives slot 14; row 6 gives
							// slots 0 to 3.
							box.boxalltoinv((int) x + 7 - (int) ((h - y) / b) * 4 + 17);
						} else if (h - y < w / 4.0f) {
							// The bar is two rows of w / 8. The bottom row holds slots 8 to 15 and
							// the row above it slots 0 to 7.
							carry = (int) x + (h - y < w / 8.0f ? 8 : 0);
							if (onbox && isbox()) {
								box.invalltobox(carry);
							} else {
								// The slot is read before it is cleared, so the dropped Item gets
								// the full id and count.
								short k = inv[carry];
								short count = invc[carry];
								invc[carry] = 0;
								inv[carry] = 0;
								Entity drop = new Item(px + (go ? -0.1f : 0.6f), py + 1, k, count);
								drop.xv = go ? -0.3f : 0.3f;
								drop.yv = 0.2f + (float) frandom() / 10;
							}
						}
					}
				} else {
					// c is read before any handler changes the cell, so every check below sees the
					// block as it was at the tap.
					int c = getid(dx, dy);
					y = event.getY();
					x = (w - event.getU()) / w * 8;
					// attack is computed once here; handlers below that change ishc or onbox do
					// not update it.
					boolean attack = !ishc && !onbox && dx > 0 && dy > 0;
					// While cten is set, every tap goes to it and returns early; a tap in the
					// close cell clears it first.
					if (cten != null) {
						if (event.getU() < b && event.getU() > 0 && event.getR() < h - w / 4.0f
								&& event.getR() > h - w / 8.0f * 3) {
							cten = null;
							return true;
						}
						float oy = event.getX() / w * 8.0f - 4.25f;
						float ox = event.getY() / w * 8.0f - 5;
						if (cten.getType() == -20) {
							Robot ro = (Robot) cten;
							// The 0.1 keeps the divisor above zero for a tap on the exact offset
							// point. The shot moves a quarter tile per step along the unit
							// direction and costs one of the robot's energy.
							float len = (float) Math.sqrt(ox * ox + oy * oy) + 0.1f;
							if (ro.energy >= 1) {
								new HE(ro.x + ox / len, ro.y + oy / len, ox / len / 4, oy / len / 4);
								ro.energy--;
							}
							return true;
						}
						// Any other cten type only shows its type number.
						makeText("" + cten.getType(), 5);
						return true;
					}
					// touch(event) returning false cancels the tap, resetting dx, dy and tt.
					if (!ishc && !onbox && !touch(event)) {
						dy = -1;
						dx = -1;
						tt = 0;
						return true;
					}
					if (dx >= 0 && dy >= 0) {
						// prevent is cleared before the scripts run, and every script receives the
						// cell as $1 and $2.
						prevent = false;
						for (Script s : mods) {
							s.var("$1", dx);
							s.var("$2", dy);
							s.gotoandrun("onclick");
						}
					}
					//onclick方块
					if (c == 21 && inv[carry] == 270 && dx > 0 && dy > 0 && !ishc && !onbox) {
						setdata(dx, dy, 1);
					}
					if (c == 124 && dx > 0 && dy > 0 && !ishc && !onbox) {
						if (enta > 0.4) {
							int data = getdata(dx, dy);
							if (!go) {
								if (data == 0 && isiddat(dx + 1, dy, 124, 2)) {
									sleep = 1;
									px = dx + 0.25f;
									py = dy;
									yv = 0;
									xv = 0;
								} else if (data == 2 && isiddat(dx - 1, dy, 124, 0)) {
									sleep = 1;
									px = dx - 0.75f;
									py = dy;
									yv = 0;
									xv = 0;
								}
							} else if (go) {
								if (data == 0 && isiddat(dx - 1, dy, 124, 1)) {
									sleep = 1;
									px = dx + 0.25f;
									py = dy;
									yv = 0;
									xv = 0;
								}
								if (data == 1 && isiddat(dx + 1, dy, 124, 0)) {
									sleep = 1;
									px = dx + 1.25f;
									py = dy;
									yv = 0;
									xv = 0;
								}
							}
						} else {
							makeText("晚上才能睡觉", 20);
						}
					} else {
						sleep = 0;
					}
					if (c != 107 && c != 23 && c != 24 && !isem(dx, dy) && ishit(dx, dy) && dx > 0 && dy > 0
							&& inv[carry] == 319) {
						int num = 0;
						for (Entity en : ents) {
							if (en.getType() == -3) {
								num++;
							}
						}
						// Counts existing type -3 entities before adding one; the message is shown
						// once the count is over 16.
						if (num <= 16) {
							if (isem(dx, dy)) {
								eo(dx, dy, 1);
								ec();
							}
							setid(dx, dy, 0);
							xp = 0;
							// The block id is passed as a byte, so ids above 127 arrive negative.
							new BlockE(dx + 0.5f, dy + 0.5f, 0, 0, (byte) c);
							return true;
						}
						makeText("最多激活16个方块", 20);
						return true;
					}
					// Places a two-cell object on the facing side. Both cells must be air with a
					// solid cell under each.
					if (inv[carry] == 547 && isair(dx, dy) && ishit(dx, dy - 1)) {
						if (go) {
							if (isair(dx - 1, dy) && ishit(dx - 1, dy - 1)) {
								setid(dx - 1, dy, (byte) 124, (byte) 1);
								setid(dx, dy, 124);
								lostinv(inv[carry]);
							}
						} else if (isair(dx + 1, dy) && ishit(dx + 1, dy - 1)) {
							setid(dx + 1, dy, (byte) 124, (byte) 2);
							setid(dx, dy, 124);
							lostinv(inv[carry]);
						}
					} else if (inv[carry] == 351 && !isem(dx, dy) && dx > 0 && dy > 0 && hxp(10) && c != 34
							&& c != 35 && c != 13) {
						// nid equals c here, since nothing has changed the cell since c was read.
						// Ids 23 and 24 go through desblock instead of a plain clear.
						int nid = getid(dx, dy);
						if (nid != 23 && nid != 24) {
							setid(dx, dy, 0);
						} else {
							desblock(dx, dy);
						}
						uxp(10);
						new Item(dx + 0.5f, dy + 0.5f, nid);
					} else if (inv[carry] == 258 && c == 99 && getdata(dx, dy) == 0 && dx > 0) {
						setdata(dx, dy, 1);
					} else if (inv[carry] == 384 && dx > 0 && dy > 0 && !ishc) {
						for (Entity en : ents) {
							if (en.getType() < 10) {
								// Hits only entities within 1.5 tiles of the target cell, and only
								// when that cell lies within 3 of the player. Each hit
								// has a 0.002 chance to consume the held item.
								double distX = dx - 0.2f - en.x;
								double distY = dy + 1 - en.y;
								if (Math.abs(distX) < 1.5 && Math.abs(distY) < 1.5 && Math.abs(px + 0.25f - dx) < 3
										&& Math.abs(py + 1 - dy) < 3) {
									en.xv = 0.3f;
									if (en.x < px + 0.25) {
										en.xv = -0.3f;
									}
									en.yv = 0.1f;
									en.hp -= 0.8f;
									if (infr(0.002)) {
										lostinv((short) 384);
										new Item(px + 0.25f, py, (short) 262);
									}
								}
							}
						}
					} else if (inv[carry] == 448 && dx > 0 && dy > 0 && !ishc && dy < 127 && hxp(20) && !ishc) {
						// Requires indoor. indoor is cleared after placing, so only one pair is
						// made until it is set again.
						if (getid(dx, dy) == 0 && getid(dx, dy + 1) == 0 && indoor) {
							setid(dx, dy, (byte) 115, (byte) 0);
							setid(dx, dy + 1, (byte) 115, (byte) -1);
							uxp(20);
							indoor = false;
							setpost(dx, dy);
						}
					} else if (inv[carry] == 452 && dx > 0 && dy > 0 && !ishc) {
						// Charging needs xpam above 80 and at least 80 of room between xpa and
						// xpam; it then adds exactly 80.
						if (xpam > 80 && xpam - xpa > 80) {
							xpa += 80;
							lostinv(inv[carry]);
							new lzxg(px + 0.25f, py + 1, -16716033, 24);
						} else {
							makeText("补充能量较多，不能充能", 15);
						}
					} else if (inv[carry] == 564 && dx > 0 && dy > 0 && !ishc && !onbox) {
						new Exp(dx + 0.5f, dy + 0.5f, 10);
						lostinv(inv[carry]);
					}
					// strikes the first entity in front of the player
					if (inv[carry] == 518 && !ishc && !onbox && dx > 0 && dy > 0 && hxp(4)) {
						// The strike point is 0.7 tiles ahead of the player's centre on the facing
						// side. Only the first entity within 1.8 by 2 tiles of it is hit, and type
						// -28 is skipped.
						float vx = px + 0.25f + (go ? -0.7f : 0.7f);
						float vy = py + 1;
						for (Entity en : ents) {
							if (Math.abs(vx - en.x) < 1.8 && Math.abs(vy - en.y) < 2 && en.getType() != -28) {
								en.hp -= 3 + frandom() * 2;
								en.xv *= 0.2f;
								en.yv *= 0.2f;
								uxp(4);
								new Elec(vx, vy, en.x - vx, en.y - vy);
								break;
							}
						}
					}
					//连线
					if (c == 2 && inv[carry] == 2 && pls.size() > 1) {
						try {
							Log.i("user1", "waitforlink1");
							con.serv.start();
							makeText("等待连接...", 100);
							Log.i("user2", "waitforlink2");
						} catch (Exception e) {
						}
					}
					if (c == 1 && inv[carry] == 2 && pls.size() > 1) {
						con.user.start();
						svi = true;
						Log.i("user", "trytolink");
						makeText("连接中...", 100);
					}
					if (inv[carry] == 303 && px > 0 && py >= 0 && !ishc) {
						// The position shown is dx + dy * 4096, the same encoding used by fsqs,
						// mps, ysjs and damage.
						makeText("x:" + dx + "\ny:" + dy + "\npos:" + (dx + dy * 4096) + "\nname:"
								+ bns[getid(dx, dy)] + "\nid:" + getid(dx, dy) + "\ndata:" + getdata(dx, dy), 50);
					} else if (carrychui(inv[carry]) && dx > 0 && dy > 0) {
						if (usk == 0 && hxp(1)) {
							usk = 1;
							uxp(1);
						}
					} else if (inv[carry] == 538 && hxp(38) && !ishc && !onbox && dx > 0 && dy > 0) {
						uxp(38);
						new DesE(px + 0.25f + (go ? -0.25f : 0.25f), py + 1.0f).xv = go ? -0.3f : 0.3f;
					}
					if (c == 121) {
						// Searches entity types -29 to 9 for the one whose id matches the held
						// item; positive ids are offset by 256 into the item range. The type,
						// possibly negative, is stored as the cell's data byte.
						for (int a = -29; a < 10; a++) {
							int item = Tool.getentid(a);
							if (item > 0) {
								item += 256;
							}
							if (inv[carry] == item) {
								setdata(dx, dy, (byte) a);
								dy = -1;
								dx = -1;
								return true;
							}
						}
					}

					if (conv != null) {
						//判断说话是否被关闭
						boolean nl = ((Entity) conv).isremoved;
						// Reply cells stack upward in the first column, from 4 to 7 tiles above
						// the bottom: onPress3, onPress2, onPress1. The close cell lies from 3 to
						// 4 tiles up. Because || binds looser than &&, a removed speaker closes on
						// any tap outside the three reply cells.
						if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 4
								&& event.getR() > h - b * 5) {
							if (!nl) conv.onPress3();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 5
								&& event.getR() > h - b * 6) {
							if (!nl) conv.onPress2();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 6
								&& event.getR() > h - b * 7) {
							if (!nl) conv.onPress1();
						} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 3
								&& event.getR() > h - b * 4 || nl) {
							conv.onClose();
						}
					} else if (event.getU() < b * 1 && event.getU() > b * 0 && event.getR() < h - b * 3
							&& event.getR() > h - b * 4) {
						if (cansp && !ishc && !onbox) bw.pspeak();
					} else if (event.getR() > b * 4 && event.getR() < b * 8 && event.getU() < b && !ishc && !onbox
							&& conv == null && !iscreative) {
						Tool.printpinfo();
					} else if (event.getU() < b * 4 && event.getU() > b * 3 && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						// Toggles the zoom used by Touch.getX and getY.
						isfar = !isfar;
					}

					// The first cell of the row 2 to 3 tiles above the bottom opens inventory
					// crafting. It is checked separately, so it also fires after the branches
					// above.
					if (event.getU() < w / 8.0f && event.getR() < h - w / 4.0f && event.getR() > h - w / 8.0f * 3) {
						hcb = CraftList.hcbinv;
						hcbw = 0;
						openhc();
					}
					if (!ishc && dx > 0 && dy > 0) {
						if (!iscreative && c == 86) {
							hcb = CraftList.hcbbl;
							hcbw = 4;
							openhc();
						} else if (c == 54 && !iscreative) {
							hcb = CraftList.hcb1_blocks;
							hcbw = 1;
							openhc();
						} else if (c == 55 && !iscreative) {
							if (inv[carry] == 288) {
								ishc = true;
								onhef = true;
								hefx = dx;
								hefy = dy;
							} else {
								hcb = CraftList.hcb3;
								hcbw = 2;
								openhc();
							}
						} else if (c == 56 && !iscreative) {
							hcb = CraftList.hcb2;
							hcbw = 3;
							openhc();
						} else if (c == 109 && !iscreative) {
							hcb = CraftList.hcbper;
							hcbw = 6;
							openhc();
						} else if (c == 46 && !iscreative) {
							ishc = true;
							onhef = true;
							hefx = dx;
							hefy = dy;
						} else if (c == 95 && inv[carry] == 258) {
							setid(dx, dy, 0);
							hexplode(dx + 0.5f, dy + 0.5f);
						} else if (c == 91) {
							// stored value is item id * 32768 + count
							int k = fsqs.get(new Integer(dx + dy * 4096));
							// With k = 300 * 32768 + 5, l is 5 and m is 300. m = 0 with l = 0
							// marks an empty store, and storing adds one item at a time up to a
							// count of 5000.
							int l = k % 32768;
							int m = (k - l) / 32768;
							if (inv[carry] == m && l < 5000 && m != 0) {
								fsqs.put(new Integer(dx + dy * 4096), new Integer(k + 1));
								makeText(ins[m - 256] + "×" + (l + 1), 5);
								lostinv(inv[carry]);
							} else if (canthrow(inv[carry]) && m == 0 && l == 0) {
								// An empty store takes its item id from the held stack, with a
								// count of 1.
								fsqs.put(new Integer(dx + dy * 4096), new Integer(inv[carry] * 32768 + 1));
								makeText(ins[inv[carry] - 256] + "×" + 1, 5);
								lostinv(inv[carry]);
							} else if (inv[carry] == 288) {
								// Emptying resets the entry to 0 and drops the whole stored count
								// as one Item.
								fsqs.put(new Integer(dx + dy * 4096), new Integer(0));
								new Item(dx + 0.5f, dy + 1, (short) m, (short) l);
							}
						} else if (inv[carry] == 336 && c != 0) {
							makeText(bns[c], 20);
						} else if (event.getU() < b * 2 && event.getU() > b && event.getR() < h - b * 3.0f
								&& event.getR() > h - b * 4 && cancmd) {
							cmdwin();
						}
					}
					if (event.getU() < b * 2 && event.getU() > b && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						if (iscreative) {
							flying = !flying;
						} else if (canbx()) {
							bx();
						} else if (inv[carry] == 0 && cantx) {
							ptx = 10;
							// Fills only an empty slot and only when cantx is set; ptx is set to
							// 10 at the same time.
							inv[carry] = 299;
							invc[carry] = 1;
						} else if (inv[carry] >= 308 && inv[carry] <= 315 || inv[carry] == 383 || inv[carry] == 462
								|| inv[carry] == 536 || inv[carry] == 537 || inv[carry] == 550 || inv[carry] == 0) {
							if (wear == 0) {
								if (inv[carry] != 0) {
									if (inv[carry] == 537) {
										wear = 12;
										lostinv(inv[carry]);
									} else if (inv[carry] == 550) {
										wear = 13;
										lostinv(inv[carry]);
									} else if (inv[carry] == 536) {
										wear = 11;
										lostinv(inv[carry]);
									} else if (inv[carry] == 462) {
										wear = 10;
										lostinv(inv[carry]);
									} else if (inv[carry] == 383) {
										wear = 9;
										lostinv(inv[carry]);
									} else {
										// Ids 308 to 315 map to wear 1 to 8 by subtracting 307,
										// and the other wearable ids have fixed codes 9 to 13. The
										// ternaries below reverse this: 310 becomes wear 3 and
										// drops back as 310.
										wear = inv[carry] - 307;
										lostinv(inv[carry]);
									}
								}
							} else if (wear != inv[carry] - 307 && inv[carry] < 316 && inv[carry] > 307
									|| inv[carry] == 383 && wear != 9
									|| inv[carry] == 462 && wear != 10
									|| inv[carry] == 536 && wear != 11
									|| inv[carry] == 537 && wear != 12
									|| inv[carry] == 550 && wear != 13 || wear == 0
									|| inv[carry] == 0 && wear != 0) {
								if (inv[carry] == 0 && wear != 0) {
									new Item(px + 0.25f, py + 1, (short) (wear == 13 ? 550
											: wear == 12 ? 537
											: wear == 11 ? 536 : wear == 10 ? 462 : wear == 9 ? 383 : wear + 307));
									wear = 0;
								} else {
									new Item(px + 0.25f, py + 1, (short) (wear == 13 ? 550
											: wear == 12 ? 537
											: wear == 11 ? 536 : wear == 10 ? 462 : wear == 9 ? 383 : wear + 307));
									wear = getwear(inv[carry]);
									lostinv(inv[carry]);
								}
							}
						}
					} else if (inv[carry] != 0 && inv[carry] < 256 && canbg() && event.getU() < b * 5
							&& event.getU() > b * 4 && event.getR() < h - w / 4.0f
							&& event.getR() > h - w / 8.0f * 3) {
						bgi = !bgi;
					} else if (!iscreative && inv[carry] != 0 && event.getU() < b * 3 && event.getU() > b * 2
							&& event.getR() < h - w / 4.0f && event.getR() > h - w / 8.0f * 3
							&& !ishit(px + (go ? -0.3f : 0.8f), py + 1)) {
						// Drops only when the cell in front at chest height is free. Throwable
						// items cost 5 xp and fly as a ThrowedItem; others drop as a plain Item.
						if (carrychui(inv[carry]) && hxp(5)) {
							uxp(5);
							short k = inv[carry];
							lostinv(k);
							Entity thrown = new ThrowedItem(px + (go ? -0.1f : 0.6f), py + 1, k);
							thrown.xv = go ? -0.3f : 0.3f;
							thrown.yv = 0.2f + (float) frandom() / 10;
						} else {
							short k = inv[carry];
							lostinv(k);
							Entity dropped = new Item(px + (go ? -0.1f : 0.6f), py + 1, k);
							dropped.xv = go ? -0.3f : 0.3f;
							dropped.yv = 0.2f + (float) frandom() / 10;
						}
					}
					// tap on the inventory bar
					if (h - event.getR() < w / 4.0f) {
						int oc = carry;
						carry = (int) x + (h - event.getR() < w / 8.0f ? 8 : 0);
						// Slot 15 is the backpack button, not a slot. carry is restored and the
						// box toggles instead, from level 2 or in creative.
						if (carry == 15) {
							carry = oc;
							if (level >= 2 || iscreative) {
								if (onbox) {
									onbox = false;
									return true;
								}
								openbox(-1, -1);
								return true;
							}
							makeText("背包在2级时开启", 50);
						}
						if (inv[carry] == 368) {
							gol = 0;
						}
						// Ids below 256 index the block names bns; ids from 256 index the item
						// names ins at id - 256.
						if (inv[carry] < 256) {
							makeText(bns[inv[carry]], 30);
						} else if (invc[carry] != 0 && inv[carry] != 0) {
							makeText(ins[inv[carry] - 256], 30);
						}
						try {
							invinfo();
						} catch (Exception e) {
						}
						if (onbox && isbox()) {
							box.invtobox(carry);
						}
						if (onhef) {
							// The two input slots fill in order, and each tap moves one item and
							// returns.
							if (hef1 == 0) {
								hef1 = inv[carry];
								lostinv(inv[carry]);
								return true;
							}
							if (hef2 == 0) {
								hef2 = inv[carry];
								lostinv(inv[carry]);
								return true;
							}
						}
						return true;
					}
					// Same slot formula as the long-press path, but moves one item instead of the
					// whole stack.
					if (onbox && isbox() && h - event.getR() < b * 7 && h - event.getR() > b * 3 && x < 4) {
						box.boxtoinv((int) x + 7 - (int) ((h - event.getR()) / b) * 4 + 17);
					} else if (onbox) {
						onbox = false;
					} else if (onhef) {
						// In column 1, rows 4 and 3 return the two inputs. Column 3 runs
						// Tool.tryhef and charges 10 xp only when it succeeds.
						if (h - event.getR() < b * 5 && h - event.getR() > b * 4 && x > 1 && x < 2) {
							addinv1((short) hef1, (short) 1);
							hef1 = 0;
						} else if (h - event.getR() < b * 4 && h - event.getR() > b * 3 && x > 1 && x < 2) {
							addinv1((short) hef2, (short) 1);
							hef2 = 0;
						} else if (h - event.getR() < b * 5 && h - event.getR() > b * 3 && x > 3 && x < 4
								&& hxp(10) && Tool.tryhef(hefx, hefy)) {
							uxp(10);
						}
					}
					// A tap more than 6 tiles above the bottom closes the panel, unless the tapped
					// cell is one that opens it.
					if (h - event.getR() > b * 6 && onhef && c != 46 && c != 55) {
						ishc = false;
						onhef = false;
					}
					// place the held block next to another block, not where the player stands
					if (!ishc && inv[carry] < 256 && inv[carry] > 0 && c != 35 && (isair(dx, dy) || c >= 20 && c <= 22)
							&& (ishit(dx - 1, dy) || ishit(dx + 1, dy) || ishit(dx, dy - 1) || ishit(dx, dy + 1)
									|| !isair(dx - 1, dy) || !isair(dx + 1, dy) || !isair(dx, dy - 1)
									|| !isair(dx, dy + 1))
							&& dx > 0 && dy > 0
							&& (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) > 1.5)) {
						// Ids 3, 4, 63 and 64 also need a solid cell directly below; other ids can
						// go anywhere that passed the check above.
						short put = inv[carry];
						if (inv[carry] != 3 && inv[carry] != 4 && inv[carry] != 63 && inv[carry] != 64
								|| ishit(dx, dy - 1)) {
							setid(dx, dy, (byte) inv[carry]);
							if (bgi && canbg()) {
								setbg(dx, dy, true);
							} else {
								setbg(dx, dy, false);
							}
							lostinv(inv[carry]);
						}
						// The follow-up checks read the id placed, even when lostinv emptied the slot.
						if (put == 77 && !ishit(dx, dy + 1)) {
							desblock(dx, dy);
						}
						if (put == 36) {
							es(dx, dy, 1, true);
						}
						if (put == 62) {
							es(dx, dy, 19, true);
						}
						if (put == 91) {
							// A newly placed store starts empty, with value 0.
							fsqs.put(new Integer(dx + dy * 4096), new Integer(0));
						}
						if (isem(dx, dy)) {
							eo(dx, dy, 1);
							ec();
						}
					}
					if (inv[carry] == 326) {
						if (!ishc && c != 35 && isair(dx, dy) && getid(dx, dy - 1) != 20
								&& (ishit(dx - 1, dy) || ishit(dx + 1, dy) || ishit(dx, dy - 1) || ishit(dx, dy + 1)
										|| !isair(dx - 1, dy) || !isair(dx + 1, dy) || !isair(dx, dy - 1)
										|| !isair(dx, dy + 1))
								&& dx > 0 && dy > 0) {
							setid(dx, dy, 82);
							// Each use has a 1 in 100 chance of consuming the held item.
							if (frandom() < 0.01) {
								lostinv(inv[carry]);
							}
						}
					} else if (inv[carry] == 561 && dx > 0 && dy > 0) {
						lostinv(inv[carry]);
						// Scans a 17 × 17 square and acts only on cells within radius 8, where ax²
						// + ay² ≤ 64.
						for (int ax = -8; ax <= 8; ax++) {
							for (int ay = -8; ay <= 8; ay++) {
								if (ax * ax + ay * ay <= 64) {
									int id = getid(dx + ax, dy + ay);
									if (id == 9 || id == 10 || id == 37 || id == 72 || id == 76 || id == 111 || id == 116
											|| id == 126 || id == 129) {
										setid(dx + ax, dy + ay, 0);
									}
								}
							}
						}
					} else if (inv[carry] == 562 && dx > 0 && dy > 0) {
						lostinv(inv[carry]);
						for (int ax = -8; ax <= 8; ax++) {
							for (int ay = -8; ay <= 8; ay++) {
								if (ax * ax + ay * ay <= 64) {
									growp(dx + ax, dy + ay);
								}
							}
						}
					}
					if (inv[carry] == 270 && dx > 0 && dy > 0) {
						Fire.makefire(dx, dy);
					}
					if (inv[carry] == 370 && hxp(8) && dx > 0 && dy > 0) {
						uxp(8);
						if (go) {
							new lzxg(px - 0.2f, py + 1, -16711681, 16).v = 1;
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px - 0.2f - en.x;
									double distY = py + 1 - en.y;
									// Damage falls with squared distance: 16 at distance 0, and 16
									// / 10 = 1.6 at three tiles. hp is floored at 0.
									en.hp -= 16 / (distX * distX + distY * distY + 1.0f);
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						} else {
							new lzxg(px + 0.7f, py + 1, -16711681, 16).v = 1;
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px + 0.7f - en.x;
									double distY = py + 1 - en.y;
									// The divisor constant is 0.5 on this side, so a point-blank
									// hit deals 32.
									en.hp -= 16 / (distX * distX + distY * distY + 0.5f);
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						}
					} else if (inv[carry] == 380 && hxp(16) && dx > 0 && dy > 0) {
						uxp(16);
						for (Entity en : ents) {
							if (en.getType() < 10 && !(en instanceof IronX)) {
								double distX = px - 0.2f - en.x;
								double distY = py + 1 - en.y;
								// The player gains what each entity loses, capped at 40 hp. IronX
								// entities are skipped.
								double drain = 16 / (distX * distX + distY * distY + 1.0f);
								en.hp -= drain;
								hp = (float) (hp + drain);
								if (hp > 40) {
									hp = 40;
								}
								if (en.hp < 0) {
									en.hp = 0;
								}
							}
						}
					} else if (inv[carry] == 386 && hxp(5) && dx > 0 && dy > 0 && !ishc) {
						uxp(5);
						if (go) {
							new lzxg(px - 0.2f, py + 1, -16711681, 16).go();
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px - 0.2f - en.x;
									double distY = py + 1 - en.y;
									double hurt = 30 / (distX * distX + distY * distY + 2.0f);
									// Only entities on the facing side, and more horizontal than
									// vertical from the source, are hurt. distX > 0 means the
									// entity lies at smaller x.
									if (distX > 0 && Math.abs(distX) > Math.abs(distY)) {
										en.hp -= hurt;
									}
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						} else {
							new lzxg(px + 0.7f, py + 1, -16711681, 16).go1();
							for (Entity en : ents) {
								if (en.getType() < 10) {
									double distX = px + 0.7f - en.x;
									double distY = py + 1 - en.y;
									// Facing the other way, the base is 20 rather than 30.
									double hurt = 20 / (distX * distX + distY * distY + 2.0f);
									if (distX < 0 && Math.abs(distX) > Math.abs(distY)) {
										en.hp -= hurt;
									}
									if (en.hp < 0) {
										en.hp = 0;
									}
								}
							}
						}
					}
					if (inv[carry] == 438 && (!(xp >= 39) || xpam - xpa > 5) && dx > 0 && dy > 0 && !ishc) {
						// xp tops out at 40. With xp = 35, missing is 5: xp becomes 40 and xpa
						// gains the other 5, capped at xpam.
						float missing = 40 - xp;
						if (missing >= 10) {
							xp += 10;
						} else {
							xp = 40;
							xpa += 10 - missing;
							if (xpa > xpam) {
								xpa = xpam;
							}
						}
						lostinv((short) 438);
						new Item(px + 0.25f, py + 1, (short) 439);
					}
					if (c == 113 && inv[carry] == 288) {
						// Toggles the data between 0 and 1.
						int state = getdata(dx, dy) == 0 ? 1 : 0;
						setid(dx, dy, (byte) 113, (byte) state);
					}
					if (c == 45) {
						// Every exception here is caught and dropped, including the
						// NullPointerException from a position with no mps entry.
						try {
							if (inv[carry] == 288) {
								setmupai(dx, dy);
							} else {
								String note = mps.get(new Integer(dx + dy * 4096));
								// Text starting with "/cmd\n" is passed to cmd without being
								// shown.
								if (!note.startsWith("/cmd\n")) {
									makeText(note, 20);
								}
								cmd(note);
							}
						} catch (Exception e) {
						}
					} else if (inv[carry] == 268 && c == 72 && getdata(dx, dy) < 3 && getid(dx, dy - 1) == 2) {
						// Raises the cell's byte by one, up to each plant id's getdata limit, and
						// only with id 2 beneath.
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 116 && getdata(dx, dy) < 4 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 111 && getdata(dx, dy) < 3 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 268 && c == 129 && getdata(dx, dy) < 4 && getid(dx, dy - 1) == 2) {
						damage[dx + dy * 4096]++;
						lostinv(inv[carry]);
					} else if (inv[carry] == 317 && c == 72) {
						if (getdata(dx, dy) == 4) {
							// Harvesting at data 4 sets the byte back to 3 and keeps the block.
							damage[dx + dy * 4096] = 3;
							new Item(dx + 0.5f, dy + 0.5f, (short) 318);
						} else {
							setid(dx, dy, 0);
							new Item(dx + 0.5f, dy + 0.5f, (short) 72);
						}
					} else if (inv[carry] == 317 && c == 116) {
						if (getdata(dx, dy) == 4) {
							desblock(dx, dy);
							// The bound 2 + frandom() * 2 is recomputed on every pass, so the
							// number of drops varies.
							for (int g = 0; !(g >= 2 + frandom() * 2); g++) {
								new Item((float) dx + (float) frandom(), (float) dy + (float) frandom(), (short) 453);
							}
						} else {
							setid(dx, dy, 0);
						}
					} else if (inv[carry] == 457 && attack) {
						if (isair(dx, dy) && getid(dx, dy - 1) == 2) {
							lostinv(inv[carry]);
							setid(dx, dy, 116);
						}
					} else if (inv[carry] == 582 && attack) {
						if (isair(dx, dy) && getid(dx, dy - 1) == 2) {
							lostinv(inv[carry]);
							setid(dx, dy, -127);
						}
					} else if (inv[carry] != 456 && inv[carry] != 317 || c != 116 || dx <= 0 || dy <= 0 || ishc) {
						if (inv[carry] == 317 && c == 111 && !ishc) {
							if (getdata(dx, dy) == 3) {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) 111);
							}
						} else if (inv[carry] == 268 && c == 76 && getdata(dx, dy) < 6 && getid(dx, dy - 1) == 2
								&& !ishc) {
							damage[dx + dy * 4096]++;
							lostinv(inv[carry]);
						} else if (inv[carry] == 317 && c == 76) {
							if (getdata(dx, dy) == 7) {
								damage[dx + dy * 4096] = 5;
								new Item(dx + 0.5f, dy + 0.5f, (short) 335);
							} else if (getdata(dx, dy) == 6) {
								damage[dx + dy * 4096] = 5;
								new Item(dx + 0.5f, dy + 0.5f, (short) 324);
							} else {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) 76);
							}
						} else if (inv[carry] == 317) {
							if (c == 3 || c == 4 || c == 10) {
								setid(dx, dy, 0);
								new Item(dx + 0.5f, dy + 0.5f, (short) c);
							}
						} else if (inv[carry] == 378 && dx > 0 && dy > 0 && !ishc) {
							if (hxp(10)) {
								uxp(10);
								if (go) {
									new DBall(px - 0.25f, py + 1.5f, -0.35f, 0.03f);
									new Ball(px - 0.25f, py + 1.25f, -0.35f, 0.015f);
									new DBall(px - 0.25f, py + 1, -0.35f, 0);
									new Ball(px - 0.25f, py + 0.75f, -0.35f, -0.015f);
									new DBall(px - 0.25f, py + 0.5f, -0.35f, -0.03f);
								} else {
									new DBall(px + 0.75f, py + 1.5f, 0.35f, 0.03f);
									new Ball(px + 0.75f, py + 1.25f, 0.35f, 0.015f);
									new DBall(px + 0.75f, py + 1, 0.35f, 0);
									new Ball(px + 0.75f, py + 0.75f, 0.35f, -0.015f);
									new DBall(px + 0.75f, py + 0.5f, 0.35f, -0.03f);
								}
							}
						} else if (inv[carry] == 415 && dx > 0 && dy > 0 && !ishc) {
							if (hxp(10)) {
								uxp(10);
								if (go) {
									new DE(px - 0.2f, py + 1, -0.3f, 0);
								} else {
									new DE(px + 0.7f, py + 1, 0.3f, 0);
								}
							}
						} else if (inv[carry] == 316 && dx > 0 && dy > 0) {
							if (go) {
								for (int n = 0; n < 50; n++) {
									// frandom() * frandom() biases the points toward the player,
									// out to 5 tiles. The loop stops once xp runs out.
									double ax = px + 0.25 - frandom() * frandom() * 5;
									double ay = py + frandom() * 2;
									if (ishit((float) ax, (float) ay)) {
										adddamage((int) ax, (int) ay, 18);
										uxp(0.5f);
									}
									if (!hxp(1)) {
										break;
									}
								}
								for (Entity en : ents) {
									if (en.x < px && en.x > px - 3 && Math.abs(py + 1 - en.y) < 3) {
										en.xv = -0.5f;
										en.yv = 0.1f;
										en.checkhit(en.x, en.y, 0);
										uxp(1);
										if (!hxp(1)) {
											break;
										}
									}
								}
							} else {
								for (int n = 0; n < 50; n++) {
									double ax = px + 0.25 + frandom() * frandom() * 5;
									double ay = py + frandom() * 2;
									if (ishit((float) ax, (float) ay)) {
										adddamage((int) ax, (int) ay, 18);
										uxp(0.5f);
									}
									if (!hxp(1)) {
										break;
									}
								}
								for (Entity en : ents) {
									if (en.x > px + 0.5f && en.x < px + 3.5f && Math.abs(py + 1 - en.y) < 3) {
										en.xv = 0.5f;
										en.yv = 0.1f;
										en.checkhit(en.x, en.y, 0);
										uxp(1);
										if (!hxp(1)) {
											break;
										}
									}
								}
							}
						} else if (c == 9 && inv[carry] == 268) {
							lostinv((short) 268, (short) 1);
							grow(dx, dy);
						} else if (c == 37 && inv[carry] == 268) {
							lostinv((short) 268, (short) 1);
							grow1(dx, dy);
						} else if (c != 23 && c != 24) {
							if (c == 117) {
								openbox(dx, dy);
							} else if (c == 25 && inv[carry] == 271) {
								setid1(dx, dy, (byte) 25);
								lostinv((short) 271);
								hp = 40;
							} else if (!ishc && inv[carry] == 576 && !ishit(dx, dy)) {
								lostinv((short) 576, (short) 1);
								new Rabbit(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 575 && !ishit(dx, dy)) {
								lostinv((short) 575, (short) 1);
								new Eater(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 571 && !ishit(dx, dy)) {
								lostinv((short) 571, (short) 1);
								new Pig(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 553 && !ishit(dx, dy)) {
								lostinv((short) 553, (short) 1);
								new MachBall(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 557 && !ishit(dx, dy)) {
								lostinv((short) 557, (short) 1);
								new DarkT(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 555 && !ishit(dx, dy)) {
								lostinv((short) 555, (short) 1);
								new RZM(dx + 0.5f, dy + 0.8f);
							} else if (!ishc && inv[carry] == 551 && !ishit(dx, dy)) {
								lostinv((short) 551, (short) 1);
								new LavaSlime(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 544 && !ishit(dx, dy)) {
								lostinv((short) 544, (short) 1);
								new Slime(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 521 && !ishit(dx, dy)) {
								lostinv((short) 521, (short) 1);
								new XRZ(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 543 && !ishit(dx, dy)) {
								lostinv((short) 543, (short) 1);
								new FireD(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 560 && !ishit(dx, dy)) {
								lostinv((short) 560, (short) 1);
								new FlyRZ(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 520 && !ishit(dx, dy)) {
								lostinv((short) 520, (short) 1);
								new RZombie(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 519 && !ishit(dx, dy)) {
								lostinv((short) 519, (short) 1);
								new ElecX(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 481 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 481, (short) 1);
								new FireLink(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 474 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 474, (short) 1);
								new Cow(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 467 && !ishit(dx, dy) && !ishit(dx, dy + 1)) {
								lostinv((short) 467, (short) 1);
								new Zombie(dx + 0.5f, dy + 1.0f);
							} else if (!ishc && inv[carry] == 446 && !ishit(dx, dy)) {
								lostinv((short) 446, (short) 1);
								new SqX(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 431 && !ishit(dx, dy)) {
								lostinv((short) 431, (short) 1);
								new Robot(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 430 && !ishit(dx, dy)) {
								lostinv((short) 430, (short) 1);
								new SnowMan(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 418 && !ishit(dx, dy)) {
								lostinv((short) 418, (short) 1);
								new DL(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 393 && !ishit(dx, dy)) {
								lostinv((short) 393, (short) 1);
								new Face(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 272 && !ishit(dx, dy)) {
								lostinv((short) 272, (short) 1);
								new IronX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 379 && !ishit(dx, dy)) {
								lostinv((short) 379, (short) 1);
								new DSmall(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 372 && !ishit(dx, dy)) {
								lostinv((short) 372, (short) 1);
								new DStone(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 275 && !ishit(dx, dy)) {
								lostinv((short) 275, (short) 1);
								new GreenBlock(dx + 0.5f, dy + 0.56f);
							} else if (!ishc && inv[carry] == 276 && !ishit(dx, dy)) {
								lostinv((short) 276, (short) 1);
								new StoneX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 277 && !ishit(dx, dy)) {
								lostinv((short) 277, (short) 1);
								new FireX(dx + 0.5f, dy + 0.6f);
							} else if (!ishc && inv[carry] == 287 && !ishit(dx, dy)) {
								lostinv((short) 287, (short) 1);
								new FlyX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 298 && !ishit(dx, dy)) {
								lostinv((short) 298, (short) 1);
								new SilicaX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 300 && !ishit(dx, dy)) {
								lostinv((short) 300, (short) 1);
								new SY(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 320 && !ishit(dx, dy)) {
								lostinv((short) 320, (short) 1);
								new DarkX(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 365 && !ishit(dx, dy)) {
								lostinv((short) 365, (short) 1);
								new FStone(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 366 && !ishit(dx, dy)) {
								lostinv((short) 366, (short) 1);
								new FStone1(dx + 0.5f, dy + 0.55f);
							} else if (!ishc && inv[carry] == 398 && !ishit(dx, dy)) {
								lostinv((short) 398, (short) 1);
								new Bird(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 401 && !ishit(dx, dy)) {
								lostinv((short) 401, (short) 1);
								new Sheep(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 409 && !ishit(dx, dy)) {
								lostinv((short) 409, (short) 1);
								new Ship(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 429 && !ishit(dx, dy)) {
								lostinv((short) 429, (short) 1);
								new Car(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 432 && !ishit(dx, dy)) {
								lostinv((short) 432, (short) 1);
								new Robot(dx + 0.5f, dy + 0.5f);
							} else if (!ishc && inv[carry] == 437 && !ishit(dx, dy)) {
								lostinv((short) 437, (short) 1);
								BlueX blueX = new BlueX(dx + 0.5f, dy + 0.5f);
								blueX.down();
							} else if (!ishc && inv[carry] == 301 && attack) {
								lostinv((short) 301);
								py = dy;
								// Keeps the fractional part of px, so the horizontal offset within
								// the cell is preserved.
								px = dx + px % 1;
							} else if (!ishc && inv[carry] == 307 && dx > 0 && dy > 0 && hxp(10)) {
								uxp(10);
								py = dy;
								px = dx + px % 1;
							} else if (c != 91 && !ishc && inv[carry] == 285 && !ishit(dx, dy)) {
								lostinv((short) 285, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8);
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8);
								}
							} else if (c != 91 && !ishc && inv[carry] == 331 && !ishit(dx, dy)) {
								lostinv((short) 331, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8).variant = 1;
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8).variant = 1;
								}
							} else if (c != 91 && !ishc && inv[carry] == 385 && !ishit(dx, dy)) {
								lostinv((short) 385, (short) 1);
								if (go) {
									new BigStoneBall(px - 0.4f, py + 1, -0.2f - (float) random() / 8,
											(float) random() / 8).variant = 2;
								} else {
									new BigStoneBall(px + 0.9f, py + 1, 0.2f + (float) random() / 8,
											(float) random() / 8).variant = 2;
								}
							} else if (c != 91 && !ishc && inv[carry] == 417
									&& (haveinv((short) 416, (short) 1) || iscreative) && hxp(5)) {
								lostinv((short) 416, (short) 1);
								uxp(5);
								if (go) {
									new Diamond(px - 0.4f, py + 1, -0.2f - (float) random() / 4, (float) random() / 40);
								} else {
									new Diamond(px + 0.9f, py + 1, 0.2f + (float) random() / 4, (float) random() / 40);
								}
							} else if (c == 29) {
								setid1(dx, dy, (byte) 30);
								es(dx, dy, 8, true);
							} else if (c == 30) {
								setid1(dx, dy, (byte) 29);
								eo(dx, dy, 8);
								ec();
							} else if (c == 32 && ex == 0 && ey == 0) {
								setid1(dx, dy, (byte) 32);
								es(dx, dy, 8, true);
								ex = dx;
								ey = dy;
								et = 0;
							} else if (inv[carry] == 471 && c == 0) {
								setid1(dx, dy, (byte) 20);
								lostinv((short) 471);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 472 && c == 0) {
								new lzxg(px + (go ? -0.2f : 0.7f), py + 1, -4404, 8);
								lostinv((short) 472);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 473 && c == 0) {
								setid1(dx, dy, (byte) 22);
								lostinv((short) 473);
								new Item(px + 0.25f, py + 1, (short) 286);
							} else if (inv[carry] == 286 && c == 20) {
								setid1(dx, dy, (byte) 0);
								lostinv((short) 286);
								new Item(px + 0.25f, py + 1, (short) 471);
							} else if (inv[carry] == 286 && c == 22) {
								setid1(dx, dy, (byte) 0);
								lostinv((short) 286);
								new Item(px + 0.25f, py + 1, (short) 473);
							} else if (inv[carry] == 286 && c == 21) {
								lostinv(inv[carry]);
							} else if (!ishc && inv[carry] == 288) {
								// Ids 26 and 27 with data 0 are reset with data -1; everything
								// else falls to the cases below.
								if (c != 26 && c != 27 || getdata(dx, dy) != 0) {
									if (c == 92) {
										int d = getdata(dx, dy);
										if (d < 4) {
											// Cycles data 0 → 1 → 2 → 3 → 0; data 4 and up is left
											// alone.
											setdata(dx, dy, (byte) ((d + 1) % 4));
											eo(dx, dy, 1);
											ec();
										}
									} else if (c != 78 && c != 80) {
										if (c != 70 && c != 71) {
											if (ishit(dx, dy)) {
												setid(dx, dy, (byte) c);
											}
										} else {
											setid(dx, dy, (byte) c, (byte) ((getdata(dx, dy) + 1) % 2));
											eo(dx, dy, 1);
											ec();
										}
									} else {
										int d = getdata(dx, dy);
										// Cycles data through 0 to 4, and any other value restarts
										// at 0. onBlockDestroy runs with item_enable at 0 and
										// before setdata, so it sees the old data.
										int next = d >= 0 && d <= 4 ? (d + 1) % 5 : 0;
										item_enable = 0;
										onBlockDestroy(dx, dy, (short) c, 0);
										item_enable = 1;
										setdata(dx, dy, (byte) next);
									}
								} else {
									setid(dx, dy, (byte) c);
									setdata(dx, dy, -1);
								}
							}
						} else if (attack) {
							openbox(dx, dy);
						}
					} else {
						if (inv[carry] == 456) {
							usk = 1;
						}
						// Same harvest as the 317 case: data 4 destroys the block and drops items;
						// otherwise the cell is cleared.
						if (getdata(dx, dy) == 4) {
							desblock(dx, dy);
							for (int g = 0; !(g >= 2 + frandom() * 2); g++) {
								new Item((float) dx + (float) frandom(), (float) dy + (float) frandom(), (short) 453);
							}
						} else {
							setid(dx, dy, 0);
						}
					}
					// aimed weapons: aimX is the tap offset along the facing axis, slope the clamped direction
					if (inv[carry] == 288 && c == 73) {
						// Data 0 to 3 cycle among themselves and 4 to 7 among themselves: 3 → 0
						// and 7 → 4.
						int d = getdata(dx, dy);
						int next = d < 4 ? (d + 1) % 4 : (d - 3) % 4 + 4;
						setdata(dx, dy, (byte) next);
					} else if (!ishc && inv[carry] == 355 && dx > 0 && dy > 0 && (hxp(2) || iscreative)
							&& ishit(px + 0.25f, py - 0.1f) && !ishit(px, py + 2.1f) && !ishit(px + 0.5f, py + 2.1f)) {
						// The jump happens only when standing on a solid cell with both head cells
						// clear.
						uxp(2);
						yv = 0.6f;
					} else if (c != 91 && !ishc && inv[carry] == 362
							&& (iscreative || haveinv((short) 282, (short) 1)) && dx > 0 && dy > 0) {
						// With b = 100, getY = 600 and getX = 700: aimX = 2 and slope = (7 - 5) /
						// 2 = 1. At aimX = 0 the slope is infinite or NaN, but then neither branch
						// below fires.
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						// A shot fires only when the tap is on the side the player faces; go faces
						// toward smaller x.
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.4f - (float) random() / 16, -0.4f * slope);
							lostinv((short) 282);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.4f + (float) random() / 16, 0.4f * slope);
							lostinv((short) 282);
						}
					} else if (c != 91 && !ishc && inv[carry] == 356 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 2;
							lostinv((short) 356);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 2;
							lostinv((short) 356);
						}
					} else if (c != 91 && !ishc && inv[carry] == 391 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 4;
							lostinv((short) 391);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 4;
							lostinv((short) 391);
						}
					} else if (c != 91 && !ishc && inv[carry] == 392 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 5;
							lostinv((short) 392);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 5;
							lostinv((short) 392);
						}
					} else if (c != 91 && !ishc && inv[carry] == 440 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ExBall(px - 0.2f, py + 1, -0.2f - (float) frandom() / 16, -0.2f * slope);
							lostinv((short) 440);
						} else if (!go && aimX > 0) {
							new ExBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope);
							lostinv((short) 440);
						}
					} else if (c != 91 && !ishc && inv[carry] == 428 && dx > 0 && dy > 0) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 16, -0.2f * slope).v = 7;
							lostinv((short) 428);
						} else if (!go && aimX > 0) {
							new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 16, 0.2f * slope).v = 7;
							lostinv((short) 428);
						}
					} else if (!ishc && inv[carry] == 289 && dx > 0 && dy > 0
							&& (haveinv((short) 290, (short) 1) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Arrow(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope);
							lostinv((short) 290);
						} else if (!go && aimX > 0) {
							new Arrow(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope);
							lostinv((short) 290);
						}
					} else if (!ishc && inv[carry] == 406 && dx > 0 && dy > 0 && (hxp(8) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope);
							uxp(8);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope);
							uxp(8);
						}
					} else if (!ishc && inv[carry] == 460 && dx > 0 && dy > 0 && (hxp(12) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 3;
							uxp(12);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 3;
							uxp(12);
						}
					} else if (!ishc && inv[carry] == 427 && dx > 0 && dy > 0 && (hxp(20) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new HE(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 2;
							uxp(20);
						} else if (!go && aimX > 0) {
							new HE(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 2;
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 523 && dx > 0 && dy > 0 && (hxp(2) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ThrowedItem(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope,
									(short) 523);
							uxp(2);
							lostinv((short) 523);
						} else if (!go && aimX > 0) {
							new ThrowedItem(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope, (short) 523);
							uxp(2);
							lostinv((short) 523);
						}
					} else if (!ishc && inv[carry] == 496 && dx > 0 && dy > 0 && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 1;
							uxp(5);
							lostinv((short) 496);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 1;
							uxp(5);
							lostinv((short) 496);
						}
					} else if (!ishc && inv[carry] == 500 && dx > 0 && dy > 0 && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 3;
							uxp(5);
							lostinv((short) 500);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 3;
							uxp(5);
							lostinv((short) 500);
						}
					} else if (!ishc && inv[carry] == 581 && attack && (hxp(5) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new Diamond(px - 0.2f, py + 1, -0.4f - (float) random() / 8, -0.4f * slope).v = 6;
							uxp(5);
							lostinv((short) 581);
						} else if (!go && aimX > 0) {
							new Diamond(px + 0.7f, py + 1, 0.4f + (float) random() / 8, 0.4f * slope).v = 6;
							uxp(5);
							lostinv((short) 581);
						}
					} else if (!ishc && inv[carry] == 350 && dx > 0 && dy > 0
							&& (haveinv((short) 290, (short) 2) || iscreative)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							// Both arrows share the same slope, and only the horizontal speed
							// varies. Two of item 290 are consumed.
							for (int n = 0; n < 2; n++) {
								new Arrow(px - 0.2f, py + 1, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope);
							}
							lostinv((short) 290, (short) 2);
						} else if (!go && aimX > 0) {
							for (int n = 0; n < 2; n++) {
								new Arrow(px + 0.7f, py + 1, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope);
							}
							lostinv((short) 290, (short) 2);
						}
					} else if (!ishc && inv[carry] == 342 && dx > 0 && dy > 0
							&& (haveinv((short) 341, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = -1;
							lostinv((short) 341);
							uxp(10);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = -1;
							lostinv((short) 341);
							uxp(10);
						}
					} else if (!ishc && inv[carry] == 478 && dx > 0 && dy > 0
							&& (haveinv((short) 479, (short) 1) || iscreative) && hxp(20)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(20);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 504 && dx > 0 && dy > 0
							&& (haveinv((short) 479, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(10);
						} else if (!go && aimX > 0) {
							new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope).v = 1;
							lostinv((short) 479);
							uxp(10);
						}
					} else if (!ishc && inv[carry] == 347 && dx > 0 && dy > 0
							&& (haveinv((short) 341, (short) 1) || iscreative) && hxp(20)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							for (int n = 0; n < 4; n++) {
								new ZD(px - 0.2f, py + 1.2f, -0.4f - (float) frandom() / 8 + 0.0625f,
										-0.4f * slope - (float) frandom() / 8).v = -1;
							}
							lostinv((short) 341, (short) 3);
							uxp(20);
						} else if (!go && aimX > 0) {
							for (int n = 0; n < 4; n++) {
								new ZD(px + 0.7f, py + 1.2f, 0.4f + (float) frandom() / 8 - 0.0625f,
										0.4f * slope + (float) frandom() / 8).v = -1;
							}
							lostinv((short) 341, (short) 3);
							uxp(20);
						}
					} else if (!ishc && inv[carry] == 328 && dx > 0 && dy > 0
							&& (haveinv((short) 327, (short) 1) || iscreative) && hxp(1)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new WaterBall(px - 0.2f, py + 1, -0.4f - (float) frandom() / 8 + 0.0625f, -0.4f * slope);
							lostinv((short) 327);
							uxp(1);
						} else if (!go && aimX > 0) {
							new WaterBall(px + 0.7f, py + 1, 0.4f + (float) frandom() / 8 - 0.0625f, 0.4f * slope);
							lostinv((short) 327);
							uxp(1);
						}
					} else if (!ishc && inv[carry] == 329 && dx > 0 && dy > 0
							&& (haveinv((short) 330, (short) 1) || iscreative) && hxp(10)) {
						float aimX = event.getY() / b - 4.0f;
						float slope = (event.getX() / b - 5) / aimX;
						if (slope > 1) {
							slope = 1.0f;
						}
						if (slope < -1) {
							slope = -1.0f;
						}
						if (go && aimX < 0) {
							new BlackBall(px - 0.2f, py + 1, -0.4f - (float) random() / 8 + 0.0625f, -0.4f * slope);
							lostinv((short) 330);
							uxp(10);
						} else if (!go && aimX > 0) {
							new BlackBall(px + 0.7f, py + 1, 0.4f + (float) random() / 8 - 0.0625f, 0.4f * slope);
							lostinv((short) 330);
							uxp(10);
						}
					} else if (inv[carry] == 332 && attack) {
						if (c == 20) {
							lostinv(inv[carry]);
							// In creative, the filled or emptied container is not given back.
							if (!iscreative) {
								addinv((short) 334, (short) 1, false);
							}
							setid(dx, dy, 0);
						} else if (c == 21) {
							lostinv(inv[carry]);
							if (!iscreative) {
								addinv((short) 333, (short) 1, false);
							}
							setid(dx, dy, 0);
						}
					} else if (inv[carry] == 333 && !ishit(dx, dy) && !canstandon(dx, dy) && attack) {
						lostinv(inv[carry]);
						if (!iscreative) {
							addinv((short) 332, (short) 1, false);
						}
						setid(dx, dy, 21);
					} else if (inv[carry] == 334 && !ishit(dx, dy) && !canstandon(dx, dy) && attack) {
						lostinv(inv[carry]);
						if (!iscreative) {
							addinv((short) 332, (short) 1, false);
						}
						setid(dx, dy, 20);
					} else if (c == 40) {
						// Opens only when the player box does not overlap the door cell.
						if (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) >= 1.45) {
							dopen(dx, dy);
						}
					} else if (c == 41 && (!(Math.abs(px - 0.25 - dx) <= 0.75) || Math.abs(py + 0.5 - dy) >= 1.45)) {
						dclose(dx, dy);
					}
					if (inv[carry] == 352 && dx > 0 && dy > 0 && attack && hxp(4)) {
						uxp(4);
						float fx = !go ? px + 0.8f : px - 0.3f;
						// Fires straight up or down, depending on which half of the view was
						// tapped.
						if (event.getX() > b * 5) {
							new Ball(fx, py + 1, 0, 0.4f);
						} else {
							new Ball(fx, py + 1, 0, -0.4f);
						}
					}
					if (inv[carry] == 396 && attack && hxp(2)) {
						uxp(2);
						float fx = !go ? px + 0.8f : px - 0.3f;
						if (event.getX() > b * 5) {
							new Ball(fx + (float) frandom() / 5 - 0.1f, py + 1 + (float) frandom() / 5 - 0.1f);
						} else {
							new Ball(fx + (float) frandom() / 5 - 0.1f, py + 1 + (float) frandom() / 5 - 0.1f);
						}
					}
					if (ishc) {
						if (!onhef || iscreative) {
							if (event.getR() < h - b * (iscreative ? 8 : 7) && c != 46 && c != 54 && c != 55
									&& c != 56 && c != 86 && c != 109) {
								ishc = false;
							}
							// The band 5 to 7 tiles up selects a list entry; the band 3.5 to 4.5
							// tiles up crafts the selection.
							if (event.getR() < h - b * 5 && event.getR() > h - b * 7) {
								sehc = (int) (x + schc);
								if (sehc >= hcb.length || sehc < 0) {
									sehc = 0;
								}
								iteminfo(hcb[sehc][0]);
							} else if (!iscreative && event.getR() < h - b * 3.5 && event.getR() > h - b * 4.5) {
								tryhc();
							}
						}
						if (iscreative && event.getR() < h - b * 3 && event.getR() > h - b * 7) {
							int j = (int) (x + schc);
							// Creative rows, from 3 to 7 tiles up, read cre[0] to cre[3] at column
							// j, which already includes the scroll.
							if (j >= 0 && j < cre[0].length && event.getR() < h - b * 3 && event.getR() > h - b * 4) {
								inv[carry] = (short) cre[0][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j >= 0 && j < cre[1].length && event.getR() < h - b * 4 && event.getR() > h - b * 5) {
								inv[carry] = (short) cre[1][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j >= 0 && j < cre[2].length && event.getR() < h - b * 5 && event.getR() > h - b * 6) {
								inv[carry] = (short) cre[2][j];
								invc[carry] = 1;
								invinfo();
							}
							if (j >= 0 && j < cre[3].length && event.getR() < h - b * 6 && event.getR() > h - b * 7) {
								inv[carry] = (short) cre[3][j];
								invc[carry] = 1;
								invinfo();
							}
						}
						if (iscreative && event.getR() < h - b * 7 && event.getR() > h - b * 8) {
							//click tab
							float tabNum = (w - event.getU()) / b;
							// Tabs are one tile wide, counted from the w edge, and sle records
							// which one is open.
							if (tabNum < 1 && tabNum > 0) {
								cre = crea;
								sle = 0;
							} else if (tabNum < 2 && tabNum > 1) {
								cre = cred;
								sle = 1;
							} else if (tabNum < 3 && tabNum > 2) {
								cre = crei;
								sle = 2;
							} else if (tabNum < 4 && tabNum > 3) {
								cre = cree;
								sle = 3;
							} else if (tabNum < 5 && tabNum > 4) {
								cre = crek;
								sle = 4;
							} else if (tabNum < 6 && tabNum > 5) {
								cre = cret;
								sle = 5;
							}
						} else if (!iscreative && event.getR() < h - b * 7 && event.getR() > h - b * 8) {
							float tabNum = (w - event.getU()) / b;
							if (hcbw == 1) {
								if (tabNum < 1 && tabNum > 0) {
									hcb = CraftList.hcb1_blocks;
									sle = 0;
								} else if (tabNum < 2 && tabNum > 1) {
									hcb = CraftList.hcb1_items;
									sle = 1;
								} else if (tabNum < 3 && tabNum > 2) {
									hcb = CraftList.hcb1_fs;
									sle = 2;
								} else if (tabNum < 4 && tabNum > 3) {
									hcb = CraftList.hcb1;
									sle = 3;
								} else if (tabNum < 5 && tabNum > 4) {
									hcb = CraftList.hcb1_ds;
									sle = 4;
								}
								// tabNum % 1 != 0 skips exact tab borders, and the crafting view
								// is reopened with the new list.
								if (tabNum > 0 && tabNum < 5 && tabNum % 1 != 0) {
									ishc = false;
									openhc();
								}
							} else if (hcbw == 2) {
								if (tabNum < 1 && tabNum > 0) {
									hcb = CraftList.hcb3;
									sle = 0;
								} else if (tabNum < 2 && tabNum > 1) {
									hcb = CraftList.hcb3_d;
									sle = 1;
								} else if (tabNum < 3 && tabNum > 2) {
									hcb = CraftList.hcb3_n;
									sle = 2;
								}
								if (tabNum > 0 && tabNum < 3 && tabNum % 1 != 0) {
									ishc = false;
									openhc();
								}
							}
						}
					}
					// Uses the same crossed mapping as dx and dy, but with the unrounded position.
					checkhit(px + event.getY() / b - 4, py + event.getX() / b - 4);
					// furnace
					if (c == 12 || c == 13) {
						if (tip) {
							makeText("用煤或木炭点击火炉点燃，再用要烧制的物品点击火炉", 50);
						}
						short k = inv[carry];
						// Items 257, 369 and 458 are always accepted; anything else is accepted
						// only if it appears as hlb[n][1].
						if (k != 257 && k != 369 && k != 458) {
							for (int n = 0; n < hlb.length; n++) {
								if (k == (int) hlb[n][1]) {
									new Item(dx + (float) frandom() * 0.8f + 0.1f, dy + 0.6f, inv[carry]);
									lostinv(inv[carry]);
									break;
								}
							}
						} else {
							new Item(dx + (float) frandom() * 0.8f + 0.1f, dy + 0.6f, inv[carry]);
							lostinv(inv[carry]);
						}
					}
					if (c == 120 && getdata(dx, dy) == 0) {
						if (hxp(10)) {
							// Each recipe row with the held id at index 2, and a count at index 3
							// no greater than the amount held, sets data 1, records the cell in
							// ysjs and drops that many items.
							int q = invcount(inv[carry]);
							short k = inv[carry];
							int[][] hcb4 = CraftList.hcb4;
							for (int n = 0; n < hcb4.length; n++) {
								int[] recipe = hcb4[n];
								if (recipe[2] == k && recipe[3] <= q) {
									uxp(10);
									setdata(dx, dy, 1);
									ysjs.add(new Integer(dx + dy * 4096));
									new Item(dx + 0.5f, dy + 0.5f, inv[carry], (short) recipe[3]);
									lostinv(inv[carry], (short) recipe[3]);
								}
							}
						} else if (tip) {
							makeText("能量不足", 50);
						}
					}
					//cast item
					if (dx > 0 && dy > 0 && !ishc && !onbox) {
						if (inv[carry] == 267 && hxp(3)) {
							uxp(3);
							if (go) {
								new Ball(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new Ball(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 292 && hxp(3)) {
							uxp(3);
							if (go) {
								new FireBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new FireBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 348 && hxp(3)) {
							uxp(3);
							if (go) {
								new DBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new DBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (inv[carry] == 509 && hxp(3)) {
							uxp(3);
							if (go) {
								new EBall(px - 0.2f, py + 1, -0.3f, 0);
							} else {
								new EBall(px + 0.7f, py + 1, 0.3f, 0);
							}
						} else if (!ishc && inv[carry] == 273 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new Ball(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new Ball(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (!ishc && inv[carry] == 293 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new FireBall(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new FireBall(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (!ishc && inv[carry] == 349 && hxp(6)) {
							uxp(6);
							if (go) {
								for (int n = 0; n < 3; n++) {
									new DBall(px - 0.2f, py + 1, -0.3f, (float) random() / 5 - 0.1f);
								}
							} else {
								for (int n = 0; n < 3; n++) {
									new DBall(px + 0.7f, py + 1, 0.3f, (float) random() / 5 - 0.1f);
								}
							}
						} else if (c != 91 && !ishc && inv[carry] == 282) {
							lostinv((short) 282);
							if (go) {
								new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4, (float) random() / 4);
							} else {
								new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4, (float) random() / 4);
							}
						} else if (c != 91 && !ishc && inv[carry] == 340) {
							lostinv((short) 340);
							if (go) {
								new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4,
										(float) random() / 4).v = 1;
							} else {
								new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4,
										(float) random() / 4).v = 1;
							}
						} else if (c != 91 && !ishc && inv[carry] == 283) {
							lostinv((short) 283);
							for (int n = 0; n < 4; n++) {
								if (go) {
									new StoneBall(px - 0.2f, py + 1, -0.2f - (float) random() / 4, (float) random() / 4);
								} else {
									new StoneBall(px + 0.7f, py + 1, 0.2f + (float) random() / 4, (float) random() / 4);
								}
							}
						} else if (c == 38 && inv[carry] == 270) {
							setid1(dx, dy, (byte) 0);
							explode(dx + 0.5f, dy + 0.5f);
						}
					}
				}
				// Clears the press after every release, so the next one does not reuse this cell
				// or start time.
				tt = 0;
				dy = -1;
				dx = -1;
			}
		}
		return true;
	}

	void openbox(int x,int y){
		boolean found=false;
		if(getid(x,y)==23){
			setid1(x,y,(byte)23);
			if(tip)makeText("已打开木箱，可放入或取出物品。",5);
		}else if(getid(x,y)==24){
			setid1(x,y,(byte)24);
			if(tip) makeText("已打开铁箱，可放入或取出物品。",5);
		}else if(getid(x,y)==117){
			// All id-117 boxes map to 0,0 and so share one Box.
			x=0; y=0;
			if(tip) makeText("已打开影箱，可放入或取出物品。",5);
		}else if(x!=-1||y!=-1){
			return;
		}
		boxx=x; boxy=y;
		onbox=true;
		for(Box b:boxs) {
			if(b.x==x&&b.y==y) {
				box=b;
				found=true;
				break;
			}
		}
		if(!found) box=new Box(x,y);
	}
	void openhc(){
		ishc=!ishc;
		if(ishc){
			ArrayList<int[]> list =new ArrayList<int[]>();
			// 记录每一项 canhc 的结果
			boolean[] canMake = new boolean[hcb.length];
			// Results are taken before reordering, so indexes follow the original order.
			for(int i0 =0;i0<hcb.length;i0++){
				canMake[i0] = canhc(i0);
			}
			// 先放 canhc 为真的项
			for(int i0=0;i0<hcb.length;i0++){
				if(canMake[i0]){
					list.add(hcb[i0]);
				}
			}
			// 再放其余的项
			for(int i0=0;i0<hcb.length;i0++){
				if (!canMake[i0]) {
					list.add(hcb[i0]);
				}
			}
			// 按新顺序写回 hcb
			for(int i0=0;i0<hcb.length;i0++){
				hcb[i0]=list.get(i0);
			}
		}
	}
	// 从下方未打开的铁箱中取出一件物品并掉落
	void ot(int x0,int y0){
		if(getid(x0,y0+1)!=24) return;
		Box chest=null;for (Box b : boxs) if (b.x==x0&&b.y==y0+1)chest=b;
		// The chest currently open is skipped; otherwise the first non-empty slot drops one item.
		if(chest==null||(onbox&&box.x==chest.x&&box.y==chest.y)) return;
		for (int i=0;i<16;i++){
			if(chest.i[i]!=0&&chest.c[i]>0) {
				chest.c[i]--;
				short id=chest.i[i];
				if(chest.c[i]<=0)chest.i[i]=0;
				new Item(x0+0.5f,y0+0.3f,id);
				return;
			}
		}
	}

    static float fal = 0;
    static int ont = 0;
    float rsd = 0.15F;

    void playerupdate(Player player) {
        // These locals shadow the static fields of the same names, so everything below works on
        // copies. They are written back to player only at the end of the wdie <= 0 branch; when
        // wdie > 0, changes to hp, xp, fp or position made above that branch are dropped. inv and
        // invc are the player's own arrays, so writes through them take effect at once.
        float px = player.px,
               py = player.py,
                xv = player.xv,
                yv = player.yv,
                hp = player.hp,
                xp = player.xp,
                fp = player.fp;
        short[] inv = player.inv,
                invc = player.invc;
        int carry = player.carry, wear = player.wear;
        boolean go = player.go;

        //丢出金币
        if (FirstActivity.gold > 0&&!iscreative) {
            new Item(px + 0.25F, py + 1, (short) 305, (short) FirstActivity.gold);
            FirstActivity.gold = 0;
        }
        if (onhef && (!(Math.abs(px+0.25F-hefx)<=5&&Math.abs(py+1-hefy)<=5))) {
            onhef = false;
            ishc = false;
        }
        if (onhef && getid(hefx, hefy)!=46&&getid(hefx, hefy)!=55) {
            onhef = false;
            ishc = false;
        }
        if (!onhef && (hef1 != 0||hef2 != 0)) {
            new Item(hefx+0.4F, hefy + 0.9F, (short)hef1, (short) 1);
            new Item(hefx+0.4F, hefy + 0.9F, (short)hef2, (short) 1);
            hef1=0;
            hef2=0;
        }
        if (onhef && (hef1 != 0||hef2 != 0)) {
            Tool.tryh(hefx, hefy);
        }

        if (conv != null) {
            Entity e = (Entity) conv;
            if (e.isremoved||!(Math.abs(e.x - px) <= 10) || Math.abs(e.y - py) > 8) {
                conv = null;
                txtime = 0;
            }
        }
        // Only one level is gained per call, and the surplus exps carries over to the next.
        if (exps >= maxexp()) {
            exps -= maxexp();
            ++level;
        }

        if (iscreative) {
            rsd = 0.15F;
        }
        else {
            // Move speed shrinks as fp rises: 0.15 at fp 0, 0.085 at fp 60, 0.02 at fp 120.
            rsd = 0.15F - fp / 120 * 0.13F;
        }

        if ((l||r||u||d||!(enta>0.4)||!(xv==0&&yv==0))) {
            sleep=0;
        }
        if (l||r||u||d) {
            ishc=false;
            onbox=false;
        }
        // Sleeping needs block 124 both at the feet and in the neighbouring cell on the side
        // chosen by go. Otherwise sleep ends.
        if (sleep != 0 && (getid((int) px, (int) (py + 0.25)) != 124 || getid((int) (px + (go ? -1 : 1)), (int) (py + 0.25F)) != 124)) {
            sleep = 0;
        }
        if (sleep != 0&&hp<40&&hp>0) {
            hp+=0.05F;
        }

        // slot 15 is never kept; its stack is dropped
        if (inv[15] != 0) {
            new Item(px + 0.25F, py + 1, inv[15], invc[15]);
            inv[15] = invc[15] = 0;
        }
        // heal near block 128
        if (hp > 0) {
            int hits = 0;
            // Takes up to 10 random samples at distance 1 to 8. Counting stops after the fourth
            // hit, so healing is at most 0.8 hp per tick.
            for (int a = 0; a < 10 && hits <= 3; ++a) {
                float rdis = rndf(1, 8),
                        rang = rndf(0, 6.2832F);
                if (getid((int) (px + 0.25F + Math.cos(rang) * rdis), (int) (py + 1 + Math.sin(rang) * rdis)) == 128) {
                    ++hits;
                    hp+=0.2F;
                }
            }
        }
        if (ptx>0) {
            --ptx;
            if (inv[carry] != 299)ptx=0;
            else if (ptx<=8) {
                makeText("已投降", 5);
                for (Entity e : ents)
                    e.isremoved = true;
                for (Entity ba : balls)
                    ba.isremoved = true;
                if (inv[carry] == 299)
                    inv[carry] = 0;
            }
        }
        {
            int ix = (int) px + rndi(-5, 5),
                    iy = (int) py + 1 + rndi(-5, 5);
            if (getid(ix, iy) == 126 && getdata(ix, iy) < 0) {
                setdata(ix, iy, 0);
                new lzxg(ix + 0.5F, iy + 0.5F, -65281, 16);
                darkex(ix + 0.5F, iy + 0.5F);
            }
        }
        //物理更新
        if (wdie <= 0) {
            float tx, ty;
            boolean up = false, down = false, left = false, right = false;
            if (!iscreative)
                flying = false;
            if (fp < 0)
                fp = 0;
            if (fp < 120) {
                // fp rises by 0.001 per tick, or 0.003 on hard. Above 100 it drains xp; at the 120
                // cap it drains hp and zeroes xp instead.
                fp = fp + 0.001F + (hard ? 0.002F : 0);
                if (fp > 100&&xp>0.5F)
                    xp -= 0.1F;
            }
            else {
                fp = 120;
                if (hp>0.5F)
                    hp -= 0.1F;
                xp = 0;
            }
            if (cten == null) {
                up = u;
                down = d;
                left = l;
                right = r;
            }
            if (left||right) {
                ++fmf;
                fmf %= 4;
            }
            else {
                fmf = 0;
            }
            if (inv[carry] == 552)
                makeText1("当前高度:" + toint(py + 1) + "m", 2);
            if (mustk != null) {
                mustk.hp -= 0.1F;
                if (infr(0.3))new lzxg(mustk.x, mustk.y, -65536, 4);
                if (!(mustk.hp>0)||mustk.isremoved)
                    mustk = null;
            }

            {
                // standing in a door (115): move to another door with the same data pair
                if (getid((int) (px + 0.25F), (int) (py + 0.5)) == 115 && getid((int) (px + 0.25F), (int) (py + 1.5)) == 115) {
                    int dp1 = getdata((int) (px + 0.25F), (int) (py + 0.5)),
                            dp2 = getdata((int) (px + 0.25F), (int) (py + 1.5));
                    // Cells are indexed as x + y * 4096, the same layout used for world and
                    // damage. A door at (10, 5) has pose 20490.
                    int pose = (int) (px + 0.25F) + ((int) (py + 0.5)) * 4096;
                    // The full-world scan runs at most once every 20 ticks, and only when indoor
                    // is true.
                    if (wtime % 20 == 1&&indoor) {
                        // The loop stops one row (4096 cells) short of the 524288-cell array, so
                        // damage[i + 4096], the cell above, stays in range.
                        for (int i = 0; i < 520192; ++i) {
                            // The destination must be another 115 whose lower and upper data match
                            // this door's pair. i != pose keeps the player from matching the door
                            // they stand in.
                            if (world[i] == 115 && dp1 == damage[i] && dp2 == damage[i + 4096] && i != pose) {
                                px = (i % 4096) + 0.5F;
                                py = (i - (i % 4096)) / 4096;
                                // indoor is set back to true only after both door cells are left,
                                // so the player cannot bounce straight back on the next scan.
                                indoor = false;
                                break;
                            }
                        }
                    }
                }else if (getid((int) (px + 0.25F), (int) (py + 0.5)) != 115 && getid((int) (px + 0.25F), (int) (py + 1.5)) != 115)
                    indoor = true;
            }

            // Air drops by 1 per tick while the head cell is blocked. Damage per tick is 0.1 below
            // 100, 0.3 below 40 and 0.5 once air runs out. Air refills by 5 per tick up to 300.
            if (ishit1(px + 0.25F, py + 1.8F)&&sleep==0) {
                --airt;
                if (airt<100)
                    hp-=0.1F;
                if (airt<40)
                    hp-=0.2F;
                if (airt<0) {
                    airt=0;
                    hp-=0.2F;
                }
            }
            else {
                airt+=5;
                if (airt>300)
                    airt=300;
            }

            //update experience
            {
                player.xp = xp;
                xp = player.xp;
            }
            if (haveinv((short) 450,(short)1)) {
                int xa = invcount((short) 450);
                // The cap counts at most 64 items, so xpam tops out at 1280. With 10 items it is
                // 200. xpa grows by 0.02 per tick and is cut back to the cap if it exceeds it.
                xpam = (xa > 64 ? 64 : xa) * 20;
                if (xpa >= xpam)
                    xpa = xpam;
                else
                    xpa += 0.02F;
            }
            {
                if (inv[carry] == 345) {
                    if (hxp(1)) {
                        // Item 345 costs 0.2 per tick, taken from xpa first and then xp. When
                        // energy runs short it turns into 346, which switches back only at hxp(5),
                        // so the two ids do not flip every tick.
                        if (xpa > 0.2F)
                            xpa -= 0.2F;
                        else if (xp > 0.2F)
                            xp -= 0.2F;
                        makeText("已开启探矿", 2);
                    }
                    else {
                        inv[carry] = 346;
                        makeText("能量不足", 10);
                    }
                }
                if (inv[carry] == 346&&hxp(5))
                    inv[carry] = 345;
                {
                    if (inv[carry] == 406&&sing&&dx>0&&dy>0&&wtime%3==1&&hxp(1)&&System.currentTimeMillis() - tt > 300) {
                        if (!ishc&&inv[carry]==406&&dx>0&&dy>0) {
                            if (hxp(8)||iscreative) {

                                // k is the aim slope toward the hook point, clamped to [-1, 1].
                                // The shot fires only when the point lies on the side the player
                                // faces.
                                float ba = (hkx - px), k = (hky - py - 1) / ba;
                                if (k > 1)k = 1;
                                if (k < -1)k = -1;
                                if (go&&ba<0) {
                                    HE e = new HE(px - 0.2F, py + 1, -0.4F - (float) random() / 8, -0.4F * k);
                                    e.v = 1;
                                    xp -= 1;
                                }
                                else if (!go&&ba>0) {
                                    HE e = new HE(px + 0.7F, py + 1, 0.4F + (float) random() / 8, 0.4F * k);
                                    e.v = 1;
                                    xp -= 1;
                                }
                            }
                        }
                    }
                }

                ixp(3, xp);
            }


            // Side probes at four heights, taken before conveyors move the player. A conveyor
            // never pushes into a blocked side.
            boolean lc1 = ishit((int) (px - 0.15F), (int) (py + 1.2F)) || ishit((int) (px - 0.15F), (int) (py + 1.9F)) || ishit((int) (px - 0.15F), (int) (py + 0.5F)) || ishit((int) (px - 0.15F), (int) (py + 0.1F));
            boolean rc1 = ishit((int) (px + 0.65F), (int) (py + 1.2F)) || ishit((int) (px + 0.65F), (int) (py + 1.9F)) || ishit((int) (px + 0.65F), (int) (py + 0.5F)) || ishit((int) (px + 0.65F), (int) (py + 0.1F));


            if (hp > 0) {
                if (xp < 30&&!iscreative) {
                    if (haveinv((short) 339,(short)1)) {
                        lostinv((short) 339);
                        xp += 10;
                    }
                }
            }
            if (!iscreative) {
                int zc = invcount((short) 364);
                if (zc > 8)
                    hp -= (zc - 8) / 100F;
                if (zc > 0)
                    xp = (float) (xp + 0.03 * zc);
                if (xp > 40)
                    xp = 40;
            }
            ixp(4, xp);
            if (inv[carry] == 363) {
                for (Entity e : ents) {
                    if (e.getType() >= 10)
                        continue;
                    float hurt;
                    if (e.x > px + 0.25) {
                        if (!go) {
                            // Damage falls off with distance. An entity 3 blocks ahead at the same
                            // height loses 0.05 per tick. Only entities on the side the player
                            // faces are hit, and types 10 and above are skipped.
                            hurt = ((0.2F / (e.x - px - 0.25F + 1) / (1 + Math.abs(py + 1 - e.y))));
                            e.hp -= hurt;
                            if (e.hp < 0)
                                e.hp = 0;
                        }
                    }
                    else {
                        if (go) {
                            hurt = ((0.2F / (px + 0.25F - e.x + 1) / (1 + Math.abs(py + 1 - e.y))));
                            e.hp -= hurt;
                            if (e.hp < 0)
                                e.hp = 0;
                        }
                    }
                }
            }
            if (inv[carry] == 381) {
                MainActivity.von = false;
                for (int i = 0; i < 4; i++) {
                    int ix = (int) (px + 0.25F + frandom() * 8 - 4), iy = (int) (py + 1 + frandom() * 8 - 4);
                    if (getid(ix, iy) == 89) {
                        setid(ix, iy, 0);
                        onBlockDestroy(ix, iy, 89, 0);
                    }
                }
                MainActivity.von = true;
            }
            if (!iscreative) {
                int zc = invcount((short) 364);
                if (zc > 8)
                    hp -= (zc - 8) / 40;
                if (zc > 0)
                    xp = (float) (xp + 0.05 * zc);
                if (xp > 40)
                    xp = 40;
            }
            ixp(5, xp);
            // Block ids at four heights (feet, 0.7, 1.2, head) along the left edge (px) and right
            // edge (px + 0.5) of the player.
            int lb1 = getid((int) px, (int) (py)),
                    lb2 = getid((int) (px + 0.5), (int) (py)),
                    lb3 = getid((int) (px), (int) (py + 2)),
                    lb4 = getid((int) (px + 0.5), (int) (py + 2)),
                    lb5 = getid((int) (px), (int) (py + 1.2)),
                    lb6 = getid((int) (px + 0.5), (int) (py + 1.2)),
                    lb7 = getid((int) px, (int) (py + 0.7)),
                    lb8 = getid((int) (px + 0.5), (int) (py + 0.7));
            if ((lb7 == 20 || lb8 == 20) && (left || right || up)) {
                if (yv < 0.2F)
                    yv += 0.03F;
            }
            boolean cs = isyt(lb1) || isyt(lb2) || isyt(lb3) || isyt(lb4) || isyt(lb5) || isyt(lb6) || isyt(lb7) || isyt(lb8);
            // A 35 conveyor acts only when all three foot cells are 35. Its data 1 to 4 picks the
            // direction, while 73 uses 0 to 3.
            if (getid((int) (px + 0.25), (int) (py + 0.15)) == 35 && getid((int) px, (int) (py + 0.15)) == 35 && getid((int) (px + 0.5), (int) (py + 0.15)) == 35) {
                int dir = getdata((int) (px + 0.25), (int) (py + 0.15));
                if (dir == 1 && !lc1)
                    px -= 0.1;
                else if (dir == 2 && !rc1)
                    px += 0.1;
                else if (dir == 3 && !up)
                    py -= 0.1;
                else if (dir == 4 && !down && !ishit(px + 0.25F, py + 2))
                    py += 0.1;
            }
            if (getid((int) (px + 0.25), (int) (py + 0.15)) == 73) {
                int dir = getdata((int) (px + 0.25), (int) (py + 0.15));
                if (dir == 0 && !lc1)
                    px -= 0.1;
                else if (dir == 1 && !rc1)
                    px += 0.1;
                else if (dir == 2 && !up)
                    py -= 0.1;
                else if (dir == 3 && !down && !ishit(px + 0.25F, py + 2))
                    py += 0.1;
            }
            {
                int id = getid((int) (px + 0.25F), (int) (py - 0.1F));
                // These blocks under the feet fall with a 7% chance per tick when the cell below
                // them is air.
                if (id == 2 || id == 17 || id == 93 || id == 14)
                    if (isair((int) (px + 0.25F), (int) (py - 1.1F)) && frandom() < 0.07) {
                        setid((int) (px + 0.25F), (int) (py - 0.1F), 0);
                        new BlockF((int) (px + 0.25F) + 0.5F, (int) (py - 0.1F) + 0.5F, (byte) id);
                    }
            }
            if (lb1 == 25 && lb2 == 25&&!iscreative) {
                if (hp <= 39.95)
                    hp += 0.05;
            }
            if (hp > 0.05F && hp <= 40 && wdie == 0) {
                // Regeneration is 0.02 (0 on hard) plus sqrt(level) / 400. At level 16 that gives
                // 0.03 per tick.
                hp += (float) ((hard ? 0 : 0.02F) + Math.sqrt(level) / 400F);
                if (hp > 40)
                    hp = 40;
            }
            {
                if (xp >= 0 && xp < 40) {
                    // xp regenerates by 0.05 * level^0.4: 0 at level 0, 0.2 at level 32.
                    xp = (float) (xp + 0.05 * Math.pow(level, 0.4F));
                } else if (xp < 0) {
                    xp = 0;
                }
            }
            if (xp > 40)
                xp = 40;
            if (hp > 40)
                hp = 40;
            if (py < -0.5)
                hp -= 5;
            if (schc < 0)
                schc = 0;
            if (!iscreative) {
                // Keeps at least 8 rows of the current list visible below the scroll offset.
                if (schc > hcb.length - 8) {
                    schc = hcb.length - 8;
                }
            } else {
                if (schc > cre[3].length - 8) {
                    schc = cre[3].length - 8;
                }
            }
            // Only one 81 plate is tracked at a time. Standing on it renews the 11-tick hold, and
            // stepping onto another plate releases the old one first.
            if (getid((int) (px + 0.25F), (int) (py + 0.15F)) == 81) {
                if (onx == (int) (px + 0.25F) && ony == (int) (py + 0.15F)) {
                    ont = 11;
                }
                else {
                    if (onx == 0 && ony == 0) {
                        ont = 11;
                        onx = (int) (px + 0.25F);
                        ony = (int) (py + 0.15F);
                        setdata((int) (px + 0.25F), (int) (py + 0.15F), 1);
                        es(onx, ony, 1, true);
                    }
                    else {
                        ont = 11;
                        setdata(onx, ony, 0);
                        eo(onx, ony, 1);
                        ec();

                        onx = (int) (px + 0.25F);
                        ony = (int) (py + 0.15F);
                        setdata((int) (px + 0.25F), (int) (py + 0.15F), 1);
                        es(onx, ony, 1, true);
                    }
                }
            }
            ixp(6, xp);
            // When the hold runs out, the tracked plate's data is reset and the coordinates
            // cleared. (0, 0) means no plate is held.
            if (ont <= 0) {
                if (!(onx == 0 && ony == 0)) {
                    setdata(onx, ony, 0);
                    eo(onx, ony, 1);
                    ec();
                }
                onx = ony = 0;
                ont = 0;
            }
            else {
                --ont;
            }

            boolean iy1 = ishit(px, py - 0.1F), iy2 = ishit(px + 0.5F, py - 0.1F);

            if (iy1||iy2) {
                // A jump needs headroom at 2.3 above both feet and an unset hasjump latch. It
                // gives 0.3, or 0.4 with both feet on 39.
                if (up&&!cs&&!hasjump&&!ishit((int) (px - 0), (int) (py + 2.3F))&&!ishit((int) (px + 0.5F), (int) (py + 2.3F))) {
                    hasjump = true;
                    yv = 0.3F + ((lb1 == 39 && lb2 == 39) ? 0.1F : 0);
                }
                if (yv < 0)
                    yv = 0;

                {
                    // Finds the lowest offset below 0.8, in steps of 0.05, at which both foot
                    // cells are clear, and moves there less 0.05. With the feet already clear at
                    // offset 0, the player sinks 0.05, which settles them against the ground cell.
                    for (float u = 0; !(u >= 0.8); u += 0.05F) {
                        if (!ishit((int) (px + 0.5), (int) (py + u)) && !ishit((int) (px), (int) (py + u))) {
                            py += u - 0.05F;
                            break;
                        }
                    }
                }
            }
            else {
                // Gravity adds -0.05 per tick until about -0.3. In liquid with up not held, the
                // player sinks at a steady 0.05.
                if (yv > -0.3)
                    yv -= 0.05F;
                if (cs&&!up)
                    yv = -0.05F;

                if ((canstandon((int) px, (int) py) || canstandon((int) (px + 0.5), (int) py)) && !down) {
                    xv *= 0.7F;
                    yv = (!(up || ((left && ishit(px - 0.1F, py)) || (right && ishit(px + 0.6F, py)))) ? 0 : 0.1F);
                }

                if ((iy1 || iy2) && !up) {
                    yv = 0;
                }
            }

            // Flying with wear 9 costs 0.4 per tick, taken from xp first and then xpa.
            if (isair((int) px, (int) py)&&isair((int) (px + 0.5F), (int) py)&&wear == 9&&hxp(1)&&(up || down)) {
                if (hxp(1)) {
                    if (xp > 0.4F)
                        xp -= 0.4F;
                    else if (xpa > 0.4F)
                        xpa -= 0.4F;
                    if (left&&xv > -0.25F)
                        xv -= 0.05F;
                    if (right&&xv < 0.25F)
                        xv += 0.05F;
                }
                new lzxg(0, 1, -872349697, 2).makeflylz(px + (go ? 0.5F : 0), py + 0.8F);
            }
            ixp(7, xp);

            // The ex/ey target is released 12 ticks after et was last reset.
            if (et <= 11) {
                ++et;
            }
            if (et > 11) {
                if (!(ex == 0 && ey == 0)) {
                    eo(ex, ey, 1);
                    ec();
                }
                ex = ey = 0;
                et = 0;
            }

            if (!iscreative) {
                don = false;
                // onHit is given the hp through player.hp and read back at the next assignment to
                // hp, so the local copy includes the damage.
                player.hp = hp;
                if (lb1 == 19 || lb2 == 19 || lb3 == 19 || lb4 == 19 || lb5 == 19 || lb6 == 19 || lb7 == 19 || lb8 == 19) {
                    onHit(1);
                }
                if (lb1 == 21 || lb2 == 21 || lb3 == 21 || lb4 == 21 || lb5 == 21 || lb6 == 21 || lb7 == 21 || lb8 == 21) {
                    onHit(5);
                }
                if (lb1 == 37 || lb2 == 37 || lb3 == 37 || lb4 == 37 || lb5 == 37 || lb6 == 37 || lb7 == 37 || lb8 == 37) {
                    onHit(0.4);
                }
                if (lb1 == 82 || lb2 == 82 || lb3 == 82 || lb4 == 82 || lb5 == 82 || lb6 == 82 || lb7 == 82 || lb8 == 82) {
                    onHit(1.5);
                }
                hp = player.hp;
                don = true;
                if (inv[carry] == 21) {
                    hp -= 0.5F;
                }
                if (inv[carry] == 37) {
                    hp -= 0.03F;
                }
                if (inv[carry] == 19) {
                    hp -= 0.08F;
                }
            }
            else {
                hp = 40;
                xp = 40;
            }
            // Friction is 0.6 when airborne in liquid, 0.8 on block 87, and 0.3 otherwise unless
            // flying.
            if (!(iy1||iy2||ishit(px + 0.25F, py - 0.1F))&&!flying) {
                if (cs) {
                    xv *= 0.6F;
                }
            }
            else if (getid((int) (px + 0.25), (int) py) == 87) {
                xv *= 0.8F;
            }
            else if (!flying) {
                xv *= 0.3F;
            }

            boolean lc = ishit((int) (px - 0.16F), (int) (py + 1.2F)) || ishit((int) (px - 0.16F), (int) (py + 1.9F)) || ishit((int) (px - 0.15F), (int) (py + 0.5F)) || ishit((int) (px - 0.15F), (int) (py + 0.1F));
            boolean rc = ishit((int) (px + 0.65F), (int) (py + 1.2F)) || ishit((int) (px + 0.65F), (int) (py + 1.9F)) || ishit((int) (px + 0.65F), (int) (py + 0.5F)) || ishit((int) (px + 0.65F), (int) (py + 0.1F));

            // Horizontal speed is cancelled against a wall, or above 0.2 while grounded.
            if (lc || rc || (Math.abs(xv) > 0.2 && (iy1 || iy2))) {
                xv = 0;
            }

            if (left) {
                if (lc) {
                    // Walking into a wall while grounded with headroom jumps automatically, or
                    // gives a small lift in liquid.
                    if (yv < 0.1 && iy1 && !ishit((int) px, (int) (py + 2.3F))) {
                        if (cs) {
                            yv = 0.05F;
                        }
                        else {
                            yv = 0.35F + ((lb1 == 39 && lb2 == 39) ? 0.1F : 0);
                        }
                    }
                }
                else {
                    if (cs) {
                        px -= 0.05;
                        gol+=0.05;
                    }
                    else {
                        if (!(iy1||iy2)) {
                            if (flying) {
                                xv = -0.2F;
                            }
                            else if (wear == 9&&xv > -0.2F) {
                                xv -= 0.03F;
                            }
                            else
                                px -= 0.06F;
                        }
                        else
                            xv = -rsd;
                        gol+=0.15;
                    }

                }
                go = true;
            }


            if (right) {
                if (rc) {
                    if (yv < 0.1 && iy2 && !ishit((int) (px + 0.5F), (int) (py + 2.3F))) {
                        if (cs)
                            yv = 0.05F;
                        else
                            yv = 0.35F + ((lb1 == 39 && lb2 == 39) ? 0.1F : 0);
                    }
                    if (!iy2&&yv < 0.1&&cs)
                        yv = 0.05F;
                }
                else {
                    if (cs) {
                        px += 0.05;
                        gol+=0.05;
                    }
                    else {
                        if (!(iy1||iy2)) {
                            if (flying) {
                                xv = 0.2F;
                            }
                            else if (wear == 9&&xv < 0.2F) {
                                xv += 0.03F;
                            }
                            else
                                px += 0.06F;
                        }
                        else
                            xv = rsd;
                        gol+=0.15;
                    }
                }
                go = false;
            }


            if (up&&!(iy1||iy2)&&(iscreative&&flying||(wear == 9&&hxp(1)))) {
                if (wear == 9&&!hxp(10))
                    ;
                else
                    yv = 0.15F;
            }
            else if (down&&!(iy1||iy2)&&(iscreative&&flying||wear == 9&&hxp(1)||canstandon((int) px, (int) py)||canstandon((int) (px + 0.5F), (int) py))) {
                if (wear == 9&&!hxp(10))
                    ;
                else
                    yv = -0.15F;
            }

            if ((lc&&left) || (rc&&right)) {
                if (cs)
                    if (ishit(px, py + 2) || ishit(px + 0.5F, py + 2))
                        ;
                    else
                        yv = 0.06F;
            }
            else if (up&&cs&&yv < 0.1F) {
                if (lb5 == 20 || lb6 == 20)
                    yv += 0.03F;
            }

            if ((ishit((int) px, (int) (py + 1.95F)) || ishit((int) (px + 0.5F), (int) (py + 1.95F))) && !(iy1||iy2)) {
                yv = -0.05F;
            }

            // With the body's centre column inside a solid cell, all motion stops.
            if ((ishit((int) (px + 0.25F), (int) (py + 0.67F)) || ishit((int) (px + 0.25F), (int) (py + 1.5F)))) {
                yv = xv = 0;
            }

            if (canjumps&&!(iy1||iy2))
                hasjump = false;

            // Steps up 0.1 per tick against a climbable side. Item 367 also climbs 15, and 382
            // climbs any solid block at 0.08.
            if (lc&&left&&canc((int) (px - 0.15F), (int) py)&&!ishit(px, py + 2)) {
                py += 0.1F;
                yv = 0;
            }
            else if (rc&&right&&canc((int) (px + 0.65F), (int) py)&&!ishit(px + 0.5F, py + 2)) {
                py += 0.1F;
                yv = 0;
            }
            else if (inv[carry] == 367&&lc&&left&&getid((int) (px - 0.15F), (int) py) == 15&&!ishit(px, py + 2)) {
                py += 0.1F;
                yv = 0;
            }
            else if (inv[carry] == 367&&rc&&right&&getid((int) (px + 0.65F), (int) py) == 15&&!ishit(px + 0.5F, py + 2)) {
                py += 0.1F;
                yv = 0;
            }
            else if (inv[carry] == 382&&lc&&left&&ishit((int) (px - 0.15F), (int) py)&&!ishit(px, py + 2)) {
                py += 0.08F;
                yv = 0;
            }
            else if (inv[carry] == 382&&rc&&right&&ishit((int) (px + 0.65F), (int) py)&&!ishit(px + 0.5F, py + 2)) {
                py += 0.08F;
                yv = 0;
            }

            if (iscreative&&!(up||down)&&flying)
                yv = 0;
            if (iscreative&&!(left||right)&&flying)
                xv = 0;
            // Damps xv when the next position would enter a solid block the player is not already
            // in.
            if ((ishit(px + 0.5F + xv, py + yv) && xv > 0 && !ishit(px + 0.5F, py)) || (ishit(px + xv, py + yv) && xv < 0 && !ishit(px, py))) {
                xv *= 0.3F;
            }

            tx = px + xv;
            ty = py + yv;

            ixp(8, xp);

            {
                {
                    if (ty < 0) {
                        ty = 0;
                    }
                    // fall damage once the player lands after falling more than 5
                    if (yv < -0.2 && !(iy1||iy2)) {
                        fal -= yv;
                    } else if (!(iy1||iy2) && !canstandon((int) tx, (int) ty) && !canstandon((int) (tx + 0.5F), (int) ty)) {
                        // Fall distance is forgotten in liquid, or once descent slows to 0.2 or
                        // less, while still airborne.
                        if (cs || yv >= -0.2)
                            fal = 0;
                    }
                    else if (fal > 5) {
                        // Here the hp goes through the static BlockWorld.hp around onHit instead
                        // of player.hp.
                        BlockWorld.hp = hp;
                        onHit((fal - 5) * 2);
                        hp = BlockWorld.hp;
                        new lzxg(tx + 0.25F, ty + 0.3F, -65536, 5);
                        if (hp < 0)
                            hp = 0;
                        fal = 0;
                    }
                }
            }

            if (inv[carry] == 361) {
                for (Entity e : balls) {
                    float qx = tx + 0.25F - e.x, qy = ty + 1 - e.y;
                    float qdist = (float) Math.sqrt(qx * qx + qy * qy);
                    if (qdist < 1.6&&hxp(1)) {
                        // Pushes each ball within 1.6 away from the player at 1/8 per tick,
                        // costing uxp(1) each. Stops once energy runs out.
                        e.xv-=qx/qdist/8;
                        e.yv-=qy/qdist/8;
                        uxp(1);
                        if (!hxp(1))
                            break;
                    }
                }
            }

            if (inv[carry] == 368) {
                makeText1(toint(gol)+" m", 5);
            }

            ixp(9, xp);
            if (inv[carry] == 306&&Math.abs(hkx-tx)<=4&&Math.abs(ty+1-hky)<=3&&hookedent!=null) {
                float ox = hkx-hookedent.x, oy = hky-hookedent.y;
                double len = Math.sqrt(ox*ox+oy*oy);
                if (len>0.3D) {
                    // Pulls the hooked entity toward the hook point at 0.25 per tick while the
                    // player stays within 4 by 3 of it. Stops inside 0.3 so len never divides near
                    // zero.
                    hookedent.xv=ox/(float)len/4;
                    hookedent.yv=oy/(float)len/4;
                }
            }
            else
                hookedent = null;

            player.px = tx;
            player.py = ty;
            player.xv = xv;
            player.yv = yv;
            player.hp = hp;
            player.xp = xp;
            player.fp = fp;

            player.inv = inv;
            player.invc = invc;
            player.carry = carry;
            player.wear = wear;
            player.go = go;

            // des works with the static xp, so the local value is passed through BlockWorld.xp and
            // copied back into player.xp afterwards.
            BlockWorld.xp = player.xp;
            if (getid(dx, dy) != 0&&!ishc&&!onbox)
                des(dx, dy);
            player.xp = BlockWorld.xp;
        }
    }


	static int adt = 0;

	static int warpg = 0;
    /**
	 * Block ids indexed as x + y * 4096, with x in 0..4095 and y in 0..127.
	 */ // 4096 * 128

	static byte[] wo1 = new byte[524288];

	static int carry = 0;

	static boolean cansave = false;

	static boolean shouldreset = false;
    /**
	 * Holds 405 bytes, which matches one 27 x 15 grid as read in setNearBlocks.
	 */

	class SpeakClickListener implements DialogInterface.OnClickListener {

		private final EditText input;

		SpeakClickListener(EditText input) {
			this.input = input;
		}

		public void onClick(DialogInterface dialog,
				int which) {
			pspeak(this.input.getText().toString());
		}
	}

	void pspeak() {
		EditText et = new EditText(con);
		new AlertDialog.Builder(con)
				.setPositiveButton("发言", new BlockWorld.SpeakClickListener(
						et)).setNegativeButton("取消", null)
				.setCancelable(true).setView(et).show();
	}

	void pspeak(String msg) {
		makeTextnl("[Steve]:" + msg, 200);
		// Only text beginning with "/cmd" and a newline is also run as a command; the message is
		// shown either way.
		if (msg.startsWith("/cmd\n"))
			cmd(msg);
	}

	/**
	 * Expects bytes to hold at least 65536 entries; 65536 * 8 = 524288 flags, one for each world
	 * cell.
	 */
	public void readbg(byte[] bytes) {
		for (int i = 0; i < 524288; i++) {
			bgs[i] = false;
		}
		// each byte holds eight background flags, lowest bit first
		for (int j = 0; j < 65536; j++) {
			// Bytes are signed, so adding 256 turns -128..-1 into 128..255 before the bits are
			// tested.
			int bits = bytes[j];
			if (bits < 0)
				bits += 256;
			if ((bits & 1) == 1)
				bgs[j * 8] = true;
			if ((bits & 2) == 2)
				bgs[j * 8 + 1] = true;
			if ((bits & 4) == 4)
				bgs[j * 8 + 2] = true;
			if ((bits & 8) == 8)
				bgs[j * 8 + 3] = true;
			if ((bits & 16) == 16)
				bgs[j * 8 + 4] = true;
			if ((bits & 32) == 32)
				bgs[j * 8 + 5] = true;
			if ((bits & 64) == 64)
				bgs[j * 8 + 6] = true;
			if ((bits & 128) == 128)
				bgs[j * 8 + 7] = true;
		}
	}

	/**
	 * Layout is 16 pairs of shorts for the inventory, an int box count, then for each box two ints
	 * and 16 short pairs. Any read error stops parsing silently and keeps what was already read.
	 */
	public void readboxs(FileInputStream f) {
		int i;
		int x;
		try {
			DataInputStream dis = new DataInputStream(f);
			for (i = 0; i < 16; i++) {
				inv[i] = dis.readShort();
				invc[i] = dis.readShort();
			}
			int boxCount = dis.readInt();
			for (i = 0; i < boxCount; i++) {
				x = dis.readInt();
				int y = dis.readInt();
				Box b = new Box(x, y);
				for (int aa = 0; aa < 16; aa++) {
					b.i[aa] = dis.readShort();
					b.c[aa] = dis.readShort();
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Each record is a type byte, then x, y, hp as floats, a boolean, an int, then xv and yv as
	 * floats. The fields are read in this order before the type is checked, so record size does
	 * not depend on the type.
	 */
	public void readents(FileInputStream f, boolean readSpecial) {
		try {
			DataInputStream dis = new DataInputStream(f);
			int entityCount = dis.readInt();
			for (int cnt = 0; cnt < entityCount; cnt++) {
				byte type = dis.readByte();
				float x = dis.readFloat();
				float y = dis.readFloat();
				float hp = dis.readFloat();
				boolean hastx = dis.readBoolean();
				int v = dis.readInt();
				float xv = dis.readFloat();
				float yv = dis.readFloat();
				Entity e;
				// the type byte selects the entity class
				if (type == -40) {
					e = new Rabbit(x, y);
				} else if (type == -39) {
					e = new Eater(x, y);
				} else if (type == -38) {
					e = new Pig(x, y);
				} else if (type == -37) {
					e = new GreenP(x, y);
				} else if (type == -36) {
					e = new DarkT(x, y);
				} else if (type == -35) {
					e = new FlyRZ(x, y);
				} else if (type == -34) {
					e = new RZM(x, y);
				} else if (type == -33) {
					e = new MachBall(x, y);
				} else if (type == -32) {
					e = new LavaSlime(x, y);
				}

				else if (type == -31) {
					e = new Slime(x, y);
				} else if (type == -30) {
					e = new FireD(x, y);
				} else if (type == -29) {
					e = new RZombie(x, y);
				} else if (type == -28) {
					e = new ElecX(x, y);
				} else if (type == -27) {
					e = new FireLink(x, y);
				} else if (type == -26) {
					e = new Cow(x, y);
				} else if (type == -25) {
					e = new Zombie(x, y);
				}

				else if (type == -24) {
					e = new SqX(x, y);
				} else if (type == -23) {
					e = new SqBoss(x, y);
				} else if (type == -22) {
					e = new BlueX(x, y);
				} else if (type == -21) {
					e = new NRobot(x, y);
				} else if (type == -20) {
					e = new Robot(x, y);
				} else if (type == -19) {
					e = new SnowMan(x, y);
				} else if (type == -18) {
					e = new DL(x, y);
				} else if (type == -17) {
					e = new Fish(x, y);
				} else if (type == -16) {
					e = new Sheep(x, y);
				} else if (type == -15) {
					e = new Bird(x, y);
				} else if (type == -14) {
					e = new StoneC(x, y);
				}

				else if (type == -13) {
					e = new XRZ(x, y);
				} else if (type == -12) {
					e = new Face(x, y);
				} else if (type == -11) {
					e = new DSmall(x, y);
				} else if (type == -10) {
					e = new DStone(x, y);
				} else if (type == -9) {
					e = new FStone(x, y);
				} else if (type == -8) {
					e = new FStone1(x, y);
				} else if (type == -7) {
					e = new DarkBoss(x, y);
				}

				else if (type == -6) {
					e = new StoneBoss(x, y);
				} else if (type == -5) {
					e = new ZD(x, y);
				} else if (type == -4) {
					e = new DarkX(x, y);
				} else if (type == -3) {
					e = new BlockE(x, y);
				} else if (type == 1) {
					e = new GreenBlock(x, y);
				} else if (type == 2) {
					e = new StoneX(x, y);
				} else if (type == 3) {
					e = new FireX(x, y);
				} else if (type == 4) {
					e = new IronX(x, y);
				} else if (type == 5) {
					e = new Boss(x, y);
				} else if (type == 6) {
					e = new FlyX(x, y);
				} else if (type == 7) {
					e = new SilicaX(x, y);
				} else if (type == 8) {
					e = new BloodX(x, y, true);
				} else if (type == 9) {
					e = new SY(x, y);
				} else if (type == 10) {
					e = new Item(x, y);
				} else if (type == 11) {
					e = new Ball(x, y);
				} else if (type == 12) {
					e = new FireBall(x, y);
				} else if (type == 13) {
					e = new StoneBall(x, y);
				} else if (type == 14) {
					e = new BigStoneBall(x, y);
				} else if (type == 15) {
					e = new Arrow(x, y);
				} else if (type == 16) {
					e = new DBall(x, y);
				} else if (type == 17) {
					e = new WaterBall(x, y);
				} else if (type == 18) {
					e = new BlockF(x, y);
				} else if (type == 19) {
					e = new Ship(x, y);
				} else if (type == 20) {
					e = new SBall(x, y);
				} else if (type == 21) {
					e = new HE(x, y);
				} else if (type == 22) {
					e = new DE(x, y);
				} else if (type == 23) {
					e = new Diamond(x, y);
				} else if (type == 24) {
					e = new Car(x, y);
				} else if (type == 25) {
					e = new ExBall(x, y);
				} else if (type == 26) {
					e = new Sqb(x, y);
				} else if (type == 27) {
					e = new Expl(x, y);
				} else if (type == 28) {
					e = new ThrowedItem(x, y);
				} else if (type == 29) {
					e = new EBall(x, y);
				} else if (type == 30) {
					e = new Elec(x, y);
				} else if (type == 31) {
					e = new Exp(x, y);
				} else {
					// Unknown type bytes, including 0, -1 and -2, become an Item with id 0 rather
					// than failing.
					e = new Item(x, y, (short) 0);
				}
				e.hp = hp;
				e.xv = xv;
				e.yv = yv;
				e.hastx = hastx;
				e.setV(v);
			}

		} catch (Exception err) {
		}
	}

	/**
	 * Only int arrays, HashMap, ArrayList, Integer, Number and String may be resolved; any other
	 * class in the stream throws InvalidClassException, which each caller catches. Number is
	 * listed because Integer's superclass descriptor is resolved too.
	 */
	private static ObjectInputStream openSaveStream(FileInputStream fis)
			throws IOException {
		return new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!("[I".equals(name) || "java.util.HashMap".equals(name)
						|| "java.util.ArrayList".equals(name)
						|| "java.lang.Integer".equals(name)
						|| "java.lang.Number".equals(name)
						|| "java.lang.String".equals(name)))
					throw new InvalidClassException(name, "unexpected class");
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Layout is an int action, floats x, y and y1, then ints w and h.
	 */
	void readfrom(byte[] b) {

		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);

		Touch event = new Touch();
		try {
			event.a = dis.readInt();
			event.x = dis.readFloat();
			event.y = dis.readFloat();
			event.y1 = dis.readFloat();
			event.w = dis.readInt();
			event.h = dis.readInt();
			// A record with zero width is not dispatched.
			if (event.w != 0)
				onTouchEvent(event);
		} catch (Exception err) {

		}
	}

	public void readplayer(FileInputStream f) {
		try {
			DataInputStream dis = new DataInputStream(f);
			// The leading int is skipped.
			dis.readInt();
			px = dis.readFloat();
			py = dis.readFloat();
			hp = dis.readFloat();
			xp = dis.readFloat();
			wtime = dis.readInt();
			// hp and xp are capped at 40 after loading.
			if (hp > 40)
				hp = 40;
			if (xp > 40)
				xp = 40;
			wear = dis.readInt();
		} catch (Exception err) {
		}
	}

	/**
	 * The buffer holds player data from offset 0, then a 27 x 15 grid of block ids at offset 200
	 * and the matching damage values 405 bytes later, so it needs at least 1010 bytes. Cells are
	 * stored row by row, 27 per row, spanning x - 13..x + 13 and y - 7..y + 7 around the second
	 * player.
	 */
	void setNearBlocks(byte[] buffer) {
		try {
			Log.i("snb", "called");
			Player player = pls.get(1);
			player.readfrombytes(buffer, 0);
			int x = (int) player.px;
			int y = (int) player.py;
			int bx;
			int col = 0;
			for (bx = x - 13; bx <= x + 13; bx++) {
				int row = 0;
				for (int by = y - 7; by <= y + 7; by++) {
					setid(bx, by, buffer[col + row * 27 + 200], buffer[col + row * 27
							+ 405 + 200]);
					row++;
				}
				col++;
			}
			setid(x, y - 1, 36);
			Log.i("snb", "can");
		} catch (Exception err) {
			Log.e("snb err", err.toString());
		}
	}

	public void readworld(String name, Activity act) {
		cten = null;
		cansave = true;
		try {
			String st = "/sdcard/blockworld/" + name + "/setting";
			FileInputStream fis = new FileInputStream(st);
			Save.readst(fis);
			fis.close();
		} catch (Exception err) {
		}
		exps = 0;
		level = 1;
		Save.readitems(act);
		iswar = false;
		blue = 0;
		pls.clear();
		// Counts world loads; the counter is only logged here.
		adt++;
		try {
			Save.savesetting();
		} catch (Exception err) {
		}
		Log.e("adt", adt + "");
		Save.readsetting();

		which = name;
		mods = Script.readAll();
		File file = null;
		String st;
		st = "/sdcard/blockworld/" + name + "/a";
		file = new File(st);
		// If there is no block file "a", the world directory is created and a fresh creative world
		// is generated instead of being loaded.
		if (!file.isFile()) {
			shouldreset = true;
			st = "/sdcard/blockworld/" + name;
			file = new File(st);
			if (!file.exists())
				file.mkdirs();
		}

		ukt = 0;
		onbox = false;
		ishc = false;
		wear = 0;
		ents.clear();
		balls.clear();
		boxs.clear();
		rts.clear();
		hss.clear();
		buds.clear();
		mps.clear();
		// The inventory and the lists are reset before any file is read, so missing files leave
		// empty state rather than the previous world's.
		inv = new short[16];
		invc = new short[16];
		datas = new int[1024];
		int i = 0;
		while (i < 16) {
			inv[i] = 0;
			invc[i] = 0;
			i++;
		}
		ents = new ArrayList<>();
		boxs = new ArrayList<>();
		balls = new ArrayList<>();
		lzs = new ArrayList<>();
		if (shouldreset) {
			newworld(true);
			iscreative = true;
			iswar = false;
			shouldreset = false;
			con.waitandsetmode();
			return;
		}
		try {
			st = "/sdcard/blockworld/" + name + "/a";
			FileInputStream fis = new FileInputStream(st);
			fis.read(world);
			fis.close();
			st = "/sdcard/blockworld/" + name + "/b";
			fis = new FileInputStream(st);
			fis.read(damage);
			fis.close();
		} catch (Exception err) {
			Log.e("shouldnewworld", err.toString());
			seed = (int) (Math.random() * Integer.MAX_VALUE);
			newworld(true);
			onReSpawn();
			return;
		}
		makeText(
				name
						+ (easy ? "  简单" : (hard ? "  困难" : "  普通"))
						+ "模式",
				100);
		try {
			st = "/sdcard/blockworld/" + name + "/k";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			datas = (int[]) ois.readObject();
			ois.close();
			// datas[0] == 1 marks the slot values as valid. Level is stored one lower than shown.
			if (datas[0] == 1) {
				wea = datas[3];
				weatime = datas[4];
				xpa = datas[5];
				airt = datas[6];
				fp = datas[8];
				warpg = datas[9];
				score = datas[10];
				level = datas[11] + 1;
				exps = datas[12];
				day = datas[13];
			}
		} catch (Exception e) {
			Log.e("read", e.toString());
			// An unreadable settings file makes the world creative.
			iscreative = true;
			datas[0] = 1;
			datas[1] = iscreative ? 0 : 1;
		} finally {
			if (!shouldreset) {
				if (datas[0] == 1) {
					// datas[1] of 0 means creative, and 7 means war mode, which is not creative.
					// Any other value means survival.
					iscreative = datas[1] == 0;
					if (datas[1] == 7) {
						iscreative = false;
						iswar = true;
					}
				} else {
					iscreative = true;
				}
			}

		}

		try {
			st = "/sdcard/blockworld/" + name + "/c";
			FileInputStream fis = new FileInputStream(st);
			readboxs(fis);
			fis.close();
			st = "/sdcard/blockworld/" + name + "/d";
			fis = new FileInputStream(st);
			readplayer(fis);
			fis.close();
		} catch (Exception err) {
			Log.e("read", err.toString());

		}
		try {
			st = "/sdcard/blockworld/" + name + "/e";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			mps = (HashMap) ois.readObject();
			ois.close();
		} catch (Exception err) {
			Log.e("read", err.toString());

		}
		try {
			st = "/sdcard/blockworld/" + name + "/f";
			FileInputStream fis = new FileInputStream(st);
			readents(fis, true);
			fis.close();
		} catch (Exception err) {
		}
		try {
			st = "/sdcard/blockworld/" + name + "/g";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			rts = (ArrayList<Integer>) ois.readObject();
			ois.close();
		} catch (Exception err) {
			Log.e("read", err.toString());
		}
		try {
			st = "/sdcard/blockworld/" + name + "/h";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			hss = (ArrayList<Integer>) ois.readObject();
			ois.close();
		} catch (Exception err) {
			Log.e("read", err.toString());
			hss = new ArrayList<>();
		}
		try {
			st = "/sdcard/blockworld/" + name + "/i";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			buds = (ArrayList<Integer>) ois.readObject();
			ois.close();
		} catch (Exception err) {
			Log.e("read", err.toString());
			buds = new ArrayList<>();
		}

		try {
			st = "/sdcard/blockworld/" + name + "/j";
			FileInputStream fis = new FileInputStream(st);
			ObjectInputStream ois = openSaveStream(fis);
			fsqs = (HashMap) ois.readObject();
			ois.close();
		} catch (Exception err) {
			Log.e("read", err.toString());

			fsqs = new HashMap<>();
		}
		try {
			byte[] bg = new byte[65536];
			st = "/sdcard/blockworld/" + name + "/l";
			FileInputStream fis = new FileInputStream(st);
			fis.read(bg);
			fis.close();
			readbg(bg);
		} catch (Exception e) {
		}

		// The death counter is cleared only when loaded health is above zero.
		if (hp > 0)
			wdie = 0;
		for (Script s : mods)
			s.run(0);
		new Script(con);
		return;
	}

	void seteid(int x, int y, byte id) {
		// Writes outside the 4096 x 128 grid are ignored.
		if (x < 0 || x > 4095)
			return;
		if (y < 0 || y > 127)
			return;
		world[x + y * 4096] = id;
	}

	void setid(int x, int y, byte id, byte dmg) {
		if (x < 0 || x > 4095)
			return;
		if (y < 0 || y > 127)
			return;
		// While to1 is set, writes go to the wo1 and dm1 copies, and the background flags are left
		// untouched.
		if (to1) {
			wo1[x + y * 4096] = id;
			dm1[x + y * 4096] = dmg;
			return;
		}
		world[x + y * 4096] = id;
		damage[x + y * 4096] = dmg;
		// Placing a block into the live world clears that cell's background flag.
		bgs[x + y * 4096] = false;
	}

	void setbmps(int id) {
		// Weather values other than 1, 2 and 3 leave every bitmap unchanged.
		if (wea == 1)
			rain = Tool.setbmp(rain, id);
		else if (wea == 3)
			rain1 = Tool.setbmp(rain1, id);
		else if (wea == 2)
			snow = Tool.setbmp(snow, id);

	}

	void setpl() {
		Player player = pls.get(0);
		px = player.px;
		py = player.py;
		xv = player.xv;
		yv = player.yv;
		hp = player.hp;
		xp = player.xp;
		// These are array references, so the statics and player 0 share the same inventory arrays.
		inv = player.inv;
		invc = player.invc;
		carry = player.carry;
		wear = player.wear;
		go = player.go;
		fm = player.fm;
	}

	int tgiid=0;
	int tgic=0;
	// packed block positions (x + y*4096) still to be processed by u34
	ArrayList<Integer> u34s=new ArrayList<>();

	Entity spawnent(float x,float y,int type)
	{
		Entity entity=null;
		if(type==-29)entity=new RZombie(x,y);
		else if(type==-28)entity=new ElecX(x,y);
		else if(type==-27)entity=new FireLink(x,y);
		else if(type==-26)entity=new Cow(x,y);
		else if(type==-25)entity=new Zombie(x,y);
		else if(type==-24)entity=new SqX(x,y);
		else if(type==-23)entity=new SqBoss(x,y);
		else if(type==-22)entity=new BlueX(x,y);
		else if(type==-21)entity=new NRobot(x,y);
		else if(type==-20)entity=new Robot(x,y);
		else if(type==-19)entity=new SnowMan(x,y);
		else if(type==-18)entity=new DL(x,y);
		else if(type==-17)entity=new Fish(x,y);
		else if(type==-16)entity=new Sheep(x,y);
		else if(type==-15)entity=new Bird(x,y);
		else if(type==-14)entity=new StoneC(x,y);
		else if(type==-13)entity=new XRZ(x,y);
		else if(type==-12)entity=new Face(x,y);
		else if(type==-11)entity=new DSmall(x,y);
		else if(type==-10)entity=new DStone(x,y);
		else if(type==-9)entity=new FStone(x,y);
		else if(type==-8)entity=new FStone1(x,y);
		else if(type==-7)entity=new DarkBoss(x,y);
		else if(type==-6)entity=new StoneBoss(x,y);
		else if(type==-5)entity=new ZD(x,y);
		else if(type==-4)entity=new DarkX(x,y);
		else if(type==-3)entity=new BlockE(x,y);
		else if(type==1)entity=new GreenBlock(x,y);
		else if(type==2)entity=new StoneX(x,y);
		else if(type==3)entity=new FireX(x,y);
		else if(type==4)entity=new IronX(x,y);
		else if(type==5)entity=new Boss(x,y);
		else if(type==6)entity=new FlyX(x,y);
		else if(type==7)entity=new SilicaX(x,y);
		else if(type==8)entity=new BloodX(x,y,true);
		else if(type==9)entity=new SY(x,y);
		else if(type==10)entity=new Item(x,y);
		else if(type==11)entity=new Ball(x,y);
		else if(type==12)entity=new FireBall(x,y);
		else if(type==13)entity=new StoneBall(x,y);
		else if(type==14)entity=new BigStoneBall(x,y);
		else if(type==15)entity=new Arrow(x,y);
		else if(type==16)entity=new DBall(x,y);
		else if(type==17)entity=new WaterBall(x,y);
		else if(type==18)entity=new BlockF(x,y);
		else if(type==19)entity=new Ship(x,y);
		else if(type==20)entity=new SBall(x,y);
		else if(type==21)entity=new HE(x,y);
		else if(type==22)entity=new DE(x,y);
		else if(type==23)entity=new Diamond(x,y);
		else if(type==24)entity=new Car(x,y);
		else if(type==25)entity=new ExBall(x,y);
		else if(type==26)entity=new Sqb(x,y);
		else if(type==27)entity=new Expl(x,y);
		else if(type==28)entity=new ThrowedItem(x,y);
		else if(type==29)entity=new EBall(x,y);
		// An unlisted type such as 0, -1, -2 or 30 returns null.
		return entity;
	}

	ThrowedItem throwItem(float x,float y,short item)
	{
		return new ThrowedItem(x,y,item);
	}

	// collects picked up items of the same id and shows a tip once another id arrives
	void tip_getitem(int tgiid,int tgic)
	{
		if(this.tgiid==0)
		{
			this.tgiid=tgiid;
			this.tgic=tgic;
		}
		else if(this.tgiid==tgiid)
		{
			this.tgic+=tgic;
		}
		else
		{
			if(this.tgiid>=256)
				makeTextnl("\u4f60\u83b7\u5f97\u4e86"+ins[this.tgiid-256]+"\u00d7"+this.tgic,50);
			else
				makeTextnl("\u4f60\u83b7\u5f97\u4e86"+bns[this.tgiid]+"\u00d7"+this.tgic,10);
			this.tgic=tgic;
			this.tgiid=tgiid;
		}
	}

	String toint(float value)
	{
		// This truncates toward zero to one decimal, so 3.79 gives "3.7" and -3.79 gives "-3.7".
		return ""+(int)(value*10)/10.0;
	}

	public boolean touch(Touch touch)
	{
		int id=getid(dx,dy);
		int data=getdata(dx,dy);
		if(ishc||onbox||dx<=0||dy<=0)return true;
		switch(inv[carry])
		{
			case 371:
			{
				// The touch is mapped onto an 8-by-8 block area centred on the player, so a tap at
				// the view centre gives (px-4+4, py-4+4) offset 0. Screen Y feeds tx and screen X
				// feeds ty.
				float tx=px+touch.getY()/w*8.0f-4;
				float ty=py+touch.getX()/w*8.0f-4;
				// Only the first entity hit is knocked back and damaged, and the method then
				// returns true.
				for(Entity entity:ents)
				{
					if(entity.checkhit(tx,ty,1))
					{
						entity.xv=0.6f;
						entity.yv=0.3f;
						entity.hp-=4;
						// Knockback points away from the player: an entity left of px+0.25 is
						// pushed with negative xv.
						if(entity.x<px+0.25f)entity.xv*=-1;
						return true;
					}
				}
				break;
			}
			case 566:
				new lzxg(dx+0.5f,dy+0.5f,-16752544,48);
				for(Entity entity:ents)
				{
					// The radius of 4 is measured from the block corner (dx,dy), not its centre,
					// and every entity inside it gets hp 0.
					if(Math.sqrt((entity.x-dx)*(entity.x-dx)+(entity.y-dy)*(entity.y-dy))<4)
					{
						entity.hp=0;
						new lzxg(entity.x,entity.y,-16752544,10);
					}
				}
				lostinv(inv[carry]);
				break;
			case 567:
				// Fires only when the target cell is not solid, and one item is used per shot. The
				// go flag picks the launch side and direction.
				if(!ishit(dx,dy))
				{
					lostinv((short)567,(short)1);
					if(go)
						new BigStoneBall(px-0.4f,py+1,-0.2f-(float)random()/8,(float)random()/8).variant=5;
					else
						new BigStoneBall(px+0.9f,py+1,0.2f+(float)random()/8,(float)random()/8).variant=5;
				}
				break;
			case 570:
				if(id==2)
				{
					// Positive data is reset to 0 before stepping down, so data 5 becomes -1. Data
					// never drops below -3, and an item is used only when data changes.
					if(data>0)data=0;
					if(data>-3)
					{
						data--;
						setdata(dx,dy,data);
						lostinv(inv[carry]);
					}
				}
				break;
			default:
				return true;
		}
		// Only an item case that reaches break returns false. Early exits, a hit with item 371 and
		// unhandled items return true.
		return false;
	}

	// clears connected blocks 34/35 starting next to (x,y), spreading until nothing is left
	void u34(int x,int y)
	{
		u34a(x,y);
		while(u34s.size()>0)
		{
			@SuppressWarnings("unchecked")
			ArrayList<Integer> list=(ArrayList<Integer>)u34s.clone();
			u34s.clear();
			for(Integer pos:list)
			{
				int packed=pos;
				// Decoding assumes 0<=x<4096 and y>=0. For example (5,3) packs to 12293 and
				// unpacks to 5 and 3.
				int px1=packed%4096;
				u34a(px1,(packed-px1)/4096);
			}
		}
	}

	void u34a(int x,int y)
	{
		int left=getid(x-1,y);
		if(left!=34&&left!=35)
		{
			if(left==33||left==28)new Pos1(x-1,y);
		}
		else
		{
			setid(x-1,y,0);
			u34b(x-1,y);
		}
		int right=getid(x+1,y);
		if(right!=34&&right!=35)
		{
			if(right==33||right==28)new Pos1(x+1,y);
		}
		else
		{
			setid(x+1,y,0);
			u34b(x+1,y);
		}
		int up=getid(x,y-1);
		if(up!=34&&up!=35)
		{
			if(up==33||up==28)new Pos1(x,y-1);
		}
		else
		{
			setid(x,y-1,0);
			u34b(x,y-1);
		}
		int down=getid(x,y+1);
		if(down!=34&&down!=35)
		{
			if(down==33||down==28)new Pos1(x,y+1);
		}
		else
		{
			setid(x,y+1,0);
			u34b(x,y+1);
		}
	}

	void u34b(int x,int y)
	{
		int id=getid(x,y);
		if(id==34||id==35)setid1(x,y,(byte)0);
		u34s.add(x+y*4096);
	}

	
	void update() {
		if (shouldupdate) {
			// weather changes
			weatime++;
			// After 8000 clear ticks, a change is rolled. Later rolls override earlier ones, so
			// wea ends as 2 with chance 0.2, 1 with chance 0.32 and 3 with chance 0.48.
			if (wea == 0 && weatime > 8000 && frandom() < 0.0001) {
				weatime = 0; wea = 3;
				if (frandom() < 0.4) wea = 1;
				if (frandom() < 0.2) wea = 2;
			} else
			if (wea == 1 && weatime > 1200 && frandom() < 0.0005) {
				weatime = 0; wea = 0;
			} else
			if (wea == 2 && weatime > 800 && frandom() < 0.0005) {
				weatime = 0; wea = 0;
			} else
			if (wea == 3 && weatime > 300 && frandom() < 0.0007) {
				weatime = 0; wea = 0;
			}
			
			if (!iscreative && FirstActivity.gold > 0) { FirstActivity.gold--;
				new Item(px, py, (short) 305, (short) 10);
			}

			// Each removal is followed by i-- so that the element shifted into slot i is not
			// skipped.
			for (int i=0; i < ysjs.size()&&i>=0; i++) {
				int packed = ysjs.get(i);
				// Unpacks a cell key. For example, 20610 gives x = 20610 % 4096 = 130 and y =
				// (20610 - 130) / 4096 = 5.
				int x = packed % 4096; int y = (packed -x) / 4096;
				if (getid(x, y) == 120) {
					int od = getdata(x ,y );
					// Data on block 120 counts up to 7. It then resets to 0, and the cell stops
					// being ticked.
					if (od < 7) od++;
					else {od = 0; ysjs.remove(i); i--;}
					setdata(x, y, od);
				} else {
					ysjs.remove(i); i--;
				}
			}
			
			if (!ishc) {if (onhef) onhef=false;}

			// hand state: 0 idle, 1 swinging, 2 swing return, 3 punch, 4 punch return
			if (usk == 0) {
				if (invrot > 0) if (dx== -1&&dy==-1) invrot = 0;
			} else if (usk == 1) {
				// At 18 per tick, invrot passes 100 after 6 ticks (108).
				invrot += 18;
				for (Entity e: ents) {
					if (Math.abs(px + (go? -0.7: 1.2) - e.x) < 0.9 && Math.abs(py + 1 - e.y) < 1) {
						e.hp -= getchuik(inv[carry]);
						e.xv = (e.x > px + 0.25f? 0.2f: -0.2f);
						e.yv = 0.2f;
						if (e instanceof Zombie) ((Zombie) e).hurtTimer = 20;
						if (frandom() < 0.1) con.Vibrate(5);
						if (inv[carry] == 546) {
							e.yv = e.xv = 0;
						} else 
							e.y += 0.1f;
					}
				}
				if (inv[carry] == 539) {
					hp -= 8;
					// Item 539 never drops hp to zero. hp is held at 0.05 and the swing ends.
					if (hp <= 0) {hp = 0.05f; usk = 2;}
				}
				if (invrot > 100) {usk = 2;} 
			} else if (usk == 2) {
				if(inv[carry] == 539){lostinv((short)539);}
				// Returning from 108 takes 3 ticks: 58, 8, then -42.
				invrot -= 50;
				fm = 0;
				if (invrot < 0) {
					usk = 0; invrot = 0;
				}
			} else if (usk == 3) {
				for (Entity e: ents) {
					if (Math.abs(px + (go? -0.7: 1.2) - e.x) < 0.8 && Math.abs(py + 1 - e.y) < 1) {
						e.checkhit(e.x, e.y, 0);if (e.hp > 0) e.hp += 0.7f;
						if (frandom() < 0.1) con.Vibrate(5);
						
						e.xv = (e.x > px + 0.25? 0.2f: -0.2f);
						e.yv = 0.1f;
						if (inv[carry] == 284) {
							e.xv *= 2;
						} else
							e.y += 0.1f;
					}
				}
				if (fm < 3) fm++;
				else usk = 4;
			} else if (usk == 4) {
				// fm falls from 3 to 1 to -1, and is then clamped to 0.
				if (fm > 0) fm -= 2;
				if (fm <= 0) {fm = 0;usk = 0;}
			}

			if (printstate) {
				// Dividing by 0.4 turns hp and xp into percents, so 40 shows as 100%.
				makeText("玩家信息:(" + px + "," + py + ")\n" +
				"hp:" + hp / 0.4f + "%,xp:" + xp / 0.4f + "%" + "\n生物:" + ents.size() + 
				"\n非生物实体:" + balls.size(), 2);
			}
			
			if (tgiid != 0 && tgic > 0) {
				// Ids of 256 and above index ins at id - 256, so 300 reads ins[44]. Lower ids
				// index bns.
				if (tgiid >= 256) {
					makeTextnl("你获得了" + ins[tgiid - 256] + "×" + tgic, 50);
				} else {
					makeTextnl("你获得了" + bns[tgiid] + "×" + tgic, 10);
				}
				tgic = 0; tgiid = 0;
			}
			
			// playerupdate works on the Player fields, so every static is copied in and back out.
			// A field that is missed here would lose its change.
			Player p = pls.get(0);
			p.px = px;p.py = py;p.xv = xv;p.yv = yv;
			p.hp = hp;p.xp = xp;p.fp = fp;p.inv = inv;p.invc = invc;
			p.carry = carry;p.wear = wear;p.go = go;
			p.u = u;p.d = d;p.l = l;p.r = r;
			playerupdate(p);
			px = p.px;py = p.py;xv = p.xv;yv = p.yv;hp = p.hp;
			xp = p.xp;fp = p.fp;inv = p.inv;invc = p.invc;carry = p.carry;
			wear = p.wear;go = p.go;
			u = p.u;d = p.d;l = p.l;r = p.r;
			
			ixp(10, xp);
			for (int i=0; i < fus.size(); i++) {
				Furnace f = fus.get(i);
				f.update();
				{
					int id = getid(f.x, f.y);
					// Furnaces whose cell no longer holds 12 or 13 are dropped from fus.
					if (id != 12 && id != 13) {
						fus.remove(i); i--;
					}
				}
			}
			// More zombies lower the chance. With zom = 0 it is about 0.0021 per tick, and with
			// zom = 7 it is 0.001.
			if (iswar && frandom() < 0.003 / Math.sqrt(Entity.zom + 2)) {
				if (infr(0.05) && py <= 115)
					if(infr(0.5)){
						new RZombie(px, 125).digging= true;
					}else{
						if (warpg > 20) {
							new FlyRZ(px, 125);
							if (infr(0.5) && warpg > 30) {
								ccd();
							}
						}
					}
				if (ukt > 1500) {
					new FlyRZ(px + rndi(-10, 10), 125);
					ukt -= 100;
					con.Vibrate(100);
				}
					// x lies 10 to 70 cells to either side, never closer to the player.
					int x = (int)(px + 10.5 + frandom() * 60);
					if (frandom() < 0.5) x = (int)(px - 10 - frandom() * 60);
				// The loop has no break, so a zombie spawns on every surface in the column that
				// has two air cells above it.
				for (int y=126; y > 0; y--) {
					if (!ishit(x,y+1)) {
						
							if (ishit(x,y)) {
							if (!ishit(x,y+2)) {
								int yof = y+2;
								if (level > 5 && warpg >= 45 && infr(0.1) && RZM.norzm()) {
									new RZM(x + 0.5f, yof);
								}
								if (infr(0.4) && warpg > 15 || infr(0.05)) {
									new RZombie(x + 0.5f, yof);
								} else if (infr(0.3) && warpg > 20 && level > 3) {
									new FlyRZ(x + 0.5f, yof);
								} else {
									new Zombie(x + 0.5f, yof);
								}
								}
							}
						
					}
				}
			} else if ((!iscreative || cre1) && frandom() < 0.002 * (hard? 3: 1.6) / Math.sqrt(Entity.others + 1) && ents.size() <= 300) {
				boolean blocked = false;

				int bx = (int)(px + 10.5 + frandom() * 40);
				if (frandom() < 0.5) bx = (int)(px - 10 - frandom() * 40);
				int jby = (int)(py + frandom() * 11 - 5);
				// falls back to the random height when no ground is found
				int j = jby;
				if (isair(bx, jby) && ishit(bx, jby -1)) {
					int bid = getid(bx ,jby -1);
					if (jby < 25 && jby > 10 && bid == 1 && frandom() < 0.7) {
						new Slime(bx + 0.5f, jby + 0.4f);
					} else if (jby > 18 && bid == 1 && frandom() < 0.8) {
						new StoneX(bx + 0.5f, jby + 0.5f);
					}
				}
				// Block 114 is passed over and sets blocked, which blocks the hostile branch below.
				for (int i=126; i > 0; i--)
					if (!ishit(bx,i+1)) {
						
							if (ishit(bx,i)) {
								int bid=getid(bx,i);
								if(bid==114) {
									if(frandom()<0.1&&!easy)new BlueX(bx+0.5f,jby+0.5f);
									blocked=true;continue;
								}
								j = i+1;break;
							
						}
					}
				// With enta at least 0.3, the passive branch runs at most 70% of the time.
				if (enta <= 0.3) enta = 0.3;
				if (enta < frandom()) {
					if (frandom() < 0.07) {
						new Bird(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.2 && getid(bx, j - 1) == 2) {
						new Sheep(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1 && getid(bx, j - 1) == 2) {
						new Rabbit(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05 && getid(bx, j - 1) == 2) {
						new Cow(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.02 && getid(bx, j - 1) == 2) {
						new Pig(bx + 0.5f, j + 0.5f);
					}
					if (Entity.animals >= 10 && Entity.eater < 2) {
						new Eater(bx + 0.5f, j + 0.5f);
					}
					
				} else if(!easy&&!blocked){
					{
						int b2id = getid(bx, j - 1);
						if (b2id == 51) {
							if (frandom() < 0.5) {
								new DSmall(bx + 0.5f, j + 0.5f);
							} else if (frandom() < 0.3) {
								new DStone(bx + 0.5f, j + 0.5f);
							} else if (frandom() < 0.05) {
								new DarkX(bx + 0.5f, j + 0.5f);
							}
						} else if (b2id == 107) {
							if(frandom()<0.2) new FireX(bx+0.5f,j+0.5f);
							else if(frandom()<0.01) new FireLink( bx+0.5f,j+0.5f);
							else if(frandom()<0.05) new LavaSlime(bx+0.5f,j+0.5f);
						}
					}
					if (frandom() < (hard? 0.3: 0.5)) {
						new GreenBlock(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.2) {
						new StoneX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1) {
						new FlyX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.1) {
						new SilicaX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						if (!ishit(bx + 0.5f, j + 1.5f)) new Zombie(bx + 0.5f, j + 1);
					} else if (frandom() < 0.01) {
						if (!ishit(bx + 0.5f, j + 1.5f)) new RZombie(bx + 0.5f, j + 1);
					} else if (frandom() < 0.07) {
						new XRZ(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.04) {
						new Pig(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new Face(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						new FStone(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.05) {
						new FStone1(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new FireX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03) {
						new FireD(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03 && !ishit(bx, j + 1)) {
						new GreenP(bx + 0.5f, j + 1);
					} else if (frandom() < 0.03) {
						new ElecX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.03 && level > 1) {
						new BloodX(bx + 0.5f, j + 0.5f, true);
					} else if (frandom() < (hard? 0.05: 0.02) && level > 1) {
						new DarkX(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.01 || (frandom() < 0.05 && getid((int)px, (int)(py + frandom() * 30)) == 89)) {
						new SY(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.00001) {
						new StoneBoss(bx + 0.5f, j + 0.5f);
					} else if (frandom() < 0.0001&& level > 3) {
						new Boss(bx + 0.5f, j + 0.5f);
					}
				}
			}
			onBlockUpdate();
		}
		}

		boolean useItemToDes(int x, int y, int itm) {
			boolean res = true;
			int b = getid(x, y);
			// Only cells with x in 0..4095 and y in 0..127 are damaged, which matches the size of
			// damage. Cells outside that range report success and do nothing.
			if (x > 4095 || y > 127 || x < 0 || y < 0) return true;
			if (b == 34 || b == 35 || b == 106) return true;
			ItemAbout it = items.get(itm);
			// Every hit adds 1. A tool that matches the block type adds its v on top. A sword on
			// type 2 adds v/2+1 instead, so v = 6 gives 4. A mismatched tool returns false but
			// still leaves the 1 point.
			damage[x + y * 4096] ++;
			if (ty[b] == 1 && it.type == '镐') {
				damage[x + y * 4096] += (int) it.v;
			} else if (ty[b] == 2 && it.type == '斧') {
				damage[x + y * 4096] += (int) it.v;
			} else if (ty[b] == 3 && it.type == '铲') {
				damage[x + y * 4096] += (int) it.v;
			} else if (ty[b] == 2 && it.type == '剑') { 
				damage[x + y * 4096] += (int) (it.v / 2 + 1);
			} else if (it.type == '器') {
				damage[x + y * 4096] += (int) it.v;
			} else {res = false;}
			// The block breaks once accumulated damage exceeds dt for its id.
			if (damage[x + y * 4096] > dt[b]) {
				// The data is read before setid clears the cell, so onBlockDestroy receives the
				// state the block had.
				int state = getdata(x, y);
				setid(x, y, 0);
				onBlockDestroy(x, y, (short)b, state);
			}
			return res;
		}

   static Bitmap bas;
   static Bitmap bird;
   static Bitmap blx;
   static Bitmap boss;
   static Bitmap c1;
   static Bitmap c2;
   static Bitmap c3;
   static Bitmap chc;
   static Bitmap cr;
   static Bitmap dbs;
   static Bitmap eb;
   static Bitmap exp;
   static Bitmap expl;
   static Bitmap fb;
   static Bitmap ff;
   static Bitmap fh;
   static Bitmap fhe;
   static Bitmap firex;
   static Bitmap fk;
   static Bitmap fl;
   static Bitmap gb;
   static Bitmap hdg;
   static Bitmap ik;
   static Bitmap pb;
   static Bitmap pig;
   static Bitmap prfg;
   static Bitmap prg;
   static Bitmap rb;
   static Bitmap rzd;
   static Bitmap rze;
   static Bitmap rzef;
   static Bitmap rzf;
   static Bitmap sb;
   static Bitmap sc;
   static Bitmap shp;
   static Bitmap six;
   static Bitmap sl;
   static Bitmap sm;
   static Bitmap snm;
   static Bitmap sx;
   static Bitmap sx1;
   static Bitmap sy;
   static Bitmap xr;
   static Bitmap yt;
   static Bitmap zba;
   static Bitmap ze;
   static Bitmap zef;

   /**
    * Each array must already be long enough for the highest index written below: bmp 257, biv 327,
    * hs 14, fxs 9, prf 5, id52 4, id78 and id80 5, bed 2. If any asset is missing, open throws and
    * the method stops. Fields after that point keep their old values, and the external texture
    * check at the end is skipped. An asset that exists but cannot be decoded gives a null entry
    * instead of an exception.
    */
   void useTe() throws Exception {
      int i;
      // Indices 0 to 131 load their numbered file. Indices 132 to 256 all load un.png, each as a
      // separate decode, so every slot up to 256 is non-null.
      for(i = 0; i <= 256; ++i) {
         if (i > 131) {
            bmp[i] = BitmapFactory.decodeStream(asset("un.png"));
         } else {
            bmp[i] = BitmapFactory.decodeStream(asset(i + ".png"));
         }
      }

      // The int addition runs before the string join, so index i reads file i+256. Index 0 reads
      // "256.png" and index 326 reads "582.png". These files start just past the ones bmp uses, so
      // the two sets do not overlap.
      for(i = 0; i <= 326; ++i) {
         biv[i] = BitmapFactory.decodeStream(asset(i + 256 + ".png"));
      }

      // Files d0 to d5 fill bd. The separate bird field is read from "bd.png", not from these
      // files.
      for(i = 0; i <= 5; ++i) {
         bd[i] = BitmapFactory.decodeStream(asset("d" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         bd[i] = BitmapFactory.decodeStream(asset("d" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id72[i] = BitmapFactory.decodeStream(asset("72_" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         id73[i] = BitmapFactory.decodeStream(asset("73_" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         // The file suffix is one above the index, so index 0 reads "35_1.png" and index 5 reads
         // "35_6.png".
         id35[i] = BitmapFactory.decodeStream(asset("35_" + (i + 1) + ".png"));
      }

      for(i = 0; i <= 7; ++i) {
         id76[i] = BitmapFactory.decodeStream(asset("76_" + i + ".png"));
      }

      // This loop starts at 1, so hs[0] stays unset until it is copied from hs[1] further down.
      for(i = 1; i <= 13; ++i) {
         hs[i] = BitmapFactory.decodeStream(asset("h" + i + ".png"));
      }

      for(i = 0; i <= 7; ++i) {
         id92[i] = BitmapFactory.decodeStream(asset("92_" + i + ".png"));
      }

      for(i = 0; i <= 3; ++i) {
         id79[i] = BitmapFactory.decodeStream(asset("79_" + i + ".png"));
      }

      for(i = 0; i <= 2; ++i) {
         id82[i] = BitmapFactory.decodeStream(asset("82_" + i + ".png"));
      }

      for(i = 0; i <= 3; ++i) {
         id111[i] = BitmapFactory.decodeStream(asset("111_" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id116[i] = BitmapFactory.decodeStream(asset("116_" + i + ".png"));
      }

      for(i = 0; i <= 2; ++i) {
         // Same offset as id35: index 0 reads "10_1.png".
         id10[i] = BitmapFactory.decodeStream(asset("10_" + (i + 1) + ".png"));
      }

      for(i = 0; i <= 6; ++i) {
         id120[i] = BitmapFactory.decodeStream(asset("120_" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id129[i] = BitmapFactory.decodeStream(asset("129_" + i + ".png"));
      }

      id131 = BitmapFactory.decodeStream(asset("131_1.png"));
      rb = BitmapFactory.decodeStream(asset("rb.png"));
      pig = BitmapFactory.decodeStream(asset("pig.png"));
      sp = BitmapFactory.decodeStream(asset("sp.png"));
      id21 = BitmapFactory.decodeStream(asset("21_1.png"));
      bag = BitmapFactory.decodeStream(asset("bag.png"));
      lk = BitmapFactory.decodeStream(asset("lk.png"));
      hdg = BitmapFactory.decodeStream(asset("hdg.png"));
      prfg = BitmapFactory.decodeStream(asset("prfg.png"));
      prg = BitmapFactory.decodeStream(asset("prg.png"));
      id115 = BitmapFactory.decodeStream(asset("115_1.png"));
      id114 = BitmapFactory.decodeStream(asset("114a.png"));
      id98 = BitmapFactory.decodeStream(asset("98_1.png"));
      id97 = BitmapFactory.decodeStream(asset("97_1.png"));
      id96 = BitmapFactory.decodeStream(asset("96on.png"));
      // Slot 0 of id78 and id80 comes from the file without a suffix. Slots 1 to 4 come from the
      // "_1" to "_4" files.
      id78[0] = BitmapFactory.decodeStream(asset("78.png"));
      id80[0] = BitmapFactory.decodeStream(asset("80.png"));

      for(i = 1; i <= 4; ++i) {
         id78[i] = BitmapFactory.decodeStream(asset("78_" + i + ".png"));
         id80[i] = BitmapFactory.decodeStream(asset("80_" + i + ".png"));
      }

      // The bed images come from the "124_" files.
      bed[0] = BitmapFactory.decodeStream(asset("124_1.png"));
      bed[1] = BitmapFactory.decodeStream(asset("124_2.png"));
      id126 = BitmapFactory.decodeStream(asset("126_1.png"));
      yt = BitmapFactory.decodeStream(asset("yt.png"));
      fl = BitmapFactory.decodeStream(asset("fl.png"));
      ai = BitmapFactory.decodeStream(asset("ai.png"));
      bl = BitmapFactory.decodeStream(asset("bl.png"));
      sl = BitmapFactory.decodeStream(asset("sl.png"));
      ff = BitmapFactory.decodeStream(asset("ff.png"));
      tx = BitmapFactory.decodeStream(asset("tx.png"));
      rzd = BitmapFactory.decodeStream(asset("rzd.png"));
      rzef = BitmapFactory.decodeStream(asset("rzef.png"));
      rzf = BitmapFactory.decodeStream(asset("rzf.png"));
      rze = BitmapFactory.decodeStream(asset("rze.png"));
      // From here on, several field names differ from their file names: bas reads "bs.png" and zba
      // reads "zb.png".
      bas = BitmapFactory.decodeStream(asset("bs.png"));
      zba = BitmapFactory.decodeStream(asset("zb.png"));
      hf = BitmapFactory.decodeStream(asset("hf.png"));
      xy = BitmapFactory.decodeStream(asset("xy.png"));
      fb = BitmapFactory.decodeStream(asset("fb.png"));
      zd = BitmapFactory.decodeStream(asset("zd.png"));
      zef = BitmapFactory.decodeStream(asset("zef.png"));
      ze = BitmapFactory.decodeStream(asset("ze.png"));
      ilc = BitmapFactory.decodeStream(asset("ilc.png"));
      fhe = BitmapFactory.decodeStream(asset("fhe.png"));
      cd = BitmapFactory.decodeStream(asset("cd.png"));
      hd = BitmapFactory.decodeStream(asset("hd.png"));
      bg = BitmapFactory.decodeStream(asset("bg.png"));
      nfx = BitmapFactory.decodeStream(asset("nfx.png"));
      expl = BitmapFactory.decodeStream(asset("expl.png"));
      snow = BitmapFactory.decodeStream(asset("snow.png"));
      rain1 = BitmapFactory.decodeStream(asset("rain1.png"));
      rain = BitmapFactory.decodeStream(asset("rain.png"));
      cc = BitmapFactory.decodeStream(asset("cc.png"));
      c1 = BitmapFactory.decodeStream(asset("c1.png"));
      c2 = BitmapFactory.decodeStream(asset("c2.png"));
      c3 = BitmapFactory.decodeStream(asset("c3.png"));
      fk = BitmapFactory.decodeStream(asset("fk.png"));
      fa = BitmapFactory.decodeStream(asset("fa.png"));
      ik = BitmapFactory.decodeStream(asset("ik.png"));
      cr = BitmapFactory.decodeStream(asset("cr.png"));
      snm = BitmapFactory.decodeStream(asset("snm.png"));
      id113 = BitmapFactory.decodeStream(asset("113_1.png"));
      il = BitmapFactory.decodeStream(asset("il.png"));
      eb = BitmapFactory.decodeStream(asset("eb.png"));
      he = BitmapFactory.decodeStream(asset("he.png"));
      fh = BitmapFactory.decodeStream(asset("fh.png"));
      shp = BitmapFactory.decodeStream(asset("shp.png"));
      mn = BitmapFactory.decodeStream(asset("mn.png"));
      bird = BitmapFactory.decodeStream(asset("bd.png"));
      sc = BitmapFactory.decodeStream(asset("sc.png"));
      cl = BitmapFactory.decodeStream(asset("cl.png"));
      xr = BitmapFactory.decodeStream(asset("xr.png"));
      sm = BitmapFactory.decodeStream(asset("sm.png"));
      exp = BitmapFactory.decodeStream(asset("exp.png"));
      six = BitmapFactory.decodeStream(asset("six.png"));
      sx1 = BitmapFactory.decodeStream(asset("sx1.png"));
      id99 = BitmapFactory.decodeStream(asset("99on.png"));
      th = BitmapFactory.decodeStream(asset("th.png"));
      it = BitmapFactory.decodeStream(asset("it.png"));
      itc = BitmapFactory.decodeStream(asset("itc.png"));
      chc = BitmapFactory.decodeStream(asset("chc.png"));
      dbs = BitmapFactory.decodeStream(asset("dbs.png"));
      id88 = BitmapFactory.decodeStream(asset("88_1.png"));
      sb = BitmapFactory.decodeStream(asset("sb.png"));
      ns = BitmapFactory.decodeStream(asset("ns.png"));
      l26 = BitmapFactory.decodeStream(asset("l26.png"));
      l27 = BitmapFactory.decodeStream(asset("l27.png"));
      id70 = BitmapFactory.decodeStream(asset("70_1.png"));
      id71 = BitmapFactory.decodeStream(asset("71_1.png"));
      // This line must stay after the hs loop, or it copies null. It shares the same Bitmap object
      // rather than making a copy, so recycling either slot also recycles the other.
      hs[0] = hs[1];
      id52[0] = BitmapFactory.decodeStream(asset("52_0.png"));
      id52[1] = BitmapFactory.decodeStream(asset("52_1.png"));
      // Slots 2 and 3 of id52 come from the "53_" files, not "52_".
      id52[2] = BitmapFactory.decodeStream(asset("53_0.png"));
      id52[3] = BitmapFactory.decodeStream(asset("53_1.png"));
      // fxs[0] reads the plain "fx.png"; slots 1 to 8 read "fx1.png" to "fx8.png".
      fxs[0] = BitmapFactory.decodeStream(asset("fx.png"));

      for(i = 1; i <= 8; ++i) {
         fxs[i] = BitmapFactory.decodeStream(asset("fx" + i + ".png"));
      }

      pr[0] = BitmapFactory.decodeStream(asset("pr.png"));
      pr[1] = BitmapFactory.decodeStream(asset("pr1.png"));
      prf[0] = BitmapFactory.decodeStream(asset("prf0.png"));
      prf[1] = BitmapFactory.decodeStream(asset("prf1.png"));
      prf[2] = BitmapFactory.decodeStream(asset("prf2.png"));
      // Slots 3 and 4 reuse the objects in slots 1 and 0, so the five entries run 0, 1, 2, 1, 0.
      // These lines must come after prf[0] and prf[1] are loaded.
      prf[3] = prf[1];
      prf[4] = prf[0];
      hc = BitmapFactory.decodeStream(asset("hc.png"));
      jt = BitmapFactory.decodeStream(asset("jt.png"));
      gb = BitmapFactory.decodeStream(asset("gb.png"));
      sx = BitmapFactory.decodeStream(asset("sx.png"));
      pb = BitmapFactory.decodeStream(asset("pb.png"));
      firex = BitmapFactory.decodeStream(asset("firex.png"));
      bx = BitmapFactory.decodeStream(asset("bx.png"));
      boss = BitmapFactory.decodeStream(asset("boss.png"));
      foff = BitmapFactory.decodeStream(asset("foff.png"));
      fon = BitmapFactory.decodeStream(asset("fon.png"));
      blx = BitmapFactory.decodeStream(asset("blx.png"));
      sy = BitmapFactory.decodeStream(asset("sy.png"));
      wf = BitmapFactory.decodeStream(asset("wf.png"));
      // pg is read from "81_1.png", not from a file named after the field.
      pg = BitmapFactory.decodeStream(asset("81_1.png"));
      // A texture folder on external storage, when present, is applied over the bundled assets.
      if((new File("/sdcard/blockworld/assets/")).isDirectory()) {
         useTexture();
      }

   }


    class FallingBlock{

        public FallingBlock(){}

    }

    class EXP extends Entity{

        int v = 1;

        EXP(float x, float y){
            this.x = x;
            this.y = y;
            hp = 100;
            // Constructing an EXP adds it to balls.
            balls.add(this);
        }

        EXP(float x, float y, int val){
            this.x = x;
            this.y = y;
            v = val;
            hp = 1000;
            balls.add(this);
        }

        @Override
        boolean checkhit(float hitX, float hitY, int tool) {
            return false;
        }

        @Override
        void die() {

        }

        /**
         * This overload always throws; only draw(Canvas) renders an EXP.
         */
        protected void draw(BlockCanvas canvas){
            throw new AbstractMethodError();
        }

        void draw(Canvas canvas) {
            Rect src = new Rect();
            Rect dest = new Rect();
            src.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
            dest.set((int) ((y - py + 3.9) * w2),
                    (int) ((x - px + 3.9) * w2),
                    (int) ((y - py + 4.1) * w2),
                    (int) ((4.1 + x - px) * w2));
            if(Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint p = new Paint();
                p.setAlpha(127);
                canvas.drawBitmap(exp, src, dest, p);
            }
        }

        @Override
        int getType() {
            return 19;
        }

        @Override
        int getV(){
            return v;
        }

        @Override
        void setV(int a){
            v = a;
        }

        @Override
        int getmhp() {
            return 100;
        }


        @Override
        void update() {
            // hp works as a lifetime: 100 or 1000 ticks, set to 0 at once below y = 0.
            hp--;
            if(y < 0){
                hp = 0;
            }

            // The added 0.01 keeps dist above zero when the orb sits exactly on the player point.
            float dist = ((float) Math.sqrt((px + 0.25f - x) *
                    (px + 0.25f - x) +
                    (py + 1 - y) *
                            (py + 1 - y) +
                    0.01f));

            // Each tick mixes the old speed with a third of the unit direction, then divides by 4.
            // The steady value solves v = (v + d/3) / 4, which gives v = d/9, about 0.11 tile per
            // tick toward the player.
            xv = (xv + (px + 0.25f - x) /
                    dist / 3) / 4;
            yv = (yv + (py + 1 - y) /
                    dist / 3) / 4;

            // A speed above about 0.316 (squared above 0.1) is damped by 10% per tick.
            if(xv * xv + yv * yv > 0.1){
                xv *= 0.9;
                yv *= 0.9;
            }

            // Pickup box around the player point (px + 0.25, py + 1). xp and player hp each gain 8
            // and are capped at 40.
            if(Math.abs(px + 0.25 - x) < 0.35 &&
                    Math.abs(py + 1 - y) < 1.1){
                isremoved = true;
                xp += 8;
                BlockWorld.hp += 8;
                if(xp > 40){
                    xp = 40;
                }
                if(BlockWorld.hp > 40){
                    BlockWorld.hp = 40;
                }
            }

            x += xv;
            y += yv;
            if(hp < 0) hp = 0;
        }
    }




	/**
	 * Registers in balls, not ents.
	 */
	class Expl extends Entity {
		int stage = 0;

		Expl(float x, float y) {
			this.x = x;
			this.y = y - 0.025f + (float) random() / 20;
			hp = 5;
			BlockWorld.balls.add(this);
		}

		@Override
		boolean checkhit(float x, float y, int kind) {
			return false;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect src = new Rect(), dst = new Rect();
			// The frame is picked at random on each draw. Each frame is a square with side equal
			// to the strip height, and stage 2 uses frames 4 to 7.
			int frame = (int) (frandom() * 4.0f);
			int side = BlockWorld.expl.getHeight();
			if (stage == 2) frame += 4;
			src.set(frame * side, 0,
					frame * side + side, side);
			dst.set((int) ((y - BlockWorld.py + 3.5) * BlockWorld.w2),
					(int) ((x - BlockWorld.px + 3.5) * BlockWorld.w2),
					(int) ((y - BlockWorld.py + 4.5) * BlockWorld.w2),
					(int) ((4.5 + x - BlockWorld.px) * BlockWorld.w2)
			);
			// Stage 1 shrinks the one-cell square to 0.4 cell about the same centre.
			if (stage == 1) {
				dst.set((int) ((y - BlockWorld.py + 3.8) * BlockWorld.w2),
						(int) ((x - BlockWorld.px + 3.8) * BlockWorld.w2),
						(int) ((y - BlockWorld.py + 4.2) * BlockWorld.w2),
						(int) ((4.2 + x - BlockWorld.px) * BlockWorld.w2)
				);
			}
			if (Math.abs(x - BlockWorld.px) < 16 && Math.abs(y - BlockWorld.py) < 8) {
				canvas.drawBitmap(BlockWorld.expl, src, dst, new Paint());
			}
		}

		@Override
		int getType() {
			return 27;
		}

		@Override
		int getV() {
			return stage;
		}

		@Override
		int getmhp() {
			return 5;
		}

		@Override
		void setV(int v) {
			this.stage = v;
		}

		@Override
		void update() {
			// From hp 5, stages 0 and 1 last 6 updates (5 down to -1). Stage 2 lasts 2 updates (5,
			// 2, -1).
			hp -= 1;
			if (stage == 2) hp -= 2;
			// y below 0 also ends it; the negated test catches NaN too.
			if (!(y >= 0) || hp < 0) {
				hp = 0;
			}
		}
	}


    /**
     * 粒子特效类，用于生成特效显示
     */
    public class lzxg {
        float x,y;
        int c=0,hp=100,v=0;
        int color;
        float[] xs;
        float[] ys;
        float[] xvs;
        float[] yvs;

        lzxg(float x,float y,int color,int c){
            this.color =color;
            this.c = c;
            xs=new float[this.c];
            ys=new float[this.c];
            xvs=new float[this.c];
            yvs=new float[this.c];
            for (int i = 0; i < this.c; i++) {
                // Spawn offsets lie within ±0.25. Each starting velocity is half its offset, so
                // particles spread outward from the centre.
                float ox=(float) (frandom()-0.5)/2;
                float oy=(float) (frandom()-0.5)/2;
                xs[i]=x+ox;
                ys[i]=y+oy;
                xvs[i]=ox/2;
                yvs[i]=(oy)/2;
            }
            // Construction alone registers the effect in lzs.
            BlockWorld.lzs.add(this);
        }
        void draw(BlockCanvas canvas){

            Paint foreground;
            foreground = new Paint();
            foreground.setColor(color);
            for (int i = 0; i < c; i++){
                x=xs[i];
                y=ys[i];
                // Only particles inside the 16 by 8 tile window around the player and outside
                // solid tiles are drawn. Screen x comes from world y and screen y from world x.
                // The 3.9375 to 4.0625 offsets draw a square 1/8 tile wide, centred 4 tiles from
                // the player. For example, a particle at py+1 starts at w2*4.9375.
                if(Math.abs(x-px)<16&&Math.abs(y-py)<8&&!ishit((int) x,(int) y)){
                    canvas.drawRect(BlockWorld.w2 *(y-py+3.9375f),BlockWorld.w2 *(x-px+3.9375f),BlockWorld.w2 *(y-py+4.0625f),BlockWorld.w2 *(x-px+4.0625f),foreground);
                }
            }
        }
        void go(){
            v=1;
            for (int i = 0; i < c; i++){
                // Forces negative x motion of at least 0.1. y speed is random within ±|x speed|.
                // go1 mirrors this with positive x.
                yvs[i] =-Math.abs(xvs[i])*(float) ((frandom())*2-1);
                xvs[i]=-Math.abs(xvs[i]);
                if(-xvs[i] <0.1f){
                    xvs[i]-=0.1f;
                }
            }
        }
        void go1(){
            v=1;
            for (int i = 0; i < c; i++){
                yvs[i] =Math.abs(xvs[i])*(float) ((frandom())*2-1);
                xvs[i]=Math.abs(xvs[i]);
                if(xvs[i]<0.1f){
                    xvs[i]+=0.1f;
                }
            }
        }
        void makeflylz(float x,float y){
            for (int i = 0; i < c; i++){
                float ox=(float) (frandom()-0.5)/5;
                float oy=(float) (frandom()-0.5)/5;
                xs[i]=x+ox;
                ys[i]=y+oy;
                xvs[i]=ox/2;
                // y velocity here is never positive, the same sign gravity pushes toward.
                yvs[i]=-Math.abs(2*oy);
            }
        }

        /**
         * 更新特效位置，物理引擎
         * @return 特效是否正常
         */
        boolean update(){
            boolean anyFree=false;
            hp--;
            // With more than 100 live effects, each one ages 10 per update, so it expires ten
            // times sooner.
            if(lzs.size()>100){
                hp-=9;
            }
            // Two physics substeps per update, so velocities count twice per call.
            for(int j=0;j<2;j++){
                for (int i = 0; i < c; i++) {
                    xs[i] += xvs[i];
                    ys[i] += yvs[i];
                    // After go() or go1() sets v to 1, gravity and collision are skipped and
                    // particles fly straight.
                    if (v != 1) {
                        // Gravity adds -0.02 per substep until the vertical speed reaches about
                        // -0.19.
                        if (yvs[i] > -0.19f) {
                            yvs[i] -= 0.02f;
                        }
                        if (ishit(xs[i], ys[i])) {
                            xvs[i] = yvs[i] = 0;
                            // On entering a solid tile, scan upward in 0.03 steps up to 0.2 and
                            // rest just below the first free point. If none is found, the particle
                            // stays stopped where it is.
                            for (float j1 = 0; j1 < 0.20; j1 += 0.03) {
                                if (!ishit(xs[i], ys[i] + j1)) {
                                    ys[i] += j1 - 0.03f;
                                    xvs[i] = yvs[i] = 0;
                                    break;
                                }
                            }
                        }
                    }
                    // The result is true while any particle sits in a free cell. The effect
                    // reports false once all are buried or hp drops below 0.
                    anyFree = anyFree||!ishit((int) xs[i], (int) ys[i]);
                }
            }
            if(hp<0){
                return false;
            }
            else {
                return anyFree;
            }
        }
    }

    class sqlz extends lzxg{
        sqlz(float x, float y, int color, int c) {
            super(x, y, color, c);
            // The first particle never moves from its spawn point.
            xvs[0]=yvs[0]=0;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Paint foreground=new Paint();
            foreground.setColor(color);
            // Alpha rises as hp falls: hp 100 gives 0, hp 50 gives 100, hp 0 gives 200.
            foreground.setAlpha(200-hp*2);
            for (int i = 0; i < c; i++){
                x=xs[i];
                y=ys[i];
                if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
                    // Unlike the base class, this draws a full one-tile square (3.5 to 4.5) and
                    // also draws inside solid tiles.
                    canvas.drawRect(BlockWorld.w2 *(y-py+3.5f),BlockWorld.w2 *(x-px+3.5f),BlockWorld.w2 *(y-py+4.5f),BlockWorld.w2 *(x-px+4.5f),foreground);
                }
            }
        }
    }


    /**
     * 方块抽象类，为方块各种属性
     */
    abstract class Block{
        int x,y;
        public Block(){}
        abstract void add();
        abstract void del();
    }
    /**
     * 箱子类(储存物品信息)
     */
    class Box{
        short[] i = new short[16];
        short[] c = new short[16];
        int x,y;
        Box(int x,int y){
            this.x =x;
            this.y =y;
            BlockWorld.boxs.add(this);
        }

        /**
         * 箱子物品转移至背包
         * @param i 箱子格子
         */
        void boxalltoinv(int i){
            if(i<0||i>15){
                return;
            }
            // Item 565 is never moved in bulk. It only moves one per slot, through boxtoinv and
            // invtobox.
            if(this.i[i]!=565&&this.i[i]!=0&&c[i]!=0){
                short id=this.i[i];
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==id){
                        if(BlockWorld.invc[j]+c[i]<=10000){
                            BlockWorld.invc[j]+= c[i];
                            c[i]=this.i[i]=0;
                            return;
                        }
                        else {
                            // Stacks cap at 10000. For example, inventory 9500 plus box 800 moves
                            // 500 and leaves 300 in the box.
                            short j1=(short)(10000-BlockWorld.invc[j]);
                            c[i]-=j1;
                            if(c[i]<=0){
                                c[i]=this.i[i]=0;
                            }
                            BlockWorld.invc[j]+=j1;
                            return;
                        }
                    }
                }
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j]=id;
                        BlockWorld.invc[j]= c[i];
                        c[i]=this.i[i]=0;
                        return;
                    }
                }
            }
        }

        /**
         * 箱子物品转移一个至背包
         * @param i 箱子格子
         */
        void boxtoinv(int i){
            if(i<0||i>15){
                return;
            }
            // Item 565 always takes a new empty slot with count 1 and never stacks.
            if(this.i[i]==565){
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j] = this.i[i];
                        BlockWorld.invc[j] = 1;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
            }
            else if(this.i[i]!=0&&c[i]!=0){
                short id=this.i[i];
                for (int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==id&& BlockWorld.invc[j]<10000){
                        BlockWorld.invc[j]++;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
                for(int j=0;j<16;j++){
                    if(BlockWorld.inv[j]==0){
                        BlockWorld.inv[j]=id;
                        BlockWorld.invc[j]=1;
                        c[i]--;
                        if(c[i]==0){
                            this.i[i]=0;
                        }
                        return;
                    }
                }
            }

        }

        /**
         * 背包物品转移至箱子
         * @param i 背包格子
         */
        void invalltobox(int i){
            if(i<0||i>15){
                return;
            }
            short id= BlockWorld.inv[i];
            if(id==565){
                return;
            }
            // An over-cap count is clamped to 10000 and nothing moves on this call.
            if(BlockWorld.invc[i]>10000){
                BlockWorld.invc[i]=10000;
                return;
            }
            if(id==0||BlockWorld.invc[i]==0){
                return;
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==id){
                    if(c[j]+BlockWorld.invc[i]<=10000){
                        c[j]+= BlockWorld.invc[i];
                        BlockWorld.invc[i]=BlockWorld.inv[i]=0;
                    }
                    else {
                        short j1=(short)(10000-c[j]);
                        BlockWorld.invc[i]-=j1;
                        c[j]=10000;
                        if(BlockWorld.invc[i]<=0){
                            BlockWorld.invc[i]=BlockWorld.inv[i]=0;
                        }
                    }
                    return;
                }
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==0){
                    this.i[j]=id;
                    c[j]= BlockWorld.invc[i];
                    BlockWorld.invc[i]=BlockWorld.inv[i]=0;
                    return;
                }
            }
        }
        /**
         * 背包物品转移一个至箱子
         * @param i 背包格子
         */
        void invtobox(int i){
            if(i<0||i>15){
                return;
            }
            short id= BlockWorld.inv[i];
            if(id==0||BlockWorld.invc[i]==0){
                return;
            }
            if(id==565){
                for(int j=0;j<16;j++){
                    if(this.i[j]==0){
                        this.i[j]=id;
                        c[j]=1;
                        BlockWorld.invc[i]--;
                        if(BlockWorld.invc[i]==0){
                            BlockWorld.inv[i]=0;
                        }
                        return;
                    }
                }
                return;
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==id&&c[j]<10000){
                    c[j]++;
                    BlockWorld.invc[i]--;
                    if(BlockWorld.invc[i]==0){
                        BlockWorld.inv[i]=0;
                    }
                    return;
                }
            }
            for(int j=0;j<16;j++){
                if(this.i[j]==0){
                    this.i[j]=id;
                    c[j]=1;
                    BlockWorld.invc[i]--;
                    if(BlockWorld.invc[i]==0){
                        BlockWorld.inv[i]=0;
                    }
                    return;
                }
            }
        }
        /**
         * 物品掉落至箱子
         * @param item 掉落物
         */
        void itemtobox(Item item){
            short id= item.w;
            short count= item.c;
            for(int i=0;i<16;i++){
                if(this.i[i]==id&&c[i]<10000){
                    // On overflow, the excess goes back to the item and is placed again. For
                    // example, 9900 plus 300 fills this slot to 10000 and re-sends 200; the full
                    // slot is then skipped, and an excess that no slot takes stays on the item.
                    c[i]+=count;
                    if(c[i]>10000){
                        item.c=(short)(c[i]-10000);
                        c[i]=10000;
                        itemtobox(item);
                    }
                    else item.isremoved=true;
                    return;
                }
            }
            for(int i=0;i<16;i++){
                if(this.i[i]==0){
                    this.i[i]=id;
                    c[i] =count;
                    item.isremoved=true;
                    return;
                }
            }
        }
    }



	class Car extends Entity {
		Car(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 15;
			balls.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			// World y maps to screen left/right and world x to top/bottom. The sprite spans 0.8
			// cells and is placed relative to the player's position.
			r.set((int)((this.y - py + 3.5) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.3) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				g.drawBitmap(cr, r, new Paint());
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {
			new Item(this.x, this.y, (short)429);
		}

		@Override
		int getmhp() {
			return 11;
		}

		@Override
		int getType() {
			return 24;
		}

		@Override
		void update() {
			// while the player stands on the car, it carries the player and is steered with left/right
			if (!BlockWorld.u && Math.abs(px + 0.25F - this.x) < 0.4 && Math.abs(py + 0.4 - this.y) < 0.5) {
				px = this.x - 0.25F;
				py = this.y - 0.3F;
				// The cap is checked before the step, so speed can pass ±0.3 by up to one 0.05
				// step.
				if (BlockWorld.l && this.xv > -0.3 && !BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
					this.xv -= 0.05F;
				} else if (BlockWorld.r && this.xv < 0.3 && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
					this.xv += 0.05F;
				}

				// Clears the player's own fall speed so riding does not pull the player off.
				BlockWorld.yv = 0;
				if (!BlockWorld.l && !BlockWorld.r) {
					if (this.xv > 0) {
						this.xv = (float)(this.xv - 0.025);
					} else if (this.xv < 0) {
						this.xv = (float)(this.xv + 0.025);
					}

					// Snapping to zero within one decay step stops speed flipping sign around
					// zero.
					if (Math.abs(this.xv) <= 0.025) {
						this.xv = 0;
					}
				}
			} else if (this.xv > 0) {
				this.xv = (float)(this.xv - 0.025);
			} else if (this.xv < 0) {
				this.xv = (float)(this.xv + 0.025);
			}

			if (!BlockWorld.ishit(this.x - 0.51F, this.y - 0.4F) && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F) && this.yv > -0.3) {
				this.yv = (float)(this.yv - 0.05);
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.1F) && !(this.xv >= 0) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.1F) && this.xv > 0) {
				this.xv = 0;
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.3F)) {
				this.yv = 0;
				if (this.xv < 0) {
					this.xv = (float)(this.xv + 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (BlockWorld.ishit(this.x + 0.4F, this.y - 0.3F)) {
				this.yv = 0;
				if (this.xv > 0) {
					this.xv = (float)(this.xv - 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			// Block 113 with data 0 is entered when the fractional x exceeds the fractional y. For
			// example, 10.7 and 5.4 give 0.7 > 0.4, so forward speed is turned into climb.
			if (BlockWorld.isiddat((int)(this.x + 0.5F), (int)(this.y - 0.3F), 113, 0) && (this.x + 0.5F) % 1 > (this.y - 0.3F) % 1) {
				if (this.xv > 0) {
					this.y += this.xv;
				}

				this.yv = 0;
			}

			if (BlockWorld.isiddat((int)(this.x - 0.5F), (int)(this.y - 0.3F), 113, 1) && 1 - (this.x - 0.5F) % 1 > (this.y - 0.3F) % 1) {
				if (this.xv < 0) {
					this.y -= this.xv;
				}

				this.yv = 0;
			}

			// Health starts at 15 and drops 1 per tick until it reaches 9.
			if (this.hp >= 10) {
				this.hp += -1.0F;
			}

			// Looks one step ahead. A blocked car stops; if the player is steering and hxp(1)
			// holds, it hops with yv 0.1 and uxp(0.2) is called.
			if (BlockWorld.ishit(this.x - 0.4F + this.xv, this.y - 0.4F) && !(this.xv >= -0.05) || BlockWorld.ishit(this.x + 0.4F + this.xv, this.y - 0.4F) && this.xv > 0.05) {
				this.xv = 0;
				if ((BlockWorld.l || BlockWorld.r) && BlockWorld.hxp(1)) {
					this.yv = 0.1F;
					BlockWorld.uxp(0.2F);
				}
			}

			if (Math.abs(this.xv) < 0.02) {
				this.xv = 0;
			}

			this.x += this.xv;
			this.y += this.yv;
			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.51F) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F)) {
				this.yv = 0;

				// lift the car out of the ground step by step
				for (float a = 0; !(a >= 0.6); a = (float)(a + 0.05)) {
					if (!BlockWorld.ishit(this.x - 0.4F, this.y - 0.51F + a) && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.51F + a)) {
						this.y += a;
						this.yv = 0;
						break;
					}
				}
			}

		}
	}

	class DL extends Entity {
		DL(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 100;
			balls.add(this);
			float dx = px + 0.25F - this.x;
			float dy = py + 1 - this.y;
			float d = (float)Math.sqrt(dx * dx + dy * dy);
			// Speed is always 0.25 cells per tick toward the player's centre. For example, dx 3
			// and dy 4 give d 5, xv 0.15 and yv 0.2.
			this.xv = dx / d / 4;
			this.yv = dy / d / 4;
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			r.set((int)((this.y - py + 3.9) * w2), (int)((this.x - px + 3.9) * w2), (int)((this.y - py + 4.1) * w2), (int)((4.1 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				g.drawBitmap(biv[162], r, new Paint());
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {}

		@Override
		int getmhp() {
			return 100;
		}

		@Override
		int getType() {
			return -20;
		}

		@Override
		void update() {
			this.hp += -1.0F;
			if (this.hp < 0) {
				this.hp = 0;
			}

			// The shot still moves this tick after being flagged.
			if (BlockWorld.ishit(this.x, this.y)) {
				this.isremoved = true;
			}

			if (Math.abs(this.x - px) < 0.6 && Math.abs(this.y - py) < 1.1) {
				BlockWorld.onHit(0.5);
			}

			this.x += this.xv;
			this.y += this.yv;
		}
	}

	class Ship extends Entity {
		Ship(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 15;
			balls.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			r.set((int)((this.y - py + 3.6) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.4) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				g.drawBitmap(biv[153], r, new Paint());
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			return false;
		}

		@Override
		void die() {
			new Item(this.x, this.y, (short)409);
		}

		@Override
		int getmhp() {
			return 11;
		}

		@Override
		int getType() {
			return 19;
		}

		@Override
		void update() {
			// while the player stands on the ship, it carries the player and is steered with left/right
			if (!BlockWorld.u && Math.abs(px + 0.25F - this.x) < 0.4 && Math.abs(py + 0.4 - this.y) < 0.5) {
				px = this.x - 0.25F;
				py = this.y - 0.3F;
				if (BlockWorld.l && this.xv > -0.15 && !BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
					this.xv -= 0.05F;
				} else if (BlockWorld.r && this.xv < 0.15 && !BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
					this.xv += 0.05F;
				}

				BlockWorld.yv = 0;
				if (!BlockWorld.l && !BlockWorld.r) {
					if (this.xv > 0) {
						this.xv = (float)(this.xv - 0.025);
					} else if (this.xv < 0) {
						this.xv = (float)(this.xv + 0.025);
					}

					if (Math.abs(this.xv) <= 0.025) {
						this.xv = 0;
					}
				}
			} else if (this.xv > 0) {
				this.xv = (float)(this.xv - 0.025);
			} else if (this.xv < 0) {
				this.xv = (float)(this.xv + 0.025);
			}

			if (!BlockWorld.ishit(this.x - 0.4F, this.y) && !BlockWorld.ishit(this.x + 0.4F, this.y) && this.yv > -0.3) {
				this.yv = (float)(this.yv - 0.05);
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.3F) && !(this.xv >= 0) || BlockWorld.ishit(this.x + 0.4F, this.y - 0.3F) && this.xv > 0) {
				this.xv = 0;
			}

			// floats on block id 20
			if (BlockWorld.getid((int)this.x, (int)(this.y - 0.4)) == 20) {
				this.yv = 0;
				if (BlockWorld.getid((int)this.x, (int)(this.y - 0.3)) == 20) {
					this.y += 0.025F;
				}
			}

			if (BlockWorld.ishit(this.x - 0.4F, this.y - 0.5F)) {
				this.yv = 0;
				if (this.xv < 0) {
					this.xv = (float)(this.xv + 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (BlockWorld.ishit(this.x + 0.4F, this.y - 0.5F)) {
				this.yv = 0;
				if (this.xv > 0) {
					this.xv = (float)(this.xv - 0.025);
				}

				if (Math.abs(this.xv) < 0.02) {
					this.xv = 0;
				}
			}

			if (this.hp >= 10) {
				this.hp += -1.0F;
			}

			this.x += this.xv;
			this.y += this.yv;
		}
	}

	class SqBoss extends Entity {
		float rx;
		float ry;
		float rxv;
		float ryv;

		SqBoss(float x, float y) {
			this.x = x;
			this.y = y;
			this.hp = 3000;
			this.rx = (float)(BlockWorld.frandom() * 3.14);
			this.ry = (float)(BlockWorld.frandom() * 3.14);
			this.rxv = (float)(Math.random() / 10 - 0.05);
			this.ryv = (float)(Math.random() / 10 - 0.05);
			ents.add(this);
		}

		@Override
		void draw(BlockCanvas g) {
			Rect r = new Rect();
			Rect r2 = new Rect();
			r.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
			r2.set((int)((this.y - py + 3.6) * w2), (int)((this.x - px + 3.6) * w2), (int)((this.y - py + 4.4) * w2), (int)((4.4 + this.x - px) * w2));
			if (Math.abs(this.x - px) < 16 && Math.abs(this.y - py) < 8) {
				// Set whenever the boss is on screen; nothing here clears it.
				cantx = true;
				g.drawRect((float)((this.y - py + 5.6) * w2), (this.x - px + 3) * w2, (float)((this.y - py + 5.7) * w2), (5 + this.x - px) * w2, p_hp1);
				// The bar background spans 2 cells and the fill spans hp / 1500 cells. At 3000 hp
				// it is full; at 1500 hp it is half.
				g.drawRect((float)((this.y - py + 5.6) * w2), (this.x - px + 3) * w2, (float)((this.y - py + 5.7) * w2), (3 + this.hp / 1500.0F + this.x - px) * w2, p_hp);
				Paint p = new Paint();
				p.setColor(Color.BLUE);
				p.setStrokeWidth(w2 / 16.0F + 0.5F);
				p.setStrokeJoin(Paint.Join.ROUND);
				float cx = (this.y - py + 4) * w2;
				float cy = (this.x - px + 4) * w2;
				p.setStyle(Paint.Style.STROKE);
				// drawLines takes four floats per segment, so zft must list points in pairs, one
				// pair per line. Its length must then be a multiple of 6, giving two projected
				// floats per point.
				float[] pts = new float[zft.length * 2 / 3];
				float cosA = (float)Math.cos(this.rx);
				float sinA = (float)Math.sin(this.rx);
				float cosB = (float)Math.cos(this.ry);
				float sinB = (float)Math.sin(this.ry);

				// rotate each model point and project it onto the screen
				for (int i = 0; i < zft.length / 3; ++i) {
					float x = zft[i * 3];
					float y = zft[i * 3 + 1];
					float z = zft[i * 3 + 2];
					// Turns each point by ry, then tilts it by rx, and drops depth. One model unit
					// is one cell, centred four cells from the player's offset like the sprites.
					pts[i * 2] = (cosB * x + sinB * z) * w2 + cx;
					pts[i * 2 + 1] = (-sinA * y + cosA * (-sinB * x + cosB * z)) * w2 + cy;
				}

				g.drawLines(pts, p);
			}

		}

		@Override
		boolean checkhit(float mx, float my, int power) {
			if (Math.abs(this.x - mx) < 0.5 && Math.abs(this.y - my) < 0.5) {
				onHit(power);
				return true;
			} else {
				return false;
			}
		}

		@Override
		void die() {
			(new Exp(this.x, this.y, 100)).yv = -0.3F;
			(new Exp(this.x, this.y, 100)).yv = 0.3F;
			(new Exp(this.x, this.y, 100)).xv = -0.3F;
			(new Exp(this.x, this.y, 100)).xv = 0.3F;
			new Item(this.x, this.y, (short)444);
		}

		@Override
		int getmhp() {
			return 3000;
		}

		@Override
		int getType() {
			return -23;
		}

		// knocks a random block near the player loose and throws it as a falling block
		void kp() {
			int bx = (int)(px - 4 + BlockWorld.frandom() * 8);
			int by = (int)(py - BlockWorld.frandom() * 6);
			if (BlockWorld.ishit(bx, by)) {
				int id = BlockWorld.getid(bx, by);
				BlockWorld.this.deblock(bx, by);
				// A falling block is spawned only if the cell became empty. It appears 10 to 28
				// above the player, within about 3.5 cells sideways.
				if (BlockWorld.getid(bx, by) == 0) {
					new BlockF(px - 3.25F + (float)BlockWorld.frandom() * 7, py + 10 + (float)BlockWorld.frandom() * 18, (byte)id);
				}
			}

		}

		@Override
		void update() {
			if (this.hp > 0 && this.hp < 3000) {
				this.hp += 0.4F;
			}

			float ox = px + 0.25F - this.x;
			float oy = py + 1 - this.y;
			// Adding 0.05 keeps d above zero when the boss sits on its target.
			float d = (float)Math.sqrt(ox * ox + oy * oy + 0.05);
			// Velocity keeps 90% per tick and gains 0.02 toward the player, so speed levels off
			// near 0.02 / 0.1 = 0.2 cells per tick.
			this.xv = this.xv * 0.9F + ox / d / 50;
			this.yv = this.yv * 0.9F + oy / d / 50;
			// Within 2 by 2.7 cells the player takes 8 damage every tick. Otherwise the boss
			// destroys solid blocks at its four corners.
			if (Math.abs(px + 0.25F - this.x) < 2 && Math.abs(py + 1 - this.y) < 2.7) {
				BlockWorld.onHit(8);
				if (BlockWorld.frandom() < 0.3) {
					new lzxg(px + 0.25F, py, Color.BLUE, 5);
				}

				// occasionally teleports the player
				if (BlockWorld.frandom() < 0.02) {
					px = (float)(px + (BlockWorld.frandom() * 30 - 15));
					py = (float)(py + (BlockWorld.frandom() * 20 - 10));
					// Keeps the teleported player within 1..126 vertically by moving back up to 10
					// cells inside that range.
					if (py < 1) {
						py = 1 + (float)BlockWorld.frandom() * 10;
					}

					if (py > 126) {
						py = 126 - (float)BlockWorld.frandom() * 10;
					}

					blue = 8;
				}
			} else {
				if (BlockWorld.ishit((int)(this.x - 0.5F), (int)(this.y - 0.5F))) {
					BlockWorld.this.desblock((int)(this.x - 0.5F), (int)(this.y - 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x - 0.5F), (int)(this.y + 0.5F))) {
					BlockWorld.this.desblock((int)(this.x - 0.5F), (int)(this.y + 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x + 0.5F), (int)(this.y - 0.5F))) {
					BlockWorld.this.desblock((int)(this.x + 0.5F), (int)(this.y - 0.5F));
				}

				if (BlockWorld.ishit((int)(this.x + 0.5F), (int)(this.y + 0.5F))) {
					BlockWorld.this.desblock((int)(this.x + 0.5F), (int)(this.y + 0.5F));
				}
			}

			if (BlockWorld.frandom() < 0.02) {
				boolean found = false;
				float ax = px + 0.25F;
				float ay = py + 1.2F;
				new lzxg(this.x, this.y, Color.MAGENTA, 20).v = 1;

				// pick a target among the other entities, else the player
				for (int i = 0; i < ents.size(); ++i) {
					Entity en = ents.get(i);
					if (!(en instanceof SqBoss) && en.getType() < 10) {
						ax = en.x;
						ay = en.y;
						found = true;
						if (BlockWorld.random() < 0.3) {
							break;
						}
					}
				}

				float dist = (float)Math.sqrt((ax - this.x) * (ax - this.x) + (ay - this.y) * (ay - this.y));
				new Sqb(this.x + (ax - this.x) / dist * 3, this.y + (ay - this.y) / dist * 3, (ax - this.x) / dist / 4, (ay - this.y) / dist / 4);
				// When another entity was targeted, a second shot is also aimed at the player.
				if (found && (ax != px + 0.25F || ay != py + 1)) {
					ax = px + 0.25F;
					ay = py + 1;
					dist = (float)Math.sqrt((ax - this.x) * (ax - this.x) + (ay - this.y) * (ay - this.y));
					new Sqb(this.x + (ax - this.x) / dist * 3, this.y + (ay - this.y) / dist * 3, (ax - this.x) / dist / 4, (ay - this.y) / dist / 4);
				}
			}

			if (Math.abs(this.x - px) < 10 && Math.abs(this.y - py) < 10 && BlockWorld.frandom() < 0.008) {
				// With frandom in [0,1), the bound lies in (5,10], so kp runs 6 to 10 times.
				for (int ii = 0; !(ii >= 10 - BlockWorld.frandom() * 5); ++ii) {
					this.kp();
				}
			}

			if (Math.abs(this.x - px) < 10 && Math.abs(this.y - py) < 10 && BlockWorld.frandom() < 0.4) {
				int itX = (int)(px - 4 + BlockWorld.frandom() * 8);
				// Only a solid block with an empty cell below it is made to fall.
				int itY = (int)(py + 2.1 + BlockWorld.frandom() * 6);
				if (BlockWorld.ishit(itX, itY) && !BlockWorld.ishit(itX, itY - 1)) {
					BlockWorld.this.fall(itX, itY);
				}
			}

			// drains the health of nearby entities, more the closer they are
			for (Entity a : ents) {
				if (!(a instanceof SqBoss) && a.getType() < 10) {
					float dx = this.x - a.x;
					float dy = this.y - a.y;
					// The drain is 16 / distance per tick. At distance 4 it is 4 hp; the 0.01 caps
					// it at 160 when the entity overlaps the boss.
					a.hp = (float)(a.hp - 16 / Math.sqrt(dx * dx + dy * dy + 0.01));
				}
			}

			this.x += this.xv;
			this.y += this.yv;
			this.rx += this.rxv;
			this.ry += this.ryv;
			// Spin rates drift by up to ±0.005 per tick with no bound.
			this.rxv = (float)(this.rxv + (Math.random() / 100 - 0.005));
			this.ryv = (float)(this.ryv + (Math.random() / 100 - 0.005));
		}
	}


    /**
     * Life and direction share v. It starts at 50 or -50 and moves one step toward zero per
     * update, so the fish swims for 50 updates (3.5 units) and is removed at v == 0.
     */
    class Fish extends Entity {
        int v = 0;


        Fish(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
            v = 50;
            hastx = true;
            if (frandom() < 0.5) v = -50;
        }

        @Override
        int getType() {
            return -17;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        void setV(int v1) {
            v = v1;
        }

        @Override
        void update() {
            if (v > 0) {
                --v;
                x -= 0.07f;
            } else {
                ++v;
                x += 0.07f;
            }
            // Flipping the sign reverses the swim but keeps the remaining count, so a bounce does
            // not extend its life.
            if (ishit(x - 0.3f, y) && v > 0) v *= -1;
            if (ishit(x + 0.3f, y) && v < 0) v *= -1;
            if (v == 0 || getid((int) x, (int) y) != 20)
                isremoved = true;

        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            // Left and right come from y, and top and bottom come from x, giving a 0.4 unit square
            // around offset 4.
            dst.set((int) (((y - py) + 3.8) * w2),
                    (int) ((x - px + 3.8) * w2),
                    (int) (((y - py) + 4.2) * w2),
                    (int) ((x - px + 4.2) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint paint1 = new Paint();
                // Alpha fades with the remaining count: |v| 50 gives 180, and 25 gives 90.
                paint1.setAlpha((int) Math.abs(v * 180f / 50));
                canvas.drawBitmap(v > 0 ? biv[146] : fh, dst,
                        paint1);
            }
        }

        @Override
        boolean checkhit(float hitX, float hitY, int kind) {
            // The wider 0.6 test for item 405 must run before the 0.3 test. Otherwise a catch
            // while carrying 405 would fall into the branch that drops nothing.
            if (kind == 0 && Math.abs(hitX - x) < 0.6 && Math.abs(hitY - y) < 0.6 && inv[carry] == 405) {
                new Item(x, y, (short) 402);
                isremoved = true;
                return true;
            } else if (kind == 0 && Math.abs(hitX - x) < 0.3 && Math.abs(hitY - y) < 0.3) {
                isremoved = true;
                if (inv[carry] == 404) new Item(x, y, (short) 402);
                return true;
            }
            return false;
        }

        @Override
        void die() {

        }
    }

    /**
     * v holds the facing as 0 or 1, plus 2 while fleeing. For v 0 to 3, draw picks sprite rows 0,
     * 3, 1 and 2.
     */
    class Bird extends Entity {
        int v = 0;
        boolean l, r;


        Bird(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
        }

        @Override
        int getType() {
            return -15;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        void setV(int v1) {
            v = v1;
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            // Below hp 3 the bird flees. Once hp is back to 3 or more, it calms down with a 0.06
            // chance per update.
            if (hp < 3 && v < 2) v += 2;
            if (hp >= 3 && v > 1 && frandom() < 0.06) v -= 2;
            // Beyond 50 units from px the bird is always removed. Beyond 12 units it has a 0.001
            // chance per update.
            if (!(Math.abs(x - px) <= 50)
                    || Math.abs(x - px) > 12 && frandom() < 0.001f) {
                isremoved = true;
            }


            boolean tb1 = ishit((int) (x - 0.4), (int) (y - 0.4)),
                    tb2 = ishit((int) (x + 0.4), (int) (y - 0.4));
            if (tb1 || tb2) {
                if (v < 2)
                    yv = 0.1f;
                else
                    xv = yv = 0;
            } else {
                if (!(yv <= -0.3))
                    yv -= (v < 2) ? 0.01 : 0.05;
                if (v > 1 && !(yv <= -0.3))
                    yv -= 0.05;
                if (ishit(x, y - 1)) {
                    yv += 0.02;
                    if (yv < 0)
                        yv += 0.03f;
                }
                if (ishit(x, y - 2) && (yv < 0.2f))
                    if (yv < 0.2f)
                        yv += 0.02;
                if ((!ishit(x, y - 1) && !ishit(x, y - 2) && !ishit(x, y - 3))
                        || ishit(x, y + 1)) {
                    yv -= 0.02f;
                    if (yv > 0.2f)
                        yv -= 0.02f;
                }
                if (ishit(x, y + 0.7f) && yv > 0) yv = -0.05f;
                hasjump = false;
            }
            float fx;
            int tb3 = getid((int) (x - 0.4), (int) (y - 0.4)),
                    tb4 = getid((int) (x + 0.4), (int) (y - 0.4)),
                    tb5 = getid((int) (x - 0.4), (int) (y + 0.4)),
                    tb6 = getid((int) (x + 0.4), (int) (y + 0.4));
            boolean inLiquid = isyt(tb3) || isyt(tb4) || isyt(tb5) || isyt(tb6);
            // Each block id hurts once per update however many of the four corners touch it, but
            // damage from different ids adds up.
            if (tb3 == 19 || tb4 == 19 || tb5 == 19 || tb6 == 19)
                hp -= 1;
            if (tb3 == 21 || tb4 == 21 || tb5 == 21 || tb6 == 21)
                hp -= 5;
            if (tb3 == 37 || tb4 == 37 || tb5 == 37 || tb6 == 37)
                hp -= 0.4f;
            if (tb3 == 82 || tb4 == 82 || tb5 == 82 || tb6 == 82)
                hp -= 1.5f;
            // The else pairs with the inner infr(0.5) test, so l and r are only rerolled when the
            // outer infr(0.005) passes.
            if (infr(0.005)) if (infr(0.5)) {
                l = true;
                r = false;
            } else {
                l = false;
                r = true;
            }
            // The first else pairs with the inner test and the second else with "if (l)", so when
            // the walk is blocked a calm bird (v < 2) hops with yv 0.3 instead of stepping. The
            // right side mirrors this.
            if (l) if (v < 2 && !ishit((int) (x - 0.45), (int) (y + 0.45))
                    && !ishit((int) (x - 0.6), (int) (y - 0.45)))
                xv = -0.1f;
            else {
                if (v < 2) yv = 0.3f;
                xv = 0;
            }
            else if (r) if (v < 2 && !ishit((int) (x + 0.45), (int) (y + 0.45))
                    && !ishit((int) (x + 0.6), (int) (y - 0.45)))
                xv = 0.1f;
            else {
                if (v < 2) yv = 0.3f;
                xv = 0;
            }
            else if (!hastx) {
                if (infr(0.5)) {
                    l = true;
                    r = false;
                } else {
                    l = false;
                    r = true;
                }
                if (Math.abs((py + 1) - y) < 1 && (tb1 || tb2)) {
                    if (v > 1) yv += 0.1f;
                    hasjump = true;
                    xv = l ? -0.1f : 0.1f;
                    if (v > 0) {
                        xv = 0;
                        if (yv > 0) yv = 0;
                    }
                }
            }
            // Lifts the bird to the first offset, in 0.05 steps up to 1.05, where both lower
            // corners are clear. When it is already clear, y drops by 0.05.
            for (fx = 0; fx < 1.1; fx += 0.05f)
                if (!ishit((int) (x + 0.4), (int) (y + fx - 0.4))
                        && !ishit((int) (x - 0.4), (int) (y + fx - 0.4))) {
                    y += fx - 0.05f;
                    break;
                }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5))
                        || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5))
                        || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            if (ishit((int) (x - 0.45), (int) (y + 0.4))
                    || ishit((int) (x - 0.45), (int) (y + 0.4))) {
                yv = -0.05f;
                if (tb1 || tb2) yv = 0;
            }
            if (hp > 5 && frandom() < 0.0001)
                new Item((x), (y), (short) 399);
            if (v > 1) {
                xv = 0;
                if (yv > 0) yv = 0;
            }
            if (yv < 0 && inLiquid) yv = 0.1f;
            if (getid((int) (x), (int) (y)) == 20) yv = 0.2f;
            checkair();
            // Inside blocks where isyt holds, both speeds apply at half rate.
            y += inLiquid ? (yv / 2) : yv;
            x += inLiquid ? (xv / 2) : xv;
            // A bird below hp 3 keeps losing 0.05 per update until it is clamped at 0.
            if (hp < 3) hp -= 0.05f;
            if (hp < 0) hp = 0;
            // Facing only tracks xv while v is 0 or 1, so a fleeing bird keeps its sprite row.
            if (v == 0 && xv > 0) v = 1;
            if (v == 1 && xv < 0) v = 0;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect src = new Rect(), dst = new Rect();
            int side = bird.getWidth();
            src.set(0, 0, side, side);
            if (v == 1) src.set(0, side * 3, side, side * 4);
            if (v == 2) src.set(0, side, side, side * 2);
            if (v == 3) src.set(0, side * 2, side, side * 3);
            // The bar spans one unit at full hp 10, so hp 5 fills half of it.
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                    (float) ((y - py + 4.7) * w2), (float) ((x - px + 4.5) * w2), p_hp1);
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                    (float) ((y - py + 4.7) * w2), (float) ((x - px + 3.5 + hp / 10) * w2), p_hp);
            dst.set((int) (((y - py) + 3.6) * w2),
                    (int) ((x - px + 3.6) * w2),
                    (int) (((y - py) + 4.4) * w2),
                    (int) ((x - px + 4.4) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(bird, src, dst,
                        new Paint());
            }
        }

        @Override
        boolean checkhit(float hitX, float hitY, int kind) {
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                onHit(kind);
                if (hp < 3 && v < 2) v += 2;
                if (hp < 0) hp = 0;
                else {
                    // Knockback pushes away from px and is three times stronger when item 284 is
                    // carried.
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        xv = (inv[carry] == 284) ? -0.3f : -0.1f;
                        if (v < 2) v += 2;
                    } else if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        if (v < 2) v += 2;
                        xv = (inv[carry] == 284) ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Item(x, y, (short) 468);
            new Item(x, y, (short) 397);
            // Drops one or two of item 397.
            if (frandom() < 0.5)
                new Item(x, y, (short) 397);
        }
    }




	class Face extends Entity
	{
		int v=0;
		Face(float x,float y)
		{
			this.x = x;
			this.y = y;
			hp = 120;
			ents.add(this);
		}
		@Override
		boolean checkhit(float x,float y,int damage)
		{
			// A squared distance under 0.2 means a hit radius of about 0.45 tiles.
			if ((this.x-x)*(this.x-x)+(this.y-y)*(this.y-y)<0.2) {
				
				onHit(damage);
				if (damage == 0) {
					if (frandom() < 0.3) {
						v = 3;

					}
				}
				if (hp < 0) hp = 0;
				else {
					if (this.x < px) {
						hasjump = true;

						this.yv = 0.3f;
						this.y += 0.2f;
						// The face is knocked away from the player, three times harder while the
						// carried item is 284.
						this.xv = (inv[carry] == 284 ? -0.3f:-0.1f);
					}
					if (this.x >= px) {
						hasjump = true;

						this.yv = 0.3f;
						this.y += 0.2f;
						this.xv = (inv[carry] == 284 ? 0.3f:0.1f);
					}
				}
				return true;
			}
			return false;
		}
		
		@Override
		void die()
		{
			new Exp(x,y,2);
			new Item(x,y,(short)304);
		}
		@Override
		int getType() {
			return -12;
		}
		@Override
		int getV() {
			return v;
		}
		@Override
		int getmhp()
		{
			return 120;
		}
		@Override
		void setV(int v) {
			this.v = v;
		}
		@Override
		void draw(BlockCanvas bc) {
			Rect r=new Rect();
			Rect crp=new Rect();
			int side=sm.getWidth();
			// sm holds one frame per state, stacked vertically
			if (v == 0) {
				crp.set(0,0,side,side);
			}
			else if (v == 1) {
				crp.set(0,side,side,side*2);
			}
			else if (v == 2) {
				crp.set(0,side*2,side,side*3);
			}
			else {
				crp.set(0,side*3,side,side*4);
			}
			// World y sets the horizontal screen position and world x the vertical one. The grey
			// bar is one tile long and the red bar hp/120 of a tile, so at hp 60 it ends half way.
			bc.drawRect((float) ((y-py+4.6)*w2), (float) ((x-px+3.5)*w2), (float) ((y-py+4.7)* w2), (float) (( (4.5+x-px))*w2),p_hp1);
			bc.drawRect((float) ((y-py+4.6)*w2), (float) ((x-px+3.5)*w2), (float) ((y-py+4.7)* w2), (float) (( (3.5+hp /120+x-px))*w2),p_hp);
			r.set((int) ((y-py+3.6)*w2), (int) ((x-px+3.6)*w2), (int) ((y-py+4.4)* w2), (int) (( (4.4+x-px))*w2));
			
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(sm, crp, r, new Paint());
		}

		@Override
		void update() {
			if (y < 0) hp = 0;
			if (hp < 40&&v<2) {
				v = 2;

			}
			// Past 100 tiles the face is removed. Between 50 and 100 it is kept but frozen.
			if (Math.abs(x - px) > 100) {
				isremoved = true;
				return;
			}
			if (Math.abs(x - px)>50) return;

			boolean l = ishit((int)(x-0.4),(int)(y-0.4));

			boolean r = ishit((int)(x+0.4),(int)(y-0.4));
			if (l || r) {
				yv = 0;
				xv = 0;
			}
			else {
				if (yv > -0.3) {
					yv = (float) (yv - 0.05);
				}
				hasjump = false;
			}
			int bl = getid((int) (x - 0.4), (int) (y - 0.4));
			int br = getid((int) (x + 0.4), (int) (y - 0.4));
			int fl = getid((int) (x - 0.4), (int) (y + 0.4));
			int fr = getid((int) (x + 0.4), (int) (y + 0.4));
			boolean inLiquid = isyt(bl) || isyt(br) || isyt(fl) || isyt(fr);


			if (bl == (19) || br == (19) || fl == (19) || fr == (19)) {
				hp-=1;
			}
			// Adding the 5 back in state 3 makes that state immune to tile 21.
			if (bl == (21) || br == (21) || fl == (21) || fr == (21)) {
				hp-=5f;
				if (frandom()<0.5) {
					v = 3;
				}
				if (v == 3) hp+=5f;
			}
			if (bl == (37) || br == (37) || fl == (37) || fr == (37)) {
				hp -= 0.4f;

			}
			if (bl == (82) || br == (82) || fl == (82) || fr == (82)) {
				hp -= 1.5f;

			}
			if (v >= (2) &&random() < (0.04)) {
				// The target starts as the player's centre. Each face, ball or mob within 6 tiles
				// but itself replaces it, and the scan stops with 40% chance at every match.
				float mx = px + 0.25F,my = py+1;
				for (int i = 0; i < ents.size(); i++) {
					Entity t = ents.get(i);
					if (t != this&&Math.abs(t.x-x)<=6&&Math.abs(t.y-y)<=6&&!(t.hastx&&t.getType() == -12)&&t.getType() < 10) {

						mx = t.x;
						my = t.y;
						if (frandom()<0.4) break;

					}
				}
				float d = (float) Math.sqrt((mx-x)*(mx-x)+(my-y)*(my-y));
				// In state 2 it only fires when some other entity was picked, never at the player.
				if (v == (2)&&mx != px + 0.25F&&my != py+1) {
					// Shots spawn one tile along the unit direction and move 0.25 per tick.
					new Ball(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}
				else if (v == (3)) {
					new FireBall(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}
				else if (v == 4) {
					new DBall(x+(mx-x)/d,y+(my-y)/d,(mx-x)/d/4,(my-y)/d/4);
				}

			}

			// A ranged face keeps 3 extra tiles away from the player.
			hastx = v == (2);
			if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
				if (!ishit((int)(x-0.45),(int)(y+0.45))&&!ishit((int)(x-0.6),(int)(y-0.45))) {
					x = (float) (x - 0.05);
				}
				else {
					yv = 0.3f;

				}
			}
			else if (x < px - random() - (hastx ? 3 : 0)) {
				if (!ishit((int)(x+0.45),(int)(y+0.45))&&!ishit((int)(x+0.6),(int)(y-0.45))) {
					x = (float) (x + 0.05);
				}
				else {
					yv = 0.3f;
				}
			} else if (!hastx&&Math.abs(py+1-y)<1&&!hasjump) {
				if (l || r) {
					yv = (0.4f);
					hasjump = true;

					xv = (x > px + 0.25 ? -0.1f:0.1f);
					if (v == 3) xv *= 2;
				}
			}
			// It only hurts the player while airborne after a jump or a knockback: 2 to 4 damage,
			// or 5 to 7 in state 3.
			if (Math.abs(px+0.25-x)<0.75&&Math.abs(py+1-y)<1.5&&hasjump) {

				BlockWorld.onHit((v == (3) ? 5:2) +random()*2);
				new lzxg(px+0.25F,py+1,0xffff0000,2);

			}
			// This steps up over ledges of up to about one tile. When the face is already clear, i
			// is 0 and it sinks by 0.05 toward the ground.
			for (float i = 0;i < 1.1;i+=0.05f) {

				if (!ishit((int)(x+0.4),(int)(y+i-0.4))
						&&!ishit((int)(x-0.4),(int)(y+i-0.4))) {
					y += i-0.05f;

					break;
				}
			}
			if (xv != 0) {
				if (xv > 0&&(ishit((int)(x+0.65),(int)(y+0.5))
				||ishit((int)(x+0.65),(int)(y-0.4)))) {
					xv = 0;
				}
				if (xv < 0&&(ishit((int)(x-0.65),(int)(y+0.5))
				||ishit((int)(x-0.65),(int)(y-0.4)))) {
					xv = 0;
				}
			}
			if (ishit((int)(x-0.45),(int)(y+0.4))||ishit((int)(x-0.45),(int)(y+0.4))) {
				yv = -0.05f;
				if (l||r) yv = 0;
			}
			// On tiles that isyt reports, movement is halved.
			y += (inLiquid ? (yv/2):yv);
			x += (inLiquid ? (xv/2):xv);
			if (xv > 0&&v == 0) {
				v = 1;
			}
			else if (xv < 0&&v == 1) {
				v = 0;
			}
			if (hp < 0) hp = 0;
		}
	}
	class ZD extends Entity {
		int v;
		ZD(float x,float y)
		{
			v = 0;
			this.x = x;
			this.y = y;
			hp = 400;
			balls.add(this);
		}
		ZD(float x,float y,float xv,float yv)
		{
			v = 0;
			this.x = x;
			this.y = y;
			this.xv = xv;
			this.yv = yv;
			hp = 400;
			balls.add(this);
		}
		@Override
		boolean checkhit(float x,float y,int damage)
		{
			return false;

		}
		@Override
		void die() {

		}
		@Override
		void update() {
			// v == 0 is a plain shot; any other value explodes on impact
			int m = v;
			// v of -1 moves like a plain shot, but it still passes 18 to checkhit.
			if (v == -1) m = 0;
			// hp is a lifetime in ticks, taken once per tick and not once per sub-step.
			hp--;
			steps:
			for (int i = 0; i < 4; i++) {
				if (hp <= 0) return;
				if (m == 0) {
					if (ishit(x,y)||canstandon((int)(x),(int)(y))) {
						adddamage((int)(x),(int)(y),8);
						hp = 0;
						return;
					}
				}
				else if (ishit(x,y)||canstandon((int)(x),(int)(y))) {
					if (getid((int)(x),(int)(y)) != 106)
					BlockWorld.this.desblock((int)(x),(int)(y));
					new Expl(x,y);
					BlockWorld.this.fex(x,y);
					new Exploding(x,y,60);
					hp = 0;
					return;
				}
				if (Math.abs(px+0.25F-x)<0.25&&Math.abs(py+1-y)<1) {
					BlockWorld.onHit(8+(float) (frandom()*4));
					if (m != 0) {
						new Expl(x,y);
						BlockWorld.this.fex(x,y);
						
						hp = 0;
						return;
					}
					else {
						// A plain shot does not return here. The entity loop below still runs, and
						// the next sub-step ends it.
						hp = 0;
					}
				}

				for (Entity e:ents) {
					if (e.checkhit(x,y,v == 0 ? 6:18)) {
						e.hp -= 8+(float) (frandom()*4);
						e.xv += xv/4F;
						e.yv += yv/4F;
						if (m == 0) {
							hp = 0;
							
						}
						else {
							new Expl(x,y);
							BlockWorld.this.fex(x,y);
							
							hp = 0;
						}
						// After hitting an entity, the rest of the sub-steps are skipped.
						break steps;
					}
				}
				x += xv/2;
				y += yv/2;
			}
		}
		@Override
		void draw(BlockCanvas bc) {
			Rect r=new Rect();
			r.set((int) ((y-py+3.7)*w2), (int) ((x-px+3.7)*w2), (int) ((y-py+4.3)* w2), (int) (( (4.3+x-px))*w2));
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(biv[(v != 0 && v != -1 ? 223:85)], r, new Paint());
		}
		@Override
		int getType() {
			return -5;
		}
		@Override
		int getV() {
			return v;
		}
		@Override
		int getmhp()
		{
			return 100;
		}
		@Override
		void setV(int v) {
			this.v = v;
		}
	}
	
	class BlockF extends Entity
	{
		int id=17;
		BlockF(float x,float y)
		{

			this.x = x;
			this.y = y;
			hp = 100;

			balls.add(this);
		}

		BlockF(float x,float y,byte id)
		{

			this.x = x;
			this.y = y;
			hp = 100;
			this.id = id;
			if (this.id != 0) {
				ents.add(this);
			}
		}
		@Override
		boolean checkhit(float x,float y,int damage) {

			return false;
		}
		@Override
		void die() {

		}

		@Override
		void draw(BlockCanvas bc) {
			Rect r=new Rect();
			r.set((int) ((y-py+3.5)*w2), (int) ((x-px+3.5)*w2), (int) ((y-py+4.5)* w2), (int) (( (4.5+x-px))*w2));
			if (Math.abs(x-px)<16&&Math.abs(y-py)<8) bc.drawBitmap(bmp[id], r, new Paint());
		}
		@Override
		int getType() {
			return 18;
		}
		@Override
		int getV() {
			return id;
		}
		@Override
		int getmhp()
		{
			return 100;
		}
		@Override
		void setV(int v) {
			// The cast to byte wraps ids above 127.
			id = (byte)v;
		}
		@Override
		void update() {
			// hp starts at 100 and drops by one each tick, so neighbours are updated once, on the
			// third update.
			if (hp == 98) {
				BlockWorld.this.onBlockUpdate((int)x-1,(int)y);
				BlockWorld.this.onBlockUpdate((int)x+1,(int)y);
				BlockWorld.this.onBlockUpdate((int)x,(int)(y+1.4));
			}
			if (y < 0.5) {
				isremoved = true;
				return;
			}
			if (yv > -0.3) {
				yv = (float) (yv - 0.05);
			}
			if ((ishit(x+0.5f,y+0.5f)||ishit(x+0.5f,y-0.5f))&&xv > 0) xv = (0);
			if ((ishit(x-0.5f,y+0.5f)||ishit(x-0.5f,y-0.5f))&&xv < 0) xv = (0);
			if (ishit((int)x,(int)(y-0.5f))) {
				
				isremoved = true;
				// A landing block fills its tile if that tile is air. Otherwise it drops as an
				// item.
				if (isair((int)x,(int)y))
				BlockWorld.setid((int)x,(int)y,(byte)id);
				else new Item(x,y,(short) id);
			}
			// The player is only hurt by a block falling faster than 0.2, and the hit slows the
			// block.
			if (Math.abs(px+0.25-x)<0.5&&Math.abs(py+1-y)<1&&yv < -0.2f) {
				yv += 0.15f;
				BlockWorld.onHit(2);
				if (frandom() < 0.3) {
					new lzxg(px+0.25F,py+1,0xffff0000,4);

				}
			}

			hp += -1;
			y = y + yv;
			x = x + xv;
		}
	}

	class BlockE extends Entity {
		BlockE(float x, float y) {
			this.x = x;
			this.y = y;
			lk = (float) frandom() * 3 + 3;
			bid = 1;
			ents.add(this);
		}
		BlockE(float x, float y, float xv, float yv, byte bid) {
			this.bid = 1;
			this.x = x;
			this.y = y;
			this.xv = xv;
			this.yv = yv;
			this.bid = bid;
			lk = (float) frandom() * 3 + 3;
			// bid is a byte, so dt[bid] and bmp[bid] only work for ids 0 to 127. Larger ids turn
			// negative and fail as indexes.
			hp = dt[this.bid];
			if(bid !=107){
                ents.add(this);
            }
		}
		byte bid;
		float lk;
		@Override
		boolean checkhit(float xx, float yy, int hittype) {
			if (Math.abs(xx - x) < 0.5 && Math.abs(yy - y) < 0.5) {
				// Block 59 turns into 60 with 60's full hp before the immunity check runs. Since
				// 60 is also immune to hit type 3, that hit does no damage.
				if(hittype==3&&bid==59){
					bid=60;
					hp=dt[bid];
				}
				// these blocks are immune to this kind of hit
				if(
				(hittype==1&&(bid==43||bid==47||bid==13||bid==46||bid==75||bid==85))
				||(hittype==3&&(bid==18||bid==47||bid==59||bid==60||bid==75||bid==85))
				||(hittype==-3)&&(bid==47||bid==51||bid==75||bid==85||bid==90)
				);
				else if(hittype==1&&bid==38&&!isremoved){
					explode(x,y);
					isremoved=true;
				}
				else {
					onHit(hittype);
					y += 0.1F;
					yv = 0.1F;
					return true;
				}
			}
			return false;
		}
		@Override
		void die() {
			new Item(x, y,  (short) bid);
		}
		@Override
		void draw(BlockCanvas canvas) {

			Rect bitmapRect = new Rect();
			// World y maps to screen x and world x to screen y. A block at (px, py) covers cells
			// 3.5 to 4.5 on both axes, so it is drawn as one w2-sized square.
			bitmapRect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((x - px + 4.5) * w2));

			if (Math.abs(x - (px)) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(bmp[bid], bitmapRect, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (x - px + 3.5F) * w2, (float) ((y - py + 4.7) * w2), (x - px + 4.5F) * w2, p_hp1);
				// The health bar grows from 3.5 by hp/dt[bid] cells. For example, hp 5 of a
				// maximum of 10 fills half a cell.
				canvas.drawRect((float) ((y - py + 4.6) * w2), (x - px + 3.5F) * w2, (float) ((y - py + 4.7) * w2), (x - px + 3.5F + hp/dt[bid]) * w2, p_hp);

			}
		}
		@Override
		int getType(){
			return -3;
		}
		@Override
		int getV(){
			return bid;
		}
		@Override
		int getmhp(){
			return dt[bid];
		}
		@Override
		void setV(int v){
			bid=(byte)v;
			hp=dt[bid];
		}
		@Override
		void update(){
			boolean hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5));
			boolean hitRight = ishit((int) (x + 0.5), (int) (y - 0.5));
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
			    if(yv>-0.3){yv-=0.05;}
				hasjump = false;
			}
			int id00=getid((int)(x-0.5),(int)(y-0.5));
			int id10=getid((int)(x+0.5),(int)(y-0.5));
			int id01=getid((int)(x-0.5),(int)(y+0.5));
			int id11=getid((int)(x+0.5),(int)(y+0.5));
			if (id00 == 19 || id10 == 19|| id01 == 19 || id11 == 19) {
				hp--;
			}
			if (id00 == 21 || id10 == 21|| id01 == 21 || id11 == 21) {
				hp-=0.5F;
			}
			if (id00 == 37 || id10 == 37|| id01 == 37 || id11 == 37) {
				hp-=0.4F;
			}
			if (id00 == 82 || id10 == 82|| id01 == 82 || id11 == 82) {
				hp-=0.1F;
			}
			if(y<0){
				hp=0;
			}
			// push the block up out of solid ground
			for (float iny = 0; iny < 1.1; iny += 0.05F) {
				if (!ishit((int) (x + 0.5), (int) (y + iny - 0.5)) && !ishit((int) (x - 0.5), (int) (y + iny - 0.5))) {
					y += iny - 0.05F;
					break;
				}
			}
			if(lk<3){
				lk=3+(float)frandom()*3;
			}
			for(int i = 0; i< ents.size(); i++) {
				Entity p = ents.get(i);
				// The search distance is redrawn for each entity, from 5 to 8 cells. The break
				// below means only the first matching entity is acted on each tick.
				if(p.getType()!=-3&& p.getType()!=4&& p.getType()<10&&!p.hastx&&!(Math.abs(p.x-x)>5+frandom()*3)){
					if(bid==19&&Math.abs(x-p.x)<1&&Math.abs(y-p.y)<1){
						p.hp-=0.5F;
					}
					if(frandom()<0.05&&((bid==13||bid==46||bid==38))){
						float tx=p.x,ty=p.y;
						// Scaling the distance by 1.5 puts the fireball two thirds of a cell
						// toward the target, moving a sixth of a cell per tick. For example, a
						// target 3 cells away gives a distance of 4.5 and an offset of 3/4.5,
						// about 0.67.
						float distance=(float)Math.sqrt((tx-x)*(tx-x)+(ty-y)*(ty-y));
						distance*=1.5F;
						new FireBall(x+(tx-x)/distance,y+(ty-y)/distance,(tx-x)/distance/4,(ty-y)/distance/4);
					}
					if (x > p.x) {
						xv = -0.1F;
						if (hitLeft || hitRight) {
							yv = bid==39?0.5F:0.3F;
							y+=0.05F;
						}
						p.checkhit(x,y-0.2F,-1);
						p.checkhit(x,y+0.4F,-1);
					} else if (x < p.x) {
						xv = 0.1F;
						if (hitLeft || hitRight) {
							yv = bid==39?0.5F:0.3F;
							y+=0.05F;
						}
						p.checkhit(x,y-0.2F,-1);
						p.checkhit(x,y+0.4F,-1);
					}
					break;
				}
			}

			// The block follows the player once it is more than 4 to 8.5 cells away. It jumps when
			// a wall is in its path.
			if (x > px + 0.5 + frandom() * 4 + 4) {
				if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && (!ishit((int) (x - 0.6), (int) (y - 0.4)))) {
					x -= 0.075;
				} else {
					yv = 0.3F;
				}
			} else if (x < px - frandom() * 4 - 4) {
				if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && (!ishit((int) (x + 0.6), (int) (y - 0.4)))) {
					x += 0.075;
				} else {
					yv = 0.3F;
				}
			}
			// block 25 heals the player standing next to it
			if(bid==25&&Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5){
				// Healing is 0.05 per tick, capped at 40, the player's maximum hp.
				if(BlockWorld.hp<=39.95F){
					BlockWorld.hp+=0.05F;
				}
			}
			x+=xv;
			y+=yv;
			if(hp<0){
				hp=0;
			}
		}
	}
	/**
	 * Enemy of type -4 with 30 hp. It walks toward the player and sometimes dashes at the player
	 * or at entities of type 4, 5, 6 or 8.
	 */
	class DarkX extends Entity {
		boolean hitting=false;
		float mx;
		float my;
		DarkX(float x,float y) {
			this.x = x;
			this.y = y;
			hp=30;
			ents.add(this);
		}
		@Override
		boolean checkhit(float xx,float yy,int hittype){
			if (Math.abs(xx - x) < 0.55 && Math.abs(yy - y) < 0.55) {
				onHit(hittype);
				y+=0.1F;
				yv = 0.3F;
				// A hit knocks it up and away from the player and cancels any dash.
				xv = x>px+0.25F?0.1F:-0.1F;
				hitting=false;
				return true;
			}
			return false;
		}
		@Override
		void die(){
			new Item(x,y,(short) 75);
			new Exp(x,y,5);
		}
		@Override
		void draw(BlockCanvas canvas) {
			Rect bitmapRect = new Rect();
			bitmapRect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((x - px + 4.5) * w2));

			if (Math.abs(x - (px)) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(biv[64], bitmapRect, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((x - px + 4.5) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((x - px + 3.5 + hp/30) * w2), p_hp);

			}
		}
		@Override
		int getType(){
			return -4;
		}
		@Override
		int getmhp(){
			return 30;
		}
		@Override
		void update(){
		    if(easy){
		        isremoved=true;
            }
			if(y<0){
				hp-=50;
			}
			// Beyond 100 cells it is removed. Beyond 50 it stays frozen.
			if(Math.abs(x-px)>100){
				isremoved=true;
			}
			if(Math.abs(x-px)> 50){
				return;
			}
			boolean hitLeft = ishit((int) (x - 0.3), (int) (y - 0.3));
			boolean hitRight=ishit((int)(x+0.3),(int)(y-0.3));
			boolean hitMid=ishit((int)x,(int)(y-0.3));
			int id00 = getid((int) (x - 0.5), (int) (y - 0.5));
			int id10 = getid((int) (x + 0.5), (int) (y - 0.5));
			int id01 = getid((int) (x - 0.5), (int) (y + 0.5));
			int id11 = getid((int) (x + 0.5), (int) (y + 0.5));
			boolean inLiquid=(isyt(id00)||isyt(id10)||isyt(id01)||isyt(id11))?true:false;
			if (id00 == 19 || id10 == 19|| id01 == 19 || id11 == 19) {
				hp--;
			}
			if (id00 == 21 || id10 == 21|| id01 == 21 || id11 == 21) {
				hp-=0.5F;
			}
			if (id00 == 37 || id10 == 37|| id01 == 37 || id11 == 37) {
				hp-=0.4F;
			}
			if (id00 == 82 || id10 == 82|| id01 == 82 || id11 == 82) {
				hp-=0.1F;
			}
			if(hitting) {
				// dashing: break the blocks it touches and stop on solid ground
				if (ishit(x - 0.5F, y - 0.5F)) {
					adddamage((int) (x - 0.5F), (int) (y - 0.5F), 24);
				}
				if (ishit(x + 0.5F, y - 0.5F)) {
					adddamage((int) (x + 0.5F), (int) (y - 0.5F), 24);
				}
				if (ishit(x - 0.5F, y + 0.5F)) {
					adddamage((int) (x - 0.5F), (int) (y + 0.5F), 24);
				}
				if (ishit(x + 0.5F, y + 0.5F)) {
					adddamage((int) (x + 0.5F), (int) (y + 0.5F), 24);
				}
				// The dash ends on contact with a solid block, after the blocks around it take
				// damage.
				if(ishit(x-0.5F,y-0.3F)||ishit(x-0.5F,y+0.5F)||ishit(x+0.5F,y-0.3F)||ishit(x+0.5F,y+0.5F)){
					hitting=false;
					xv=yv=0;
					return;
				}
				if((Math.random()<0.4)){
					new lzxg(x, y,  Color.BLUE,  3);
				}
				if (Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5) {
					BlockWorld.onHit( 3+frandom()*2);
					new lzxg(px + 0.25F, py + 1, Color.RED, 5);
				}
				for(Entity ent:ents){
					if(ent.getType()<10&&ent.getType()!=-4&&Math.abs(ent.x-x)<1&&Math.abs(ent.y-y)<1){
						ent.hp-=(3+frandom()*2);
						new lzxg(ent.x, ent.y, Color.BLUE, 3);
						if(ent.hp<0){
							ent.hp=0;
						}
					}
				}
				// A dash also ends by chance, 2% per tick, or once it strays more than 8 cells
				// from its target.
				if(frandom()<0.02||!(Math.abs(x-mx)<=8)||!(Math.abs(y-my)<=8)){
					hitting=false;
				}
			}else {
				if (hitLeft || hitRight) {
					yv = 0;
					xv = 0;
				} else {
					if (yv > -0.3) {
						yv -= 0.05;
					}
					hasjump = false;
				}
				// start a dash towards the player
				if (Math.abs(x - px) < 6 && Math.abs(y - py) < 6 && frandom() < 0.03) {
					mx = px + 0.25F;
					my = py + 1.1F;
					xv=mx-x;
					yv=my-y;
					float dis=(float)Math.sqrt(xv*xv+yv*yv);
					// Dash speed is normalised to a third of a cell per tick. A target 3 right and
					// 4 up gives dis 5, so xv is 0.2 and yv is about 0.27.
					xv=xv/dis/3;
					yv=yv/dis/3;
					hitting=true;
					return;
				}
				if (frandom() < 0.2) {

					for (Entity en : ents) {
						int t = en.getType();
						if ((t == 4 || t == 5 || t == 6 || t == 8) && (Math.abs(en.x - x) <= 8) && (Math.abs(en.y - y) <= 8)) {
							mx = en.x;
							my = en.y;
							xv=mx-x;
							yv=my-y;
							float dis=(float)Math.sqrt(xv*xv+yv*yv);
							xv=xv/dis/3;
							yv=yv/dis/3;
							hitting=true;
							return;
						}
					}
				}
				if (x > px + 0.5 + random()) {
					if (!ishit((int) (x - 0.35), (int) (y + 0.15)) && (!ishit((int) (x - 0.35), (int) (y - 0.3)))) {
						x -= 0.05;
					} else {
						yv = 0.3F;
					}
				} else if (x < px - random()) {
					if (!ishit((int) (x + 0.35), (int) (y + 0.15)) && (!ishit((int) (x + 0.35), (int) (y - 0.3)))) {
						x += 0.05;
					} else {
						yv = 0.3F;
					}
				}
				if(Math.abs(py+1 - y)<10&&(hitLeft||hitRight)&&hitMid&&(!ishit(x - 0.25F, y + 0.3F) || !ishit(x + 0.25F, y + 0.3F))){
					yv = 0.3F;
					hasjump = true;
					xv=x>px+0.25?-0.1F:0.1F;
				}
				// hasjump is a static field shared by every entity. Any airborne BlockE or DarkX
				// clears it, which turns off this contact damage.
				if (Math.abs(px + 0.25 - x) < 0.75&&Math.abs(py+1 - y)<1.5 &&hasjump) {
					BlockWorld.onHit( 4+random()*2);
					new lzxg(px + 0.25F, py + 1, Color.RED, 3);
				}
				for (float iny = 0; iny < 1.1; iny += 0.05F) {
					if (!ishit((int) (x + 0.36), (int) (y + iny - 0.5)) && !ishit((int) (x - 0.36), (int) (y + iny - 0.5))) {
						y += iny - 0.05F;
						break;
					}
				}
				if(xv!=0){
					if(xv>0&&(ishit((int)(x+0.65),(int)(y+0.5))||ishit((int)(x+0.65),(int)(y-0.4)))){
						xv=0;
					}
					if(xv<0&&(ishit((int)(x-0.65),(int)(y+0.5))||ishit((int)(x-0.65),(int)(y-0.4)))){
						xv=0;
					}
				}
                // Hitting a ceiling damages the blocks overhead and pushes it back down.
                if(ishit((int)(x-0.25),(int)(y+0.25))||ishit((int)(x+0.25),(int)(y+0.25))){
                    yv = -0.05F;
                    adddamage((int)(x-0.25),(int)(y+0.25),10);
                    adddamage((int)(x+0.25),(int)(y+0.25),10);
                    if(hitLeft||hitRight){
                        yv=0;
                    }
                }
			}
			// move at half speed inside non-solid blocks
			y+=inLiquid?yv/2:yv;
			x+=inLiquid?xv/2:xv;
			if(hp<0){
				hp=0;
			}
		}
	}
	/**
	 * Entity of type -6 that stands in for the player inside ents.
	 */
	class Person extends Entity {
		int fm=0;
		float xp;
		byte wear=0;
		short carry=0;
		Person(float x,float y) {
			this.x = x;
			this.y = y;
			hp=40;
			ents.add(this);
		}
		@Override
		boolean checkhit(float xx,float yy,int hittype){
			boolean hit = Math.abs(xx - x) < 0.3 && !(Math.abs(yy - y) >= 1);
			// While the player carries item 305, hits of type 0 miss.
			if (hit&&inv[carry]==305) {
				if(hittype==0){
					hit=false;
				}
			}
			if(hit){
				new lzxg(xx + 0.25F, yy + 1, Color.RED, 5);
			}
			if (hit) {
				onHit(hittype);
			}
				return hit;
		}
		@Override
		void die(){

		}
		@Override
		void draw(BlockCanvas canvas) {

		}
		@Override
		int getType(){
			return -6;
		}
		@Override
		int getmhp(){
			return 40;
		}

		@Override
		void update(){
			// The player moves through the static px and py. x and y copy them so other entities
			// can target the player through ents.
			py+=yv;
			px+=xv;
			if(py<0){
				py=0;


			}
			x=px;
			y=py;
			if(hp<=0){
				hp=0;
				isremoved=true;
			}

		}
	}

    class DBall extends Entity {
        int variant = 0;

        DBall(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 100;
			balls.add(this);
        }

		DBall(float x, float y,float xv,float yv) {
            this.x = x;
            this.y = y;
			this.xv=xv;
			this.yv=yv;
            hp = 100;
			balls.add(this);
        }
		@Override
		boolean checkhit(float x,float y, int damage) {
			return false;
		}
		@Override
		void die() {
		}
		@Override
		void draw(BlockCanvas canvas) {
			Rect dst=new Rect();
			Rect src = new Rect();
			int baseSize = bas.getWidth();
			src.set(0,baseSize * 2,baseSize, baseSize * 3);
			// World y maps to the screen's horizontal axis and x to the vertical. Variant 0 is
			// half a cell wide (3.75 to 4.25); other variants are 0.2 wide.
			if(variant==0)
				dst.set((int) ((y-py+3.75) * w2),
					  (int) ((x-px+3.75) * w2),
					  (int) ((y-py+4.25) * w2),
					  (int) ((4.25+x-px) * w2));
			else
				dst.set((int) ((y-py+3.9) * w2),
					  (int) ((x-px+3.9) * w2),
					  (int) ((y-py+4.1) * w2),
					  (int) ((4.1+x-px) * w2));
			// draw only when within the visible area around the player
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8)
			{
					canvas.drawBitmap(bas, src, dst, new Paint());
			}
		}

		@Override
		int getType() {
			return 0x10;
		}

		@Override
		int getV() {
			return variant;
		}

		@Override
		int getmhp() {
			return 100;
		}
		@Override
		void setV(int v) {
			variant=v;
		}
        @Override
        void update() {
			// Lifetime is at most 100 ticks. Hitting an entity costs 30 and a hit() contact costs
			// 50, so a ball survives at most three entity hits.
			hp--;
			if(y<0)
				hp=0;
            int id=getid((int)x,(int)y);
			if(id==0x2f||id==0x33||id==0x55||id==0x5a)
				hp=0;
			if(id==0x6a)hp-=30;
			for(int j=0;j<ents.size();j++)
			{
				Entity e=ents.get(j);
				if(e.checkhit(x,y, -3))
				{
					hp-=30;
					if(e.getType()==-12)
						e.setV(5);
					else
						e.hp-=variant==0?2:0.8f;
					new lzxg(x,y , 0xff7700ff, 4);
			        // Only one entity is affected per tick.
			        break;
				}
			}
			if (hit(x,y,0.1f,0.1f,0)) {
                hp -= 50;
                if(inv[carry]!=0x129&&!iscreative)
					BlockWorld.hp-=2;
                new lzxg(x,y , 0xff7700ff, 6);
            }
            // Collisions are tested at the old position before the ball advances.
            x += xv;
            y += yv;
			if(hp<0)
				hp=0;
        }
    }

    class SY extends Entity {
        SY(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 40;
			hastx=true;
			ents.add(this);
        }

		@Override
		boolean checkhit(float x,float y, int damage) {
			// Balls probe with damage -3, so a DBall never hits an SY.
			if(damage==-3)return false;
            // Any probe other than a ball's -3 clears hastx, even on a miss, so the SY stops
            // keeping its 5-cell distance and starts firing at the player.
            hastx=false;
            if (Math.abs(this.x - x) < 0.5 && Math.abs(this.y - y) < 0.5) {
                onHit(damage);
				move();
				if(hp<0)hp=0;
				return true;
            }
			return false;
		}
		
		@Override
		void die() {
			new Exp(x,y,4);
			new lzxg(x,y , 0xff7700ff, 8);
			   for (int i = 0;; i++) {
                   // ceil(2 + 3r) items drop: normally 3 to 5, and 2 only when r is exactly 0.
                   if (i >= 2 + Math.random() * 3)break;
                   new Item(this.x, this.y, (short) 0x12d);
               }
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect dst = new Rect();
            dst.set((int) ((y-py+3.5) * w2), (int) ((x-px+3.5) * w2),(int)  ((y-py+4.5) * w2),(int)  ((4.5+x-px) * w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8)
			{
				canvas.drawBitmap(sy, dst, new Paint());
				canvas.drawRect((float)((y-py+4.6) * w2), (float)((x-px+3.5) * w2), (float)((y-py+4.7) * w2), (float)((4.5+x-px) * w2), p_hp1);
                // The bar is one cell long at full hp. For example, hp 20 ends it at 3.5 + 20/40 =
                // 4.0, half full.
                canvas.drawRect((float)((y-py+4.6) * w2), (float)((x-px+3.5) * w2), (float)((y-py+4.7) * w2), (float)((3.5+hp/40+x-px) * w2), p_hp);
			}
		}

		@Override
		int getType() {
			return 9;
		}

		@Override
		int getmhp() {
			return 40;
		}
		void move() {
			if (hp <= 0)return;
			x += random()*10-5;
            y += random()*10-5;
            // After the jump, scan upward in 0.05 steps up to 8.2 cells for the first height where
            // both columns are free. The lift is one step less, so a free start lowers y by 0.05.
            for (float i = 0;; i += 0.05f)
			{
				if (i >= 8.2) break;
				if (!ishit((int)(x+0.5), (int)(y + i-0.5))&&!ishit((int)(x-0.5), (int)(y + i-0.5)))
				{
					y += i-0.05f;
					break;
				}
			}
		}
		@Override
        void update() {
			if(easy)
				isremoved=true;
			if(Math.abs(x-px)>100||y<0)
				isremoved=true;
            boolean hitLeft = ishit((int)(x - 0.5),(int) (y - 0.5));
            boolean hitRight = ishit((int)(x + 0.5),(int) (y - 0.5));
            if (hitLeft || hitRight) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) {
                    yv -= 0.05;
                }
                hasjump = false;
            }
            int  id00 = getid((int)(x - 0.5),(int) (y - 0.5)),
		                id10 = getid((int)(x + 0.5),(int)(y - 0.5)),
		                id01 = getid((int)(x - 0.5),(int)(y + 0.5)),
		                id11 = getid((int)(x + 0.5),(int)(y + 0.5));
            // movement is halved while touching such blocks
            int slowed = 0;
            if (isyt(id00)|| isyt(id10)|| isyt(id01)|| isyt(id11)) {
                slowed = 1;
            }
            // Each matching id in any of the four corners costs hp and relocates via move(), so
            // several can apply in one tick.
            if (id00==0x13||id10==0x13||id01==0x13||id11==0x13) {
                hp--;
				move();
			}
            if (id00==0x15||id10==0x15||id01==0x15||id11==0x15) {
                hp-=5;
				move();
			}
            if (id00==0x25||id10==0x25||id01==0x25||id11==0x25) {
                hp-=0.4f;
				move();
			}
            if (id00==0x52||id10==0x52||id01==0x52||id11==0x52) {
                hp-=1.5f;
				move();
			}
            if (frandom() < 0.03) {
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
				    if(e.getType()<9&&!equals(e))
					{
						float ex=e.x,ey=e.y;
				        if(Math.abs(ex-x)<=6&&Math.abs(ey-y)<=6)
						{
							float d=(float)Math.sqrt((ex-x)*(ex-x)+(ey-y)*(ey-y));
							// The ball spawns one cell toward the target at 1/3 cell per tick. For
							// a target 3 and 4 away, d = 5, so it spawns at +0.6, +0.8 with
							// velocity 0.2, 0.267.
							new DBall(this.x+(ex-x)/d,this.y+(ey-y)/d,(ex-x)/d/3,(ey-y)/d/3);
							break;
						}
					}
				}
			}
            if ((!(hastx))&&random() < 0.05) {
					float ex=BlockWorld.px+0.25f,ey=BlockWorld.py+1;
				    float d=(float)Math.sqrt((ex-x)*(ex-x)+(ey-y)*(ey-y));
					new DBall(this.x+(ex-x)/d,this.y+(ey-y)/d,(ex-x)/d/3,(ey-y)/d/3);
			}

			if (x > px+ 0.5+random()+(hastx?5:0)) {
                if (!ishit((int)(x - 0.6), (int)(y + 0.5))
                    && !ishit((int)(x - 0.6), (int)(y - 0.4))) {
                    x -= 0.1;
                } else {
                    yv = 0.3f;
                }
            } else {
                if (x < px- random()-(hastx?5:0)) {
                    if (!ishit((int)(x + 0.6), (int)(y + 0.5))
                        && !ishit((int)(x + 0.6), (int)(y - 0.4))) {
                        x += 0.1;
                    } else {
                        yv = 0.3f;
                    }
                } else {
					if(!hastx)
					{if (Math.abs((py+1) - y) < 1&&!hasjump&&(hitLeft||hitRight)) {
                        yv = 0.3f;
						hasjump=true;
						xv=(x > BlockWorld.px+0.25?-0.15f:0.15f);
					}
					}
				}}
				// This runs every tick, outside the chase branches.
				if (Math.abs((BlockWorld.px+0.25) - x) < 0.75&&Math.abs((BlockWorld.py+1) - y) < 1.5&&hasjump) {
					BlockWorld.onHit(5+random()*10);
					new lzxg(BlockWorld.px+0.25f,BlockWorld.py+1 , 0xff7700ff, 5);
				}
            // Step up by at most 1.05 cells out of overlapping blocks.
            for (float j = 0;; j += 0.05f)
			{
				if (j >= 1.1) break;
				if (!ishit((int)(x + 0.5), (int)(y + j-0.5))&&!ishit((int)(x - 0.5), (int)(y + j-0.5)))
				{
					y += j-0.05f;
					break;
				}
			}
            if (xv != 0) {
                if (xv > 0 && (ishit((int)(x + 0.65), (int)(y + 0.5))
                    || ishit((int)(x + 0.65), (int)(y - 0.4)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int)(x - 0.65), (int)(y + 0.5))
                    || ishit((int)(x - 0.65), (int)(y - 0.4)))) {
                    xv = 0;
                }
            }
            if (ishit((int)(x - 0.5), (int)(y + 0.5))
                || ishit((int)(x + 0.5), (int)(y + 0.5))) {
                // A block at head height pushes down, unless the SY is also standing on ground.
                yv = -0.05f;
                if (hitLeft || hitRight) {
                    yv = 0;
                }
            }
            if (ishit(x - 0.5f, y - 0.3f)) {
				adddamage((int)(x-0.5), (int)(y-0.5), 5);
			}
            if (ishit(x + 0.5f, y - 0.3f)) {
				adddamage((int)(x+0.5), (int)(y-0.5), 5);
			}
            if (ishit(x - 0.5f, y + 0.5f)) {
				adddamage((int)(x-0.5), (int)(y+0.5), 5);
			}
            if (ishit(x + 0.5f, y + 0.5f)) {
				adddamage((int)(x+0.5), (int)(y+0.5), 5);
			}
			
            // Speed is halved last, after all collision checks.
            this.y += slowed != 0 ? yv / 2: yv;
            this.x += slowed != 0 ? xv / 2: xv;
			if(hp<0)
				hp=0;
        }
    }


    /**
     * Boss with 1000 hp and type -7 that registers itself in ents on construction. Each update it
     * slowly regenerates.
     */
    private class DarkBoss extends Entity {
        DarkBoss(final float x, final float y) {
            this.x = x;
            this.y = y;
            hp = 1000;
            BlockWorld.ents.add(this);
        }

        @Override
        boolean checkhit(final float _x, final float _y, final int tool) {
            // Tools 1, 3 and -3 never hurt the boss. Other tools only count within 0.9 blocks on
            // both axes.
            if (tool == 1 || tool == 3 || tool == -3) return false;
            if (Math.abs(x - _x) < 0.9 && Math.abs(y - _y) < 0.9) {
                onHit(tool);
                yv += 0.1f;
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Exp(x, y, 50);
            for (int i = 0; i < 4; ++i) {
                new Item(x + (float) frandom() - 0.5f, y, (short) (302));
            }
            new Item(x, y, (short) (51));
            for (int i = 0; i < 4; ++i) {
                new Item(x, y, (short) (410));
            }
            // frandom() is called again on every pass, so this bound is re-drawn each iteration
            // rather than fixed once.
            for (int i = 0; i < 10 + frandom() * 8; ++i) {
                new Item(x, y, (short) (258));
            }
        }

        @Override
        void draw(final BlockCanvas canvas) {
            final Rect rect = new Rect();
            // Screen axes are swapped: world y runs horizontally and world x vertically, offset by
            // 3 blocks from the viewer at (px, py). A boss at exactly (px, py) fills 3*w2 to 5*w2
            // on both axes.
            rect.set((int) ((y - py + 3) * w2), (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            // The boss is drawn only within 16 blocks in x and 8 in y of the viewer, and drawing
            // sets cantx.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                canvas.drawBitmap(dbs, rect, new Paint());
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (5 + x - px) * w2,
                        p_hp1);
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (3 + hp / 500 + x - px) * w2,
                        p_hp);
            }
        }

        @Override
        int getType() {
            return -7;
        }

        @Override
        int getmhp() {
            return 1000;
        }

        @Override
        void update() {
            // fill empty cells at the four corners with block 89
            if (isair((int) (x - 0.5f), (int) (y - 0.5f))) {
                setid((int) (x - 0.5f), (int) (y - 0.5f), 89);
            }
            if (isair((int) (x + 0.5f), (int) (y - 0.5f))) {
                setid((int) (x + 0.5f), (int) (y - 0.5f), 89);
            }
            if (isair((int) (x - 0.5f), (int) (y + 0.5f))) {
                setid((int) (x - 0.5f), (int) (y + 0.5f), 89);
            }
            if (isair((int) (x + 0.5f), (int) (y + 0.5f))) {
                setid((int) (x + 0.5f), (int) (y + 0.5f), 89);
            }
            if (y < 0) hp -= 50;
            // Beyond 100 blocks from the viewer the boss is flagged for removal, but the rest of
            // this update still runs.
            if (Math.abs(x - px) > 100) {
                isremoved = true;
            }
            final boolean bl = ishit((int) ((x) - 0.3d), (int) (y - 0.3d));
            final boolean br = ishit((int) ((x) + 0.3d), (int) (y - 0.3d));
            if (!bl && !br) {
                // Gravity adds -0.05 per tick until the speed reaches -0.3.
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            } else {
                yv = 0;
                xv = 0;
            }
            final int b1 = getid((int) (x - 0.5), (int) (y - 0.5));
            final int b2 = getid((int) (x + 0.5), (int) (y - 0.5));
            final int b3 = getid((int) (x - 0.5), (int) (y + 0.5));
            final int b4 = getid((int) (x + 0.5), (int) (y + 0.5));
            // If any corner cell is of the isyt kind, the final movement step is halved.
            final boolean inLiquid = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);
            // The boss walks 0.05 per tick back toward the viewer when outside the band. If a wall
            // lies 0.65 ahead, it jumps with 0.4 instead.
            if (x > px + 4.5 + frandom()) {
                if (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x -= 0.05;
            } else if (x < px - 4 - frandom()) {
                if (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x += 0.05;
            }
            // An attack happens on roughly one update in ten.
            if (frandom() < 0.1) {
                float tx = px + 0.25f;
                float ty = py + 1.2f;
                new lzxg(x, y, 0xffff00ff, 20).v = 1;
                // nearby entities take damage; one of them may become the target
                for (int i = 0; i < ents.size(); ++i) {
                    final Entity entity = ents.get(i);
                    // Only entities within an 8-block box count, and other DarkBoss instances are
                    // skipped.
                    if (Math.abs(entity.x - x) <= 8 && Math.abs(entity.y - y) <= 8 && !(entity instanceof DarkBoss)) {
                        if (entity.getType() < 10) {
                            tx = entity.x;
                            ty = entity.y;
                            if (random() < 0.3) {
                                break;
                            }
                        }
                        // Damage falls with Manhattan distance: an entity 1 block away in x and 3
                        // in y loses 64 / 4 = 16 hp. When the loop breaks above, that entity and
                        // every later one take no damage this pass.
                        entity.hp -= 64 / (Math.abs(entity.x - x) + Math.abs(entity.y - y));
                    }
                }
                // Unit vector toward the target. A target 3 and 4 blocks away gives d = 5, a spawn
                // offset of (0.6, 0.8) and a velocity of (0.15, 0.2) per tick.
                float d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                new DE(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                // A second DE aimed at (px + 0.25, py + 1) is created whenever this test finds tx
                // or ty different from that point.
                if (tx != px + 0.25f || ty != py + 1) {
                    tx = px + 0.25f;
                    ty = py + 1;
                    d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                    new DE(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                }
            }
            if (ishit(x - 0.4f, y + 0.5f)) {
                desblock((int) (x - 0.4), (int) (y + 0.5));
            }
            if (ishit(x + 0.4f, y + 0.5f)) {
                desblock((int) (x + 0.4), (int) (y + 0.5));
            }
            // Within 10 blocks vertically, when standing and with at least one side clear at head
            // height, the boss leaps at 0.5 and drifts 0.1 toward the viewer.
            if (Math.abs(py + 1 - y) < 10 && (bl || br) && (!ishit(x - 0.25f, y + 0.3f) || !ishit(x + 0.25f, y + 0.3f))) {
                yv = 0.5f;
                hasjump = true;
                if (x > px + 0.25) {
                    xv = -0.1f;
                } else {
                    xv = 0.1f;
                }
            }
            // Within 1.25 blocks horizontally and 2 vertically of the player, the boss hits the
            // player for 1 + random() * 2 each tick.
            if (Math.abs(px + 0.25 - x) < 1.25 && Math.abs(py + 1 - y) < 2) {
                BlockWorld.onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
            }
            // This scans upward in 0.05 steps, up to 2.1, for the first height where both foot
            // probes are clear, then lifts by i - 0.05. If the first check at i = 0 is already
            // clear, y drops by 0.05. If no height is clear, y is unchanged.
            for (float i = 0; i < 2.1; i += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
                        && !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            // Horizontal drift stops once a block lies 1.15 ahead.
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 1.15), (int) (y + 0.7)) || ishit((int) (x + 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int) (x - 1.15), (int) (y + 0.7)) || ishit((int) (x - 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
            }
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x + 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (bl || br) {
                    yv = 0;
                }
            }
            y += inLiquid ? yv / 2 : yv;
            x += inLiquid ? xv / 2 : xv;
            // Regeneration is 0.1 hp per tick while 0 < hp < 1000, which is 10 hp per 100 ticks.
            // At exactly 0 there is none.
            if (hp < 0) hp = 0;
            if (hp < 1000 && hp > 0)
                hp += 0.1f;
        }
    }

    /**
     * Boss with 200 hp and type -6 that registers itself in ents on construction. It does not
     * regenerate.
     */
    private class StoneBoss extends Entity {
        /**
         * t selects both the drawn icon (0: biv[2], 1: biv[14], 2: biv[46]) and the projectile (0:
         * Ball, 1: FireBall, 2: DBall). draw resets any other value to 0.
         */
        int t = 0;

        StoneBoss(final float x, final float y) {
            this.x = x;
            this.y = y;
            hp = 200;
            BlockWorld.ents.add(this);
        }

        @Override
        boolean checkhit(final float _x, final float _y, final int tool) {
            if (tool == 1 || tool == 3 || tool == -3) return false;
            if (Math.abs(x - _x) < 0.9 && Math.abs(y - _y) < 0.9) {
                onHit(tool);
                // A hit launches the boss upward at 0.6, replacing its current vertical speed.
                yv = 0.6f;
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }

        @Override
        void die() {
            new Exp(x, y, 20);
            new Item(x + (float) frandom() - 0.5f, y, (short) (258), (short) (4));
            new Item(x + (float) frandom() - 0.5f, y, (short) (270), (short) (4));
            new Item(x + (float) frandom() - 0.5f, y, (short) (302), (short) (4));
            new Item(x, y, (short) (1));
        }

        @Override
        void draw(final BlockCanvas canvas) {
            final Rect rect = new Rect();
            rect.set((int) ((y - py + 3) * w2), (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                canvas.drawBitmap(sb, rect, new Paint());
                if (t == 1) {
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[14], rect, new Paint());
                } else if (t == 2) {
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[46], rect, new Paint());
                } else {
                    t = 0;
                    rect.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                            (int) ((y - py + 4.5) * w2),
                            (int) ((4.5 + x - px) * w2));
                    canvas.drawBitmap(biv[2], rect, new Paint());
                }
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (5 + x - px) * w2,
                        p_hp1);
                canvas.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (3 + hp / 100 + x - px) * w2,
                        p_hp);
            }
        }

        @Override
        int getType() {
            return -6;
        }

        @Override
        int getmhp() {
            return 200;
        }

        int f = 0;

        @Override
        void update() {
            // In easy mode the boss is flagged for removal every tick, yet this update continues.
            if (easy) {
                isremoved = true;
            }
            // cycle the projectile kind every few ticks
            if (++f > 10) {
                f = 0;
                ++t;
                t %= 3;
            }
            if (y < 0) hp -= 50;
            if (Math.abs(x - px) > 100) {
                isremoved = true;
                return;
            }
            // Between 50 and 100 blocks away the boss is frozen: no physics, attacks or movement.
            if (Math.abs(x - px) > 50) return;
            final boolean bl = ishit((int) ((x) - 0.3d), (int) (y - 0.3d));
            final boolean br = ishit((int) ((x) + 0.3d), (int) (y - 0.3d));
            if (!bl && !br) {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            } else {
                yv = 0;
                xv = 0;
            }
            final int b1 = getid((int) (x - 0.5), (int) (y - 0.5));
            final int b2 = getid((int) (x + 0.5), (int) (y - 0.5));
            final int b3 = getid((int) (x - 0.5), (int) (y + 0.5));
            final int b4 = getid((int) (x + 0.5), (int) (y + 0.5));
            final boolean inLiquid = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);
            if (x > px + 4.5 + frandom()) {
                if (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x -= 0.05;
            } else if (x < px - 4 - frandom()) {
                if (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.5))) {
                    yv = 0.4f;
                } else
                    x += 0.05;
            }
            // An attack happens on roughly 8% of updates and deals no area damage.
            if (frandom() < 0.08) {
                float tx = px + 0.25f;
                float ty = py + 1.2f;
                for (int i = 0; i < ents.size(); ++i) {
                    final Entity entity = ents.get(i);
                    // Any entity of type below 10 except this one may be targeted, other StoneBoss
                    // instances included.
                    if (Math.abs(entity.x - x) <= 8 && Math.abs(entity.y - y) <= 8 && entity.getType() < 10 && !equals(entity)) {
                        tx = entity.x;
                        ty = entity.y;
                        if (random() < 0.3) {
                            break;
                        }
                    }
                }
                // The 0.01 keeps d above zero when the target sits exactly on the boss, so the
                // divisions below stay finite.
                final float d = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                if (t == 1) {
                    new FireBall(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                } else if (t == 0) {
                    new Ball(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                } else {
                    new DBall(x + (tx - x) / d, y + (ty - y) / d, (tx - x) / d / 4, (ty - y) / d / 4);
                }
            }
            if (ishit(x - 0.4f, y + 0.5f)) {
                desblock((int) (x - 0.4), (int) (y + 0.5));
            }
            if (ishit(x + 0.4f, y + 0.5f)) {
                desblock((int) (x + 0.4), (int) (y + 0.5));
            }
            if (Math.abs(py + 1 - y) < 10 && (bl || br) && (!ishit(x - 0.25f, y + 0.3f) || !ishit(x + 0.25f, y + 0.3f))) {
                yv = 0.5f;
                hasjump = true;
                if (x > px + 0.25) {
                    xv = -0.1f;
                } else {
                    xv = 0.1f;
                }
            }
            if (Math.abs(px + 0.25 - x) < 1.25 && Math.abs(py + 1 - y) < 2) {
                BlockWorld.onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
            }
            for (float i = 0; i < 2.1; i += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
                        && !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 1.15), (int) (y + 0.7)) || ishit((int) (x + 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
                if (xv < 0 && (ishit((int) (x - 1.15), (int) (y + 0.7)) || ishit((int) (x - 1.15), (int) (y - 0.7)))) {
                    xv = 0;
                }
            }
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x + 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (bl || br) {
                    yv = 0;
                }
            }
            y += inLiquid ? yv / 2 : yv;
            x += inLiquid ? xv / 2 : xv;
            if (hp < 0) hp = 0;
        }
    }



    private class Boss extends Entity {

        Boss(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 200;
            ents.add(this);
        }

        @Override
        void die() {
            new Exp(x, y, 20);
            // The bound draws a fresh random() on every pass, so the number of drops varies from
            // one death to the next.
            for (int i = 0; i < 30 + random() * 10; i++) {
                new Item(x + (float) random() * 2 - 1, y + (float) random() * 2 - 1, (short) 270);
            }
        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            // World y runs along the canvas horizontal and world x along the vertical. The sprite
            // covers two blocks, from offset 3 to 5 around the player.
            r.set((int) ((y - py + 3) * w2),
                    (int) ((x - px + 3) * w2),
                    (int) ((y - py + 5) * w2),
                    (int) ((5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                cantx = true;
                c.drawBitmap(boss, r, new Paint());
                c.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (5 + x - px) * w2, p_hp1);
                // The bar ends at 3 + hp / 100. At hp 200 it fills the whole two-block width over
                // the bar drawn first, and at hp 100 it fills half.
                c.drawRect((float) ((y - py + 5.6) * w2),
                        (x - px + 3) * w2,
                        (float) ((y - py + 5.7) * w2),
                        (3 + hp / 100 + x - px) * w2, p_hp);
            }
        }

        @Override
        int getType() {
            return 5;
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        void update() {
            // Beyond 30 blocks horizontally the boss does nothing. In easy mode it removes itself
            // as soon as the player comes within that range.
            if (Math.abs(px + 0.25 - x) > 30) return;
            if (easy) isremoved = true;
            // approach the player from afar, back off when closer than 3 blocks
            float ox = px + 0.25F - x;
            // Dead band: the boss holds still while the player is 3 to 4 blocks away on either
            // side, or exactly level.
            if (ox > 4 || ox < 0 && ox >= -3)
                x += 0.1;
            if (ox < -4 || ox > 0 && ox <= 3)
                x -= 0.1;
            if (py + 1 - y > 1) y += .1;
            if (py + 1 - y < -1) y -= .1;
            int ofl = getid((int) (x - 0.5), (int) (y - 0.5));
            int ofr = getid((int) (x + 0.5), (int) (y - 0.5));
            int ofl2 = getid((int) (x - 0.5), (int) (y + 0.5));
            int ofr2 = getid((int) (x + 0.5), (int) (y + 0.5));
            // Each corner of the boss's one-block box damages its block by 20 per tick, unless the
            // block id is 34 or 35.
            if (ofl != 35 && ofl != 34 && ishit((int) (x - 0.5), (int) (y - 0.5))) {
                adddamage((int) (x - 0.5), (int) (y - 0.5), 20);
            }
            if (ofr != 35 && ofr != 34 && ishit((int) (x + 0.5), (int) (y - 0.5))) {
                adddamage((int) (x + 0.5), (int) (y - 0.5), 20);
            }
            if (ofl2 != 35 && ofl2 != 34 && ishit((int) (x - 0.5), (int) (y + 0.5))) {
                adddamage((int) (x - 0.5), (int) (y + 0.5), 20);
            }
            if (ofr2 != 35 && ofr2 != 34 && ishit((int) (x + 0.5), (int) (y + 0.5))) {
                adddamage((int) (x + 0.5), (int) (y + 0.5), 20);
            }

            // Each ball starts one block out toward its target and moves a quarter block per tick.
            if (frandom() < 0.1 && Math.abs(px - x) < 16) {
                float tx = px + rndf(0, 0.5f);
                float ty = py + rndf(0, 2);
                float dist = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                mkball(3, x + (tx - x) / dist, y + (ty - y) / dist, (tx - x) / dist / 4, (ty - y) / dist / 4);
                for (int i = 0; i < ents.size(); i++) {
                    Entity ent = ents.get(i);
                    // Each other entity in range becomes the target and ends the scan with even odds, so
                    // the second ball goes to a random nearby entity. With none in range, it
                    // repeats the aim at the player's jittered position.
                    if (ent != this && Math.abs(ent.x - x) <= 6 && Math.abs(ent.y - y) <= 6 && ent.getType() != -27) {
                        tx = ent.x;
                        ty = ent.y;
                        if (frandom() < 0.5) break;
                    }
                }
                dist = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y));
                mkball(3, x + (tx - x) / dist, y + (ty - y) / dist, (tx - x) / dist / 4, (ty - y) / dist / 4);
            }
            if (hp < 0) hp = 0;
            // Regeneration of 0.1 per tick up to 200 happens only while hp is above zero.
            if (hp > 0 && hp < 200) hp += 0.1;
        }

        @Override
        boolean checkhit(float x, float y, int kind) {
            // Hits of type 1 never reach the boss. Any other type counts inside a 0.9-block box.
            if (kind == 1) return false;
            if (Math.abs(this.x - x) < 0.9 && Math.abs(this.y - y) < 0.9) {
                onHit(kind);
                if (hp < 0) hp = 0;
                return true;
            }
            return false;
        }
    }

    class StoneBall extends Entity {

        StoneBall(float x, float y) {
            this.x = x;
            // For random() in [0, 1), the start height is shifted by up to 0.05 either way.
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            balls.add(this);
        }

        StoneBall(float x, float y, float xv, float yv) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }

        @Override
        void update() {
            // hp doubles as lifetime: 100 ticks at one per tick, and 50 more is lost per tick
            // below y 0.
            hp--;
            if (y < 0)
                hp -= 50;
            if (v == 3)
                if (sleep == 0)
                    if (Math.abs(px + 0.25f - x) < 0.2f && Math.abs(py + 1 - y) < 0.9) {
                        isremoved = true;
                        BlockWorld.hp += 8;
                        if (BlockWorld.hp > 40) BlockWorld.hp = 40;
                    }
            if (hit(x, y, 0.1f, 0.1f, 0) && v == 8) {
                BlockWorld.hp -= 0.8;
                hp -= 50;
                xv *= -0.3;
            }
            // A type 2 ball dies on landing. On block id 9, 37 or 111 it first calls the matching
            // grow method.
            if (v == 2) {
                if (ishit((int) x, (int) (y - 0.2f)))
                    hp = 0;
                int bid = getid((int) x, (int) y);
                if (bid == 9) {
                    grow((int) x, (int) y);
                    hp = 0;
                } else if (bid == 37) {
                    grow1((int) x, (int) y);
                    hp = 0;
                } else if (bid == 111) {
                    grow2((int) x, (int) y);
                    hp = 0;
                }
            } else if (v == 8) {
                if (ishit((int) x, (int) (y - 0.2f))) {
                    hp -= 3;
                    yv = xv = 0;
                }
                for (int i = 0; i < ents.size(); i++) {
                    Entity e = ents.get(i);
                    if (e.getType() == 1) continue;
                    if (Math.abs(this.x - e.x) < 0.5 && Math.abs(this.y - e.y) < 0.5) {
                        hp -= 30;
                        e.hp--;
                    }
                }

            } else {
                // On landing, types 4 and 5 call addeshp, type 7 only vanishes, and the rest
                // damage the block by 3. The return skips movement and gravity for this tick.
                if (ishit((int) x, (int) (y - 0.2f))) {
                    hp = 0;
                    if (v == 4 || v == 5 || v == 7) {
                        if (v != 7) addeshp(x, y, v);
                    } else
                        adddamage((int) x, (int) y, 3);
                    return;
                }
                if (v == 6)
                    if (hit(x, y, 0.1f, 0.1f, 4))
                        hp = 0;
                // Each entity that accepts the hit costs the ball 30 hp and cuts its horizontal
                // speed to 40%.
                if (v != 4 && v != 5 && v != 8)
                    for (int i = 0; i < ents.size(); i++) {
                        Entity e = ents.get(i);
                        if (e.checkhit(x, y, v == 7 ? 10 : v == 8 ? -11 : 2)) {
                            if (v != 7) {
                                e.hp -= 2;
                                if (v == 6) e.hp--;
                            }

                            if (v == 8) {
                                hp -= 20;
                                e.hp -= 2;
                            }
                            hp -= 30;
                            xv *= 0.4f;
                        }
                    }
            }
            // !(hp >= 0) also catches a NaN hp.
            if (!(hp >= 0) || y <= 0) hp = 0;
            x += xv;
            y += yv;
            // Gravity adds 0.03 per tick until the fall speed passes 0.3, so it tops out near
            // 0.33.
            if (yv > -0.3) {
                yv -= 0.03f;
            }
        }

        int v = 0;

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.7) * w2),
                    (int) ((x - px + 3.7) * w2),
                    (int) ((y - py + 4.3) * w2),
                    (int) ((4.3 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {

                Paint screen = new Paint();
                if (v == 8) {
                    Rect r2 = new Rect();
                    // The source rect is square, using xr's width for both sides.
                    r2.set(0, 0, xr.getWidth(), xr.getWidth());
                    c.drawBitmap(xr, r2, r, screen);
                } else
                    c.drawBitmap(v == 6 ? bmp[19] : biv[v == 0 ? 26 : v == 1 ? 84 : v == 2 ? 100 : v == 3 ? 101 : v == 4 ? 135 : v == 5 ? 136 : v == 7 ? 172 : 26], r, screen);
            }
        }

        @Override
        void die() {
            if (v == 0) {
                // For random() in [0, 1), this drops one item, or two when it exceeds 0.7.
                for (int i = 0; i < random() + 0.3; i++) {
                    new Item((float) (x + random() / 2 - 0.25), y + (float) (random() / 3), (short) 260);
                }
                new lzxg(x, y + 0.2f, 0xff777777, 5);
            }
            if (v == 1) for (int i = 0; i < 8; i++) {
                double angle = Math.random() * Math.PI * 2;
                // This local v is the fragment speed and shadows the field v only inside the loop,
                // so the v == 4 and v == 5 checks after it still read the field.
                double v = (Math.random() / 2 + 0.1);
                new Ball(x, y, (float) (Math.cos(angle) * v), (float) (Math.sin(angle) * v)).hp = 40;
            }
            if (v == 4) new lzxg(x, y, 0xffff0000, 24);
            if (v == 5) new lzxg(x, y, 0xff00ff00, 24);
        }

        @Override
        int getmhp() {
            return 100;
        }

        @Override
        void setV(int v) {
            this.v = v;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getType() {
            return 13;
        }
    }

    class ExBall extends Entity {

        @Override
        void update() {
            hp--;
            if (y < 0)
                hp -= 50;

            if (yv > -0.3f)
                yv -= 0.03f;

            // Only the side the ball moves toward blocks it, so a ball touching a wall can still
            // move away from it.
            if ((ishit(x + 0.2f, y) && (xv > 0)) ||
                    (ishit(x - 0.2f, y) && (xv < 0))) {
                xv = 0;
            }
            if (ishit(x, y - 0.2f)) {
                hp -= 2;
                yv = 0;
                xv *= 0.5f;
            }
            // Starting from 100, the ball explodes through fex after 60 ticks in the air, or
            // sooner while resting on ground at 3 per tick. die() stays empty because the
            // explosion happens here.
            if (hp < 40) {
                isremoved = true;
                fex(x, y);
            }
            if (hp < 0) hp = 0;
            x += xv;
            y += yv;
        }

        @Override
        void die() {
        }

        @Override
        int getType() {
            return 25;
        }

        @Override
        int getmhp() {
            return 100;
        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.7) * w2),
                    (int) ((x - px + 3.7) * w2),
                    (int) ((y - py + 4.3) * w2),
                    (int) ((4.3 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                c.drawBitmap(biv[184], r, new Paint());
            }
        }

        ExBall(float x, float y) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            balls.add(this);
        }

        ExBall(float x, float y, float xv, float yv) {
            this.x = x;
            this.y = y - 0.05f + (float) random() / 10;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }
    }

    class ThrowedItem extends Entity {

        ThrowedItem(float x, float y, float xv, float yv, short id) {
            this.x = x;
            this.y = y;
            hp = 500;
            this.w = id;
            this.xv = xv;
            this.yv = yv;
            rot = (float) frandom() * 360;
            // Item 13 is stored as 12, so the 13 check that follows never matches. Items 34, 35,
            // 79, 82 and item 0 are not added to balls.
            if (w == 13) w = 12;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82 && id != 0) {
                balls.add(this);
            }
        }

        ThrowedItem(float x, float y, short id) {
            this.x = x;
            this.y = y;
            hp = 500;
            this.w = id;
            rot = (float) frandom() * 360;
            if (w == 13) w = 12;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82 && id != 0) {
                balls.add(this);
            }
        }

        @Override
        void update() {
            // A side hit bounces the item back at 0.05, damages that block by 5 and costs 100 hp.
            if (xv > 0 && ishit(x + 0.2f, y)) {
                xv = -0.05f;
                hp -= 100;
                adddamage((int) (x + 0.2f), (int) y, 5);
            }
            if (xv < 0 && ishit(x - 0.2f, y)) {
                xv = 0.05f;
                hp -= 100;
                adddamage((int) (x - 0.2f), (int) y, 5);
            }
            if (ishit(x, y - 0.2f)) {
                yv = 0;
                hp -= 100;
            }
            if (ishit(x, y)) {
                yv = xv = 0;
            }
            // Each overlapping entity takes damage (none for item 548, 3 extra for 523), a quarter
            // of the item's velocity and a 0.1 lift. Each one costs the item 200 hp.
            for (Entity e : ents) {
                if (Math.abs(e.x - x) < 0.6 && Math.abs(e.y - y) < 0.6) {
                    if (w != 548) e.hp -= 2 + random() * 2;
                    if (w == 523) e.hp -= 3;
                    e.xv += xv / 4;
                    e.yv += yv / 4;
                    e.y += 0.1f;
                    hp -= 200;
                }
            }
            if (yv > -0.3) {
                yv -= 0.04f;
            }
            hp--;
            rot += 30 + frandom() * 8;
            // Below 40 hp the throw ends and becomes a dropped Item that keeps the horizontal
            // speed. With no contacts, this takes 461 ticks from 500.
            if (hp < 40) {
                isremoved = true;
                Item it = new Item(x, y, w);
                it.xv = xv;
            }
            x += xv;
            y += yv;
        }

        boolean go = true;

        // values from 65536 up mark an item drawn mirrored
        @Override
        void setV(int v) {
            // Packed value example: v = 65836 gives w = 300 and go = false, so the item draws
            // mirrored.
            w = (short) (v % 65536);
            go = v < 65536;
        }

        @Override
        int getV() {
            // Adds 65536 back when mirrored, so setV(getV()) restores both w and go.
            return go ? w : w + 65536;

        }

        @Override
        void draw(BlockCanvas c) {
            Rect r = new Rect();
            r.set((int) ((y - py + 3.6) * w2),
                    (int) ((x - px + 3.6) * w2),
                    (int) ((y - py + 4.4) * w2),
                    (int) ((4.4 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint screen = new Paint();
                // The flip is applied before the rotation and undone after it, which leaves the
                // canvas as it was for the next entity.
                if (!go)
                    c.scale(w2 * (y - py + 4), w2 * (x - px + 4), -1, 1);
                c.rotate(rot, w2 * (y - py + 4), w2 * (x - px + 4));
                // Ids from 256 up index biv at w - 256. Lower ids index bmp.
                if (w >= 256)
                    c.drawBitmap(biv[w - 256], r, screen);
                else
                    c.drawBitmap(bmp[w], r, screen);
                c.rotate(-rot, w2 * (y - py + 4), w2 * (x - px + 4));
                if (!go)
                    c.scale(w2 * (y - py + 4), w2 * (x - px + 4), -1, 1);
            }
        }

        float rot = 0;

        @Override
        int getType() {
            return 28;
        }

        @Override
        void die() {

        }

        @Override
        boolean checkhit(float x, float y, int t) {
            return false;
        }

        short w;

        @Override
        int getmhp() {
            return 500;
        }

        ThrowedItem(float x, float y) {
            this.x = x;
            this.y = y;
            // Unlike the other constructors, this one adds itself to balls even with item 0.
            w = 0;
            if (w != 35 && w != 34 && w != 13 && w != 79 && w != 82) balls.add(this);
        }
    }



	class HE extends Entity
	{
		int v;
		HE(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=200;
			balls.add(this);
		}
		HE(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float hx, float hy, int kind) {
			return false;
		}

		@Override
		void die() {
			if(v==2){
				// burst into a ring of plain bombs
				int t=0;
				// The threshold gets a new frandom value on every check, so at least 10 bombs are
				// spawned and the exact count varies.
				while(!(t>=10+frandom()*2))
				{
					t++;
					double dir=Math.random()*Math.PI*2;
					double spd=Math.random()/2+0.1;
					HE b=new HE(x,y,(float)(Math.cos(dir)*spd),(float)(Math.sin(dir)*spd));
					b.v=0;
				}
			}
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect bit=new Rect();
			Rect des=new Rect();
			bit.set(0, 0, biv[34].getWidth(), biv[34].getHeight());
			// Screen left and right come from y and screen top and bottom from x, so the world's x
			// axis is drawn vertically.
			des.set((int)((y-py+3.85)*w2),(int)((x-px+3.8)*w2),(int)((y-py+4.15)*w2),(int)((4.2+x-px)*w2));
			if(v==1)
				des.set((int)((y-py+3.93)*w2),(int)((x-px+3.9)*w2),(int)((y-py+4.07)*w2),(int)((4.1+x-px)*w2));
			if(v==2)
				des.set((int)((y-py+3.7)*w2),(int)((x-px+3.82)*w2),(int)((y-py+4.3)*w2),(int)((4.18+x-px)*w2));
			// Only bombs within 16 units in x and 8 units in y of the player are drawn.
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				p.setAlpha(240);
				// turn the sprite along its velocity
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				canvas.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				canvas.drawBitmap(v==3?fhe:he, des,p);
				// Undo the rotation so later draws on the shared canvas stay upright.
				canvas.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			// The tile id is read before the move, so every check this tick uses the current tile.
			int ID=getid((int)x,(int)y);
			if(ishit((int)x,(int)y)&&ID!=106)
			{
				// v 2 loses 50 per block it destroys, so 200 hp lasts four block hits.
				if(v==2)hp-=50;else
				if(v==3)
				{
					hp=0;
					Fire.make((int)x, (int)y);
					new Expl(x,y);
				}else hp=0;
				// v 1 only wears blocks down; the other variants destroy the block they touch.
				if(v==0||v==2||v==3)
					desblock((int)x,(int)y);
				else
					adddamage((int)x, (int)y, 10);
			}
			if(v==3&&getid((int)x, (int)y)==20)
			{
				hp=0;
			}
			if(v==3&&frandom()<0.3)
			{
				Fire.make((int)x, (int)y);
			}
			// Block 106 is never destroyed; touching it ends the bomb.
			if(ID==106)hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				if(e.checkhit(x, y, -9))
				{
					if(v==2||v==3)hp-=50;
					else
					hp=0;
					if(v==3)new Expl(x,y);
					// v 2 deals 48 plus up to 12 times frandom, v 0 and v 3 deal 10, and v 1 deals
					// only the frandom times 5 term that every variant adds.
					e.hp-=(v==0||v==3?10:v==2?48+frandom()*12:0)+frandom()*5;
					new lzxg(x, y, 0xff00ffff, 8);
				}
			}
			// The player box is centred at px+0.25, py+1, with a half-width of 0.25 and a
			// half-height of 1.
			if(v==3&&Math.abs(px+0.25f-x)<0.25&&Math.abs(py+1-y)<1)
			{
				BlockWorld.onHit(10+frandom()*5);
				new Expl(x,y);
				hp=0;
			}

			x+=xv;
			y+=yv;
		}

		@Override
		int getType() {
			return 21;
		}

		@Override
		int getV()
		{
			return v;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void setV(int v)
		{
			this.v=v;
		}
	}

	class DE extends Entity
	{
		int v;
		DE(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=100;
			balls.add(this);
		}
		DE(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y;
			hp=100;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float hx, float hy, int kind) {
			return false;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect des=new Rect();
			des.set((int)((y-py+3.6)*w2),(int)((x-px+3.6)*w2),(int)((y-py+4.4)*w2),(int)((4.4+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				p.setAlpha(180);
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				canvas.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				canvas.drawBitmap(biv[158], des,p);
				canvas.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 22;
		}

		@Override
		int getmhp() {
			return 100;
		}

		@Override
		void update() {
			if(y<0)
				hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				if(e.checkhit(x, y, -9))
				{
					hp=0;
					e.hp-=5+frandom()*5;
				}
			}
			if(hit(x,y,0.1f,0.1f,5+frandom()*5))
			{
				hp=0;
			}
			x+=xv;
			y+=yv;
		}
	}

	class Arrow extends Entity
	{
		Arrow(float x,float y)
		{
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			ents.add(this);
		}
		Arrow(float x,float y,float xv,float yv)
		{
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			ents.add(this);
		}
		@Override
		boolean checkhit(float hx, float hy, int kind) {
			return false;
		}

		@Override
		void die() {
			if(frandom()<0.9)
				new Item(x,y+0.3f,(short) 290);
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect des=new Rect();
			des.set((int)((y-py+3.7)*w2),(int)((x-px+3.7)*w2),(int)((y-py+4.3)*w2),(int)((4.3+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				canvas.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				canvas.drawBitmap(biv[34], des,p);
				canvas.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 15;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			// Gravity adds 0.004 downward per tick until the fall speed reaches 0.3.
			if(yv>-0.3f)
				yv-=0.004f;
			if(ishit((int)(x+0.3f),(int)y)||ishit((int)(x-0.3f),(int)y))
					hp=0;
			for(int i=0;i<ents.size();i++)
			{
				Entity e=ents.get(i);
				// Probes 0.3 either side of the centre along x, matching the sprite length.
				if(e.checkhit(x-0.3f, y, 4)||e.checkhit(x+0.3f, y, 4))
				{
					hp=0;
					e.hp-=5;
				}
			}
			x+=xv;
			y+=yv;
		}
	}

	class Diamond extends Entity
	{
		int v;
		Diamond(float x,float y)
		{
			v=0;
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			balls.add(this);
		}
		Diamond(float x,float y,float xv,float yv)
		{
			v=0;
			this.x=x;
			this.y=y-0.05f+(float) random()/10;
			hp=200;
			this.xv=xv;
			this.yv=yv;
			balls.add(this);
		}
		@Override
		boolean checkhit(float hx, float hy, int kind) {
			return false;
		}

		@Override
		void die() {
			if(v==0&&frandom()<0.98)
				new Item(x,y+0.3f,(short) 416);
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect des=new Rect();
			des.set((int)((y-py+3.8)*w2),(int)((x-px+3.8)*w2),(int)((y-py+4.2)*w2),(int)((4.2+x-px)*w2));
			if(Math.abs(x-px)<16&&Math.abs(y-py)<8){
				Paint p=new Paint();
				float angle=(float) (Math.atan(-yv/xv)*180/3.14159+(xv<0?180:0));
				canvas.rotate(angle,(y-py+4)*w2,(x-px+4)*w2);
				canvas.drawBitmap(biv[v==0?160:v==1||v==2?240:v==5?307:v==6?325:244], des,p);
				canvas.rotate(-angle,(y-py+4)*w2,(x-px+4)*w2);
			}
		}

		@Override
		int getType() {
			return 23;
		}

		@Override
		int getV()
		{
			return v;
		}

		@Override
		int getmhp() {
			return 200;
		}

		@Override
		void setV(int v)
		{
			this.v=v;
		}

		@Override
		void update() {
			if(y<0)
				hp-=50;
			if(yv>-0.3f)
				yv-=0.004f;
			// Slow decay: with no other damage, 200 hp runs out in 500 ticks.
			hp-=0.4f;
			if(v==0)
			{
				if(ishit(x+0.3f,y)||ishit(x-0.3f,y))
					{
						if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
						hp-=40;
					}
				if(ishit(x,y))
				{
					hp-=100;
				}

				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					if(e.checkhit(x-0.3f, y, 4)||e.checkhit(x+0.3f, y, 4))
					{
						hp-=40;
						e.hp-=5+frandom()*5;
					}
				}
			}
			else if(v==1||v==2)
			{
				// Once burning, v 2 loses 10 more per tick, so it lasts at most 20 ticks.
				if(v==2)hp-=10;
				if(ishit(x,(int)y))
				{
					v=2;
					if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
					else
						hp=0;
				}
				if(v==2)
				{
					new Expl(x,y).stage=2;
					Fire.make((int)x,(int)y);
					for(int i=0;i<ents.size();i++)
					{
						Entity e=ents.get(i);
						if(Math.abs(e.x-x)<1.2&&Math.abs(e.y-y)<1.2)
						{
							e.hp-=5+frandom()*5;
						}
					}
				}
			}
			else if(v==3)
			{
				if(ishit(x,(int)y))
				{
					v=4;
					if(getid((int)x, (int)y)!=106)
					desblock((int)x,(int)y);
					else
						hp=0;
				}
				Fire.make((int)x, (int)y);
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					if(Math.abs(e.x-x)<1.2&&Math.abs(e.y-y)<1.2)
					{
						// Any entity within 1.2 arms the detonation for the next tick.
						v=4;
					}
				}
			}else if(v==4)
			{
				for(int i=0;i<5;i++)
				{
					new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f).stage=2;
				}
				explode(x, y);
				new Exploding(x,y,50);
				// damage falls off with distance
				for(int i=0;i<ents.size();i++)
				{
					Entity e=ents.get(i);
					float dx=(e.x-x);
					float dy=(e.y-y);
					// The +1 keeps k at 1 or more. Damage is 24 at distance 0 and about 7.6 at
					// distance 3.
					float k=(float) Math.sqrt(dx*dx+dy*dy+1);
					e.hp-=24f/k;
				}
				isremoved=true;
			}else if(v==5)
			{
				if(ishit(x,(int)y)||hit(x,y,0.2f,0.8f,0))
				{
						if(getid((int)x, (int)y)!=106)
						desblock((int)x,(int)y);
					hp=0;
					for(int i=0;i<5;i++)
					{
						new Expl(x+(float)frandom()-0.5f,y+(float)frandom()-0.5f).stage=2;
					}
					explode(x, y);
					explode(x, y);
				}
			}else if(v==6)
			{
				if(ishit(x,(int)y))
				{
					v=7;
				}
			}else if(v==7)
			{
				hexplode((int)x,(int)y);
				isremoved=true;
			}
			// Clamp so hp never stays negative after several losses in one tick.
			if(hp<0)hp=0;
			x+=xv;
			y+=yv;
		}
	}


    class SBall extends Entity {
        int variant = 0;
        SBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 40;
            balls.add(this);
        }
        SBall(float x, float y, float vx, float vy) {
            super();
            this.x = x;
            this.y = y;
            hp = 40;
            xv = vx;
            yv = vy;
            balls.add(this);
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getmhp() { return 40; }
        @Override
        int getV() {
            return variant;
        }
        @Override
        void setV(int t) {
            variant=t;
        }
        @Override
        int getType() {
            return 20;
        }
        @Override
        void update() {
            // Flips the colour between the two variants every 8 ticks of wtime.
            if (wtime % 8 == 0)
                variant = (variant + 1) % 2;
            if (ishit(x, y) || canstandon((int) x, (int) y)) {
                hp = 0;
            }
            else if (hit(x, y, 0.1f, 0.1f, 2)) {
                isremoved = true;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                // Stops after the first entity struck, so one ball damages at most one entity per
                // tick.
                if (e.checkhit(x, y, -8)) {
                    hp = 0;
                    e.hp -= 2;
                    // Takes half of the ball's velocity off the struck entity's velocity.
                    e.xv -= xv / 2;
                    e.yv -= yv / 2;
                    isremoved = true;
                    break;
                }
            }
            x += xv;
            y += yv;
            // hp counts ticks left, so an SBall lasts at most 40 updates.
            hp--;
            if (hp <= 0)
                isremoved = true;
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            // Screen left and right come from world y and top and bottom from x, 4 units past the
            // view origin. This ball is a 0.2-unit square; BlackBall and WaterBall use 0.6, EBall
            // 0.4 and BigStoneBall 0.8.
            a.set((int)((y - py + 3.9) * w2), (int)((x - px + 3.9) * w2), (int)((y - py + 4.1) * w2), (int)((4.1 + x - px) * w2));
            // Only drawn within 16 units of px in x and 8 of py in y.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Paint paint = new Paint();
                paint.setColor(variant==0?0xFF000060:0xFF600000);
                canvas.drawRect(a, paint);
            }
        }
        @Override
        void die() {
        }
    }

    class BlackBall extends Entity {
        BlackBall(float x, float y) {
            super();
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 100;
            balls.add(this);
        }
        BlackBall(float x, float y, float vx, float vy) {
            super();
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            xv = vx;
            yv = vy;
            balls.add(this);
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getType() {
            return 11;
        }
        @Override
        int getmhp() {
            return 100;
        }
        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            int id=getid((int)x,(int)y);
            // Block id 18 does not affect the ball. Ids 34, 35 and 106 are not broken and end the
            // ball at once; any other solid block is broken at a cost of 30 hp.
            if ((ishit((int)x,(int)y)||canstandon((int)x,(int)y))&&getid((int)x,(int)y)!=18) {
                hp -= 30;
                if (id!=34&&id!=35&&id!=106)
                desblock((int) x, (int) y); else hp=0;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                if (e.checkhit(x - 0.2f, y, -5) || e.checkhit(x + 0.2f, y, -5)) {
                    hp -= 10;
                    e.hp-=3+frandom()*2;
                    new lzxg(x,y,0xFF0000FF,4);
                    // The struck entity takes over the ball's velocity outright rather than adding
                    // to it.
                    e.xv=xv;
                    e.yv=yv;
                    break;
                }
            }
            x += xv;
            y += yv;
            if (hp < 0)
                hp = 0;
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y-py+3.7)*w2),(int)((x-px+3.7)*w2),(int)((y-py+4.3)*w2),(int)((4.3+x-px)*w2));
            if (Math.abs(x-px)<16&&Math.abs(y-py)<8) {
                canvas.drawBitmap(biv[74], a, new Paint());
            }
        }
        @Override
        void die() {
            // Backing up one step of velocity places the drop where the ball was before its last
            // move.
            new Item(x-xv,y-yv,(short)321);
        }
    }

    class WaterBall extends Entity {
        WaterBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 50;
            balls.add(this);
        }
        WaterBall(float x, float y, float vx, float vy) {
            super();
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            xv = vx;
            yv = vy;
            balls.add(this);
            hp=50;
        }
        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return false;
        }
        @Override
        int getType() {
            return 17;
        }
        @Override
        int getmhp() {
            return 50;
        }
        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            int id=getid((int)x,(int)y);
            // Clears id 82 where the ball passes, at a cost of 10 hp.
            if (id==82) {
                setid((int)x,(int)y,0);
                hp-=10;
            }
            // Ids 20 to 22 end the ball just like a solid block.
            if (ishit((int)x,(int)y)||(id>=20&&id<=22)) {
                hp = 0;
            }
            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                if (e instanceof FireX) {
                    if (Math.abs(x-e.x)<0.6&&Math.abs(y-e.y)<0.6) {
                        hp -= 50;
                        e.hp-=6;
                        break;
                    }
                } else if (e instanceof Boss) {
                    // Boss gets a wider box, 1.3, than FireX at 0.6 or FireBall at 0.4.
                    if (Math.abs(x-e.x)<1.3&&Math.abs(y-e.y)<1.3) {
                        hp -= 50;
                        e.hp-=6;
                        break;
                    }
                }
            }
            for (Entity e : ents) {
                if (e instanceof FireBall) {
                    if (Math.abs(x-e.x)<0.4&&Math.abs(y-e.y)<0.4) {
                        hp -= 50;
                        // A FireBall within range is ended outright, not just damaged.
                        e.hp=0;
                        break;
                    }
                }
            }
            // Gravity adds 0.03 downward per tick until the fall speed reaches about 0.5.
            if (yv > -0.5f) {
                yv -= 0.03f;
            }
            x += xv;
            y += yv;
            if (hp < 0) {
                hp = 0;
            }
        }
        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.3) * w2), (int)((4.3 + x - px) * w2));
            if (Math.abs(x - px)<16 && Math.abs(y - py)<8) {
                canvas.drawBitmap(biv[71], a, new Paint());
            }
        }
        @Override
        void die() {
            new lzxg(x-xv,y-yv,0xFF0000FF,5);
        }
    }

    class BigStoneBall extends Entity {
        int variant = 0;

        BigStoneBall(float x, float y) {
            super();
            this.x = x;
            this.y = y;
            hp = 200;
            // Unlike the other balls this one goes into ents, so other entities' loops see it and
            // can hit it through its 0.4 radius in checkhit.
            ents.add(this);
        }

        BigStoneBall(float x, float y, float vx, float vy) {
            super();
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 200;
            xv = vx;
            yv = vy;
            ents.add(this);
        }

        @Override
        boolean checkhit(float hx, float hy, int kind) {
            return !(Math.sqrt((hx - x) * (hx - x) + (hy - y) * (hy - y)) > 0.4);
        }

        @Override
        int getType() {
            return 14;
        }

        @Override
        int getV() {
            return variant;
        }

        @Override
        void setV(int t) {
            variant=t;
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        void update() {
            if (y < 0) {
                hp -= 50;
            }
            // Gravity stops adding once yv reaches -0.30. Because the check comes before the
            // subtraction, yv can settle near -0.33.
            if (yv>-0.30f)
            yv -= 0.03f;
            if (ishit((int)x,(int)(y-0.4))) {
                if (yv<0)
                    yv*=-0.7;
                y+=0.03f-yv;
            }
            if (ishit((int)x,(int)(y+0.4))) {
                yv=0;
                y-=0.03f;
            }
            if (ishit((int)(x-0.4),(int)y)) {
                if (xv<0)
                    xv*=-0.8;
                x+=0.03f;
            }
            if (ishit((int)(x+0.4),(int)y)) {
                if (xv>0)
                    xv*=-0.8;
                x-=0.03f;
            }
            // The diagonal probes at 0.3 catch corners the straight probes at 0.4 miss, easing the
            // ball out and damping the speed aimed into the block.
            if (ishit((int)(x-0.3),(int)(y-0.3))) {
                if (xv<0)
                xv+=0.02;
                x+=0.03f;
                if (yv<0)
                yv+=0.05f;
            }
            if (ishit((int)(x-0.3),(int)(y+0.3))) {
                if (xv<0)
                    xv+=0.02;
                x+=0.03f;
                if (yv>0)
                    yv-=0.05f;
            }
            if (ishit((int)(x+0.3),(int)(y-0.3))) {
                if (xv>0)
                    xv-=0.02;
                x-=0.03f;
                if (yv<0)
                    yv+=0.05f;
            }
            if (ishit((int)(x+0.3),(int)(y+0.3))) {
                if (xv>0)
                    xv-=0.02;
                x-=0.03f;
                if (yv>0)
                    yv-=0.05f;
            }
            if (ishit((int)x,(int)y)) {
                hp -= 80;
            }
            // Variant 2 caps hp at 199.8 and below loses only 0.2 per tick, so it lasts about 1000
            // ticks against 200 for the plain stone.
            if (hp>199.8&&variant==2) {
                hp=199.8f;
                if (getid((int)x,(int)y-1)==77) {
                    desblock((int)x,(int)y-1);
                }
            }
            // Variant 5 loses 3 more per tick on top of the usual 1, so it lasts about 50 ticks,
            // or fewer on ids 20 or 22.
            if (variant==5) {
                if (infr(0.3)) {
                    Fire.make9(x,y);
                }
                int id = getid((int) x, (int) y);
                if (id == 20 || id == 22) {
                    hp -= 20;
                }
                hp-=3;
            }
            if (variant==2)
                hp-=0.2f;
            else
                hp--;

            for (int i = 0; i < ents.size(); i++) {
                Entity e = ents.get(i);
                // Skipping itself matters because this ball is in ents too and its own checkhit
                // would always match its centre.
                if (equals(e)) continue;
                // Probes the centre and four diagonal points 0.4 out. Damage dealt is 8 for
                // variants 1 and 5, 1 for variant 2 and 4 otherwise, and both bodies are pushed
                // apart by 0.07 horizontally and 0.05 vertically.
                if (e.checkhit(x, y,2)||e.checkhit(x-0.4f,y-0.4f,2)||e.checkhit(x+0.4f,y-0.4f,2)||e.checkhit(x-0.4f,y+0.4f,2)||e.checkhit(x+0.4f,y+0.4f,2)) {
                    if (variant!=2)
                    hp -= 10;
                    e.hp-=variant==1||variant==5?8:(variant==2?1:4);
                    if (e.x>x) { xv-=0.07f; e.xv+=0.07f; } else { xv+=0.07f; e.xv-=0.07f; }
                    if (e.y>y) { yv-=0.05f; e.yv+=0.05f; e.y+=0.05f; } else { yv+=0.05f; e.yv-=0.05f; }
                }
            }
            // Knocks the ball 0.2 away from px on each side. Variant 2 neither loses hp nor calls
            // onHit.
            if (hit(x, y, 0.2f, 0.2f, 0)) {
                if (variant!=2)
                hp -= 20;
                if (px+0.25>x) {
                    xv-=0.2f;
                } else {
                    xv+=0.2f;
                }
                if (variant!=2)
                    onHit(variant==1||variant==5?8:(variant==2?2:4));
            }
            // The negated test also catches NaN hp, which a plain hp<0 check would let through.
            if (!(hp>=0)||y<=0) {
                hp=0;
            }
            x += xv;
            y += yv;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y-py+3.6)*w2),(int)((x-px+3.6)*w2),(int)((y-py+4.4)*w2),(int)((4.4+x-px)*w2));
            if (Math.abs(x-px)<16&&Math.abs(y-py)<8) {
                canvas.drawBitmap(variant==1?biv[75]:(variant==2?biv[129]:(variant==5?biv[311]:biv[29])), a, new Paint());
            }
        }

        @Override
        void die() {
            if (variant == 5) {
                new lzxg(x,y,0xFF000000,8);
                new lzxg(x,y,0xFFFF7700,8);
            } else if (variant==1) {
                new Item((float)(x+frandom()*0.8-0.4),y+(float)(frandom()/1.5),(short)331);
            } else if (variant==2) {
                new Item((float)(x+frandom()*0.8-0.4),y+(float)(frandom()/1.5),(short)385);
            } else {
                new lzxg(x-0.2f,y+0.2f,0xFF777777,5);
                new lzxg(x+0.2f,y+0.2f,0xFF777777,5);
                for (int i=0;i<frandom()*5+3;i++)
                    new Item((float)(x+frandom()*0.8-0.4),y+(float)(random()/1.5),(short)260);
            }
        }
    }

    class EBall extends Ball {
        EBall(float x,float y) {
            super(x,y);
        }
        EBall(float x,float y,float xv,float yv) {
            super(x,y,xv,yv);
        }

        @Override
        int getType() {
            return 29;
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect a=new Rect();
            a.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.2) * w2), (int)((4.2 + x - px) * w2));
            if (Math.abs(x - px)<16 && Math.abs(y - py)<8) {
                canvas.drawBitmap(zba, a, new Paint());
            }
        }

        @Override
        void update() {
            hp--;
            if (y < 0) {
                hp -= 50;
            }
            if (ishit(x,y)) {
                hp=0;
            }
            // steer towards nearby low-type entities, weighted by inverse distance
            float pullX=0,pullY=0;
            for (int i=0;i<ents.size();i++) {
                Entity e=ents.get(i);
                // Only entities whose type is below 10 and not -28 attract the ball or can be
                // struck by it.
                if (e.getType()!=-28&&e.getType() < 10)
                if (e.checkhit(x,y,12)) {
                    hp=0;
                    e.hp-=4;
                    e.xv*=0.2f;
                    e.yv*=0.2f;
                    break;
                } else {
                    // Adding 4 keeps l above zero and makes the pull d/(d*d+4) peak at distance 2.
                    // For example, d=2 gives 2/8=0.25, while d=6 gives 6/40=0.15.
                    float l=(e.x-x)*(e.x-x)+(e.y-y)*(e.y-y)+4;
                    pullX+=(e.x-x)/l;
                    pullY+=(e.y-y)/l;
                }
            }
            // Each tick keeps 7/8 of the old heading and mixes in 1/8 of the pull, so turns are
            // gradual.
            xv=(xv*7+pullX)/8;
            yv=(yv*7+pullY)/8;
            float l=(float)Math.sqrt(xv*xv+yv*yv);
            // Rescales the velocity so the ball always travels 0.3 per tick and only its direction
            // changes.
            if (l!=0.3f) {
                xv=xv*0.3f/l;
                yv=yv*0.3f/l;
            }
            if (hit(x, y, 0.1f, 0.1f, 4)) {
                hp=0;
            }
            x += xv;
            y += yv;
            if (hp < 0) hp = 0;
        }
    }


    /**
     * Spinning wireframe projectile: it loses 1 hp per tick (100 ticks at most), hurts the first
     * entity it overlaps and draws the vertex pairs in zb.
     */
    class Sqb extends Entity{
        float rx,ry,rxv,ryv;
        int v = 0;
        Sqb(float x,float y){
            this.x = x;
            this.y = y;
            hp = 100;
            rx = (float)(frandom()*3.14);
            ry = (float)(frandom()*3.14);
            // Math.random()/5-0.1 gives a spin speed in [-0.1, 0.1) radians per tick.
            rxv = (float)(Math.random()/5-0.1);
            ryv = (float)(Math.random()/5-0.1);
            balls.add(this);
        }
        Sqb(float x,float y,float xv,float yv){
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            rx = (float)(frandom()*3.14);
            ry = (float)(frandom()*3.14);
            rxv = (float)(Math.random()/5-0.1);
            ryv = (float)(Math.random()/5-0.1);
            balls.add(this);
        }
        int getType(){
            return 26;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int kind){return false;}
        void update(){
            hp--;
            if(y<0)hp-=50;
            // Only the first entity within 0.5 on both axes is hit; SqBoss takes no damage but
            // still costs this projectile 10 hp.
            for(int i=0;i<ents.size();i++){
                if(Math.abs(ents.get(i).x-x)<0.5 &&
                        Math.abs(ents.get(i).y-y)<0.5){
                    hp -= 10;
                    if(ents.get(i) instanceof SqBoss){}
                    else ents.get(i).hp-=(10+frandom()*10);
                    break;
                }
            }
            if(hit(x, y, 0.2f, 0.2f, 10+frandom()*10))hp-=10;
            rx += rxv;
            ry += ryv;
            x += xv;
            y += yv;
            if(hp<0) hp = 0;
        }
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            // Source rect is square, using the width of biv[0] for both sides.
            pl0.set(0, 0, biv[0].getWidth(), biv[0].getWidth());
            // 0.8 block wide and centered on the screen point (4, 4) blocks from px,py. For
            // example, w2=64 and y-py=1 give left 294 and right 345.
            pl1.set((int) ((y - py + 3.6)*w2), (int) ((x - px + 3.6)*w2),
                    (int) ((y - py + 4.4)*w2), (int) ((4.4 + x - px)*w2));
            // Only drawn within 16 blocks along x and 8 along y of the player.
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                paint1.setColor(Color.BLUE);
                paint1.setStrokeWidth(w2/16f+0.5f);
                paint1.setStrokeJoin(Paint.Join.ROUND);
                // screen center of the wireframe; world y maps to screen x
                float pdx=(y - py + 4)*w2, pdy=(x - px + 4)*w2;
                float cr0=(float)Math.cos(rx), sr0=(float)Math.sin(rx),
                        cr1=(float)Math.cos(ry), sr1=(float)Math.sin(ry);
                // zb holds x,y,z triples; p holds one screen point per vertex. drawLines joins
                // consecutive point pairs, so zb must list each edge as two vertices.
                float[] p = new float[zb.length*2/3];
                float vx,vy,vz;
                paint1.setStyle(Paint.Style.STROKE);
                // rotate each vertex around both axes and project it onto the screen
                for(int i=0;i<zb.length/3;i++){
                    vx=zb[i*3];
                    vy=zb[i*3+1];
                    vz=zb[i*3+2];
                    p[i*2]=(pdx+w2*(cr1*vx+sr1*vz)/4);
                    p[i*2+1]=(pdy+w2*(cr0*(cr1*vz-sr1*vx)-sr0*vy)/4);
                }
                canvas.drawLines(p, paint1);
            }
        }
    }
    /**
     * Projectile with variants in v: 2 calls dex on impact and 3 is a small shot that can hurt the
     * player. Lifetime is 100 ticks, or less below y=0.
     */
    class Ball extends Entity{
        int v = 0;
        Ball(float x,float y){
            this.x = x;
            this.y = y;
            hp = 100;
            balls.add(this);
        }
        Ball(float x,float y,float xv,float yv){
            this.x = x-0.025f+(float)frandom()/20;
            this.y = y-0.025f+(float)frandom()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }
        int getType(){
            return 11;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int kind){return false;}
        void update(){
            hp--;
            int n;
            if(y<0)hp-=50;
            // On blocks 95 and 59 the ball is removed before it moves, and the checks below are
            // skipped.
            if((n = getid((int)x, (int)y)) == 95){
                isremoved = true;
                hexplode((int)(x) + 0.5f, (int)(y) + 0.5f);
            }
            else if(n == 59){
                // Key packs the cell as x + y*4096, so it is only distinct while x < 4096; (10, 3)
                // gives 12298.
                pows.add((int)(x) + (int)(y) * 4096);
                setid1((int)(x), (int)(y), (byte)60);
                es((int)(x), (int)(y), 1, true);
                isremoved = true;
            }else {
                // Any variant but 2 turns into a FireBall with the same velocity. The new FireBall
                // adds itself to balls.
                if(n == 21 && v != 2){
                    isremoved = true;
                    Entity fireBall = new FireBall(x, y);
                    fireBall.xv = xv;
                    fireBall.yv = yv;
                }
                // Block 18 never stops the ball. The listed ids stop it without block damage.
                if ((ishit((int)x, (int)y) ||
                        canstandon((int)x, (int)y)) && getid((int)x, (int)y) != 18) {
                    hp = 0;
                    if(v == 2)dex(x, y);
                    switch (n) {
                        case 106:
                        case 47:
                        case 36:
                        case 114:
                        case 60:
                        case 75:
                        case 85:
                            break;
                        default:
                            adddamage((int) x, (int) y, 10);
                    }
                }
                // n is reused as the loop index here; the block id is no longer needed.
                for (n = 0; n < ents.size(); n++) {
                    Entity e = ents.get(n);
                    if (e.checkhit(x, y, 3)) {
                        hp = 0;
                        if(v == 2)dex(x, y);
                        // These entities stop the ball but take no damage.
                        if (e instanceof Face||e instanceof IronX || e instanceof Robot||e.getType() == 6) {
                        } else
                            e.hp -= (v==3 ? 1:3);
                        break;
                    }
                }
                if (v==3&&hit(x, y, 0.1f, 0.1f, 0)){
                    hp = 0;
                    if(!(wear == 3||wear == 5))onHit(2);
                }
                else if(v==2&&hit(x, y, 0.1f, 0.1f, 0)){
                    hp = 0;
                    dex(x, y);
                }
                x += xv;
                y += yv;
                if(hp<0) hp = 0;
            }
        }
        /**
         * Sprites are stacked t-by-t rows in bas: row 0 for plain balls and row 4 for v >= 2, so
         * bas must be at least 5t tall.
         */
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            int t = bas.getWidth();
            pl0.set(0, 0, t, t);
            if(v >= 2){
                pl0.set(0, t * 4, t, t * 5);
            }
            // Half a block wide; v == 3 shrinks it to 0.2 block.
            pl1.set((int) ((y - py + 3.75)*w2), (int) ((x - px + 3.75)*w2),
                    (int) ((y - py + 4.25)*w2), (int) ((4.25 + x - px)*w2));
            if(v == 3)
                pl1.set((int) ((y - py + 3.9)*w2), (int) ((x - px + 3.9)*w2),
                    (int) ((y - py + 4.1)*w2), (int) ((4.1 + x - px)*w2));

            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                canvas.drawBitmap(bas, pl0, pl1, new Paint());
            }
        }
    }
    /**
     * Fire projectile: 1 is a small shot pulled by gravity, 2 burns and explodes on impact.
     * Weather and fire cells shorten its life.
     */
    class FireBall extends Entity{
        int v = 0;
        FireBall(float x,float y){
            this.x = x;
            this.y = y-0.05f+(float)random()/10;
            hp = 100;
            balls.add(this);
        }
        FireBall(float x,float y,float xv,float yv){
            this.x = x;
            this.y = y-0.025f+(float)random()/20;
            hp = 100;
            this.xv = xv;
            this.yv = yv;
            balls.add(this);
        }
        int getType(){
            return 12;
        }
        int getV() {
            return v;
        }
        void setV(int v) {
            this.v = v;
        }
        void die(){}
        int getmhp() {
            return 100;
        }
        boolean checkhit(float x,float y, int kind){return false;}
        void update(){
            hp--;
            if(y<0)hp-=50;
            if(ishit((int)x, (int)y)||
                    canstandon((int)x, (int)y)){
                hp = 0;
                int n = getid((int) x, (int) y);
                // Block 38 is cleared before explode is called at the cell center.
                if(n == 38){
                    setid1((int)(x),(int)(y), (byte)0);
                    explode((int)x + 0.5f,(int)y + 0.5f);
                }
                else if(v==2){
                    adddamage((int)x, (int)y, 30);
                    new Expl(x, y).stage = 2;
                    Fire.hot((int)x, (int)y);
                }
                else switch (n = getid((int)x, (int)y)){
                    case 106:
                    case 85:
                    case 75:
                    case 104:
                    case 43:
                    case 47:
                        break;
                    default:
                        if(v == 1) adddamage((int)x, (int)y, 2);
                        else adddamage((int)x, (int)y, 10);
                }
            }
            else if(getid((int)x, (int)y) == 20 ||
                    getid((int)x, (int)y) == 22){
                hp = 0;
            }
            if(canonfire((int)x, (int)y)){
                Fire.make((int)x, (int)y);
                hp -= 5;
            }
            for(int n = 0; n < ents.size(); n++){
                Entity e = ents.get(n);
                int type;
                // Entities of type -32 are passed through.
                if (((type = e.getType()) == -32)) continue;
                if (e.checkhit(x, y, 1)) {
                    hp = 0;
                    if(e instanceof Face){}
                    else e.hp -= (v == 0 ? 4:(v == 2?9:
                            (type==-29? 0.2:1)));
                    break;
                }
            }
            if(wea != 0){
                int i;
                if(v == 2){}
                else{
                    // find the top solid block of this column; below it the fireball is sheltered
                    i = 0;
                    // Scans rows 127 down to 0; if no row is solid, i stays 0.
                    for(int j = 127; j >= 0; j--){
                        if(ishit1((int)x, j)){
                            i = j + 1;
                            break;
                        }
                    }if (y + 0.1f > i){
                        hp -= (wea == 3 ? 5:20);
                    }
                }

            }
            // Adds 0.03 of downward speed per tick until yv reaches -0.3.
            if(v == 1&&yv > -0.3f)yv -= 0.03f;
            if(hit(x, y, 0.1f, 0.1f, 0)){
                if(v != 2)hp -= 50;
                else hp -= 20;
                // Player hit: wear 2 is cleared, and wear 3 absorbs the hit unless v == 2.
                if(wear == 2)wear=0;
                if(wear == 3&&!(v == 2)){}
                else{
                    onHit(v == 2? 8:(v == 1 ? 1:4));
                    new Expl(x, y);
                }
            }
            if(hp<0) hp = 0;
            // Moves even on the tick it dies, unlike Ball.
            x += xv;
            y += yv;
        }
        void draw(BlockCanvas canvas){
            Rect pl0=new Rect(), pl1 = new Rect();
            int t = bas.getWidth();
            // Row 1 of bas for fireballs, row 3 for v == 2.
            pl0.set(0, t, t, t * 2);
            if(v == 2){
                pl0.set(0, t * 3, t, t * 4);
            }
            pl1.set((int) ((y - py + 3.75)*w2), (int) ((x - px + 3.75)*w2),
                    (int) ((y - py + 4.25)*w2), (int) ((4.25 + x - px)*w2));
            if(v == 1)
                pl1.set((int) ((y - py + 3.9)*w2), (int) ((x - px + 3.9)*w2),
                        (int) ((y - py + 4.1)*w2), (int) ((4.1 + x - px)*w2));

            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                canvas.drawBitmap(bas, pl0, pl1, new Paint());
            }
        }
    }
    /**
     * Horizontal cutter: digs blocks on both sides along y and damages and drags entities it
     * overlaps. v is its half-reach in blocks.
     */
    class DesE extends Entity {
        DesE(float x, float y) {
            this.x=x;
            this.y=y;
            hp=200;
            balls.add(this);
        }

        float v = 0.5f;
        @Override
        boolean checkhit(float x, float y, int kind) {
            return false;
        }

        @Override
        void die() {
        }

        @Override
        void draw(BlockCanvas canvas){
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8) {
                Paint paint1=new Paint();
                paint1.setColor(Color.CYAN);
                paint1.setStrokeWidth(w2/8f);
                canvas.drawLine((y + v - py + 4)*w2,
                                (x - px + 4)*w2,
                                (y - v - py + 4)*w2,
                                (x - px + 4)*w2, paint1);
            }
        }

        @Override
        int getmhp() {
            return 200;
        }

        @Override
        int getType() {
            return 31;
        }

        @Override
        int getV() {
            // getV/setV scale by 10, so v=0.5 round-trips as 5; tenths below that are lost.
            return (int)(10*v);
        }

        void setV(int v){
            this.v = v/10f;
        }

        @Override
        void update() {// destroys blocks on both sides along y, and damages entities in reach
            int i;
            hp--;
            // item_enable is 0 only while these desblock calls run. Keep the reset to 1 after the
            // loop.
            item_enable=0;
            // Digs v+1 extra cells each side, rounded down by the loop; each cleared cell costs 2
            // hp.
            for(i=0; i <= v+1; i++){
                if(getid((int)x,(int)(y-0.5f)-i)!=0){
                    desblock((int)x,(int)(y-0.5f)-i);
                        hp-=2;
                }
                if(getid((int)x,(int)(y+0.5f)+i)!=0){
                    desblock((int)x,(int)(y+0.5f)+i);
                    hp-=2;
                }
            }
            item_enable=1;
            // Moves v a tenth of the way toward 4: 0.5 becomes 0.818, then 1.107.
            v=(v*10+4)/11;

            // Enhanced for: ents must not gain or lose entries during this loop, or the iterator
            // throws.
            for (Entity ent:ents) {
                if (Math.abs(ent.x - x) < 0.5f &&
                        Math.abs(ent.y - y) < v) {
                    ent.hp -= 15+frandom()*10;
                    // Caught entities take on this cutter's x speed and lose their y speed.
                    ent.xv = xv;
                    ent.yv = 0;
                }
            }
            x += xv;
        }
    }
    /**
     * Lightning effect lasting 3 ticks; x1, y1 is the end offset from x, y.
     */
    class Elec extends Entity {
        float x1;
        float y1;
        Elec(float x, float y){
            this.x = x;
            this.y = y;
            hp = 3;
            balls.add(this);
        }
        Elec(float x, float y, float x1, float y1){
            this.x = x;
            this.y = y;
            this.x1 = x1;
            this.y1 = y1;
            hp = 3;
            balls.add(this);
        }
        int getType(){
            return 30;
        }
        void die(){}
        int getmhp() {
            return 3;
        }
        boolean checkhit(float x,float y, int kind){return false;}
        void update(){
            hp--;
            // The empty statement keeps hp; a negative y or hp forces it to 0.
            if(y>=0&&hp>=0);
            else hp = 0;
        }
        void draw(BlockCanvas canvas){
            if(Math.abs(x - px)<16&&Math.abs(y - py)<8){
                Paint paint1=new Paint();
                paint1.setColor(0xFFFFFF77);
                paint1.setStrokeWidth(w2/16f);
                float dx, dy, ddx, ddy;
                // three jittered zigzag lines from the start point to the end offset
                for(int i = 0; i < 3; i++){
                    dx = x1/3 + (float)frandom()/2 - 0.25f;
                    dy = y1/3 + (float)frandom()/2 - 0.25f;
                    ddx = x1/1.5f + (float)frandom()/2 - 0.25f;
                    ddy = y1/1.5f + (float)frandom()/2 - 0.25f;
                    canvas.drawLine((y-py+4)*w2,
                            (x-px+4)*w2,
                            (y+dy-py+4)*w2,
                            (x+dx-px+4)*w2, paint1);
                    canvas.drawLine((y+dy-py+4)*w2,
                            (x+dx-px+4)*w2,
                            (y+ddy-py+4)*w2,
                            (x+ddx-px+4)*w2, paint1);
                    canvas.drawLine((y+ddy-py+4)*w2,
                            (x+ddx-px+4)*w2,
                            (y+y1-py+4)*w2,
                            (x+x1-px+4)*w2, paint1);
                }
            }
        }
    }




/**
 * Escort robot that follows px, shoots nearby entities while xp lasts, and runs a menu
 * conversation driven by cv.
 */
class NRobot extends Robot implements Speaker//护卫机器人
{
int cv=0;
    NRobot(float x0, float y0) {
        super(x0,y0);
    }

    @Override
    int getType() {
        return -21;
    }

    @Override
    void die() {
        onClose();
    }

    @Override
    boolean checkhit(float hx, float hy, int kind) {
        if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
            // Each use costs one 269 and adds 10 hp, capped at 120. Full health refuses it, so no
            // 269 is lost.
            if (kind == 0 && inv[carry] == 288 && haveinv((short) 269) && hp < 120) {
                lostinv((short) 269);
                hp += 10;
                if (hp > 120) hp = 120;
                return false;
            }
            if (kind == 0 && inv[carry] == 339) {
                xp += 40;
                if (xp > 100) xp = 100;
                lostinv((short) 339, (short) 1);
                return false;
            }
            if (kind==0&&inv[carry]==0){
                convText("你需要\n1.了解这个世界\n2.查找周围资源\n3.操作说明");
                cv=1;
                conv=this;
                return false;
            }
            onHit(kind);
            if (hp < 0) {
                hp = 0;
            } else {
                // Knockback always points away from px. Holding 284 makes it three times as strong
                // (0.3 instead of 0.1).
                if (x < px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += 0.2f;
                    xv = inv[carry] == 284 ? -0.3f : (-0.1f);
                }
                if (x >= px) {
                    hasjump = true;
                    yv = 0.3f;
                    y += 0.2f;
                    xv = inv[carry] == 284 ? 0.3f : 0.1f;
                }

            }
            return true;
        }
        return false;
    }
    /**
     * Conversation states: 1 is the menu, 3 to 7 are the pages Tool.str(1..5), and 2 and 8 are
     * one-shot replies. Any other state closes the conversation.
     */
    @Override
    public void onPress1() {
        if (cv==1){
            cv=3;
            convText(Tool.str(1));
        }else if (cv==3){
            cv=4;
            convText(Tool.str(2));
        }else if (cv==4){
            cv=5;
            convText(Tool.str(3));
        }else if (cv==5){
            cv=6;
            convText(Tool.str(4));
        }else if (cv==6){
            cv=7;
            convText(Tool.str(5));
        }else{
            cv=0;
            txtime=0;
            conv=null;
        }
    }

    @Override
    public void onPress2() {
        if (cv==1){
            cv=2;
            convText(Tool.lookForBlocks());
        }else if (cv==4){
            cv=3;
            convText(Tool.str(1));
        }else if (cv==5){
            cv=4;
            convText(Tool.str(2));
        }else if (cv==6){
            cv=5;
            convText(Tool.str(3));
        }else if (cv==7){
            cv=6;
            convText(Tool.str(4));
        }
    }

    @Override
    public void onPress3() {
        if (cv==1){
            cv=8;
            convText("点击:放置方块、攻击、射击，用煤点火炉可启动火炉\n长按方块:破坏方块\n左下角方向键/摇杆:控制移动\n右下角按键:生存为合成表，创造为物品栏\n长按物品栏物品:丢弃物品");
        }else{
            cv=0;
            txtime=0;
            conv=null;
        }
    }

    @Override
    public void onClose() {
        cv=0;
        txtime=0;
        conv=null;

    }

    @Override
    void draw(BlockCanvas canvas) {
        if (xp<0) xp=0;
        Rect fc = new Rect();
        // The horizontal screen coordinate comes from y and the vertical one from x.
        fc.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
        if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
            canvas.drawBitmap(fk, fc, new Paint());
            canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.9) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
            // The bar is one tile long at 120 hp. For example, hp 60 fills half of it.
            canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.9) * w2), (float) ((3.5 + hp / 120 + x - px) * w2), p_hp);
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
            Paint p2=new Paint();p2.setColor(0xff00EEFF);
            canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((3.5 + xp / 100.0f + x - px) * w2), p2);
        }
    }

    void spawn() {
        // Scans the column two to the right of px from the top down. The robot lands on the
        // highest solid block that has two empty cells above it. If none is found, the position
        // stays unchanged.
        for (int i = 128; i >= 0; i--) {
            if (ishit((int) px + 2, i - 1) && (!ishit((int) px + 2, i)) && (!ishit((int) px + 2, i + 1))) {
                this.y=(i+0.55f);this.x=(px+2.5f);break;
            }
        }
    }

    @Override
    void update() {

        // Below the world it loses 50 hp every tick.
        if (this.y < 0) hp -= 50;
        if (Math.abs(this.x - px) > 200) this.isremoved = true;
        boolean hitLeft = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)), hitRight = ishit((int) (this.x + 0.5), (int) (this.y - 0.5));
        {
            if (hitLeft || hitRight) {
                yv = 0;
                xv = 0;
            } else {
                if (yv > -0.3) yv = (float) (yv - 0.05);
                hasjump = false;
            }
        }
        int b1 = getid((int) (this.x - 0.5), (int) (this.y - 0.5)), b2 = getid((int) (this.x + 0.5), (int) (this.y - 0.5));
        int b3 = getid((int) (this.x - 0.5), (int) (this.y + 0.5)), b4 = getid((int) (this.x + 0.5), (int) (this.y + 0.5));
        boolean inLiquid = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);
        // Each damaging id is charged once per tick, however many corners touch it.
        if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) hp -= 1;
        if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) hp -= 2;
        if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) hp -= 0.6f;
        // The follow band is asymmetric: 3.5 to the right of px but 3 to the left. A blocked step
        // turns into a jump.
        if (this.x > px + 3.5) {
            if (!ishit((int) (this.x - 0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x - 0.6), (int) (this.y - 0.4))) {
                this.x = (float) (this.x - 0.1);
            } else {
                yv = 0.3f;
            }
        } else if (this.x < px - 3) {
            if (!ishit((int) (this.x + 0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x + 0.6), (int) (this.y - 0.4))) {
                this.x = (float) (this.x + 0.1);
            } else {
                yv = 0.3f;
            }
        }
        // On about 1% of ticks, one shot goes at the first matching entity within 5 on both axes.
        // The loop breaks after it, so at most one xp is spent per tick.
        if (Math.random() < 0.01&&xp>1) {
            for (int i=0;i<ents.size();i++) {
                Entity en = ents.get(i);
                if (en.getType() <10 && en.getType() != 4&& !this.equals(en)&&en.getType()!=-3&&(!en.hastx||en.getType()==9)) {
                    float atx = en.x, aty = en.y;
                    if (Math.abs(atx - this.x) > 5 || Math.abs(aty - this.y) > 5) continue;
                    float dist=(float)Math.sqrt((atx-this.x)*(atx-this.x)+(aty-this.y)*(aty-this.y));
                    // The projectile starts one unit toward the target and moves a quarter unit
                    // per tick along that direction.
                    new HE(this.x+(atx-this.x)/dist,this.y+(aty-this.y)/dist,(atx-this.x)/dist/4,(aty-this.y)/dist/4);
                    xp--;
                    if (en.x - this.x < 1 && en.x - this.x > 0.5 && Math.abs(en.y - this.y) < 0.5) if (en.checkhit(this.x + 0.7f, this.y, 11)) {
                        en.hp-=3;
                        en.xv = 0.1f;
                        en.yv = 0.2f;
                    }
                    if (en.x - this.x > -1 && en.x - this.x < -0.5 && Math.abs(en.y - this.y) < 0.5) if (en.checkhit(this.x - 0.7f, this.y, 11)) {
                        en.hp-=3;
                        en.xv = -0.1f;
                        en.yv = 0.2f;
                    }
                    break;
                }
            }
        }
        // Lifts the robot out of blocks to the first offset, in 0.05 steps, where both lower
        // corners are clear.
        for (float i=0;i<1.1;i+=0.05f){
            if (!ishit((int) (this.x + 0.5), (int) (this.y + i - 0.5)) && !ishit((int) (this.x - 0.5), (int) (this.y + i - 0.5))) {
                this.y += i - 0.05f; break;
            }
        }
        if (xv != 0) {
            if (xv > 0 && (ishit((int) (this.x + 0.65), (int) (this.y + 0.5)) || ishit((int) (this.x + 0.65), (int) (this.y - 0.4)))) {
                xv = 0;
            }
            if (xv < 0 && (ishit((int) (this.x - 0.65), (int) (this.y + 0.5)) || ishit((int) (this.x - 0.65), (int) (this.y - 0.4)))) {
                xv = 0;
            }
        }
        // A head bump turns upward speed into a slight fall, unless the robot is standing on
        // ground.
        if (ishit((int) (this.x - 0.5), (int) (this.y + 0.5)) ||
                ishit((int) (this.x + 0.5), (int) (this.y + 0.5))) {
            yv = -0.05f;
            if (hitLeft || hitRight) {
                yv = 0;
            }
        }
        this.y += (inLiquid ? (yv / 2) : yv);
        this.x += (inLiquid ? (xv / 2) : xv);
        if (hp<0) hp=0;
    }

}

	class IronX extends Entity {
		int mode = 0;
		IronX(float _x, float _y) {
			x = _x;
			y = _y;
			hp = 50;
			ents.add(this);
			hastx = true;
		}

		@Override
		void die() {
			new lzxg(x, y + 0.2f, Color.LTGRAY, 8);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 15);
		}

		@Override
		boolean checkhit(float _x, float _y, int kind) {// kind 0: hit by the player
			if (Math.abs(x - _x) < 0.4 && Math.abs(y - _y) < 0.4)
			{
				// Item 0x120 restores full hp and toggles mode, and it returns false so the hit
				// deals no damage. Mode 1 stops the walk toward px.
				if(kind==0&&inv[carry]==0x120) {
					hp=50;
					mode=mode==0?1:0;
					return false;
				}
				onHit(kind);
				if (hp < 0) {
					hp = 0;
				} else {
					// Knockback pushes away from px: 0.1 per tick sideways, or 0.3 while item
					// 0x11c is carried, plus a 0.3 hop.
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv=inv[carry]==0x11c?-0.3f:-0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry]==0x11c?0.3f:0.1f;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		int getType() {
			return 4;
		}

		@Override
		void setV(int i) {
			mode=i;
		}

		@Override
		int getV() {
			return mode;
		}

		@Override
		int getmhp() {
			return 50;
		}

		@Override
		void draw(BlockCanvas canvas) {
			Rect portion = new Rect();
			// Rect left and right come from y, top and bottom from x, so world x runs down the
			// screen. The 3.5 offset puts (px, py) in the 3.5..4.5 tile slot.
			portion.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(BlockWorld.biv[16], portion, new Paint());
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				// The bar's far edge is at 3.5 + hp/50 tiles, so hp 25 fills half the tile. The
				// p_hp1 bar drawn first spans the whole tile.
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 50 + x - px) * w2),
						p_hp);
			}
		}

		@Override
		void update() {
			// Below y 0, one tick removes the full 50 hp.
			if (y < 0)
				hp -= 50;

			if (Math.abs(this.x - px) > 200)
				this.isremoved = true;

			boolean hitLeft = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)),
					hitRight = ishit((int) (this.x + 0.5), (int) (this.y - 0.5)), inLiquid = false;
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
				// Gravity adds -0.05 per tick and stops once yv is at or below -0.3, so the fall
				// speed ends between -0.3 and -0.35.
				if (yv > -0.3) {
					yv -= 0.05;
				}
				hasjump = false;
			}

			int b1 = getid((int) (this.x - 0.5), (int) (this.y - 0.5));
			int b2 = getid((int) (this.x + 0.5), (int) (this.y - 0.5));
			int b3 = getid((int) (this.x - 0.5), (int) (this.y + 0.5));
			int b4 = getid((int) (this.x + 0.5), (int) (this.y + 0.5));
			inLiquid = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);
			// Each tile id hurts once per tick, however many corners touch it.
			if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) {
				hp -= 1;
			}
			if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) {
				hp -= 2;
			}
			if (b1 == 20 || b2 == 20 || b3 == 20 || b4 == 20) {
				hp -= 0.1;
			}
			if (b1 == 22 || b2 == 22 || b3 == 22 || b4 == 22) {
				hp -= 0.12;
			}if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) {
				hp -= 0.6f;
			}

			// The dead zone is asymmetric: it walks left beyond 3.5 tiles and right beyond 3. If a
			// wall is ahead, it jumps instead.
			if (this.x > px + 3.5&&mode==0) {
				if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
					this.x -= 0.1;
				}
				else
					yv=0.3f;
			} else if (this.x < px - 3&&mode==0) {
				if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
					this.x += 0.1;
				}
				else
					yv=0.3f;
			}

			if (Math.random() < 0.1) {
				for (int i = 0; i < ents.size(); i++) {
					Entity entity = ents.get(i);
					// Entities with hastx set are skipped unless their type is 9. This also rules
					// out IronX and Robot. Only the first match in list order, within 5 tiles on
					// both axes, is shot at.
					if (entity.getType() < 10 && entity.getType()!=4&& !this.equals(entity)
							&& entity.getType() != -3&&(entity.hastx==false|| entity.getType()==9)) {
						float ex = entity.x, ey = entity.y;
						if (Math.abs(ex - this.x) <= 5 && Math.abs(ey - this.y) <= 5) {
							float d = (float) Math.sqrt((ex - this.x) * (ex - this.x) + (ey - this.y) * (ey - this.y));
							// The shot starts one tile toward the target and moves a quarter tile
							// per tick along the unit direction.
							new Ball(this.x+(ex-this.x)/d, this.y+ (ey-this.y)/d, (ex-this.x)/d/4,(ey-this.y)/d/4);
							break;
						}

					}
				}
			}
			// Finds the smallest lift, in 0.05 steps up to about 1.1, at which both lower corners
			// are clear, and moves up by that lift minus 0.05. If they are clear at once, y drops
			// by 0.05; if they never clear, y is unchanged.
			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			if (xv != 0) {
				if (xv > 0 && (ishit((int) (this.x+0.65), (int) (this.y + 0.5))||ishit((int) (this.x+0.65), (int) (this.y-0.4))))
					xv = 0;
				if (xv < 0 && (ishit((int) (this.x-0.65), (int) (this.y + 0.5))||ishit((int) (this.x-0.65), (int) (this.y-0.4))))
					xv = 0;
			}
			// A blocked tile above the head caps the rise at -0.05, or 0 when standing.
			if (ishit((int) (this.x - 0.5), (int) (this.y + 0.5))||ishit((int) (this.x +0.5), (int) (this.y +0.5)))
			{
				yv=-0.05f;
				if(hitLeft||hitRight)yv=0;
			}
			this.y += inLiquid ? yv / 2 : yv;

			this.x += inLiquid ? xv / 2 : xv;

			if (hp < 0)
				hp = 0;
		}
	}
	class Robot extends Entity {
		int energy = 100;
		Robot(float x,float y){
			this.x=x;
			this.y=y;
			hp=120;
			hastx=true;
			ents.add(this);
		}
		@Override
		boolean checkhit(float _x, float _y, int kind) {
			if (Math.abs(x - _x) < 0.4 && Math.abs(y - _y) < 0.4)
			{
				// Control is only taken when no entity holds cten. It does not return, so the same
				// hit still damages and knocks back.
				if(kind==0&&inv[carry]==0x1eb&&cten==null) {
					cten=this;
				}
				// Healing uses one 0x10d, adds 10 and caps at 120, and only happens while hp is
				// below 120.
				if(kind==0&&inv[carry]==0x120&&haveinv((short) 0x10d)&&hp<120) {
					lostinv((short) 0x10d);
					hp+=10;
					if(hp>120)hp=120;
					return false;
				}
				// Energy +40 is capped at 100, and one carried 0x153 is used even when energy is
				// already full.
				if(kind==0&&inv[carry]==0x153) {
					energy+=40;
					if(energy>100)energy=100;
					lostinv((short) 0x153, (short)1);
					return false;
				}
				onHit(kind);
				if (hp < 0) {
					hp = 0;
				} else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv=inv[carry]==0x11c?-0.3f:-0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry]==0x11c?0.3f:0.1f;
					}
				}
				return true;
			}
			return false;
		}

		@Override
		int getType() {
			return -20;
		}

		@Override
		void setV(int i) {
			energy=i;
		}

		@Override
		int getV() {
			return energy;
		}

		@Override
		int getmhp() {
			return 120;
		}

		@Override
		void die() {
		}

		@Override
		void draw(BlockCanvas canvas) {
			// Energy is clamped to 0 before its bar is drawn, so the bar never runs backward.
			if(energy<0)energy=0;
			Rect portion = new Rect();
			portion.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				canvas.drawBitmap(BlockWorld.ik, portion, new Paint());
				canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.9) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.8) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.9) * w2), (float) ((3.5 + hp / 120 + x - px) * w2),
						p_hp);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
				canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
						(float) ((y - py + 4.7) * w2), (float) ((3.5 + energy / 100.0f + x - px) * w2),
						new Paint(){{setColor(0xff00eeff);}});

			}
		}

		@Override
		void update() {
			if (y < 0)
				hp -= 50;

			if (Math.abs(x - px) > 200)
				isremoved = true;

			boolean hitLeft = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)),
					hitRight = ishit((int) (this.x + 0.5), (int) (this.y - 0.5)), inLiquid = false;
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3) {
					yv -= 0.05;
				}
				hasjump = false;
			}

			int b1 = getid((int) (this.x - 0.5), (int) (this.y - 0.5));
			int b2 = getid((int) (this.x + 0.5), (int) (this.y - 0.5));
			int b3 = getid((int) (this.x - 0.5), (int) (this.y + 0.5));
			int b4 = getid((int) (this.x + 0.5), (int) (this.y + 0.5));
			inLiquid = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);
			if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) {
				hp -= 1;
			}
			if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) {
				hp -= 2;
			}
			if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) {
				hp -= 0.6f;
			}

			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			// Unless it is cten, it acts on its own. Otherwise it follows the l, r and u flags, and
			// it is only removed at hp 0 in that branch.
			if(cten!=this) {
				for (float tv = 0; tv < 1.1; tv += 0.05f) {
					if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
							&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
						this.y += tv - 0.05f;
						break;
					}
				}
				if (this.x > px + 3.5) {
					if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
						this.x -= 0.1;
					}
					else
						yv=0.3f;
				} else if (this.x < px - 3) {
					if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
						this.x += 0.1;
					}
					else
						yv=0.3f;
				}
				// Each shot costs 1 energy, and shooting stops at 1 or less.
				if (Math.random() < 0.1&&energy>1) {
					for (int i = 0; i < ents.size(); i++) {
						Entity entity = ents.get(i);
						if (entity.getType() < 10 && entity.getType()!=4&& !this.equals(entity)
								&& entity.getType() != -3&&(entity.hastx==false|| entity.getType()==9)) {
							float ex = entity.x, ey = entity.y;
							if (Math.abs(ex - this.x) <= 5 && Math.abs(ey - this.y) <= 5) {
								float d = (float) Math.sqrt((ex - this.x) * (ex - this.x) + (ey - this.y) * (ey - this.y));
								new HE(this.x+(ex-this.x)/d, this.y+ (ey-this.y)/d, (ex-this.x)/d/4,(ey-this.y)/d/4);
								energy--;
								// A target 0.5 to 1 tile to the side also takes 3 extra hp if its
								// checkhit with kind 11 from 0.7 on that side returns true.
								if(entity.x-this.x<1&&entity.x-this.x>0.5&&Math.abs(entity.y-this.y)<0.5&&entity.checkhit(this.x+0.7f, this.y,11)) {
									entity.hp-=3;
									entity.xv=0.1f;
									entity.yv=0.2f;
								}
								if(entity.x-this.x>-1&&entity.x-this.x<-0.5&&Math.abs(entity.y-this.y)<0.5&&entity.checkhit(this.x-0.7f, this.y,11)) {
									entity.hp-=3;
									entity.xv=-0.1f;
									entity.yv=0.2f;
								}
								break;
							}

						}
					}
				}
			}
			else {
				if(l) {
					if (!ishit((int) (this.x-0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x-0.6), (int) (this.y-0.4))) {
						this.x -= 0.1;
					}
					else
						yv=0.3f;
				}else if(r) {
					if (!ishit((int) (this.x+0.6), (int) (this.y + 0.5)) && !ishit((int) (this.x+0.6), (int) (this.y-0.4))) {
						this.x += 0.1;
					}
					else
						yv=0.3f;
				}
				if(u&&(ishit(this.x-0.5f, this.y-0.6f)||ishit(this.x+0.5f, this.y-0.6f))) {
					yv=0.3f;
				}if (hp <= 0) {
					this.isremoved = true;
				}
			}


			for (float tv = 0; tv < 1.1; tv += 0.05f) {
				if (!ishit((int) (this.x+0.5), (int) (this.y + tv - 0.5))
						&&!ishit((int) (this.x-0.5), (int) (this.y + tv - 0.5))) {
					this.y += tv - 0.05f;
					break;
				}
			}

			if (xv != 0) {
				if (xv > 0 && (ishit((int) (this.x+0.65), (int) (this.y + 0.5))||ishit((int) (this.x+0.65), (int) (this.y-0.4))))
					xv = 0;
				if (xv < 0 && (ishit((int) (this.x-0.65), (int) (this.y + 0.5))||ishit((int) (this.x-0.65), (int) (this.y-0.4))))
					xv = 0;
			}
			if (ishit((int) (this.x - 0.5), (int) (this.y + 0.5))||ishit((int) (this.x +0.5), (int) (this.y +0.5)))
			{
				yv=-0.05f;
				if(hitLeft||hitRight)yv=0;
			}
			this.y += inLiquid ? yv / 2 : yv;

			this.x += inLiquid ? xv / 2 : xv;

			if (hp < 0)
				hp = 0;
		}
	}


	class FireD extends Entity {
		int flash=0,frame=0;
		FireD(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 15;
			ents.add(this);
		}

		boolean checkhit(float hx, float hy, int kind) {
			// Hits with kind 1 never register on this entity.
			if (kind == 1)
				return false;
			if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
				onHit(kind);
				if (hp < 0) hp = 0;
				else {
					// Knockback goes away from px+0.25; holding item 284 triples the horizontal
					// push from 0.1 to 0.3.
					if (x < px + 0.25) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? -0.3f : -0.1f;
					}
					if (x >= px + 0.25) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? 0.3f : 0.1f;
					}
				}
					return true;
				}
			
			return false;
		}

		void die() {
			new Exp(x, y, 1);
			// frandom() is re-rolled on every check, so the drop count varies per call.
			for (int i = 0; !(i >= frandom()*2+1); i++)
				new Item(x + (float) random()*0.8f-0.4f, y + (float) random()*0.8f-0.4f, (short) 270);
		}

		void draw(BlockCanvas canvas) {
			Rect dst = new Rect();
			// Screen axes are swapped: y picks the horizontal position and x the vertical, scaled
			// by w2. The rect is built before the range check, so off-screen entities still
			// allocate it.
			dst.set((int) ((y - py + 3.5) * w2),
					(int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2),
					(int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) >= 16 || Math.abs(y - py) >= 8) return;
			
			Paint p = new Paint();
			
			// Tint the sprite while the fuse is burning
			if (flash > 0) {
				// Offsets grow with flash: at flash 15 red gets +120 and green +75, so the sprite
				// brightens toward orange before exploding.
				p.setColorFilter(new ColorMatrixColorFilter(new float[] {
						1, 0, 0, 0, flash*8, 
						0, 1, 0, 0, flash*5,
						0, 0, 1, 0, 0,
						0, 0, 0, 1, 0}));
				}
			canvas.drawBitmap(biv[287], dst,p);
				
			int frame0;
			// frame runs 0..9, so frame0 goes 0,1,2,3,4,4,3,2,1,0; off1 and off2 move opposite
			// ways, e.g. frame0 0 gives offsets 0 and 0.25.
			if (frame>4) frame0 = 9-frame; else frame0 = frame;
			float off1 = frame0/20f, off2 = (5-frame0)/20f;
			dst.set((int) ((y - py + 3.5+off1) * w2),
					(int) ((x - px + 3.6) * w2),
					(int) ((y - py + 3.9+off1) * w2),
					(int) ((4 + x - px) * w2));
			canvas.drawBitmap(ff, dst,p);
			dst.set((int) ((y - py + 3.5+off2) * w2),
					(int) ((x - px + 4) * w2),
					(int) ((y - py + 3.9+off2) * w2),
					(int) ((4.4 + x - px) * w2));
			canvas.drawBitmap(ff, dst,p);
			
			
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 15 + x - px) * w2), p_hp);	

		}

		int getType() {
			return -30;
		}

		int getmhp() {
			return 15;
		}

		void update() {
			if (easy) isremoved = true;
			int i, i1;
			
			frame++;frame%=10;
			
			if (y < 0) hp -= 50;
			// Beyond 100 the entity is dropped; between 30 and 100 it is kept but frozen.
			if (Math.abs(x - px) > 100)
				isremoved = true;
			if (Math.abs(x - px) > 30)
				return;
			
			
			boolean hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5)), hitRight = ishit(
					(int) (x + 0.5), (int) (y - 0.5));

			// Standing on a block clears both speeds; otherwise gravity adds -0.05 per tick down
			// to about -0.3.
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3)
					yv -= 0.05;
				hasjump = false;
			}
			// Take damage when exposed to the weather
			if (wea != 0) {
				i = 0;
				// Finds the highest solid block in column x; with none, i stays 0. Only entities
				// whose top reaches above that height take weather damage.
				for (i1 = 127; i1 >= 0; i1--)
					if (ishit1((int) x, i1)) {
						i = i1 + 1;
						break;
					}
				if (y + 0.4f > i)
					hp -= (wea == 3) ? 0.1 : 0.5;
			}
			i = getid((int) (x - 0.5), (int) (y - 0.5));
			i1 = getid((int) (x + 0.5), (int) (y - 0.5));
			int i2 = getid((int) (x - 0.5), (int) (y + 0.5));
			int i3 = getid((int) (x + 0.5), (int) (y + 0.5));
			if (i == 19 || i1 == 19 || i2 == 19 || i3 == 19)
				hp-=1;
			if (i == 37 || i1 == 37 || i2 == 37 || i3 == 37)
				hp-=0.4f;

			if ((i == 82 || i1 == 82 || i2 == 82 || i3 == 82) && hp < 14.9)
				hp+=0.1f;

			
			
			if (x > px + 0.5+frandom()) {
				if (ishit((int) (x - 0.6), (int) (y + 0.5))
						|| ishit((int) (x - 0.6), (int) (y - 0.4)) )
					yv=0.3f;
				else x -= 0.05;
			}
			else if (x < px - frandom()) {
				if (ishit((int) (x + 0.6), (int) (y + 0.5))
						|| ishit((int) (x + 0.6), (int) (y - 0.4)))
					yv=0.3f;
				else x += 0.05;
			}

			// Fuse starts near the player and keeps burning until the explosion
			if (Math.abs(px + 0.25f - x) < 1.5 && !(Math.abs(py + 1 - y) >= 2) || flash>0){
				flash++;
				if (flash>15){isremoved=true; explode(x,y);}
			}
			
			// Pushes the entity up out of blocks, trying heights 0 to 1.05 in 0.05 steps. If it is
			// already clear at 0, y still drops by 0.05.
			for (float lift = 0; !(lift >= 1.1); lift += 0.05f)
				if (!ishit((int) (x + 0.5), (int) (y + lift - 0.5))
						&& !ishit((int) (x - 0.5), (int) (y + lift - 0.5))) {
					y += lift - 0.05f;
					break;
				}

			if (xv != 0) {
				if (xv > 0)
					if (ishit((int) (x + 0.65), (int) (y + 0.5))
							|| ishit((int) (x + 0.65), (int) (y - 0.4)))
						xv = 0;
				if (xv < 0)
					if (ishit((int) (x - 0.65), (int) (y + 0.5))
							|| ishit((int) (x - 0.65), (int) (y - 0.4)))
						xv = 0;
			}

			// A block at head height turns upward motion into a slight fall, unless the feet are
			// also blocked.
			if (ishit((int) (x - 0.5), (int) (y + 0.5))
					|| ishit((int) (x + 0.5), (int) (y + 0.5))) {
				yv = -0.05f;
				if (hitLeft || hitRight)
					yv = 0;
			}

			y += yv;
			x += xv;
			// Keeps hp at or above 0, so the health bar width hp/15 never goes negative.
			if (hp < 0)hp = 0;
		}

	}

	class ElecX extends Entity {
		ElecX(float x, float y) {
			this.x = x;
			this.y = y;
			hp = 30;
			ents.add(this);
		}

		boolean checkhit(float hx, float hy, int kind) {
			if (kind == 1)
				return false;
			if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
				onHit(kind);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? -0.3f : -0.1f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2f;
						xv = inv[carry] == 284 ? 0.3f : 0.1f;
					}
				}
				return true;
			}
			return false;
		}

		void die() {
			new Exp(x, y, 3);
			for (int i = 0; !(i >= frandom()*2+1); i++)
				new Item(x + (float) random()*0.8f-0.4f, y + (float) random()*0.8f-0.4f, (short) 502);
		}

		void draw(BlockCanvas canvas) {
			Rect dst = new Rect();
			dst.set((int) ((y - py + 3.5) * w2),
					(int) ((x - px + 3.5) * w2),
					(int) ((y - py + 4.5) * w2),
					(int) ((4.5 + x - px) * w2));
			if (Math.abs(x - px) >= 16 || Math.abs(y - py) >= 8) return;
			canvas.drawBitmap(biv[263], dst, new Paint());
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
			canvas.drawRect((float) ((y - py + 4.6) * w2),
					(float) ((x - px + 3.5) * w2),
					(float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 30 + x - px) * w2), p_hp);
		}

		int getType() {
			return -28;
		}

		int getmhp() {
			return 30;
		}

		void update() {
			if (easy) isremoved = true;
			int b1, b2;
			if (y < 0) hp -= 50;
			if (Math.abs(x - px) > 100)
				isremoved = true;
			if (Math.abs(x - px) > 30)
				return;
			boolean hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5)), hitRight = ishit(
					(int) (x + 0.5), (int) (y - 0.5));
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3)
					yv -= 0.05;
				hasjump = false;
			}

			b1 = getid((int) (x - 0.5), (int) (y - 0.5));
			b2 = getid((int) (x + 0.5), (int) (y - 0.5));
			int b3 = getid((int) (x - 0.5), (int) (y + 0.5));
			int b4 = getid((int) (x + 0.5), (int) (y + 0.5));

			if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19)
				hp-=1;

			if ((b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) && hp < 29.5)
				hp+=0.5;

			if (b1 == 37 || b2 == 37 || b3 == 37 || b4 == 37)
				hp-=0.4f;
			  
			if ((b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) && hp < 29.9)
				hp+=0.1f;
			
			
			if (x > px + 1.5 + random()) {
				if (ishit((int) (x - 0.6), (int) (y + 0.5))
						|| ishit((int) (x - 0.6), (int) (y - 0.4)) )
					yv=0.3f;
				else x -= 0.05;
			}
			else if (x < px - 1 - random()) {
				if (ishit((int) (x + 0.6), (int) (y + 0.5))
						|| ishit((int) (x + 0.6), (int) (y - 0.4)))
					yv=0.3f;
				else x += 0.05;
			} else if (Math.abs(py + 1 - y) < 1 && (random() < 0.3)) {
				if (!hasjump && (hitLeft || hitRight)) {
					yv = 0.4f;
					hasjump = true;
					xv = (x > px + 0.25) ? -0.15f : 0.15f;
				}
			}
			else if (frandom() < 0.03){
				// Shoot an energy ball at a nearby entity, or at the player
				float tx = px + 0.25f, ty = py + 1;
				// Keeps the last entity in range unless a 50% roll stops early; other ElecX are
				// skipped, and with no match the target stays at px+0.25, py+1.
				for (int i = 0; i < ents.size(); i++) {
					Entity e = ents.get(i);
					if (Math.abs(e.x - x) > 6 || Math.abs(e.y - y) > 6)
						continue;
					if (e.getType() == -28) continue;
					tx = e.x;
					ty = e.y;
					if (frandom()<0.5) break;
				}
				float dist = (float) Math.sqrt((tx - x)*(tx - x)
   						+(ty - y)*(ty - y));
				// The ball starts one unit toward the target and moves a quarter unit per tick
				// along the same unit vector.
				new EBall(x+(tx - x)/dist, y+(ty - y)/dist, (tx - x)/dist/4, (ty - y)/dist/4);
			} 
			
			if (Math.abs(px + 0.25 - x) < 2 && Math.abs(py + 1 - y) < 2 && frandom()<0.1f){
				new Elec(x, y, (px + 0.25f - x)*1.1f, (py + 1 - y)*1.1f);
				// Qualified with BlockWorld to change the static fields rather than this entity's
				// own xv/yv.
				BlockWorld.xv*=0.2f; BlockWorld.yv*=0.2f;
				BlockWorld.onHit(3+random()*2);
			}
			
			
			if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5f && hasjump){
				BlockWorld.onHit(4+random()*2);
				new lzxg(px + 0.25f, py + 1,0xffff0000,2);
			}
			
			
			// Shock nearby entities
			if (frandom()<0.1)
				for (int i = 0; i < ents.size(); i++) {
					Entity e = ents.get(i);
					// Other ElecX and entities with type 10 or more are never shocked.
					if (e.getType() == -28 || e.getType()>=10)
						continue;

					if (Math.abs(e.x - x) < 1.8 && Math.abs(e.y - y) < 1.8){
						new Elec(x, y, e.x - x, e.y - y);
						e.hp -= 2+frandom()*2;
						if (frandom() <0.3)
							break;
					}
				}
			
			for (float lift = 0; !(lift >= 1.1); lift += 0.05f)
				if (!ishit((int) (x + 0.5), (int) (y + lift - 0.5))
						&& !ishit((int) (x - 0.5), (int) (y + lift - 0.5))) {
					y += lift - 0.05f;
					break;
				}

			if (xv != 0) {
				if (xv > 0)
					if (ishit((int) (x + 0.65), (int) (y + 0.5))
							|| ishit((int) (x + 0.65), (int) (y - 0.4)))
						xv = 0;
				if (xv < 0)
					if (ishit((int) (x - 0.65), (int) (y + 0.5))
							|| ishit((int) (x - 0.65), (int) (y - 0.4)))
						xv = 0;
			}

			if (ishit((int) (x - 0.5), (int) (y + 0.5))
					|| ishit((int) (x + 0.5), (int) (y + 0.5))) {
				yv = -0.05f;
				if (hitLeft || hitRight)
					yv = 0;
			}

			y += yv;
			x += xv;
				if (hp < 0)hp = 0;
		}

	}


	class XRZ extends Entity {
		int v = 0;

		XRZ(float ix, float iy) {
			x = ix;
			y = iy;
			v = 0;
			hp = 10;
			ents.add(this);
		}

		@Override
		int getmhp() {
			return 10;
		}

		@Override
		int getV() {
			return v;
		}

		@Override
		int getType() {
			return -13;
		}

		@Override
		void setV(int iv) {
			v = iv;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 37);
			new lzxg(x, y + 0.5f, 0xff00ff00, 8);
		}

		@Override
		void draw(BlockCanvas c) {
			Rect dst = new Rect();
			Rect src = new Rect();
			int side = xr.getWidth();
			// second sprite row while v == 1
			src.set(0, 0, side, side);
			if (v == 1) src.set(0, side, side, side * 2);
			// The y offset gives the left and right edges and the x offset the top and bottom. The
			// sprite is drawn only within 16 tiles on x and 8 on y of the player.
			dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(xr, src, dst, new Paint());
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.3) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.3) * w2),
					(float) ((3.5 + hp / 10 + x - px) * w2), p_hp);
			}
		}

		@Override
		void update() {
			// Dropping below zero costs 50 hp in one tick; straying more than 100 tiles from the
			// player marks the entity for removal.
			if (y < 0) hp -= 50;
			if (Math.abs(x - px) > 100) isremoved = true;

			boolean hitLeft = ishit((int) (x - 0.3), (int) (y - 0.3));
			boolean hitRight = ishit((int) (x + 0.3), (int) (y - 0.3));
			boolean hitMid = ishit((int) x, (int) (y - 0.3));
			if (hitLeft || hitRight) {
				yv = 0;
				xv = 0;
			} else {
				if (yv > -0.3) yv -= 0.05;
				hasjump = false;
			}
			int b1 = getid((int) (x - 0.3), (int) (y - 0.3));
			int b2 = getid((int) (x + 0.3), (int) (y - 0.3));
			int b3 = getid((int) (x - 0.3), (int) (y + 0.3));
			int b4 = getid((int) (x + 0.3), (int) (y + 0.3));
			// While any corner cell passes isyt, the movement applied at the end of update is
			// halved.
			boolean wy = isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4);

			if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) {
				hp -= 1;
			}
			if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) {
				hp -= 5;
			}
			if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) {
				hp -= 3;
			}

			if (x > px + 0.5 + random()) {
				if (!(!ishit((int) (x - 0.35), (int) (y + 0.15)) && !ishit(
					(int) (x - 0.35), (int) (y - 0.3))))
					yv = 0.3f;
				else x -= 0.05;
			} else if (x < px - random()) if (!(!ishit((int) (x + 0.35), (int) (y + 0.15)) && !ishit(
				(int) (x + 0.35), (int) (y - 0.3))))
				yv = 0.3f;
			else x += 0.05;
			if (Math.abs(py + 1 - y) < 10 && (hitLeft || hitRight) && hitMid && (!ishit(x - 0.25f, y + 0.3f) || !ishit(
				x + 0.25f, y + 0.3f))) {
				yv = 0.3f;
				hasjump = true;
				xv = x > px + 0.25 ? -0.05f: 0.05f;
			}

			// Each tick there is a 1% chance of switching between the two values of v, which picks
			// the sprite row and the contact damage.
			if (v == 0 && frandom() < 0.01) v = 1;
			else if (v == 1 && frandom() < 0.01) v = 0;

			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5) && hasjump) {
				// v == 1 adds 3 to the contact damage.
				BlockWorld.onHit(1 + v * 3 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 3);
			}

			// lift out of blocks the entity is stuck in
			for (float i = 0; i < 1.1; i += 0.05f) if (!ishit((int) (x + 0.3), (int) (y + i - 0.5))
				&& !ishit((int) (x - 0.3), (int) (y + i - 0.5))) {
				y += i - 0.05f;
				break;
			}
			if (xv != 0) {
				if (xv > 0
					&& (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit(
						(int) (x + 0.65), (int) (y - 0.4))))
					xv = 0;
				if (xv < 0
					&& (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit(
						(int) (x - 0.65), (int) (y - 0.4))))
					xv = 0;
			}

			if (ishit((int) (x - 0.25), (int) (y + 0.25))
				|| ishit((int) (x + 0.25), (int) (y + 0.25))) {
				yv = -0.05f;
				if (hitLeft || hitRight) yv = 0;
			}
			y += wy ? yv / 2: yv;
			x += wy ? xv / 2: xv;

			if (hp < 0) hp = 0;
		}

		@Override
		boolean checkhit(float ix, float iy, int kind) {
			if (Math.abs(x - ix) < 0.5 && Math.abs(y - iy) < 0.5) {
				onHit(kind);
				v = 1;
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						// Knockback pushes away from the player; holding item 284 in the carry
						// slot raises it from 0.15 to 0.4.
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}

	class FStone extends StoneX {
		boolean roi = false;
		int rot = 0;

		FStone(float ix, float iy) {
			super(ix, iy);
		}

		@Override
		int getType() {
			return -9;
		}

		@Override
		int getmhp() {
			return 20;
		}

		@Override
		boolean checkhit(float x, float y, int kind) {
			boolean hit = super.checkhit(x, y, kind);
			// A successful hit starts the rolling state 70% of the time.
			if (hit && frandom() < 0.7) roi = true;
			return hit;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 367);
			new lzxg(x, y + 0.5f, 0xff999999, 8);
		}

		@Override
		void draw(BlockCanvas c) {
			Rect dst = new Rect();
			dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.rotate(rot, (y - py + 4) * w2, (x - px + 4)
					* w2);
				c.drawBitmap(biv[109], dst, new Paint());
				// Undoes the rotation so the health bar after it is drawn upright.
				c.rotate(-rot, (y - py + 4) * w2, (x - px + 4)
					* w2);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 20 + x - px) * w2), p_hp);
			}
		}

		@Override
		void update() {
			super.update();
			v = 0;
			if (roi) {
				// While rolling, hurts every entity with type below 10, except the two stone types
				// -9 and -8, within 1.2 tiles. Balls within 0.8 are destroyed.
				for (Entity e: ents)
					if (e.getType() != -9 && e.getType() != -8) if (e.getType() < 10) if (Math.sqrt((e.x - x)
						* (e.x - x) + (e.y - y) * (e.y - y)) <= 1.2) {
						e.hp -= 2.5;
						new lzxg(e.x, e.y, 0xff600000, 3);
						e.xv = (e.x - x) / 6;
						e.yv = 0.2f;
						if (e.hp < 0) e.hp = 0;
					}
				for (Entity e: balls)
					if (Math.sqrt((e.x - x) * (e.x - x) + (e.y - y) * (e.y - y)) <= 0.8)
						e.hp = 0;
			}
			if (Math.abs(px - x) < 30 && frandom() < 0.01 && !roi) roi = true;
			if (roi && xv > 0) rot += 40;
			else if (roi) rot += 320;
			// Keeps rot within 0 to 359.
			rot %= 360;
			if (random() < 0.05 && roi) {
				roi = false;
				rot = 0;
			}

			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5)) {
				if (hasjump) {
					BlockWorld.onHit(2 + random() * 2);
					new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
				}
				// Touching the player while rolling deals damage; otherwise the contact only
				// starts the roll.
				if (roi) BlockWorld.onHit(2 + random() * 1);
				else {
					roi = true;
				}
			}
		}
	}

	class FStone1 extends StoneX {

		FStone1(float ix, float iy) {
			super(ix, iy);
			// Set after super so it overrides whatever the StoneX constructor assigns.
			v = 1;
		}

		@Override
		int getType() {
			return -8;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 367);
			new lzxg(x, y + 0.5f, 0xff999999, 8);
		}

		@Override
		void update() {
			super.update();
			if (frandom() < 0.05) {}
			if (Math.abs(px + 0.25 - x) < 0.75 && (Math.abs(py + 1 - y) < 1.5) && hasjump) {
				BlockWorld.onHit(2 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
			}
		}

		@Override
		void draw(BlockCanvas c) {
			Rect dst = new Rect();
			dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[110], dst, new Paint());
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 20 + x - px) * w2), p_hp);
			}
		}

	}

	class DSmall extends StoneX {
		DSmall(float ix, float iy) {
			super(ix, iy);
			v = 0;
			hp = 5;
		}

		@Override
		int getType() {
			return -11;
		}

		@Override
		int getmhp() {
			return 5;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 374);
			new lzxg(x, y + 0.5f, 0xffff00ff, 8);
		}

		@Override
		void update() {
			v = 0;
			// Regains 0.1 hp per tick while on block 89. Checking below 4.9 before adding caps hp
			// at 5.0.
			if (getid((int) x, (int) y) == 89 && hp < 4.9) hp += 0.1;
			super.update();
			if (Math.abs(px + 0.25 - x) < 0.7 && (Math.abs(py + 1 - y) < 1.2)
				&& hasjump) {
				BlockWorld.onHit(1 + random() * 2);
				new lzxg(px + 0.25f, py + 1, 0xffff0000, 5);
			}
		}

		@Override
		void draw(BlockCanvas c) {
			Rect dst = new Rect();
			dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[123], dst, new Paint());
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.75)
					* w2), (float) ((y - py + 4.25) * w2),
					(float) ((4.25 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.4) * w2), (float) ((x - px + 3.75)
					* w2), (float) ((y - py + 4.25) * w2),
					(float) ((3.75 + hp / 10 + x - px) * w2), p_hp);
			}
		}

		@Override
		boolean checkhit(float ix, float iy, int kind) {
			if (Math.abs(x - ix) < 0.4 && Math.abs(y - iy) < 0.4) {
				// Hits with kind == -3 pass through without effect or knockback.
				if (kind == -3) return false;
				onHit(kind);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}

	class DStone extends StoneX {
		DStone(float ix, float iy) {
			super(ix, iy);
			v = 0;
		}

		@Override
		int getType() {
			return -10;
		}

		@Override
		void die() {
			new Exp(x, y, 1);
			new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f
				- 0.4f, (short) 373);
			new lzxg(x, y + 0.5f, 0xffff00ff, 8);
		}

		@Override
		void update() {
			v = 0;
			// fire a ball toward the player when close
			if (Math.abs(x - px) < 4 && frandom() < 0.08) {
				float tx = px + 0.25f;
				float ty = py + 1;
				// The 0.01 keeps the divisions below finite when the target point is reached. With
				// the target 3 tiles ahead on x and 4 on y, dist is about 5.01. The ball then spawns
				// about (0.6, 0.8) from the stone and moves about (0.15, 0.2) per tick.
				float dist = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y))
					+ 0.01f;
				DBall c = new DBall(x + (tx - x) / dist, y + (ty - y) / dist,
					(tx - x) / dist / 4, (ty - y) / dist / 4);
				c.variant = 1;
			}
			super.update();
		}

		@Override
		void draw(BlockCanvas c) {
			Rect dst = new Rect();
			dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5)
				* w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px)
				* w2));
			if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
				c.drawBitmap(biv[116], dst, new Paint());
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((4.5 + x - px) * w2), p_hp1);
				c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5)
					* w2), (float) ((y - py + 4.7) * w2),
					(float) ((3.5 + hp / 20 + x - px) * w2), p_hp);
			}
		}

		@Override
		boolean checkhit(float ix, float iy, int kind) {
			if (Math.abs(x - ix) < 0.4 && Math.abs(y - iy) < 0.4) {
				if (kind == -3) return false;
				onHit(kind);
				if (hp < 0) hp = 0;
				else {
					if (x < px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? -0.4f: -0.15f;
					}
					if (x >= px) {
						hasjump = true;
						yv = 0.3f;
						y += 0.2;
						xv = inv[carry] == 284 ? 0.4f: 0.15f;
					}
				}
				return true;
			}
			return false;
		}
	}

    private class BlueX extends Entity {
        int v;

        BlueX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 30;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            // World y maps to screen x and world x to screen y. The px/py cell is drawn 3.5 cells
            // in from the corner, and each cell is w2 pixels wide.
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(biv[181], dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The health bar covers hp/30 of a cell, so it is full at 30 hp and half at 15.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 30 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int kind) {
            // Hits tagged 3 never register on BlueX. Its own hitplayer call passes 3.
            if (kind != 3)
                if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                    // Tag -8 only sets v to 1, costs no hp and still returns false.
                    if (kind == -8) v = 1;
                    else {
                        onHit(kind);
                        if (hp < 0) hp = 0;
                        else {
                            // The two conditions exclude each other, so exactly one knockback
                            // runs. It pushes away from px, at 0.4 when inv[carry] is 284 and 0.15
                            // otherwise.
                            if (this.x < px) {
                                hasjump = true;
                                yv = 0.3f;
                                this.y += 0.2;
                                xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                            }
                            if (this.x >= px) {
                                hasjump = true;
                                yv = 0.3f;
                                this.y += 0.2;
                                xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                            }
                        }
                        return true;
                    }
                }
            return false;
        }

        @Override
        void update() {
            // Being below y = 0 costs 50 hp per tick.
            if (this.y < 0) hp -= 50.0F;
            // BlueX is dropped once it is more than 50 from px or more than 15 from py.
            if (Math.abs(x - px) > 50 || Math.abs(y - py) > 15) isremoved = true;
            // Burrowing mode (v == -1). The position snaps to the cell's centre first, so every
            // getid/setid below hits the same cells mk() built.
            if (hp > 0 && v == -1) {
                x = (int) x + 0.5f;
                y = (int) y + 0.4f;
                byte[] down = {(byte) getid((int) x - 1, (int) y - 1), (byte) getid((int) x, (int) y - 1), (byte) getid((int) x + 1, (int) y - 1), (byte) getid((int) x - 1, (int) y - 2), (byte) getid((int) x, (int) y - 2), (byte) getid((int) x + 1, (int) y - 2)};
                // The check passes only while all five shell cells are still block 114. The cell
                // directly beneath, down[4], is not part of the shell and is not checked.
                if (down[0] == 114 && down[1] == 114 && down[2] == 114 && down[3] == 114 && down[5] == 114) {
                    // The shell sinks at most one row every 8 ticks. It is rebuilt, then moved
                    // down only when the three cells of row y-3 are all air. Otherwise it is
                    // removed and the entity returns to normal mode.
                    if (wtime % 8 == 0) {
                        mk();
                        if (getid((int) x - 1, (int) y - 3) == 0 && getid((int) x, (int) y - 3) == 0 && getid((int) x + 1, (int) y - 3) == 0) {
                            rm();
                            this.y += -1.0F;
                            mk();
                        } else {
                            rm();
                            v = 0;
                        }
                    }
                } else if (wtime % 8 == 0) v = 0;
            } else {
                boolean hitLeft = ishit((int) (x - 0.3), (int) (y - 0.3));
                boolean hitRight = ishit((int) (x + 0.3), (int) (y - 0.3));
                if (frandom() < 0.05) {
                    // The default aim is the offset (px + 0.25, py + 1). Each later matching
                    // entity overwrites it, unless a coin flip stops the scan at the current one.
                    float tx = px + 0.25f, ty = (py + 1);
                    for (int i = 0; i < ents.size(); i++) {
                        Entity en = ents.get(i);
                        // Excluded targets are the entity itself (same position), types -8, -9 and
                        // -22, any type of 10 or more, and a type-2 entity whose v is 1. Type -22
                        // is BlueX, so one BlueX never shoots another.
                        if (Math.abs(en.x - x) <= 6 && Math.abs(en.y - y) <= 6 && (en.x != x || en.y != y) && en.getType() != -8 && en.getType() != -9 && en.getType() != -22 && en.getType() < 10 && (en.getType() != 2 || en.getV() != 1)) {
                            tx = en.x;
                            ty = en.y;
                            if (random() < 0.5) break;
                        }
                    }
                    // The extra 0.01 keeps dist above zero when the target sits on the shooter.
                    // Example: a target 3 along x and 4 along y gives dist = 5.01, a spawn offset of
                    // about (0.6, 0.8) and a velocity of about (0.15, 0.2).
                    float dist = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                    new Ball(x + (tx - x) / dist, y + (ty - y) / dist, (tx - x) / dist / 4, (ty - y) / dist / 4).v = 2;
                }
                // When either lower corner rests on a block, vertical and horizontal speed stop.
                // Otherwise yv falls by 0.05 per tick, down to about -0.3.
                if (hitLeft || hitRight) {
                    yv = 0;
                    xv = 0;
                } else {
                    if (yv > -0.3) yv = (float) (yv - 0.05);
                    hasjump = false;
                }
                chob(0.3f, 0.4f);
                movetoplayer(0.3f, 0.3f);
                hitplayer(0.3f, 0.3f, 3);
                if (hp < 0) hp = 0;
            }
        }

        @Override
        int getType() {
            return -22;
        }

        @Override
        int getmhp() {
            return 30;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Exp(x, y, 1);
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 436);

            new lzxg(x, y + 0.5f, 0xff0000ff, 8);
        }

        // Builds a shell of block 114 around the entity.
        void mk() {
            setid((int) x - 1, (int) y - 1, 114);
            setid((int) x, (int) y - 1, 114);
            setid((int) x + 1, (int) y - 1, 114);
            setid((int) x - 1, (int) y - 2, (byte) 114, (byte) 90);
            setid((int) x + 1, (int) y - 2, (byte) 114, (byte) 90);
        }

        void rm() {
            setid((int) x - 1, (int) y - 1, 0);
            setid((int) x, (int) y - 1, 0);
            setid((int) x + 1, (int) y - 1, 0);
            setid((int) x - 1, (int) y - 2, 0);
            setid((int) x + 1, (int) y - 2, 0);
        }

        void down() {
            // Burrowing starts only when all five shell cells are air, so mk() never overwrites
            // other blocks.
            byte[] down = {(byte) getid((int) x - 1, (int) y - 1), (byte) getid((int) x, (int) y - 1), (byte) getid((int) x + 1, (int) y - 1), (byte) getid((int) x - 1, (int) y - 2), (byte) getid((int) x, (int) y - 2), (byte) getid((int) x + 1, (int) y - 2)};
            if (down[0] == 0 && down[1] == 0 && down[2] == 0 && down[3] == 0 && down[5] == 0) {
                mk();
                v = -1;
            }
        }
    }

    /**
     * Stone entity of type 2 with 20 hp. While v is 1 it uses the second sprite, shoots SBalls and
     * drops item 367 instead of item 1.
     */
    class StoneX extends Entity {
        int v;

        StoneX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 20;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(v == 0 ? sx : sx1, dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The bar covers hp/20 of a cell.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int kind) {
            if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                if (kind == -8) v = 1;
                else {
                    onHit(kind);
                    if (hp < 0) hp = 0;
                    else {
                        if (this.x < px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                        }
                        if (this.x >= px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        void update() {
            if (this.y < 0) hp -= 50.0F;
            // Unlike BlueX, this entity is removed only by horizontal distance beyond 100.
            if (Math.abs(x - px) > 100) isremoved = true;
            // Shooting happens only after a -8 hit has set v to 1, and then on about 5% of ticks.
            if (v == 1 && frandom() < 0.05) {
                float tx = px + 0.25f, ty = (py + 1);
                for (int i = 0; i < ents.size(); i++) {
                    Entity en = ents.get(i);
                    if (Math.abs(en.x - x) <= 6 && Math.abs(en.y - y) <= 6 && (en.x != x || en.y != y) && en.getType() != -8 && en.getType() != -9 && en.getType() < 10 && (en.getType() != 2 || en.getV() != 1)) {
                        tx = en.x;
                        ty = en.y;
                        if (random() < 0.5) break;
                    }
                }
                float dist = (float) Math.sqrt((tx - x) * (tx - x) + (ty - y) * (ty - y)) + 0.01f;
                new SBall(x + (tx - x) / dist, y + (ty - y) / dist, (tx - x) / dist / 4, (ty - y) / dist / 4);
            }
            chob(0.3f, 0.3f);
            movetoplayer(0.4f, 0.4f);
            // Contact damage is tried on about 10% of ticks.
            if (frandom() < 0.1) hitplayer(0.3f, 0.3f, 2 + frandom());
            if (hp < 0) hp = 0;
        }

        @Override
        int getType() {
            return 2;
        }

        @Override
        int getmhp() {
            return 20;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Exp(x, y, 1);
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) (v == 1 ? 367 : 1));

            new lzxg(x, y + 0.5f, 0xff999999, 8);
        }
    }

    /**
     * Entity of type -24 with 60 hp. hastx marks it so the scan below skips it and others like it.
     */
    private class SqX extends Entity {
        int v;

        SqX(float x, float y) {
            this.x = x;
            this.y = y;
            this.v = 0;
            hp = 60;
            hastx = true;
            ents.add(this);
        }

        @Override
        void draw(BlockCanvas canvas) {
            Rect dst = new Rect();
            dst.set((int) ((this.y - py + 3.5) * w2), (int) ((this.x - px + 3.5) * w2), (int) ((this.y - py + 4.5) * w2), (int) ((4.5 + this.x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(biv[190], dst, new Paint());
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((4.5 + this.x - px) * w2), p_hp1);
                // The bar covers hp/60 of a cell.
                canvas.drawRect((float) ((this.y - py + 4.6) * w2), (float) ((this.x - px + 3.5) * w2), (float) ((this.y - py + 4.7) * w2), (float) ((3.5 + hp / 60 + this.x - px) * w2), p_hp);
            }
        }

        @Override
        boolean checkhit(float ax, float ay, int kind) {
            if (Math.abs(x - ax) < 0.5 && Math.abs(y - ay) < 0.5) {
                if (kind == -8) v = 1;
                else {
                    onHit(kind);
                    if (hp < 0) hp = 0;
                    else {
                        if (this.x < px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? -0.4F : -0.15F;
                        }
                        if (this.x >= px) {
                            hasjump = true;
                            yv = 0.3f;
                            this.y += 0.2;
                            xv = (inv[carry] == 284) ? 0.4F : 0.15F;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        void update() {
            if (this.y < 0) hp -= 50.0F;
            boolean hitLeft = ishit((int) (x - 0.3), (int) (y - 0.3));
            boolean hitRight = ishit((int) (x + 0.3), (int) (y - 0.3));
            if (hitLeft || hitRight) {
                yv = 0;
                xv = 0;
            } else {
                if (yv > -0.3) yv = (float) (yv - 0.05);
                hasjump = false;
            }
            // The four corner probes decide slowed movement and hazard damage. Each hazard id
            // counts once per tick however many corners touch it, and different hazards stack.
            int b1 = getid((int) (x - 0.3), (int) (y - 0.3));
            int b2 = getid((int) (x + 0.3), (int) (y - 0.3));
            int b3 = getid((int) (x - 0.3), (int) (y + 0.3));
            int b4 = getid((int) (x + 0.3), (int) (y + 0.3));
            int slowed = (isyt(b1) || isyt(b2) || isyt(b3) || isyt(b4)) ? 1 : 0;
            if (b1 == 19 || b2 == 19 || b3 == 19 || b4 == 19) hp -= 1f;
            if (b1 == 21 || b2 == 21 || b3 == 21 || b4 == 21) hp -= 0.5f;
            if (b1 == 37 || b2 == 37 || b3 == 37 || b4 == 37) hp -= 0.4f;
            if (b1 == 82 || b2 == 82 || b3 == 82 || b4 == 82) hp -= 0.1f;
            // It walks toward px at 0.05 per tick, with a random dead zone. When a block is ahead,
            // it jumps instead.
            if (x > px + 0.5 + random()) {
                if (!ishit((int) (x - 0.5), (int) (y + 0.5)) && !ishit((int) (x - 0.5), (int) (y - 0.5)))
                    x = (float) (x - 0.05);
                else yv = 0.3f;
            } else if (x < px - random()) {
                if (!ishit((int) (x + 0.5), (int) (y + 0.5)) && !ishit((int) (x + 0.5), (int) (y - 0.5)))
                    x = (float) (x + 0.05);
                else yv = 0.3f;
            } else if (Math.abs(py + 1 - y) < 20) {
                if (hitLeft || hitRight) {
                    yv = 0.3f;
                    hasjump = true;
                    xv = (x > px + 0.25) ? -0.1f : 0.1f;
                }
            }
            for (int e = 0; e < ents.size(); e++) {
                Entity en = ents.get(e);
                // Only the first matching entity within 3 along x is chased each tick, because of
                // the break.
                if (!en.hastx && en.getType() != -24 && en.getType() != -23 && en.getType() < 10 && Math.abs(en.x - x) <= 3) {
                    if (x > en.x) {
                        xv = -0.1f;
                        if (hitLeft || hitRight) {
                            yv = 0.2f;
                            this.y += 0.05f;
                        }
                    } else if (x < en.x) {
                        xv = 0.1f;
                        if (hitLeft || hitRight) {
                            yv = 0.2f;
                            this.y += 0.05f;
                        }
                    }
                    if (Math.abs(x - en.x) < 0.8 && Math.abs(y - en.y) < 0.8)
                        en.hp -= (1 + frandom());
                    break;
                }
            }
            // This lifts the entity by the smallest step, up to about one cell, that clears both
            // lower probes. When it is already clear at d = 0, y drops by 0.05.
            for (float d = 0; d < 1.1; d += 0.05f) {
                if (!ishit((int) (x + 0.3), (int) (y + d - 0.5)) && !ishit((int) (x - 0.3), (int) (y + d - 0.5))) {
                    y += d - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                // Horizontal speed is cancelled when a block lies 0.65 ahead at head or foot
                // height.
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            // A block at an upper probe pushes yv to -0.05, or 0 when standing.
            if (ishit((int) (x - 0.25), (int) (y + 0.25)) || ishit((int) (x + 0.25), (int) (y + 0.25))) {
                yv = -0.05f;
                if (hitLeft || hitRight) yv = 0;
            }
            // Movement is halved while inside a block that isyt reports.
            y += (slowed != 0 ? yv / 2 : yv);
            x += (slowed != 0 ? xv / 2 : xv);
            if (hp < 0) hp = 0;
        }

        @Override
        int getType() {
            return -24;
        }

        @Override
        int getmhp() {
            return 60;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int a) {
            v = a;
        }

        @Override
        void die() {
            new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 447);

            new lzxg(x, y + 0.5f, 0xff0000ff, 8);
        }
    }



    private class SilicaX extends StoneX {
        SilicaX(float x, float y) {
            super(x, y);
            hp = 60;
        }

        @Override
        void die() {
            new Exp(x, y, 2);
            new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)43);
            new lzxg(x, y + 0.5f, 0xFFAA99BB, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect dst = new Rect();
            // World y maps to screen x and world x to screen y, offset 3.5 cells from the player.
            // An entity at (px, py) with w2=100 covers 350..450 on both axes.
            dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            // Drawing is skipped beyond 16 cells in x or 8 in y from the player.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                // v is only tested against 0: zero draws biv[42], anything else draws six.
                c.drawBitmap(v==0?biv[42]:six, dst, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                // Bar length is hp/60 of one cell, so hp 30 fills 3.5..4.0.
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 60 + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return 7;
        }

        @Override
        int getmhp() {
            return 60;
        }
    }

    private class FlyX extends Entity {
        FlyX(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 20;
            ents.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int damage) {
            if (Math.abs(this.x - x) < 0.5 && Math.abs(this.y - y) < 0.5) {
                // Damage 0 while holding item 258, with hastx unset, refills hp to 20, uses up the
                // carried item and reports no hit. After that, hastx stops a repeat.
                if ((damage == 0 && inv[carry] == 258)&& !hastx)
                {
                    hp = 20;
                    hastx=true;
                    lostinv(inv[carry]);
                    new lzxg(this.x, this.y, 0xFF00FFFF, 20);
                    return false;
                }
                onHit(damage);
                // A hit that takes hp below 0 clamps it to 0 and skips the knockback. At exactly
                // 0, the knockback still applies.
                if (hp < 0) hp = 0;
                else {
                    if (this.x < px) {
                        hasjump = true;
                        yv = 0.4f;
                        this.y += 0.2;
                        // Pushes away from the player. Holding 284 raises the push to 0.4;
                        // otherwise it is 0.12 leftwards and 0.2 rightwards.
                        xv = inv[carry] == 284 ? -0.4f : -0.12f;
                    }
                    if (this.x >= px) {
                        hasjump = true;
                        yv = 0.4f;
                        this.y += 0.2;
                        xv = inv[carry] == 284 ? 0.4f : 0.2f;
                    }
                }
                return true;
            } else return false;
        }

        @Override
        void die() {
            new Exp(x, y, 2);
            new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)258);
            new lzxg(this.x, this.y + 0.5f, 0xFF00FFFF, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect dst = new Rect();
            dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2),
                    (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                c.drawBitmap( biv[31], dst, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return 6;
        }

        @Override
        int getmhp() {
            return 20;
        }

        @Override
        void update() {
            // Falling below 0 costs 50 hp per tick instead of killing at once.
            if (y < 0) hp -= 50;
            if (Math.abs(x - px) > 100) isremoved = true;
            boolean hitLeft, hitRight;
            hitLeft = ishit((int) (x - 0.25), (int) (y - 0.25));
            hitRight = ishit((int) (x + 0.25), (int) (y - 0.25));
            if (hitLeft ||
                    hitRight
            )
                yv = xv = 0;
            else {
                // Gravity adds -0.02 per tick until yv reaches -0.2, about ten ticks from rest.
                if (yv > -0.2) yv -= 0.02;
                hasjump = false;
            }
            int stand = getid((int) (x - 0.5), (int) (y - 0.5)),
                    stand2 = getid((int) (x + 0.5), (int) (y - 0.5));
            int left = getid((int) (x - 0.5), (int) (y + 0.5)),
                    right = getid((int) (x + 0.5), (int) (y + 0.5));
            // If any of the four corner samples is liquid, the applied velocity is halved at the
            // end of the tick.
            boolean inwater = isyt(stand) ||
                    isyt(stand2) ||
                    isyt(left) ||
                    isyt(right);
            //接触伤害方块
            if (stand == 19 || stand2 == 19
                    || left == 19 || right == 19
            ) hp--;
            // Each block type is checked separately, so touching 19 and 21 at once costs 6 per
            // tick. Several corners on the same type count only once.
            if (stand == 21 || stand2 == 21
                    || left == 21 || right == 21
            ) hp -= 5;
            if (stand == 37|| stand2 == 37
                    || left == 37|| right == 37
            ) hp -= 0.4f;
            if (stand == 82|| stand2 == 82
                    || left == 82|| right == 82
            ) hp -= 1.5f;
            // Adding random() each tick makes the stop distance vary between 0.5 and 1.5 cells. A
            // wall ahead makes it hop with yv 0.3 instead of stepping 0.05.
            if (x > px + 0.5 + random()) {
                if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x - 0.5), (int) (y - 0.5))
                )
                    yv = 0.3f;
                else x -= 0.05;
            } else if (x < px - random()) {
                if (ishit((int) (x + 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y - 0.5))
                )
                    yv = 0.3f;
                else x += 0.05;
            } else if (hitLeft || hitRight) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }//跳跃
            // The contact attack needs hastx unset. Range is measured from px+0.25 and py+1, and
            // each hit deals 2 to 3.
            if (!hastx&&Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && infr(0.2))//攻击玩家
            {
                BlockWorld.onHit(2 + random());
                new lzxg(px + .25f, py + 1, 0xFFFF0000, 5);
                hasjump = false;
            }
            if (infr(0.08)) {
                for (int k = 0; k < ents.size(); k++) {
                    Entity ent = ents.get(k);
                    int t = ent.getType();
                    // Skips type 6 (its own type), -17 and 10 and up. Only entities within a
                    // 6-cell square are aimed at.
                    if (t == 6 || t == -17 || t >= 10) continue;
                    if (Math.abs(ent.x - x) > 6 || Math.abs(ent.y - y) > 6) continue;
                    float ex = ent.x;
                    float ey = ent.y;
                    float dist = (float) Math.sqrt((ex - x) * (ex - x) + (ey - y) * (ey - y));
                    if (infr(0.6))
                        new Ball(x + (ex - x) / dist, y + (ey - y) / dist, (ex - x) / dist / 4, (ey - y) / dist / 4);
                    // Each aimed target has an even chance to end the scan, so later list entries
                    // are rarely reached.
                    if (random() < 0.5) break;
                }
            }
            // Lifts the entity out of solid cells to the first 0.05 step where both sides are
            // clear, trying up to about 1.1. If it is already clear at f=0, it still moves down
            // 0.05.
            for (float f = 0; f < 1.1; f += .05f) {
                if (!ishit((int) (x + 0.4), (int) (y + f - 0.5)) &&
                        !ishit((int) (x - 0.4), (int) (y + f - 0.5))
                ) {
                    y += f - .05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.45), (int) (y + 0.25)) ||
                        ishit((int) (x + 0.45), (int) (y - 0.3)))) xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.45), (int) (y + 0.25)) ||
                        ishit((int) (x - 0.45), (int) (y - 0.3)))) xv = 0;
            }
            // A block above stops the rise with yv -0.05, or 0 when the entity is also standing.
            // Otherwise, block 20 at the centre sets yv to 0.2.
            if (ishit((int) (x - 0.4), (int) (y + 0.45)) ||
                    ishit((int) (x + 0.4), (int) (y + 0.45))
            ) {
                yv = -.05f;
                if (hitLeft || hitRight) yv = 0;
            } else if (getid((int) (x), (int) (y)) == 20) yv = 0.2f;
            // adddamage hits the four corner cells only when both velocities are exactly zero.
            if (xv == yv && xv == 0) {
                adddamage((int) (x - 0.45f), (int) (y - 0.45f), 1);
                adddamage((int) (x - 0.45f), (int) (y + 0.45f), 1);
                adddamage((int) (x + 0.45f), (int) (y - 0.45f), 1);
                adddamage((int) (x + 0.45f), (int) (y + 0.45f), 1);
            }
            y += inwater ? yv / 2 : yv;
            x += inwater ? xv / 2 : xv;
            // hp never stays negative after a tick.
            if (hp < 0) hp = 0;
        }
    }

    class StoneC extends Entity {
        StoneC(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 20;
            ents.add(this);
        }

        @Override
        boolean checkhit(float x, float y, int damage) {
            if (Math.abs(this.x - x) < 0.4 && Math.abs(this.y - y) < 0.4) {
                onHit(damage);
                if (hp < 0) {
                    hp = 0;
                } else {
                    if (this.x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        this.y += 0.2f;
                        xv = inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (this.x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        this.y += 0.2f;
                        xv = inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            } else return false;
        }

        @Override
        void die() {
            // The two drops roll independently: a quarter of deaths drop nothing, and a quarter
            // drop both.
            if (frandom() < 0.5) new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)258);
            if (frandom() < 0.5) new Item(x + (float) random() * .8f - .4f, y + (float) random() * .8f - .4f,
                    (short)1);
            new lzxg(this.x, this.y, 0xFF666666, 8);
        }

        @Override
        void draw(BlockCanvas c) {
            Rect dst = new Rect();
            // The sprite is inset 0.1 on each side, 0.8 cells wide, while the bar still spans the
            // full cell.
            dst.set((int) ((y - py + 3.6) * w2), (int) ((x - px + 3.6) * w2),
                    (int) ((y - py + 4.4) * w2), (int) ((4.4 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                c.drawBitmap( sc, dst, new Paint());
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);//血条底
                c.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2),
                        (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 20 + x - px) * w2), p_hp);//血条
            }
        }

        @Override
        int getType() {
            return -14;
        }

        @Override
        int getmhp() {
            return 20;
        }

        @Override
        void update() {
            // Unlike FlyX, falling below 0 kills at once.
            if (y < 0) hp = 0;
            // Removed beyond 50 cells from the player, half the FlyX range.
            if (Math.abs(x - px) > 50) isremoved = true;
            boolean hitLeft, hitRight, inwater;
            hitLeft = ishit((int) (x - 0.4), (int) (y - 0.4));
            hitRight = ishit((int) (x + 0.4), (int) (y - 0.4));
            if (hitLeft||hitRight)
                yv = xv = 0;
            else {
                // Gravity adds -0.05 per tick, down to -0.3.
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            int stand = getid((int) (x - 0.4), (int) (y - 0.4)),
                    stand2 = getid((int) (x + 0.4), (int) (y - 0.4));
            int left = getid((int) (x - 0.4), (int) (y + 0.4)),
                    right = getid((int) (x + 0.4), (int) (y + 0.4));
            inwater = isyt(stand) ||
                    isyt(stand2) ||
                    isyt(left) ||
                    isyt(right);
            //接触伤害方块
            if (stand == 19 || stand2 == 19
                    || left == 19 || right == 19
            ) hp--;
            if ( stand == 37 || stand2 == 37
                    || left == 37 || right == 37
            ) hp -= 0.4f;
            // With hastx set, the stop distance widens by 3 cells on each side, and the jump below
            // is disabled.
            if (x > px + 0.5 + random() + (hastx?3:0)) {
                if (ishit((int) (x - 0.45), (int) (y + 0.45)) || ishit((int) (x - 0.6), (int) (y - 0.45))
                ) yv = 0.3f;
                else x -= 0.1;
            } else if (x < px - random() - (hastx?3:0)) {
                if (ishit((int) (x + 0.45), (int) (y + 0.45)) || ishit((int) (x + 0.6), (int) (y - 0.45))
                ) yv = 0.3f;
                else x += 0.1;
            } else if (!hastx&& Math.abs(py + 1 - y) < 1&&!hasjump&&(hitLeft || hitRight)) {
                yv = 0.4f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }//跳跃
            // Damage only lands while hasjump is set, and the airborne branch clears it. Each hit
            // is random in 0..2.
            if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump)//攻击玩家
            {
                BlockWorld.onHit(random()*2);
                new lzxg(px + .25f, py + 1, 0xFFFF0000, 2);
            }
            for (float f = 0; f < 1.1; f += .05f) {
                if (!ishit((int) (x + 0.4), (int) (y + f - 0.4)) &&
                        !ishit((int) (x - 0.4), (int) (y + f - 0.4))
                ) {
                    y += f - .05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) ||
                        ishit((int) (x + 0.65), (int) (y - 0.4)))) xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) ||
                        ishit((int) (x - 0.65), (int) (y - 0.4)))) xv = 0;
            }
            if (ishit((int) (x - 0.45), (int) (y + 0.4)) ||
                    ishit((int) (x + 0.45), (int) (y + 0.4))
            ) {
                yv = -.05f;
                if (hitLeft || hitRight) yv = 0;
            }
            y += inwater?yv/2:yv;
            x += inwater?xv/2:xv;
            if(hp<0)hp=0;
        }
    }


    private class SnowMan extends Entity {
        /**
         * Each SnowMan adds itself to ents and starts out tamed.
         */
        SnowMan(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 10;
            ents.add(this);
            hastx = true;
        }

        @Override
        int getmhp() {
            return 10;
        }

        @Override
        int getType() {
            return -19;
        }

        @Override
        boolean checkhit(float hitX, float hitY, int damage) {
            // Damage kind 10 never hurts a SnowMan.
            if (damage == 10) return false;
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                onHit(damage);
                // A lethal hit clamps hp at 0 and skips knockback; a hit leaving exactly 0 still
                // knocks back.
                if (hp < 0) hp = 0;
                else {
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        // Knockback is stronger, 0.3 instead of 0.1, only for damage kind 0 while
                        // item 284 is held.
                        xv = damage == 0 && inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = damage == 0 && inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
        }

        @Override
        void draw(BlockCanvas canvas) {
            final Rect dst = new Rect();
            // World y maps to the screen's horizontal axis and world x to the vertical one, each
            // offset by 3.5 tiles, so a sprite is a w2-sized square relative to the player.
            dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(snm, dst, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / 10 + x - px) * w2), p_hp);
            }
        }

        @Override
        void update() {
            // Falling below y = 0 is fatal.
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;
            boolean hitLeft, hitRight;
            int id0, id1, id2, id3;
            hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5));
            hitRight = ishit((int) (x + 0.5), (int) (y - 0.5));
            if (hitLeft || hitRight) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            id0 = getid((int) (x - 0.5), (int) (y - 0.5));
            id1 = getid((int) (x + 0.5), (int) (y - 0.5));
            id2 = getid((int) (x - 0.5), (int) (y + 0.5));
            id3 = getid((int) (x + 0.5), (int) (y + 0.5));
            // movement is halved while any corner touches such a block
            boolean inLiquid = isyt(id0) || isyt(id1) || isyt(id2) || isyt(id3);
            // Damage per tick is applied once per block id, however many corners touch it.
            if (id0 == 19 || id1 == 19 || id2 == 19 || id3 == 19) hp -= 1;
            if (id0 == 21 || id1 == 21 || id2 == 21 || id3 == 21) hp -= 5;
            if (id0 == 37 || id1 == 37 || id2 == 37 || id3 == 37) hp -= 0.4f;
            if (id0 == 82 || id1 == 82 || id2 == 82 || id3 == 82) hp -= 2;
            // Holding 274, 270, 344 or 322 within 4 tiles sets hastx, and nothing here clears it
            // again.
            if ((inv[carry] == 274 || inv[carry] == 270 || inv[carry] == 344 || inv[carry] == 322) && !hastx && Math.abs(x - px) < 4)
                hastx = true;
            if (hastx) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    // Only the first matching entity in list order is pushed toward and hit, once
                    // per tick, with damage kind -1.
                    if (!test.hastx && test.getType() != 4 && test.getType() != 8 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (x > test.x) {
                            xv = -0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y + 0.2f, -1);
                        } else if (x < test.x) {
                            xv = 0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y + 0.2f, -1);
                        }
                        break;
                    }
                }
            }
            // The follow distance is 0.5 plus a random margin, widened by 3 when hastx, so tamed
            // ones trail further back. A blocked step becomes a jump.
            if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
                if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && !ishit((int) (x - 0.6), (int) (y - 0.4))) {
                    x -= 0.05;
                } else {
                    yv = 0.3f;
                }
            } else if (x < px - random() - (hastx ? 3 : 0)) {
                if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && !ishit((int) (x + 0.6), (int) (y - 0.4))) {
                    x += 0.05;
                } else {
                    yv = 0.3f;
                }
            } else if (!hastx && Math.abs(py + 1 - y) < 1 && !hasjump && (hitLeft || hitRight)) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }
            // Contact damage needs hasjump, so only a jumping, untamed SnowMan hurts the player.
            if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump && !hastx) {
                BlockWorld.onHit(1 + random() * 2);
                new lzxg(px + 0.25f, py + 1, 0xFFFF0000, 2);
            }
            // Lift the body in 0.05 steps, up to about 1.1, until both bottom corners are free.
            // When free at i = 0 it still sinks by 0.05; when embedded 0.3 deep it rises about
            // 0.25.
            for (float i = 0; !(i >= 1.1); i += 0.05f) {
                if (!ishit((int) (x + 0.5), (int) (y + i - 0.5)) && !ishit((int) (x - 0.5), (int) (y + i - 0.5))) {
                    y += i - 0.05f;
                    break;
                }
            }
            if (xv != 0) {
                if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                    xv = 0;
                if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                    xv = 0;
            }
            if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y + 0.5))) {
                yv = -0.05f;
                if (hitLeft || hitRight) yv = 0;
            }
            // Velocities are applied only after every collision check has zeroed or replaced them;
            // the halving from inLiquid affects this tick only.
            y += inLiquid ? yv / 2 : yv;
            x += inLiquid ? xv / 2 : xv;
            if (hp < 0) hp = 0;
        }
    }

    class GreenBlock extends Entity {
        int v = 0;

        @Override
        int getType() {
            return 1;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        void setV(int v) {
            this.v = v;
        }

        @Override
        int getmhp() {
            // Only v == 0 has max hp 10; the constructor's 30 is cut to 10 for it on the first
            // update or draw.
            return v == 0 ? 10 : 40;
        }

        GreenBlock(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 30;
            ents.add(this);
        }

        @Override
        boolean checkhit(float hitX, float hitY, int damage) {
            if (Math.abs(x - hitX) < 0.5 && Math.abs(y - hitY) < 0.5) {
                // v != 0 ignores damage kinds 1 and 3; kind -11 never hurts any variant.
                if ((damage == 1 || damage == 3) && v != 0) return false;
                if (damage == -11) return false;
                onHit(damage);
                if (hp < 0) hp = 0;
                else {
                    if (x < px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = inv[carry] == 284 ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        hasjump = true;
                        yv = 0.3f;
                        y += 0.2f;
                        xv = inv[carry] == 284 ? 0.3f : 0.1f;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        void die() {
            // Two independent 50% rolls, so zero, one or two items of 268 drop.
            if (frandom() < 0.5) new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 268);
            if (frandom() < 0.5) new Item(x + (float) random() * 0.8f - 0.4f, y + (float) random() * 0.8f - 0.4f, (short) 268);
            new lzxg(x, y + 0.5f, 0xFF00FF00, 8);
            // Only an untamed v == 0 block within 6 tiles of the player can trigger gbs, at 0.1%.
            if (frandom() < 0.001 && v == 0 && !hastx && Math.abs(x - px) < 6) gbs(x, y);
            new Exp(x, y, 1);
        }

        @Override
        void draw(BlockCanvas canvas) {
            // Draw also clamps hp, so a v == 0 block never shows more than a full bar even before
            // update runs.
            if (hp > 10 && v == 0) hp = 10;
            final Rect dst = new Rect();
            dst.set((int) ((y - py + 3.5) * w2), (int) ((x - px + 3.5) * w2), (int) ((y - py + 4.5) * w2), (int) ((4.5 + x - px) * w2));
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                canvas.drawBitmap(v == 2 ? biv[186] : v == 1 ? biv[185] : gb, dst, new Paint());
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((4.5 + x - px) * w2), p_hp1);
                // Bar length is hp over the max hp for this variant; hp 5 at v == 0 fills half a
                // tile, hp 20 at v != 0 fills half a tile.
                canvas.drawRect((float) ((y - py + 4.6) * w2), (float) ((x - px + 3.5) * w2), (float) ((y - py + 4.7) * w2), (float) ((3.5 + hp / (v == 0 ? 10 : 40) + x - px) * w2), p_hp);
                if (hastx) {
                    dst.set((int) ((y - py + 4) * w2), (int) ((x - px + 4.2) * w2), (int) ((y - py + 4.6) * w2), (int) ((4.8 + x - px) * w2));
                    canvas.drawBitmap(biv[43], dst, new Paint());
                }
            }
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            if (v == 0 && hp > 10) hp = 10;
            if (Math.abs(x - px) > 100) isremoved = true;
            // Beyond 50 tiles the entity is frozen rather than simulated; beyond 100 it is removed
            // first.
            if (Math.abs(x - px) > 50) return;
            boolean hitLeft, hitRight;
            int id0, id1, id2, id3;
            hitLeft = ishit((int) (x - 0.5), (int) (y - 0.5));
            hitRight = ishit((int) (x + 0.5), (int) (y - 0.5));
            if (hitLeft || hitRight) {
                yv = xv = 0;
            } else {
                if (yv > -0.3) yv -= 0.05;
                hasjump = false;
            }
            id0 = getid((int) (x - 0.5), (int) (y - 0.5));
            id1 = getid((int) (x + 0.5), (int) (y - 0.5));
            id2 = getid((int) (x - 0.5), (int) (y + 0.5));
            id3 = getid((int) (x + 0.5), (int) (y + 0.5));
            // movement is halved while any corner touches such a block
            boolean inLiquid = isyt(id0) || isyt(id1) || isyt(id2) || isyt(id3);
            // v == 1 takes a tenth of the usual damage from 19, 21 and 82 and none from 37.
            if (id0 == 19 || id1 == 19 || id2 == 19 || id3 == 19) hp -= v == 1 ? 0.2 : 1;
            if (id0 == 21 || id1 == 21 || id2 == 21 || id3 == 21) hp -= v == 1 ? 0.5 : 5;
            if (id0 == 37 || id1 == 37 || id2 == 37 || id3 == 37) hp -= (float) (v == 1 ? 0 : 0.4);
            if (id0 == 82 || id1 == 82 || id2 == 82 || id3 == 82) hp -= v == 1 ? 0.2 : 1.5F;
            if ((inv[carry] == 274 || inv[carry] == 270 || inv[carry] == 344 || inv[carry] == 322) && !hastx && Math.abs(x - px) < 4)
                hastx = true;
            // Holding 344 or 322 only attracts; unless 274 or 270 is held, the flag is dropped at
            // 0.01% per tick.
            if (hastx && inv[carry] != 274 && inv[carry] != 270 && random() < 0.0001) hastx = false;
            // v == 1 never keeps hastx, even right after the check above sets it.
            if (v == 1 && hastx) hastx = false;
            if (hastx) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    // Other GreenBlocks (type 1) are never targeted; probing at y - 0.2 and y +
                    // 0.2 reaches a target standing in either of two rows.
                    if (!test.hastx && test.getType() != 1 && test.getType() != 4 && test.getType() != 8 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (x > test.x) {
                            xv = -0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y - 0.2f, -1);
                            test.checkhit(x, y + 0.2f, -1);
                        } else if (x < test.x) {
                            xv = 0.1f;
                            if (hitLeft || hitRight) {
                                yv = 0.2f;
                                y += 0.05f;
                            }
                            test.checkhit(x, y - 0.2f, -1);
                            test.checkhit(x, y + 0.2f, -1);
                        }
                        break;
                    }
                }
            }
            // v == 1 fires at 3% per tick at the first nearby untamed entity. Half the shots are
            // lobbed at fixed 0.3 horizontal speed with 0.1 to 0.35 lift, half are aimed through
            // Tool.Shoot.
            if (v == 1 && frandom() < 0.03) {
                for (int i = 0; i < ents.size(); i++) {
                    Entity test = ents.get(i);
                    if (!test.hastx && test.getType() != 1 && test.getType() != 2 && test.getType() < 10 && !(Math.abs(test.x - x) > 3)) {
                        if (frandom() < 0.5)
                            new StoneBall(x, y, x > test.x ? -0.3f : 0.3f, 0.1f + (float) frandom() / 4).v = 8;
                        else {
                            Vec dir = Tool.Shoot(test.x - x, test.y - y, 0.15f, 0.03f);
                            new StoneBall(x, y, dir.x, dir.y).v = 8;
                        }
                        break;
                    }
                }
            }
            if (x > px + 0.5 + random() + (hastx ? 3 : 0)) {
                if (!ishit((int) (x - 0.6), (int) (y + 0.5)) && !ishit((int) (x - 0.6), (int) (y - 0.4))) {
                    x -= 0.1;
                } else {
                    yv = 0.3f;
                }
            } else if (x < px - random() - (hastx ? 3 : 0)) {
                if (!ishit((int) (x + 0.6), (int) (y + 0.5)) && !ishit((int) (x + 0.6), (int) (y - 0.4))) {
                    x += 0.1;
                } else {
                    yv = 0.3f;
                }
            } else if (!hastx && Math.abs(py + 1 - y) < 1 && !hasjump && (hitLeft || hitRight)) {
                yv = 0.3f;
                hasjump = true;
                xv = x > px + 0.25 ? -0.1f : 0.1f;
            }
            // The else branch runs only for v == 2 within 2 tiles horizontally and 3 vertically of
            // the player, at 10% per tick; it removes this entity and calls fex instead of moving.
            // Every other case takes the normal update below.
            if (!(Math.abs(x - px - 0.25) < 2) || !(Math.abs(y - py - 1) < 3) || v != 2 || !(frandom() < 0.1)) {
                // Same two shot kinds, aimed at the player within 4 tiles, at 5% per tick.
                if (Math.abs(x - px - 0.25) < 4 && v == 1 && frandom() < 0.05) {
                    if (frandom() < 0.5)
                        new StoneBall(x, y, x > px ? -0.3f : 0.3f, 0.1f + (float) frandom() / 4).v = 8;
                    else {
                        Vec dir = Tool.Shoot(px + 0.25f - x, py + 1 - y, 0.15f, 0.03f);
                        new StoneBall(x, y, dir.x, dir.y).v = 8;
                    }
                }
                if (Math.abs(px + 0.25 - x) < 0.75 && Math.abs(py + 1 - y) < 1.5 && hasjump) {
                    // v == 1 always deals 3; other variants deal 1 to 3.
                    BlockWorld.onHit(v == 1 ? 3 : 1 + random() * 2);
                    new lzxg(px + 0.25f, py + 1, 0xFFFF0000, 5);
                }
                // Same unstick step as SnowMan: find the smallest lift that frees both bottom
                // corners.
                for (float i = 0; !(i >= 1.1); i += 0.05f) {
                    if (!ishit((int) (x + 0.5), (int) (y + i - 0.5)) && !ishit((int) (x - 0.5), (int) (y + i - 0.5))) {
                        y += i - 0.05f;
                        break;
                    }
                }
                if (xv != 0) {
                    if (xv > 0 && (ishit((int) (x + 0.65), (int) (y + 0.5)) || ishit((int) (x + 0.65), (int) (y - 0.4))))
                        xv = 0;
                    if (xv < 0 && (ishit((int) (x - 0.65), (int) (y + 0.5)) || ishit((int) (x - 0.65), (int) (y - 0.4))))
                        xv = 0;
                }
                if (ishit((int) (x - 0.5), (int) (y + 0.5)) || ishit((int) (x + 0.5), (int) (y + 0.5))) {
                    yv = -0.05f;
                    if (hitLeft || hitRight) yv = 0;
                }
                // Block 20 at the centre cell overrides gravity and pushes upward.
                if (getid((int) x, (int) y) == 20) yv = 0.2f;
                y += inLiquid ? yv / 2 : yv;
                x += inLiquid ? xv / 2 : xv;
                if (hp < 0) hp = 0;
            } else {
                isremoved = true;
                fex(x, y);
            }
        }
    }



    class LavaSlime extends Slime {

        LavaSlime(float x, float y) {
            super(x, y);
        }

        LavaSlime(float x, float y, int lev) {
            super(x, y, lev);
        }

        @Override
        void die() {
            // A LavaSlime splits the same way as a Slime, but its smallest size drops item 270.
            if (v == 2) new Item(x, y, (short)(270));
            else {
                LavaSlime s = new LavaSlime(x - 0.1f, y + 0.1f);
                s.xv = -0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();

                s = new LavaSlime(x + 0.1f, y + 0.1f);

                s.xv = 0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                if (frandom() < 0.01) {
                    new LavaSlime(px + (float)frandom() * 40 - 20, 126.5f, -2);
                }
            }
        }

        @Override
        int getType() {
            return -32;
        }

        @Override
        void update() {
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;

            // now and then shoot a fireball at the player or at a nearby target
            if (frandom() < 0.03) {
                // With no other target found, the fireball aims slightly offset from the player's
                // position.
                float targetX = px + 0.25f, targetY = py + 1;
                for(int i = 0; i < ents.size(); i++){

                    Entity ent = ents.get(i);

                    // Each match has a 50% chance of ending the scan. Otherwise a later match in
                    // ents replaces it as the target.
                    if (Math.abs(ent.x - x) <= 6 && !(Math.abs(ent.y - y) > 6) && (ent.getType() == 4 || ent.getType() == 6 || (ent.getType() == 1 && ent.hastx))){

                        targetX = ent.x;
                        targetY = ent.y;

                        if (random() < 0.5){
                            break;
                        }
                    }
                }

                // The fireball starts one tile from the slime toward the target and moves 0.25
                // tiles per update along that line.
                float len = (float) Math.sqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y));
                new FireBall(x + (targetX - x) / len, y + (targetY - y) / len, (targetX - x) / len / 4, (targetY - y) / len / 4);
            }

            int topLeft = getid((int)(x - 0.5), (int)(y - 0.5));
            int topRight = getid((int)(x + 0.5), (int)(y - 0.5));
            int bottomLeft = getid((int)(x - 0.5), (int)(y + 0.5));
            int bottomRight = getid((int)(x + 0.5), (int)(y + 0.5));

            // Unlike Slime, a LavaSlime takes no damage from block 21 but does take damage from
            // blocks 20 and 22.
            if (topLeft == 19 || topRight == 19 || bottomLeft == 19 || bottomRight == 19)
                hp--;

            if (topLeft == 20 || topRight == 20 || bottomLeft == 20 || bottomRight == 20)
                hp -= 0.4;

            if (topLeft == 22 || topRight == 22 || bottomLeft == 22 || bottomRight == 22)
                hp -= 0.4;

            if (topLeft == 37 || topRight == 37 || bottomLeft == 37 || bottomRight == 37)
                hp -= 0.4f;

            if (topLeft == 82 || topRight == 82 || bottomLeft == 82 || bottomRight == 82)
                hp -= 1.5f;

            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            movetoplayer(radius, radius);
            if (frandom() < 0.2) hitplayer(radius, radius, 0.3 + frandom() * 0.3);

            if (hp < 0) hp = 0;
        }

        @Override
        void draw(BlockCanvas g) {

            if (hp > 10 && v == 0) hp = 10;

            Rect r = new Rect();
            Rect r0 = new Rect();
            int width = fl.getWidth();
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            // second frame while touching a block above or for the big ones
            if (ishit(x - radius, y - radius) || ishit(x + radius, y - radius) || v < 0)
                r0.set(0, width, width, width * 2);
            else
                r0.set(0, 0, width, width);

            r.set((int)((y - py + 3.6) * w2), (int)((x - px + 3.6) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            if (v == -2) r.set((int)((y - py + 3.2) * w2), (int)((x - px + 3.2) * w2), (int)((y - py + 4.8) * w2), (int)((4.8 + x - px) * w2));
            else if (v == -1) r.set((int)((y - py + 3.4) * w2), (int)((x - px + 3.4) * w2), (int)((y - py + 4.6) * w2), (int)((4.6 + x - px) * w2));
            else if (v == 1) r.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            else if (v == 2) r.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));

            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                g.drawBitmap(fl, r0, r, new Paint());
                if (v != -2) {
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((4.5 + x - px) * w2), p_hp1);
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((3.5 + hp / getmhp() + x - px) * w2), p_hp);
                }
                else {
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (5 + x - px) * w2, p_hp1);
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (3 + hp / 24.0f + x - px) * w2, p_hp);
                }
            }
        }
    }

    class Slime extends Entity {

        int v = 0;

        Slime(float x, float y) {
            this.x = x;
            this.y = y;
            hp = 12;
            // Each constructor adds the slime to ents, so a bare "new Slime(...)" is enough to put
            // it into the world.
            ents.add(this);
        }

        Slime(float x, float y, int lev) {
            this.x = x;
            this.y = y;
            hp = 12;

            // v must be set before getmhp() is called, because the max hp depends on v. The hp of
            // 12 above is only a placeholder.
            setV(lev);

            hp = getmhp();

            ents.add(this);
        }

        @Override
        int getType() {
            return -31;
        }

        @Override
        int getV() {
            return v;
        }

        @Override
        int getmhp(){
            // Max hp halves with each size step: v -2 gives 48, -1 gives 24, 0 gives 12, 1 gives
            // 6, and any other v gives 3.
            return v == -2 ? 48 : v == -1 ? 24 : v == 0 ? 12 : v == 1 ? 6 : 3;
        }

        @Override
        void setV(int i) {
            v = i;
        }

        @Override
        boolean checkhit(float hitX, float hitY, int dmg) {

            boolean hit = false;
            // The hit box is 0.4 tiles each way, whatever the slime's size.
            if (Math.abs(x - hitX) < 0.4 && Math.abs(y - hitY) < 0.4) {
                hit = true;
                onHit(dmg);
                // Knockback is only applied while hp is still 0 or more.
                if (hp < 0) {
                    hp = 0;
                }
                else{
                    // knock back, harder with item 284 in hand
                    if (x < px) {
                        xv = (inv[carry] == 284) ? -0.3f : -0.1f;
                    }
                    if (x >= px) {
                        xv = (inv[carry] == 284) ? 0.3f : 0.1f;
                    }
                }
            }

            return hit;
        }

        @Override
        void die() {
            // The smallest size (v 2) drops an item. Any other size splits into two slimes one
            // size smaller, each at full hp. A v -2 slime therefore ends as sixteen v 2 slimes.
            if (v == 2) new Item(x, y, (short)(545));
            else {
                Slime s = new Slime(x - 0.1f, y + 0.1f);
                s.xv = -0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                s = new Slime(x + 0.1f, y + 0.1f);

                s.xv = 0.2f;
                s.yv = 0.2f;
                s.v = v + 1;
                s.hp = s.getmhp();
                // There is a 1% chance per split of a new big slime appearing 20 tiles either side
                // of the player, at y 126.5.
                if (frandom() < 0.01) {
                    new Slime(px + (float)frandom() * 40 - 20, 126.5f, -2);
                }
            }
        }

        @Override
        void update() {
            // Falling below y 0 kills the slime. Drifting more than 100 tiles from the player only
            // flags it as removed.
            if (y < 0) hp = 0;
            if (Math.abs(x - px) > 100) isremoved = true;

            int topLeft = getid((int)(x - 0.5), (int)(y - 0.5));
            int topRight = getid((int)(x + 0.5), (int)(y - 0.5));
            int bottomLeft = getid((int)(x - 0.5), (int)(y + 0.5));
            int bottomRight = getid((int)(x + 0.5), (int)(y + 0.5));

            // Each block id costs hp at most once per update, however many corners touch it.
            if (topLeft == 19 || topRight == 19 || bottomLeft == 19 || bottomRight == 19)
                hp--;
            if (topLeft == 21 || topRight == 21 || bottomLeft == 21 || bottomRight == 21)
                hp -= 5;

            if (topLeft == 37 || topRight == 37 || bottomLeft == 37 || bottomRight == 37)
                hp -= 0.4f;

            if (topLeft == 82 || topRight == 82 || bottomLeft == 82 || bottomRight == 82)
                hp -= 1.5f;

            // This radius table is repeated in draw() and must stay in step with it.
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            movetoplayer(radius, radius);
            // Each update has a 20% chance of a hit on the player, with damage between 0.3 and
            // 0.6.
            if (frandom() < 0.2) hitplayer(radius, radius, 0.3 + frandom() * 0.3);

            if (hp < 0) hp = 0;
        }

        @Override
        void draw(BlockCanvas g) {

            // A v 0 slime is shown with at most 10 hp, so a fresh one at 12 drops to 10 on its
            // first draw.
            if (hp > 10 && v == 0) hp = 10;

            Rect r = new Rect();
            Rect r0 = new Rect();
            int width = sl.getWidth();
            float radius = 0.4f;
            if (v == -2) radius = 0.8f;
            else if (v == -1) radius = 0.6f;
            else if (v == 1) radius = 0.3f;
            else if (v == 2) radius = 0.2f;
            // second frame while touching a block above or for the big ones
            if (ishit(x - radius, y - radius) || ishit(x + radius, y - radius) || v < 0)
                r0.set(0, width, width, width * 2);
            else
                r0.set(0, 0, width, width);

            // World y maps to screen x and world x maps to screen y, with w2 pixels per tile. A
            // slime at the player's position spans 3.6·w2 to 4.4·w2, a square 0.8 tiles wide.
            r.set((int)((y - py + 3.6) * w2), (int)((x - px + 3.6) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            if (v == -2) r.set((int)((y - py + 3.2) * w2), (int)((x - px + 3.2) * w2), (int)((y - py + 4.8) * w2), (int)((4.8 + x - px) * w2));
            else if (v == -1) r.set((int)((y - py + 3.4) * w2), (int)((x - px + 3.4) * w2), (int)((y - py + 4.6) * w2), (int)((4.6 + x - px) * w2));
            else if (v == 1) r.set((int)((y - py + 3.7) * w2), (int)((x - px + 3.7) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));
            else if (v == 2) r.set((int)((y - py + 3.8) * w2), (int)((x - px + 3.8) * w2), (int)((y - py + 4.4) * w2), (int)((4.4 + x - px) * w2));

            // Only slimes within 16 tiles of the player in x and 8 tiles in y are drawn.
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                g.drawBitmap(sl, r0, r, new Paint());
                if (v != -2) {
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((4.5 + x - px) * w2), p_hp1);
                    // The fill ends at 3.5 + hp/maxhp. For example, 6 of 12 hp ends at 4.0, half
                    // of the 3.5–4.5 backing bar.
                    g.drawRect((float)((y - py + 4.6) * w2), (float)((x - px + 3.5) * w2), (float)((y - py + 4.7) * w2), (float)((3.5 + hp / getmhp() + x - px) * w2), p_hp);
                }
                else {
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (5 + x - px) * w2, p_hp1);
                    // The big slime's bar is 2 tiles long and fills by hp/24, so a full 48 hp
                    // fills it completely.
                    g.drawRect((float)((y - py + 4.9) * w2), (x - px + 3) * w2, (y - py + 5) * w2, (3 + hp / 24.0f + x - px) * w2, p_hp);
                }
            }
        }
    }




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
		bc.drawBitmap(blx, dst, new Paint());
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
      boolean hitLeft = ishit((int)(x - 0.5), (int)(y - 0.5));
      boolean hitRight = ishit((int)(x + 0.5), (int)(y - 0.5));
      if (hitLeft || hitRight) {
        yv = 0;
        xv = 0;
      } else {
        if (yv > -0.3)
          yv -= 0.05;
        hasjump = false;
      }
      int ft = getid((int)(x - 0.5), (int)(y - 0.5)), ft1 = getid((int)(x + 0.5), (int)(y - 0.5));
      int hd = getid((int)(x - 0.5), (int)(y + 0.5)), hd1 = getid((int)(x + 0.5), (int)(y + 0.5));
      // Movement is halved while any corner touches such a block
      boolean slowed = isyt(ft) || isyt(ft1) || isyt(hd) || isyt(hd1);
      if (ft == 19 || ft1 == 19 || hd == 19 || hd1 == 19) {
        hp -= 1;
        yv += 0.3f;
        y += 0.1f;
      }
      if (ft == 21 || ft1 == 21 || hd == 21 || hd1 == 21) {
        hp -= 5;
      }
      if (ft == 37 || ft1 == 37 || hd == 37 || hd1 == 37) {
        hp -= 0.4f;
      }
      if (ft == 82 || ft1 == 82 || hd == 82 || hd1 == 82) {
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
		if (Math.abs(py + 1 - y) < 1 && !hasjump && (hitLeft || hitRight)) {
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
          adddamage((int)(x + 0.5), (int)(y + 0.5), 5);
          if (hitLeft || hitRight)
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
	}//class 创建传送门数据监视器
	static class SetNoteClickListener implements DialogInterface.OnClickListener{
		private final int x, y;
		private final EditText text;
		SetNoteClickListener(int x, int y, EditText text){
			this.x = x;
			this.y = y;
			this.text = text;
		}
	
		@Override
		public void onClick(DialogInterface dialog, int which){
				// The key uses the same x + y*4096 cell index as the world arrays.
				mps.put(new Integer(x + y * 4096), text.getText().toString());
		}

	}

	// Written by MainActivity's TickRunnable each tick: tickl is the last gap in ms, ltick the time
	// of the last tick, tickc the number of gaps under 1000 ms and tickll their sum.
	static long tickl;
	static long ltick;
	static int tickc;
	static long tickll;

	/**
	 * The off twin of es: runs eo1 on the start cell, then drains the queues pass by pass until a
	 * pass leaves both ess and eos empty. Callers follow it with ec.
	 */
	void eo(int x, int y, int dir)
	{
		this.eo1(x, y, dir);

		do
		{
			@SuppressWarnings("unchecked")
			ArrayList <Integer> scheduled = (ArrayList <Integer>) ess.clone();
			@SuppressWarnings("unchecked")
			ArrayList <Integer> defer = (ArrayList <Integer>) eos.clone();
			ess.clear();
			eos.clear();

			for (int l : scheduled)
			{
				boolean trig = l > 0 ? true : false;
				if (l <= 0) l = -l;
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.es1(vx, vy, vid, trig);
			}

			for (int l : defer)
			{
				int vx = l % 4096, vy = (l % 0x80000 - vx) / 0x1000;
				int vid = (l - vx - vy * 0x1000) / 0x80000;

				this.eo1(vx, vy, vid);
			}
		} while (ess.size() != 0 || eos.size() != 0);
	}

	/**
	 * The eos twin of es0: packs a cell and the side rule (1 all sides, 0x13 up/down only, 0x14
	 * left/right only) the way es0 does, never negated, as es and eo decode eos without a sign.
	 */
	void eo0(int x, int y, int dir) {
		eos.add(new Integer(x + y * 0x1000 + dir * 0x80000));
	}

	/**
	 * After an eo: every source that eo1 met beside a wire it switched off (the Pos entries in ps)
	 * and that is still on feeds its outputs again, so wires that another source still reaches
	 * come back on. The signal is sent untriggered (es with false), so dispensers do not fire and
	 * t-triggers (131) do not toggle.
	 */
	void ec()
	{
		while (ps.size() > 0)
		{
			@SuppressWarnings("unchecked")
			ArrayList <Pos> list = (ArrayList <Pos>) ps.clone();
			ps.clear();
			for (Pos p : list)
			{
				int id = getid(p.x, p.y), ds = getdata(p.x, p.y);
				// Sides as the sources send: 30, 36, 60, 81 and 88 to all four, the inverter 62, the
				// gates 97 (on at data 0) and 98 (on at data 1), the t-trigger 131 and a splitter 71
				// fed from the side up and down (19), a splitter fed from above or below to the sides
				// (20).
				if (id == 30 || id == 36 || id == 60 || (id == 81 && ds == 1) || (id == 88 && ds == 1))
					es(p.x, p.y, 1, false);
				else if (id == 62 || (id == 97 && ds == 0) || (id == 98 && ds == 1) || (id == 131 && ds == 1)
						|| (id == 71 && ds == 0))
					es(p.x, p.y, 19, false);
				else if (id == 71 && ds == 1)
					es(p.x, p.y, 20, false);
			}
		}
	}

	/**
	 * pows is not saved: before a save every sensor still on (60) goes back to 59 and its signal
	 * off, as the update loop does when its time runs out.
	 */
	void closepows()
	{
		for (int ip = 0; ip < pows.size(); ip++)
		{
			int packed = pows.get(ip);
			int qx = packed % (1 << 12);
			int qy = (packed % (1 << 19) - qx) / (1 << 12);
			if (getid(qx, qy) == 60) setid1(qx, qy, (byte) 59);
			eo(qx, qy, 1);
			ec();
		}
		pows.clear();
	}

	/**
	 * A block sensor (88) queued by checkBlock when a block beside it came or went: it gives one
	 * pulse. Off, it turns on (data 1), sends its signal and queues itself again; on, it turns off.
	 */
	void bud(int x, int y)
	{
		if (getid(x, y) != 88) return;
		if (getdata(x, y) == 0)
		{
			setdata(x, y, 1);
			es(x, y, 1, true);
			buds.add(new Integer(x + y * 4096));
		}
		else
		{
			setdata(x, y, 0);
			eo(x, y, 1);
			ec();
		}
	}

	/**
	 * Whether a piston (hs, hso) may move the cell: inside the world, and not a block whose state
	 * is kept by its position (furnaces 12/13, boxes 23/24, notes 45, dispensers 91, portals 115),
	 * a piston or its head (78, 79, 80), or bedrock (106).
	 */
	static boolean canbehs(int x, int y)
	{
		if (x < 0 || x > 4095 || y <= 0 || y > 127) return false;
		int id = getid(x, y);
		return !(id == 12 || id == 13 || id == 23 || id == 24 || id == 45 || id == 78 || id == 79 || id == 80
				|| id == 91 || id == 106 || id == 115);
	}

	/**
	 * Runs text that starts with "/cmd" and a line break, line by line (notes on block 45, speech,
	 * the command dialog, challenge mode). "war" starts challenge mode; the other lines are the
	 * language of the *.cmd mods (Script: call, set, if, num, str, obj, pvdf, end, :label).
	 */
	void cmd(String s)
	{
		if (s == null || !s.startsWith("/cmd\n")) return;
		Script sc = new Script(con);
		for (String l : s.substring(5).split("\n"))
		{
			if (l.length() == 0) continue;
			if (l.equals("war"))
			{
				// Challenge mode: survival with one life and zombies that keep coming; the score
				// and the progress count from 0.
				iscreative = false;
				iswar = true;
				score = 0;
				warpg = 0;
			}
			else if (l.startsWith(":"))
				sc.gotos.put(l.substring(1), new Integer(sc.commands.size()));
			else
				sc.commands.add(l.split(" "));
		}
		sc.run(0);
	}

	/**
	 * Draws one entity of the frame; each entity draws itself around px, py.
	 */
	void drawe(Entity e, BlockCanvas c)
	{
		e.draw(c);
	}

	/**
	 * Fills map with the 128 columns by 64 rows around the player, one pixel a cell: bitmap
	 * columns run along world y and rows along world x, as the turned canvas shows it (item 359
	 * shows the middle 32 x 64, item 358 all 64 x 128). A block takes the mean colour of its
	 * texture, a background block half of it, air is a faint shade and the player red.
	 */
	void drawmap()
	{
		int[] pixels = new int[64 * 128];
		int[] col = new int[256];
		boolean[] got = new boolean[256];
		int cx = (int) (px + 0.25f), cy = (int) (py + 1);
		for (int j = 0; j < 128; j++)
		{
			for (int i = 0; i < 64; i++)
			{
				int x = cx - 64 + j, y = cy - 32 + i;
				int id = getid(x, y);
				if (!got[id])
				{
					got[id] = true;
					long r = 0, g = 0, b = 0;
					int n = 0;
					Bitmap bm = bmp[id];
					if (bm != null)
						for (int u = 0; u < bm.getWidth(); u++)
							for (int v = 0; v < bm.getHeight(); v++)
							{
								int p = bm.getPixel(u, v);
								if ((p >>> 24) >= 0x80)
								{
									r += (p >> 16) & 0xff;
									g += (p >> 8) & 0xff;
									b += p & 0xff;
									n++;
								}
							}
					col[id] = n == 0 ? 0x30000000 : 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				}
				int c = id == 0 ? 0x30000000 : col[id];
				if (isbg(x, y)) c = (c & 0xff000000) | ((c & 0xfefefe) >> 1);
				if (x == cx && (y == cy || y == cy - 1)) c = 0xffff0000;
				pixels[i + j * 64] = c;
			}
		}
		map = Bitmap.createBitmap(pixels, 64, 128, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Shows the text of a conversation while conv is set (makeText refuses then). The answers
	 * are the three reply cells at the left edge, which send onPress1..3 to conv, and the close
	 * cell below them (onClose); the text names what each answer does.
	 */
	void convText(String s)
	{
		text = s == null ? "" : s;
		txtime = 100;
	}

	static java.util.concurrent.ExecutorService wtq;

	/**
	 * In a LAN game (svi) a touch is not played in this world: it goes to the other side over the
	 * client's socket (MainActivity.sku, kept as the user thread's outputStream) as the action,
	 * x, y, y1, w and h of the Touch. The writes run off the UI thread, one after another.
	 */
	void writeto(final Touch t)
	{
		if (wtq == null) wtq = java.util.concurrent.Executors.newSingleThreadExecutor();
		wtq.execute(new Runnable() {
			public void run() {
				MainActivity.ClientThread u = (MainActivity.ClientThread) con.user;
				try {
					if (u.outputStream == null) {
						if (con.sku == null) return;
						u.outputStream = con.sku.getOutputStream();
					}
					DataOutputStream dos = new DataOutputStream(u.outputStream);
					dos.writeInt(t.a);
					dos.writeFloat(t.x);
					dos.writeFloat(t.y);
					dos.writeFloat(t.y1);
					dos.writeInt(t.w);
					dos.writeInt(t.h);
					dos.flush();
				} catch (Exception e) {
					u.outputStream = null;
					Log.e("writeto", e.toString());
				}
			}
		});
	}

   // set while useTexture runs useTe once more
   static boolean ext;

   // useTe's files: the bundled assets, or through Texture while useTexture runs
   InputStream asset(String name) throws IOException {
      return ext ? getAssets().open(name) : con.getAssets().open(name);
   }

   // useTe once more, each file opened through Texture, which takes one under
   // /sdcard/blockworld/assets/ over the bundled asset of that name
   void useTexture() throws Exception {
      if (ext) return;
      ext = true;
      try {
         useTe();
      } finally {
         ext = false;
      }
   }

    //========================【掉落物】========================
    /**
     * 掉落物。w is the item id (bmp below 256, biv from 256) and c the count; for item 565 c is the
     * compound code that invinfo reads. Registers in balls. item_enable is the chance that a new
     * drop is kept, so 0 drops nothing and 0.01 keeps one in a hundred.
     */
    class Item extends Entity {
        short w = 0;
        short c = 1;
        // ticks before the player can pick it up, so a stack dropped from the bar is not taken
        // straight back
        int pt = 20;

        Item(float x, float y) {
            this(x, y, (short) 0, (short) 1);
        }

        // onBlockDestroy and the item collector pass the id as an int
        Item(float x, float y, int w) {
            this(x, y, (short) w, (short) 1);
        }

        Item(float x, float y, short w, short c) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.c = c;
            hp = 6000;
            if (infr(item_enable)) balls.add(this);
        }

        @Override
        int getType() {
            return 10;
        }

        @Override
        int getmhp() {
            return 6000;
        }

        // low 16 bits the id, the rest the count, so setV(getV()) restores both
        @Override
        int getV() {
            return w + c * 65536;
        }

        @Override
        void setV(int v) {
            w = (short) (v % 65536);
            c = (short) (v / 65536);
            if (c <= 0) c = 1;
        }

        @Override
        boolean checkhit(float x1, float y1, int t) {
            return false;
        }

        @Override
        void die() {
        }

        @Override
        void update() {
            if (w <= 0 || c <= 0) {
                isremoved = true;
                return;
            }
            // hp is the lifetime: 6000 ticks
            hp--;
            if (y < 0) hp = 0;
            if (pt > 0) pt--;
            // picked up when it touches the player box (px..px+0.5, py..py+2)
            if (pt == 0 && wdie == 0 && BlockWorld.hp > 0 && Math.abs(px + 0.25f - x) < 0.5f && Math.abs(py + 1 - y) < 1.25f) {
                if (addinv(w, c, true)) {
                    isremoved = true;
                    return;
                }
            }
            // resting on a box: goes into it (117 boxes all share the box at 0,0)
            int bx = (int) x, by = (int) (y - 0.3f), bid = getid(bx, by);
            if (bid == 23 || bid == 24 || bid == 117) {
                if (bid == 117) {
                    bx = 0;
                    by = 0;
                }
                Box bb = null;
                for (Box b : boxs) {
                    if (b.x == bx && b.y == by) {
                        bb = b;
                        break;
                    }
                }
                if (bb == null) bb = new Box(bx, by);
                bb.itemtobox(this);
                if (isremoved) return;
            }
            // inside a furnace (a tap drops the held coal or ore in): coal goes in, ore only while
            // it burns, one a tick; anything else is pushed up like any block
            int fid = getid((int) x, (int) y);
            if (fid == 13 || (fid == 12 && (w == 257 || w == 369))) {
                inputToFur((int) x, (int) y, w);
                if (--c <= 0) isremoved = true;
                return;
            }
            // stuck inside a block: pushed up
            if (ishit(x, y)) {
                y += 0.2f;
                yv = 0;
                return;
            }
            int here = getid((int) x, (int) y);
            if (here >= 20 && here <= 22) {
                // sinks slowly in liquids
                xv *= 0.8f;
                if (yv < -0.05f) yv = -0.05f;
            }
            if (xv != 0 && ishit(x + xv + (xv > 0 ? 0.25f : -0.25f), y)) xv = 0;
            x += xv;
            if (yv < 0 && ishit(x, y - 0.25f + yv)) {
                // lands on the top of the cell below
                y = (float) Math.floor(y - 0.25f + yv) + 1.25f;
                yv = 0;
            } else if (yv > 0 && ishit(x, y + 0.25f + yv)) {
                yv = 0;
            } else {
                y += yv;
            }
            if (ishit(x, y - 0.3f)) {
                xv *= 0.5f;
                if (Math.abs(xv) < 0.01f) xv = 0;
            } else if (yv > -0.3f) {
                yv -= 0.04f;
            }
        }

        @Override
        void draw(BlockCanvas canvas) {
            if (w <= 0 || w - 256 >= biv.length) return;
            Bitmap b = w < 256 ? bmp[w] : biv[w - 256];
            if (b == null) return;
            if (Math.abs(x - px) < 16 && Math.abs(y - py) < 8) {
                Rect r = new Rect();
                r.set((int) ((y - py + 3.75) * w2),
                        (int) ((x - px + 3.75) * w2),
                        (int) ((y - py + 4.25) * w2),
                        (int) ((4.25 + x - px) * w2));
                canvas.drawBitmap(b, r, new Paint());
            }
        }
    }

    /**
     * For the top-level entity classes, which cannot build the inner Item themselves.
     */
    void dropItem(float x, float y, short id) {
        new Item(x, y, id);
    }

    //========================【能量】========================
    /**
     * Spends f of energy, the partner of hxp (which counts xp + xpa): xp first, then what is
     * missing from the supplement xpa. Neither goes below 0.
     */
    static void uxp(float f) {
        xp -= f;
        if (xp < 0) {
            xpa += xp;
            xp = 0;
            if (xpa < 0) xpa = 0;
        }
    }

    //========================【方块破坏】========================
    /**
     * Breaks the block as a finished long press does: the cell becomes air and onBlockDestroy
     * gives the drops (Item keeps each one with chance item_enable). Air and, outside creative
     * mode, bedrock are left alone.
     */
    void desblock(int x, int y) {
        if (x < 0 || x > 4095 || y <= 0 || y > 127) return;
        int id = getid(x, y);
        if (id == 0 || (id == 106 && !iscreative)) return;
        // data is read before setid clears it
        int data = getdata(x, y);
        setid(x, y, 0);
        onBlockDestroy(x, y, id, data);
    }

    /**
     * Knocks a block out without drops, as fall does before it makes a BlockF; the ids that never
     * fall stay.
     */
    void deblock(int x, int y) {
        if (x < 0 || x > 4095 || y <= 0 || y > 127) return;
        int id = getid(x, y);
        if (id == 0 || id == 106 || id == 33 || id == 34) return;
        int data = getdata(x, y);
        setid(x, y, 0);
        double ie = item_enable;
        item_enable = 0;
        onBlockDestroy(x, y, id, data);
        item_enable = ie;
    }

    /**
     * A boss has left its altar: the 3 x 3 altar around (x, y) is used up.
     */
    void deb(int x, int y) {
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                if (getid(x + i, y + j) != 106) setid(x + i, y + j, 0);
            }
        }
        new lzxg(x + 0.5f, y + 0.5f, 0xffffffff, 24);
    }

    /**
     * DarkBoss summoned: shadow fog (89) fills about half the air within 5 of the altar.
     */
    void dkp(int x, int y) {
        for (int i = -5; i <= 5; i++) {
            for (int j = -5; j <= 5; j++) {
                if (i * i + j * j <= 25 && getid(x + i, y + j) == 0 && frandom() < 0.5) setid(x + i, y + j, 89);
            }
        }
        new lzxg(x + 0.5f, y + 0.5f, 0xffff00ff, 32);
    }

    //========================【爆炸】========================
    /**
     * A ball with v 2 bursts: four small DBalls fly out across the diagonals.
     */
    void dex(float x, float y) {
        for (int i = 0; i < 4; i++) {
            double a = Math.PI / 4 + i * Math.PI / 2;
            new DBall(x, y, (float) (Math.cos(a) * 0.2), (float) (Math.sin(a) * 0.2)).setV(1);
        }
        new Expl(x, y);
        new lzxg(x, y, 0xff0000ff, 8);
    }

    /**
     * A primed shadow vine (126) bursts: eight dark waves (DE) fly out evenly.
     */
    void darkex(float x, float y) {
        for (int i = 0; i < 8; i++) {
            double a = i * Math.PI / 4;
            new DE(x, y, (float) (Math.cos(a) / 4), (float) (Math.sin(a) / 4));
        }
        new Expl(x, y);
    }

    /**
     * A thrown bottle breaks (v 4 blood bottle, v 5 green bottle): the player and the creatures
     * within 2 of (x, y) gain hp, 8 for blood and 4 for green, up to their maximum.
     */
    void addeshp(float x, float y, int v) {
        float a = v == 4 ? 8 : 4;
        for (int i = 0; i < ents.size(); i++) {
            Entity e = ents.get(i);
            if (e.getType() < 10 && Math.abs(e.x - x) <= 2 && Math.abs(e.y - y) <= 2) e.addhp(a);
        }
        if (Math.abs(px + 0.25f - x) <= 2 && Math.abs(py + 1 - y) <= 2.5f) {
            hp += a;
            if (hp > 40) hp = 40;
        }
    }

    //========================【物品栏】========================
    /**
     * Puts count n of item id into slots 0 to 14 (slot 15 is the bag button and is emptied every
     * tick): onto stacks of the same id up to 10000, then into empty slots. Item 565 never stacks;
     * its count is the compound code. All or nothing: returns false and changes nothing when it
     * does not fit. tp reports the pick-up through tip_getitem.
     */
    boolean addinv(short id, short n, boolean tp) {
        if (id <= 0 || n <= 0) return true;
        if (id == 565) {
            for (int i = 0; i < 15; i++) {
                if (inv[i] == 0) {
                    inv[i] = id;
                    invc[i] = n;
                    invd[i] = 0;
                    if (tp) tip_getitem(id, 1);
                    return true;
                }
            }
            return false;
        }
        int room = 0;
        for (int i = 0; i < 15; i++) {
            if (inv[i] == id) room += 10000 - invc[i];
            else if (inv[i] == 0) room += 10000;
        }
        if (room < n) return false;
        int left = n;
        for (int i = 0; i < 15 && left > 0; i++) {
            if (inv[i] == id && invc[i] < 10000) {
                int k = Math.min(left, 10000 - invc[i]);
                invc[i] += k;
                left -= k;
            }
        }
        for (int i = 0; i < 15 && left > 0; i++) {
            if (inv[i] == 0) {
                int k = Math.min(left, 10000);
                inv[i] = id;
                invc[i] = (short) k;
                invd[i] = 0;
                left -= k;
            }
        }
        if (tp) tip_getitem(id, n);
        return true;
    }

    /**
     * addinv, and what does not fit is dropped at the player.
     */
    void addinv1(short id, short n) {
        if (!addinv(id, n, false)) new Item(px + 0.25f, py + 1, id, n);
    }

    /**
     * The items a catapult (91) can load: the ones its firing code shoots.
     */
    static boolean canthrow(short id) {
        return id == 282 || id == 283 || id == 285 || id == 290 || id == 331 || id == 340 || id == 356 || id == 385;
    }

    /**
     * Whether tryhc could make recipe hcb[i] now; the same checks as tryhc.
     */
    boolean canhc(int i) {
        int[] r = hcb[i];
        if (r[0] == 271) return hp > 30;
        if (r[0] == 438 && r.length > 2 && r[2] == 439) return hxp(10) && haveinv((short) 439, (short) 1);
        for (int k = 2; k + 1 < r.length; k += 2) {
            if (!haveinv((short) r[k], (short) r[k + 1])) return false;
        }
        return true;
    }

    /**
     * How much hunger (fp) one of item id takes away; 0 when it is not food.
     */
    static float bxv(int id) {
        switch (id) {
            case 484:
                return 60;
            case 408:
            case 476:
            case 573:
                return 40;
            case 403:
            case 454:
            case 469:
            case 578:
                return 30;
            case 470:
            case 485:
                return 15;
            case 335:
            case 402:
            case 407:
            case 466:
            case 468:
            case 475:
            case 572:
            case 577:
            case 582:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * 补血: the held item is food and the player is hungry or hurt.
     */
    boolean canbx() {
        return !iscreative && bxv(inv[carry]) > 0 && (fp > 0 || hp < 40);
    }

    /**
     * Eats one of the held food: fp falls by its value and hp rises by an eighth of it.
     */
    void bx() {
        float v = bxv(inv[carry]);
        if (v <= 0) return;
        lostinv(inv[carry]);
        fp -= v;
        if (fp < 0) fp = 0;
        hp += v / 8;
        if (hp > 40) hp = 40;
    }

    /**
     * Adds the player held in the statics to pls as a new player: the first one on an empty list,
     * and one more at each respawn, which gives the LAN game its second player (pls.get(1)).
     */
    void addpl() {
        Player player = new Player(px, py);
        player.xv = xv;
        player.yv = yv;
        player.hp = hp;
        player.xp = xp;
        player.fp = fp;
        player.inv = inv;
        player.invc = invc;
        player.carry = carry;
        player.wear = wear;
        player.go = go;
        player.fm = fm;
        pls.add(player);
    }

    //========================【门】========================
    /**
     * Opens the door (40 to 41, which can be walked through), with the door cells directly above
     * and below it.
     */
    void dopen(int x, int y) {
        int j = y;
        while (getid(x, j - 1) == 40) j--;
        for (; getid(x, j) == 40; j++) setid1(x, j, (byte) 41);
    }

    /**
     * Closes the door (41 to 40), with the open door cells directly above and below it.
     */
    void dclose(int x, int y) {
        int j = y;
        while (getid(x, j - 1) == 41) j--;
        for (; getid(x, j) == 41; j++) setid1(x, j, (byte) 40);
    }

    //========================【挑战模式】========================
    /**
     * A wave of flying zombies from the sky around the player, one more for each 30 of warpg,
     * at most five.
     */
    void ccd() {
        int n = 1 + warpg / 30;
        if (n > 5) n = 5;
        for (int i = 0; i < n; i++) new FlyRZ(px + rndi(-12, 12), 125);
    }

    /**
     * After u34: every emitter that u34a met beside a beam it cleared (the Pos1 entries in ps1)
     * and that still stands lays its beam again from each side where a neighbour is on, as es1
     * lays it: 34 for 33 and 35 for 28, up to 15 cells, stopping at the first ishit or
     * canstandon cell, with data 1 to 4 for the side.
     */
    void chem() {
        for (Pos1 p : ps1) {
            int id = getid(p.x, p.y);
            if (id != 33 && id != 28) continue;
            for (int d = 1; d <= 4; d++) {
                int dx = d == 1 ? -1 : d == 2 ? 1 : 0, dy = d == 3 ? -1 : d == 4 ? 1 : 0;
                if (dx != 0 ? !isonlr(p.x - dx, p.y) : !isonud(p.x, p.y - dy)) continue;
                for (int n = 1; n <= 15 && !ishit(p.x + dx * n, p.y + dy * n) && !canstandon(p.x + dx * n, p.y + dy * n); n++)
                    setid(p.x + dx * n, p.y + dy * n, (byte) (id == 33 ? 34 : 35), (byte) d);
            }
        }
        ps1.clear();
    }

    //========================【新世界】========================
    /**
     * Cosine-smoothed value noise in -1..1: random heights every s columns (from k, which holds
     * 4096 / s + 2 of them), blended between.
     */
    private static float wnoise(float[] k, int x, int s) {
        int i = x / s;
        float t = (float) (1 - Math.cos((x % s) / (float) s * Math.PI)) / 2;
        return k[i] * (1 - t) + k[i + 1] * t;
    }

    /**
     * Makes a new world from seed (the same seed gives the same world): bedrock at the bottom,
     * stone, a few rows of dirt (sand on beaches and in deserts) under grass, flowers and trees,
     * water up to row 61, snow on the cold hills, caves with lava lakes at the bottom, and ores
     * by depth. The surface lies around row 66 (50 to 82), and the columns around 2048 stay dry.
     * With sp the player is put on the ground at column 2048, where onReSpawn looks too, with the
     * hp, xp, fp and wdie that onReSpawn gives.
     */
    void newworld(boolean sp) {
        Random rd = new Random(seed);
        int sea = 61;
        float[] k1 = new float[4096 / 128 + 2], k2 = new float[4096 / 32 + 2], k3 = new float[4096 / 8 + 2], kb = new float[4096 / 512 + 2];
        for (int i = 0; i < k1.length; i++) k1[i] = rd.nextFloat() * 2 - 1;
        for (int i = 0; i < k2.length; i++) k2[i] = rd.nextFloat() * 2 - 1;
        for (int i = 0; i < k3.length; i++) k3[i] = rd.nextFloat() * 2 - 1;
        for (int i = 0; i < kb.length; i++) kb[i] = rd.nextFloat() * 2 - 1;
        int[] hs = new int[4096];
        // biome: 1 desert, 2 cold, 0 plain
        byte[] bm = new byte[4096];
        for (int x = 0; x < 4096; x++) {
            hs[x] = (int) (66 + wnoise(k1, x, 128) * 10 + wnoise(k2, x, 32) * 4 + wnoise(k3, x, 8) * 1.5f);
            if (Math.abs(x - 2048) < 6 && hs[x] < sea + 2) hs[x] = sea + 2;
            float b = wnoise(kb, x, 512);
            bm[x] = (byte) (b > 0.45f ? 1 : b < -0.5f ? 2 : 0);
        }
        for (int i = 0; i < 4096 * 128; i++) {
            world[i] = 0;
            damage[i] = 0;
            bgs[i] = false;
        }
        for (int x = 0; x < 4096; x++) {
            int h = hs[x];
            int bd = 1 + rd.nextInt(3);
            int dd = 3 + rd.nextInt(2);
            for (int y = 0; y <= h; y++) {
                byte id;
                if (y < bd) id = 106;
                else if (y <= h - dd) id = 1;
                else if (bm[x] == 1 || h <= sea + 1) id = 17;
                else id = 2;
                world[x + y * 4096] = id;
            }
            for (int y = h + 1; y <= sea; y++) world[x + y * 4096] = 20;
            if (h < sea && bm[x] == 2) world[x + sea * 4096] = 87;
        }
        // ores and pockets: {id, count, lowest row, highest row, size}
        int[][] ores = {
                {7, 900, 20, 80, 6}, {5, 500, 8, 64, 4}, {6, 300, 8, 64, 3}, {119, 350, 10, 60, 4},
                {122, 300, 10, 56, 4}, {8, 250, 3, 40, 4}, {44, 220, 3, 44, 3}, {57, 150, 3, 32, 3},
                {118, 80, 3, 40, 3}, {94, 60, 2, 20, 2}, {74, 60, 2, 20, 2}, {110, 60, 2, 16, 2},
                {100, 40, 2, 12, 2}, {114, 40, 3, 30, 3}, {101, 250, 10, 70, 6}, {48, 120, 30, 70, 5},
                {102, 150, 10, 60, 6}, {90, 60, 2, 14, 8}, {51, 40, 2, 14, 5}};
        for (int[] o : ores) {
            for (int n = 0; n < o[1]; n++) {
                int x = rd.nextInt(4096), y = o[2] + rd.nextInt(o[3] - o[2] + 1);
                for (int s = 0; s < o[4]; s++) {
                    if (x >= 0 && x < 4096 && y > 0 && y < 128 && world[x + y * 4096] == 1) world[x + y * 4096] = (byte) o[0];
                    x += rd.nextInt(3) - 1;
                    y += rd.nextInt(3) - 1;
                }
            }
        }
        // caves: winding tunnels at least 5 rows under the surface; below row 10 they fill with lava
        for (int n = 0; n < 160; n++) {
            float x = rd.nextInt(4096), y = 6 + rd.nextInt(50), a = rd.nextFloat() * 6.28f;
            int len = 30 + rd.nextInt(90);
            float rr = 1 + rd.nextFloat();
            for (int s = 0; s < len; s++) {
                for (int i = -2; i <= 2; i++) {
                    for (int j = -2; j <= 2; j++) {
                        int cx = (int) x + i, cy = (int) y + j;
                        if (i * i + j * j > rr * rr || cx < 0 || cx > 4095 || cy < 4 || cy > hs[cx] - 5) continue;
                        if (world[cx + cy * 4096] != 106) world[cx + cy * 4096] = (byte) (cy < 10 ? 21 : 0);
                    }
                }
                a += rd.nextFloat() - 0.5f;
                x += Math.cos(a);
                y += Math.sin(a) * 0.5f;
            }
        }
        // plants on the surface
        for (int x = 2; x < 4094; x++) {
            int h = hs[x], y = h + 1;
            if (h <= sea || y > 126) continue;
            int g = world[x + h * 4096];
            float p = rd.nextFloat();
            if (bm[x] == 2 || h > 74) {
                if (g == 2) world[x + y * 4096] = 112;
            } else if (g == 17) {
                if (p < 0.03f && world[x - 1 + y * 4096] != 37) {
                    int t = 1 + rd.nextInt(3);
                    for (int j = 0; j < t; j++) world[x + (y + j) * 4096] = 37;
                }
            } else if (g == 2) {
                if (p < 0.08f && Math.abs(x - 2048) > 2 && world[x - 1 + y * 4096] == 0 && world[x - 2 + y * 4096] == 0) {
                    int t = 4 + rd.nextInt(3);
                    for (int j = 0; j < t && y + j < 127; j++) world[x + (y + j) * 4096] = 9;
                    for (int j = t - 2; j <= t; j++) {
                        for (int i = (j == t ? -1 : -2); i <= (j == t ? 1 : 2); i++) {
                            int c = x + i + (y + j) * 4096;
                            if (y + j < 127 && world[c] == 0) {
                                world[c] = 10;
                                if (rd.nextFloat() < 0.03f) damage[c] = -1;
                            }
                        }
                    }
                    x += 2;
                } else if (p < 0.36f) world[x + y * 4096] = 4;
                else if (p < 0.5f) world[x + y * 4096] = 3;
                else if (p < 0.53f) {
                    world[x + y * 4096] = 72;
                    damage[x + y * 4096] = 4;
                } else if (p < 0.55f) {
                    world[x + y * 4096] = 76;
                    damage[x + y * 4096] = 7;
                }
            }
        }
        if (sp) {
            px = 2048;
            xv = 0;
            yv = 0;
            hp = 40;
            xp = 40;
            fp = 0;
            wdie = 0;
            for (int hi = 127; hi > 0; hi--) {
                if (ishit(px, hi - 1) && !ishit(px, hi) && !ishit(px, hi + 1)) {
                    py = hi + 0.05f;
                    break;
                }
            }
        }
    }
}
