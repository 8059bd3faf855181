/*
 * Connects the shared VungleManager to the POAdvertisementInterface contract for interstitials
 * only, so that Vungle events come back through the VungleListener methods. requestInterstitialAd
 * must run before showInterstitialAd or isInterstitialAdLoaded, because it is the only place that
 * assigns vungleManager. A request reports a load at once when an ad is already playable.
 * Otherwise it starts a ten-second timer, which onAdPlayableChanged cancels when an ad becomes
 * playable and which reports NO_FILLED_AD if it fires first. onDestroy cancels that timer and
 * detaches from the manager.
 */
package com.privenex.advertisement.adinterface.implement;

import android.content.Context;

import com.privenex.CommonContext;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.implement.wrapper.VungleManager;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Handles interstitial ads only. Native, rewarded and banner requests fail with
 * NOT_IMPLEMENT_ERROR. Listener callbacks from Vungle events run on the Android main thread.
 */
public class POAdvertisementImpVUNGLE extends POAdvertisementInterface implements VungleManager.VungleListener {
    public static String TAG = POAdvertisementImpVUNGLE.class.getSimpleName();

    /**
     * Every instance of this class registers under this one id, so only the instance that
     * requested most recently stays attached to the shared manager.
     */
    private static final String PLAY_ID = "interstitial";
    private VungleManager vungleManager;

    private Subscription mTimeoutSubscription;

    public POAdvertisementImpVUNGLE(Context context) {
        super(context);
    }

    @Override
    protected void registerADUnitId() {
        // This entry is also the application id that requestInterstitialAd passes to
        // VungleManager.getInstance.
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.INTERSTITIAL, "YOUR_VUNGLE_APP_ID");
    }

    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) {
        return null;
    }

    @Override
    public void requestNativeAD(POAdvertisementInfo poAdvertisementInfo) {
        if (mADViewResultListener != null) mADViewResultListener.onFailLoadNativeAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public void requestInterstitialAd(POAdvertisementInfo poAdvertisementInfo) {
        // The manager is a process-wide singleton, so the id and context given here take effect
        // only on the first call in the process, and later calls get the existing manager.
        vungleManager = VungleManager.getInstance(mAdUnitIDMap.get(POAdvertisementDefine.AdType.INTERSTITIAL),
                CommonContext.getApplicationContext());
        PoAdLogUtils.LOGD(TAG, " requestInterstitialAd unit ID : " + mAdUnitIDMap.get(POAdvertisementDefine.AdType.INTERSTITIAL));
        // addListener replaces any listener already stored under PLAY_ID, including one left by
        // another instance of this class.
        vungleManager.addListener(PLAY_ID, this);
        // A timeout still pending from an earlier request would report this one as unfilled.
        if (mTimeoutSubscription != null) mTimeoutSubscription.unsubscribe();

        // When an ad is already playable, it is reported as loaded right away and no timer is
        // started.
        if (vungleManager.isAdPlayable()) {
            if (mInterstitialAdResultListener != null) mInterstitialAdResultListener.onLoadInterstitialAd(this);
        } else {
            // Report no fill if the ad does not become playable in time
            mTimeoutSubscription = Observable.timer(10000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (mInterstitialAdResultListener != null) mInterstitialAdResultListener.onFailLoadInterstitialAd(this, POAdvertisementDefine.AdErrorResult.NO_FILLED_AD);
                        vungleManager.removeListener(PLAY_ID);
                    });
        }
    }

    @Override
    public void showInterstitialAd() {
        // The manager records PLAY_ID before playing, which sends the start and end events that
        // follow to this instance.
        vungleManager.playAd(PLAY_ID);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // This asks the SDK on each call instead of tracking the load callbacks in this class.
        return vungleManager.isAdPlayable();
    }

    @Override
    public void requestRewardedAd(POAdvertisementInfo poAdvertisementInfo) {
        if (mRewardedAdResultListener != null) mRewardedAdResultListener.onFailLoadRewardedAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.VUNGLE;
    }

    @Override
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener nativeAdViewLoadResultListener) {
        super.registerAdViewLoadResultListener(nativeAdViewLoadResultListener);
    }

    @Override
    public void registerInterstitialAdResultListener(InterstitialAdResultListener interstitialAdResultListener) {
        super.registerInterstitialAdResultListener(interstitialAdResultListener);
    }

    @Override
    public void registerRewardedAdResultListener(RewardedAdResultListener rewardedAdResultListener) {
        super.registerRewardedAdResultListener(rewardedAdResultListener);
    }

    @Override
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener bannerAdViewLoadResultListener) {
        super.registerBannerAdResultListener(bannerAdViewLoadResultListener);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops a late failure report after teardown, and removing the
        // listener stops further manager events from reaching this instance.
        if (mTimeoutSubscription != null) mTimeoutSubscription.unsubscribe();
        if (vungleManager != null) vungleManager.removeListener(PLAY_ID);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAdStart() {
        // Each event reaches the listener through getTimerObservable, observed on the Android main
        // thread, and not from inside the manager's callback.
        getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) ->  {
                    if (mInterstitialAdResultListener != null) mInterstitialAdResultListener.onShowInterstitialAd();
                });
    }

    @Override
    public void onAdUnavailable(String reason) {
        getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) ->  {
                    // An unavailable ad is reported to the listener as NO_FILLED_AD, the same
                    // result an expired timeout gives.
                    if (mInterstitialAdResultListener != null) mInterstitialAdResultListener.onFailLoadInterstitialAd(this, POAdvertisementDefine.AdErrorResult.NO_FILLED_AD);
                });
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) ->  {
                    // Closing is reported the same way whatever the view and click flags are, and
                    // both flags are dropped.
                    if (mInterstitialAdResultListener != null) mInterstitialAdResultListener.onInterstitialAdClosed();
                });
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        // A false value is ignored, so failure is left to the timeout or to onAdUnavailable.
        if (isAdPlayable) {
            if (mInterstitialAdResultListener != null) {
                getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe((result) ->  mInterstitialAdResultListener.onLoadInterstitialAd(this));

                // The timeout is cancelled only inside the listener check, so with no listener
                // registered it keeps running and later removes this instance from the manager.
                if (mTimeoutSubscription != null && !mTimeoutSubscription.isUnsubscribed() ) {
                    mTimeoutSubscription.unsubscribe();
                }
            }
        }
    }

    @Override
    public void requestBannerAD(POAdvertisementInfo poAdvertisementInfo) {
        if (mBannerAdViewLoadResultListener != null) {
            mBannerAdViewLoadResultListener.onFailLoadAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }
}
