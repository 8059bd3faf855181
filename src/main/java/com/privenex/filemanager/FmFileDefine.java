package com.privenex.filemanager;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.privenex.CommonContext;

import java.io.File;

/**
 * File manager constants: the extension types of FmFileItem, the media store uri and the app's
 * folders on external storage.
 */
public class FmFileDefine {
    // Extension types (FmFileItem.m_nExtType).
    public static final int EXT_NONE = 0;
    public static final int EXT_DOC = 1;
    public static final int EXT_DOCX = 2;
    public static final int EXT_XLS = 3;
    public static final int EXT_XLSX = 4;
    public static final int EXT_PPT = 5;
    public static final int EXT_PPTX = 6;
    public static final int EXT_PDF = 7;
    /** The ".." row that goes up one folder. */
    public static final int EXT_UPPER_FOLDER = 8;
    public static final int EXT_HWP = 9;
    public static final int EXT_TXT = 10;
    public static final int EXT_FOLDER = 11;
    public static final int EXT_ODT = 12;
    public static final int EXT_CSV = 13;
    public static final int EXT_RTF = 14;
    public static final int EXT_PPS = 15;
    public static final int EXT_PPSX = 16;
    public static final int EXT_ZIP = 23;
    // Template ("format") files, opened read only.
    public static final int EXT_DOT = 37;
    public static final int EXT_DOTX = 38;
    public static final int EXT_XLT = 39;
    public static final int EXT_XLTX = 40;
    public static final int EXT_POT = 41;
    public static final int EXT_POTX = 42;

    public static final Uri MTP_CONTENT_URI = MediaStore.Files.getContentUri("external");

    /** Where a document handed over by another app is copied before it opens. */
    public static final String EXTERNAL_FILEOPEN_TEMP_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.office_reader/fileopen/";

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The removable SD card's root, or null when there is none. Only a second external files
     * folder that is removable counts.
     */
    public static String SD_CARD_PATH() {
        if (CommonContext.getApplicationContext() == null)
            return null;
        File[] dirs = CommonContext.getApplicationContext().getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/data");
                return index > 0 ? path.substring(0, index) : path;
            }
        }
        return null;
    }
}
