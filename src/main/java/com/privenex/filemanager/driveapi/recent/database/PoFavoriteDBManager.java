package com.privenex.filemanager.driveapi.recent.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starred files, kept in SQLite with the time they were starred; each call opens and closes the
 * database. Keyed by service type, account
 * and absolute path, the same key the lists look them up by.
 */
public class PoFavoriteDBManager extends SQLiteOpenHelper {
    private static final String TABLE = "favorite";

    public PoFavoriteDBManager(Context context) {
        super(context.getApplicationContext(), "po_favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + PoFileItemTable.COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The starred files, most recently starred first.
     */
    public ArrayList<FmFileItem> loadItems() {
        ArrayList<FmFileItem> list = new ArrayList<FmFileItem>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC")) {
            while (cursor.moveToNext()) {
                FmFileItem item = PoFileItemTable.fromCursor(cursor);
                item.starredTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                list.add(item);
            }
        } finally {
            close();
        }
        return list;
    }

    public HashMap<String, FmFileItem> loadMapItems() {
        HashMap<String, FmFileItem> map = new HashMap<String, FmFileItem>();
        for (FmFileItem item : loadItems())
            map.put(PoFileItemTable.keyOf(item), item);
        return map;
    }

    public void insertItem(FmFileItem item) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, PoFileItemTable.toValues(item, item.starredTime), SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void deleteItem(FmFileItem item) {
        getWritableDatabase().delete(TABLE, "item_key = ?", new String[]{PoFileItemTable.keyOf(item)});
        close();
    }
}
