package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

/**
 * Loads the home file list's row ad.
 */
public class PoFileBrowserNativeADViewLoader extends PoADViewLoader {

    public PoFileBrowserNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return new POAdvertisementInfo(getAdType(), R.layout.native_ad_file_browser)
                .setIds(R.id.ad_title, R.id.ad_subtitle, R.id.ad_icon, R.id.ad_cta, R.id.ad_rating, R.id.ad_image, R.id.ad_body)
                .setExtraIds(R.id.ad_rating, R.id.ad_store, R.id.ad_mediaview_container, R.id.ad_image_holder, R.id.ad_badge,
                        R.id.ad_close, R.id.ad_badge_right);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_MY_DRIVE;
    }
}
