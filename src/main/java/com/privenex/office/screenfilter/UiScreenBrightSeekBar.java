/*
 * Seek bar that maps window brightness to a 0–100 scale. It starts from the system brightness
 * setting, writes each user drag into the activity window's screenBrightness, and passes the
 * progress to a FilterValueListener. The context given must be an Activity, because every
 * brightness change casts it to one.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.privenex.util.DeviceUtil;

public class UiScreenBrightSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener
{
    private Context mContext;
    private FilterValueListener mListener;

    UiScreenBrightSeekBar(@NonNull Context context)
    {
        super(context, null);
        mContext = context;
        initSeekBar();

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.bottomMargin = (int)DeviceUtil.convertDpToPixel(20);
        setLayoutParams(params);
    }

    private void initSeekBar()
    {
        setMax(100);

        try
        {
            int brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // System brightness runs from 0 to 255 and is scaled to 0–100. A setting of 128 gives
            // 128 / 255 * 100 = 50.2, truncated to 50.
            setProgress((int)(brightness / 255f * 100));
        }
        catch (Settings.SettingNotFoundException e)
        {
            // With no stored setting, the bar starts at full.
            setProgress(100);
        }

        setOnSeekBarChangeListener(this);
    }

    void setListener(@NonNull FilterValueListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags change the window and the listener, so the setProgress calls during
        // setup leave brightness alone.
        if(fromUser)
        {
            WindowManager.LayoutParams param = ((Activity)mContext).getWindow().getAttributes();
            // Progress 50 becomes a window brightness of 0.5. The listener receives the raw 0–100
            // progress.
            param.screenBrightness = progress / 100f;
            ((Activity)mContext).getWindow().setAttributes(param);
            if(mListener != null)
                mListener.onValueChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Writes the final position once more when the drag ends, without notifying the listener.
        int value = seekBar.getProgress();
        WindowManager.LayoutParams param = ((Activity)mContext).getWindow().getAttributes();
        param.screenBrightness = value / 100f;
        ((Activity)mContext).getWindow().setAttributes(param);
    }
}
