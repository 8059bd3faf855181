/*
 * Looks up advertisement group info by show location and maps vendor types onto
 * POAdvertisementDefine.AdVendor. Both lookup methods share the static mAdData cache. It is filled
 * from PoAdvertisementGroupData.getInstance() on the first lookup, and every later call reads its
 * group list again.
 */
package com.privenex.advertisement;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.polink.PoAdvertisementGroupData;
import com.privenex.common.polink.PoAdvertisementGroupInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class POAdvertisementGroupUtil {
	
	/**
	 * Holds null until the first lookup, then keeps the singleton for all later lookups. It is
	 * public, so other code may replace or clear it.
	 */
	public static PoAdvertisementGroupData mAdData = null;

	public static boolean existAdGroupInfoList(){
		return false;
	}
	
	public static void updateAdGroupInfoList( JSONArray resultArray ){
	}
	
	public static void resetAdGroupInfoList(){
	}
	
	/**
	 * Returns null when the location has no entry, or when getInstance or getAdGroupList throws
	 * JSONException. In that case the stack trace is printed.
	 */
	public static PoAdvertisementGroupInfo getADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation location){
		PoAdvertisementGroupInfo adInfo = null;
		try {
			if( mAdData == null ){
				mAdData = PoAdvertisementGroupData.getInstance();
				// Both branches do the same map lookup. The only difference is that this one fills
				// the cache first.
				adInfo = mAdData.getAdGroupList().get(location);
			} else {
				adInfo = mAdData.getAdGroupList().get(location);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return adInfo;
	}
	
	
	/**
	 * True only when the map holds a non-null entry for location. A JSONException leaves the
	 * result false.
	 */
	public static boolean hasADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation location){
		boolean isExist = false;
		try {
			if( mAdData == null ){
				mAdData = PoAdvertisementGroupData.getInstance();
			}
			
			if( null != mAdData.getAdGroupList().get(location))
				isExist = true;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isExist;
	}
	
	/**
	 * Starts from ADMOB, so any constant not listed below maps to ADMOB. FAN2 maps to FAN_SECOND.
	 * A null type throws NullPointerException from the enum switch.
	 */
	public static POAdvertisementDefine.AdVendor convertAdvendorType(PoAdvertisementGroupInfo.PoAdVendorType type){
		POAdvertisementDefine.AdVendor adVendor = POAdvertisementDefine.AdVendor.ADMOB;
		switch (type) {
		case ADMOB:
			adVendor = POAdvertisementDefine.AdVendor.ADMOB;
			break;
		case MOPUB:
			adVendor = POAdvertisementDefine.AdVendor.MOPUB;
			break;
		case CAULY:
			adVendor = POAdvertisementDefine.AdVendor.CAULY;
			break;
		case FAN:
			adVendor = POAdvertisementDefine.AdVendor.FAN;
			break;
		case FAN2:
			adVendor = POAdvertisementDefine.AdVendor.FAN_SECOND;
			break;
		case DFP:
			adVendor = POAdvertisementDefine.AdVendor.DFP;
			break;
		case IRONSOURCE:
			adVendor = POAdvertisementDefine.AdVendor.IRONSOURCE;
			break;
		case VUNGLE:
			adVendor = POAdvertisementDefine.AdVendor.VUNGLE;
			break;
		case APPLOVIN:
			adVendor = POAdvertisementDefine.AdVendor.APPLOVIN;
			break;
		case ADFIT:
			adVendor = POAdvertisementDefine.AdVendor.ADFIT;
			break;
		}
		return adVendor;
	}
}
