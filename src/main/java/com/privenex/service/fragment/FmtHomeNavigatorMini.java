/*
 * Builds a vertical column of image buttons in code, one per entry of STORAGES, and reports each
 * tap as a storage choice with no account. The button at child index i stands for STORAGES[i] and
 * shows ICONS[i]. After binding to the UI controller, updateSelectState activates the button for
 * the storage the controller shows and clears the others.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.office.reader.team.R;
import com.privenex.service.inf.UIHomeControllerChannel;

/**
 * The tablet's narrow navigator column: one icon per built-in storage, the current one marked.
 */
public class FmtHomeNavigatorMini extends FmtPOCloudBase {
    public static final String TAG = FmtHomeNavigatorMini.class.getSimpleName();

    public interface FmtHomeNavigatorMiniListener {
        void onClickStorage(EStorageType storage, Account account, boolean isRegist);
    }

    /**
     * Parallel to ICONS: index i of both arrays makes one button, so they must keep the same
     * length and order.
     */
    private static final EStorageType[] STORAGES = {EStorageType.SDCard, EStorageType.Recent, EStorageType.Favorite, EStorageType.AllDocument};
    private static final int[] ICONS = {R.drawable.nav_ico_local, R.drawable.nav_ico_recent, R.drawable.nav_ico_favorite, R.drawable.nav_ico_all_document};

    private FmtHomeNavigatorMiniListener mListener;
    private LinearLayout mContainer;

    public void setFmtHomeNavigatorMiniListener(FmtHomeNavigatorMiniListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new LinearLayout(getContext());
        mContainer.setId(R.id.navigatorMini);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < STORAGES.length; i++) {
            final EStorageType storage = STORAGES[i];
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(ICONS[i]);
            button.setBackgroundResource(R.drawable.navigator_row_bg);
            button.setContentDescription(storage.toString());
            button.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onClickStorage(storage, null, false);
            });
            mContainer.addView(button);
        }
        return mContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUIController = onFragmentBinded(TAG, this);
        updateSelectState();
    }

    @Override
    public void onDestroy() {
        onFragmentUnbinded(TAG, this);
        super.onDestroy();
    }

    public void updateSelectState() {
        // Does nothing before the view exists or before a home controller is bound.
        if (mContainer == null || !(mUIController instanceof UIHomeControllerChannel))
            return;
        EStorageType current = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
        // Relies on the container's children being exactly the buttons in STORAGES order. A
        // storage with no button, such as a cloud, leaves every button inactive.
        for (int i = 0; i < STORAGES.length; i++)
            mContainer.getChildAt(i).setActivated(STORAGES[i] == current);
    }

    /**
     * The buttons themselves never change, so only the selection needs refreshing.
     */
    public void updateUI() {
        updateSelectState();
    }
}
