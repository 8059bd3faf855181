package com.privenex.office.slide;

/**
 * The presentation editor (ppt, pptx, pot, potx).
 */
public class UxSlideEditorActivity extends com.privenex.office.common.UxDocEditorBase {
}
