/*
 * Serves search results as a file list. executeSearch runs the query on an io thread, then on the
 * main thread replaces the adapter's contents with the results and sends EVENT_LIST_UPDATED. The
 * operator keeps its own list data in Search mode, and makeFileList and updateFileList do nothing,
 * so only executeSearch changes the list.
 */
package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.common.PermissionManager;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmOperationMode;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.polink.database.PoMTPContentResolver;

import java.util.ArrayList;
import java.util.StringTokenizer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FmPoSearchFileOperator extends FmLocalFileOperator {
	public FmPoSearchFileOperator(Context context) {
        super(context, false);
        // Replaces the list data set up by the superclass with a fresh one in Search mode.
        mFileListData = new FmFileListData();
        mFileListData.mOperationMode = FmOperationMode.Search;
	}

	@Override
	public void release() {

	}

    @Override
    protected FmStorageType getStorageFileType() {
        return FmStorageType.SEARCH;
    }

	@Override
	public int updateFileList() {
		return 0;
	}

	@Override
	public int makeFileList(String a_strPath) {
		return 0;
	}

    @Override
    public int executeSearch(String keyword) {
	    // Returns 3 at once, before any results arrive. The source emits one value and never
	    // completes, and errors are only printed. The whole keyword goes to the content resolver.
	    Observable.create(subscriber -> {
	        subscriber.onNext(search(keyword));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer().subscribe(result -> {
                clearFileList();
                ArrayList<FmFileItem> fileItemArrayList = (ArrayList<FmFileItem>)result;

                mFileListData.m_oFileAdapter.getFileList().addAll(fileItemArrayList);
                onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
            },
            throwable -> {
                throwable.printStackTrace();
                }, () -> {
                    // onCompleted
                });

        return 3;
    }

    private String[] makeKeywordToken(String aKeyword) {
        // Splits on whitespace, so "annual  report" gives two tokens and an all-blank keyword
        // gives an empty array.
        StringTokenizer st = new StringTokenizer(aKeyword);
        ArrayList<String> result = new ArrayList<String>();
        while(st.hasMoreTokens()) {
            result.add(st.nextToken());
        }
        String[] tokens = new String[result.size()];
        result.toArray(tokens);
        return tokens;
    }

    private ArrayList<FmFileItem> search(String aKeyword) {
        ArrayList<FmFileItem> localSearchList = null;

        // Without storage read/write permission the search returns an empty list instead of
        // querying.
        if (PermissionManager.getInstance().hasStorageReadWritePermission(m_oContext)) {
            localSearchList = PoMTPContentResolver.getInstance(m_oContext).getSearchFileList(FmFileDefine.MTP_CONTENT_URI, aKeyword);
        } else {
            localSearchList = new ArrayList<>();
        }

        return localSearchList;
    }

    @Override
    public void onDownloadProgress(FmOperationApiType apiType, String a_strPath, long progress) {

    }
}
