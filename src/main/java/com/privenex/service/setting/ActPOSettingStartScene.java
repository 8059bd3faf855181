package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The choice of the screen the app starts on.
 */
public class ActPOSettingStartScene extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
