package com.privenex.common.service;

/**
 * Service-side descriptions of storages.
 */
public class PoServiceInterface {

    public enum PoServiceStorageType {
        LocalStorage, SDCard, USB, Google, DropBox, BoxNet, OneDrive, UCloud, WebDav, SugarSync, Frontia, Vdisk, Amazon_Cloud
    }

    /**
     * A storage as the service names it: its type and the account it belongs to.
     */
    public static class PoServiceStorageData {
        private final PoServiceStorageType mType;
        private final String mAccountId;

        public PoServiceStorageData(PoServiceStorageType type, String accountId) {
            mType = type;
            mAccountId = accountId;
        }

        public PoServiceStorageType getServiceStorageType() {
            return mType;
        }

        public String getStorageAccountId() {
            return mAccountId;
        }
    }
}
