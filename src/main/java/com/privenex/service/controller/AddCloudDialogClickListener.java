package com.privenex.service.controller;

import com.privenex.common.dialog.DialogListener;


/**
 * Adapter that holds one UIHomeController and passes each dialog click, all four arguments
 * unchanged, to onAddCloudResult.
 */
final class AddCloudDialogClickListener implements DialogListener {
    private final UIHomeController controller;

    private AddCloudDialogClickListener(UIHomeController controller) {
        this.controller = controller;
    }

    /**
     * Each call returns a new adapter bound to the given controller.
     */
    public static DialogListener create(UIHomeController controller) {
        return new AddCloudDialogClickListener(controller);
    }

    @Override
    public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nSelectedItem) {
        this.controller.onAddCloudResult(bPositive, bNegative, bNeutral, nSelectedItem);
    }
}
