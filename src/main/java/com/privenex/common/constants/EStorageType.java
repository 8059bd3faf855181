package com.privenex.common.constants;

import android.content.Context;

import com.privenex.CommonContext;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.util.PreferencesUtil;

/**
 * The storages the home screen can show. Parcelled and stored by ordinal, so new constants go
 * before Unknown only at the end of their group. Each constant keeps its own sort order and, for a
 * cloud, the account in use. toString gives the service name a cloud is known by, and "zip" for
 * Zip so that it compares with a file extension.
 */
public enum EStorageType {
    SDCard("SDCard"),
    ExtSdcard("ExtSdcard"),
    USB("USB"),
    Recent("Recent"),
    Favorite("Favorite"),
    Zip("zip"),
    AllDocument("AllDocument"),
    SdcardFolderChooser("SdcardFolderChooser"),
    ExtSdcardFolderChooser("ExtSdcardFolderChooser"),
    USBFolderChooser("USBFolderChooser"),
    WebFolderChooser("WebFolderChooser"),
    GoogleDrive("Google Drive"),
    DropBox("Dropbox"),
    Box("Box"),
    OneDrive("OneDrive"),
    ucloud("ucloud"),
    WebDAV("WebDAV"),
    SugarSync("SugarSync"),
    Frontia("百度云盘"),
    Vdisk("微盘"),
    AmazonCloud("Amazon Drive"),
    Unknown("Unknown");

    private static final String PREF_NAME = "PO_STORAGE_PREF";
    private static final String KEY_LAST_ACCESS = "KEY_LAST_ACCESS_STORAGE";

    private final String mName;
    private ESortType mSortType = ESortType.Name;
    private Account mCloudAccount;

    EStorageType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * Reverse of toString; Unknown when no constant has that name.
     */
    public static EStorageType fromString(String name) {
        for (EStorageType type : values()) {
            if (type.mName.equals(name))
                return type;
        }
        return Unknown;
    }

    public boolean isCloudDriveType() {
        return ordinal() >= WebFolderChooser.ordinal() && this != Unknown;
    }

    public boolean isLocalStorageType() {
        return this == SDCard || this == ExtSdcard || this == USB || this == AllDocument
                || this == SdcardFolderChooser || this == ExtSdcardFolderChooser || this == USBFolderChooser;
    }

    public Account getCloudAccount() {
        return mCloudAccount;
    }

    public void setCloudAccount(Account account) {
        mCloudAccount = account;
    }

    public ESortType getCurrentSortType() {
        return mSortType;
    }

    public void setCurrentSortType(ESortType sortType) {
        mSortType = sortType;
    }

    /**
     * The storage shown on the next start; SDCard on a first start. A cloud whose account is no
     * longer known falls back to SDCard.
     */
    public static EStorageType getLastAccessStorage() {
        Context context = CommonContext.getApplicationContext();
        String name = PreferencesUtil.getAppPreferencesString(context, PREF_NAME, KEY_LAST_ACCESS, SDCard.name());
        EStorageType type;
        try {
            type = valueOf(name);
        } catch (IllegalArgumentException e) {
            type = SDCard;
        }
        if (type == Unknown || type == Zip || (type.isCloudDriveType() && type.getCloudAccount() == null))
            type = SDCard;
        return type;
    }

    public static void setLastAccessStorage(EStorageType type) {
        PreferencesUtil.setAppPreferencesString(CommonContext.getApplicationContext(), PREF_NAME, KEY_LAST_ACCESS, type.name());
    }
}
