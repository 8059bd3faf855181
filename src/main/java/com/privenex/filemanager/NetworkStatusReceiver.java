/*
 * Fans one connectivity broadcast out to the listeners added through addListener. onReceive reads
 * the active network from ConnectivityManager, derives whether it is connected and what its type
 * is, and passes these together with the intent's network-type extra to each listener.
 */
package com.privenex.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * Hears connectivity changes and tells its listeners whether the network is up, with the type now
 * in use and the type that changed (-1 when none).
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    public interface NetworkStatusListener {
        void onNetworkStatusChangeReceived(boolean bNetEnabled, int nCurrType, int nChangedType);
    }

    private final ArrayList<NetworkStatusListener> mListeners = new ArrayList<>();

    public void addListener(NetworkStatusListener listener) {
        // Duplicates are ignored, so each listener is called once per broadcast.
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeListener(NetworkStatusListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
        // With no active network, or no ConnectivityManager, this reports false and type -1.
        boolean enabled = active != null && active.isConnected();
        int currType = active != null ? active.getType() : -1;
        int changedType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (NetworkStatusListener listener : new ArrayList<>(mListeners))
            listener.onNetworkStatusChangeReceived(enabled, currType, changedType);
    }
}
