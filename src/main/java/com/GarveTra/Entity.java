/*
 * Holds the state and helpers shared by world creatures: position, velocity, hp, an air meter,
 * jump flags and static per-category counts. Subclasses supply type, max hp, update, die, draw and
 * hit testing. Their updates can call chob, movetoplayer, checkair and hitplayer. onHit is the
 * shared damage routine for a strike and is scaled by the item the player holds.
 */
package com.GarveTra;

abstract class Entity {
    boolean hasjump=false;
    static final byte type=0;
    /**
     * These counters are only valid after updateCount, which zeroes and recounts them from
     * BlockWorld.ents.
     */
    static int animals=0;
    static int others=0;
    static int eater=0;
    static int zom=0;
    /**
     * Units are blocks and y grows upward, since gravity in movetoplayer lowers yv.
     */
    float x,y,xv,yv,hp;
    int air=200;
    boolean isremoved=false;
    boolean hastx=false;
    /**
     * Counts are rebuilt from zero. others takes every type except the animals list and -17, so it also
     * includes eaters and zombies.
     */
    static void updateCount(){
        // Example: type -25 adds to zom and others, -39 to eater and others, -16 only to animals,
        // and -17 to none.
        zom=0;eater=0;others=0;animals=0;
        for(Entity e:BlockWorld.ents) {
            int t = e.getType();
            if(t==-39) eater++;
            if(t==-25||t==-29||t==-34||t==-35){
                zom++;
            }
            if (t==-16||t==-26||t==-38||t==-15||t==-37||t==-40) {
                animals++;
            }else if(t!=-17){
                others++;
            }
        }
    }
    abstract int getmhp();
    int getV(){
        return 0;
    }
    void setV(int v){}

    void addhp(float amount){
        hp+=amount;
        // Only the upper bound is enforced: a gain past getmhp is cut back to it, while a negative
        // amount lowers hp freely.
        if(hp>this.getmhp()) hp=this.getmhp();
    }

    /**
     * Samples the four corners of a box with half-width w and half-height h, and drains hp per
     * matching block id. Different ids stack within one call.
     */
    void chob(float w,float h){
        int bw1=BlockWorld.getid((int)(x-w),(int)(y-h));
        int bw2=BlockWorld.getid((int)(x+w),(int)(y-h));
        int bs1=BlockWorld.getid((int)(x-w),(int)(y+h));
        int bs2=BlockWorld.getid((int)(x+w),(int)(y+h));
        if(bw1==19||bw2==19||bs1==19||bs2==19){
            hp--;
        }
        if(bw1==21||bw2==21||bs1==21||bs2==21){
            hp-=0.5f;
        }
        if(bw1==37||bw2==37||bs1==37||bs2==37){
            hp-=0.4f;
        }
        if(bw1==82||bw2==82||bs1==82||bs2==82){
            hp-=0.1f;
        }
    }
    /**
     * One walking step toward the player for a box of half-size w by h. It unsticks, applies
     * gravity or ground friction, flags liquid, steps and jumps, stops at walls and ceilings, and
     * damps in liquid. It then moves and unsticks again so the new position does not stay inside a
     * block.
     */
    void movetoplayer(float w,float h){
        boolean end=BlockWorld.ishit((int)(x-w),(int)(y-h))||BlockWorld.ishit((int)(x+w),(int)(y-h));
        // push the body up out of any block it is stuck in
        for(float k=0;k<1.1;k+=0.05f){
            if (!BlockWorld.ishit((int) (this.x + w), (int) (this.y + k - h)) && !BlockWorld.ishit((int) (this.x - w), (int) (this.y + k - h))) {
                this.y+=k-0.05f;
                break;
            }
        }

        // Airborne, yv falls 0.05 per tick to about -0.3. Grounded, yv is zeroed and xv keeps 30%,
        // so a knock of 0.15 becomes 0.045 the next tick.
        if(this.yv>-0.3f&&!end) this.yv-=0.05f;
        else {
            this.yv=0;this.xv*=0.3f;
        }
        int bs1=BlockWorld.getid((int)(x-w),(int)y);
        int bs2=BlockWorld.getid((int)(x+w),(int)y);
        int bs=BlockWorld.getid((int)(x),(int)y);
        boolean torw=false;
        // torw is set when the left, right or centre point at body height lies in block id 20, 21
        // or 22.
        if(bs1==20||bs2==20||bs==20||bs1==21||bs2==21||bs==21||bs1==22||bs2==22||bs==22) torw=true;
        if(this.x>BlockWorld.px+0.5+BlockWorld.frandom()){
            if (BlockWorld.ishit((int) (this.x - w-0.1f), (int) (this.y + h)) || BlockWorld.ishit((int) (this.x - w-0.1f), (int) (this.y - h + 0.1f))) {
                this.yv=0.3f;
            }else {
                this.x-=0.1f;
            }
        }else if(this.x<BlockWorld.px-BlockWorld.frandom()){
            if (BlockWorld.ishit((int) (this.x + w+0.1), (int) (this.y + h)) || BlockWorld.ishit((int) (this.x + w+0.1), (int) (this.y - h + 0.1))) {
                this.yv=0.3f;
            }else {
                this.x+=0.1f;
            }
        }
         // When grounded and overlapping the player horizontally, a solid point just under the
         // feet triggers a jump.
         if (Math.abs(BlockWorld.px+0.25f - this.x) < 0.3+w && end) {
            if (BlockWorld.ishit(this.x, this.y - h-0.1f)) {
                this.yv=0.3f;
            }
        }
        if(this.xv!=0) {
            if (this.xv > 0 && (BlockWorld.ishit(this.x + w+0.15f, this.y + h) || BlockWorld.ishit(this.x + w+0.15f, this.y)|| BlockWorld.ishit(this.x + w+0.15f, (int) (this.y + 0.1f - h)))) {
                this.xv = 0;
            }
            if (this.xv < 0 && (BlockWorld.ishit(this.x - w-0.15f, this.y + h) || BlockWorld.ishit(this.x - w-0.15f, this.y)|| BlockWorld.ishit(this.x - w-0.15f, (int) (this.y + 0.1f - h)))) {
                this.xv = 0;
            }
        }

        if(BlockWorld.ishit((int) (this.x - w), (int) (this.y + h))||BlockWorld.ishit(this.x, this.y + h)||BlockWorld.ishit((int) (this.x + w), (int) (this.y + h))){
            this.yv=-0.05f;
            if(end){
                this.yv=0;
            }
        }
        // In those blocks both speeds are halved, and yv gains 0.03 while below 0.1, so sinking
        // slows and the body drifts up.
        if(torw){
            this.xv*=0.5f;
            this.yv*=0.5f;
            if(this.yv<0.1f){
                this.yv+=0.03f;
            }
        }
        this.y+=this.yv;
        this.x+=this.xv;
        // This second pass also checks the centre column, which the first pass does not.
        for(float k=0;k<1.1;k+=0.05f){
            if (!BlockWorld.ishit((int) (this.x + w), (int) (this.y + k - h)) && !BlockWorld.ishit(this.x, this.y + k - h)&&!BlockWorld.ishit((int) (this.x - w), (int) (this.y + k - h))) {
                this.y+=k-0.05f;
                break;
            }
        }
    }

    abstract int getType();

    void checkair(){
        // Air drains by 1 per tick in a cell that is neither air nor standable, and hp loss starts
        // below 40, 161 ticks after a full meter. Leaving such a cell refills 5 per tick.
        if (air>0&&!BlockWorld.isair((int)this.x,(int)this.y)&&!BlockWorld.canstandon((int)this.x,(int)this.y)) {
            air--;
            if(air<40){
                this.hp--;
            }
        }
        else{
            if(air<200) air+=5;
        }
    }

    void hitplayer(float w, float h, double damage){
        // Box test against the player centre at px+0.25, py+1, with half-sizes 0.25 plus w across
        // and 0.8 plus h up. On overlap the damage goes through BlockWorld.onHit.
        if (Math.abs(BlockWorld.px + 0.25 - this.x) < 0.25+w && Math.abs(BlockWorld.py + 1 - this.y) < 0.8+h) {
            BlockWorld.mklzxg(BlockWorld.px+0.25f,BlockWorld.py+1,0xffff0000, 6);
            BlockWorld.onHit(damage);
        }
    }
    abstract boolean checkhit(float x1, float y1, int t);
    abstract void update();
    abstract void die();
    abstract void draw(BlockCanvas canvas);
    void onHit(int t){
        // Every hit takes 1 hp first; type -1 adds a random amount, and type 0 adds an amount
        // chosen by the item in the held slot.
        short item=BlockWorld.inv[BlockWorld.carry];
        hp--;
        if(t==-1) hp-=BlockWorld.random();
        if (t==0) {
            // Item 288 on a type 4 entity sets hp to 50 instead of damaging it.
            if(item==288&&getType()==4){
                hp=50;
            }else if(item==316) {
                hp-=1+BlockWorld.frandom()*3;
            }else if (item==259){
                hp--;
            }else if (item==263){
                hp-=2;
            }else if (item==264){
                hp-=3;
            }else if (item==265){
                hp-=1;
            }else if (item==266){
                hp-=4;
            }else if (item==426){
                hp-=7;
            }else if (item==412){
                hp-=3;
            }else if (item==413){
                hp-=9;
            }else if (item==353){
                hp-=1+(float)BlockWorld.frandom()*3;
                BlockWorld.mklzxg(x,y,0xffff00ff, 5);
            }else if (item==389){
                hp-=1+BlockWorld.frandom()*1;
                BlockWorld.mkexpl(x,y);
            }else if (item==291) {
                hp-=1.25+(float)BlockWorld.frandom()*1.25;
            }else if (item==294){
                hp-=0.5+(float)BlockWorld.frandom()*0.5;
            }else if (item==296){
                hp-=1+(float)BlockWorld.frandom()*1;
            }else if (item==323){
                hp-=1.5+(float)BlockWorld.frandom()*1.5;
            }else if (item==344){
                hp-=2+(float)BlockWorld.frandom()*1.5;
            }else if (item==274){
                // These items deal their damage, and call uxp with the same amount, only when hxp
                // returns true; otherwise the hit does just the base 1 hp.
                if (BlockWorld.hxp(0.5f)) {
                    hp -= 2.3;
                    BlockWorld.uxp(0.5f);
                    BlockWorld.mklzxg(x, y, 0xff00ffff, 5);
                }
            }else if (item==515){
                if (BlockWorld.hxp(0.8f)) {
                    hp-=3;
                    BlockWorld.uxp(0.8f);
                }
            }else if (item==516){
                if (BlockWorld.hxp(1.5f)) {
                    hp-=6;
                    BlockWorld.uxp(1.5f);
                }
            }else if (item==517){
                if (BlockWorld.hxp(2.4f)) {
                    hp-=6.5f;
                    BlockWorld.uxp(2.4f);
                }
            }else if (item==322){
                if (BlockWorld.hxp(1.25f)) {
                    hp-=5;
                    BlockWorld.uxp(1.25f);
                    BlockWorld.mklzxg(x, y, 0xff0000ff, 2);
                }
            }else if (item==388){
                if (BlockWorld.hxp(2)) {
                    hp -= 4.1;
                    BlockWorld.uxp(2);
                    BlockWorld.mklzxg(x, y, 0xff0000ff, 3);
                }
            }else if (item==388){
                if (BlockWorld.hxp(1.25f)) {
                    hp-=6;
                    BlockWorld.uxp(1.25f);
                    BlockWorld.mklzxg(x, y, 0xff00eeff, 5);
                }
            }else if (item==278){
                hp-=0.9f;
            }else if (item==270){
                // Item 270 hits for 9 and is then passed to lostinv.
                hp-=9;
                BlockWorld.lostinv((short)270);
            }else if (item==371){
                hp--;
                // Item 371 throws the target 0.6 away from the player and up at 0.3.
                if (this.x>BlockWorld.px) {
                    xv = 0.6f;
                } else xv = -0.6f;
                yv=0.3f;
            }
        }
    }
    int getLight(){
        return 0;
    }

    public Entity(){

    }
}
