package com.privenex.filemanager.webstorage.login;

import android.app.Activity;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;

/**
 * Signs in to cloud services. An account already signed in passes at once; otherwise the
 * service's sign-in runs and its outcome comes back through the listener.
 */
public class CloudLoginManager {

    public interface OnLoginNotifyListener {
        boolean OnLoginNotify(String srcName, int serviceType, String authAccount);

        boolean OnGoogleLoginNotify(String authAccount);

        void onLoginFail();
    }

    private final Activity mActivity;
    private OnLoginNotifyListener mListener;
    private Account mCloudAccount;

    public CloudLoginManager(Activity activity) {
        mActivity = activity;
    }

    public void setOnLoginNotifyListener(OnLoginNotifyListener listener) {
        mListener = listener;
    }

    public void setCloudAccount(Account account) {
        mCloudAccount = account;
    }

    public Account getCloudAccount() {
        return mCloudAccount;
    }

    /**
     * True when the account is signed in on this device. Otherwise the sign-in of the service
     * starts and false is returned.
     */
    public boolean checkAccount(String serviceName, Account account, boolean isRegist) {
        UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter db =
                UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance(mActivity);
        db.regenerateAccounts();
        if (account != null && db.hasAccount(account)) {
            mCloudAccount = account;
            return true;
        }
        startLogin(serviceName);
        return false;
    }

    /**
     * The sign-in of a service; the cloud stand-in answers it.
     */
    protected void startLogin(String serviceName) {
        int serviceType = WebStorageAPI.getInstance().getServiceType(EStorageType.fromString(serviceName));
        if (serviceType < 0 && mListener != null)
            mListener.onLoginFail();
    }

    public void onDestroy() {
        mListener = null;
    }
}
