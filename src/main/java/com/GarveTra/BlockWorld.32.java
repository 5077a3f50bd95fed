package com.GarveTra;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;
import java.util.ArrayList;

public class BlockWorld extends Button {
    static Bitmap fk;
    static Paint p_hp;
    static Paint p_hp1;
    static float w2;
    static float px = 2048;
    static float py = 100;
    static float x = 0;
    static float y = 0;
    static float xv = 0;
    static float yv = 0;
    static short[] inv;
    static int carry;
    static float hp;
    static float xp;
    static ArrayList<Entity> ents;
    static Speaker conv;
    static int txtime;
    static boolean hasjump;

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
    boolean checkhit(float hx, float hy, int s) {
        if (Math.abs(x - hx) < 0.4 && Math.abs(y - hy) < 0.4) {
            // Each use costs one 269 and adds 10 hp, capped at 120. Full health refuses it, so no
            // 269 is lost.
            if (s == 0 && inv[carry] == 288 && haveinv((short) 269) && hp < 120) {
                lostinv((short) 269);
                hp += 10;
                if (hp > 120) hp = 120;
                return false;
            }
            if (s == 0 && inv[carry] == 339) {
                xp += 40;
                if (xp > 100) xp = 100;
                lostinv((short) 339, (short) 1);
                return false;
            }
            if (s==0&&inv[carry]==0){
                convText("你需要\n1.了解这个世界\n2.查找周围资源\n3.操作说明");
                cv=1;
                conv=this;
                return false;
            }
            onHit(s);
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
            makeText(Tool.lookForBlocks(),1000);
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
        boolean g1 = ishit((int) (this.x - 0.5), (int) (this.y - 0.5)), g2 = ishit((int) (this.x + 0.5), (int) (this.y - 0.5));
        {
            if (g1 || g2) {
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
                Entity en1 = ents.get(i);
                if (en1.getType() <10 && en1.getType() != 4&& !this.equals(en1)&&en1.getType()!=-3&&(!en1.hastx||en1.getType()==9)) {
                    float atx = en1.x, aty = en1.y;
                    if (Math.abs(atx - this.x) > 5 || Math.abs(aty - this.y) > 5) continue;
                    float dt=(float)Math.sqrt((atx-this.x)*(atx-this.x)+(aty-this.y)*(aty-this.y));
                    // The projectile starts one unit toward the target and moves a quarter unit
                    // per tick along that direction.
                    new HE(this.x+(atx-this.x)/dt,this.y+(aty-this.y)/dt,(atx-this.x)/dt/4,(aty-this.y)/dt/4);
                    xp--;
                    if (en1.x - this.x < 1 && en1.x - this.x > 0.5 && Math.abs(en1.y - this.y) < 0.5) if (en1.checkhit(this.x + 0.7f, this.y, 11)) {
                        en1.hp-=3;
                        en1.xv = 0.1f;
                        en1.yv = 0.2f;
                    }
                    if (en1.x - this.x > -1 && en1.x - this.x < -0.5 && Math.abs(en1.y - this.y) < 0.5) if (en1.checkhit(this.x - 0.7f, this.y, 11)) {
                        en1.hp-=3;
                        en1.xv = -0.1f;
                        en1.yv = 0.2f;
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
            if (g1 || g2) {
                yv = 0;
            }
        }
        this.y += (inLiquid ? (yv / 2) : yv);
        this.x += (inLiquid ? (xv / 2) : xv);
        if (hp<0) hp=0;
    }

}
}
