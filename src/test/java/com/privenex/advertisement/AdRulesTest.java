/*
 * Checks the ad layer's mediation and showing rules by building loaders directly on a bare
 * activity, without the app's screens. These rules are that vendors lacking an ad kind pass the
 * request on, a no fill keeps a vendor out for 210 seconds, an interstitial shows at most once a
 * minute and never to an ad-free user, a shown interstitial is not reused, and a repeated request
 * fails only at its own timeout. Each test sets ad groups through setConfig when it needs a vendor
 * order, creates loaders whose listeners append to the shared events list, and advances the main
 * looper with idle or device.settle before checking that list.
 */
package com.privenex.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.base.RewardedAdInterface;
import com.privenex.advertisement.adinterface.implement.wrapper.VungleManager;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoFileBrowserNativeADViewLoader;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.advertisement.loader.PoRewardedAdLoader;
import com.privenex.advertisement.mediation.PoInterstitialAdChecker;
import com.privenex.common.polink.PoAdvertisementGroupInfo.PoAdShowLocation;
import com.privenex.office.reader.team.R;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.privenex.advertisement.AdTestHelper.*;
import static org.junit.Assert.*;

/**
 * The mediation and showing rules the ad jobs rest on, with ad groups set by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private Activity activity;
    /**
     * Listener callbacks append here in arrival order, so each test's assertion checks both which
     * callbacks ran and their order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A bare Activity is enough as the context and host for loaders built outside the app's
        // screens.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final TestDevice device = new TestDevice();

    /**
     * Advances queued work by 100 ms, the step the tests wait in for ad callbacks.
     */
    private void idle() {
        device.settle(100);
    }

    /** The native ad the file list loader delivers: the ad unit its text names, or the error. */
    private String loadFileListAd() {
        // Each call builds a new loader, so consecutive calls in one test are separate requests.
        PoFileBrowserNativeADViewLoader loader = new PoFileBrowserNativeADViewLoader(activity, PoAdShowLocation.MY_DRIVE);
        // A one-element array lets the anonymous listener write a result the enclosing method can
        // read.
        String[] result = new String[1];
        loader.setAdViewLoadListener(new POAdvertisementInterface.NativeAdViewLoadResultListener() {
            @Override public void onSuccessLoadAd(POAdvertisementInterface ad, View view) { result[0] = ((TextView) view.findViewById(R.id.ad_subtitle)).getText().toString(); }
            @Override public void onFailLoadNativeAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult error) { result[0] = error.name(); }
            @Override public void onAdClicked() { }
            @Override public void onAdClosed() { }
        });
        loader.requestAd();
        // Waits at most 50 steps of 100 ms, about 5 s, and returns null if neither callback has
        // fired by then.
        for (int i = 0; i < 50 && result[0] == null; i++)
            idle();
        return result[0];
    }

    @Test
    public void vendorsWithoutTheAdKindPassItOn() throws Exception {
        // In the MY_DRIVE group the first three vendors offer no native ad for the file list, and
        // the fourth serves it.
        setConfig("ad_group_info", "[{\"location\":\"MY_DRIVE\",\"vendors\":[\"VUNGLE\",\"IRONSOURCE\",\"ADFIT\",\"ADMOB\"]},"
                + "{\"location\":\"REWARDED\",\"vendors\":[\"APPLOVIN\",\"VUNGLE\",\"IRONSOURCE\",\"MOPUB\",\"ADMOB\"]}]");
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_BANNER_UNIT_ID", loadFileListAd());

        PoRewardedAdLoader rewarded = new PoRewardedAdLoader(activity, PoAdShowLocation.REWARDED);
        rewarded.setRewardedAdListener(new POAdvertisementInterface.RewardedAdResultListener() {
            @Override public void onLoadRewardedAd(RewardedAdInterface ad) { events.add("loaded"); }
            @Override public void onFailLoadRewardedAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult error) { events.add(ad.getAdVendor() + " " + error); }
            @Override public void onRewardedAdStarted() { }
            @Override public void onRewardedAdClosed() { events.add("closed"); }
            @Override public void onRewarded() { events.add("rewarded"); }
        });
        rewarded.requestAd();
        idle();
        rewarded.showAd();
        idle();
        // The four failing vendors report NOT_IMPLEMENT_ERROR in the reverse of their config
        // order, and only then does the load succeed; showing the ad then rewards and closes it.
        assertEquals(asList("MOPUB NOT_IMPLEMENT_ERROR", "IRONSOURCE NOT_IMPLEMENT_ERROR", "VUNGLE NOT_IMPLEMENT_ERROR",
                "APPLOVIN NOT_IMPLEMENT_ERROR", "loaded", "rewarded", "closed"), events);
    }

    private static List<String> asList(String... items) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    @Test
    public void noFillKeepsAVendorOutFor210Seconds() {
        // Seeds the no-fill record directly: each entry is a vendor name and the millisecond time
        // of its no fill, stored as a string set under the ad type's key.
        Context app = activity.getApplicationContext();
        String key = POAdvertisementDefine.AdType.NATIVE_MY_DRIVE.toString();
        // A no fill 209 s ago is inside the 210 s window, so ADMOB is skipped and the next vendor
        // serves.
        app.getSharedPreferences("ad_no_fill_data_pref", 0).edit()
                .putStringSet(key, Collections.singleton("ADMOB:" + (System.currentTimeMillis() - 209000))).commit();
        assertEquals("YOUR_MOPUB_NATIVE_AD_UNIT_ID", loadFileListAd());

        // At 211 s the window has passed, so ADMOB is tried again and serves.
        app.getSharedPreferences("ad_no_fill_data_pref", 0).edit()
                .putStringSet(key, Collections.singleton("ADMOB:" + (System.currentTimeMillis() - 211000))).commit();
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_BANNER_UNIT_ID", loadFileListAd());

        // Offline, every vendor fails, and the seeded entry is joined by new ones, so the set
        // grows from one entry to three.
        setOnline(false);
        assertEquals("NO_FILLED_AD", loadFileListAd());
        assertEquals(3, app.getSharedPreferences("ad_no_fill_data_pref", 0).getStringSet(key, null).size());
    }

    private PoInterstitialAdLoader interstitialLoader() {
        PoInterstitialAdLoader loader = new PoInterstitialAdLoader(activity, PoAdShowLocation.INTERSTITIAL);
        loader.setInterstitialAdResultListener(new POAdvertisementInterface.InterstitialAdResultListener() {
            @Override public void onLoadInterstitialAd(InterstitialAdInterface ad) { events.add("loaded " + ad.getAdVendor()); }
            @Override public void onFailLoadInterstitialAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult error) { events.add("failed"); }
            @Override public void onInterstitialAdClick() { }
            @Override public void onShowInterstitialAd() { events.add("shown"); }
            @Override public void onInterstitialAdClosed() { events.add("closed"); }
        });
        return loader;
    }

    @Test
    public void interstitialShowsOnceAMinuteAndNeverForAnAdFreeUser() {
        // The first load is shown and closed. The load that follows is not shown, because showAd
        // within a minute of the last show does nothing, so the events end with the second load.
        PoInterstitialAdLoader loader = interstitialLoader();
        loader.requestAd();
        idle();
        assertTrue(loader.isAvailableAdShow());
        loader.showAd();
        idle();
        loader.requestAd();
        idle();
        assertFalse(loader.isAvailableAdShow());
        loader.showAd();
        idle();
        assertEquals(asList("loaded ADMOB", "shown", "closed", "loaded ADMOB"), events);

        // An ad-free user's loader never becomes ready to show, even after requesting.
        PreferencesUtil.setAppPreferencesBool(activity, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
        PoInterstitialAdLoader adFree = new PoInterstitialAdLoader(activity, PoAdShowLocation.INTERSTITIAL);
        adFree.requestAd();
        idle();
        assertFalse(adFree.isAvailableAdShow());
    }

    @Test
    public void aShownAppLovinInterstitialIsNotShownAgain() throws Exception {
        setConfig("ad_group_info", "[{\"location\":\"INTERSTITIAL\",\"vendors\":[\"APPLOVIN\"]}]");
        PoInterstitialAdLoader loader = interstitialLoader();
        loader.requestAd();
        idle();
        loader.showAd();
        idle();
        set(PoInterstitialAdChecker.class, null, "sLastShowTime", 0L);   // a minute later
        assertFalse(loader.isAvailableAdShow());
        loader.showAd();
        idle();
        assertEquals(asList("loaded APPLOVIN", "shown", "closed"), events);
    }

    @Test
    public void aRepeatedVungleRequestFailsOnlyAtItsOwnTimeout() throws Exception {
        setConfig("ad_group_info", "[{\"location\":\"INTERSTITIAL\",\"vendors\":[\"VUNGLE\"]}]");
        set(VungleManager.class, null, "instance", null);   // the SDK starts afresh, offline: no ad cached
        setOnline(false);
        PoInterstitialAdLoader loader = interstitialLoader();
        loader.requestAd();
        // The second request comes 5 s after the first. Nothing is reported 11 s after the first,
        // and only one failure has arrived by 16 s.
        device.settle(5000);
        loader.requestAd();
        device.settle(6000);
        assertEquals(asList(), events);
        device.settle(5000);
        assertEquals(asList("failed"), events);
        set(VungleManager.class, null, "instance", null);
    }
}
