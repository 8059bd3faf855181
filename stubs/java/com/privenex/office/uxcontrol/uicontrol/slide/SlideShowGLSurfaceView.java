// Stand-in for the slide show's OpenGL surface view: a plain view that runs its renderer's frames on the main looper and shows the engine's slide show frame.
package com.privenex.office.uxcontrol.uicontrol.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.office.evengine.CoCoreFunctionInterface;

public class SlideShowGLSurfaceView extends View {
    public interface SlideShowGLSurfaceViewListener {
        void onSurfaceCreated(int width, int height);
        void onSurfaceChanged(int oldHeight, int newHeight);
        void onSurfaceDestroyed();
    }

    public SlideShowGLRenderer myRenderer = new SlideShowGLRenderer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SlideShowGLSurfaceViewListener mListener;
    private boolean mCreated;
    private boolean mRenderPending;

    public SlideShowGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideShowSurfaceViewListener(SlideShowGLSurfaceViewListener listener) {
        mListener = listener;
    }

    public void setZOrderOnTop(boolean onTop) {
        // Android's SurfaceView.setZOrderOnTop puts the surface's window above the app's window,
        // but this plain view only sets its own Z to 1 or 0 among its sibling views.
        setZ(onTop ? 1 : 0);
    }

    public void setSlideShowReadyFromEngine() {
        myRenderer.mReady = true;
    }

    public void drawAllContents() {
        requestRender();
    }

    public void requestRender() {
        if (mRenderPending)
            return;
        mRenderPending = true;
        mHandler.post(() -> {
            mRenderPending = false;
            myRenderer.onDrawFrame();
            invalidate();
        });
    }

    public void queueEvent(Runnable event) {
        // GLSurfaceView.queueEvent runs the task on its GL thread, but here it runs on the main
        // looper.
        mHandler.post(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        checkSurface();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mCreated && mListener != null)
            mListener.onSurfaceChanged(oldh, h);
        checkSurface();
    }

    private void checkSurface() {
        if (!mCreated && getVisibility() == VISIBLE && getWidth() > 0 && mListener != null) {
            mCreated = true;
            mListener.onSurfaceCreated(getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCreated && mListener != null)
            mListener.onSurfaceDestroyed();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap frame = CoCoreFunctionInterface.getInstance().getSlideShowBitmap();
        if (frame != null)
            canvas.drawBitmap(frame, 0, 0, null);
    }
}
