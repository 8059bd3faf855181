package com.privenex.advertisement;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Advertisement Log Utility
 */

public class PoAdLogUtils {
    /**
     * Static members only, so no instances are created.
     */
    private PoAdLogUtils() { }

    /**
     *  Advertisement Log Prefix
     */
    private static final String LOG_PREFIX = "[Advertisement]";

    /**
     * log tag's max length ( fixed = 23 )
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Log prefix length
     */
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    /**
     * Log enabler
     */
    private static boolean LOG_ENABLE = false;

    /**
     * Create log tag
     * @param name
     * @return log tag (string)
     */
    public static String makeLogTag(String name) {
        // Tags are capped at 23 characters and the prefix takes 15, so names up to 8 characters
        // are kept whole. Longer names are cut to 7, for example "InterstitialProgress" becomes
        // "[Advertisement]Interst" (22 characters). A null name throws NullPointerException.
        if (name.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + name.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }
        return LOG_PREFIX + name;
    }

    /**
     * Create log tag
     * @param cls Activity or Fragmenet Class
     * @return log tag (string)
     */
    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    /**
     * debug log print
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void LOGD(String LOG_TAG, String LOG_MSG) {
        // Debug output appears only after checkOuterLogEnabler has found the file.
        if ( LOG_ENABLE )
            Log.d(LOG_TAG, LOG_PREFIX + LOG_MSG);
    }

    /**
     * debug log print
     * @param LOG_TAG
     * @param LOG_MSG
     * @param tr
     */
    public static void LOGD(String LOG_TAG, String LOG_MSG, Throwable tr) {
        if ( LOG_ENABLE )
            Log.d(LOG_TAG, LOG_PREFIX + LOG_MSG, tr);
    }

    /**
     * verbose log (does nothing)
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void LOGV(String LOG_TAG, String LOG_MSG) {
    }

    /**
     * verbose log (does nothing)
     * @param LOG_TAG
     * @param LOG_MSG
     * @param tr
     */
    public static void LOGV(String LOG_TAG, String LOG_MSG, Throwable tr) {
    }

    /**
     * info log print
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void LOGI(String LOG_TAG, String LOG_MSG) {
       // Info, warning and error logs print whatever LOG_ENABLE is. Only debug logs and toasts
       // depend on it.
       Log.i(LOG_TAG, LOG_PREFIX + LOG_MSG);
    }

    /**
     * info log print
     * @param LOG_TAG
     * @param LOG_MSG
     * @param tr
     */
    public static void LOGI(String LOG_TAG, String LOG_MSG, Throwable tr) {
        // Unlike the other overloads, this one logs the message without the prefix.
        Log.i(LOG_TAG, LOG_MSG, tr);
    }

    /**
     * warning log print
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void LOGW(String LOG_TAG, String LOG_MSG) {
        Log.w(LOG_TAG, LOG_PREFIX + LOG_MSG);
    }

    /**
     * warning log print
     * @param LOG_TAG
     * @param LOG_MSG
     * @param tr
     */
    public static void LOGW(String LOG_TAG, String LOG_MSG, Throwable tr) {
        Log.w(LOG_TAG, LOG_PREFIX + LOG_MSG, tr);
    }

    /**
     * error log print
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void LOGE(String LOG_TAG, String LOG_MSG) {
        Log.e(LOG_TAG, LOG_PREFIX + LOG_MSG);
    }

    /**
     * error log print
     * @param LOG_TAG
     * @param LOG_MSG
     * @param tr
     */
    public static void LOGE(String LOG_TAG, String LOG_MSG, Throwable tr) {
        Log.e(LOG_TAG, LOG_PREFIX + LOG_MSG, tr);
    }

    /**
     * debug Toast & log print
     * @param context
     * @param LOG_TAG
     * @param LOG_MSG
     */
    public static void makeToast(Context context, String LOG_TAG, String LOG_MSG) {
        if ( LOG_ENABLE ) {
            Toast.makeText(context, LOG_MSG, Toast.LENGTH_SHORT).show();
            // LOGD adds the prefix again, so the logged message carries it twice.
            LOGD(LOG_TAG, LOG_PREFIX + LOG_MSG);
        }
    }

    /**
     * check log enabler by out manual file
     */
    public static void checkOuterLogEnabler() {
        try {
            // Logging is enabled by the presence of this file at the external storage root. Its
            // content is never read. Nothing here sets the flag back to false, so it stays on for
            // the rest of the process. Any exception is printed and the flag is left as it was.
            String filePath = Environment.getExternalStorageDirectory() + "/" + "polarisoffice_adlog_enabler";
            File file = new File(filePath);
            if ( file.exists() )
                LOG_ENABLE = true;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
