package com.privenex.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.privenex.office.common.UxOfficeBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Follows every activity of the app: the one in front, whether the app is in the foreground, and
 * how many document editors are alive. Background listeners hear when the app leaves or comes
 * back to the foreground.
 */
public class PoLinkLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public interface ApplicationBackgroundStateListener {
        void onBecameForeground(Activity activity);

        void onBecameBackground(Activity activity);
    }

    /**
     * True when the app went to the background because the screen was turned off. Read by the
     * foreground listeners, then cleared.
     */
    public static boolean isAppSleeping = false;

    private final ArrayList<ApplicationBackgroundStateListener> mListeners = new ArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private int mStartedCount = 0;
    private int mEditViewerCount = 0;
    private boolean mIsBackground = false;

    public void addApplicationBackgroundStateListener(ApplicationBackgroundStateListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeApplicationBackgroundStateListener(ApplicationBackgroundStateListener listener) {
        mListeners.remove(listener);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    public int getEditViewerCount() {
        return mEditViewerCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof UxOfficeBaseActivity)
            mEditViewerCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mIsBackground) {
            mIsBackground = false;
            // Told once the activity has resumed, so a listener may show on its screen.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ApplicationBackgroundStateListener listener : new ArrayList<>(mListeners))
                    listener.onBecameForeground(activity);
                isAppSleeping = false;
            });
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        if (mStartedCount <= 0 && !activity.isChangingConfigurations()) {
            mStartedCount = 0;
            mIsBackground = true;
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            isAppSleeping = pm != null && !pm.isInteractive();
            for (ApplicationBackgroundStateListener listener : new ArrayList<>(mListeners))
                listener.onBecameBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof UxOfficeBaseActivity)
            mEditViewerCount--;
        if (getCurrentActivity() == activity)
            mCurrentActivity = null;
    }
}
