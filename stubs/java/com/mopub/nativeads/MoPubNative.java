// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.MoPubNative.
package com.mopub.nativeads;

import android.content.Context;

import standin.Server;

/**
 * Requests one static native test ad of the unit; without a renderer nothing can be shown.
 */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context mContext;
    private final String mAdUnitId;
    private final MoPubNativeNetworkListener mListener;
    private MoPubStaticNativeAdRenderer mRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mListener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        mRenderer = renderer;
    }

    public void makeRequest() {
        if (mRenderer == null) {
            Server.post(() -> mListener.onNativeFail(NativeErrorCode.NETWORK_INVALID_STATE));
            return;
        }
        Server.load(mContext, () -> mListener.onNativeLoad(new NativeAd(new StaticNativeAd(mAdUnitId))),
                () -> mListener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
    }
}
