/*
 * Drives the home activity through the cloud and USB jobs: signing in, browsing, downloading and
 * opening a document, working offline, Recent, and the USB document picker. setUp points the
 * cloud.root system property at a temporary folder, which the cloud layer serves as a service
 * folder, then an account folder, then files. It seeds one document there and a local Papers
 * folder, launches through the launcher, and keeps the resulting home activity; tearDown clears
 * the property. The helpers open the drawer, tap a navigator row or a listed file, sign in through
 * the add-cloud dialog, and cut the network. Each test then checks the visible texts, the latest
 * toast, files on disk or the front activity.
 */
package com.privenex.filemanager.webstorage;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.daimajia.swipe.SwipeLayout;
import com.privenex.TestDevice;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.launcher.ActLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud and USB jobs from the home screen, with the cloud stand-in serving a folder of this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAndUsbJobsTest {
    /**
     * Created fresh for each test and deleted afterwards, so each test starts with its own empty
     * cloud folder.
     */
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    private TestDevice mDevice;
    private ActNHome mHome;
    private File mReport;

    @Before
    public void setUp() throws Exception {
        File cloud = mTemp.newFolder("cloud");
        // Must be set before the app starts, because the cloud layer reads this property to find
        // the folder it serves.
        System.setProperty("cloud.root", cloud.getPath());
        new File(cloud, "Dropbox/alice/Docs").mkdirs();
        mReport = new File(cloud, "Dropbox/alice/Docs/report.txt");
        Files.write(mReport.toPath(), "quarterly".getBytes());
        // A local folder with one file, used by the fallback test and as the document the USB
        // picker returns.
        new File(TestDevice.storageRoot(), "Papers").mkdirs();
        new File(TestDevice.storageRoot(), "Papers/memo.txt").createNewFile();
        TestDevice.grantManifestPermissions();
        mDevice = new TestDevice();
        mDevice.start(new Intent(TestDevice.app(), ActLauncher.class));
        // The launcher is expected to hand over to the home activity, and the cast fails if some
        // other activity is in front.
        mHome = (ActNHome) mDevice.front();
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM never see a cloud folder that has already
        // been deleted.
        System.clearProperty("cloud.root");
    }

    /** Opens the storages drawer as a swipe from the edge does. */
    private ListView openNavigator() {
        ((DrawerLayout) mHome.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        mDevice.settle(500);
        return mHome.findViewById(R.id.lvNavigator);
    }

    /**
     * Only rows that are laid out are scanned, so the adapter position is the first visible
     * position plus the child index. A title that is not found raises an AssertionError instead of
     * tapping nothing.
     */
    private void tapNavigator(String title) {
        ListView list = openNavigator();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.tvNaviTitle)).getText())) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                mDevice.settle(500);
                return;
            }
        }
        throw new AssertionError("no navigator row " + title);
    }

    /**
     * The click goes to the enclosing SwipeLayout row, not to the text view that matched, because
     * the row carries the click handling.
     */
    private void tapFile(String name) {
        View view = TestDevice.findByText(mHome.getWindow().getDecorView(), name);
        assertNotNull(name + " listed", view);
        while (!(view instanceof SwipeLayout))
            view = (View) view.getParent();
        view.performClick();
        mDevice.settle(500);
    }

    private boolean shows(String text) {
        return TestDevice.findByText(mHome.getWindow().getDecorView(), text) != null;
    }

    /** Picks a service in the add-cloud dialog. */
    private void addCloud(String service) {
        tapNavigator(mHome.getString(R.string.add_cloud));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(TestDevice.findByText(dialog.getWindow().getDecorView(), "Box"));
        ListView list = ((android.support.v7.app.AlertDialog) dialog).getListView();
        int position = WebStorageAPI.getInstance().WSNameList.indexOf(service);
        list.performItemClick(list.getChildAt(position), position, position);
        mDevice.settle(300);
    }

    /**
     * The sign-in dialog's view is the account field. Confirming it is followed by a long settle,
     * which lets the sign-in and the first listing finish.
     */
    private void signIn(String service, String account) {
        addCloud(service);
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText(account);
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        mDevice.settle(1000);
    }

    /**
     * Clears the active network and then broadcasts the connectivity change, so receivers see the
     * loss as they would on a device.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) mHome.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        mHome.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        mDevice.settle(300);
    }

    /**
     * Signing in once shows the root listing and a drawer row titled with the service and account.
     * Adding the same service again gives the overlap toast. When offline, add-cloud shows only
     * the network error toast.
     */
    @Test
    public void addCloud_signsInOnceAndNeedsNetwork() {
        signIn("Dropbox", "alice");
        assertTrue(shows("Docs"));
        openNavigator();
        assertTrue(shows("Dropbox (alice)"));

        addCloud("Dropbox");
        assertEquals(mHome.getString(R.string.err_overlap_cloud_connect), ShadowToast.getTextOfLatestToast());

        goOffline();
        tapNavigator(mHome.getString(R.string.add_cloud));
        assertEquals(mHome.getString(R.string.err_network_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseCloud_opensDownloadedDocument() {
        signIn("Dropbox", "alice");
        tapFile("Docs");
        tapFile("report.txt");
        // The downloaded document must exist as a plain file at the cloud temp path, and the front
        // activity must be a viewer from the office package instead of home.
        File copy = new File(PoLinkFileUtil.makeCloudTempPath(1, "/Docs/report.txt"));
        assertTrue(copy.isFile());
        Activity front = mDevice.front();
        assertFalse(front instanceof ActNHome);
        assertTrue(front.getClass().getName().startsWith("com.privenex.office"));
    }

    @Test
    public void recentCloudFile_opensAfterSigningInToAnotherService() {
        signIn("Dropbox", "alice");
        tapFile("Docs");
        tapFile("report.txt");
        mDevice.front().finish();
        mDevice.settle(300);
        // The second account's folder has to exist before signing in, so that the service has
        // something to list.
        new File(System.getProperty("cloud.root"), "Box/bob").mkdirs();
        signIn("Box", "bob");
        tapNavigator(mHome.getString(R.string.storage_recent));
        tapFile("report.txt");
        assertTrue(mDevice.front().getClass().getName().startsWith("com.privenex.office"));
    }

    /**
     * This service signs in through an account picker started for a result, not a dialog; the test
     * answers it with the account name extra and waits longer for the listing.
     */
    private void pickGoogleAccount(String account) {
        addCloud("Google Drive");
        Intent picker = shadowOf(mHome).getNextStartedActivityForResult().intent;
        shadowOf(mHome).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        mDevice.settle(1500);
    }

    @Test
    public void cloudListAdapter_fourArgumentFormListsTheServices() {
        java.util.ArrayList<String> names = WebStorageAPI.getInstance().WSNameList;
        com.privenex.common.dialog.CloudListAdapter adapter =
                new com.privenex.common.dialog.CloudListAdapter(mHome, R.layout.list_item_cloud, R.id.tvTitle, names);
        assertEquals(names.size(), adapter.getCount());
        View row = adapter.getView(names.indexOf("Box"), null, new ListView(mHome));
        assertEquals("Box", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void googleDrive_accountPickerResultSwitches() {
        pickGoogleAccount("bob@example.com");
        openNavigator();
        assertTrue(shows("Google Drive (bob@example.com)"));
        assertEquals("Google Drive", mHome.getSupportActionBar().getTitle());
    }

    @Test
    public void failedSignIn_fallsBackToLastStorage() {
        tapFile("Papers");
        assertTrue(shows("memo.txt"));
        addCloud("Box");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        mDevice.settle(500);
        assertTrue(shows("Papers"));
        assertFalse(shows("memo.txt"));
    }

    @Test
    public void offlineCloud_showsCachedListAndError() {
        signIn("Dropbox", "alice");
        goOffline();
        // With the network gone, menu item 101 keeps the cached listing and shows the network
        // error toast.
        shadowOf(mHome).clickMenuItem(101);
        mDevice.settle(300);
        assertTrue(shows("Docs"));
        assertEquals(mHome.getString(R.string.err_network_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineFolder_keepsListPathAndBack() {
        signIn("Dropbox", "alice");
        goOffline();
        tapFile("Docs");
        assertEquals("/", mHome.getSupportActionBar().getSubtitle());
        assertTrue(shows("Docs"));
        assertEquals(mHome.getString(R.string.err_network_connect), ShadowToast.getTextOfLatestToast());
        TestDevice.noAds();
        mHome.onBackPressed();
        assertEquals(mHome.getString(R.string.confirmExit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usb_guideOnceThenPickerOpensDocumentOrPreviewsZip() throws Exception {
        tapNavigator(mHome.getString(R.string.storage_usb));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(mHome).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File zip = new File(TestDevice.storageRoot(), "box.zip");
        zip.createNewFile();
        shadowOf(mHome).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(zip)));
        mDevice.settle(300);
        assertTrue(((FmtHomeFileBrowser) mHome.getSupportFragmentManager().findFragmentByTag(FmtHomeFileBrowser.TAG)).isZipMode());

        Dialog guide = ShadowDialog.getLatestDialog();
        tapNavigator(mHome.getString(R.string.storage_usb));
        // The latest dialog is still the first guide, so the second tap opens the picker without
        // showing a new guide; a document returned from it opens in the office viewer.
        assertTrue(guide == ShadowDialog.getLatestDialog());
        picker = shadowOf(mHome).getNextStartedActivityForResult().intent;
        shadowOf(mHome).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(TestDevice.storageRoot(), "Papers/memo.txt"))));
        mDevice.settle(500);
        assertTrue(mDevice.front().getClass().getName().startsWith("com.privenex.office"));
    }

    @Test
    public void usbPick_opensInAHomeMadeAgainWhileThePickerWasOpen() {
        tapNavigator(mHome.getString(R.string.storage_usb));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(mHome).getNextStartedActivityForResult().intent.getAction());
        mDevice.controllers.get(mDevice.controllers.size() - 1).recreate();
        mDevice.settle(300);
        shadowOf(mDevice.front()).callOnActivityResult(11000, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File(TestDevice.storageRoot(), "Papers/memo.txt"))));
        mDevice.settle(500);
        assertTrue(mDevice.front().getClass().getName().startsWith("com.privenex.office"));
    }

    @Test
    public void cloudList_hidesDotEntriesAndStartsSubfoldersWithUpRow() throws Exception {
        new File(mReport.getParentFile(), ".secret.txt").createNewFile();
        signIn("Dropbox", "alice");
        assertFalse(shows(".."));
        tapFile("Docs");
        assertTrue(shows("..") && shows("report.txt"));
        assertFalse(shows(".secret.txt"));
    }

    @Test
    public void changedCloudFile_isDownloadedAgain() throws Exception {
        signIn("Dropbox", "alice");
        tapFile("Docs");
        tapFile("report.txt");
        mDevice.front().finish();
        Files.write(mReport.toPath(), "quarterly results".getBytes());
        mReport.setLastModified(mReport.lastModified() + 5000);
        mDevice.settle(1000);
        tapFile("report.txt");
        assertEquals("quarterly results", new String(Files.readAllBytes(new File(PoLinkFileUtil.makeCloudTempPath(1, "/Docs/report.txt")).toPath())));
    }

    @Test
    public void offlineDownload_endsProgressWithErrorAndOpensNothing() {
        signIn("Dropbox", "alice");
        tapFile("Docs");
        goOffline();
        tapFile("report.txt");
        assertTrue(mDevice.front() instanceof ActNHome);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(mHome.getString(R.string.string_common_msg_dialog_message_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PoLinkFileUtil.makeCloudTempPath(1, "/Docs/report.txt")).exists());
    }

    @Test
    public void secondGoogleAccount_startsAtItsRoot() {
        File cloud = new File(System.getProperty("cloud.root"));
        new File(cloud, "Google Drive/bob/Work").mkdirs();
        new File(cloud, "Google Drive/carol/Notes").mkdirs();
        pickGoogleAccount("bob");
        tapFile("Work");
        assertTrue(shows(".."));
        pickGoogleAccount("carol");
        assertTrue(shows("Notes"));
        assertFalse(shows(".."));
    }
}
