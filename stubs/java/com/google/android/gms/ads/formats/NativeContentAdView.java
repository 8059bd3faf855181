// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeContentAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }
}
