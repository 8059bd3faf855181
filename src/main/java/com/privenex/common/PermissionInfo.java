package com.privenex.common;

import com.privenex.common.constants.EStorageType;

/**
 * One runtime permission request and its answer. what tells the caller's reason (0 start, 2 a
 * storage tap, 3 onStart, 4 the snackbar); result is one of PermissionManager's PERMISSION_*.
 */
public class PermissionInfo {
    public int what;
    public boolean bUseCustomDlg;
    public EStorageType storageType;
    public Object obj1;
    public boolean bArg1;
    public int result;
    public String permission;
}
