/*
 * A four-digit passcode screen that either checks the stored passcode (lock, change, unlock) or
 * sets a new one with a second entry to confirm it. In lock and unlock modes on API 23+, it also
 * accepts a fingerprint. The intent extra STATE_ACTION picks the starting state. Numpad taps
 * collect digits in mPassArray, and the fourth digit calls OnPasscodeResult, which either moves
 * mCurrentState forward or shows a numbered message dialog. The outcome is kept in the static
 * mResultCode and returned through setResult in finish(). onSaveInstanceState stores the digits,
 * state, fail count, first entry and any open dialog, so onCreate can restore them when the
 * activity is recreated.
 */
package com.privenex.service.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeResult;
import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.PasscodeNumAdapter;
import com.privenex.service.setting.fingerprint.FingerprintPasscode;
import com.privenex.service.setting.fingerprintUiHelper.FingerprintUiHelper;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ActPOPasscode extends AppCompatActivity implements PasscodeNumAdapter.NumPadClickListener
{
	/** Context */
	Activity mActivity;
	/**
	 * PasscodeNumAdapter passes these IDs to onClickNumpad: 9 cancels, 11 deletes, and any other
	 * value is appended as text with String.valueOf.
	 */
	final int NUMPAD_CANCEL_ID = 9;
	final int NUMPAD_DELETE_ID = 11;	//GridView의 11번 위치 아이템이 Delete

	/**
	 * This limit applies only in STATE_PASS_LOCK and STATE_CHANGE_PASS; the fifth wrong entry
	 * there shows dialog 102, which finishes the screen.
	 */
	final int MAX_FAIL_COUNT = 5; //passcode fail limit

	/** view */
	final ImageView mPassImage[] = new ImageView[4];
	private TextView mTvText;
	private ImageView mIvIcon;
	FingerprintPasscode mFingerprintPasscode;

	/*passcode*/
	PoPasscodeDefine.PoPasscodeState mCurrentState = PoPasscodeState.STATE_PASS_LOCK;
	/**
	 * This count is never reset by a correct entry, and it survives recreation through the saved
	 * bundle.
	 */
	private int mFailCount = 0;
	/**
	 * Holds up to four entered digits; its size is also the index of the next dot in mPassImage.
	 */
	private ArrayList<String> mPassArray = new ArrayList<>();
	/**
	 * The first entry in the init states, compared against the second entry in the re-enter
	 * states; dialog 100 sets it back to an empty string.
	 */
	private String mInPutPass;

	/**
	 * Resource ids read from R.array.array_numpad_item, in order, and handed to the adapter.
	 */
	private final List<Integer> mNumpadArray = new ArrayList<>();
	/**
	 * Being static, this field is shared across instances, so InitUI resets it on each creation.
	 * Unlock starts as clear-cancel and every other state starts as not-set, so finish() always
	 * has a non-null value.
	 */
	static PoPasscodeResult mResultCode;

	/*dialog*/
	private Dialog mDlgMeesage;
	/**
	 * Stays -1 until a dialog is shown; saved so that recreation re-shows the same dialog type.
	 */
	private int mDlgType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_po_passcode);

		InitUI();

		// The restore step runs only for bundles written by onSaveInstanceState, which always sets
		// KEY_RECREATE to true.
		boolean bRecreate = (savedInstanceState != null ) ? savedInstanceState.getBoolean("KEY_RECREATE", false) : false;

		if(bRecreate)
		{
			mPassArray = savedInstanceState.getStringArrayList("KEY_PASS_ARRAY");
			mInPutPass = savedInstanceState.getString("KEY_INPUT_PASS");
			// Rebuilt from its ordinal. InitUI has already built the adapter, prompt and icon from
			// the intent's state; only the field is replaced here.
			mCurrentState = PoPasscodeState.values()[savedInstanceState.getInt("KEY_CURRENT_STATE")];
			mFailCount = savedInstanceState.getInt("KEY_FAIL_COUNT");

			// Fills one dot per restored digit; for example, two saved digits fill dots 0 and 1.
			int nSize = mPassArray.size();
			for(int i=0;i<nSize;i++)
				mPassImage[i].setImageResource(R.drawable.passcode_input_s);

			// onDestroy dismissed the old dialog, so the same type is built again here.
			boolean isShowing = savedInstanceState.getBoolean("KEY_DLG_MESSAGE_SHOW", false);
			if(isShowing)
				showMessageDialog(savedInstanceState.getInt("KEY_DLG_MESSAGE_TYPE"));
		}
	}

	private void InitUI()
	{
		mActivity = this;

		Intent intent = getIntent();
		// If the extra is missing, the ordinal defaults to STATE_PASS_LOCK.
		mCurrentState = PoPasscodeState.values()[intent.getIntExtra("STATE_ACTION",PoPasscodeState.STATE_PASS_LOCK.ordinal())];
		if(mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK)
			mResultCode = PoPasscodeResult.RESULT_SETTING_CLEAR_CANCEL;
		else
			mResultCode = PoPasscodeResult.RESULT_NOT_SETTING;


		mTvText = findViewById(R.id.tv_passcode);
		GridView numPadGrid = findViewById(R.id.grid_number_pad);
		mIvIcon = findViewById(R.id.iv_passcode_icon);

		if (DeviceUtil.isPhone(mActivity))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The verifying states ask for the current passcode; the init states ask for a new one.
		if (mCurrentState == PoPasscodeState.STATE_PASS_LOCK || mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK || mCurrentState == PoPasscodeState.STATE_CHANGE_PASS)
			mTvText.setText(getResources().getText(R.string.inputpass));
		else
			mTvText.setText(getResources().getText(R.string.inputNewpass));

		mPassImage[0] = findViewById(R.id.iv_passcode_input1);
		mPassImage[1] = findViewById(R.id.iv_passcode_input2);
		mPassImage[2] = findViewById(R.id.iv_passcode_input3);
		mPassImage[3] = findViewById(R.id.iv_passcode_input4);

		TypedArray numItemArray = getResources().obtainTypedArray(R.array.array_numpad_item);
		for( int i = 0; i < numItemArray.length(); i++){
			int resId = numItemArray.getResourceId(i, 0);
			mNumpadArray.add(resId);
		}
		// The ids have been copied into mNumpadArray, so the TypedArray can be released.
		numItemArray.recycle();

		PasscodeNumAdapter adapter = new PasscodeNumAdapter(mActivity, R.layout.list_item_numpad, mCurrentState, mNumpadArray, this);

		// Fingerprint is wired up only for lock and unlock on Marshmallow and above; every other
		// case shows the plain lock icon.
		if (mCurrentState == PoPasscodeState.STATE_PASS_LOCK || mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mFingerprintPasscode = new FingerprintPasscode(mActivity, mIvIcon, mTvText, new FingerprintUiHelper.Callback() {
					@TargetApi(23)
					@Override
					public void onAuthenticated() {
						// All four dots are filled to show success before the screen reacts.
						if (mCurrentState == PoPasscodeState.STATE_PASS_LOCK) {
							for (int i = 0; i < 4; i++)
								mPassImage[i].setImageResource(R.drawable.passcode_input_s);

							// A 1 ms timer moves the result step onto the main thread, where it
							// stops listening, sets the result and closes the screen.
							Observable.timer(1L, TimeUnit.MILLISECONDS)
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(aLong -> {
										mFingerprintPasscode.stopListening();
										mResultCode = PoPasscodeResult.RESULT_PASS_SUCCESS;
										mActivity.finish();
									});
						} else if (mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK) {
							for (int i = 0; i < 4; i++)
								mPassImage[i].setImageResource(R.drawable.passcode_input_s);

							// Same hand-off for unlock: turn the passcode setting off, then let
							// dialog 104's OK button finish.
							Observable.timer(1L, TimeUnit.MILLISECONDS)
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(aLong -> {
										mFingerprintPasscode.stopListening();
										POAppPassPreferenceUtil.setAppPasscodeSetting(mActivity, false);
										mResultCode = PoPasscodeResult.RESULT_SETTING_CLEAR;
										showMessageDialog(104);
									});
						}
					}

					@TargetApi(23)
					@Override
					public void onError(int code) {
						// 7: fingerprint lockout, restart listening
						if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
							mFingerprintPasscode.stopListening();
							mFingerprintPasscode.startListening();
						}
					}

					@TargetApi(23)
					@Override
					public void onHelp(int help) {
					}
				});

				// When the preference is off, the helper is still created, but onResume and
				// onPause skip starting and stopping it.
				boolean isEnableFingerprint = PreferencesUtil.getAppPreferencesBool(this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE");
				if (!isEnableFingerprint) {
					mIvIcon.setBackgroundResource(R.drawable.passcode_lock);
				}
			} else {
				mIvIcon.setBackgroundResource(R.drawable.passcode_lock);
			}
		} else {
			mIvIcon.setBackgroundResource(R.drawable.passcode_lock);
		}
		numPadGrid.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening starts only when both the API level and the preference allow it; onPause
		// checks the same conditions, so every start is paired with a stop.
		if(mCurrentState == PoPasscodeState.STATE_PASS_LOCK || mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK){
			boolean isEnableFingerprint = PreferencesUtil.getAppPreferencesBool(this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isEnableFingerprint) {
				mFingerprintPasscode.startListening();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mCurrentState == PoPasscodeState.STATE_PASS_LOCK || mCurrentState == PoPasscodeState.STATE_PASS_UNLOCK){
			boolean isEnableFingerprint = PreferencesUtil.getAppPreferencesBool(this, "FINGERPRINT_ENABLE_PREF", "KEY_FINGERPRINT_ENABLE");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isEnableFingerprint) {
				mFingerprintPasscode.stopListening();
			}
		}
	}

	@Override
	public void onClickNumpad(View v, int nNumID)
	{
		// ignore input once all four digits are entered
		if(mPassArray.size() >= 4) return;

		// Cancel and delete are also blocked while four digits are held, until a dialog or state
		// step clears the list.
		switch (nNumID)
		{
			case NUMPAD_CANCEL_ID:
				OnPasscodeCancel();
				break;

			case NUMPAD_DELETE_ID:
				// Delete on an empty list does nothing. With three digits, removing one leaves a
				// size of 2, so dot index 2 is cleared.
				if(mPassArray.size() == 0) return;
				mPassArray.remove(mPassArray.size() - 1);
				mPassImage[mPassArray.size()].setImageResource(R.drawable.passcode_input_n);
				break;

			default:
				mPassArray.add(String.valueOf(nNumID));
				mPassImage[mPassArray.size() - 1].setImageResource(R.drawable.passcode_input_s);
				break;
		}

		// For example, ["1","2","3","4"] becomes "1234" and is passed on for checking.
		if(mPassArray.size() == 4)
		{
			String strInputPass = "";

			for(String strPass : mPassArray)
				strInputPass += strPass;

			OnPasscodeResult(strInputPass);
		}
	}

	private void OnPasscodeCancel()
	{
		// STATE_PASS_LOCK falls through to default, so cancel has no effect on the lock screen.
		switch (mCurrentState) {
			case STATE_PASS_INIT:
			case STATE_PASS_INIT_REENTER:
				mResultCode = PoPasscodeResult.RESULT_NOT_SETTING;
				finish();
				break;

			case STATE_PASS_UNLOCK:
			case STATE_CHANGE_PASS:
			case STATE_CHANGE_PASS_INIT:
			case STATE_CHANGE_PASS_INIT_REENTER:
				mResultCode = PoPasscodeResult.RESULT_SETTING_CLEAR_CANCEL;
				finish();
				break;
			default:
				break;
		}
	}

	private void OnPasscodeResult(String strInputPass)
	{
		switch (mCurrentState) {
			// The first entry is stored, the pad is cleared and the state moves to the matching
			// re-enter state.
			case STATE_PASS_INIT:
			case STATE_CHANGE_PASS_INIT:
				mInPutPass = strInputPass;
				for (ImageView oView : mPassImage)
					oView.setImageResource(R.drawable.passcode_input_n);

				mTvText.setText(getResources().getText(R.string.inputpass));
				mPassArray.clear();

				if (mCurrentState == PoPasscodeState.STATE_PASS_INIT)
					mCurrentState = PoPasscodeState.STATE_PASS_INIT_REENTER;
				else
					mCurrentState = PoPasscodeState.STATE_CHANGE_PASS_INIT_REENTER;
				break;

			case STATE_PASS_INIT_REENTER:
			case STATE_CHANGE_PASS_INIT_REENTER:
				// A match saves the passcode and turns it on, and dialog 101 finishes on OK. A
				// mismatch returns to the first-entry state, and dialog 100 clears the pad and
				// mInPutPass.
				if (mInPutPass != null && mInPutPass.equals(strInputPass)) {
					mResultCode = PoPasscodeResult.RESULT_PASS_SETTING;
					POAppPassPreferenceUtil.setAppPasscodeSetting(this, true);
					POAppPassPreferenceUtil.setPasscodePreferences(mActivity, strInputPass);
					showMessageDialog(101);
				} else {
					mCurrentState = (mCurrentState == PoPasscodeState.STATE_PASS_INIT_REENTER)
							? PoPasscodeState.STATE_PASS_INIT : PoPasscodeState.STATE_CHANGE_PASS_INIT;
					showMessageDialog(100);
				}
				break;

			case STATE_PASS_LOCK:
			case STATE_CHANGE_PASS:
				// Compares against the stored passcode. On success, lock finishes, while change
				// clears the pad and moves to STATE_CHANGE_PASS_INIT to take a new passcode, with
				// the result already set to success.
				String strAppPass = POAppPassPreferenceUtil.getPasscodePreferences(getApplicationContext());
				if (strAppPass.equals(strInputPass)) {
					mResultCode = PoPasscodeResult.RESULT_PASS_SUCCESS;
					if (mCurrentState == PoPasscodeState.STATE_PASS_LOCK)
						mActivity.finish();
					else {
						for (ImageView oView : mPassImage)
							oView.setImageResource(R.drawable.passcode_input_n);

						mPassArray.clear();
						mCurrentState = PoPasscodeState.STATE_CHANGE_PASS_INIT;
						mTvText.setText(getResources().getText(R.string.inputNewpass));
					}
				} else {
					// For example, the fifth wrong entry brings the count to 5, which is at least
					// 5, so dialog 102 and a toast appear, and the screen closes with the result
					// code left as it was.
					mFailCount++;

					if (mFailCount >= MAX_FAIL_COUNT) {
						showMessageDialog(102);
						//NumPad clear
						for (ImageView oView : mPassImage)
							oView.setImageResource(R.drawable.passcode_input_n);
						mPassArray.clear();
						Toast.makeText(getApplicationContext(), getString(R.string.passcode_logoutmsg), Toast.LENGTH_SHORT).show();
					} else {
						mTvText.setText(getResources().getText(R.string.inputpass));
						showMessageDialog(103);
					}
				}
				break;

			case STATE_PASS_UNLOCK:
				// In unlock mode, a correct entry turns the passcode setting off and dialog 104
				// finishes. Wrong entries show dialog 103 and are not counted.
				String strUnlockAppPass = POAppPassPreferenceUtil.getPasscodePreferences(getApplicationContext());
				if (strUnlockAppPass.equals(strInputPass)) {
					POAppPassPreferenceUtil.setAppPasscodeSetting(this, false);
					mResultCode = PoPasscodeResult.RESULT_SETTING_CLEAR;
					showMessageDialog(104);
				} else {
					showMessageDialog(103);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one dialog by type: 100 re-entry mismatch, 101 passcode set, 102 fail limit, 103
	 * wrong passcode, 104 passcode removed. The type and instance are kept for saving and for
	 * onDestroy.
	 */
	final void showMessageDialog(int nType)
	{
		mDlgType = nType;
		AlertDialog.Builder oBuilder = new AlertDialog.Builder(mActivity);
		if(nType == 100)
		{
			oBuilder.setMessage(R.string.passcode_wrong_on_init);
			oBuilder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					//NumPad clear
					for (ImageView oView : mPassImage)
						oView.setImageResource(R.drawable.passcode_input_n);

					// The state has already returned to an init state, so the prompt asks for a
					// new passcode.
					mTvText.setText(getResources().getText(R.string.inputNewpass));
					mPassArray.clear();
					mInPutPass = "";
					dialog.dismiss();
				}
			});
		}
		else if(nType == 101)
		{
			oBuilder.setMessage(R.string.passcode_complete);
			oBuilder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();

					mActivity.finish();
				}
			});
		}
		else if(nType == 102)
		{
			oBuilder.setMessage(R.string.passcode_logoutmsg);
			oBuilder.setPositiveButton(R.string.cm_btn_ok, (dialog, which) -> {
				//NumPad clear
				for (ImageView oView : mPassImage)
					oView.setImageResource(R.drawable.passcode_input_n);

				dialog.dismiss();
				// the fail limit ends this passcode screen: no more guesses
				mActivity.finish();
			});
		}
		else if(nType == 103)
		{
			oBuilder.setMessage(R.string.passcode_wrong);
			oBuilder.setPositiveButton(R.string.cm_btn_ok, (dialog, which) -> {
				//NumPad clear
				for (ImageView oView : mPassImage)
					oView.setImageResource(R.drawable.passcode_input_n);

				mPassArray.clear();
				dialog.dismiss();
			});
		}
		else if(nType == 104)
		{
			oBuilder.setMessage(R.string.passcode_deleted);
			oBuilder.setPositiveButton(R.string.cm_btn_ok, (dialog, which) -> {
				dialog.dismiss();
				mActivity.finish();
			});
		}

		// With cancel disabled, only the OK button closes the dialog, so its cleanup or finish
		// always runs.
		oBuilder.setCancelable(false);

		mDlgMeesage = oBuilder.create();
		mDlgMeesage.show();
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored on the lock screen; in other states, OnPasscodeCancel sets the result
		// code before the screen closes.
		if (mCurrentState != PoPasscodeState.STATE_PASS_LOCK)
		{
			OnPasscodeCancel();
			super.onBackPressed();
		}
	}

	@Override
	public void finish()
	{
		// The result ordinal is returned as the activity result code, with the starting intent as
		// its data.
		setResult(mResultCode.ordinal(),  getIntent());
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// An open dialog is dismissed here; its type was saved earlier, so onCreate can show it
		// again.
		if(mDlgMeesage != null && mDlgMeesage.isShowing())
			mDlgMeesage.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("KEY_RECREATE", true);
		// mInPutPass is saved only when non-null, so after restore it may be null again, which the
		// re-enter check allows for.
		outState.putStringArrayList("KEY_PASS_ARRAY", mPassArray);
		outState.putInt("KEY_CURRENT_STATE", mCurrentState.ordinal());
		outState.putInt("KEY_FAIL_COUNT", mFailCount);
		if(mInPutPass != null)
			outState.putString("KEY_INPUT_PASS", mInPutPass);
		if(mDlgMeesage != null && mDlgMeesage.isShowing())
		{
			outState.putBoolean("KEY_DLG_MESSAGE_SHOW", true);
			outState.putInt("KEY_DLG_MESSAGE_TYPE", mDlgType);
		}
		super.onSaveInstanceState(outState);
	}
}
