/*
 * Turns storage mount and removal broadcasts into one removed-or-present flag for its handler.
 * registerListener subscribes it on the activity and records that, and unRegisterListener undoes
 * the subscription only while one is recorded, so a second call, or a call before registering,
 * does nothing.
 */
package com.privenex.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears media mount and removal broadcasts and passes them to its handler.
 */
public class UxSdCardListener extends BroadcastReceiver {
    private final Activity mActivity;
    private final UxSdCardHandler mHandler;
    private boolean mRegistered;

    public UxSdCardListener(Activity activity, UxSdCardHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: URI as their data, so without this scheme the filter
        // would match none of them.
        filter.addDataScheme("file");
        mActivity.registerReceiver(this, filter);
        mRegistered = true;
    }

    public void unRegisterListener() {
        if (mRegistered) {
            mActivity.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a mount counts as present; unmounted, removed and bad removal all report removed as
        // true.
        boolean removed = !Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        mHandler.onSdCardStatusChanged(removed);
    }
}
