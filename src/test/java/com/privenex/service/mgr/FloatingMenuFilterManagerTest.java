/*
 * Exercises the floating filter menu on the home list, with one empty file of each type in
 * storage. choose opens the menu and presses a type button, or the main button again for all
 * files, then returns the file names on screen. menuIcon reads which drawable the menu button now
 * shows. The tests cover the default layout, where hwp has no button and falls under etc, type
 * headers with counts, and the Korean layout that gives hwp its own button.
 */
package com.privenex.service.mgr;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.privenex.TestDevice;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FloatingMenuFilterManagerTest {
    private final TestDevice device = new TestDevice();
    private Activity home;

    @Before
    public void setUp() throws Exception {
        for (String name : asList("report.docx", "budget.xlsx", "deck.pptx", "manual.pdf", "notes.txt", "plan.hwp"))
            new File(TestDevice.storageRoot(), name).createNewFile();
        TestDevice.grantManifestPermissions();
        TestDevice.noAds();
        home = device.start(new Intent(TestDevice.app(), ActLauncher.class));
        device.settle(300);
    }

    /**
     * Pressing the main button a second time, instead of a type button, is how all files are
     * chosen.
     */
    private List<String> choose(int buttonId) {
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.menu_filter);
        menu.getMenuButton().performClick();
        (buttonId == R.id.menu_filter ? menu.getMenuButton() : home.findViewById(buttonId)).performClick();
        device.settle(300);
        return TestDevice.textsOf(home.getWindow().getDecorView(), R.id.tvFileName);
    }

    /** The list's rows: "#title count" for a section header, the name for a file. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lvList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = (TextView) row.findViewById(R.id.header);
            if (header != null)
                rows.add("#" + header.getText() + " " + ((TextView) row.findViewById(R.id.groupCount)).getText());
            else if (row.findViewById(R.id.tvFileName) != null)
                rows.add(((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        }
        return rows;
    }

    private int menuIcon() {
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.menu_filter);
        // getCreatedFromResId gives the resource the icon was loaded from, so it can be compared
        // with R.drawable ids.
        return shadowOf(menu.getMenuIconView().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingATypeShowsOnlyItsFilesAndAllShowsThemAgain() {
        // Outside the Korean layout there is no hwp button, so plan.hwp counts under etc.
        assertNull(home.findViewById(R.id.act_btn_hwp));
        assertEquals(asList("report.docx"), choose(R.id.act_btn_word));
        assertEquals(R.drawable.fb_ico_filter_word, menuIcon());
        assertEquals(asList("notes.txt", "plan.hwp"), choose(R.id.act_btn_etc));
        assertEquals(R.drawable.fb_ico_filter_etc, menuIcon());
        // Choosing all brings back all six files.
        assertEquals(6, choose(R.id.menu_filter).size());
        assertEquals(R.drawable.fb_ico_filter_on, menuIcon());
    }

    @Test
    public void underAFilterEachTypeHeaderStandsOverItsOwnRowsWithTheirCount() throws Exception {
        // Created after the home loaded; the later listing still includes it.
        new File(TestDevice.storageRoot(), "memo.txt").createNewFile();
        // Item 103 is picked before filtering; the resulting list shows a header for each type.
        shadowOf(home).clickMenuItem(103);
        device.settle(300);
        choose(R.id.act_btn_etc);
        // Each header carries the count of its own rows: one hwp, and two txt including the file
        // added during the test.
        assertEquals(asList("#HWP 1", "plan.hwp", "#TXT 2", "memo.txt", "notes.txt"), rows());
    }

    @Test
    @Config(qualifiers = "ko-rKR-h1000dp")
    public void theKoreanMenuFiltersHwpApartFromTheOtherFiles() {
        // The Korean hwp button is present but GONE while the menu is closed.
        assertEquals(View.GONE, home.findViewById(R.id.act_btn_hwp).getVisibility());
        assertEquals(asList("plan.hwp"), choose(R.id.act_btn_hwp));
        assertEquals(R.drawable.fb_ico_filter_hwp, menuIcon());
        // With hwp split off, etc holds only notes.txt.
        assertEquals(asList("notes.txt"), choose(R.id.act_btn_etc));
    }
}
