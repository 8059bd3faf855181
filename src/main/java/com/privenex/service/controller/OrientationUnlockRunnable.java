package com.privenex.service.controller;


/**
 * Runnable that holds one UIHomeController and calls its unlockOrientationDelayed when run.
 */
final class OrientationUnlockRunnable implements Runnable {
    private final UIHomeController controller;

    private OrientationUnlockRunnable(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new Runnable bound to the given controller.
     */
    public static Runnable create(UIHomeController controller) {
        return new OrientationUnlockRunnable(controller);
    }

    @Override
    public void run() {
        this.controller.unlockOrientationDelayed();
    }
}
