/*
 * A plain Preference with the inflation constructor, so that it can be declared in preference XML.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The update check entry.
 */
public class PrefVersionCheck extends Preference {
    public PrefVersionCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
