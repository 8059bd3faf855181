// Stand-in for the AdMob mediation adapter for MoPub (no registry serves it): the members the app calls.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

public class MoPubAdapter {
    public static final class BundleBuilder {
        public Bundle build() {
            return new Bundle();
        }
    }
}
