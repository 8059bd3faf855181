package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

/**
 * Loads the exit dialog's ad.
 */
public class PoCloseNativeADViewLoader extends PoADViewLoader {

    public PoCloseNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        return new POAdvertisementInfo(getAdType(), R.layout.native_ad_close_dialog)
                .setIds(R.id.ad_title, R.id.ad_subtitle, R.id.ad_icon, R.id.ad_cta, R.id.ad_rating, R.id.ad_image, R.id.ad_body)
                .setExtraIds(R.id.ad_rating, R.id.ad_store, R.id.ad_mediaview_container, R.id.ad_image_holder, R.id.ad_badge,
                        R.id.ad_close, R.id.ad_badge_right);
    }

    /**
     * Asks again for an ad whose cache time ran out.
     */
    public void refreshExpiedAd() {
        requestAd();
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_CLOSE_DIALOG;
    }
}
