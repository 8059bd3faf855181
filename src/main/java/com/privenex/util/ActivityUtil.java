/*
 * Colors the activity's status bar, doing nothing below Lollipop where the window call is missing.
 */
package com.privenex.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Activity window helpers.
 */
public class ActivityUtil {
    public static void updateStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not draw the system bar background, so the color
            // set next would not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
