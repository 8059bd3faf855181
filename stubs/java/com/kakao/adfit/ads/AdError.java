// Stand-in for the Kakao AdFit SDK (no registry serves it): AdError.
package com.kakao.adfit.ads;

public enum AdError {
    NO_AD(302);

    private final int mErrorCode;

    AdError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
