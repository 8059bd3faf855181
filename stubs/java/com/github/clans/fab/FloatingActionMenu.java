// Stand-in for com.github.clans.fab: the served 1.6.4 lacks getMenuButton() and setOpenDirection(int); the members the app calls.
package com.github.clans.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A menu button that, when opened, shows the buttons declared inside it. Open direction 0 puts
 * them above the menu button, 1 below it, 2 beside it.
 */
public class FloatingActionMenu extends LinearLayout {

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    private final FloatingActionButton mMenuButton;
    private final ArrayList<FloatingActionButton> mItems = new ArrayList<>();
    private OnMenuToggleListener mToggleListener;
    private OnClickListener mMenuButtonClickListener;
    private boolean mOpened;
    private boolean mClosedOnTouchOutside;
    private int mOpenDirection = 0;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMenuButton = new FloatingActionButton(context);
        mMenuButton.setScaleType(ImageView.ScaleType.CENTER);
        mMenuButton.setOnClickListener(v -> {
            if (mMenuButtonClickListener != null)
                mMenuButtonClickListener.onClick(v);
            else
                toggle(true);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FloatingActionButton) {
                mItems.add((FloatingActionButton) child);
                child.setVisibility(View.GONE);
            }
        }
        layoutButtons();
    }

    private void layoutButtons() {
        removeView(mMenuButton);
        setOrientation(mOpenDirection == 2 ? HORIZONTAL : VERTICAL);
        addView(mMenuButton, mOpenDirection == 1 ? 0 : getChildCount(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOpenDirection(int direction) {
        mOpenDirection = direction;
        layoutButtons();
    }

    public FloatingActionButton getMenuButton() {
        return mMenuButton;
    }

    /**
     * Returns the menu button itself, whereas the library returns a separate icon view inside the
     * menu.
     */
    public ImageView getMenuIconView() {
        return mMenuButton;
    }

    public void setMenuButtonColorNormal(int color) {
        mMenuButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    /**
     * Replaces the whole tint, so the pressed color shows in every state; the library uses it only
     * while pressed.
     */
    public void setMenuButtonColorPressed(int color) {
        mMenuButton.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setMenuButtonColorNormalResId(int colorRes) {
        setMenuButtonColorNormal(colorRes == 0 ? 0 : getResources().getColor(colorRes));
    }

    public void setMenuButtonColorPressedResId(int colorRes) {
        setMenuButtonColorPressed(colorRes == 0 ? 0 : getResources().getColor(colorRes));
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        mToggleListener = listener;
    }

    public void setOnMenuButtonClickListener(OnClickListener listener) {
        mMenuButtonClickListener = listener;
    }

    /**
     * Empty body: the library rotates the menu icon on toggle when this is set.
     */
    public void setIconAnimated(boolean animated) {
    }

    public void setClosedOnTouchOutside(boolean close) {
        mClosedOnTouchOutside = close;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void toggle(boolean animate) {
        if (mOpened)
            close(animate);
        else
            open(animate);
    }

    public void open(boolean animate) {
        if (mOpened)
            return;
        mOpened = true;
        for (FloatingActionButton item : mItems)
            item.show(animate);
        if (mToggleListener != null)
            mToggleListener.onMenuToggle(true);
    }

    public void close(boolean animate) {
        if (!mOpened)
            return;
        mOpened = false;
        for (FloatingActionButton item : mItems)
            item.hide(animate);
        if (mToggleListener != null)
            mToggleListener.onMenuToggle(false);
    }

    /**
     * Ignores animate, whereas the library animates showing and hiding the menu.
     */
    public void showMenu(boolean animate) {
        setVisibility(View.VISIBLE);
    }

    public void hideMenu(boolean animate) {
        close(false);
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClosedOnTouchOutside && mOpened && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            close(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
