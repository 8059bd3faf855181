package com.privenex.service.adapter.recyclerdata;

/**
 * One row of the file list adapter; its type picks the view holder.
 */
public abstract class IFileListRecyclerData {
    public enum ListDataType {
        FILE, HEADER, ADVERTISEMENT, FOOTER, SEARCH_FILE
    }

    public abstract ListDataType getListDataType();
}
