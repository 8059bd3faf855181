package com.privenex.filemanager.operator;

/**
 * Which transfer a progress report belongs to.
 */
public enum FmOperationApiType {
    Local, Download, Upload
}
