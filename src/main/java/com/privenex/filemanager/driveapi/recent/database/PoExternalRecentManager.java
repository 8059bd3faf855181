package com.privenex.filemanager.driveapi.recent.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

/**
 * The list of documents opened in the app, newest first, kept in SQLite. Opening a document
 * again moves it to the top.
 */
public class PoExternalRecentManager extends SQLiteOpenHelper {
    private static final String TABLE = "recent";
    private static PoExternalRecentManager sInstance;

    public static synchronized PoExternalRecentManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext())
            sInstance = new PoExternalRecentManager(context.getApplicationContext());
        return sInstance;
    }

    private final Context mContext;

    private PoExternalRecentManager(Context context) {
        super(context, "po_external_recent.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + PoFileItemTable.COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The records, newest access first; with an account id only that account's.
     */
    public ArrayList<FmFileItem> getRecentDataDataList(String accountId) {
        ArrayList<FmFileItem> list = new ArrayList<FmFileItem>();
        String selection = accountId != null ? "account_id = ?" : null;
        String[] args = accountId != null ? new String[]{accountId} : null;
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                FmFileItem item = PoFileItemTable.fromCursor(cursor);
                item.lastAccessTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                list.add(item);
            }
        }
        return list;
    }

    public FmFileItem getRecentDataByPath(String path) {
        for (FmFileItem item : getRecentDataDataList(null)) {
            if (item.getAbsolutePath().equals(path))
                return item;
        }
        return null;
    }

    /**
     * Records the item with its lastAccessTime, replacing an earlier record of the same file.
     */
    public void insertRecentDatas(FmFileItem item) {
        long time = item.lastAccessTime > 0 ? item.lastAccessTime : System.currentTimeMillis();
        getWritableDatabase().insertWithOnConflict(TABLE, null, PoFileItemTable.toValues(item, time), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the record only; 0 when it was there, 1 otherwise.
     */
    public int deleteFile(FmFileItem item) {
        int rows = getWritableDatabase().delete(TABLE, "item_key = ?", new String[]{PoFileItemTable.keyOf(item)});
        return rows > 0 ? 0 : 1;
    }
}
