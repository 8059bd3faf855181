// Stand-in for the Vungle publisher SDK (old API, no registry serves it): VunglePub.
package com.vungle.publisher;

import android.content.Context;

import standin.Server;

/**
 * Caches one test video ad after init and after each play (nothing while offline); a play starts
 * and ends it.
 */
public class VunglePub {
    private static final VunglePub sInstance = new VunglePub();
    private final AdConfig mGlobalAdConfig = new AdConfig();
    private Context mContext;
    private EventListener[] mListeners = new EventListener[0];
    private boolean mPlayable;

    public static VunglePub getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mPlayable = false;
        cacheAd();
    }

    private void cacheAd() {
        Server.load(mContext, () -> {
            mPlayable = true;
            for (EventListener listener : mListeners)
                listener.onAdPlayableChanged(true);
        }, () -> {
        });
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners = listeners;
    }

    public AdConfig getGlobalAdConfig() {
        return mGlobalAdConfig;
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    public void playAd() {
        Server.post(() -> {
            if (!mPlayable) {
                for (EventListener listener : mListeners)
                    listener.onAdUnavailable("No cached ad");
                return;
            }
            mPlayable = false;
            for (EventListener listener : mListeners) {
                listener.onAdPlayableChanged(false);
                listener.onAdStart();
                listener.onAdEnd(true, false);
            }
            cacheAd();
        });
    }
}
