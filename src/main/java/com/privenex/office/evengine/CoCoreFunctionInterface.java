package com.privenex.office.evengine;

/**
 * The app's bridge to the document engine.
 */
public class CoCoreFunctionInterface {
    private static CoCoreFunctionInterface sInstance;

    public static synchronized CoCoreFunctionInterface getInstance() {
        if (sInstance == null)
            sInstance = new CoCoreFunctionInterface();
        return sInstance;
    }

    /**
     * True while the document is shown as one continuous page.
     */
    public boolean isContinuousMode() {
        return false;
    }
}
