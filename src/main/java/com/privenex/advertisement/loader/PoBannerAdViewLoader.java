/*
 * Runs the banner variant of the loader's vendor chain. requestAd asks mediation for a vendor,
 * registers this loader as that adapter's banner listener and requests a banner. A failure that
 * mediation accepts is retried with the next vendor; any other failure goes to the banner
 * listener. The adapter that last delivered a banner receives the host's resume, pause and destroy
 * calls.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;

/**
 * Loads a banner ad through the group's vendors in order; the banner view goes to the banner
 * listener.
 */
public class PoBannerAdViewLoader extends PoADViewLoader implements POAdvertisementInterface.BannerAdViewLoadResultListener {
    private POAdvertisementInterface.BannerAdViewLoadResultListener mBannerListener;
    /**
     * Set only on success. Before any success it is null; after a later failure it still points at
     * the adapter that succeeded earlier, so lifecycle calls go there.
     */
    private POAdvertisementInterface mLoadedInterface;

    public PoBannerAdViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    public void setBannerAdViewLoadListener(POAdvertisementInterface.BannerAdViewLoadResultListener listener) {
        mBannerListener = listener;
    }

    @Override
    public void requestAd() {
        // Only a missing ad group stops the request here; the base requestAd's ad-free check is
        // not made.
        if (mAdGroupInfo == null)
            return;
        requestBanner(null);
    }

    private void requestBanner(POAdvertisementInterface preInterface) {
        // Null when mediation offers no vendor, and then nothing is reported to the banner
        // listener.
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(preInterface, getAdType());
        if (adInterface != null) {
            adInterface.registerBannerAdResultListener(this);
            adInterface.requestBannerAD(getAdvertiseInfo());
        }
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // Layout 0 and no view ids: the ADFIT adapter ignores this info and builds its own
        // BannerAdView.
        return new POAdvertisementInfo(getAdType(), 0);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.BANNER;
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface ad, View adView) {
        mLoadedInterface = ad;
        if (mBannerListener != null)
            mBannerListener.onSuccessLoadAd(ad, adView);
    }

    @Override
    public void onFailLoadAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult result) {
        // Example: vendor A answers no fill, so BANNER with A is recorded in the no-fill checker,
        // and requestBanner(A) then asks mediation for the vendor after A.
        if (result == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD)
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), ad.getAdVendor());
        if (mPoAdMediation.isAvailableErrorForMediation(result))
            requestBanner(ad);
        else if (mBannerListener != null)
            mBannerListener.onFailLoadAd(ad, result);
    }

    @Override
    public void onAdClicked(POAdvertisementInterface ad) {
        if (mBannerListener != null)
            mBannerListener.onAdClicked(ad);
    }

    public void onResume() {
        if (mLoadedInterface != null)
            mLoadedInterface.onResume();
    }

    public void onPause() {
        if (mLoadedInterface != null)
            mLoadedInterface.onPause();
    }

    public void onDestroy() {
        if (mLoadedInterface != null)
            mLoadedInterface.onDestroy();
        // Also stops the refresh schedule, so no tick can request a banner after teardown.
        cancelRefresh();
    }
}
