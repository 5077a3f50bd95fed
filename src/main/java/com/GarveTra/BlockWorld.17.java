package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Button;
import java.io.File;

/**
 * Holds every texture as a static field, shared by all instances. useTe fills them from the APK
 * assets. Nothing here allocates the arrays or sets con, so both must be in place before useTe
 * runs.
 */
public class BlockWorld extends Button {
   static Bitmap ai;
   static Bitmap bag;
   static Bitmap bas;
   static Bitmap bg;
   static Bitmap bird;
   static Bitmap bl;
   static Bitmap blx;
   static Bitmap boss;
   static Bitmap bx;
   static Bitmap c1;
   static Bitmap c2;
   static Bitmap c3;
   static Bitmap cc;
   static Bitmap cd;
   static Bitmap chc;
   static Bitmap cl;
   static MainActivity con;
   static Bitmap cr;
   static Bitmap dbs;
   static Bitmap eb;
   static Bitmap exp;
   static Bitmap expl;
   static Bitmap fa;
   static Bitmap fb;
   static Bitmap ff;
   static Bitmap fh;
   static Bitmap fhe;
   static Bitmap firex;
   static Bitmap fk;
   static Bitmap fl;
   static Bitmap foff;
   static Bitmap fon;
   static Bitmap gb;
   static Bitmap hc;
   static Bitmap hd;
   static Bitmap hdg;
   static Bitmap he;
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
   static Bitmap ik;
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
   static Bitmap pb;
   static Bitmap pg;
   static Bitmap pig;
   static Bitmap prfg;
   static Bitmap prg;
   static Bitmap rain;
   static Bitmap rain1;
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
   static Bitmap snow;
   static Bitmap sp;
   static Bitmap sx;
   static Bitmap sx1;
   static Bitmap sy;
   static Bitmap th;
   static Bitmap tx;
   static Bitmap wf;
   static Bitmap xr;
   static Bitmap xy;
   static Bitmap yt;
   static Bitmap zba;
   static Bitmap zd;
   static Bitmap ze;
   static Bitmap zef;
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
            bmp[i] = BitmapFactory.decodeStream(con.getAssets().open("un.png"));
         } else {
            bmp[i] = BitmapFactory.decodeStream(con.getAssets().open(i + ".png"));
         }
      }

      // The int addition runs before the string join, so index i reads file i+256. Index 0 reads
      // "256.png" and index 326 reads "582.png". These files start just past the ones bmp uses, so
      // the two sets do not overlap.
      for(i = 0; i <= 326; ++i) {
         biv[i] = BitmapFactory.decodeStream(con.getAssets().open(i + 256 + ".png"));
      }

      // Files d0 to d5 fill bd. The separate bird field is read from "bd.png", not from these
      // files.
      for(i = 0; i <= 5; ++i) {
         bd[i] = BitmapFactory.decodeStream(con.getAssets().open("d" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         bd[i] = BitmapFactory.decodeStream(con.getAssets().open("d" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id72[i] = BitmapFactory.decodeStream(con.getAssets().open("72_" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         id73[i] = BitmapFactory.decodeStream(con.getAssets().open("73_" + i + ".png"));
      }

      for(i = 0; i <= 5; ++i) {
         // The file suffix is one above the index, so index 0 reads "35_1.png" and index 5 reads
         // "35_6.png".
         id35[i] = BitmapFactory.decodeStream(con.getAssets().open("35_" + (i + 1) + ".png"));
      }

      for(i = 0; i <= 7; ++i) {
         id76[i] = BitmapFactory.decodeStream(con.getAssets().open("76_" + i + ".png"));
      }

      // This loop starts at 1, so hs[0] stays unset until it is copied from hs[1] further down.
      for(i = 1; i <= 13; ++i) {
         hs[i] = BitmapFactory.decodeStream(con.getAssets().open("h" + i + ".png"));
      }

      for(i = 0; i <= 7; ++i) {
         id92[i] = BitmapFactory.decodeStream(con.getAssets().open("92_" + i + ".png"));
      }

      for(i = 0; i <= 3; ++i) {
         id79[i] = BitmapFactory.decodeStream(con.getAssets().open("79_" + i + ".png"));
      }

      for(i = 0; i <= 2; ++i) {
         id82[i] = BitmapFactory.decodeStream(con.getAssets().open("82_" + i + ".png"));
      }

      for(i = 0; i <= 3; ++i) {
         id111[i] = BitmapFactory.decodeStream(con.getAssets().open("111_" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id116[i] = BitmapFactory.decodeStream(con.getAssets().open("116_" + i + ".png"));
      }

      for(i = 0; i <= 2; ++i) {
         // Same offset as id35: index 0 reads "10_1.png".
         id10[i] = BitmapFactory.decodeStream(con.getAssets().open("10_" + (i + 1) + ".png"));
      }

      for(i = 0; i <= 6; ++i) {
         id120[i] = BitmapFactory.decodeStream(con.getAssets().open("120_" + i + ".png"));
      }

      for(i = 0; i <= 4; ++i) {
         id129[i] = BitmapFactory.decodeStream(con.getAssets().open("129_" + i + ".png"));
      }

      id131 = BitmapFactory.decodeStream(con.getAssets().open("131_1.png"));
      rb = BitmapFactory.decodeStream(con.getAssets().open("rb.png"));
      pig = BitmapFactory.decodeStream(con.getAssets().open("pig.png"));
      sp = BitmapFactory.decodeStream(con.getAssets().open("sp.png"));
      id21 = BitmapFactory.decodeStream(con.getAssets().open("21_1.png"));
      bag = BitmapFactory.decodeStream(con.getAssets().open("bag.png"));
      lk = BitmapFactory.decodeStream(con.getAssets().open("lk.png"));
      hdg = BitmapFactory.decodeStream(con.getAssets().open("hdg.png"));
      prfg = BitmapFactory.decodeStream(con.getAssets().open("prfg.png"));
      prg = BitmapFactory.decodeStream(con.getAssets().open("prg.png"));
      id115 = BitmapFactory.decodeStream(con.getAssets().open("115_1.png"));
      id114 = BitmapFactory.decodeStream(con.getAssets().open("114a.png"));
      id98 = BitmapFactory.decodeStream(con.getAssets().open("98_1.png"));
      id97 = BitmapFactory.decodeStream(con.getAssets().open("97_1.png"));
      id96 = BitmapFactory.decodeStream(con.getAssets().open("96on.png"));
      // Slot 0 of id78 and id80 comes from the file without a suffix. Slots 1 to 4 come from the
      // "_1" to "_4" files.
      id78[0] = BitmapFactory.decodeStream(con.getAssets().open("78.png"));
      id80[0] = BitmapFactory.decodeStream(con.getAssets().open("80.png"));

      for(i = 1; i <= 4; ++i) {
         id78[i] = BitmapFactory.decodeStream(con.getAssets().open("78_" + i + ".png"));
         id80[i] = BitmapFactory.decodeStream(con.getAssets().open("80_" + i + ".png"));
      }

      // The bed images come from the "124_" files.
      bed[0] = BitmapFactory.decodeStream(con.getAssets().open("124_1.png"));
      bed[1] = BitmapFactory.decodeStream(con.getAssets().open("124_2.png"));
      id126 = BitmapFactory.decodeStream(con.getAssets().open("126_1.png"));
      yt = BitmapFactory.decodeStream(con.getAssets().open("yt.png"));
      fl = BitmapFactory.decodeStream(con.getAssets().open("fl.png"));
      ai = BitmapFactory.decodeStream(con.getAssets().open("ai.png"));
      bl = BitmapFactory.decodeStream(con.getAssets().open("bl.png"));
      sl = BitmapFactory.decodeStream(con.getAssets().open("sl.png"));
      ff = BitmapFactory.decodeStream(con.getAssets().open("ff.png"));
      tx = BitmapFactory.decodeStream(con.getAssets().open("tx.png"));
      rzd = BitmapFactory.decodeStream(con.getAssets().open("rzd.png"));
      rzef = BitmapFactory.decodeStream(con.getAssets().open("rzef.png"));
      rzf = BitmapFactory.decodeStream(con.getAssets().open("rzf.png"));
      rze = BitmapFactory.decodeStream(con.getAssets().open("rze.png"));
      // From here on, several field names differ from their file names: bas reads "bs.png" and zba
      // reads "zb.png".
      bas = BitmapFactory.decodeStream(con.getAssets().open("bs.png"));
      zba = BitmapFactory.decodeStream(con.getAssets().open("zb.png"));
      hf = BitmapFactory.decodeStream(con.getAssets().open("hf.png"));
      xy = BitmapFactory.decodeStream(con.getAssets().open("xy.png"));
      fb = BitmapFactory.decodeStream(con.getAssets().open("fb.png"));
      zd = BitmapFactory.decodeStream(con.getAssets().open("zd.png"));
      zef = BitmapFactory.decodeStream(con.getAssets().open("zef.png"));
      ze = BitmapFactory.decodeStream(con.getAssets().open("ze.png"));
      ilc = BitmapFactory.decodeStream(con.getAssets().open("ilc.png"));
      fhe = BitmapFactory.decodeStream(con.getAssets().open("fhe.png"));
      cd = BitmapFactory.decodeStream(con.getAssets().open("cd.png"));
      hd = BitmapFactory.decodeStream(con.getAssets().open("hd.png"));
      bg = BitmapFactory.decodeStream(con.getAssets().open("bg.png"));
      nfx = BitmapFactory.decodeStream(con.getAssets().open("nfx.png"));
      expl = BitmapFactory.decodeStream(con.getAssets().open("expl.png"));
      snow = BitmapFactory.decodeStream(con.getAssets().open("snow.png"));
      rain1 = BitmapFactory.decodeStream(con.getAssets().open("rain1.png"));
      rain = BitmapFactory.decodeStream(con.getAssets().open("rain.png"));
      cc = BitmapFactory.decodeStream(con.getAssets().open("cc.png"));
      c1 = BitmapFactory.decodeStream(con.getAssets().open("c1.png"));
      c2 = BitmapFactory.decodeStream(con.getAssets().open("c2.png"));
      c3 = BitmapFactory.decodeStream(con.getAssets().open("c3.png"));
      fk = BitmapFactory.decodeStream(con.getAssets().open("fk.png"));
      fa = BitmapFactory.decodeStream(con.getAssets().open("fa.png"));
      ik = BitmapFactory.decodeStream(con.getAssets().open("ik.png"));
      cr = BitmapFactory.decodeStream(con.getAssets().open("cr.png"));
      snm = BitmapFactory.decodeStream(con.getAssets().open("snm.png"));
      id113 = BitmapFactory.decodeStream(con.getAssets().open("113_1.png"));
      il = BitmapFactory.decodeStream(con.getAssets().open("il.png"));
      eb = BitmapFactory.decodeStream(con.getAssets().open("eb.png"));
      he = BitmapFactory.decodeStream(con.getAssets().open("he.png"));
      fh = BitmapFactory.decodeStream(con.getAssets().open("fh.png"));
      shp = BitmapFactory.decodeStream(con.getAssets().open("shp.png"));
      mn = BitmapFactory.decodeStream(con.getAssets().open("mn.png"));
      bird = BitmapFactory.decodeStream(con.getAssets().open("bd.png"));
      sc = BitmapFactory.decodeStream(con.getAssets().open("sc.png"));
      cl = BitmapFactory.decodeStream(con.getAssets().open("cl.png"));
      xr = BitmapFactory.decodeStream(con.getAssets().open("xr.png"));
      sm = BitmapFactory.decodeStream(con.getAssets().open("sm.png"));
      exp = BitmapFactory.decodeStream(con.getAssets().open("exp.png"));
      six = BitmapFactory.decodeStream(con.getAssets().open("six.png"));
      sx1 = BitmapFactory.decodeStream(con.getAssets().open("sx1.png"));
      id99 = BitmapFactory.decodeStream(con.getAssets().open("99on.png"));
      th = BitmapFactory.decodeStream(con.getAssets().open("th.png"));
      it = BitmapFactory.decodeStream(con.getAssets().open("it.png"));
      itc = BitmapFactory.decodeStream(con.getAssets().open("itc.png"));
      chc = BitmapFactory.decodeStream(con.getAssets().open("chc.png"));
      dbs = BitmapFactory.decodeStream(con.getAssets().open("dbs.png"));
      id88 = BitmapFactory.decodeStream(con.getAssets().open("88_1.png"));
      sb = BitmapFactory.decodeStream(con.getAssets().open("sb.png"));
      ns = BitmapFactory.decodeStream(con.getAssets().open("ns.png"));
      l26 = BitmapFactory.decodeStream(con.getAssets().open("l26.png"));
      l27 = BitmapFactory.decodeStream(con.getAssets().open("l27.png"));
      id70 = BitmapFactory.decodeStream(con.getAssets().open("70_1.png"));
      id71 = BitmapFactory.decodeStream(con.getAssets().open("71_1.png"));
      // This line must stay after the hs loop, or it copies null. It shares the same Bitmap object
      // rather than making a copy, so recycling either slot also recycles the other.
      hs[0] = hs[1];
      id52[0] = BitmapFactory.decodeStream(con.getAssets().open("52_0.png"));
      id52[1] = BitmapFactory.decodeStream(con.getAssets().open("52_1.png"));
      // Slots 2 and 3 of id52 come from the "53_" files, not "52_".
      id52[2] = BitmapFactory.decodeStream(con.getAssets().open("53_0.png"));
      id52[3] = BitmapFactory.decodeStream(con.getAssets().open("53_1.png"));
      // fxs[0] reads the plain "fx.png"; slots 1 to 8 read "fx1.png" to "fx8.png".
      fxs[0] = BitmapFactory.decodeStream(con.getAssets().open("fx.png"));

      for(i = 1; i <= 8; ++i) {
         fxs[i] = BitmapFactory.decodeStream(con.getAssets().open("fx" + i + ".png"));
      }

      pr[0] = BitmapFactory.decodeStream(con.getAssets().open("pr.png"));
      pr[1] = BitmapFactory.decodeStream(con.getAssets().open("pr1.png"));
      prf[0] = BitmapFactory.decodeStream(con.getAssets().open("prf0.png"));
      prf[1] = BitmapFactory.decodeStream(con.getAssets().open("prf1.png"));
      prf[2] = BitmapFactory.decodeStream(con.getAssets().open("prf2.png"));
      // Slots 3 and 4 reuse the objects in slots 1 and 0, so the five entries run 0, 1, 2, 1, 0.
      // These lines must come after prf[0] and prf[1] are loaded.
      prf[3] = prf[1];
      prf[4] = prf[0];
      hc = BitmapFactory.decodeStream(con.getAssets().open("hc.png"));
      jt = BitmapFactory.decodeStream(con.getAssets().open("jt.png"));
      gb = BitmapFactory.decodeStream(con.getAssets().open("gb.png"));
      sx = BitmapFactory.decodeStream(con.getAssets().open("sx.png"));
      pb = BitmapFactory.decodeStream(con.getAssets().open("pb.png"));
      firex = BitmapFactory.decodeStream(con.getAssets().open("firex.png"));
      bx = BitmapFactory.decodeStream(con.getAssets().open("bx.png"));
      boss = BitmapFactory.decodeStream(con.getAssets().open("boss.png"));
      foff = BitmapFactory.decodeStream(con.getAssets().open("foff.png"));
      fon = BitmapFactory.decodeStream(con.getAssets().open("fon.png"));
      blx = BitmapFactory.decodeStream(con.getAssets().open("blx.png"));
      sy = BitmapFactory.decodeStream(con.getAssets().open("sy.png"));
      wf = BitmapFactory.decodeStream(con.getAssets().open("wf.png"));
      // pg is read from "81_1.png", not from a file named after the field.
      pg = BitmapFactory.decodeStream(con.getAssets().open("81_1.png"));
      // A texture folder on external storage, when present, is applied over the bundled assets.
      if((new File("/sdcard/blockworld/assets/")).isDirectory()) {
         useTexture();
      }

   }
}
