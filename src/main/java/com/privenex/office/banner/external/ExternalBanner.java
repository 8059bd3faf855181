/*
 * Shows a native ad banner inside a document editor or viewer and reacts to the screen's
 * lifecycle, orientation and mode changes. build registers the banner as the UI listener of the
 * shared ad receiver. Each loaded ad view is wrapped in a close-button layout, added to the parent
 * hidden, and then shown by the hosting activity. Ad requests and refresh timing go through
 * PoEditorAd, and observers are notified when a view is parked, attached or dismissed. Once the
 * user closes the banner it stays dismissed: later loads and requests are ignored, and the first
 * few dismissals show an ad-free promotion instead.
 */
package com.privenex.office.banner.external;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.banner.BannerInterface;
import com.privenex.office.common.UxDocViewerBase;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.reader.team.R;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditBaseActivity;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.AppCompatUtils;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.util.Observable;

public class ExternalBanner extends Observable
							implements 	BannerInterface, 
										EditorAdvertisementListener.OnEditorAdvResultListener {
	
	private Context				mContext		= null;
	private View				mAdView			= null;
	private ViewGroup			mParent			= null;
	/**
	 * Action bar height captured in landscape. It is compared with the portrait height to shift
	 * the banner after rotation, and 0 means not yet captured.
	 */
	private int 				mActionbarHeight	= 0;
	/**
	 * Set when normal mode is entered on a phone in landscape, and consumed by the next portrait
	 * rotation in onChangeOrientation.
	 */
	private boolean				mNeedTranslationY = false;
	
	private final int ONE_DAY 					= 60 * 60 * 24;
	private final int THREE_MIN 					= 60 * 3;
	private final int MAX_AD_FREE_VIEW_COUNT 		= 5;
	
	/**
	 * True once an ad has been attached in the current cycle. It limits the stored show count to
	 * one increment per cycle and lets onAdRefresh request an ad before any banner exists.
	 */
	private boolean misBuilded = false;

	private boolean misFullMode = false;
	/**
	 * Set when the user closes the banner. From then on, loads are dropped and refreshAdv sends no
	 * requests.
	 */
	private boolean misDestroyed = false;
	
	/**
	 * Ad parked by onSuccessLoadAd while the soft keyboard is open, replayed by show.
	 */
	private View mTempAdViewForText = null; 
	
	public ExternalBanner(){}
	
	@Override
	public void build(Context context, ViewGroup parent) {
		CMLog.v("BANNER_ADV", "ExternalBanner - build()");
		
		mContext = context;
		mParent = parent;
		// The last banner built becomes the single UI listener, so callbacks go only to it.
		EditorAdvertisementListener.getInstance().setUIListener(this);		
		PoEditorAd.initBannerAdv(mContext, EditorAdvertisementListener.getInstance());
		
		// Measured only in landscape and only once. A portrait start leaves it 0 until
		// onChangeOrientation sees landscape.
		if(mActionbarHeight == 0 && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
			mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
	}

	@Override
	public void show() {

		if(mAdView == null && mTempAdViewForText != null) {
			CMLog.e("BANNER_ADV", "ExternalBanner - show() - START PENDING onSuccessLoadAd");
			// Cleared first, so an ad that onSuccessLoadAd parks again stays parked.
			View adView = mTempAdViewForText;
			mTempAdViewForText = null;
			onSuccessLoadAd(adView);
		} else if(mAdView != null) {
			// On a phone in landscape the banner stays hidden.
			if(!DeviceUtil.isPhone(mContext) ||
					mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				CMLog.v("BANNER_ADV", "ExternalBanner - show()");
				
				mAdView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void hide() {
		if(mAdView != null) {
			CMLog.e("BANNER_ADV", "ExternalBanner - hide()");
			
			// Stops the refresh timer so no new ad replaces the hidden one.
			PoEditorAd.cancelRefresh();
			mAdView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void restartTimer() {
		if(mAdView == null ) 
			return;
		
		// A banner that is attached but not on screen does not restart the refresh cycle.
		if(!mAdView.isShown())
			return;
		
		CMLog.d("BANNER_ADV", "ExternalBanner - restartTimer()");
		
		PoEditorAd.initScheduler();
		PoEditorAd.startRefresh(true);
	}
	
	@Override
	public boolean isShowing() {
		return mAdView == null ? false : mAdView.isShown();
	}
	
	@Override
	public int getBannerHeight() {
		return mAdView == null ? 0 : mAdView.getHeight();
	}
	
	@Override
	public void onResume() {
		if(mAdView == null )
			return;
		
		CMLog.i("BANNER_ADV", "ExternalBanner - onResume()");
		
		if(!mAdView.isShown()) return;
		
		// A dismissed banner is only removed here if the user has become ad-free. Otherwise a
		// visible banner asks for a fresh ad.
		if(misDestroyed) {
			if(PoLinkServiceUtil.isAdFreeUser(mContext)) {
				mAdView.setVisibility(View.GONE);
				mAdView = null;
			}
		} else {
			refreshAdv();
		}
	}
	
	@Override
	public void onPause() {
		if(mAdView == null )
			return;
		
		CMLog.i("BANNER_ADV", "ExternalBanner - onPause()");
		if(!misDestroyed) {
			PoEditorAd.cancelRefresh();
		}
	}
	
	@Override
	public void onChangeOrientation(boolean panelShown) {
		if(mActionbarHeight == 0 && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
			mActionbarHeight = AppCompatUtils.getActionbarSize(mContext);
			
		
		if(mAdView != null ) {
			// On a tablet, any rotation hides the banner and requests a new ad, which
			// onSuccessLoadAd puts in place.
			if(!DeviceUtil.isPhone(mContext)) {
				if(!misDestroyed) {
					PoEditorAd.cancelRefresh();
					mAdView.setVisibility(View.GONE);
					refreshAdv();
				}
			} else {
				if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Phone - LandScape - GONE
					mAdView.setVisibility(View.GONE);
				} else {
					// Phone - Portrait
					if(!misDestroyed) {
						// Phone - Portrait - !Destroy
						PoEditorAd.cancelRefresh();
						mAdView.setVisibility(View.GONE);
						
						int currentHeight = AppCompatUtils.getActionbarSize(mContext);
						
						boolean isContinuousMode = false;
						if(mContext instanceof UxSlideEditorActivity) {
							isContinuousMode = CoCoreFunctionInterface.getInstance().isContinuousMode();
						}
						
						// The shift applies only after onNormalMode flagged it, and only in the
						// word, PDF and text screens or continuous slide mode. For example, with a
						// landscape height of 48 and a portrait height of 56, the banner moves
						// down by 8 from its current translation.
						if(mActionbarHeight != 0 && 
								currentHeight > mActionbarHeight && mNeedTranslationY &&
								(mContext instanceof UxWordEditBaseActivity ||
								 mContext instanceof UxPdfViewerActivity ||
								 mContext instanceof UxTextEditorActivity ||
								 isContinuousMode)) {
							float translation = mAdView.getTranslationY();
							translation += currentHeight - mActionbarHeight;

							mAdView.animate()
				                .translationY(translation)
				                .start();
							// Cleared so that later rotations do not add the offset again.
							mNeedTranslationY = false;
							
						}
								
						refreshAdv();
					} else {
						// Phone - Portrait - VISIBLE - Destroy
						mAdView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	@Override
	public void onFullMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onFullMode()");
		
		misFullMode = true;
		PoEditorAd.cancelRefresh();
	}

	@Override
	public void onNormalMode(boolean isPDF) {
		CMLog.i("BANNER_ADV", "ExternalBanner - onNormalMode()");
		
		if(mAdView != null ) {
			misFullMode = false;
			
			// Only a phone in landscape falls to the else branch and keeps the banner hidden.
			if(!DeviceUtil.isPhone(mContext) || mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				if(!misDestroyed) {
					// Tablet - Portrait, LandScape
					// Phone - Portrait
					refreshAdv();
				} else {
					// Tablet - Portrait, LandScape - Destroy
					// Phone - Portrait - Destroy
					
					mAdView.setVisibility(View.VISIBLE);
				}
			}  else {
				// Phone - LandScape
				mAdView.setVisibility(View.GONE);
				// Records that the next portrait rotation must move the banner down to match the
				// taller action bar.
				mNeedTranslationY = true;
			}
		}
	}
	
	@Override
	public void onViewMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onViewMode()");
		
		refreshAdv();
	}

	@Override
	public void onEditMode() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onEditMode()");

		hide();
	}
	
	@Override
	public void onAccountUpgraded() { }

	@Override
	public void onWidthChanged() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onWidthChanged()");
		
		if(!misDestroyed) {
			// The old view is hidden before a new ad is requested for the changed width.
			if(mAdView != null)
				mAdView.setVisibility(View.GONE);
			refreshAdv();
		}
	}
	
	@Override
	public View getBannerView(){ return mAdView; }

	private void refreshAdv() {
		if(!misDestroyed)
			PoEditorAd.requestAd();
	}
	
	private void setEventListener() {
		// The close button must exist in the close-button layout, while the spacer from the ads
		// library layout is optional. Both dismiss the banner.
		final ImageButton closeButton = mAdView.findViewById(com.privenex.office.reader.team.R.id.real_close_button);
		final View spacer = mAdView.findViewById(com.facebook.ads.R.id.spacer);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAdView();
			}
		};
		
		closeButton.setOnClickListener(clickListener);
		if(spacer != null)
			spacer.setOnClickListener(clickListener);
		
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					closeButton.setAlpha(0.3f);
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					closeButton.setAlpha(1.0f);
				}
				// Returning false lets the click still reach the click listener after the alpha
				// change.
				return false;
			}
		};
		
		closeButton.setOnTouchListener(touchListener);
		if(spacer != null)
			spacer.setOnTouchListener(touchListener);
	}
	
	private void firstShowAfterCreated() {
		CMLog.i("BANNER_ADV", "ExternalBanner - firstShowAfterCreated()");
		
		// Any context that is not a word editor must be a UxDocViewerBase for this cast.
		if(mContext instanceof UxWordEditBaseActivity){
			((UxWordEditBaseActivity)mContext).showBanner();
		}else{
			((UxDocViewerBase)mContext).showBanner();
		}
	}
	
	@Override
	public void onSuccessLoadAd(View view) {		
		if(misDestroyed) {
			CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - misDestroyed : [TRUE]");
			return;
		}
		
		// Parking happens only when no banner is attached yet. A replacement for a shown banner
		// goes straight through even while the keyboard is open.
		if(mAdView == null ) {
			if(EditorUtil.isIMEShowing(mContext)) {
				CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - TEXT and IME is showing");
				
				mTempAdViewForText = view;
				setChanged();
				notifyObservers();
				
				return;
			}

		
		}
		
		// The stored show count grows once per cycle; dismissAdView resets misBuilded, so the next
		// cycle counts again.
		if(!misBuilded) {
			misBuilded = true;
			int count = PreferencesUtil.getAppPreferencesInt(mContext, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT", 0);
			count++;
			PreferencesUtil.setAppPreferencesInt(mContext, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT", count);
		}
		
		CMLog.i("BANNER_ADV", "ExternalBanner - onSuccessLoadAd()");
		
		try{
			float translationY = 0;
					
			// The replaced view's vertical offset is carried over, so a banner that was shifted
			// for the action bar stays in place.
			if(mAdView != null) {
				translationY = mAdView.getTranslationY();
				mParent.removeView(mAdView);
			}
	
			ViewGroup.MarginLayoutParams layoutParams = 
					new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout mixedView = (RelativeLayout)inflater.inflate(PoEditorAd.getCloseButtonLayout(mContext), null);
			RelativeLayout adViewContent = mixedView.findViewById(com.privenex.office.reader.team.R.id.ad_content);
			adViewContent.addView(view);
			
			// addView throws IllegalStateException if the ad view still has a parent; the catch
			// then only logs it, leaving the old banner removed.
			mParent.addView(mixedView, layoutParams);
			
			mAdView = mixedView;
			mAdView.setTranslationY(translationY);
	
			changeBackgroundColor();
			changeBottomLineColor();
			selectCtaButtonBg();
			
			setEventListener();
			
			setChanged();
			notifyObservers();
			
			// Added hidden so that firstShowAfterCreated lets the activity decide when it becomes
			// visible.
			mAdView.setVisibility(View.GONE);
	
			firstShowAfterCreated();
		}catch(IllegalStateException e){
	    	CMLog.e("BANNER_ADV", "ExternalBanner - onSuccessLoadAd() - ["+e.getMessage()+"]");
		}
	}
	
	@Override
	public void onFailLoadAd(View view, POAdvertisementDefine.AdErrorResult errorResult) {
		CMLog.e("BANNER_ADV", "ExternalBanner - onFailLoadNativeAd() : ["+errorResult+"]");
		
		// A failed load only restarts the refresh timer, so the next tick retries.
		PoEditorAd.startRefresh(false);
	}	
	
	@Override
	public void onAdClicked() {
		CMLog.i("BANNER_ADV", "ExternalBanner - onAdClicked()");
	}

	@Override
	public void onAdRefresh() {
		// A banner that exists but is hidden is not refreshed. Before the first ad of a cycle,
		// each tick keeps requesting.
		if(!misBuilded || (mAdView != null && mAdView.isShown())) {
			CMLog.i("BANNER_ADV", "ExternalBanner - onAdRefresh()");
			
			refreshAdv();
		}
	}
	
	private void selectCtaButtonBg() {
		// Tinting is keyed on the hosting activity type; other activities keep the layout's own
		// button background.
		Button ctaButton = mAdView.findViewById(com.privenex.office.reader.team.R.id.cta_button);
		if(ctaButton != null) {
			if(mContext instanceof UxSheetEditorActivity) {
				ctaButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_sheet);
			} else if (mContext instanceof UxPdfViewerActivity) {
				ctaButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_pdf);
			} else if (mContext instanceof UxSlideEditorActivity) {
				ctaButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_slide);
			}
		}
	}

	private void changeBackgroundColor() {
		LinearLayout linearLayout;
		// Phones and tablets use different layouts, so the container id differs. A missing
		// container is skipped.
		if(DeviceUtil.isPhone(mContext)) {
			linearLayout = mAdView.findViewById(com.privenex.office.reader.team.R.id.body_container);
		}else {
			linearLayout = mAdView.findViewById(android.support.design.R.id.container);
		}
		if(linearLayout != null) {
			if (mContext instanceof UxSheetEditorActivity) {
				linearLayout.setBackgroundColor(0xfff7ffef);
			} else if (mContext instanceof UxPdfViewerActivity) {
				linearLayout.setBackgroundColor(0xfffff5f5);
			} else if (mContext instanceof UxSlideEditorActivity) {
				linearLayout.setBackgroundColor(0xfffff7e5);
			}
		}
	}
	
	private void changeBottomLineColor() {
		View view = mAdView.findViewById(com.privenex.office.reader.team.R.id.line_banner);
		if(view != null) {
			if (mContext instanceof UxSheetEditorActivity) {
				view.setBackgroundColor(0xffdeecce);
			} else if (mContext instanceof UxPdfViewerActivity) {
				view.setBackgroundColor(0xfff4e3e3);
			} else if (mContext instanceof UxSlideEditorActivity) {
				view.setBackgroundColor(0xfff2e7d9);
			} else {
				// Unlike the other tint methods, this one gives every other activity a fallback
				// line color.
				view.setBackgroundColor(0xffd5e4f9);
			}
		}
	}
	
	
	private void changeExpandButtonBg() {
		Button expandButton = mAdView.findViewById(com.privenex.office.reader.team.R.id.expand_button);
		if(expandButton != null) {
			if(mContext instanceof UxSheetEditorActivity) {
				expandButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_sheet);
			} else if (mContext instanceof UxPdfViewerActivity) {
				expandButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_pdf);
			} else if (mContext instanceof UxSlideEditorActivity) {
				expandButton.setBackgroundResource(com.privenex.office.reader.team.R.drawable.ad_browser_cta_btn_slide);
			}
		}
	}
	
	/**
	 * Synchronized with dismissAnimation on this banner, so a close and a running slide-out do not
	 * change mAdView at the same time.
	 */
	private synchronized void dismissAdView() {
		CMLog.w("BANNER_ADV", "ExternalBanner - dismissAdView()");
		PoEditorAd.cancelRefresh();
		
		misDestroyed = true;
		// Reset so that a later attach counts as a new show.
		misBuilded = false;
		misFullMode = false;
		
		if(mAdView != null){
			
			// isNeedToMutate also increments the stored counter. A stored count of 0, 1 or 2 shows
			// the promotion, and the fourth and later dismissals only slide the banner out.
			if(isNeedToMutate()) {
				mutateAdFree();
			} else {
				setChanged();
				// Observers receive false to mark the banner as gone.
				notifyObservers(false);
				dismissAnimation();
			}
		}
	}
	
	/**
	 * Counts how often the ad free promotion view was shown.
	 * @return true while it has been shown fewer than 3 times
	 */
	private boolean isNeedToMutate() {
		boolean ret = false;
		
		int dismissCount = PreferencesUtil.getAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT");
		
		if(dismissCount < 3) {
			ret = true;
			dismissCount++;

			PreferencesUtil.setAppPreferencesInt(mContext, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", dismissCount);
		}
		
		return ret;
	}
	
	/**
	 * Swaps the ad for the ad-free promotion layout at the same position and in the same parent.
	 * It stays visible until the user acts on it.
	 */
	private void mutateAdFree() {
		CMLog.e("BANNER_AD_FREE", "ExternalBanner - mutateAdFree()!!!!!!");
		
		float translationY = mAdView.getTranslationY();
		mAdView.setVisibility(View.GONE);
		mParent.removeView(mAdView);
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The promotion view lands in mAdView, so it is the view that dismissAnimation later
		// slides out.
		mAdView = inflater.inflate(PoEditorAd.getAdFreeLayout(mContext), null);
		
		changeBackgroundColor();
		changeExpandButtonBg();
		changeBottomLineColor();
		
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mParent.addView(mAdView, layoutParams);
		mAdView.setTranslationY(translationY);
		
		final ImageButton closeButton = mAdView.findViewById(com.privenex.office.reader.team.R.id.close_button);		
		final View landingButton = mAdView.findViewById(com.privenex.office.reader.team.R.id.expand_button);
		final LinearLayout textContainer = mAdView.findViewById(com.privenex.office.reader.team.R.id.text_container);
		
		final TextView landingText = null;
		final int landingTextFlag = View.GONE;
		
		final View spacer = mAdView.findViewById(com.facebook.ads.R.id.spacer);
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// The expand button and the text container both open the payment screen and close
				// the promotion. Any other view, such as the close button or spacer, only closes
				// it.
				case R.id.text_container:
				case R.id.expand_button:
					CMLog.d("BANNER_AD_FREE", "ExternalBanner - CLICK - PAGE_AD_FREE");
					Intent intent = new Intent(mContext, ActPayment.class);
					mContext.startActivity(intent);
					dismissAnimation();
					break;
				default:
					CMLog.d("BANNER_AD_FREE", "ExternalBanner - CLICK - CLOSE");
					dismissAnimation();
					break;
				}
			}
		};
		
		closeButton.setOnClickListener(clickListener);
		if(spacer != null)
			spacer.setOnClickListener(clickListener);
		landingButton.setOnClickListener(clickListener);
		textContainer.setOnClickListener(clickListener);
		
		if(landingTextFlag != View.GONE){
			landingText.setOnClickListener(clickListener);
		}
		
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					// Pressing the close button or spacer dims the close button, and any other
					// registered view dims the landing button.
					case R.id.close_button:
					case com.facebook.ads.R.id.spacer:
						closeButton.setAlpha(0.3f);
						break;
					default:
						landingButton.setAlpha(0.3f);
						if(landingText != null)
							landingText.setAlpha(0.3f);
						break;
					}
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					switch (v.getId()) {
					case R.id.close_button:
					case com.facebook.ads.R.id.spacer:
						closeButton.setAlpha(1.0f);
						break;
					default:
						landingButton.setAlpha(1.0f);
						if(landingText != null)
							landingText.setAlpha(1.0f);
						break;
					}
				}
				return false;
			}
		};
		
		closeButton.setOnTouchListener(touchListener);
		if(spacer != null)
			spacer.setOnTouchListener(touchListener);
		landingButton.setOnTouchListener(touchListener);
		if(landingTextFlag != View.GONE){
			landingText.setOnTouchListener(touchListener);
		}
		
		mAdView.setVisibility(View.VISIBLE);
	}
	
	
	private synchronized void dismissAnimation() {
		if(mAdView != null) {
			int height = mAdView.getHeight();

			// Slides the view up by its own height. For example, a height of 120 gives an absolute
			// translation of -120, whatever its offset was before.
			ViewPropertyAnimator animate = mAdView.animate()
					.translationY(-height)
					.setInterpolator(new AccelerateInterpolator());

			animate.setListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) { }

				@Override
				public void onAnimationCancel(Animator animation) { }

				@Override
				public void onAnimationRepeat(Animator animation) { }

				@Override
				public void onAnimationEnd(Animator animation) {
					// mAdView is cleared only when the animation ends, so isShowing and
					// getBannerView still see the view while it moves.
					if(mAdView != null) {
						mAdView.setVisibility(View.GONE);
						mAdView = null;
					}
				}
			});
			animate.start();

		}
	}
	
}
