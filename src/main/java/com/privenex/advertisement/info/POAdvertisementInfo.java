/*
 * Holds the layout and view ids that an adapter needs to build a native ad. The type and the
 * layout are fixed at construction. The part ids are filled by two chained setters and read back
 * through plain getters.
 */
package com.privenex.advertisement.info;

/**
 * What a native ad is built into: the ad type, the layout to inflate (its root a RelativeLayout)
 * and the ids of the views for each part of the ad (0 when the layout has none).
 */
public class POAdvertisementInfo {
    private final POAdvertisementDefine.AdType mAdType;
    private final int mLayoutID;
    /**
     * Every id stays 0 until setIds or setExtraIds sets it, so the banner loader's info, built
     * from only a type and layout 0, reports 0 for each of them.
     */
    private int mTitleID, mSubtitleID, mIconImageID, mCallToActionBtnID, mRatingBarID, mMainImageID, mBodyTextID,
            mInstallStarsID, mStoreID, mMediaViewContainerID, mMultiImageHolderID, mIconPlaceAdBadgeID, mADCloseID,
            mRightPlaceAdBadgeID;

    public POAdvertisementInfo(POAdvertisementDefine.AdType adType, int layoutID) {
        mAdType = adType;
        mLayoutID = layoutID;
    }

    /**
     * Returns this so the call can chain into setExtraIds, as makeNativeAdInfo does; calling it
     * again overwrites all seven ids.
     */
    public POAdvertisementInfo setIds(int title, int subtitle, int icon, int callToAction, int ratingBar, int mainImage, int body) {
        mTitleID = title;
        mSubtitleID = subtitle;
        mIconImageID = icon;
        mCallToActionBtnID = callToAction;
        mRatingBarID = ratingBar;
        mMainImageID = mainImage;
        mBodyTextID = body;
        return this;
    }

    /**
     * Also returns this. The native loaders pass the same view id here for install stars as they
     * pass to setIds for the rating bar.
     */
    public POAdvertisementInfo setExtraIds(int installStars, int store, int mediaViewContainer, int multiImageHolder,
                                           int iconPlaceAdBadge, int adClose, int rightPlaceAdBadge) {
        mInstallStarsID = installStars;
        mStoreID = store;
        mMediaViewContainerID = mediaViewContainer;
        mMultiImageHolderID = multiImageHolder;
        mIconPlaceAdBadgeID = iconPlaceAdBadge;
        mADCloseID = adClose;
        mRightPlaceAdBadgeID = rightPlaceAdBadge;
        return this;
    }

    public POAdvertisementDefine.AdType getAdType() { return mAdType; }
    public int getLayoutID() { return mLayoutID; }
    public int getTitleID() { return mTitleID; }
    public int getSubtitleID() { return mSubtitleID; }
    public int getIconImageID() { return mIconImageID; }
    public int getCallToActionBtnID() { return mCallToActionBtnID; }
    public int getRatingBarID() { return mRatingBarID; }
    public int getMainImageID() { return mMainImageID; }
    public int getBodyTextID() { return mBodyTextID; }
    public int getInstallStarsID() { return mInstallStarsID; }
    public int getStoreID() { return mStoreID; }
    public int getMediaViewContainerID() { return mMediaViewContainerID; }
    public int getMultiImageHolderID() { return mMultiImageHolderID; }
    public int getIconPlaceAdBadgeID() { return mIconPlaceAdBadgeID; }
    public int getADCloseID() { return mADCloseID; }
    public int getRightPlaceAdBadgeID() { return mRightPlaceAdBadgeID; }
}
