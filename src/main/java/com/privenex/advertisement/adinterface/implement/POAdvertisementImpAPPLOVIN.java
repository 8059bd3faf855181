/*
 * Adapts the AppLovin SDK to the shared ad interface. A native request loads one ad, then on the
 * main thread inflates the layout named by the POAdvertisementInfo, fills it, hands the view to
 * the native listener and posts an impression. An interstitial request keeps the received ad in
 * mCurrentAd and reports the load on the main thread. showInterstitialAd renders that ad once
 * through the dialog made in the constructor, then clears it. Every SDK error code goes through
 * convertAdResultCode before it reaches a listener.
 */
package com.privenex.advertisement.adinterface.implement;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.privenex.CommonContext;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.util.PreferencesUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Binds the AppLovin SDK to the shared ad interface: native ads are built into caller-supplied
 * layouts, and interstitials go through one dialog. Rewarded and banner ads are reported as unsupported.
 */
public class POAdvertisementImpAPPLOVIN extends POAdvertisementInterface {
    /**
     * Log tag used by the impression postback callbacks in trackImpression.
     */
    public static final String TAG = POAdvertisementImpAPPLOVIN.class.getSimpleName();
    @NonNull
    private AppLovinSdk mAppLovinSdk;
    @NonNull
    private AppLovinInterstitialAdDialog mInterstitialAdDialog;
    /**
     * Stays null until an interstitial is received, and again once that ad is shown, since an ad
     * is shown only once.
     */
    @Nullable
    AppLovinAd mCurrentAd;

    public POAdvertisementImpAPPLOVIN(Context context) {
        super(context);
        mAppLovinSdk = AppLovinSdk.getInstance(CommonContext.getApplicationContext());
        // The cast needs the context held in mContext to be an Activity, or construction throws
        // ClassCastException.
        mInterstitialAdDialog = AppLovinInterstitialAd.create(mAppLovinSdk, (Activity)mContext);
    }

    /**
     * The lifecycle hooks do nothing here; the SDK instance and dialog are not released or paused
     * with the host.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener adViewResultListener) {
        super.registerAdViewLoadResultListener(adViewResultListener);
    }

    @Override
    public void registerInterstitialAdResultListener(InterstitialAdResultListener interstitialAdResultListener) {
        super.registerInterstitialAdResultListener(interstitialAdResultListener);
    }

    @Override
    public void registerRewardedAdResultListener(RewardedAdResultListener adResultListener) {
        super.registerRewardedAdResultListener(adResultListener);
    }

    @Override
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener bannerAdViewLoadResultListener) {
        super.registerBannerAdResultListener(bannerAdViewLoadResultListener);
    }

    /**
     * Left empty because the AppLovin calls in this class take no unit id.
     */
    @Override
    protected void registerADUnitId() {

    }

    @NonNull
    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) {
        // Groups SDK codes into the shared error kinds. The -5xxx codes map to MEDIATION_ERROR;
        // -102 and -103 map to NETWORK_ERROR; -400, -500 and -800 map to SERVER_ERROR; -6, -300
        // and -900 map to INTERNAL_ERROR; 204 maps to NO_FILLED_AD. Any other value, for example 0
        // or -1, falls to UNKNOWN_ERROR, so the result is never null.
        POAdvertisementDefine.AdErrorResult mappedErrorCode;
        switch (errorCode) {
            case -900:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
                break;
            case -800:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.SERVER_ERROR;
                break;
            case -500:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.SERVER_ERROR;
                break;
            case -400:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.SERVER_ERROR;
                break;
            case 204:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.NO_FILLED_AD;
                break;
            case -300:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
                break;
            case -103:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;
                break;
            case -102:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;
                break;
            case -5103:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -5102:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -5101:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -5003:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -5002:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -5001:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.MEDIATION_ERROR;
                break;
            case -6:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;
                break;
            default:
                mappedErrorCode = POAdvertisementDefine.AdErrorResult.UNKNOWN_ERROR;
        }

        return mappedErrorCode;
    }

    @Override
    public void requestNativeAD(final POAdvertisementInfo advertisementInfo) {
        // Asks for exactly one native ad, which is why only index 0 of the loaded list is read
        // below.
        mAppLovinSdk.getNativeAdService().loadNativeAds( 1, new AppLovinNativeAdLoadListener()
        {
            @Override
            public void onNativeAdsLoaded(List nativeAds)
            {
                final AppLovinNativeAd nativeAd = (AppLovinNativeAd) nativeAds.get( 0 );
                // Binding waits for the base timer and runs on the main thread, because it
                // inflates and changes views. The ad type picks the layout filler:
                // NATIVE_CLOSE_DIALOG gets the full dialog layout with image and rating, and any
                // other type gets the banner layout.
                getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG) {
                                bindNativeExitDialogAd(advertisementInfo, nativeAd);
                            } else {
                                bindNativeBannerAd(advertisementInfo, nativeAd);
                            }
                        });
            }

            @Override
            public void onNativeAdsFailedToLoad( int errorCode )
            {
                // A 1 ms timer serves only to move the failure report onto the main thread. The
                // error code is converted when the callback runs, not when the failure arrives.
                Observable.timer(1, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mADViewResultListener != null) {
                                mADViewResultListener.onFailLoadNativeAd(POAdvertisementImpAPPLOVIN.this, convertAdResultCode(errorCode));
                            }
                        });
            }
        });
    }

    /**
     * Fills the caller's exit-dialog layout with title, body, icon, call to action, main image and
     * star rating. Every view id in advertisementInfo must exist in that layout, or the matching
     * setter throws NullPointerException.
     */
    final void bindNativeExitDialogAd(POAdvertisementInfo advertisementInfo, final AppLovinNativeAd nativeAd )
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent, so the root's layout params are not applied until the listener
        // adds the view somewhere. The root must be a RelativeLayout for the cast to pass.
        RelativeLayout contentLayout = (RelativeLayout) inflater.inflate( advertisementInfo.getLayoutID(), null);


        final TextView titleTextView = contentLayout.findViewById( advertisementInfo.getTitleID() );
        TextView bodyTextView = contentLayout.findViewById( advertisementInfo.getBodyTextID() );

        TextView callToActionButton = contentLayout.findViewById( advertisementInfo.getCallToActionBtnID() );

        ImageView iconImageView = contentLayout.findViewById( advertisementInfo.getIconImageID() );

        RatingBar ratingBar = contentLayout.findViewById( advertisementInfo.getInstallStarsID() );
        ImageView mainImageView = contentLayout.findViewById( advertisementInfo.getMainImageID() );

        titleTextView.setText( nativeAd.getTitle() );
        bodyTextView.setText( nativeAd.getDescriptionText() );

        // The icon gets a size of 40 dp and the main image below 600 dp, each converted to pixels
        // for the device density before the SDK loads the URL.
        AppLovinSdkUtils.safePopulateImageView( iconImageView, Uri.parse( nativeAd.getIconUrl() ), AppLovinSdkUtils.dpToPx( mContext, 40 ) );

        callToActionButton.setText( nativeAd.getCtaText() );

        AppLovinSdkUtils.safePopulateImageView( mainImageView, Uri.parse( nativeAd.getImageUrl() ), AppLovinSdkUtils.dpToPx( mContext, 600 ) );
        mainImageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE );

        ratingBar.setRating( nativeAd.getStarRating() );
        ratingBar.setVisibility( View.VISIBLE );

        contentLayout.setVisibility( View.VISIBLE );

        // Each filled view opens the ad's click target, so a tap anywhere on the content counts as
        // a click.
        titleTextView.setOnClickListener(v -> nativeAd.launchClickTarget(mContext));
        bodyTextView.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );
        mainImageView.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );
        iconImageView.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );
        callToActionButton.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );

        // The listener gets the view before the impression postback is sent. If no listener is
        // registered, the view is dropped but the impression is still posted.
        if (mADViewResultListener != null) {
            mADViewResultListener.onSuccessLoadAd(this, contentLayout);
        }

        // Notify appLovin of impression
        trackImpression( nativeAd );
    }

    /**
     * Same filling as the exit dialog, but with title, subtitle, icon and call to action only;
     * there is no main image and no rating.
     */
    final void bindNativeBannerAd(POAdvertisementInfo advertisementInfo, final AppLovinNativeAd nativeAd )
    {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        RelativeLayout contentLayout = (RelativeLayout) inflater.inflate( advertisementInfo.getLayoutID(), null);

        TextView titleTextView = contentLayout.findViewById( advertisementInfo.getTitleID() );
        TextView subTitleTextView = contentLayout.findViewById( advertisementInfo.getSubtitleID() );
        ImageView iconImageView = contentLayout.findViewById( advertisementInfo.getIconImageID() );
        TextView callToActionButton = contentLayout.findViewById( advertisementInfo.getCallToActionBtnID() );

        // Only NATIVE_MY_DRIVE layouts must have a close button. It reports onAdClosed to the
        // native listener and does not remove the view itself.
        if (advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_MY_DRIVE) {
            ImageButton ibAdClose = contentLayout.findViewById(advertisementInfo.getADCloseID());
            ibAdClose.setOnClickListener(v -> {
                if (mADViewResultListener != null) {
                    mADViewResultListener.onAdClosed();
                }
            });
        }

        titleTextView.setText( nativeAd.getTitle() );
        subTitleTextView.setText( nativeAd.getDescriptionText() );

        AppLovinSdkUtils.safePopulateImageView( iconImageView, Uri.parse( nativeAd.getIconUrl() ), AppLovinSdkUtils.dpToPx( mContext, 40 ) );

        callToActionButton.setText( nativeAd.getCtaText() );

        contentLayout.setVisibility( View.VISIBLE );

        titleTextView.setOnClickListener(v -> nativeAd.launchClickTarget(mContext));
        subTitleTextView.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );
        iconImageView.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );
        callToActionButton.setOnClickListener( v -> nativeAd.launchClickTarget( mContext ) );

        if (mADViewResultListener != null) {
            mADViewResultListener.onSuccessLoadAd(this, contentLayout);
        }

        trackImpression( nativeAd );
    }

    @Override
    public void requestInterstitialAd(@Nullable POAdvertisementInfo advertisementInfo) {
        // Each request loads a new interstitial. A later adReceived replaces any ad in mCurrentAd
        // that has not been shown yet.
        mAppLovinSdk.getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Stored at once on the SDK callback, before the delayed main-thread notice.
                // isInterstitialAdLoaded can therefore return true before onLoadInterstitialAd
                // fires.
                mCurrentAd = ad;
                POAdvertisementImpAPPLOVIN.this.getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onLoadInterstitialAd(POAdvertisementImpAPPLOVIN.this);
                            }
                        });
            }

            @Override
            public void failedToReceiveAd(int code) {
                POAdvertisementImpAPPLOVIN.this.getTimerObservable().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (mInterstitialAdResultListener != null) {
                                mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpAPPLOVIN.this, convertAdResultCode(code));
                            }
                        });
            }
        } );
        // Display events go straight to the listener on whatever thread the dialog uses for them,
        // with no timer hop. This listener is set on every request, right after the load call.
        mInterstitialAdDialog.setAdDisplayListener( new AppLovinAdDisplayListener()
        {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                if (mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onShowInterstitialAd();
                }
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                if (mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onInterstitialAdClosed();
                }
            }
        });
    }

    @Override
    public void requestRewardedAd(POAdvertisementInfo advertisementInfo) {
        // Fails at once on the caller's thread, with no timer and no thread change, unlike the
        // native and interstitial failures.
        if (mRewardedAdResultListener != null) mRewardedAdResultListener.onFailLoadRewardedAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
    }

    @Override
    public boolean isInterstitialAdLoaded() {
        // True from a received ad until it is shown.
        return mCurrentAd != null;
    }

    @Override
    public void showInterstitialAd() {
        // Read on each show, so a changed setting applies to the next interstitial. The stored
        // default is true: when the preference was never written, ads play muted.
        final boolean muteMedia = PreferencesUtil.getAppPreferencesBool(mContext, "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", true);
        mAppLovinSdk.getSettings().setMuted(muteMedia);
        // If no ad has been received since the last show, nothing is shown and no listener
        // callback fires.
        if (mCurrentAd != null) {
            mInterstitialAdDialog.showAndRender(mCurrentAd);
            // Cleared right after rendering, so a second call shows nothing until another ad is
            // received.
            mCurrentAd = null;
        }
    }

    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.APPLOVIN;
    }

    private void trackImpression( final AppLovinNativeAd nativeAd ) {
        String impressionUrl = nativeAd.getImpressionTrackingUrl();
        // The postback is sent asynchronously. Both outcomes are only logged: a failure is not
        // retried and does not reach any ad listener.
        mAppLovinSdk.getPostbackService().dispatchPostbackAsync(impressionUrl, new AppLovinPostbackListener() {
            @Override
            public void onPostbackSuccess(String url) {
                PoAdLogUtils.LOGD(TAG, "onPostbackSuccess");
            }

            @Override
            public void onPostbackFailure(String url, int errorCode) {
                PoAdLogUtils.LOGD(TAG, "onPostbackFailure errorCode : " + errorCode);
            }
        });
    }

    @Override
    public void requestBannerAD(POAdvertisementInfo advertisementInfo) {
        // Reports NOT_IMPLEMENT_ERROR synchronously to the banner listener, if one is registered;
        // no SDK call is made.
        if (mBannerAdViewLoadResultListener != null) {
            mBannerAdViewLoadResultListener.onFailLoadAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }
}
