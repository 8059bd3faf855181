/*
 * Tracks the soft keyboard through layout changes and keeps the last state in one static flag
 * shared by every registered view. isIMEShowing reads that flag together with the input method
 * service.
 */
package com.privenex.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and unit helpers.
 */
public class EditorUtil {

    public interface keyboardShowHideListener {
        void showKeyboard(boolean isShow);
    }

    private static boolean sIMEShowing = false;

    /**
     * Watches the root view's visible height: a drop of more than a quarter of the screen means
     * the soft keyboard is up.
     */
    public static void registerSoftKeyboardStatus(final View view, final keyboardShowHideListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = view.getRootView();
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            int height = root.getHeight();
            // Example: root height 2000 with visible bottom 1200 hides 800, more than 500, so
            // shown; a zero height before layout counts as hidden.
            boolean showing = height > 0 && (height - rect.bottom) > height / 4;
            if (showing != sIMEShowing) {
                sIMEShowing = showing;
                if (listener != null)
                    listener.showKeyboard(showing);
            }
        });
    }

    public static boolean isIMEShowing(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return sIMEShowing && imm != null && imm.isActive();
    }

    public static int dipToPixel(Context context, int dip) {
        // Adding 0.5 before truncating rounds: 10 dip at density 1.5 gives 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
