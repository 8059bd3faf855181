/*
 * Shows the results of a file search in a swipeable list and switches between a progress view, an
 * empty view and the list. Each query change shows progress, stores the keyword and is passed to
 * OnSearchSummitListener. Results come back through updateData, which copies starred times from
 * the favorites database, rebuilds the adapter rows through checkFilteringFile, and then updates
 * the count text and the visible view. Row taps and swipe menu actions are passed to
 * FileUiListener as file commands. The views must exist from onCreateView, and the controller must
 * be bound in onActivityCreated before the adapter is built.
 */
package com.privenex.service.search;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.FileListRecyclerAdapter;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileSearchData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.util.DeviceUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FmtSearchResult extends FmtPOCloudBase implements SearchView.OnQueryTextListener, FileListRecyclerAdapter.OnFileItemEventListener {
	public static final String TAG = FmtSearchResult.class.getSimpleName();
	private Activity mParent;

	protected RelativeLayout mRlEmpty;
	protected RelativeLayout mRlSearching;
	protected RelativeLayout mRlSearchTopContainer;
	protected RelativeLayout mRlCategoryContainer;

	protected TextView mTvEmpty;
	protected TextView mTvSearchResult;
	
	protected ImageView mIvEmpty;
	
	protected RecyclerView mListView;
	protected Spinner mCategory;

	/**
	 * Raw results from the last updateData, before filtering; hasSearchResult and
	 * refreshFileAdapter read it.
	 */
	private ArrayList<FmFileItem> mFileList = new ArrayList<>();

	private FileListRecyclerAdapter mFileAdapter;

	FileUiListener mListener;
	private OnSearchSummitListener mOnSearchSummitListener;
	
	/**
	 * Number of rows that passed checkFilteringFile in the last rebuild; the footer row is not
	 * counted.
	 */
	private int mResultCount = 0;
	/**
	 * Width applied to the category spinner on landscape tablets in onConfigurationChanged.
	 */
	private int mCategoryWidth = 0;

	/**
	 * Latest query text, given to every FileSearchData row built from the results.
	 */
	private String mPrevKeyword = "";

	private int mOrientation = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mParent = this.getActivity();
		mOrientation = getResources().getConfiguration().orientation;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Binding must come first, because initRecyclerView casts mUIController to
		// UIHomeControllerChannel to read the storage type.
		mUIController = onFragmentBinded(TAG, this);

		initRecyclerView();

		// true shows the search guidance text and icon instead of the no-results message, since no
		// search has run yet.
		updateList(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unbinds under the same TAG used in onActivityCreated.
		onFragmentUnbinded(TAG, this);
	}


	public void setOnSearchSummitListener(OnSearchSummitListener listener){
		mOnSearchSummitListener = listener;
	}

	public void setFileUiListenerListener(FileUiListener listener) {
		mListener = listener;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fmt_search_result, container, false);
		mRlEmpty		= rootView.findViewById(R.id.rlEmpty);
		mRlSearching    = rootView.findViewById(R.id.rlProgress);
		mTvEmpty        = rootView.findViewById(R.id.tvEmpty);
		mIvEmpty        = rootView.findViewById(R.id.ivEmpty);
		mListView       = rootView.findViewById(R.id.lvSearch);
		mRlSearchTopContainer = rootView.findViewById(R.id.rlSearchTopContainer);
		mTvSearchResult = rootView.findViewById(R.id.tvSearchResult);
		mRlCategoryContainer = rootView.findViewById(R.id.rlCategoryContainer);
		mCategory = rootView.findViewById(R.id.spCategory);
		// The category filter starts hidden, and no method here makes it visible.
		mRlCategoryContainer.setVisibility(View.GONE);

		// 상단 결과 영역의 레이아웃 변경 애니메이션 (api 16 이상)
		if(DeviceUtil.checkEnableVersion(Build.VERSION_CODES.JELLY_BEAN)){
			mRlSearchTopContainer.setLayoutTransition(new LayoutTransition());
		}

		return rootView;
	}

	private void initRecyclerView() {
		mFileAdapter = new FileListRecyclerAdapter(getContext(), ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType());
		mFileAdapter.setOnFileItemEventListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

		// Set CustomAdapter as the adapter for RecyclerView.
		mFileAdapter.setIsSwipeEnable(true);
		// Single mode lets only one swiped row stay open at a time.
		mFileAdapter.setMode(Attributes.Mode.Single);
		mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(mFileAdapter);
	}
	
	@Override
	protected UIControllerChannel onFragmentBinded(String strTag, FmtPOCloudBase frgment) {
		// The host activity must implement UIControllerChannel, or this cast throws
		// ClassCastException.
		return((UIControllerChannel)mActivity).onFragmentBinded(strTag, frgment);
	}
	
	@Override
	protected void onFragmentUnbinded(String strTag, FmtPOCloudBase frgment) {
		((UIControllerChannel)mActivity).onFragmentUnbinded(strTag, frgment);
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only tablets in landscape get mCategoryWidth; other configurations keep the spinner's
		// current width.
		if (DeviceUtil.isTablet(mParent) && !DeviceUtil.isPortrait(mParent)) {
			
			ViewGroup.LayoutParams params = mCategory.getLayoutParams();
			params.width = mCategoryWidth;
			mCategory.setLayoutParams(params);			
		}		

		if (mOrientation != newConfig.orientation) {
			mOrientation = newConfig.orientation;
		}

	}
	
	/* 검색 결과와 카테고리 필터 셋팅 초기화 */
	private void resetSearchData(String keyword) {
		// Clears the count, stores the new keyword, selects the first category, empties the raw
		// list and notifies the adapter.
		mResultCount = 0;
		
		mPrevKeyword = keyword;
				
		mCategory.setSelection(0);		
		mFileList.clear();
		mFileAdapter.notifyDataSetChanged();
	}
	
	/* 프로그래스 보기 */
	public void showProgress() {
		// Hides the empty view, the count bar and the list, so only the progress view shows while
		// a search runs.
		mRlSearching.setVisibility(View.VISIBLE);
		mRlEmpty.setVisibility(View.GONE);
		mRlSearchTopContainer.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	/* 프로그래스 숨기기  */
	public void hideProgress() {
		mRlSearching.setVisibility(View.GONE);
		mRlSearchTopContainer.setVisibility(View.GONE);

		// Checks the raw result list, not the filtered adapter rows.
		if ( hasSearchResult() ) {
			mRlSearchTopContainer.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mRlEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/* 리스트 안보여주기 */
	private void showNoItem() {
		mRlEmpty.setVisibility(View.VISIBLE);
		mRlSearching.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}
	
	/* 리스트 보여주기 */
	private void showList() {
		mListView.setVisibility(View.VISIBLE);
		mRlEmpty.setVisibility(View.GONE);
		mRlSearching.setVisibility(View.GONE);
	}
	
	/* 검색 결과 여부 */
	private boolean hasSearchResult() {
		return mFileList != null && mFileList.size() > 0;
	}
	
	/* 어답터 아이템 개수 여부 */
	private boolean hasAdapterItem() {
		// getItemCount includes the footer, but the footer is only added with at least one
		// matching row, so a count above zero means at least one match.
		return mFileAdapter != null && mFileAdapter.getItemCount() > 0;
	}

	/* 검색 갯수 업데이트 */
	private void updateResultCount() {
		mRlSearchTopContainer.setVisibility(View.VISIBLE);

		// Formats with the default locale's grouping, so 1234 results become "1,234" in an English
		// locale.
		NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		String docCountString = numberFormat.format(mResultCount);
		mTvSearchResult.setText( getString( R.string.search_result_total, docCountString ) );			
	}
	
	/* file object to holder */
	private ArrayList<IFileListRecyclerData> generateRecyclerListData(ArrayList<FmFileItem> fileList) {
		ArrayList<IFileListRecyclerData> fileRecyclerData = new ArrayList<>();

		// Reset here so the count matches exactly the rows built below.
		mResultCount = 0;
		
		for (FmFileItem fileItem : fileList) {
			
			boolean adding = this.checkFilteringFile( fileItem );
			
			if ( adding ) {
				fileRecyclerData.add(new FileSearchData(fileItem, mPrevKeyword));
				mResultCount++;
			}
		}

		// The footer goes only after real rows. For example, 5 files with 3 passing the filter
		// give 3 search rows plus a footer and a count of 3, while 0 passing give an empty list.
		if (fileRecyclerData.size() > 0) {
			fileRecyclerData.add(new FileFooterData());
		}

		return fileRecyclerData;
	}
	
	public void updateData(ArrayList<FmFileItem> searchResultList) {
		mFileList.clear();
		mFileList.addAll(searchResultList);

		// A new manager reads the favorites table on each call; a null map skips the merge.
		PoFavoriteDBManager favoriteDBManager = new PoFavoriteDBManager(mActivity);
		HashMap<String, FmFileItem> favoritesMap = favoriteDBManager.loadMapItems();
		for (FmFileItem fileItem : mFileList) {
			if (favoritesMap == null) break;
			// Favorites are keyed by service type, account id and absolute path joined with no
			// separator. A match copies its starredTime onto the result item, which is the same
			// object held by searchResultList, so the rows built below see it.
			String key = fileItem.serviceType + fileItem.m_strAccountId + fileItem.getAbsolutePath();
			if (favoritesMap.containsKey(key)) {
				FmFileItem mapItem = favoritesMap.get(key);
				fileItem.starredTime = mapItem.starredTime;
			}
		}

		// When swipe rows are open, they are closed and the rebuild waits 400 ms on the main
		// thread. The rebuild is dropped if the fragment has no context by then. The count text
		// and updateList() follow the rebuild, so they see its rows and count.
		if ( mFileAdapter.getOpenLayouts().size() > 0 ) {
			mFileAdapter.closeAllItems();
			Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
				if (getContext() != null) {
					mFileAdapter.updateFileList(generateRecyclerListData(searchResultList));
					mFileAdapter.notifyDataSetChanged();
					updateResultCount();
					updateList(false);
				}
			});
		} else {
			mFileAdapter.updateFileList(generateRecyclerListData(searchResultList));
			mFileAdapter.notifyDataSetChanged();

			updateResultCount();
			updateList(false);
		}
	}
	
	/* 리스트 업데이트 */
    private void updateList(boolean bInitialize) {
    	
    	// After a search with at least one row, the list shows. Otherwise the no-results text and
    	// icon are set, and on first display they are replaced by the guidance text and icon.
    	if (bInitialize == false && hasAdapterItem()) {
    		this.showList();
        } else {
        	mTvEmpty.setText(getActivity().getString(R.string.searchEmpty));
			mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.vi_ico_empty_docs));
        	
        	if (bInitialize) {
        		// Only the initial state hides the count bar. After an empty search the bar stays
        		// visible, showing the count of 0 set by updateResultCount.
        		mRlSearchTopContainer.setVisibility(View.GONE);
        		
                final String strEmpty = getString(R.string.search_guest);
                mTvEmpty.setText(strEmpty);
                mIvEmpty.setImageDrawable(getResources().getDrawable(R.drawable.vi_ico_empty_search));
        	}
        	this.showNoItem();
        }
    }
    
    /* 어답터 새로고침 */
    public void refreshFileAdapter() {
		// Reruns the filter over the stored results without reloading favorites or waiting for
		// open swipe rows to close.
		mFileAdapter.updateFileList(generateRecyclerListData(mFileList));
		mFileAdapter.notifyDataSetChanged();
		
		updateResultCount();
        updateList(false);
    }
    
    public String getPrevKeyword() {
    	return mPrevKeyword;
    }

	public interface OnSearchSummitListener {
		void OnSearchSummit(String search_keyword);
	}

	public void onFileItemClicked(int index) {
		if (mListener != null) {
			// Stores the adapter position on the item, the same position updateListItemAtIndex
			// takes, before passing the item to the listener; with no listener the event is
			// dropped.
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickFileItem(fileItem);
		}
	}

	public void onFileShareMenuClicked(int index) {
		if (mListener != null) {

			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.SHARE);
		}

	}

	public void onFileInfoMenuClicked(int index) {
		if (mListener != null) {

			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.INFO);
		}
	}

	public void onFileDeleteMenuClicked(int index) {
		if (mListener != null) {

			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.DELETE);
		}
	}

	public void onFileFavoriteMenuClicked(int index) {
		if (mListener != null) {

			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.SET_FAVORITE);
		}
	}

	public void updateListItemAtIndex(int index) {
		// Redraws only the row at that adapter position, leaving mFileList and the count
		// unchanged.
		mFileAdapter.notifyItemChanged(index);
	}

	/**
	 * Searches run on each text change, so submit adds nothing; false lets SearchView apply its
	 * default submit handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Do nothing
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Every text change, including clearing the text, shows progress and starts a new search
		// through the listener. The progress view stays until showList, showNoItem or hideProgress
		// hides it.
		showProgress();
		mPrevKeyword = newText;
		if( mOnSearchSummitListener != null ) {
			mOnSearchSummitListener.OnSearchSummit(newText);
		}
		return false;
	}
}
