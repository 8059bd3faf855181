package com.privenex.advertisement.loader;

import android.content.Context;
import android.view.View;

import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.advertisement.mediation.PoAdMediation;
import com.privenex.advertisement.mediation.PoAdNoFillDataChecker;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.service.schedule.PoScheduleListener;
import com.privenex.util.PoLinkServiceUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the ads of one show location through the vendors of its ad group, in order: a vendor
 * that has no ad (or fails in a way worth passing on) hands over to the next one. A loaded native
 * ad goes to the view listener; a refresh schedule asks again every REFRESH_INTERVAL.
 */
public abstract class PoADViewLoader implements POAdvertisementInterface.NativeAdViewLoadResultListener {
    public static final String TAG = PoADViewLoader.class.getSimpleName();
    public static final long REFRESH_INTERVAL_SEC = 60;

    protected final Context mContext;
    protected final PoAdvertisementGroupInfo mAdGroupInfo;
    protected final PoAdNoFillDataChecker mAdNoFillDataChecker;
    protected final PoAdMediation mPoAdMediation;
    protected POAdvertisementInterface.NativeAdViewLoadResultListener mAdViewLoadListener;
    protected POAdvertisementInterface.InterstitialAdResultListener mInterstitialAdResultListener;
    protected POAdvertisementInterface.RewardedAdResultListener mRewardedAdListener;
    protected PoScheduleListener mScheduleListener;
    private Subscription mRefreshSubscription;

    public PoADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        mContext = context;
        mAdGroupInfo = POAdvertisementGroupUtil.getADGroupByLocation(showLocation);
        mAdNoFillDataChecker = new PoAdNoFillDataChecker();
        mPoAdMediation = new PoAdMediation(context, mAdNoFillDataChecker);
        mPoAdMediation.initAdMediationPriority(mAdGroupInfo);
        mPoAdMediation.createADInterface();
    }

    protected abstract POAdvertisementInfo getAdvertiseInfo();

    protected abstract POAdvertisementDefine.AdType getAdType();

    /**
     * A native ad of this loader's type in the layout, its parts under the ids the native ad
     * layouts share.
     */
    protected POAdvertisementInfo makeNativeAdInfo(int layoutID) {
        return new POAdvertisementInfo(getAdType(), layoutID)
                .setIds(R.id.ad_title, R.id.ad_subtitle, R.id.ad_icon, R.id.ad_cta, R.id.ad_rating, R.id.ad_image, R.id.ad_body)
                .setExtraIds(R.id.ad_rating, R.id.ad_store, R.id.ad_mediaview_container, R.id.ad_image_holder, R.id.ad_badge,
                        R.id.ad_close, R.id.ad_badge_right);
    }

    public void setAdViewLoadListener(POAdvertisementInterface.NativeAdViewLoadResultListener listener) {
        mAdViewLoadListener = listener;
    }

    public void setInterstitialAdResultListener(POAdvertisementInterface.InterstitialAdResultListener listener) {
        mInterstitialAdResultListener = listener;
    }

    public void setRewardedAdListener(POAdvertisementInterface.RewardedAdResultListener listener) {
        mRewardedAdListener = listener;
    }

    public void setAdScheduleListener(PoScheduleListener listener) {
        mScheduleListener = listener;
    }

    /**
     * Asks the group's first vendor that has not just answered "no fill" for a native ad; nothing
     * for an ad-free user.
     */
    public void requestAd() {
        if (mAdGroupInfo == null || PoLinkServiceUtil.isAdFreeUser(mContext))
            return;
        requestNativeAd(null);
    }

    private void requestNativeAd(POAdvertisementInterface preInterface) {
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(preInterface, getAdType());
        if (adInterface != null) {
            adInterface.registerAdViewLoadResultListener(this);
            adInterface.requestNativeAD(getAdvertiseInfo());
            PoAdLogUtils.LOGD(TAG, mAdGroupInfo.showLocation + ": native request to " + adInterface.getAdVendor());
        } else if (mAdViewLoadListener != null) {
            mAdViewLoadListener.onFailLoadNativeAd(null, POAdvertisementDefine.AdErrorResult.NO_FILLED_AD);
        }
    }

    public boolean isAvailableAdShow() {
        return false;
    }

    public void showAd() {
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView) {
        if (mAdViewLoadListener != null)
            mAdViewLoadListener.onSuccessLoadAd(adInterface, adView);
    }

    @Override
    public void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result) {
        if (result == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD && adInterface != null)
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), adInterface.getAdVendor());
        if (adInterface != null && mPoAdMediation.isAvailableErrorForMediation(result))
            requestNativeAd(adInterface);
        else if (mAdViewLoadListener != null)
            mAdViewLoadListener.onFailLoadNativeAd(adInterface, result);
    }

    @Override
    public void onAdClicked() {
        if (mAdViewLoadListener != null)
            mAdViewLoadListener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (mAdViewLoadListener != null)
            mAdViewLoadListener.onAdClosed();
    }

    /**
     * Stops the schedule and starts it again from now.
     */
    public void initScheduler() {
        cancelRefresh();
    }

    /**
     * Starts the refresh schedule from now; each tick, REFRESH_INTERVAL_SEC apart, goes to the
     * schedule listener, or asks for a new ad when there is none. The schedule is the same in
     * full screen (bFullScreen) and after a failed load.
     */
    public void startRefresh(boolean bFullScreen) {
        cancelRefresh();
        mRefreshSubscription = Observable.interval(REFRESH_INTERVAL_SEC, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onRefreshTick());
    }

    private void onRefreshTick() {
        if (mScheduleListener != null)
            mScheduleListener.OnTick();
        else
            requestAd();
    }

    public void cancelRefresh() {
        if (mRefreshSubscription != null && !mRefreshSubscription.isUnsubscribed())
            mRefreshSubscription.unsubscribe();
        mRefreshSubscription = null;
    }
}
