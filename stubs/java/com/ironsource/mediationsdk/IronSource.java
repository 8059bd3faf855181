// Stand-in for the ironSource mediation SDK (no registry serves it): IronSource.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import standin.Server;

/**
 * The SDK's interstitial: loads one test ad (509, no ads to show, while offline); a show opens it
 * and closes it, after which it is used up.
 */
public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static Context sContext;
    private static InterstitialListener sListener;
    private static boolean sReady;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sContext = activity.getApplicationContext();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sListener = listener;
    }

    public static void loadInterstitial() {
        sReady = false;
        Server.load(sContext, () -> {
            sReady = true;
            if (sListener != null)
                sListener.onInterstitialAdReady();
        }, () -> {
            if (sListener != null)
                sListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
        });
    }

    public static boolean isInterstitialReady() {
        return sReady;
    }

    public static void showInterstitial(String placementName) {
        InterstitialListener listener = sListener;
        if (listener == null)
            return;
        if (!sReady) {
            Server.post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        sReady = false;
        Server.post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }
}
