// Stand-in for the device's media provider (authority "media"): answers MediaStore.Files queries from the files in the emulated external storage.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Each query indexes the files of the external storage as they are now into a "files" table
 * (_id, _data, _display_name, _size, date_modified in seconds) and runs the query's projection,
 * selection and order on it; the rows are read before the next query indexes again.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, date_modified INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        mDb.beginTransaction();
        try {
            mDb.delete("files", null, null);
            index(Environment.getExternalStorageDirectory());
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
        Cursor cursor = mDb.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount();
        return cursor;
    }

    private void index(File folder) {
        File[] children = folder.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory()) {
                index(child);
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, child.getAbsolutePath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, child.getName());
            values.put(MediaStore.MediaColumns.SIZE, child.length());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, child.lastModified() / 1000);
            mDb.insert("files", null, values);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
