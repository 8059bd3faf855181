// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): nativeAds.AppLovinNativeAdLoadListener.
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {
    void onNativeAdsLoaded(List nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
