/*
 * Drives the app the way a person does, and the tests reuse the same steps. launch builds
 * FirstActivity from the launcher intent; newWorld taps the menu, confirms the name dialog and
 * builds MainActivity from the intent the menu started; chooseMode answers the mode dialog; frame
 * advances the game by letting real time pass, running the main looper and drawing. touch sends
 * MotionEvents, while screenOf holds the world-to-screen mapping that touchWorld uses. Sandbox
 * keeps the setting file and deletes made paths around each test, and shot writes PNGs only when
 * graphics are native.
 */
package com.GarveTra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and plays it as a person would
 * on a landscape screen (MainActivity's orientation): the menu, then (with -Dworld=NAME) the
 * new-world dialog, the mode dialog (-Dmode=creative, survival or war) and -Dticks=N frames of
 * the game, ending with BACK, which saves the world.
 * With -Drobolectric.graphicsMode=NATIVE each screen is written to target/screens/.
 * The tests drive the app through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Start {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    static File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        FirstActivity menu = launch();
        shot(menu.getWindow().getDecorView(), "menu");
        String world = System.getProperty("world");
        if (world == null) {
            System.out.println("menu shown; start a world with -Dworld=NAME");
            return;
        }
        MainActivity game = newWorld(menu, world).get();
        String mode = System.getProperty("mode", "survival");
        chooseMode(mode);
        // Defaults to 100 frames when -Dticks is not given.
        int ticks = Integer.getInteger("ticks", 100);
        for (int i = 0; i < ticks; i++) frame(game);
        shot(game.getWindow().getDecorView(), "game");
        System.out.println("world " + BlockWorld.which + " mode "
                + (BlockWorld.iscreative ? "creative" : BlockWorld.iswar ? "war" : "survival") + ": player at " + BlockWorld.px + ","
                + BlockWorld.py + " hp " + BlockWorld.hp + ", " + BlockWorld.ents.size() + " entities");
        // BACK goes through key(), which is what saves the world.
        key(game, KeyEvent.KEYCODE_BACK);
        System.out.println("saved to /sdcard/blockworld/" + BlockWorld.which);
    }

    /** Starts FirstActivity from the launcher's intent. */
    static FirstActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.GarveTra", "com.GarveTra.FirstActivity");
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    /** Taps the second menu button, types the name and confirms: MainActivity starts. */
    static ActivityController<MainActivity> newWorld(FirstActivity menu, String name) {
        tapMenu(menu, 2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The intent the name dialog started, with whatever the menu put in it, is handed to
        // MainActivity.
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Taps menu button 1, 2 or 3 (world list, new world, more) or 0 (settings icon). */
    static void tapMenu(FirstActivity menu, int button) {
        WorldPicker wp = FirstActivity.wp;
        // With height 600, size is 100: button 2 is touched at (width / 2, 420) and button 0 at
        // (width - 100, 100).
        float size = wp.height / 6.0f;
        float x = button == 0 ? wp.width - size : wp.width / 2f;
        float y = button == 0 ? size : size * (2.4f + 0.9f * button);
        touch(wp, MotionEvent.ACTION_DOWN, x, y);
        touch(wp, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Waits for the mode dialog and presses the button of the given mode. */
    static void chooseMode(String mode) {
        // 400 ms of looper time lets a delayed dialog appear; if none is showing, no choice is
        // made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        // Any mode string other than creative or war picks the negative button, which is survival.
        int b = mode.equals("creative") ? AlertDialog.BUTTON_POSITIVE
                : mode.equals("war") ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_NEGATIVE;
        d.getButton(b).performClick();
        idle();
    }

    /** One frame: the pump thread's tick runs, then the screen is drawn. */
    static void frame(MainActivity game) throws InterruptedException {
        // The 50 ms sleep lets real time pass before the looper runs what is queued.
        Thread.sleep(50);
        idle();
        draw(game.getWindow().getDecorView());
    }

    /** Draws the view as the screen does: into a bitmap where Robolectric's graphics are native. */
    static Bitmap draw(View v) {
        // Without native graphics the view still draws, into an empty Canvas, so drawing code runs
        // but no image is kept.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            v.draw(new Canvas());
            return null;
        }
        // createBitmap rejects zero sizes, hence the minimum of 1 before layout gives the view a
        // size.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled once dispatch returns.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Where the BlockWorld view shows world point (x, y) now (Touch.getX/getY's mapping). */
    static float[] screenOf(float x, float y) {
        // With isfar off, the player's own point maps to touch (h/2 - b, w/2); isfar divides every
        // offset from the fixed centre by 1.5.
        float w = BlockWorld.w, h = BlockWorld.h, b = w / 8, f = BlockWorld.isfar ? 1.5f : 1, c = h / 2 - b;
        float u = w / 2 - (w / 2 - (y - BlockWorld.py + 4) * b) / f;
        float y1 = c - (c - (x - BlockWorld.px + 4) * b) / f;
        // Returned as {touch x, touch y}, in the view's own coordinates.
        return new float[] {y1 + c - w / 2, w - u};
    }

    static void touchWorld(BlockWorld bw, int action, float x, float y) {
        float[] p = screenOf(x, y);
        touch(bw, action, p[0], p[1]);
    }

    /** Keeps /sdcard/blockworld/setting as it was and deletes the worlds and files a test made. */
    static class Sandbox extends ExternalResource {
        static final File SETTING = new File("/sdcard/blockworld/setting");
        byte[] setting;
        List<File> made = new ArrayList<>();

        @Override
        protected void before() throws IOException {
            // null means no file existed, and after() then deletes any setting file the test
            // created.
            setting = SETTING.isFile() ? Files.readAllBytes(SETTING.toPath()) : null;
        }

        @Override
        protected void after() {
            try {
                if (setting != null) Files.write(SETTING.toPath(), setting);
                else SETTING.delete();
            } catch (IOException e) {
                // An I/O failure is rethrown unchecked before the made paths are deleted.
                throw new UncheckedIOException(e);
            }
            for (File f : made) Tool.del(f);
        }
    }

    static void key(android.app.Activity a, int code) {
        // The activity's key handlers are called directly, without going through view dispatch.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first match in child order, v itself included, or
        // null when nothing matches.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void shot(View v, String name) throws Exception {
        Bitmap b = draw(v);
        // No file is written unless draw produced a bitmap, which happens only under native
        // graphics.
        if (b == null) return;
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
