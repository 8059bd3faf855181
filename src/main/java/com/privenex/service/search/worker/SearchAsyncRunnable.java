package com.privenex.service.search.worker;

import android.content.Context;

import com.privenex.service.search.FileSearchMgr;

/**
 * A search that runs on the thread that runs it and hands its result to the listener there.
 */
public abstract class SearchAsyncRunnable implements Runnable {
    protected Context m_oContext;
    protected ISearchResultListener mResultListener;

    public interface ISearchResultListener {
        void onSearchCompleted(FileSearchMgr.SearchResultData resultData);
    }
}
