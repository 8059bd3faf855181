package com.privenex.service.drive;

import android.app.Activity;
import android.content.Context;

import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmWebFileOperator;

import java.util.ArrayList;

/**
 * A cloud storage: its operator follows the account the storage type carries (a new account
 * starts at its root) and downloads the files that are opened.
 */
class POWebDrive extends PODrive {

    POWebDrive(Context context, EStorageType storageType, FmWebFileOperator operator) {
        super(context, storageType, operator);
    }

    private FmWebFileOperator getWebOperator() {
        ((FmWebFileOperator) mOperator).setAccount(mStorageType.getCloudAccount());
        return (FmWebFileOperator) mOperator;
    }

    @Override
    public int requestFileList(FmFileItem folder) {
        getWebOperator();
        return super.requestFileList(folder);
    }

    @Override
    public int requestRefresh(Activity activity) {
        getWebOperator();
        return super.requestRefresh(activity);
    }

    @Override
    public int requestDownload(ArrayList<FmFileItem> list, String targetPath) {
        return getWebOperator().download(list.get(0));
    }

    @Override
    public boolean isDownloading() {
        return ((FmWebFileOperator) mOperator).isDownloading();
    }
}
