/*
 * Browses one cloud account as a file list and opens its files from local copies. makeFileList
 * captures the account and path, reads the folder on a new thread, and posts the reply to the main
 * thread. There onWebList keeps only the newest request for the current account, stores the
 * entries and calls the subclass's updateList; makeWebFileList turns the stored entries into rows.
 * onSelect opens folders through makeFileList and files through FmFileExecutor on the cached copy.
 * download fills that copy on a worker thread and reports progress and completion on the main
 * thread.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.filemanager.webstorage.Account;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cloudstorage.CloudStorage;

/**
 * Lists and opens the folders of one cloud account. A folder is read from the service on a worker
 * thread (result 3); its entries then become the list through updateList. When the service cannot
 * be reached the list shown stays and MSG_LIST_FAILED is sent. A file opens from its copy in the
 * cloud temp folder; without an up-to-date copy onSelect answers 20, and download fetches it
 * (result 13, progress in FmFileProgress) and then opens it, or sends MSG_DOWNLOAD_FAILED.
 */
public abstract class FmWebFileOperator extends FmFileOperator {
    /**
     * Event codes sent through sendOperationEvent, with the failing path as the data.
     */
    public static final int MSG_LIST_FAILED = 1003;
    public static final int MSG_DOWNLOAD_FAILED = 1004;
    /**
     * Bound to the main looper, so every worker-thread result and progress update lands on the
     * main thread before it touches the list or the flags.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * When true, makeWebFileList leaves out every entry that is not a folder.
     */
    protected final boolean mFolderOnly;
    private Account mAccount;
    /**
     * Entries of the last successful listing; only onWebList replaces them, so a failed read
     * leaves the previous entries in place.
     */
    private List<CloudStorage.Entry> mWebList = new ArrayList<CloudStorage.Entry>();
    /**
     * Path of the newest listing request; onWebList drops a reply for any other path.
     */
    private String mRequestPath;
    /**
     * Set while a download runs, so download refuses a second one with 1.
     */
    private boolean mDownloading;

    public FmWebFileOperator(Context a_oContext, boolean a_bFolderOnly) {
        super(a_oContext);
        mFolderOnly = a_bFolderOnly;
    }

    protected abstract void updateList();

    /**
     * A new account starts over at its root.
     */
    public void setAccount(Account account) {
        // Account.equals compares only type and id, so the same account with a new token is
        // ignored here.
        if (account == null || account.equals(mAccount))
            return;
        mAccount = account;
        clearFileList();
        // Clears the path so no folder of the old account stays current.
        mFileListData.setCurrentPath(null);
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    private String getServiceName() {
        return FmWebStorageAccount.getWebStorageNameByServiceType(mAccount.getType());
    }

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.WEBSTORAGE;
    }

    @Override
    public int makeFileList(String a_strPath) {
        if (mAccount == null)
            return 2;
        // A null path lists the root.
        final String path = a_strPath != null ? a_strPath : "/";
        // Account and service name are captured now, so the worker uses this request's account
        // even if setAccount changes it meanwhile.
        final Account account = mAccount;
        final String service = getServiceName();
        mRequestPath = path;
        new Thread(() -> {
            List<CloudStorage.Entry> list;
            try {
                list = CloudStorage.list(m_oContext, service, account.getAccountId(), path);
            } catch (IOException e) {
                // Any IOException becomes null, which onWebList reports as MSG_LIST_FAILED.
                list = null;
            }
            final List<CloudStorage.Entry> result = list;
            mHandler.post(() -> onWebList(account, path, result));
        }).start();
        return 3;
    }

    private void onWebList(Account account, String path, List<CloudStorage.Entry> list) {
        // Drops stale replies: after requests for /A then /B, a late /A reply fails the path
        // check, and a reply for an earlier account fails the account check.
        if (!account.equals(mAccount) || !path.equals(mRequestPath))
            return;
        if (list == null) {
            sendOperationEvent(MSG_LIST_FAILED, 0, path);
            return;
        }
        // The current path changes only on success, so after a failure the previous folder stays
        // current.
        mWebList = list;
        mFileListData.setCurrentPath(path);
        updateList();
    }

    @Override
    public int updateFileList() {
        return makeFileList(getCurrentPath());
    }

    /**
     * Fills the list from the entries last read: the ".." row below the root, hidden entries only
     * when the setting allows, folders only for a folder chooser.
     */
    public int makeWebFileList() {
        // Only adds rows; it does not clear the adapter first.
        String path = getCurrentPath();
        // Only the root is exactly /; every other folder gets an up row first.
        if (!"/".equals(path)) {
            FmFileItem up = makeWebFileItem(FmFileUtil.getFilePath(path), true, 0, 0);
            up.m_bIsUpFolder = true;
            up.m_nExtType = FmFileDefine.EXT_UPPER_FOLDER;
            mFileListData.m_oFileAdapter.addList(up);
        }
        boolean showHidden = FmFileUtil.isShowHiddenFile();
        for (CloudStorage.Entry entry : mWebList) {
            // A name starting with a dot counts as hidden, for folders as well as files.
            if ((mFolderOnly && !entry.folder) || (!showHidden && FmFileUtil.getFileName(entry.path).startsWith(".")))
                continue;
            mFileListData.m_oFileAdapter.addList(makeWebFileItem(entry.path, entry.folder, entry.size, entry.modified));
        }
        return 0;
    }

    private FmFileItem makeWebFileItem(String path, boolean folder, long size, long time) {
        FmFileItem item = new FmFileItem();
        String name = FmFileUtil.getFileName(path);
        // Example: report.v2.docx gives the name report.v2 and the extension docx. Because the
        // split needs dot > 0, .profile or README stay whole with an empty extension, and folder
        // names are never split.
        int dot = name.lastIndexOf('.');
        item.m_bIsFolder = folder;
        item.m_strName = folder || dot <= 0 ? name : name.substring(0, dot);
        item.m_strExt = folder || dot <= 0 ? "" : name.substring(dot + 1);
        item.m_strPath = FmFileUtil.getFilePath(path);
        item.m_nExtType = folder ? FmFileDefine.EXT_FOLDER : FmFileUtil.getExtType(name);
        item.m_nSize = size;
        item.m_nUpdateTime = time;
        item.mStorageType = FmStorageType.WEBSTORAGE;
        item.serviceType = mAccount.getType();
        item.m_strAccountId = mAccount.getAccountId();
        // The full service path is kept as the file id.
        item.m_strFileId = path;
        // Folders always count as available; a file counts only when an up-to-date copy exists.
        item.isDownload = folder || isCached(item);
        return item;
    }

    private static File getTempFile(FmFileItem item) {
        return new File(PoLinkFileUtil.makeCloudTempPath(item.serviceType, item.getAbsolutePath()));
    }

    private static boolean isCached(FmFileItem item) {
        File file = getTempFile(item);
        // The copy counts only if its length equals the entry's size and it is not older in whole
        // seconds. For example, an entry time of 5999 ms and a copy time of 5000 ms both give 5,
        // so the copy counts.
        return file.isFile() && file.length() == item.m_nSize && file.lastModified() / 1000 >= item.m_nUpdateTime / 1000;
    }

    @Override
    public int onSelect(FmFileItem a_oFileItem) {
        // A folder starts an async listing and returns its code: 3, or 2 without an account.
        if (a_oFileItem.isFolder())
            return makeFileList(a_oFileItem.getAbsolutePath());
        // 20 tells the caller to call download.
        if (!isCached(a_oFileItem))
            return 20;
        int nResult = new FmFileExecutor.Builder(m_oContext, getTempFile(a_oFileItem).getAbsolutePath(), a_oFileItem.m_nExtType)
                .setPoDrivePath(FmFileUtil.getPathWithSlash(a_oFileItem.getAbsolutePath()))
                .setcurrentServiceId(a_oFileItem.m_strAccountId)
                .setCurrentServiceType(a_oFileItem.serviceType)
                .setCurrentPath(getCurrentPath())
                .setUpdateTime(a_oFileItem.m_nUpdateTime)
                .setOpenCategoryType(FmStorageType.WEBSTORAGE)
                .setServiceName(FmWebStorageAccount.getWebStorageNameByServiceType(a_oFileItem.serviceType))
                .setAccountID(a_oFileItem.m_strAccountId)
                .setRealPath(a_oFileItem.getAbsolutePath())
                .setIsFileCached(true)
                .create().excute();
        // Only a successful open is recorded among the recent files.
        if (nResult == 0)
            setLastAccessTime(a_oFileItem);
        return nResult;
    }

    /**
     * Fetches the file into the cloud temp folder and opens it; 13 when started, 1 while another
     * download runs.
     */
    public int download(final FmFileItem item) {
        // Also returns 1 when no account is set.
        if (mDownloading || mAccount == null)
            return 1;
        // Set before the thread starts, so a second call made right away is refused.
        mDownloading = true;
        final String service = getServiceName();
        new Thread(() -> {
            boolean done;
            try {
                CloudStorage.download(m_oContext, service, item.m_strAccountId, item.getAbsolutePath(), getTempFile(item),
                        percent -> mHandler.post(() -> FmFileProgress.updateTransferProgress(percent)));
                done = true;
            } catch (IOException e) {
                // Removes the copy so no partial file is left in the temp folder.
                getTempFile(item).delete();
                done = false;
            }
            final boolean bDone = done;
            mHandler.post(() -> {
                // The flag and the progress display are reset whether or not the download worked.
                mDownloading = false;
                FmFileProgress.stopTransferProgress();
                if (bDone) {
                    item.isDownload = true;
                    // onSelect checks the copy again and opens it from the temp folder.
                    onSelect(item);
                } else {
                    sendOperationEvent(MSG_DOWNLOAD_FAILED, 0, item.getAbsolutePath());
                }
            });
        }).start();
        return 13;
    }

    @Override
    public void setLastAccessTime(FmFileItem fileItem) {
        // Stamps the item with the current time before it is stored in the recent list.
        fileItem.lastAccessTime = System.currentTimeMillis();
        PoExternalRecentManager.getInstance(m_oContext).insertRecentDatas(fileItem);
    }
}
