package com.privenex.filemanager.webstorage;

import com.privenex.common.constants.EStorageType;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud services the app can add, in service type order: their names, the storage each one
 * opens (as an EStorageType ordinal) and their icons.
 */
public class WebStorageAPI {
    private static WebStorageAPI sInstance;

    public final ArrayList<String> WSNameList = new ArrayList<String>();
    public final List<Integer> WSCloudType = new ArrayList<Integer>();
    public final List<Integer> WSIcon1List = new ArrayList<Integer>();

    private static final EStorageType[] SERVICES = {EStorageType.GoogleDrive, EStorageType.DropBox, EStorageType.Box,
            EStorageType.OneDrive, EStorageType.ucloud, EStorageType.WebDAV, EStorageType.SugarSync, EStorageType.Frontia,
            EStorageType.Vdisk, EStorageType.AmazonCloud};
    private static final int[] ICONS = {R.drawable.cloud_ico_googledrive, R.drawable.cloud_ico_dropbox, R.drawable.cloud_ico_box,
            R.drawable.cloud_ico_onedrive, R.drawable.cloud_ico_ucloud, R.drawable.cloud_ico_webdav, R.drawable.cloud_ico_sugarsync,
            R.drawable.cloud_ico_frontia, R.drawable.cloud_ico_vdisk, R.drawable.cloud_ico_amazon};

    public static synchronized WebStorageAPI getInstance() {
        if (sInstance == null)
            sInstance = new WebStorageAPI();
        return sInstance;
    }

    private WebStorageAPI() {
        for (int i = 0; i < SERVICES.length; i++) {
            WSNameList.add(SERVICES[i].toString());
            WSCloudType.add(SERVICES[i].ordinal());
            WSIcon1List.add(ICONS[i]);
        }
    }

    /**
     * The storage of a service type; Unknown for a type out of range.
     */
    public EStorageType getStorageType(int serviceType) {
        if (serviceType < 0 || serviceType >= SERVICES.length)
            return EStorageType.Unknown;
        return SERVICES[serviceType];
    }
}
