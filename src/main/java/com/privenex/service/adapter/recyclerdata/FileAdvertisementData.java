/*
 * Wraps a ready-made ad view so it can sit in the file list as a row whose type reports
 * ADVERTISEMENT.
 */
package com.privenex.service.adapter.recyclerdata;

import android.view.View;
import android.view.ViewGroup;

public class FileAdvertisementData extends IFileListRecyclerData {
    private ViewGroup mContentView;

    public FileAdvertisementData(ViewGroup adContentView) {
        mContentView = adContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public ListDataType getListDataType() {
        return ListDataType.ADVERTISEMENT;
    }
}
