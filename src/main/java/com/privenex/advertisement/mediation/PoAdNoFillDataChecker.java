/*
 * Stores, per ad type, the last no-fill time of each vendor in private shared preferences, and
 * reports whether a vendor is still inside its blocking window. Each ad type key holds a string
 * set of "VENDOR:millis" entries, where setNoFillDataValue replaces a vendor's old entry with a
 * new one. PoAdMediation reads the entries through hasNoFillDataPreTime.
 */
package com.privenex.advertisement.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.CommonContext;
import com.privenex.advertisement.PoAdLogUtils;
import com.privenex.advertisement.info.POAdvertisementDefine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PoAdNoFillDataChecker {
    public static final String TAG = PoAdNoFillDataChecker.class.getSimpleName();
    private SharedPreferences mPref;
    /**
     * Separates vendor name from timestamp; lookups compare only the part before the first
     * separator.
     */
    private static final String VALUE_TOKEN = ":";

    public PoAdNoFillDataChecker() {
        mPref = CommonContext.getApplicationContext().getSharedPreferences("ad_no_fill_data_pref", Context.MODE_PRIVATE);
    }

    public void setNoFillDataValue(POAdvertisementDefine.AdType adType, POAdvertisementDefine.AdVendor adVendor) {
        Set<String> adNoFillDataValueSet = mPref.getStringSet(adType.toString(), null);

        if(adNoFillDataValueSet == null)
            adNoFillDataValueSet = new HashSet<>();

        // Drops the vendor's old entry so only the new time remains; the loop breaks right after
        // remove, so the for-each iterator is not advanced on the changed set.
        for(String valueStr : adNoFillDataValueSet) {
            if (valueStr.split(VALUE_TOKEN)[0].equals(adVendor.toString())) {
                adNoFillDataValueSet.remove(valueStr);
                break;
            }
        }

        // The key is cleared and committed before the updated set is written with a second commit;
        // commit is synchronous, so the new time is stored when this returns.
        SharedPreferences.Editor editor = mPref.edit();
        editor.remove(adType.toString());
        editor.commit();

        adNoFillDataValueSet.add(adVendor + VALUE_TOKEN + System.currentTimeMillis());
        editor = mPref.edit();
        editor.putStringSet(adType.toString(), adNoFillDataValueSet);
        editor.commit();
    }

    boolean hasNoFillDataPreTime(POAdvertisementDefine.AdType adType, POAdvertisementDefine.AdVendor adVendor) {
        boolean hasNoFillData = false;

        Set<String> adNoFillDataValueSet;
        adNoFillDataValueSet = mPref.getStringSet(adType.toString(), null);

        if(adNoFillDataValueSet != null) {
            Iterator<String> iterator = adNoFillDataValueSet.iterator();
            while (iterator.hasNext()) {
                String valueStr = iterator.next();
                String token[] = valueStr.split(VALUE_TOKEN);

                if(token[0].equals(adVendor.toString())) {
                    // Only the first matching entry is read. Example: entry FAN:1000 blocks FAN
                    // until 211000 ms, so a check at 150000 returns true and one at 211000 returns
                    // false.
                    long noFillPreTime = Long.valueOf(token[1]);
                    long currentTime = System.currentTimeMillis();

                    // a no-fill result blocks this vendor for 210 seconds
                    if(noFillPreTime + 210000L > currentTime)
                        hasNoFillData = true;

                    if(hasNoFillData)
                        PoAdLogUtils.LOGD(TAG, "hasNoFillDataPreTime adType : "+adType + " AdVendor : "+adVendor);
                    break;
                }
            }
        }

        return hasNoFillData;
    }

}
