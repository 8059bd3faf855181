package com.privenex.filemanager;

/**
 * What a file list is for: browsing, search results, or choosing a target folder.
 */
public enum FmOperationMode {
    Normal, Search, FolderChooser
}
