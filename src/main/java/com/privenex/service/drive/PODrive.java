package com.privenex.service.drive;

import android.app.Activity;
import android.content.Context;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.FmZipFileOperator;
import com.privenex.service.mgr.ActNHomeActionBarMgr;
import com.privenex.filemanager.operator.FmWebFileOperatorSync;

import java.util.ArrayList;
import java.util.List;

/**
 * One storage as the home screen sees it: its file list, the folder shown, and the requests the
 * screen makes of it. The work is done by the storage's file operator; the answers go to the
 * listener (the screen's controller).
 *
 * Results: 0 done (the list can be read at once), 1 failed, 2 storage not available, 3 pending
 * (the list comes later through sendFileList), 8 unsupported format, 9 name exists, 10 file
 * missing, 12 nothing to show, 13 download started, 18 zip work started, 20 needs a download,
 * 33 move started, -18 name too long.
 * Messages (sendDriveMsg): the operator's events, and 1008 (a zip to preview, param FmFileItem).
 */
public class PODrive implements FmFileOperator.OnOperatorEventListener {

    public interface PODriveListener {
        void sendFileList(PODrive drive, ArrayList<FmFileItem> list);

        void sendWebSearchList(PODrive drive, ArrayList<FmFileItem> list);

        void sendDriveMsg(PODrive drive, int msg, Object param);
    }

    public static final int MSG_ZIP_PREVIEW = 1008;

    protected final Context mContext;
    protected final EStorageType mStorageType;
    protected final FmFileOperator mOperator;
    protected PODriveListener mListener;
    protected boolean mIsFileDataLoaded;

    protected PODrive(Context context, EStorageType storageType, FmFileOperator operator) {
        mContext = context.getApplicationContext();
        mStorageType = storageType;
        mOperator = operator;
        if (mOperator != null)
            mOperator.setOnOperatorEventListener(this);
    }

    /**
     * The drive of a storage type, or a drive without operator (every request answers 2) when
     * the storage is not available on this device.
     */
    static PODrive createDrive(Context context, EStorageType type) {
        switch (type) {
            case SDCard:
            case SdcardFolderChooser:
                return new PODrive(context, type, makeLocalOperator(context, FmFileDefine.getSDCardRoot(), type == EStorageType.SdcardFolderChooser));
            case ExtSdcard:
            case ExtSdcardFolderChooser:
                String sdPath = FmFileDefine.SD_CARD_PATH();
                return new PODrive(context, type, sdPath == null ? null : makeLocalOperator(context, sdPath, type == EStorageType.ExtSdcardFolderChooser));
            case Recent:
                return new PODrive(context, type, new com.privenex.filemanager.operator.FmLocalRecentFileOperator(context));
            case Favorite:
                return new PODrive(context, type, new com.privenex.filemanager.operator.FmFavoriteFileOperator(context));
            case AllDocument:
                return new PODrive(context, type, new com.privenex.filemanager.operator.FmAllDocumentFileOperator(context));
            case Zip:
                return new PODrive(context, type, new FmZipFileOperator(context));
            case USB:
            case USBFolderChooser:
                return new PODrive(context, type, makeLocalOperator(context, FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH, type == EStorageType.USBFolderChooser));
            default:
                if (type.isCloudDriveType()) {
                    FmWebFileOperatorSync web = new FmWebFileOperatorSync(context, type == EStorageType.WebFolderChooser);
                    if (type == EStorageType.WebFolderChooser)
                        web.setOperationMode(FmOperationMode.FolderChooser);
                    return new POWebDrive(context, type, web);
                }
                return new PODrive(context, type, null);
        }
    }

    private static FmLocalFileOperator makeLocalOperator(Context context, String root, boolean folderOnly) {
        FmLocalFileOperator operator = new FmLocalFileOperator(context, folderOnly);
        operator.setRootPath(root);
        if (folderOnly)
            operator.setOperationMode(FmOperationMode.FolderChooser);
        return operator;
    }

    void setListener(PODriveListener listener) {
        mListener = listener;
    }

    public EStorageType getStorageType() {
        return mStorageType;
    }

    public FmFileOperator getOperator() {
        return mOperator;
    }

    public boolean isFileDataLoaded() {
        return mIsFileDataLoaded;
    }

    public ArrayList<FmFileItem> getFileList() {
        if (mOperator == null)
            return new ArrayList<FmFileItem>();
        return new ArrayList<FmFileItem>(mOperator.getFileList());
    }

    public String getCurrentPath() {
        return mOperator != null ? mOperator.getCurrentPath() : null;
    }

    /**
     * Lists a folder: null means the folder shown now (the root before the first list).
     */
    public int requestFileList(FmFileItem folder) {
        if (mOperator == null)
            return 2;
        mOperator.setSortType(mStorageType.getCurrentSortType());
        String path = folder != null ? folder.getAbsolutePath() : (mIsFileDataLoaded ? mOperator.getCurrentPath() : null);
        int nRet = mOperator.makeFileList(path);
        if (nRet == 0)
            mIsFileDataLoaded = true;
        return nRet;
    }

    /**
     * Reads the folder shown again from the storage.
     */
    public int requestRefresh(Activity activity) {
        if (mOperator == null)
            return 2;
        if (!mIsFileDataLoaded)
            return requestFileList(null);
        mOperator.setSortType(mStorageType.getCurrentSortType());
        return mOperator.updateFileList();
    }

    /**
     * A folder is listed, a zip is handed back for its preview (message 1008), and any other file
     * is opened.
     */
    public int requestExcute(Activity activity, FmFileItem item) {
        if (mOperator == null)
            return 2;
        if (item.isFolder())
            return requestFileList(item);
        if (item.m_nExtType == FmFileDefine.EXT_ZIP) {
            if (mListener != null)
                mListener.sendDriveMsg(this, MSG_ZIP_PREVIEW, item);
            return 12;
        }
        return mOperator.onSelect(item);
    }

    /**
     * Local storages hold their files already; a cloud drive downloads them.
     */
    public int requestDownload(ArrayList<FmFileItem> list, String targetPath) {
        return 1;
    }

    public boolean isDownloading() {
        return false;
    }

    /**
     * Back to the root on the next list.
     */
    public void requestInitPath() {
        mIsFileDataLoaded = false;
    }

    public void updateOperatorStatus() {
        if (mOperator != null)
            mOperator.setSortType(mStorageType.getCurrentSortType());
    }

    public void setLastAccessTime(FmFileItem item) {
        if (mOperator != null)
            mOperator.setLastAccessTime(item);
    }

    public int requestDelete(List<FmFileItem> list) {
        return mOperator != null ? mOperator.deleteFile(list) : 2;
    }

    public int requestRename(FmFileItem item, String newName) {
        return mOperator != null ? mOperator.rename(item, newName) : 2;
    }

    /**
     * A new folder in the folder shown; 1 where the storage cannot make one.
     */
    public int requestCreateFolder(String name) {
        return mOperator != null ? mOperator.createFolder(name) : 1;
    }

    public int requestCopy(ArrayList<FmFileItem> list, String targetPath) {
        return mOperator != null ? mOperator.copy(list, targetPath) : 2;
    }

    public int requestMove(ArrayList<FmFileItem> list, String targetPath) {
        return mOperator != null ? mOperator.move(list, targetPath) : 2;
    }

    public int requestFavorite(FmFileItem item) {
        return mOperator != null ? mOperator.setFavoriteUpdateTime(item) : 2;
    }

    private FmZipFileOperator getZipOperator() {
        return mOperator instanceof FmZipFileOperator ? (FmZipFileOperator) mOperator : null;
    }

    /**
     * 18: the zip's entries are read; its root comes through sendFileList, a broken zip as 1022.
     */
    public int requestZipPreviewMode(String zipPath) {
        if (getZipOperator() == null)
            return 1;
        mIsFileDataLoaded = false;
        mOperator.setSortType(mStorageType.getCurrentSortType());
        return getZipOperator().openZip(zipPath);
    }

    /**
     * Reads the names again in the charset at the position of ActNHomeActionBarMgr.ZIP_ENCODINGS;
     * false when nothing changes.
     */
    public boolean changeZipEncodingType(int position) {
        return getZipOperator() != null && getZipOperator().setCharset(ActNHomeActionBarMgr.ZIP_ENCODINGS[position]);
    }

    /**
     * 18: the zip is extracted into the folder; the end comes as message 1007, 1009, 1010, 1011 or 1022.
     */
    public int requestZipExtract(String targetPath) {
        return getZipOperator() != null ? getZipOperator().extract(targetPath) : 1;
    }

    /**
     * Runs the zip work that asked for a password (1010) again with the password.
     */
    public int requestZipFileByPassword(String password) {
        return getZipOperator() != null ? getZipOperator().setPassword(password) : 1;
    }

    /**
     * A list update goes to sendFileList; any other event to sendDriveMsg, with the progress as
     * param for a copy progress report.
     */
    @Override
    public void onEvent(FmOperationMode mode, int type, int arg, Object obj) {
        if (mListener == null)
            return;
        if (type == FmFileOperator.EVENT_LIST_UPDATED) {
            mIsFileDataLoaded = true;
            mListener.sendFileList(this, getFileList());
        } else if (type == 2097186) {
            mListener.sendDriveMsg(this, type, arg);
        } else {
            mListener.sendDriveMsg(this, type, obj);
        }
    }
}
