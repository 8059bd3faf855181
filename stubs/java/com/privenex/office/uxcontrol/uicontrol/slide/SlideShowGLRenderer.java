// Stand-in for the slide show's OpenGL renderer: each frame of its view goes to the listener as the start, a pending play, or a continue after the engine drew.
package com.privenex.office.uxcontrol.uicontrol.slide;

public class SlideShowGLRenderer {
    public interface SlideShowGLRendererListener {
        void onStart(int width, int height);
        void onPlay(int playType, int page);
        void onContinue();
        void onUpdateSeekBar();
    }

    private SlideShowGLRendererListener mListener;
    private int mStartWidth, mStartHeight;
    private int mPlayType, mPlayPage;
    private boolean mGLSync;
    boolean mReady;

    public void setSlideShowGLRendererListener(SlideShowGLRendererListener listener) {
        mListener = listener;
    }

    public void onStartSlideShow(int width, int height) {
        mStartWidth = width;
        mStartHeight = height;
    }

    public void onPlaySlideShow(int playType, int page) {
        mPlayType = playType;
        mPlayPage = page;
    }

    /**
     * Set when the surface under the show is gone: no more frames are handed on.
     */
    public void setbGLSync(boolean bSync) {
        mGLSync = bSync;
    }

    void onDrawFrame() {
        if (mListener == null || mGLSync)
            return;
        if (mStartWidth > 0) {
            int width = mStartWidth;
            mStartWidth = 0;
            mListener.onStart(width, mStartHeight);
        } else if (mPlayType != 0) {
            int playType = mPlayType;
            mPlayType = 0;
            mListener.onPlay(playType, mPlayPage);
        } else if (mReady) {
            mReady = false;
            mListener.onContinue();
        }
    }
}
