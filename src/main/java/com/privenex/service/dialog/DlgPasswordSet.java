/*
 * A non-cancellable dialog asks for a password, optionally prefilled by setPassword. It closes
 * itself once the entry passes validation while the network is available. No result callback fires
 * here: the caller reads getEtPassword after the dialog dismisses. The set button stays enabled
 * only while the trimmed field is non-empty. Holding the eye button shows the text in clear until
 * the touch ends.
 */
package com.privenex.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privenex.common.dialog.DialogListener;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

public class DlgPasswordSet extends Dialog implements TextWatcher, View.OnClickListener, View.OnTouchListener{
	
	EditText mEtPw;
	ImageButton mIbShowPw;
    Button mBtnSet;

    String mPassword;

	DialogListener mListener = new DialogListener() {
		@Override
		public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nListPos) {

		}
	};
    public DlgPasswordSet(Context context) {
		super(context);
	}

    /**
     * Takes effect only if called before the dialog is first shown, because Init reads it during
     * onCreate.
     */
    public void setPassword(String pw){
        mPassword = pw;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The Android window requires requestFeature to run before setContentView, and throws
		// otherwise.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if(getWindow() != null) {
			getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		getWindow().setContentView(R.layout.password_set_layout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Init();		
	}
	

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Left empty so the back key can't close the dialog, matching setCancelable(false).
     */
    @Override
    public void onBackPressed() {
    }
    
	private void Init(){
		mEtPw = getWindow().findViewById(R.id.etPw);
		mIbShowPw = getWindow().findViewById(R.id.ibShowPw);
		mBtnSet = getWindow().findViewById(R.id.btnSet);
		
		mEtPw.setOnClickListener(this);
		mBtnSet.setOnClickListener(this);
		mEtPw.addTextChangedListener(this);
		mIbShowPw.setOnTouchListener(this);

        // A prefilled password enables the button at once and puts the cursor at its end. An empty
        // or null one starts with the button disabled.
        if(!TextUtils.isEmpty(mPassword)) {
            mEtPw.setText(mPassword);
            mEtPw.setSelection(mPassword.length());
            mBtnSet.setEnabled(true);
        }else{
            mBtnSet.setEnabled(false);
        }
    }
	
	/**
	 * mEtPw is assigned in onCreate, so call this only after the dialog has been shown.
	 */
	public String getEtPassword(){
		return mEtPw.getText().toString();
	}
	
	private void setPwShowType(int nType) {
		mEtPw.setInputType(nType);
		// Changing the input type moves the cursor, so it is put back at the end of the text.
		mEtPw.setSelection(mEtPw.getText().length());
	}
	
	private boolean checkValidInput(){
        mEtPw.setError(null);
        // Validation runs on the trimmed text, so " abc " is checked as "abc". getEtPassword still
        // returns the untrimmed text.
        String curPw = mEtPw.getText().toString().trim();
        boolean cancel = false;

        if(!PoLinkServiceUtil.isValidPassword(curPw)) {
            mEtPw.setError(getContext().getString(R.string.inputValidPWForm));
            mEtPw.requestFocus();
            cancel = true;
        }
        if(cancel)
            return false;

        return true;
    }
	
	private boolean hasInputText(){
		return !TextUtils.isEmpty(mEtPw.getText().toString().trim());
	}
	
	@Override
	public void onClick(View v) {
        if(v == mBtnSet) {
            // With no network, the dialog stays open and only shows a toast.
            if(!DeviceUtil.isNetworkEnable(getContext())) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.err_network_connect), Toast.LENGTH_SHORT).show();
                return;
            }

            if(checkValidInput()) {
                // The caller reads the password (getEtPassword) from its dismiss listener.
                mBtnSet.setEnabled(false);
                dismiss();
            }
        }
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only input such as "   " counts as empty and disables the button.
		mBtnSet.setEnabled(hasInputText());
	}
	
	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
			// Pressing and holding shows the password as plain text. Releasing or cancelling the
			// touch restores masking.
			case MotionEvent.ACTION_DOWN: {
				setPwShowType(InputType.TYPE_CLASS_TEXT);
				break;
			}
			case MotionEvent.ACTION_UP: {
				setPwShowType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				setPwShowType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;
			}	
		}
		// Returning false leaves the touch unconsumed, so the button still handles it normally.
		return false;
	}

}
