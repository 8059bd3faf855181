package com.privenex.filemanager.porting;

import android.content.Context;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

/**
 * Device-level set-up of storages.
 */
public class DeviceConfig {
    public static class GoogleDrive {
        /**
         * Registers the Google account picked on the device as a Google Drive account.
         */
        public static void addGoogleDrive(Context context, String accountName) {
            int type = WebStorageAPI.getInstance().getServiceType(EStorageType.GoogleDrive);
            UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(context)
                    .addAccount(new Account(type, accountName, null));
        }
    }
}
