package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The ad options.
 */
public class ActPOSettingADOption extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
