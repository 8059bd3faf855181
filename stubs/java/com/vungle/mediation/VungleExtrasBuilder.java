// Stand-in for the AdMob mediation adapter for Vungle (no registry serves it): VungleExtrasBuilder.
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final Bundle mBundle = new Bundle();

    public VungleExtrasBuilder setUserId(String userId) {
        mBundle.putString("userId", userId);
        return this;
    }

    public VungleExtrasBuilder setSoundEnabled(boolean enabled) {
        mBundle.putBoolean("soundEnabled", enabled);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
