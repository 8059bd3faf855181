// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeContentAd.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(String adUnitId) {
        super(adUnitId);
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public Image getLogo() {
        return new Image(mAdUnitId);
    }
}
