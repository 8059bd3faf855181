/*
 * Reports the bytes free to the app on primary external storage, read through StatFs each time it
 * is called.
 */
package com.privenex.filemanager;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the storages.
 */
public class FmMemoryStatus {
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
