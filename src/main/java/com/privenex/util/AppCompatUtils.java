package com.privenex.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * AppCompat theme values.
 */
public class AppCompatUtils {
    /**
     * The height of the action bar in pixels, as the theme gives it.
     */
    public static int getActionbarSize(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.support.v7.appcompat.R.attr.actionBarSize});
        int size = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return size;
    }
}
