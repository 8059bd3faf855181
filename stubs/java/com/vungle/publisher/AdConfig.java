// Stand-in for the Vungle publisher SDK (old API, no registry serves it): AdConfig.
package com.vungle.publisher;

public class AdConfig {
    private boolean mTransitionAnimationEnabled = true;

    public void setTransitionAnimationEnabled(boolean enabled) {
        mTransitionAnimationEnabled = enabled;
    }
}
