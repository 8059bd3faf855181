package com.privenex.service.controller;


/**
 * Runnable that holds one UIHomeController and calls its onInitialDrawerDelay when run.
 */
final class InitialDrawerDelayRunnable implements Runnable {
    private final UIHomeController controller;

    private InitialDrawerDelayRunnable(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new Runnable bound to the given controller.
     */
    public static Runnable create(UIHomeController controller) {
        return new InitialDrawerDelayRunnable(controller);
    }

    @Override
    public void run() {
        this.controller.onInitialDrawerDelay();
    }
}
