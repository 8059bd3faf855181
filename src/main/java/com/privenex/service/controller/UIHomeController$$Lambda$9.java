package com.privenex.service.controller;

import com.privenex.common.dialog.DialogListener;


/**
 * Adapter that holds one UIHomeController and passes each dialog click, all four arguments
 * unchanged, to onOtgGuideResult.
 */
final /* synthetic */ class UIHomeController$$Lambda$9 implements DialogListener {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$9(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static DialogListener get$Lambda(UIHomeController uIHomeController) {
        DialogListener listener = new UIHomeController$$Lambda$9(uIHomeController);
        return listener;
    }

    /**
     * Each call returns a new adapter bound to the given controller.
     */
    public static DialogListener lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$9(uIHomeController);
    }

    @Override
    public void onClickDialogItem(boolean z, boolean z2, boolean z3, int i) {
        this.arg$1.onOtgGuideResult(z, z2, z3, i);
    }
}
