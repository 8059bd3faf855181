package com.privenex.service.controller;

import com.privenex.common.dialog.DialogListener;


/**
 * Adapter that holds one UIHomeController and passes each dialog click, all four arguments
 * unchanged, to onOtgGuideResult.
 */
final class OtgGuideDialogClickListener implements DialogListener {
    private final UIHomeController controller;

    private OtgGuideDialogClickListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new adapter bound to the given controller.
     */
    public static DialogListener create(UIHomeController controller) {
        return new OtgGuideDialogClickListener(controller);
    }

    @Override
    public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nSelectedItem) {
        this.controller.onOtgGuideResult(bPositive, bNegative, bNeutral, nSelectedItem);
    }
}
