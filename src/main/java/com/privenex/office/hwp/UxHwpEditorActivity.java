package com.privenex.office.hwp;

/**
 * The HWP editor (also csv and rtf).
 */
public class UxHwpEditorActivity extends com.privenex.office.common.UxDocEditorBase {
    @Override
    protected int getDocType() {
        return 6;
    }
}
