package com.privenex.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

/**
 * Asks Android for runtime permissions and hands the answers back as a map from permission to
 * granted. Remembers which permissions were asked before, so that it can tell whether the system
 * dialog can still appear.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 9000;
    private static final String PREF_NAME = "PERMISSION_PREF";

    public interface PermissionResultListener {
        void OnPermissionResult(HashMap<String, Boolean> permissionResult);
    }

    private static final PermissionUtil sInstance = new PermissionUtil();
    private PermissionResultListener mListener;

    public static PermissionUtil getInstance() {
        return sInstance;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission))
                return false;
        }
        return true;
    }

    /**
     * True while the system dialog can still be shown for the permission: it was never asked,
     * or it was denied without "don't ask again".
     */
    public boolean enablePermissionDlg(Activity activity, String permission) {
        boolean asked = PreferencesUtil.getAppPreferencesBool(activity, PREF_NAME, permission, false);
        return !asked || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionResultListener listener) {
        mListener = listener;
        for (String permission : permissions)
            PreferencesUtil.setAppPreferencesBool(activity, PREF_NAME, permission, true);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionResultListener listener = mListener;
        mListener = null;
        if (listener == null || permissions == null || permissions.length == 0)
            return;
        HashMap<String, Boolean> result = new HashMap<String, Boolean>();
        for (int i = 0; i < permissions.length; i++)
            result.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        listener.OnPermissionResult(result);
    }
}
