/*
 * Robolectric tests that drive the app through its launcher and home list as a user would. They
 * check that each document type opens in the right editor and is recorded in recents, and that
 * unsupported or deleted files show their messages. They also cover shared file and content URIs,
 * editor shortcuts, the review prompt and creating a new sheet. Files are written into the
 * device's storage root with write and opened with tap, which waits for the row to show before
 * clicking it. Every step runs on one TestDevice whose settle calls let posted work run, after
 * setUp grants permissions, sets free space and calls noAds.
 */
package com.privenex.office;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.launcher.ActLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenDocumentTest {
    /**
     * One device per test instance; start, front and settle on it are how every test launches
     * activities, finds the foreground one and lets posted work run.
     */
    private final TestDevice mDevice = new TestDevice();

    @Before
    public void setUp() throws Exception {
        TestDevice.grantManifestPermissions();
        // Reported free space is 1L << 32 = 4,294,967,296 bytes, about 4 GiB.
        TestDevice.setFreeSpace(1L << 32);
        TestDevice.noAds();
    }

    /**
     * Creates or overwrites the named file under the storage root with the text as UTF-8 and
     * returns it; try-with-resources closes the stream before returning, so the bytes are on disk
     * when the home list reads the folder.
     */
    static File write(String name, String text) throws IOException {
        File file = new File(TestDevice.storageRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Taps the home list's row of the file once the list shows it; the editor it opens comes to the front. */
    static void tap(TestDevice device, Activity home, String name) {
        android.view.View row = null;
        // Polls up to 50 times with 100 ms of settling each, about 5 seconds in all; if the row
        // never appears, row stays null and the click below fails with NullPointerException.
        for (int i = 0; i < 50 && row == null; i++) {
            device.settle(100);
            // Searches downward from the home window's decor view for a view whose text matches
            // the file name.
            row = TestDevice.findByText(home.getWindow().getDecorView(), name);
        }
        ((android.view.View) row.getParent().getParent()).performClick();
        // The click goes to the view two levels above the name text; settling 300 ms then lets the
        // editor start and come to the front.
        device.settle(300);
    }

    /**
     * Starts the launcher activity; tests treat what it returns as the home screen whose list
     * holds the written files.
     */
    private Activity startHome() {
        return mDevice.start(new Intent(TestDevice.app(), ActLauncher.class));
    }

    /**
     * Reads the title from the support action bar, so the activity must be an AppCompatActivity
     * with an action bar or the cast or call fails.
     */
    private static String title(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void tapOpensEachTypeInItsEditorAndRecordsIt() throws Exception {
        // Each row pairs a file name with the editor class its extension must open in; the
        // contents are plain text whatever the extension.
        Object[][] table = {{"a.docx", UxWordEditorActivity.class}, {"b.xlsx", UxSheetEditorActivity.class},
                {"c.pptx", UxSlideEditorActivity.class}, {"d.pdf", UxPdfViewerActivity.class},
                {"e.hwp", UxHwpEditorActivity.class}, {"f.txt", UxTextEditorActivity.class}};
        for (Object[] row : table)
            write((String) row[0], "text of " + row[0]);
        Activity home = startHome();
        // Each pass opens one file, checks its editor class and title, backs out to home, then
        // checks the recent store holds a record under the file's absolute path.
        for (Object[] row : table) {
            tap(mDevice, home, (String) row[0]);
            Activity editor = mDevice.front();
            assertEquals(row[1], editor.getClass());
            assertEquals(row[0], title(editor));
            // Backing out and settling returns to home before the next tap and gives the recent
            // record time to be written.
            editor.onBackPressed();
            mDevice.settle(300);
            assertNotNull(PoExternalRecentManager.getInstance(home).getRecentDataByPath(new File(TestDevice.storageRoot(), (String) row[0]).getAbsolutePath()));
        }
        // f.txt is opened once more to check that the text editor's document_view shows the file's
        // exact contents.
        tap(mDevice, home, "f.txt");
        assertEquals("text of f.txt", ((EditText) mDevice.front().findViewById(R.id.document_view)).getText().toString());
    }

    @Test
    public void goneOrUnsupportedFileShowsItsMessage() throws Exception {
        // gone.docx is written first so the list shows its row, then deleted before it is tapped,
        // which reaches the missing-file path.
        File gone = write("gone.docx", "x");
        write("data.xyz", "x");
        Activity home = startHome();
        tap(mDevice, home, "data.xyz");
        // An unsupported extension opens no editor: home stays in front and a dialog shows
        // err_not_support_format as its message.
        assertEquals(home, mDevice.front());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.err_not_support_format),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // The row for gone.docx is already listed; assertTrue confirms the file really was removed
        // before the tap.
        assertTrue(gone.delete());
        tap(mDevice, home, "gone.docx");
        // A missing file is reported with a toast, not a dialog.
        assertEquals(home.getString(R.string.err_file_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAppsFileAndContentUrisOpenInTheEditor() throws Exception {
        // A file URI sent to the launcher opens in the PDF viewer and is recorded in recents under
        // the file's absolute path.
        File file = write("shared.pdf", "%PDF");
        mDevice.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), TestDevice.app(), ActLauncher.class));
        mDevice.settle(300);
        assertEquals(UxPdfViewerActivity.class, mDevice.front().getClass());
        assertNotNull(PoExternalRecentManager.getInstance(TestDevice.app()).getRecentDataByPath(file.getAbsolutePath()));

        // The content URI comes from the app's own FileProvider authority, so the editor has to
        // read it through the content resolver; the title checked below is the provider's file
        // name, memo.txt.
        Uri content = FileProvider.getUriForFile(TestDevice.app(), "com.privenex.office.reader.team.fileprovider",
                write("memo.txt", "memo text"));
        // setDataAndType is used because setData clears a type and setType clears the data.
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(TestDevice.app(), ActLauncher.class).setDataAndType(content, "text/plain");
        mDevice.start(view);
        mDevice.settle(300);
        Activity editor = mDevice.front();
        assertEquals(UxTextEditorActivity.class, editor.getClass());
        assertEquals("memo.txt", title(editor));
        assertEquals("memo text", ((EditText) editor.findViewById(R.id.document_view)).getText().toString());
    }

    @Test
    public void anUnknownProvidersUriIsNotReadFromTheAppsOwnFolder() throws Exception {
        // A file in the app's private files directory; the URI below carries its absolute path as
        // the path of an authority that no app provides.
        File secret = new File(TestDevice.app().getFilesDir(), "secret.txt");
        java.nio.file.Files.write(secret.toPath(), "private".getBytes(StandardCharsets.UTF_8));
        Uri content = Uri.parse("content://org.example.unknown" + secret.getAbsolutePath());
        // as a device answers for an authority that no installed app provides
        shadowOf(TestDevice.app().getContentResolver()).registerInputStreamSupplier(content, () -> {
            throw new IllegalStateException("No content provider: " + content);
        });
        // Opening that URI ends on the home screen, not in an editor.
        mDevice.start(new Intent(Intent.ACTION_VIEW).setClass(TestDevice.app(), ActLauncher.class).setDataAndType(content, "text/plain"));
        mDevice.settle(300);
        assertEquals(ActNHome.class, mDevice.front().getClass());
        // No copy of the private file is left in the external file-open temp folder under its
        // name.
        assertFalse(new File(com.privenex.filemanager.FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH, "secret.txt").exists());
    }

    @Test
    public void shortcutFromTheEditorOpensTheSameDocument() throws Exception {
        write("plan.docx", "x");
        tap(mDevice, startHome(), "plan.docx");
        // The shortcut item is clicked on the editor through its shadow, without opening the menu.
        shadowOf(mDevice.front()).clickMenuItem(R.id.menu_shortcut);
        String created = TestDevice.app().getString(R.string.editor_shortcut_created);
        // The shortcut is added on a background thread: wait for its toast up to a few seconds.
        for (int i = 0; i < 100 && !created.equals(ShadowToast.getTextOfLatestToast()); i++)
            mDevice.settle(200);
        // If the toast never appears within 100 waits of 200 ms, this reports the last toast seen
        // instead.
        assertEquals(created, ShadowToast.getTextOfLatestToast());
        // Takes the first dynamic shortcut; its short label is the document's file name.
        ShortcutInfo shortcut = TestDevice.app().getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("plan.docx", shortcut.getShortLabel().toString());
        // The editor is closed first, so the editor in front afterwards is the one started from
        // the shortcut's intent.
        mDevice.front().finish();
        mDevice.settle(200);

        mDevice.start(shortcut.getIntent());
        mDevice.settle(300);
        assertEquals(UxWordEditorActivity.class, mDevice.front().getClass());
        assertEquals("plan.docx", title(mDevice.front()));
    }

    /** A device whose dynamic shortcut limit is reached: adding one more throws, as Android does. */
    @org.robolectric.annotation.Implements(ShortcutManager.class)
    public static class FullShortcutManager extends org.robolectric.shadows.ShadowShortcutManager {
        /**
         * Every call throws, whatever the list holds, so each test configured with this shadow has
         * no room for another shortcut.
         */
        @org.robolectric.annotation.Implementation
        protected boolean addDynamicShortcuts(java.util.List<ShortcutInfo> shortcuts) {
            throw new IllegalArgumentException("Max number of dynamic shortcuts exceeded");
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = FullShortcutManager.class)
    public void aShortcutPastTheLimitIsNotReportedAsCreated() throws Exception {
        write("plan.docx", "x");
        tap(mDevice, startHome(), "plan.docx");
        shadowOf(mDevice.front()).clickMenuItem(R.id.menu_shortcut);
        mDevice.settle(300);
        // The throw from the full manager must not end with the success toast; any other toast, or
        // none, passes.
        assertFalse(TestDevice.app().getString(R.string.editor_shortcut_created).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reviewPromptShowsOnceAfterAnOpenAndRatesInTheStore() throws Exception {
        write("a.txt", "x");
        // Registers a launcher activity for the com.android.vending package so a launcher query
        // for that package resolves.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(TestDevice.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending"), store);
        Activity home = startHome();
        // Starting home alone shows no dialog; the prompt only comes after a document is opened
        // and closed.
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(mDevice, home, "a.txt");
        mDevice.front().onBackPressed();
        mDevice.settle(300);
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // The positive button rates: idling the main looper runs the work the click posted, after
        // which home has started an activity whose data is url_market formatted with the app's
        // package name.
        review.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(home.getString(com.privenex.office.reader.team.R.string.url_market, home.getPackageName()), shadowOf(home).getNextStartedActivity().getDataString());

        // A second open and close does not show the prompt again: the latest dialog is the one
        // already answered and home is in front.
        tap(mDevice, home, "a.txt");
        mDevice.front().onBackPressed();
        mDevice.settle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ActNHome.class, mDevice.front().getClass());
    }

    @Test
    public void newDocumentIsCreatedAndAMissingOneIsRefused() {
        // key_filename carries the target path and new_file asks the sheet editor to create it;
        // the title is the file name and the file exists afterwards.
        File created = new File(TestDevice.storageRoot(), "New.xlsx");
        Intent intent = new Intent(TestDevice.app(), UxSheetEditorActivity.class)
                .putExtra("new_file", true).putExtra("key_filename", created.getAbsolutePath());
        assertEquals("New.xlsx", title(mDevice.start(intent)));
        assertTrue(created.isFile());

        // Without new_file, a path that doesn't exist gets the err_file_not_exist toast, and the
        // New.xlsx editor stays in front.
        mDevice.start(new Intent(TestDevice.app(), UxSheetEditorActivity.class)
                .putExtra("key_filename", new File(TestDevice.storageRoot(), "none.xlsx").getAbsolutePath()));
        assertEquals(TestDevice.app().getString(R.string.err_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("New.xlsx", title(mDevice.front()));
    }
}
