/*
 * Extends the base controller channel with the home screen's state and hooks: the status holding
 * the current storage, refresh, toolbar access, action-mode notices and folder navigation.
 * Fragments here cast their bound controller to this type to read that status.
 */
package com.privenex.service.inf;

import android.support.v7.widget.Toolbar;

import com.privenex.common.base.UIControllerChannel;
import com.privenex.filemanager.FmFileItem;
import com.privenex.service.data.UIHomeStatus;

/**
 * What the home screen's fragments and managers ask of its controller.
 */
public interface UIHomeControllerChannel extends UIControllerChannel {
    UIHomeStatus getUIStatus();

    void refreshCurrentStorage(boolean a_bDataRefresh);

    void onFloatingMenu();

    boolean isNavigationShow();

    boolean isRightPanelShow();

    boolean isActionMode();

    void onActionModeAttached();

    void onActionModeDetached();

    boolean willTutorialShow();

    void showQueuedDialogs();

    Toolbar getToolbar();

    void updateToolbar();

    void refreshListAdapter();

    void onClickFolder(FmFileItem folderInfo);
}
