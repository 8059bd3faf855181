/*
 * Lists the store product IDs for each billing type, for product lookups.
 */
package com.privenex.billing.module.billing;

import com.android.billingclient.api.BillingClient;

import java.util.Collections;
import java.util.List;

/**
 * The products the app sells: the in-app ad removal.
 */
public class BillingConstants {
    public static final String SKU_REMOVE_ADS = "com.privenex.office.reader.team.remove.ads";

    public static List<String> getSkuList(String skuType) {
        // Only INAPP yields the ad-removal SKU; any other type, such as SUBS, and null both get an
        // empty list.
        return BillingClient.SkuType.INAPP.equals(skuType) ? Collections.singletonList(SKU_REMOVE_ADS) : Collections.<String>emptyList();
    }
}
