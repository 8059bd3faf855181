/*
 * Drives the home file-browsing screen. It finds the toolbar, content frame, navigator and right
 * panel, restores or creates the shared UIHomeStatus, and places the navigator and file-browser
 * fragments; on non-phone devices it hands drawer work to ActNHomeDrawerMgr. Fragments register
 * through onFragmentBinded and report clicks back. A storage click first passes a permission
 * check, then loadDrive resets the drive and openFileBrowser swaps in a new browser. Drives answer
 * through sendFileList, sendDriveMsg and errorResult, which are routed to fragments and dialogs,
 * while UIHomeStatus carries storage, stacks and pending command across rebuilds via
 * onSaveInstanceState and initialize.
 */
package com.privenex.service.controller;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.privenex.common.appcompat.AppCompatProgressDialog;
import com.privenex.office.reader.team.R;
import com.privenex.CommonContext;
import com.privenex.advertisement.InterstitialProgress;
import com.privenex.advertisement.POAdvertisementGroupUtil;
import com.privenex.common.PermissionInfo;
import com.privenex.common.PermissionManager;
import com.privenex.common.PoLinkLifecycleListener;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.base.IUIController;
import com.privenex.common.base.UIControllerChannel;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.common.constants.UIDefine;
import com.privenex.common.dialog.DlgFactory;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.common.polink.UIOuterAppData;
import com.privenex.filemanager.ExtStorageUtils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmMemoryStatus;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.HeaderSection;
import com.privenex.filemanager.NetworkStatusReceiver;
import com.privenex.filemanager.USBStorageScanner;
import com.privenex.filemanager.operator.FmZipFileOperator;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.login.CloudLoginManager;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.uxcontrol.uicontrol.UiCloudAccountListDialogFragment;
import com.privenex.payment.activity.ActPayment;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.card.data.IPOCardData;
import com.privenex.service.component.CustomDrawerLayout;
import com.privenex.service.data.UIHomeDialog;
import com.privenex.service.data.UIHomeDialogQueue;
import com.privenex.service.data.UIHomeStatus;
import com.privenex.service.data.UINewDocData;
import com.privenex.service.dialog.DlgNativeADClose;
import com.privenex.service.dialog.DlgPasswordSet;
import com.privenex.service.drive.PODrive;
import com.privenex.service.drive.PODriveHelper;
import com.privenex.service.fragment.FmtFileInfo;
import com.privenex.service.fragment.FmtHomeFileBrowser;
import com.privenex.service.fragment.FmtHomeFolderChooser;
import com.privenex.service.fragment.FmtHomeNavigator;
import com.privenex.service.fragment.FmtHomeNavigatorMini;
import com.privenex.service.launcher.DocumentLauncher;
import com.privenex.service.mgr.ActNHomeActionBarMgr;
import com.privenex.service.mgr.ActNHomeDrawerMgr;
import com.privenex.service.mgr.FloatingMenuFilterManager;
import com.privenex.service.ponotice.PoRssNewNotice;
import com.privenex.service.search.ActFileSearch;
import com.privenex.service.setting.ActPOSetting;
import com.privenex.service.setting.ActPOSettingADOption;
import com.privenex.service.util.FileUtil;
import com.privenex.util.DeviceUtil;
import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the callback interfaces for ad progress, permission results, app foreground and
 * background, SD card events, cloud login, zip browsing, both navigator variants, the action bar
 * and notice lookups, so each of those components calls back into this one object.
 */
public class UIHomeController extends IUIController implements InterstitialProgress.InterstitialProgressInterface,
                                                               PermissionManager.PermissionInterface, PoLinkLifecycleListener.ApplicationBackgroundStateListener,
                                                               UxSdCardHandler, CloudLoginManager.OnLoginNotifyListener,
                                                               FmtHomeFileBrowser.FmtHomeZipFileListener,
                                                               FmtHomeNavigator.FmtHomeNavigatorListener,
                                                               FmtHomeNavigatorMini.FmtHomeNavigatorMiniListener,
                                                               ActNHomeActionBarMgr.ActNHomeActionBarListener,
                                                               PoRssNewNotice.OnPoRssNoticeResultListener {
    private final static String TAG = UIHomeController.class.getSimpleName();

    /**
     * Frame that hosts the navigator fragment on phones; its width is the distance the content
     * frame is shifted while the left drawer slides and during the first-run drawer close.
     */
    protected FrameLayout mNavigator;
    /**
     * Set only in initialize on non-phone devices; when non-null, opening, closing and querying
     * the left drawer and the content container id all go through it instead of mDrawerLayout.
     */
    private ActNHomeDrawerMgr mDrawerHelper;
    
    /**
     * Also carries the right panel at the end edge; its isEnableTouch flag decides whether the
     * content frame follows the left drawer and whether the scrim is cleared.
     */
    private CustomDrawerLayout mDrawerLayout;    // Left, Right 메뉴를 관리하는 앱뷰
    private ActNHomeActionBarMgr mActionBarMgr;

    /**
     * Kept so onSaveInstanceState can tell whether the review prompt is on screen and ask
     * initialize to show it again after a rebuild.
     */
    private Dialog mReviewDialog;
    private DlgNativeADClose mDlgADClose;

    /**
     * Written from the review dialog's visibility in onSaveInstanceState and reset to false when
     * that dialog reports a result.
     */
    private boolean mIsReviewShowing = false;
    
    /**
     * When this dialog is showing during a save, its typed text is stored and handed back to
     * showSetPwDlg after the rebuild.
     */
    private DlgPasswordSet mDlgPwSet;
    /**
     * Holds dialogs deferred while a tutorial is or will be shown; showQueuedDialogs drains it
     * later.
     */
    private UIHomeDialogQueue mHomeDialogQueue = new UIHomeDialogQueue();
    /**
     * Null until the first USB folder pick in doSAF, or until its result reaches a controller made again.
     */
    private USBStorageScanner mUSBStorageScanner = null;
    /**
     * Built lazily by the first showZipExtractProgress and reused; the zip done, error,
     * wrong-password and unsupported-encryption messages and the password prompt dismiss it.
     */
    private AppCompatProgressDialog mExtractProgressDialog;
    /**
     * Replaced on every initialize; the previous instance is unregistered first so a repeated
     * initialize, as from setOuterAppData, does not leave two listeners registered.
     */
    private UxSdCardListener mSDCardStatusListner;
    private Toolbar mToolbar;
    /**
     * Held in a field so the same listener object is passed to addNetworkStatusListener in
     * initialize and to removeNetworkStatusListener in onDestroy.
     */
    private final NetworkStatusReceiver.NetworkStatusListener mNetworkStatusListener = this::onNetworkStatusChanged;
    /**
     * Created in each constructor before initialize runs, because initialize may already hand it
     * the cloud account of the starting storage.
     */
    private final CloudLoginManager mCloudLoginManager;
    private FrameLayout mContent;
    /**
     * Created on the first showADLoading and reused afterwards; onDestroy detaches its callback.
     */
    private InterstitialProgress mInterProgress;
    /**
     * Launch data from another app, null for a normal start; it can pick the Recent storage, is
     * forwarded to the browser fragment, and may name a document to open at once.
     */
    private UIOuterAppData mOuterAppData;

    /**
     * Normal start: passes null outer data, so initialize chooses the start storage from the last
     * accessed one or from the start-scene setting alone.
     */
    public UIHomeController(AppCompatActivity activity, Bundle savedInstanceState) {
        super(activity);
        mCloudLoginManager = new CloudLoginManager( mActivity );
        mCloudLoginManager.setOnLoginNotifyListener(this);
        mHelper.getDrive(EStorageType.SDCard);      // 사용가능여부 확인을 위해 드라이브를 초기화를 한다.

        initialize(savedInstanceState, null );
    }
    /**
     * Same steps as the other constructor, but keeps outerAppData so initialize can choose Recent
     * for action 11, give the data to the browser fragment and launch its document path.
     */
    public UIHomeController(AppCompatActivity activity, Bundle savedInstanceState, UIOuterAppData outerAppData ) {
        super(activity);
        mCloudLoginManager = new CloudLoginManager( mActivity );
        mCloudLoginManager.setOnLoginNotifyListener(this);
        mHelper.getDrive(EStorageType.SDCard);      // 사용가능여부 확인을 위해 드라이브를 초기화를 한다.

        mOuterAppData = outerAppData;

        initialize(savedInstanceState, mOuterAppData );
    }
    /**
     * Rebuilds a live controller for new outer data: a new PODriveHelper and a cleared drive cache
     * come first so initialize works on fresh drives, and the null bundle forces the fresh-start
     * branch instead of a restore.
     */
    public void setOuterAppData( UIOuterAppData outerAppData ){
        mOuterAppData = outerAppData;
        mHelper = new PODriveHelper( this, this );
        PODriveHelper.clearDrive();
        initialize(null, mOuterAppData );
    }

    /**
     * Looks up the screen's views, wires the right-panel drawer callbacks and sizes that panel;
     * mActionBarMgr is created last because it needs mToolbar.
     */
    @Override
    protected void setupLayout() {
        super.setupLayout();

        mToolbar = mActivity.findViewById(R.id.toolbar);
        mContent = mActivity.findViewById(R.id.contentFrame);
        mNavigator = mActivity.findViewById(R.id.navigator);
        mRightPanel = mActivity.findViewById(R.id.rightPanel);

        mDrawerLayout = mActivity.findViewById(R.id.drawer_layout);
        // ToolBar 밑에 별도의 Shadow가 존재한다.
        View toolbarShadow = mActivity.findViewById(R.id.toolbarShadow);
        toolbarShadow.setVisibility(DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP)==true ? View.GONE : View.VISIBLE);

        // 드로워가 열리거나 닫힐때 처리할 작업 등록
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                // The same slide, open and close handlers serve this drawer and the drawer from
                // ActNHomeDrawerMgr, so content translation and action-bar updates live in one
                // place.
                UIHomeController.this.onDrawerSlide( slideOffset );
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                UIHomeController.this.onDrawerOpened( drawerView );

                // The right panel is kept locked while closed, so it is unlocked once open to let
                // the user swipe it shut.
                if( drawerView.equals( mRightPanel ) )
                    lockRightPanel(false);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                UIHomeController.this.onDrawerClosed( drawerView );

                if( drawerView.equals( mRightPanel ) )
                {
                    // After the right panel closes, its content is torn down and it is locked
                    // again; with touch enabled the scrim color is set to 0 so no dimming overlay
                    // is drawn.
                    UIHomeController.this.closeRightPanel();
                    lockRightPanel(true);
                    if( mDrawerLayout.isEnableTouch() )
                        mDrawerLayout.setScrimColor(0);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });

        // 화면 폭이 작은 단말에서는 오른쪽 패널 폭을 화면 폭에 맞춘다.
        Point point = DeviceUtil.getScreenSize( mActivity, true );
        // On narrow screens the panel takes the full width: for point.x of 320 the panel width
        // becomes convertDpToPixel(320) instead of its layout width, while at 361 or more the
        // layout width is left as it is.
        if( point.x <= 360 )
        {
            DrawerLayout.LayoutParams newParam = new DrawerLayout.LayoutParams((int)DeviceUtil.convertDpToPixel(point.x), DrawerLayout.LayoutParams.MATCH_PARENT);
            newParam.gravity = Gravity.END;
            mRightPanel.setLayoutParams(newParam);
        }
        // Starts locked; onDrawerOpened unlocks the right panel and onDrawerClosed locks it again.
        lockRightPanel(true);

        mActionBarMgr = new ActNHomeActionBarMgr( mActivity, mToolbar, this, this );
    }

    /**
     * Sets up UIHomeStatus from the saved bundle or from scratch, builds the phone or tablet
     * layout, registers listeners and prepares ads. It runs from both constructors and from
     * setOuterAppData.
     */
    protected void initialize(Bundle savedInstanceState, UIOuterAppData outerAppData ) {
        // KEY_RECREATE is written true by onSaveInstanceState, so a bundle without it, including
        // one carrying only the recorder or regist flags, is treated as a fresh start.
        boolean bRecreate = false;
        if (savedInstanceState != null)
            bRecreate = savedInstanceState.getBoolean("KEY_RECREATE", false);

        if(bRecreate) {
            //화면이 전환되었을 때 Permissionmanager의 화면이 떠있으면 재생성해 준다
            if(PermissionManager.getInstance().isShowing()) {
                PermissionManager.getInstance().setListener(mActivity, this);
            }
            // The status comes back from the parcel written by onSaveInstanceState; the restored
            // object is a new instance, so this controller is set as its listener again.
            mStatus = savedInstanceState.getParcelable("KEY_HOME_STATUS");
            mStatus.setUIHomeStatusListener(this);
            // A command in progress is resumed with a copy of the saved selection, unless it is
            // NONE, ZIPEXTRACT or FILE_VERSION, or nothing was selected.
            if (!mStatus.getCmdType().equals(EFileCommand.NONE)
                    && !mStatus.getCmdType().equals(EFileCommand.ZIPEXTRACT) && !mStatus.getCmdType().equals(EFileCommand.FILE_VERSION) && mStatus.getSelectedFileList().size() > 0) {
                onClickCmd(new ArrayList<FmFileItem>(mStatus.getSelectedFileList()), mStatus.getCmdType());
            }
            // 디바이스의 국가설정을 항상 따름...
            EFilteringType filteringType = mStatus.getFilteringType();
            // For example, a status saved with TypeHwpFile and restored on a device outside Korea
            // becomes TypeEtcFile, while TypeEtcFile restored on a Korean-locale device becomes
            // TypeKoEtcFile.
            if (DeviceUtil.isLocaleKorea(mActivity)) {
                // 한국인데 EtcFile 필터링이면 KoEtcFile 필터링으로 변환
                if (filteringType == EFilteringType.TypeEtcFile)
                    mStatus.setFilteringType(EFilteringType.TypeKoEtcFile);
            } else {
                // 한국이 아닌데 한국용 필터링이면 EtcFile 필터링으로 변환
                if ((filteringType == EFilteringType.TypeHwpFile) || (filteringType == EFilteringType.TypeKoEtcFile))
                    mStatus.setFilteringType(EFilteringType.TypeEtcFile);
            }

            // These flags come from each dialog's isShowing in onSaveInstanceState; each true flag
            // reopens its dialog below.
            boolean isReviewDialogShow = savedInstanceState.getBoolean("KEY_RECREATE_REVIEW");
            savedInstanceState.getBoolean("KEY_RECREATE_COUPON_EXPIRE");
            boolean isPwSetDialogShow = savedInstanceState.getBoolean("KEY_RECREATE_PASSWORD_SET");
            boolean isNoSupportDialogShow = savedInstanceState.getBoolean("KEY_RECREATE_NOT_SUPPORT_FORMAT");

            if (isReviewDialogShow)
                showReviewDialog();

            if (isNoSupportDialogShow)
                showNotSupportFormatDialog();

            // The password dialog comes back holding the text that was typed before the rebuild.
            if (isPwSetDialogShow)
                showSetPwDlg(savedInstanceState.getString("KEY_RECREATE_PASSWORD_SET_DATA"));
        } else {
            // Fresh start: a new status gets the default storage, a folder-chooser target storage,
            // no command and a closed message.
            mStatus = new UIHomeStatus();
            mStatus.setUIHomeStatusListener(this);

            boolean recorderNotiStart = false;
            if(savedInstanceState != null){
                recorderNotiStart = savedInstanceState.getBoolean("KEY_RECORDER_NOTIFICATION_CLICK", false);
            }

            // Must run after the new status exists, since it writes the chosen storage type into
            // mStatus.
            initDefaultStorageType( outerAppData );

            mStatus.setTargetStorageType(EStorageType.SdcardFolderChooser);
            mStatus.setCmdType(EFileCommand.NONE);
            mStatus.setMessageClosed();

            // Fetches the Recent drive from the helper on every fresh start, whatever storage is
            // shown first.
            mHelper.getDrive(EStorageType.Recent);

            // 100 * 1024 * 1024 is 104,857,600 bytes; with less free external memory than that, a
            // one-button warning dialog is shown.
            if (FmMemoryStatus.getAvailableExternalMemorySize() < 100 * 1024 * 1024) {
                DlgFactory.createDefaultDialog( mActivity, mActivity.getString( R.string.app_name ), 0,
                                                  mActivity.getString( R.string.string_storage_not_enough2 ) ,
                                                  mActivity.getString( R.string.confirm ), null, null, true, null ).show();
            }
            // When the bundle marks a start from the recorder notification, a new voice-memo
            // document is started with the fixed template path string set here.
            if(recorderNotiStart){
                UINewDocData newDocData = new UINewDocData();
                newDocData.setType(UINewDocData.NEW_FILE_TYPE_VOICE_MEMO);
                newDocData.setTemplateFilePath("NeedToCreateNewFile");
                FileUtil.startNewDocument( mActivity, newDocData );
            }
        }
        // Non-phone devices get ActNHomeDrawerMgr, which builds its layout inside mContent and
        // reports drawer events to the same handlers; phones use createLayout with mDrawerLayout.
        if( !DeviceUtil.isPhone( mActivity ) ) {
            mDrawerHelper = new ActNHomeDrawerMgr( mActivity, this );
            mDrawerHelper.createLayout( mContent, savedInstanceState, outerAppData, bRecreate );
            mDrawerHelper.setDrawerListener(new DrawerLayout.DrawerListener()
            {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset)
                { UIHomeController.this.onDrawerSlide( slideOffset ); }

                @Override
                public void onDrawerOpened(View drawerView)
                { UIHomeController.this.onDrawerOpened( drawerView ); }

                @Override
                public void onDrawerClosed(View drawerView)
                { UIHomeController.this.onDrawerClosed( drawerView ); }

                @Override
                public void onDrawerStateChanged(int newState)
                { }
            });

            // With the manager owning the navigator, the start edge of mDrawerLayout is locked and
            // closed.
            lockLeftPanel( true );
            closeDrawer();
        } else {
            createLayout( savedInstanceState, outerAppData, bRecreate );
            // Phones leave the left drawer swipeable.
            lockLeftPanel( false );
        }

        // 처음에만 ( 복구가 아닐 때 ) 잠시 DRAWER 열자 ( 3회 )
        if( !bRecreate )
        {
            // A stored counter limits the first-run peek: counts 0, 1 and 2 open the drawer and
            // store 1, 2 and 3, and from 3 on nothing opens. It applies only on phones, where
            // mDrawerHelper is null.
            int count = PreferencesUtil.getAppPreferencesInt( mActivity, "POLink_DocOpen_pref", "OPEN_INIT_DRAWER_COUNT" );
            if( count < 3 && mDrawerHelper == null )
            {
                PreferencesUtil.setAppPreferencesInt( mActivity, "POLink_DocOpen_pref", "OPEN_INIT_DRAWER_COUNT", count+1 );
                openDrawer();

                // The peek ends 2000 ms later in onInitialDrawerDelay.
                new Handler().postDelayed(this::onInitialDrawerDelay, 2000);
            }

            // A fresh start asks the notice feed, when online, whether a newer notice exists.
            if( DeviceUtil.isNetworkEnable( mActivity ) )
                checkNewNoticeInEachBlog();
        }

        // The SD card listener is registered here and unregistered in onDestroy, or here when
        // initialize runs again for new outer data.
        createFloatingMenu();

        // SD카드 상태 변화 Listener 초기화 하자.
        if( mSDCardStatusListner != null )
            mSDCardStatusListner.unRegisterListener();
        mSDCardStatusListner = new UxSdCardListener( mActivity, this );
        mSDCardStatusListner.registerListener();

        // Both listeners are added on every initialize and removed in onDestroy.
        CommonContext.addNetworkStatusListener(this.mNetworkStatusListener);
        CommonContext.getLifecycleListener().addApplicationBackgroundStateListener(this);
        // The drive for the starting storage is fetched, then the progress dialog is created
        // before showDownloadProgress is called for that drive.
        PODrive drive = mHelper.getDrive( getUIStatus().getStorageType() );
        createProgressDialog();
        showDownloadProgress( drive );

        // Built here so the exit ad can be requested early and be loaded by the time back is
        // pressed at the root.
        createADCloseDlg();

        loadInterstitialAd();

        // A document path in the outer data is opened right away through launchDocument; null
        // outer data or an empty path skips this.
        if(outerAppData != null){
            if(!TextUtils.isEmpty(outerAppData.getDocumentPath())){
                launchDocument(outerAppData.getDocumentPath());
            }
        }
    }

    /**
     * Runs 2000 ms after the first-run peek. With touch enabled the content is first shifted by
     * the navigator's width, matching an open drawer, so the close slides it back from there; it
     * closes only if the drawer is still open.
     */
    final void onInitialDrawerDelay()
    {
        if( mDrawerLayout != null )
        {
            if( mDrawerLayout.isEnableTouch() )
            {   // 화면 이동애니 좀더 자연스럽게 처리
                mContent.setTranslationX( mNavigator.getWidth() );
            }

            if( isDrawerOpened() )  closeDrawer();
        }
    }

    @Override
    protected void createFloatingMenu()
    {
        // Each call replaces the filter manager with a new one bound to this activity and
        // controller.
        mMenuFilterManager = new FloatingMenuFilterManager(mActivity, this);
    }
    
    /**
     * Phone layout: puts a new FmtHomeFileBrowser in the content container and a new
     * FmtHomeNavigator in mNavigator within one transaction.
     */
    protected void createLayout( Bundle _oSavedInstanceState, UIOuterAppData outerAppData, boolean bRecreate )
    {
        // 네비게이터 영역에 위치할 fragment 생성
        FmtHomeNavigator fmtNavi = new FmtHomeNavigator();
        // The navigator gets the activity's saved bundle as is, which is null on a first launch.
        fmtNavi.OnRestoreActivitySavedInstanceState( _oSavedInstanceState );

        // contentFrame 영역에 위치할 fragment 생성
        mStatus.getStorageType();

        FmtPOCloudBase fmtBase = new FmtHomeFileBrowser();
        String strFmtTag = FmtHomeFileBrowser.TAG;

        if(bRecreate) { // 화면 회전시 이전화면유지
            fmtBase.OnRestoreActivitySavedInstanceState(_oSavedInstanceState);
        } else {
            // On a fresh start the browser gets a new bundle: the regist flag copied from the
            // saved bundle if present, KEY_INITIAL_FRAGMENT set true, and the outer data only when
            // its action is non-zero.
            boolean isRegitFromApp = false;
            if (_oSavedInstanceState != null) {
                isRegitFromApp = _oSavedInstanceState.getBoolean("KEY_REGIST_FROM_APP");
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_REGIST_FROM_APP", isRegitFromApp);
            bundle.putBoolean("KEY_INITIAL_FRAGMENT", true);

            if( outerAppData != null && outerAppData.getAction() != 0 )
            {
                bundle.putParcelable("KEY_OUTER_APP_DATA", outerAppData);
            }
            fmtBase.OnRestoreActivitySavedInstanceState(bundle);
        }

        // Fragment 교체작업 시작
        FragmentTransaction fragTrans = mActivity.getSupportFragmentManager().beginTransaction();
        // getContentId resolves to the drawer manager's container on tablets and to mContent
        // otherwise; commitAllowingStateLoss lets the swap run even after state has been saved.
        fragTrans.replace( getContentId(), fmtBase, strFmtTag );             // load home file browser
        fragTrans.replace( mNavigator.getId(), fmtNavi, FmtHomeNavigator.TAG);
        fragTrans.commitAllowingStateLoss();
    }

    /**
     * Asks DocumentLauncher to open the path; only a result of 0 records the file as last accessed
     * on the SD card drive, any other result does nothing more.
     */
    private void launchDocument(String strFilePath) {
        DocumentLauncher documentLauncher = new DocumentLauncher(mActivity);

        int errCode = documentLauncher.launchDocumentByOtherApp(strFilePath);
        if (errCode == 0) {
            File file = new File(strFilePath);
            FmFileItem uploadFileItem = FmFileUtil.makeFileItem(file);
            PODrive sdCardDrive = mHelper.getDrive(EStorageType.SDCard);
            sdCardDrive.setLastAccessTime(uploadFileItem);
        }
    }

    /**
     *    종료 광고 Dialog 생성
     */
    private void createADCloseDlg() {
        // Result and dismiss callbacks are set before the ad request so they are in place when the
        // dialog is first shown.
        mDlgADClose = new DlgNativeADClose(mActivity);
        mDlgADClose.setDialogListener(this::onAdCloseDialogResult);
        mDlgADClose.setDismissListener(this::onAdCloseDialogDismissed);

        // Ad 미리 요청하기
        if (POAdvertisementGroupUtil.hasADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.EXIT))
            mDlgADClose.requestADView();
    }

    /**
     * Positive closes the activity; any other choice requests a new ad view so the dialog has one
     * loaded next time.
     */
    final void onAdCloseDialogResult(boolean _bPositive, boolean _bNegative, boolean _bNeutral, int iSelectedItem)
    {
        if(_bPositive) {
            mActivity.finish();
        }
        else {
            mDlgADClose.requestADView();
        }
    }

    /**
     * Orientation is locked when the dialog shows; it is unlocked 500 ms after dismissal.
     */
    final void onAdCloseDialogDismissed(DialogInterface dialog)
    {
        mHandler.postDelayed(this::unlockOrientationDelayed, 500);
    }

    final void unlockOrientationDelayed()
    {
        DeviceUtil.unlockOrientation(mActivity);
    }

    /**
     * Returns true only when the exit dialog actually appeared; ad-free users, a missing dialog or
     * an unloaded ad view give false, which onBackPressed returns as its own result.
     */
    private boolean showADCloseDlg() {
        boolean bShow = false;
        if( PoLinkServiceUtil.isAdFreeUser(mActivity) )  return bShow;

        if ( mDlgADClose != null ) {
            if ( mDlgADClose.isADViewLoaded() ) {
                bShow = mDlgADClose.show();
                DeviceUtil.lockOrientation( mActivity );
            }
        }
        return bShow;
    }

    /**
     * Starts from the last accessed storage. Since && binds tighter than ||, the test reads
     * (outerAppData != null && action == 11) || start-scene setting == 1, and either side makes
     * Recent the start storage.
     */
    protected void initDefaultStorageType( UIOuterAppData outerAppData){
        // 파일탐색기가 처음 띄워질 때 표시할 storage type은 마지막에 접속한 스토리지로 보여준다.
        EStorageType type = EStorageType.getLastAccessStorage();
        if( outerAppData != null && outerAppData.getAction() == 11
                || PreferencesUtil.getAppPreferencesInt(mActivity, "SETTING_PREF", "SETTING_START_SCENE", 0) == 1 ){     // 최근 문서 보기 요청
            type= EStorageType.Recent;
        }
        mStatus.setStorageType( type );
        // A cloud start storage also hands its stored account to the login manager, when it has
        // one.
        if( mStatus.getStorageType().isCloudDriveType() ) {
            if ( mStatus.getStorageType().getCloudAccount() != null ) {
                mCloudLoginManager.setCloudAccount(mStatus.getStorageType().getCloudAccount());
            }
        }
    }

    /**
     * Locking sets LOCKED_OPEN and then LOCKED_CLOSED, so the mode left on the end edge is
     * LOCKED_CLOSED; unlocking allows swipes there.
     */
    private void lockRightPanel(final boolean _bLock)
    {
        if( _bLock )
        {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.END);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * On non-phone devices an unlock request turns into a lock, so lockLeftPanel never unlocks the
     * start edge there.
     */
    private void lockLeftPanel( boolean _bLock )
    {
        if( _bLock )
        {
            mDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.START );
            mDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START );
        }
        else if( !DeviceUtil.isPhone( mActivity ))
        {   // 태블릿이면 끝끝까지 막아
            lockLeftPanel(true);
        }
        else    mDrawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START );
    }

    /**
     * Clears the static drive cache held by PODriveHelper.
     */
    public void finish() {
        PODriveHelper.clearDrive();
    }

    /**
     * checkStoragePermission returns true, so whenever a status exists a permission request with
     * what = 3 is made for the current storage; a denial later moves the user to the SD card.
     */
    public void onStart() {
        // 현재 storage에 대한 권한체크
        if(mStatus != null && this.checkStoragePermission(mStatus.getStorageType())){
            PermissionInfo pInfo = new PermissionInfo();
            pInfo.what = 3;
            pInfo.bUseCustomDlg = false;
            pInfo.storageType = mStatus.getStorageType();
            checkPermission( pInfo );
        }
    }

    public void onResume() {

        // Marks the status resumed; doneADLoading and the foreground interstitial check read this
        // flag.
        mHelper.onResumed();
        mStatus.setIsResume(true);

        // Review prompt: once REVIEW_CHECK_COUNT is at least 1 and KEY_REVIEW is still false,
        // KEY_REVIEW is stored true before showing, so the prompt comes up once. Count 0 shows
        // nothing; count 2 with KEY_REVIEW false shows it and stores true.
        final int docOpenCount  = PreferencesUtil.getAppPreferencesInt( mActivity, "POLink_REVIEW_pref", "REVIEW_CHECK_COUNT" );
        boolean isShowReview    = PreferencesUtil.getAppPreferencesBool( mActivity, "POLink_NOREVIEW_pref", "KEY_REVIEW" );
        PreferencesUtil.getAppPreferencesBool(mActivity, "POLink_NOREVIEW_pref", "KEY_NO_CRASH_WITHIN_MONTH");

        PreferencesUtil.setAppPreferencesBool( mActivity, "POLink_DOCSAVE_pref", "DOCSAVE_CHECK", false );
        if (!isShowReview && docOpenCount >= 1) {
            PreferencesUtil.setAppPreferencesBool( mActivity, "POLink_NOREVIEW_pref", "KEY_REVIEW", true);
            showReviewDialog();
        }

        // 필요하면 Adfree 결제 팝업 노출
        if(PoEditorAd.isShouldAdFreeDialog()){
            showRecommendAdFreeDialog();
        }

        // The drive is fetched and the progress dialog created again, as initialize does, before
        // the toolbar and list are refreshed.
        mHelper.getDrive( getUIStatus().getStorageType() );
        createProgressDialog();

        // Toolbar updates wait until the action bar manager exists.
        if( mActionBarMgr != null ){
            mActionBarMgr.onResume();
            updateToolbar();
        }

        // 클라우드 드라이브이면 계정을 다시 설정한다.
        if( getUIStatus().getStorageType().isCloudDriveType() ) {
            // Hands the shown cloud storage's account to the login manager again on every resume,
            // when one is set.
            if ( mStatus.getStorageType().getCloudAccount() != null ) {
                mCloudLoginManager.setCloudAccount(mStatus.getStorageType().getCloudAccount());
            }
        }

        // The current list is requested with a null item; only an immediate result of 0 pushes it
        // to the fragments here, and any other result is not acted on in this method.
        PODrive drive = mHelper.getDrive( mStatus.getStorageType() );
        int nRet = drive.requestFileList(null);
        if( nRet == 0 ) {
            sendFileList( drive, drive.getFileList() );
        }
    }

    public void onPause() {
        mStatus.setIsResume(false);

       // The action bar manager is paused only if it exists.
       if( mActionBarMgr != null )  mActionBarMgr.onPause();
    }

    /**
     * Keeps an open file-info panel in step with a new list: a null or empty list closes the right
     * panel, otherwise the fragment receives the list.
     */
    private void updateFileInfoData( ArrayList<FmFileItem> list )
    {
        if( getFileInfo() != null )
        {   // FileInfo를 사용중인 경우 update
            if( list == null || list.size() == 0 )
            {   // FileInfo 처리하던 중인 파일이 삭제되면 FileInfo를 닫자
                closeRightPanel();
                return;
            }
            getFileInfo().fileListUpdated( list );
        }
    }

    /**
     * Tears down in order: managers and transfer progress first, then the SD card listener,
     * fragments and their container views, and last the global network, lifecycle and ad-progress
     * callbacks.
     */
    public void onDestroy() {

        mActionBarMgr.onDestroy();
        mCloudLoginManager.onDestroy();

        FmFileProgress.stopTransferProgress();

        // SD카드 상태 변화 Listener 해제하자.
        if( mSDCardStatusListner != null )
            mSDCardStatusListner.unRegisterListener();

        // Cleared before the fragments are removed, so an unbind of the folder chooser finds no
        // file-info item to return to.
        mStatus.setReturnToFileInfoItem(null);

        removeAllBindingFragments();

        mContent.removeAllViews();
        mNavigator.removeAllViews();
        mRightPanel.removeAllViews();

        CommonContext.removeNetworkStatusListener(this.mNetworkStatusListener);
        CommonContext.getLifecycleListener().removeApplicationBackgroundStateListener(this);
        if(mInterProgress != null){
            mInterProgress.removeInterfaceCallback();
        }
    }

    public void onCreateOptionsMenu(Menu menu) {
        // 옵션메뉴 생성시에는 listener에게 전달
        mActionBarMgr.onCreateOptionsMenu(menu);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // 옵션메뉴 재생성시에도 listener에게 전달
        mActionBarMgr.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = true;
        switch( item.getItemId() )
        {
            // The home arrow leaves zip browsing through onBackPressed; otherwise it toggles the
            // navigator.
            case android.R.id.home :
            {
                if( mStatus.getStorageType().equals(EStorageType.Zip) )
                    onBackPressed();
                else if( isNavigationShow() )
                    closeDrawer();
                else
                    openDrawer();
            }
            break;
            default :
                // Other items go to the action bar manager, whose answer becomes the return value.
                bRet = mActionBarMgr.onOptionsItemSelected(item);
                break;
        }
        return bRet;
    }

    /**
     * Writes the keys initialize reads: KEY_RECREATE, the status parcel and a showing flag per
     * dialog; the fragment binder and, on tablets, the drawer manager add their own state.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("KEY_RECREATE", true);

        mFragmentBinder.onSaveInstanceState(outState);
        if( mDrawerHelper != null )
            mDrawerHelper.onSaveInstanceState( outState );

        mIsReviewShowing  = mReviewDialog != null && mReviewDialog.isShowing();
        boolean isDlgPwSet = mDlgPwSet != null && mDlgPwSet.isShowing();
        boolean isNotSupportShow = mNotSupportFormatDialog != null && mNotSupportFormatDialog.isShowing();

        outState.putBoolean("KEY_RECREATE_REVIEW", mIsReviewShowing);
        outState.putBoolean("KEY_RECREATE_PASSWORD_SET", isDlgPwSet);
        outState.putBoolean("KEY_RECREATE_NOT_SUPPORT_FORMAT", isNotSupportShow);

        // Typed password text is saved only for a dialog that is on screen.
        if  ( isDlgPwSet ) outState.putString("KEY_RECREATE_PASSWORD_SET_DATA", mDlgPwSet.getEtPassword());
        outState.putParcelable("KEY_HOME_STATUS", mStatus);
        // An ad loading popup, if one exists, is hidden before the rebuild.
        if(mInterProgress!=null) {
            mInterProgress.hideADLoading();
        }

    }

    public FmtHomeNavigator getNavigator()
    {
        return (FmtHomeNavigator) mFragmentBinder.getBindingFragment(FmtHomeNavigator.TAG);
    }

    public FmtHomeNavigatorMini getNavigatorMini()
    {
        return (FmtHomeNavigatorMini) mFragmentBinder.getBindingFragment(FmtHomeNavigatorMini.TAG);
    }

    /**
     * Back goes to the first handler that takes it: browser, navigator, open left drawer, open
     * right panel, zip mode, the move/copy target stack, a starred-to-drive switch, then the
     * browsing stack; at the root the exit ad dialog decides the result.
     */
    public boolean onBackPressed()
    {
        boolean bRet = false;

        if( getFileBrowser() != null && (bRet=getFileBrowser().onBackPressed()) == true )
            return true;

        if( getNavigator() != null && (bRet=getNavigator().onBackPressed()) == true )
            return true;

        if (isNavigationShow())     // 네비게이터 화면이면 닫는다.
        {
            closeDrawer();
            return true;
        }
        else if(isRightPanelShow())
        {
            closeRightPanel();
            return true;
        }
        else if (getFileBrowser() != null && getFileBrowser().isZipMode())     // Zip 모드인 경우 파일브라우저 닫고 , ZipMode 닫는다.
        {
            getFileBrowser().setZipMode(false); // ZipMode 닫음.
            onZipModeFinished();
            return true;
        }
        else if (getUIStatus().getCmdType().equals(EFileCommand.MOVE) || getUIStatus().getCmdType().equals(EFileCommand.COPY)) {
            // 선택한 파일이 이동/복사 명령어가 있으면 ( 이동/복사 가능한 폴더 선택 )
            bRet = getUIStatus().onBackTargetStorageStack();
            // During move or copy the chooser's target stack has just been popped; on success its
            // new top is opened, and when nothing could be popped false is returned without the
            // exit dialog.
            if(bRet){
                onClickFileItem(getUIStatus().getUpperTargetStorage());
            }
        }
        else if( getUIStatus().isSwichedStarredToPoDrive() )
        {
            onClickStorage( EStorageType.Favorite, null, false );
            return true;
        }
        else
        {
            // Pops the browsing stack and opens the new top, so a subfolder goes up one level and
            // returns true; at the storage root the pop fails and the exit dialog is tried.
            bRet = getUIStatus().onBackStorageStack();
            if(bRet) {
                onClickFileItem(getUIStatus().getUpperStorage());
            }

            if ( bRet )  {
                bRet = true;
            } else {
                bRet = showADCloseDlg();
            }
        }

        return bRet;
    }

    /**
     * Each request code maps to the screen or picker that returned; the superclass sees every
     * result first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Back from settings, the navigator refreshes its new-notice mark.
        case UIDefine.REQ_PO_SETTING:      // 설정 화면
            //update PoRss Ui
            getNavigator().updateNewNoticeFlag();

            break;
        case UIDefine.REQ_PO_SEARCH:      // 파일 검색

            // A search result either opens file info, previews a zip in place, or runs the item on
            // the SD card drive; a cancel only refreshes the action bar.
            if  ( resultCode == Activity.RESULT_OK ) {
                FmFileItem fileItem = data.getParcelableExtra("fileItem");
                if ( fileItem != null ) {
                    if ( data.getBooleanExtra( "showInfo", false ) ) {
                        openFileInfo( fileItem );
                    }
                    else if ( fileItem.getFileExtType() == FmFileDefine.EXT_ZIP ) {   // zip인 경우 ZipMode로 동작

                        executeZipPreview( fileItem.getAbsolutePath() );
                    }
                    else {
                        PODrive drive = mHelper.getDrive( EStorageType.SDCard );    // 검색 Drive 가 사용하는 SdCard 드라이브
                        onClickSearchItem(drive, fileItem);
                    }
                }
            } else if ( resultCode == Activity.RESULT_CANCELED ){
                mActionBarMgr.updateActionBar();
            }
            break;


        //********************************************************************
        // 이메일 activity 종료
        //********************************************************************
        case UIDefine.REQ_PO_EMAIL_ATTACH:
            // After the mail screen returns, the pending attachment list is cleared and the
            // current folder redisplayed from loaded data; a ready interstitial is shown.
            mStatus.clearEmailFileList();
            refreshCurrentStorage(false);

            if(mInterstitialAdLoader!=null && mInterstitialAdLoader.isAvailableAdShow()){
                mInterstitialAdLoader.showAd();
            }

            break;

            //********************************************************************
            // usb storag 처리
            //********************************************************************

        case USBStorageScanner.REQUEST_SAF:
            // The picked tree URI becomes a path: first through the scanner, then for a content
            // scheme through ExtStorageUtils, with the extension taken from whichever path was
            // kept.
            if ( resultCode == Activity.RESULT_OK ) {
                Uri treeUri = data.getData();
                String strScheme =  treeUri.getScheme();
                // A controller made again while the picker was open has no scanner yet.
                if(mUSBStorageScanner == null){
                    mUSBStorageScanner = new USBStorageScanner(CommonContext.getApplicationContext());
                }
                String selectUsbPath = mUSBStorageScanner.getFilePathFromUri (mActivity, treeUri);

                String ext= FmFileUtil.getFileExtFromPath(treeUri.getPath());
                if ( strScheme.equalsIgnoreCase("content")  ) {
                    selectUsbPath = ExtStorageUtils.getPathFromContentUri(mActivity, treeUri);
                    ext = FmFileUtil.getFileExtFromPath(selectUsbPath);
                }

                PODrive drive;
                // The extension compared with EStorageType.Zip.toString() picks the Zip or USB
                // drive; a case-insensitive match below goes straight to zip preview instead of
                // running the item.
                if(ext.equals(EStorageType.Zip.toString())){
                    drive = mHelper.getDrive(EStorageType.Zip);
                }else{
                    drive = mHelper.getDrive(EStorageType.USB);
                }
                if ( mUSBStorageScanner != null ){
                    // zip 파일일 경우 바로 zip 파일 정보를 불러온다.
                    if(ext.equalsIgnoreCase(EStorageType.Zip.toString())) {
                        executeZipPreview(selectUsbPath);
                        return;
                    }
                    File usbFile = new File(selectUsbPath);
                    FmFileItem fileItem = FmFileUtil.makeFileItem(usbFile);
                    // The picked folder is run on the chosen drive as a local item.
                    fileItem.mStorageType=FmStorageType.LOCAL;
                    drive.requestExcute(mActivity, fileItem);
                }
            }
            break;
            //********************************************************************
            // 구글 드라이브 계정 선택
            //********************************************************************
        case CloudLoginManager.REQUEST_GOOGLE_ACCOUNT:
            if ( resultCode == Activity.RESULT_OK ) {
                // The chosen account name is registered as a new drive; when an ad is ready the
                // loading popup is shown.
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                DeviceConfig.GoogleDrive.addGoogleDrive( mActivity, accountName );
                if(mInterstitialAdLoader!=null && mInterstitialAdLoader.isAvailableAdShow()){
                    showADLoading(false);
                }
            }
            break;
        // Request code 20 with a successful result also shows the ad loading popup when an ad is
        // ready.
        case 20:
            if  ( resultCode == Activity.RESULT_OK ) {
                if(mInterstitialAdLoader!=null && mInterstitialAdLoader.isAvailableAdShow()){
                    showADLoading(false);
                }
            }
            break;

        // Back from purchase, the navigator re-checks whether its ad-free banner should show.
        case UIDefine.REQ_PO_ADFREE_PURCHASE:     // 결제 화면
            getNavigator().checkAdFreeBanner();
            break;
        }
    }

    /**
     * Swaps in a new browser fragment with KEY_CLOUDLOGIN set from the argument; nothing happens
     * once the activity is finishing.
     */
    private void openFileBrowser( boolean bCloudLogin ){
        if ( !mActivity.isFinishing() ) {

            FmtHomeFileBrowser fileListFragment = new FmtHomeFileBrowser();
            fileListFragment.setFileUiListenerListener(this);
            FragmentTransaction fragTrans = mActivity.getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_CLOUDLOGIN", bCloudLogin);
            fileListFragment.setArguments(bundle);
            fragTrans.replace(getContentId(), fileListFragment, FmtHomeFileBrowser.TAG);
            fragTrans.commitAllowingStateLoss();
        }
    }

    /**
     * Opens a new browser when none is bound or the bound one is hidden, and turns zip mode on for
     * the browser that was bound when this method started.
     */
    private void openZipFileBrowser() {
        FmtHomeFileBrowser fileBrowser = getFileBrowser();
        if ( ( fileBrowser == null ) || !fileBrowser.isVisible() ) {
            openFileBrowser(false);
        }
        if ( fileBrowser != null )  fileBrowser.setZipMode(true);
    }

    /**
     * Removes every bound fragment in one transaction, with no transition animation.
     */
    private void removeAllBindingFragments()
    {
        FragmentManager fmtMgr = mActivity.getSupportFragmentManager();
        FragmentTransaction fragTrans = fmtMgr.beginTransaction();
        if( getFileBrowser() != null )          fragTrans.remove( getFileBrowser() );
        if( getNavigator() != null )            fragTrans.remove( getNavigator() );
        if( getNavigatorMini() != null )        fragTrans.remove( getNavigatorMini() );
        if( getFileInfo() != null )             fragTrans.remove( getFileInfo() );
        if( getFolderChooser() != null )        fragTrans.remove( getFolderChooser() );

        fragTrans.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragTrans.commitAllowingStateLoss();
    }

    /**
     * Tablets use the drawer manager's container; phones use mContent.
     */
    public int getContentId() {
        return  mDrawerHelper != null ? mDrawerHelper.getContentLayoutId() : mContent.getId();
    }

    /**
     * Tablets ask the drawer manager; phones check the start edge of mDrawerLayout.
     */
    protected boolean isDrawerOpened() {
        return mDrawerHelper != null ? mDrawerHelper.isDrawerOpened() : mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    protected boolean isRightDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(Gravity.END);
    }

    protected void openDrawer() {
        if( mDrawerHelper != null )
            mDrawerHelper.openDrawer();
        else    mDrawerLayout.openDrawer(Gravity.START);
    }

    protected void closeDrawer() {
        if( mDrawerHelper != null )
            mDrawerHelper.closeDrawer();
        else    mDrawerLayout.closeDrawer(Gravity.START);
    }

    protected void closeRightDrawer() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * With a 300-pixel navigator and slideOffset 0.5 the content moves 150 pixels right; at 1.0 it
     * sits fully beside the open drawer.
     */
    protected void onDrawerSlide( final float slideOffset )
    {
        // 드로어를 움직일때 왼쪽에 프레임 레이아웃도 같이 따라가야된다.
        if( mDrawerLayout.isEnableTouch() && mDrawerLayout.isDrawerVisible(GravityCompat.START) )
        {
            float fMoveFactor = mNavigator.getWidth() * slideOffset;
            mContent.setTranslationX( fMoveFactor );
        }
    }

    /**
     * Only the left drawer hides the keyboard and tells the action bar and fragments that the
     * navigator opened; the right panel is skipped.
     */
    protected void onDrawerOpened( final View drawerView )
    {
        if( !drawerView.equals( mRightPanel ) )
        {
            DeviceUtil.hideSoftKeyboard( mActivity );

            mActionBarMgr.onNavigatorOpened();
            mFragmentBinder.onNavigatorOpened();
        }
    }

    /**
     * Unlike onDrawerOpened, this runs for either drawer, including the right panel.
     */
    protected void onDrawerClosed( final View drawerView )
    {
        DeviceUtil.hideSoftKeyboard( mActivity );

        mActionBarMgr.onNavigatorClosed();
        mFragmentBinder.onNavigatorClosed();
    }

    /**
     * Records each fragment under its tag and sets this controller as its listener; the channel
     * returned is this controller, so fragments call back into it.
     */
    @Override
    public UIControllerChannel onFragmentBinded(String _strFmtTag, FmtPOCloudBase _Fragment)
    {
        mFragmentBinder.bindFragment( _strFmtTag, _Fragment );
        if( _strFmtTag.equals( FmtHomeNavigator.TAG ) )
        {
            FmtHomeNavigator fmtNavigator = (FmtHomeNavigator)_Fragment;
            fmtNavigator.setFmtHomeNavigatorListener( this );
        }
        else if( _strFmtTag.equals( FmtHomeNavigatorMini.TAG ) )
        {
            FmtHomeNavigatorMini fmtNavigator = (FmtHomeNavigatorMini)_Fragment;
            fmtNavigator.setFmtHomeNavigatorMiniListener( this );
        }
        else if( _strFmtTag.equals( FmtHomeFileBrowser.TAG ) )
        {
            FmtHomeFileBrowser fileBrowser = (FmtHomeFileBrowser)_Fragment;
            fileBrowser.setFileUiListenerListener( this );
        }
        else if( _strFmtTag.equals( FmtHomeFolderChooser.TAG ) )
        {
            FmtHomeFolderChooser folderChooser = (FmtHomeFolderChooser)_Fragment;
            folderChooser.setFmtHomeFolderChooserListener( this );
        }
        else if( _strFmtTag.equals( FmtFileInfo.TAG ) )
        {
            FmtFileInfo fmtFileInfo = (FmtFileInfo)_Fragment;
            fmtFileInfo.setFmtFileInfoListener( this );
        }

        return this;
    }

    /**
     * When the folder chooser goes away while a file-info item is remembered, file info reopens
     * for that item and the memory is cleared so this happens once.
     */
    @Override
    public void onFragmentUnbinded(String _strFmtTag, FmtPOCloudBase _Fragment)
    {
        mFragmentBinder.unbindFragment(_strFmtTag, _Fragment);

        // FolderChooser 에서 빠져 나와 FileInfo 로 다시 갈 경우를 대비한 처리.
        if( _strFmtTag.equals( FmtHomeFolderChooser.TAG ) && mStatus.getReturnToFileInfoItem() != null )
        {
            openFileInfo( mStatus.getReturnToFileInfoItem() );
            mStatus.setReturnToFileInfoItem( null );
        }
    }

    @Override
    public UIHomeStatus getUIStatus() {
        return mStatus;
    }

    @Override
    public boolean isNavigationShow() {
        return isDrawerOpened();
    }

    @Override
    public boolean isRightPanelShow() {
        return isRightDrawerOpened();
    }

    @Override
    public boolean isActionMode() {
        boolean bRet = false;
        if( getFileBrowser() != null )
            bRet = getFileBrowser().isActionMode();
        return bRet;
    }

    @Override
    public void onActionModeAttached() {
        // action mode 진입시 에는 listener에게 전달
        mActionBarMgr.onActionModeAttached();
    }

    @Override
    public void onActionModeDetached() {
        // action mode 종료시 에는 listener에게 전달
        mActionBarMgr.onActionModeDetached();
    }

    /**
     * Skipped while the storage is Unknown or its drive can't be made. Without a forced refresh
     * and with data loaded, the list of the stack's top folder, or of the root for an empty stack,
     * is requested; otherwise a full refresh runs.
     */
    @Override
    public void refreshCurrentStorage(final boolean a_bDataRefresh) {
        if( mStatus == null || mStatus.getStorageType().equals( EStorageType.Unknown ) )      return;

        // 드라이브를 가져와서 업데이트를 한다.
        PODrive drive = mHelper.getDrive( getUIStatus().getStorageType() );
        if( drive == null )
        {   // drive 객체 생성 오류 예외처리
            Log.w("KJS", "[UIHomeController] refresh storage fail, current storage is " + mStatus.getStorageType());
            return;
        }

        int nRet;
        final ArrayList<FmFileItem> list = getUIStatus().getStorageStack();

        if( !a_bDataRefresh && drive.isFileDataLoaded() )
        {   // 이미 불러온 데이터가 있으면 현재 경로의 목록을 요청
            if( list.isEmpty() )        nRet = drive.requestFileList( null );
            else                        nRet = drive.requestFileList( list.get( list.size() - 1 ) );
        }
        else                            nRet = drive.requestRefresh(mActivity);

        // Result 0 means the list is ready now and goes to the fragments; a forced refresh also
        // reloads the browser's ad.
        if( nRet == 0 )
        {   // 성공하면 드라이브가 가지고 있는 파일List를 반환한다.
            sendFileList( drive, drive.getFileList() );
            if( a_bDataRefresh )        // 새로고침 시 에는 ad 새로 업데이트 하자
                getFileBrowser().requestAd();
        }
        else if ( nRet == 3 )  {  // 요청 처리중
            if ( !DeviceUtil.isNetworkEnable( CommonContext.getApplicationContext() ) ) {        // 네트워크가 불안정 상태일 경우
                drive.requestFileList(null);
                sendFileList( drive, drive.getFileList() );
                Toast.makeText( mActivity, mActivity.getResources().getString(R.string.err_network_connect ), Toast.LENGTH_SHORT ).show();
            }
            else        {
                if ( getFileBrowser() != null && !drive.isFileDataLoaded() )    getFileBrowser().showLoading();     // 해당 storage 첫 진입이면 Loading Show
                if(getFileBrowser() != null && drive.isFileDataLoaded())    getFileBrowser().requestAd();
            }
        }
        else     errorResult( nRet );
    }

    /**
     * Returns false, so dialogs are held back only while isTutorialShow reports true.
     */
    @Override
    public boolean willTutorialShow()
    {
        return false;
    }

    /**
     * The PoRssNewNotice constructor gets this controller as its result listener;
     * OnPoRssNoticeResult then refreshes the navigator's mark.
     */
    private void checkNewNoticeInEachBlog() {
        new PoRssNewNotice(mActivity, this) ;
    }

    @Override
    public void OnPoRssNoticeResult(boolean hasNewNotice) {
        if( getNavigator() != null )
            getNavigator().updateNewNoticeFlag();
    }

    /**
     * Keeps the selected storage highlighted in whichever navigator variants are bound.
     */
    @Override
    public void onCurrentStorageChanged(UIHomeStatus status)
    {
        if( getNavigator() != null )
            getNavigator().updateStorageSelectState();

        if( getNavigatorMini() != null )
            getNavigatorMini().updateSelectState();
    }

    @Override
    public void onClickHomeScreen() {
    }

    /**
     * Permission comes first: the request stores what = 2 with the storage, account and register
     * flag, so a later grant calls this method again with the same arguments; a false result stops
     * here until then.
     */
    @Override
    public void onClickStorage(final EStorageType _storage, Account account, boolean _isRegist)
    {
        //권한 체크할때 캔슬이 되면 NULL 이때 demand 띄운다.
        PermissionInfo pInfo = new PermissionInfo();
        pInfo.what = 2;
        pInfo.storageType = _storage;
        pInfo.obj1 = account;
        pInfo.bArg1 = _isRegist;
        pInfo.bUseCustomDlg = false;

        if( checkPermission(pInfo, _storage) == false ) return;

        // 클라우드 파일 로딩중 Storage 클릭시 메세지
        if ( _storage.isCloudDriveType() && getFileBrowser() != null && getFileBrowser().isLoading() ) {
            // Switching while a cloud browser is loading is refused with a wait toast.
            Toast.makeText(mActivity, mActivity.getString(R.string.string_progress_pleasewait), Toast.LENGTH_SHORT).show();
        }
        else    {

            this.recordStoragePageEvent( _storage ,_isRegist );
            boolean bReLogin = false;
            if( _storage.isCloudDriveType() )
            {   //클라우드 드라이브는 로그인 여부를 확인하자
                // A cloud storage whose account check fails counts as re-login and is not opened
                // in this call; the account is set on the enum constant either way.
                bReLogin = ! ( mCloudLoginManager.checkAccount( _storage.toString(), account, _isRegist ));

                _storage.setCloudAccount( account );
            }

            // Registering a new cloud leaves the remembered last storage unchanged.
            if( !_isRegist )
                EStorageType.setLastAccessStorage( _storage );

            // USB on M and later goes through the system folder picker: straight away once the
            // guide has been confirmed, otherwise after the guide.
            if( _storage.equals(EStorageType.USB) && DeviceUtil.checkEnableVersion(Build.VERSION_CODES.M)){
                boolean isShow = PreferencesUtil.getAppPreferencesBool(mActivity, "PO_OTG_PREF", "KEY_SHOW_OTG", false);
                if ( isShow ) doSAF();
                else showOTGGuideDialog();
            } else {
                // Order matters: the status takes the storage, loadDrive resets the drive and
                // clears the stack, then a new browser opens and the folder path updates.
                if( !bReLogin )
                {
                    mStatus.setStorageType( _storage );
                    loadDrive( _storage );
                    openFileBrowser( bReLogin );
                    mActionBarMgr.updateFolderPath();
                }
            }
        }
    }

    /**
     * The scanner is created once and kept; onActivityResult also builds it when the picker result
     * reaches a controller that has none.
     */
    private void doSAF(){
        if(mUSBStorageScanner == null){
            mUSBStorageScanner = new USBStorageScanner(CommonContext.getApplicationContext());
        }
        mUSBStorageScanner.startSAF(mActivity);
    }

    private void recordStoragePageEvent(final EStorageType  storageType, boolean _isRegist) {
        // no logging
    }

    /**
     * Resets the drive for _storage, also where the status still holds the previous storage (a
     * cloud login, a failed login, an error). The status then moves to _storage with an empty
     * stack, so browsing starts at that storage's root.
     */
    private void loadDrive( final EStorageType _storage)
    {
        PODrive drive = mHelper.getDrive( _storage );
        drive.requestInitPath();
        drive.updateOperatorStatus();

        // Both drawers close so the chosen storage is visible at once.
        closeDrawer();
        closeRightDrawer();
        mStatus.setStorageType(_storage);
        mStatus.clearStorageStack();
    }

    @Override
    public void onZipModeFinished()
    {
        // Zip 보기 이전의 storage로 돌아간다.
        mStatus.setStorageType(mStatus.getPreStorageType());
        // Pops zip entries from the top: [A, B, zipRoot, zipDir] becomes [A, B]; a new browser
        // then shows the storage held before the preview.
        ArrayList<FmFileItem> stack = mStatus.getStorageStack();
        while ( !stack.isEmpty() && stack.get(stack.size() - 1).mStorageType == FmStorageType.ZIP )
            stack.remove(stack.size() - 1);

        // zip 일 경우 현재 저장된 파일브라우저, stroageType 갱신 처리.
        closeDrawer();
        closeRightDrawer();
        openFileBrowser(false);
    }

    /**
     * Enters zip preview: the Zip drive starts from its root, the browser switches to zip mode,
     * and the stack gains the zip's root item.
     */
    private void executeZipPreview(String strZipAbsolutePath) {
        PODrive drive = mHelper.getDrive(EStorageType.Zip);
        drive.requestInitPath();
        openZipFileBrowser();

        // The previous storage is kept only when leaving a non-zip storage, so previewing a zip
        // from inside another zip still returns to the original storage.
        if(mStatus.getStorageType() != EStorageType.Zip){
            mStatus.setPreStorageType(mStatus.getStorageType());
        }
        mStatus.setStorageType( drive.getStorageType() );
        mStatus.modifyStorageStack( FmZipFileOperator.makeRootItem(strZipAbsolutePath) );
        closeDrawer();
        closeRightDrawer();

        // A result of 18 shows the loading progress; sendFileList hides it when the Zip drive's
        // list arrives.
        if( drive.requestZipPreviewMode( strZipAbsolutePath ) == 18 )
        {
            // zip 리스트 로딩에 대한 progress 표시
            this.showLoadingProgress();
        }
    }

    @Override
    public void  onClickAddCowork( ArrayList<FmFileItem> fileList , int myAuthority) {
    }

    @Override
    public void onSwipeRefresh() {
        refreshCurrentStorage(true);
    }

    @Override
    public void onClickSetting() {
        Intent intent = new Intent(mActivity, ActPOSetting.class);
        intent.putExtra("EXTRA_ENABLE_NOTIFY", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivityForResult(intent, UIDefine.REQ_PO_SETTING);
    }

    @Override
    public void onClickAdFreeBanner() {
        Intent intent = new Intent(mActivity, ActPayment.class);
        mActivity.startActivityForResult(intent, UIDefine.REQ_PO_ADFREE_PURCHASE);
    }

    @Override
    public void onClickSortType(ESortType sortType) {

        // Picking the sort type already in use reloads nothing.
        if(!mStatus.getSortType().equals(sortType)) {
            mStatus.setSortType(sortType);
            refreshCurrentStorage(false);
        }
    }

    @Override
    public void onClickFolder(FmFileItem folderInfo) {
        onClickFileItem(folderInfo);
    }

    /**
     * Runs a found item on the given drive: 0 shows the new list, 3 shows loading, 20 starts a
     * single-item download and shows progress when that returns 13, and any other code goes to
     * errorResult.
     */
    public void onClickSearchItem( PODrive drive, FmFileItem a_oFileInfo ) {
        int nRet = drive.requestExcute( mActivity, a_oFileInfo );

        if( nRet == 0 )                 sendFileList( drive, drive.getFileList() );
        else if( nRet == 3 )            getFileBrowser().showLoading();
        else if( nRet == 20 )
        {   // 바로 실행할 수 없으면 다운로드하자.
            ArrayList< FmFileItem > downloadList = new ArrayList< FmFileItem >();
            downloadList.add( a_oFileInfo );

            nRet = drive.requestDownload( downloadList, null );
            if( nRet == 13 ) showDownloadProgress( drive );
        }
        else
        {
            errorResult(nRet);
        }
    }

    @Override
    public void onClickSearch() {
        // The storage type goes to the search screen as its string form under the extra key
        // spelled as shown.
        EStorageType storageType = getUIStatus().getStorageType();
        Intent searchIntent = new Intent( mActivity, ActFileSearch.class );
        searchIntent.putExtra( "kEY_STORAGE_TYPE", storageType.toString() );
        mActivity.startActivityForResult( searchIntent, UIDefine.REQ_PO_SEARCH );
    }

    @Override
    public void onClickAddCloud()
    {
        // Adding a cloud is refused with a toast when the DeviceUtil app check is true or there is
        // no network; otherwise the add-cloud dialog opens.
        if( DeviceUtil.isExistMegaStudyApp( mActivity ) )
        {   // 특정 앱이 설치된 단말에서는 클라우드 추가를 막는다.
            Toast.makeText(mActivity, mActivity.getString(R.string.mega_study_add_cloud_toast), Toast.LENGTH_SHORT).show();
            return;
        }

        if( DeviceUtil.isNetworkEnable( mActivity ) == false ) {
            Toast.makeText( mActivity, mActivity.getResources().getString( R.string.err_network_connect ), Toast.LENGTH_SHORT ).show();
            return;
        }
        showCloudDialog();
    }

    @Override
    public void onClickPremium() {

        Intent intent = new Intent(mActivity, ActPayment.class);
        mActivity.startActivity(intent);

    }

    /**
     * Returns true for every storage type, so the two-argument checkPermission always goes on to
     * the permission manager.
     */
    private boolean checkStoragePermission( final EStorageType _storage )
    {
        boolean bRet = true;        // 임의로 true(성공) 처리.

        return bRet;
    }

    /**
     * Given that, this returns whatever checkPermission(_pInfo) returns.
     */
    private boolean checkPermission( final PermissionInfo _pInfo, final EStorageType _storageType )
    {
        if ( !checkStoragePermission(_storageType) ) return true;
        return checkPermission(_pInfo);
    }

    /**
     * GoogleDrive needs GET_ACCOUNTS; every other storage, and a request with no storage type,
     * asks for WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkPermission( PermissionInfo _pInfo )
    {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if( _pInfo.storageType != null )
        {
            if( _pInfo.storageType == EStorageType.GoogleDrive )
                permission = "android.permission.GET_ACCOUNTS";
        }

        return PermissionManager.getInstance().requestPermission(_pInfo, mActivity, permission, this );
    }


    /**
     * 암호 설정창
     */
    private void showSetPwDlg( final String _strSavedPwText )
    {
        // BadTokenException, which the platform throws when a dialog is shown over a window that
        // is no longer valid, is caught; the trace is printed and no dialog shows.
        try
        {
            mDlgPwSet = new DlgPasswordSet(mActivity);
            mDlgPwSet.setPassword( _strSavedPwText );
            mDlgPwSet.setOnDismissListener(
                    new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss( DialogInterface dialog )  {}
                    });
            mDlgPwSet.show();
        }
        catch( WindowManager.BadTokenException oException )
        {
            oException.printStackTrace();
        }
    }

    /**
     * Asks for storage permission with what = 0 unless the outer data's action is 1, 2, 3 or 11;
     * null outer data always asks.
     */
    private void inItCheckPermission()
    {
        // 다른앱에서 호출로 실행된 경우는 제외
        if( mOuterAppData == null ||
            (mOuterAppData != null &&
             (mOuterAppData.getAction() != 11 &&
              mOuterAppData.getAction() != 1 &&
              mOuterAppData.getAction() != 2 &&
              mOuterAppData.getAction() != 3 &&
              mOuterAppData.getAction() != 11 )))
        {   // 실행되면서 권한체크하라

            PermissionInfo pInfo = new PermissionInfo();
            pInfo.what = 0;
            checkPermission(pInfo);
        }
    }

    @Override
    public void onClickZipExtract() {
        // Clears any earlier command and selection before setting ZIPEXTRACT, so the folder
        // chooser opens for extraction alone.
        getUIStatus().setCmdType(EFileCommand.NONE);
        getUIStatus().clearSelectedFileList();

        getUIStatus().setCmdType(EFileCommand.ZIPEXTRACT);
        openFolderChooser(null , EFileCommand.ZIPEXTRACT);
    }

    /**
     * Called with the chosen target folder; a result of 18 shows extraction progress, and the code
     * is returned to the caller either way.
     */
    @Override
    protected int onZipExtractTarget(PODrive currentDrive, String targetPath) {
        int nRet = currentDrive.requestZipExtract(targetPath);
        if (nRet == 18)
            showZipExtractProgress();
        return nRet;
    }

    @Override
    public void onZipEncodingChanged(int position) {
        PODrive drive = mHelper.getDrive(EStorageType.Zip);
        // Loading progress is shown only when the drive reports that the encoding changed; the
        // drive then lists the zip's root, so the stack goes back to it.
        boolean update = drive.changeZipEncodingType(position);
        if ( update ){
            // For [X, zipRoot, zipDir]: size 3 and zipRoot is ZIP, so zipDir is removed; at size 2
            // X is not ZIP, so [X, zipRoot] remains.
            ArrayList<FmFileItem> stack = mStatus.getStorageStack();
            while ( stack.size() > 1 && stack.get(stack.size() - 2).mStorageType == FmStorageType.ZIP )
                stack.remove(stack.size() - 1);
            showLoadingProgress();
        }
    }

    @Override
    public void onClickAdOptionSetting() {
        Intent intent = new Intent(mActivity, ActPOSettingADOption.class);
        mActivity.startActivity(intent);
    }

    /**
     * The home action behaves like a back press.
     */
    @Override
    public void onClickHome() {
        onBackPressed();
    }

    /**
     * A 1002 message for the shown storage first falls back to the SD card root with a new
     * browser; messages not handled in the switch go to the superclass.
     */
    @Override
    public void sendDriveMsg( PODrive drive, int msg, Object param )
    {
        boolean isCurrentStorage = drive.getStorageType().equals(getUIStatus().getStorageType());

        // 업로드 실패시 일단 SD카드로 빠져나가자.
        if( isCurrentStorage && msg == 1002 )
        {
            mStatus.setStorageType(EStorageType.SDCard);
            mStatus.clearStorageStack();

            if( getFileBrowser() != null )
                openFileBrowser(false);
        }

        switch(msg) {
            // With file info open the drawers close; otherwise the no-authority dialog shows and
            // progress is hidden.
            case 1005:{     // 공유 취소
                Log.i("KJS", "sendDriveMsg : MSG_SHARE_CANCELED");
                FmtFileInfo fragment = getFileInfo();
                if(fragment != null){
                    this.closeDrawer();
                    this.closeRightDrawer();
                }else{
                    DlgFactory.createDefaultDialog(
                            mActivity,
                            mActivity.getString(R.string.noAuthority),
                            0,
                            mActivity.getString(R.string.failCancelShareOrDeletedDoc),
                            mActivity.getString(android.R.string.ok),
                            null, null, false,
                            null).show();
                    this.hideProgress();
                }

                break;
            }
            // Shows the same no-authority dialog, without closing drawers or progress.
            case 1006:{     // 파일 없음
                Log.i("KJS", "sendDriveMsg : MSG_FILE_NOT_EXIST");
                DlgFactory.createDefaultDialog(
                        mActivity,
                        mActivity.getString(R.string.noAuthority),
                        0,
                        mActivity.getString(R.string.failCancelShareOrDeletedDoc),
                        mActivity.getString(android.R.string.ok),
                        null, null, false,
                        null).show();
                break;
            }
            // Wrong password: a toast shows and extraction progress closes; the password prompt is
            // not reopened here.
            case FmZipFileOperator.MSG_WRONG_PASSWORD: {    // 암호 불일치
                String toastMsg = mActivity.getString(R.string.bc_err_different_password);
                Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();

                if (mExtractProgressDialog != null && mExtractProgressDialog.isShowing())
                    mExtractProgressDialog.dismiss();
                break;
            }
            // The drive asks for a zip preview; param must be an FmFileItem for the cast.
            case PODrive.MSG_ZIP_PREVIEW: {    // zip 파일 미리보기
                FmFileItem zipFile = (FmFileItem) param;
                executeZipPreview(zipFile.getAbsolutePath());
                break;
            }
            case FmZipFileOperator.MSG_EXTRACT_DONE : {   // 압축 해제 완료
                if ( mExtractProgressDialog != null && mExtractProgressDialog.isShowing() )
                    mExtractProgressDialog.dismiss();
                break;
            }
            // The prompt opens, and showPasswordDialog dismisses extraction progress first.
            case FmZipFileOperator.MSG_NEED_PASSWORD : {   // zip 암호 필요
                showPasswordDialog();
                break;
            }
            case FmZipFileOperator.MSG_UNSUPPORTED_ENCRYPTION : {   // 지원하지 않는 암호화
                if ( mExtractProgressDialog != null && mExtractProgressDialog.isShowing() )
                    mExtractProgressDialog.dismiss();
                Toast.makeText(mActivity, mActivity.getString(R.string.string_errmsg_unsupported_encryption), Toast.LENGTH_SHORT).show();
                break;
            }
            // A zip error closes both progress views, shows a toast and leaves zip mode for the
            // previous storage.
            case FmZipFileOperator.MSG_ZIP_ERROR: {    // 압축 해제 오류
                if ( mExtractProgressDialog != null && mExtractProgressDialog.isShowing() )
                    mExtractProgressDialog.dismiss();
                hideProgress();
                Toast.makeText(mActivity, mActivity.getString(R.string.string_common_msg_dialog_message_error), Toast.LENGTH_SHORT).show();
                onZipModeFinished();
                break;
            }
            default:
                super.sendDriveMsg(drive, msg, param);
                break;
        }
    }

    /**
     * Lists from a drive other than the shown storage are dropped. For the shown one, file info
     * and the browser update with header sections and the toolbar, and the folder chooser
     * refreshes when it has a target stack.
     */
    @Override
    public void sendFileList( PODrive drive, ArrayList<FmFileItem> list )
    {
        boolean isCurrentStorage = drive.getStorageType().equals(getUIStatus().getStorageType());

        if ( isCurrentStorage ) {

            // Zip loading progress started by executeZipPreview ends here.
            if ( drive.getStorageType() == EStorageType.Zip )   hideProgress();
            // 화면에 표시되고 있는 FileInfo 의 update
            updateFileInfoData( list );

            if( getFileBrowser() != null )
            {
                HeaderSection[] header = FileUtil.getHeaderSections(list, getUIStatus().getStorageType(), true, getUIStatus().getFilteringType());
                getFileBrowser().updateFileList(list, header);
                // 코웍 버튼  update
                this.updateToolbar();
                mActionBarMgr.updateFolderPath();
            }
            if( getFolderChooser() !=null && mStatus.getTargetStorageStack().size()>0 ) {        // file chooser 의 list 갱신
                PODrive targetDrive = mHelper.getDrive( getUIStatus().getTargetStorageType() );
                // Runs the chooser's top target folder on the target drive; only a result of 0
                // refreshes the chooser with that drive's list and path.
                if( targetDrive!=null && targetDrive.requestExcute(mActivity, mStatus.getTargetStorageStack().get(mStatus.getTargetStorageStack().size()-1))==0 ) {
                    list = targetDrive.getFileList();
                    FileUtil.getHeaderSections( list, getUIStatus().getTargetStorageType(), true, getUIStatus().getFilteringType() );
                    getFolderChooser().updateFileList( list, targetDrive.getCurrentPath() );
                }
            }
        }

    }
    /**
     * Web search results go straight to the action bar manager, when it exists.
     */
    @Override
    public void sendWebSearchList(PODrive drive, ArrayList<FmFileItem> list) {

        if ( mActionBarMgr != null )
            mActionBarMgr.onWebSearchResult(list);

    }
    /**
     * A folder made in the chooser during move or copy reloads the main list only when it was made
     * in the folder the main drive shows.
     */
    @Override
    public void onChooserFolderCreated( String updatepath ) {

        PODrive drive = mHelper.getDrive( getUIStatus().getStorageType() );
        if( ( getUIStatus().getCmdType().equals(EFileCommand.MOVE)||getUIStatus().getCmdType().equals(EFileCommand.COPY) ) && drive.getCurrentPath().equals(updatepath) ) {
            refreshCurrentStorage(false);
        }
    }
    /** 로그인 Notify처리. 항상 false를 리턴한다. */
    @Override
    public boolean OnLoginNotify( String srcName, int serviceType, String authAccount )
    {
        // Works only while the navigator is bound; the storage lists are refreshed first.
        if( getNavigator() != null )
        {
            getNavigator().updateStorageList();
            if( getNavigatorMini() != null )
                getNavigatorMini().updateUI();
            EStorageType eType = null, cloudeType = null;
            // The service name picks the storage type; a name not in the chain leaves it null and
            // nothing is opened.
            if      ( srcName.equals("Dropbox") ) 	{ cloudeType = eType = EStorageType.DropBox;	}
            else if ( srcName.equals("Box") ) 		{ cloudeType = eType = EStorageType.Box;		}
            else if ( srcName.equals("OneDrive") )	{ cloudeType = eType = EStorageType.OneDrive;	}
            else if ( srcName.equals("ucloud") )	{ cloudeType = eType = EStorageType.ucloud;		}
            else if ( srcName.equals("WebDAV") )	{ cloudeType = eType = EStorageType.WebDAV; 	}
            else if ( srcName.equals("SugarSync") ) { cloudeType = eType = EStorageType.SugarSync;	}
            else if ( srcName.equals("百度云盘") )    { cloudeType = eType = EStorageType.Frontia; }
            else if ( srcName.equals("微盘") )    { cloudeType = eType = EStorageType.Vdisk; }
            else if ( srcName.equals("Amazon Drive") )    { cloudeType = eType = EStorageType.AmazonCloud; }

            if ( cloudeType != null ) {
                Account cloudAccount = new Account( serviceType, authAccount, null);

                // A failed account check returns false before anything opens or any ad shows.
                boolean bLoginNotyfy = mCloudLoginManager.checkAccount(srcName, cloudAccount, false);
                if(!bLoginNotyfy){
                    return false;
                }
                if      ( srcName.equals("Dropbox") )               { eType = EStorageType.DropBox;		}
                else if ( srcName.equals("Box") )                   { eType = EStorageType.Box;			}
                else if ( srcName.equals("ucloud") )                { eType = EStorageType.ucloud;		}
                else if ( srcName.equals("OneDrive") )              { eType = EStorageType.OneDrive; 	}
                else if ( srcName.equals("WebDAV") )                { eType = EStorageType.WebDAV; 		}
                else if ( srcName.equals("SugarSync") )             { eType = EStorageType.SugarSync; 	}
                else if ( srcName.equals("百度云盘") )                { eType = EStorageType.Frontia; 	}
                else if ( srcName.equals("微盘") )                { eType = EStorageType.Vdisk; 	}
                else if ( srcName.equals("Amazon Drive") ) {
                    eType = EStorageType.AmazonCloud;
                    PreferencesUtil.setAppPreferencesBool( CommonContext.getApplicationContext(), "PO_Amazon_Cloud_Pref",
                            IPOCardData.CardViewType.AMAZONCLOUD_GUIDE.toString(), true );
                }

                // The account is stored on the shared enum constant, the drive is reset, and the
                // storage becomes the last accessed one before a new browser opens.
                if( eType != null ) {
                    eType.setCloudAccount( cloudAccount );
                    loadDrive( eType );
                    this.recordCloudStorageLoginEvent( eType);
                    EStorageType.setLastAccessStorage( eType );
                }

                openFileBrowser( false );
                getNavigator().updateStorageSelectState();
            }
        }
        // When the account check did not fail, a ready interstitial shows after the login
        // handling, including when no navigator is bound.
        if(mInterstitialAdLoader.isAvailableAdShow()){
            mInterstitialAdLoader.showAd();
        }
        return false;
    }

    /**
     * The service type is the index of the matching name in WSNameList; with no match false is
     * returned. After a passed account check the switch runs 1000 ms later through a posted
     * Runnable.
     */
    @Override
    public boolean OnGoogleLoginNotify(String authAccount) {
        if( getNavigator() != null )
        {
            getNavigator().updateStorageList();
            if( getNavigatorMini() != null )
                getNavigatorMini().updateUI();

            ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
            int nServicetype = -1;
            int nameSize = nameList.size();
            for( int i=0; i<nameSize; i++ ) {
                if( nameList.get(i).equals("Google Drive")) {
                    nServicetype = i;
                    break;
                }
            }
            if( nServicetype < 0 ) return false;

            Account cloudAccount = new Account(nServicetype, authAccount, null);
            boolean bLoginNotyfy = mCloudLoginManager.checkAccount("Google Drive", cloudAccount, false);
            if(bLoginNotyfy) {
                final EStorageType eStorageType = EStorageType.GoogleDrive;
                eStorageType.setCloudAccount(cloudAccount);

                // 잠시 후 구글 드라이브로 전환한다.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run() {
                        mStatus.setStorageType(eStorageType);
                        loadDrive( eStorageType );
                        openFileBrowser( false );
                        if( getNavigator() != null )
                            getNavigator().updateStorageSelectState();
                    }
                }, 1000 );
                this.recordCloudStorageLoginEvent(eStorageType);
            }
        }
        return false;
    }

    private void recordCloudStorageLoginEvent(EStorageType type )
    {
        // no logging
    }

    /**
     * Falls back to the last accessed storage; if replacing the fragment throws, the current
     * activity is cast to ActNHome and told of the failure instead.
     */
    @Override
    public void onLoginFail() {
        EStorageType type = EStorageType.getLastAccessStorage();
        loadDrive( type );
        try{
            openFileBrowser(false);
        }catch (Exception e) {
            // 상태 저장 이후라 fragment 교체를 할 수 없는 경우 현재 activity 에 알린다.
            ActNHome tempActivity = (ActNHome) CommonContext.getLifecycleListener().getCurrentActivity();
            tempActivity.onWebDavLoginFail();
        }
    }


    /** PODrive 의 종료후 ERROR 처리. */
    @Override
    protected void errorResult(final int _nResult)
    {
        // The superclass handles the code first; -42 and 2 then reset to the SD card root with a
        // new browser, and 12 only hides the browser's loading.
        super.errorResult(_nResult);
        switch(_nResult)
        {
            case -42:
            case 2:
                loadDrive( EStorageType.SDCard );
                openFileBrowser( false );
                break;

            case 12:
                if(getFileBrowser() != null)    getFileBrowser().hideLoading();
                break;
            default:break;
        }
    }

    /**
     * One dialog is reused across extractions; title and message are set only when it is first
     * made.
     */
    private void showZipExtractProgress() {
        if ( mExtractProgressDialog == null ) {
            mExtractProgressDialog = new AppCompatProgressDialog(mActivity, DlgFactory.getDefaultAlertDialogStyle(mActivity));
            mExtractProgressDialog.setTitle(mActivity.getText(R.string.string_progress_app_name_version));
            mExtractProgressDialog.setMessage(mActivity.getText(R.string.string_filemanager_context_extract_with_filename));
        }
        mExtractProgressDialog.show();
    }

    // sdcard가 insert 되거나 remove 될 때 상태 변경에 대한 대응을 해준다.
    @Override
    public void onSdCardStatusChanged( boolean a_bRemoved )
    {
        // When the removed card or USB storage is the one shown, the home-screen action runs and
        // the toolbar updates; in every case the navigator's storage list refreshes 2000 ms later.
        if( a_bRemoved
                && ( getUIStatus().getStorageType() == EStorageType.ExtSdcard
                        || getUIStatus().getStorageType() == EStorageType.USB  ) )
        {   // 제거된 storage가 이용중인것이면 홈화면 열자.
            onClickHomeScreen();
            updateToolbar();
        }
        // Storage list update
        new Handler().postDelayed(this::refreshStorageListDelayed, 2000);
    }

    final void refreshStorageListDelayed()
    {
        if( getNavigator() != null )
            getNavigator().updateStorageList();
    }

    private void showReviewDialog()
    {
        // While the permission dialog is up the prompt is dropped, not queued; while a tutorial is
        // up it is queued as REVIEW for showQueuedDialogs.
        if (!PermissionManager.getInstance().isShowing()) {
            if (!isTutorialShow() && !willTutorialShow()) {
                mReviewDialog =
                        DlgFactory.createCustomDialog( mActivity,
                                null,
                                R.drawable.popup_ico_notice,
                                mActivity.getString( R.string.review_content ),
                                mActivity.getString( R.string.review_ok ),
                                mActivity.getString( R.string.close ),
                                null, true,
                                this::onReviewDialogResult );
                mReviewDialog.show();
            }
            else
            {
                mHomeDialogQueue.offer(new UIHomeDialog(UIHomeDialog.UIHomeDialogType.REVIEW));
            }
        }
    }

    /**
     * Positive opens the store review page.
     */
    final void onReviewDialogResult(boolean _bPositive, boolean _bNegative, boolean _bNeutral, int iSelectedItem)
    {
        mIsReviewShowing = false;

        if(_bPositive)
            goWriteReview();
    }

    /**
     * 보류된 다이얼로그를 화면에 표시한다.
     */
    @Override
    public void showQueuedDialogs() {

        // Walks a cloned iterator and polls one entry from the live queue per item, so the queue
        // empties as entries are handled; each REVIEW entry calls showReviewDialog.
        if (!isTutorialShow() && !willTutorialShow()) {
            if (mHomeDialogQueue.size() >= 1) {
                Iterator iter = mHomeDialogQueue.getCloneIterator();
                UIHomeDialog dialogObject;
                while (iter.hasNext()) {
                    dialogObject = (UIHomeDialog) iter.next();
                    mHomeDialogQueue.poll();
                    switch (dialogObject.mDialogType) {
                        case REVIEW:
                            showReviewDialog();
                            break;
                    }
                }
            }
        } else {
            Log.d("JIDOGOON", "showQueuedDialogs exit");
            Log.d("JIDOGOON", "isTutorialShow = " + isTutorialShow());
            Log.d("JIDOGOON", "isTutorialShow = " + willTutorialShow());
        }
    }

    @Override
    public Toolbar getToolbar() { return  mToolbar; }

    @Override
    public void updateToolbar() {
        mActionBarMgr.updateActionBar();
    }

//  Password 인증창 Dialog

    private void showPasswordDialog() {
        // Extraction progress is dismissed first so it does not sit over the prompt.
        if ( mExtractProgressDialog != null )
            mExtractProgressDialog.dismiss();

        Dialog passwordDialog =
                DlgFactory.createPasswordInputDialog( mActivity,
                        mActivity.getResources().getString( R.string.bc_msg_input_password ),
                        mActivity.getResources().getString( R.string.confirm ),
                        mActivity.getResources().getString( R.string.cancel ),
                        this::onPasswordInputResult);
        passwordDialog.show();
    }

    /**
     * A confirmed password goes to the drive of the shown storage, and 18 shows extraction
     * progress again; cancel does nothing.
     */
    final void onPasswordInputResult(boolean _bPositive, boolean _bNegative, String inputPassword){
        // "확인" 시 처리
        if(_bPositive){
            PODrive drive = mHelper.getDrive( mStatus.getStorageType() );
            if(drive.requestZipFileByPassword(inputPassword) == 18){
                this.showZipExtractProgress();
            }
        }
    }

    /**
     * Needs a bound browser, as does hideLoading below; neither checks for null.
     */
    @Override
    protected void showLoading() {
        getFileBrowser().showLoading();
    }

    @Override
    protected void hideLoading() {
        getFileBrowser().hideLoading();
    }


    /**
     * OTG안내 팝업
     */
    private boolean showOTGGuideDialog() {
        // Returns true without a dialog when the permission dialog is showing, and false after
        // showing the guide.
        if(PermissionManager.getInstance().isShowing())    return true;

        Dialog dialog = DlgFactory.createCustomDialog(mActivity,
                                                      null,
                                                      R.drawable.popup_ico_notice,
                                                      mActivity.getString(R.string.otg_guide_popup_content),
                                                      mActivity.getString(R.string.confirm),
                                                      null, null, true,
                                                      this::onOtgGuideResult);
        dialog.show();

        return false;
    }

    /**
     * Confirming stores KEY_SHOW_OTG, so later USB clicks skip this guide and go straight to the
     * picker.
     */
    final void onOtgGuideResult(boolean _bPositive, boolean _bNegative, boolean _bNeutral, int iSelectedItem)
    {
        if(_bPositive){
            PreferencesUtil.setAppPreferencesBool(mActivity, "PO_OTG_PREF", "KEY_SHOW_OTG", true);
            doSAF();
        }
    }

    private void showCloudDialog()
    {
        Dialog dialog = DlgFactory.createAddCloudDialog( mActivity,  this::onAddCloudResult);
        dialog.show();
    }

    final void onAddCloudResult(boolean _bPositive, boolean _bNegative, boolean _bNeutral, int iSelectedItem)
    {
        if( !DeviceUtil.isNetworkEnable( mActivity ) )
        { // 네트워크가 불안정 상태일 경우 체크 해준다.
            Toast.makeText( mActivity, mActivity.getResources().getString( R.string.err_network_connect ), Toast.LENGTH_SHORT ).show();
            return;
        }

        // Row index to WSCloudType value to EStorageType by ordinal: a row mapped to value k
        // becomes EStorageType.values()[k]; Unknown is refused.
        final int selectType = WebStorageAPI.getInstance().WSCloudType.get( iSelectedItem );
        final EStorageType storageType = EStorageType.values()[ selectType ];
        if( storageType == EStorageType.Unknown)
        {
            Log.w( "", "Unknown StorageType, see position : " + iSelectedItem );
            return;
        }

        // Blocks a second account for eight service types by matching saved accounts; for example,
        // a saved WS_DROPBOX account blocks adding DropBox again.
        boolean isOverlap = false;
        List<Account> accountlist = loadAccount();
        for( Account account : accountlist )
        {
            if      ( account.getType() == WSDefine.ServiceType.WS_DROPBOX && storageType == EStorageType.DropBox ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_BOXNET && storageType == EStorageType.Box ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_UCLOUD && storageType == EStorageType.ucloud ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_ONEDRIVE && storageType == EStorageType.OneDrive ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_SUGARSYNC && storageType == EStorageType.SugarSync ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_FRONTIA && storageType == EStorageType.Frontia ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_VDISK && storageType == EStorageType.Vdisk ) {isOverlap = true;}
            else if ( account.getType() == WSDefine.ServiceType.WS_AMAZON_CLOUD && storageType == EStorageType.AmazonCloud ) {isOverlap = true;}

        }
        // A new service opens in register mode through onClickStorage, which also runs the
        // permission check.
        if (!isOverlap) {
            onClickStorage(storageType, null, true);
        } else {
            Toast.makeText(mActivity, mActivity.getString( R.string.err_overlap_cloud_connect ), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The account database regenerates its accounts before they are read.
     */
    private List<Account> loadAccount(){
        UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance( mActivity ).regenerateAccounts();
        return UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter.getInstance( mActivity ).getAccounts();
    }

    /**
     * Targets the market app's URL handler component with the market URL; if no activity matches,
     * a plain ACTION_VIEW intent for the same URL is started.
     */
    private void goWriteReview()
    {
        String uriLink = PoLinkServiceUtil.getMarketUrl(mActivity.getApplicationContext());

        Intent goMarketIntent = null;

        goMarketIntent = mActivity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (goMarketIntent == null) goMarketIntent = new Intent(Intent.ACTION_VIEW);
        ComponentName cn = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
        goMarketIntent.setComponent(cn);
        goMarketIntent.setData(Uri.parse(uriLink));

        try {
            mActivity.startActivity(goMarketIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(uriLink));
            mActivity.startActivity(viewIntent);
        }
    }

    @Override
    public void onClickCommunication() {
    }

    /**
     * Network changes reach the browser except while a zip is shown.
     */
    final void onNetworkStatusChanged(boolean bNetEnabled, int nCurrType, int nChangedType)
    {
        if( getFileBrowser() != null && mStatus != null ) {
            EStorageType type = mStatus.getStorageType();

            if( type != EStorageType.Zip ) {
                getFileBrowser().checkNetworkConnect(bNetEnabled);
            }
        }
    }

    /**
     * Amazon Drive 인증 과정을 위해
     * 공식 홈페이지로 이동
     */
    private void startACDRegist(){
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.amazon.com/ap/register?" +
        "_encoding=UTF8&accountStatusPolicy=P1&openid.assoc_handle=amzn_photos_us&openid.claimed_id=http"+
        "%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.identity=http%3A%2F%2F"+
        "specs.openid.net%2Fauth%2F2.0%2Fidentifier_select&openid.mode=checkid_setup&openid.ns="+
        "http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0&openid.ns.pape=http%3A%2F%2Fspecs.openid.net"+
        "%2Fextensions%2Fpape%2F1.0&openid.pape.max_auth_age=0&openid.return_to=https%3A%2F%2F"+
        "www.amazon.com%2Fclouddrive%3F_encoding%3DUTF8%26ref_%3Dcd_auth_home&pageId=photos_authportal_us&ref_=cd_home_newuser"));
        mActivity.startActivity(intent);
    }

    /**
     * Passes the system permission result to PermissionManager.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /*
	 * 권한체크 결과 처리
	 */
    @Override
    public void onPermissionsResult(PermissionInfo pInfo)
    {
        // The what code names the request: 0 from inItCheckPermission, 2 from onClickStorage, 3
        // from onStart, 4 from the snackbar. For 0 only a failure is handled; for the others
        // success and failure are routed.
        if( pInfo.what == 0 )
        {   //onCreate에서 for storage permission

            if( pInfo.result == PermissionManager.PERMISSION_FAIL ) onPermissionResultFail(pInfo);
        }
        else
        {               //현재 storage에 따른 권한 체크
            if( pInfo.result == PermissionManager.PERMISSION_SUCCESS ) onPermissionResultSuccess(pInfo);
            else if( pInfo.result == PermissionManager.PERMISSION_FAIL ) onPermissionResultFail(pInfo);
        }
    }

    /**
     * A grant with what = 2 replays onClickStorage with the stored storage, account and register
     * flag; the snackbar is hidden for any grant.
     */
    private void onPermissionResultSuccess(PermissionInfo pInfo)
    {
        hidePermissionSnackBar();
        if(pInfo.what == 2) onClickStorage(pInfo.storageType, (Account)pInfo.obj1, pInfo.bArg1);
        else if(pInfo.what == 3)  {}
    }

    /**
     * A denial on start (3) falls back to the SD card; a denial on a storage click (2) shows a
     * toast, which only appears for GoogleDrive.
     */
    private void onPermissionResultFail(PermissionInfo pInfo)
    {
        if(pInfo.what == 3)  onClickStorage(EStorageType.SDCard, null, false);
        else if( pInfo.what == 2 ) showStoragePermissionFailToast(pInfo);
    }

    private void showStoragePermissionFailToast( PermissionInfo pInfo )
    {
        if( pInfo.storageType != null )
        {
            if( pInfo.storageType == EStorageType.GoogleDrive )
            {
                Toast.makeText(mActivity, R.string.permission_request_acounts_cacel_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hidePermissionSnackBar()
    {
        //권한창 나와바서 스낵바 재생성해야되는 경우 처리
        if(getFileBrowser() != null) {
            getFileBrowser().hideSnackBar();
        }
    }

    @Override
    public void onPermissionDlgShow(PermissionInfo pInfo, int dlg) { }

    @Override
    public void onPermissionDlgHide(PermissionInfo pInfo, int dlg, boolean bState) { }

    @Override
    public void onDontRedmand(PermissionInfo pInfo, int dlg)
    {
        if(pInfo.what == 2)
        {
        }
    }

    @Override
    public void onShowSettingMenu(PermissionInfo pInfo)
    {
        Toast.makeText(mActivity, R.string.permission_reauest_storage_toast, Toast.LENGTH_LONG).show();
    }

    /**
     * GoogleDrive always gets the accounts text; otherwise a re-demand picks the start text for
     * what = 0 or the action text for other codes, and a first request gets the plain storage
     * text.
     */
    @Override
    public String getPermissionCustomDlgStr(PermissionInfo pInfo, boolean bRedemand)
    {
        int res;

        if( pInfo.storageType != null && pInfo.storageType == EStorageType.GoogleDrive ) res = R.string.permission_request_acounts_redemand;
        else if(bRedemand)
        {
            if(pInfo.what == 0)   res = R.string.permission_request_storage_redemand;
            else                  res = R.string.permission_request_storage_action_redemand;
        }
        else res = R.string.permission_request_storage;

        return mActivity.getString(res);
    }

    /**
     * If the system dialog can still be shown, a new request with what = 4 is made; otherwise the
     * settings menu opens.
     */
    public void clickPermissionSnackBar(){
        if(PermissionManager.getInstance().enableStorageSystemDlg(mActivity))
        {
            PermissionInfo pInfo = new PermissionInfo();
            pInfo.what = 4;
            pInfo.bUseCustomDlg = false;
            this.checkPermission(pInfo);
        }
        else{
            PermissionManager.getInstance().showSettingMenu();
        }
    }

    /**
     * A cloud target storage gets its account into the login manager before the superclass runs
     * the chosen folder.
     */
    @Override
    public void onClickFolderChooserItem(FmFileItem itemInfo)
    {
        // 대상 클라우드 storage의 계정 설정
        EStorageType storagetype = getUIStatus().getTargetStorageType();
        if ( storagetype.isCloudDriveType() ) mCloudLoginManager.setCloudAccount(storagetype.getCloudAccount());
        super.onClickFolderChooserItem(itemInfo);
    }

    /**
     * Coming back to the foreground may show an interstitial.
     */
    @Override
    public void onBecameForeground(Activity activity)  {
        showBackForeShowInterstitial();
    }

    @Override
    public void onBecameBackground(Activity activity) { }

    /**
     * Shows the ad popup only when no editor or viewer is running, the ad loader exists, the
     * status is resumed, the app is not asleep, an ad is ready and the interstitial group's design
     * equals RELAUNCH_EXPOSE.
     */
    private void showBackForeShowInterstitial(){

        boolean isOpenDoc =  CommonContext.isEditViewerRunning() ? true: false; //문서 편집중일때는 안보여줌
        boolean checkLauch = false;                                 //설정과 input된 광고 유무를 따로 확인해야함
        PoAdvertisementGroupInfo info = POAdvertisementGroupUtil.getADGroupByLocation(PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL);
        if(info != null){
            if(info.typeDesign != null){
                checkLauch = info.typeDesign.toString().equals(PoAdvertisementGroupInfo.PoAdTypeDesign.RELAUNCH_EXPOSE.toString());
            }
        }

        if(!isOpenDoc && mInterstitialAdLoader != null && mStatus.IsResumed() && !PoLinkLifecycleListener.isAppSleeping && mInterstitialAdLoader.isAvailableAdShow() && checkLauch){
            showADLoading(true);
        }
    }


    /**
     * background 광고 로딩시 딜레이를 주기위해 팝업을 보여줘야 가능 할 수 있어서 popup을 만들어줌
     */
    private void showADLoading(boolean isBecomeBackground){
        // The popup is created once; the background flag given at creation stays with it, and
        // later calls reuse the same instance.
        if(mInterProgress == null) {
            mInterProgress = new InterstitialProgress(mActivity, DlgFactory.getDefaultAlertDialogStyle(mActivity), mActivity.getString(R.string.string_ad_showing), this, isBecomeBackground);
        }
        mInterProgress.showADLoading();
    }


    /**
     * The ad shows only if the screen is still resumed when loading ends.
     */
    @Override
    public void doneADLoading() {
        if(mStatus.IsResumed()){
            mInterstitialAdLoader.showAd();
        }
    }

    /**
     * Redraws the browser's list, when a browser is bound.
     */
    @Override
    public void refreshListAdapter() {
        FmtHomeFileBrowser fileBrowser = getFileBrowser();
        if( fileBrowser != null )
            fileBrowser.refreshFileAdapter();
    }

    /**
     * Passes a single-row redraw to the browser, when one is bound.
     */
    @Override
    protected void updateListItemAtIndex( int nIndex )
    {
        if( getFileBrowser() != null )
            getFileBrowser().updateListItemAtIndex( nIndex );
    }
}
