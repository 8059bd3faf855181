package com.privenex.common.dialog;

/**
 * Answer of a dialog made by DlgFactory: which button was pressed, and the chosen row of a list
 * dialog (-1 for a button).
 */
public interface DialogListener {
    void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nSelectedItem);
}
