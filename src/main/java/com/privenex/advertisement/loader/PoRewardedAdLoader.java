/*
 * Loads and shows one rewarded video for a show location through the same mediation chain.
 * requestAd starts at the first vendor without a recent no-fill record, and each
 * mediation-eligible failure requests the next vendor. The loader listens to every vendor it
 * requests, keeps the one that reports a load, and passes load, failure, close and reward events
 * on to the inherited rewarded listener.
 */
package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.base.RewardedAdInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;

public class PoRewardedAdLoader extends PoADViewLoader implements POAdvertisementInterface.RewardedAdResultListener {
    public static final String TAG = PoRewardedAdLoader.class.getSimpleName();

    /**
     * Last vendor to report a load; null until then and not cleared after a show, so
     * isAvailableAdShow relies on the vendor's own loaded state.
     */
    private RewardedAdInterface mLoadedRewardedAdInterface;

    public PoRewardedAdLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    public void requestAd() {
        // Only missing group info stops a request here; a null start means the top of the priority
        // list.
        if(mAdGroupInfo == null)
            return;

        requestAd(null);
    }

    @Override
    public boolean isAvailableAdShow() {
        return mLoadedRewardedAdInterface != null && mLoadedRewardedAdInterface.isRewardedAdLoaded();
    }

    @Override
    public void showAd() {
        if (mLoadedRewardedAdInterface != null && mLoadedRewardedAdInterface.isRewardedAdLoaded())
            mLoadedRewardedAdInterface.showRewardedAd();
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return null;
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.REWARDED_VIDEO;
    }

    /**
     * Requests the next vendor after preInterface as chosen by mediation; nothing happens once the
     * chain is exhausted, and the request carries the null info from getAdvertiseInfo.
     */
    private void requestAd(POAdvertisementInterface preInterface) {
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(preInterface, getAdType());
        if(adInterface != null) {
            adInterface.registerRewardedAdResultListener(this);
            adInterface.requestRewardedAd(getAdvertiseInfo());
            PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation.toString() + ": Rewarded Request. adType : " + adInterface.getAdVendor());
        }
    }

    /**
     * Only logged; the outer listener is not told.
     */
    @Override
    public void onRewardedAdStarted() {
        PoAdLogUtils.makeToast(mContext, TAG, "onRewardedAdStarted");
    }

    @Override
    public void onLoadRewardedAd(RewardedAdInterface adInterface) {
        PoAdLogUtils.makeToast(mContext, TAG, "onLoadRewardedAd");
        mLoadedRewardedAdInterface = adInterface;

        if (mRewardedAdListener != null)
            mRewardedAdListener.onLoadRewardedAd(adInterface);
    }

    @Override
    public void onFailLoadRewardedAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult adErrorResult) {
        PoAdLogUtils.LOGD(TAG, "onFailLoadRewardedAd : " + adErrorResult);

        // The next vendor is requested before the outer listener hears of this failure; this
        // loader writes no no-fill entry for rewarded ads.
        if(mPoAdMediation.isAvailableErrorForMediation(adErrorResult))
            requestAd(adInterface);

        if (mRewardedAdListener != null)
            mRewardedAdListener.onFailLoadRewardedAd(adInterface, adErrorResult);
    }

    @Override
    public void onRewardedAdClosed() {
        PoAdLogUtils.LOGD(TAG, "onRewardedAdClosed");

        if (mRewardedAdListener != null)
            mRewardedAdListener.onRewardedAdClosed();
    }

    @Override
    public void onRewarded() {
        PoAdLogUtils.makeToast(mContext, TAG, "onRewarded");

        if (mRewardedAdListener != null)
            mRewardedAdListener.onRewarded();
    }
}
