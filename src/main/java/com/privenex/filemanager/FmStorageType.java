package com.privenex.filemanager;

/**
 * Where a file item lives. Sent to the editors by ordinal, so the order is fixed.
 */
public enum FmStorageType {
    LOCAL, WEBSTORAGE, RECENT, FAVORITE, ZIP, ALL_DOCUMENT, SEARCH;

    public boolean isCloudType() {
        return this == WEBSTORAGE;
    }
}
