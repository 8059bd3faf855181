package com.privenex.filemanager;

import android.content.Context;

import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

/**
 * The cloud accounts as the file manager sees them, and the service in use.
 */
public class FmWebStorageAccount {
    /** Service type of the cloud storage in use; -1 when none. */
    public static int m_nCurrentServiceType = -1;

    public static boolean isExist(Context context, int serviceType, String accountId) {
        UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter db =
                UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(context);
        db.regenerateAccounts();
        return db.hasAccount(new Account(serviceType, accountId, null));
    }

    /**
     * The service's name, or null for a local file (no service).
     */
    public static String getWebStorageNameByServiceType(int serviceType) {
        if (serviceType < 0 || serviceType >= WebStorageAPI.getInstance().WSNameList.size())
            return null;
        return WebStorageAPI.getInstance().WSNameList.get(serviceType);
    }
}
