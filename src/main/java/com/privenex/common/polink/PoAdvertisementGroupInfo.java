package com.privenex.common.polink;

import java.util.ArrayList;

/**
 * The ad settings of one place ads show: the vendors in the order they are asked, the design
 * variant, and for list ads the row the ad goes in.
 */
public class PoAdvertisementGroupInfo {
    public enum PoAdShowLocation {
        MY_DRIVE, HOME_CARD, EDITOR, EXIT, INTERSTITIAL, SETTING, REWARDED
    }

    public enum PoAdVendorType {
        ADMOB, MOPUB, CAULY, FAN, FAN2, DFP, IRONSOURCE, VUNGLE, APPLOVIN, ADFIT
    }

    public enum PoAdTypeDesign {
        STYLE_A_TEST, STYLE_B_TEST, STYLE_A, STYLE_B, RELAUNCH_EXPOSE, RELAUNCH_EXPOSE_NOT
    }

    public PoAdShowLocation showLocation;
    public ArrayList<PoAdVendorType> vendorPriorityList = new ArrayList<PoAdVendorType>();
    public PoAdTypeDesign typeDesign;
    /** The row of a list ad (at most the number of files). */
    public int position;
    /** When above 0, the list ad goes in a random row from 1 to this, per orientation. */
    public int maxPositionPortrait;
    public int maxPositionLandscape;
}
