/*
 * Drives MainActivity, MainActivity2 and MuPaiActivity under Robolectric to check the features
 * beyond the core game: a two-player LAN session over loopback sockets, the split-screen activity,
 * and the vibration and sound hooks. Each test that plays builds a fresh world through the menu
 * with play. play stores the game in fields that restore later reads. MainActivity and BlockWorld
 * keep their state in statics shared by all tests. For this reason keepSetting switches vibration
 * and sound on first, and restore closes whatever sockets the game opened and clears the LAN
 * statics. The LAN checks poll with waitFor because the host and client work runs on the game's
 * serv and user threads, not on the test thread.
 */
package com.GarveTra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import java.io.Closeable;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The LAN game, the split view, explosion sound and vibration, MuPaiActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * Every world folder a test makes is added to box.made, so each test starts from its own new
     * world.
     */
    @Rule public Start.Sandbox box = new Start.Sandbox();
    /**
     * Set by play and read by restore; it stays null in a test that never plays, such as the
     * MuPaiActivity one.
     */
    MainActivity game;
    ActivityController<MainActivity> screen;

    /**
     * von, vib and sou are statics, so an earlier test may have left them off; they are switched
     * on before every test.
     */
    @Before
    public void keepSetting() throws Exception {
        MainActivity.von = true;
        BlockWorld.vib = BlockWorld.sou = true;
    }

    @After
    public void restore() throws Exception {
        // ss, sk and sku each stay null until that connection exists, so only the open ones are
        // closed; this also frees port 18446 for the next LAN test.
        if (game != null) {
            for (Closeable c : new Closeable[] {game.ss, game.sk, game.sku}) if (c != null) c.close();
        }
        // An empty myip and svi false return the next test to single-player, and clearing nearbs
        // keeps a later client test from seeing old bytes.
        MainActivity.myip = "";
        BlockWorld.svi = false;
        BlockWorld.nearbs = null;
    }

    /** Makes a new world through the menu and picks the mode, as a player does. */
    MainActivity play(String mode) throws Exception {
        // nanoTime gives each call a new name, so no saved world is ever reopened here.
        String name = "extras" + System.nanoTime();
        box.made.add(new File("/sdcard/blockworld/" + name));
        screen = Start.newWorld(Start.launch(), name);
        game = screen.get();
        // The mode is chosen as in the dialog, then one frame runs so the game has ticked once
        // before the test touches it.
        Start.chooseMode(mode);
        Start.frame(game);
        return game;
    }

    /** Touches world cell (cx, cy). */
    static void touch(BlockWorld bw, int action, int cx, int cy) {
        // Adding 0.5 aims at the middle of the cell, so rounding in the screen mapping cannot land
        // on a neighbouring cell.
        Start.touchWorld(bw, action, cx + 0.5f, cy + 0.5f);
    }

    static void tap(BlockWorld bw, int cx, int cy) {
        touch(bw, MotionEvent.ACTION_DOWN, cx, cy);
        touch(bw, MotionEvent.ACTION_UP, cx, cy);
    }

    /** Stages a second player and taps a block of the given id with item 2: 2 hosts, 1 joins. */
    static void tapLan(int id) {
        // The extra player makes pls two long, which a LAN tap needs.
        BlockWorld.pls.add(new Player());
        Player me = BlockWorld.pls.get(0);
        // A count of 9 of item 2 in the carried slot is what turns a tap on the staged block into
        // a LAN start.
        me.inv[me.carry] = 2;
        me.invc[me.carry] = 9;
        // The cell two left of and one above the player sits next to the player without covering
        // the player's own cells.
        int x = (int) BlockWorld.px - 2, y = (int) BlockWorld.py + 1;
        BlockWorld.setid(x, y, id);
        tap(MainActivity.bw, x, y);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, then asserts once more so a timeout
        // fails instead of passing silently.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void lanServerSendsNearBlocksToTheClientPlaysItsTouchesOverLoopbackAndBackClosesBoth() throws Exception {
        MainActivity.myip = "127.0.0.1";
        play("survival");
        BlockWorld.pls.get(0).hp = 0;
        // the player dies; the respawn adds a second player, which the LAN taps need
        for (int i = 0; i < 80 && BlockWorld.pls.size() < 2; i++) Start.frame(game);
        assertEquals(2, BlockWorld.pls.size());
        Player me = BlockWorld.pls.get(0);
        me.inv[me.carry] = 2;
        me.invc[me.carry] = 9;
        int x = (int) BlockWorld.px, y = (int) BlockWorld.py;
        // Block 2 on the right hosts and block 1 on the left joins; both are set before either
        // tap.
        BlockWorld.setid(x + 2, y + 1, 2);
        BlockWorld.setid(x - 2, y + 1, 1);
        tap(MainActivity.bw, x + 2, y + 1);
        waitFor(() -> game.ss != null);
        assertTrue(game.ss.getInetAddress().isLoopbackAddress());
        assertEquals(18446, game.ss.getLocalPort());

        Player second = BlockWorld.pls.get(1);
        // Before joining, the cell under the second player is not 36, so finding 36 later shows
        // the client wrote it.
        assertNotEquals(36, BlockWorld.getid((int) second.px, (int) second.py - 1));
        tap(MainActivity.bw, x - 2, y + 1);
        assertTrue(BlockWorld.svi);
        waitFor(() -> game.sk != null && game.sku != null);
        // the received player and the blocks around it are set in onDraw; setNearBlocks marks its cell
        Player got = null;
        // Up to 60 frames for the received data to be applied; pls.get(0) is read again each frame
        // because the received player takes that entry.
        for (int i = 0; i < 60 && (got == null || BlockWorld.getid((int) got.px, (int) got.py - 1) != 36); i++) {
            Start.frame(game);
            got = BlockWorld.pls.get(0);
        }
        assertEquals(36, BlockWorld.getid((int) got.px, (int) got.py - 1));
        // Half a cell of tolerance between where the second player was and where the received one
        // stands.
        assertEquals(second.px, got.px, 0.5f);

        // the client's tap goes over the socket: the host plays it and places the block in hand
        for (Player p : BlockWorld.pls) p.inv[p.carry] = p.invc[p.carry] = 1;
        for (int i = 0; i < 3; i++) Start.frame(game);
        int cx = (int) BlockWorld.px + 2, cy = (int) BlockWorld.py;
        // The target cell is cleared and block 3 is set just under it before the tap.
        BlockWorld.setid(cx, cy, 0);
        BlockWorld.setid(cx, cy - 1, 3);
        tap(MainActivity.bw, cx, cy);
        assertEquals("not placed by the client itself", 0, BlockWorld.getid(cx, cy));
        // Start.idle runs the main looper on every poll so the host's posted work can apply the
        // received tap.
        waitFor(() -> {
            Start.idle();
            return BlockWorld.getid(cx, cy) == 1;
        });

        // Captured before Back so the checks look at the very sockets that were open during play.
        Closeable[] sockets = {game.ss, game.sk, game.sku};
        Start.key(game, KeyEvent.KEYCODE_BACK);
        for (Closeable c : sockets) assertTrue(c.toString(), c instanceof Socket ? ((Socket) c).isClosed() : ((ServerSocket) c).isClosed());
        // Each join waits up to 2 s; both threads must have ended once their sockets are closed.
        game.serv.join(2000);
        game.user.join(2000);
        assertFalse(game.serv.isAlive());
        assertFalse(game.user.isAlive());
    }

    @Test
    public void lanClientTakesWholeBlockRecordsAndEndsWhenTheHostCloses() throws Exception {
        MainActivity.myip = "127.0.0.1";
        play("survival");
        // 1024 bytes, each its own index modulo 256, so a reordered or partial copy fails the
        // array check.
        byte[] sent = new byte[1024];
        for (int i = 0; i < sent.length; i++) sent[i] = (byte) i;
        // The test itself is the host on port 18446 with a backlog of one, so the game's client
        // connects to it.
        try (ServerSocket host = new ServerSocket(18446, 1, InetAddress.getByName("127.0.0.1"))) {
            tapLan(1);
            try (Socket s = host.accept()) {
                // Two writes 200 ms apart, 600 then 424 bytes, so the client must put one record
                // together from more than one read.
                s.getOutputStream().write(sent, 0, 600);
                Thread.sleep(200);
                s.getOutputStream().write(sent, 600, 424);
            }
        }
        // Leaving the try blocks closes both sockets, which ends the client's stream.
        game.user.join(2000);
        assertFalse("the client ends at the end of the stream", game.user.isAlive());
        assertArrayEquals(sent, BlockWorld.nearbs);
    }

    @Test
    public void lanHostClosesItsSocketsWhenTheGameScreenGoes() throws Exception {
        MainActivity.myip = "127.0.0.1";
        play("survival");
        // Block 2 makes this game the host.
        tapLan(2);
        waitFor(() -> game.ss != null);
        // The connection gives the game an accepted socket, sk, for the teardown to close as well
        // as ss.
        try (Socket client = new Socket("127.0.0.1", 18446)) {
            waitFor(() -> game.sk != null);
            screen.pause().stop().destroy();
            assertTrue(game.ss.isClosed() && game.sk.isClosed());
            game.serv.join(2000);
            assertFalse(game.serv.isAlive());
        }
    }

    @Test
    public void splitViewShowsTwoWorldsEachWithItsCtrlLaidOutEvery50ms() throws Exception {
        play("creative");
        int x = (int) BlockWorld.px, y = (int) BlockWorld.py + 3;
        // Block 1 is saved by Back and then cleared in memory, so seeing it again in MainActivity2
        // shows the split view loads the saved world.
        BlockWorld.setid(x, y, 1);
        Start.key(game, KeyEvent.KEYCODE_BACK);
        BlockWorld.setid(x, y, 0);
        Intent it = new Intent().setClassName("com.GarveTra", "com.GarveTra.MainActivity2");
        ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class, it).setup();
        MainActivity2 split = c.get();
        assertEquals(1, BlockWorld.getid(x, y));
        RelativeLayout rl = (RelativeLayout) shadowOf(split).getContentView();
        // Four children in order: the top and bottom worlds, then their two ctrls drawn over them.
        assertEquals(4, rl.getChildCount());
        assertTrue(rl.getChildAt(0) == split.topWorld && rl.getChildAt(1) == split.bottomWorld);
        assertTrue(rl.getChildAt(2) == split.topctrl && rl.getChildAt(3) == split.bottomctrl);
        // Two frames let the layout pump place the views before their edges are read.
        Start.frame(split);
        Start.frame(split);
        // For a height of 800, half is 400: the top world and top ctrl end there, the bottom world
        // starts there, and the bottom views end at 800.
        int screen = split.getWindowManager().getDefaultDisplay().getHeight(), half = screen / 2;
        assertEquals(half, split.topWorld.getBottom());
        assertEquals(half, split.bottomWorld.getTop());
        assertEquals(screen, split.bottomWorld.getBottom());
        assertEquals(half, split.topctrl.getBottom());
        assertEquals(screen, split.bottomctrl.getBottom());
        assertEquals(split.width, split.bottomWorld.getWidth());
        c.pause().stop().destroy();
        split.layoutThread.join(1000);
        assertFalse("the layout pump ends with its screen", split.layoutThread.isAlive());
    }

    @Test
    public void explosionSoundsAndBreakingVibratesOnlyWhenSwitchedOn() throws Exception {
        play("survival");
        Player me = BlockWorld.pls.get(0);
        int x = (int) BlockWorld.px, y = (int) BlockWorld.py;
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // Runs once with vibration off and once on, so only the switch differs between the two
        // passes.
        for (boolean on : new boolean[] {false, true}) {
            BlockWorld.vib = on;
            // The shadow vibrator keeps its record between passes, so it is reset first.
            ShadowVibrator.reset();
            BlockWorld.setid(x + 1, y + 1, 3);
            touch(MainActivity.bw, MotionEvent.ACTION_DOWN, x + 1, y + 1);
            // Ten frames of holding break block 3 next to the player; the vibrator must then
            // report 10 ms when on and nothing when off.
            for (int i = 0; i < 10; i++) Start.frame(game);
            touch(MainActivity.bw, MotionEvent.ACTION_UP, x + 1, y + 1);
            assertEquals(0, BlockWorld.getid(x + 1, y + 1));
            assertEquals(on ? 10 : 0, shadowOf(vibrator).getMilliseconds());
        }

        // One item 270 in hand; tapping a block 38 with it removes the block in both passes.
        me.inv[me.carry] = 270;
        me.invc[me.carry] = 1;
        ShadowSoundPool pool = shadowOf(Sound.soundPool);
        // playedSounds is a private list of the shadow, read by reflection; its size before each
        // tap gives the number of new plays.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
        for (boolean on : new boolean[] {false, true}) {
            BlockWorld.sou = on;
            int before = played.size();
            BlockWorld.setid(x + 3, y + 1, 38);
            tap(MainActivity.bw, x + 3, y + 1);
            assertEquals(0, BlockWorld.getid(x + 3, y + 1));
            assertEquals(before + (on ? 1 : 0), played.size());
        }
        // The last sound played is the explosion one.
        assertEquals(Sound.exSoundId, played.get(played.size() - 1).soundId);
    }

    @Test
    public void muPaiActivityOpensWithItsTextField() {
        Intent it = new Intent().setClassName("com.GarveTra", "com.GarveTra.MuPaiActivity");
        MuPaiActivity a = Robolectric.buildActivity(MuPaiActivity.class, it).setup().get();
        assertTrue(shadowOf(a).getContentView() == a.et);
        // The text field fills the content view and has this fixed background colour.
        assertEquals(0xffc09673, ((android.graphics.drawable.ColorDrawable) a.et.getBackground()).getColor());
    }
}
