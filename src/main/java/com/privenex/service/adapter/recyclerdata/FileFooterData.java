package com.privenex.service.adapter.recyclerdata;

/**
 * The blank row at the end of a list, so the last file is not hidden under the filter button.
 */
public class FileFooterData extends IFileListRecyclerData {
    @Override
    public ListDataType getListDataType() {
        return ListDataType.FOOTER;
    }
}
