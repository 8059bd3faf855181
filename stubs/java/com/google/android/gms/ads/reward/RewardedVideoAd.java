// Stand-in for Google Mobile Ads (old API, no registry serves it): reward.RewardedVideoAd.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.Server;

/**
 * A rewarded video: loads one test video; a show plays it through, rewards and closes it; a
 * destroy drops it and its listener.
 */
public class RewardedVideoAd {
    private final Context mContext;
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context) {
        mContext = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mLoaded = false;
        Server.load(mContext, () -> {
            mLoaded = true;
            if (mListener != null)
                mListener.onRewardedVideoAdLoaded();
        }, () -> {
            if (mListener != null)
                mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public void destroy(Context context) {
        mListener = null;
        mLoaded = false;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        Server.post(() -> {
            if (mListener == null)
                return;
            mListener.onRewardedVideoAdOpened();
            mListener.onRewardedVideoStarted();
            mListener.onRewarded(new RewardItem() {
            });
            mListener.onRewardedVideoAdClosed();
        });
    }
}
