/*
 * Robolectric tests of the home list's row commands and of the Recent and Favorite storages,
 * driven through views, dialogs and the list's chooser. Before each test, start writes report.docx
 * (6 bytes) and sheet.xlsx (2 bytes) and makes the Docs and Archive folders in the storage root,
 * and only then starts the launcher, so the first list already shows them. Helpers find a row by
 * climbing from its name text to the swipeParent view, answer the latest dialog, pick items in
 * list views, and reach the home's controller by reflection to run a command on several files at
 * once. Each helper that acts settles 750 ms afterwards so the list and dialogs update before the
 * next check.
 */
package com.privenex.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.controller.UIHomeController;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home list's row commands and the Recent and Favorite storages, used the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCommandsTest {
    private final TestDevice device = new TestDevice();
    /**
     * Storage root, shared by the setup and every path the tests build or check.
     */
    private File root;

    @Before
    public void start() throws Exception {
        root = TestDevice.storageRoot();
        write(new File(root, "report.docx"), "report");
        write(new File(root, "sheet.xlsx"), "xx");
        new File(root, "Docs").mkdirs();
        new File(root, "Archive").mkdirs();
        TestDevice.grantManifestPermissions();
        TestDevice.noAds();
        device.start(new Intent(TestDevice.app(), ActLauncher.class));
        // 2500 ms gives the launcher time to reach home and list the storage root.
        device.settle(2500);
    }

    static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // UTF-8 bytes of ASCII text, so the file size equals the text length: 6 for report, 2
            // for xx.
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Whatever activity is in front; it is the home screen only between commands.
     */
    private Activity home() {
        return device.front();
    }

    private void settle() {
        device.settle(750);
    }

    /**
     * Finds the name text inside lvList and climbs to the enclosing swipeParent, which holds the
     * row's menu buttons; returns null when no row shows the name, which tests use to assert a row
     * is gone.
     */
    private View row(String name) {
        View view = TestDevice.findByText(home().findViewById(R.id.lvList), name);
        while (view != null && view.getId() != R.id.swipeParent)
            view = (View) view.getParent();
        return view;
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        collectNames(home().findViewById(R.id.lvList), names);
        return names;
    }

    /**
     * Depth-first walk that collects tvFileName texts in child order, which is the top-to-bottom
     * order of the rows shown.
     */
    private static void collectNames(View view, List<String> names) {
        if (view.getId() == R.id.tvFileName)
            names.add(((TextView) view).getText().toString());
        else if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collectNames(((android.view.ViewGroup) view).getChildAt(i), names);
    }

    private void rowMenu(String name, int menuId) {
        row(name).findViewById(menuId).performClick();
        settle();
    }

    private void click(int id) {
        home().findViewById(id).performClick();
        settle();
    }

    /**
     * Climbs from the matching text to the list's direct child so getPositionForView can map it to
     * an adapter position, then clicks that item as a tap would.
     */
    private void pickInList(int listId, String text) {
        ListView list = (ListView) home().findViewById(listId);
        View item = TestDevice.findByText(list, text);
        while (item.getParent() != list)
            item = (View) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        settle();
    }

    /**
     * Storages such as Recent and Favorite are chosen by their title in the navigator list.
     */
    private void openStorage(String title) {
        pickInList(R.id.lvNavigator, title);
    }

    private String text(int id) {
        return ((TextView) home().findViewById(id)).getText().toString();
    }

    /** Answers the dialog in front, typing the text first when it asks for a name. */
    private void answerDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null name keeps whatever the dialog already holds, as for a delete confirmation or a
        // proposed folder name.
        if (name != null)
            ((EditText) dialog.findViewById(R.id.etFileName)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String dialogName() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etFileName)).getText().toString();
    }

    /**
     * Opens the row, checks the editor was given that file's absolute path, then finishes the
     * editor so home comes back; the Recent tests rely on this open to record the file.
     */
    private void openDocument(String name) {
        row(name).performClick();
        settle();
        assertEquals(new File(root, name).getAbsolutePath(), UxOfficeBaseActivity.getDocumentPath(device.front().getIntent()));
        device.front().finish();
        settle();
    }

    /**
     * Reads ActNHome's private mController field by reflection, so this depends on that exact
     * field name and type.
     */
    static UIHomeController controller(Activity home) throws Exception {
        Field field = ActNHome.class.getDeclaredField("mController");
        field.setAccessible(true);
        return (UIHomeController) field.get(home);
    }

    /**
     * Builds FmFileItem entries for files under root, so one command can be run on several files
     * at once.
     */
    private ArrayList<FmFileItem> items(String... names) {
        ArrayList<FmFileItem> list = new ArrayList<>();
        for (String name : names)
            list.add(FmFileUtil.makeFileItem(new File(root, name)));
        return list;
    }

    @Test
    public void infoShowsTheFileAndBackClosesIt() {
        rowMenu("report.docx", R.id.info_menu);
        assertEquals("report.docx", text(R.id.tvInfoName));
        assertEquals(root.getAbsolutePath(), text(R.id.tvInfoPath));
        // report.docx holds six bytes, shown as 6 B.
        assertEquals("6 B", text(R.id.tvInfoSize));
        assertFalse(text(R.id.tvInfoDate).isEmpty());
        home().onBackPressed();
        settle();
        assertNull(home().findViewById(R.id.tvInfoName));
    }

    @Test
    public void shareOffersTheFileAndNoFolder() throws Exception {
        // Sharing starts a chooser whose wrapped intent carries a content URI in EXTRA_STREAM;
        // querying that URI gives the display name and a size of 6.
        row("report.docx").findViewById(R.id.share_menu).performClick();
        Intent chooser = shadowOf(TestDevice.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor cursor = TestDevice.app().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("report.docx", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(6, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Folder rows keep their share button hidden.
        assertEquals(View.GONE, row("Docs").findViewById(R.id.share_menu).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndInRecentRemovesOnlyTheRecord() {
        rowMenu("report.docx", R.id.delete_menu);
        // The delete confirmation is on by default, so the file goes only after the dialog's
        // positive button.
        answerDialog(null);
        assertFalse(new File(root, "report.docx").exists());
        assertNull(row("report.docx"));

        openDocument("sheet.xlsx");
        // With the confirmation turned off the next delete acts at once; in Recent it drops only
        // the record and the file stays on disk.
        PreferencesUtil.setAppPreferencesBool(home(), "SETTING_PREF", "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", false);
        openStorage("Recent");
        rowMenu("sheet.xlsx", R.id.delete_menu);
        assertNull(row("sheet.xlsx"));
        assertTrue(new File(root, "sheet.xlsx").exists());
    }

    @Test
    public void starShowsOnTheRowAndFavoriteListsIt() {
        rowMenu("report.docx", R.id.favorite_menu);
        // Starring shows ivStarredDoc on the row; Favorite then lists just that file, and
        // unstarring it there removes the row and shows the empty guide.
        assertEquals(View.VISIBLE, row("report.docx").findViewById(R.id.ivStarredDoc).getVisibility());
        openStorage("Favorite");
        assertEquals(Arrays.asList("report.docx"), rowNames());
        rowMenu("report.docx", R.id.favorite_menu);
        assertNull(row("report.docx"));
        assertEquals(View.VISIBLE, home().findViewById(R.id.rlFavoriteGuide).getVisibility());
    }

    @Test
    public void recentListsOpenedDocumentsNewestFirstAndOpensThem() {
        openDocument("report.docx");
        openDocument("sheet.xlsx");
        openStorage("Recent");
        // Newest first: sheet.xlsx, opened last, is on top; opening report.docx again from Recent
        // moves it back to the top.
        assertEquals(Arrays.asList("sheet.xlsx", "report.docx"), rowNames());
        openDocument("report.docx");
        assertEquals(Arrays.asList("report.docx", "sheet.xlsx"), rowNames());
    }

    /**
     * Runs cmd on the named files through the controller, picks the folder in the chooser, checks
     * the chooser path moved into it, confirms with select and returns the latest toast as the
     * result message.
     */
    private String runInto(EFileCommand cmd, String folder, String... names) throws Exception {
        controller(home()).onClickCmd(items(names), cmd);
        settle();
        pickInList(R.id.lvChooser, folder);
        assertEquals(new File(root, folder).getAbsolutePath(), text(R.id.tvChooserPath));
        click(R.id.btnChooserSelect);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void copyAndMoveSeveralFilesIntoTheChosenFolder() throws Exception {
        assertEquals("Copied.", runInto(EFileCommand.COPY, "Docs", "report.docx", "sheet.xlsx"));
        assertTrue(new File(root, "Docs/report.docx").exists() && new File(root, "Docs/sheet.xlsx").exists());
        assertTrue(new File(root, "report.docx").exists());
        // A second copy of report.docx into Docs meets the copy already there and reports the
        // clash instead of Copied.
        assertEquals("An item with the same name already exists.", runInto(EFileCommand.COPY, "Docs", "report.docx"));

        assertEquals("Moved.", runInto(EFileCommand.MOVE, "Archive", "report.docx", "sheet.xlsx"));
        assertTrue(new File(root, "Archive/report.docx").exists() && new File(root, "Archive/sheet.xlsx").exists());
        // After both files move, root lists only the two folders, Archive before Docs.
        assertEquals(Arrays.asList("Archive", "Docs"), rowNames());
    }

    @Test
    public void renameInInfoAndNewFolderInTheChooser() {
        rowMenu("report.docx", R.id.info_menu);
        click(R.id.btnInfoRename);
        // The rename dialog proposes the name without its extension; typing minutes keeps .docx,
        // giving minutes.docx, and the info view and list both follow.
        assertEquals("report", dialogName());
        answerDialog("minutes");
        assertTrue(new File(root, "minutes.docx").exists());
        assertEquals("minutes.docx", text(R.id.tvInfoName));
        assertNotNull(row("minutes.docx"));

        // Copy from info opens the chooser at the storage root, so the new folder is made in root
        // and shows as a list row.
        click(R.id.btnInfoCopy);
        click(R.id.btnChooserNewFolder);
        assertEquals("New folder", dialogName());
        answerDialog(null);
        assertTrue(new File(root, "New folder").isDirectory());
        assertNotNull(row("New folder"));
        click(R.id.btnChooserNewFolder);
        // New folder now exists, so the next proposal is New folder(1); dismissing it and
        // cancelling the chooser leaves the info view of minutes.docx.
        assertEquals("New folder(1)", dialogName());
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.btnChooserCancel);
        assertEquals("minutes.docx", text(R.id.tvInfoName));
    }
}
