package com.privenex.service.controller;

import com.privenex.filemanager.NetworkStatusReceiver;


/**
 * Passes changes to the same onNetworkStatusChanged as UIHomeController$$Lambda$1. It is a separate class,
 * so its instances never equal those of $$Lambda$1.
 */
final /* synthetic */ class UIHomeController$$Lambda$2 implements NetworkStatusReceiver.NetworkStatusListener {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$2(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static NetworkStatusReceiver.NetworkStatusListener get$Lambda(UIHomeController uIHomeController) {
        NetworkStatusReceiver.NetworkStatusListener listener = new UIHomeController$$Lambda$2(uIHomeController);
        return listener;
    }

    /**
     * Each call returns a new instance bound to the given controller.
     */
    public static NetworkStatusReceiver.NetworkStatusListener lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$2(uIHomeController);
    }

    @Override
    public void onNetworkStatusChangeReceived(boolean z, int i, int i2) {
        this.arg$1.onNetworkStatusChanged(z, i, i2);
    }
}
