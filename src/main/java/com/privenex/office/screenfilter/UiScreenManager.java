/*
 * Builds the screen brightness and filter panels for one activity and connects them. The seek bar
 * drives the overlay alpha through the filter layer, and the filter buttons report to this
 * manager, which passes the id on to the layer.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;
import android.support.annotation.NonNull;

public class UiScreenManager implements FilterSelectListener
{
    private Activity mActivity;
    private UiScreenBrightContainer mSeekBarContainer;
    private UiScreenFilterContainer mFilterContainer;

    private UiScreenBrightSeekBar mSeekBar;
    private UiScreenFilterLayer mFilterLayer;

    public UiScreenManager(@NonNull Activity activity)
    {
        mActivity = activity;

        mSeekBar = new UiScreenBrightSeekBar(mActivity);

        mSeekBarContainer = new UiScreenBrightContainer(mActivity);
        mSeekBarContainer.addSeekBar(mSeekBar, mActivity);

        mFilterLayer = new UiScreenFilterLayer(mActivity);
        // The seek bar must exist before setSeekBar, which registers the layer as its listener and
        // inflates the overlay.
        mFilterLayer.setSeekBar(mSeekBar);

        mFilterContainer = new UiScreenFilterContainer(mActivity);
        mFilterContainer.setListener(this);
    }

    @NonNull
    public UiScreenBrightContainer getScreenBrightContainer()
    {
        // Each getter rebuilds its panel only when that panel has no children.
        if(mSeekBarContainer.getChildCount() == 0)
            mSeekBarContainer.addSeekBar(mSeekBar, mActivity);
        return mSeekBarContainer;
    }

    @NonNull
    public UiScreenFilterContainer getScreenFilterContainer()
    {
        if(mFilterContainer.getChildCount() == 0)
            mFilterContainer.buildContents(mActivity);
        return mFilterContainer;
    }

    public void saveOriginalData()
    {
        mFilterLayer.saveOriginalData();
    }

    @Override
    public void onFilterSelect(int id)
    {
        mFilterLayer.changeFilterImage(id);
    }
}
