package com.privenex.service.controller;

import android.content.DialogInterface;


/**
 * Dismiss listener that holds one UIHomeController and passes the dismissed dialog to
 * onAdCloseDialogDismissed. It pairs with the click adapter for the same dialog.
 */
final /* synthetic */ class UIHomeController$$Lambda$5 implements DialogInterface.OnDismissListener {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$5(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static DialogInterface.OnDismissListener get$Lambda(UIHomeController uIHomeController) {
        DialogInterface.OnDismissListener listener = new UIHomeController$$Lambda$5(uIHomeController);
        return listener;
    }

    /**
     * Each call returns a new listener bound to the given controller.
     */
    public static DialogInterface.OnDismissListener lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$5(uIHomeController);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.arg$1.onAdCloseDialogDismissed(dialogInterface);
    }
}
