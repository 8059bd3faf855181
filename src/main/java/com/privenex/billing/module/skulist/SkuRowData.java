package com.privenex.billing.module.skulist;

import com.android.billingclient.api.SkuDetails;

/**
 * A product as the purchase screen shows it: its id and product type.
 */
public class SkuRowData {
    private final String mSku;
    private final String mSkuType;

    public SkuRowData(SkuDetails details, String skuType) {
        mSku = details.getSku();
        mSkuType = skuType;
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }
}
