// Stand-in for the Kakao AdFit SDK (no registry serves it): ba.BannerAdView.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdError;
import com.kakao.adfit.ads.AdListener;

import standin.Server;

/**
 * A banner: loads one test banner of its client id into itself (no ad while offline); a tap on
 * it is a click.
 */
public class BannerAdView extends FrameLayout {
    private String mClientId;
    private AdListener mListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Server.load(getContext(), () -> {
            removeAllViews();
            TextView banner = new TextView(getContext());
            banner.setText(Server.HEADLINE + " " + mClientId);
            banner.setBackground(Server.picture(mClientId));
            banner.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.onAdClicked();
            });
            addView(banner, LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
            if (mListener != null)
                mListener.onAdLoaded();
        }, () -> {
            if (mListener != null)
                mListener.onAdFailed(AdError.NO_AD.getErrorCode());
        });
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
