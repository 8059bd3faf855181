package com.privenex.advertisement.info;

/**
 * Ad vendors, ad types and ad errors. toString of a vendor or type is its bare name, which the
 * no-fill store keeps.
 */
public class POAdvertisementDefine {
    public enum AdVendor {
        ADMOB, MOPUB, CAULY, FAN, FAN_SECOND, DFP, IRONSOURCE, VUNGLE, APPLOVIN, ADFIT
    }

    public enum AdType {
        NATIVE_MY_DRIVE, NATIVE_HOME_CARD, NATIVE_EDITOR_ALLTIME, NATIVE_CLOSE_DIALOG, INTERSTITIAL, REWARDED_VIDEO, BANNER
    }

    public enum AdErrorResult {
        INTERNAL_ERROR("internal error"),
        INVALID_REQUEST("invalid request"),
        NETWORK_ERROR("network error"),
        NO_FILLED_AD("no fill"),
        UNKNOWN_ERROR("unknown error"),
        SERVER_ERROR("server error"),
        MEDIATION_ERROR("mediation error"),
        SDK_ERROR("sdk error"),
        NOT_IMPLEMENT_ERROR("not implemented"),
        NOT_ALLOWED_MINIMUM_INTERVAL("minimum interval not passed");

        private final String mDescription;

        AdErrorResult(String description) {
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }
    }
}
