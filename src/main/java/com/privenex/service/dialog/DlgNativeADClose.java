/*
 * Shows a loaded native ad inside a dismissable dialog at exit, with buttons to confirm leaving or
 * to stay. The constructor creates an ad loader for the exit location and registers this object as
 * its result listener. requestADView starts a load, and onSuccessLoadAd wraps the returned view,
 * builds the dialog and stamps the load time. show displays that dialog. If the ad is a
 * com.facebook.ads media ad older than the cache limit, show reloads it instead, and
 * onSuccessLoadAd shows it once the new ad arrives. After a dismiss that is not a confirmed exit,
 * onDismiss requests a fresh ad for the next show.
 */
package com.privenex.service.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.facebook.ads.MediaView;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.advolume.AdVolumeController;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoCloseNativeADViewLoader;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

public class DlgNativeADClose implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, POAdvertisementInterface.NativeAdViewLoadResultListener {

    private static final String TAG = DlgNativeADClose.class.getSimpleName();

    private Activity mContext;
    private Dialog mNativeDialog;
    private View mLoadAdView;
    private PoCloseNativeADViewLoader mADLoader;
    private DialogListener mListener;
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Set by the positive button. onDismiss skips the ad reload while it is true.
     */
    private boolean mWillFinish;
    /**
     * Set when show defers to a reload. onSuccessLoadAd shows the new ad and then clears it.
     */
    private boolean mWillShowAdAfterLoadAd;
    private ViewGroup mButtonArea;

    /**
     * Zero until the first successful load, so isExpiredAdCacheTime reports expiry until then.
     */
    private long mLastAdLoadedTime;
    /**
     * Used only to log how long a deferred reload took.
     */
    private long mReLoadAdTime;

	@NonNull
	private AdVolumeController mAdVolumeController;

    public DlgNativeADClose(Activity context) {
        mContext = context;
		mAdVolumeController = new AdVolumeController(context);
        mADLoader = new PoCloseNativeADViewLoader(context, PoAdvertisementGroupInfo.PoAdShowLocation.EXIT);
        mADLoader.setAdViewLoadListener(this);
    }

    public boolean isADViewLoaded() {
        return mLoadAdView != null;
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public void requestADView() {
        mADLoader.requestAd();
    }

    // The loaded ad is treated as stale after 30 minutes
    private boolean isExpiredAdCacheTime(){
        // The comparison is strict, so an ad exactly 1,800,000 ms old still counts as fresh.
        return (System.currentTimeMillis() - mLastAdLoadedTime) > 1800000L;
    }

    /**
     * True only when the media container's first child is a com.facebook.ads MediaView. An empty
     * or absent container gives false. mLoadAdView must already be set.
     */
    private boolean isFANAdvertisement() {
        ViewGroup mediaViewGroup = mLoadAdView.findViewById(R.id.ad_mediaview_container);
        boolean isFANAD = false;
        if (mediaViewGroup != null && mediaViewGroup.getChildCount() > 0) {
            View view =  mediaViewGroup.getChildAt(0);
            if(view instanceof MediaView) {
                isFANAD = true;
            }
        }
        return isFANAD;
    }

    /**
     * Builds the dialog around mLoadAdView. When no ad view exists yet, it returns the bare dialog
     * without button handlers.
     */
    private Dialog build() {
        final Dialog dialog = DlgFactory.createAdCloseDlg(mContext, null, 0, null, null, null, null, mLoadAdView, false, mListener);
        if (dialog.getWindow() != null) {
            // The width is 450 dp converted to pixels for this device.
            dialog.getWindow().getAttributes().width = EditorUtil.dipToPixel(mContext, 450);
        }
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(this);
        dialog.setOnShowListener(this);

        if(mLoadAdView == null) {
        	return dialog;
        }

        Button positive = mLoadAdView.findViewById(R.id.positiveButton);
        Button negative = mLoadAdView.findViewById(R.id.negativeButton);

        // The positive button means exit. It dismisses the dialog, reports a positive click to the
        // listener and sets mWillFinish so that no further ad is loaded.
        positive.setOnClickListener( v -> {
            dialog.dismiss();
            mListener.onClickDialogItem(true, false, false, 0);

            mWillFinish = true;
        });

        // The negative button only dismisses, so onDismiss goes on to request a new ad.
        negative.setOnClickListener( v -> dialog.dismiss());
        return dialog;
    }

    /**
     * Returns true when the dialog was shown or a reload that will show it has started. Returns
     * false when an expired ad can't be reloaded offline, or when the activity is already
     * destroyed.
     */
    public boolean show() {
		// Both checks must hold, so an old ad of any other kind is shown as it is. With the
		// network on, the dialog appears later from onSuccessLoadAd.
		if (isExpiredAdCacheTime() && isFANAdvertisement()) {
			PoAdLogUtils.makeToast(mContext, TAG, "Expired FAN Ad Close CacheTime");
			if (DeviceUtil.isNetworkEnable(mContext)) {
				mWillShowAdAfterLoadAd = true;
				mADLoader.refreshExpiredAd();
				mReLoadAdTime = System.currentTimeMillis();
				return true;
			}
            return false;
        }

        if (DeviceUtil.isPhone(mContext) && !DeviceUtil.isPortrait(mContext)) {
            // Hide the media and image views on phones in landscape
            View mediaView = mLoadAdView.findViewById(R.id.ad_mediaview_container);
            if (mediaView != null) {
                mediaView.setVisibility(View.GONE);
            }

            View mainImageView = mLoadAdView.findViewById(R.id.ad_image);
            if (mainImageView != null) {
                mainImageView.setVisibility(View.GONE);
            }
        }

        // Activity.isDestroyed exists only from JELLY_BEAN_MR1 on, so older versions skip that
        // check and show directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mContext.isDestroyed()) {
            mNativeDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onSuccessLoadAd(POAdvertisementInterface advertisementInfo, View view) {
        // Ads that arrive once the activity is finishing are dropped, and the previous view and
        // dialog stay in place.
        if(mContext.isFinishing() != true) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout parentView = (RelativeLayout) inflater.inflate(R.layout.advertisement_close_context_parent, null);
            RelativeLayout adContentParent = parentView.findViewById(R.id.ad_content_area);
            adContentParent.addView(view);

            Button closeButton = parentView.findViewById(R.id.closeButton);
            closeButton.setOnClickListener( v -> mNativeDialog.dismiss());

            // mLoadAdView must be replaced before build(), because build reads it to attach the
            // button handlers. Each successful load creates a new dialog instance.
            mLoadAdView = parentView;

            mButtonArea = mLoadAdView.findViewById(R.id.buttonArea);

            mNativeDialog = build();

            // The close button is made visible only for com.facebook.ads media ads. Otherwise it
            // keeps the visibility set in the layout.
            if(isFANAdvertisement()){
                closeButton.setVisibility(View.VISIBLE);
            }

            mLastAdLoadedTime = System.currentTimeMillis();
            // show is called after the timestamp update, so the just-loaded ad is not seen as
            // expired and show does not start another reload.
            if(mWillShowAdAfterLoadAd) {
                show();
                mWillShowAdAfterLoadAd = false;
                PoAdLogUtils.makeToast(mContext, TAG, "FAN ad reload time - " +(System.currentTimeMillis() - mReLoadAdTime));
            }
        }
    }

    @Override
    public void onFailLoadNativeAd(POAdvertisementInterface advertisementInfo, POAdvertisementDefine.AdErrorResult errorResult) {}
    @Override
    public void onAdClicked() {}
    @Override
    public void onAdClosed() {}

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }

		// The volume controller is told of the close before the next ad load is requested.
		mAdVolumeController.onCloseAd();
        if (!mWillFinish) {
            requestADView();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The button area slides in from 100 dp above its place, waiting 1000 ms and then moving
        // over 300 ms.
        mButtonArea.setVisibility(View.VISIBLE);
        mButtonArea.setTranslationY(-DeviceUtil.convertDpToPixel(100));
        mButtonArea.animate()
                    .translationY(0)
                    .setDuration(300)
                    .setStartDelay(1000);

        View mediaViewGroup = mLoadAdView.findViewById(R.id.ad_mediaview_container);
        // onShowAd is called only when the media container is visible. In phone landscape, where
        // show hid that container, the volume controller is not notified.
        if(mediaViewGroup != null && mediaViewGroup.getVisibility() == View.VISIBLE) {
			mAdVolumeController.onShowAd();
        }
    }
}
