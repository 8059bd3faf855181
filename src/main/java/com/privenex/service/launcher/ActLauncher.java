package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.service.activity.ActNHome;

/**
 * The app's entry: it starts the home screen and finishes.
 */
public class ActLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ActNHome.class));
        finish();
    }
}
