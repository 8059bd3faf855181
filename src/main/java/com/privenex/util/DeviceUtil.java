/*
 * Answers questions about the running device by reading the resource configuration, display
 * metrics, system services, the package manager and the file system; every method is static and
 * keeps no state. isTablet is simply the negation of isPhone, and lockOrientation relies on
 * isPortrait, so a configuration that is not landscape locks to portrait.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device: form factor, screen, orientation, network, locale.
 */
public class DeviceUtil {
    /** Package of the partner app whose presence turns off cloud accounts and changes rule pages. */
    public static final String MEGA_STUDY_PACKAGE = "com.megastudy.office";

    /**
     * A phone is a device whose smallest screen width is under 600 dp.
     */
    public static boolean isPhone(Context context) {
        // The smallest width does not change with rotation: a device 411 dp across its short side
        // is a phone either way, while 600 dp and up is a tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isTablet(Context context) {
        return !isPhone(context);
    }

    public static boolean isNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as no network rather than failing.
        if (cm == null)
            return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system resources' metrics, so no context is needed; at density 2.0, 16 dp gives
        // 32.0 px, unrounded.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    public static boolean checkEnableVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static boolean isOverLollipop() {
        return checkEnableVersion(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isPortrait(Context context) {
        // Anything not landscape counts as portrait, including an undefined orientation, so
        // exactly one of isPortrait and isLandscapeMode holds.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The screen size in pixels, or in dp when bDp is true.
     */
    public static Point getScreenSize(Context context, boolean bDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (bDp)
            return new Point((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static double getDeviceInches(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Physical inches per axis from that axis's dpi, e.g. 1080 px at 420 xdpi is about 2.57
        // in; the diagonal then follows by Pythagoras.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    /**
     * Keeps the orientation the activity has now.
     */
    public static void lockOrientation(Activity activity) {
        // Fixes the orientation to the current one, so the screen stops rotating until
        // unlockOrientation hands the choice back to the system.
        activity.setRequestedOrientation(isPortrait(activity) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                                               : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static boolean isLocaleKorea(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the country of the configuration's locale is checked, so Korean language with
        // another country gives false.
        return locale != null && "KR".equals(locale.getCountry());
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focus != null && imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static boolean isExistMegaStudyApp(Context context) {
        try {
            // Only whether the package is installed matters; the returned info is discarded and a
            // failed lookup means absent.
            context.getPackageManager().getPackageInfo(MEGA_STUDY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A device counts as rooted when its build carries test keys or an su binary is on one of
     * the usual paths.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // A build with test keys is enough, and the file checks are skipped.
        if (tags != null && tags.contains("test-keys"))
            return true;
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};
        for (String path : paths) {
            // The first path that exists returns true at once.
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
