/*
 * Wraps a BaseAdapter so the list shows header rows at the keys of a SparseArray of HeaderSection,
 * the wrapped rows between them, and one footer row at the end. Positions are mapped between the
 * combined list and the wrapped one by counting the sections before them, so the sections must
 * have firstPosition growing with sectionedPosition. Changes in the wrapped adapter reach this
 * adapter's observers.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;

/**
 * A ListView adapter that puts section headers (pinned while their section scrolls) between the
 * rows of a wrapped adapter, and a blank last row. Headers sit at their sectionedPosition.
 */
public class FileListSectionListAdapter extends BaseAdapter {
    protected final Context mContext;
    protected final BaseAdapter mBaseAdapter;
    /**
     * Keyed by sectionedPosition; SparseArray keeps its keys sorted, which both counting loops
     * rely on, and a duplicate key from setSections replaces the earlier section.
     */
    protected final SparseArray<HeaderSection> mSections = new SparseArray<HeaderSection>();

    public FileListSectionListAdapter(Context context, BaseAdapter baseAdapter) {
        mContext = context;
        mBaseAdapter = baseAdapter;
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setSections(HeaderSection[] sections) {
        mSections.clear();
        for (HeaderSection section : sections)
            mSections.put(section.sectionedPosition, section);
        notifyDataSetChanged();
    }

    /**
     * Counts the sections starting at or before the row. With sections at firstPosition 0 and 3
     * (keys 0 and 4), row 3 passes both and sits at 5.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size() && mSections.valueAt(i).firstPosition <= position; i++)
            offset++;
        return position + offset;
    }

    /**
     * A header maps to -1; otherwise the headers at or before the position are subtracted, so 5
     * with keys 0 and 4 gives 3.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition))
            return -1;
        int offset = 0;
        for (int i = 0; i < mSections.size() && mSections.valueAt(i).sectionedPosition <= sectionedPosition; i++)
            offset--;
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    public HeaderSection getSection(int sectionIndex) {
        return mSections.get(sectionIndex);
    }

    @Override
    public int getCount() {
        // The extra row is the footer, always at the last position.
        return mBaseAdapter.getCount() + mSections.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == getCount() - 1)
            return null;
        return isSectionHeaderPosition(position) ? mSections.get(position) : mBaseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by section index: the first header gets
        // MAX_VALUE, the second MAX_VALUE - 1.
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps the footer out of view recycling, so getView inflates it
        // afresh each time.
        if (position == getCount() - 1)
            return IGNORE_ITEM_VIEW_TYPE;
        return isSectionHeaderPosition(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // The footer test comes first so the last position is never mapped into the wrapped
        // adapter, where it would be past the end.
        return position != getCount() - 1 && !isSectionHeaderPosition(position)
                && mBaseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (position == getCount() - 1)
            return inflater.inflate(R.layout.list_item_file_footer, parent, false);
        if (isSectionHeaderPosition(position)) {
            // Reusing convertView works because ListView recycles by view type and only headers
            // have type 1 here.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_file_header, parent, false);
            HeaderSection section = mSections.get(position);
            ((TextView) view.findViewById(R.id.header)).setText(section.titleString);
            ((TextView) view.findViewById(R.id.groupCount)).setText(section.getGroupCount() > 0 ? String.valueOf(section.getGroupCount()) : "");
            return view;
        }
        return mBaseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
    }
}
