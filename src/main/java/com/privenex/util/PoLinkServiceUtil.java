package com.privenex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;

import java.util.regex.Pattern;

/**
 * The app's service links and account state: web pages (from string resources), the store page,
 * the ad-free purchase flag and the password rule.
 */
public class PoLinkServiceUtil {

    public enum CUSTOMER_SUPPORT_URL_TYPE {
        CS_URL_DEFAULT
    }

    /** 6 to 20 letters, digits or symbols with at least one letter and one digit, no spaces. */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{6,20}$");

    /**
     * True once the ad-free product was bought; the purchase screen writes this flag.
     */
    public static boolean isAdFreeUser(Context context) {
        return PreferencesUtil.getAppPreferencesBool(context, "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", false);
    }

    /**
     * The global switch for interstitial ads, from the shipped remote config defaults.
     */
    public static boolean isADAvailable() {
        return CommonContext.getApplicationContext().getResources().getBoolean(R.bool.ad_available);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static String getMarketUrl(Context context) {
        return context.getString(R.string.url_market, context.getPackageName());
    }

    public static String getEULAUrl(Context context) {
        return context.getString(R.string.url_eula);
    }

    public static String getPORuleUrl(Context context) {
        return context.getString(R.string.url_rule);
    }

    public static String getHelpGrantExtSdcardUrl() {
        return CommonContext.getApplicationContext().getString(R.string.url_help_ext_sdcard);
    }

    public static String getRssUrl(String countryCode) {
        return CommonContext.getApplicationContext().getString(R.string.url_notice_rss, countryCode);
    }

    public static String getPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openCustomerSupport(CUSTOMER_SUPPORT_URL_TYPE type) {
        openUrlInExternalBrowser(CommonContext.getApplicationContext().getString(R.string.url_customer_support), false);
    }

    /**
     * Opens the page in the browser. bRefresh is the caller's hint that its list is refreshed
     * afterwards; the link is opened the same way either way.
     */
    public static void openUrlInExternalBrowser(String url, boolean bRefresh) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonContext.getApplicationContext().startActivity(intent);
    }
}
