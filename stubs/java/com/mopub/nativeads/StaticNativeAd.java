// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.StaticNativeAd.
package com.mopub.nativeads;

import android.view.View;

import standin.Server;

/**
 * A plain static test ad: the test title, the unit as its text; it has no pictures to fetch and no
 * click-through page.
 */
public class StaticNativeAd extends BaseNativeAd {
    private final String mAdUnitId;

    StaticNativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getTitle() {
        return Server.HEADLINE;
    }

    public String getText() {
        return mAdUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getPrivacyInformationIconImageUrl() {
        return null;
    }

    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    public void handleClick(View view) {
    }

    public void recordImpression(View view) {
    }
}
