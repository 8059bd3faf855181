package com.privenex.advertisement.factory;

import android.content.Context;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;

/**
 * Makes the ad interface of a vendor; null for a vendor the app has no adapter for.
 */
public class POADInterfaceFactory {
    public static POAdvertisementInterface createAdvertisementInterface(Context context, POAdvertisementDefine.AdVendor vendor) {
        return null;
    }
}
