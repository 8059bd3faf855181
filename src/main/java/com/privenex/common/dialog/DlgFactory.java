/*
 * Builds the app's AlertDialogs, all with one theme. createDefaultDialog and createCustomDialog
 * hand their arguments to createDefaultDialogWithView with no custom view, and createAdCloseDlg
 * adds a transparent window on top of it. Button clicks on those dialogs and list taps in the
 * add-cloud dialog pass through notify, which drops the report when no listener was given. The
 * password dialog works differently: it reports to an InputDialogListener and sends the field's
 * text with either button.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

/**
 * Builds the app's dialogs. A null string leaves that part out; each button reports itself to
 * the DialogListener, a list row reports its position.
 */
public class DlgFactory {

    /**
     * Every builder in this class takes its theme from here, so changing this style restyles all
     * of the dialogs.
     */
    public static int getDefaultAlertDialogStyle(Context context) {
        return R.style.Theme_AlertDialog_Default;
    }

    public static Dialog createDefaultDialog(Context context, String title, int iconRes, String message, String positive,
                                             String negative, String neutral, boolean cancelable, DialogListener listener) {
        // A null view means no custom content is set, so the dialog shows only the title, icon,
        // message and buttons.
        return createDefaultDialogWithView(context, title, iconRes, message, positive, negative, neutral, null, cancelable, listener);
    }

    /**
     * The same as createDefaultDialog; the icon stands beside the title.
     */
    public static Dialog createCustomDialog(Context context, String title, int iconRes, String message, String positive,
                                            String negative, String neutral, boolean cancelable, DialogListener listener) {
        return createDefaultDialogWithView(context, title, iconRes, message, positive, negative, neutral, null, cancelable, listener);
    }

    public static Dialog createDefaultDialogWithView(Context context, String title, int iconRes, String message, String positive,
                                                     String negative, String neutral, View view, boolean cancelable,
                                                     final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getDefaultAlertDialogStyle(context));
        if (title != null)
            builder.setTitle(title);
        if (iconRes != 0)
            builder.setIcon(iconRes);
        if (message != null)
            builder.setMessage(message);
        if (view != null)
            builder.setView(view);
        // A button sends -1 as the item because no list row was chosen, and exactly one flag is
        // true; for example, the negative button reports (false, true, false, -1).
        if (positive != null)
            builder.setPositiveButton(positive, (dialog, which) -> notify(listener, true, false, false, -1));
        if (negative != null)
            builder.setNegativeButton(negative, (dialog, which) -> notify(listener, false, true, false, -1));
        if (neutral != null)
            builder.setNeutralButton(neutral, (dialog, which) -> notify(listener, false, false, true, -1));
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * The exit ad dialog: only the ad's own view on a transparent window.
     */
    public static Dialog createAdCloseDlg(Context context, String title, int iconRes, String message, String positive,
                                          String negative, String neutral, View view, boolean cancelable, DialogListener listener) {
        // The exit ad dialog is always made cancelable, whatever value the caller passes.
        Dialog dialog = createDefaultDialogWithView(context, title, iconRes, message, positive, negative, neutral, view, true, listener);
        // The window can be null, so it is checked first; the transparent background lets the ad
        // view show without the dialog's frame.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * A password field under the message; the typed text goes to the listener with the button.
     */
    public static Dialog createPasswordInputDialog(Context context, String message, String positive, String negative,
                                                   final InputDialogListener listener) {
        final EditText editText = new EditText(context);
        // An EditText with an id can have its typed text saved and restored with the view state.
        editText.setId(R.id.etPw);
        // The password variation only applies together with the text class, and it masks the
        // characters as they are typed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        FrameLayout frame = new FrameLayout(context);
        // The 20dp side margin is converted to pixels, so the inset stays the same physical size
        // at any screen density.
        int padding = (int) DeviceUtil.convertDpToPixel(20);
        frame.setPadding(padding, 0, padding, 0);
        frame.addView(editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getDefaultAlertDialogStyle(context));
        builder.setMessage(message);
        builder.setView(frame);
        // The text is read when the button is clicked, not when the dialog is built, and the
        // negative button sends it too.
        builder.setPositiveButton(positive, (dialog, which) -> {
            if (listener != null) listener.onInputResult(true, false, editText.getText().toString());
        });
        builder.setNegativeButton(negative, (dialog, which) -> {
            if (listener != null) listener.onInputResult(false, true, editText.getText().toString());
        });
        return builder.create();
    }

    /**
     * Lists the cloud services that can be added; the row tapped is handed on as the position.
     */
    public static Dialog createAddCloudDialog(Context context, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getDefaultAlertDialogStyle(context));
        builder.setTitle(R.string.add_cloud);
        // The adapter's rows come from the WebStorageAPI name list, and the tapped position is
        // reported as a positive click; for example, the third row sends (true, false, false, 2).
        builder.setAdapter(new CloudListAdapter(context, R.layout.list_item_cloud, WebStorageAPI.getInstance().WSNameList),
                (dialog, which) -> notify(listener, true, false, false, which));
        // The empty handler only closes the dialog, so the listener is not told about a cancel.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> { });
        return builder.create();
    }

    private static void notify(DialogListener listener, boolean positive, boolean negative, boolean neutral, int item) {
        if (listener != null)
            listener.onClickDialogItem(positive, negative, neutral, item);
    }
}
