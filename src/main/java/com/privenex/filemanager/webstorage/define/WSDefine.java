/*
 * Numbers each cloud service. Each value is an index into WebStorageAPI's lists, so
 * getStorageType(5) gives WebDAV.
 */
package com.privenex.filemanager.webstorage.define;

/**
 * Cloud service constants.
 */
public class WSDefine {
    /**
     * Service types: the position of each service in WebStorageAPI's lists.
     */
    public static class ServiceType {
        /**
         * Values run from 0 to 9 without gaps; each must match its service's position in
         * WebStorageAPI's SERVICES and ICONS arrays.
         */
        public static final int WS_GOOGLEDRIVE = 0;
        public static final int WS_DROPBOX = 1;
        public static final int WS_BOXNET = 2;
        public static final int WS_ONEDRIVE = 3;
        public static final int WS_UCLOUD = 4;
        public static final int WS_WEBDAV = 5;
        public static final int WS_SUGARSYNC = 6;
        public static final int WS_FRONTIA = 7;
        public static final int WS_VDISK = 8;
        public static final int WS_AMAZON_CLOUD = 9;
    }
}
