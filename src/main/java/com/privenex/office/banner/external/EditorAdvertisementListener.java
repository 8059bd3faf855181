/*
 * Holds one shared receiver for native ad load results and scheduler ticks, and forwards each
 * event to whichever UI listener was set last. The view from the latest successful load is cached
 * for later callers, and each tick is passed on as a refresh request.
 */
package com.privenex.office.banner.external;

import android.view.View;

import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.service.schedule.PoScheduleListener;

public class EditorAdvertisementListener implements POAdvertisementInterface.NativeAdViewLoadResultListener, PoScheduleListener
{
	/**
	 * Created lazily under the class lock by getInstance and kept for the life of the process.
	 */
	private static EditorAdvertisementListener mInstance	= null;
	private OnEditorAdvResultListener mListener 	= null;
	private View						mView		= null;
	
	private EditorAdvertisementListener() {}
	
	public static synchronized EditorAdvertisementListener getInstance() {
		if(mInstance == null)
			mInstance = new EditorAdvertisementListener();
		
		return mInstance;
	}
	
	public void setUIListener(OnEditorAdvResultListener listener) {
		mListener = listener;
	}
	
	public void resetAdvView() {
		mView = null;
	}
	
	public boolean hasAdvView() {
		return mView != null;
	}
	
	public View getAdvView() {
		return mView;
	}
	
	public interface OnEditorAdvResultListener {
		public void onSuccessLoadAd(View view);
		public void onFailLoadAd(View view, POAdvertisementDefine.AdErrorResult error);
		public void onAdClicked();
		public void onAdRefresh();
	}

	@Override
	public void onSuccessLoadAd(POAdvertisementInterface adInterface, View view)
	{
		// Cached before forwarding, so hasAdvView is true even when no UI listener is set.
		mView = view;
		
		if(mListener != null)
			mListener.onSuccessLoadAd(view);
	}

	@Override
	public void onFailLoadNativeAd(POAdvertisementInterface adInterface, POAdvertisementDefine.AdErrorResult errorResult)
	{
		// A failed load leaves any earlier cached view in place.
		if(mListener != null)
			mListener.onFailLoadAd(null, errorResult);
	}

	@Override
	public void onAdClicked() {
		if(mListener != null)
			mListener.onAdClicked();
	}
	
	@Override
	public void onAdClosed() {
	}

	@Override
	public void OnTick() {
		if(mListener != null)
			mListener.onAdRefresh();
	}
}
