/*
 * Runs a timed placeholder task on an AsyncTask. The background loop counts from 1 up to the sleep
 * count, publishing each count as progress and sleeping the interval between steps. On the UI
 * thread, the callback hears start before the loop, progress during it and finish after it. The
 * defaults of 50 steps at 50 ms give about 2.5 seconds. The setters return this for chaining and
 * belong before execute, since doInBackground reads the fields while it runs.
 */
package com.privenex.service.util;

import android.os.AsyncTask;
import android.os.SystemClock;

public class DummyThread extends AsyncTask<Void, DummyThread.UpdateObject, Void> {
	
	private final static int UPDATE_START		= 0;
	private final static int UPDATE_PROGRESS	= 1;
	private final static int UPDATE_FINISH		= 2;

	private DummyCallback mCallback = null;
	
	private int mSleepInterval = 50;
	private int mSleepCount = 50;
	private int mValue = 0;
	
	public DummyThread(DummyCallback callback) {
		mCallback = callback;
	}
	
	public static DummyThread createThread(DummyCallback callback) {
		return new DummyThread(callback);
	}

	public DummyThread setSleepInterval(int sleepInterval) {
		mSleepInterval = sleepInterval;
		return this;
	}

	public DummyThread setSleepCount(int sleepCount) {
		mSleepCount = sleepCount;
		return this;
	}
	
	@Override
	protected void onPreExecute() {
		if(mCallback != null)
			mCallback.onStart();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		// mValue is a field and is never reset, so with sleepCount 3 the loop publishes 1, 2 and
		// 3, then reaches 4 and stops. A cancelled task leaves at the next check, and AsyncTask
		// then skips onPostExecute.
		do {
			if( isCancelled() )
				break;

			mValue++;
			if(mValue > mSleepCount )
				break;
			
			publishProgress(new UpdateObject(UPDATE_PROGRESS, mValue));			
			SystemClock.sleep(mSleepInterval);
		} while(true);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if(mCallback != null)
			mCallback.onFinish();		
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(UpdateObject... values) {
		super.onProgressUpdate(values);
		if(mCallback == null)
			return;

		UpdateObject msg = values[0];
		switch (msg.what) {
		// just started the task
		case UPDATE_START:
			mCallback.onStart();
			break;
		// update the progress of the task
		case UPDATE_PROGRESS:
			mCallback.onProgress(msg.progress);
			break;
		// finished the task
		case UPDATE_FINISH:
			mCallback.onFinish();
			break;
		}			
	}

	public class UpdateObject {
		int what;
		int progress;

		public UpdateObject(int aWhat) {
			this.what		= aWhat;
		}

		public UpdateObject(int aWhat, int curProgress) {
			this.what		= aWhat;
			this.progress	= curProgress;
		}
	}

	public interface DummyCallback {
		/**
		 * called when the task does onPreExecute()
		 */
		public void onStart();

		/**
		 * called from onProgressUpdate() when an UpdateObject with
		 * what == UPDATE_PROGRESS is published; value is its progress.
		 */
		public void onProgress(int value);

		/**
		 * called when the task does onPostExecute()
		 */
		public void onFinish();
	}
}
