/*
 * Keeps the rows of one list in an ArrayList that callers fill with addList and then order with
 * sortFileList, using the sort type last set by setSortType (Name by default). getFileList hands
 * out the live list itself, so changes made by callers show up here.
 */
package com.privenex.filemanager;

import com.privenex.common.constants.ESortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The items of one file list and their sort order. The ".." row stays first, folders come before
 * files, and files follow the sort type.
 */
public class FmFileListAdapter {
    private final ArrayList<FmFileItem> mFileList = new ArrayList<FmFileItem>();
    private ESortType mSortType = ESortType.Name;

    public ArrayList<FmFileItem> getFileList() {
        return mFileList;
    }

    public void addList(FmFileItem item) {
        mFileList.add(item);
    }

    public void clearList() {
        mFileList.clear();
    }

    public int getCount() {
        return mFileList.size();
    }

    public void setSortType(ESortType sortType) {
        mSortType = sortType;
    }

    public ESortType getSortType() {
        return mSortType;
    }

    public void sortFileList() {
        Collections.sort(mFileList, getComparator(mSortType));
    }

    public static Comparator<FmFileItem> getComparator(final ESortType sortType) {
        return (a, b) -> {
            // The up row comes first and folders come before files whatever the sort type, so even
            // with Date sort every folder stays above every file.
            if (a.isUpFolder() != b.isUpFolder())
                return a.isUpFolder() ? -1 : 1;
            if (a.isFolder() != b.isFolder())
                return a.isFolder() ? -1 : 1;
            int result = 0;
            switch (sortType) {
                case Date:
                    // Date and Size compare b to a, so the newest and largest come first. Type
                    // sorts extensions ascending, with a null extension compared as the text
                    // "null", and Name relies on the tie-break alone.
                    result = Long.compare(b.m_nUpdateTime, a.m_nUpdateTime);
                    break;
                case Size:
                    result = Long.compare(b.m_nSize, a.m_nSize);
                    break;
                case Type:
                    result = String.valueOf(a.m_strExt).compareToIgnoreCase(String.valueOf(b.m_strExt));
                    break;
                default:
                    break;
            }
            // Ties, and the whole Name sort, fall back to a case-insensitive comparison of the
            // full names, so "b.pdf" comes before "C.doc".
            if (result == 0)
                result = a.getFullFileName().compareToIgnoreCase(b.getFullFileName());
            return result;
        };
    }
}
