package com.privenex.office.sheet;

/**
 * The spreadsheet editor (xls, xlsx, xlt, xltx).
 */
public class UxSheetEditorActivity extends com.privenex.office.common.UxDocEditorBase {
    @Override
    protected int getDocType() {
        return 2;
    }
}
