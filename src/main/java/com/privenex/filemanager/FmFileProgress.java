/*
 * Holds a single progress dialog in a static field so any screen can update or close it.
 * setTransferProgress registers the dialog, updateTransferProgress rewrites its message with a
 * percent, and stopTransferProgress dismisses it and clears the field.
 */
package com.privenex.filemanager;

import android.app.Dialog;

import com.privenex.common.appcompat.AppCompatProgressDialog;
import com.privenex.office.reader.team.R;

/**
 * The progress dialog of a running transfer, shared by the screens that show it.
 */
public class FmFileProgress {
    private static Dialog sTransferProgress;

    public static void setTransferProgress(Dialog dialog) {
        sTransferProgress = dialog;
    }

    public static void updateTransferProgress(int percent) {
        // Only an AppCompatProgressDialog gets the new text; any other dialog, or null, is
        // skipped.
        if (sTransferProgress instanceof AppCompatProgressDialog)
            ((AppCompatProgressDialog) sTransferProgress).setMessage(sTransferProgress.getContext().getString(R.string.string_progress_download, percent));
    }

    public static void stopTransferProgress() {
        if (sTransferProgress != null && sTransferProgress.isShowing())
            sTransferProgress.dismiss();
        sTransferProgress = null;
    }
}
