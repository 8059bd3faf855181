/*
 * Shared base for fragments that work with the activity's controller. The activity hands its saved
 * state to OnRestoreActivitySavedInstanceState, and onAttach then adds the fragment's arguments on
 * top, so subclasses read both through mActivitySavedInstanceState. Binding goes through the host
 * activity, which must implement UIControllerChannel, and the home screen's document filter is
 * decided by isFilteredType.
 */
package com.privenex.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privenex.common.constants.EFilteringType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.service.inf.UIHomeControllerChannel;

/**
 * Base of the screen's fragments. The activity's saved state (or the starting bundle) is handed in
 * through OnRestoreActivitySavedInstanceState before the fragment is attached, and the fragment's
 * arguments are merged into it. A fragment binds itself to the activity's controller through
 * onFragmentBinded.
 */
public abstract class FmtPOCloudBase extends Fragment {
    protected Activity mActivity;
    protected UIControllerChannel mUIController;
    /**
     * Stays null when the activity passed no state and the fragment has no arguments; onAttach
     * creates it only when arguments exist.
     */
    protected Bundle mActivitySavedInstanceState;
    protected boolean mRecreate;

    public void OnRestoreActivitySavedInstanceState(Bundle savedInstanceState) {
        mActivitySavedInstanceState = savedInstanceState;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding later casts this same host further to UIControllerChannel.
        mActivity = (Activity) context;
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (mActivitySavedInstanceState == null)
                mActivitySavedInstanceState = new Bundle();
            // Arguments are copied last, so an argument overwrites a saved value under the same
            // key.
            mActivitySavedInstanceState.putAll(arguments);
        }
    }

    protected UIControllerChannel onFragmentBinded(String fragmentTag, FmtPOCloudBase fragment) {
        // Needs onAttach to have run first, since mActivity is set there.
        return ((UIControllerChannel) mActivity).onFragmentBinded(fragmentTag, fragment);
    }

    protected void onFragmentUnbinded(String fragmentTag, FmtPOCloudBase fragment) {
        // Skipped when the fragment was never attached.
        if (mActivity != null)
            ((UIControllerChannel) mActivity).onFragmentUnbinded(fragmentTag, fragment);
    }

    /**
     * Called when the activity saves its state; the fragment writes what it needs back.
     */
    public void onActivitySavedInstanceState(Bundle outState) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onNavigatorOpened() {
    }

    public void onNavigatorClosed() {
    }

    /**
     * True when the item passes the home screen's document type filter. Folders always pass.
     */
    public boolean checkFilteringFile(FmFileItem item) {
        // With any controller other than the home controller every item passes, so the filter
        // takes effect only on the home screen.
        if (item.isFolder() || !(mUIController instanceof UIHomeControllerChannel))
            return true;
        EFilteringType type = ((UIHomeControllerChannel) mUIController).getUIStatus().getFilteringType();
        return isFilteredType(type, item.m_nExtType);
    }

    /**
     * Each group is worked out from the extension code first, and the filter type then picks one.
     * Example: an XLSX passes TypeSheetFile but not TypeEtcFile; an HWP passes TypeHwpFile and
     * TypeEtcFile but not TypeKoEtcFile.
     */
    public static boolean isFilteredType(EFilteringType type, int extType) {
        boolean word = extType == FmFileDefine.EXT_DOC || extType == FmFileDefine.EXT_DOCX || extType == FmFileDefine.EXT_DOT
                || extType == FmFileDefine.EXT_DOTX || extType == FmFileDefine.EXT_ODT;
        boolean sheet = extType == FmFileDefine.EXT_XLS || extType == FmFileDefine.EXT_XLSX || extType == FmFileDefine.EXT_XLT
                || extType == FmFileDefine.EXT_XLTX || extType == FmFileDefine.EXT_CSV;
        boolean slide = extType == FmFileDefine.EXT_PPT || extType == FmFileDefine.EXT_PPTX || extType == FmFileDefine.EXT_POT
                || extType == FmFileDefine.EXT_POTX || extType == FmFileDefine.EXT_PPS || extType == FmFileDefine.EXT_PPSX;
        boolean pdf = extType == FmFileDefine.EXT_PDF;
        boolean hwp = extType == FmFileDefine.EXT_HWP;
        switch (type) {
            case TypeWordFile: return word;
            case TypeSheetFile: return sheet;
            case TypeSlideFile: return slide;
            case TypePdfFile: return pdf;
            case TypeHwpFile: return hwp;
            // Hwp is not excluded here, so HWP files count as other files; TypeKoEtcFile below
            // excludes them too.
            case TypeEtcFile: return !word && !sheet && !slide && !pdf;
            case TypeKoEtcFile: return !word && !sheet && !slide && !pdf && !hwp;
            // Any other filter type lets every file through.
            default: return true;
        }
    }
}
