/*
 * Decides when a file path needs the Storage Access Framework, and shows the modal dialog that
 * asks the user to grant write access to removable storage. The two dialog methods build the same
 * three-button dialog and differ only in the request code passed when the user agrees. The help
 * and cancel buttons both end by asking the current activity to refresh its drive folder list
 * through refreshPODriveFolderList.
 */
package com.privenex.office.saf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.office.common.UxDocEditorBase;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.common.UiFileSaveActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

public class SafHelper
{
    private SafHelper(){}


    /**
     * Request codes handed to ExtStorageUtils.requestExtSDcardUriWithSAF: one for the SD card
     * dialog and one for the USB dialog.
     */
    public static final int REQ_WRITE_URI_PERMISSION = 300;
    public static final int REQ_WRITE_URI_PERMISSION_USB = 400;

    public static boolean isNeedSafOnSd(String filePath) {
        // True only on Lollipop or later, when an SD card path is known and the file path contains
        // it. A null path gives false.
        return filePath != null && DeviceUtil.isOverLollipop() && FmFileDefine.SD_CARD_PATH() != null && filePath.contains(FmFileDefine.SD_CARD_PATH());
    }

    public static boolean isNeedSafOnUsb(String filePath) {
        return false;
    }

    public static void showNeedToExtSDCardWritePermission(final Activity activity, boolean bRetry){

        // A missing or finishing activity returns at once, with no dialog.
        if(activity == null ||activity.isFinishing()) return;

        final String title = null;
        String msg = null;

        // bRetry picks the message for a repeated request instead of the first one. The title
        // stays null.
        if(!bRetry){
            msg = activity.getString(R.string.saf_permission_get_dialog_msg);
        }else{
            msg = activity.getString(R.string.saf_permission_reselect_dialog_msg);
        }
        String positiveMsg = activity.getString(R.string.confirm_write_permission);
        String negativeMsg = activity.getString(android.R.string.cancel);
        String neutralMsg =  activity.getString(R.string.string_localfilelist_mainmenu_help);
        final Dialog dialog = DlgFactory.createCustomDialog(activity, title, R.drawable.popup_ico_warning, msg, positiveMsg, negativeMsg, neutralMsg, false, new DialogListener() {

            @Override
            public void onClickDialogItem(boolean isPositive, boolean isNegative, boolean isNeutral, int item) {

                // Agreeing starts the SD card access request with REQ_WRITE_URI_PERMISSION and
                // shows a toast at once, before any answer arrives.
                if(isPositive) {
                    ExtStorageUtils.requestExtSDcardUriWithSAF(activity, SafHelper.REQ_WRITE_URI_PERMISSION);
                    Toast.makeText(activity, activity.getString(R.string.saf_permission_ok_toast_msg), Toast.LENGTH_LONG).show();
                }else if ( isNeutral ) { // 도움말 버튼 클릭
                    // The help button opens the help page in an external browser and still
                    // refreshes the folder list.
                    String helpUrl = PoLinkServiceUtil.getHelpGrantExtSdcardUrl();
                    PoLinkServiceUtil.openUrlInExternalBrowser(helpUrl,true);
                    SafHelper.refreshPODriveFolderList(activity);
                }
                else{ // Cancel 버튼 클릭시
                    // Cancel only shows a toast and refreshes; no access request is made.
                    Toast.makeText(activity, activity.getString(R.string.saf_permission_cancel_toast_msg), Toast.LENGTH_LONG).show();
                    SafHelper.refreshPODriveFolderList(activity);
                }
            }
        });
        // The back key and outside touches cannot dismiss the dialog, so the user must pick a
        // button.
        dialog.setCancelable(false);
        try
        {
            // show() throws BadTokenException when the activity window is no longer valid. The
            // dialog is then simply not shown.
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Same dialog as the SD card version, but agreeing sends REQ_WRITE_URI_PERMISSION_USB instead.
     */
    public static void showNeedToUSBWritePermission(final Activity activity, boolean bRetry){
        if(activity == null ||activity.isFinishing()) return;

        final String title = null;
        String msg = null;

        if(!bRetry){
            msg = activity.getString(R.string.saf_permission_get_dialog_msg);
        }else{
            msg = activity.getString(R.string.saf_permission_reselect_dialog_msg);
        }
        String positiveMsg = activity.getString(R.string.confirm_write_permission);
        String negativeMsg = activity.getString(android.R.string.cancel);
        String neutralMsg =  activity.getString(R.string.string_localfilelist_mainmenu_help);

        final Dialog dialog = DlgFactory.createCustomDialog(activity, title, R.drawable.popup_ico_warning, msg, positiveMsg, negativeMsg, neutralMsg, false, new DialogListener() {

            @Override
            public void onClickDialogItem(boolean isPositive, boolean isNegative, boolean isNeutral, int item) {

                if(isPositive) {
                    // The USB request still goes through the SD card URI request helper, only with
                    // the USB request code.
                    ExtStorageUtils.requestExtSDcardUriWithSAF(activity, SafHelper.REQ_WRITE_URI_PERMISSION_USB);
                    Toast.makeText(activity, activity.getString(R.string.saf_permission_ok_toast_msg), Toast.LENGTH_LONG).show();
                }else if ( isNeutral ) { // 도움말 버튼 클릭
                    String helpUrl = PoLinkServiceUtil.getHelpGrantExtSdcardUrl();
                    PoLinkServiceUtil.openUrlInExternalBrowser(helpUrl,true);
                    SafHelper.refreshPODriveFolderList(activity);
                }
                else{ // Cancel 버튼 클릭시
                    Toast.makeText(activity, activity.getString(R.string.saf_permission_cancel_toast_msg), Toast.LENGTH_LONG).show();
                    SafHelper.refreshPODriveFolderList(activity);
                }
            }
        });
        dialog.setCancelable(false);
        try
        {
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Forwards the refresh to whichever of the editor, save or PDF viewer activity types the
     * caller is. Any other activity is left untouched.
     */
    public static void refreshPODriveFolderList(Activity activity){
        if(activity instanceof UxDocEditorBase)
            ((UxDocEditorBase) activity).refreshPODriveFolderList();
        else if(activity instanceof UiFileSaveActivity)
            ((UiFileSaveActivity) activity).refreshPODriveFolderList();
        else if(activity instanceof UxPdfViewerActivity)
            ((UxPdfViewerActivity) activity).refreshPODriveFolderList();
    }
}
