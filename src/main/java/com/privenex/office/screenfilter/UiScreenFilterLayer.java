/*
 * Applies the chosen screen filter. Color filters go through the document engine, while the two
 * paper textures are shown as an overlay view above the content, whose alpha follows the
 * brightness seek bar. setSeekBar must be called once, with the activity layout already set,
 * because it inflates the overlay stub and copies the texture assets. saveOriginalData captures
 * the engine colors that are restored when filters are switched off.
 */
package com.privenex.office.screenfilter;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class UiScreenFilterLayer implements FilterValueListener
{
    /**
     * Asset names and their asset paths, matched by index with mFilterFilePath.
     */
    private final String[] FILTER_FILE_NAME = {"vi_pattern_paper01.png", "vi_pattern_paper02.png"};
    private final String[] FILTER_FILE_PATH = {"image/vi_pattern_paper01.png", "image/vi_pattern_paper02.png"};
    private final String FILTER_PATH = "po_android_filter";

    private Activity mActivity;
    private UiScreenBrightSeekBar mSeekBar;
    private String[] mFilterFilePath = new String[2];
    /**
     * Page background, edge and background colors from the engine, in that order. They stay zero
     * until saveOriginalData runs.
     */
    private int[] mOriginalData = new int[3];
    private View mLayer;

    UiScreenFilterLayer(@NonNull Activity activity)
    {
        mActivity = activity;
    }

    void setSeekBar(@NonNull UiScreenBrightSeekBar seekBar)
    {
        mSeekBar = seekBar;
        mSeekBar.setListener(this);
        inflateLayer();
        prepareFilter();
    }

    private void inflateLayer()
    {
        ViewStub stub = mActivity.findViewById(R.id.stub_texture);
        // The listener is set before inflate, so initLayer runs during inflation and mLayer is
        // ready once setSeekBar returns.
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                initLayer();
            }
        });
        stub.inflate();
    }

    private void prepareFilter()
    {
        for(int i = 0; i < FILTER_FILE_NAME.length; i++)
        {
            File tempFile = new File(String.format("%s/%s", mActivity.getExternalCacheDir(), FILTER_FILE_NAME[i]));
            // Each texture is copied from assets into the external cache only once. A later call
            // finds the file and just records its path.
            if(!tempFile.exists())
            {
                try (InputStream inputStream = mActivity.getResources().getAssets().open(FILTER_FILE_PATH[i]);
                     FileOutputStream outputStream = new FileOutputStream(tempFile))
                {
                    int numRead;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read reports no more data.
                    while ( (numRead = inputStream.read(buffer)) > 0 )
                    {
                        outputStream.write( buffer, 0, numRead );
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // The path is recorded even when the copy failed, since errors are only printed.
            mFilterFilePath[i] = tempFile.getPath();
        }

        File filterDir = new File(mActivity.getExternalCacheDir(), FILTER_PATH);
        filterDir.mkdirs();
    }

    void saveOriginalData()
    {
        EV.PROPERTIES properties = CoCoreFunctionInterface.getInstance().getProperties();
        mOriginalData[0] = properties.dwPageBgColor;
        mOriginalData[1] = properties.dwEdgeColor;
        mOriginalData[2] = properties.dwBgColor;
    }

    private void initLayer()
    {
        mLayer = mActivity.findViewById(R.id.texture_img);
        // Raised above its siblings and hidden until a paper filter is chosen.
        mLayer.bringToFront();
        mLayer.setVisibility(View.GONE);
    }

    void changeFilterImage(@IdRes int id)
    {
        CoCoreFunctionInterface engine = CoCoreFunctionInterface.getInstance();
        // Color filters hide the overlay. Paper filters switch the engine filter off with the
        // saved colors and show the matching texture instead. An id outside the six does nothing.
        switch (id)
        {
            case R.id.filter_none:
                mLayer.setVisibility(View.GONE);
                engine.filterModeOff(mOriginalData);
                break;

            case R.id.filter_beige:
                mLayer.setVisibility(View.GONE);
                engine.setBeigeColorFilter();
                break;

            case R.id.filter_gray:
                mLayer.setVisibility(View.GONE);
                engine.setGrayColorFilter();
                break;

            case R.id.filter_dark_gray:
                mLayer.setVisibility(View.GONE);
                engine.setDarkGrayColorFilter();
                break;

            case R.id.filter_paper1:
                engine.filterModeOff(mOriginalData);
                mLayer.setVisibility(View.VISIBLE);
                mLayer.setBackground(mActivity.getResources().getDrawable(R.drawable.filter_paper1));
                break;

            case R.id.filter_paper2:
                engine.filterModeOff(mOriginalData);
                mLayer.setVisibility(View.VISIBLE);
                mLayer.setBackground(mActivity.getResources().getDrawable(R.drawable.filter_paper2));
                break;
        }
    }

    @Override
    public void onValueChanged(int value)
    {
        // Divides the 0–100 progress by 255, so full progress gives an alpha of about 0.39.
        mLayer.setAlpha(value / 255f);
    }

    @Override
    public void onStopSeeking(int value)
    {
        // empty
    }
}
