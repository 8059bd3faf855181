/*
 * Holds the string keys used to pass extras and arguments between screens, and the integer request
 * codes used to match activity results. Each key's value is its own name, and the request codes
 * are distinct multiples of 1000.
 */
package com.privenex.common.constants;

public class UIDefine
{
	public static final String KEY_OUTER_APP_DATA = "KEY_OUTER_APP_DATA";
	public static final String KEY_INITIAL_FRAGMENT = "KEY_INITIAL_FRAGMENT";
	public static final String KEY_RECREATE = "KEY_RECREATE";
	public static final String KEY_CLOUDLOGIN = "KEY_CLOUDLOGIN";

	public static final String KEY_RECREATE_NAVI_BADGE = "KEY_RECREATE_NAVI_BADGE";
	public static final String KEY_RECREATE_NAVI_TITLE = "KEY_RECREATE_NAVI_TITLE";
	public static final String KEY_REGIST_FROM_APP = "KEY_REGIST_FROM_APP";

    /**
     * DlgPOAnnounce reads this key from its arguments as the URL of the announcement page to load.
     */
    public static final String KEY_ANNOUNCE_DATA = "KEY_ANNOUNCE_DATA";

    public static final String KEY_ZIP_MODE = "KEY_ZIP_MODE";

    /**
     * No two request codes share a value, which any result handler that switches on them relies on
     * to tell requests apart.
     */
    public static final int REQ_PO_SETTING = 1000;
    public static final int REQ_PO_LOCK = 2000;
    public static final int REQ_PO_SEARCH = 3000;
    public static final int REQ_PO_NEW_DOC = 4000;
    public static final int REQ_PO_EMAIL_ATTACH = 7000;
    public static final int REQ_PO_ACCOUNT_CONDITION_AGREE = 8000;
    public static final int REQ_PO_SETEMAIL_CHINA = 9000;
	public static final int REQ_PO_PERMISSION_SETTING = 10000;
	public static final int REQ_PO_ACCESS_STOREAGE_ACCESS_FRAMEWORK = 11000;
	public static final int REQ_REQ_CODE_STORAGE_ACCESS_FOR_EXTSDCARD = 12000;
	public static final int REQ_PO_SWITCH_LOGIN = 13000;
	public static final int REQUEST_CODE_PICK_ACCOUNT = 14000;
	public static final int REQ_PO_ADFREE_PURCHASE = 15000;


    public static final String KEY_START_ACTIVITY = "KEY_START_ACTIVITY";
    public static final String KEY_RECORDER_NOTIFICATION_CLICK = "KEY_RECORDER_NOTIFICATION_CLICK";
}
