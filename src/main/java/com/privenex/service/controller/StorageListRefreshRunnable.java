package com.privenex.service.controller;


/**
 * Runnable that holds one UIHomeController and calls its refreshStorageListDelayed when run.
 */
final class StorageListRefreshRunnable implements Runnable {
    private final UIHomeController controller;

    private StorageListRefreshRunnable(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new Runnable bound to the given controller.
     */
    public static Runnable create(UIHomeController controller) {
        return new StorageListRefreshRunnable(controller);
    }

    @Override
    public void run() {
        this.controller.refreshStorageListDelayed();
    }
}
