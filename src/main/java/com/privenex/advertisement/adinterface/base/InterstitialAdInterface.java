/*
 * Interstitial contract of a vendor adapter: request an ad, check it has loaded before showing it,
 * and name the vendor it came from.
 */
package com.privenex.advertisement.adinterface.base;

import com.privenex.advertisement.info.POAdvertisementDefine;

/**
 * A vendor's loaded interstitial.
 */
public interface InterstitialAdInterface {
    boolean isInterstitialAdLoaded();

    void showInterstitialAd();

    POAdvertisementDefine.AdVendor getAdVendor();

    void requestInterstitialAd(com.privenex.advertisement.info.POAdvertisementInfo adInfo);
}
