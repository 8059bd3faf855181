// Stand-in for Google Mobile Ads (old API, no registry serves it): VideoController.
package com.google.android.gms.ads;

/**
 * The video of a native ad; the test ads carry none.
 */
public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
