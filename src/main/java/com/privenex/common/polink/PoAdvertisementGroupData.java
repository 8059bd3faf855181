/*
 * Reads the ad groups from remote config once and keeps them until reset. getAdGroupList parses
 * the JSON the first time it is called and then returns the cached map. The map is keyed by show
 * location, so at most one group per location survives.
 */
package com.privenex.common.polink;

import com.privenex.firebase.remoteconfig.FirebaseRemoteConfigModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ad groups per show location, read from the remote config's "ad_group_info": a JSON array
 * of {location, vendors[], design, position, maxPositionPortrait, maxPositionLandscape}.
 */
public class PoAdvertisementGroupData {
    public static final String CONFIG_KEY = "ad_group_info";
    private static PoAdvertisementGroupData sInstance;
    private Map<PoAdvertisementGroupInfo.PoAdShowLocation, PoAdvertisementGroupInfo> mGroups;

    /**
     * Synchronized so that two threads calling this at the same moment cannot each create an
     * instance.
     */
    public static synchronized PoAdvertisementGroupData getInstance() {
        if (sInstance == null)
            sInstance = new PoAdvertisementGroupData();
        return sInstance;
    }

    public Map<PoAdvertisementGroupInfo.PoAdShowLocation, PoAdvertisementGroupInfo> getAdGroupList() throws JSONException {
        // If parsing throws, mGroups stays null and the next call reads the config again; an empty
        // or missing config is cached as an empty map.
        if (mGroups == null)
            mGroups = parse(FirebaseRemoteConfigModule.getInstance().getConfigValue(CONFIG_KEY));
        return mGroups;
    }

    static Map<PoAdvertisementGroupInfo.PoAdShowLocation, PoAdvertisementGroupInfo> parse(String json) throws JSONException {
        EnumMap<PoAdvertisementGroupInfo.PoAdShowLocation, PoAdvertisementGroupInfo> groups = new EnumMap<>(PoAdvertisementGroupInfo.PoAdShowLocation.class);
        if (json == null || json.isEmpty())
            return groups;
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            PoAdvertisementGroupInfo info = new PoAdvertisementGroupInfo();
            // An unknown location, vendor or design name makes valueOf throw an
            // IllegalArgumentException, which aborts the whole parse.
            info.showLocation = PoAdvertisementGroupInfo.PoAdShowLocation.valueOf(object.getString("location"));
            JSONArray vendors = object.optJSONArray("vendors");
            // A missing vendors array leaves the list empty; the array order is kept as the order
            // in which vendors are asked.
            for (int v = 0; vendors != null && v < vendors.length(); v++)
                info.vendorPriorityList.add(PoAdvertisementGroupInfo.PoAdVendorType.valueOf(vendors.getString(v)));
            // Without a "design" key, typeDesign stays null.
            if (object.has("design"))
                info.typeDesign = PoAdvertisementGroupInfo.PoAdTypeDesign.valueOf(object.getString("design"));
            info.position = object.optInt("position", 0);
            info.maxPositionPortrait = object.optInt("maxPositionPortrait", 0);
            info.maxPositionLandscape = object.optInt("maxPositionLandscape", 0);
            // If two entries name the same location, the later one replaces the earlier.
            groups.put(info.showLocation, info);
        }
        return groups;
    }

    /**
     * Forgets the groups read, so the next request reads the config again.
     */
    public void reset() {
        mGroups = null;
    }
}
