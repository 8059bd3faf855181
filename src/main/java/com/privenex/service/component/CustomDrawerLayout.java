package com.privenex.service.component;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The home screen's drawer layout. With touch enabled the content follows the navigator as it
 * slides.
 */
public class CustomDrawerLayout extends DrawerLayout {
    private boolean mEnableTouch = true;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnableTouch() {
        return mEnableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        mEnableTouch = enableTouch;
    }
}
