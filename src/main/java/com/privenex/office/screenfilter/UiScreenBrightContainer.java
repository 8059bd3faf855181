/*
 * Holds the inflated brightness panel layout and places the brightness seek bar in it. On phones
 * it shows a title and stacks the bar below the content view.
 */
package com.privenex.office.screenfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

public class UiScreenBrightContainer extends RelativeLayout
{
    private View mContent;

    UiScreenBrightContainer(Context context)
    {
        super(context, null);
        prepareBox(context);
        addLabel(context);
    }

    private void prepareBox(Context context)
    {
        // Inflated with no parent, so the layout's root params are dropped and addView gives it
        // default ones.
        mContent = LayoutInflater.from(context).inflate(R.layout.screen_bright_container, null);
        addView(mContent);
    }

    private void addLabel(Context context)
    {
        if(DeviceUtil.isPhone(context))
            mContent.findViewById(R.id.title).setVisibility(View.VISIBLE);
    }

    void addSeekBar(View view, Context context)
    {
        if(DeviceUtil.isPhone(context))
        {
            // On phones the bar fills the container but sits below R.id.content. On other devices
            // it is added with default params.
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.BELOW, R.id.content);
            addView(view, param);
        }
        else
        {
            addView(view);
        }
    }
}
