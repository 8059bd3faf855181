/*
 * Shows the row of six filter buttons, keeps one of them marked as selected, and reports each tap
 * to a FilterSelectListener as the button's view id.
 */
package com.privenex.office.screenfilter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiScreenFilterContainer extends RelativeLayout
{
    private View mContent;
    private int mFilterCount, mLastIndex;
    /**
     * Maps each button id to a number. SparseIntArray keeps its keys sorted, so positions from
     * keyAt and indexOfKey follow id order, and mLastIndex is one of those positions.
     */
    private SparseIntArray mIndexMap = new SparseIntArray();

    private FilterSelectListener mSelectListener;

    UiScreenFilterContainer(@NonNull Context context)
    {
        super(context, null);
        mIndexMap.put(R.id.filter_none, 0);
        mIndexMap.put(R.id.filter_beige, 1);
        mIndexMap.put(R.id.filter_gray, 2);
        mIndexMap.put(R.id.filter_dark_gray, 3);
        mIndexMap.put(R.id.filter_paper1, 4);
        mIndexMap.put(R.id.filter_paper2, 5);
        mFilterCount = mIndexMap.size();
        buildContents(context);
    }

    void buildContents(Context context)
    {
        mContent = LayoutInflater.from(context).inflate(R.layout.screen_filter_container, null);
        if(!DeviceUtil.isPhone(context))
            mContent.findViewById(R.id.filter_title).setVisibility(View.GONE);
        else
            mContent.findViewById(R.id.space).setVisibility(View.VISIBLE);

        // Rebuilding reselects the button at mLastIndex. Before any tap that is position 0, the
        // smallest id.
        mContent.findViewById(mIndexMap.keyAt(mLastIndex)).setSelected(true);
        for(int i=0; i<mFilterCount; i++)
        {
            mContent.findViewById(mIndexMap.keyAt(i)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(v);
                }
            });
        }

        addView(mContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void setListener(@NonNull FilterSelectListener listener)
    {
        mSelectListener = listener;
    }

    private void selectFilter(View button)
    {
        mLastIndex  = mIndexMap.indexOfKey(button.getId());
        // The listener is told before the highlight moves. It must already be set, or the tap
        // throws a NullPointerException.
        mSelectListener.onFilterSelect(button.getId());

        // Clears every button and then marks only the tapped one, so exactly one stays selected.
        for(int i=0; i<mFilterCount; i++)
        {
            mContent.findViewById(mIndexMap.keyAt(i)).setSelected(false);
        }
        button.setSelected(true);
    }
}
