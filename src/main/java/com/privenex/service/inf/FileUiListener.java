package com.privenex.service.inf;

import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;

/**
 * What a file list fragment reports to its controller: taps, row commands, pull to refresh, and
 * the floating filter button's state.
 */
public interface FileUiListener {
    void onSwipeRefresh();

    boolean isExpandedFloating();

    void collapseFloatingBtn();

    void showFloatingMenu();

    void onClickFileItem(FmFileItem fileItem);

    void onClickCmd(FmFileItem fileItem, EFileCommand cmd);
}
