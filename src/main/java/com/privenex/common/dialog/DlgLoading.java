/*
 * Shows a full-window progress spinner as a dialog. Whether it can be cancelled is set with
 * setCancelEnable and applied each time show runs.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.privenex.office.reader.team.R;

public class DlgLoading extends Dialog
{
	ProgressBar mPbLoading;
	/**
	 * Defaults to false, so the dialog cannot be cancelled unless setCancelEnable(true) is called
	 * before show.
	 */
	boolean mbCancelable;
	
	public void setCancelEnable(boolean bCancelable)
	{
		mbCancelable = bCancelable;
	}
	
	public DlgLoading(Context context, int theme)
	{
		super(context, theme);
	}

	public DlgLoading(Context context)
	{
		super(context, R.style.Theme_Dialog_Default);
		
		// Must run before onCreate calls setContentView. Only this constructor removes the title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dlg_loading);
		
		mPbLoading = findViewById(R.id.pbLoading);
		
		updateUi();
	}
	
	private void updateUi()
	{
		mPbLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void show()
	{
		super.show();
		
		// Applied after super.show, so a later setCancelEnable call has no effect until the next
		// show.
		setCancelable(mbCancelable);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}
}
