package com.privenex;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.privenex.common.PoLinkLifecycleListener;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.NetworkStatusReceiver;
import com.privenex.service.drive.PODriveHelper;

import java.lang.ref.WeakReference;

/**
 * Process-wide state: the application context, the home activity in use, the activity lifecycle
 * listener and the network status listeners.
 */
public class CommonContext {
    private static Context mApplicationContext;
    private static WeakReference<Activity> mFmActivity;
    private static PoLinkLifecycleListener mLifecycleListener;
    private static NetworkStatusReceiver mNetworkReceiver;

    /**
     * Called once by the Application. Registers the lifecycle listener, which tracks the current
     * activity and the foreground state, and starts the process-wide state afresh.
     */
    public static void init(android.app.Application application) {
        mApplicationContext = application.getApplicationContext();
        mLifecycleListener = new PoLinkLifecycleListener();
        mNetworkReceiver = null;
        application.registerActivityLifecycleCallbacks(mLifecycleListener);
        PODriveHelper.clearDrive();
        for (EStorageType type : EStorageType.values()) {
            type.setCurrentSortType(ESortType.Name);
            type.setCloudAccount(null);
        }
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static void setFmActivity(Activity activity) {
        mFmActivity = new WeakReference<Activity>(activity);
        if (mApplicationContext == null)
            mApplicationContext = activity.getApplicationContext();
    }

    public static Activity getFmActivity() {
        return mFmActivity != null ? mFmActivity.get() : null;
    }

    public static PoLinkLifecycleListener getLifecycleListener() {
        if (mLifecycleListener == null)
            mLifecycleListener = new PoLinkLifecycleListener();
        return mLifecycleListener;
    }

    /**
     * True while a document editor or viewer activity is alive.
     */
    public static boolean isEditViewerRunning() {
        return getLifecycleListener().getEditViewerCount() > 0;
    }

    /**
     * The connectivity receiver is registered with the first listener.
     */
    public static void addNetworkStatusListener(NetworkStatusReceiver.NetworkStatusListener listener) {
        if (mNetworkReceiver == null) {
            mNetworkReceiver = new NetworkStatusReceiver();
            mApplicationContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        mNetworkReceiver.addListener(listener);
    }

    public static void removeNetworkStatusListener(NetworkStatusReceiver.NetworkStatusListener listener) {
        if (mNetworkReceiver != null)
            mNetworkReceiver.removeListener(listener);
    }
}
