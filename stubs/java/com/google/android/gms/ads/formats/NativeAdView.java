// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a native ad and the views its assets are shown in.
 */
public class NativeAdView extends FrameLayout {
    private View mHeadline, mBody, mCallToAction, mIcon, mImage, mStarRating, mStore, mAdvertiser;
    private MediaView mMediaView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
    }

    public void setHeadlineView(View view) { mHeadline = view; }
    public View getHeadlineView() { return mHeadline; }
    public void setBodyView(View view) { mBody = view; }
    public View getBodyView() { return mBody; }
    public void setCallToActionView(View view) { mCallToAction = view; }
    public View getCallToActionView() { return mCallToAction; }
    public void setIconView(View view) { mIcon = view; }
    public View getIconView() { return mIcon; }
    /**
     * Logo and icon share one field here, so each replaces the other; the SDK keeps them as
     * separate assets.
     */
    public void setLogoView(View view) { mIcon = view; }
    public View getLogoView() { return mIcon; }
    public void setImageView(View view) { mImage = view; }
    public View getImageView() { return mImage; }
    public void setStarRatingView(View view) { mStarRating = view; }
    public View getStarRatingView() { return mStarRating; }
    public void setStoreView(View view) { mStore = view; }
    public View getStoreView() { return mStore; }
    public void setAdvertiserView(View view) { mAdvertiser = view; }
    public void setMediaView(MediaView view) { mMediaView = view; }
}
