package com.privenex.service.controller;


/**
 * Runnable that holds one UIHomeController and calls its onInitialDrawerDelay when run.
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
    public void run() {
        this.arg$1.onInitialDrawerDelay();
    }
}
