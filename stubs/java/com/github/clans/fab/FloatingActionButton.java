// Stand-in for com.github.clans.fab: the served 1.6.4 lacks getMenuButton() and setOpenDirection(int); the members the app calls.
package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * A round image button that can play an animation when it is shown or hidden.
 */
public class FloatingActionButton extends ImageButton {
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowAnimation(Animation animation) {
        mShowAnimation = animation;
    }

    public void setHideAnimation(Animation animation) {
        mHideAnimation = animation;
    }

    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate && mShowAnimation != null)
            startAnimation(mShowAnimation);
    }

    public void hide(boolean animate) {
        if (animate && mHideAnimation != null) {
            startAnimation(mHideAnimation);
            // a view keeps drawing its animation, even when gone, until it is cleared
            postDelayed(this::clearAnimation, mHideAnimation.getDuration());
        }
        setVisibility(View.GONE);
    }
}
