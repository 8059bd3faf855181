package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.common.constants.UIDefine;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.service.activity.ActNHome;

/**
 * The app's entry: it starts the home screen and finishes. A document handed over (another
 * app's view intent, a home-screen shortcut) goes to the home, which opens it.
 */
public class ActLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, ActNHome.class);
        String path = new LauncherIntentParser(this).getPathFromIntent(getIntent());
        if (path != null)
            home.putExtra(UIDefine.KEY_OUTER_APP_DATA, new UIOuterAppData(path, 0));
        startActivity(home);
        finish();
    }
}
