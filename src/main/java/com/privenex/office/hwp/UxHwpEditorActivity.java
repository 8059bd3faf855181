package com.privenex.office.hwp;

/**
 * The HWP editor (hwp, csv, rtf).
 */
public class UxHwpEditorActivity extends com.privenex.office.common.UxDocEditorBase {
}
