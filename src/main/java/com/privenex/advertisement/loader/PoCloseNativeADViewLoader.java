/*
 * Exit dialog loader: its native ads use the close-dialog layout and the NATIVE_CLOSE_DIALOG type,
 * and the no-fill checker records this location's vendors under that type.
 */
package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;

/**
 * Loads the exit dialog's ad.
 */
public class PoCloseNativeADViewLoader extends PoADViewLoader {

    public PoCloseNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return makeNativeAdInfo(R.layout.native_ad_close_dialog);
    }

    /**
     * Asks again for an ad whose cache time ran out.
     */
    public void refreshExpiredAd() {
        // Goes through requestAd, so it does nothing without an ad group or for an ad-free user,
        // and it starts again from the group's first vendor.
        requestAd();
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG;
    }
}
