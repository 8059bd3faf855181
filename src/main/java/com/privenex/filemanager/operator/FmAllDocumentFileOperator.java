/*
 * Lists every document found through the MTP content resolver, not the files under one folder
 * path. The query runs on an IO thread, and the result comes back on the main thread. There the
 * adapter's list is replaced and sorted, and an EVENT_LIST_UPDATED event is raised. The caller
 * gets a return value at once, so it must wait for that event before reading the list.
 */
package com.privenex.filemanager.operator;

import android.content.Context;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.polink.database.PoMTPContentResolver;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FmAllDocumentFileOperator extends FmLocalFileOperator{

    /**
     * Shared resolver instance taken from PoMTPContentResolver.getInstance in the constructor; it
     * supplies the document rows for every refresh.
     */
    private PoMTPContentResolver mMtpContentResolver;
    public FmAllDocumentFileOperator( Context context)
    {
        super( context, false );
        mMtpContentResolver = PoMTPContentResolver.getInstance(context);
    }

    @Override
    public int makeFileList( String a_strPath )
    {
        // The query runs on Schedulers.io() and the list is delivered on the Android main thread,
        // so the adapter is only touched on the UI thread.
        Observable.create(new Observable.OnSubscribe<ArrayList<FmFileItem>>() {
            @Override
            public void call(final Subscriber<? super ArrayList<FmFileItem>> subscriber) {

                subscriber.onNext(makeAllDocumentFileList());

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new Action1<ArrayList<FmFileItem>>() {
                    @Override
                    public void call(ArrayList<FmFileItem> fileList) {
                        // The old entries are cleared before the new ones are added; without this,
                        // each refresh would append a second copy of every document.
                        clearFileList();
                        mFileListData.m_oFileAdapter.getFileList().addAll( fileList );
                        mFileListData.m_oFileAdapter.sortFileList();
                        // The event is raised only after sorting, so listeners see the final
                        // order.
                        onEvent ( getOperationMode(), EVENT_LIST_UPDATED, 0, null );
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only printed: the adapter keeps its old contents
                        // and no update event is sent.
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
        // Returned before the background query finishes; the list itself arrives later, signalled
        // by EVENT_LIST_UPDATED.
        return 3;
    }

    @Override
    public int updateFileList( )
    {
        // makeFileList ignores its path argument, so passing null still reloads the full document
        // list.
        return makeFileList( null );
    }

    private ArrayList<FmFileItem>  makeAllDocumentFileList()
    {
        return mMtpContentResolver.getAllDocFileList(FmFileDefine.MTP_CONTENT_URI, null);
    }

    @Override
    protected FmStorageType getStorageFileType()
    {
        return FmStorageType.ALL_DOCUMENT;
    }

}
