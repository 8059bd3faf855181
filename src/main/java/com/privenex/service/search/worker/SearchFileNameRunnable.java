/*
 * Runs one file-name search for a FileSearchMgr request: run passes the request keyword to search,
 * which asks the MTP content resolver for matching local files when the request is a refresh or
 * the network is down. postExecute sorts the matches by modified time, wraps them with the request
 * and a total count in a SearchResultData, and hands that to the listener. When search returns
 * null, the listener is not called.
 */
package com.privenex.service.search.worker;

import android.content.Context;

import com.privenex.common.PermissionManager;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.polink.database.PoMTPContentResolver;
import com.privenex.service.search.FileSearchMgr;
import com.privenex.service.search.SearchItemComparator;
import com.privenex.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SearchFileNameRunnable extends SearchAsyncRunnable {

	private String[] keywords;
	private FileSearchMgr.SearchRequestData mRequestData;
	
	public SearchFileNameRunnable(Context aContext, SearchAsyncRunnable.ISearchResultListener aListener, FileSearchMgr.SearchRequestData aData) {
		m_oContext = aContext;
		mResultListener = aListener;
		mRequestData = aData;
	}

	@Override
	public void run() {
		postExecute(search(mRequestData.mKeyword));
	}

	// Searches local files only on refresh or when the network is unavailable; otherwise returns null.
	private ArrayList<FmFileItem> search(String aKeyword) {
		ArrayList<FmFileItem> localSearchList = new ArrayList<FmFileItem>();
		if (mRequestData.mRefresh || !DeviceUtil.isNetworkEnable(m_oContext)){
			
			// Without storage permission the empty list made above is returned, so the listener
			// still gets a result with a total count of zero.
			if (PermissionManager.getInstance().hasStorageReadWritePermission(m_oContext))
			    localSearchList  = PoMTPContentResolver.getInstance(m_oContext).getSearchFileList(FmFileDefine.MTP_CONTENT_URI, aKeyword);
			
			return localSearchList;
		}
		return null;
	}

	private void postExecute(ArrayList<FmFileItem> fmFileItems) {
		if( fmFileItems != null) {
			Collections.sort( fmFileItems, new SearchItemComparator( SearchItemComparator.SORT_TYPE_MODIFIED_TIME ) );
			
			FileSearchMgr.SearchResultData resultData = new FileSearchMgr.SearchResultData();
			resultData.mCategory = 0;
			resultData.mFileList = fmFileItems;
			resultData.mRequest = mRequestData;
			resultData.mKeywords = keywords;
			resultData.mTotalResultCount = fmFileItems.size();
			
			mResultListener.onSearchCompleted(resultData);
		}
	}
}
