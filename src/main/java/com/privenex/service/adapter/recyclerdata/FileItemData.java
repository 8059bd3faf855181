/*
 * Holds one FmFileItem as a list row of type FILE; the item field is protected so FileSearchData
 * can reuse it.
 */
package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.FmFileItem;

public class FileItemData extends IFileListRecyclerData {
    protected FmFileItem mFileItem;

    public FileItemData(FmFileItem fileItem) {
        mFileItem = fileItem;
    }

    public FmFileItem getFileItem() {
        return mFileItem;
    }

    @Override
    public ListDataType getListDataType() {
        return ListDataType.FILE;
    }
}
