package com.privenex.office.texteditor;

/**
 * The text editor (txt).
 */
public class UxTextEditorActivity extends com.privenex.office.common.UxDocEditorBase {
}
