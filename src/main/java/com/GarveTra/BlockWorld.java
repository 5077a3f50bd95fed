package com.GarveTra;

import android.graphics.Bitmap;
import android.widget.Button;
import java.util.ArrayList;
import java.util.HashMap;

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
    static int carry;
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
    static boolean tip;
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
    static boolean cansave;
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
    static boolean shouldreset;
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
}
