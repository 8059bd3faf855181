/*
 * Lists the array_start_scene choices with single selection. When the screen opens, the index
 * stored in SETTING_PREF/SETTING_START_SCENE (0 by default) is checked, and tapping a row saves
 * its position at once. The array's order therefore fixes what each stored value means.
 */
package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.reader.team.R;
import com.privenex.util.PreferencesUtil;

/**
 * The choice of the screen the app starts on (SETTING_PREF/SETTING_START_SCENE): 0 the storage
 * used last, 1 the recent documents.
 */
public class ActPOSettingStartScene extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.array_start_scene)));
        list.setItemChecked(PreferencesUtil.getAppPreferencesInt(this, "SETTING_PREF", "SETTING_START_SCENE", 0), true);
        list.setOnItemClickListener((parent, view, position, id) ->
                PreferencesUtil.setAppPreferencesInt(this, "SETTING_PREF", "SETTING_START_SCENE", position));
        setContentView(list);
    }
}
