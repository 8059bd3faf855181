/*
 * Builds one switch in code as the whole screen. It starts from KEY_MEDIA_AD_VOLUME_DISABLE in
 * SETTING_PREF, true when that key was never set, and writes each toggle straight back to that
 * key.
 */
package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PreferencesUtil;

/**
 * The media ad sound setting: SETTING_PREF/KEY_MEDIA_AD_VOLUME_DISABLE (on by default), read
 * when an ad plays.
 */
public class ActPOSettingMediaAdSetting extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwitchCompat mute = new SwitchCompat(this);
        // 16 dp of padding on every side, converted to pixels for the device's density.
        int padding = (int) DeviceUtil.convertDpToPixel(16);
        mute.setPadding(padding, padding, padding, padding);
        mute.setText(R.string.setting_ad_mute_on);
        mute.setChecked(PreferencesUtil.getAppPreferencesBool(this, "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", true));
        mute.setOnCheckedChangeListener((button, checked) ->
                PreferencesUtil.setAppPreferencesBool(this, "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", checked));
        // Full width and wrapped height, so the switch sits at the top.
        setContentView(mute, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
