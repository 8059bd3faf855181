// Stand-in for Google Mobile Ads (old API, no registry serves it): formats.NativeAdOptions.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    /**
     * Here the options are a public field, while the Mobile Ads class returns them through
     * getVideoOptions().
     */
    public final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static final class Builder {
        private VideoOptions mVideoOptions;

        public Builder setVideoOptions(VideoOptions options) {
            mVideoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(mVideoOptions);
        }
    }
}
