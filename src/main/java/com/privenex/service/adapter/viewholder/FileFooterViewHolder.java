/*
 * Holds a footer row's view; it binds no data and keeps no state.
 */
package com.privenex.service.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FileFooterViewHolder extends RecyclerView.ViewHolder {

    public FileFooterViewHolder(View itemView) {
        super(itemView);
    }
}
