package com.privenex.filemanager.webstorage;

import com.privenex.common.service.PoServiceInterface;
import com.privenex.filemanager.webstorage.define.WSDefine;

/**
 * Conversions between the service's storage types and the cloud service types.
 */
public class CloudFileUtil {
    /**
     * The WSDefine service type of a cloud storage type; -1 for a local one.
     */
    public static int convertWSStorageType(PoServiceInterface.PoServiceStorageType type) {
        switch (type) {
            case Google: return WSDefine.ServiceType.WS_GOOGLEDRIVE;
            case DropBox: return WSDefine.ServiceType.WS_DROPBOX;
            case BoxNet: return WSDefine.ServiceType.WS_BOXNET;
            case OneDrive: return WSDefine.ServiceType.WS_ONEDRIVE;
            case UCloud: return WSDefine.ServiceType.WS_UCLOUD;
            case WebDav: return WSDefine.ServiceType.WS_WEBDAV;
            case SugarSync: return WSDefine.ServiceType.WS_SUGARSYNC;
            case Frontia: return WSDefine.ServiceType.WS_FRONTIA;
            case Vdisk: return WSDefine.ServiceType.WS_VDISK;
            case Amazon_Cloud: return WSDefine.ServiceType.WS_AMAZON_CLOUD;
            default: return -1;
        }
    }
}
