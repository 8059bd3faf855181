/*
 * Shows one file's details in a panel and forwards the panel's command buttons to a listener. The
 * item comes from the fragment arguments written by newInstance and is read in onCreateView. It
 * can later be replaced by setFileItem or by a matching entry in fileListUpdated. Each change goes
 * through bindItem, which fills the views only once both the view and an item exist.
 * onActivityCreated binds the fragment to the UI controller under TAG and reads the current
 * storage type from it; onDestroy unbinds under the same tag.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.service.inf.UIHomeControllerChannel;

import java.util.ArrayList;

/**
 * The right panel's file details: name, location, size and date, with the commands on the file.
 */
public class FmtFileInfo extends FmtPOCloudBase {
    public static final String TAG = FmtFileInfo.class.getSimpleName();
    /**
     * Argument key for the parcelled item: newInstance writes it and onCreateView reads it back,
     * so a fragment the system recreates gets the same item.
     */
    private static final String KEY_FILE_ITEM = "KEY_FILE_INFO_ITEM";

    public interface FmtFileInfoListener {
        void onFileInfoCmd(FmFileItem fileItem, EFileCommand cmd);
    }

    /**
     * Not kept in the arguments, so after recreation it stays null until the host sets it again,
     * and command drops button taps meanwhile.
     */
    private FmtFileInfoListener mListener;
    private FmFileItem mFileItem;
    private View mView;

    public static FmtFileInfo newInstance(FmFileItem item) {
        FmtFileInfo fragment = new FmtFileInfo();
        Bundle args = new Bundle();
        args.putParcelable(KEY_FILE_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFmtFileInfoListener(FmtFileInfoListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the item stays null, and bindItem and command do nothing until
        // setFileItem supplies one.
        mFileItem = getArguments() != null ? getArguments().getParcelable(KEY_FILE_ITEM) : null;
        mView = inflater.inflate(R.layout.fmt_file_info, container, false);
        mView.findViewById(R.id.btnInfoShare).setOnClickListener(v -> command(EFileCommand.SHARE));
        mView.findViewById(R.id.btnInfoRename).setOnClickListener(v -> command(EFileCommand.RENAME));
        mView.findViewById(R.id.btnInfoMove).setOnClickListener(v -> command(EFileCommand.MOVE));
        mView.findViewById(R.id.btnInfoCopy).setOnClickListener(v -> command(EFileCommand.COPY));
        mView.findViewById(R.id.btnInfoDelete).setOnClickListener(v -> command(EFileCommand.DELETE));
        return mView;
    }

    /**
     * As on the list's rows, the Favorite storage offers no delete.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned controller is cast to UIHomeControllerChannel below without a check, so
        // binding must yield that type.
        mUIController = onFragmentBinded(TAG, this);
        if (((UIHomeControllerChannel) mUIController).getUIStatus().getStorageType() == EStorageType.Favorite)
            mView.findViewById(R.id.btnInfoDelete).setVisibility(View.GONE);
        // First fill of the views, which needs mView from onCreateView; that callback has already
        // run by this point.
        bindItem();
    }

    @Override
    public void onDestroy() {
        onFragmentUnbinded(TAG, this);
        super.onDestroy();
    }

    /**
     * Both listener and item must be present; a tap before either is set has no effect.
     */
    private void command(EFileCommand cmd) {
        if (mListener != null && mFileItem != null)
            mListener.onFileInfoCmd(mFileItem, cmd);
    }

    private void bindItem() {
        if (mView == null || mFileItem == null)
            return;
        ((TextView) mView.findViewById(R.id.tvInfoName)).setText(mFileItem.getFullFileName());
        ((TextView) mView.findViewById(R.id.tvInfoPath)).setText(mFileItem.getPath());
        ((TextView) mView.findViewById(R.id.tvInfoSize)).setText(mFileItem.isFolder() ? "" : mFileItem.getSizeString());
        ((TextView) mView.findViewById(R.id.tvInfoDate)).setText(mFileItem.getDateString(getContext(), false));
        // Share is hidden for folders, so this panel never sends SHARE for a folder.
        mView.findViewById(R.id.btnInfoShare).setVisibility(mFileItem.isFolder() ? View.GONE : View.VISIBLE);
    }

    /**
     * If this is called before onCreateView, the item read from the arguments there replaces this
     * one.
     */
    public void setFileItem(FmFileItem item) {
        mFileItem = item;
        bindItem();
    }

    /**
     * The list of the storage changed: the item shown is taken from it again (renamed or updated).
     */
    public void fileListUpdated(ArrayList<FmFileItem> list) {
        // With no item shown there is nothing to match.
        if (mFileItem == null)
            return;
        for (FmFileItem item : list) {
            // Matching relies on FmFileItem.equals and the first equal entry wins; if none is
            // equal, the old item stays on screen unchanged.
            if (item.equals(mFileItem)) {
                mFileItem = item;
                bindItem();
                return;
            }
        }
    }
}
