package com.privenex.advertisement.mediation;

import android.content.Context;

import com.privenex.common.polink.PoAdvertisementGroupInfo;

/**
 * When an interstitial may show: not within MIN_SHOW_INTERVAL of the last one, and a cached ad
 * counts as expired CACHE_EXPIRE after it loaded.
 */
public class PoInterstitialAdChecker {
    public static final long MIN_SHOW_INTERVAL = 60 * 1000L;
    public static final long CACHE_EXPIRE = 30 * 60 * 1000L;

    private static long sLastShowTime;
    private long mLoadedTime;
    private boolean mShowing;

    public PoInterstitialAdChecker(Context context, PoAdvertisementGroupInfo groupInfo) {
    }

    public boolean isAvailableShowAd() {
        return !mShowing && System.currentTimeMillis() - sLastShowTime >= MIN_SHOW_INTERVAL;
    }

    public boolean isExpiredAdCacheTime() {
        return mLoadedTime > 0 && System.currentTimeMillis() - mLoadedTime > CACHE_EXPIRE;
    }

    public void onShowInterstitialAd() {
        mShowing = true;
        sLastShowTime = System.currentTimeMillis();
    }

    public void onLoadedInterstitialAd() {
        mLoadedTime = System.currentTimeMillis();
    }

    public void onCloseInterstitialAd() {
        mShowing = false;
        mLoadedTime = 0;
    }
}
