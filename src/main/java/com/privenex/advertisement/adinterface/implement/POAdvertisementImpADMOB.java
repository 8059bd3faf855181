/*
 * Wraps the Google Mobile Ads SDK behind the app's ad interface. It loads native, interstitial and
 * rewarded-video ads and reports each outcome to listener fields inherited from the base class.
 * Unit IDs come from mAdUnitIDMap, keyed by AdType and filled in registerADUnitId. A native
 * request builds its loader in getAdLoaderType. When an ad arrives, the loader's listener inflates
 * the layout named by the POAdvertisementInfo, wraps it in an SDK ad view, fills it with one of
 * four bind methods chosen by ad type, and hands the view to the native listener. Interstitial and
 * rewarded ads are kept in fields, so their request methods must run before the isLoaded and show
 * methods have anything to act on.
 */
package com.privenex.advertisement.adinterface.implement;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.base.RewardedAdInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementDefine.AdErrorResult;
import com.privenex.advertisement.info.POAdvertisementDefine.AdType;
import com.privenex.advertisement.info.POAdvertisementDefine.AdVendor;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

import java.util.List;

/**
 * Each instance holds at most one interstitial and one rewarded ad, and every new request replaces
 * the one held before.
 */
public class POAdvertisementImpADMOB extends POAdvertisementInterface implements RewardedAdInterface {

    /**
     * Log tag used by most log calls here; onAdLeftApplication in MyAdListener uses the ad type as
     * its tag instead.
     */
    public static String TAG = POAdvertisementImpADMOB.class.getSimpleName();

    /**
     * Stays null until requestInterstitialAd runs, so isInterstitialAdLoaded returns false and
     * showInterstitialAd does nothing before that.
     */
    @Nullable
    private InterstitialAd mInterstitial;

    //AppLovin Rewarded video
    @Nullable
    private RewardedVideoAd mRewardedAd;

    /**
     * The context is handed to the base class, and the SDK objects here are built from its
     * mContext.
     */
    public POAdvertisementImpADMOB(Context context) {
        super(context);
    }

    /**
     * Only these six types get a unit ID. Looking up any other type returns null. NATIVE_MY_DRIVE
     * and NATIVE_HOME_CARD share one unit ID.
     */
    @Override
    protected void registerADUnitId() {

        mAdUnitIDMap.put(AdType.NATIVE_MY_DRIVE, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_BANNER_UNIT_ID");
        mAdUnitIDMap.put(AdType.NATIVE_HOME_CARD, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_BANNER_UNIT_ID");
        mAdUnitIDMap.put(AdType.NATIVE_EDITOR_ALLTIME, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_EDITOR_UNIT_ID");
        mAdUnitIDMap.put(AdType.NATIVE_CLOSE_DIALOG, "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_CLOSE_DIALOG_UNIT_ID");
        mAdUnitIDMap.put(AdType.INTERSTITIAL, "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_UNIT_ID");
        mAdUnitIDMap.put(AdType.REWARDED_VIDEO,"ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_VIDEO_UNIT_ID");
    }

    /**
     * dfp 에서 사용하는 ad vendor 코드값
     */
    public AdVendor getAdVendor() {
        return AdVendor.ADMOB;
    }

    /**
     * Posis ad result 코드값으로 변경한다.
     */
    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int nErrorCode) {

        AdErrorResult enAdErrorResult;

        // Maps the four SDK request error codes one-to-one. For example, ERROR_CODE_NO_FILL
        // becomes NO_FILLED_AD, and any other integer becomes UNKNOWN_ERROR. The interstitial,
        // rewarded and native failure callbacks all pass their codes through here.
        switch (nErrorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                enAdErrorResult = AdErrorResult.INTERNAL_ERROR;
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                enAdErrorResult = AdErrorResult.INVALID_REQUEST;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                enAdErrorResult = AdErrorResult.NETWORK_ERROR;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                enAdErrorResult = AdErrorResult.NO_FILLED_AD;
                break;
            default:
                enAdErrorResult = AdErrorResult.UNKNOWN_ERROR;
                break;
        }

        return enAdErrorResult;
    }

    /**
     * NATIVE OPTION ,ADMOB GET INSTANCE
     *
     * @param poAdvertisementInfo
     */
    public void requestNativeAD(POAdvertisementInfo poAdvertisementInfo) {

        // For a type not registered in mAdUnitIDMap this is null, but getAdLoaderType's default
        // branch then ignores it and uses its own fixed ID.
        String adUnitID = mAdUnitIDMap.get(poAdvertisementInfo.getAdType());

        PoAdLogUtils.LOGD(TAG, " requestNativeAD unit ID : " + adUnitID);

        // The loader carries the listeners, so a result arrives later and asynchronously rather
        // than being returned from this method.
        AdLoader adLoader = getAdLoaderType(poAdvertisementInfo, adUnitID);

        // An empty MoPub extras bundle is still attached, so the mediation adapter receives a
        // bundle with the request.
        Bundle mopubExtras = new MoPubAdapter.BundleBuilder()
                .build();

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, mopubExtras);

        AdRequest adMobAdRequest = builder.build();

        // Success is delivered to the install or content loaded listener, and failure to
        // MyAdListener.onAdFailedToLoad.
        adLoader.loadAd(adMobAdRequest);
    }

    /**
     * The argument is not read here; the unit ID is always the one registered for INTERSTITIAL.
     */
    public void requestInterstitialAd(POAdvertisementInfo poAdvertisementInfo) {

        String adUnitID = mAdUnitIDMap.get(AdType.INTERSTITIAL);

        PoAdLogUtils.LOGD(TAG, " requestInterstitialAd unit ID : " + adUnitID);

        // A fresh InterstitialAd is created on every call, so an earlier interstitial that was
        // loaded but never shown is dropped along with it.
        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setAdUnitId(adUnitID);
        Bundle mopubExtras = new MoPubAdapter.BundleBuilder()
                .build();

        // The Vungle adapter is given no user ID and has sound turned off for this request.
        Bundle adNetworksBundle = new VungleExtrasBuilder()
                .setUserId(null /* USER_ID */)
                .setSoundEnabled(false)
                .build();

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, mopubExtras)
                .addNetworkExtrasBundle(VungleInterstitialAdapter.class,adNetworksBundle);

        AdRequest adMobAdRequest = builder.build();
        mInterstitial.loadAd(adMobAdRequest);

        // Turns SDK events into calls on mInterstitialAdResultListener. Registering that listener
        // is optional, so each callback checks it for null. onAdOpened is reported as the ad being
        // shown.
        mInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onLoadInterstitialAd(POAdvertisementImpADMOB.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (mInterstitialAdResultListener != null) {
                    // The raw SDK error code is converted so the listener only ever sees
                    // AdErrorResult values.
                    mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpADMOB.this, convertAdResultCode(errorCode));
                }
            }

            @Override
             public void onAdClosed() {
                super.onAdClosed();

                if (mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onShowInterstitialAd();
                }
            }
        });
    }

    /**
     * Starts the AppLovin SDK before requesting, because the request below includes extras for the
     * AppLovin mediation adapter. The argument is not read; the REWARDED_VIDEO unit ID is always
     * used.
     */
    @Override
    public void requestRewardedAd(POAdvertisementInfo poAdvertisementInfo) {

        AppLovinSdk.initializeSdk(mContext);

        String adUnitID = mAdUnitIDMap.get(AdType.REWARDED_VIDEO);
        mRewardedAd = MobileAds.getRewardedVideoAdInstance(mContext);

        // If no instance is returned, nothing is requested and no listener callback fires, so the
        // caller hears neither success nor failure.
        if(mRewardedAd != null) {
            // Forwards load, start, close, reward and failure events. Opened and left-application
            // events are dropped. The RewardItem's type and amount are not passed on; only the
            // fact of the reward is.
            mRewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (mRewardedAdResultListener != null)
                        mRewardedAdResultListener.onLoadRewardedAd(POAdvertisementImpADMOB.this);
                }

                // Not forwarded; the caller learns that playback began from onRewardedVideoStarted
                // instead.
                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                    if (mRewardedAdResultListener != null)
                        mRewardedAdResultListener.onRewardedAdStarted();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (mRewardedAdResultListener != null)
                        mRewardedAdResultListener.onRewardedAdClosed();
                }

                // Only the reward event is signalled, so a caller that needs the reward amount
                // cannot get it from this listener.
                @Override
                public void onRewarded(RewardItem rewardItem) {
                    if (mRewardedAdResultListener != null)
                        mRewardedAdResultListener.onRewarded();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    if(mRewardedAdResultListener != null)
                        mRewardedAdResultListener.onFailLoadRewardedAd(POAdvertisementImpADMOB.this, convertAdResultCode(errorCode));
                }
            });

            // One bundle, with no user ID and sound off, is attached for both the AppLovin and the
            // Vungle adapters.
            Bundle adNetworksBundle = new VungleExtrasBuilder()
                    .setUserId(null /* USER_ID */)
                    .setSoundEnabled(false)
                    .build();

            AdRequest.Builder builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(ApplovinAdapter.class, adNetworksBundle)
                    .addNetworkExtrasBundle(VungleAdapter.class, adNetworksBundle);

            AdRequest rewardedRequest = builder.build();
            // The rewarded API takes the unit ID on each load instead of through a setter. A new
            // request reuses the listener just installed above.
            mRewardedAd.loadAd(adUnitID, rewardedRequest);
        }
    }

    /**
     * Chooses a loader setup by ad type. The three banner-style types get both install and content
     * listeners plus MyAdListener. NATIVE_CLOSE_DIALOG gets the same, plus video options. Any
     * other type gets a loader with a fixed ID, a content listener that does nothing, and no ad
     * listener. For those types neither success nor failure ever reaches mADViewResultListener.
     */
    AdLoader getAdLoaderType(POAdvertisementInfo poAdvertisementInfo, String adUnitID) {

        AdLoader adLoader;

        switch (poAdvertisementInfo.getAdType()) {

            case NATIVE_EDITOR_ALLTIME:
            case NATIVE_MY_DRIVE:
            case NATIVE_HOME_CARD:

                adLoader = new AdLoader.Builder(mContext, adUnitID)
                        .forAppInstallAd(buildAppInstallAdLoadedListener(poAdvertisementInfo))
                        .forContentAd(buildContentAdLoadedListener(poAdvertisementInfo))
                        .withAdListener(new MyAdListener(poAdvertisementInfo))
                        .build();
                break;

            case NATIVE_CLOSE_DIALOG:

                // Close-dialog video ads start with sound on.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(false)
                        .build();

                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();

                adLoader = new AdLoader.Builder(mContext, adUnitID)
                        .forAppInstallAd(buildAppInstallAdLoadedListener(poAdvertisementInfo))
                        .forContentAd(buildContentAdLoadedListener(poAdvertisementInfo))
                        .withAdListener(new MyAdListener(poAdvertisementInfo))
                        .withNativeAdOptions(adOptions)
                        .build();

                break;

            default:

                adLoader = new AdLoader.Builder(mContext, "ca-app-pub-3940256099942544/2247696110")
                        .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                            @Override
                            public void onContentAdLoaded(NativeContentAd ad) {
                            }
                        })
                        .build();
                break;
        }

        return adLoader;
    }

    //App Install AD를 로딩하였다면 실행되어 nativeAppInstallAd를 만들어서 display 하는 작업을 한다.
    private NativeAppInstallAd.OnAppInstallAdLoadedListener buildAppInstallAdLoadedListener(final POAdvertisementInfo poAdvertisementInfo) {

        // The returned listener keeps poAdvertisementInfo, so the layout, view IDs and ad type
        // captured at request time decide how the ad is bound.
        return new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                // Show the app install ad.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the caller decides where the view goes. The cast
                // requires the layout's root to be a RelativeLayout, or a ClassCastException is
                // thrown.
                RelativeLayout dfpView = (RelativeLayout) inflater.inflate(poAdvertisementInfo.getLayoutID(), null);

                // The inflated layout becomes a child of the SDK ad view, and the bind methods
                // then look up their views inside it by the IDs from poAdvertisementInfo.
                NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(mContext);
                nativeAppInstallAdView.addView(dfpView);

                // Only NATIVE_CLOSE_DIALOG gets the full exit-dialog binding with images and
                // video; every other type gets the compact banner binding.
                if (poAdvertisementInfo.getAdType() == AdType.NATIVE_CLOSE_DIALOG) {
                    bindAppInstallForExitDlg(nativeAppInstallAdView, nativeAppInstallAd, poAdvertisementInfo);
                } else {
                    bindAppInstallAdForNativeBanner(nativeAppInstallAdView, nativeAppInstallAd, poAdvertisementInfo);
                }

                // The whole wrapper view is passed on; attaching it to the screen is left to the
                // listener.
                if (mADViewResultListener != null) {
                    mADViewResultListener.onSuccessLoadAd(POAdvertisementImpADMOB.this, nativeAppInstallAdView);
                }
            }
        };
    }

    /**
     * Mirrors buildAppInstallAdLoadedListener for content ads, with the content-specific bind
     * methods.
     */
    private NativeContentAd.OnContentAdLoadedListener buildContentAdLoadedListener(final POAdvertisementInfo poAdvertisementInfo) {

        return new NativeContentAd.OnContentAdLoadedListener() {

            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout dfpView = (RelativeLayout) inflater.inflate(poAdvertisementInfo.getLayoutID(), null);

                NativeContentAdView nativeContentAdView = new NativeContentAdView(mContext);
                nativeContentAdView.addView(dfpView);

                if (poAdvertisementInfo.getAdType() == AdType.NATIVE_CLOSE_DIALOG) {
                    bindContentAdViewForExitDlg(nativeContentAdView, nativeContentAd, poAdvertisementInfo);
                } else {
                    bindServiceContentAdForNativeBanner(nativeContentAdView, nativeContentAd, poAdvertisementInfo);
                }
                if (mADViewResultListener != null) {
                    mADViewResultListener.onSuccessLoadAd(POAdvertisementImpADMOB.this, nativeContentAdView);
                }
            }
        };
    }

    /**
     * The title and subtitle views are used without null checks, so the layout must contain both.
     * The call-to-action, icon and rating bar may be missing. The call-to-action is hidden when
     * the ad gives no text for it.
     */
    private void bindAppInstallAdForNativeBanner(NativeAppInstallAdView adView, NativeAppInstallAd nativeAppInstallAd, POAdvertisementInfo poAdvertisementInfo) {

        TextView tvHeadLine = adView.findViewById(poAdvertisementInfo.getTitleID());
        TextView tvAdvertiser = adView.findViewById(poAdvertisementInfo.getSubtitleID());
        ImageView ivIconImage = adView.findViewById(poAdvertisementInfo.getIconImageID());
        TextView tvCallToAction = adView.findViewById(poAdvertisementInfo.getCallToActionBtnID());
        RatingBar ratingBar = adView.findViewById(poAdvertisementInfo.getRatingBarID());

        // Some assets are guaranteed to be in every NativeAppInstallAd.
        if (tvCallToAction != null) {

            // isEmpty is true for both null and an empty string, so either case hides the button.
            if (!TextUtils.isEmpty(nativeAppInstallAd.getCallToAction())) {
                tvCallToAction.setText(nativeAppInstallAd.getCallToAction());
            } else {
                tvCallToAction.setVisibility(View.GONE);
            }

            tvCallToAction.setClickable(true);
            // Registering the view lets the SDK treat taps on it as clicks on the ad.
            adView.setCallToActionView(tvCallToAction);
        }
        tvHeadLine.setText(nativeAppInstallAd.getHeadline());
        tvAdvertiser.setText(nativeAppInstallAd.getBody());

        // The drawable is set only when both the view and the ad's icon exist; an absent icon
        // leaves whatever image the layout already shows.
        if (ivIconImage != null && nativeAppInstallAd.getIcon() != null) {
            ivIconImage.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        if (ivIconImage != null) {
            adView.setIconView(ivIconImage);
        }

        // All asset views are registered before setNativeAd, so the ad is attached with the full
        // set of views in place.
        adView.setHeadlineView(tvHeadLine);
        adView.setBodyView(tvAdvertiser);
        adView.setIconView(ivIconImage);
        adView.setCallToActionView(tvCallToAction);
        adView.setNativeAd(nativeAppInstallAd);
        adView.setVisibility(View.VISIBLE);

        //Uisng the Star Rating of DFP
        if (poAdvertisementInfo.getAdType() == AdType.NATIVE_EDITOR_ALLTIME && ratingBar != null) {
            // Only ratings above 0.5 are shown. For example, 4.5 fills the bar to 4.5, while 0.5
            // or a missing rating takes the else branch.
            if (nativeAppInstallAd.getStarRating() != null && nativeAppInstallAd.getStarRating() > 0.5) {

                // Converts the Double to a Float through its string form; for example, 4.5 becomes
                // "4.5" and then 4.5f.
                Float starRating = Float.valueOf(Double.toString(nativeAppInstallAd.getStarRating()));
                ratingBar.setRating(starRating);

            } else { //별점이 없거나 0.5 이하라면

                // In the big-icon editor layout the hidden rating bar leaves a gap, so the
                // call-to-action is moved from the right edge to the left. This relies on the
                // call-to-action view being present in that layout.
                if (poAdvertisementInfo.getLayoutID() == R.layout.editor_advertisement_banner_style_big_icon) {
                    ratingBar.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCallToAction.getLayoutParams();
                    // removeRule exists only from API 17 (JELLY_BEAN_MR1). On older devices
                    // ALIGN_PARENT_LEFT is only added to the existing rules.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tvCallToAction.setLayoutParams(layoutParams);

                } else if (poAdvertisementInfo.getLayoutID() == R.layout.editor_advertisement_banner_style_big_icon) {
                    ratingBar.setVisibility(View.GONE);
                }
            }

            // Logged at verbose level, so the headline and rating appear only when verbose logging
            // is enabled.
            Log.v(TAG, "DFP Title : " + nativeAppInstallAd.getHeadline() + " Rating : " + nativeAppInstallAd.getStarRating());
        }
    }


    /*
      In this example, we inflate the same layout for both content and app install ads.<br><br>
      You're advised to always customize the Native Ads implementation to look like the rest of your
      app. <br> So, Actual build Creative must be designed(programming) depending on the actual AD Creative.
    */
    private void bindAppInstallForExitDlg(NativeAppInstallAdView adView, NativeAppInstallAd nativeAppInstallAd, POAdvertisementInfo poAdvertisementInfo) {

        // Every view looked up here is later cast and used without a null check. The exit-dialog
        // layout must therefore contain the title, main image, body, call-to-action, icon, rating,
        // store, media container and multi-image holder IDs.
        TextView titleView = adView.findViewById(poAdvertisementInfo.getTitleID());

        adView.setImageView(adView.findViewById(poAdvertisementInfo.getMainImageID()));
        adView.setBodyView(adView.findViewById(poAdvertisementInfo.getBodyTextID()));
        adView.setCallToActionView(adView.findViewById(poAdvertisementInfo.getCallToActionBtnID()));
        adView.setIconView(adView.findViewById(poAdvertisementInfo.getIconImageID()));
        adView.setStarRatingView(adView.findViewById(poAdvertisementInfo.getInstallStarsID()));
        adView.setStoreView(adView.findViewById(poAdvertisementInfo.getStoreID()));

        titleView.setText(nativeAppInstallAd.getHeadline());
        adView.setHeadlineView(titleView);
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        // Marked clickable so taps on it reach the SDK as clicks on the ad.
        adView.getCallToActionView().setClickable(true);

        if (nativeAppInstallAd.getIcon() != null)
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Images are used only when the ad has no video.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();

        VideoController vc = nativeAppInstallAd.getVideoController();
        // Video takes priority: it plays in a MediaView and the static image is hidden. Without
        // video, images are shown on tablets, and on phones held in portrait. For example, a
        // portrait phone with three images fills the multi-image holder with three views. A
        // landscape phone, or an ad with no images, hides the main image.
        if (vc.hasVideoContent()) {

            RelativeLayout mediaContainer = adView.findViewById(poAdvertisementInfo.getMediaViewContainerID());
            mediaContainer.setVisibility(View.VISIBLE);

            // The MediaView is created here, fills the container, and is registered so the SDK can
            // render the video into it.
            MediaView mediaView = new MediaView(mContext);
            mediaContainer.addView(mediaView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            adView.setMediaView(mediaView);
            adView.getImageView().setVisibility(View.GONE);

            // Otherwise, we want to check whether the screen of the handset is in portrait or
            // landscape.

        } else if ((!DeviceUtil.isPhone(mContext) || DeviceUtil.isPortrait(mContext)) &&
                images.size() != 0) {

            // With one image, the layout's main image view is reused instead of the holder.
            if (images.size() == 1) {

                // If only one image is present, we want to display just that image at a reasonable
                // size.
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                adView.getImageView().setVisibility(View.VISIBLE);

                // If there are multiple images present, we want to display a container and inflate
                // it with multiple image views.
            } else {
                adView.getImageView().setVisibility(View.GONE);

                ViewGroup multipleImageContainer = adView.findViewById(poAdvertisementInfo.getMultiImageHolderID());
                multipleImageContainer.setVisibility(View.VISIBLE);

                // One new ImageView is added per image, in list order, with default layout
                // parameters.
                for (NativeAd.Image im : images) {
                    ImageView imView = new ImageView(mContext);
                    imView.setImageDrawable(im.getDrawable());
                    multipleImageContainer.addView(imView);
                }
            }

            // If the screen is in landscape mode for handsets, we want to remove the container so
            // that the assets can fill the screen.
        } else {
            adView.getImageView().setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE, so a missing store name keeps its space and the layout does
        // not shift.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        // A missing rating hides the bar but keeps its space. Otherwise the Double is narrowed
        // with floatValue; for example, 3.7 becomes 3.7f.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been filled and registered.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Content ads have a logo instead of an icon, so the icon ID is registered as the logo view.
     * They carry no store or rating, so those views are hidden at the end. Every looked-up view is
     * used without a null check.
     */
    private void bindContentAdViewForExitDlg(NativeContentAdView adView, NativeContentAd contentAd, POAdvertisementInfo poAdvertisementInfo) {

        adView.setHeadlineView(adView.findViewById(poAdvertisementInfo.getTitleID()));
        adView.setImageView(adView.findViewById(poAdvertisementInfo.getMainImageID()));
        adView.setBodyView(adView.findViewById(poAdvertisementInfo.getBodyTextID()));
        adView.setCallToActionView(adView.findViewById(poAdvertisementInfo.getCallToActionBtnID()));
        adView.setLogoView(adView.findViewById(poAdvertisementInfo.getIconImageID()));

        // Some assets are guaranteed to be in every NativeContentAd.
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        adView.getCallToActionView().setClickable(true);

        if (contentAd.getLogo() != null)
            ((ImageView) adView.getLogoView()).setImageDrawable(contentAd.getLogo().getDrawable());

        // Some aren't guaranteed, however, and should be checked.
        List<NativeAd.Image> images = contentAd.getImages();

        // Images are shown only when the list exists and is not empty, and the device is a tablet
        // or a phone in portrait. A landscape phone hides the main image.
        if (images != null && images.size() != 0 &&
                (!DeviceUtil.isPhone(mContext) || DeviceUtil.isPortrait(mContext))) {

            if (images.size() > 0) {

                // One image reuses the main image view; two or more go into the multi-image
                // holder, one new ImageView each.
                if (images.size() == 1) {
                    ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    adView.getImageView().setVisibility(View.VISIBLE);
                } else {
                    adView.getImageView().setVisibility(View.GONE);

                    ViewGroup multipleImageContainer = adView.findViewById(poAdvertisementInfo.getMultiImageHolderID());
                    multipleImageContainer.setVisibility(View.VISIBLE);

                    for (NativeAd.Image im : images) {
                        ImageView imView = new ImageView(mContext);
                        imView.setImageDrawable(im.getDrawable());
                        multipleImageContainer.addView(imView);
                    }
                }
            }

            // If the screen is in landscape mode for handsets, we want to remove the container so
            // that the assets can fill the screen.
        } else {
            adView.getImageView().setVisibility(View.GONE);
        }

        // The exit-dialog layout is shared with app-install ads, so the store and rating views
        // must exist here too even though content ads leave them empty.
        adView.findViewById(poAdvertisementInfo.getStoreID()).setVisibility(View.INVISIBLE);
        adView.findViewById(poAdvertisementInfo.getInstallStarsID()).setVisibility(View.INVISIBLE);

        adView.setNativeAd(contentAd);
    }

    /**
     * Fills the compact banner layout for content ads. Headline and body are rendered as HTML, and
     * the logo serves as the icon. The headline, subtitle, icon and call-to-action views are used
     * without null checks, so the layout must contain them. The badge and rating bar may be
     * missing.
     */
    private void bindServiceContentAdForNativeBanner(NativeContentAdView adView, NativeContentAd contentAd, POAdvertisementInfo poAdvertisementInfo) {

        final TextView tvHeadLine = adView.findViewById(poAdvertisementInfo.getTitleID());
        final TextView tvAdvertiser = adView.findViewById(poAdvertisementInfo.getSubtitleID());
        final ImageView ivIconImage = adView.findViewById(poAdvertisementInfo.getIconImageID());
        final TextView tvCallToAction = adView.findViewById(poAdvertisementInfo.getCallToActionBtnID());
        final ImageView ivAdBadge = adView.findViewById(poAdvertisementInfo.getIconPlaceAdBadgeID());
        RatingBar ratingBar = adView.findViewById(poAdvertisementInfo.getRatingBarID());

        // Only NATIVE_MY_DRIVE layouts are expected to have a close button, and for that type it
        // must exist. A tap only tells the listener; the view is not removed here.
        if (poAdvertisementInfo.getAdType() == AdType.NATIVE_MY_DRIVE) {
            ImageButton ibAdClose = adView.findViewById(poAdvertisementInfo.getADCloseID());
            ibAdClose.setOnClickListener(view -> {
                    if (mADViewResultListener != null) {
                        mADViewResultListener.onAdClosed();
                    }
            });
        }

        // Null or empty text leaves the text the layout already holds; otherwise markup in the
        // text is rendered through Html.fromHtml.
        if (!TextUtils.isEmpty(contentAd.getHeadline())) {
            tvHeadLine.setText(Html.fromHtml(contentAd.getHeadline().toString()));
        }

        if (!TextUtils.isEmpty(contentAd.getBody())) {
            tvAdvertiser.setText(Html.fromHtml(contentAd.getBody().toString()));
        }

        // Unlike the app-install banner, the call-to-action view here must exist, because it is
        // used without a null check.
        if (!TextUtils.isEmpty(contentAd.getCallToAction())) {
            tvCallToAction.setText(contentAd.getCallToAction());
        } else {
            tvCallToAction.setVisibility(View.GONE);
        }

        tvCallToAction.setClickable(true);

        // The ad badge is shown only when a logo was placed in the icon view.
        NativeAd.Image mainImage = contentAd.getLogo();

        if (mainImage != null) {
            ivIconImage.setImageDrawable(mainImage.getDrawable());
            if (ivAdBadge != null) {
                ivAdBadge.setVisibility(View.VISIBLE);
            }
        }

        adView.setLogoView(ivIconImage);
        adView.setHeadlineView(tvHeadLine);
        // The body text is registered as the advertiser view, not the body view, matching the
        // subtitle slot it is placed in.
        adView.setAdvertiserView(tvAdvertiser);
        adView.setCallToActionView(tvCallToAction);
        adView.setNativeAd(contentAd);
        adView.setVisibility(View.VISIBLE);

        //Uisng the Star Rating of DFP
        if (poAdvertisementInfo.getAdType() == AdType.NATIVE_EDITOR_ALLTIME && ratingBar != null) {
            // Content ads never fill the rating bar. In the big-icon layout the bar is hidden and
            // the call-to-action moves from the right edge to the left; other layouts leave the
            // bar as laid out.
            if (poAdvertisementInfo.getLayoutID() == R.layout.editor_advertisement_banner_style_big_icon) {
                ratingBar.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCallToAction.getLayoutParams();
                // removeRule needs API 17 or later; older devices only get the left alignment
                // added.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvCallToAction.setLayoutParams(layoutParams);

            } else if (poAdvertisementInfo.getLayoutID() == R.layout.editor_advertisement_banner_style_big_icon) {
                ratingBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attached only to the loaders built for the four registered native types, and it holds
     * poAdvertisementInfo only to label log lines. A loaded ad is delivered through the loaded
     * listeners, so onAdLoaded here just logs. Failures and opens are forwarded to
     * mADViewResultListener.
     */
    class MyAdListener extends com.google.android.gms.ads.AdListener {

        private POAdvertisementInfo poAdvertisementInfo;

        MyAdListener(POAdvertisementInfo poAdvertisementInfo) {
            this.poAdvertisementInfo = poAdvertisementInfo;
        }

        @Override
        public void onAdLoaded() {
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + ": Ad loaded.");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " => onAdFailedToLoad :" + errorCode);

            // Failures reach the caller only through this path; with no listener registered, a
            // failed native request just logs.
            if (mADViewResultListener != null) {
                mADViewResultListener.onFailLoadNativeAd(POAdvertisementImpADMOB.this, convertAdResultCode(errorCode));
            }
        }

        @Override
        public void onAdOpened() {

            // An ad opening is reported to the caller as a click.
            if (mADViewResultListener != null) {
                mADViewResultListener.onAdClicked();
            }
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " : Ad Opended.");
        }

        @Override
        public void onAdClosed() {
            PoAdLogUtils.LOGD(TAG, poAdvertisementInfo.getAdType().toString() + " : Ad Closed.");
        }

        @Override
        public void onAdLeftApplication() {
            // Here the ad type string is used as the log tag, and the message is the fixed text.
            PoAdLogUtils.LOGD(poAdvertisementInfo.getAdType().toString(), " : Ad Left Application");
        }
    }

    /**
     * False before any rewarded request, or when the request step found no instance.
     */
    @Override
    public boolean isRewardedAdLoaded(){
        return mRewardedAd != null && mRewardedAd.isLoaded();
    }

    /**
     * Does nothing if requestRewardedAd never obtained an instance.
     */
    @Override
    public void showRewardedAd(){
        if(mRewardedAd != null) {
            mRewardedAd.show();
        }
    }
    /**
     * Reflects only the most recent requestInterstitialAd call, since each call replaces
     * mInterstitial.
     */
    @Override
    public boolean isInterstitialAdLoaded(){
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    @Override
    public void showInterstitialAd(){
        // Does nothing before the first interstitial request.
        if(mInterstitial != null){
            mInterstitial.show();
        }
    }

    /**
     * Banner ads are not supported by this class. A registered banner listener gets
     * NOT_IMPLEMENT_ERROR straight away, during this call; with none registered, nothing happens.
     */
    public void requestBannerAD(POAdvertisementInfo poAdvertisementInfo){

        if(mBannerAdViewLoadResultListener != null){
            mBannerAdViewLoadResultListener.onFailLoadAd(this,AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }

    /**
     * Only the rewarded ad is released, at destroy; no other lifecycle work is done for this
     * class's ad objects.
     */
    public void onDestroy(){
        // The rewarded ad is destroyed with the same context that was used to obtain it.
        if(mRewardedAd != null)
            mRewardedAd.destroy(mContext);
    }
    public void onResume(){}
    public void onPause(){}

    /**
     * These four registration overrides pass each listener straight to the base class, and the
     * callbacks above read it back through the inherited fields.
     */
    @Override
    public void registerAdViewLoadResultListener(NativeAdViewLoadResultListener nativeLoadListener) {
        super.registerAdViewLoadResultListener(nativeLoadListener);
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
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener bannerLoadListener){

        super.registerBannerAdResultListener(bannerLoadListener);
    }
}
