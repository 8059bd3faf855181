package com.privenex.advertisement.adinterface.base;

/**
 * A vendor's loaded rewarded video.
 */
public interface RewardedAdInterface {
    boolean isRewardedAdLoaded();

    void showRewardedAd();
}
