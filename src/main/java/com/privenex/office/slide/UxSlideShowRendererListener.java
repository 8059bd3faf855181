/*
 * Forwards GL renderer callbacks to UxSlideShowActivity's core engine interface, reading and
 * setting the activity's package-visible fields. Start and play are ignored while the
 * write-external-storage permission is denied. Engine play and continue calls are posted to the UI
 * thread, and each checks mCoreInterface for null there first.
 */
package com.privenex.office.slide;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLRenderer;

class UxSlideShowRendererListener implements SlideShowGLRenderer.SlideShowGLRendererListener {
    final UxSlideShowActivity activity;

    UxSlideShowRendererListener(UxSlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart( int width, int height ) {
        // checkSelfPermission returns either granted or denied, so this branch runs only when
        // granted; when denied, the slide show is not started and mIsSlideShow keeps its value.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_DENIED) {
            activity.mIsSlideShow = true;
            activity.mCoreInterface.slideShowStart(width, height, activity.mCurrentPage, 0, 0, 0);
        }
    }

    @Override
    public void onPlay(int nPlayType, int nPage) {
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_DENIED) {
            // Types 1 and 2 switch the screen on the calling thread, then post the matching engine
            // play to the UI thread.
            if (nPlayType == 1) {
                activity.changeScreenForSlideShow(true);
                activity.runOnUiThread(() -> {
                    if (activity.mCoreInterface != null) {
                        activity.mCoreInterface.slideShowPlay(1);
                    }
                });
            } else if (nPlayType == 2) {
                activity.changeScreenForSlideShow(true);
                activity.runOnUiThread(() -> {
                    if (activity.mCoreInterface != null) {
                        activity.mCoreInterface.slideShowPlay(2);
                    }
                });
            } else if (nPlayType == 5) {
                // Type 5 jumps to nPage only when it differs from the current page: with the
                // current page 4 and nPage 4 nothing happens, while nPage 7 posts slideShowPlay(5,
                // 7, -1).
                int currentPageNum = activity.mCoreInterface.getCurrentPageNumber();
                if (currentPageNum != nPage) {
                    activity.changeScreenForSlideShow(true);
                    activity.runOnUiThread(() -> {
                        if (activity.mCoreInterface != null) {
                            activity.mCoreInterface.slideShowPlay(5, nPage, -1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onContinue() {
        // Unlike start and play, continue is not gated on the storage permission.
        activity.runOnUiThread(() -> {
            if (activity.mCoreInterface != null ) {
                activity.mCoreInterface.slideShowContinue();
            }
        });
    }

    @Override
    public void onUpdateSeekBar() {

    }
}
