package com.privenex.office.word;

import com.privenex.office.common.UxDocEditorBase;

/**
 * Base of the word processor.
 */
public class UxWordEditBaseActivity extends UxDocEditorBase {
}
