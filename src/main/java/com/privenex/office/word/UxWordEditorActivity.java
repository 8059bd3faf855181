package com.privenex.office.word;

/**
 * The word processor (doc, docx, dot, dotx, odt).
 */
public class UxWordEditorActivity extends UxWordEditBaseActivity {
    @Override
    protected int getDocType() {
        return mFilePath.toLowerCase().endsWith(".odt") ? 9 : 1;
    }
}
