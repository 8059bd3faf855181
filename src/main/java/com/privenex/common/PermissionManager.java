/*
 * Runs Android runtime permission requests on M and later through one shared instance, which keeps
 * the current request (info, callback, activity, permission list) in fields. A request first
 * checks grants through PermissionUtil. If any permission is missing, it asks the system, and the
 * result listener sends each denied permission through permissionFail, which may schedule an
 * in-app dialog on the main thread 200 ms later. Accepting that dialog either asks the system
 * again for that one permission or opens the app's settings page, so the flow can loop between
 * system and custom dialogs. Each step reports to PermissionInterface, and mState records which
 * kind of dialog is up so isShowing can answer.
 */
package com.privenex.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.privenex.common.constants.UIDefine;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PermissionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionManager {
    static final String TAG = PermissionManager.class.getSimpleName();

    /**
     * Result codes written to PermissionInfo.result before onPermissionsResult: SUCCESS when
     * nothing was denied, FAIL on a plain denial, DONT_REQUEST when no system dialog is possible
     * any more, SHOW_SETTING just before the settings page opens, and SHOW_CUSTOMDLG when an
     * in-app dialog is about to follow.
     */
    public static final int PERMISSION_SUCCESS          = 0;
    public static final int PERMISSION_FAIL             = 1;
    public static final int PERMISSION_DONT_REQUEST     = 2;
    public static final int PERMISSION_SHOW_SETTING     = 3;
    public static final int PERMISSION_SHOW_CUSTOMDLG   = 4;

    /**
     * Dialog ids passed to onPermissionDlgShow, onPermissionDlgHide and onDontRedmand so the
     * caller can tell which dialog changed.
     */
    public static final int DLG_SYSTEM           = 0;
    public static final int DLG_SYSTEM_REDEMAND  = 1; //시스템 팝업에서 재요청
    public static final int DLG_CUSTOM           = 2;
    public static final int DLG_CUSTOM_REDEMAND  = 3; //시스템 팝업을 띄울 수 없을 때 보여주는 커스텀 팝업

    /**
     * What is on screen; written by setDlgState and by isShowing, read by permissionFail and
     * isShowing.
     */
    private static final int DLGSTATE_HIDE   = 0;
    private static final int DLGSTATE_SYSTEM = 1;
    private static final int DLGSTATE_CUSTOM = 2;

    // 주의 : 반드시 싱글톤 사용!!
    private static class SingletonHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();
    }

    /**
     * The holder class is initialised on first call, so the instance is created lazily, and the
     * JVM's class initialisation makes that creation thread-safe.
     */
    public static PermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * State of the one request in progress; a new request that finds a permission missing
     * overwrites all four, so any earlier unfinished flow then reports through the new callback.
     */
    private PermissionInfo    mInfo = null;
    private PermissionInterface mInterface = null;
    private Activity mActivity = null;
    private String[] mPermissions = null;
    /**
     * Custom dialog built by showPermissionDlg; its dismiss listener sets it back to null.
     */
    private Dialog mDlg;
    private int mState;

    public interface PermissionInterface {
        void onPermissionsResult(PermissionInfo info);
        void onPermissionDlgShow(PermissionInfo info, int dlgId);
        void onPermissionDlgHide(PermissionInfo info, int dlgId, boolean bTouchAllow);
        void onDontRedmand(PermissionInfo info, int dlgId);
        void onShowSettingMenu(PermissionInfo info);
        String getPermissionCustomDlgStr(PermissionInfo info, boolean bRedmand);
    }

    /**
     * Returns true at once when every permission is held or the OS is below M; false means a
     * request has started and its outcome arrives only through iface.
     */
    public boolean requestPermissions(PermissionInfo info , final Activity activity, final String[] permissions, PermissionInterface iface) {
        return request(info ,activity ,permissions ,iface);
    }

    public boolean requestPermission(PermissionInfo info, final Activity activity, String permission, PermissionInterface iface) {
        return request(info ,activity , new String[]{permission} ,iface);
    }

    /**
     * Below M the check is skipped and true is returned. The fields are stored only when a request
     * is needed, so a call that finds everything granted leaves an earlier request's state alone.
     * Passing true marks the first round, where a denial can lead to the custom dialog.
     */
    private boolean request(PermissionInfo info , Activity activity ,String[] permissions ,PermissionInterface iface){

        boolean bResult = true;

        if( DeviceUtil.checkEnableVersion(Build.VERSION_CODES.M) ) {

            bResult =  PermissionUtil.getInstance().hasPermissions(activity, permissions);

            if( bResult == false ) {
                mInfo = info;
                mInterface = iface;
                mActivity = activity;
                mPermissions = permissions;
                requestPermissions(true);
            }
        }

        return bResult;
    }

    /**
     * bUseCustomDlg is true for the first round and false when the custom dialog asks again; the
     * listener captures it so each result is judged by the round that asked.
     */
    private void requestPermissions(boolean bUseCustomDlg){
        if( mInterface != null ) {

            PermissionUtil.PermissionResultListener listener = new PermissionUtil.PermissionResultListener() {

                @Override
                public void OnPermissionResult(final HashMap<String, Boolean> permissionResult) {
                    permissionResult(permissionResult, bUseCustomDlg);
                }
            };

            // The show callback and DLGSTATE_SYSTEM are set only when PermissionUtil allows a
            // system dialog for at least one permission; the request on the next step is sent
            // either way.
            if (enableSystemDlgs(mActivity, mPermissions)) {
                setDlgState(DLGSTATE_SYSTEM);

                if (bUseCustomDlg) {
                    mInterface.onPermissionDlgShow(mInfo, DLG_SYSTEM);
                } else {
                    mInterface.onPermissionDlgShow(mInfo, DLG_SYSTEM_REDEMAND);
                }
            }

            PermissionUtil.getInstance().requestPermissions(mActivity, mPermissions, listener);
        }
    }

    /**
     * Rebinds the activity and callback. An open custom dialog was built on the previous activity,
     * so it is dismissed and reported hidden with bTouchAllow false, using the redemand id when no
     * system dialog is possible any more.
     */
    public void setListener(Activity activity, PermissionInterface iface){
        mActivity = activity;
        mInterface = iface;

        if( mDlg != null && mDlg.isShowing() ) {
            mDlg.dismiss();
            if( mInterface != null){
                if( enableSystemDlgs(mActivity ,mPermissions) ){
                    mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, false);
                }else{
                    mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, false);
                }
            }
        }
    }

    /**
     * Walks every entry of the result map. Each denied key goes to permissionFail and clears
     * bSuccessAll. In a multi-permission request each granted key also gets its own SUCCESS with
     * mInfo.permission set to it. Example: {READ: true, WRITE: false} gives a SUCCESS for READ and
     * whatever permissionFail reports for WRITE, but no final SUCCESS. An empty map leaves
     * bSuccessAll true.
     */
    private void permissionResult(final HashMap<String, Boolean> permissionResult, boolean bUseCustomDlg) {
        if( mInterface != null){

            // mInfo is null when the caller passed null info; a fresh object keeps the field
            // writes below from throwing.
            if( mInfo == null ){
                mInfo = new PermissionInfo();
            }

            boolean bSuccessAll = true;

            Iterator<String> iterator = permissionResult.keySet().iterator();
            while( iterator.hasNext() ){
                String key = iterator.next();
                boolean approval = permissionResult.get(key);

                mInfo.permission = key;
                if( approval == false ){
                    permissionFail(bUseCustomDlg ,key);

                    bSuccessAll = false;
                }else {

                    if( permissionResult.size() > 1 ){
                        mInfo.result = PERMISSION_SUCCESS;
                        mInterface.onPermissionsResult(mInfo);
                    }
                }
            }

            // Final SUCCESS has a null permission, meaning the whole set; the system dialog is
            // then reported hidden with bTouchAllow true.
            if( bSuccessAll ) {
                mInfo.result = PERMISSION_SUCCESS;
                mInfo.permission = null;
                setDlgState(DLGSTATE_HIDE);
                mInterface.onPermissionsResult(mInfo);

                if (bUseCustomDlg) {
                    mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, true);
                } else {
                    mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM_REDEMAND, true);
                }
            }
        }
    }

    /**
     * Decides what follows a denial of key and always ends with onPermissionsResult carrying the
     * result set here. In the ask-again round (false) the flow stops with FAIL, through
     * onDontRedmand when no system dialog is possible for key, otherwise through a plain hide.
     */
    private void permissionFail(boolean bUseCustomDlg, String key){
        if(mInterface != null) {
            if( bUseCustomDlg == false ) {
                if (PermissionUtil.getInstance().enablePermissionDlg(mActivity, key) == false) {
                    setDlgState(DLGSTATE_HIDE);
                    mInfo.result = PERMISSION_FAIL;
                    mInterface.onDontRedmand(mInfo, DLG_SYSTEM_REDEMAND);
                } else {
                    setDlgState(DLGSTATE_HIDE);
                    mInfo.result = PERMISSION_FAIL;
                    mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM_REDEMAND, false);
                }
            } else { // bUseCustomDlg == true

                // First round: while a system dialog is still possible, the caller's
                // mInfo.bUseCustomDlg chooses between stopping with FAIL and going on to the
                // custom dialog.
                if (PermissionUtil.getInstance().enablePermissionDlg(mActivity, key)) {
                    if( mInfo.bUseCustomDlg == false) {
                        mInfo.result = PERMISSION_FAIL;
                        setDlgState(DLGSTATE_HIDE);
                        mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, false);
                    }else{
                        mInfo.result = PERMISSION_SHOW_CUSTOMDLG;
                        mInterface.onPermissionDlgHide(mInfo, DLG_SYSTEM, false);
                        // The timer fires later on the main thread, so the onPermissionsResult
                        // call at the end of this method reaches the caller first, carrying
                        // SHOW_CUSTOMDLG.
                        rx.Observable.timer(200, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> showPermissionDlg(key, false));
                    }
                } else {
                    // 시스템 팝업이 떠 있던 상태에서 거부된 경우에만 DONTREDEMAND 이벤트를 전달하고,
                    // 이후에는 커스텀 팝업을 보여준다.
                    if (mState == DLGSTATE_SYSTEM) {
                        mInterface.onDontRedmand(mInfo, DLG_SYSTEM);
                    }

                    rx.Observable.timer(200, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(integer -> showPermissionDlg(key, true));
                    // Set after scheduling but still before the timer fires, so the caller sees
                    // DONT_REQUEST before the redemand dialog appears.
                    mInfo.result = PERMISSION_DONT_REQUEST;
                }
            }

            mInterface.onPermissionsResult(mInfo);
        }
    }

    /**
     * The guard skips the call while a custom dialog is open, so when several denied keys each
     * schedule a dialog, only the first to run shows one.
     */
    private void showPermissionDlg(String key, boolean isRedmand) {
        if(mInterface != null && ( mDlg == null || mDlg.isShowing() == false) ){

            String message = mInterface.getPermissionCustomDlgStr(mInfo ,isRedmand);

            // A null message skips the dialog, and no dialog counts as showing.
            if( message == null ){
                setDlgState(DLGSTATE_HIDE);
            } else {
                // key fills the field only when it is null, which is the case after the final
                // SUCCESS path cleared it.
                if( mInfo.permission == null ){
                    mInfo.permission = key;
                }

                setDlgState(DLGSTATE_CUSTOM);

                if( isRedmand ){
                    mInterface.onPermissionDlgShow(mInfo, DLG_CUSTOM_REDEMAND);
                }else {
                    mInterface.onPermissionDlgShow(mInfo, DLG_CUSTOM);
                }

                try {
                    // Positive button: reports the hide with touch allowed, then either reports
                    // SHOW_SETTING and opens settings when no system dialog is possible for key,
                    // or narrows mPermissions to key and asks the system again in the redemand
                    // round. Negative button ends the flow with FAIL.
                    mDlg = DlgFactory.createCustomDialog(mActivity, "", R.drawable.popup_ico_warning, message, mActivity.getResources().getString(R.string.permission_aceess_approval), mActivity.getResources().getString(R.string.cancel), null, false, new DialogListener() {
                        @Override
                        public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nCheck) {
                            if (mInterface != null) {
                                if(bPositive) {
                                    if( isRedmand ){
                                        mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, true);
                                    }else{
                                        mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, true);
                                    }

                                    if (PermissionUtil.getInstance().enablePermissionDlg(mActivity, key) == false) {
                                        mInfo.result = PERMISSION_SHOW_SETTING;
                                        mInterface.onPermissionsResult(mInfo);
                                        showSettingMenu();
                                    } else {
                                        mPermissions = new String[]{key};
                                        requestPermissions(false);
                                    }
                                }else if(bNegative) {
                                    setDlgState(DLGSTATE_HIDE);
                                    if( isRedmand ){
                                        mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM_REDEMAND, false);
                                    }else{
                                        mInterface.onPermissionDlgHide(mInfo, DLG_CUSTOM, false);
                                    }

                                    mInfo.result = PERMISSION_FAIL;
                                    mInterface.onPermissionsResult(mInfo);
                                }
                            }
                        }
                    });

                    // Shown only on a live activity; otherwise it is built but never shown, mState
                    // stays CUSTOM, and isShowing later lowers it to HIDE.
                    if (mActivity != null && !mActivity.isDestroyed()) {
                        mDlg.show();
                        mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dropping the reference lets the guard in showPermissionDlg admit
                                // a later dialog.
                                setDlgState(DLGSTATE_HIDE);
                                mDlg = null;
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failure while building or showing is only logged; the show callback has
                    // already fired and mState remains CUSTOM.
                    Log.e(TAG, "showPermissionDlg Exception is : " + e);
                }
            }
        }
    }

    private void setDlgState(int state){
        mState = state;
    }

    /**
     * Notifies the caller, then opens this app's details page in system settings through a
     * package: URI; the outcome comes back to the activity's onActivityResult under
     * REQ_PO_PERMISSION_SETTING.
     */
    public void showSettingMenu() {

        if (mInterface != null) {
            mInterface.onShowSettingMenu( mInfo );
        }

        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivityForResult(intent, UIDefine.REQ_PO_PERMISSION_SETTING);
    }

    public void onRequestPermissionsResult(String[] permissions,
                                           int[] grantResults) {
        // The activity passes its system permission callback on to PermissionUtil, which also
        // received the listener from requestPermissions.
        PermissionUtil.getInstance().onRequestPermissionsResult(permissions ,grantResults);
    }

    public boolean hasPermission(Context context, String permission) {
        return PermissionUtil.getInstance().hasPermission(context, permission);
    }

    public boolean hasStoragePermission(Context context) {
        // Checks write only; hasStorageReadWritePermission also requires read.
        return PermissionUtil.getInstance().hasPermission(context, WRITE_EXTERNAL_STORAGE );
    }

    public boolean hasStorageReadWritePermission(Context context) {
        return PermissionUtil.getInstance().hasPermission(context, WRITE_EXTERNAL_STORAGE ) &&
               PermissionUtil.getInstance().hasPermission(context, READ_EXTERNAL_STORAGE );
    }

    public boolean hasAccountPermission(Context context) {
        return PermissionUtil.getInstance().hasPermission(context, GET_ACCOUNTS);
    }

    public boolean enableStorageSystemDlg(Activity activity){
        return PermissionUtil.getInstance().enablePermissionDlg(activity, WRITE_EXTERNAL_STORAGE);
    }

    public boolean enableSystemDlg(Activity activity, String permission){
        return PermissionUtil.getInstance().enablePermissionDlg(activity, permission);
    }

    /**
     * Returns true as soon as any permission can still get a system dialog. Returns false for an
     * empty array or when every permission is blocked, which makes setListener use the redemand
     * id.
     */
    public boolean enableSystemDlgs(Activity activity, String[] permissions){
        for(String permission : permissions){
            if( enableSystemDlg(activity,permission) == true){
                return true;
            }
        }

        return false;
    }

    /**
     * SYSTEM counts as showing without asking the OS, so it stays true until a result path changes
     * mState. CUSTOM asks the dialog itself and lowers mState to HIDE once the dialog is no longer
     * showing, for example when it was never shown.
     */
    public boolean isShowing(){
        boolean bShow = false;

        if( mState == DLGSTATE_HIDE ) {
            bShow = false;
        }else if( DLGSTATE_SYSTEM == mState ){
            bShow = true;
        }else if( DLGSTATE_CUSTOM == mState ){
            if( mDlg.isShowing() ){
                bShow = true;
            }else{
                mState = DLGSTATE_HIDE;
            }
        }

        return bShow;
    }
}
