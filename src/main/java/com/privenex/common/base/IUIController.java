/*
 * Gathers the home controller's file handling. Taps and row commands come in through the listener
 * interfaces and go to the PODrive that mHelper returns for the current storage type; the drive's
 * return code then decides whether the list is redrawn, loading is shown, a download starts or an
 * error is reported. mStatus, which this class reads but never assigns, carries the state between
 * steps: the browsing stack, the pending command with its selection and the chooser's target
 * stack. Right panel fragments are found through mFragmentBinder by tag, and results that arrive
 * later come back through sendDriveMsg.
 */
package com.privenex.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.privenex.common.appcompat.AppCompatProgressDialog;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.dialog.InputDialogListener;
import com.privenex.common.dialog.RecommendAdFreeDialog;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.advertisement.adinterface.base.InterstitialAdInterface;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.drive.PODrive;
import com.privenex.service.drive.PODriveHelper;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.fragment.FmtHomeFolderChooser;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.mgr.FloatingMenuFilterManager;
import com.privenex.service.search.SearchInputFilter;
import com.privenex.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The part of the home screen's controller that works on files: browsing the storage stack,
 * opening documents, the row commands, the folder chooser and file info panels, the filter
 * menu, progress dialogs and the results the drives report.
 */
public abstract class IUIController implements UIHomeControllerChannel, FileUiListener,
        FloatingMenuFilterManager.FilterMenuListener, UIHomeStatus.UIHomeStatusListener, PODrive.PODriveListener,
        FmtHomeFolderChooser.FmtHomeFolderChooserListener, FmtFileInfo.FmtFileInfoListener {

    protected AppCompatActivity mActivity;
    protected PODriveHelper mHelper;
    protected UIHomeStatus mStatus;
    protected FrameLayout mRightPanel;
    /**
     * Fragments register here by tag when they bind; the panel getters below cast what it returns.
     */
    protected FragmentBinder mFragmentBinder = new FragmentBinder();
    protected FloatingMenuFilterManager mMenuFilterManager;
    /**
     * Created on the thread that builds the controller, so posted work runs on that thread's
     * looper.
     */
    protected Handler mHandler = new Handler();
    protected PoInterstitialAdLoader mInterstitialAdLoader;
    /**
     * Each call to showNotSupportFormatDialog replaces it with a new dialog.
     */
    protected Dialog mNotSupportFormatDialog;
    /**
     * Created once by createProgressDialog and reused for loading, copy progress and transfers.
     */
    private AppCompatProgressDialog mProgressDialog;

    /**
     * The layout is looked up here, before the subclass's own set-up.
     */
    public IUIController(AppCompatActivity activity) {
        mActivity = activity;
        mHelper = new PODriveHelper(this, this);
        // Runs from the constructor, so an override executes before the subclass's field
        // initialisers and constructor body and must not rely on them.
        setupLayout();
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected void setupLayout() {
    }

    protected abstract void createFloatingMenu();

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void updateListItemAtIndex(int nIndex);

    public FmtHomeFileBrowser getFileBrowser() {
        // Null when no browser fragment is bound under this tag.
        return (FmtHomeFileBrowser) mFragmentBinder.getBindingFragment(FmtHomeFileBrowser.TAG);
    }

    public FmtFileInfo getFileInfo() {
        return (FmtFileInfo) mFragmentBinder.getBindingFragment(FmtFileInfo.TAG);
    }

    public FmtHomeFolderChooser getFolderChooser() {
        return (FmtHomeFolderChooser) mFragmentBinder.getBindingFragment(FmtHomeFolderChooser.TAG);
    }

    // ------------------------------------------------------------------ browsing

    /**
     * A folder (or the ".." row) is pushed on the storage stack and listed; the stack starts with
     * the storage's root. Any other item is opened. While a target folder is being chosen the tap
     * goes to the chooser.
     */
    @Override
    public void onClickFileItem(FmFileItem fileItem) {
        if (fileItem == null)
            return;
        // While move, copy or zip extract waits for a target and the chooser is open, taps go to
        // the target stack instead of the browsing stack.
        if (getFolderChooser() != null && isChoosingTarget()) {
            onClickFolderChooserItem(fileItem);
            return;
        }
        PODrive drive = mHelper.getDrive(mStatus.getStorageType());
        if (drive == null)
            return;
        if (fileItem.isFolder()) {
            // On the first folder tap the stack is empty, so the drive's current folder is pushed
            // first as its root, unless it is the tapped folder itself. Example: drive at /sdcard,
            // tap /sdcard/Docs gives [/sdcard, /sdcard/Docs]; tapping the ".." row adds no root.
            if (mStatus.getStorageStack().isEmpty() && drive.getCurrentPath() != null && !fileItem.isUpFolder()) {
                FmFileItem root = makeFolderItem(drive.getCurrentPath(), fileItem);
                if (!root.equals(fileItem))
                    mStatus.modifyStorageStack(root);
            }
            // The stack changes before the request runs, so a failing request below has to roll it
            // back.
            mStatus.modifyStorageStack(fileItem);
        }
        int nRet = drive.requestExcute(mActivity, fileItem);
        // For a folder, 0 lists at once, 3 shows loading, and any other code rolls the stack back
        // and reports the error.
        if (fileItem.isFolder()) {
            if (nRet == 0)
                sendFileList(drive, drive.getFileList());
            else if (nRet == 3)
                showLoading();
            else {
                // Ends the stack again at the folder still on screen.
                endStackAtShownFolder(mStatus.getStorageStack(), drive);
                errorResult(nRet);
            }
        } else if (nRet == 3) {
            showLoading();
        } else if (nRet == 20) {
            ArrayList<FmFileItem> list = new ArrayList<FmFileItem>();
            list.add(fileItem);
            if (drive.requestDownload(list, null) == 13)
                showDownloadProgress(drive);
        } else if (nRet != 0 && nRet != 12) {
            errorResult(nRet);
        }
    }

    private boolean isChoosingTarget() {
        // Only these three commands wait for a target folder; any other command leaves taps to the
        // browsing stack.
        EFileCommand cmd = mStatus.getCmdType();
        return cmd == EFileCommand.MOVE || cmd == EFileCommand.COPY || cmd == EFileCommand.ZIPEXTRACT;
    }

    /**
     * After a folder request that failed, the stack ends again at the folder the drive shows, as
     * before the tap.
     */
    private static void endStackAtShownFolder(ArrayList<FmFileItem> stack, PODrive drive) {
        // Nothing to roll back when the stack is empty or the drive has no path.
        if (stack.isEmpty() || drive.getCurrentPath() == null)
            return;
        // Built like the stack's entries, with the storage, service type and account of the first
        // item.
        FmFileItem shown = makeFolderItem(drive.getCurrentPath(), stack.get(0));
        // lastIndexOf finds the deepest copy of the shown folder. Example: stack [/a, /a/b,
        // /a/b/c] with the drive at /a/b becomes [/a, /a/b]; when the shown folder is not in the
        // stack it is appended instead.
        int index = stack.lastIndexOf(shown);
        if (index >= 0)
            stack.subList(index + 1, stack.size()).clear();
        else
            stack.add(shown);
    }

    private static FmFileItem makeFolderItem(String path, FmFileItem like) {
        FmFileItem item = com.privenex.filemanager.FmFileUtil.makeFileItem(new File(path));
        // The folder flag is set outright rather than read from the file, and the drive fields
        // come from like.
        item.m_bIsFolder = true;
        item.mStorageType = like.mStorageType;
        item.serviceType = like.serviceType;
        item.m_strAccountId = like.m_strAccountId;
        return item;
    }

    // ------------------------------------------------------------------ commands

    @Override
    public void onClickCmd(FmFileItem fileItem, EFileCommand cmd) {
        // The one-item list is used only by the default branch, which hands other commands to the
        // list form.
        ArrayList<FmFileItem> list = new ArrayList<FmFileItem>();
        list.add(fileItem);
        switch (cmd) {
            case INFO:
                openFileInfo(fileItem);
                break;
            case SET_FAVORITE: {
                PODrive drive = mHelper.getDrive(mStatus.getStorageType());
                // Any result other than 0 is dropped without a message.
                if (drive != null && drive.requestFavorite(fileItem) == 0) {
                    // A row with a known index is refreshed alone; a negative index redraws the
                    // whole list.
                    if (fileItem.m_nListIndex >= 0)
                        updateListItemAtIndex(fileItem.m_nListIndex);
                    else
                        refreshListAdapter();
                }
                break;
            }
            default:
                onClickCmd(list, cmd);
                break;
        }
    }

    /**
     * Commands on a selection: share, delete (after the confirmation the settings ask for), rename
     * of the first item, and move or copy, which first let the user choose the target folder.
     */
    public void onClickCmd(final ArrayList<FmFileItem> list, EFileCommand cmd) {
        switch (cmd) {
            case SHARE:
                shareFiles(list);
                break;
            case DELETE:
                // The confirmation shows unless this setting under SETTING_PREF is false; without
                // it the selection is deleted at once.
                if (PreferencesUtil.getAppPreferencesBool(mActivity, "SETTING_PREF", "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", true)) {
                    DlgFactory.createDefaultDialog(mActivity, mActivity.getString(R.string.delete), 0,
                            mActivity.getString(R.string.delete_confirm, list.size()),
                            mActivity.getString(R.string.delete), mActivity.getString(R.string.cancel), null, true,
                            (bPositive, bNegative, bNeutral, nItem) -> {
                                if (bPositive) deleteFiles(list);
                            }).show();
                } else {
                    deleteFiles(list);
                }
                break;
            case MOVE:
            case COPY:
                // The selection replaces any earlier one, and onChooserTargetSelected reads it
                // together with the stored command once a folder is picked.
                mStatus.clearSelectedFileList();
                mStatus.addSelectedFileList(list);
                mStatus.setCmdType(cmd);
                openFolderChooser(null, cmd);
                break;
            case INFO:
                // Only the first item is used; an empty list does nothing.
                if (!list.isEmpty())
                    openFileInfo(list.get(0));
                break;
            case RENAME:
                if (!list.isEmpty())
                    renameFile(list.get(0));
                break;
            default:
                break;
        }
    }

    private void deleteFiles(ArrayList<FmFileItem> list) {
        PODrive drive = mHelper.getDrive(mStatus.getStorageType());
        if (drive == null)
            return;
        int nRet = drive.requestDelete(list);
        // 0 and 3 are not reported; once a drive exists the right panel closes whatever the
        // result.
        if (nRet != 0 && nRet != 3)
            errorResult(nRet);
        closeRightPanel();
    }

    /**
     * Asks for the new name (without extension); the panel then shows the renamed file.
     */
    private void renameFile(final FmFileItem item) {
        showNameDialog(R.string.rename, item.getFileName(), (bPositive, bNegative, name) -> {
            PODrive drive = mHelper.getDrive(mStatus.getStorageType());
            // A missing drive is treated as code 2, for which errorResult shows no message.
            int nRet = drive != null ? drive.requestRename(item, name) : 2;
            if (nRet != 0) {
                errorResult(nRet);
                return;
            }
            FmtFileInfo fileInfo = getFileInfo();
            if (fileInfo != null) {
                // The new name carries no extension, so a file's extension is put back. Example:
                // report.docx renamed to summary becomes summary.docx; folders and files without
                // an extension keep the name as typed.
                String fullName = item.isFolder() || item.getFileExtName() == null ? name : name + "." + item.getFileExtName();
                // Only the storage type is copied onto the rebuilt item before the info panel
                // shows it.
                FmFileItem renamed = FmFileUtil.makeFileItem(new File(item.getPath(), fullName));
                renamed.mStorageType = item.mStorageType;
                fileInfo.setFileItem(renamed);
            }
        });
    }

    /**
     * A one-line name field (file name characters only); a blank answer is dropped.
     */
    private void showNameDialog(int titleRes, String name, final InputDialogListener listener) {
        final EditText editText = new EditText(mActivity);
        editText.setId(R.id.etFileName);
        editText.setSingleLine();
        editText.setFilters(new SearchInputFilter(mActivity).getFilters());
        editText.setText(name);
        // The whole name is selected so typing replaces it.
        editText.selectAll();
        DlgFactory.createDefaultDialogWithView(mActivity, mActivity.getString(titleRes), 0, null, mActivity.getString(R.string.confirm),
                mActivity.getString(R.string.cancel), null, editText, true, (bPositive, bNegative, bNeutral, nItem) -> {
                    // Trimmed before the check, so a name of only spaces counts as blank; cancel
                    // and blank answers never reach the listener.
                    String text = editText.getText().toString().trim();
                    if (bPositive && text.length() > 0)
                        listener.onInputResult(true, false, text);
                }).show();
    }

    /**
     * A chooser with the files; folders are never shared.
     */
    private void shareFiles(ArrayList<FmFileItem> list) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (FmFileItem item : list) {
            if (item.isFolder())
                continue;
            // Paths go through the FileProvider authority built from the package name plus
            // .fileprovider, so receivers get content URIs rather than file paths.
            uris.add(FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(item.getAbsolutePath())));
        }
        if (uris.isEmpty())
            return;
        Intent intent;
        // One file uses ACTION_SEND with a single stream; two or more use ACTION_SEND_MULTIPLE
        // with the list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The wildcard type lets a mixed selection go to any receiver, and the read grant lets it
        // open the content URIs.
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share)));
    }

    // ------------------------------------------------------------------ panels

    /**
     * Shows the file's details in the right panel.
     */
    public void openFileInfo(FmFileItem fileItem) {
        FmtFileInfo fileInfo = FmtFileInfo.newInstance(fileItem);
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // replace drops whatever panel fragment was there; commitAllowingStateLoss lets this run
        // even after the activity saved its state, at the cost of the change being lost on
        // restore.
        transaction.replace(mRightPanel.getId(), fileInfo, FmtFileInfo.TAG);
        transaction.commitAllowingStateLoss();
        openRightPanel();
    }

    /**
     * Opens the target folder chooser in the right panel for the command (move, copy, zip
     * extract), starting at the root of the current storage's chooser drive.
     */
    public void openFolderChooser(FmFileItem startFolder, EFileCommand cmd) {
        EStorageType target = getChooserStorageType(mStatus.getStorageType());
        mStatus.setTargetStorageType(target);
        // The target stack starts empty; the first folder tap in the chooser pushes the root.
        mStatus.clearTargetStorageStack();
        PODrive drive = mHelper.getDrive(target);
        if (drive != null) {
            // Runs before the listing request, so the list starts from the path it sets.
            drive.requestInitPath();
            drive.requestFileList(startFolder);
        }
        FmtHomeFolderChooser chooser = FmtHomeFolderChooser.newInstance(cmd);
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(mRightPanel.getId(), chooser, FmtHomeFolderChooser.TAG);
        transaction.commitAllowingStateLoss();
        openRightPanel();
    }

    /**
     * The chooser uses its own drive, so browsing targets leaves the listed drive where it is.
     * Example: ExtSdcard maps to ExtSdcardFolderChooser, any cloud type to WebFolderChooser and
     * any other type to SdcardFolderChooser.
     */
    private static EStorageType getChooserStorageType(EStorageType type) {
        if (type == EStorageType.ExtSdcard)
            return EStorageType.ExtSdcardFolderChooser;
        if (type == EStorageType.USB)
            return EStorageType.USBFolderChooser;
        if (type.isCloudDriveType())
            return EStorageType.WebFolderChooser;
        return EStorageType.SdcardFolderChooser;
    }

    /**
     * A folder tapped in the chooser is pushed on the target stack and listed there.
     */
    @Override
    public void onClickFolderChooserItem(FmFileItem itemInfo) {
        PODrive drive = mHelper.getDrive(mStatus.getTargetStorageType());
        // Files are ignored in the chooser; only folders can be a target.
        if (drive == null || !itemInfo.isFolder())
            return;
        // Same root rule as browsing: the first tap pushes the drive's current folder before the
        // tapped one.
        if (mStatus.getTargetStorageStack().isEmpty() && drive.getCurrentPath() != null && !itemInfo.isUpFolder()) {
            FmFileItem root = makeFolderItem(drive.getCurrentPath(), itemInfo);
            if (!root.equals(itemInfo))
                mStatus.modifyTargetStorageStack(root);
        }
        mStatus.modifyTargetStorageStack(itemInfo);
        int nRet = drive.requestExcute(mActivity, itemInfo);
        // 0 refreshes the chooser at once, 3 keeps the pushed folder, and any other code rolls the
        // target stack back without a message.
        if (nRet == 0 && getFolderChooser() != null)
            getFolderChooser().updateFileList(drive.getFileList(), drive.getCurrentPath());
        else if (nRet != 0 && nRet != 3)
            endStackAtShownFolder(mStatus.getTargetStorageStack(), drive);
    }

    /**
     * The chooser's folder was picked: the pending command runs into it.
     */
    @Override
    public void onChooserTargetSelected(String targetPath) {
        EFileCommand cmd = mStatus.getCmdType();
        // Copied first, so clearing the selection below cannot empty the list the drive receives.
        ArrayList<FmFileItem> list = new ArrayList<FmFileItem>(mStatus.getSelectedFileList());
        PODrive drive = mHelper.getDrive(mStatus.getStorageType());
        // The pending state is cleared and the panel closed before the request runs, so no command
        // is left waiting even if the request fails.
        mStatus.setCmdType(EFileCommand.NONE);
        mStatus.clearSelectedFileList();
        mStatus.clearTargetStorageStack();
        mStatus.setReturnToFileInfoItem(null);
        closeRightPanel();
        if (drive == null)
            return;
        int nRet;
        if (cmd == EFileCommand.COPY)
            nRet = drive.requestCopy(list, targetPath);
        else if (cmd == EFileCommand.MOVE)
            nRet = drive.requestMove(list, targetPath);
        else if (cmd == EFileCommand.ZIPEXTRACT) {
            // The base onZipExtractTarget returns 1, which ends in the generic error message
            // below.
            if ((nRet = onZipExtractTarget(drive, targetPath)) == 18)
                return;
        } else
            return;
        // 0, 33 and 18 show the blocking loading dialog; sendDriveMsg hides it when a copy or move
        // done or failed message arrives.
        if (nRet == 0 || nRet == 33 || nRet == 18)
            showLoadingProgress();
        else
            errorResult(nRet);
    }

    /**
     * Zip extraction into the chosen folder; the zip drive's controller does it and, once it has
     * started (18), shows its own progress.
     */
    protected int onZipExtractTarget(PODrive currentDrive, String targetPath) {
        return 1;
    }

    @Override
    public void onChooserCanceled() {
        closeRightPanel();
    }

    /**
     * A new folder in the folder the chooser shows, named after the browser's free "new folder"
     * name unless the user changes it.
     */
    @Override
    public void onClickChooserNewFolder() {
        FmtHomeFileBrowser browser = getFileBrowser();
        String name = browser != null ? browser.getNewFolderName() : mActivity.getString(R.string.newFolder);
        showNameDialog(R.string.newFolder, name, (bPositive, bNegative, text) -> {
            PODrive drive = mHelper.getDrive(mStatus.getTargetStorageType());
            // A missing drive yields 1, the generic error message.
            int nRet = drive != null ? drive.requestCreateFolder(text) : 1;
            if (nRet != 0) {
                errorResult(nRet);
                return;
            }
            // The chooser list is refreshed from the drive before subclasses hear which folder it
            // now shows.
            onFolderChooserReady();
            onChooserFolderCreated(drive.getCurrentPath());
        });
    }

    @Override
    public void onChooserFolderCreated(String updatepath) {
    }

    @Override
    public void onFolderChooserReady() {
        PODrive drive = mHelper.getDrive(mStatus.getTargetStorageType());
        if (drive != null && getFolderChooser() != null)
            getFolderChooser().updateFileList(drive.getFileList(), drive.getCurrentPath());
    }

    /**
     * Move and copy leave the panel for the folder chooser; leaving the chooser without a target
     * brings the file's details back.
     */
    @Override
    public void onFileInfoCmd(FmFileItem fileItem, EFileCommand cmd) {
        // onChooserTargetSelected clears this item once a target is picked.
        if (cmd == EFileCommand.MOVE || cmd == EFileCommand.COPY)
            mStatus.setReturnToFileInfoItem(fileItem);
        onClickCmd(fileItem, cmd);
    }

    protected void openRightPanel() {
        DrawerLayout drawer = mActivity.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // The end drawer is unlocked before opening; with no drawer in the layout nothing
            // opens.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
            drawer.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Closes the right panel and removes the fragment it shows; a folder chooser leaving ends the
     * command that waited for its target.
     */
    public void closeRightPanel() {
        DrawerLayout drawer = mActivity.findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END))
            drawer.closeDrawer(GravityCompat.END);
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        // Both panel fragments go in one transaction; removing a chooser also drops the pending
        // command, selection and target stack, which is why onChooserTargetSelected copies its
        // selection first.
        if (getFileInfo() != null)
            transaction.remove(getFileInfo());
        if (getFolderChooser() != null) {
            transaction.remove(getFolderChooser());
            mStatus.setCmdType(EFileCommand.NONE);
            mStatus.clearSelectedFileList();
            mStatus.clearTargetStorageStack();
        }
        transaction.commitAllowingStateLoss();
    }

    // ------------------------------------------------------------------ drive results

    @Override
    public void sendDriveMsg(PODrive drive, int msg, Object param) {
        switch (msg) {
            case 2097186:   // copy progress
                // The argument must be an Integer for the copy progress text; it is ignored while
                // no dialog exists.
                if (mProgressDialog != null && param instanceof Integer)
                    mProgressDialog.setMessage(mActivity.getString(R.string.string_progress_copy, (Integer) param));
                break;
            case 2097189:   // copy done
            case 2097188:   // move done
                hideProgress();
                Toast.makeText(mActivity, mActivity.getString(msg == 2097189 ? R.string.copy_done : R.string.move_done), Toast.LENGTH_SHORT).show();
                refreshCurrentStorage(false);
                break;
            case 2097191:   // copy failed
            case 2097190:   // move failed
                hideProgress();
                // Both failures show the same-name message, and the storage is refreshed either
                // way.
                Toast.makeText(mActivity, mActivity.getString(R.string.err_same_name_exist), Toast.LENGTH_SHORT).show();
                refreshCurrentStorage(false);
                break;
            case FmWebFileOperator.MSG_LIST_FAILED: {
                // the folder listed before stays: the stack ends at it again, as before the tap
                if (drive.getStorageType() != mStatus.getStorageType())
                    break;
                endStackAtShownFolder(mStatus.getStorageStack(), drive);
                sendFileList(drive, drive.getFileList());
                Toast.makeText(mActivity, mActivity.getString(R.string.err_network_connect), Toast.LENGTH_SHORT).show();
                break;
            }
            case FmWebFileOperator.MSG_DOWNLOAD_FAILED:
                // Code 1 gives the generic error message.
                errorResult(1);
                break;
            default:
                break;
        }
    }

    /**
     * Messages for the results a drive request can end with.
     */
    protected void errorResult(final int _nResult) {
        // A message of 0 means no toast. Example: 9 gives the same-name toast, 8 opens the
        // not-supported dialog instead of a toast, and codes not listed, such as 2 or 3, show
        // nothing.
        int message = 0;
        switch (_nResult) {
            case 1:
                message = R.string.string_common_msg_dialog_message_error;
                break;
            case 8:
                showNotSupportFormatDialog();
                break;
            case 9:
                message = R.string.err_same_name_exist;
                break;
            case 10:
                message = R.string.err_file_not_exist;
                break;
            case -18:
                message = R.string.err_name_too_long;
                break;
            default:
                break;
        }
        if (message != 0)
            Toast.makeText(mActivity, mActivity.getString(message), Toast.LENGTH_SHORT).show();
    }

    public void showNotSupportFormatDialog() {
        // No title, one confirm button and no listener.
        mNotSupportFormatDialog = DlgFactory.createDefaultDialog(mActivity, null, 0,
                mActivity.getString(R.string.err_not_support_format), mActivity.getString(R.string.confirm), null, null, true, null);
        mNotSupportFormatDialog.show();
    }

    // ------------------------------------------------------------------ progress

    protected void createProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new AppCompatProgressDialog(mActivity, DlgFactory.getDefaultAlertDialogStyle(mActivity));
            mProgressDialog.setMessage(mActivity.getString(R.string.string_progress_loading));
            // Not cancelable, so the back key cannot close it.
            mProgressDialog.setCancelable(false);
        }
    }

    public void showLoadingProgress() {
        createProgressDialog();
        // The message is reset on each call, since copy progress may have changed it.
        mProgressDialog.setMessage(mActivity.getString(R.string.string_progress_loading));
        // Skipped on a finishing activity, whose window is going away.
        if (!mProgressDialog.isShowing() && !mActivity.isFinishing())
            mProgressDialog.show();
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Shows the transfer progress of a drive that is downloading; nothing for local drives.
     */
    protected void showDownloadProgress(PODrive drive) {
        if (drive == null || !drive.isDownloading() || mActivity.isFinishing())
            return;
        createProgressDialog();
        // The shared dialog is handed to FmFileProgress and its progress set to 0 before it shows.
        FmFileProgress.setTransferProgress(mProgressDialog);
        FmFileProgress.updateTransferProgress(0);
        mProgressDialog.show();
    }

    // ------------------------------------------------------------------ ads and prompts

    protected void loadInterstitialAd() {
        // The loader and its listener are made once; later calls only request another ad.
        if (mInterstitialAdLoader == null) {
            mInterstitialAdLoader = new PoInterstitialAdLoader(mActivity, PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
            // Each closed ad asks for the next one, so the next return can show it.
            mInterstitialAdLoader.setInterstitialAdResultListener(new POAdvertisementInterface.InterstitialAdResultListener() {
                @Override
                public void onLoadInterstitialAd(InterstitialAdInterface adView) {
                }

                @Override
                public void onFailLoadInterstitialAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult result) {
                }

                @Override
                public void onInterstitialAdClick() {
                }

                @Override
                public void onShowInterstitialAd() {
                }

                @Override
                public void onInterstitialAdClosed() {
                    mInterstitialAdLoader.requestAd();
                }
            });
        }
        mInterstitialAdLoader.requestAd();
    }

    protected void showRecommendAdFreeDialog() {
        RecommendAdFreeDialog dialog = new RecommendAdFreeDialog(mActivity);
        // Shown only when the dialog reports it is available.
        if (dialog.isAvailableAdFreeDialog())
            dialog.show();
    }

    protected boolean isTutorialShow() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ------------------------------------------------------------------ floating filter menu

    @Override
    public boolean isExpandedFloating() {
        // False while no filter manager exists.
        return mMenuFilterManager != null && mMenuFilterManager.isExpanded();
    }

    @Override
    public void collapseFloatingBtn() {
        if (mMenuFilterManager != null)
            mMenuFilterManager.collapse();
    }

    @Override
    public void showFloatingMenu() {
        if (mMenuFilterManager != null)
            mMenuFilterManager.showMenu();
    }

    /**
     * The filter button shows only over a storage with files to filter.
     */
    @Override
    public void onFloatingMenu() {
        if (mMenuFilterManager == null || mStatus == null)
            return;
        EStorageType type = mStatus.getStorageType();
        FmtHomeFileBrowser browser = getFileBrowser();
        // Hidden for zip contents, when no browser is bound, or when the browser holds no items.
        if (type == EStorageType.Zip || browser == null || browser.getFileDataSize() == 0)
            mMenuFilterManager.hideMenu();
        else
            mMenuFilterManager.showMenu();
    }

    @Override
    public EFilteringType getFilteringType() {
        return mStatus.getFilteringType();
    }

    @Override
    public void onClickFilterBtn(EFilteringType type) {
        // Stored before the redraw, so the redrawn list reads the new type.
        mStatus.setFilteringType(type);
        refreshListAdapter();
    }
}
