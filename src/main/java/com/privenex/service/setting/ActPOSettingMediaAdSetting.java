package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The media ad sound setting.
 */
public class ActPOSettingMediaAdSetting extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
