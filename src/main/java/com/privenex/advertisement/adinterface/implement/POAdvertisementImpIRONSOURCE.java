/*
 * Adapts the IronSource SDK to the app's common advertisement interface and serves interstitials
 * only. requestInterstitialAd starts the SDK with the key stored by registerADUnitId, installs a
 * listener and starts a load. Each SDK callback is then moved to the main thread and passed to the
 * registered interstitial result listener, with IronSource error codes translated through
 * convertAdResultCode. isInterstitialAdLoaded and showInterstitialAd work through static
 * IronSource calls, so the loaded-ad state is global to the SDK rather than held per instance.
 * Native, rewarded and banner requests report NOT_IMPLEMENT_ERROR straight away.
 */
package com.privenex.advertisement.adinterface.implement;

import android.app.Activity;
import android.content.Context;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Interstitial-only adapter over the IronSource SDK. Native, rewarded and banner requests fail at
 * once with NOT_IMPLEMENT_ERROR.
 */
public class POAdvertisementImpIRONSOURCE extends POAdvertisementInterface {

    /**
     * Log tag used by requestInterstitialAd, taken from the simple class name.
     */
    public static String TAG = POAdvertisementImpIRONSOURCE.class.getSimpleName();

    public POAdvertisementImpIRONSOURCE(Context context) {
        super(context);
    }

    @Override
    protected void registerADUnitId() {
        // Only the interstitial slot gets a key; requestInterstitialAd reads it back from
        // mAdUnitIDMap and passes it to IronSource.init as the app key.
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.INTERSTITIAL, "YOUR_IRONSOURCE_APP_KEY");
    }

    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) {
        // Codes not listed in the switch keep this default, so 509 becomes NO_FILLED_AD while 999
        // stays INTERNAL_ERROR.
        POAdvertisementDefine.AdErrorResult errorResult = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
        switch(errorCode){
            case 520:
                errorResult = POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;
                break;

            case 501:
            case 510:
                errorResult = POAdvertisementDefine.AdErrorResult.SERVER_ERROR;
                break;

            case 505:
            case 506:
                errorResult = POAdvertisementDefine.AdErrorResult.INVALID_REQUEST;
                break;

            case 509:
                errorResult = POAdvertisementDefine.AdErrorResult.NO_FILLED_AD;
                break;

            case 508:
                errorResult = POAdvertisementDefine.AdErrorResult.SDK_ERROR;
                break;

            // 502, 524 and 526 are mapped explicitly, but they give the same INTERNAL_ERROR result
            // as the default.
            case 502:
                errorResult = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
                break;
            case 526:
            case 524:
                errorResult = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
                break;
        }
        return errorResult;
    }

    @Override
    public void requestNativeAD(POAdvertisementInfo info) {
        // Fails synchronously, before this method returns, and only when a native listener is
        // registered; otherwise the request has no visible effect.
        if (mADViewResultListener != null) mADViewResultListener.onFailLoadNativeAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public void requestInterstitialAd(POAdvertisementInfo info) {
        String adUnit = mAdUnitIDMap.get(POAdvertisementDefine.AdType.INTERSTITIAL);
        PoAdLogUtils.LOGD(TAG, " requestNativeAD unit ID : " + adUnit);
        // The cast requires mContext to be an Activity, and any other Context throws
        // ClassCastException here. Init runs again on every interstitial request.
        IronSource.init((Activity)mContext, adUnit, IronSource.AD_UNIT.INTERSTITIAL);

        // Each callback is forwarded to the result listener on the main thread
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                // Observable.timer emits once after 1 ms on RxJava's computation scheduler, and
                // observeOn moves that emission to the Android main thread. Listener code can
                // therefore touch the UI whatever thread IronSource called back on. Each
                // forwarding callback below repeats this pattern.
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            // The listener field is read when the emission runs, not when the SDK
                            // callback fired. If a listener is registered or cleared in that gap,
                            // the newer value decides who receives the event.
                            if(mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onLoadInterstitialAd(POAdvertisementImpIRONSOURCE.this);
                            }
                        });
            }

            /** Invoked when the interstitial ad attempt had failed.
             *  @param error describes the reason of failure
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            if(mInterstitialAdResultListener != null) {
                                // The SDK's numeric code is translated through convertAdResultCode
                                // before delivery.
                                mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpIRONSOURCE.this, convertAdResultCode(error.getErrorCode()));
                            }
                        });
            }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {
            }
            /**
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            if(mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onInterstitialAdClosed();
                            }
                        });
            }
            /**
             * Invoked when the ad was opened and shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            if(mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onShowInterstitialAd();
                            }
                        });
            }
            /** Invoked when the ad failed to show.
             * @param error An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            if(mInterstitialAdResultListener != null) {
                                // A show failure goes to the same onFailLoadInterstitialAd
                                // callback as a load failure, with its code converted the same
                                // way.
                                mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpIRONSOURCE.this, convertAdResultCode(error.getErrorCode()));
                            }
                        });
            }
            /**
             * Invoked when end user clicked on the interstitial ad
             */
            @Override
            public void onInterstitialAdClicked() {
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe( time -> {
                            if(mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onInterstitialAdClick();
                            }
                        });
            }});
        // The listener is installed before loading starts, so the ready or failed callback for
        // this load has a receiver.
        IronSource.loadInterstitial();
    }

    @Override
    public void requestRewardedAd(POAdvertisementInfo info) {
        // As with native ads, the failure is reported synchronously and only when a rewarded
        // listener is registered.
        if (mRewardedAdResultListener != null) mRewardedAdResultListener.onFailLoadRewardedAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.IRONSOURCE;
    }

    @Override
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener listener) {
        super.registerAdViewLoadResultListener(listener);
    }

    @Override
    public void registerInterstitialAdResultListener(InterstitialAdResultListener listener) {
        super.registerInterstitialAdResultListener(listener);
    }

    @Override
    public void registerRewardedAdResultListener(RewardedAdResultListener listener) {
        super.registerRewardedAdResultListener(listener);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // Queries IronSource's own state rather than a flag set by onInterstitialAdReady, so the
        // result reflects whatever the SDK currently holds.
        return IronSource.isInterstitialReady();
    }

    @Override
    public void showInterstitialAd() {
        // Uses the fixed placement name DefaultInterstitial. Shown, clicked, closed or failed
        // events reach mInterstitialAdResultListener only through the listener installed by
        // requestInterstitialAd.
        IronSource.showInterstitial("DefaultInterstitial");
    }

    /**
     * Nothing happens here or in onResume and onPause; the adapter does no lifecycle work of its
     * own.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener listener) {
        super.registerBannerAdResultListener(listener);
    }

    @Override
    public void requestBannerAD(POAdvertisementInfo info) {
        // Banner requests fail immediately with NOT_IMPLEMENT_ERROR, and are silently ignored when
        // no banner listener is set.
        if (mBannerAdViewLoadResultListener != null) {
            mBannerAdViewLoadResultListener.onFailLoadAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }

}
