/*
 * Owns the home screen's toolbar and its menu, and routes menu taps to a listener. The constructor
 * installs the toolbar as the activity's support action bar. The activity must forward its menu
 * callbacks to onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected. Each refresh
 * reads the current storage from the controller channel's status. updateActionBar sets title and
 * icon, then invalidates the menu so the framework runs onPrepareOptionsMenu again. Navigator and
 * action-mode flags kept here hide the menu items while either is on.
 */
package com.privenex.service.mgr;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.material.fragment.FmtPOMNewDoc;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.wrapper.ActPOWrapper;

import java.util.ArrayList;

/**
 * The home screen's toolbar: the storage as title, the folder as subtitle, the navigator (or, in
 * a zip, back) button, and the menu: search, sort order, and in a zip extract and name encoding.
 */
public class ActNHomeActionBarMgr {

    public interface ActNHomeActionBarListener {
        void onClickSortType(ESortType sortType);

        void onClickSearch();

        void onClickHome();

        void onClickZipExtract();

        void onZipEncodingChanged(int position);

        void onClickAddCowork(ArrayList<FmFileItem> fileList, int myAuthority);
    }

    /** Character sets a zip's entry names can be read in, in menu order. */
    public static final String[] ZIP_ENCODINGS = {"UTF-8", "CP949", "Shift_JIS", "GBK", "Big5", "CP437", "ISO-8859-1"};

    /**
     * Sort items get id 100 plus the type's ordinal, and encoding items 200 plus their index; for
     * example, sort ordinal 2 has id 102 and CP949 has id 201. The two ranges stay apart only
     * while there are at most 100 sort types.
     */
    private static final int MENU_SORT_BASE = 100;
    private static final int MENU_ENCODING_BASE = 200;

    private final AppCompatActivity mActivity;
    private final Toolbar mToolbar;
    private final ActNHomeActionBarListener mListener;
    private final UIHomeControllerChannel mChannel;
    /**
     * Set through the navigator and action-mode methods below; either being true hides search,
     * sort, extract and encoding.
     */
    private boolean mNavigatorOpened;
    private boolean mActionMode;

    public ActNHomeActionBarMgr(AppCompatActivity activity, Toolbar toolbar, ActNHomeActionBarListener listener, UIHomeControllerChannel channel) {
        mActivity = activity;
        mToolbar = toolbar;
        mListener = listener;
        mChannel = channel;
        mActivity.setSupportActionBar(mToolbar);
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeActionContentDescription(R.string.navigator);
        }
    }

    /**
     * Storages with no title string here, such as cloud types, fall back to the enum's name.
     */
    public static String getStorageTitle(Context context, EStorageType type) {
        switch (type) {
            case SDCard: return context.getString(R.string.storage_local);
            case ExtSdcard: return context.getString(R.string.storage_sdcard);
            case USB: return context.getString(R.string.storage_usb);
            case Recent: return context.getString(R.string.storage_recent);
            case Favorite: return context.getString(R.string.storage_favorite);
            case AllDocument: return context.getString(R.string.storage_all_document);
            case Zip: return context.getString(R.string.storage_zip);
            default: return type.toString();
        }
    }

    public void onResume() {
        updateActionBar();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onCreateOptionsMenu(Menu menu) {
        mActivity.getMenuInflater().inflate(R.menu.menu_home, menu);
        // Sort titles come from the sort_types array by ordinal, so the array needs an entry for
        // every ESortType.
        SubMenu sortMenu = menu.findItem(R.id.menu_sort).getSubMenu();
        String[] sortTitles = mActivity.getResources().getStringArray(R.array.sort_types);
        for (ESortType type : ESortType.values())
            sortMenu.add(R.id.menu_sort_group, MENU_SORT_BASE + type.ordinal(), type.ordinal(), sortTitles[type.ordinal()]).setCheckable(true);
        // Exclusive checking: checking one sort item unchecks the others in the group.
        sortMenu.setGroupCheckable(R.id.menu_sort_group, true, true);
        SubMenu encodingMenu = menu.findItem(R.id.menu_zip_encoding).getSubMenu();
        for (int i = 0; i < ZIP_ENCODINGS.length; i++)
            encodingMenu.add(R.id.menu_encoding_group, MENU_ENCODING_BASE + i, i, ZIP_ENCODINGS[i]);
    }

    /**
     * Search and sort for storages with a list to sort; extract and encoding only in a zip.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        UIHomeStatus status = mChannel.getUIStatus();
        // Skips while there is no status, or before onCreateOptionsMenu has inflated the menu.
        if (status == null || menu.findItem(R.id.menu_sort) == null)
            return;
        boolean zip = status.getStorageType() == EStorageType.Zip;
        boolean hide = mNavigatorOpened || mActionMode;
        menu.findItem(R.id.menu_search).setVisible(!zip && !hide);
        // Recent hides sort as well as the cases above.
        menu.findItem(R.id.menu_sort).setVisible(!zip && !hide && status.getStorageType() != EStorageType.Recent);
        menu.findItem(R.id.menu_zip_extract).setVisible(zip && !hide);
        menu.findItem(R.id.menu_zip_encoding).setVisible(zip && !hide);
        // Checks the item for the status's sort order; for example, ordinal 2 checks item 102.
        MenuItem checked = menu.findItem(MENU_SORT_BASE + status.getSortType().ordinal());
        if (checked != null)
            checked.setChecked(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            mListener.onClickSearch();
            return true;
        }
        if (id == R.id.menu_new_doc) {
            Bundle bundle = new Bundle();
            // The new-document screen gets the current folder's absolute path, or null when there
            // is no current folder.
            FmFileItem folder = mChannel.getUIStatus().getCurrentStorage();
            bundle.putString(FmtPOMNewDoc.KEY_NEW_DOC_FOLDER, folder != null ? folder.getAbsolutePath() : null);
            mActivity.startActivity(new ActPOWrapper.Builder(mActivity, 2).setFragmentBundle(bundle).createIntent());
            return true;
        }
        if (id == R.id.menu_zip_extract) {
            mListener.onClickZipExtract();
            return true;
        }
        // Turns the id back into a sort type: id 103 maps to ESortType.values()[3].
        if (id >= MENU_SORT_BASE && id < MENU_SORT_BASE + ESortType.values().length) {
            item.setChecked(true);
            mListener.onClickSortType(ESortType.values()[id - MENU_SORT_BASE]);
            return true;
        }
        // The listener gets the index into ZIP_ENCODINGS: id 202 gives 2, which is Shift_JIS.
        if (id >= MENU_ENCODING_BASE && id < MENU_ENCODING_BASE + ZIP_ENCODINGS.length) {
            mListener.onZipEncodingChanged(id - MENU_ENCODING_BASE);
            return true;
        }
        // Ids not handled here return false so that the activity can handle them.
        return false;
    }

    /**
     * Title and navigation icon for the storage shown; the menu is rebuilt for it.
     */
    public void updateActionBar() {
        UIHomeStatus status = mChannel.getUIStatus();
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (status == null || actionBar == null)
            return;
        EStorageType type = status.getStorageType();
        actionBar.setTitle(getStorageTitle(mActivity, type));
        // Inside a zip the home button shows a back icon instead of the navigator icon.
        actionBar.setHomeAsUpIndicator(type == EStorageType.Zip ? R.drawable.ic_action_back : R.drawable.ic_action_menu);
        // onPrepareOptionsMenu then sets the items' visibility again for the new storage.
        mActivity.invalidateOptionsMenu();
        updateFolderPath();
    }

    /**
     * The subtitle shows the folder below the storage's root ("/" at the root).
     */
    public void updateFolderPath() {
        UIHomeStatus status = mChannel.getUIStatus();
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (status == null || actionBar == null)
            return;
        ArrayList<FmFileItem> stack = status.getStorageStack();
        StringBuilder path = new StringBuilder();
        // Index 0 of the stack is the storage root and is skipped; for example, a stack of root,
        // Docs, Work gives "/Docs/Work".
        for (int i = 1; i < stack.size(); i++)
            path.append('/').append(stack.get(i).getFileName());
        // At the root the loop adds nothing, so the subtitle is "/".
        actionBar.setSubtitle(path.length() == 0 ? "/" : path.toString());
    }

    /**
     * Each flag change invalidates the menu so that onPrepareOptionsMenu applies the new
     * visibility.
     */
    public void onNavigatorOpened() {
        mNavigatorOpened = true;
        mActivity.invalidateOptionsMenu();
    }

    public void onNavigatorClosed() {
        mNavigatorOpened = false;
        mActivity.invalidateOptionsMenu();
    }

    public void onActionModeAttached() {
        mActionMode = true;
        mActivity.invalidateOptionsMenu();
    }

    public void onActionModeDetached() {
        mActionMode = false;
        mActivity.invalidateOptionsMenu();
    }

    public void onWebSearchResult(ArrayList<FmFileItem> list) {
    }
}
