package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Turns the app passcode on, changes it or turns it off.
 */
public class ActPOSettingAppPasscode extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
