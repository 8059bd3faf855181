package com.privenex.office.slide;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;

/**
 * The slide show (pps, ppsx, and a show started from the presentation editor).
 */
public class UxSlideShowActivity extends UxOfficeBaseActivity {
    boolean mIsSlideShow;
    int mCurrentPage = 1;
    CoCoreFunctionInterface mCoreInterface;

    void changeScreenForSlideShow(boolean bSlideShow) {
        mIsSlideShow = bSlideShow;
    }
}
