// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): nativeAds.AppLovinNativeAd.
package com.applovin.nativeAds;

import android.content.Context;

import standin.Server;

/**
 * A plain native test ad: the test title, which of the loaded ads it is as its text; it has no
 * pictures, no click target and no impression tracker.
 */
public class AppLovinNativeAd {
    private final int mIndex;

    public AppLovinNativeAd(int index) {
        mIndex = index;
    }

    public String getTitle() {
        return Server.HEADLINE;
    }

    public String getDescriptionText() {
        return "AppLovin native ad " + (mIndex + 1);
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getCtaText() {
        return "Open";
    }

    public float getStarRating() {
        return 0f;
    }

    public void launchClickTarget(Context context) {
    }

    public String getImpressionTrackingUrl() {
        return "";
    }
}
