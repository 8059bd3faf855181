/*
 * Base for the per-storage operators. It holds the context, an FmFileListData (adapter, current
 * path and operation mode) and the two listeners. Subclasses must build and reread the list; every
 * file operation defaults to doing nothing and returning 1, which the local operator overrides.
 * Events flow through onEvent to the listener, and sendOperationEvent stamps them with the current
 * operation mode.
 */
package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.common.constants.ESortType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes and changes the file list of one storage. Results either come back at once (0) or later
 * (3) through onEvent: type 1 means the list was updated; other types are operation events (copy
 * progress and results, 0x200022 to 0x200028, move done 5634) that the drive hands on.
 */
public abstract class FmFileOperator {

    public interface OnOperatorEventListener {
        void onEvent(FmOperationMode mode, int type, int arg, Object obj);
    }

    public interface OnPropertyListener {
        void onComplete();
    }

    /**
     * Type sent after a list has been read again, such as by updateFileList.
     */
    public static final int EVENT_LIST_UPDATED = 1;

    protected Context m_oContext;
    /**
     * Each operator owns its own list data, including the current path, so operators for different
     * storages keep separate lists.
     */
    protected FmFileListData mFileListData = new FmFileListData();
    protected OnPropertyListener m_oPropertyListener;
    private OnOperatorEventListener mEventListener;

    protected FmFileOperator(Context context) {
        m_oContext = context;
    }

    public void setOnOperatorEventListener(OnOperatorEventListener listener) {
        mEventListener = listener;
    }

    public void setOnPropertyListener(OnPropertyListener listener) {
        m_oPropertyListener = listener;
    }

    public ArrayList<FmFileItem> getFileList() {
        return mFileListData.m_oFileAdapter.getFileList();
    }

    public String getCurrentPath() {
        return mFileListData.getCurrentPath();
    }

    public void setSortType(ESortType sortType) {
        mFileListData.m_oFileAdapter.setSortType(sortType);
    }

    public FmOperationMode getOperationMode() {
        return mFileListData.mOperationMode;
    }

    public void setOperationMode(FmOperationMode mode) {
        mFileListData.mOperationMode = mode;
    }

    public void clearFileList() {
        mFileListData.m_oFileAdapter.clearList();
    }

    public void onEvent(FmOperationMode mode, int type, int arg, Object obj) {
        // With no listener set, events are dropped.
        if (mEventListener != null)
            mEventListener.onEvent(mode, type, arg, obj);
    }

    public void sendOperationEvent(int event, int arg, String name) {
        // The name travels as the event's object argument; arg carries progress or a result code.
        onEvent(getOperationMode(), event, arg, name);
    }

    protected abstract FmStorageType getStorageFileType();

    public abstract int makeFileList(String a_strPath);

    public abstract int updateFileList();

    public void release() {
    }

    /**
     * Default search does nothing and reports 0.
     */
    public int executeSearch(String keyword) {
        return 0;
    }

    public void onDownloadProgress(FmOperationApiType apiType, String a_strPath, long progress) {
    }

    /**
     * Defaults of 1 from here on stand for operations this storage does not carry out.
     */
    public int onSelect(FmFileItem a_oFileItem) {
        return 1;
    }

    public int deleteFile(List<FmFileItem> a_oDeleteList) {
        return 1;
    }

    public int deleteFile(FmFileItem fileItem) {
        return 1;
    }

    public int rename(FmFileItem oldItem, String a_strNewName) {
        return 1;
    }

    public int createFolder(String a_strName) {
        return 1;
    }

    public int copy(ArrayList<FmFileItem> copyFileList, String destCopyPath) {
        return 1;
    }

    public int move(ArrayList<FmFileItem> moveList, String parentPath) {
        return 1;
    }

    /**
     * No-op by default; only storages that keep recent records override it.
     */
    public void setLastAccessTime(FmFileItem fileItem) {
    }

    public int setFavoriteUpdateTime(FmFileItem fileItem) {
        return 1;
    }
}
