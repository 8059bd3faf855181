/*
 * Keeps cloud accounts in a single-table SQLite store and mirrors them in an in-memory list.
 * getInstance builds the adapter for the application context and loads the list at once.
 * addAccount writes a row, replacing any row with the same service type and account id, then
 * reloads the list. Readers see the rows as of the last reload.
 */
package com.privenex.office.uxcontrol.uicontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.filemanager.webstorage.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder of the cloud account store.
 */
public class UiCloudAccountListDialogFragment {

    /**
     * The cloud accounts signed in on this device, kept in SQLite; getAccounts gives the list as
     * last read by regenerateAccounts.
     */
    public static class WebStorageAccountDatabaseAdapter extends SQLiteOpenHelper {
        private static final String TABLE = "account";
        private static WebStorageAccountDatabaseAdapter sInstance;
        private final ArrayList<Account> mAccounts = new ArrayList<Account>();

        public static synchronized WebStorageAccountDatabaseAdapter getInstance(Context context) {
            // A new helper replaces the cached one whenever the caller's application context is
            // not the cached one.
            if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
                sInstance = new WebStorageAccountDatabaseAdapter(context.getApplicationContext());
                sInstance.regenerateAccounts();
            }
            return sInstance;
        }

        private final Context mContext;

        private WebStorageAccountDatabaseAdapter(Context context) {
            super(context, "web_storage_account.db", null, 1);
        mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite key lets a service hold several accounts, but only one row for each
            // account id within that service.
            db.execSQL("CREATE TABLE " + TABLE + " (service_type INTEGER, account_id TEXT, token TEXT, "
                    + "PRIMARY KEY (service_type, account_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void regenerateAccounts() {
            mAccounts.clear();
            // Rows come back in rowid order, and column indexes 0 to 2 follow the CREATE TABLE
            // column order.
            try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
                while (cursor.moveToNext())
                    mAccounts.add(new Account(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }

        public List<Account> getAccounts() {
            // Returns a copy, so callers cannot change the cached list; the copy is not re-read
            // from the database.
            return new ArrayList<Account>(mAccounts);
        }

        public boolean hasAccount(Account account) {
            // Compares with Account.equals against the cached list, not against the database.
            return account != null && mAccounts.contains(account);
        }

        public void addAccount(Account account) {
            ContentValues values = new ContentValues();
            values.put("service_type", account.getType());
            values.put("account_id", account.getAccountId());
            values.put("token", account.getToken());
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            regenerateAccounts();
        }
    }
}
