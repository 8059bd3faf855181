/*
 * Home screen activity that builds a UIHomeController when it is created, or on a new intent if
 * none exists yet, and passes it lifecycle, menu, key, result, permission, WebDAV and
 * fragment-binding events. An optional UIOuterAppData parcel in the launching intent's extras
 * decides which controller constructor is used. When the activity is recreated, the saved-state
 * bundle replaces the intent extras as the controller's bundle. CommonContext gets this activity
 * before any controller is built and again on every resume. A back press goes to the controller
 * first; if unhandled, two presses within two seconds close the screen.
 */
package com.privenex.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.privenex.CommonContext;
import com.privenex.common.base.ActPoAppCompatBase;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.common.util.CMLog;
import com.privenex.office.reader.team.R;
import com.privenex.service.controller.UIHomeController;

import java.lang.reflect.Field;

/**
 * <pre>
 * CLASS_NAME : ActNHome.java
 *     Home Activity. Most events are delegated to UIHomeController.
 * </pre>
 */
public class ActNHome extends ActPoAppCompatBase {

	private UIHomeController mController;
	/**
	 * True only during the 2-second window after an unhandled back press; a second press while it
	 * is true calls finish().
	 */
	private boolean mBackStatus;

	// -----------------------------------------------------
	// Activity Event (O/S).
	// -----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        CMLog.d("LC","ActNHome() - onCreate()");

        // 하드웨어 메뉴 키 유무와 상관없이 overflow 메뉴가 보이도록 sHasPermanentMenuKey 를 false 로 설정한다.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // If the field is absent, getDeclaredField throws NoSuchFieldException; the catch
            // below absorbs it, so startup continues with the default menu-key behaviour.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	    // The base class receives no saved state, so it restores nothing itself;
	    // savedInstanceState is still read below and handed to the controller.
	    super.onCreate(null);
	    setContentView(R.layout.act_n_home);

		// Outer App Data.
		Intent intent = getIntent();
		Bundle extraBundle = intent.getExtras();
		UIOuterAppData outerAppData = null;
		if ( extraBundle != null ) {
			// The bundle needs this class loader to unmarshal the UIOuterAppData parcelable under
			// "KEY_OUTER_APP_DATA".
			extraBundle.setClassLoader(UIOuterAppData.class.getClassLoader());
			outerAppData = extraBundle.getParcelable("KEY_OUTER_APP_DATA");
		}

		// Re-creation Data.
		if ( savedInstanceState != null )
			extraBundle = savedInstanceState;

		// KEY_RECREATE is read from the saved state when present, otherwise from the intent
		// extras; outerAppData always comes from the intent.
		boolean isReCreation = false;
		if ( extraBundle != null && extraBundle.getBoolean("KEY_RECREATE", false) )
			isReCreation = true;

		if ( isReCreation == false ) {

		}

		// CommonContext의 Activity 업데이트를 getInstanceUIController() 보다 먼저 한다.
		CommonContext.setFmActivity(this);

		// Instance UIController.
		mController = getInstanceUIController(extraBundle, outerAppData);
	}

	@Override
	protected void onNewIntent(Intent intent) {
	    CMLog.d("LC","ActNHome() - onNewIntent()");
		super.onNewIntent(intent);

		Bundle extraBundle = intent.getExtras();
		UIOuterAppData outerAppData = null;
		if ( extraBundle != null ) {
			outerAppData = extraBundle.getParcelable("KEY_OUTER_APP_DATA");
		}

		// CommonContext의 Activity 업데이트를 getInstanceUIController() 보다 먼저 한다.
		CommonContext.setFmActivity(this);

		// mController is normally already set by onCreate; when it is, the new intent's outer-app
		// data is passed on, null included.
		if ( mController == null )
			mController = getInstanceUIController(extraBundle, outerAppData);
		else
			mController.setOuterAppData(outerAppData);
	}

	@Override
    protected void onStart() {
        super.onStart();
        mController.onStart();
    }

	@Override
	public void onResume() {
	    CMLog.d("LC","ActNHome() - onResume()");
        super.onResume();
        mController.onResume();

        // Set again on each resume so CommonContext points at this activity after returning from
        // another screen.
        CommonContext.setFmActivity(this);

	}

	@Override
	public void onPause() {
	    CMLog.d("LC","ActNHome() - onPause()");
		super.onPause();

		mController.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
	    CMLog.d("LC","ActNHome() - onDestroy()");
		// The controller is torn down while the activity is still valid, before the base class
		// destroys it.
		mController.onDestroy();
		super.onDestroy();
	}

	@Override
	public void finish() {
	    CMLog.d("LC","ActNHome() - finish()");
		// Reached from the back-key exit path as well as from direct finish() calls; the
		// controller is told before the activity closes.
		mController.finish();
		super.finish();
	}

	// -----------------------------------------------------
	// Menu Event (O/S).
	// -----------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mController.onCreateOptionsMenu(menu);
		// Returning true keeps the menu displayable whatever the controller added to it.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mController.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mController.onOptionsItemSelected(item);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes its state first; this bundle later returns to onCreate as
        // savedInstanceState.
        mController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

	// -----------------------------------------------------
	// Key Event (O/S).
	// -----------------------------------------------------
	@Override
	public void onBackPressed() {
		// A true result means the controller consumed the key, so the exit rule below is skipped.
		if ( mController.onBackPressed() == true )
			return;

		if ( mBackStatus == false ) {
			mBackStatus = true;
			Toast.makeText(this, getResources().getString(R.string.confirmExit), Toast.LENGTH_SHORT).show();

			// 2초 안에 백키 2번 연속 입력시 종료한다.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mBackStatus = false;
				}
			}, 2000);

		} else {
			finish();
		}

	}

	// -----------------------------------------------------
	// Etc. (O/S).
	// -----------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mController.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startActivityForResult( Intent intent, int requestCode ) {
		super.startActivityForResult( intent,requestCode );
	}

	// -----------------------------------------------------
	// Fragment Delegate.
	// -----------------------------------------------------
	@Override
	public UIControllerChannel onFragmentBinded( String fragmentTag, FmtPOCloudBase fragment ) {
		return mController.onFragmentBinded( fragmentTag, fragment );
	}

	@Override
	public void onFragmentUnbinded(String fragmentTag, FmtPOCloudBase fragment) {
		mController.onFragmentUnbinded(fragmentTag, fragment);
	}

	// -----------------------------------------------------
	// WebDAV Event.
	// -----------------------------------------------------
	public void onWebDavLoginFail() {
		mController.onLoginFail();
	}

	// -----------------------------------------------------
	// Run time permission
	// -----------------------------------------------------
	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mController.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// -----------------------------------------------------
	// Private method.
	// -----------------------------------------------------
	private UIHomeController getInstanceUIController(Bundle bundle , UIOuterAppData outerAppData ) {
		UIHomeController uiController;

		// Outer-app data selects the three-argument constructor; otherwise only the bundle, which
		// may be null, is passed.
		if ( outerAppData != null ) {
			uiController = new UIHomeController(this, bundle, outerAppData);
		} else {
			uiController = new UIHomeController(this, bundle);
		}

		return uiController;
	}
}
