/*
 * Turns each keyword into a refresh request and queues a file name search on a single worker
 * thread, so searches run one after another in the order they were asked. Each result is posted to
 * the main looper before it reaches the listener. release stops the worker and drops posts not yet
 * delivered; after it, the executor rejects any further search.
 */
package com.privenex.service.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmFileItem;
import com.privenex.service.search.worker.SearchAsyncRunnable;
import com.privenex.service.search.worker.SearchFileNameRunnable;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the searches one after another on a worker thread and hands each result to the listener
 * on the main thread.
 */
public class FileSearchMgr {

    public static class SearchRequestData {
        public String mKeyword;
        public boolean mRefresh;
    }

    public static class SearchResultData {
        public int mCategory;
        public ArrayList<FmFileItem> mFileList;
        public SearchRequestData mRequest;
        public String[] mKeywords;
        public int mTotalResultCount;
    }

    private final Context mContext;
    private final SearchAsyncRunnable.ISearchResultListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public FileSearchMgr(Context context, SearchAsyncRunnable.ISearchResultListener listener) {
        // Keeps the application context instead of the one passed in.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /**
     * Searches the device's documents by name (a refresh of the local search).
     */
    public void search(String keyword) {
        SearchRequestData request = new SearchRequestData();
        request.mKeyword = keyword;
        request.mRefresh = true;
        mExecutor.execute(new SearchFileNameRunnable(mContext,
                resultData -> mMainHandler.post(() -> mListener.onSearchCompleted(resultData)), request));
    }

    public void release() {
        // shutdownNow interrupts a running search and discards any searches still queued.
        mExecutor.shutdownNow();
        mMainHandler.removeCallbacksAndMessages(null);
    }
}
