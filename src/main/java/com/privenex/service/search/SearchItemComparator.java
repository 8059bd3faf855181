/*
 * Orders file items by m_nUpdateTime, newest first: for times 200 and 100, the 200 item compares
 * as -1 and sorts ahead.
 */
package com.privenex.service.search;

import com.privenex.filemanager.FmFileItem;

import java.util.Comparator;

public class SearchItemComparator implements Comparator<FmFileItem> {
    public static final int SORT_TYPE_MODIFIED_TIME 	= 0;

    private int sortType = SORT_TYPE_MODIFIED_TIME;
    
    public SearchItemComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(FmFileItem lhs, FmFileItem rhs) {
        int result = 0;

        // Any sort type other than SORT_TYPE_MODIFIED_TIME returns 0, so every pair compares
        // equal.
        switch (this.sortType) {
            case SORT_TYPE_MODIFIED_TIME: {
                if (lhs.m_nUpdateTime < rhs.m_nUpdateTime) {
                    result = 1;
                } else if (lhs.m_nUpdateTime > rhs.m_nUpdateTime) {
                    result = -1;
                }
                break;
            }
        }
        
        return result;
    }
}
