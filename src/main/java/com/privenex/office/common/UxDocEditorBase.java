package com.privenex.office.common;

/**
 * A document editor.
 */
public class UxDocEditorBase extends UxDocViewerBase {
}
