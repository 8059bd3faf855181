// Stand-in for the slide show's drawing surface: a plain view holding the bitmap the engine draws the slide into.
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SlideShowSurfaceView extends View {
    public interface SlideShowSurfaceViewListener {
        void onSurfaceCreated(int width, int height);
        void onSurfaceChanged(int oldHeight, int newHeight);
        void onSurfaceDestroy();
    }

    private SlideShowSurfaceViewListener mListener;
    private Bitmap mBitmap;
    private boolean mEndMode;

    public SlideShowSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideShowSurfaceViewListener(SlideShowSurfaceViewListener listener) {
        mListener = listener;
    }

    public Bitmap getBitmap(int width, int height) {
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height)
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return mBitmap;
    }

    public void drawAllContents() {
        invalidate();
    }

    /**
     * The show is over: the surface turns black.
     */
    public void EnableEndMode() {
        mEndMode = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mListener == null)
            return;
        // A SurfaceView reports its surface through SurfaceHolder callbacks, but this plain view
        // treats its first size (an old width of 0) as creation and every later size as a change.
        if (oldw == 0)
            mListener.onSurfaceCreated(w, h);
        else
            mListener.onSurfaceChanged(oldh, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mListener != null)
            mListener.onSurfaceDestroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mEndMode)
            canvas.drawColor(Color.BLACK);
        else if (mBitmap != null)
            canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
