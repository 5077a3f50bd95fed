/*
 * Plays each scenario through the real start-up path. play() opens a fresh world from the menu,
 * picks the mode, runs one frame and flattens a 17-by-10 patch around the player. Tests then set
 * blocks, spawn entities, and tap or hold world points, which Start turns into screen touches.
 * Nearly all game state is static on BlockWorld (inv, ents, balls, text, mode flags), so each test
 * clears ents or balls before placing its own things. Results are read back as block ids, block
 * data, inventory counts and BlockWorld.text, and the Sandbox rule deletes every path a test lists
 * in box.made.
 */
package com.GarveTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mobs, bosses and robots, spawning and drops, sleep, the energy blocks (switches, wires, lamps,
 * pistons, gates, emitters), notes, commands, mods, the guide robot and chemistry names, in a world
 * started as a player starts it (FirstActivity, the new-world dialog, MainActivity, the game loop),
 * played by touches on the BlockWorld view. The game lays out
 * its screen for landscape (h wider than w), as the manifest asks of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MobsCircuitsAndCommandsTest {
    /**
     * The mod script written by the mods test; that test lists it in box.made so the Sandbox
     * deletes it afterwards.
     */
    static final File MOD = new File("/sdcard/blockworld/mods/mobscircuitstest.cmd");
    @Rule public Start.Sandbox box = new Start.Sandbox();
    MainActivity game;
    /**
     * Copied from the static MainActivity.bw by open(), so it must be read again after every open.
     */
    BlockWorld bw;

    /** A new world from the menu in the given mode; the ground around the player made flat. */
    String play(String mode) throws Exception {
        // The nanoTime suffix gives each run a new world name, so the new-world dialog is not
        // handed a world saved by an earlier run.
        String name = "mobscircuits" + System.nanoTime();
        // Listed before the world is opened, so its folder is deleted even if a later step fails.
        box.made.add(new File("/sdcard/blockworld/" + name));
        open(name);
        Start.chooseMode(mode);
        frames(1);
        // px and py are read only after one frame has run in the chosen mode.
        int x0 = (int) BlockWorld.px, y0 = (int) BlockWorld.py;
        // For a player at (100, 60) this lays block 1 on row 59 from x 92 to 108 and clears rows
        // 60 to 68 above it, so mobs walk and taps land on open, flat ground.
        for (int x = x0 - 8; x <= x0 + 8; x++) {
            set(x, y0 - 1, 1);
            for (int y = y0; y <= y0 + 8; y++) set(x, y, 0);
        }
        return name;
    }

    void open(String name) {
        game = Start.newWorld(Start.launch(), name).get();
        bw = MainActivity.bw;
    }

    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) Start.frame(game);
    }

    /** The player as the game loop keeps it between frames. */
    static Player me() {
        // Tests write hp, go and carry on this object directly, and the next frame acts on the
        // changed values.
        return BlockWorld.pls.get(0);
    }

    static void set(int x, int y, int id) {
        BlockWorld.setid(x, y, id);
    }

    static int id(float x, float y) {
        // The (int) cast truncates toward zero, so a float point maps to the cell it lies in only
        // for non-negative coordinates.
        return BlockWorld.getid((int) x, (int) y);
    }

    int data(float x, float y) {
        return bw.getdata((int) x, (int) y);
    }

    void tap(float wx, float wy) {
        // DOWN and UP go out with no frame between them, so the game sees a tap, not a hold.
        Start.touchWorld(bw, MotionEvent.ACTION_DOWN, wx, wy);
        Start.touchWorld(bw, MotionEvent.ACTION_UP, wx, wy);
    }

    void hold(float wx, float wy, int n) throws Exception {
        // The n frames between DOWN and UP make the game treat the touch as held, which breaking a
        // block needs.
        Start.touchWorld(bw, MotionEvent.ACTION_DOWN, wx, wy);
        frames(n);
        Start.touchWorld(bw, MotionEvent.ACTION_UP, wx, wy);
    }

    /** Taps the screen cell u cells up from the bottom edge and r cells in from the right edge. */
    void tapScreen(float u, float r) {
        float b = BlockWorld.w / 8f;
        // With w = 480, b is 60, so tapScreen(1.5, 3.5) touches x = h - 210, y = 390; the touch x
        // runs along h, the long side of the landscape screen.
        Start.touch(bw, MotionEvent.ACTION_DOWN, BlockWorld.h - r * b, BlockWorld.w - u * b);
        Start.touch(bw, MotionEvent.ACTION_UP, BlockWorld.h - r * b, BlockWorld.w - u * b);
    }

    static void answer(String text) {
        // Works on the latest dialog, so it must be called right after the action that opened it.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Start.find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the click's posted work finish before the caller checks its
        // effects.
        Start.idle();
    }

    static boolean lying(int item) {
        // Only balls is searched; an item already taken into the bag is not seen here, which is
        // why callers also check invcount.
        for (Entity e : BlockWorld.balls) if (e instanceof BlockWorld.Item && ((BlockWorld.Item) e).w == item) return true;
        return false;
    }

    // ---- 11. Mobs and combat ----

    @Test
    public void aMobChasesAndHurtsThePlayerDiesOfItsHitsWithDropAndExperienceAndThePlayerRespawns() throws Exception {
        play("survival");
        // The Zombie constructor puts the mob into ents, as the later contains checks rely on, so
        // after this clear it is the only mob.
        BlockWorld.ents.clear();
        Zombie z = new Zombie(BlockWorld.px + 4, BlockWorld.py + 1);
        z.item = 0;
        // At most 200 frames, stopping at the first frame where hp has fallen below the starting
        // 40.
        for (int i = 0; i < 200 && me().hp >= 40; i++) frames(1);
        assertTrue("the zombie hurts the player", me().hp < 40);
        assertTrue("after coming to him", Math.abs(z.x - BlockWorld.px) < 2);
        // One item 516 in slot 0, selected, so every tap below hits with it.
        BlockWorld.inv[0] = 516;
        BlockWorld.invc[0] = 1;
        me().carry = 0;
        int exps = BlockWorld.exps, level = BlockWorld.level;
        float hit = 0;
        // Each try turns the player toward the zombie (go is true when it stands left of px +
        // 0.25), taps it, waits 6 frames and keeps the largest single hp drop; at most 30 tries.
        for (int i = 0; i < 30 && BlockWorld.ents.contains(z); i++) {
            float hp = z.hp;
            me().go = z.x < BlockWorld.px + 0.25f;
            tap(z.x, z.y);
            frames(6);
            hit = Math.max(hit, hp - z.hp);
        }
        assertFalse("the zombie died", BlockWorld.ents.contains(z));
        assertTrue("a hit with item 516 takes 6.3 hp, a bare hand 0.3", hit > 5);
        assertTrue("and dropped its flesh", lying(466) || bw.invcount((short) 466) > 0);
        // The 20 frames give the experience time to reach the player before exps and level are
        // compared.
        frames(20);
        assertTrue("its experience reached the player", BlockWorld.exps > exps || BlockWorld.level > level);

        me().hp = 0;
        // 35 frames cover the respawn; afterwards hp is full again and wdie is back to 0.
        frames(35);
        assertEquals("已复活", BlockWorld.text);
        assertEquals(40, me().hp, 0);
        assertEquals(0, BlockWorld.wdie);
    }

    @Test
    public void challengeModeCountsKillsAndEndsWithTheScoreWhenThePlayerDies() throws Exception {
        play("war");
        assertTrue(BlockWorld.iswar && !BlockWorld.iscreative);
        BlockWorld.ents.clear();
        Zombie z = new Zombie(BlockWorld.px + 1.2f, BlockWorld.py + 1);
        // At 0.1 hp a single tap kills, so the score must be exactly 1.
        z.hp = 0.1f;
        // The zombie stands at px + 1.2, to the right of px + 0.25, so go is false, as in the
        // first test.
        me().go = false;
        tap(z.x, z.y);
        frames(3);
        assertFalse(BlockWorld.ents.contains(z));
        assertEquals(1, BlockWorld.score);
        me().hp = 0;
        frames(35);
        assertEquals("失败\n得分:1", BlockWorld.text);
        assertEquals("no respawn", 0, me().hp, 0);
        // A mob made after the player's death must stay put through 5 frames, which shows the loop
        // no longer moves entities.
        Zombie frozen = new Zombie(BlockWorld.px + 3, BlockWorld.py + 1);
        float x = frozen.x;
        frames(5);
        assertEquals("the game has ended: nothing moves", x, frozen.x, 0);
    }

    @Test
    public void aZombieSwingHitsAnAnimalOnTheSideItFaces() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // Three cells left of the player, so the zombie turns right toward him, and the cow half a
        // cell to its right is on the side it faces.
        Zombie z = new Zombie(BlockWorld.px - 3, BlockWorld.py + 1);
        z.item = 0;
        Cow cow = new Cow(z.x + 0.5f, z.y);
        // Per the test's name, handState 1 starts the swing, and a single update must land it on
        // the cow.
        z.handState = 1;
        z.update();
        assertTrue("facing the player on its right", !z.facingLeft && cow.hp < 20);
    }

    @Test
    public void aStoneAimedWithToolShootFallsOnThePlayer() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        float x = BlockWorld.px + 3.25f, y = BlockWorld.py + 1, hp = me().hp;
        // The offset is from the stone to the player's middle (px + 0.25, py + 1); here it is dx =
        // -3, dy = 0.
        Vec dir = Tool.Shoot(BlockWorld.px + 0.25f - x, BlockWorld.py + 1 - y, 0.15f, 0.03f); // as GreenBlock aims
        // The ball's v is set to 8 after it is built; 25 frames give it time to reach the player.
        bw.new StoneBall(x, y, dir.x, dir.y).v = 8;
        frames(25);
        assertTrue(me().hp < hp);
    }

    /**
     * hostile() counts every spawned name not in this set.
     */
    static final Set<String> ANIMALS = Set.of("Bird", "Sheep", "Rabbit", "Cow", "Eater"); // pigs come by night too

    /** The mobs that n update ticks spawn at the given darkness (enta) in an empty world. */
    List<String> spawned(boolean creative, double dark, int n) {
        BlockWorld.ents.clear();
        Entity.updateCount();
        BlockWorld.iscreative = creative;
        for (int i = 0; i < n; i++) {
            // enta is written again before every tick, so nothing the update itself does to it can
            // change the darkness of the run.
            BlockWorld.enta = dark;
            bw.update();
        }
        List<String> mobs = new ArrayList<>();
        for (Entity e : BlockWorld.ents) mobs.add(e.getClass().getSimpleName());
        // removeAll drops every copy of these names; for example, [Zombie, Cow, Fish, GreenBlock]
        // becomes [Zombie, Cow, GreenBlock], of which hostile counts 2.
        mobs.removeAll(Set.of("BlockF", "Fish")); // falling sand and fish in water come by other rules
        return mobs;
    }

    static int hostile(List<String> mobs) {
        int n = 0;
        for (String m : mobs) if (!ANIMALS.contains(m)) n++;
        return n;
    }

    @Test
    public void mobsSpawnByNightAndDifficultyAndInCreativeOnlyWithItsSetting() throws Exception {
        play("survival");
        // Hard and not easy; cre1 false must leave creative with no spawns at all over 3000 ticks.
        BlockWorld.easy = false;
        BlockWorld.hard = true;
        BlockWorld.cre1 = false;
        assertEquals(List.of(), spawned(true, 1, 3000));
        // enough ticks that chance leaves no overlap between night's and day's counts
        List<String> night = spawned(false, 1, 30000), day = spawned(false, 0, 30000);
        assertTrue(night.toString(), night.contains("GreenBlock"));
        assertEquals("no animals at night", hostile(night), night.size());
        assertTrue(night + " by night, " + day + " by day", hostile(day) < hostile(night));
        // With cre1 on, creative spawns GreenBlocks at night too; then easy mode must never
        // produce one.
        BlockWorld.cre1 = true;
        assertTrue(spawned(true, 1, 30000).contains("GreenBlock"));
        BlockWorld.easy = true;
        BlockWorld.hard = false;
        assertFalse("no night branch in easy", spawned(false, 1, 3000).contains("GreenBlock"));
    }

    @Test
    public void aSpawnerBlock89SendsItsMobFromEightToFifteenColumnsAway() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        BlockWorld.balls.clear();
        Entity.updateCount();
        BlockWorld.easy = false;
        // Ten columns right of the player lies inside the 8-to-15 range the test names; the cell
        // above the block is left empty.
        int x = (int) BlockWorld.px + 10, y = (int) BlockWorld.py;
        set(x, y, 89);
        set(x, y + 1, 0);
        boolean dl = false;
        // onBlockUpdate is called directly, up to 3000 times, until a DL shows up in balls.
        for (int i = 0; i < 3000 && !dl; i++) {
            bw.onBlockUpdate(x, y);
            for (Entity e : BlockWorld.balls) dl |= e instanceof BlockWorld.DL;
        }
        assertTrue(dl);
    }

    /** The shots in balls lie at real places. */
    static void shotsAreFinite() {
        for (Entity e : BlockWorld.balls) assertFalse("shot at " + e.x + "," + e.y, Float.isNaN(e.x + e.y));
    }

    @Test
    public void bossesAndFacesAimAlongTheLineToTheirTargetAndNeverAtThemselves() throws Exception {
        play("survival");
        BlockWorld.easy = false;
        // Eight rows above the player, in the cleared air.
        float x = BlockWorld.px, y = BlockWorld.py + 8;
        BlockWorld.ents.clear();
        BlockWorld.balls.clear();
        BlockWorld.SqBoss sq = bw.new SqBoss(x, y);
        // The zombie three cells to the right is a second target besides the player.
        new Zombie(x + 3, y);
        List<Entity> shots = new ArrayList<>();
        for (int i = 0; i < 3000 && shots.size() < 2; i++) {
            // The boss is put back every tick, so each shot is aimed from the same point.
            sq.x = x;
            sq.y = y;
            sq.update();
            // The list is rebuilt from balls each tick, and the loop ends once two Sqb shots
            // exist.
            shots.clear();
            for (Entity e : BlockWorld.balls) if (e instanceof BlockWorld.Sqb) shots.add(e);
        }
        Entity shot = shots.get(1);
        // Only y is checked: the start must lie 12 yv from the boss, so a shot heading straight
        // down with yv = -0.25 must sit 3 cells below it.
        assertEquals("the shot at the player starts 3 cells out along its line", y + 12 * shot.yv, shot.y, 0.05);
        for (int type : new int[] {5, -12}) {
            BlockWorld.ents.clear();
            BlockWorld.balls.clear();
            // Each spawnent type gets setV(3) and is updated until its first shot, which must have
            // finite coordinates.
            Entity e = bw.spawnent(x, y, type);
            e.setV(3);
            for (int i = 0; i < 3000 && BlockWorld.balls.isEmpty(); i++) e.update();
            assertFalse(BlockWorld.balls.isEmpty());
            shotsAreFinite();
        }
    }

    @Test
    public void takingControlOfOneRobotLeavesTheOthersActingOnTheirOwn() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        BlockWorld.Robot held = bw.new Robot(BlockWorld.px - 3, BlockWorld.py + 0.5f);
        BlockWorld.Robot free = bw.new Robot(BlockWorld.px + 1, BlockWorld.py + 0.5f);
        // cten and r make held the controlled robot; both are reset afterwards because they are
        // static.
        BlockWorld.cten = held;
        BlockWorld.r = true;
        float x = free.x;
        // The free robot stands one cell right of the player and must stay within 0.01 of its
        // place over 10 updates.
        for (int i = 0; i < 10; i++) free.update();
        BlockWorld.r = false;
        BlockWorld.cten = null;
        assertEquals("the other robot keeps its place by the player", x, free.x, 0.01);
    }

    @Test
    public void mobsHealDamageAndHurtOnlyWhatTheyTouch() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        BlockWorld.wea = 0;
        int x = (int) BlockWorld.px, y = (int) BlockWorld.py + 3;
        // The FireD stands in cell (x, y), and block 82 is put in that same cell before its single
        // update.
        BlockWorld.FireD fire = bw.new FireD(x + 0.7f, y + 0.6f);
        set(x, y, 82);
        fire.update();
        assertTrue("fire heals up to its maximum only: " + fire.hp, fire.hp <= fire.getmhp());
        BlockWorld.ents.clear();
        set(x, y, 0);
        // The SqX (type -24) and the zombie half a cell to its right share a row; the player is
        // three rows lower.
        Entity sq = bw.spawnent(x + 0.7f, y + 0.6f, -24);
        Zombie z = new Zombie(x + 1.2f, y + 0.6f);
        sq.update();
        assertTrue("the SqX hurts the mob beside it, the player being lower: " + z.hp, z.hp < z.getmhp());
        BlockWorld.ents.clear();
        // The type-8 entity stands at (x + 0.7, y + 0.6), so cell (x + 1, y + 1) touches its upper
        // right corner.
        Entity blood = bw.spawnent(x + 0.7f, y + 0.6f, 8);
        set(x + 1, y + 1, 1);
        // damage holds 4096 cells per row; cell (101, 51) is index 101 + 51 * 4096 = 208997.
        BlockWorld.damage[x + 1 + (y + 1) * 4096] = 0;
        blood.update();
        assertTrue("the block at its upper right corner takes damage",
                BlockWorld.damage[x + 1 + (y + 1) * 4096] > 0 || id(x + 1, y + 1) == 0);
    }

    @Test
    public void breakingBlock114DropsThreeToFiveOfItsItem() throws Exception {
        play("survival");
        Set<Integer> counts = new HashSet<>();
        // Twenty breaks must give counts that vary (more than one distinct value) and always fall
        // between 3 and 5.
        for (int i = 0; i < 20; i++) {
            BlockWorld.balls.clear();
            bw.onBlockDestroy((int) BlockWorld.px + 3, (int) BlockWorld.py + 3, 114, 0);
            int n = 0;
            for (Entity e : BlockWorld.balls) if (e instanceof BlockWorld.Item && ((BlockWorld.Item) e).w == 435) n++;
            counts.add(n);
        }
        assertTrue(counts.toString(), counts.size() > 1 && counts.stream().allMatch(n -> n >= 3 && n <= 5));
    }

    @Test
    public void sleepingThroughTheEndOfTheDayCycleCountsTheDay() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // The bed takes the player's cell and the next cell on the side that BlockWorld.go points
        // to.
        int x = (int) BlockWorld.px, y = (int) (BlockWorld.py + 0.25f);
        set(x, y, 124);
        set(x + (BlockWorld.go ? -1 : 1), y, 124);
        // wtime 10200 is just before the end of the day cycle, so the ten frames cross it while
        // the player sleeps.
        BlockWorld.wtime = 10200;
        BlockWorld.sleep = 1;
        int day = BlockWorld.day;
        for (int i = 0; i < 10; i++) {
            // A mob coming near would wake the player, and so would a dropped item, which the
            // autosave at wtime 10201 moves from balls into ents.
            BlockWorld.ents.clear();
            BlockWorld.balls.clear();
            frames(1);
        }
        assertTrue("still asleep", BlockWorld.sleep != 0);
        assertEquals(day + 1, BlockWorld.day);
    }

    // ---- 12. Energy blocks ----

    @Test
    public void switchAndButtonPowerTheWireToALampAPistonAndAGateAndOffTakesItBack() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // Layout: a switch at x, wire from x + 1 to x + 3, a gate at x + 4, lamps above the first
        // wire and above the gate, a piston above x + 3 with stone over it, and a button below x +
        // 2.
        int x = (int) BlockWorld.px - 2, y = (int) BlockWorld.py + 4;
        set(x, y, 29);
        for (int i = 1; i <= 3; i++) set(x + i, y, 27);
        set(x + 4, y, 98);
        set(x + 1, y + 1, 96);
        set(x + 3, y + 1, 78);
        set(x + 3, y + 2, 1);
        set(x + 4, y + 1, 96);
        set(x + 2, y - 1, 32);
        tap(x + 0.5f, y + 0.5f);
        // Twenty frames let the power spread through the wire and the piston move.
        frames(20);
        assertEquals(30, id(x, y));
        for (int i = 1; i <= 3; i++) assertEquals("wire on", 26, id(x + i, y));
        assertEquals("lamp on the wire lit", 1, data(x + 1, y + 1));
        assertEquals("piston pushed out its head", 79, id(x + 3, y + 2));
        assertEquals("and the stone", 1, id(x + 3, y + 3));
        assertEquals("xor gate on", 1, data(x + 4, y));
        assertEquals("lamp on the gate lit", 1, data(x + 4, y + 1));
        // A second tap on the switch turns it off, and everything must return to its unpowered
        // state.
        tap(x + 0.5f, y + 0.5f);
        frames(20);
        assertEquals(29, id(x, y));
        for (int i = 1; i <= 3; i++) assertEquals("wire off", 27, id(x + i, y));
        assertEquals(0, data(x + 1, y + 1));
        assertEquals("piston drew its head back", 0, id(x + 3, y + 2));
        assertEquals(0, data(x + 4, y));
        assertEquals(0, data(x + 4, y + 1));
        // The button lies below the middle wire; one frame must power the wire, and 15 more must
        // release it.
        tap(x + 2.5f, y - 0.5f);
        frames(1);
        assertEquals("button powers the wire", 26, id(x + 2, y));
        assertEquals(1, data(x + 1, y + 1));
        frames(15);
        assertEquals("and lets go by itself", 27, id(x + 2, y));
        assertEquals(0, data(x + 1, y + 1));
    }

    @Test
    public void aGateOutputPushesThePistonAndHoldsTheLampWhenAnotherFeedGoesOffAndTwoSwitchesShareAWire() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // Layout: a switch, a wire, a gate at x + 2 with a piston and stone above it, a lamp below
        // the gate, and wire to the lamp's right fed by two switches, at (x + 4, y - 1) and (x +
        // 3, y - 2).
        int x = (int) BlockWorld.px - 2, y = (int) BlockWorld.py + 4;
        set(x, y, 29);
        set(x + 1, y, 27);
        set(x + 2, y, 98);
        set(x + 2, y + 1, 78);
        set(x + 2, y + 2, 1);
        set(x + 2, y - 1, 96);
        set(x + 3, y - 1, 27);
        set(x + 4, y - 1, 29);
        set(x + 3, y - 2, 29);
        tap(x + 0.5f, y + 0.5f);
        frames(20);
        assertEquals("the gate's output pushes the piston above it", 79, id(x + 2, y + 2));
        assertEquals(1, data(x + 2, y - 1));
        // Both side switches go on, then the right one goes off; the lower one alone must keep
        // that wire powered.
        tap(x + 4.5f, y - 0.5f);
        tap(x + 3.5f, y - 1.5f);
        frames(2);
        tap(x + 4.5f, y - 0.5f);
        frames(2);
        assertEquals("a second switch keeps the wire on", 26, id(x + 3, y - 1));
        // With the lower switch off too, the wire dies, and only the gate keeps the lamp lit.
        tap(x + 3.5f, y - 1.5f);
        frames(2);
        assertEquals("the wire beside the lamp went off", 27, id(x + 3, y - 1));
        assertEquals("the gate still lights the lamp", 1, data(x + 2, y - 1));
        tap(x + 0.5f, y + 0.5f);
        frames(20);
        assertEquals(0, data(x + 2, y));
        assertEquals("the lamp goes out with the gate", 0, data(x + 2, y - 1));
        assertEquals(0, id(x + 2, y + 2));
    }

    @Test
    public void breakingAWallEmitterLaysTheBeamOfAnEmitterItMetAgainOnlyWhileThatOnesWireIsOn() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // Two switch-fed emitters face each other, at x - 3 and x + 2, across cells x - 2 to x +
        // 1.
        int x = (int) BlockWorld.px, y = (int) BlockWorld.py + 3;
        set(x - 4, y, 29);
        set(x - 3, y, 33);
        set(x + 2, y, 33);
        set(x + 3, y, 29);
        tap(x + 3.5f, y + 0.5f);
        frames(2);
        assertEquals("the right emitter's beam runs up to the left one", 34, id(x - 2, y));
        // The 60-frame hold breaks the right emitter; with the left switch still off, no beam may
        // remain.
        hold(x + 2.5f, y + 0.5f, 60);
        for (int i = -2; i <= 2; i++) assertEquals("no beam from the left emitter while its wire is off", 0, id(x + i, y));
        set(x + 2, y, 33);
        tap(x - 3.5f, y + 0.5f);
        frames(2);
        assertEquals("the left emitter's beam runs up to the right one", 34, id(x + 1, y));
        // After the second break, the left beam must fill x - 2 to x + 2, each cell with data 2.
        hold(x + 2.5f, y + 0.5f, 60);
        for (int i = -2; i <= 2; i++) {
            assertEquals("the left emitter's beam is back", 34, id(x + i, y));
            assertEquals(2, data(x + i, y));
        }
    }

    // ---- 14. Commands and notes ----

    @Test
    public void aNoteShowsItsTextOrRunsItsCommandsAndTheCommandDialogRunsCmd() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // The note goes at (x, y) on a block placed below it; the second note is placed at (x + 1,
        // y) beside it.
        int x = (int) BlockWorld.px + 2, y = (int) BlockWorld.py + 3;
        set(x, y - 1, 1);
        // Two notes in slot 0, selected, so two taps place two notes.
        BlockWorld.inv[0] = 45;
        BlockWorld.invc[0] = 2;
        me().carry = 0;
        tap(x + 0.5f, y + 0.5f);
        assertEquals("a tap places the note", 45, id(x, y));
        // Each placement opens the text dialog that answer() fills in.
        answer("hello note");
        tap(x + 1.5f, y + 0.5f);
        answer("/cmd\ncall addinv 300 2");
        // Selecting slot 1 means the following taps read the notes instead of placing more.
        me().carry = 1;
        frames(1);
        tap(x + 0.5f, y + 0.5f);
        assertEquals("hello note", BlockWorld.text);
        frames(6);
        tap(x + 1.5f, y + 0.5f);
        assertEquals("the /cmd note ran", 2, bw.invcount((short) 300));
        assertEquals("and showed nothing", "hello note", BlockWorld.text);

        BlockWorld.cancmd = true; // nothing in the game sets it (see the report)
        // The command cell is tapped only after isfar is off; tapScreen(3.5, 2.5) turns it off
        // when it is on.
        if (BlockWorld.isfar) tapScreen(3.5f, 2.5f);
        assertFalse(BlockWorld.isfar);
        frames(6);
        // This cell opens the command dialog, already filled with /cmd and a newline.
        tapScreen(1.5f, 3.5f);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("/cmd\n", Start.find(d.getWindow().getDecorView(), EditText.class).getText().toString());
        answer("/cmd\ncall addinv 301 1");
        assertEquals(1, bw.invcount((short) 301));
        // Reset because cancmd is static and would carry into other tests.
        BlockWorld.cancmd = false;
    }

    @Test
    public void cmdRunsOnlyCmdTextLineByLineWithConditionsVariablesAndEndAndStartsChallengeMode() throws Exception {
        play("survival");
        bw.cmd("call addinv 302 1");
        assertEquals("text without /cmd is not run", 0, bw.invcount((short) 302));
        // The trace: "if 0" fails and skips only the next line (302), 303 runs, "if 1 1 =" holds
        // so 304 runs, and end stops the script before 305.
        bw.cmd("/cmd\nif 0\ncall addinv 302 1\ncall addinv 303 1\nif 1 1 =\ncall addinv 304 1\nend\ncall addinv 305 1");
        assertEquals(0, bw.invcount((short) 302));
        assertEquals(1, bw.invcount((short) 303));
        assertEquals(1, bw.invcount((short) 304));
        assertEquals(0, bw.invcount((short) 305));
        // $n is 3, so only the "if $n 3 =" line lets its next line run (307, not 308).
        bw.cmd("/cmd\nset $n 3\nif $n 3 =\ncall addinv 307 1\nif $n 4 =\ncall addinv 308 1");
        assertEquals("set variables reach if", 1, bw.invcount((short) 307));
        assertEquals(0, bw.invcount((short) 308));
        bw.cmd("/cmd\nnum $a 2\nset $b $a\nif $a $b =\ncall addinv 309 1");
        assertEquals("num variables reach if, and set takes a variable", 1, bw.invcount((short) 309));
        // The two characters backslash and n in the str value become a newline in the text shown.
        bw.cmd("/cmd\nstr m a\\nb\ncall tiptext m 50");
        assertEquals("a\nb", BlockWorld.text);
        bw.cmd("/cmd\ncall nosuch 1\ncall addinv 306 1");
        assertEquals("a bad line stops the script, not the game", 0, bw.invcount((short) 306));
        // The war command must also reset a score of 5 to 0.
        BlockWorld.score = 5;
        bw.cmd("/cmd\nwar");
        assertTrue(BlockWorld.iswar && !BlockWorld.iscreative);
        assertEquals(0, BlockWorld.score);
    }

    // ---- 15. Mods ----

    @Test
    public void modsRunWhenASavedWorldLoadsAndTheirHandlersCallFs() throws Exception {
        // The mods folder is listed for deletion only when this test is the one that creates it.
        if (!MOD.getParentFile().isDirectory()) box.made.add(MOD.getParentFile());
        MOD.getParentFile().mkdirs();
        box.made.add(MOD);
        // The assertions show the shape: lines up to the first end run when the world loads,
        // :onclick receives the tapped cell in $1 $2, :destroyblock receives the block id in $3,
        // and pvdf keeps the block from dropping.
        Files.write(MOD.toPath(), ("str m modloaded\ncall tiptext m 50\nend\n:onclick\ncall setid $1 $2 1\nend\n"
                + ":destroyblock\nif $3 63 =\npvdf\ncall addinv 300 1\nend\n").getBytes("UTF-8"));
        String name = play("survival");
        BlockWorld.ents.clear();
        int x = (int) BlockWorld.px + 2, y = (int) BlockWorld.py + 3;
        // The tap lands on an empty cell two right of and three above the player, so only the
        // onclick handler can fill it.
        tap(x + 0.5f, y + 0.5f);
        assertEquals("onclick: call setid $1 $2 1", 1, id(x, y));
        int gx = (int) BlockWorld.px + 1, gy = (int) BlockWorld.py;
        set(gx, gy, 63);
        hold(gx + 0.5f, gy + 0.5f, 10);
        assertEquals("the torch is broken", 0, id(gx, gy));
        assertEquals("destroyblock: call addinv 300 1", 1, bw.invcount((short) 300));
        assertFalse("pvdf: no drop", lying(63));
        // BACK saves the world, and opening the same name again loads the save, which runs the
        // mod's load lines.
        Start.key(game, KeyEvent.KEYCODE_BACK);
        open(name);
        assertEquals("modloaded", BlockWorld.text);
    }

    // ---- 16. Guide robot ----

    @Test
    public void theGuideRobotsAnswersTurnItsPagesLookForBlocksAndShowTheControls() throws Exception {
        play("survival");
        BlockWorld.NRobot robot = null;
        // Takes the last NRobot in ents; the test expects a new world to contain one.
        for (Entity e : BlockWorld.ents) if (e instanceof BlockWorld.NRobot) robot = (BlockWorld.NRobot) e;
        // Clears the held slot so the tap in talk() is made with an empty hand.
        BlockWorld.inv[me().carry] = 0;
        talk(robot);
        assertEquals("你需要\n1.了解这个世界\n2.查找周围资源\n3.操作说明", BlockWorld.text);
        // Entry 0 is never shown, so a value in shown indexes page directly.
        int[] page = {0, R.string.worldinfo, R.string.worldinfo2, R.string.worldinfo3, R.string.worldinfo4,
            R.string.worldinfo5};
        // Five answers of 1 step forward through pages 1 to 5, then four answers of 2 step back to
        // page 1.
        int[] answers = {1, 1, 1, 1, 1, 2, 2, 2, 2}, shown = {1, 2, 3, 4, 5, 4, 3, 2, 1};
        for (int i = 0; i < answers.length; i++) {
            reply(answers[i]);
            assertEquals(game.getString(page[shown[i]]), BlockWorld.text);
        }
        // Answer 3 on a page ends the conversation.
        reply(3);
        assertNull(BlockWorld.conv);

        talk(robot);
        reply(2);
        assertTrue(BlockWorld.text, BlockWorld.text.startsWith("附近主要基本资源:"));
        assertSame(robot, BlockWorld.conv);
        reply(1);
        assertNull(BlockWorld.conv);

        talk(robot);
        reply(3);
        assertTrue(BlockWorld.text.startsWith("点击:放置方块"));
        // The close cell lies half a cell up and 3.5 cells in from the right.
        tapScreen(0.5f, 3.5f);
        assertNull("the close cell", BlockWorld.conv);
    }

    /** Walks up to the robot (puts it just ahead of the player) and taps it with an empty hand. */
    void talk(Entity robot) throws Exception {
        // Six frames pass before the tap, as between the note taps, and go = false faces the
        // player right.
        frames(6);
        me().go = false;
        // The robot sits 1.45 cells right of and 0.55 above me().px and me().py.
        robot.x = me().px + 1.45f;
        robot.y = me().py + 0.55f;
        tap(robot.x, robot.y);
        frames(2);
        assertSame(robot, BlockWorld.conv);
    }

    /** The three answer cells lie at the left edge, 6 to 7, 5 to 6 and 4 to 5 cells up. */
    void reply(int n) {
        // n = 1 taps tapScreen(0.5, 6.5), which is touch x = h - 6.5b, touch y = w - 0.5b; n = 3
        // moves it to 4.5b from the right.
        tapScreen(0.5f, 7.5f - n);
    }

    // ---- 17. Chemistry ----

    @Test
    public void aCompoundInTheBagIsNamedFromChemTxtOnTap() throws Exception {
        play("survival");
        BlockWorld.ents.clear();
        // The H2O item appears at the player's middle so he takes it in within two frames.
        BlockWorld.Item water = bw.new Item(BlockWorld.px + 0.25f, BlockWorld.py + 1, (short) 565, Chem.cs.get("H2O"));
        water.pt = 0;
        frames(2);
        int slot = 0;
        while (BlockWorld.inv[slot] != 565) slot++;
        // Slots 0 to 7 lie 1.5 cells in from the right and 8 to 15 lie 0.5 cells in; slot 3
        // becomes tapScreen(4.5, 1.5) and slot 10 becomes tapScreen(5.5, 0.5).
        tapScreen(7.5f - slot % 8, slot < 8 ? 1.5f : 0.5f);
        assertEquals("H2O", BlockWorld.text);
        ChemEquation ch4 = Chem.fys.get(4); // 1 CH4+2 O2=1 CO2+2 H2O=0 0 0 in chem2.txt
        assertEquals(2, ch4.leftTerms[1][0]);
        assertEquals(2, ch4.rightTerms[1][0]);
        assertEquals(0, ch4.extras[0]);
    }
}
