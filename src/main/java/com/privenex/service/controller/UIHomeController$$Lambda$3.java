package com.privenex.service.controller;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable that holds one UIHomeController and calls its _lambda$initialize$0 when run.
 */
final /* synthetic */ class UIHomeController$$Lambda$3 implements Runnable {
    private final UIHomeController arg$1;

    private UIHomeController$$Lambda$3(UIHomeController uIHomeController) {
        this.arg$1 = uIHomeController;
    }

    private static Runnable get$Lambda(UIHomeController uIHomeController) {
        Runnable runnable = new UIHomeController$$Lambda$3(uIHomeController);
        return runnable;
    }

    /**
     * Each call returns a new Runnable bound to the given controller.
     */
    public static Runnable lambdaFactory$(UIHomeController uIHomeController) {
        return new UIHomeController$$Lambda$3(uIHomeController);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$initialize$0();
    }
}
