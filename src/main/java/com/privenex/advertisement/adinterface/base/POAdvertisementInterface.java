/*
 * Abstract base for per-vendor advertisement adapters. It holds the Context and a map of ad unit
 * IDs by ad type, which the constructor fills through the subclass's registerADUnitId. Callers
 * register up to four result listeners (interstitial, rewarded, native, banner), each in its own
 * field. Subclasses implement the request methods and lifecycle hooks, report results through
 * those fields, and turn vendor error codes into AdErrorResult.
 */
package com.privenex.advertisement.adinterface.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public abstract class POAdvertisementInterface implements InterstitialAdInterface {
    @NonNull protected Context mContext;
    /**
     * Created at field initialization, so it already exists when registerADUnitId runs from the
     * constructor.
     */
    @NonNull protected HashMap <POAdvertisementDefine.AdType, String> mAdUnitIDMap = new HashMap<>();

    /**
     * Nullable: subclasses must check it before calling, because a caller may never register a
     * listener.
     */
    @Nullable public InterstitialAdResultListener mInterstitialAdResultListener;
    @Nullable protected RewardedAdResultListener mRewardedAdResultListener;
    @Nullable public NativeAdViewLoadResultListener mADViewResultListener;
    @Nullable protected BannerAdViewLoadResultListener mBannerAdViewLoadResultListener;

    public POAdvertisementInterface(@NonNull Context context) {
        mContext = context;
        // This runs inside the superclass constructor, before the subclass's own field
        // initializers and constructor body. registerADUnitId must therefore not depend on
        // subclass fields.
        registerADUnitId();
    }

    public interface InterstitialAdResultListener {
        void onLoadInterstitialAd(InterstitialAdInterface adView);
        void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result);
        void onInterstitialAdClick();
        void onShowInterstitialAd();
        void onInterstitialAdClosed();
    }

    public interface RewardedAdResultListener {
        void onLoadRewardedAd(RewardedAdInterface adView);
        void onFailLoadRewardedAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result);
        void onRewardedAdStarted();
        void onRewardedAdClosed();
        void onRewarded();
    }

    /**
     * 아래 Listener 리스너는 Native 광고를 사용 할 때 필요한 Listener.
     */
    public interface NativeAdViewLoadResultListener {
        /**
         * Passes the loaded native ad view together with the adapter that produced it, so one
         * listener can serve several adapters.
         */
        void onSuccessLoadAd(POAdvertisementInterface adInterface, View adView);
        void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result);
        void onAdClicked();
        void onAdClosed();
    }

    public interface BannerAdViewLoadResultListener {
        /**
         * Like the native listener, every banner callback carries the adapter, which lets one
         * listener tell adapters apart.
         */
        void onSuccessLoadAd(POAdvertisementInterface ad, View adView);
        void onFailLoadAd(POAdvertisementInterface ad, POAdvertisementDefine.AdErrorResult result);
        void onAdClicked(POAdvertisementInterface ad);
    }

    /**
     * Each register method replaces the earlier listener of that kind. Passing null clears it.
     */
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener listener) {
        mADViewResultListener = listener;
    }

    public void registerInterstitialAdResultListener(InterstitialAdResultListener listener) {
        mInterstitialAdResultListener = listener;
    }

    public void registerRewardedAdResultListener(RewardedAdResultListener listener) {
        mRewardedAdResultListener = listener;
    }

    public void registerBannerAdResultListener(BannerAdViewLoadResultListener listener) {
        mBannerAdViewLoadResultListener = listener;
    }

    /**
     * Observable.timer emits a single 0L after 1 millisecond and then completes; in RxJava 1 it
     * runs on the computation scheduler by default.
     */
    public Observable<Long> getTimerObservable() {
        return Observable.timer(1, TimeUnit.MILLISECONDS);
    }

    /**
     * Each request reads its settings from adInfo and reports results through the matching
     * listener field.
     */
    public abstract void requestInterstitialAd(POAdvertisementInfo adInfo);
    public abstract void requestRewardedAd(POAdvertisementInfo adInfo);
    public abstract void requestNativeAD(POAdvertisementInfo adInfo);
    public abstract void requestBannerAD(POAdvertisementInfo adInfo);
    /**
     * Lifecycle hooks to be forwarded from the hosting component.
     */
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    protected abstract void registerADUnitId();
    /**
     * Maps a vendor-specific integer error code onto the shared AdErrorResult type.
     */
    protected abstract POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode);
    public abstract POAdvertisementDefine.AdVendor getAdVendor();
}
