package com.privenex.advertisement.advolume;

import android.content.Context;
import android.media.AudioManager;

import com.privenex.util.PreferencesUtil;

/**
 * Mutes the music stream while an ad plays when the setting "mute media ads" is on (the
 * default), and gives the volume back when it closes.
 */
public class AdVolumeController {
    private final Context mContext;
    private int mSavedVolume = -1;

    public AdVolumeController(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onShowAd() {
        if (!PreferencesUtil.getAppPreferencesBool(mContext, "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", true))
            return;
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || mSavedVolume >= 0)
            return;
        mSavedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public void onCloseAd() {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || mSavedVolume < 0)
            return;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
        mSavedVolume = -1;
    }
}
