// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeAppInstallAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }
}
