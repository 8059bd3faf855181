package com.privenex.common.base;

/**
 * Binds the screen's fragments to its controller: a fragment announces itself under its tag and
 * gets the controller back.
 */
public interface UIControllerChannel {
    UIControllerChannel onFragmentBinded(String fragmentTag, FmtPOCloudBase fragment);

    void onFragmentUnbinded(String fragmentTag, FmtPOCloudBase fragment);
}
