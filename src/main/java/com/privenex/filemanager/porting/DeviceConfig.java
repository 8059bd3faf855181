package com.privenex.filemanager.porting;

import android.content.Context;

import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

/**
 * Device-level set-up of storages.
 */
public class DeviceConfig {
    public static class GoogleDrive {
        /**
         * Registers the Google account picked on the device as a Google Drive account and reports
         * the sign-in.
         */
        public static void addGoogleDrive(Context context, String accountName) {
            if (accountName == null)
                return;
            UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(context)
                    .addAccount(new Account(WSDefine.ServiceType.WS_GOOGLEDRIVE, accountName, null));
            CloudLoginManager.notifyGoogleLogin(accountName);
        }
    }
}
