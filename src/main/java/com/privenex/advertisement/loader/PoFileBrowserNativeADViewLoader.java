/*
 * File browser loader: its native ads use the file-browser layout and the NATIVE_MY_DRIVE type,
 * which also keys its no-fill records.
 */
package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;

/**
 * Loads the home file list's row ad.
 */
public class PoFileBrowserNativeADViewLoader extends PoADViewLoader {

    public PoFileBrowserNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // Uses the same shared part ids as the other native loaders; only the layout differs.
        return makeNativeAdInfo(R.layout.native_ad_file_browser);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_MY_DRIVE;
    }
}
