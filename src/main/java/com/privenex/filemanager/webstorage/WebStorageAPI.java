package com.privenex.filemanager.webstorage;

import com.privenex.common.constants.EStorageType;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;
import java.util.Arrays;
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

    public static synchronized WebStorageAPI getInstance() {
        if (sInstance == null)
            sInstance = new WebStorageAPI();
        return sInstance;
    }

    private WebStorageAPI() {
        for (EStorageType type : SERVICES) {
            WSNameList.add(type.toString());
            WSCloudType.add(type.ordinal());
            WSIcon1List.add(R.drawable.nav_ico_cloud);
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

    public int getServiceType(EStorageType type) {
        return Arrays.asList(SERVICES).indexOf(type);
    }
}
