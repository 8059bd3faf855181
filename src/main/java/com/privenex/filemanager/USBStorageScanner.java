package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Reaches USB storage through the system picker (the storage access framework).
 */
public class USBStorageScanner {
    public static final int REQUEST_SAF = 11000;
    private final Context mContext;

    public USBStorageScanner(Context context) {
        mContext = context;
    }

    /**
     * Opens the system document picker; the pick comes back with request code 11000.
     */
    public void startSAF(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, REQUEST_SAF);
    }

    public String getFilePathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        return ExtStorageUtils.getPathFromContentUri(context, uri);
    }
}
