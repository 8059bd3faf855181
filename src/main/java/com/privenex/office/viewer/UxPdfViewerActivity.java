package com.privenex.office.viewer;

/**
 * The PDF viewer.
 */
public class UxPdfViewerActivity extends com.privenex.office.common.UxDocViewerBase {
}
