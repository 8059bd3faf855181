package com.privenex.filemanager.driveapi.utils;

import com.privenex.filemanager.FmFileDefine;

/**
 * Paths of cloud files kept on the device.
 */
public class PoLinkFileUtil {
    /**
     * Where a cloud file is kept once downloaded: the cloud temp folder, by service type, then
     * the file's path in the cloud.
     */
    public static String makeCloudTempPath(int serviceType, String cloudPath) {
        String path = cloudPath.startsWith("/") ? cloudPath : "/" + cloudPath;
        return getCloudTempRoot() + serviceType + path;
    }

    public static String getCloudTempRoot() {
        return FmFileDefine.getSDCardRoot() + "/.office_reader/cloud/";
    }
}
