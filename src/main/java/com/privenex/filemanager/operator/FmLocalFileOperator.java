package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.driveapi.localstorage.LocalFileOperationAPI;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists and changes the folders of a local storage under its root. A folder below the root starts
 * with the ".." row; hidden items show only when the setting allows; a folder-only operator (the
 * folder chooser) lists no files.
 */
public class FmLocalFileOperator extends FmFileOperator implements LocalFileOperationAPI.ILocalEventListener {
    static final int MAX_FILE_NAME = 80;
    static final int MAX_FOLDER_NAME = 85;

    protected final boolean mFolderOnly;
    protected String mRootPath;
    private final LocalFileOperationAPI mLocalAPI;

    public FmLocalFileOperator(Context context, boolean folderOnly) {
        super(context);
        mFolderOnly = folderOnly;
        mLocalAPI = new LocalFileOperationAPI(context, this);
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public String getRootPath() {
        return mRootPath;
    }

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.LOCAL;
    }

    /**
     * Lists the folder; a null path lists the root. Returns 0, or 10 when the folder is gone.
     */
    @Override
    public int makeFileList(String a_strPath) {
        String path = a_strPath != null ? a_strPath : mRootPath;
        File folder = new File(path);
        if (!folder.isDirectory())
            return 10;
        clearFileList();
        mFileListData.setCurrentPath(folder.getAbsolutePath());
        if (mRootPath != null && !new File(mRootPath).getAbsolutePath().equals(folder.getAbsolutePath()) && folder.getParentFile() != null)
            mFileListData.m_oFileAdapter.addList(FmFileUtil.makeUpFolderItem(folder.getParentFile()));
        File[] children = folder.listFiles();
        boolean showHidden = FmFileUtil.isShowHiddenFile();
        if (children != null) {
            for (File child : children) {
                if (!showHidden && child.getName().startsWith("."))
                    continue;
                if (mFolderOnly && !child.isDirectory())
                    continue;
                FmFileItem item = FmFileUtil.makeFileItem(child);
                item.mStorageType = getStorageFileType() == FmStorageType.LOCAL ? FmStorageType.LOCAL : item.mStorageType;
                mFileListData.m_oFileAdapter.addList(item);
            }
        }
        mFileListData.m_oFileAdapter.sortFileList();
        return 0;
    }

    @Override
    public int updateFileList() {
        int nRet = makeFileList(mFileListData.getCurrentPath());
        if (nRet == 0)
            onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
        return nRet;
    }

    /**
     * A folder is listed; a file is opened in the app's editor (FmFileExecutor's result) and,
     * once opened, recorded as recent.
     */
    @Override
    public int onSelect(FmFileItem a_oFileItem) {
        if (a_oFileItem.isFolder())
            return makeFileList(a_oFileItem.getAbsolutePath());
        int nResult = new FmFileExecutor.Builder(m_oContext, a_oFileItem.getAbsolutePath(), a_oFileItem.m_nExtType)
                .setCurrentPath(a_oFileItem.getPath())
                .setPoDrivePath(a_oFileItem.getPath())
                .setUpdateTime(a_oFileItem.m_nUpdateTime)
                .setStarredTime(a_oFileItem.starredTime)
                .setOpenCategoryType(FmStorageType.LOCAL)
                .setRealPath(a_oFileItem.getAbsolutePath())
                .create().excute();
        if (nResult == 0)
            setLastAccessTime(a_oFileItem);
        return nResult;
    }

    /**
     * Deletes the items from the disk and lists the folder again. 0 when all went, 1 otherwise.
     */
    @Override
    public int deleteFile(List<FmFileItem> a_oDeleteList) {
        int nResult = 0;
        for (FmFileItem item : a_oDeleteList) {
            if (deleteFile(item) != 0)
                nResult = 1;
        }
        updateFileList();
        return nResult;
    }

    @Override
    public int deleteFile(FmFileItem fileItem) {
        File file = new File(fileItem.getAbsolutePath());
        if (!file.exists())
            return 10;
        if (!LocalFileOperationAPI.deleteRecursive(file))
            return 1;
        PoExternalRecentManager.getInstance(m_oContext).deleteFile(fileItem);
        new PoFavoriteDBManager(m_oContext).deleteItem(fileItem);
        return 0;
    }

    /**
     * The new name excludes the extension. -18 when longer than 85 (folder) or 80 (file), 9 when
     * the target exists, 1 when the rename fails, 10 when the source is missing, 0 on success.
     */
    @Override
    public int rename(FmFileItem oldItem, String a_strNewName) {
        if (!new File(oldItem.getAbsolutePath()).exists())
            return 10;
        if (a_strNewName.length() > (oldItem.isFolder() ? MAX_FOLDER_NAME : MAX_FILE_NAME))
            return -18;
        String strNewFilePath = oldItem.getPath() + "/" + a_strNewName;
        if (!oldItem.isFolder() && oldItem.getFileExtName() != null)
            strNewFilePath += "." + oldItem.getFileExtName();
        if (FmFileUtil.isExist(strNewFilePath))
            return 9;
        if (!mLocalAPI.rename(oldItem.getAbsolutePath(), strNewFilePath))
            return 1;
        updateFileList();
        return 0;
    }

    /**
     * A folder in the folder listed: -18 when the name is longer than 85, 9 when it exists, 1
     * when it cannot be made, 0 when made (the list is read again).
     */
    @Override
    public int createFolder(String a_strName) {
        if (a_strName.length() > MAX_FOLDER_NAME)
            return -18;
        File folder = new File(mFileListData.getCurrentPath(), a_strName);
        if (folder.exists())
            return 9;
        if (!folder.mkdir())
            return 1;
        updateFileList();
        return 0;
    }

    /**
     * Copies the items one after another into destCopyPath; 10 when a source is missing, 32 for
     * an empty list, otherwise the first step's result (0).
     */
    @Override
    public int copy(ArrayList<FmFileItem> copyFileList, String destCopyPath) {
        for (FmFileItem item : copyFileList) {
            if (!new File(item.getAbsolutePath()).exists())
                return 10;
        }
        FmFileOperatorStatus.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_FileCopy, null, new ArrayList<FmFileItem>(copyFileList));
        FmFileOperatorStatus.setTargetPathName(destCopyPath);
        Iterator<FmFileItem> iterator = FmFileOperatorStatus.CreateListIterator();
        if (iterator == null || !iterator.hasNext())
            return 32;
        return nextCopy(iterator.next(), destCopyPath);
    }

    public int nextCopy(FmFileItem item, String destPath) {
        mLocalAPI.copy(item, destPath);
        return 0;
    }

    /**
     * Hands the move to the worker thread; 33 means started, 10 a missing source.
     */
    @Override
    public int move(ArrayList<FmFileItem> moveList, String parentPath) {
        for (FmFileItem item : moveList) {
            if (!new File(item.getAbsolutePath()).exists())
                return 10;
        }
        mLocalAPI.move(new ArrayList<FmFileItem>(moveList), FmFileUtil.addPathDelemeter(parentPath));
        return 33;
    }

    @Override
    public void setLastAccessTime(FmFileItem fileItem) {
        fileItem.lastAccessTime = System.currentTimeMillis();
        PoExternalRecentManager.getInstance(m_oContext).insertRecentDatas(fileItem);
    }

    /**
     * Stars an unstarred file and unstars a starred one.
     */
    @Override
    public int setFavoriteUpdateTime(FmFileItem fileItem) {
        PoFavoriteDBManager dbManager = new PoFavoriteDBManager(m_oContext);
        if (fileItem.starredTime > 0) {
            fileItem.starredTime = 0;
            dbManager.deleteItem(fileItem);
        } else {
            fileItem.starredTime = System.currentTimeMillis();
            dbManager.insertItem(fileItem);
        }
        return 0;
    }

    @Override
    public void onUpdate() {
        updateFileList();
    }

    /**
     * Copy steps go on with the next item until all are done (0x200023 per step, 0x200025 at the
     * end) or one fails (0x200027); a move reports 0x200024 or 0x200026.
     */
    @Override
    public void onResult(int a_nOperation, int a_nResult, String a_strFileName) {
        if (a_nOperation == LocalFileOperationAPI.OP_COPY) {
            if (a_nResult == LocalFileOperationAPI.RESULT_COPY_DONE) {
                FmFileOperatorStatus.increaseSuccessCount();
                Iterator<FmFileItem> iterator = FmFileOperatorStatus.getListIterator();
                if (iterator != null && iterator.hasNext()) {
                    sendOperationEvent(2097187, 0, null);
                    nextCopy(iterator.next(), FmFileOperatorStatus.getTargetPathName());
                } else {
                    FmFileOperatorStatus.clearAsyncOperation();
                    FmFileOperatorStatus.DestroyListIterator();
                    sendOperationEvent(2097189, 0, a_strFileName);
                }
                updateFileList();
            } else {
                FmFileOperatorStatus.clearAsyncOperation();
                FmFileOperatorStatus.DestroyListIterator();
                sendOperationEvent(2097191, a_nResult, a_strFileName);
            }
        } else if (a_nOperation == LocalFileOperationAPI.OP_MOVE) {
            if (a_nResult == 0) {
                sendOperationEvent(2097188, 0, a_strFileName);
                updateFileList();
            } else {
                sendOperationEvent(2097190, a_nResult, a_strFileName);
                updateFileList();
            }
        }
    }

    @Override
    public void onCopyProgress(String a_strPath, long progress) {
        sendOperationEvent(2097186, (int) progress, a_strPath);
    }

    @Override
    public void onDownloadProgress(FmOperationApiType apiType, String a_strPath, long progress) {
    }
}
