/*
 * Static holder for the editor's ads: a refreshing banner, a native ad inside the exit dialog, and
 * an interstitial shown after a progress dialog. All state sits in static fields, so one set is
 * shared per process. loadInterstitialAd must run before showInterstitialAdWithProgress can show
 * anything. On load, an immediate-show request routes into showInterstitialAdWithProgress, whose
 * progress callback calls showAd; closing the ad then either finishes the stored activity or
 * preloads the next ad. clearData resets every field.
 */
package com.privenex.office.advertisement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.privenex.CommonContext;
import com.privenex.advertisement.InterstitialProgress;
import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoEditorNativeADViewLoader;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.dialog.RecommendAdFreeDialog;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.util.CMLog;
import com.privenex.office.banner.external.EditorAdvertisementListener;
import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.reader.team.R;
import com.privenex.service.dialog.DlgNativeADClose;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

public class PoEditorAd {
    /**
     * Null until initBannerAdv runs, so initScheduler, startRefresh, cancelRefresh and requestAd
     * do nothing before then or after clearData.
     */
    private static PoEditorNativeADViewLoader mAdViewLoader;

    private static PoInterstitialAdLoader mInterstitialAdLoader;
    private static DlgNativeADClose mDlgADClose;
    private static InterstitialProgress mProgressDialog;
    /**
     * Activity stored by loadInterstitialAd and by showInterstitialAdWithProgress; the listener
     * callbacks use it to show the ad-free dialog or to finish it, after which it is set to null.
     */
    private static Activity mContext;

    /**
     * Copied from isNeedFinish once a show passes every guard; onInterstitialAdClosed reads it to
     * choose between finishing the activity and preloading another ad.
     */
    private static boolean mIsWillFinishAfterAdEnd = false;
    /**
     * One-shot request, consumed by the first onLoadInterstitialAd after loadInterstitialAd.
     */
    private static boolean misInterAdShowImmediately = false;
    private static boolean mIsShouldAdFreeDialog = false;
    /**
     * While true, the progress dialog's completion callback skips showAd.
     */
    private static boolean mIsPause = false;

    /**
     * Only static members are used; any instantiation throws.
     */
    public PoEditorAd() {
        throw new AssertionError();
    }

    /************************************************
     * Editor 배너 광고
     ************************************************/
    public static void initBannerAdv(Context context, EditorAdvertisementListener listener)
    {
        // Each call replaces the previous loader. The same listener receives load and schedule
        // callbacks, and the first ad is requested at once.
        mAdViewLoader = new PoEditorNativeADViewLoader(context, PoAdvertisementGroupInfo.PoAdShowLocation.EDITOR);
        mAdViewLoader.setAdViewLoadListener(listener);
        mAdViewLoader.setAdScheduleListener(listener);
        mAdViewLoader.requestAd();
    }

    public static void initScheduler() {
        if( mAdViewLoader != null )
            mAdViewLoader.initScheduler();
    }

    public static void startRefresh(boolean bFullScreen) {
        if( mAdViewLoader != null )
            mAdViewLoader.startRefresh(bFullScreen);
    }

    public static void cancelRefresh() {
        if( mAdViewLoader != null )
            mAdViewLoader.cancelRefresh();
    }
    public static void requestAd() {
        if( mAdViewLoader != null )
            mAdViewLoader.requestAd();
    }


    public static int getAdLayout(Context context) {
        if( DeviceUtil.isPhone(context) ) {
            return R.layout.editor_advertisement_banner_style_big_icon;
        } else {
            return R.layout.editor_advertisement_banner_tablet_style_big_icon;
        }
    }

    public static int getAdFreeLayout(Context context) {
        return R.layout.editor_ad_free_style_big_icon;
    }

    public static int getCloseButtonLayout(Context context) {
        // Phone style A is the default. Tablets always get the tablet button. Phones pick by the
        // EDITOR group's typeDesign, and a null group, null design or any other design keeps the
        // default; for example, a phone with STYLE_B_TEST gets the phone B button.
        int closeButtonLayout = R.layout.editor_advertisement_banner_phone_a_close_button;

        if( DeviceUtil.isPhone(context) == false ) {
            closeButtonLayout = R.layout.editor_advertisement_banner_tablet_close_button;
        } else {
            PoAdvertisementGroupInfo adGroupInfo = POAdvertisementGroupUtil.getADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.EDITOR);

            if( adGroupInfo != null && adGroupInfo.typeDesign != null ) {
                switch (adGroupInfo.typeDesign) {
                    case STYLE_A_TEST:
                        closeButtonLayout = R.layout.editor_advertisement_banner_phone_a_close_button;
                        break;
                    case STYLE_B_TEST:
                        closeButtonLayout = R.layout.editor_advertisement_banner_phone_b_close_button;
                        break;
                    case STYLE_A:
                        closeButtonLayout = R.layout.editor_advertisement_banner_phone_a_close_button;
                        break;
                    case STYLE_B:
                        closeButtonLayout = R.layout.editor_advertisement_banner_phone_b_close_button;
                        break;
                    default:
                }
            }
        }

        return closeButtonLayout;
    }

    public static void createADCloseDlg(final Activity curActivity) {
        PoEditorAd.mDlgADClose = new DlgNativeADClose(curActivity);
        // Only the positive button acts. curActivity must be a UxOfficeBaseActivity or the cast
        // throws.
        PoEditorAd.mDlgADClose.setDialogListener((bPositive, bNegative, bNeutral, nID) -> {
            if( bPositive ) {
                ((UxOfficeBaseActivity)curActivity).closedAdDlg();
            }
        });
        // Orientation is unlocked 500 ms after dismissal, pairing with the lock taken in
        // showADCloseDlg.
        PoEditorAd.mDlgADClose.setDismissListener(dialog -> new Handler().postDelayed(() -> {
            DeviceUtil.unlockOrientation(curActivity);
        }, 500));
        // The native view is requested only when an EXIT group exists, and showADCloseDlg shows
        // the dialog only once that view reports it has loaded.
        if( POAdvertisementGroupUtil.hasADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.EXIT) ) {
            PoEditorAd.mDlgADClose.requestADView();
        }
    }

    static protected void showRecommendAdFreeDialog() {

        // Uses the activity last kept in mContext; isAvailableAdFreeDialog decides whether the
        // dialog appears at all.
        final RecommendAdFreeDialog recommendAdFreeDialog = new RecommendAdFreeDialog(mContext);
        if (recommendAdFreeDialog.isAvailableAdFreeDialog()) {
            recommendAdFreeDialog.show();
        }
    }

    /**
     * Returns true only when the dialog is actually shown. It returns false for ad-free users,
     * before createADCloseDlg has run, or while the native view has not loaded.
     */
    public static boolean showADCloseDlg( Activity curActivity ) {
        if( PoLinkServiceUtil.isAdFreeUser(curActivity) )
            return false;

        if( PoEditorAd.mDlgADClose != null && PoEditorAd.mDlgADClose.isADViewLoaded() ) {
            PoEditorAd.mDlgADClose.show();
            // Locked while the dialog is visible; the dismiss listener releases it.
            DeviceUtil.lockOrientation(curActivity);


            return true;
        }
        return false;
    }


    public static void loadInterstitialAd(final Activity context, boolean isShowImmediately) {
        // Each call overwrites the stored activity and the flag, and builds a fresh loader whose
        // listener is wired up before the first request.
        mContext = context;
        misInterAdShowImmediately = isShowImmediately;

        mInterstitialAdLoader = new PoInterstitialAdLoader(context, PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);

        mInterstitialAdLoader.setInterstitialAdResultListener(new POAdvertisementInterface.InterstitialAdResultListener() {
            @Override
            public void onShowInterstitialAd() {
                CMLog.i("PoEditorAd", "onShowAd()");

                // Only counts of 3 or less set the flag, so a count of 3 sets it and 4 does not.
                // The flag is cleared only by clearData.
                int adFreeDialogShowCount = PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT");
                if (adFreeDialogShowCount <= 3) {
                    // success to pop-up an advertisement
                    mIsShouldAdFreeDialog = true;
                }
            }

            @Override
            public void onLoadInterstitialAd(InterstitialAdInterface interstitialAdInterface) {
                // The flag is cleared after the first load, so the reloads requested from
                // onInterstitialAdClosed don't show ads on their own. Passing true for
                // onBecomeBackground also applies the RELAUNCH_EXPOSE_NOT and app-sleeping checks.
                if( misInterAdShowImmediately ) {
                    showInterstitialAdWithProgress(mContext, false, true);
                    misInterAdShowImmediately = false;
                }
                CMLog.i("PoEditorAd", "onLoadInterstitialAd()");
            }

            @Override
            public void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult) {
                CMLog.e("PoEditorAd","onLoadInterstitialAd()");
            }

            @Override
            public void onInterstitialAdClosed() {
                // The finish path finishes and drops the activity and resets the flag. Otherwise
                // the next ad is preloaded and the ad-free dialog is offered.
                if (mIsWillFinishAfterAdEnd) {
                    if (mContext != null) {
                        mContext.finish();
                        mContext = null;
                    }
                    mIsWillFinishAfterAdEnd = false;
                } else {
                    if( mInterstitialAdLoader != null ) {
                        mInterstitialAdLoader.requestAd();
                        showRecommendAdFreeDialog();
                    }
                }
            }

            @Override
            public void onInterstitialAdClick() {
                CMLog.d("PoEditorAd", "onInterstitialAdClick()");
            }
        });
        mInterstitialAdLoader.requestAd();
    }

    public static void showInterstitialAdWithProgress( final Activity context, boolean isNeedFinish, boolean onBecomeBackground ) {

        // Each guard returns early but still finishes the activity when isNeedFinish is true, so a
        // caller that is exiting does so whether or not an ad can be shown.
        if (mInterstitialAdLoader == null || mInterstitialAdLoader.isAvailableAdShow() == false) {
            CMLog.e("PoEditorAd", "showInterstitialAdWithProgress() - mInterstitialAdLoader.isAvailableAdShow() : [false]");
            if( isNeedFinish == true ) {
                context.finish();
            }
            return;
        }

        PoAdvertisementGroupInfo adGroupInfo = POAdvertisementGroupUtil.getADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
        if( adGroupInfo == null ) {
            CMLog.e("PoEditorAd","showInterstitialAdWithProgress() - PoAdvertisementGroupInfo IS NULL");
            if( isNeedFinish == true ) {
                context.finish();
            }
            return;
        }

        // Designs are compared by their toString values. This check and the next apply only when
        // onBecomeBackground is true.
        if( onBecomeBackground && adGroupInfo.typeDesign != null && adGroupInfo.typeDesign.toString().equals(PoAdvertisementGroupInfo.PoAdTypeDesign.RELAUNCH_EXPOSE_NOT.toString()) ){
            CMLog.e("PoEditorAd","showInterstitialAdWithProgress() - RELAUNCH_EXPOSE_NOT");
            if( isNeedFinish == true ) {
                context.finish();
            }
            return;
        }

        // Also skipped while the lifecycle listener reports the app as sleeping; the log text
        // matches the previous check.
        if (onBecomeBackground && CommonContext.getLifecycleListener().isAppSleeping) {
            CMLog.e("PoEditorAd","showInterstitialAdWithProgress() - RELAUNCH_EXPOSE_NOT");
            if( isNeedFinish == true ) {
                context.finish();
            }
            return;
        }

        // Stored only after all guards pass, so the close callback finishes this activity.
        mContext = context;
        mIsWillFinishAfterAdEnd = isNeedFinish;

        // A progress dialog already showing means a show is pending, so no second one is created.
        // The activity and finish flag from this call have already replaced the earlier ones.
        if ( mProgressDialog != null && mProgressDialog.isShowing() ) {
            return;
        }

        // create interstitial progress dialog
        mProgressDialog = new InterstitialProgress(context, DlgFactory.getDefaultAlertDialogStyle(context),
                context.getString(R.string.string_ad_showing), () -> {
            // when the loading progress is done, show interstitial ad.
            if (mInterstitialAdLoader != null && mContext != null && mIsPause == false ) {
                // Skipped if clearData cleared the loader or context, or if the activity is
                // paused. The dialog reference is released either way so a later call can build a
                // new one.
                mInterstitialAdLoader.showAd();
                CMLog.d("PoEditorAd","showInterstitialAdWithProgress() - mInterstitialAdLoader.showAd() - SUCCESS");
            }

            // release the progress dialog.
            mProgressDialog = null;
        }, onBecomeBackground);

        // The ad itself appears only from the completion callback above, not from this call.
        mProgressDialog.showADLoading();
    }

    public static void setActivityPause( boolean bPause ) {
        mIsPause = bPause;
    }

    public static boolean isShouldAdFreeDialog(){
        return mIsShouldAdFreeDialog;
    }

    /**
     * After this the banner wrappers do nothing, and showInterstitialAdWithProgress returns early
     * until the loaders are created again. The progress dialog's callback is removed before the
     * reference is dropped.
     */
    public static void clearData() {
        CMLog.e("PoEditorAd","clearData()");
        mAdViewLoader = null;
        mInterstitialAdLoader = null;
        mDlgADClose = null;

        if( mProgressDialog != null ) {
            mProgressDialog.removeInterfaceCallback();
            mProgressDialog = null;
        }

        mContext = null;
        mIsWillFinishAfterAdEnd = false;
        misInterAdShowImmediately = false;
        mIsPause = false;
        mIsShouldAdFreeDialog = false;
    }
}
