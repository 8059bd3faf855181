/*
 * Keeps the passcode on/off flag and the passcode string in one app preferences file through
 * PreferencesUtil. The flag reads false and the passcode reads as an empty string until they are
 * first set.
 */
package com.privenex.filemanager.polink.apppasscode;

import android.content.Context;

import com.privenex.util.PreferencesUtil;

/**
 * Whether the app passcode is on, and the passcode.
 */
public class POAppPassPreferenceUtil {
	/**
	 * Both keys live in this one preferences file, so renaming it or a key loses the saved values.
	 */
	private static final String PREF_NAME = "POLink_AppPasscode_pref";
	private static final String KEY_ENABLE = "KEY_APP_PASSCODE_ENABLE";
	private static final String KEY_PASSCODE = "KEY_APP_PASSCODE";

	public static boolean getAppPasscodeSetting(Context context) {
		return PreferencesUtil.getAppPreferencesBool(context, PREF_NAME, KEY_ENABLE, false);
	}

	public static void setAppPasscodeSetting(Context context, boolean enable) {
		PreferencesUtil.setAppPreferencesBool(context, PREF_NAME, KEY_ENABLE, enable);
	}

	public static String getPasscodePreferences(Context context) {
		return PreferencesUtil.getAppPreferencesString(context, PREF_NAME, KEY_PASSCODE, "");
	}

	public static void setPasscodePreferences(Context context, String passcode) {
		PreferencesUtil.setAppPreferencesString(context, PREF_NAME, KEY_PASSCODE, passcode);
	}
}
