/*
 * Shared schema and row mapping for the recent and favorite tables, so both store the same fields
 * under one key format. The time column holds access time in one table and starred time in the
 * other, and the caller supplies it on write and reads it on load.
 */
package com.privenex.filemanager.driveapi.recent.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmStorageType;

/**
 * The columns a file item is stored with in the recent and favorite tables, and the conversions
 * between a row and an item.
 */
class PoFileItemTable {
    /**
     * item_key is the primary key, so insertWithOnConflict with CONFLICT_REPLACE overwrites the
     * earlier row of the same item.
     */
    static final String COLUMNS = "item_key TEXT PRIMARY KEY, name TEXT, ext TEXT, parent TEXT, size INTEGER, "
            + "update_time INTEGER, ext_type INTEGER, storage_type INTEGER, service_type INTEGER, account_id TEXT, "
            + "file_id TEXT, is_folder INTEGER, time INTEGER, md5 TEXT";

    static String keyOf(FmFileItem item) {
        // Concatenated without separators: service type 3, account "ab" and path /x.doc give
        // "3abx.doc" prefixed by "3ab", i.e. "3ab/x.doc".
        return item.serviceType + item.m_strAccountId + item.getAbsolutePath();
    }

    static ContentValues toValues(FmFileItem item, long time) {
        ContentValues values = new ContentValues();
        values.put("item_key", keyOf(item));
        values.put("name", item.m_strName);
        values.put("ext", item.m_strExt);
        values.put("parent", item.m_strPath);
        values.put("size", item.m_nSize);
        values.put("update_time", item.m_nUpdateTime);
        values.put("ext_type", item.m_nExtType);
        // Any storage type other than WEBSTORAGE is stored as LOCAL, so items listed under
        // FAVORITE come back as LOCAL.
        values.put("storage_type", item.mStorageType == FmStorageType.WEBSTORAGE ? FmStorageType.WEBSTORAGE.ordinal() : FmStorageType.LOCAL.ordinal());
        values.put("service_type", item.serviceType);
        values.put("account_id", item.m_strAccountId);
        values.put("file_id", item.m_strFileId);
        values.put("is_folder", item.m_bIsFolder ? 1 : 0);
        values.put("time", time);
        values.put("md5", item.md5);
        return values;
    }

    static FmFileItem fromCursor(Cursor cursor) {
        // item_key and time are not read back; the loaders set the time field themselves.
        FmFileItem item = new FmFileItem();
        item.m_strName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        item.m_strExt = cursor.getString(cursor.getColumnIndexOrThrow("ext"));
        item.m_strPath = cursor.getString(cursor.getColumnIndexOrThrow("parent"));
        item.m_nSize = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
        item.m_nUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
        item.m_nExtType = cursor.getInt(cursor.getColumnIndexOrThrow("ext_type"));
        // Stored as an ordinal, so reordering FmStorageType would change what existing rows mean.
        item.mStorageType = FmStorageType.values()[cursor.getInt(cursor.getColumnIndexOrThrow("storage_type"))];
        item.serviceType = cursor.getInt(cursor.getColumnIndexOrThrow("service_type"));
        item.m_strAccountId = cursor.getString(cursor.getColumnIndexOrThrow("account_id"));
        item.m_strFileId = cursor.getString(cursor.getColumnIndexOrThrow("file_id"));
        item.m_bIsFolder = cursor.getInt(cursor.getColumnIndexOrThrow("is_folder")) == 1;
        item.md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
        return item;
    }
}
