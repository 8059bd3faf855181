/*
 * Builds the tablet home screen inside a given content frame, then drives and reports on its
 * start-side drawer. createLayout must run first: it inflates the tablet layout, keeps its
 * DrawerLayout and places the mini navigator, the navigator and the file browser in their three
 * containers. Until then every drawer method does nothing or reports the drawer closed.
 * onSaveInstanceState stores whether the drawer is open under KEY_TABLET_DRAWER_OPENED, and
 * getContentLayoutId exposes the browser's container.
 */
package com.privenex.service.mgr;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.privenex.common.polink.UIOuterAppData;
import com.privenex.office.reader.team.R;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.fragment.FmtHomeNavigator;
import com.privenex.service.fragment.FmtHomeNavigatorMini;

/**
 * The tablet layout of the home screen: a narrow storage column always shown, the file list
 * beside it, and the full navigator as a drawer over the list.
 */
public class ActNHomeDrawerMgr {
    private final AppCompatActivity mActivity;
    private DrawerLayout mDrawerLayout;

    /**
     * The controller argument is not kept; the activity is the only thing used, as the source of
     * the inflater and the fragment manager.
     */
    public ActNHomeDrawerMgr(AppCompatActivity activity, Object controller) {
        mActivity = activity;
    }

    /**
     * Puts the tablet layout into the content frame and its three fragments into it. A fresh
     * browser gets the same starting bundle as on a phone.
     */
    public void createLayout(FrameLayout content, Bundle savedInstanceState, UIOuterAppData outerAppData, boolean bRecreate) {
        // Cleared first so that a repeated call replaces the layout instead of stacking a second
        // one; mDrawerLayout is then re-read from the new views.
        content.removeAllViews();
        LayoutInflater.from(mActivity).inflate(R.layout.act_n_home_tablet, content, true);
        mDrawerLayout = content.findViewById(R.id.tabletDrawer);

        FmtHomeNavigatorMini mini = new FmtHomeNavigatorMini();
        FmtHomeNavigator navigator = new FmtHomeNavigator();
        // The navigator always restores from the activity's saved state, which is null on a first
        // start.
        navigator.OnRestoreActivitySavedInstanceState(savedInstanceState);
        FmtHomeFileBrowser browser = new FmtHomeFileBrowser();
        // On recreate the browser takes the activity's saved state as it is; otherwise it gets a
        // fresh bundle marked as the initial fragment.
        if (bRecreate) {
            browser.OnRestoreActivitySavedInstanceState(savedInstanceState);
        } else {
            Bundle bundle = new Bundle();
            // Only the registration flag is carried over from the saved state, and a null saved
            // state gives false.
            bundle.putBoolean("KEY_REGIST_FROM_APP", savedInstanceState != null && savedInstanceState.getBoolean("KEY_REGIST_FROM_APP"));
            bundle.putBoolean("KEY_INITIAL_FRAGMENT", true);
            // Outer-app data is passed only when it is present and its action is nonzero, so an
            // action of 0 behaves like no data.
            if (outerAppData != null && outerAppData.getAction() != 0)
                bundle.putParcelable("KEY_OUTER_APP_DATA", outerAppData);
            browser.OnRestoreActivitySavedInstanceState(bundle);
        }
        // The three replace calls swap out any fragments already in those containers, so repeated
        // calls leave one of each.
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tabletMini, mini, FmtHomeNavigatorMini.TAG);
        transaction.replace(R.id.tabletNavigator, navigator, FmtHomeNavigator.TAG);
        transaction.replace(R.id.tabletContent, browser, FmtHomeFileBrowser.TAG);
        transaction.commitAllowingStateLoss();
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        if (mDrawerLayout != null)
            mDrawerLayout.addDrawerListener(listener);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("KEY_TABLET_DRAWER_OPENED", isDrawerOpened());
    }

    public int getContentLayoutId() {
        return R.id.tabletContent;
    }

    /**
     * Only the START-gravity drawer counts; before createLayout this answers false.
     */
    public boolean isDrawerOpened() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(GravityCompat.START);
    }
}
