package com.privenex.service.controller;

import com.privenex.common.dialog.InputDialogListener;


/**
 * Adapter that holds one UIHomeController and passes each input result, both flags and the text,
 * to onPasswordInputResult.
 */
final class PasswordInputListener implements InputDialogListener {
    private final UIHomeController controller;

    private PasswordInputListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new adapter bound to the given controller.
     */
    public static InputDialogListener create(UIHomeController controller) {
        return new PasswordInputListener(controller);
    }

    @Override
    public void onInputResult(boolean bPositive, boolean bNegative, String strInput) {
        this.controller.onPasswordInputResult(bPositive, bNegative, strInput);
    }
}
