package com.privenex.filemanager.polink.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The documents of the device's media store: files of a type the app knows (documents and zips)
 * that still exist, newest first. Hidden files only when the setting shows them.
 */
public class PoMTPContentResolver {
    private final Context mContext;

    private PoMTPContentResolver(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PoMTPContentResolver getInstance(Context context) {
        return new PoMTPContentResolver(context);
    }

    /**
     * The documents whose name holds the keyword, in any case.
     */
    public ArrayList<FmFileItem> getSearchFileList(Uri uri, String keyword) {
        return getAllDocFileList(uri, keyword == null ? "" : keyword);
    }

    /**
     * Every document, or with a keyword those whose name holds it.
     */
    public ArrayList<FmFileItem> getAllDocFileList(Uri uri, String keyword) {
        ArrayList<FmFileItem> list = new ArrayList<FmFileItem>();
        String selection = null;
        String[] selectionArgs = null;
        if (keyword != null) {
            selection = MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ? ESCAPE '\\'";
            selectionArgs = new String[]{"%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"};
        }
        boolean showHidden = FmFileUtil.isShowHiddenFile();
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || FmFileUtil.getExtType(path) == FmFileDefine.EXT_NONE)
                    continue;
                File file = new File(path);
                if (file.isFile() && (showHidden || !file.getName().startsWith(".")))
                    list.add(FmFileUtil.makeFileItem(file));
            }
        }
        return list;
    }
}
