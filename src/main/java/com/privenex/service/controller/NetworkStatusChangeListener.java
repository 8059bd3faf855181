package com.privenex.service.controller;

import com.privenex.filemanager.NetworkStatusReceiver;


/**
 * Adapter that holds one UIHomeController and passes every network status change, with its flag
 * and both ints unchanged, to onNetworkStatusChanged.
 */
final class NetworkStatusChangeListener implements NetworkStatusReceiver.NetworkStatusListener {
    private final UIHomeController controller;

    private NetworkStatusChangeListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new instance, so two listeners made here are never the same object.
     */
    public static NetworkStatusReceiver.NetworkStatusListener create(UIHomeController controller) {
        return new NetworkStatusChangeListener(controller);
    }

    @Override
    public void onNetworkStatusChangeReceived(boolean bNetEnabled, int nCurrType, int nChangedType) {
        this.controller.onNetworkStatusChanged(bNetEnabled, nCurrType, nChangedType);
    }
}
