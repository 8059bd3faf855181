// Stand-in for Google Mobile Ads (old API, no registry serves it): AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import standin.Server;

/**
 * Loads one native ad of the unit: an app-install ad when its listener is set, else a content ad.
 */
public final class AdLoader {
    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    /**
     * The request is ignored in this stub, while the SDK uses its extras for the load.
     */
    public void loadAd(AdRequest request) {
        final Builder b = mBuilder;
        Server.load(b.mContext, () -> {
            if (b.mInstallListener != null)
                b.mInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(b.mAdUnitId));
            else if (b.mContentListener != null)
                b.mContentListener.onContentAdLoaded(new NativeContentAd(b.mAdUnitId));
            if (b.mAdListener != null)
                b.mAdListener.onAdLoaded();
        }, () -> {
            if (b.mAdListener != null)
                b.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public static final class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener mInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        /**
         * The options are dropped in this stub, unlike the SDK, which applies them to the loaded
         * ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
