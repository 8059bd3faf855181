// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): adview.AppLovinInterstitialAdDialog.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import standin.Server;

/**
 * Shows a loaded interstitial: displays it, then hides it.
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        Server.post(() -> {
            if (mListener != null) {
                mListener.adDisplayed(ad);
                mListener.adHidden(ad);
            }
        });
    }
}
