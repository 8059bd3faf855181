// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): AppLovinSdk and its services.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import standin.Server;

/**
 * The SDK of the app: loads native and interstitial test ads, keeps the settings, sends
 * postbacks. A failed load answers 204 (no fill).
 */
public class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final Context mContext;
    private final Settings mSettings = new Settings();

    private AppLovinSdk(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext())
            sInstance = new AppLovinSdk(context);
        return sInstance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public NativeAdService getNativeAdService() {
        return new NativeAdService();
    }

    public AdService getAdService() {
        return new AdService();
    }

    public Settings getSettings() {
        return mSettings;
    }

    public PostbackService getPostbackService() {
        return new PostbackService();
    }

    public class NativeAdService {
        public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
            Server.load(mContext, () -> {
                List<AppLovinNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++)
                    ads.add(new AppLovinNativeAd(i));
                listener.onNativeAdsLoaded(ads);
            }, () -> listener.onNativeAdsFailedToLoad(204));
        }
    }

    public class AdService {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            Server.load(mContext, () -> listener.adReceived(new AppLovinAd() {
            }), () -> listener.failedToReceiveAd(204));
        }
    }

    public static class Settings {
        private boolean mMuted;

        /**
         * The flag is only stored, and nothing in this stub reads it, while the AppLovin SDK uses
         * it to mute the sound of its video ads.
         */
        public void setMuted(boolean muted) {
            mMuted = muted;
        }
    }

    public class PostbackService {
        public void dispatchPostbackAsync(String url, AppLovinPostbackListener listener) {
            Server.load(mContext, () -> listener.onPostbackSuccess(url), () -> listener.onPostbackFailure(url, -103));
        }
    }
}
