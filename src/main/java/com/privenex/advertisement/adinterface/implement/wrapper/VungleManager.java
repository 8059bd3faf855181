/*
 * Wraps the VunglePub SDK in one process-wide object that registers itself as the SDK's event
 * listener and passes each event on to listeners kept by string id. Start and end events go only
 * to the listener whose id was last passed to playAd, or to every listener before any play.
 * Playable and unavailable events go to every listener. A listener that throws is logged, and the
 * loop carries on, so the remaining listeners are still notified.
 */
package com.privenex.advertisement.adinterface.implement.wrapper;

import android.content.Context;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

public class VungleManager implements EventListener {
    private static final String TAG = VungleManager.class.getSimpleName();
    private static VungleManager instance;

    private VunglePub mVunglePub;
    private Map<String, VungleListener> listeners;
    /**
     * This stays null until the first playAd call and is never cleared afterwards, so after one
     * play the start and end events are filtered by the last id played.
     */
    private String currentPlayId = null;

    public interface VungleListener {
        void onAdStart();
        void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);
        void onAdPlayableChanged(boolean isAdPlayable);
        void onAdUnavailable(String reason);
    }

    private VungleManager(String applicationId, Context context) {
        listeners = new HashMap<>();
        mVunglePub = VunglePub.getInstance();
        mVunglePub.init(context, applicationId);
        mVunglePub.setEventListeners(this);
        // The transition animation is turned off only when the SDK returns a global config.
        if (mVunglePub.getGlobalAdConfig() != null) {
            mVunglePub.getGlobalAdConfig().setTransitionAnimationEnabled(false);
        }
    }

    /**
     * The first call builds the instance, and any later applicationId or context is ignored.
     */
    public static VungleManager getInstance(String applicationId, Context context) {
        if (instance == null) {
            instance = new VungleManager(applicationId, context);
        }
        return instance;
    }

    /**
     * Removing an id that is not present does nothing.
     */
    public void removeListener(String id) {
        if (listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

    /**
     * Only one listener is kept per id, so adding a second listener under the same id replaces the
     * first.
     */
    public void addListener(String id, VungleListener vungleListener) {
        removeListener(id);
        listeners.put(id, vungleListener);
    }

    /**
     * The id is recorded before the SDK call so that the start and end callbacks can be matched to
     * it. The SDK plays its ad whatever id is given.
     */
    public void playAd(String id) {
        this.currentPlayId = id;
        mVunglePub.playAd();
    }

    public boolean isAdPlayable() {
        return mVunglePub.isAdPlayable();
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        for (Map.Entry<String, VungleListener> entry : listeners.entrySet()) {
            try {
                // Only the listener of the ad being played is notified
                if (currentPlayId == null || currentPlayId.equals(entry.getKey())) {
                    entry.getValue().onAdEnd(wasSuccessfulView, wasCallToActionClicked);
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    @Override
    public void onAdStart() {
        for (Map.Entry<String, VungleListener> entry : listeners.entrySet()) {
            try {
                if (currentPlayId == null || currentPlayId.equals(entry.getKey())) {
                    entry.getValue().onAdStart();
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    @Override
    public void onAdUnavailable(String reason) {
        // Unlike start and end, this event is not filtered by currentPlayId.
        for (Map.Entry<String, VungleListener> entry : listeners.entrySet()) {
            try {
                entry.getValue().onAdUnavailable(reason);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        for (Map.Entry<String, VungleListener> entry : listeners.entrySet()) {
            try {
                entry.getValue().onAdPlayableChanged(isAdPlayable);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
}
