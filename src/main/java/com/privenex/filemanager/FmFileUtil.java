/*
 * Turns java.io.File objects and path strings into the file manager's terms. makeFileItem splits a
 * name into name and extension and maps the extension through getExtType to an FmFileDefine type,
 * while getFilePath, getFileName and addPathDelemeter split or join slash-separated strings
 * without touching the file system. getIntentForExcuteFile picks the editor from the same
 * lower-cased extension, and the type predicates depend on the numeric layout of the FmFileDefine
 * constants.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.privenex.CommonContext;
import com.privenex.service.launcher.DocumentLauncherUtil;
import com.privenex.util.PreferencesUtil;

import java.io.File;
import java.util.Locale;

/**
 * Paths, extensions and file items of the file manager.
 */
public class FmFileUtil {

    public static FmFileItem makeFileItem(File file) {
        FmFileItem item = new FmFileItem();
        item.m_bIsFolder = file.isDirectory();
        String name = file.getName();
        if (item.m_bIsFolder) {
            item.m_strName = name;
            item.m_strExt = "";
            item.m_nExtType = FmFileDefine.EXT_FOLDER;
        } else {
            int dot = name.lastIndexOf('.');
            // dot > 0 keeps a leading-dot name such as ".nomedia" whole as the name with no
            // extension, while "a.b.pdf" splits at the last dot into "a.b" and "pdf".
            if (dot > 0) {
                item.m_strName = name.substring(0, dot);
                item.m_strExt = name.substring(dot + 1);
            } else {
                item.m_strName = name;
                item.m_strExt = "";
            }
            // The type comes from the full name, case-insensitively, so "A.PDF" gets EXT_PDF while
            // m_strExt keeps "PDF". Only files get a size; folders keep 0.
            item.m_nExtType = getExtType(name);
            item.m_nSize = file.length();
        }
        String parent = file.getParent();
        // A File with no parent, such as the root, gets "/" as its folder.
        item.m_strPath = parent != null ? parent : "/";
        item.m_nUpdateTime = file.lastModified();
        item.mStorageType = FmStorageType.LOCAL;
        item.isDownload = true;
        return item;
    }

    /**
     * The ".." row of a folder listing: it stands for the parent folder itself.
     */
    public static FmFileItem makeUpFolderItem(File parent) {
        // Built from the parent folder itself, so its name and path are that folder's own. Forcing
        // the flags makes the comparator keep it first and getFullFileName show "..".
        FmFileItem item = makeFileItem(parent);
        item.m_bIsFolder = true;
        item.m_bIsUpFolder = true;
        item.m_nExtType = FmFileDefine.EXT_UPPER_FOLDER;
        return item;
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The extension of a path or file name, lower case, without the dot; "" when there is none.
     */
    public static String getFileExtFromPath(String path) {
        if (path == null)
            return "";
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Unlike makeFileItem, this uses dot >= 0, so ".nomedia" gives "nomedia". The search runs
        // on the last path part only, so "/a.b/readme" gives "".
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getFileExtString(String name) {
        return getFileExtFromPath(name);
    }

    public static int getExtType(String path) {
        // getFileExtFromPath never returns null, so this string switch cannot throw on a null
        // path.
        switch (getFileExtFromPath(path)) {
            case "doc": return FmFileDefine.EXT_DOC;
            case "docx": return FmFileDefine.EXT_DOCX;
            case "xls": return FmFileDefine.EXT_XLS;
            case "xlsx": return FmFileDefine.EXT_XLSX;
            case "ppt": return FmFileDefine.EXT_PPT;
            case "pptx": return FmFileDefine.EXT_PPTX;
            case "pdf": return FmFileDefine.EXT_PDF;
            case "hwp": return FmFileDefine.EXT_HWP;
            case "txt": return FmFileDefine.EXT_TXT;
            case "odt": return FmFileDefine.EXT_ODT;
            case "csv": return FmFileDefine.EXT_CSV;
            case "rtf": return FmFileDefine.EXT_RTF;
            case "pps": return FmFileDefine.EXT_PPS;
            case "ppsx": return FmFileDefine.EXT_PPSX;
            case "zip": return FmFileDefine.EXT_ZIP;
            case "dot": return FmFileDefine.EXT_DOT;
            case "dotx": return FmFileDefine.EXT_DOTX;
            case "xlt": return FmFileDefine.EXT_XLT;
            case "xltx": return FmFileDefine.EXT_XLTX;
            case "pot": return FmFileDefine.EXT_POT;
            case "potx": return FmFileDefine.EXT_POTX;
            default: return FmFileDefine.EXT_NONE;
        }
    }

    /**
     * True for the document types an editor or viewer of the app opens.
     */
    public static boolean isSupportFileType(int extType) {
        // Every int other than these four counts, including the template types.
        return extType != FmFileDefine.EXT_NONE && extType != FmFileDefine.EXT_FOLDER
                && extType != FmFileDefine.EXT_UPPER_FOLDER && extType != FmFileDefine.EXT_ZIP;
    }

    /**
     * Template ("format") files: they open read only.
     */
    public static boolean isPoFormatType(int extType) {
        // This relies on the template constants being contiguous from 37 to 42; a constant
        // numbered inside that range would also pass.
        return extType >= FmFileDefine.EXT_DOT && extType <= FmFileDefine.EXT_POTX;
    }

    /**
     * The intent that opens the file in the app's editor or viewer for its extension, or null
     * when no editor takes it.
     */
    public static Intent getIntentForExcuteFile(Context context, String path, int extType, boolean bNewTask) {
        // Returns null when DocumentLauncherUtil has no class for the dotted extension; "/x/A.PDF"
        // is looked up as ".pdf".
        Class<?> cls = DocumentLauncherUtil.getActivityClassByExtension("." + getFileExtFromPath(path));
        if (cls == null)
            return null;
        Intent intent = new Intent(context, cls);
        intent.setData(Uri.fromFile(new File(path)));
        if (bNewTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The settings' "show hidden files" switch.
     */
    public static boolean isShowHiddenFile() {
        // False when the setting has never been stored.
        return PreferencesUtil.getAppPreferencesBool(CommonContext.getApplicationContext(), "SETTING_PREF", "SETTING_SHOW_HIDDEN_FILE", false);
    }

    /**
     * Printable characters other than controls and unassigned code points.
     */
    public static boolean isGraphic(char ch) {
        int type = Character.getType(ch);
        return type != Character.CONTROL && type != Character.FORMAT && type != Character.UNASSIGNED
                && type != Character.SURROGATE && type != Character.PRIVATE_USE && !Character.isWhitespace(ch);
    }

    /**
     * The folder part of a path, without the trailing slash.
     */
    public static String getFilePath(String path) {
        if (path == null)
            return null;
        // One trailing slash is dropped first, except on "/" itself: "/a/b/" gives "/a", "/a"
        // gives "/", and "name" gives "".
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int slash = trimmed.lastIndexOf('/');
        if (slash < 0)
            return "";
        return slash == 0 ? "/" : trimmed.substring(0, slash);
    }

    /**
     * The last part of a path, with its extension.
     */
    public static String getFileName(String path) {
        if (path == null)
            return null;
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        // "/a/b/" gives "b", "b.txt" stays "b.txt", and "/" gives "".
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    public static String getPathWithSlash(String path) {
        return addPathDelemeter(path);
    }

    public static String addPathDelemeter(String path) {
        // A null path becomes the root "/".
        if (path == null)
            return "/";
        return path.endsWith("/") ? path : path + "/";
    }
}
