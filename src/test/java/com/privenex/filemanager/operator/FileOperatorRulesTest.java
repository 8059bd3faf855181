/*
 * Tests the local Recent-list operator and the operators around it against real files under the
 * test storage root. The rules covered are the Recent cap and hidden files, rename result codes,
 * the asynchronous copy and move events, and the records that follow a renamed or deleted file.
 * setUp builds a fresh operator whose listener appends each event type to the shared events list.
 * waitFor drains the main looper until an expected type appears, because copy and move return at
 * once and report their progress as posted events.
 */
package com.privenex.filemanager.operator;

import android.os.Looper;

import com.privenex.TestDevice;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the file commands: the Recent list's cap and hidden files, rename results,
 * the copy and move events and their errors, and the records that follow a file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperatorRulesTest {
    private File root;
    private FmLocalRecentFileOperator recent;
    /**
     * Filled in delivery order, without list-updated events, so the subList positions asserted
     * below count only progress and result events.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Called on the class, so the status it clears persists between tests; resetting it first
        // stops an earlier test's copy or move state from carrying over.
        FmFileOperatorStatus.clearAsyncOperation();
        root = TestDevice.storageRoot();
        recent = new FmLocalRecentFileOperator(TestDevice.app());
        // Only the event type is recorded; mode, arg and obj are ignored.
        recent.setOnOperatorEventListener((mode, type, arg, obj) -> {
            if (type != FmFileOperator.EVENT_LIST_UPDATED)
                events.add(type);
        });
    }

    /**
     * Creates parent folders, then writes the file's own name as its content only when the file is
     * absent, so a second call with the same name keeps the existing file and every created file
     * is non-empty.
     */
    private FmFileItem file(String name) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        if (!file.exists())
            Files.write(file.toPath(), name.getBytes("UTF-8"));
        return FmFileUtil.makeFileItem(file);
    }

    /**
     * Runs up to 200 rounds of a 10 ms sleep plus a main-looper idle, about two seconds in all;
     * the idle is what delivers events posted from the worker, and the failure message shows every
     * event seen.
     */
    private void waitFor(int event) throws InterruptedException {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("event " + event + " in " + events, events.contains(event));
    }

    /**
     * Returns a mutable ArrayList, which is the type copy, move and deleteFile take.
     */
    private static ArrayList<FmFileItem> list(FmFileItem... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void recentKeepsTheFirst100RowsNewestFirstAndHidesDotFilesUnlessShown() throws Exception {
        PoExternalRecentManager manager = PoExternalRecentManager.getInstance(TestDevice.app());
        // Inserts 101 rows, doc0 to doc100, with access times 1,000,000 plus i times 1000, so
        // doc100 is the newest of them at 1,100,000.
        for (int i = 0; i <= 100; i++) {
            FmFileItem item = FmFileUtil.makeFileItem(new File(root, "doc" + i + ".txt"));
            item.lastAccessTime = 1000_000L + i * 1000L;
            manager.insertRecentDatas(item);
        }
        // Its access time of 2,000,000 is newer than every doc row, so it sorts first whenever it
        // is shown.
        FmFileItem hidden = FmFileUtil.makeFileItem(new File(root, ".hidden.txt"));
        hidden.lastAccessTime = 2000_000L;
        manager.insertRecentDatas(hidden);

        recent.makeFileList(null);
        // Of 102 rows, the newest 100 are kept: the hidden file plus doc100 down to doc2. Hiding
        // the dot file leaves 99, with doc100 first.
        assertEquals(99, recent.getFileList().size());
        assertEquals("doc100.txt", recent.getFileList().get(0).getFullFileName());

        // With the show-hidden setting on, the same 100 rows all appear and the dot file leads the
        // list.
        PreferencesUtil.setAppPreferencesBool(TestDevice.app(), "SETTING_PREF", "SETTING_SHOW_HIDDEN_FILE", true);
        recent.makeFileList(null);
        assertEquals(100, recent.getFileList().size());
        assertEquals(".hidden.txt", recent.getFileList().get(0).getFullFileName());
    }

    @Test
    public void renameGivesTooLongExistsMissingOrDoneAndKeepsTheRecords() throws Exception {
        FmFileItem report = file("report.docx");
        file("taken.docx");
        // The favorite and Recent records are made before the failing renames, so the final
        // asserts show that those records moved with the file.
        report.starredTime = 5;
        new PoFavoriteDBManager(TestDevice.app()).insertItem(report);
        recent.setLastAccessTime(report);

        // Builds a name of 81 'a' characters by replacing the NULs of a fresh char array; a name
        // of that length returns -18.
        assertEquals(-18, recent.rename(report, new String(new char[81]).replace('\0', 'a')));
        // The name is given without an extension, and taken.docx already exists, so this returns
        // 9.
        assertEquals(9, recent.rename(report, "taken"));
        // gone.docx is never created, so renaming it returns 10.
        assertEquals(10, recent.rename(FmFileUtil.makeFileItem(new File(root, "gone.docx")), "x"));
        // After the three refusals, report.docx is still in place and this rename succeeds with 0,
        // keeping the .docx extension.
        assertEquals(0, recent.rename(report, "minutes"));

        String renamed = new File(root, "minutes.docx").getAbsolutePath();
        assertTrue(new File(renamed).exists());
        // The first Recent row and the first favorite both now hold the new absolute path.
        assertEquals(renamed, recent.getFileList().get(0).getAbsolutePath());
        assertEquals(renamed, new PoFavoriteDBManager(TestDevice.app()).loadItems().get(0).getAbsolutePath());
    }

    @Test
    public void copyAndMoveReportProgressStepsAndResults() throws Exception {
        FmFileItem a = file("a.txt");
        FmFileItem b = file("b.txt");
        String docs = new File(root, "Docs").getAbsolutePath();
        new File(docs).mkdirs();

        // Copy returns 0 before any work is done. For two files the first four events are exactly
        // 2097186, 2097187, 2097186 and 2097189, and the copy leaves the source in place.
        assertEquals(0, recent.copy(list(a, b), docs));
        waitFor(2097189);
        assertEquals(Arrays.asList(2097186, 2097187, 2097186, 2097189), events.subList(0, 4));
        assertTrue(new File(docs, "b.txt").exists() && new File(a.getAbsolutePath()).exists());

        // Docs already holds a.txt from the first copy; this run still returns 0 and ends with
        // event 2097191.
        assertEquals(0, recent.copy(list(a), docs));
        waitFor(2097191);
        // A missing source is refused at once with 10, and an empty list with 32, so neither
        // starts a background job.
        assertEquals(10, recent.copy(list(FmFileUtil.makeFileItem(new File(root, "gone.txt"))), docs));
        assertEquals(32, recent.copy(new ArrayList<FmFileItem>(), docs));

        new File(docs, "a.txt").delete();
        // The copy in Docs is deleted first so the move has no name clash. Move returns 33, not 0,
        // and finishes with 2097188 after taking the source away.
        assertEquals(33, recent.move(list(a), docs));
        waitFor(2097188);
        assertFalse(new File(a.getAbsolutePath()).exists());
        assertTrue(new File(docs, "a.txt").exists());
    }

    @Test
    public void aFolderNeitherMovesNorCopiesIntoItself() throws Exception {
        FmFileItem inner = file("Box/Inner/note.txt");
        FmFileItem box = FmFileUtil.makeFileItem(new File(root, "Box"));
        // This is the folder path of note.txt, which lies inside Box, so it is a target inside the
        // folder being moved or copied.
        String target = inner.getPath();

        // Moving Box into its own subfolder returns 33, then reports 2097190.
        assertEquals(33, recent.move(list(box), target));
        waitFor(2097190);
        // Copying into itself returns 0 but ends with 2097191; afterwards note.txt is intact and
        // no nested Box exists.
        assertEquals(0, recent.copy(list(box), target));
        waitFor(2097191);
        assertTrue(new File(inner.getAbsolutePath()).exists());
        assertFalse(new File(target, "Box").exists());
    }

    @Test
    public void deleteRemovesTheFileWithItsRecordsAndFavoriteDropsMissingFiles() throws Exception {
        FmFileItem kept = file("kept.txt");
        FmFileItem gone = file("gone.txt");
        FmLocalFileOperator local = new FmLocalFileOperator(TestDevice.app(), false);
        local.setRootPath(root.getAbsolutePath());
        // Both files become favorites, but only the one to be deleted is given a Recent record.
        local.setFavoriteUpdateTime(kept);
        local.setFavoriteUpdateTime(gone);
        local.setLastAccessTime(gone);

        // deleteFile returns 0. After it, the Recent list is empty and favorites hold only kept,
        // so deleting the file also dropped both of its records.
        assertEquals(0, local.deleteFile(list(gone)));
        assertFalse(new File(gone.getAbsolutePath()).exists());
        recent.makeFileList(null);
        assertEquals(0, recent.getFileList().size());
        FmFavoriteFileOperator favorite = new FmFavoriteFileOperator(TestDevice.app());
        favorite.makeFileList(null);
        assertEquals(Arrays.asList(kept), favorite.getFileList());

        // The file is deleted straight from disk, not through an operator, and the favorite list
        // still drops it when rebuilt.
        new File(kept.getAbsolutePath()).delete();
        favorite.makeFileList(null);
        assertEquals(0, favorite.getFileList().size());
    }
}
