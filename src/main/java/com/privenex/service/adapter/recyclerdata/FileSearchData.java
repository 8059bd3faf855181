/*
 * Extends the file row with a search keyword and reports SEARCH_FILE instead of FILE;
 * FileSearchItemViewHolder uses the keyword to highlight the match.
 */
package com.privenex.service.adapter.recyclerdata;

import com.privenex.filemanager.FmFileItem;

public class FileSearchData extends FileItemData {
    private String mSearchKeyword;

    public FileSearchData(FmFileItem fileItem, String searchKeyWord) {
        super(fileItem);
        mSearchKeyword = searchKeyWord;
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    @Override
    public ListDataType getListDataType() {
        return ListDataType.SEARCH_FILE;
    }
}
