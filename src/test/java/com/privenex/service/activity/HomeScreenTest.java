/*
 * Drives the home screen through Robolectric. Each test writes a small tree under the device
 * storage root, starts the app through its launcher and lets the device clock run. It then reads
 * the rendered rows, action bar, toasts and dialogs. setUp builds a folder holding one document
 * plus two loose files with set sizes and ages, grants permissions, turns off ads and reports a
 * gigabyte free, so every test starts from the same listing. rows flattens the visible list into
 * header and name strings so a whole screen can be compared in one assertion, and tapRow clicks a
 * row found by its name.
 */
package com.privenex.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeScreenTest {
    /**
     * Tests drive the home's lifecycle through the last entry of this device's controllers.
     */
    private final TestDevice device = new TestDevice();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = TestDevice.storageRoot();
        // Ages are chosen so name order (a.pdf before b.txt) differs from date order, where b.txt
        // at one day is newer than a.pdf at two.
        file("Reports/q1.docx", 3000, 3);
        file("b.txt", 10, 1);
        file("a.pdf", 2000, 2);
        TestDevice.grantManifestPermissions();
        TestDevice.noAds();
        // 1L << 30 is 1,073,741,824 bytes, far above the free-space limit that
        // lowFreeSpaceShowsTheWarning crosses.
        TestDevice.setFreeSpace(1L << 30);
    }

    /**
     * Writes size zero bytes, creating missing parent folders first, and backdates the modified
     * time so date grouping gets known input.
     */
    private File file(String path, int size, int daysAgo) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // The long literal makes the product long; for 3 days it is 259,200,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - daysAgo * 86400000L);
        return file;
    }

    private Activity startHome() {
        device.start(new Intent(TestDevice.app(), ActLauncher.class));
        // The launcher hands over to the home, so the front activity is read only after settling,
        // and callers expect it to be ActNHome.
        device.settle(3000);
        return device.front();
    }

    /** The rows of the file list: "#Header" for a section header, the name for a file. */
    private static List<String> rows(Activity home) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lvList);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so rows scrolled off screen would be missed; the tall
        // qualifier on the class keeps the whole list visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = (TextView) row.findViewById(R.id.header);
            TextView name = (TextView) row.findViewById(R.id.tvFileName);
            // Header rows are checked first; a row with neither view adds nothing.
            if (header != null)
                rows.add("#" + header.getText());
            else if (name != null)
                rows.add(name.getText().toString());
        }
        return rows;
    }

    private void tapRow(Activity home, String name) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lvList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvFileName);
            if (text != null && name.contentEquals(text.getText())) {
                // The click goes to the row's swipeParent view; the name text is only used to find
                // the row.
                list.getChildAt(i).findViewById(R.id.swipeParent).performClick();
                device.settle(500);
                return;
            }
        }
        // The failure message lists what was on screen, showing whether the name differs or the
        // tap came too early.
        throw new AssertionError("no row " + name + " in " + rows(home));
    }

    @Test
    public void startListsLocalStorageUnderSectionsWithDateAndSize() {
        Activity home = startHome();
        assertTrue(home instanceof ActNHome);
        // Folders come under their own header ahead of files, files run in name order although
        // b.txt is newer, and q1.docx stays inside Reports.
        assertEquals(Arrays.asList("#Folders", "Reports", "#Files", "a.pdf", "b.txt"), rows(home));
        View pdfRow = (View) TestDevice.findByText(home.findViewById(R.id.lvList), "a.pdf").getParent();
        // 2000 bytes reads as 2.0 KB whether divided by 1000 or 1024, since 1.95 also rounds to
        // 2.0 at one decimal.
        assertEquals("2.0 KB", ((TextView) pdfRow.findViewById(R.id.tvFileSize)).getText().toString());
        assertTrue(((TextView) pdfRow.findViewById(R.id.tvFileDescription)).getText().length() > 0);
        assertEquals("Local storage", ((android.support.v7.app.AppCompatActivity) home).getSupportActionBar().getTitle());
    }

    @Test
    public void emptyStorageShowsEmptyState() {
        // q1.docx goes before Reports because File.delete does not remove a folder that still has
        // content.
        for (String name : new String[]{"Reports/q1.docx", "Reports", "b.txt", "a.pdf"})
            new File(root, name).delete();
        Activity home = startHome();
        assertTrue(rows(home).isEmpty());
        // With no rows, the empty-state view is shown instead.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlnoexistlistitem).getVisibility());
    }

    @Test
    public void folderUpRowBackAndPullToRefresh() throws IOException {
        Activity home = startHome();
        tapRow(home, "Reports");
        // Inside a folder the first row is the .. up entry, and no Folders header appears since
        // Reports has no subfolders.
        assertEquals(Arrays.asList("..", "#Files", "q1.docx"), rows(home));
        assertEquals("/Reports", ((android.support.v7.app.AppCompatActivity) home).getSupportActionBar().getSubtitle());

        tapRow(home, "..");
        // Index 1 because index 0 is the #Folders header.
        assertEquals("Reports", rows(home).get(1));

        tapRow(home, "Reports");
        // Back inside a folder goes up one level instead of leaving the app.
        home.onBackPressed();
        device.settle(300);
        assertEquals("Reports", rows(home).get(1));

        // A file added after the listing only appears once a refresh reloads it.
        file("c.hwp", 5, 0);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.ptrLayout);
        // setRefreshing alone does not call the refresh listener, so TestDeviceRefresh invokes it
        // as a real pull would.
        refresh.setRefreshing(true);
        TestDeviceRefresh.trigger(refresh);
        device.settle(500);
        assertTrue(rows(home).contains("c.hwp"));
    }

    @Test
    public void backAfterTappingAVanishedFolderGoesUpThenArmsTheExit() {
        // The folder exists at start so it gets a row, and is removed afterwards so the tap finds
        // it gone.
        File gone = new File(root, "Old");
        gone.mkdirs();
        Activity home = startHome();
        gone.delete();
        tapRow(home, "Old");
        // After the toast the current listing is still usable, since Reports is tapped next.
        assertEquals("The file does not exist.", ShadowToast.getTextOfLatestToast());

        tapRow(home, "Reports");
        home.onBackPressed();
        device.settle(300);
        // Back from Reports returns to the full root listing.
        assertEquals(Arrays.asList("#Folders", "Reports", "#Files", "a.pdf", "b.txt"), rows(home));
        // At the root the first back only shows the exit hint.
        home.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortTypeResortsTheList() {
        Activity home = startHome();
        // The item with id 101 goes straight to the home's option handling; per the assertion the
        // files are then grouped by date: b.txt at one day under Yesterday, a.pdf at two under
        // This week, while folders keep their own header.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(101));
        device.settle(300);
        assertEquals(Arrays.asList("#Folders", "Reports", "#Yesterday", "b.txt", "#This week", "a.pdf"), rows(home));
        // Item 102 brings back the name order seen at start.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(102));
        device.settle(300);
        assertEquals(Arrays.asList("#Folders", "Reports", "#Files", "a.pdf", "b.txt"), rows(home));
    }

    @Test
    public void navigatorListsStoragesAndSwitches() {
        Activity home = startHome();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // The home-as-up item opens the navigation drawer from the start edge.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        device.settle(500);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView navigator = (ListView) home.findViewById(R.id.lvNavigator);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < navigator.getChildCount(); i++)
            titles.add(((TextView) navigator.getChildAt(i).findViewById(R.id.tvNaviTitle)).getText().toString());
        // containsAll, so extra entries or a different order do not fail the test.
        assertTrue(titles.containsAll(Arrays.asList("Local storage", "Recent", "Favorite", "Add cloud", "Settings")));
        int recent = titles.indexOf("Recent");
        // The position doubles as the id argument; the click switches the list to Recent and
        // closes the drawer.
        navigator.performItemClick(navigator.getChildAt(recent), recent, recent);
        device.settle(500);
        assertEquals("Recent", ((android.support.v7.app.AppCompatActivity) home).getSupportActionBar().getTitle());
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    @Config(qualifiers = "w900dp-h700dp")
    public void tabletLaysOutMiniNavigatorBesideTheList() {
        Activity home = startHome();
        assertNotNull(home.findViewById(R.id.tabletMini));
        assertNotNull(home.findViewById(R.id.navigatorMini));
        assertEquals(Arrays.asList("#Folders", "Reports", "#Files", "a.pdf", "b.txt"), rows(home));
        ViewGroup mini = (ViewGroup) home.findViewById(R.id.navigatorMini);
        // The second child of the mini navigator switches to Recent, as the title check shows.
        mini.getChildAt(1).performClick();
        device.settle(500);
        assertEquals("Recent", ((android.support.v7.app.AppCompatActivity) home).getSupportActionBar().getTitle());
    }

    @Test
    public void backAtRootAsksOnceThenFinishes() {
        Activity home = startHome();
        home.onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        // Between presses the activity stays alive; only the second back finishes it.
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedThenExplainedThenSentToSettings() {
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Storage is denied before start, so the home must ask for it at launch.
        shadowOf(TestDevice.app()).denyPermissions(storage);
        Activity home = startHome();
        // Kept to compare by identity: a new request object means the home asked again.
        Object firstRequest = shadowOf(home).getLastRequestedPermission();
        assertEquals(storage, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // After this answer the home issues a further request, which the identity check detects.
        TestDevice.answerPermissionRequest(home, false, true);
        device.settle(300);
        Object fallbackRequest = shadowOf(home).getLastRequestedPermission();
        assertTrue(fallbackRequest != firstRequest);

        // After the second answer the home explains itself in a dialog whose positive button leads
        // to a toast and the app details settings screen.
        TestDevice.answerPermissionRequest(home, false, false);
        device.settle(300);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(TestDevice.findByText(dialog.getWindow().getDecorView(), "This needs storage access. Allow it?"));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted to the main looper before the toast and the started activity
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Allow storage access in the app settings.", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(TestDevice.app()).getNextStartedActivity().getAction());

        shadowOf(TestDevice.app()).grantPermissions(storage);
        // Leaving for settings and coming back is replayed on the last controller as pause, stop,
        // restart, start and resume.
        device.controllers.get(device.controllers.size() - 1).pause().stop().restart().start().resume();
        device.settle(300);
        // Still the same request object: once access is granted, coming back asks nothing more and
        // loads the listing.
        assertTrue(shadowOf(home).getLastRequestedPermission() == fallbackRequest);
        assertEquals(Arrays.asList("#Folders", "Reports", "#Files", "a.pdf", "b.txt"), rows(home));
    }

    @Test
    public void recreationKeepsStorageFolderAndOpenDialog() {
        // The test stores this count as 1 before start; with it, the tap into Reports shows the
        // rating dialog whose text is checked at the end.
        com.privenex.util.PreferencesUtil.setAppPreferencesInt(TestDevice.app(), "POLink_REVIEW_pref", "REVIEW_CHECK_COUNT", 1);
        Activity home = startHome();
        tapRow(home, "Reports");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // recreate builds a new activity instance, so home has to be fetched from the device
        // again.
        device.controllers.get(device.controllers.size() - 1).recreate();
        device.settle(500);
        home = device.front();
        // The new instance is still inside Reports with its subtitle, and the rating dialog is
        // shown again.
        assertEquals(Arrays.asList("..", "#Files", "q1.docx"), rows(home));
        assertEquals("/Reports", ((android.support.v7.app.AppCompatActivity) home).getSupportActionBar().getSubtitle());
        android.app.Dialog review = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        assertNotNull(TestDevice.findByText(review.getWindow().getDecorView(), "Do you like Office Reader? Please rate it in the store."));
    }

    @Test
    public void aNewIntentLeavesOneSdCardListener() {
        Activity home = startHome();
        // Delivering a new intent to the running home must not register a second SD card receiver.
        device.controllers.get(device.controllers.size() - 1).newIntent(new Intent(home, ActNHome.class));
        device.settle(300);
        int listeners = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : shadowOf(TestDevice.app()).getRegisteredReceivers())
            if (receiver.getBroadcastReceiver() instanceof com.privenex.common.UxSdCardListener)
                listeners++;
        // Exactly one UxSdCardListener among all receivers registered on the application.
        assertEquals(1, listeners);
    }

    @Test
    public void lowFreeSpaceShowsTheWarning() {
        // 50L << 20 is 52,428,800 bytes, below the 100 MB that the warning names.
        TestDevice.setFreeSpace(50L << 20);
        startHome();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(TestDevice.findByText(dialog.getWindow().getDecorView(),
                "Less than 100 MB of storage is free. Free some space to keep using documents."));
    }
}
