/*
 * Covers file search end to end. setUp writes six files with set modified times, including a
 * picture, a hidden file and one in a subfolder, then starts the app. search opens the search
 * screen from the home menu unless it is already open, types into the field and waits for the
 * progress view to hide. row and tap climb from a name to its swipe row. Tests check matching,
 * order, highlighting, input limits, opening results, All documents, literal matching in the
 * content resolver, the worker without permission, and favorite, share and delete.
 */
package com.privenex.service.search;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.filemanager.polink.database.PoMTPContentResolver;
import com.privenex.office.reader.team.R;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.service.search.worker.SearchFileNameRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileSearchTest {
    private final TestDevice device = new TestDevice();

    /**
     * The content is the path itself, so a file's size equals its path length:
     * Work/new_report.docx gives 20 bytes.
     */
    static void file(String path, long modified) throws IOException {
        File file = new File(TestDevice.storageRoot(), path);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(path);
        }
        file.setLastModified(modified);
    }

    @Before
    public void setUp() throws Exception {
        // Times are epoch milliseconds that only set the order: budget newest, then the photo and
        // hidden file, new_report, reports.zip, and Report.pdf oldest.
        file("Report.pdf", 1_000_000_000_000L);
        file("Work/new_report.docx", 1_500_000_000_000L);
        file("report_photo.png", 1_600_000_000_000L);
        file(".report.docx", 1_600_000_000_000L);
        file("reports.zip", 1_200_000_000_000L);
        file("budget.xlsx", 1_700_000_000_000L);
        TestDevice.grantManifestPermissions();
        TestDevice.noAds();
        device.start(new Intent(TestDevice.app(), ActLauncher.class));
        device.settle(300);
    }

    /** Background work (the media store query) runs on the device's clock. */
    private void waitFor(BooleanSupplier done) {
        // At most 200 steps of 50 ms, 10 s of device time; it returns without failing, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            device.settle(50);
    }

    private View search(String text) {
        // Repeated calls reuse the open search screen instead of opening another.
        if (!(device.front() instanceof ActFileSearch)) {
            shadowOf(device.front()).clickMenuItem(R.id.menu_search);
            device.settle(200);
        }
        Activity search = device.front();
        ((EditText) search.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(text);
        // The lambda watches the progress view of the search screen captured above.
        waitFor(() -> search.findViewById(R.id.rlProgress).getVisibility() != View.VISIBLE);
        return search.getWindow().getDecorView();
    }

    private static View row(View screen, String name) {
        View row = TestDevice.findByText(screen, name);
        // Precondition: the name is on screen inside a swipeParent row.
        while (row.getId() != R.id.swipeParent)
            row = (View) row.getParent();
        return row;
    }

    private void tap(View screen, String name) {
        row(screen, name).performClick();
        device.settle(500);
    }

    private static List<String> names(List<FmFileItem> items) {
        List<String> names = new ArrayList<>();
        for (FmFileItem item : items)
            names.add(item.getFullFileName());
        return names;
    }

    @Test
    public void typingANamePartListsTheMatchingDocumentsNewestFirst() {
        View screen = search("rEp");
        // Matching ignores case, report_photo.png and .report.docx are left out, and the rest run
        // newest first by modified time: 1.5, 1.2, then 1.0 trillion ms.
        assertEquals(asList("new_report.docx", "reports.zip", "Report.pdf"), TestDevice.textsOf(screen, R.id.tvFileName));
        assertNotNull(TestDevice.findByText(screen, "3 documents found"));
        Spanned name = (Spanned) ((TextView) TestDevice.findByText(screen, "new_report.docx")).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        // In new_report.docx the match rEp covers characters 4 up to 7, end exclusive, which is
        // rep.
        assertEquals(4, name.getSpanStart(span));
        assertEquals(7, name.getSpanEnd(span));

        screen = search("memo");
        assertNotNull(TestDevice.findByText(screen, "No documents found"));

        // The * and ? are removed from the field, leaving budget, and the app shows the toast for
        // that string resource.
        screen = search("bud*get?");
        assertEquals("budget", ((EditText) screen.findViewById(android.support.v7.appcompat.R.id.search_src_text)).getText().toString());
        assertEquals(TestDevice.app().getString(R.string.string_err_regist_email_value), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("budget.xlsx"), TestDevice.textsOf(screen, R.id.tvFileName));
    }

    @Test
    public void resultsArrivingWhileARowIsOpenShowTheirCountAndEmptyState() {
        View screen = search("rEp");
        ((com.daimajia.swipe.SwipeLayout) row(screen, "Report.pdf")).open();
        search("memo");
        device.settle(500);
        // screen is the same decor view, so the second search's state is read from it.
        assertNotNull(TestDevice.findByText(screen, "No documents found"));
        assertNotNull(TestDevice.findByText(screen, "0 documents found"));
    }

    @Test
    public void tappingAResultOpensTheDocumentFromTheHome() {
        tap(search("report.pdf"), "Report.pdf");
        assertTrue(device.front() instanceof UxPdfViewerActivity);
        // The viewer receives the file as the path of its intent data.
        assertEquals(new File(TestDevice.storageRoot(), "Report.pdf").getAbsolutePath(), device.front().getIntent().getData().getPath());
    }

    @Test
    public void tappingAZipResultOpensItsPreview() throws IOException {
        // Replaces the text content with a real archive holding one empty entry, so the preview
        // has something to list.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(TestDevice.storageRoot(), "reports.zip")))) {
            zip.putNextEntry(new ZipEntry("inside.txt"));
        }
        tap(search("zip"), "reports.zip");
        // The preview opens on the home, where the archive's entry appears once it has loaded.
        assertTrue(device.front() instanceof ActNHome);
        waitFor(() -> TestDevice.findByText(device.front().getWindow().getDecorView(), "inside.txt") != null);
        assertNotNull(TestDevice.findByText(device.front().getWindow().getDecorView(), "inside.txt"));
    }

    @Test
    public void theInfoButtonOfAResultShowsTheFileInfoOnTheHome() {
        // The info button on a result hands over to the home, which fills its info panel.
        row(search("new_rep"), "new_report.docx").findViewById(R.id.info_menu).performClick();
        device.settle(500);
        Activity home = device.front();
        assertTrue(home instanceof ActNHome);
        assertEquals("new_report.docx", ((TextView) home.findViewById(R.id.tvInfoName)).getText().toString());
        // The path shown is the folder holding the file.
        assertEquals(new File(TestDevice.storageRoot(), "Work").getAbsolutePath(), ((TextView) home.findViewById(R.id.tvInfoPath)).getText().toString());
        // 20 bytes, the length of the path string written as content.
        assertEquals("20 B", ((TextView) home.findViewById(R.id.tvInfoSize)).getText().toString());
        assertFalse(((TextView) home.findViewById(R.id.tvInfoDate)).getText().toString().isEmpty());
    }

    @Test
    public void allDocumentsListsEveryDocumentOfTheDeviceInTheNameOrder() {
        Activity home = device.front();
        ListView navigator = (ListView) home.findViewById(R.id.lvNavigator);
        // getParent because the text view sits inside the row view that the ListView positions.
        View row = (View) TestDevice.findByText(navigator, "All documents").getParent();
        int position = navigator.getPositionForView(row);
        navigator.performItemClick(row, position, navigator.getItemIdAtPosition(position));
        waitFor(() -> TestDevice.textsOf(home.getWindow().getDecorView(), R.id.tvFileName).contains("new_report.docx"));
        // Name order ignores case: Report.pdf comes before reports.zip because the dot sorts
        // before s, and budget comes before Report although R is below b in ASCII. The picture and
        // the hidden file are absent.
        assertEquals(asList("budget.xlsx", "new_report.docx", "Report.pdf", "reports.zip"),
                TestDevice.textsOf(home.getWindow().getDecorView(), R.id.tvFileName));
    }

    @Test
    public void theSearchFieldStopsAtALineBreakAndKeepsAtMost100Bytes() {
        // The line break and everything after it are dropped.
        View screen = search("bud\nget");
        EditText field = (EditText) screen.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        assertEquals("bud", field.getText().toString());
        // Forty copies of one character; if each counts as three UTF-8 bytes, 33 make 99 and a
        // 34th would pass 100, which matches the length kept.
        field.setText(new String(new char[40]).replace("\0", "\uD55C"));
        assertEquals(33, field.getText().length());
    }

    @Test
    public void namePatternCharactersMatchThemselves() throws IOException {
        // flower.doc contains wer, which a SQL LIKE _ would match, so its absence shows _ is taken
        // literally; % likewise matches no name.
        file("flower.doc", 1_000_000_000_000L);
        PoMTPContentResolver resolver = PoMTPContentResolver.getInstance(TestDevice.app());
        assertEquals(asList("new_report.docx"), names(resolver.getSearchFileList(FmFileDefine.MTP_CONTENT_URI, "w_r")));
        assertEquals(0, resolver.getSearchFileList(FmFileDefine.MTP_CONTENT_URI, "%").size());
    }

    @Test
    public void aSearchReportsNothingOnlineAndNoFileWithoutStoragePermission() {
        List<FileSearchMgr.SearchResultData> results = new ArrayList<>();
        FileSearchMgr.SearchRequestData request = new FileSearchMgr.SearchRequestData();
        request.mKeyword = "report";
        // Without mRefresh the worker delivers no result at all.
        new SearchFileNameRunnable(TestDevice.app(), results::add, request).run();
        assertEquals(0, results.size());

        request.mRefresh = true;
        // With both storage permissions denied, a refreshing run still delivers one result, and
        // its total is 0.
        shadowOf(TestDevice.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new SearchFileNameRunnable(TestDevice.app(), results::add, request).run();
        assertEquals(0, results.get(0).mTotalResultCount);
    }

    @Test
    public void aFoundFileCanBeStarredSharedAndDeleted() {
        View screen = search("budget");
        row(screen, "budget.xlsx").findViewById(R.id.favorite_menu).performClick();
        // The favorite button stores one item in the favorites database.
        assertEquals(1, new PoFavoriteDBManager(TestDevice.app()).loadMapItems().size());
        row(screen, "budget.xlsx").findViewById(R.id.share_menu).performClick();
        // peek leaves the chooser intent queued; only its action is checked.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(TestDevice.app()).peekNextStartedActivity().getAction());

        // Delete asks for confirmation first; the dialog's positive button is pressed next.
        row(screen, "budget.xlsx").findViewById(R.id.delete_menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list updates only after the deletion has been processed, so the test waits for the
        // empty state.
        waitFor(() -> TestDevice.findByText(screen, "No documents found") != null);
        assertFalse(new File(TestDevice.storageRoot(), "budget.xlsx").exists());
        assertNotNull(TestDevice.findByText(screen, "No documents found"));
    }
}
