package com.privenex.service.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.common.constants.UIDefine;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.activity.ActPOPasscode;

/**
 * The app's entry: while an app passcode is set it asks for it first; then it starts the home
 * screen and finishes. A document handed over (another app's view intent, a home-screen
 * shortcut) goes to the home, which opens it.
 */
public class ActLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (POAppPassPreferenceUtil.getAppPasscodeSetting(this)) {
            if (savedInstanceState == null)
                startActivityForResult(new Intent(this, ActPOPasscode.class), UIDefine.REQ_PO_LOCK);
            return;
        }
        startHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == PoPasscodeResult.RESULT_PASS_SUCCESS.ordinal())
            startHome();
        else
            finish();
    }

    private void startHome() {
        Intent home = new Intent(this, ActNHome.class);
        String path = new LauncherIntentParser(this).getPathFromIntent(getIntent());
        if (path != null)
            home.putExtra(UIDefine.KEY_OUTER_APP_DATA, new UIOuterAppData(path, 0));
        startActivity(home);
        finish();
    }
}
