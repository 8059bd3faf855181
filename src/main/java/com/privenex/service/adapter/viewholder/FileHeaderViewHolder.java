/*
 * Renders a section header row: the constructor looks up the title and count views once, and
 * bindView fills them from the HeaderSection inside FileHeaderData.
 */
package com.privenex.service.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;

public class FileHeaderViewHolder extends RecyclerView.ViewHolder {
    View mView;

    TextView mTvTitle;
    TextView mTvGroupCount;
    RelativeLayout mRlContainer;

    public FileHeaderViewHolder(View itemView) {
        super(itemView);
        mView = itemView;

        mRlContainer = itemView.findViewById(R.id.rlContainer);
        mTvTitle = itemView.findViewById(R.id.header);
        mTvGroupCount = itemView.findViewById(R.id.groupCount);
    }

    public void bindView(FileHeaderData headerSectionData) {
        HeaderSection headerSection = headerSectionData.getHeaderSection();
        mTvTitle.setText(headerSection.titleString);
        // A count of zero or less hides the count view, and GONE also frees its layout space.
        if (headerSection.getGroupCount() > 0) {
            mTvGroupCount.setVisibility(View.VISIBLE);
            // The count is turned into a String first, because passing the int itself would pick
            // setText(int), which treats it as a string resource ID.
            mTvGroupCount.setText("" + headerSection.getGroupCount());
        } else {
            mTvGroupCount.setVisibility(View.GONE);
        }
    }
}
