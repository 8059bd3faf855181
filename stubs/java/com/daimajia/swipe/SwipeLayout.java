// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves: the members the app calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A row whose top child (the surface) slides left to uncover the child under it (the menu).
 * A horizontal drag of more than a third of the menu's width opens it; a tap on an open row
 * closes it when click-to-close is on.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * This stub has no Middle status, unlike the library's enum, so a row here is only ever fully
     * open or fully closed.
     */
    public enum Status {
        Open, Close
    }

    /**
     * Only two of the library's six callbacks are here; it also calls onStartOpen, onStartClose,
     * onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private Status mStatus = Status.Close;
    private boolean mClickToClose;
    private boolean mRightSwipeEnabled = true;
    private float mDownX;
    private final ArrayList<SwipeListener> mListeners = new ArrayList<>();

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void setClickToClose(boolean clickToClose) {
        mClickToClose = clickToClose;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
        if (!enabled)
            close();
    }

    public boolean isRightSwipeEnabled() {
        return mRightSwipeEnabled;
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    public void open() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (!mRightSwipeEnabled || surface == null || bottom == null || mStatus == Status.Open)
            return;
        // The surface jumps straight to its open place, while the library's open() slides it there
        // smoothly.
        surface.setTranslationX(-bottom.getWidth());
        mStatus = Status.Open;
        for (SwipeListener listener : new ArrayList<>(mListeners))
            listener.onOpen(this);
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface != null)
            surface.setTranslationX(0);
        if (mStatus == Status.Open) {
            mStatus = Status.Close;
            for (SwipeListener listener : new ArrayList<>(mListeners))
                listener.onClose(this);
        }
    }

    @Override
    public boolean performClick() {
        if (mStatus == Status.Open && mClickToClose) {
            close();
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            mDownX = ev.getX();
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mRightSwipeEnabled && Math.abs(ev.getX() - mDownX) > 24)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            // The surface does not follow the finger during a drag, as it does in the library;
            // only the distance measured at release decides.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                View bottom = getBottomView();
                int threshold = bottom != null ? Math.max(24, bottom.getWidth() / 3) : 24;
                if (dx < -threshold)
                    open();
                else if (dx > threshold)
                    close();
                else
                    performClick();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
