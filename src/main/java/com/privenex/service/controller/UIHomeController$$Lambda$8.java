package com.privenex.service.controller;

import com.privenex.common.dialog.InputDialogListener;


/**
 * Adapter that holds one UIHomeController and passes each input result, both flags and the text,
 * to onPasswordInputResult.
 */
final /* synthetic */ class UIHomeController$$Lambda$8 implements InputDialogListener {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$8(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static InputDialogListener get$Lambda(UIHomeController uIHomeController) {
        InputDialogListener listener = new UIHomeController$$Lambda$8(uIHomeController);
        return listener;
    }

    /**
     * Each call returns a new adapter bound to the given controller.
     */
    public static InputDialogListener lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$8(uIHomeController);
    }

    @Override
    public void onInputResult(boolean z, boolean z2, String str) {
        this.arg$1.onPasswordInputResult(z, z2, str);
    }
}
