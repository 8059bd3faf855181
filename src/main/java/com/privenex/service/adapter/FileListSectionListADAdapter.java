/*
 * Wraps a sectioned ListView adapter and splices one ad View into the sectioned positions at
 * mTargetADPos. While isADVisible holds, getCount reports one extra row, getView returns the ad
 * View at the slot, and adjustPosition shifts every later position down by one before it is looked
 * up in the inherited mSections map or mapped through sectionedPositionToPosition. The last
 * reported position is treated apart: it has no item, is disabled and uses IGNORE_ITEM_VIEW_TYPE.
 * specifyTargetADPosition must run after the base data is known, and setADView must supply a
 * visible View before any ad appears.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privenex.filemanager.HeaderSection;

import java.util.Random;

public class FileListSectionListADAdapter extends FileListSectionListAdapter {
    private Context mContext;
    private View mLoadAdView;
    private int mTargetADPos = -1;
    private int mAdMaxPos = -1;
    private int mAdRandomPos = -1;
    private boolean mIsAdClosed = false;

    public FileListSectionListADAdapter(Context context, BaseAdapter baseAdapter) {
        super(context, baseAdapter);
        mContext = context;
    }

    public FileListSectionListADAdapter(Context context, BaseAdapter baseAdapter, int maxPos, int randomPos) {
        super(context, baseAdapter);
        mContext = context;
        mAdMaxPos = maxPos;
        mAdRandomPos = randomPos;
    }

    public void setADView(View loadAdView) {
        mLoadAdView = loadAdView;
    }

    public View getADView() {
        return mLoadAdView;
    }

    public void setADClosed(boolean isClosed) {
        mIsAdClosed = isClosed;
    }

    public boolean getADClosed() {
        return mIsAdClosed;
    }

    /**
     * With the ad at 2, position 5 becomes 4 while positions 0 to 2 pass through unchanged, and no
     * shift happens while the ad is hidden.
     */
    private int adjustPosition(int position) {
        if (isADVisible()) {
            if (position > mTargetADPos) {
                position--;
            }
        }
        return position;
    }

    private boolean isADPosition(int position) {
        return position == mTargetADPos && mLoadAdView != null;
    }

    public boolean isADVisible() {
        // The target must fall within the un-augmented count, so a target of 5 with 5 base rows
        // hides the ad.
        return mLoadAdView != null && (super.getCount() - 1 >= mTargetADPos) && mTargetADPos != -1 && mLoadAdView.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return isADPosition(position) && isADVisible() ? mLoadAdView : super.getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return isADVisible() ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 2 for the ad, 1 for a section header, -1 for the last row, which the
        // recycler ignores, and 0 for everything else.
        return isADPosition(position) && isADVisible() ? 2 : (isSectionHeaderPosition(position) ? 1 : (getCount() - 1 == position ? IGNORE_ITEM_VIEW_TYPE : 0));
    }

    @Override
    public int getViewTypeCount() {
        // Adds one extra view type for the ad on top of the types the wrapped adapter already
        // reports.
        return super.getViewTypeCount() + 1; // Count for This View (AD View) ; +1 indicate AD View
    }

    @Override
    public Object getItem(int position) {
        return position == getCount() - 1 ? null : (isSectionHeaderPosition(position) ? mSections.get(adjustPosition(position)) : mBaseAdapter.getItem(sectionedPositionToPosition(position)));
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by section index, while item ids come from
        // the base adapter.
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - mSections.indexOfKey(adjustPosition(position)) : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return getCount() - 1 == position ? false : (isSectionHeaderPosition(position) ? false : mBaseAdapter.isEnabled(sectionedPositionToPosition(position)));
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the section header type (1) pins; the ad type (2) and item rows do not.
        return viewType == 1;
    }

    @Override
    public HeaderSection getSection(int sectionIndex) {
        return isADVisible() && mTargetADPos == sectionIndex ? null : mSections.get(adjustPosition(sectionIndex));
    }

    @Override
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return -1;
        }

        int i = 0;
        int adjustedPosition = adjustPosition(sectionedPosition);
        sectionedPosition = adjustedPosition;
        // Subtracts one for each section at or before the adjusted position, stopping at the first
        // section after it. With sections at 0 and 3, the ad at 2 and position 5: 5 adjusts to 4,
        // two sections lie at or before it, and 4 - 2 = 2.
        while (i < mSections.size()) {
            if (mSections.valueAt(i).sectionedPosition > adjustedPosition) {
                break;
            }
            --sectionedPosition;
            ++i;
        }
        return sectionedPosition;
    }

    @Override
    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(adjustPosition(position)) != null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public boolean isADViewPostion(int itemPos) {
        return isADVisible() && mTargetADPos == itemPos;
    }

    public void specifyTargetADPosition() {
        if (super.getCount() > 1) {
            // Slot is random in 1..min(count, mAdRandomPos) when mAdRandomPos is positive,
            // otherwise min(count, mAdMaxPos). A count of 1 or less leaves the previous target as
            // it was.
            int count = super.getCount() - 1;
            if (mAdRandomPos > 0)
                mTargetADPos = count < mAdRandomPos ? new Random().nextInt(count) + 1 : new Random().nextInt(mAdRandomPos) + 1;
            else {
                mTargetADPos = count < mAdMaxPos ? count : mAdMaxPos;
            }
        }
    }
}
