/*
 * Opens a local file in the in-app document viewer, using launch settings collected by a Builder.
 * excute() checks the file in a fixed order: it must exist, its extension type must be supported,
 * and a launch Intent must be available. Any failed check returns a distinct code, and nothing is
 * launched. It then decides the open mode from two preference stores and copies every setting into
 * Intent extras. Finally it hands the Intent to DocumentLauncher.
 */
package com.privenex.filemanager.operator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.service.launcher.DocumentLauncher;

public class FmFileExecutor {

    public enum FileOpenBy {
        NONE, DOWNLOADED, CACHED, MESSASE_CONFIRM, MESSAGE_NOT_SHOW_AGAIN, LOCALFILE, WEBFILE, CHROMECAST_CONFIRMED;
    }

    private final Context mContext;

    /**
     * Per-launch state, filled only by Builder.create(); excute() forwards most of these values
     * unchanged as Intent extras.
     */
    private String mstrPoDrivePath;
    private String mstrAbsolutePath;
    private int mnExtType;
    private String mstrFileId;
    private boolean misMyFile;
    private boolean mShared;
    private long mShareId;
    private boolean misNewFile;
    private boolean misTemplateFile;
    private long mnUpdateTime;
    private long mnShareCreateTime;
    private boolean misRestoreFile;
    private String mStrRestoreFileId;
    private String mStrRestoreOriginalFilePath;
    private boolean misRestoreNewFile;
    private int mnCurrentServiceType;
    private String mStrCurrentServiceId;
    private String mServiceName;  // 로그인 할 수 있는 서비스 중 하나의 이름
    private String mAccountID;    // 서비스의 account id
    private String mRealPath;
    private FmStorageType mOpenCategoryType;
    private boolean misZipPreviewFile;
    private boolean misSharedFolderChildItem;
    private String mPoFormatFilePath;
    private long mStarredTime;
    private String mCurrentPath;
    private boolean mIsFileCached;

    private FileOpenBy fileopenby;

    /**
     * Private, so instances are made only through Builder.create().
     */
    private FmFileExecutor(Context context) {
        mContext = context;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public int excute() {
        // Checked first: a missing file returns 10 before the extension type is looked at.
        if(!FmFileUtil.isExist(mstrAbsolutePath)){
            return  10;
        }

        // Zero means the caller gave no type, so it is derived from the path. The Builder's -1
        // default is always replaced by its constructor argument, so only an explicit 0 reaches
        // this branch.
        if( mnExtType == 0 ) {
            mnExtType = FmFileUtil.getExtType( mstrAbsolutePath );
        }
        // Code 8 means an unsupported extension type.
        if (!FmFileUtil.isSupportFileType(mnExtType))
            return 8;

        Intent oIntent = FmFileUtil.getIntentForExcuteFile(mContext, mstrAbsolutePath, mnExtType, false);
        // Code 1 means no Intent could be built; the same code is returned later if the launch
        // throws.
        if(oIntent == null)
            return  1;

        // The "FmSetting" store holds both the first-open flag and the saved open mode.
        SharedPreferences pref = mContext.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);

        // 첫 오픈 안내 팝업이 필요한 경우
        if (!(!misMyFile && mShared) && isFirstOpen(fileopenby, pref))
        {
            // Code 5 tells the caller that a first-open guide popup is needed; no document is
            // launched.
            return 5;
        }

        SharedPreferences appPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // The default preference store is used only to choose the fallback when "FmSetting" has no
        // saved open mode.
        boolean bOpenEditMode = appPref.getBoolean( "KeyOpenEditMode", false );

        // Example: with no saved "fm_setting_open_mode" and KeyOpenEditMode=true, nOpenMode
        // becomes 1; if a 0 was saved, 0 wins whatever KeyOpenEditMode says.
        int nOpenMode = pref.getInt( "fm_setting_open_mode", bOpenEditMode ? 1 : 0 );

        if (misMyFile && !FmFileUtil.isPoFormatType(mnExtType)) //PO
        {
            //내파일, 공유문서함인 경우만 설젇 오픈모드 를 따른다
            //다른 캬테고리에서는.. 자동으로 OPENMODE_READ 이다
        }
        else
        {
            // Reached for any file that is not the user's own, and for any Po-format file, so the
            // saved mode only applies to own, non-Po files.
            nOpenMode = 0;//읽기 모드로 오픈
        }

        // Always true; the zoom extra is never off.
        final boolean bOpenFileSetZoom = true;

        //add extra value
        oIntent.putExtra("new_file", misNewFile);
        oIntent.putExtra("open_file_set_zoom", bOpenFileSetZoom);
        oIntent.putExtra("template_file", misTemplateFile);
        oIntent.putExtra("myFile", misMyFile);
        oIntent.putExtra("shareId", mShareId);
        oIntent.putExtra("shared", mShared);
        oIntent.putExtra("open_restore_file", misRestoreFile);
        oIntent.putExtra("restore_file_id", mStrRestoreFileId);
        oIntent.putExtra("restore_original_path",mStrRestoreOriginalFilePath);
        oIntent.putExtra("restore_new_file",misRestoreNewFile);
        oIntent.putExtra("key_filename", mstrAbsolutePath);
        oIntent.putExtra("key_PoDrivePath", mstrPoDrivePath);
        oIntent.putExtra("key_updatetime", mnUpdateTime);
        oIntent.putExtra("shareCreateTime", mnShareCreateTime);
        oIntent.putExtra("file_id", mstrFileId);
        oIntent.putExtra("current_path", mCurrentPath);
        // setOpenCategoryType must have been called on the Builder, since ordinal() is read here
        // with no null check.
        oIntent.putExtra("openCategoryType", mOpenCategoryType.ordinal());
        oIntent.putExtra("preview_temp_file", misZipPreviewFile);
        oIntent.putExtra("isPoFormatFile", FmFileUtil.isPoFormatType(mnExtType));
        oIntent.putExtra("poFormatShortCutFilePath", mPoFormatFilePath);
        oIntent.putExtra("starredTime", mStarredTime);
        oIntent.putExtra("IsFileCached", mIsFileCached);
        oIntent.putExtra("key_sync_service_type", mnCurrentServiceType);
        oIntent.putExtra("key_sync_storage_id", mStrCurrentServiceId);
        oIntent.putExtra("isTeamFolder", misSharedFolderChildItem);
        oIntent.putExtra("service_name", mServiceName);//로그인 할 수 있는 서비스중 하나의 이름
        oIntent.putExtra("account_id", mAccountID);
        oIntent.putExtra("real_path", mRealPath);

        // Template extensions (DOT, DOTX, POT, POTX, XLT, XLTX) force read mode even after the
        // saved mode was kept above. They are also flagged with format_template_file.
        if (mnExtType == FmFileDefine.EXT_DOT ||
                mnExtType == FmFileDefine.EXT_DOTX ||
                mnExtType == FmFileDefine.EXT_POT ||
                mnExtType == FmFileDefine.EXT_POTX ||
                mnExtType == FmFileDefine.EXT_XLT ||
                mnExtType == FmFileDefine.EXT_XLTX)
        {
            //format type 은 OPENMODE_READ 로
            nOpenMode = 0;//OPENMODE_READ 이다.
            oIntent.putExtra("format_template_file", true);
        }
        // Written after the template override so the viewer receives the final mode.
        oIntent.putExtra("Doc_open_mode", nOpenMode);

        // Any exception from the launcher is printed and turned into code 1.
        try{
            DocumentLauncher documentLauncher = new DocumentLauncher(mContext);
            documentLauncher.launchDocumentInApp(oIntent);
        }catch (Exception e){
            e.printStackTrace();
            return 1;
        }

        // Code 0 means the launch request was handed to DocumentLauncher without error.
        return 0;
    }

    /**
     * Only a DOWNLOADED open can need the guide. The flag defaults to true when absent, so such an
     * open counts as first until something stores false under "fm_setting_first_open"; this method
     * never writes it.
     */
    private boolean isFirstOpen(FileOpenBy fileopenby, SharedPreferences pref ) {
        // 다운로드 된 파일이 아니면 Pass
        if( fileopenby != FileOpenBy.DOWNLOADED ) {
            return false;
        }

        return pref.getBoolean( "fm_setting_first_open", true );
    }

    /**
     * The path and extension type are fixed in the constructor; the other settings are optional
     * and can be chained. create() copies the current values into a new executor, so one builder
     * can produce several executors.
     */
    static public class Builder {

        private final Context context;
        private final String absolutePath;

        private int exttype = -1;
        private String PoDrivePath;
        private String fileId;
        /**
         * Defaults to true, so the saved open mode and the first-open check apply unless the value
         * is changed.
         */
        private boolean isMyFile = true;
        private long shareId = 0;
        private boolean shared = false;
        private long nUpdateTime = 0;
        private long nShareCreateTime = 0;
        private boolean isRestoreFile = false;
        /**
         * The restore strings start empty, while the other string fields start as null.
         */
        private String mStrRestoreFileId = "";
        private String mStrRestoreOriginalFilePath = "";
        private boolean isRestoreNewFile = false;
        private boolean isNewFile = false;
        private boolean isTemplateFile = false;
        private int currentServiceType = -1;
        private String currentServiceId;
        private String currentPath;
        private String mServiceName;
        private String mAccountID;
        private String mRealPath;
        private FmStorageType openCategoryType;
        private boolean isZipPreviewFile;
        private boolean isSharedFolderChildItem;
        private String poFormatFilePath;
        private long starredTime;
        private boolean isFileCached;
        /**
         * NONE makes isFirstOpen return false, so an executor built with this default never
         * returns code 5.
         */
        private FileOpenBy fileopenby = FileOpenBy.NONE;

        /**
         * The extension type given here reaches excute() unchanged; pass 0 to have it derived from
         * the path.
         */
        public Builder( final Context context, final String absolutePath, final int exttype) {
            this.context = context;
            this.absolutePath = absolutePath;
            this.exttype = exttype;
        }

        public Builder setPoDrivePath(String PoDrivePath) {
            this.PoDrivePath = PoDrivePath;
            return this;
        }

        public Builder setFileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setShared(boolean shared) {
            this.shared = shared;
            return this;
        }

        public Builder setisRestoreFile(boolean isRestoreFile) {
            this.isRestoreFile = isRestoreFile;
            return this;
        }

        public Builder setRestoreFileId(String strRestoreFileId) {
            this.mStrRestoreFileId = strRestoreFileId;
            return this;
        }

        public Builder setRestoreOriginalFilePath(String strRestoreOriginalFilePath) {
            this.mStrRestoreOriginalFilePath = strRestoreOriginalFilePath;
            return this;
        }

        public Builder setRestoreNewFile(boolean isRestoreNewFile) {
            this.isRestoreNewFile = isRestoreNewFile;
            return this;
        }

        public Builder setUpdateTime(long nUpdateTime) {
            this.nUpdateTime = nUpdateTime;
            return this;
        }

        public Builder setCurrentServiceType(int currentServiceType) {
            this.currentServiceType = currentServiceType;
            return this;
        }

        public Builder setcurrentServiceId(String currentServiceId) {
            this.currentServiceId = currentServiceId;
            return this;
        }

        public Builder setCurrentPath(String currentPath) {
            this.currentPath = currentPath;
            return this;
        }

        public Builder setisZipPreviewFile(boolean isZipPreviewFile) {
            this.isZipPreviewFile = isZipPreviewFile;
            return this;
        }

        public Builder setOpenCategoryType(FmStorageType openCategoryType) {
            this.openCategoryType = openCategoryType;
            return this;
        }

        public Builder setPoFormatShortcutFilePath(String poFormatFilePath) {
            this.poFormatFilePath = poFormatFilePath;
            return this;
        }

        public Builder setStarredTime(long starredTime) {
            this.starredTime = starredTime;
            return this;
        }

        public Builder setIsFileCached(boolean isFileCached) {
            this.isFileCached = isFileCached;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.mServiceName = serviceName;
            return this;
        }

        public Builder setAccountID(String accountID) {
            this.mAccountID = accountID;
            return this;
        }

        public Builder setRealPath(String realPath) {
            this.mRealPath = realPath;
            return this;
        }

        /**
         * Copies every field as is, with no checks; errors such as a missing file appear only when
         * excute() runs.
         */
        public FmFileExecutor create() {
            FmFileExecutor executor = new FmFileExecutor(context);
            executor.mstrAbsolutePath = absolutePath;
            executor.mnExtType = exttype;
            executor.misMyFile = isMyFile;
            executor.mShareId = shareId;
            executor.mShared = shared;
            executor.mstrPoDrivePath = PoDrivePath;
            executor.mstrFileId = fileId;
            executor.mnUpdateTime = nUpdateTime;
            executor.mnShareCreateTime = nShareCreateTime;
            executor.misRestoreFile = isRestoreFile;
            executor.mStrRestoreFileId = mStrRestoreFileId;
            executor.mStrRestoreOriginalFilePath = mStrRestoreOriginalFilePath;
            executor.misRestoreNewFile = isRestoreNewFile;
            executor.misNewFile = isNewFile;
            executor.misTemplateFile = isTemplateFile;
            executor.mnCurrentServiceType = currentServiceType;
            executor.mStrCurrentServiceId = currentServiceId;
            executor.fileopenby = fileopenby;
            executor.mCurrentPath = currentPath;
            executor.mOpenCategoryType = openCategoryType;
            executor.misZipPreviewFile = isZipPreviewFile;
            executor.misSharedFolderChildItem = isSharedFolderChildItem;
            executor.mPoFormatFilePath = poFormatFilePath;
            executor.mStarredTime = starredTime;
            executor.mIsFileCached = isFileCached;
            executor.mServiceName = mServiceName;
            executor.mAccountID = mAccountID;
            executor.mRealPath = mRealPath;

            return executor;
        }

    }
}
