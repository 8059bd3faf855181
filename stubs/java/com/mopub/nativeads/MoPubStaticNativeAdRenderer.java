// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.MoPubStaticNativeAdRenderer.
package com.mopub.nativeads;

/**
 * Renders static native ads; the app binds the views itself, so it has no view binder.
 */
public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(Object viewBinder) {
    }
}
