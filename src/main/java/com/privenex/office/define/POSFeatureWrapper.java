/*
 * Reaches two platform features that EditText and KeyEvent may or may not expose. Each is looked
 * up through reflection once, and the outcome is cached in static fields shared by every instance.
 * The writing-buddy toggles first call checkSupportedWritingBuddy, which resolves
 * setWritingBuddyEnabled(boolean) on its first call only. Later calls reuse the cached Method or
 * the cached refusal, and any failure while invoking clears the support flag, so all later toggles
 * return early. getClipboardKeyCode reads the KEYCODE_CLIPBOARD constant in the same lazy,
 * once-only way.
 */
package com.privenex.office.define;

import android.view.KeyEvent;
import android.widget.EditText;

import com.privenex.common.util.CMLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class POSFeatureWrapper {

    static final boolean LOG = true;
    private static POSFeatureWrapper mInstance = null;

    /**
     * Creates the shared instance on first use; the instance itself holds no state, since every
     * cached lookup lives in static fields.
     */
    public static POSFeatureWrapper getInstance() {
        if (mInstance == null) {
            mInstance = new POSFeatureWrapper();
        }
        return mInstance;
    }

    /**
     * mCheckedSupporting records that the lookup was tried and mSupported records its outcome; the
     * Method below is non-null only after a successful lookup.
     */
    private static boolean mCheckedSupporting = false;
    private static boolean mSupported = false;
    private static Method mMethod_EditText_setWritingBuddyEnabled = null;

    public void turnOffWritingBuddy(EditText aEditTextObj) {
        log("turnOffWritingBuddy");
        if (checkSupportedWritingBuddy() == false)
            return;

        // The boolean is boxed to Boolean here, and Method.invoke unboxes it to match the
        // primitive boolean parameter.
        Object params[] = new Object[] { false };

        try {
            log("invoke method");
            mMethod_EditText_setWritingBuddyEnabled.invoke(aEditTextObj, params);
        } catch (IllegalArgumentException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            // Clearing the flag while mCheckedSupporting stays true makes every later turnOn or
            // turnOff call return at the support check without trying again.
            mSupported = false;
        } catch (IllegalAccessException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            mSupported = false;
        } catch (InvocationTargetException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            mSupported = false;
        }

    }

    public void turnOnWritingBuddy(EditText aEditTextObj) {
        log("turnOnWritingBuddy");
        if (checkSupportedWritingBuddy() == false)
            return;

        Object params[] = new Object[] { true };

        try {
            log("invoke method");
            mMethod_EditText_setWritingBuddyEnabled.invoke(aEditTextObj, params);
        } catch (IllegalArgumentException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            mSupported = false;
        } catch (IllegalAccessException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            mSupported = false;
        } catch (InvocationTargetException e1) {
            log("exception  invoke");
            e1.printStackTrace();
            mSupported = false;
        }

    }

    private boolean checkSupportedWritingBuddy() {
        if (mCheckedSupporting == false) {
            // Set before the lookup so a failed lookup is not retried: later calls take the else
            // branch and return mSupported, which is still false.
            mCheckedSupporting = true;

            Class<?>[] cArg = new Class[] { boolean.class };

            try {
                log("get EditText.setWritingBuddyEnabled method");
                // The method is looked up by reflection; it is absent on some devices.
                mMethod_EditText_setWritingBuddyEnabled = EditText.class.getMethod("setWritingBuddyEnabled", cArg);
            } catch (NoSuchMethodException e2) {
                log("Failed getting EditText.setWritingBuddyEnabled method");
                e2.printStackTrace();
                return false;
            }

            mSupported = true;
            return mSupported;
        } else {
            return mSupported;
        }
    }

    private void log(String aMessage) {
        if (LOG)
            CMLog.d("POSFeatureWrapper", aMessage);
    }

    private static boolean mCheckedClipboardKeycode = false;
    private static Field mField_KeyEvent_KEYCODE_CLIPBOARD = null;
    public static int m_nKeyCode;

    public int getClipboardKeyCode() {
        if (mCheckedClipboardKeycode == false) {
            mCheckedClipboardKeycode = true;

            try {
                mField_KeyEvent_KEYCODE_CLIPBOARD = KeyEvent.class.getField("KEYCODE_CLIPBOARD");
                // getInt(null) works because the field is static. On any failure m_nKeyCode keeps
                // its current value, 0 unless assigned elsewhere, and the lookup is never retried.
                m_nKeyCode = mField_KeyEvent_KEYCODE_CLIPBOARD.getInt(null);
            } catch (NoSuchFieldException e2) {
                e2.printStackTrace();
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            }
        }
        return m_nKeyCode;
    }

}
