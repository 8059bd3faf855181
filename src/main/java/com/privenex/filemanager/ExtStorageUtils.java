package com.privenex.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Removable storage through the storage access framework: content uris turned into local
 * files, SD card write access, and copies.
 */
public class ExtStorageUtils {

    /**
     * A local path for a content uri: its file when the provider gives one (the "_data" column),
     * otherwise a copy of its stream in the file-open folder under its display name.
     */
    public static String getPathFromContentUri(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists())
                    return cursor.getString(data);
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0)
                    name = cursor.getString(display);
            }
        } catch (RuntimeException e) {
            // no columns to read
        }
        if (name == null)
            name = uri.getLastPathSegment() != null ? FmFileUtil.getFileName(uri.getLastPathSegment()) : "document";
        File dir = new File(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH);
        dir.mkdirs();
        File dest = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(dest)) {
            if (in == null)
                return null;
            copy(in, out);
        } catch (IOException e) {
            return null;
        }
        return dest.getAbsolutePath();
    }

    /**
     * Asks the user for write access to the SD card's root through the system folder picker.
     */
    public static void requestExtSDcardUriWithSAF(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Copies src to dst; true when done.
     */
    public static boolean copyFileSaf(File src, File dst, Object listener) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) > 0)
            out.write(buffer, 0, read);
    }
}
