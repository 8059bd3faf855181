/*
 * Builds its content in code when the dialog is first created: a horizontal row holding an
 * indeterminate spinner and a text view, padded by 20dp converted to pixels. The message is kept
 * in a field so setMessage can be called before the dialog exists; onCreate applies the stored
 * text, and later calls update the view directly.
 */
package com.privenex.common.appcompat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.util.DeviceUtil;

/**
 * An indeterminate progress dialog on AppCompat: a spinner beside a message, under an optional
 * title.
 */
public class AppCompatProgressDialog extends AppCompatDialog {
    private TextView mMessageView;
    private CharSequence mMessage;

    public AppCompatProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) DeviceUtil.convertDpToPixel(20);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        mMessageView = new TextView(getContext());
        // Left padding only, which separates the text from the spinner.
        mMessageView.setPadding(padding, 0, 0, 0);
        mMessageView.setText(mMessage);
        layout.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        // Before onCreate the view is still null, so only the field is set and onCreate shows it
        // later.
        if (mMessageView != null)
            mMessageView.setText(message);
    }
}
