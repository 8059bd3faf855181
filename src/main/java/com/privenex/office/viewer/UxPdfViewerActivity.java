/*
 * Viewer activity that reports the fixed document type 5 to its base class.
 */
package com.privenex.office.viewer;

/**
 * The PDF viewer.
 */
public class UxPdfViewerActivity extends com.privenex.office.common.UxDocViewerBase {
    @Override
    protected int getDocType() {
        return 5;
    }
}
