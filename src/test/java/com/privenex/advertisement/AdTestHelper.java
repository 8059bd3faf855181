/*
 * Shares setup and driving steps for the ad tests. It resets static app state, injects remote
 * config values, switches the network on and off, starts the home over chosen files, clicks
 * navigator entries, finds the showing dialog, and reads or writes private fields. reset records
 * the connection that is active at that moment, and setOnline(true) restores that saved
 * connection. setConfig writes into the remote config instance and drops cached ad groups, so the
 * next load reads the new groups.
 */
package com.privenex.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.privenex.TestDevice;
import com.privenex.advertisement.mediation.PoInterstitialAdChecker;
import com.privenex.common.polink.PoAdvertisementGroupData;
import com.privenex.firebase.remoteconfig.FirebaseRemoteConfigModule;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.util.PreferencesUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device state the ad and purchase tests start from, and the steps they share.
 */
public class AdTestHelper {
    /**
     * The network info saved by reset; setOnline(true) restores it, so before any reset it is null
     * and "online" leaves the device offline.
     */
    private static NetworkInfo sOnline;

    /** Forgets what earlier tests left in the app's static state: ads, config, purchases. */
    public static void reset() throws Exception {
        set(PoInterstitialAdChecker.class, null, "sLastShowTime", 0L);
        set(FirebaseRemoteConfigModule.class, null, "sInstance", null);
        // Drops the parsed ad groups so they are read again from the current config.
        PoAdvertisementGroupData.getInstance().reset();
        POAdvertisementGroupUtil.mAdData = null;
        PoEditorAd.clearData();
        // Leaves the billing client with no owned purchases, so tests start as a user who has not
        // paid.
        BillingClient.setOwnedPurchasesForTest();
        sOnline = connectivity().getActiveNetworkInfo();
    }

    /** Sets a remote config value as if the config server had sent it. */
    @SuppressWarnings("unchecked")
    public static void setConfig(String key, String value) throws Exception {
        Field values = FirebaseRemoteConfigModule.class.getDeclaredField("mValues");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfigModule.getInstance())).put(key, value);
        // Cached ad groups are dropped so a changed ad_group_info takes effect on the next load.
        PoAdvertisementGroupData.getInstance().reset();
    }

    public static void setOnline(boolean online) {
        // Offline means no active network at all rather than a disconnected one.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? sOnline : null);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) TestDevice.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The home of the app started from its launcher, over a storage holding the files named, its ads loaded. */
    public static Activity startHome(TestDevice device, String... files) throws Exception {
        // Each file holds its own name as content, creating or overwriting it in the storage root.
        for (String name : files)
            try (FileWriter out = new FileWriter(new File(TestDevice.storageRoot(), name))) {
                out.write(name);
            }
        TestDevice.setFreeSpace(1L << 32);
        // a user who has seen the navigator's first-run peek (a drawer does not settle here)
        PreferencesUtil.setAppPreferencesInt(TestDevice.app(), "POLink_DocOpen_pref", "OPEN_INIT_DRAWER_COUNT", 3);
        TestDevice.grantManifestPermissions();
        device.start(new Intent(TestDevice.app(), ActLauncher.class));
        Activity home = device.front();
        // Waits up to 20 steps of 250 ms, 5 s in all, for the ad row, and returns the home even if
        // no ad arrived in that time.
        for (int i = 0; i < 20 && home.findViewById(R.id.ad_content) == null; i++)
            device.settle(250);
        return home;
    }

    /** Clicks the home navigator's entry showing the text. */
    public static Activity clickNavigator(TestDevice device, Activity home, String text) {
        ListView list = home.findViewById(R.id.lvNavigator);
        // The text view's parent is taken as the row, and its position in the list gives the item
        // id passed to the click.
        View row = (View) TestDevice.findByText(list, text).getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        device.settle(1000);
        return device.front();
    }

    public static Dialog shownDialog() {
        // Only the latest dialog is considered: an earlier dialog still showing behind it is not
        // returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static View inDialog(String text) {
        Dialog dialog = shownDialog();
        assertNotNull("a dialog is showing", dialog);
        // Fails when no dialog is showing; otherwise it returns the view with this text in that
        // dialog, or null.
        return TestDevice.findByText(dialog.getWindow().getDecorView(), text);
    }

    public static Object get(Object owner, String name) throws Exception {
        // Walks from the object's class up through its superclasses, so fields declared by a
        // parent class are found too; NoSuchFieldException means no class in the chain declares
        // the name.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // in a superclass
            }
        throw new NoSuchFieldException(name);
    }

    /**
     * Looks only in the given class, not its parents. Pass null as owner for a static field.
     */
    static void set(Class<?> c, Object owner, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
