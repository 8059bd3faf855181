/*
 * Holds a banner view that may arrive before or after the entry's view is created. attachBanner
 * runs from both onCreateView and addBannerView. Only when both the container and the banner exist
 * does it move the banner into the container.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The settings entry that shows a banner ad.
 */
public class PrefADFIT extends Preference {
    private View mBannerView;
    private FrameLayout mContainer;

    public PrefADFIT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        mContainer = new FrameLayout(getContext());
        attachBanner();
        return mContainer;
    }

    /**
     * Shows the banner in this entry, in place of any banner shown before.
     */
    public void addBannerView(View bannerView) {
        mBannerView = bannerView;
        attachBanner();
        // Asks the list to redraw this entry.
        notifyChanged();
    }

    private void attachBanner() {
        if (mContainer == null || mBannerView == null)
            return;
        mContainer.removeAllViews();
        // A view can have only one parent, so the banner is first detached from any earlier
        // container, such as one made by a previous onCreateView.
        if (mBannerView.getParent() instanceof ViewGroup)
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        mContainer.addView(mBannerView);
    }

    public View getBannerView() {
        return mBannerView;
    }
}
