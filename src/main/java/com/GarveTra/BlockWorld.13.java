package com.GarveTra;

import android.graphics.Bitmap;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static Bitmap he;
    static int hefx;
    static int hefy;
    static float hkx;
    static float hky;
    static int dx = -1;
    static int dy = -1;
    static int wdie = 0;
    static int airt = 160;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static float fal = 0;
    static int ex = 0;
    static int ey = 0;
    static int onx = 0;
    static int ony = 0;
    static int ont = 0;
    static int ptx = 0;
    static byte[] world = new byte[524288];
    static byte[] damage = new byte[524288];
    static short[] inv;
    static short[] invc;
    static int carry;
    static int wtime;
    static int fmf;
    static int et;
    static Entity hookedent;
    static Entity cten;
    static float gol;
    static float schc;
    static float hp;
    static float xp;
    static float xpa;
    static float fp;
    static float xpam;
    static ArrayList<Entity> ents;
    static ArrayList<Entity> balls;
    static boolean don;
    static Speaker conv;
    static boolean indoor;
    static boolean sing;
    static boolean canjumps;
    static int txtime;
    static int wear;
    static int sleep;
    static int level;
    static int exps;
    static double enta;
    static int hef1;
    static int hef2;
    static boolean onhef;
    static Entity mustk;
    static int[][] cre;
    static int[][] hcb;
    static boolean l;
    static boolean r;
    static boolean u;
    static boolean d;
    static boolean hasjump;
    static boolean go;
    static boolean ishc;
    static boolean onbox;
    static boolean iscreative;
    static boolean flying;
    static boolean hard;
    long tt = 0;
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
            Entity e = (Entity) (Object) conv;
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
            int i = 0;
            // Takes up to 10 random samples at distance 1 to 8. Counting stops after the fourth
            // hit, so healing is at most 0.8 hp per tick.
            for (int a = 0; a < 10 && i <= 3; ++a) {
                float rdis = rndf(1, 8),
                        rang = rndf(0, 6.2832F);
                if (getid((int) (px + 0.25F + Math.cos(rang) * rdis), (int) (py + 1 + Math.sin(rang) * rdis)) == 128) {
                    ++i;
                    hp+=0.2F;
                }
            }
        }
        if (ptx>0) {
            --ptx;
            if (inv[carry] != 299)ptx=0;
            if (ptx<=8) {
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
                    float qdist;
                    if (e.x > px + 0.25) {
                        if (!go) {
                            // Damage falls off with distance. An entity 3 blocks ahead at the same
                            // height loses 0.05 per tick. Only entities on the side the player
                            // faces are hit, and types 10 and above are skipped.
                            qdist = ((0.2F / (e.x - px - 0.25F + 1) / (1 + Math.abs(py + 1 - e.y))));
                            e.hp -= qdist;
                            if (e.hp < 0)
                                e.hp = 0;
                        }
                    }
                    else {
                        if (go) {
                            qdist = ((0.2F / (px + 0.25F - e.x + 1) / (1 + Math.abs(py + 1 - e.y))));
                            e.hp -= qdist;
                            if (e.hp < 0)
                                e.hp = 0;
                        }
                    }
                }
            }
            if (inv[carry] == 381) {
                MainActivity.von = false;
                for (int zc = 0; zc < 4; zc++) {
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
                int id = getdata((int) (px + 0.25), (int) (py + 0.15));
                if (id == 1 && !lc1)
                    px -= 0.1;
                else if (id == 2 && !rc1)
                    px += 0.1;
                else if (id == 3 && !up)
                    py -= 0.1;
                else if (id == 4 && !down && !ishit(px + 0.25F, py + 2))
                    py += 0.1;
            }
            if (getid((int) (px + 0.25), (int) (py + 0.15)) == 73) {
                int id = getdata((int) (px + 0.25), (int) (py + 0.15));
                if (id == 0 && !lc1)
                    px -= 0.1;
                else if (id == 1 && !rc1)
                    px += 0.1;
                else if (id == 2 && !up)
                    py -= 0.1;
                else if (id == 3 && !down && !ishit(px + 0.25F, py + 2))
                    py += 0.1;
            }
            {
                int i = getid((int) (px + 0.25F), (int) (py - 0.1F));
                // These blocks under the feet fall with a 7% chance per tick when the cell below
                // them is air.
                if (i == 2 || i == 17 || i == 93 || i == 14)
                    if (isair((int) (px + 0.25F), (int) (py - 1.1F)) && frandom() < 0.07) {
                        setid((int) (px + 0.25F), (int) (py - 0.1F), 0);
                        new BlockF((int) (px + 0.25F) + 0.5F, (int) (py - 0.1F) + 0.5F, (byte) i);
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
                        gol+=0.15;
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
                float x = hkx-hookedent.x, y = hky-hookedent.y;
                double len = Math.sqrt(x*x+y*y);
                if (len>0.3D) {
                    // Pulls the hooked entity toward the hook point at 0.25 per tick while the
                    // player stays within 4 by 3 of it. Stops inside 0.3 so len never divides near
                    // zero.
                    hookedent.xv=x/(float)len/4;
                    hookedent.yv=y/(float)len/4;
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
}
