/*
 * Wraps one BillingClient for an activity. The constructor connects, and once the store answers OK
 * it tells the listener that setup finished and queries the owned in-app purchases. Each request
 * goes through executeServiceRequest, which runs it now if connected, or reconnects and runs it
 * only when that connection succeeds. Purchases from both the purchase flow and the query pass
 * signature verification into mPurchases, and the listener receives that whole list. Outcomes
 * arrive through BillingUpdatesListener, not return values.
 */
package com.privenex.billing.module.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.privenex.common.util.CMLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing client for one screen: connects, lists products, starts a purchase
 * and reports the purchases the user owns. Only a purchase whose signature the app's public key
 * verifies is reported; with no key, none is.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onQueryPurchaseFail(int result);

        void onPurchaseFail(int result);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final String mBase64PublicKey;
    /**
     * Verified purchases build up here. Only queryPurchases clears the list, so a purchase from
     * the flow is added to what the last query found.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    private BillingClient mBillingClient;
    /**
     * Set on a successful setup and cleared on disconnect; executeServiceRequest uses it to decide
     * whether to reconnect.
     */
    private boolean mIsServiceConnected;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener, String base64PublicKey) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBase64PublicKey = base64PublicKey;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // This callback runs only on an OK answer. On failure the listener hears nothing, and only
        // getBillingClientResponseCode shows the code.
        startServiceConnection(() -> {
            mBillingUpdatesListener.onBillingClientSetupFinished();
            queryPurchases();
        });
    }

    /**
     * BILLING_MANAGER_NOT_INITIALIZED until the connection answered, then its response code.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        // On OK, a null list is skipped, and the listener still gets mPurchases even when nothing
        // new passed verification.
        if (resultCode == BillingResponse.OK) {
            if (purchases != null)
                for (Purchase purchase : purchases)
                    handlePurchase(purchase);
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (resultCode != BillingResponse.USER_CANCELED) {
            // A user cancel ends silently; any other non-OK code is logged and goes to
            // onPurchaseFail.
            CMLog.w(TAG, "onPurchasesUpdated() - resultCode : " + resultCode);
            mBillingUpdatesListener.onPurchaseFail(resultCode);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // A purchase that fails verification is logged and left out, so the listener never sees
        // it.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            CMLog.w(TAG, "handlePurchase() - invalid signature : " + purchase.getSku());
            return;
        }
        mPurchases.add(purchase);
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        // A missing key or an empty field makes the purchase unverifiable, so it is rejected.
        if (TextUtils.isEmpty(mBase64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            // The key is the base64 form of an X.509 RSA public key; a malformed key throws and
            // ends in false below.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mBase64PublicKey, Base64.DEFAULT)));
            // The signature is checked as SHA1withRSA over the UTF-8 bytes of the purchase's
            // original JSON.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any decoding or crypto error counts as an invalid signature.
            return false;
        }
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        executeServiceRequest(() -> {
            // A non-OK answer is reported at once; OK only means the store UI opened, and the
            // outcome comes later through onPurchasesUpdated.
            int responseCode = mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build());
            if (responseCode != BillingResponse.OK)
                mBillingUpdatesListener.onPurchaseFail(responseCode);
        });
    }

    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        // Results go straight to the caller's listener, not through BillingUpdatesListener.
        executeServiceRequest(() -> mBillingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build(), listener));
    }

    /**
     * Reports the owned in-app purchases through onPurchasesUpdated, or the failure.
     */
    public void queryPurchases() {
        executeServiceRequest(() -> {
            // Asks for in-app purchases only; subscriptions are not queried.
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() != BillingResponse.OK) {
                mBillingUpdatesListener.onQueryPurchaseFail(result.getResponseCode());
                return;
            }
            // Clearing first makes the list hold exactly the owned purchases that verify, with no
            // repeats from an earlier query.
            mPurchases.clear();
            onPurchasesUpdated(BillingResponse.OK, result.getPurchasesList());
        });
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // Kept for every answer, failures included, which getBillingClientResponseCode
                // then reports.
                mBillingClientResponseCode = billingResponseCode;
                if (billingResponseCode == BillingResponse.OK) {
                    mIsServiceConnected = true;
                    // On failure the pending request is dropped, not queued for a later
                    // connection.
                    if (executeOnSuccess != null)
                        executeOnSuccess.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next request through executeServiceRequest reconnects before it runs.
                mIsServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // Each call made while disconnected starts its own connection attempt.
        if (mIsServiceConnected)
            runnable.run();
        else
            startServiceConnection(runnable);
    }

    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
