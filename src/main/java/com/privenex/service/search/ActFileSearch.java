/*
 * Hosts the search result fragment and connects it to a FileSearchMgr. The fragment listens to the
 * search view's query, reports a submitted keyword through OnSearchSummit, and the manager
 * searches on a worker thread. onSearchCompleted hands the list back to the fragment only if the
 * fragment's last keyword still matches. Choosing a file or asking for its info ends the screen
 * with the item as its result, while favorite, delete and share are handled here. As the
 * fragment's controller channel, the activity answers most other calls with no-ops or false.
 */
package com.privenex.service.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.search.worker.SearchAsyncRunnable;

import java.io.File;

/**
 * The document search screen; started with kEY_STORAGE_TYPE, it answers with the file chosen
 * under "fileItem" ("showInfo" set when its info was asked). Each text change searches the
 * device's documents by name; a result is shown only while its keyword is still the one typed.
 */
public class ActFileSearch extends AppCompatActivity implements UIHomeControllerChannel, FileUiListener,
        FmtSearchResult.OnSearchSummitListener, SearchAsyncRunnable.ISearchResultListener {

    /**
     * The storage type from the starting intent is the only value set on it; fragments read it
     * through getUIStatus.
     */
    private final UIHomeStatus mStatus = new UIHomeStatus();
    private Toolbar mToolbar;
    private POSearchView mSearchView;
    private FmtSearchResult mFmtSearchResult;
    private FileSearchMgr mSearchMgr;
    private FmLocalFileOperator mOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_search);
        mStatus.setStorageType(EStorageType.fromString(getIntent().getStringExtra("kEY_STORAGE_TYPE")));
        // Results come back to this activity on the main thread, and the manager is released in
        // onDestroy.
        mSearchMgr = new FileSearchMgr(this, this);
        mOperator = new FmLocalFileOperator(this, false);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mSearchView = findViewById(R.id.searchView);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.init();
        // The input filter is attached only when the view exposes its auto-complete field after
        // init.
        if (mSearchView.mAutoComplete != null)
            mSearchView.mAutoComplete.setFilters(new SearchInputFilter(this).getFilters());

        // The fragment is added only on a first start; after recreation the fragment manager
        // restores it and onFragmentBinded wires it up again.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.searchContainer, new FmtSearchResult(), FmtSearchResult.TAG).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker thread and drops results still queued for the main thread, so none
        // reaches this finished activity.
        mSearchMgr.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public UIControllerChannel onFragmentBinded(String fragmentTag, FmtPOCloudBase fragment) {
        // The cast takes any bound fragment to be the search result fragment, which becomes the
        // query listener and the receiver of file clicks and submits.
        mFmtSearchResult = (FmtSearchResult) fragment;
        mFmtSearchResult.setOnSearchSummitListener(this);
        mFmtSearchResult.setFileUiListenerListener(this);
        mSearchView.setOnQueryTextListener(mFmtSearchResult);
        return this;
    }

    @Override
    public void onFragmentUnbinded(String fragmentTag, FmtPOCloudBase fragment) {
        // Unhooks the query listener and forgets the fragment, so late results and refreshes are
        // ignored while it is unbound.
        mSearchView.setOnQueryTextListener(null);
        mFmtSearchResult = null;
    }

    @Override
    public void OnSearchSummit(String search_keyword) {
        mSearchMgr.search(search_keyword);
    }

    @Override
    public void onSearchCompleted(FileSearchMgr.SearchResultData resultData) {
        // A result is shown only if its keyword equals the fragment's last keyword. For example,
        // typing "rep" and then "repo" makes the "rep" result arrive stale, and it is dropped.
        if (mFmtSearchResult != null && resultData.mRequest.mKeyword.equals(mFmtSearchResult.getPrevKeyword()))
            mFmtSearchResult.updateData(resultData.mFileList);
    }

    @Override
    public void onClickFileItem(FmFileItem fileItem) {
        // Returns the chosen item to the caller under fileItem and closes the screen.
        setResult(RESULT_OK, new Intent().putExtra("fileItem", fileItem));
        finish();
    }

    /**
     * Star, delete and share work on the found file; its info is shown by the home screen.
     */
    @Override
    public void onClickCmd(FmFileItem fileItem, EFileCommand cmd) {
        if (cmd == EFileCommand.SET_FAVORITE) {
            // A return of 0 is taken as success, and then only the changed row is redrawn, found
            // by its list index.
            if (mOperator.setFavoriteUpdateTime(fileItem) == 0 && mFmtSearchResult != null)
                mFmtSearchResult.updateListItemAtIndex(fileItem.m_nListIndex);
        } else if (cmd == EFileCommand.DELETE) {
            // The user confirms first. A successful delete (return 0) reruns the current keyword,
            // so the file drops out of the results.
            DlgFactory.createDefaultDialog(this, getString(R.string.delete), 0, getString(R.string.delete_confirm, 1),
                    getString(R.string.delete), getString(R.string.cancel), null, true,
                    (bPositive, bNegative, bNeutral, nItem) -> {
                        if (bPositive && mOperator.deleteFile(fileItem) == 0)
                            refreshCurrentStorage(true);
                    }).show();
        } else if (cmd == EFileCommand.SHARE) {
            // Shares through the FileProvider authority made of the package name plus
            // ".fileprovider", granting the receiver read access; the MIME type is left open.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("*/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileItem.getAbsolutePath())));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else if (cmd == EFileCommand.INFO) {
            // Info is not shown here: the item goes back with showInfo set, and the caller
            // displays it.
            setResult(RESULT_OK, new Intent().putExtra("fileItem", fileItem).putExtra("showInfo", true));
            finish();
        }
    }

    @Override
    public void refreshCurrentStorage(boolean a_bDataRefresh) {
        // A refresh reruns the fragment's last keyword, whatever a_bDataRefresh says.
        if (mFmtSearchResult != null)
            mSearchMgr.search(mFmtSearchResult.getPrevKeyword());
    }

    @Override
    public void refreshListAdapter() {
        if (mFmtSearchResult != null)
            mFmtSearchResult.refreshFileAdapter();
    }

    @Override
    public UIHomeStatus getUIStatus() {
        return mStatus;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * This screen has no pull-to-refresh, floating button, action mode or tutorial, so these
     * channel calls do nothing or answer false.
     */
    @Override
    public void onSwipeRefresh() {
    }

    @Override
    public boolean isExpandedFloating() {
        return false;
    }

    @Override
    public void collapseFloatingBtn() {
    }

    @Override
    public void showFloatingMenu() {
    }

    @Override
    public void onFloatingMenu() {
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    @Override
    public boolean isRightPanelShow() {
        return false;
    }

    @Override
    public boolean isActionMode() {
        return false;
    }

    @Override
    public void onActionModeAttached() {
    }

    @Override
    public void onActionModeDetached() {
    }

    @Override
    public boolean willTutorialShow() {
        return false;
    }

    @Override
    public void showQueuedDialogs() {
    }

    @Override
    public void updateToolbar() {
    }

    @Override
    public void onClickFolder(FmFileItem folderInfo) {
    }
}
