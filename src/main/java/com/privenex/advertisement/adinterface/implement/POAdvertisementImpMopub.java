/*
 * Adapts the MoPub SDK to the app's POAdvertisementInterface. Native ads are requested per ad
 * type, filled into a layout described by POAdvertisementInfo and handed back as a View, while
 * interstitials go through one held MoPubInterstitial that is loaded, checked and shown.
 * mAdUnitIDMap, filled by registerADUnitId, is read by both request paths to pick the unit id. SDK
 * failures become AdErrorResult values through convertAdResultCode, and each outcome goes to the
 * matching registered listener or is dropped when none is set. Banner and rewarded requests fail
 * at once with NOT_IMPLEMENT_ERROR.
 */
package com.privenex.advertisement.adinterface.implement;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.util.DeviceUtil;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Drawables;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.network.Networking;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class POAdvertisementImpMopub extends POAdvertisementInterface {
    /**
     * Log tag passed to PoAdLogUtils.LOGD in both request methods.
     */
    public static String TAG = POAdvertisementImpMopub.class.getSimpleName();

    // interstitial AD
    @Nullable private MoPubInterstitial mInterstitial;

    /**
     * Only stores the context in the base class; requestInterstitialAd later casts it to Activity.
     */
    public POAdvertisementImpMopub(Context context) {
        super(context);
    }

    /**
     * Binds each supported ad type to a unit id string; NATIVE_HOME_CARD and NATIVE_MY_DRIVE share
     * the same string, and types with no entry are given no unit id here.
     */
    @Override
    protected void registerADUnitId() {
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_HOME_CARD, "YOUR_MOPUB_NATIVE_AD_UNIT_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_MY_DRIVE, "YOUR_MOPUB_NATIVE_AD_UNIT_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME, "YOUR_MOPUB_EDITOR_NATIVE_AD_UNIT_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG, "YOUR_MOPUB_EXIT_DIALOG_AD_UNIT_ID");
        mAdUnitIDMap.put(POAdvertisementDefine.AdType.INTERSTITIAL, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
    }

    /**
     * Maps by position in NativeErrorCode, so the int must be an ordinal of that enum; for example
     * NETWORK_NO_FILL.ordinal() yields NO_FILLED_AD, and any value matching none of the listed
     * constants falls through to UNKNOWN_ERROR.
     */
    @Override
    protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) {
        if(errorCode == NativeErrorCode.EMPTY_AD_RESPONSE.ordinal() || errorCode == NativeErrorCode.NETWORK_NO_FILL.ordinal())
            return POAdvertisementDefine.AdErrorResult.NO_FILLED_AD;

        else if (errorCode == NativeErrorCode.CONNECTION_ERROR.ordinal() || errorCode == NativeErrorCode.NETWORK_TIMEOUT.ordinal() || errorCode == NativeErrorCode.NETWORK_INVALID_STATE.ordinal() || errorCode == NativeErrorCode.IMAGE_DOWNLOAD_FAILURE.ordinal() )
            return POAdvertisementDefine.AdErrorResult.NETWORK_ERROR;

        else if (errorCode == NativeErrorCode.SERVER_ERROR_RESPONSE_CODE.ordinal() || errorCode == NativeErrorCode.INVALID_RESPONSE.ordinal() || errorCode == NativeErrorCode.UNEXPECTED_RESPONSE_CODE.ordinal() )
            return POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR;

        else if (errorCode == NativeErrorCode.NETWORK_INVALID_REQUEST.ordinal())
            return POAdvertisementDefine.AdErrorResult.INVALID_REQUEST;
        else
            return POAdvertisementDefine.AdErrorResult.UNKNOWN_ERROR;
    }

    /**
     * Builds a fresh MoPubNative per call and starts an asynchronous load; the result arrives only
     * through the listener below, not as a return value.
     */
    @Override
    public void requestNativeAD(final POAdvertisementInfo advertisementInfo) {
        String adUnit = mAdUnitIDMap.get(advertisementInfo.getAdType());
        PoAdLogUtils.LOGD(TAG, " requestNativeAD unit ID : " + adUnit);
        // The callbacks read advertisementInfo, which is captured from the enclosing call, so each
        // request binds with its own layout and view ids.
        MoPubNative.MoPubNativeNetworkListener moPubNativeListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // adView stays null for any ad type other than the four listed, and also when a
                // bind method rejects the ad; onSuccessLoadAd is still called in that case.
                View adView = null;
                if(advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG) {
                    adView = bindInstallExitAd(advertisementInfo, nativeAd);
                } else if(advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_HOME_CARD ||
                        advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_MY_DRIVE ||
                        advertisementInfo.getAdType() == POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME) {
                    adView = bindNativeBannerAd(advertisementInfo, nativeAd);
                }

                if(mADViewResultListener != null) {
                    mADViewResultListener.onSuccessLoadAd(POAdvertisementImpMopub.this, adView);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if(mADViewResultListener != null) {
                    mADViewResultListener.onFailLoadNativeAd(POAdvertisementImpMopub.this, convertAdResultCode(errorCode.ordinal()));
                }
            }
        };

        // The MoPubNative object is held only in this local, so nothing in this class can cancel
        // or reuse it after the request.
        MoPubNative moPubNative = new MoPubNative(mContext, adUnit, moPubNativeListener);
        MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(null);
        moPubNative.registerAdRenderer(adRenderer);
        moPubNative.makeRequest();
    }

    /**
     * Fills the caller's layout for the home, drive and editor placements and returns null when
     * the ad is not a StaticNativeAd. The layout root must be a RelativeLayout, and every id from
     * advertisementInfo must exist in it, or the cast or a later setText fails.
     */
    private View bindNativeBannerAd(POAdvertisementInfo advertisementInfo, NativeAd nativeAd) {
        BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        RelativeLayout contentLayout = null;

        if(!(baseNativeAd instanceof StaticNativeAd))
            return contentLayout;

        StaticNativeAd staticNativeAd = (StaticNativeAd)baseNativeAd;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the root's own layout_ attributes are not applied until
        // the caller adds the view to a parent.
        contentLayout = (RelativeLayout) inflater.inflate(advertisementInfo.getLayoutID(), null);

        TextView tvHeadLine = contentLayout.findViewById(advertisementInfo.getTitleID());
        TextView tvAdvertiser = contentLayout.findViewById(advertisementInfo.getSubtitleID());
        ImageView ivIconImage = contentLayout.findViewById(advertisementInfo.getIconImageID());
        TextView callToAction = contentLayout.findViewById(advertisementInfo.getCallToActionBtnID());
        LinearLayout adChoicesContainer = contentLayout.findViewById(advertisementInfo.getRightPlaceAdBadgeID());

        // Title fills the headline and the ad's body text fills the subtitle view.
        tvHeadLine.setText(staticNativeAd.getTitle());
        tvAdvertiser.setText(staticNativeAd.getText());

        // NativeImageHelper fetches the icon asynchronously, so the view may be empty briefly
        // after return.
        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), ivIconImage);

        // The button is forced visible because the layout may hide it by default.
        callToAction.setVisibility(View.VISIBLE);
        callToAction.setText(staticNativeAd.getCallToAction());
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staticNativeAd.handleClick(null);
            }
        });

        // Headline, subtitle, icon and button each forward clicks to the SDK with a null view
        // argument.
        callToAction.setOnClickListener(v -> staticNativeAd.handleClick(null));
        tvHeadLine.setOnClickListener(v -> staticNativeAd.handleClick(null));
        tvAdvertiser.setOnClickListener(v -> staticNativeAd.handleClick(null));
        ivIconImage.setOnClickListener(v -> staticNativeAd.handleClick(null));
        // The impression is recorded at bind time, before the returned view is attached or shown.
        staticNativeAd.recordImpression(null);
        bindPrivacyInformationView(adChoicesContainer, staticNativeAd);

        return contentLayout;
    }

    /**
     * Sizes, fills and wires the ad-choices badge: the container gets a 13dp square slot on the
     * right edge, its background becomes the ad's privacy icon or the SDK default, and a click
     * opens the ad's privacy URL.
     */
    private void bindPrivacyInformationView(final View privacyInformation, final StaticNativeAd staticNativeAd) {
        ImageLoader imageLoader = Networking.getImageLoader(mContext);
        // The click-through URL is read once here; the click handler uses this captured value.
        final String privacyInformationIconClickThroughUrl = staticNativeAd.getPrivacyInformationIconClickThroughUrl();

        // New LayoutParams replace whatever the layout set; ALIGN_PARENT_RIGHT only takes effect
        // when the container's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)DeviceUtil.convertDpToPixel(13), (int)DeviceUtil.convertDpToPixel(13));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        privacyInformation.setLayoutParams(layoutParams);

        // A non-null icon URL is loaded through the shared MoPub image loader; otherwise the
        // generic icon in the else branch is used.
        if (staticNativeAd.getPrivacyInformationIconImageUrl() != null) {
            imageLoader.get(staticNativeAd.getPrivacyInformationIconImageUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(final ImageLoader.ImageContainer imageContainer, final boolean isImmediate) {
                    // isImmediate is true when the loader answers from within get(); a later call
                    // with false means the image came from the network.
                    if (!isImmediate) {
                        MoPubLog.d("Image was not loaded immediately into your ad view. You " +
                                "should call preCacheImages as part of your custom event loading process.");
                    }
                    // The background is set on every response, so a later response with the
                    // downloaded bitmap replaces an earlier one.
                    privacyInformation.setBackground(new BitmapDrawable(mContext.getResources(), imageContainer.getBitmap()));
                    privacyInformation.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    // On a failed download the badge keeps its layout visibility and no fallback
                    // icon is set.
                    MoPubLog.d("Failed to load image.", volleyError);
                }
            });
        } else {
            // getPrivacyInformationIconImageUrl() is null.
            // Use a MoPub generic OptOut Icon.
            privacyInformation.setBackground(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(mContext));
            privacyInformation.setVisibility(View.VISIBLE);
        }

        // With a null click-through URL the badge still takes clicks but does nothing.
        privacyInformation.setOnClickListener(v -> {
            if (privacyInformationIconClickThroughUrl != null) {
                // A new UrlHandler is built per click, limited to the listed actions, so other URL
                // kinds are not handled.
                final UrlHandler clickTrackerHandler = new UrlHandler.Builder().withSupportedUrlActions(
                        UrlAction.IGNORE_ABOUT_SCHEME,
                        UrlAction.OPEN_NATIVE_BROWSER,
                        UrlAction.OPEN_IN_APP_BROWSER,
                        UrlAction.HANDLE_SHARE_TWEET,
                        UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                        UrlAction.FOLLOW_DEEP_LINK).build();
                clickTrackerHandler.handleUrl(mContext, privacyInformationIconClickThroughUrl);
            }
        });
    }

    /**
     * Fills the exit-dialog layout, which adds a main image, body text and star rating to the
     * banner fields; like the banner path it returns null for non-static ads and needs every id
     * present.
     */
    private View bindInstallExitAd(POAdvertisementInfo advertisementInfo, NativeAd nativeAd) {
        BaseNativeAd baseNativeAd = nativeAd.getBaseNativeAd();
        RelativeLayout contentLayout = null;

        if(!(baseNativeAd instanceof StaticNativeAd))
            return contentLayout;

        StaticNativeAd staticNativeAd = (StaticNativeAd)baseNativeAd;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentLayout = (RelativeLayout) inflater.inflate(advertisementInfo.getLayoutID(), null);

        TextView tvHeadLine = contentLayout.findViewById(advertisementInfo.getTitleID());
        ImageView iconView = contentLayout.findViewById(advertisementInfo.getIconImageID());
        ImageView mainImageView = contentLayout.findViewById(advertisementInfo.getMainImageID());
        TextView tvBodyText = contentLayout.findViewById(advertisementInfo.getBodyTextID());

        RatingBar ratingBar = contentLayout.findViewById(advertisementInfo.getInstallStarsID());

        TextView callToAction = contentLayout.findViewById(advertisementInfo.getCallToActionBtnID());

        LinearLayout adChoicesContainer = contentLayout.findViewById(advertisementInfo.getRightPlaceAdBadgeID());

        // Title goes to the headline and the ad text to the body view; there is no subtitle here.
        tvHeadLine.setText(staticNativeAd.getTitle());
        tvBodyText.setText(staticNativeAd.getText());

        NativeImageHelper.loadImageView(staticNativeAd.getIconImageUrl(), iconView);
        NativeImageHelper.loadImageView(staticNativeAd.getMainImageUrl(), mainImageView);

        // Without a star rating the bar keeps the value set by the layout.
        if(staticNativeAd.getStarRating() != null) {
            // The Double goes through its string form into a Float, for example 4.5 becomes "4.5"
            // and then 4.5f for setRating.
            Float rating = Float.valueOf(Double.toString(staticNativeAd.getStarRating().doubleValue()));
            ratingBar.setRating(rating);
        }

        // Main image and button are forced visible because the layout may hide them.
        mainImageView.setVisibility(View.VISIBLE);
        callToAction.setVisibility(View.VISIBLE);
        callToAction.setText(staticNativeAd.getCallToAction());
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                staticNativeAd.handleClick(null);
            }
        });

        // Icon, main image, body text and the button forward clicks to the SDK; the headline gets
        // no click listener in this layout.
        iconView.setOnClickListener(v -> staticNativeAd.handleClick(null));
        mainImageView.setOnClickListener(v -> staticNativeAd.handleClick(null));
        tvBodyText.setOnClickListener(v -> staticNativeAd.handleClick(null));
        // As with the banner, the impression is counted when binding rather than when the dialog
        // appears.
        staticNativeAd.recordImpression(null);
        bindPrivacyInformationView(adChoicesContainer, staticNativeAd);

        return contentLayout;
    }

    /**
     * advertisementInfo is not read; the unit id always comes from the INTERSTITIAL entry.
     */
    @Override
    public void requestInterstitialAd(POAdvertisementInfo advertisementInfo) {
        String adUnit = mAdUnitIDMap.get(POAdvertisementDefine.AdType.INTERSTITIAL);
        PoAdLogUtils.LOGD(TAG, " requestInterstitialAd unit ID : " + adUnit);
        // The earlier interstitial is released before it is replaced.
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
        try {
            // mContext must be an Activity for this cast. If the constructor throws
            // AndroidRuntimeException, the listener hears of an internal error and mInterstitial
            // stays null.
            mInterstitial = new MoPubInterstitial((Activity) mContext, adUnit);
        } catch (AndroidRuntimeException re) {
            // The exception is not rethrown; the failure reaches the caller only through the
            // listener.
            re.fillInStackTrace();
            if(mInterstitialAdResultListener != null) {
                mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpMopub.this, POAdvertisementDefine.AdErrorResult.INTERNAL_ERROR);
            }
            return;
        }

        // Each SDK callback is forwarded to mInterstitialAdResultListener, read when the callback
        // fires, so a listener registered after the request still receives later events.
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                if(mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onLoadInterstitialAd(POAdvertisementImpMopub.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if(mInterstitialAdResultListener != null) {
                    // The MoPubErrorCode ordinal goes through convertAdResultCode, which compares
                    // it against NativeErrorCode ordinals.
                    mInterstitialAdResultListener.onFailLoadInterstitialAd(POAdvertisementImpMopub.this, convertAdResultCode(errorCode.ordinal()));
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                if(mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onShowInterstitialAd();
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                if(mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onInterstitialAdClick();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                if(mInterstitialAdResultListener != null) {
                    mInterstitialAdResultListener.onInterstitialAdClosed();
                }
            }
        });
        // Loading is asynchronous; isInterstitialAdLoaded reports readiness once
        // onInterstitialLoaded has fired.
        mInterstitial.load();
    }

    /**
     * False before any request, after a failed construction, or while the load is still running.
     */
    @Override
    public boolean isInterstitialAdLoaded() {
        return ((mInterstitial != null)  && (mInterstitial.isReady()));
    }

    /**
     * Calls show without checking isReady, so callers should check isInterstitialAdLoaded first;
     * with no interstitial held this does nothing.
     */
    @Override
    public void showInterstitialAd() {
        if (mInterstitial != null) {
            mInterstitial.show();
        }
    }

    /**
     * Rewarded ads are not requested from MoPub; the listener gets NOT_IMPLEMENT_ERROR
     * synchronously, inside this call.
     */
    @Override
    public void requestRewardedAd(POAdvertisementInfo advertisementInfo) {
        if(mRewardedAdResultListener != null) {
            mRewardedAdResultListener.onFailLoadRewardedAd(POAdvertisementImpMopub.this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }

    /**
     * Releases the held interstitial; the field keeps its reference, and the next
     * requestInterstitialAd destroys it again before replacing it.
     */
    @Override
    public void onDestroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    /**
     * Nothing here depends on activity lifecycle pauses, so both hooks are empty.
     */
    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    /**
     * Identifies this implementation as the MoPub vendor to callers holding the base type.
     */
    @Override
    public POAdvertisementDefine.AdVendor getAdVendor() {
        return POAdvertisementDefine.AdVendor.MOPUB;
    }

    /**
     * Banner ads are not requested; the banner listener receives NOT_IMPLEMENT_ERROR
     * synchronously, inside this call.
     */
    @Override
    public void requestBannerAD(POAdvertisementInfo advertisementInfo) {
        if(mBannerAdViewLoadResultListener != null) {
            mBannerAdViewLoadResultListener.onFailLoadAd(this, POAdvertisementDefine.AdErrorResult.NOT_IMPLEMENT_ERROR);
        }
    }

    /**
     * The four register overrides only delegate to the base class, which stores the listeners read
     * by the callbacks above.
     */
    @Override
    public void registerAdViewLoadResultListener(POAdvertisementInterface.NativeAdViewLoadResultListener adResultListener) {
        super.registerAdViewLoadResultListener(adResultListener);
    }

    @Override
    public void registerInterstitialAdResultListener(POAdvertisementInterface.InterstitialAdResultListener interstitialAdResultListener) {
        super.registerInterstitialAdResultListener(interstitialAdResultListener);
    }

    @Override
    public void registerRewardedAdResultListener(POAdvertisementInterface.RewardedAdResultListener rewardedAdResultListener) {
        super.registerRewardedAdResultListener(rewardedAdResultListener);
    }

    @Override
    public void registerBannerAdResultListener(BannerAdViewLoadResultListener adResultListener) {
        super.registerBannerAdResultListener(adResultListener);
    }
}
