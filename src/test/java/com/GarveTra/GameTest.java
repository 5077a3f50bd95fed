/*
 * Plays MainActivity the way a user does and checks the results in BlockWorld's static state:
 * world generation and modes, the per-tick update, movement, digging and placing, crafting,
 * furnaces and boxes, bag limits, held items, and saving. Every test calls open, which goes
 * through the menu's new-world dialog and then overrides the statics the settings file sets at
 * load. mode then clicks one of the dialog's three buttons. The touch helpers turn game positions
 * into screen points: hold and tap work on the turned canvas, cell on a world cell through
 * Start.screenOf, slot on a bar slot, and pad on Ctrl's pad. b, one eighth of w, is the size of a
 * slot and of the HUD buttons, so most points are multiples of it. Each frames call fails the test
 * if any frame logged erratdraw.
 */
package com.GarveTra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A world made through the menu's new-world dialog, played by touching the BlockWorld and Ctrl
 * views where a player would: the new world and its modes, the game tick, walking, digging and
 * placing, crafting, the bag, held items and saving. The game lays out its HUD for a landscape screen
 * (h, the display width, above w, the height), so it runs in one here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameTest {
    static final int DOWN = MotionEvent.ACTION_DOWN, UP = MotionEvent.ACTION_UP;
    /**
     * Each mode is one button of the mode dialog: positive for creative, negative for survival,
     * neutral for the challenge mode.
     */
    static final int CREATIVE = AlertDialog.BUTTON_POSITIVE, SURVIVAL = AlertDialog.BUTTON_NEGATIVE,
            WAR = AlertDialog.BUTTON_NEUTRAL;
    @Rule public Start.Sandbox box = new Start.Sandbox();
    ActivityController<MainActivity> ctl;
    MainActivity game;
    BlockWorld bw;
    /**
     * Copied from BlockWorld at open; b is w / 8, the side of one bar slot.
     */
    float w, h, b;

    @Before
    public void resetStatics() {
        // The movement flags and carry are statics, so without this a direction left held by an
        // earlier test would move the player.
        BlockWorld.l = BlockWorld.r = BlockWorld.u = BlockWorld.d = BlockWorld.flying = false;
        BlockWorld.carry = 0;
        BlockWorld.isfar = true;
        // The same seed makes the same land each run, so cells found by top stay put.
        BlockWorld.seed = 7; // the same land each run
    }

    /** Menu, new-world dialog, the name: MainActivity starts as the app starts it. */
    void open(String name) {
        File dir = new File("/sdcard/blockworld/" + name);
        // Only the first open of a name in a test deletes an old folder, so a later open of that
        // name reloads what the test saved.
        if (!box.made.contains(dir)) {
            Tool.del(dir);
            box.made.add(dir);
        }
        ctl = Start.newWorld(Start.launch(), name);
        game = ctl.get();
        bw = MainActivity.bw;
        w = BlockWorld.w;
        h = BlockWorld.h;
        // For w 480, b is 60.
        b = w / 8;
        // read from the settings file at load: the pad, no mobs in creative or hostile ones, a GUI
        BlockWorld.usenfx = BlockWorld.cre1 = BlockWorld.hidegui = false;
        BlockWorld.easy = BlockWorld.canjumps = true;
        // 400 ms of main-looper time lets the work posted at start finish before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The mode dialog a new world shows. */
    void mode(int button) throws Exception {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("选择游戏模式", shadowOf(d).getTitle());
        d.getButton(button).performClick();
        // Two frames after the click so the chosen mode has taken effect.
        frames(2);
    }

    void open(String name, int button) throws Exception {
        open(name);
        mode(button);
    }

    /** Game-loop ticks; a frame whose drawing throws logs erratdraw. */
    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) Start.frame(game);
        // ShadowLog keeps the entries, so one check after the loop catches a throw in any of the n
        // frames.
        assertTrue(ShadowLog.getLogsForTag("erratdraw").isEmpty());
    }

    /** A touch on BlockWorld at the turned canvas' (U, R), U up from the bottom edge, held n ticks. */
    void hold(float u, float r, int n) throws Exception {
        // Screen x is r and screen y is w - u, so u 0 is the bottom edge; with w 480 and u 30, the
        // touch lands at y 450.
        Start.touch(bw, DOWN, r, w - u);
        frames(n);
        Start.touch(bw, UP, r, w - u);
    }

    void tap(float u, float r) throws Exception {
        hold(u, r, 0);
    }

    /** World cell (x, y), held n ticks where it is shown at the press. */
    void cell(int x, int y, int n) throws Exception {
        // The cell's screen point is taken once at the press and kept through the n ticks, even if
        // the view moves meanwhile.
        float[] p = Start.screenOf(x + 0.5f, y + 0.5f);
        Start.touch(bw, DOWN, p[0], p[1]);
        frames(n);
        Start.touch(bw, UP, p[0], p[1]);
    }

    /** Slot s of the bar (0-7 one row, 8-15 the row nearer the edge). */
    void slot(int s, int n) throws Exception {
        // For slot 10 the column is 2, so u = w - 2.5b; the row term is 0.5b because slots 8 to 15
        // use the row nearer the edge.
        hold(w - (s % 8 + 0.5f) * b, h - (s < 8 ? 1.5f : 0.5f) * b, n);
    }

    /** The bottom-right button: the crafting list, or in creative the palette. */
    void craftButton() throws Exception {
        tap(b / 2, h - 2.5f * b);
        frames(1);
    }

    /** Ctrl's pad at (x, y) in its units of w2 * 1.2 pixels, held n ticks; gives the walk. */
    float pad(float x, float y, int n) throws Exception {
        // The pad point is scaled by w2 * 1.2. With w2 100, pad(2.5, 3) touches (300, 360). The
        // returned value is how far px moved while the pad was held.
        float p = BlockWorld.w2 * 1.2f, px = BlockWorld.px;
        Start.touch(MainActivity.ct, DOWN, x * p, y * p);
        frames(n);
        Start.touch(MainActivity.ct, UP, x * p, y * p);
        return BlockWorld.px - px;
    }

    static int top(int x) {
        // Scans down from row 127 and returns the highest solid cell, so top(x) + 1 is the first
        // free cell above the ground.
        int y = 127;
        while (!BlockWorld.ishit(x, y)) y--;
        return y;
    }

    static void give(int slot, int id, int n) {
        BlockWorld.inv[slot] = (short) id;
        BlockWorld.invc[slot] = (short) n;
    }

    static int count(int id) {
        int n = 0;
        // Sums the counts of every one of the 16 slots holding that id.
        for (int i = 0; i < 16; i++) if (BlockWorld.inv[i] == id) n += BlockWorld.invc[i];
        return n;
    }

    static BlockWorld.Item item(int id) {
        for (Entity e : BlockWorld.balls)
            if (e instanceof BlockWorld.Item && ((BlockWorld.Item) e).w == id && !e.isremoved) return (BlockWorld.Item) e;
        return null;
    }

    @Test
    public void newWorldIsMadeFromTheSeedWithThePlayerOnDryGroundAndEachModeTakesEffect() throws Exception {
        // Seeds 7, 8, 7: the first and third worlds must match and the second differ, so the land
        // depends only on the seed and not on the world's name.
        int[] modes = {CREATIVE, SURVIVAL, WAR}, seeds = {7, 8, 7};
        byte[][] worlds = new byte[3][];
        for (int m = 0; m < 3; m++) {
            BlockWorld.seed = seeds[m];
            open("g9new" + m);
            // Cloned before the mode is chosen, so only generation is compared.
            worlds[m] = BlockWorld.world.clone();
            float px = BlockWorld.px, py = BlockWorld.py;
            // The player must have solid ground just below the feet and two free cells above them.
            assertTrue(BlockWorld.ishit(px, py - 0.1f) && !BlockWorld.ishit(px, py + 0.5f) && !BlockWorld.ishit(px, py + 1.5f));
            for (int x = 2043; x <= 2053; x++) assertNotEquals(20, BlockWorld.getid(x, top(x) + 1));
            mode(modes[m]);
            assertEquals(m == 0, BlockWorld.iscreative);
            // Only survival adds an NRobot to ents.
            assertEquals(m == 1, BlockWorld.ents.stream().anyMatch(e -> e instanceof BlockWorld.NRobot));
            assertEquals(m == 2, BlockWorld.iswar);
            assertTrue(BlockWorld.ishit(BlockWorld.px, BlockWorld.py - 0.1f));
        }
        assertArrayEquals(worlds[0], worlds[2]);
        assertFalse(Arrays.equals(worlds[0], worlds[1]));
    }

    @Test
    public void everyTickUpdatesAndDrawsTheWorldItsEntitiesTheMapAndTheTimeOfDay() throws Exception {
        open("g9loop", SURVIVAL);
        int t = BlockWorld.wtime;
        frames(5);
        // wtime goes up by one each frame.
        assertEquals(t + 5, BlockWorld.wtime);
        float y = BlockWorld.py + 4;
        BlockWorld.Item drop = bw.new Item(BlockWorld.px + 3.5f, y, 2);
        // Falls for up to 40 frames until the cell under it is solid.
        for (int i = 0; i < 40 && !BlockWorld.ishit(drop.x, drop.y - 0.3f); i++) frames(1);
        assertTrue(drop.y < y && BlockWorld.ishit(drop.x, drop.y - 0.3f));
        // carrying the map (359), the minimap is drawn anew every 5th tick, the player red
        give(BlockWorld.carry, 359, 1);
        // From 501 the first three frames keep the old bitmap and the fourth, reaching 505, makes
        // a new one.
        BlockWorld.wtime = 501;
        Bitmap map = BlockWorld.map;
        frames(3);
        assertSame(map, BlockWorld.map);
        frames(1);
        assertNotSame(map, BlockWorld.map);
        // (32, 64) is where the player is drawn on the map.
        assertEquals(0xffff0000, BlockWorld.map.getPixel(32, 64));
        // night, day, and the next day when the 10240-tick cycle wraps
        BlockWorld.wtime = 7679;
        frames(1);
        assertEquals(1, BlockWorld.enta, 0);
        BlockWorld.wtime = 3000;
        frames(1);
        assertTrue(BlockWorld.enta < 0.01);
        int day = BlockWorld.day;
        BlockWorld.wtime = 10238;
        frames(2);
        assertEquals(day + 1, BlockWorld.day);
        assertEquals(0, BlockWorld.wtime);
    }

    @Test
    public void joystickAndPadWalkAndJumpAndCreativeFlies() throws Exception {
        open("g9move", CREATIVE);
        BlockWorld.usenfx = true;
        frames(1);
        // One frame after usenfx is switched on, Ctrl's yg is set, and the pad reading changes
        // with it.
        assertTrue(MainActivity.ct.yg);
        assertTrue(pad(2.5f, 3f, 8) > 0.5f);
        BlockWorld.usenfx = false;
        frames(1);
        assertFalse(MainActivity.ct.yg);
        // Left on the pad (x 0.6) sets go and right (x 2.4) clears it, each moving the player over
        // half a cell in 8 ticks.
        assertTrue(pad(0.6f, 1.5f, 8) < -0.5f && BlockWorld.go);
        assertTrue(pad(2.4f, 1.5f, 8) > 0.5f && !BlockWorld.go);
        frames(3);
        float y = BlockWorld.py;
        // (1.5, 0.6) is the pad's up: a jump lifts py over 0.3, and 15 frames later the player is
        // back within 0.1.
        pad(1.5f, 0.6f, 3);
        assertTrue(BlockWorld.py > y + 0.3f);
        frames(15);
        assertEquals(y, BlockWorld.py, 0.1f);
        // the fly button, beside the crafting one: up rises, nothing held hovers
        tap(1.5f * b, h - 2.5f * b);
        assertTrue(BlockWorld.flying);
        pad(1.5f, 0.6f, 14);
        float high = BlockWorld.py;
        assertTrue(high > y + 1.5f);
        frames(5);
        // Nothing held keeps the height within 0.05 over five frames.
        assertEquals(high, BlockWorld.py, 0.05f);
        tap(1.5f * b, h - 2.5f * b);
        assertFalse(BlockWorld.flying);
        frames(20);
        // With flying off, the player falls back to the starting height.
        assertEquals(y, BlockWorld.py, 0.1f);
    }

    @Test
    public void aLongPressBreaksABlockThePlayerPicksUpTheDropAndATapPlacesIt() throws Exception {
        open("g9dig", SURVIVAL);
        int x = (int) BlockWorld.px + 1, y = top(x);
        // Block 11 on the surface is broken in 20 ticks while holding item 264 in slot 0.
        BlockWorld.setid(x, y, 11);
        give(0, 264, 1);
        cell(x, y, 20);
        assertEquals(0, BlockWorld.getid(x, y));
        BlockWorld.Item drop = item(11);
        assertNotNull(drop);
        frames(20); // a drop can be picked up once its 20 ticks have passed
        // right into the hole first, then to the drop in it
        float feet = BlockWorld.py;
        // Up to 40 one-tick steps: right (2.4) while still above the hole or while the drop is
        // over a quarter cell to the right, otherwise left (0.6).
        for (int i = 0; i < 40 && count(11) == 0; i++)
            pad(BlockWorld.py > feet - 0.5f || drop.x > BlockWorld.px + 0.25f ? 2.4f : 0.6f, 1.5f, 1);
        assertEquals(1, count(11));
        int s = 0;
        while (BlockWorld.inv[s] != 11) s++;
        // A plain tap on a slot makes it the carried one.
        slot(s, 0);
        assertEquals(s, BlockWorld.carry);
        x = (int) BlockWorld.px - 2;
        y = top(x) + 1;
        // Placing uses up the single 11 that was picked up.
        cell(x, y, 0);
        assertEquals(11, BlockWorld.getid(x, y));
        assertEquals(0, count(11));
    }

    @Test
    public void harderBlocksTakeLongerAndOnlyAToolOfTheBlocksTypeIsQuicker() throws Exception {
        open("g9hard", SURVIVAL);
        int x = (int) BlockWorld.px + 1, y = top(x);
        // In 25 ticks block 2 breaks bare-handed and block 1 does not. Holding 263 breaks block 1
        // in that time, but holding 264 does not.
        int[][] cases = {{2, 0, 1}, {1, 0, 0}, {1, 263, 1}, {1, 264, 0}}; // block, tool, broken
        for (int[] c : cases) {
            BlockWorld.setid(x, y, c[0]);
            give(0, c[1], 1);
            cell(x, y, 25);
            assertEquals(c[2] == 1, BlockWorld.getid(x, y) == 0);
        }
    }

    @Test
    public void craftingLongPressDropFurnaceBoxAndCreativePalette() throws Exception {
        open("g9craft", SURVIVAL);
        give(0, 9, 1);
        BlockWorld.pls.get(0).hp = 20; // below the life recipe's 30
        craftButton();
        assertTrue(BlockWorld.ishc);
        // With one 9 in the bag the first recipe listed makes 11.
        assertEquals(11, BlockWorld.hcb[0][0]);
        // This point selects recipe 0.
        tap(w - b / 2, h - 6 * b);
        assertEquals(0, BlockWorld.sehc);
        // After two taps on the craft point the single 9 has become two 11.
        tap(2.5f * b, h - 4 * b);
        tap(2.5f * b, h - 4 * b);
        assertEquals(2, count(11));
        assertEquals(0, count(9));
        craftButton();
        assertFalse(BlockWorld.ishc);
        // a long press on the slot drops the whole stack
        slot(0, 18);
        assertEquals(0, BlockWorld.inv[0]);
        // The dropped item carries the whole count of 2.
        assertEquals(2, item(11).c);
        // a furnace takes a trunk only once coal burns in it; the charcoal comes out on top
        int x = (int) BlockWorld.px + 2, y = top(x) + 1;
        give(1, 12, 1);
        give(2, 257, 1);
        give(3, 9, 2);
        slot(1, 0);
        // Item 12 is placed as a block.
        cell(x, y, 0);
        assertEquals(12, BlockWorld.getid(x, y));
        slot(3, 0);
        // The trunk offered first is refused; eight frames later it lies one cell above the
        // furnace and is still there at the end.
        cell(x, y, 0);
        frames(8);
        assertEquals(y + 1, (int) item(9).y);
        slot(2, 0);
        // Coal turns the block into 13; only then is the next trunk taken.
        cell(x, y, 0);
        frames(2);
        assertEquals(13, BlockWorld.getid(x, y));
        slot(3, 0);
        cell(x, y, 0);
        frames(10);
        assertEquals(0, count(9));
        assertNotNull(item(9));
        BlockWorld.Item coal = item(369);
        assertEquals(x, (int) coal.x);
        // The charcoal, 369, comes out in the cell above the furnace.
        assertEquals(y + 1, (int) coal.y);
        // a wooden box takes one at a tap on a slot, the stack at a long press, and gives back
        x = (int) BlockWorld.px - 2;
        y = top(x) + 1;
        give(4, 23, 1);
        give(5, 11, 5);
        slot(4, 0);
        // The first tap places box 23 and the second opens it, setting onbox.
        cell(x, y, 0);
        cell(x, y, 0);
        assertTrue(BlockWorld.onbox);
        slot(5, 0);
        // A tap on a bag slot moves one of the five; the long press moves the other four.
        assertEquals(1, BlockWorld.box.c[0]);
        slot(5, 18);
        assertEquals(5, BlockWorld.box.c[0]);
        assertEquals(0, count(11));
        // This point is box slot 0; a tap gives one back and an 18-tick hold gives back the rest,
        // emptying the slot.
        tap(w - b / 2, h - 6.5f * b);
        assertEquals(1, count(11));
        hold(w - b / 2, h - 6.5f * b, 18);
        assertEquals(5, count(11));
        assertEquals(0, BlockWorld.box.i[0]);
        // creative: the button opens the palette, which gives blocks that are not used up
        BlockWorld.iscreative = true;
        BlockWorld.onbox = false;
        craftButton();
        assertTrue(BlockWorld.ishc);
        // This palette point gives cre[0][3] to the carried slot.
        tap(w - 3.5f * b, h - 3.5f * b);
        assertEquals(BlockWorld.cre[0][3], BlockWorld.inv[BlockWorld.carry]);
        BlockWorld.schc = -5; // dragged past the start: the tapped column holds nothing
        tap(w - 3.5f * b, h - 3.5f * b);
        assertEquals(BlockWorld.cre[0][3], BlockWorld.inv[BlockWorld.carry]);
        craftButton();
        x = (int) BlockWorld.px + 3;
        y = top(x) + 1;
        cell(x, y, 0);
        assertEquals(BlockWorld.cre[0][3], BlockWorld.getid(x, y));
        // Placing from the palette leaves the count at 1.
        assertEquals(1, BlockWorld.invc[BlockWorld.carry]);
    }

    @Test
    public void craftingNeedsEveryIngredientAndTheLifeRecipeCostsHp() throws Exception {
        open("g9hc", SURVIVAL);
        // Three of 260 are not enough for the stone recipe, so canhc is false and a tap crafts
        // nothing.
        give(0, 260, 3);
        craftButton();
        int stone = -1, life = -1;
        for (int i = 0; i < BlockWorld.hcb.length; i++) {
            if (BlockWorld.hcb[i][0] == 1) stone = i;
            if (BlockWorld.hcb[i][0] == 271) life = i;
        }
        assertFalse(bw.canhc(stone));
        BlockWorld.sehc = stone;
        tap(2.5f * b, h - 4 * b);
        assertEquals(3, count(260));
        // With hp 40 the life recipe is possible; it costs 30, leaving 10, which then makes canhc
        // false so a further tap does nothing.
        BlockWorld.hp = 40;
        assertTrue(bw.canhc(life));
        BlockWorld.sehc = life;
        tap(2.5f * b, h - 4 * b);
        assertEquals(10, BlockWorld.hp, 0.01f);
        assertEquals(1, count(271));
        assertFalse(bw.canhc(life));
        tap(2.5f * b, h - 4 * b);
        assertEquals(1, count(271));
    }

    @Test
    public void stacksStopAt10000AndAFullBagLeavesTheItemOnTheGround() throws Exception {
        open("g9bag", SURVIVAL);
        // Slots 0 to 14 hold 10000 of block 1. Slot 3 then gets 9998 of block 2 and slot 7 is
        // emptied.
        for (int i = 0; i < 15; i++) give(i, 1, 10000);
        give(3, 2, 9998);
        give(7, 0, 0);
        // Of the five 2s, two fill slot 3 to 10000 and the other three start slot 7.
        assertTrue(bw.addinv((short) 2, (short) 5, false));
        assertEquals(10000, BlockWorld.invc[3]);
        assertEquals(2, BlockWorld.inv[7]);
        assertEquals(3, BlockWorld.invc[7]);
        give(7, 1, 10000);
        // With slot 7 full again, one more 2 has no room and addinv returns false.
        assertFalse(bw.addinv((short) 2, (short) 1, false));
        BlockWorld.Item it = bw.new Item(BlockWorld.px + 0.25f, BlockWorld.py + 1, 2);
        it.pt = 0;
        frames(3);
        assertFalse(it.isremoved);
        // Once slot 5 is empty, the next frame picks the item up into it.
        give(5, 0, 0);
        frames(1);
        assertTrue(it.isremoved);
        assertEquals(2, BlockWorld.inv[5]);
        // a long press of a stack onto a box whose slot holds nearly 10000 of it
        BlockWorld.Box box = bw.new Box(5, 5);
        box.i[0] = 11;
        box.c[0] = 9998;
        give(1, 11, 5);
        // Two of the five 11s fill box slot 0 to 10000 and three stay in bag slot 1; bag slot 0 is
        // untouched.
        box.invalltobox(1);
        assertEquals(10000, box.c[0]);
        assertEquals(3, BlockWorld.invc[1]);
        assertEquals(10000, BlockWorld.invc[0]);
        // a dropped stack that overflows the slot, with no other room in the box, keeps the rest
        box.c[0] = 9998;
        // Every other box slot is taken by one of block 1, so the drop's overflow has nowhere to
        // go.
        for (int i = 1; i < 16; i++) box.i[i] = box.c[i] = 1;
        BlockWorld.Item drop = bw.new Item(5.5f, 6.5f, (short) 11, (short) 5);
        // Two of the drop's five fill slot 0 to 10000; the drop stays on the ground with 3.
        box.itemtobox(drop);
        assertEquals(10000, box.c[0]);
        assertFalse(drop.isremoved);
        assertEquals(3, drop.c);
    }

    @Test
    public void theLastStoreBlockPlacedTakesTheLastThrowableHeld() throws Exception {
        open("g9store", SURVIVAL);
        int x = (int) BlockWorld.px - 2, y = top(x) + 1;
        give(0, 91, 1);
        // Block 91 is placed on the free cell above the ground.
        cell(x, y, 0);
        assertEquals(91, BlockWorld.getid(x, y));
        give(0, 282, 1);
        cell(x, y, 0);
        // The key is x + y * 4096 and the value is id * 32768 + count: 282 * 32768 + 1 = 9240577.
        assertEquals(282 * 32768 + 1, (int) BlockWorld.fsqs.get(x + y * 4096));
        assertEquals(0, count(282));
    }

    @Test
    public void heldItemsUseUpThemselvesAndHitOrHurtAsTheySay() throws Exception {
        open("g9held", SURVIVAL);
        BlockWorld.xp = BlockWorld.pls.get(0).xp = 40;
        int x = (int) BlockWorld.px + 3, y = top(x) + 2;
        // the robot spawner 432 and the thrown 581 each take one of their own stack
        give(0, 432, 1);
        give(1, 431, 1);
        cell(x, y, 0);
        assertEquals(0, count(432));
        assertEquals(1, count(431));
        give(0, 581, 2);
        give(1, 500, 1);
        BlockWorld.pls.get(0).go = false;
        cell(x, y, 0);
        assertEquals(1, count(581));
        assertEquals(1, count(500));
        // a swing of 539 takes 8 hp but never the last of it
        give(0, 539, 1);
        BlockWorld.hp = BlockWorld.pls.get(0).hp = 8;
        // With hp at exactly 8, the swing must leave hp above 0 and wdie at 0.
        BlockWorld.usk = 1;
        frames(2);
        assertEquals(0, BlockWorld.wdie);
        assertTrue(BlockWorld.hp > 0);
        // the white flag (299) put away in its countdown is no surrender
        give(0, 299, 1);
        give(1, 11, 1);
        // Switching slots while the countdown ptx is running leaves the survival NRobot in place.
        BlockWorld.ptx = 10;
        slot(1, 0);
        frames(3);
        assertTrue(BlockWorld.ents.stream().anyMatch(e -> e instanceof BlockWorld.NRobot));
        // 384 strikes a mob at the tapped cell
        Zombie z = new Zombie(x + 0.5f, y - 0.5f);
        float zhp = z.hp;
        give(1, 384, 1);
        cell(x, y - 1, 0);
        assertTrue(z.hp < zhp);
    }

    @Test
    public void backSavesOpeningAgainRestoresLeavingSavesAndANosaveWorldIsNotSaved() throws Exception {
        open("g9save", SURVIVAL);
        // Walks right, then ten frames let the player settle before positions are read.
        pad(2.4f, 1.5f, 6);
        frames(10);
        int x = (int) BlockWorld.px - 2, y = top(x) + 1;
        give(0, 11, 7);
        give(3, 263, 1);
        // Placing one block 11 leaves six in the bag.
        cell(x, y, 0);
        BlockWorld.hp = 25.5f;
        float px = BlockWorld.px, py = BlockWorld.py;
        Start.key(game, KeyEvent.KEYCODE_BACK);
        // Back writes the save files a to l.
        for (char f = 'a'; f <= 'l'; f++) assertTrue(new File("/sdcard/blockworld/g9save/" + f).isFile());
        // The world, hp and mode are changed in memory so the reopen must take them from the save.
        BlockWorld.setid(x, y, 0);
        BlockWorld.hp = 40;
        BlockWorld.iscreative = true;
        open("g9save");
        // A saved world opens without the mode dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(11, BlockWorld.getid(x, y));
        assertEquals(6, count(11));
        assertEquals(263, BlockWorld.inv[3]);
        assertTrue(BlockWorld.px == px && BlockWorld.py == py && BlockWorld.hp == 25.5f);
        assertFalse(BlockWorld.iscreative);
        assertTrue(BlockWorld.ents.stream().anyMatch(e -> e instanceof BlockWorld.NRobot));
        BlockWorld.setid(x, y, 9);
        ctl.pause();
        // File a holds one byte per cell at x + y * 4096, and pausing wrote the 9 set just before.
        try (RandomAccessFile a = new RandomAccessFile("/sdcard/blockworld/g9save/a", "r")) {
            a.seek(x + y * 4096);
            assertEquals(9, a.read());
        }
        // challenge mode comes back as challenge mode
        open("g9war", WAR);
        Start.key(game, KeyEvent.KEYCODE_BACK);
        // iswar is cleared so only the save can set it again.
        BlockWorld.iswar = false;
        open("g9war");
        assertTrue(BlockWorld.iswar && !BlockWorld.iscreative);
        // a world whose setting file says nosave is played but never written
        File ns = new File("/sdcard/blockworld/g9nosave");
        box.made.add(ns);
        ns.mkdirs();
        // The setting file already holds nosave before the world is first opened.
        Files.write(new File(ns, "setting").toPath(), "nosave\n".getBytes());
        open("g9nosave", SURVIVAL);
        Start.key(game, KeyEvent.KEYCODE_BACK);
        assertFalse(new File(ns, "a").exists());
    }

    @Test
    public void aNewWorldAfterALostChallengeStartsWithALivingPlayer() throws Exception {
        open("g9lost", WAR);
        BlockWorld.pls.get(0).hp = 0;
        // 35 frames after hp drops to 0 the challenge shows this text.
        frames(35);
        assertEquals("失败\n得分:0", BlockWorld.text);
        Start.key(game, KeyEvent.KEYCODE_BACK);
        open("g9after", CREATIVE);
        // The next world's player must be alive and walk.
        assertTrue("the pad moves the player", pad(2.4f, 1.5f, 8) > 0.5f);
        Start.key(game, KeyEvent.KEYCODE_BACK);
        open("g9again", WAR);
        frames(35);
        // A second challenge keeps full hp through 35 frames and does not show the lost text.
        assertEquals("the challenge goes on", 40, BlockWorld.hp, 0);
        assertNotEquals("失败\n得分:0", BlockWorld.text);
    }
}
