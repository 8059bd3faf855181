package com.privenex.filemanager.webstorage.login;

import android.accounts.AccountManager;
import android.app.Activity;

import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

import cloudstorage.CloudStorage;

/**
 * Signs in to cloud services. An account already signed in passes at once; otherwise the
 * service's sign-in runs: Google Drive through the device's account picker (result 14000, then
 * DeviceConfig.GoogleDrive), the others through the service. A new account is stored and reported
 * to the listener; a failed sign-in reports onLoginFail.
 */
public class CloudLoginManager {

    public interface OnLoginNotifyListener {
        boolean OnLoginNotify(String srcName, int serviceType, String authAccount);

        boolean OnGoogleLoginNotify(String authAccount);

        void onLoginFail();
    }

    public static final int REQUEST_GOOGLE_ACCOUNT = 14000;

    private static CloudLoginManager sCurrent;
    private final Activity mActivity;
    private OnLoginNotifyListener mListener;

    public CloudLoginManager(Activity activity) {
        mActivity = activity;
    }

    public void setOnLoginNotifyListener(OnLoginNotifyListener listener) {
        mListener = listener;
        sCurrent = this;
    }

    public void setCloudAccount(Account account) {
        if (account != null)
            FmWebStorageAccount.m_nCurrentServiceType = account.getType();
    }

    /**
     * True when the account is signed in on this device. Otherwise the sign-in of the service
     * starts and false is returned.
     */
    public boolean checkAccount(String serviceName, Account account, boolean isRegist) {
        UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter db =
                UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(mActivity);
        db.regenerateAccounts();
        if (db.hasAccount(account)) {
            setCloudAccount(account);
            return true;
        }
        startLogin(serviceName);
        return false;
    }

    private void startLogin(final String serviceName) {
        final int serviceType = WebStorageAPI.getInstance().WSNameList.indexOf(serviceName);
        if (serviceType == WSDefine.ServiceType.WS_GOOGLEDRIVE) {
            mActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    false, null, null, null, null), REQUEST_GOOGLE_ACCOUNT);
            return;
        }
        if (serviceType < 0) {
            onLoginFail();
            return;
        }
        CloudStorage.signIn(mActivity, serviceName, new CloudStorage.SignInListener() {
            @Override
            public void onSignedIn(String accountName) {
                UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(mActivity)
                        .addAccount(new Account(serviceType, accountName, null));
                if (mListener != null)
                    mListener.OnLoginNotify(serviceName, serviceType, accountName);
            }

            @Override
            public void onSignInFailed() {
                onLoginFail();
            }
        });
    }

    private void onLoginFail() {
        if (mListener != null)
            mListener.onLoginFail();
    }

    /**
     * A Google account picked on the device and stored: the screen's listener learns of it.
     */
    public static void notifyGoogleLogin(String accountName) {
        if (sCurrent != null && sCurrent.mListener != null)
            sCurrent.mListener.OnGoogleLoginNotify(accountName);
    }

    public void onDestroy() {
        mListener = null;
        if (sCurrent == this)
            sCurrent = null;
    }
}
