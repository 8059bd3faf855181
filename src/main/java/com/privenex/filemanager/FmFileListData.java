package com.privenex.filemanager;

/**
 * A file operator's list and the folder it shows.
 */
public class FmFileListData {
    public FmOperationMode mOperationMode = FmOperationMode.Normal;
    public FmFileListAdapter m_oFileAdapter = new FmFileListAdapter();
    private String mCurrentPath;

    public void setCurrentPath(String path) {
        mCurrentPath = path;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }
}
