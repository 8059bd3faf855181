// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeAppInstallAd.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAppInstallAd(String adUnitId) {
        super(adUnitId);
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return new Image(mAdUnitId);
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    /**
     * Store and rating are always null here; the SDK returns the ad's own.
     */
    public CharSequence getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }
}
