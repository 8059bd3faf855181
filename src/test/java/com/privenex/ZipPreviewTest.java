/*
 * Drives the home screen under Robolectric against zip archives in the test storage root, checking
 * browsing, extraction, password prompts, entry-name charsets, preview copies and error toasts.
 * setUp writes docs.zip before each test. Each test opens an archive through openZip, which starts
 * the launcher and taps the archive's row. It then acts only through tap, menu and extractHere,
 * which click real views and let the device settle afterward. Dialog checks read Robolectric's
 * record of shown dialogs, and toast checks read its latest toast.
 */
package com.privenex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.util.PreferencesUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The zip jobs of the home screen: preview and browse, extract, password, name encoding, broken
 * zips.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipPreviewTest {
    /**
     * Supplies app start, settling of queued work and the front activity for every step below.
     */
    private final TestDevice mDevice = new TestDevice();
    /**
     * Storage folder the home screen lists; archives are written here and extraction into it is
     * checked here.
     */
    private File mRoot;
    /**
     * Activity currently in front; startHome resets it, and the finders, taps and menu calls all
     * search its views.
     */
    private Activity mHome;

    @Before
    public void setUp() throws Exception {
        TestDevice.noAds();
        mRoot = TestDevice.storageRoot();
        TestDevice.grantManifestPermissions();
        // Reports 1L << 32 bytes (4 GiB) free, so storage space is never the reason an extraction
        // fails.
        TestDevice.setFreeSpace(1L << 32);
        // past the first starts, whose navigator peek only closes when drawn
        PreferencesUtil.setAppPreferencesInt(TestDevice.app(), "POLink_DocOpen_pref", "OPEN_INIT_DRAWER_COUNT", 3);
        // Three files and one directory entry. The "letters" folder has no entry of its own and
        // exists only through the paths beneath it, so browsing has to derive folders from entry
        // paths.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mRoot, "docs.zip")))) {
            for (String name : new String[]{"readme.txt", "letters/a.docx", "letters/old/b.txt", "sheets/"}) {
                // The name "sheets/" ends in a slash, which marks a directory entry; the extract
                // test expects it to become a real folder.
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("body of " + name).getBytes("UTF-8"));
            }
        }
    }

    /**
     * Starts the launcher, lets 500 ms of queued work run, and then re-reads the front activity,
     * because the started activity need not be the one left showing.
     */
    private void startHome() {
        mHome = mDevice.start(new Intent(TestDevice.app(), ActLauncher.class));
        mDevice.settle(500);
        mHome = mDevice.front();
    }

    private Toolbar toolbar() {
        return (Toolbar) mHome.findViewById(R.id.toolbar);
    }

    /**
     * Searches the whole window of the current activity for a view showing exactly this text,
     * returning null when there is none.
     */
    private View find(String text) {
        return TestDevice.findByText(mHome.getWindow().getDecorView(), text);
    }

    /**
     * Fails the test if the text is not shown. Otherwise it climbs from the text view to its
     * enclosing swipeParent row and clicks that row, since the row is what reacts to clicks.
     */
    private void tap(String text) {
        View view = find(text);
        assertNotNull(text + " shown", view);
        while (view.getId() != R.id.swipeParent)
            view = (View) view.getParent();
        view.performClick();
        mDevice.settle(300);
    }

    /**
     * A negative subPosition clicks the top-level item with this id; zero or more clicks that
     * position inside the item's submenu instead.
     */
    private void menu(int id, int subPosition) {
        Menu menu = toolbar().getMenu();
        if (subPosition >= 0)
            id = menu.findItem(id).getSubMenu().getItem(subPosition).getItemId();
        // performIdentifierAction returns false when no enabled item handled the id, so a hidden
        // or missing menu entry fails here.
        assertTrue(menu.performIdentifierAction(id, 0));
        mDevice.settle(300);
    }

    private void openZip(String name) {
        startHome();
        tap(name);
    }

    /**
     * Runs the toolbar's extract action and confirms the chooser at its starting folder; the tests
     * then look for output directly in mRoot.
     */
    private void extractHere() {
        menu(R.id.menu_zip_extract, -1);
        // the right drawer slides open only when drawn; its chooser is there already
        mHome.findViewById(R.id.btnChooserSelect).performClick();
        mDevice.settle(300);
    }

    /**
     * Expects the latest dialog to be a showing AlertDialog holding the etPw field, types into it
     * and presses the positive button.
     */
    private void answerPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etPw)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mDevice.settle(300);
    }

    /**
     * Checks every dialog shown during the test, not just the latest, so an earlier prompt left
     * open also fails.
     */
    private void assertNoDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    /**
     * Adds one entry, secret.txt containing "top secret", locked with password 1234 and the given
     * method; the tests answer the prompt with or without that password.
     */
    private static void writeLocked(File file, EncryptionMethod method) throws Exception {
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(method);
        params.setFileNameInZip("secret.txt");
        new ZipFile(file, "1234".toCharArray()).addStream(new ByteArrayInputStream("top secret".getBytes("UTF-8")), params);
    }

    /**
     * Tracks one archive session: it opens at the root, goes into a folder, goes up through "..",
     * goes into an empty folder, and then Back leaves the archive entirely.
     */
    @Test
    public void tapZipBrowsesItsFoldersAndBackLeavesIt() {
        openZip("docs.zip");
        assertNotNull(find("readme.txt"));
        assertNotNull(find("sheets"));
        // While the archive is open its own row is gone, showing that the list now holds the
        // archive's entries rather than the folder.
        assertNull(find("docs.zip"));
        assertNoDialogShowing();

        tap("letters");
        assertNotNull(find("a.docx"));
        assertNotNull(find("old"));
        // The toolbar subtitle holds the path inside the archive, so "/letters" confirms the
        // implied folder opened.
        assertEquals("/letters", toolbar().getSubtitle());
        tap("..");
        assertNotNull(find("readme.txt"));
        assertEquals("/", toolbar().getSubtitle());
        tap("sheets");
        // sheets/ has no children, so ".." is its only row; the check proves an empty folder still
        // offers the way up.
        assertNotNull(find(".."));

        // Back is pressed from inside a subfolder and still leaves the archive, not just the
        // folder, returning to the local storage title at "/".
        mHome.onBackPressed();
        mDevice.settle(300);
        assertNotNull(find("docs.zip"));
        assertNull(find("readme.txt"));
        assertEquals(mHome.getString(R.string.storage_local), toolbar().getTitle());
        assertEquals("/", toolbar().getSubtitle());
    }

    @Test
    public void extractWritesEntriesIntoChosenFolder() throws Exception {
        openZip("docs.zip");
        extractHere();
        assertEquals("body of letters/old/b.txt", new String(Files.readAllBytes(new File(mRoot, "letters/old/b.txt").toPath()), "UTF-8"));
        assertTrue(new File(mRoot, "sheets").isDirectory());
        assertNoDialogShowing();
    }

    @Test
    public void lockedZipAsksPasswordUntilRight() throws Exception {
        writeLocked(new File(mRoot, "locked.zip"), EncryptionMethod.AES);
        openZip("locked.zip");
        assertNotNull(find("secret.txt"));
        extractHere();
        answerPassword("wrong");
        assertEquals(mHome.getString(R.string.bc_err_different_password), ShadowToast.getTextOfLatestToast());
        // Nothing is left behind by the failed attempt, not even an empty or partial secret.txt.
        assertFalse(new File(mRoot, "secret.txt").exists());

        extractHere();
        answerPassword("1234");
        assertEquals("top secret", new String(Files.readAllBytes(new File(mRoot, "secret.txt").toPath()), "UTF-8"));
        assertNoDialogShowing();
    }

    @Test
    public void encodingChangeReadsNamesInThatCharset() throws Exception {
        // Both names are stored in CP949 bytes rather than UTF-8, and neither entry gets any data.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(mRoot, "korean.zip")), Charset.forName("CP949"))) {
            zip.putNextEntry(new ZipEntry("보고서.txt"));
            zip.putNextEntry(new ZipEntry("문서/메모.txt"));
        }
        openZip("korean.zip");
        // Under the default reading the names do not match their true text, so the proper name is
        // not found.
        assertNull(find("보고서.txt"));
        // The folder is tapped by its misread label, built by decoding its CP949 bytes as UTF-8,
        // so the test is inside a folder when the charset changes.
        tap(new String("문서".getBytes("CP949"), "UTF-8"));
        // Picks the second entry of the encoding submenu; the names then read correctly, and the
        // view returns to the archive root even though a folder was open.
        menu(R.id.menu_zip_encoding, 1);
        assertNotNull(find("보고서.txt"));
        assertEquals("/", toolbar().getSubtitle());
        assertNoDialogShowing();
    }

    @Test
    public void tappedEntryOpensAsExtractedPreviewCopy() throws Exception {
        openZip("docs.zip");
        tap("readme.txt");
        mDevice.settle(300);
        Intent opened = mDevice.front().getIntent();
        // The opened intent carries the copy as a file path in its data URI; reading that path
        // checks the content was really extracted.
        File copy = new File(opened.getData().getPath());
        assertEquals("body of readme.txt", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        assertTrue(copy.getPath().startsWith(TestDevice.app().getCacheDir().getPath()));
        assertTrue(opened.getBooleanExtra("preview_temp_file", false));
    }

    @Test
    public void strongEncryptionIsUnsupported() throws Exception {
        File locked = new File(mRoot, "strong.zip");
        writeLocked(locked, EncryptionMethod.ZIP_STANDARD);
        byte[] bytes = Files.readAllBytes(locked.toPath());
        // The bound i + 8 < length keeps the furthest byte touched, at i + 8, inside the array.
        for (int i = 0; i + 8 < bytes.length; i++) {
            // the strong encryption bit of the general purpose flags, in the local and central headers
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 3 && bytes[i + 3] == 4)
                bytes[i + 6] |= 0x40;
            if (bytes[i] == 'P' && bytes[i + 1] == 'K' && bytes[i + 2] == 1 && bytes[i + 3] == 2)
                bytes[i + 8] |= 0x40;
        }
        // Writing the patched bytes back replaces the archive before the home screen first reads
        // it.
        Files.write(locked.toPath(), bytes);
        openZip("strong.zip");
        extractHere();
        assertEquals(mHome.getString(R.string.string_errmsg_unsupported_encryption), ShadowToast.getTextOfLatestToast());
        assertNoDialogShowing();
    }

    @Test
    public void brokenZipShowsErrorAndLeavesZipMode() throws Exception {
        Files.write(new File(mRoot, "broken.zip").toPath(), "not a zip".getBytes("UTF-8"));
        openZip("broken.zip");
        assertEquals(mHome.getString(R.string.string_common_msg_dialog_message_error), ShadowToast.getTextOfLatestToast());
        assertNoDialogShowing();
        assertNotNull(find("docs.zip"));
        assertEquals(mHome.getString(R.string.storage_local), toolbar().getTitle());
    }
}
