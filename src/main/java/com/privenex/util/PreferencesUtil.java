/*
 * Wraps SharedPreferences by file name: each call opens the named file and either reads a key with
 * a default or writes one key through apply. apply updates the in-memory values at once and saves
 * to disk in the background, so reads later in the process already see the write.
 */
package com.privenex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in named SharedPreferences files.
 */
public class PreferencesUtil {
    private static SharedPreferences get(Context context, String prefName) {
        // Private mode keeps the file readable only by this app.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static int getAppPreferencesInt(Context context, String prefName, String key) {
        // A missing key reads as 0.
        return getAppPreferencesInt(context, prefName, key, 0);
    }

    /**
     * The default is returned only when the key is absent; a key stored with another type makes
     * getInt throw ClassCastException.
     */
    public static int getAppPreferencesInt(Context context, String prefName, String key, int defValue) {
        return get(context, prefName).getInt(key, defValue);
    }

    public static void setAppPreferencesInt(Context context, String prefName, String key, int value) {
        get(context, prefName).edit().putInt(key, value).apply();
    }

    public static boolean getAppPreferencesBool(Context context, String prefName, String key) {
        // A missing key reads as false.
        return getAppPreferencesBool(context, prefName, key, false);
    }

    public static boolean getAppPreferencesBool(Context context, String prefName, String key, boolean defValue) {
        return get(context, prefName).getBoolean(key, defValue);
    }

    public static void setAppPreferencesBool(Context context, String prefName, String key, boolean value) {
        get(context, prefName).edit().putBoolean(key, value).apply();
    }

    public static long getAppPreferencesLong(Context context, String prefName, String key, long defValue) {
        return get(context, prefName).getLong(key, defValue);
    }

    public static void setAppPreferencesLong(Context context, String prefName, String key, long value) {
        get(context, prefName).edit().putLong(key, value).apply();
    }

    public static String getAppPreferencesString(Context context, String prefName, String key, String defValue) {
        return get(context, prefName).getString(key, defValue);
    }

    public static void setAppPreferencesString(Context context, String prefName, String key, String value) {
        get(context, prefName).edit().putString(key, value).apply();
    }

    /**
     * Clears every key of this one named file and leaves other files untouched.
     */
    public static void removeAllPreferences(Context context, String prefName) {
        get(context, prefName).edit().clear().apply();
    }
}
