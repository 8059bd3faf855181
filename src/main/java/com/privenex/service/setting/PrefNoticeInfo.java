/*
 * Extends Preference only to call the one registered OnBindViewListener after each normal bind of
 * its view, so the owner can update the entry whenever the list shows it.
 */
package com.privenex.service.setting;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * The notice entry; tells its listener when its view is bound.
 */
public class PrefNoticeInfo extends Preference {
    public interface OnBindViewListener {
        void onBind();
    }

    private OnBindViewListener mListener;

    public PrefNoticeInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBindViewListener(OnBindViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mListener != null)
            mListener.onBind();
    }
}
