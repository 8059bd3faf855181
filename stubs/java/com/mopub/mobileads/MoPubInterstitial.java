// Stand-in for the MoPub SDK (old API, no registry serves it): MoPubInterstitial.
package com.mopub.mobileads;

import android.app.Activity;

import standin.Server;

/**
 * A full-screen ad: loads one test ad; a show opens it and dismisses it, after which it is used up;
 * a destroy drops it and its listener.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity mActivity;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mActivity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        mReady = false;
        Server.load(mActivity, () -> {
            mReady = true;
            if (mListener != null)
                mListener.onInterstitialLoaded(this);
        }, () -> {
            if (mListener != null)
                mListener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void destroy() {
        mListener = null;
        mReady = false;
    }

    public boolean show() {
        if (!mReady)
            return false;
        mReady = false;
        Server.post(() -> {
            if (mListener != null) {
                mListener.onInterstitialShown(this);
                mListener.onInterstitialDismissed(this);
            }
        });
        return true;
    }
}
