package com.privenex.common.constants;

/**
 * Sort orders of a file list: name ascending, date newest first, size largest first, type by
 * extension. Folders always come first.
 */
public enum ESortType {
    Name, Date, Size, Type
}
