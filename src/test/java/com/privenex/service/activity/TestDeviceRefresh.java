/*
 * Calls the listener held in SwipeRefreshLayout's private mListener field directly, because
 * setRefreshing does not fire it; a missing or unreadable field fails the test.
 */
package com.privenex.service.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

/** Fires a pull to refresh as the user's drag would. */
class TestDeviceRefresh {
    static void trigger(SwipeRefreshLayout layout) {
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
