/*
 * A plain Preference with the inflation constructor, so that it can be declared in preference XML.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The app passcode entry.
 */
public class PrefPasscodeLock extends Preference {
    public PrefPasscodeLock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
