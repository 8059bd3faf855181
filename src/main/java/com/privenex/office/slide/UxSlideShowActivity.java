/*
 * Runs a slide show on two stacked surfaces: the drawn slide view below and a GL view on top for
 * slide effects. Creating the GL surface sets the engine's screen size and starts the show, and
 * taps on either view advance it. Engine callbacks fill and redraw the views only while
 * mIsSlideShow is set. The end of each effect hides the GL view again.
 */
package com.privenex.office.slide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.common.UxOfficeBaseActivity;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowSurfaceView;

/**
 * The slide show (pps, ppsx, and the presentation editor's show of its document): it starts on
 * mCurrentPage once the surfaces exist, each tap plays the next slide, and a tap on the last slide
 * or Back ends it.
 */
public class UxSlideShowActivity extends UxOfficeBaseActivity implements EvListener.PptEditorListener {
    boolean mIsSlideShow;
    int mCurrentPage = 1;
    CoCoreFunctionInterface mCoreInterface;
    private SlideShowSurfaceView mSlideImage;
    private SlideShowGLSurfaceView mSlideGLImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate already called finish, the views are never wired.
        if (isFinishing())
            return;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        getLayoutInflater().inflate(R.layout.slide_preview, (ViewGroup) findViewById(R.id.documentFrame));
        mSlideImage = findViewById(R.id.slide_preview_image);
        mSlideGLImage = findViewById(R.id.slide_preview_gl_image);
        mSlideGLImage.setZOrderOnTop(true);
        mSlideGLImage.setVisibility(View.INVISIBLE);
        mSlideGLImage.myRenderer.setSlideShowGLRendererListener(new UxSlideShowRendererListener(this));
        mSlideGLImage.setSlideShowSurfaceViewListener(new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {
            @Override
            public void onSurfaceCreated(int width, int height) {
                // Gives the engine the show's screen size before the renderer starts the first
                // slide.
                mCoreInterface.changeScreen(1, width, height);
                mSlideGLImage.myRenderer.onStartSlideShow(width, height);
                mSlideGLImage.requestRender();
            }

            @Override
            public void onSurfaceChanged(int oldHeight, int newHeight) {
            }

            @Override
            public void onSurfaceDestroyed() {
            }
        });
        mSlideImage.setSlideShowSurfaceViewListener(new SlideShowSurfaceView.SlideShowSurfaceViewListener() {
            @Override
            public void onSurfaceCreated(int width, int height) {
                mSlideGLImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSurfaceChanged(int oldHeight, int newHeight) {
            }

            @Override
            public void onSurfaceDestroy() {
                mSlideGLImage.myRenderer.setbGLSync(true);
            }
        });
        // Both views share one tap handler, because the GL view takes taps while it is visible on
        // top and the drawn view takes them otherwise.
        View.OnClickListener next = v -> playNextSlide();
        mSlideImage.setOnClickListener(next);
        mSlideGLImage.setOnClickListener(next);
    }

    private void playNextSlide() {
        if (!mIsSlideShow)
            return;
        // The engine answers 1 when the current slide is the last one, so the tap ends the show
        // instead of advancing it.
        if (mCoreInterface.isLastSlideShow(true) == 1) {
            endSlideShow();
        } else {
            // Otherwise the renderer plays the next slide's effect, and a frame is requested to
            // start it.
            mSlideGLImage.myRenderer.onPlaySlideShow(2, 0);
            mSlideGLImage.requestRender();
        }
    }

    private void endSlideShow() {
        // Cleared first, so taps, bitmap requests and redraws that arrive during shutdown are
        // ignored.
        mIsSlideShow = false;
        mSlideImage.EnableEndMode();
        mCoreInterface.slideShowEnd(mSlideGLImage.getWidth(), mSlideGLImage.getHeight(), 0, 0, 0, 0);
        finish();
    }

    /**
     * True while a slide's effect plays on the GL view; false shows the drawn slide.
     */
    void changeScreenForSlideShow(boolean bSlideShow) {
        mSlideGLImage.setVisibility(bSlideShow ? View.VISIBLE : View.INVISIBLE);
        // The drawn view is repainted only when control returns to it, so it shows the slide the
        // effect ended on.
        if (!bSlideShow)
            mSlideImage.drawAllContents();
    }

    @Override
    public void onBackPressed() {
        // Back ends the show by the same path as a tap on the last slide, so the engine is told
        // the show has ended.
        endSlideShow();
    }

    @Override
    public Bitmap GetBitmap(int width, int height) {
        // Outside a show, the engine gets null instead of a bitmap to draw into.
        return mIsSlideShow ? mSlideImage.getBitmap(width, height) : null;
    }

    @Override
    public void OnDrawBitmap(int editType, int objectType, int updateType, int rectFlag, int[] rects) {
        if (mIsSlideShow) {
            mSlideGLImage.setSlideShowReadyFromEngine();
            mSlideGLImage.drawAllContents();
            mSlideImage.drawAllContents();
        }
    }

    @Override
    public void OnPptSlideShowEffectEnd(int bAutoPlay) {
        // Recorded after each effect, so mCurrentPage follows the slide now shown.
        mCurrentPage = mCoreInterface.getCurrentPageNumber();
        changeScreenForSlideShow(false);
    }
}
