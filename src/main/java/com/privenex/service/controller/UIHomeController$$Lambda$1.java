package com.privenex.service.controller;

import com.privenex.filemanager.NetworkStatusReceiver;


/**
 * Adapter that holds one UIHomeController and passes every network status change, with its flag
 * and both ints unchanged, to onNetworkStatusChanged.
 */
final /* synthetic */ class UIHomeController$$Lambda$1 implements NetworkStatusReceiver.NetworkStatusListener {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$1(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static NetworkStatusReceiver.NetworkStatusListener get$Lambda(UIHomeController uIHomeController) {
        NetworkStatusReceiver.NetworkStatusListener listener = new UIHomeController$$Lambda$1(uIHomeController);
        return listener;
    }

    /**
     * Each call returns a new instance, so two listeners made here are never the same object.
     */
    public static NetworkStatusReceiver.NetworkStatusListener lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$1(uIHomeController);
    }

    @Override
    public void onNetworkStatusChangeReceived(boolean z, int i, int i2) {
        this.arg$1.onNetworkStatusChanged(z, i, i2);
    }
}
