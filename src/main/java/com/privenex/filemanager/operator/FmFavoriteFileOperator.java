package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;

import java.io.File;
import java.util.List;

/**
 * The starred files: listed from the favorite database, most recently starred first. A local
 * file that no longer exists is left out. Opening and unstarring work as on the file's own
 * storage; delete is not offered here.
 */
public class FmFavoriteFileOperator extends FmLocalFileOperator {

    public FmFavoriteFileOperator(Context context) {
        super(context, false);
    }

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.FAVORITE;
    }

    @Override
    public int makeFileList(String a_strPath) {
        clearFileList();
        mFileListData.setCurrentPath("/");
        for (FmFileItem item : new PoFavoriteDBManager(m_oContext).loadItems()) {
            if (item.mStorageType == FmStorageType.LOCAL && !new File(item.getAbsolutePath()).exists())
                continue;
            mFileListData.m_oFileAdapter.addList(item);
        }
        return 0;
    }

    @Override
    public int updateFileList() {
        int nRet = makeFileList(null);
        onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
        return nRet;
    }

    @Override
    public int deleteFile(List<FmFileItem> a_oDeleteList) {
        return 1;
    }
}
