package com.privenex.filemanager;

import android.app.Dialog;

/**
 * The progress dialog of a running transfer, shared by the screens that show it.
 */
public class FmFileProgress {
    private static Dialog sTransferProgress;

    public static void setTransferProgress(Dialog dialog) {
        sTransferProgress = dialog;
    }

    public static void stopTransferProgress() {
        if (sTransferProgress != null && sTransferProgress.isShowing())
            sTransferProgress.dismiss();
        sTransferProgress = null;
    }
}
