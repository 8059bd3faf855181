/*
 * Shows a progress dialog with a message for a fixed delay, then closes it and calls the supplied
 * callback. showADLoading schedules the delayed close-and-notify task on a Handler and then shows
 * the dialog at a fixed width. hideADLoading dismisses the dialog if it is still showing.
 * removeInterfaceCallback cancels any pending task before it fires.
 */
package com.privenex.advertisement;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.privenex.common.appcompat.AppCompatProgressDialog;
import com.privenex.util.DeviceUtil;

public class InterstitialProgress extends AppCompatProgressDialog {

    /**
     * Delays in milliseconds before the dialog closes itself: 800 when built with
     * isBecomeBackground true, otherwise 500.
     */
    private static int POST_DELAY_TIME_500 = 500;
    private static int POST_DELAY_TIME_800 = 800;
    /**
     * Converted to pixels each time the dialog is shown and applied as the window width.
     */
    private static int DIALOG_WIDTH_DP = 230;

    @NonNull private String mMessage;
    @NonNull private InterstitialProgressInterface mProgressInterface;
    @Nullable private Handler mADHandler;

    private boolean mIsBecomeBackground = false;

    public interface InterstitialProgressInterface {
        void doneADLoading();
    }

    public InterstitialProgress(Context context, int theme, @NonNull String msg,
            @NonNull InterstitialProgressInterface callback, boolean isBecomeBackground) {
        super(context, theme);

        mProgressInterface = callback;
        mMessage = msg;
        mIsBecomeBackground = isBecomeBackground;
    }

    public void showADLoading() {
            // The Handler is created on the first show and reused after that. new Handler() binds
            // to the looper of the calling thread, so this must run on a looper thread such as the
            // main thread.
            if(mADHandler == null) {
                mADHandler = new Handler();
            }

            // Each call posts another task. Calling showADLoading twice therefore leads to two
            // doneADLoading calls unless removeInterfaceCallback runs in between.
            mADHandler.postDelayed(() -> {
                hideADLoading();
                mProgressInterface.doneADLoading();
            }, mIsBecomeBackground ? POST_DELAY_TIME_800 : POST_DELAY_TIME_500);

            setMessage(mMessage);
            setCanceledOnTouchOutside(false);
            show();
            // The width is read and written after show(), so it applies to the window that is now
            // displayed.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) DeviceUtil.convertDpToPixel(DIALOG_WIDTH_DP);
            getWindow().setAttributes(params);
    }

    public void hideADLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * If showADLoading was never called, the handler is null and neither the tasks nor the
     * callback are touched.
     */
    public void removeInterfaceCallback() {
        if(mADHandler != null) {
            mADHandler.removeCallbacksAndMessages(null);
            mProgressInterface = null;
        }
    }
}
