/*
 * Robolectric tests of the ad-free purchase screen opened from the home's navigator. They cover
 * the price shown, a failed buy, an owned purchase, a rooted device, a failed product query, and
 * the signature check in BillingManager. Each screen test goes through openPayment, which starts
 * home with two text files and keeps it in the home field so later asserts can inspect the ad view
 * after the screen closes. Purchases are JSON signed with a freshly generated RSA key, and the
 * matching public key reaches the app through setConfig or the BillingManager constructor.
 */
package com.privenex.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.privenex.TestDevice;
import com.privenex.billing.module.billing.BillingConstants;
import com.privenex.billing.module.billing.BillingManager;
import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.PoLinkServiceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import static com.privenex.advertisement.AdTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad-free purchase screen, opened from the home's navigator, over the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private final TestDevice device = new TestDevice();
    /**
     * Set by openPayment and read after the payment screen finishes to check what home shows.
     */
    private Activity home;

    private Activity openPayment() throws Exception {
        home = startHome(device, "a.txt", "b.txt");
        Activity payment = clickNavigator(device, home, home.getString(R.string.adFree));
        assertTrue(payment instanceof ActPayment);
        return payment;
    }

    /** A purchase of the ad removal signed with the key pair's private key. */
    private static Purchase signedPurchase(KeyPair keys) throws Exception {
        // The JSON names the remove-ads product with purchaseState 0 and token t1; the signature
        // covers exactly these UTF-8 bytes, so any change to the string after signing breaks RSA
        // verification.
        String json = "{\"productId\":\"" + BillingConstants.SKU_REMOVE_ADS + "\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";
        // SHA1withRSA over the JSON, Base64 encoded with NO_WRAP so the signature carries no line
        // breaks.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA modulus.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String publicKey(KeyPair keys) {
        // The public key's X.509 encoded bytes in Base64 without line breaks, the form passed as
        // inapp_purchase_rsa_public_key and to BillingManager.
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    @Test
    public void screenShowsTheProductWithItsPrice() throws Exception {
        Activity payment = openPayment();
        Button purchase = payment.findViewById(R.id.purchase);
        assertTrue(purchase.isEnabled());
        // Matches "Buy now " followed by 1, a dot or comma, and 99, with no other digits, so a
        // currency sign on either side passes; the failure message is the button's actual text.
        assertTrue(purchase.getText().toString(), purchase.getText().toString().matches("Buy now \\D*1[.,]99\\D*"));
        assertEquals(View.GONE, payment.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void buyingEndsUnpaidAndAdsStay() throws Exception {
        Activity payment = openPayment();
        // With no owned purchase set, buying ends in the errorPurchase dialog carrying
        // BillingResponse.ERROR, and the user is still not ad-free.
        payment.findViewById(R.id.purchase).performClick();
        device.settle(300);
        assertNotNull(inDialog(payment.getString(R.string.errorPurchase, BillingClient.BillingResponse.ERROR)));
        assertFalse(PoLinkServiceUtil.isAdFreeUser(payment));

        shownDialog().dismiss();
        payment.finish();
        // 1000 ms lets home come back to the front; its ad view still being there shows the ads
        // stayed.
        device.settle(1000);
        assertSame(home, device.front());
        assertNotNull(home.findViewById(R.id.ad_content));
    }

    @Test
    public void reportedPurchaseMakesTheUserAdFree() throws Exception {
        KeyPair keys = newKeys();
        // The owned purchase is set before the screen opens, and the configured key matches the
        // signing pair, so the purchase counts and the button shows purchased and is disabled.
        BillingClient.setOwnedPurchasesForTest(signedPurchase(keys));
        setConfig("inapp_purchase_rsa_public_key", publicKey(keys));
        Activity payment = openPayment();
        Button purchase = payment.findViewById(R.id.purchase);
        assertEquals(payment.getString(R.string.purchased), purchase.getText().toString());
        assertFalse(purchase.isEnabled());
        assertTrue(PoLinkServiceUtil.isAdFreeUser(payment));

        payment.finish();
        device.settle(1000);
        // Once the screen closes, home no longer has the ad view.
        assertNull(home.findViewById(R.id.ad_content));
    }

    @Test
    public void rootedDeviceRefusesAndCloses() throws Exception {
        // Build tags of test-keys make the screen refuse with the rooting dialog, and confirming
        // it finishes the screen and returns to home.
        ShadowBuild.setTags("test-keys");
        Activity payment = openPayment();
        inDialog(payment.getString(R.string.unablePurchaseRootingDevice));
        inDialog(payment.getString(R.string.confirm)).performClick();
        device.settle(500);
        assertTrue(payment.isFinishing());
        assertSame(home, device.front());
    }

    @Test
    public void failedProductQueryShowsItsCodeAndRestoreOpensSupport() throws Exception {
        // Offline, the product query fails and errorSkuDetail shows SERVICE_UNAVAILABLE; the
        // restore button then starts a VIEW intent for the customer support URL.
        setOnline(false);
        Activity payment = openPayment();
        assertNotNull(inDialog(payment.getString(R.string.errorSkuDetail, BillingClient.BillingResponse.SERVICE_UNAVAILABLE)));
        inDialog(payment.getString(R.string.string_billing_restore_ask)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(TestDevice.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(payment.getString(R.string.url_customer_support)), browser.getData());
    }

    @Test
    public void onlyThePurchaseKeysSignaturePassesTheCheck() throws Exception {
        KeyPair keys = newKeys();
        BillingClient.setOwnedPurchasesForTest(signedPurchase(keys));
        // A plain activity hosts BillingManager here; the payment screen is not involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<Purchase>> reported = new ArrayList<>();
        BillingManager.BillingUpdatesListener listener = new BillingManager.BillingUpdatesListener() {
            @Override public void onBillingClientSetupFinished() { }
            @Override public void onConsumeFinished(String token, int result) { }
            @Override public void onPurchasesUpdated(List<Purchase> purchases) { reported.add(new ArrayList<>(purchases)); }
            @Override public void onQueryPurchaseFail(int result) { fail(); }
            @Override public void onPurchaseFail(int result) { fail(); }
        };
        // Three managers see the same owned purchase, one with an empty key, one with another
        // pair's key and one with the signing pair's key; each reports once through
        // onPurchasesUpdated.
        for (String key : new String[]{"", publicKey(newKeys()), publicKey(keys)})
            new BillingManager(activity, listener, key);
        // Idling the main looper delivers the posted results; the asserts rely on them arriving in
        // construction order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, reported.size());
        // Only the matching key keeps the purchase: the first two lists are empty and the third
        // holds the single purchase.
        assertTrue(reported.get(0).isEmpty());
        assertTrue(reported.get(1).isEmpty());
        assertEquals(1, reported.get(2).size());
    }
}
