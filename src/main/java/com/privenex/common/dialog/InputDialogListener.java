package com.privenex.common.dialog;

/**
 * Answer of a text input dialog made by DlgFactory, with the text typed.
 */
public interface InputDialogListener {
    void onInputResult(boolean bPositive, boolean bNegative, String strInput);
}
