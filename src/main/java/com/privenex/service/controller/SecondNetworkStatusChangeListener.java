package com.privenex.service.controller;

import com.privenex.filemanager.NetworkStatusReceiver;


/**
 * Passes changes to the same onNetworkStatusChanged as NetworkStatusChangeListener. It is a
 * separate class, so its instances never equal those of NetworkStatusChangeListener.
 */
final class SecondNetworkStatusChangeListener implements NetworkStatusReceiver.NetworkStatusListener {
    private final UIHomeController controller;

    private SecondNetworkStatusChangeListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new instance bound to the given controller.
     */
    public static NetworkStatusReceiver.NetworkStatusListener create(UIHomeController controller) {
        return new SecondNetworkStatusChangeListener(controller);
    }

    @Override
    public void onNetworkStatusChangeReceived(boolean bNetEnabled, int nCurrType, int nChangedType) {
        this.controller.onNetworkStatusChanged(bNetEnabled, nCurrType, nChangedType);
    }
}
