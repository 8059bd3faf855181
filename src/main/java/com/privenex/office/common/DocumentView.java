package com.privenex.office.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;

/**
 * Shows the page the engine draws into its bitmap; its size is the engine's screen.
 */
public class DocumentView extends View {
    private Bitmap mBitmap;

    public DocumentView(Context context) {
        super(context);
        setId(R.id.document_view);
    }

    Bitmap getBitmap(int width, int height) {
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height)
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return mBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        CoCoreFunctionInterface.getInstance().changeScreen(0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
