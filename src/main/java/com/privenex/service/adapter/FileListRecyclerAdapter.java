/*
 * Backs a swipeable RecyclerView of file rows mixed with header, footer, search-result and
 * advertisement rows, all held in one list of IFileListRecyclerData. getItemViewType maps each
 * row's ListDataType to a view-type constant. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the row to its concrete data class and wires the swipe-menu clicks to
 * OnFileItemEventListener. updateFileList must be called before the adapter shows anything, and
 * onRemovedFileItem edits that same list in place so that orphaned headers and a lone footer go
 * away with the last row. The ad slot index is chosen by specifyTargetADPosition and checked
 * against the supplied ad View by isADPosition and isADVisible.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileAdvertisementData;
import com.privenex.service.adapter.recyclerdata.FileFooterData;
import com.privenex.service.adapter.recyclerdata.FileHeaderData;
import com.privenex.service.adapter.recyclerdata.FileItemData;
import com.privenex.service.adapter.recyclerdata.FileSearchData;
import com.privenex.service.adapter.recyclerdata.IFileListRecyclerData;
import com.privenex.service.adapter.viewholder.FileADItemViewHolder;
import com.privenex.service.adapter.viewholder.FileFooterViewHolder;
import com.privenex.service.adapter.viewholder.FileHeaderViewHolder;
import com.privenex.service.adapter.viewholder.FileItemViewHolder;
import com.privenex.service.adapter.viewholder.FileSearchItemViewHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * List View Adapter for File Manager.
 * <p>
 * Use {@link RecyclerSwipeAdapter} for menu swipe feature.
 * <p>
 * Provide {@link RecyclerView.ViewHolder} for list item such as file data, header, and advertisement.
 */
public class FileListRecyclerAdapter extends RecyclerSwipeAdapter {

    private static final String TAG = FileListRecyclerAdapter.class.getSimpleName();

    /**
     * View-type codes are returned by getItemViewType and switched on in onCreateViewHolder, so
     * each pair must agree.
     */
    private static final int VIEW_TYPE_FILE_ITEM = 0;
    private static final int VIEW_TYPE_FILE_HEADER = 1;
    private static final int VIEW_TYPE_ADVERTISEMENT = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private static final int VIEW_TYPE_SEARCH_FILE_ITEM = 4;

    private Context mContext;
    private EStorageType mEStorageType;

    private List<IFileListRecyclerData> mFileList;

    private boolean mIsSwipeEnable;
    private OnFileItemEventListener mOnFileItemEventListener;

    /**
     * Both stay -1 under the short constructor, which leads specifyTargetADPosition to a target of
     * -1 for lists with more than one row.
     */
    private int mAdMaxPos = -1;
    private int mAdRandomPos = -1;
    private View mLoadAdView;
    /**
     * Public so callers can read or set the ad slot directly, and -1 means no slot has been
     * chosen.
     */
    public int mTargetADPos = -1;

    public FileListRecyclerAdapter(Context context, EStorageType eStorageType) {
        mContext = context;
        mEStorageType = eStorageType;
    }

    public FileListRecyclerAdapter(Context context, EStorageType eStorageType, int maxPos, int randomPos) {
        mContext = context;
        mEStorageType = eStorageType;
        mAdMaxPos = maxPos;
        mAdRandomPos = randomPos;
    }

    public void setOnFileItemEventListener(OnFileItemEventListener listener) {
        mOnFileItemEventListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // A viewType that matches none of these branches returns null.
        if (viewType == VIEW_TYPE_FILE_ITEM) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.list_item_file, viewGroup, false);
            viewHolder = new FileItemViewHolder(view);

        } else if (viewType == VIEW_TYPE_FILE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_file_header, viewGroup, false);
            viewHolder = new FileHeaderViewHolder(view);

        } else if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_file_footer, viewGroup, false);
            viewHolder = new FileFooterViewHolder(view);

        } else if (viewType == VIEW_TYPE_SEARCH_FILE_ITEM) {

            // Search results reuse the plain file-row layout but bind through a different holder.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.list_item_file, viewGroup, false);
            viewHolder = new FileSearchItemViewHolder(view);

        } else if (viewType == VIEW_TYPE_ADVERTISEMENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_item_parent, viewGroup, false);
            viewHolder = new FileADItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The click lambda captures the position from bind time, so rows must be rebound after any
        // shift for the menu callbacks to report the right index.
        if (holder instanceof FileItemViewHolder) {

            FileItemViewHolder fileItemViewHolder = ((FileItemViewHolder) holder);

            // The cast throws ClassCastException unless the row at this position is FileItemData,
            // which getItemViewType guarantees for FILE rows.
            fileItemViewHolder.bindView(((FileItemData) mFileList.get(position)), mIsSwipeEnable, mEStorageType, view -> {

                switch (view.getId()) {
                    case R.id.info_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileInfoMenuClicked(position);
                        }
                        break;
                    case R.id.share_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileShareMenuClicked(position);
                        }
                        break;
                    case R.id.delete_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileDeleteMenuClicked(position);
                        }
                        break;
                    case R.id.favorite_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileFavoriteMenuClicked(position);
                        }
                        break;
                    case R.id.swipeParent:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileItemClicked(position);
                        }
                        break;
                }
            });
            // Lets the swipe library track this row's open or closed state by position.
            mItemManger.bindView(holder.itemView, position);
        }

        if (holder instanceof FileSearchItemViewHolder) {

            FileSearchItemViewHolder searchItemViewHolder = ((FileSearchItemViewHolder) holder);

            // Search rows get no swipe-enable flag, unlike plain file rows.
            searchItemViewHolder.bindView(((FileSearchData) mFileList.get(position)), mEStorageType, view -> {

                switch (view.getId()) {
                    case R.id.info_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileInfoMenuClicked(position);
                        }
                        break;
                    case R.id.share_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileShareMenuClicked(position);
                        }
                        break;
                    case R.id.delete_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileDeleteMenuClicked(position);
                        }
                        break;
                    case R.id.favorite_menu:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileFavoriteMenuClicked(position);
                        }
                        break;
                    case R.id.swipeParent:
                        if (mOnFileItemEventListener != null) {
                            mOnFileItemEventListener.onFileItemClicked(position);
                        }
                        break;
                }
            });
            // Search rows are also registered with the swipe item manager, so they keep their
            // swipe state.
            mItemManger.bindView(holder.itemView, position);
        } else if (holder instanceof FileHeaderViewHolder) {
            FileHeaderViewHolder fileHeaderViewHolder = ((FileHeaderViewHolder) holder);
            fileHeaderViewHolder.bindView(((FileHeaderData) mFileList.get(position)));

        } else if (holder instanceof FileADItemViewHolder) {
            FileADItemViewHolder fileAdvItemViewHolder = ((FileADItemViewHolder) holder);
            fileAdvItemViewHolder.bindView(((FileAdvertisementData) mFileList.get(position)));
        }
    }

    /**
     * Removes one file row and any structure it leaves empty, then notifies the RecyclerView with
     * matching range events.
     */
    public void onRemovedFileItem(int position) {

        boolean isRemovingHeaderPosition = false;
        int listSize = mFileList.size();

        // The row counts as the only one in its section when the row before it is a HEADER and the
        // row after it is a HEADER, a FOOTER, or missing. Position 0 has no row before it, so it
        // never counts.
        if (position > 0) {
            IFileListRecyclerData iFileListRecyclerData = mFileList.get(position - 1);
            if (iFileListRecyclerData.getListDataType() == IFileListRecyclerData.ListDataType.HEADER) {

                if (position + 1 < listSize) {
                    iFileListRecyclerData = mFileList.get(position + 1);
                    if (iFileListRecyclerData.getListDataType() == IFileListRecyclerData.ListDataType.HEADER || iFileListRecyclerData.getListDataType() == IFileListRecyclerData.ListDataType.FOOTER) {
                        isRemovingHeaderPosition = true;
                    }
                } else {
                    isRemovingHeaderPosition = true;
                }
            }
        }

        // 해당 아이템 포지션이 Header를 가리키고 있다면, 현재 사이즈가 2개일 때 삭제하는 아이템은 1개이기 때문 전체 삭제를 실행,
        // 해당 아이템 포지션이 Header를 가리키고 있지 않다면, 현재 사이즈가 1개일 때 삭제하는 아이템은 1개이기 때문 전체 삭제를 실행
        if (((listSize == 3 && isRemovingHeaderPosition) || (listSize == 2 && !isRemovingHeaderPosition)) &&
                (mFileList.get(listSize - 1).getListDataType() == IFileListRecyclerData.ListDataType.FOOTER)) {
            // For example, [HEADER, FILE, FOOTER] with position 1, or [FILE, FOOTER] with position
            // 0, both leave nothing worth showing, so every row including the footer is dropped.
            mFileList.clear();
            notifyItemRangeRemoved(0, listSize);
        } else if (isRemovingHeaderPosition) {
            // The file row is removed before its header so that index position-1 still points at
            // the header. For [H, F1, H, F2, FOOTER] with position 3, indices 3 and then 2 go,
            // which leaves [H, F1, FOOTER].
            mFileList.remove(position);
            mFileList.remove(position - 1);
            notifyItemRangeRemoved(position - 1, 2);
            // The change notification makes later rows rebind, so their captured click positions
            // follow the shift.
            notifyItemRangeChanged(position - 1, listSize);
        } else {
            mFileList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, listSize);
        }
    }

    @Override
    public int getItemCount() {
        // A null list before the first updateFileList reads as an empty adapter.
        return mFileList == null ? 0 : mFileList.size();
    }

    /**
     * Linear scan over the rows that stops at the first advertisement row, and returns false for a
     * null list.
     */
    public boolean isExistAdItem() {

        if (mFileList != null) {

            Iterator fileListIterator = mFileList.iterator();

            while (fileListIterator.hasNext()) {
                IFileListRecyclerData data = (IFileListRecyclerData) fileListIterator.next();

                if (data instanceof FileAdvertisementData) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The same scan as isExistAdItem, this time for a footer row.
     */
    public boolean isExistFooterItem() {

        if (mFileList != null) {

            Iterator fileListIterator = mFileList.iterator();

            while (fileListIterator.hasNext()) {
                IFileListRecyclerData data = (IFileListRecyclerData) fileListIterator.next();

                if (data instanceof FileFooterData) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param position
     * @return Swipe LayoutView ID
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, and a click on that container is routed to
        // onFileItemClicked.
        return R.id.swipeParent;
    }

    @Override
    public int getItemViewType(int position) {
        IFileListRecyclerData.ListDataType listDataType = mFileList.get(position).getListDataType();

        // A ListDataType not handled below falls back to 0, which is the plain file-row type.
        int itemViewType = 0;
        switch (listDataType) {
            case FILE:
                itemViewType = VIEW_TYPE_FILE_ITEM;
                break;

            case HEADER:
                itemViewType = VIEW_TYPE_FILE_HEADER;
                break;

            case ADVERTISEMENT:
                itemViewType = VIEW_TYPE_ADVERTISEMENT;
                break;

            case FOOTER:
                itemViewType = VIEW_TYPE_FOOTER;
                break;

            case SEARCH_FILE:
                itemViewType = VIEW_TYPE_SEARCH_FILE_ITEM;
                break;
        }
        return itemViewType;
    }

    /**
     * Make file item swipable
     *
     * @param enable
     */
    public void setIsSwipeEnable(boolean enable) {
        mIsSwipeEnable = enable;
        // Rebinds every row so that FileItemViewHolder.bindView receives the new flag.
        notifyDataSetChanged();
    }

    public void updateFileList(List<IFileListRecyclerData> fileListRecyclerData) {
        // Keeps the caller's list reference rather than a copy, so removals in onRemovedFileItem
        // show up in the caller's list too.
        mFileList = fileListRecyclerData;
        // Open swipe menus are closed before the rebind so they do not stay open on rows that now
        // hold different data.
        closeAllItems();
        notifyDataSetChanged();
    }

    public FmFileItem getFileItemAtIndex(int pos) {
        // Throws ClassCastException if the row is a header, footer, ad or search row.
        return ((FileItemData) mFileList.get(pos)).getFileItem();
    }

    public void setADView(View loadAdView) {
        mLoadAdView = loadAdView;
    }

    public boolean isADPosition(int pos) {
        // True only once an ad View has been supplied and pos equals the chosen slot.
        return pos == mTargetADPos && mLoadAdView != null;
    }

    public boolean isADVisible(List<IFileListRecyclerData> sourcelist) {

        // The compared value is the count of the other rows. For [HEADER, FILE, FILE, FOOTER]
        // that is 4 - 2 = 2.
        int headerAndFooterCount = 0;
        // A null sourcelist falls back to the adapter's current list.
        List<IFileListRecyclerData> array = sourcelist == null ? mFileList : sourcelist;
        for (IFileListRecyclerData item : array) {
            if ((item instanceof FileHeaderData) || (item instanceof FileFooterData))
                headerAndFooterCount++;
        }

        // With a target of 3 and [HEADER, FILE, FILE, FOOTER], 2 >= 3 is false, so the ad is
        // hidden, as it also is whenever the View is GONE or INVISIBLE or no slot is set.
        return mLoadAdView != null && ((array.size() - headerAndFooterCount) >= mTargetADPos) && mTargetADPos != -1 && mLoadAdView.getVisibility() == View.VISIBLE;
    }

    /**
     * Chooses mTargetADPos from the supplied list, or from the adapter's list when null, by
     * counting only non-header, non-footer rows.
     */
    public void specifyTargetADPosition(List<IFileListRecyclerData> sourcelist) {
        if (sourcelist == null)
            sourcelist = mFileList;
        int listCount = sourcelist.size();
        if (listCount <= 1) {
            // For a list of zero or one rows the headers are not subtracted, and the slot is 0 for
            // an empty list or 0 or 1 for a single row.
            mTargetADPos = new Random().nextInt(listCount + 1);
        } else {
            int headerAndFooterCount = 0;
            for (IFileListRecyclerData item : sourcelist) {
                if ((item instanceof FileHeaderData) || (item instanceof FileFooterData))
                    headerAndFooterCount++;
            }
            listCount = listCount - headerAndFooterCount;
            // Random slot in 1..min(rows, mAdRandomPos). For example, 10 rows with mAdRandomPos
            // 5 gives 1..5.
            if (mAdRandomPos > 0)
                mTargetADPos = listCount < mAdRandomPos ? new Random().nextInt(listCount) + 1 : new Random().nextInt(mAdRandomPos) + 1;
            else {
                // Fixed slot min(rows, mAdMaxPos). For example, 3 rows with mAdMaxPos 5 gives 3.
                mTargetADPos = listCount < mAdMaxPos ? listCount : mAdMaxPos;
            }
        }
    }

    /**
     * Callbacks receive the adapter position captured at the last bind of the clicked row.
     */
    public interface OnFileItemEventListener {

        void onFileItemClicked(int position);

        void onFileInfoMenuClicked(int position);

        void onFileShareMenuClicked(int position);

        void onFileDeleteMenuClicked(int position);

        void onFileFavoriteMenuClicked(int position);
    }
}
