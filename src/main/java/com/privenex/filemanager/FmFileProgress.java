package com.privenex.filemanager;

import com.privenex.common.appcompat.AppCompatProgressDialog;
import com.privenex.office.reader.team.R;

/**
 * The progress dialog of a running transfer, shared by the screens that show it.
 */
public class FmFileProgress {
    private static AppCompatProgressDialog sTransferProgress;

    public static void setTransferProgress(AppCompatProgressDialog dialog) {
        sTransferProgress = dialog;
    }

    public static void updateTransferProgress(int percent) {
        if (sTransferProgress != null)
            sTransferProgress.setMessage(sTransferProgress.getContext().getString(R.string.string_progress_download, percent));
    }

    public static void stopTransferProgress() {
        if (sTransferProgress != null && sTransferProgress.isShowing())
            sTransferProgress.dismiss();
        sTransferProgress = null;
    }
}
