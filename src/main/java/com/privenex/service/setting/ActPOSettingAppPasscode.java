/*
 * Shows the passcode settings from setting_app_passcode, stored in the FINGERPRINT_ENABLE_PREF
 * preferences file. Flipping the use-passcode switch or tapping change starts ActPOPasscode with
 * the matching state. The tap never flips the switch itself; instead, each onResume sets the
 * switch from the stored passcode setting. The fingerprint switch is removed below M or where no
 * fingerprint hardware is found.
 */
package com.privenex.service.setting;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.privenex.common.base.ActPOPreferenceBase;
import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActPOPasscode;

/**
 * Turns the app passcode on, changes it or turns it off through ActPOPasscode, and keeps the
 * fingerprint unlock switch (FINGERPRINT_ENABLE_PREF/KEY_FINGERPRINT_ENABLE) read by its lock screen.
 */
public class ActPOSettingAppPasscode extends ActPOPreferenceBase
									 implements Preference.OnPreferenceChangeListener
											  , Preference.OnPreferenceClickListener {
	private SwitchPreference mUsePasscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before addPreferencesFromResource so that the preferences read and write that file.
		getPreferenceManager().setSharedPreferencesName("FINGERPRINT_ENABLE_PREF");
		addPreferencesFromResource(R.xml.setting_app_passcode);
		mUsePasscode = (SwitchPreference) findPreference("keyUsePasscode");
		mUsePasscode.setOnPreferenceChangeListener(this);
		findPreference("keyChangePasscode").setOnPreferenceClickListener(this);

		// The SDK check comes first, so FingerprintManager is looked up only on M and later.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getSystemService(FingerprintManager.class) == null
				|| !getSystemService(FingerprintManager.class).isHardwareDetected())
			getPreferenceScreen().removePreference(findPreference("KEY_FINGERPRINT_ENABLE"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, including from the passcode screen, so the switch shows the
		// outcome.
		mUsePasscode.setChecked(POAppPassPreferenceUtil.getAppPasscodeSetting(this));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The switch follows the stored setting when the passcode screen has finished.
		startPasscode((Boolean) newValue ? PoPasscodeState.STATE_PASS_INIT : PoPasscodeState.STATE_PASS_UNLOCK);
		// Returning false keeps the switch from flipping now.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		startPasscode(PoPasscodeState.STATE_CHANGE_PASS);
		return true;
	}

	private void startPasscode(PoPasscodeState state) {
		Intent intent = new Intent(this, ActPOPasscode.class);
		// The state travels as its ordinal, so the passcode screen must map it back using the same
		// enum order.
		intent.putExtra("STATE_ACTION", state.ordinal());
		startActivity(intent);
	}
}
