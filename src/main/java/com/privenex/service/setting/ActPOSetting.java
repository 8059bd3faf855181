/*
 * Settings screen built from the R.xml.setting preference tree. onCreate loads and binds the
 * preferences, then may open a sub-screen named by an intent extra, and shows a banner ad only for
 * Korean-locale users who are not ad-free. Clicks are routed to other settings activities, to the
 * in-app web view or to the external browser. Switch changes are written to the "SETTING_PREF"
 * store. The static result code is shared across instances and reported on finish.
 */
package com.privenex.service.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.privenex.CommonContext;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.loader.PoBannerAdViewLoader;
import com.privenex.common.base.ActPOPreferenceBase;
import com.privenex.common.constants.UIDefine;
import com.privenex.common.dialog.DialogListener;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.reader.team.R;
import com.privenex.payment.activity.ActPayment;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import rx.Subscription;

public class ActPOSetting extends ActPOPreferenceBase
						  implements Preference.OnPreferenceChangeListener
						  		   , Preference.OnPreferenceClickListener
						  		   , PrefNoticeInfo.OnBindViewListener {
	
	/**
	 * Static, so a code passed to setResultCode is reported by whichever instance finishes next;
	 * it starts as RLT_SETTING, and finish resets it to RLT_SETTING.
	 */
	private static int mResultCode = ActPOSetting.RLT_SETTING;		// setting 에서 사용될 result code 
	public static final int RLT_SETTING					= 1111;	// 기본값
	public static final int RLT_SETTING_SWITCH_LOGIN 	= 1114;	// Login 변경   		
	private PreferenceCategory mGeneralCategory;												// 일반 category
	private PreferenceCategory mInfoCategory;													// 정보 category
	private SwitchPreference mConfirmDeleteFile;												// 일반 -> 파일삭제전 확인
	private SwitchPreference mShowHiddenFile;													// 일반 -> 숨김파일보여주기 모드
	private Preference mStartScene;																// 일반 -> 시작시 화면
	private PrefPasscodeLock mPasscodeLock;														// 일반 -> 앱 잠금
	private Preference mNoticeSetting;															// 일반 -> 공지사항 설정
	private Preference mMediaAdMuteSetting;														// 일반 -> 광고 음소거 설정
	private Preference mSettingInitialize;														// 일반 -> Default 설정 초기화				
	private Preference mPurchaseAdFree;															// 일반 -> 광고제거 패치											
	private Preference mBuild;																	// 정보 -> 빌드
	private Preference mCopyright;																// 정보 -> 라이선스 									
	private PrefVersionCheck mVersionCheck;														// 정보 -> 업데이트 확인
	private Preference mEula;																	// 정보 -> EULA
	private Preference mRule;																	// 정보 -> 개인정보 취급/위치기반 서비스
	private PrefADFIT mADFIT;																	// ADFIT 결과 표시 
	private Preference mPrivacyUse;
	
	/**
	 * Values for the EXTRA_RESERVED_VIEW intent extra, which checkReservedView reads to choose a
	 * sub-screen to open at start; SETTING_VIEW_DEFAULT opens nothing.
	 */
	public static final int SETTING_VIEW_DEFAULT	= 1000;
	public static final int SETTING_VIEW_NOTICE		= 2000;
	public static final int SETTING_VIEW_MEDIA_AD_MUTE	= 3000;
	public static final String EXTRA_RESERVED_VIEW = "EXTRA_RESERVED_VIEW";
	public static final String EXTRA_ENABLE_NOTIFY = "EXTRA_ENABLE_NOTIFY";
	
	private Subscription mTimeoutSubscription;
	/**
	 * Stays null unless initBannerAd ran, which is why every lifecycle call on it is null-checked.
	 */
	private PoBannerAdViewLoader mPoBannerAdViewLoader;
	
	public class PrivacyRuleUrl
	{
		public static final String PRIVACY_RULE_URL = "https://www.vendor.example/privacy";
		public static final String MEGA_STUDY_PRIVACY_RULE_URL = "https://www.vendor.example/privacy_m";	
	} 
	
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonContext.setFmActivity( this );
	
		final ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle( R.string.setting );
		actionbar.setDisplayHomeAsUpEnabled( true );
		
		initPreference();
		// This runs after initPreference because the sub-screen opens on top of a fully built
		// settings list; for example an extra of 2000 opens the notice page, 3000 opens the ad
		// mute screen, and a missing extra falls back to 1000 and opens nothing.
		checkReservedView();
		
		// Both conditions must hold: a non-Korean locale or an ad-free user skips the loader
		// entirely.
		if(DeviceUtil.isLocaleKorea(this) && !PoLinkServiceUtil.isAdFreeUser(this)) {
			initBannerAd();
		}
		
	}
	
	private void checkReservedView() {
		Intent intent = getIntent();
		int reservedView = intent.getIntExtra(EXTRA_RESERVED_VIEW, SETTING_VIEW_DEFAULT);
		goToViewPage(reservedView);
	}
	
	private void goToViewPage(int view) {
		switch (view) {
		case SETTING_VIEW_DEFAULT:
			break;
		case SETTING_VIEW_NOTICE:
			onClickNotice();
			break;
		case SETTING_VIEW_MEDIA_AD_MUTE:
			onClickMediaAdVolume();
			break;
		default:
			break;
		}
	}
	
	private void initPreference() {
		addPreferencesFromResource(R.xml.setting);
		
		// bindPreference has to run first, because setBuildVersion and removeNotUsePreference use
		// the fields it fills.
		bindPreference();
		setBuildVersion();
		removeNotUsePreference();
	}
	
	private void bindPreference() {
		
		mGeneralCategory	 	= (PreferenceCategory)findPreference("pref_general");
		mInfoCategory		 	= (PreferenceCategory)findPreference("pref_info");
		
		mGeneralCategory.setTitle( getString(R.string.generalSetting).toUpperCase() );
		mInfoCategory.setTitle( getString(R.string.infoSetting).toUpperCase() );
		
		mConfirmDeleteFile  	= (SwitchPreference)findPreference("keyConfirmDeleteFile");
		mShowHiddenFile 		= (SwitchPreference)findPreference("keyShowHiddenFile");
		mStartScene				= findPreference("keyStartScene");
		mPasscodeLock			= (PrefPasscodeLock)findPreference("keyAppPassword");
		mNoticeSetting			= findPreference("keyNoticeSetting");
		mMediaAdMuteSetting	 	= findPreference("keyAdMuteSetting");
		mSettingInitialize 		= findPreference("keyInitializeSetting");
		mPurchaseAdFree			= findPreference("keyPurchaseAdFree");
		mBuild 					= findPreference("keyBuild");
		mVersionCheck			= (PrefVersionCheck)findPreference("keyVersionCheck");
		mEula 					= findPreference("keyEula");
		mRule 					= findPreference("keyPORule");
		mPrivacyUse      		= findPreference("keyPOPrivacyUse");
		mCopyright 				= findPreference("keyCopyright");
		mADFIT					= (PrefADFIT)findPreference("keyADFIT");
		
		// The switches are set from the stored values before the listeners are attached, so this
		// initial sync does not go through onPreferenceChange.
		initSettingSwitchPreference();
		
		bindPreferenceListener();
	}
	
	private void bindPreferenceListener() {
		mConfirmDeleteFile.setOnPreferenceChangeListener(this);
		mShowHiddenFile.setOnPreferenceChangeListener(this);
		mStartScene.setOnPreferenceClickListener(this);
		mPasscodeLock.setOnPreferenceClickListener(this);
		mNoticeSetting.setOnPreferenceClickListener(this);
		mMediaAdMuteSetting.setOnPreferenceClickListener(this);
		mSettingInitialize.setOnPreferenceClickListener(this);
		mPurchaseAdFree.setOnPreferenceClickListener(this);
		mBuild.setOnPreferenceClickListener(this);
		mVersionCheck.setOnPreferenceClickListener(this);
		mEula.setOnPreferenceClickListener(this);
		mRule.setOnPreferenceClickListener(this);
		mPrivacyUse.setOnPreferenceClickListener(this);
		mCopyright.setOnPreferenceClickListener(this);
	}
	
	private void initSettingSwitchPreference() {
		// When a key is absent, as after onClickSettingInitialize clears the store, delete
		// confirmation defaults to on and hidden files default to off.
		mConfirmDeleteFile.setChecked(PreferencesUtil.getAppPreferencesBool(this, "SETTING_PREF", "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", true));
		mShowHiddenFile.setChecked(PreferencesUtil.getAppPreferencesBool(this, "SETTING_PREF", "SETTING_SHOW_HIDDEN_FILE", false));
	}
	
	private void setBuildVersion() {
		String buildVersion = PoLinkServiceUtil.getPackageVersion(getApplicationContext());
		String buildVersionNumber = getString(R.string.app_build_version_number);
		String marketName = getString(R.string.market_name);
		
		// With a package version of 3.1.0, a build number of 42 and a market name of store, the
		// summary reads "v3.1.0 (build 42 store)".
		mBuild.setSummary("v" + buildVersion + " (build " + buildVersionNumber + " "+marketName+")");
	}
	
	private void removeNotUsePreference() {
		PreferenceCategory generalOption = (PreferenceCategory) findPreference("pref_general");
		if( generalOption != null ) {
			// These preferences were already bound and given listeners, but removing them from
			// their categories keeps them off the screen.
			generalOption.removePreference( mNoticeSetting );
		}
		
		PreferenceCategory infoOption = (PreferenceCategory) findPreference("pref_info");
		if( infoOption != null ) {
			infoOption.removePreference( mVersionCheck );
			infoOption.removePreference( mRule );
			infoOption.removePreference( mPrivacyUse );
		}
		
		PreferenceCategory adOption = (PreferenceCategory) findPreference("pref_adfit");
		adOption.setTitle(" ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In header mode the PreferenceActivity headers are rebuilt on each resume.
		if (hasHeaders()) {
			invalidateHeaders();
		}
		if (mPoBannerAdViewLoader != null) {
			mPoBannerAdViewLoader.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPoBannerAdViewLoader != null) {
			mPoBannerAdViewLoader.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mTimeoutSubscription != null && !mTimeoutSubscription.isUnsubscribed()) {
			mTimeoutSubscription.unsubscribe();
			mTimeoutSubscription = null;
		}
		if (mPoBannerAdViewLoader != null) {
			mPoBannerAdViewLoader.onDestroy();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if( item.getItemId() == android.R.id.home ) {
			// The mask test finishes the activity only when the home-as-up display flag is set;
			// the item is passed to super in either case.
			if( (getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == ActionBar.DISPLAY_HOME_AS_UP ) {
				this.finish();
			}
		} 
		return super.onOptionsItemSelected( item );
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(UIDefine.KEY_RECREATE, true);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// activity's finish !!
	@Override
	public void finish() {
		// The shared code is reported and then reset, so a code set for this finish does not carry
		// over to the next instance.
		setResult(mResultCode);
		mResultCode = RLT_SETTING;
		super.finish();
	}
	
	public static void setResultCode(int code) {
		mResultCode = code;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Preferences are matched against the bound fields; the branches that launch an activity
		// return their helper's result, and every other branch, including an unmatched preference,
		// returns true.
		if( preference.equals( mPasscodeLock ) ) {
			return onClickPasscodeLock();
		} else if( preference.equals( mNoticeSetting ) ) {
			return onClickNoticeSetting();
		} else if( preference.equals( mStartScene ) ) {
			return onClickSettingStartScene();
		} else if( preference.equals( mMediaAdMuteSetting ) ) {
			return onClickMediaAdVolume();
		} else if( preference.equals( mPurchaseAdFree ) ) {
			return onClickPurchaseAdFree();
		} else if( preference.equals( mVersionCheck ) ) {
			return onClickVersionCheck();
		} else if( preference.equals( mEula ) ) {
			onClickEULA();
		} else if( preference.equals( mRule ) ) {
			onClickPORule();
		} else if( preference.equals( mPrivacyUse ) ) {
			onClickPrivacyUse();
		} else if( preference.equals( mCopyright ) ) {
			onClickLicense();
		} else if( preference.equals( mSettingInitialize ) ) {
			onClickSettingInitialize();
		}
		return true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false for any preference other than the two switches rejects the change; for
		// the switches, true lets the toggle take the new value after it has been saved.
		boolean result = false;
		if( mConfirmDeleteFile.equals( preference ) ) {
			// The cast relies on a SwitchPreference always passing its new state as a Boolean.
			PreferencesUtil.setAppPreferencesBool(this, "SETTING_PREF", "SETTING_ENABLE_DELETE_FILE_CONFIRM_POPUP", (Boolean) newValue );
			result = true;
		} else if( mShowHiddenFile.equals( preference ) ) {
			PreferencesUtil.setAppPreferencesBool( this, "SETTING_PREF", "SETTING_SHOW_HIDDEN_FILE", (Boolean) newValue );
			result = true;
		} 
		return result;
	}
	
	private boolean onClickMediaAdVolume() {
		Intent mediaAdSettingIntent = new Intent( this, ActPOSettingMediaAdSetting.class );
		startActivity( mediaAdSettingIntent );
		
		return false;
	}
	
	private boolean onClickPurchaseAdFree() {
		Intent paymentIntent = new Intent( this, ActPayment.class );
		startActivity( paymentIntent );
		
		return false;
	}
	
	private boolean onClickVersionCheck() {
		return false;
	}
	
	private boolean onClickSettingStartScene() {
		Intent intent = new Intent(this, ActPOSettingStartScene.class);
		startActivity(intent);
		
		return false;
	}
	
	private boolean onClickPasscodeLock() {
		Intent intent = new Intent(this, ActPOSettingAppPasscode.class);
		startActivity(intent);
		
		return false;
	}
	
	
	private boolean onClickNoticeSetting() {
		Intent intent = new Intent(this, ActPOSettingNoticeSetting.class);
		startActivity(intent);
		
		return false;
	}
	
	private void onClickNotice() {
		openUrl(ActPOSettingWebView.URLTYPE.URLTYPE_NOTICE);
		// After the notice page opens, the new-notice count is stored as 1 in its own preferences
		// file, separate from "SETTING_PREF".
		PreferencesUtil.setAppPreferencesInt(getApplicationContext(), "POLink_NEW_NOTICE_PREF", "PREF_NEW_NOTICE_COUNT", 1);
	}
	
	private void onClickSettingInitialize() {
		// Asks for confirmation before the reset; nothing changes on the negative button.
		Dialog dialog = DlgFactory.createDefaultDialog(ActPOSetting.this, getString(R.string.setting_initialize), 0, getString(R.string.setting_confirm_initialize), getString(R.string.string_common_button_ok), getString(R.string.string_common_button_no), null, true ,
				new DialogListener() {
					@Override
					public void onClickDialogItem(boolean bPositive, boolean bNegative, boolean bNeutral, int nSelectedItem) {
						if ( bPositive ) {
							// On confirm, the whole "SETTING_PREF" store is cleared, this screen
							// finishes with the current result code, and a fresh instance starts
							// so the switches are read again with their default values.
							PreferencesUtil.removeAllPreferences(ActPOSetting.this, "SETTING_PREF" );
							finish();
							
							Intent intent = new Intent( ActPOSetting.this, ActPOSetting.class );
							startActivity( intent );
						}
					}
				} );
		dialog.show();
	}
	
	private void onClickEULA() {
		PoLinkServiceUtil.openUrlInExternalBrowser(PoLinkServiceUtil.getEULAUrl(this), false);
	}
	
	private void onClickPORule() {
		
		// When DeviceUtil's app-presence check is true, the rules page opens in the in-app web
		// view by URL type; otherwise the URL from PoLinkServiceUtil opens in the external
		// browser.
		if(DeviceUtil.isExistMegaStudyApp(this)) {
			Intent intent = new Intent(this, ActPOSettingWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString(ActPOSettingWebView.KEY_URLTYPE, ActPOSettingWebView.URLTYPE.URLTYPE_SETTING_RULE.toString());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			PoLinkServiceUtil.openUrlInExternalBrowser(PoLinkServiceUtil.getPORuleUrl(this), false);
		}
        
	}
	
	private void onClickPrivacyUse() {
		// Same split as onClickPORule, but the external-browser branch opens the fixed
		// PRIVACY_RULE_URL constant.
		if(DeviceUtil.isExistMegaStudyApp(this)) {
			Intent intent = new Intent(this, ActPOSettingWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString(ActPOSettingWebView.KEY_URLTYPE, ActPOSettingWebView.URLTYPE.URLTYPE_PRIVACY_RULE_URL.toString());
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			PoLinkServiceUtil.openUrlInExternalBrowser(PrivacyRuleUrl.PRIVACY_RULE_URL, false);
		}
	}
	
	private void onClickLicense() {
		openUrl(ActPOSettingWebView.URLTYPE.URLTYPE_COPYRIGHT);
	}
	
	private void openUrl(ActPOSettingWebView.URLTYPE urlType) {
		Intent intent = new Intent(this, ActPOSettingWebView.class);
		// The web view gets the enum's name as a string under KEY_URLTYPE, the same key the rule
		// and privacy branches put in their bundles.
		intent.putExtra(ActPOSettingWebView.KEY_URLTYPE, urlType.toString());
		startActivity(intent);
	}

	@Override
	public void onBind() {

	}
	
	private void initBannerAd() {
		
		// The loader is tied to the SETTING ad location; onResume, onPause and onDestroy forward
		// the lifecycle to it.
		mPoBannerAdViewLoader = new PoBannerAdViewLoader(this, PoAdvertisementGroupInfo.PoAdShowLocation.SETTING);
		mPoBannerAdViewLoader.setBannerAdViewLoadListener(new POAdvertisementInterface.BannerAdViewLoadResultListener() {
			@Override
			public void onSuccessLoadAd(POAdvertisementInterface advertisement, View bannerAdView) {
				// A loaded banner view is placed inside the ADFIT preference. A failed load or a
				// click does nothing, so the ADFIT row stays without a banner.
				mADFIT.addBannerView(bannerAdView);
			}

			@Override
			public void onFailLoadAd(POAdvertisementInterface advertisement, POAdvertisementDefine.AdErrorResult errorResult) {
				
			}

			@Override
			public void onAdClicked(POAdvertisementInterface advertisement) {
				
			}
		});
		// The request is sent only after the listener is set, so a load that finishes at once
		// still reaches onSuccessLoadAd.
		mPoBannerAdViewLoader.requestAd();
	}
}
