// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.NativeAd.
package com.mopub.nativeads;

public class NativeAd {
    private final BaseNativeAd mBaseNativeAd;

    NativeAd(BaseNativeAd baseNativeAd) {
        mBaseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return mBaseNativeAd;
    }
}
