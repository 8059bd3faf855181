package com.privenex.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

/**
 * A fragment shown as a dialog or as a panel. Back goes to onBackPressed first; in a dialog,
 * when that does not handle it, the dialog is dismissed even if it cannot be cancelled.
 */
public class DialogFragmentBase extends DialogFragment {

    public interface DialogFragmentDismissListener {
        void onDismiss(DialogFragmentBase fragment);
    }

    private DialogFragmentDismissListener mDismissListener;

    public void setDialogDismissListener(DialogFragmentDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * True when the fragment handled back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
                return false;
            if (!onBackPressed())
                dismiss();
            return true;
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null)
            mDismissListener.onDismiss(this);
    }
}
