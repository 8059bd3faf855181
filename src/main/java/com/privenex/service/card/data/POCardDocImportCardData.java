package com.privenex.service.card.data;

/**
 * The home card that offers to import documents.
 */
public class POCardDocImportCardData implements IPOCardData {
    private boolean mIsSwipeable;
    private boolean mCardShow;

    public void setIsSwipeable(boolean isSwipeable) {
        mIsSwipeable = isSwipeable;
    }

    public void setCardShow(boolean cardShow) {
        mCardShow = cardShow;
    }
}
