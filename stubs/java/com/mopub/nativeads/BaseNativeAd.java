// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.BaseNativeAd.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
