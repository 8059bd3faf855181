/*
 * Shows an ad row by putting the view held in FileAdvertisementData into the row's ad_content
 * container on each bind.
 */
package com.privenex.service.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;

public class FileADItemViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout mAdContent;

    public FileADItemViewHolder(View itemView) {
        super(itemView);
        mAdContent = itemView.findViewById(R.id.ad_content);
    }

    public void bindView(FileAdvertisementData adData) {
        // Clearing first stops a recycled row from stacking an older ad beside the new one.
        mAdContent.removeAllViews();
        mAdContent.addView(adData.getContentView());
    }
}
