package com.privenex.common.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the activities that host bound fragments; the subclass hands the binding to its
 * controller.
 */
public abstract class ActPoAppCompatBase extends AppCompatActivity implements UIControllerChannel {
    @Override
    public abstract UIControllerChannel onFragmentBinded(String fragmentTag, FmtPOCloudBase fragment);

    @Override
    public abstract void onFragmentUnbinded(String fragmentTag, FmtPOCloudBase fragment);
}
