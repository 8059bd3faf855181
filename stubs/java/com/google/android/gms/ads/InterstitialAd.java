// Stand-in for Google Mobile Ads (old API, no registry serves it): InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

import standin.Server;

/**
 * A full-screen ad: loads one test ad; a show opens it and closes it, after which it is used up.
 */
public final class InterstitialAd {
    private final Context mContext;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoaded = false;
        Server.load(mContext, () -> {
            mLoaded = true;
            if (mListener != null)
                mListener.onAdLoaded();
        }, () -> {
            if (mListener != null)
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        Server.post(() -> {
            if (mListener != null) {
                mListener.onAdOpened();
                mListener.onAdClosed();
            }
        });
    }
}
