package com.privenex.office.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner under the document of an editor, following the editor's life and modes.
 */
public interface BannerInterface {
    void build(Context context, ViewGroup parent);
    void show();
    void hide();
    void restartTimer();
    boolean isShowing();
    int getBannerHeight();
    void onResume();
    void onPause();
    void onChangeOrientation(boolean panelShown);
    void onFullMode();
    void onNormalMode(boolean isPDF);
    void onViewMode();
    void onEditMode();
    void onAccountUpgraded();
    void onWidthChanged();
    View getBannerView();
}
