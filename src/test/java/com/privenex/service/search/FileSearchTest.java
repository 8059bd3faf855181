package com.privenex.service.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.office.reader.team.R;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.launcher.ActLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileSearchTest {
    private final TestDevice device = new TestDevice();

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
        file("Report.pdf", 1_000_000_000_000L);
        file("Work/new_report.docx", 1_500_000_000_000L);
        file("report_photo.png", 1_600_000_000_000L);
        file(".report.docx", 1_600_000_000_000L);
        file("reports.zip", 1_200_000_000_000L);
        file("budget.xlsx", 1_700_000_000_000L);
        TestDevice.grantManifestPermissions();
        device.start(new Intent(TestDevice.app(), ActLauncher.class));
        device.settle(300);
    }

    private View search(String text) {
        if (!(device.front() instanceof ActFileSearch)) {
            shadowOf(device.front()).clickMenuItem(R.id.menu_search);
            device.settle(200);
        }
        Activity search = device.front();
        ((EditText) search.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(text);
        device.settle(1000);
        return search.getWindow().getDecorView();
    }

    private void tap(View screen, String name) {
        View row = TestDevice.findByText(screen, name);
        while (row.getId() != R.id.swipeParent)
            row = (View) row.getParent();
        row.performClick();
        device.settle(500);
    }

    @Test
    public void typingANamePartListsTheMatchingDocumentsNewestFirst() {
        View screen = search("rEp");
        assertEquals(asList("new_report.docx", "reports.zip", "Report.pdf"), TestDevice.textsOf(screen, R.id.tvFileName));
        assertNotNull(TestDevice.findByText(screen, "3 documents found"));
        Spanned name = (Spanned) ((TextView) TestDevice.findByText(screen, "new_report.docx")).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(4, name.getSpanStart(span));
        assertEquals(7, name.getSpanEnd(span));

        screen = search("memo");
        assertNotNull(TestDevice.findByText(screen, "No documents found"));

        screen = search("bud*get?");
        assertEquals("budget", ((EditText) screen.findViewById(android.support.v7.appcompat.R.id.search_src_text)).getText().toString());
        assertEquals(TestDevice.app().getString(R.string.string_err_regist_email_value), ShadowToast.getTextOfLatestToast());
        assertEquals(asList("budget.xlsx"), TestDevice.textsOf(screen, R.id.tvFileName));
    }

    @Test
    public void tappingAResultOpensTheDocumentFromTheHome() {
        tap(search("report.pdf"), "Report.pdf");
        assertTrue(device.front() instanceof UxPdfViewerActivity);
        assertEquals(new File(TestDevice.storageRoot(), "Report.pdf").getAbsolutePath(), device.front().getIntent().getData().getPath());
    }

    @Test
    public void tappingAZipResultOpensItsPreview() {
        tap(search("zip"), "reports.zip");
        assertTrue(device.front() instanceof ActNHome);
        assertNotNull(TestDevice.findByText(device.front().getWindow().getDecorView(), "Zip"));
    }
}
