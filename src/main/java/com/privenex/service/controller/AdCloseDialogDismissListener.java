package com.privenex.service.controller;

import android.content.DialogInterface;


/**
 * Dismiss listener that holds one UIHomeController and passes the dismissed dialog to
 * onAdCloseDialogDismissed. It pairs with the click adapter for the same dialog.
 */
final class AdCloseDialogDismissListener implements DialogInterface.OnDismissListener {
    private final UIHomeController controller;

    private AdCloseDialogDismissListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new listener bound to the given controller.
     */
    public static DialogInterface.OnDismissListener create(UIHomeController controller) {
        return new AdCloseDialogDismissListener(controller);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.controller.onAdCloseDialogDismissed(dialog);
    }
}
