/*
 * Editor loader: builds its native ad into the big-icon banner layout under type
 * NATIVE_EDITOR_ALLTIME, choosing the phone or the tablet variant on each request.
 */
package com.privenex.advertisement.loader;

import android.content.Context;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

/**
 * Loads the editors' banner ad (the tablet layout on tablets).
 */
public class PoEditorNativeADViewLoader extends PoADViewLoader {

    public PoEditorNativeADViewLoader(Context context, PoAdvertisementGroupInfo.PoAdShowLocation showLocation) {
        super(context, showLocation);
    }

    @Override
    protected POAdvertisementInfo getAdvertiseInfo() {
        // Checked on every request, so the layout follows what DeviceUtil.isPhone says about the
        // loader's context at that moment.
        return makeNativeAdInfo(DeviceUtil.isPhone(mContext) ? R.layout.editor_advertisement_banner_style_big_icon : R.layout.editor_advertisement_banner_tablet_style_big_icon);
    }

    @Override
    protected POAdvertisementDefine.AdType getAdType() {
        return POAdvertisementDefine.AdType.NATIVE_EDITOR_ALLTIME;
    }
}
