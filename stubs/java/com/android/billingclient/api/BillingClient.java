// Stand-in for the Play Billing Library 1.x (no registry serves it here): BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Server;

/**
 * The store as the app sees it: it lists every product asked for at one test price (not while
 * offline), and a purchase flow ends unpaid (ERROR). The user owns nothing unless a test's own
 * call hands it purchases (setOwnedPurchasesForTest); those are then listed and "bought".
 */
public class BillingClient {
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ERROR = 6;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static List<Purchase> sOwnedForTest = new ArrayList<>();
    private final Context mContext;
    private final PurchasesUpdatedListener mListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** For tests only: the purchases the user owns from now on. */
    public static void setOwnedPurchasesForTest(Purchase... purchases) {
        sOwnedForTest = new ArrayList<>(Arrays.asList(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        Server.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Server.load(mContext, () -> {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.mSkus)
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.mType)
                            .put("price", NumberFormat.getCurrencyInstance().format(1.99)).toString()));
            } catch (JSONException e) {
                listener.onSkuDetailsResponse(BillingResponse.ERROR, null);
                return;
            }
            listener.onSkuDetailsResponse(BillingResponse.OK, details);
        }, () -> listener.onSkuDetailsResponse(BillingResponse.SERVICE_UNAVAILABLE, null));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : sOwnedForTest)
            if (purchase.getSku().equals(params.mSku))
                bought.add(purchase);
        Server.load(mContext, () -> mListener.onPurchasesUpdated(bought.isEmpty() ? BillingResponse.ERROR : BillingResponse.OK, bought),
                () -> mListener.onPurchasesUpdated(BillingResponse.SERVICE_UNAVAILABLE, null));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(sOwnedForTest));
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }
}
