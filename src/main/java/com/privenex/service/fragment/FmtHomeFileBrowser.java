/*
 * Shows one storage's file list on the home screen. A swipe-to-refresh RecyclerView is fed by
 * FileListRecyclerAdapter, and loading, empty, favorite-guide and connect-fail panels are switched
 * around it. The UI controller, cast to UIHomeControllerChannel, supplies the current storage type
 * and is asked to refresh. Results come back through updateFileList, which copies them into
 * mFileData, merges starred times from the favorites database and rebuilds the adapter's rows of
 * headers, files, an optional native ad and a footer. Row taps and swipe-menu actions go to the
 * FileUiListener as file commands, and the ad loader's success callback rebuilds the rows from the
 * same shared mFileData.
 */
package com.privenex.service.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.swipe.util.Attributes;
import com.privenex.CommonContext;
import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoADViewLoader;
import com.privenex.advertisement.loader.PoFileBrowserNativeADViewLoader;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.HeaderSection;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.FileListRecyclerAdapter;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;
import com.privenex.service.adapter.recyclerdata.FileItemData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.inf.FileUiListener;
import com.privenex.service.inf.UIHomeControllerChannel;
import com.privenex.service.util.DriveUtil;
import com.privenex.service.util.FileUtil;
import com.privenex.service.util.NewDocLog;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * mFileAdapter is created only in onActivityCreated, and only when the network is up or the
 * storage works offline. updateFileList, refreshFileAdapter, setZipMode and the row callbacks use
 * it without a null check, so they rely on that path having run.
 */
public class FmtHomeFileBrowser extends FmtPOCloudBase implements FileListRecyclerAdapter.OnFileItemEventListener {
	public static final String TAG = FmtHomeFileBrowser.class.getSimpleName();

	/**
	 * These are widths in dp that the list keeps on tablets. getFileListHorizontalMargin converts
	 * them to pixels and splits the rest of the screen width into equal side padding.
	 */
	private static final int MAX_WIDTH_TABLET_10INCH_LAND = 974;
	private static final int MAX_WIDTH_TABLET_10INCH_PORT = 608;
	private static final int MAX_WIDTH_TABLET_7INCH_LAND = 730;

	/**
	 * Bundle key for the saved file list, which is read back in onActivityCreated when the
	 * fragment is recreated.
	 */
	public static final String KEY_FILEBROWSER_LIST = "KEY_FILEBROWSER_LIST";
	public interface FmtHomeZipFileListener {
		void onZipModeFinished();
	}

	View mView;

	Snackbar mSnackBar;
	SwipeRefreshLayout mSrlLayout;
	RecyclerView mLvList;
	FileUiListener mListener;
	FileListRecyclerAdapter mFileAdapter;
	/**
	 * Holds the items from the last updateFileList. getNewFolderName, requestAd and
	 * refreshFileAdapter read it, and updateListItemAtIndex removes unstarred favorites from it.
	 */
	ArrayList<FmFileItem> mFileData = new ArrayList<FmFileItem>();
	RelativeLayout mRlLoading;
	RelativeLayout mRlConnectFail;
	ImageView mEmptyImageView;
	RelativeLayout mRlNoExistListItem;
	RelativeLayout mRlFavoriteGuide;
	/**
	 * Finished on refresh, pause, destroy, back press, navigator open and each list update.
	 * isActionMode reports selection mode as active exactly while this is non-null.
	 */
	ActionMode mChoiceActionMode;
	/**
	 * A request from another app that is still pending. It is passed to sendOuterAppData once a
	 * list is shown, then cleared, and it is saved into the activity state only while it is still
	 * set.
	 */
	UIOuterAppData mOuterAppData;
	/**
	 * While true, swiping rows is turned off. It survives recreation through KEY_ZIP_MODE.
	 */
	private boolean mIsZipMode;
	private PoADViewLoader mAdViewLoader;
	/**
	 * Ad row wrapping the last native ad view that loaded. generateRecyclerListData reuses it on
	 * every rebuild until the next ad replaces it.
	 */
	FileAdvertisementData mFileADData;


	public void setFileUiListenerListener(FileUiListener poFileUiListener) {
		mListener = poFileUiListener;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// lifecycle callback ////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a start that is not a recreation restores the pending outer app data here. The
		// recreated path reads it from the bundle in onActivityCreated and sends it at once.
		mRecreate = ( mActivitySavedInstanceState != null && mActivitySavedInstanceState.getBoolean("KEY_RECREATE") ) ? true : false;

		if ( mRecreate == false && mActivitySavedInstanceState != null ) {
			mOuterAppData = mActivitySavedInstanceState.getParcelable("KEY_OUTER_APP_DATA");
		}

		if (mActivitySavedInstanceState != null) {
			// A missing key or missing state leaves zip mode off.
			mIsZipMode = mActivitySavedInstanceState.getBoolean("KEY_ZIP_MODE", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fmt_home_file_browser, null);

		mSrlLayout		= mView.findViewById(R.id.ptrLayout);
		mLvList 		= mView.findViewById(R.id.lvList);
		mRlLoading		= mView.findViewById(R.id.rlLoading);
		mRlConnectFail		= mView.findViewById(R.id.rlConnectfail);
		mRlNoExistListItem = mView.findViewById(R.id.rlnoexistlistitem);
		mRlFavoriteGuide = mView.findViewById(R.id.rlFavoriteGuide);
		mEmptyImageView = mView.findViewById(R.id.ivEmpty);

		mSrlLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.actionbar_bg_blue_m),
				getActivity().getResources().getColor(R.color.actionbar_bg_green_m),
				getActivity().getResources().getColor(R.color.actionbar_bg_orange_m),
				getActivity().getResources().getColor(R.color.actionbar_bg_red_m));
		// The pull-to-refresh handler first closes any selection mode. If the network is off and
		// the storage can't be used offline, it shows a toast and stops the spinner itself.
		// Otherwise the listener does the refresh, and updateFileList stops the spinner later.
		mSrlLayout.setOnRefreshListener(() -> {
			if (mUIController != null) {
				if(null != mChoiceActionMode)
					mChoiceActionMode.finish();
				EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
				boolean isAccessableOnOffline = DriveUtil.IsAccessableOnNetworkNotAvailable(storageType);
				if ( false == DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext())
						&& isAccessableOnOffline == false ) {
					Toast.makeText(mActivity, mActivity.getString(R.string.string_network_not_connect), Toast.LENGTH_SHORT).show();
					mSrlLayout.setRefreshing(false);
				} else {
					if(mListener != null)
						mListener.onSwipeRefresh();
				}
			}
		});

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Binding has to come first, because the storage type, the refresh calls and the margin
		// calculation all go through mUIController.
		mUIController = onFragmentBinded(TAG, this);

		initListViewWidth();

		EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
		boolean isAccessableOnOffline = DriveUtil.IsAccessableOnNetworkNotAvailable(storageType);
		// When there is no network and the storage is online-only, neither the adapter nor the ad
		// loader is created. hideLoading then finds a null adapter and takes the empty-list branch
		// of showHideList.
		if ( false == DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext())
				&& isAccessableOnOffline == false ) {
			hideLoading();
			Toast.makeText(mActivity, mActivity.getString(R.string.string_network_not_connect), Toast.LENGTH_SHORT).show();
		} else {
			initRecyclerView();
			createADViewLoader();
			// On recreation the saved list is shown at once, with header sections computed fresh
			// for the current filtering type. A saved list that is absent or empty falls back to
			// the loading panel and a storage refresh with false.
			if ( mRecreate ) {
				Bundle bundle = mActivitySavedInstanceState;
				hideLoading();

				ArrayList<FmFileItem> fileList = bundle.getParcelableArrayList(KEY_FILEBROWSER_LIST);
				if ( fileList != null && fileList.size() > 0 ) {
					HeaderSection[] section = FileUtil.getHeaderSections(fileList, storageType, true, ((UIHomeControllerChannel)mUIController).getUIStatus().getFilteringType());
					updateFileList(fileList, section);
				}
				else {
					showLoading();
					((UIHomeControllerChannel)mUIController).refreshCurrentStorage(false);
				}

				mOuterAppData = bundle.getParcelable("KEY_OUTER_APP_DATA");
				if (mOuterAppData != null) {
					sendOuterAppData(mOuterAppData);
					mOuterAppData = null;
				}
			} else {
				showLoading();

				boolean bRefresh = false;
				// A pending outer request with a nonzero action makes the refresh call below
				// receive true.
				if ( mOuterAppData != null && mOuterAppData.getAction() != 0 ) {
					bRefresh = true;
				}

				// When the saved state has KEY_CLOUDLOGIN set, no refresh is requested here and
				// the loading panel stays up.
				boolean bCloudLogin = ( mActivitySavedInstanceState != null ) ? mActivitySavedInstanceState.getBoolean("KEY_CLOUDLOGIN", false) : false;

				if ( bCloudLogin == false ) {
					((UIHomeControllerChannel)mUIController).refreshCurrentStorage(bRefresh);
				}
			}

			updateStatusBar();
			// The Recent storage gets its own empty-state image, and every other storage uses the
			// documents image.
			mEmptyImageView.setImageResource(storageType.equals(EStorageType.Recent) ? R.drawable.vi_ico_empty_recent : R.drawable.vi_ico_empty_docs);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivitySavedInstanceState(Bundle outState) {
		super.onActivitySavedInstanceState(outState);

		// Only a request that has not yet been sent is written out.
		if ( mOuterAppData != null ) {
			outState.putParcelable("KEY_OUTER_APP_DATA", mOuterAppData);
		}

		outState.putBoolean("KEY_ZIP_MODE", mIsZipMode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The ad is requested 400 ms after resume, on the main thread. requestAd does nothing
		// until a non-empty list and an ad loader exist.
		Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> requestAd());
	}

	@Override
	public void onPause() {
		if (mChoiceActionMode != null)		mChoiceActionMode.finish();
		// Stops the ad loader's refreshing while paused. onResume starts it again through
		// requestAd.
		if (mAdViewLoader != null)			mAdViewLoader.cancelRefresh();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if(mChoiceActionMode != null)
			mChoiceActionMode.finish();
		// Unbinds from the controller before the base class tears down. mUIController calls made
		// after this are not expected.
		onFragmentUnbinded( TAG, this );
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {
		boolean bAction = true;

		// An expanded floating button takes the back press first. Next, an active selection mode
		// is finished and the press counts as handled. Only when neither applies does the base
		// class decide.
		if (mListener.isExpandedFloating()) {
			mListener.collapseFloatingBtn();
			return true;
		}

		if(mChoiceActionMode != null)
			mChoiceActionMode.finish();
		else
			bAction = super.onBackPressed();

		return bAction;
	}

	@Override
	public void onNavigatorOpened() {
		if (null != mChoiceActionMode) mChoiceActionMode.finish();
		mListener.collapseFloatingBtn();

		if (mFileAdapter != null) {
			// Open swipe rows are closed first, and swiping is disabled 400 ms later so the close
			// can finish. With no open rows, swiping is set by the zip-mode rule instead.
			if (mFileAdapter.getOpenLayouts().size() > 0) {
				mFileAdapter.closeAllItems();
				Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> mFileAdapter.setIsSwipeEnable(false));
			} else {
				mFileAdapter.setIsSwipeEnable(!isZipMode());
			}
		}
		super.onNavigatorOpened();
	}

	@Override
	public void onNavigatorClosed() {
		super.onNavigatorClosed();
		mListener.collapseFloatingBtn();

		if (mFileAdapter != null) {
			// After closing open rows, swiping is re-enabled 400 ms later, following the zip-mode
			// rule. This is the counterpart of onNavigatorOpened.
			if (mFileAdapter.getOpenLayouts().size() > 0) {
				mFileAdapter.closeAllItems();
				Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> mFileAdapter.setIsSwipeEnable(!isZipMode()));
			} else {
				mFileAdapter.setIsSwipeEnable(!isZipMode());
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// initialize layout view ////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void initRecyclerView(){
		// When an ad group is configured for the MY_DRIVE location, the adapter gets its ad
		// position and the maximum position for the current orientation. Without one, it is built
		// with no ad placement.
		PoAdvertisementGroupInfo adPO = getAdGroupInfo();
		if (adPO == null) {
			mFileAdapter = new FileListRecyclerAdapter(getContext(), ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType());
		} else {
			mFileAdapter = new FileListRecyclerAdapter(getContext(),
					((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType(),
					adPO.position,
					DeviceUtil.isLandscapeMode(mActivity) ? adPO.maxPositionLandscape : adPO.maxPositionPortrait);
		}
		mFileAdapter.setOnFileItemEventListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		mFileAdapter.setIsSwipeEnable(!isZipMode());
		// Single mode keeps at most one row's swipe menu open at a time.
		mFileAdapter.setMode(Attributes.Mode.Single);
		mLvList.setLayoutManager(linearLayoutManager);
		mLvList.setAdapter(mFileAdapter);

	}

	private void initListViewWidth(){
		if(getActivity() != null){
			int nHorizontalMargin = getFileListHorizontalMargin();
			mLvList.setPadding(nHorizontalMargin, 0, nHorizontalMargin, 0);
		}
	}

	/**
	 * Returns 0 for phones, for tablets under 10 inches in portrait, and before binding. Example:
	 * a 10-inch portrait tablet keeps 608 dp; if that is 912 px on a screen 1600 px wide, each
	 * side gets (1600 - 912) / 2 = 344 px.
	 */
	private int getFileListHorizontalMargin(){
		if ( mUIController == null ) {
			return 0;
		}

		int nMarginSum = 0;
		boolean isPortrait = DeviceUtil.isPortrait(getActivity());

		if (!DeviceUtil.isPhone(getActivity())) {
			if (DeviceUtil.getDeviceInches(getActivity()) >= 10) {
				if (isPortrait) {
					nMarginSum = MAX_WIDTH_TABLET_10INCH_PORT;
				} else {
					nMarginSum = MAX_WIDTH_TABLET_10INCH_LAND;
				}
			} else {
				if (!isPortrait) {
					nMarginSum = MAX_WIDTH_TABLET_7INCH_LAND;
				}
			}
		}

		if (nMarginSum != 0) {
			Point screenPoint = DeviceUtil.getScreenSize(getActivity(), false);
			int nRet = screenPoint.x;
			nRet -= (int) DeviceUtil.convertDpToPixel(nMarginSum);
			// If the kept width fills or exceeds the screen, the difference is 1 px or negative
			// and halves to 0 or less, so the padding becomes 0.
			if (nRet / 2 > 0) {
				nRet /= 2;
			} else {
				nRet = 0;
			}
			return nRet;
		}
		return 0;
	}

	public boolean isLoading() {
		// Loading is judged only by whether the loading panel is visible.
		return mRlLoading.getVisibility() == View.VISIBLE ? true : false;
	}

	public void showLoading() {
		EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();

		// The Recent storage never switches to the loading panel, so whatever it shows stays on
		// screen during a load.
		if(false == storageType.equals(EStorageType.Recent)){
			mSrlLayout.setVisibility(View.GONE);
			mLvList.setVisibility(View.GONE);
			mRlNoExistListItem.setVisibility(View.GONE);
			mRlConnectFail.setVisibility(View.GONE);
			mRlFavoriteGuide.setVisibility(View.GONE);
			mRlLoading.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		mSrlLayout.setVisibility(View.VISIBLE);
		mLvList.setVisibility(View.VISIBLE);
		mRlLoading.setVisibility(View.GONE);
		showHideList();
	}

	private void showHideList() {
		EStorageType currentStorageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
		// A missing adapter counts as an empty list. With the network off and a storage other than
		// Zip, checkNetworkConnect makes the list area visible and hides the fail panel. Favorite
		// shows its guide, and any other storage shows the no-item panel.
		if (mFileAdapter == null || mFileAdapter.getItemCount() == 0) {
			EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
			if(false == DeviceUtil.isNetworkEnable(CommonContext.getApplicationContext()) && storageType!=EStorageType.Zip){
				checkNetworkConnect(false);
			}else{
				if(currentStorageType.equals(EStorageType.Favorite)){
					favoriteEmpty();
				}else{
					noExistListItem(storageType);
				}
			}
		} else {
			existListItem();
		}

		((UIHomeControllerChannel)mUIController).onFloatingMenu();

	}

	public void checkNetworkConnect(boolean isConnect) {
		mRlConnectFail.setVisibility(View.GONE);
		mLvList.setVisibility(View.VISIBLE);
		mSrlLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * Makes only the no-item panel visible and leaves the other panels as they were.
	 */
	private void noExistListItem(EStorageType storageType){
		mRlNoExistListItem.setVisibility(View.VISIBLE);
	}

	private void existListItem(){
		mSrlLayout.setVisibility(View.VISIBLE);
		mLvList.setVisibility(View.VISIBLE);
		mRlNoExistListItem.setVisibility(View.GONE);
		mRlConnectFail.setVisibility(View.GONE);
		mRlFavoriteGuide.setVisibility(View.GONE);
		// The floating menu is shown only when the list has rows.
		mListener.showFloatingMenu();
	}

	private void favoriteEmpty(){
		mRlFavoriteGuide.setVisibility(View.VISIBLE);
		mSrlLayout.setVisibility(View.GONE);
		mLvList.setVisibility(View.GONE);
		mRlNoExistListItem.setVisibility(View.GONE);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////// owner method ////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String getNewFolderName(){
		// Builds a folder name that no folder in mFileData uses. Whenever a folder with the
		// current candidate name is found, the scan starts over with the next numbered name.
		// Example: with folders named base and base(1), the candidate goes base, base(1), base(2),
		// and base(2) is returned. A plain file with the candidate name does not force a number.
		String newFolderName = getString(R.string.newFolder);
		if ( mFileData.size() > 0 ) {
			int i = 1;
			boolean bContinue;
			do
			{
				bContinue = false;
				int nItemCount = mFileData.size();
				for ( int nCurItem = 0; nCurItem < nItemCount; nCurItem++ ) {
					FmFileItem file = mFileData.get(nCurItem);
					if ( file.isFolder() == true && file.getFileName().equals(newFolderName) == true ) {
						bContinue = true;
						// The counter is post-incremented, so the first numbered name ends in (1).
						newFolderName = getString( R.string.newFolder )+"("+ i++ +")";
						break;
					}
				}
			}while(bContinue);
		}
		return newFolderName;
	}

	public void setZipMode(boolean isZipMode) {
		mIsZipMode = isZipMode;
		// Needs mFileAdapter to exist already; the flag and the swipe state change together.
		mFileAdapter.setIsSwipeEnable(!isZipMode);
	}

	public boolean isZipMode() {
		return mIsZipMode;
	}

	public int getFileDataSize()
	{
		return mFileData.size();
	}

	public void updateFileList( ArrayList<FmFileItem> fileList, HeaderSection[] section ) {
		final EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
		( (UIHomeControllerChannel)mUIController ).getUIStatus().getSortType();

		if(null != mChoiceActionMode)
			mChoiceActionMode.finish();

		// mFileData holds the same item objects as fileList. Starred times written below therefore
		// also appear in fileList when its rows are built.
		mFileData.clear();
		mFileData.addAll(fileList);

		// Outside the Favorite storage, each item takes the starred time from its favorite record.
		// The key joins service type, account id and absolute path into one string, and items
		// without a record keep their own value.
		if(storageType != EStorageType.Favorite){
			PoFavoriteDBManager favoriteDBManager = new PoFavoriteDBManager(mActivity);
			HashMap<String, FmFileItem> favoritesMap = favoriteDBManager.loadMapItems();
			String key = null;
			for(FmFileItem fmFileItem : mFileData) {
				if(favoritesMap != null) {
					key = fmFileItem.serviceType + fmFileItem.m_strAccountId + fmFileItem.getAbsolutePath();
					if (favoritesMap.containsKey(key)) {
						FmFileItem mapFileItem = favoritesMap.get(key);
						fmFileItem.starredTime = mapFileItem.starredTime;
					}
				}
			}
		}

		// When swipe rows are open, they are closed and the rows are swapped 400 ms later, but
		// only if the fragment is still attached. Otherwise the swap and hideLoading happen at
		// once.
		if (mFileAdapter.getOpenLayouts().size() > 0) {
			mFileAdapter.closeAllItems();
			Observable.timer(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
				if (getContext() != null) {
					mFileAdapter.updateFileList(generateRecyclerListData(fileList, section));
					hideLoading();
				}
			});
		} else {
			mFileAdapter.updateFileList(generateRecyclerListData(fileList, section));
			hideLoading();
		}

		if (fileList.size() > 0 && mFileADData == null) mFileAdapter.specifyTargetADPosition(null);
		// Stops the pull-to-refresh spinner that the refresh handler left running.
		mSrlLayout.setRefreshing(false);

		// when receive outer data
		if ( mOuterAppData != null ) {
			sendOuterAppData(mOuterAppData);
			mOuterAppData = null;
		}

		updateStatusBar();
	}

	public void requestAd() {
		// An ad is requested only when there are items, a loader and an ad group for this
		// location. The scheduler is set up before each request.
		if (mFileData != null && mFileData.size() > 0) {
			if (mAdViewLoader != null && getAdGroupInfo() != null) {
				mAdViewLoader.initScheduler();
				mAdViewLoader.requestAd();
			}
		}
	}

	public void refreshFileAdapter() {
		// Rebuilds the rows from the current mFileData with fresh header sections, without the
		// favorites lookup or the swipe-close delay. The ad callback uses it to add a newly loaded
		// ad.
		EStorageType storageType = ((UIHomeControllerChannel)mUIController).getUIStatus().getStorageType();
		HeaderSection[] section = FileUtil.getHeaderSections(mFileData, storageType, true, ((UIHomeControllerChannel)mUIController).getUIStatus().getFilteringType());
		mFileAdapter.updateFileList(generateRecyclerListData(mFileData, section));
		showHideList();
	}

	/**
	 * Sorts the sections in place by firstPosition, then sets each one's sectionedPosition to its
	 * first item plus the number of headers before it. Example: sections starting at items 0, 3
	 * and 7 get 0, 4 and 9, the row each header takes once headers are interleaved.
	 */
	private HeaderSection[] trimHeaderSection(HeaderSection[] headerSections) {
		Arrays.sort(headerSections, (headerSection1, headerSection2) -> headerSection1.firstPosition == headerSection2.firstPosition ? 0
				: headerSection1.firstPosition < headerSection2.firstPosition ? -1 : 1);
		int nOffset = 0;
		for(HeaderSection headerSection : headerSections) {
			headerSection.sectionedPosition = headerSection.firstPosition + nOffset;
			nOffset++;
		}
		return headerSections;
	}

	/**
	 * Builds header and file rows the same way as generateRecyclerListData. Whenever fileList is
	 * non-empty, it always inserts a new ad row for the given layout at the adapter's target
	 * position, and it adds no footer.
	 */
	private ArrayList<IFileListRecyclerData> insertADRecyclerListData(ArrayList<FmFileItem> fileList, HeaderSection[] headerSections, ViewGroup layout) {
		headerSections = trimHeaderSection(headerSections);
		ArrayList<IFileListRecyclerData> fileDataList = new ArrayList<IFileListRecyclerData>();
		for(int i = 0; i < fileList.size(); i++) {
			FmFileItem fileItem = fileList.get(i);
			boolean isAddedData = checkFilteringFile(fileItem);
			if (isAddedData) {
				for (HeaderSection headerSection : headerSections) {
					// A header is inserted when the row count reaches its sectionedPosition. That
					// count assumes every earlier item was kept by the filter.
					if (fileDataList.size() == headerSection.sectionedPosition) {
						fileDataList.add(new FileHeaderData(headerSection));
						break;
					}
				}
				fileDataList.add(new FileItemData(fileItem));
			}
		}
		if (fileList.size() > 0) {
			mFileAdapter.specifyTargetADPosition(fileDataList);
			fileDataList.add(mFileAdapter.mTargetADPos, new FileAdvertisementData(layout));
		}

		return fileDataList;
	}

	private ArrayList<IFileListRecyclerData> generateRecyclerListData(ArrayList<FmFileItem> fileList, HeaderSection[] headerSections) {
		headerSections = trimHeaderSection(headerSections);
		ArrayList<IFileListRecyclerData> fileDataList = new ArrayList<IFileListRecyclerData>();
		int nFiltering = 0;
		for(int i = 0; i < fileList.size(); i++) {
			FmFileItem fileItem = fileList.get(i);
			boolean isAddedData = checkFilteringFile(fileItem);
			if (isAddedData) {
				for (HeaderSection headerSection : headerSections) {
					if (fileDataList.size() == headerSection.sectionedPosition) {
						fileDataList.add(new FileHeaderData(headerSection));
						break;
					}
				}
				fileDataList.add(new FileItemData(fileItem));
			} else {
				// Counts the items the filter dropped, which the ad-position check below uses.
				nFiltering++;
			}
		}
		// When no rows are left, no ad and no footer are added, so the adapter ends up empty and
		// showHideList shows an empty panel.
		if (fileDataList.size() > 0) {
			if (!PoLinkServiceUtil.isAdFreeUser(mActivity)) {
				// no ad when the list is a single folder
				if (fileList.size() != 1 || !fileList.get(0).isFolder()) {
					int nAdPosition = mFileAdapter.isExistAdItem() ? 1 : 0;
					int nFooterPosition = mFileAdapter.isExistFooterItem() ? 1 : 0;
					// The ad target is recomputed only when the new list size differs from the
					// file count the adapter shows now. That count is its item count minus header
					// sections, ad row and footer, plus filtered items. Example: 12 rows with 2
					// headers, an ad and a footer give 8 files, so a new list of 8 unfiltered
					// items keeps the old target.
					if (fileList.size() != mFileAdapter.getItemCount() - (headerSections.length + nAdPosition + nFooterPosition) + nFiltering) {
						mFileAdapter.specifyTargetADPosition(fileDataList);
					}
					boolean isADVisible = mFileAdapter.isADVisible(fileDataList);
					// The ad row is inserted only when an ad has loaded and the adapter reports
					// the target as visible. The footer always goes last, after the ad.
					if (isADVisible && mFileADData != null) {
						fileDataList.add(mFileAdapter.mTargetADPos, mFileADData);
					}
				}
			}
			fileDataList.add(new FileFooterData());
		}

		return fileDataList;
	}

	public void updateStatusBar() {
		NewDocLog.d( "NEWDOC", "updateStatusBar()");
		// implement policy each fragment.

	}

	public void sendOuterAppData( UIOuterAppData appData ) {
		// implement policy each fragment.
	}

	public boolean isActionMode()	{
		return mChoiceActionMode != null ? true : false;
	}

	/**
	 * Each row event looks up the file item at the adapter index, stores that index in
	 * m_nListIndex and passes the item on to the listener. The share, info, delete and favorite
	 * menus do the same with their command, and without a listener the event is dropped.
	 */
	@Override
	public void onFileItemClicked(int index) {
		if(mListener != null) {
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickFileItem(fileItem);
		}
	}

	@Override
	public void onFileShareMenuClicked(int index) {
		if(mListener != null) {
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.SHARE);
		}
	}

	@Override
	public void onFileInfoMenuClicked(int index) {
		if(mListener != null) {
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.INFO);
		}
	}

	@Override
	public void onFileDeleteMenuClicked(int index) {
		if(mListener != null) {
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.DELETE);
		}
	}

	@Override
	public void onFileFavoriteMenuClicked(int index) {
		if(mListener != null) {
			FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(index);
			fileItem.m_nListIndex = index;
			mListener.onClickCmd(fileItem, EFileCommand.SET_FAVORITE);
		}
	}

	/**
	 * In the Favorite storage, an item whose starredTime fell below 1 is removed from mFileData
	 * and from the adapter, and the panels are chosen again. A still-starred favorite is left as
	 * it is, and in other storages the row is redrawn.
	 */
	public void updateListItemAtIndex(int position)
	{
		FmFileItem fileItem = mFileAdapter.getFileItemAtIndex(position);
		EStorageType storageType = ((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType();
		if(storageType == EStorageType.Favorite) {
			if(fileItem.starredTime < 1) {
				mFileData.remove(fileItem);
				mFileAdapter.onRemovedFileItem(position);
				showHideList();
			}
		}else{
			mFileAdapter.notifyItemChanged(position);
		}
	}


	/**
	 * Returns true as soon as any item's storage type differs from the first item's. An empty list
	 * gives false.
	 */
	private boolean includeAnotherStorage(List<FmFileItem> fileList)
	{
		if(fileList.size() != 0)
		{
			com.privenex.filemanager.FmStorageType type = fileList.get(0).mStorageType;
			for (FmFileItem fileItem : fileList) {
				if(false == type.equals(fileItem.mStorageType))
					return true;
			}
		}
		return false;
	}

	private void createADViewLoader() {
		mAdViewLoader = new PoFileBrowserNativeADViewLoader(getActivity(), getCurrentAdShowLocation());
		// When an ad loads, the callback returns early if the ad group is gone or the fragment is
		// detached. Otherwise the adapter gets the view and, only while files are listed, a new ad
		// row replaces the old one and the rows are rebuilt. Failure, click and close callbacks do
		// nothing.
		mAdViewLoader.setAdViewLoadListener(new POAdvertisementInterface.NativeAdViewLoadResultListener() {
			@Override
			public void onSuccessLoadAd(POAdvertisementInterface adIf, View adView) {
				PoAdvertisementGroupInfo adGroupInfo = getAdGroupInfo();
				if (adGroupInfo == null) return;
				if (getContext() == null) {
					return;
				}
				mFileAdapter.setADView(adView);

				if (mFileData != null && mFileData.size() > 0) {
					if (mFileADData != null) {
						mFileADData = null;
					}
					// The loaded view must be a ViewGroup, or this cast throws.
					mFileADData = new FileAdvertisementData((ViewGroup)adView);
					refreshFileAdapter();
				}
			}

			@Override
			public void onFailLoadNativeAd(POAdvertisementInterface adIf, POAdvertisementDefine.AdErrorResult error) {

			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
			}
		});
	}

	private PoAdvertisementGroupInfo getAdGroupInfo() {
		PoAdvertisementGroupInfo.PoAdShowLocation showLocation = getCurrentAdShowLocation();
		return POAdvertisementGroupUtil.getADGroupByLocation(showLocation);
	}

	private PoAdvertisementGroupInfo.PoAdShowLocation getCurrentAdShowLocation() {
		// Every ad lookup in this fragment uses the MY_DRIVE location.
		return PoAdvertisementGroupInfo.PoAdShowLocation.MY_DRIVE;
	}

	public void hideSnackBar() {
		if(mSnackBar != null) {
			// Only a snackbar that is shown is dismissed and released. One that is not showing
			// stays referenced.
			if (mSnackBar.isShown()) {
				mSnackBar.dismiss();
				mSnackBar = null;
			}
		}
	}
}
