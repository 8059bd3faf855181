package com.privenex.service.launcher;

import android.content.Context;
import android.content.Intent;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.operator.FmFileExecutor;

import java.io.File;

/**
 * Starts the app's editor or viewer for a document.
 */
public class DocumentLauncher {
    private final Context mContext;

    public DocumentLauncher(Context context) {
        mContext = context;
    }

    /**
     * Starts the activity the intent names (made by FmFileUtil.getIntentForExcuteFile).
     */
    public void launchDocumentInApp(Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * Opens a document handed over by another app; the result is FmFileExecutor's (0 opened).
     */
    public int launchDocumentByOtherApp(String path) {
        FmFileItem item = FmFileUtil.makeFileItem(new File(path));
        return new FmFileExecutor.Builder(mContext, path, item.m_nExtType)
                .setCurrentPath(item.getPath())
                .setPoDrivePath(item.getPath())
                .setUpdateTime(item.m_nUpdateTime)
                .setOpenCategoryType(FmStorageType.LOCAL)
                .setRealPath(path)
                .create().excute();
    }
}
