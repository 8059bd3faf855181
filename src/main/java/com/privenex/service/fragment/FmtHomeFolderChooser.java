/*
 * Lists only the folders of a directory listing and lets the user pick the directory shown as a
 * target. The host feeds listings through updateFileList. Tapping a row hands that folder back
 * through onClickFolderChooserItem, so the host can load it and call updateFileList again. Select
 * returns the path passed in last. onActivityCreated binds the fragment to the UI controller and
 * then calls onFolderChooserReady, the host's cue to send the first listing.
 */
package com.privenex.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFileCommand;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;

import java.util.ArrayList;

/**
 * The right panel's target folder chooser for move, copy and zip extract: the folders of the
 * target storage, entered by a tap, and a button that picks the folder shown.
 */
public class FmtHomeFolderChooser extends FmtPOCloudBase {
    public static final String TAG = FmtHomeFolderChooser.class.getSimpleName();
    /**
     * Key for the command's ordinal in the arguments.
     */
    private static final String KEY_CMD = "KEY_CHOOSER_CMD";

    public interface FmtHomeFolderChooserListener {
        void onClickFolderChooserItem(FmFileItem itemInfo);

        void onChooserTargetSelected(String targetPath);

        void onChooserCanceled();

        void onClickChooserNewFolder();

        void onChooserFolderCreated(String updatepath);

        void onFolderChooserReady();
    }

    private FmtHomeFolderChooserListener mListener;
    /**
     * Parallel to the adapter: list row N is mFolders.get(N), so both are filled in the same order
     * and the tap handler indexes this list by row position.
     */
    private final ArrayList<FmFileItem> mFolders = new ArrayList<FmFileItem>();
    private ArrayAdapter<String> mAdapter;
    private TextView mTvPath;
    /**
     * Null until the first updateFileList; Select and New Folder ignore taps while it is null.
     */
    private String mCurrentPath;

    public static FmtHomeFolderChooser newInstance(EFileCommand cmd) {
        FmtHomeFolderChooser fragment = new FmtHomeFolderChooser();
        Bundle args = new Bundle();
        args.putInt(KEY_CMD, cmd.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public void setFmtHomeFolderChooserListener(FmtHomeFolderChooserListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_home_folder_chooser, container, false);
        mTvPath = view.findViewById(R.id.tvChooserPath);
        ListView listView = view.findViewById(R.id.lvChooser);
        mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null)
                mListener.onClickFolderChooserItem(mFolders.get(position));
        });
        view.findViewById(R.id.btnChooserSelect).setOnClickListener(v -> {
            if (mListener != null && mCurrentPath != null)
                mListener.onChooserTargetSelected(mCurrentPath);
        });
        view.findViewById(R.id.btnChooserNewFolder).setOnClickListener(v -> {
            // The host learns only that the button was pressed; it can read the folder through
            // getCurrentPath.
            if (mListener != null && mCurrentPath != null)
                mListener.onClickChooserNewFolder();
        });
        view.findViewById(R.id.btnChooserCancel).setOnClickListener(v -> {
            if (mListener != null)
                mListener.onChooserCanceled();
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUIController = onFragmentBinded(TAG, this);
        // Ready is signalled after binding so the host can answer with the first listing; if no
        // listener is set yet, the signal is lost.
        if (mListener != null)
            mListener.onFolderChooserReady();
    }

    @Override
    public void onDestroy() {
        onFragmentUnbinded(TAG, this);
        super.onDestroy();
    }

    /**
     * Shows the folders of the list and the path they are in.
     */
    public void updateFileList(ArrayList<FmFileItem> list, String path) {
        // Path and folders are stored even before the view exists. The rows, the path text and the
        // adapter are filled only when the adapter exists, so a listing that arrives early shows
        // only after a later call.
        mCurrentPath = path;
        mFolders.clear();
        for (FmFileItem item : list) {
            // Files are dropped: for example, a listing of 3 folders and 5 files gives 3 rows.
            if (item.isFolder())
                mFolders.add(item);
        }
        if (mAdapter == null)
            return;
        mAdapter.clear();
        // Rows are added in mFolders order so that row positions match the folder list.
        for (FmFileItem item : mFolders)
            mAdapter.add(item.getFullFileName());
        mAdapter.notifyDataSetChanged();
        mTvPath.setText(path);
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }
}
