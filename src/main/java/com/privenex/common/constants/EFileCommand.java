package com.privenex.common.constants;

/**
 * Commands on the files of the home list. Parcelled by ordinal in UIHomeStatus.
 */
public enum EFileCommand {
    NONE, INFO, SHARE, DELETE, SET_FAVORITE, RENAME, MOVE, COPY, ZIPEXTRACT, FILE_VERSION
}
