package com.privenex;

import android.app.Application;

/**
 * The app's Application: sets up CommonContext before any activity starts.
 */
public class CommonApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CommonContext.init(this);
    }
}
