package com.privenex.service.setting.fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.service.setting.fingerprintUiHelper.FingerprintUiHelper;

/**
 * Fingerprint unlock of the passcode screen: listens to the sensor (none on a device without
 * one), shows its state in the screen's icon and prompt, and tells the callback.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintPasscode {
	private final FingerprintUiHelper mUiHelper;

	public FingerprintPasscode(Activity activity, ImageView icon, TextView text, FingerprintUiHelper.Callback callback) {
		FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
		mUiHelper = manager == null ? null : new FingerprintUiHelper(manager, icon, text, text.getText().toString(), activity, callback);
	}

	public void startListening() {
		if (mUiHelper != null)
			mUiHelper.startListening(null);
	}

	public void stopListening() {
		if (mUiHelper != null)
			mUiHelper.stopListening();
	}
}
