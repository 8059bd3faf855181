// Stand-in for the MoPub SDK (old API, no registry serves it): MoPubLog.
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static void d(String message) {
        Log.d("MoPub", message);
    }

    public static void d(String message, Throwable throwable) {
        Log.d("MoPub", message, throwable);
    }
}
