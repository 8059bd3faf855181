package com.privenex.common.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The fragments bound to a controller, by tag.
 */
public class FragmentBinder {
    private final LinkedHashMap<String, FmtPOCloudBase> mFragments = new LinkedHashMap<>();

    public void bindFragment(String tag, FmtPOCloudBase fragment) {
        mFragments.put(tag, fragment);
    }

    /**
     * Only the instance bound under the tag is removed, so a replaced fragment that unbinds late
     * does not drop its successor.
     */
    public void unbindFragment(String tag, FmtPOCloudBase fragment) {
        if (mFragments.get(tag) == fragment)
            mFragments.remove(tag);
    }

    public FmtPOCloudBase getBindingFragment(String tag) {
        return mFragments.get(tag);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (FmtPOCloudBase fragment : new ArrayList<>(mFragments.values()))
            fragment.onActivitySavedInstanceState(outState);
    }

    public void onNavigatorOpened() {
        for (FmtPOCloudBase fragment : new ArrayList<>(mFragments.values()))
            fragment.onNavigatorOpened();
    }

    public void onNavigatorClosed() {
        for (FmtPOCloudBase fragment : new ArrayList<>(mFragments.values()))
            fragment.onNavigatorClosed();
    }
}
