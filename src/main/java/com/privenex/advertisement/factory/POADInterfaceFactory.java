/*
 * Maps a vendor to a new adapter bound to the given context, so each caller gets its own instance.
 * CAULY, FAN, FAN_SECOND and DFP have no case and get null, which every caller has to check before
 * use.
 */
package com.privenex.advertisement.factory;

import android.content.Context;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpADFIT;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpADMOB;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpAPPLOVIN;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpIRONSOURCE;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpMopub;
import com.privenex.advertisement.adinterface.implement.POAdvertisementImpVUNGLE;
import com.privenex.advertisement.info.POAdvertisementDefine;

/**
 * Makes the ad interface of a vendor; null for a vendor the app has no adapter for.
 */
public class POADInterfaceFactory {
    public static POAdvertisementInterface createAdvertisementInterface(Context context, POAdvertisementDefine.AdVendor vendor) {
        switch (vendor) {
            case ADMOB:
                return new POAdvertisementImpADMOB(context);
            case MOPUB:
                return new POAdvertisementImpMopub(context);
            case APPLOVIN:
                return new POAdvertisementImpAPPLOVIN(context);
            case IRONSOURCE:
                return new POAdvertisementImpIRONSOURCE(context);
            case VUNGLE:
                return new POAdvertisementImpVUNGLE(context);
            case ADFIT:
                return new POAdvertisementImpADFIT(context);
            // Reached for CAULY, FAN, FAN_SECOND and DFP. A null vendor never gets this far,
            // because a switch on a null enum throws NullPointerException.
            default:
                return null;
        }
    }
}
