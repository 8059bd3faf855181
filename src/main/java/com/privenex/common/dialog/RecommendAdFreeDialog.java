/*
 * Wraps a dialog that recommends the ad-free purchase. The dialog is built once in the
 * constructor, and its positive button opens ActPayment. A show count kept in app preferences caps
 * how often the dialog is offered. Callers check isAvailableAdFreeDialog first, and each show
 * raises the count by one.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.PreferencesUtil;

public class RecommendAdFreeDialog {

    /**
     * With callers checking first, the dialog is shown at most three times.
     */
    public static final int POPUP_MAX_SHOW_COUNT = 3;

    private Context mContext;
    private Dialog mDialog;

    public RecommendAdFreeDialog(Context context) {
        mContext = context;
        initDialog();
    }

    @SuppressLint("InflateParams")
    private void initDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_recommand_ad_free, null);

        // Only the positive button acts. The close button just closes the dialog.
        mDialog = DlgFactory.createDefaultDialogWithView(mContext, null, 0, null,
                mContext.getString(R.string.adFree), mContext.getString(R.string.close), null, v,
                false, new DialogListener() {
                    @Override
                    public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int position) {
                        if (bPositive == true) {
                            Intent purchaseIntent = new Intent(mContext, ActPayment.class);
                            mContext.startActivity(purchaseIntent);
                        }
                    }
                });
    }

    /**
     * Stored counts of 0, 1 and 2 return true, and 3 or more return false.
     */
    public boolean isAvailableAdFreeDialog() {
        return PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF",
                "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT") < POPUP_MAX_SHOW_COUNT;
    }

    /**
     * show does not check the limit itself, so it displays and counts even past the cap.
     */
    public void show() {
        mDialog.show();
        // The count is read and then written back plus one, so two overlapping calls could record
        // only one show.
        int numOfShow = PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT");
        PreferencesUtil.setAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", ++numOfShow);
    }
}
