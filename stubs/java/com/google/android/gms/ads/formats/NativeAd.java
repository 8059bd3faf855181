// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeAd.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

import standin.Server;

/**
 * A plain native test ad of an ad unit: the test headline, the unit as its body, one picture.
 */
public abstract class NativeAd {
    final String mAdUnitId;

    NativeAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return Server.HEADLINE;
    }

    public CharSequence getBody() {
        return mAdUnitId;
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image(mAdUnitId));
    }

    public static class Image {
        private final Drawable mDrawable;

        Image(String of) {
            mDrawable = Server.picture(of);
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
