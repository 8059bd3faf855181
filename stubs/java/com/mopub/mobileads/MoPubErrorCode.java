// Stand-in for the MoPub SDK (old API, no registry serves it): MoPubErrorCode.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
