/*
 * An AppCompat activity offering refreshPODriveFolderList, a call with an empty body.
 */
package com.privenex.office.uxcontrol.uicontrol.common;

import android.support.v7.app.AppCompatActivity;

/**
 * The "save as" screen.
 */
public class UiFileSaveActivity extends AppCompatActivity {
    public void refreshPODriveFolderList() {
    }
}
