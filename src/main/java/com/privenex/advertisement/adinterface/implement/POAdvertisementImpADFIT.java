/*
 * Adapts the AdFit SDK's BannerAdView to the app's ad interface. requestBannerAD reads the client
 * ID that registerADUnitId stored, destroys any earlier banner, then builds and loads a new view.
 * The view's SDK callbacks go to the banner result listener, with this adapter named as the
 * source. Native, interstitial and rewarded requests fail with NOT_IMPLEMENT_ERROR inside the
 * request call itself. Resume and pause do nothing; onDestroy releases the current banner.
 */
package com.privenex.advertisement.adinterface.implement;

import android.content.Context;

import com.kakao.adfit.ads.AdError;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;

/**
 * AdFit serves banners only; the other ad kinds are reported as not implemented at once.
 */
public class POAdvertisementImpADFIT extends POAdvertisementInterface {
    public static String TAG = POAdvertisementImpADFIT.class.getSimpleName();

    private BannerAdView mBannerAdView;

    public POAdvertisementImpADFIT(Context context) {
        super(context);
    }

    @Override
    protected void registerADUnitId() {
        // Only BANNER gets an entry here; requestBannerAD reads it back as the banner's client ID.
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.BANNER, "YOUR_ADFIT_BANNER_CLIENT_ID");
    }

    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) {
        // Only AdFit's no-ad code becomes NO_FILLED_AD, which the loaders record as a no-fill for
        // this vendor; every other code collapses to UNKNOWN_ERROR.
        return errorCode == AdError.NO_AD.getErrorCode() ? POAdvertisementDefine.AdErrorResult.NO_FILLED_AD
                : POAdvertisementDefine.AdErrorResult.UNKNOWN_ERROR;
    }

    @Override
    public void requestBannerAD(POAdvertisementInfo adInfo) {
        String clientId = mAdUnitIDMap.get(POAdvertisementDefine.AdType.BANNER);
        PoAdLogUtils.LOGD(TAG, " requestBannerAD client ID : " + clientId);
        // Releases the previous banner before replacing it, so a repeated request does not leave
        // the old view alive.
        onDestroy();
        final BannerAdView bannerAdView = new BannerAdView(mContext);
        mBannerAdView = bannerAdView;
        bannerAdView.setClientId(clientId);
        // The callbacks capture the local bannerAdView, not the field, so each one reports the
        // view it was made for even after a later request has replaced mBannerAdView.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A result that arrives while no banner listener is registered is dropped.
                if (mBannerAdViewLoadResultListener != null)
                    mBannerAdViewLoadResultListener.onSuccessLoadAd(POAdvertisementImpADFIT.this, bannerAdView);
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (mBannerAdViewLoadResultListener != null)
                    mBannerAdViewLoadResultListener.onFailLoadAd(POAdvertisementImpADFIT.this, convertAdResultCode(errorCode));
            }

            @Override
            public void onAdClicked() {
                if (mBannerAdViewLoadResultListener != null)
                    mBannerAdViewLoadResultListener.onAdClicked(POAdvertisementImpADFIT.this);
            }
        });
        bannerAdView.loadAd();
    }

    @Override
    public void requestNativeAD(POAdvertisementInfo adInfo) {
        // Fails at once, inside the call, so a mediating loader can pick its next vendor within
        // the same request.
        if (mADViewResultListener != null)
            mADViewResultListener.onFailLoadNativeAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public void requestInterstitialAd(POAdvertisementInfo adInfo) {
        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onFailLoadInterstitialAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public void requestRewardedAd(POAdvertisementInfo adInfo) {
        if (mRewardedAdResultListener != null)
            mRewardedAdResultListener.onFailLoadRewardedAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Always false, since this adapter never loads an interstitial; showInterstitialAd is left
        // empty to match.
        return false;
    }

    @Override
    public void showInterstitialAd() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Works with no banner loaded, and clearing the field turns a second call into a no-op.
        if (mBannerAdView != null)
            mBannerAdView.destroy();
        mBannerAdView = null;
    }

    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.ADFIT;
    }
}
