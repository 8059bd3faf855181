/*
 * Hosts one action fragment either as a non-cancelable dialog or inside a left or right slide-out
 * drawer, chosen by the mode in the intent that Builder creates. onCreate reads the action type
 * and mode from the extras; if no mode was set it picks dialog on tablets and the right drawer
 * elsewhere. It then rejects unsupported types, sets a status bar color and shows the fragment,
 * except when the activity is being recreated. The activity lasts only as long as its fragment:
 * closing the drawer or dismissing the dialog finishes it, and the back key goes to the fragment
 * first.
 */
package com.privenex.service.wrapper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.common.base.DialogFragmentBase;
import com.privenex.material.fragment.FmtPOMNewDoc;
import com.privenex.office.reader.team.R;
import com.privenex.util.ActivityUtil;
import com.privenex.util.DeviceUtil;

public class ActPOWrapper extends FragmentActivity implements IPOWrapper {
    /**
     * Builds the launch intent in the KEY_WRAP_ACTION and KEY_WRAP_MODE extras that onCreate
     * reads. If setMode is never called the mode stays 0, so onCreate picks a mode for the device.
     */
    public static class Builder {
        private final Activity activity;
        private int mode;
        private int actionType;
        private Bundle fragmentBundle;
        public Builder(Activity from, int actionType) {
            this.activity = from;
            this.actionType = actionType;

            if (activity == null) {
                throw new NullPointerException("ActPOWrapper Builder create fail, activity is Null");
            }
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFragmentBundle(Bundle fragmentBundle) {
            this.fragmentBundle = fragmentBundle;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent();
            intent.setClass(activity, ActPOWrapper.class);
            intent.putExtra("KEY_WRAP_ACTION", actionType);
            intent.putExtra("KEY_WRAP_MODE", mode);

            // The fragment bundle is optional; without it the fragment gets no arguments, and
            // getStatusBarColor leaves action 2 at 0.
            if (fragmentBundle != null) {
                intent.putExtra("KEY_EXTRA_BUNDLE", fragmentBundle);
            }

            return intent;
        }
    }
    private static final int MAX_DRAWER_WIDTH = 360;

    private FrameLayout mFlLeft;
    private FrameLayout mFlRight;
    private DrawerLayout mDrawer;

    /**
     * Set in onCreate and read later by the drawer listener and onBackPressed to decide which
     * drawer panel belongs to this screen.
     */
    private int mActionType;
    private int mMode;

    private int mStatusColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP)) {
        }

        // The layout is built and the panels sized before the extras are checked, because
        // showWrapFragment and the drawer listener rely on mDrawer and both panels being set.
        createLayout();
        resizePanel();

        Intent data = getIntent();
        Bundle extras = data.getExtras();
        if (extras == null) {
            Log.w("WRAP", "[ActPOWrapper] setup fail, bundle data is null");
            finish();
            return;
        }

        // 요청 타입 체크.
        mActionType = extras.getInt("KEY_WRAP_ACTION");
        // Mode 0 means the caller left it unset, and calcWrapMode then replaces it with 1 or 3.
        mMode = extras.getInt("KEY_WRAP_MODE", 0);
        if (mMode == 0) {
            mMode = calcWrapMode(mMode);
        }

        // Types 1 to 4 pass this check, but only type 2 produces a fragment, so the other types
        // finish later inside showWrapFragment.
        if (!checkSupportActionType(mActionType)) {
            Log.w("WRAP", "[ActPOWrapper] wrap cannot support type, type is " + mActionType);
            finish();
            return;
        }

        Bundle fragmentBundle = extras.getBundle("KEY_EXTRA_BUNDLE");

        mStatusColor = getStatusBarColor(mActionType, mMode, fragmentBundle);
        if (mStatusColor != 0) {
            updateStatusBarColor(mStatusColor);
        }

        // onSaveInstanceState sets KEY_RECREATE, so on recreation the fragment that the fragment
        // manager restores is kept and no second copy is added.
        if(savedInstanceState == null || !savedInstanceState.getBoolean("KEY_RECREATE")) {
            showWrapFragment(mActionType, mMode, fragmentBundle);
        } else {
            if (mStatusColor != 0) {
                updateStatusBarColor(mStatusColor);
            }
        }
    }

    private void createLayout() {
        setContentView(R.layout.act_po_wrapper);
        mFlLeft = findViewById(android.support.v4.R.id.left);
        mFlRight = findViewById(android.support.v4.R.id.right);
        mDrawer = findViewById(R.id.drawerLayout);

        mDrawer.setFocusable(false);
        mDrawer.setScrimColor(Color.parseColor("#66000000"));
        // Closing the drawer finishes the activity, so in modes 2 and 3 the screen is dismissed by
        // closing its drawer.
        mDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @TargetApi(21)
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // 모드 2: 왼쪽 드로어, 그 외: 오른쪽 드로어
                FrameLayout target = (mMode == 2) ? mFlLeft : mFlRight;
                lockDrawer(target, false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                finish();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        });
    }

    private void resizePanel() {
        // On phones both panels get a width derived from the screen's x size, so an open drawer
        // spans the screen width; on other devices the layout's own widths are kept.
        Point point = DeviceUtil.getScreenSize(this, true);
        if (DeviceUtil.isPhone(this)) {
            DrawerLayout.LayoutParams leftParams = (DrawerLayout.LayoutParams)mFlLeft.getLayoutParams();
            leftParams.width = (int)DeviceUtil.convertDpToPixel(point.x);
            mFlLeft.setLayoutParams(leftParams);

            DrawerLayout.LayoutParams rightParams = (DrawerLayout.LayoutParams)mFlRight.getLayoutParams();
            rightParams.width = (int)DeviceUtil.convertDpToPixel(point.x);
            mFlRight.setLayoutParams(rightParams);
        }
    }

    /**
     * Adds the fragment in the form the mode asks for; a mode other than 1, 2 or 3 adds nothing.
     */
    private void showWrapFragment(int type, final int mode, Bundle arg) {
        final DialogFragmentBase fragment = createFragment(type, arg);
        // An accepted type that has no fragment yet leaves nothing to show.
        if (fragment == null) {
            finish();
            return;
        }

        FragmentManager fmtMgr = getSupportFragmentManager();
        switch (mode) {
            // 다이얼로그 모드
            case 1 : {
                // Dialog mode unlocks both panels and makes the dialog non-cancelable. Its
                // dismissal finishes the activity only while the fragment is still attached.
                lockDrawer(mFlLeft, false);
                lockDrawer(mFlRight, false);

                fragment.setCancelable(false);
                fragment.setDialogDismissListener(new DialogFragmentBase.DialogFragmentDismissListener() {
                    @Override
                    public void onDismiss(DialogFragmentBase fragmentBase) {
                        if (fragmentBase.getActivity() != null) {
                            finish();
                        }
                    }
                });
                fragment.show(fmtMgr, getActionFragmentTag(type));
            } break;

            // 왼쪽 / 오른쪽 드로어 모드
            case 2 :
            case 3 : {
                // Both panels are locked before the fragment is added; onDrawerOpened later
                // unlocks the one in use.
                lockDrawer(mFlLeft, true);
                lockDrawer(mFlRight, true);

                FrameLayout target = (mode == 2) ? mFlLeft : mFlRight;
                FragmentTransaction ft = fmtMgr.beginTransaction();
                ft.add(target.getId(), fragment, getActionFragmentTag(type));
                // commitAllowingStateLoss lets the add go ahead even if the activity state has
                // already been saved.
                ft.commitAllowingStateLoss();

                // Opening is delayed by 200 ms after the add. Mode 3 opens the END (right) drawer
                // and mode 2 the START (left) one, matching the panel the fragment went into.
                mDrawer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDrawer.openDrawer(mode == 3 ? Gravity.END : Gravity.START);
                    }
                }, 200);
            } break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Panel widths are set again because the screen's x size changes on rotation.
        resizePanel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_RECREATE", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is always consumed here and routed to onBackPressed, so this key never reaches the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // In drawer modes, back does nothing until that mode's drawer is open, for example during
        // the 200 ms before it opens.
        if (mMode == 2 && !mDrawer.isDrawerOpen(Gravity.START)
        || (mMode == 3 && !mDrawer.isDrawerOpen(Gravity.END))) {
            return;
        }

        // 백버튼 처리..
        // Fragment의 onBackPressed가 처리하지 않으면 드로어를 닫는다.
        DialogFragmentBase dialogFragment = getFragment(mActionType);
        if (dialogFragment != null) {
            // The fragment handles back first. Only when it returns false does a drawer mode close
            // its drawer, which then finishes the activity through onDrawerClosed; in dialog mode
            // nothing more happens.
            boolean bRet = dialogFragment.onBackPressed();
            if (!bRet) {
                switch (mMode) {
                    case 2:
                    case 3: {
                        mDrawer.closeDrawers();
                    } break;
                }
            }
        }
    }

    /**
     * The result depends only on the device type: 1 (dialog) for tablets and 3 (right drawer) for
     * anything else.
     */
    private int calcWrapMode(int wantMode) {
        int ret;
        if (DeviceUtil.isTablet(this)) {
            ret = 1;
        } else {
            ret = 3;
        }

        return ret;
    }

    /**
     * Uses the same tag as showWrapFragment, so onBackPressed finds the fragment added for this
     * action.
     */
    public DialogFragmentBase getFragment(int actionType) {
        FragmentManager fmtMgr = getSupportFragmentManager();
        return (DialogFragmentBase) fmtMgr.findFragmentByTag(getActionFragmentTag(actionType));
    }
    /**
     * Only action 2 maps to a fragment and every other type returns null. When a bundle is given,
     * it becomes the fragment's arguments.
     */
    public DialogFragmentBase createFragment(int actionType, Bundle extras) {
        DialogFragmentBase fragment = null;
        switch (actionType) {
            case 2:
                fragment = new FmtPOMNewDoc();
                break;
        }

        if (fragment != null && extras != null) {
            fragment.setArguments(extras);
        }

        return fragment;
    }


    private boolean checkSupportActionType(int action) {
        return (action == 1 ||
                action == 2 ||
                action == 3 ||
                action == 4);
    }

    /**
     * Type 2 maps to FmtPOMNewDoc.TAG; all other types get an empty tag.
     */
    private String getActionFragmentTag(int action) {
        String tag = "";
        switch(action) {
            case 2 : tag = FmtPOMNewDoc.TAG;
        }


        return tag;
    }

    /**
     * Locking sets LOCKED_OPEN and then LOCKED_CLOSED on the panel, so LOCKED_CLOSED is the mode
     * left in place; unlocking sets UNLOCKED. Nothing happens while mDrawer is null.
     */
    public void lockDrawer(FrameLayout target, boolean isLock) {
        if (mDrawer != null) {
            if (isLock) {
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, target);
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, target);
            } else {
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, target);
            }
        }
    }

    /**
     * Returns 0, meaning leave the color alone, below Lollipop. In drawer modes, action 2 with a
     * bundle is blue by default, orange for KEY_DOC_TYPE 2 and green for 1, and action 3 is blue.
     * Action 4 is red in any mode. For example, action 2 in mode 3 with doc type 1 gives green,
     * while the same in mode 1 gives 0.
     */
    public int getStatusBarColor(int action, int mode, Bundle bundle) {
        int color = 0;

        if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP)) {
            if (mode == 2
                    || mode == 3) {
                switch (action) {
                    case 2 : {
                        if (bundle == null) {
                            break;
                        }

                        color = getResources().getColor(R.color.status_bg_blue_m);

                        int docType = bundle.getInt("KEY_DOC_TYPE", -1);
                        if (docType == 2) {
                            color = getResources().getColor(R.color.status_bg_orange_m);
                        } else if (docType == 1) {
                            color = getResources().getColor(R.color.status_bg_green_m);
                        }
                    } break;

                    case 3 : {
                        color = getResources().getColor(R.color.status_bg_blue_m);
                    } break;
                }
            }

            switch(action) {
                case 4 : {
                    color = getResources().getColor(R.color.status_bg_red_m);
                } break;
            }
        }

        return color;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateStatusBarColor(int color) {
        ActivityUtil.updateStatusBarColor(this, color);
    }
}
