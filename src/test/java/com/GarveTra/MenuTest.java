/*
 * Launches FirstActivity through Start.launch and works its menu by touching the WorldPicker and
 * clicking the dialogs it opens. Start.tapMenu picks buttons by index: 0 opens the settings
 * dialog, 1 the world list, 2 the new-world dialog and 3 the list of links. Each test is checked
 * by the screen that opens, the toast shown or the intent started. The settings test checks the
 * bytes the dialog writes to SETTING and that the next launch reads them back into BlockWorld's
 * statics. World folders a test needs are cleared first and recorded with the Sandbox rule.
 */
package com.GarveTra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import net.youmi.android.AdManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu, started from the launcher, used by touches and dialog clicks. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static final File SETTING = Start.Sandbox.SETTING;
    @Rule public Start.Sandbox box = new Start.Sandbox();

    File world(String name) {
        File f = new File("/sdcard/blockworld/" + name);
        // Any leftover folder of that name is deleted so the world starts new.
        Tool.del(f);
        box.made.add(f);
        return f;
    }

    @Test
    public void menuStartsThroughTheStandInsAndPressedButtonsShowLighter() {
        FirstActivity menu = Start.launch();
        assertTrue(shadowOf(menu).getContentView() instanceof WorldPicker);
        assertEquals("YOUR_APP_ID", AdManager.getInstance(menu).getAppId());
        assertTrue(SETTING.isFile());
        assertFalse(BlockWorld.items.isEmpty());
        WorldPicker wp = FirstActivity.wp;
        // size is one sixth of the height; with height 600 the press lands at y 330 on button 1,
        // the move to (width - 100, 100) reaches button 3, and (1, 1) is on none.
        float size = wp.height / 6.0f;
        Start.touch(wp, MotionEvent.ACTION_DOWN, wp.width / 2f, size * 3.3f);
        assertEquals(1, wp.pressedButton);
        Start.touch(wp, MotionEvent.ACTION_MOVE, wp.width - size, size);
        assertEquals(3, wp.pressedButton);
        Start.touch(wp, MotionEvent.ACTION_MOVE, 1, 1);
        assertEquals(0, wp.pressedButton);
    }

    @Test
    public void newWorldDialogRefusesBadNamesAndStartsTheGame() {
        FirstActivity menu = Start.launch();
        Start.tapMenu(menu, 2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = Start.find(d.getWindow().getDecorView(), EditText.class);
        // The name field starts as "1".
        assertEquals("1", et.getText().toString());
        // Empty, with a slash and with a newline; each is refused with the toast, and the dialog
        // shown is a new one that must be looked up again.
        for (String bad : new String[] {"", "a/b", "a\nb"}) {
            et.setText(bad);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Start.idle();
            assertEquals("名称不能为空或含\"/\"或换行", ShadowToast.getTextOfLatestToast());
            assertTrue(d != ShadowDialog.getLatestDialog());
            d = (AlertDialog) ShadowDialog.getLatestDialog();
            et = Start.find(d.getWindow().getDecorView(), EditText.class);
            // No refused name may start the game.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        world("menutest");
        et.setText("menutest");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals("com.GarveTra.MainActivity", next.getComponent().getClassName());
        // The accepted name is stored in MainActivity.which for the game to open.
        assertEquals("menutest", MainActivity.which);
    }

    @Test
    public void worldListFindsNoneAndOpensTheNewWorldDialog() throws Exception {
        File w = world("listed");
        w.mkdirs();
        // A folder with a file a, which the test expects the list tap to answer with the new-world
        // dialog.
        new File(w, "a").createNewFile();
        FirstActivity menu = Start.launch();
        Start.tapMenu(menu, 1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Start.find(d.getWindow().getDecorView(), EditText.class));
    }

    @Test
    public void settingsAreSavedAndReadBackAtTheNextStart() throws Exception {
        // With no file, the first launch writes the defaults, which the second launch reads back
        // over the hidegui set in between.
        SETTING.delete();
        Start.launch();
        BlockWorld.hidegui = true;
        FirstActivity menu = Start.launch();
        assertFalse("a first start keeps the defaults for the next", BlockWorld.hidegui);
        // An empty file is read as the defaults.
        Files.write(SETTING.toPath(), new byte[0]);
        Start.launch();
        assertTrue("an empty file reads as the defaults", BlockWorld.sou && !BlockWorld.hidegui);
        Start.tapMenu(menu, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        LinearLayout l = (LinearLayout) ((ScrollView) shadowOf(d).getView()).getChildAt(0);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < l.getChildCount(); i++)
            if (l.getChildAt(i) instanceof CheckBox) boxes.add((CheckBox) l.getChildAt(i));
        // 刷怪 锁定白天 显示被挡住的方块 摇杆 提示 隐藏界面 连续跳跃 振动 音效 光标
        boolean[] want = {false, true, false, true, false, true, false, false, true, true};
        for (int i = 0; i < want.length; i++) boxes.get(i).setChecked(want[i]);
        // Progress 2 is stored as byte 0 of the file.
        Start.find(l, SeekBar.class).setProgress(2);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        byte[] file = Files.readAllBytes(SETTING.toPath());
        assertEquals(2, file[0]);
        // Bits 1, 3, 4, 5 and 6 of byte 1 are set, 122 in all.
        assertEquals(2 + 8 + 16 + 32 + 64, file[1] & 0xff);
        assertEquals(1, file[3]);

        // These are changed in memory so the next launch must restore them from the file; progress
        // 2 reads back as hard and not easy.
        BlockWorld.hard = false;
        BlockWorld.usenfx = false;
        BlockWorld.tip = true;
        Start.launch();
        assertTrue(BlockWorld.hard);
        assertFalse(BlockWorld.easy);
        boolean[] read = {BlockWorld.cre1, BlockWorld.cre2, BlockWorld.cre3, BlockWorld.usenfx, BlockWorld.tip,
            BlockWorld.hidegui, BlockWorld.canjumps, BlockWorld.vib, BlockWorld.sou, BlockWorld.mousevis};
        assertArrayEquals(want, read);
        Start.tapMenu(menu, 0);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, Start.find(d.getWindow().getDecorView(), SeekBar.class).getProgress());
    }

    @Test
    public void moreOpensEachLink() {
        FirstActivity menu = Start.launch();
        String[] hosts = {"tieba.baidu.com", "tieba.baidu.com", "baike.baidu.com"};
        // The dialog closes after a pick, so it is opened again for each of its three items, and
        // each must start a VIEW intent for its host.
        for (int i = 0; i < 3; i++) {
            Start.tapMenu(menu, 3);
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(3, items.getCount());
            shadowOf(items).performItemClick(i);
            Intent it = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals(hosts[i], it.getData().getHost());
        }
    }
}
