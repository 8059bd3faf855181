package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The entries of one zip file, shown as folders and files below the zip's own path. Names stored
 * without the UTF-8 flag are read in the chosen charset. Reading, extracting and opening an entry
 * run on a worker thread; the answers come on the main thread as a list update or a message:
 * 1007 wrong password, 1009 extracted, 1010 password needed, 1011 unsupported encryption, 1022
 * broken zip or extraction error.
 */
public class FmZipFileOperator extends FmFileOperator {
    public static final int MSG_WRONG_PASSWORD = 1007;
    public static final int MSG_EXTRACT_DONE = 1009;
    public static final int MSG_NEED_PASSWORD = 1010;
    public static final int MSG_UNSUPPORTED_ENCRYPTION = 1011;
    public static final int MSG_ZIP_ERROR = 1022;
    static final int RESULT_STARTED = 18;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mZipPath;
    private Charset mCharset = Charset.forName("UTF-8");
    private List<FileHeader> mHeaders;
    private char[] mPassword;
    private String mJobTarget;
    private FmFileItem mJobEntry;

    public FmZipFileOperator(Context context) {
        super(context);
    }

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.ZIP;
    }

    /**
     * Reads the zip's entries anew and lists its root: 18, then a list update or 1022.
     */
    public int openZip(String zipPath) {
        mZipPath = zipPath;
        mPassword = null;
        readEntries();
        return RESULT_STARTED;
    }

    /**
     * False when the charset is already in use; otherwise the names are read again in it and the
     * zip's root is listed (a folder's name may change with the charset).
     */
    public boolean setCharset(String charsetName) {
        Charset charset = Charset.forName(charsetName);
        if (charset.equals(mCharset) || mZipPath == null)
            return false;
        mCharset = charset;
        readEntries();
        return true;
    }

    private void readEntries() {
        final String zipPath = mZipPath;
        final ZipFile zip = openZipFile();
        mHeaders = null;
        clearFileList();
        new Thread(() -> {
            List<FileHeader> headers = null;
            try {
                if (new File(zipPath).isFile())
                    headers = new ArrayList<FileHeader>(zip.getFileHeaders());
            } catch (ZipException e) {
                // not a zip, or a broken one: no entries
            }
            final List<FileHeader> result = headers;
            mHandler.post(() -> {
                if (!zipPath.equals(mZipPath))
                    return;
                mHeaders = result;
                if (result == null) {
                    sendOperationEvent(MSG_ZIP_ERROR, 0, zipPath);
                    return;
                }
                makeFileList(null);
                onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
            });
        }).start();
    }

    private ZipFile openZipFile() {
        ZipFile zip = new ZipFile(mZipPath, mPassword);
        zip.setCharset(mCharset);
        return zip;
    }

    /**
     * Lists a folder of the zip (null: its root). 3 while the entries are read, 10 when the
     * folder is not in the zip.
     */
    @Override
    public int makeFileList(String a_strPath) {
        if (mHeaders == null)
            return mZipPath == null ? 1 : 3;
        String path = a_strPath != null ? a_strPath : mZipPath;
        if (!path.equals(mZipPath) && !path.startsWith(mZipPath + "/"))
            return 10;
        String prefix = path.equals(mZipPath) ? "" : path.substring(mZipPath.length() + 1) + "/";
        LinkedHashMap<String, FmFileItem> items = new LinkedHashMap<String, FmFileItem>();
        boolean exists = prefix.isEmpty();
        for (FileHeader header : mHeaders) {
            String name = header.getFileName().replace('\\', '/');
            if (!name.startsWith(prefix))
                continue;
            exists = true;
            if (name.length() == prefix.length())
                continue;
            String rest = name.substring(prefix.length());
            int slash = rest.indexOf('/');
            boolean folder = slash >= 0 || header.isDirectory();
            String child = slash >= 0 ? rest.substring(0, slash) : rest;
            if (child.isEmpty() || items.containsKey(child))
                continue;
            FmFileItem item = makeItem(path, child, folder);
            if (!folder) {
                item.m_nSize = header.getUncompressedSize();
                item.m_nUpdateTime = header.getLastModifiedTimeEpoch();
            }
            items.put(child, item);
        }
        if (!exists)
            return 10;
        clearFileList();
        mFileListData.setCurrentPath(path);
        if (!prefix.isEmpty()) {
            File parent = new File(path).getParentFile();
            FmFileItem up = makeItem(parent.getParent(), parent.getName(), true);
            up.m_bIsUpFolder = true;
            up.m_nExtType = FmFileDefine.EXT_UPPER_FOLDER;
            mFileListData.m_oFileAdapter.addList(up);
        }
        for (FmFileItem item : items.values())
            mFileListData.m_oFileAdapter.addList(item);
        mFileListData.m_oFileAdapter.sortFileList();
        return 0;
    }

    /**
     * The zip itself as the folder holding its root entries.
     */
    public static FmFileItem makeRootItem(String zipPath) {
        File zip = new File(zipPath);
        return makeItem(zip.getParent(), zip.getName(), true);
    }

    private static FmFileItem makeItem(String parent, String name, boolean folder) {
        FmFileItem item = FmFileUtil.makeFileItem(new File(parent, name));
        if (folder) {
            item.m_bIsFolder = true;
            item.m_strName = name;
            item.m_strExt = "";
            item.m_nExtType = FmFileDefine.EXT_FOLDER;
        }
        item.mStorageType = FmStorageType.ZIP;
        return item;
    }

    @Override
    public int updateFileList() {
        int nRet = makeFileList(getCurrentPath());
        if (nRet == 0)
            onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
        return nRet;
    }

    /**
     * Extracts the whole zip into the folder: 18, then one of the zip messages.
     */
    public int extract(String targetPath) {
        mJobTarget = targetPath;
        mJobEntry = null;
        return runJob();
    }

    /**
     * Runs the job that asked for the password again with it.
     */
    public int setPassword(String password) {
        if (mJobTarget == null)
            return 1;
        mPassword = password.toCharArray();
        return runJob();
    }

    /**
     * A document of the zip is extracted into the app's cache and opened there, read only; 8 for
     * a type no editor opens.
     */
    @Override
    public int onSelect(FmFileItem a_oFileItem) {
        if (!FmFileUtil.isSupportFileType(a_oFileItem.m_nExtType))
            return 8;
        mJobTarget = new File(m_oContext.getCacheDir(), "zip_preview").getAbsolutePath();
        mJobEntry = a_oFileItem;
        return runJob();
    }

    private int runJob() {
        if (mHeaders == null)
            return 1;
        final FileHeader entry = mJobEntry != null ? findHeader(mJobEntry) : null;
        if (mJobEntry != null && entry == null)
            return 10;
        final List<FileHeader> headers = entry != null ? Collections.singletonList(entry) : mHeaders;
        final ZipFile zip = openZipFile();
        final boolean hasPassword = mPassword != null;
        final String target = mJobTarget;
        final FmFileItem openItem = mJobEntry;
        new Thread(() -> {
            final int msg = extractEntries(zip, entry, headers, hasPassword, target);
            mHandler.post(() -> {
                if (msg == MSG_EXTRACT_DONE)
                    mJobTarget = null;
                if (msg == MSG_WRONG_PASSWORD)
                    mPassword = null;
                if (msg == MSG_EXTRACT_DONE && openItem != null)
                    openExtracted(openItem, new File(target, entry.getFileName()));
                sendOperationEvent(msg, 0, target);
            });
        }).start();
        return RESULT_STARTED;
    }

    private static int extractEntries(ZipFile zip, FileHeader entry, List<FileHeader> headers, boolean hasPassword, String target) {
        for (FileHeader header : headers) {
            if (!header.isEncrypted())
                continue;
            if ((header.getGeneralPurposeFlag()[0] & 0x40) != 0)
                return MSG_UNSUPPORTED_ENCRYPTION;
            if (!hasPassword)
                return MSG_NEED_PASSWORD;
        }
        try {
            if (entry == null)
                zip.extractAll(target);
            else
                zip.extractFile(entry, target);
            return MSG_EXTRACT_DONE;
        } catch (ZipException e) {
            if (e.getType() == ZipException.Type.WRONG_PASSWORD)
                return MSG_WRONG_PASSWORD;
            if (e.getType() == ZipException.Type.UNSUPPORTED_ENCRYPTION)
                return MSG_UNSUPPORTED_ENCRYPTION;
            return MSG_ZIP_ERROR;
        }
    }

    private FileHeader findHeader(FmFileItem item) {
        String name = item.getAbsolutePath().substring(mZipPath.length() + 1);
        for (FileHeader header : mHeaders) {
            if (header.getFileName().replace('\\', '/').equals(name))
                return header;
        }
        return null;
    }

    private void openExtracted(FmFileItem item, File file) {
        new FmFileExecutor.Builder(m_oContext, file.getAbsolutePath(), item.m_nExtType)
                .setCurrentPath(file.getParent())
                .setOpenCategoryType(FmStorageType.ZIP)
                .setRealPath(file.getAbsolutePath())
                .setisZipPreviewFile(true)
                .create().excute();
    }
}
