/*
 * Runs the whole app from its launcher and checks ad behaviour a user meets: vendor fallback on no
 * fill, the ad row in the file list, the exit dialog, interstitials on return and after the
 * editor, the ad-free recommendation, and ad-related navigator entries. Each test starts the home
 * through AdTestHelper.startHome, which waits for the list's ad row. The test then drives
 * lifecycle, back presses and clicks, reading results from the ad row's subtitle, the latest
 * dialog and the front activity. Static state such as the last interstitial show time is set
 * through AdTestHelper's reflection helpers.
 */
package com.privenex.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.advertisement.mediation.PoInterstitialAdChecker;
import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.setting.ActPOSettingADOption;
import com.privenex.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.privenex.advertisement.AdTestHelper.*;
import static org.junit.Assert.*;

/**
 * The ad jobs of the home and the settings, with the ads the SDK stand-ins serve for the shipped
 * ad groups.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * Holds the activity controllers started for the test; the interstitial test takes the newest
     * one to cycle the home through background and foreground.
     */
    private final TestDevice device = new TestDevice();

    /**
     * The ad row's subtitle names the ad unit that filled it, so comparing that text tells which
     * vendor served. The result is null when no ad row is shown.
     */
    private static String adText(Activity home) {
        View row = home.findViewById(R.id.ad_content);
        return row == null ? null : ((TextView) row.findViewById(R.id.ad_subtitle)).getText().toString();
    }

    /**
     * Finds the file list fragment among the home's fragments, so tests can request ads or refresh
     * the list directly; it fails with an AssertionError when the fragment is absent.
     */
    private static FmtHomeFileBrowser browser(Activity home) {
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            if (fragment instanceof FmtHomeFileBrowser)
                return (FmtHomeFileBrowser) fragment;
        throw new AssertionError("no file list");
    }

    @Test
    public void noFillVendorIsSkippedAndTheNextOneServes() throws Exception {
        Activity home = startHome(device, "a.txt", "b.txt", "c.txt", "d.txt");
        // This ad unit is the one the file list shows at start.
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_BANNER_UNIT_ID", adText(home));

        // The connection is cut only around the request, so the first vendor fails without fill
        // and, once back online, the next vendor fills the row.
        setOnline(false);
        browser(home).requestAd();
        setOnline(true);
        device.settle(500);
        assertEquals("YOUR_MOPUB_NATIVE_AD_UNIT_ID", adText(home));

        // A fresh request still gets the second vendor, because the failed vendor is kept out for
        // a while after its no fill.
        browser(home).requestAd();
        device.settle(500);
        assertEquals("YOUR_MOPUB_NATIVE_AD_UNIT_ID", adText(home));
    }

    @Test
    public void fileListShowsTheAdAtTheGroupsRowButNotForAnAdFreeUser() throws Exception {
        Activity home = startHome(device, "a.txt", "b.txt", "c.txt", "d.txt");
        RecyclerView list = home.findViewById(R.id.lvList);
        // With four files, the ad row is child 3 of the list, after the first three rows.
        assertEquals(3, list.indexOfChild(home.findViewById(R.id.ad_content)));

        // Marking the user as ad-free and refreshing the adapter removes the ad row; d.txt stays
        // visible, so no file row was dropped to make room.
        PreferencesUtil.setAppPreferencesBool(home, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
        browser(home).refreshFileAdapter();
        device.settle(200);
        assertNull(home.findViewById(R.id.ad_content));
        assertNotNull(TestDevice.findByText(list, "d.txt"));
    }

    /**
     * Presses Back up to three times, settling 300 ms after each, and stops as soon as a dialog
     * shows; it returns null if none appeared.
     */
    private Dialog pressBackUntilDialog(Activity home) {
        for (int i = 0; i < 3 && shownDialog() == null; i++) {
            home.onBackPressed();
            device.settle(300);
        }
        return shownDialog();
    }

    @Test
    public void exitAdAtTheRootKeepsOrExitsTheApp() throws Exception {
        Activity home = startHome(device, "a.txt", "b.txt");
        Dialog first = pressBackUntilDialog(home);
        assertNotNull(first);
        // The exit dialog carries an ad, found by its headline text.
        assertNotNull(inDialog(standin.Server.HEADLINE));

        // Cancel closes the dialog and leaves the home running.
        inDialog(home.getString(R.string.cancel)).performClick();
        device.settle(500);
        assertFalse(first.isShowing());
        assertFalse(home.isFinishing());

        Dialog next = pressBackUntilDialog(home);
        // The next exit attempt builds a new dialog rather than reshowing the cancelled one;
        // choosing exit then finishes the home.
        assertNotSame(first, next);
        inDialog(home.getString(R.string.exit)).performClick();
        device.settle(300);
        assertTrue(home.isFinishing());
    }

    @Test
    public void interstitialShowsWhenTheAppComesBack() throws Exception {
        Activity home = startHome(device, "a.txt");
        // Reads the home's interstitial loader through the private mController and
        // mInterstitialAdLoader fields, so its readiness can be checked without showing an ad.
        PoInterstitialAdLoader loader = (PoInterstitialAdLoader) get(get(home, "mController"), "mInterstitialAdLoader");
        assertTrue(loader.isAvailableAdShow());

        ActivityController<? extends Activity> controller = device.controllers.get(device.controllers.size() - 1);
        // Pausing, stopping, restarting and resuming the newest controller makes the app leave and
        // come back, which triggers the interstitial.
        controller.pause().stop();
        controller.restart().resume();
        device.settle(100);
        assertTrue(shownDialog() instanceof InterstitialProgress);
        assertNotNull(inDialog(home.getString(R.string.string_ad_showing)));

        // After 1200 ms the progress dialog is gone and the loader has used its ad.
        device.settle(1200);
        assertNull(shownDialog());
        assertFalse(loader.isAvailableAdShow());

        set(PoInterstitialAdChecker.class, null, "sLastShowTime", 0L);   // a minute later
        controller.pause().stop();
        controller.restart().resume();
        device.settle(100);
        assertTrue(shownDialog() instanceof InterstitialProgress);
    }

    /** Opens a.txt from the home list and leaves the editor through its interstitial. */
    private void closeEditorThroughItsInterstitial(Activity home) throws Exception {
        set(PoInterstitialAdChecker.class, null, "sLastShowTime", 0L);
        ((View) TestDevice.findByText(home.getWindow().getDecorView(), "a.txt").getParent().getParent()).performClick();
        // One second lets the editor open in front. Back from it leaves through the interstitial's
        // progress dialog, and 1.5 s later the home is in front again.
        device.settle(1000);
        device.front().onBackPressed();
        device.settle(100);
        assertTrue(shownDialog() instanceof InterstitialProgress);
        device.settle(1500);
        assertSame(home, device.front());
    }

    @Test
    public void recommendAdFreeOnceAfterAnEditorInterstitialUpToItsCount() throws Exception {
        // Only the ADMOB vendor serves interstitials here.
        setConfig("ad_group_info", "[{\"location\":\"INTERSTITIAL\",\"vendors\":[\"ADMOB\"]}]");
        Activity home = startHome(device, "a.txt");
        closeEditorThroughItsInterstitial(home);
        assertNotNull(inDialog(home.getString(R.string.ad_free_recommend)));

        // Choosing ad-free opens the payment screen, and Back from it returns to the home with no
        // dialog left showing.
        inDialog(home.getString(R.string.adFree)).performClick();
        device.settle(500);
        assertTrue(device.front() instanceof ActPayment);
        device.front().onBackPressed();
        device.settle(500);
        assertSame(home, device.front());
        assertNull(shownDialog());

        // With the stored show count at 3, the next editor interstitial brings no recommendation,
        // so the count limits how often it appears.
        PreferencesUtil.setAppPreferencesInt(home, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", 3);
        closeEditorThroughItsInterstitial(home);
        assertNull(shownDialog());
    }

    @Test
    public void navigatorPremiumAndAdOptionsOpenTheirScreens() throws Exception {
        Activity home = startHome(device, "a.txt");
        // Each click settles a second and returns whatever activity is then in front; the payment
        // screen is finished first so the home is in front again for the next click.
        Activity payment = clickNavigator(device, home, home.getString(R.string.premium));
        assertTrue(payment instanceof ActPayment);
        payment.finish();
        device.settle(1000);
        assertTrue(clickNavigator(device, home, home.getString(R.string.setting_ad_mute)) instanceof ActPOSettingADOption);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void settingsShowTheBannerInKorea() throws Exception {
        Activity home = startHome(device, "a.txt");
        Activity settings = clickNavigator(device, home, home.getString(R.string.setting));
        ListView list = settings.findViewById(android.R.id.list);
        // Scrolling to the last row lays out the banner, which sits at the end of the list, so its
        // text can be found.
        list.setSelection(list.getCount() - 1);
        device.settle(500);
        assertNotNull(TestDevice.findByText(settings.getWindow().getDecorView(), standin.Server.HEADLINE + " YOUR_ADFIT_BANNER_CLIENT_ID"));
    }
}
