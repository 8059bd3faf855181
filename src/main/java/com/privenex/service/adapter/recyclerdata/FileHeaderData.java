/*
 * Carries a HeaderSection into the file list as a row of type HEADER, which FileHeaderViewHolder
 * reads to show the title and group count.
 */
package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.HeaderSection;

public class FileHeaderData extends IFileListRecyclerData {
    private HeaderSection mHeaderSection;

    public FileHeaderData(HeaderSection headerSection) {
        mHeaderSection = headerSection;
    }

    @Override
    public ListDataType getListDataType() {
        return ListDataType.HEADER;
    }

    public HeaderSection getHeaderSection() {
        return mHeaderSection;
    }
}
