/*
 * Reads the page URL in onCreate, then builds an AlertDialog in onCreateDialog, choosing the phone
 * or tablet layout. Its WebView loads that URL. Every link tap in the page goes through
 * shouldOverrideUrlLoading, which picks an action by substring match and then dismisses. The
 * listener's onDismiss runs on every dismissal, whatever caused it.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.privenex.common.constants.UIDefine;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;

/**
 * Shows the announcement page whose URL the arguments give under KEY_ANNOUNCE_DATA in a WebView.
 * Both buttons only dismiss; the listener is told through onDismiss.
 */
public class DlgPOAnnounce extends DialogFragment {
	
	public static final String TAG = DlgPOAnnounce.class.getSimpleName();

	/**
	 * The dummy-page, notice-page and notice-detail keywords are tested in that order, so a URL
	 * containing more than one takes the first matching branch.
	 */
	private final String URL_KEYWORD_DUMMY_PAGE 		= "/view/dummy_page";
	private final String URL_KEYWORD_EXTERNAL_PRICE		= "polarisoffice.com/free-office/price";
	private final String URL_KEYWORD_API				= "/api/";
	private final String URL_KEYWORD_PC_INSTALL			= "download/windows";
	private final String URL_KEYWORD_NOTICE_PAGE		= "/view/notice_page";
	private final String URL_KEYWORD_NOTICE_DETAIL		= "notice_detail";

	private static final long MAX_TOUCH_DURATION 		= 100;

	private View mView;
	private WebView mWvAnnounce;
	private Button mBtnClose;
	private Button mBtnDoNotShowAgain;

	private long mDownTime;
	private String mUrl;

	/**
	 * Set through setDlgPoAnnounceListener. onDismiss skips it when it is null.
	 */
	private DlgPoAnnounceListener mListener;

	public interface DlgPoAnnounceListener {
		void onClickPCInstall(String url);
		void onClickNoticePage();
		void onClickNoticeCTA();
		void onDismiss();
	}

	public void setDlgPoAnnounceListener( DlgPoAnnounceListener _listener ) {
		mListener = _listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mUrl is null when there are no arguments or the key is absent, and then nothing is
		// loaded into the WebView.
		mUrl = getArguments() != null ? getArguments().getString(UIDefine.KEY_ANNOUNCE_DATA) : null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets the back key dismiss the dialog, while touches outside it do not, because of
		// setCanceledOnTouchOutside(false) below.
		setCancelable(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AlertDialog_TransParent);

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Both layouts must contain wvAnnounce, btnClose and btnDoNotShowAgain, or the lookups
		// below return null.
		if(DeviceUtil.isTablet(getContext())) {
			mView = inflater.inflate(R.layout.fmt_announce_tablet, null);
		} else {
			mView = inflater.inflate(R.layout.fmt_announce, null);
		}

		mWvAnnounce = mView.findViewById(R.id.wvAnnounce);

		// set event listeners -------------------------------------------------------------

		mBtnClose = mView.findViewById(R.id.btnClose);
		mBtnClose.setOnClickListener(v -> {
			dismiss();
		});
		// Dims the button to 0.3 on press and restores it on release. Returning false lets the
		// click listener still receive the tap.
		mBtnClose.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mBtnClose.setAlpha(0.3f);
					break;
				case MotionEvent.ACTION_UP:
					mBtnClose.setAlpha(1.0f);
					break;
				default:
					break;
			}
			return false;
		});

		mBtnDoNotShowAgain = mView.findViewById(R.id.btnDoNotShowAgain);
		mBtnDoNotShowAgain.setOnClickListener(v -> {
			dismiss();
		});
		mBtnDoNotShowAgain.setOnTouchListener((v, event) -> {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mBtnDoNotShowAgain.setAlpha(0.3f);
					break;
				case MotionEvent.ACTION_UP:
					mBtnDoNotShowAgain.setAlpha(1.0f);
					break;
				default:
					break;
			}
			return false;
		});

		mWvAnnounce.getSettings().setUseWideViewPort(true);
		mWvAnnounce.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// A cached copy of the page is served whenever one exists, and the network is used only on
		// a cache miss.
		mWvAnnounce.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWvAnnounce.getSettings().setJavaScriptEnabled(true);
		mWvAnnounce.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("KJS", "[DlgPOAnnounce] shouldOverrideUrlLoading : " + url);

				// 여기서 커먼 처리 필요한 url 처리하고 true 리턴하면, 다이얼로그가 사라짐.
				try {
					if (url != null) {
						if (url.contains(URL_KEYWORD_DUMMY_PAGE)) {
							Uri uri = Uri.parse(url);
							String code = uri.getQueryParameter("code");
							// For a link such as ".../view/dummy_page?code=12", "12" is parsed as
							// an int. A non-numeric code throws, the catch takes over, and the
							// dismiss below is skipped.
							if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(code)) {
								int errorCode = Integer.parseInt(code);
								showServerErrorDialog(errorCode);
							}
						} else if(url.contains(URL_KEYWORD_NOTICE_PAGE)) {
							mListener.onClickNoticePage();
						} else if(url.contains(URL_KEYWORD_NOTICE_DETAIL)) {
							mListener.onClickNoticeCTA();
						} else {
							// Any other link opens in an external app. If no app handles it,
							// startActivity throws and the dialog stays open.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
						// Runs after each handled branch, which triggers onDismiss and the
						// listener callback.
						dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		if (mUrl != null)
			mWvAnnounce.loadUrl(mUrl);
		builder.setView(mView);
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// The transparent background leaves only the layout's own shapes visible, and the 0.8 dim
		// darkens the screen behind the dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setDimAmount(0.8f);
		return dialog;
	}

	private int getErrorMessage(int errorCode) {
		int strId = 0;

		return strId;
	}

	private void showServerErrorDialog(int errorCode) {
		int strId = getErrorMessage(errorCode);
		// The error dialog needs a positive string id and a fragment still attached to its
		// activity.
		if(strId > 0 && getActivity() != null) {
			Dialog dlgError = DlgFactory.createDefaultDialog(getActivity(), null, 0,
					getActivity().getResources().getString(strId),
					getActivity().getResources().getString(R.string.confirm), null, null, true, null);
			dlgError.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(mListener != null) {
			mListener.onDismiss();
		}

	}


}
