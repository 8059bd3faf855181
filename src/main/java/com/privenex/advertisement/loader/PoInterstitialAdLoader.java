/*
 * Loads and shows one interstitial ad for a show location by walking the vendor chain from the
 * inherited mediation. requestAd starts at the first eligible vendor, and each mediation-eligible
 * load failure moves on to the vendor after the one that failed. The loader registers itself as
 * the result listener of every vendor it requests, keeps whichever vendor reports a load, and
 * forwards each callback to the inherited outer listener. The interstitial checker and the volume
 * controller are kept in step with load, show and close events. showAd can re-request an expired
 * FAN or FAN_SECOND ad and then shows it once it reloads.
 */
package com.privenex.advertisement.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.advolume.AdVolumeController;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.advertisement.mediation.PoInterstitialAdChecker;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

public class PoInterstitialAdLoader extends PoADViewLoader implements POAdvertisementInterface.InterstitialAdResultListener {
    /**
     * Notified from onShowInterstitialAd and onInterstitialAdClosed, so it sees each show paired
     * with its close.
     */
    @NonNull
    private AdVolumeController mAdVolumeController;
    /**
     * Gates showing in isAvailableAdShow and showAd, supplies the cache-expiry check, and is told
     * of each load, show and close.
     */
    @NonNull
    private PoInterstitialAdChecker mInterstitialAdCheck;
    /**
     * The vendor that last reported a load; null until the first onLoadInterstitialAd and never
     * cleared by this class, so the vendor of an ad already shown stays here.
     */
    @Nullable
    private InterstitialAdInterface mLoadedInterstitialAdInterface;

    /**
     * Set when showAd re-requests an expired FAN ad. The next onLoadInterstitialAd shows that ad
     * and clears this flag; a failure that mediation does not pass on clears it too.
     */
    private boolean mWillShowAdAfterLoadAd;
    /**
     * Start time of the expired-ad re-request, used only to log how long the reload took.
     */
    private long mReloadInterstitialTime;

    public PoInterstitialAdLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);

        // Receives mAdGroupInfo as set by the super constructor, which may be null; requestAd
        // guards that case.
        mInterstitialAdCheck = new PoInterstitialAdChecker(context, mAdGroupInfo);
        mAdVolumeController = new AdVolumeController(context);
    }

    @Override
    public void requestAd() {
        // Nothing is requested without group info, for ad-free users, or when ads are unavailable;
        // passing null starts mediation at the top of the vendor priority.
        if(mAdGroupInfo == null || PoLinkServiceUtil.isAdFreeUser(mContext) || !PoLinkServiceUtil.isADAvailable())
            return;

        requestAd(null);
    }

    @Override
    public boolean isAvailableAdShow() {
        // All three must hold: a vendor has reported a load, that vendor still says its ad is
        // loaded, and the checker allows a show now.
        if(mLoadedInterstitialAdInterface != null && mLoadedInterstitialAdInterface.isInterstitialAdLoaded() && mInterstitialAdCheck.isAvailableShowAd())
            return true;

        return false;
    }

    @Override
    public void showAd() {
        if(PoLinkServiceUtil.isAdFreeUser(mContext))
            return;

        // An expired cached FAN or FAN_SECOND ad is re-requested from the same vendor instead of
        // shown, but only with a network, and the flag makes the next onLoadInterstitialAd show
        // it. If that re-request fails with a mediation-eligible error the flag survives the
        // fallback, so the next vendor that loads is shown. Other vendors, or no network, fall
        // through to the normal show branch.
        if(mInterstitialAdCheck.isExpiredAdCacheTime() && mLoadedInterstitialAdInterface != null && (mLoadedInterstitialAdInterface.getAdVendor().equals(POAdvertisementDefine.AdVendor.FAN) || mLoadedInterstitialAdInterface.getAdVendor().equals(POAdvertisementDefine.AdVendor.FAN_SECOND)) && DeviceUtil.isNetworkEnable(mContext)) {
            PoAdLogUtils.makeToast(mContext, TAG, "Expired FAN Ad Interstial CacheTime");
            mLoadedInterstitialAdInterface.requestInterstitialAd(getAdvertiseInfo());
            mWillShowAdAfterLoadAd = true;
            mReloadInterstitialTime = System.currentTimeMillis();
        } else if(mInterstitialAdCheck.isAvailableShowAd() && mLoadedInterstitialAdInterface != null && mLoadedInterstitialAdInterface.isInterstitialAdLoaded())
            mLoadedInterstitialAdInterface.showInterstitialAd();
    }

    /**
     * Asks mediation for the vendor after preInterface that has no recent no-fill record; when
     * none is left the chain ends silently. The request carries getAdvertiseInfo, which is null
     * here.
     */
    private void requestAd(POAdvertisementInterface preInterface) {
        POAdvertisementInterface adInterface = mPoAdMediation.mediationAdNetwork(preInterface, getAdType());
        if(adInterface != null) {
            adInterface.registerInterstitialAdResultListener(this);
            adInterface.requestInterstitialAd(getAdvertiseInfo());
            PoAdLogUtils.makeToast(mContext, TAG, mAdGroupInfo.showLocation.toString() + ": InterstitialAd Request. adType : " + adInterface.getAdVendor());
        }
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return null;
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.INTERSTITIAL;
    }

    @Override
    public void onShowInterstitialAd() {
        PoAdLogUtils.LOGD(TAG, "onShowAd");

        // Internal state is updated before the outer listener hears of the show.
        mInterstitialAdCheck.onShowInterstitialAd();
        mAdVolumeController.onShowAd();

        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onShowInterstitialAd();
    }

    @Override
    public void onLoadInterstitialAd(InterstitialAdInterface adInterface) {
        PoAdLogUtils.makeToast(mContext, TAG, "onLoadInterstitialAd ");

        mInterstitialAdCheck.onLoadedInterstitialAd();
        // Storing the vendor here is what lets isAvailableAdShow and showAd show it later.
        mLoadedInterstitialAdInterface = adInterface;

        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onLoadInterstitialAd(adInterface);

        // A pending show from showAd runs only after the outer listener has been told of the load;
        // the flag is cleared even when adInterface is null.
        if(mWillShowAdAfterLoadAd) {
            if(mLoadedInterstitialAdInterface != null)
                mLoadedInterstitialAdInterface.showInterstitialAd();
            mWillShowAdAfterLoadAd = false;
            PoAdLogUtils.makeToast(mContext, TAG, "FAN ad reload time - "+(System.currentTimeMillis() - mReloadInterstitialTime));
        }
    }

    @Override
    public void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult adErrorResult) {
        PoAdLogUtils.makeToast(mContext, TAG, "onFailLoadInterstitialAd : " + adInterface.getAdVendor().toString() + " error : " + adErrorResult.getDescription());

        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onFailLoadInterstitialAd(adInterface, adErrorResult);

        // A no-fill is recorded per ad type and vendor, so later chains that start from the top
        // skip this vendor for 210 seconds.
        if(adErrorResult == POAdvertisementDefine.AdErrorResult.NO_FILLED_AD)
            mAdNoFillDataChecker.setNoFillDataValue(getAdType(), adInterface.getAdVendor());

        // Only errors accepted by mediation move on to the next vendor. Any other error ends the
        // chain here, and with it a pending show.
        if(mPoAdMediation.isAvailableErrorForMediation(adErrorResult))
            requestAd(adInterface);
        else
            mWillShowAdAfterLoadAd = false;
    }

    @Override
    public void onInterstitialAdClosed() {
        PoAdLogUtils.LOGD(TAG, "onInterstitialAdClosed ");

        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onInterstitialAdClosed();

        // Volume and checker are updated after the outer listener is told of the close.
        mAdVolumeController.onCloseAd();
        mInterstitialAdCheck.onCloseInterstitialAd();
    }

    @Override
    public void onInterstitialAdClick() {
        if (mInterstitialAdResultListener != null)
            mInterstitialAdResultListener.onInterstitialAdClick();
    }
}
