/*
 * Robolectric tests of the new-document panel, ActPOWrapper, opened from the home. Picking a
 * document type must start the matching editor on a "New document" file just created in the folder
 * the home is showing, and close the panel. On a phone the panel is a drawer at the end edge; with
 * tablet qualifiers it is a dialog; back closes it either way. Other tests cover actions that show
 * no panel, the status bar colour per mode and document type, and the recorder notification
 * starting a voice memo.
 */
package com.privenex.service.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.TestDevice;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.launcher.ActLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NewDocumentTest {
    private final TestDevice device = new TestDevice();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the manifest's permissions granted.
        TestDevice.grantManifestPermissions();
    }

    private void startHome() {
        // The folder is made before the home starts, so the home lists it.
        new File(TestDevice.storageRoot(), "work").mkdirs();
        home = device.start(new Intent(TestDevice.app(), ActLauncher.class));
    }

    /**
     * The button is clicked on the home, not on the front activity; the wrapper that opens becomes
     * the front activity and is returned.
     */
    private Activity openPanel() {
        home.findViewById(R.id.menu_new_doc).performClick();
        device.settle(300);
        frames(device.front());
        return device.front();
    }

    private void frames(Activity activity) {
        device.settle(600);
    }

    /**
     * Also requires the wrapper to be finishing; closing the editor afterwards puts the home back
     * in front for the next choice.
     */
    private void choose(int title, Class<?> editor, String ext, File folder) {
        Activity wrapper = openPanel();
        TestDevice.findByText(wrapper.getWindow().getDecorView(), wrapper.getString(title)).performClick();
        device.settle(300);
        Activity front = device.front();
        assertEquals(editor, front.getClass());
        assertTrue(front.getIntent().getBooleanExtra("new_file", false));
        // key_filename must be the absolute path of "New document.<ext>" inside the current
        // folder, and the file must already exist.
        assertEquals(new File(folder, "New document." + ext).getAbsolutePath(), front.getIntent().getStringExtra("key_filename"));
        assertTrue(new File(folder, "New document." + ext).isFile());
        assertTrue(wrapper.isFinishing());
        front.finish();
        device.settle(200);
    }

    @Test
    public void newDocumentOpensTheEditorOnANewFileInTheCurrentFolder() {
        startHome();
        File work = new File(TestDevice.storageRoot(), "work");
        ((View) TestDevice.findByText(home.getWindow().getDecorView(), "work").getParent().getParent()).performClick();
        device.settle(300);
        choose(R.string.new_doc_word, UxWordEditorActivity.class, "docx", work);
        choose(R.string.new_doc_sheet, UxSheetEditorActivity.class, "xlsx", work);
        choose(R.string.new_doc_slide, UxSlideEditorActivity.class, "pptx", work);
        choose(R.string.new_doc_text, UxTextEditorActivity.class, "txt", work);
        // The HWP entry is not offered with the default qualifiers; after the "+" adds the ko-rKR
        // locale to the current qualifiers, it is offered and opens the HWP editor.
        assertNull(TestDevice.findByText(openPanel().getWindow().getDecorView(), home.getString(R.string.new_doc_hwp)));
        device.front().finish();
        device.settle(200);
        RuntimeEnvironment.setQualifiers("+ko-rKR");
        choose(R.string.new_doc_hwp, UxHwpEditorActivity.class, "hwp", work);
    }

    @Test
    public void onAPhoneThePanelIsADrawerThatBackCloses() {
        startHome();
        ActPOWrapper wrapper = (ActPOWrapper) openPanel();
        DrawerLayout drawer = (DrawerLayout) wrapper.findViewById(R.id.drawerLayout);
        // On a phone the panel is a drawer open at the end edge, and fragment 2 is shown in place
        // with a view but no dialog.
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertNotNull(wrapper.getFragment(2).getView());
        assertNull(wrapper.getFragment(2).getDialog());
        wrapper.onBackPressed();
        frames(wrapper);
        assertTrue(wrapper.isFinishing());
        // Back finishes the wrapper and leaves the same home activity in front.
        assertSame(home, device.front());
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp")
    public void onATabletThePanelIsADialogThatBackCloses() {
        // KEY_WRAP_ACTION 2 opens the new-document panel without going through the home; with
        // these tablet qualifiers fragment 2 is a dialog.
        ActPOWrapper wrapper = (ActPOWrapper) device.start(new Intent(TestDevice.app(), ActPOWrapper.class).putExtra("KEY_WRAP_ACTION", 2));
        android.app.Dialog dialog = wrapper.getFragment(2).getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestDevice.findByText(dialog.getWindow().getDecorView(), wrapper.getString(R.string.new_doc_word)));
        // Back is sent to the dialog as a key down followed by a key up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        device.settle(300);
        assertFalse(dialog.isShowing());
        assertTrue(wrapper.isFinishing());
    }

    @Test
    public void anAcceptedActionWithNoPanelClosesTheWrapper() {
        startHome();
        for (int action : new int[]{1, 3, 4}) {
            // For actions 1, 3 and 4 the wrapper finishes by itself, so the home is in front again
            // after each start.
            device.start(new ActPOWrapper.Builder(home, action).createIntent());
            assertSame(home, device.front());
        }
    }

    private int statusColor(int mode, int docType) {
        Bundle bundle = new Bundle();
        // A docType below zero leaves KEY_DOC_TYPE out of the bundle.
        if (docType >= 0)
            bundle.putInt("KEY_DOC_TYPE", docType);
        Activity wrapper = device.start(new ActPOWrapper.Builder(home, 2).setMode(mode).setFragmentBundle(bundle).createIntent());
        int color = wrapper.getWindow().getStatusBarColor();
        wrapper.finish();
        device.settle(200);
        return color;
    }

    @Test
    public void theStatusBarColourFollowsTheDocumentType() {
        startHome();
        // Mode 3 with type 2 is orange, mode 2 with type 1 green, mode 0 with no type blue; mode 1
        // with type 2 is not orange, so the mode affects the colour as well as the type.
        assertEquals(home.getResources().getColor(R.color.status_bg_orange_m), statusColor(3, 2));
        assertEquals(home.getResources().getColor(R.color.status_bg_green_m), statusColor(2, 1));
        assertEquals(home.getResources().getColor(R.color.status_bg_blue_m), statusColor(0, -1));
        assertNotEquals(home.getResources().getColor(R.color.status_bg_orange_m), statusColor(1, 2));
    }

    @Test
    public void theRecorderNotificationStartsANewVoiceMemo() {
        // Starting the home with KEY_RECORDER_NOTIFICATION_CLICK must create "New document.spx" in
        // the storage root and list it.
        home = device.start(new Intent(TestDevice.app(), ActNHome.class).putExtra("KEY_RECORDER_NOTIFICATION_CLICK", true));
        device.settle(500);
        assertTrue(new File(TestDevice.storageRoot(), "New document.spx").isFile());
        assertNotNull(TestDevice.findByText(home.getWindow().getDecorView(), "New document.spx"));
    }
}
