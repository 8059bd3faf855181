/*
 * Binds one file row: bindView sets the icons, name, starred mark and swipe menu, then
 * bindFileDescription fills the date and size texts. Views are looked up once in the constructor.
 * Each bind sets every visibility it touches explicitly, since holders are reused for other files.
 * One listener is attached to the row and all four menu items and receives the clicked view.
 */
package com.privenex.service.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmStorageType;
import com.privenex.office.reader.team.R;
import com.privenex.service.adapter.recyclerdata.FileItemData;

public class FileItemViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    private ImageView mIvIcon;
    private ImageView mIvStateIcon;
    protected TextView mTvFileName;
    private TextView mTvFileDescription;
    private TextView mTvFileSize;
    private ImageView mIvStarredDoc;
    private View mDivider;

    private SwipeLayout mSwipeLayout;
    private ViewGroup mFileInfoMenu;
    private ViewGroup mFileShareMenu;
    private ViewGroup mFileDeleteMenu;
    private ViewGroup mFileFavoriteMenu;
    private ImageView mFavoriteIcon;
    private ImageView mDeleteIcon;

    public FileItemViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        mIvIcon = itemView.findViewById(R.id.ivIcon);
        mIvStateIcon = itemView.findViewById(R.id.ivStateIcon);
        mTvFileName = itemView.findViewById(R.id.tvFileName);
        mTvFileDescription = itemView.findViewById(R.id.tvFileDescription);
        mTvFileSize = itemView.findViewById(R.id.tvFileSize);
        mIvStarredDoc = itemView.findViewById(R.id.ivStarredDoc);
        mDivider = itemView.findViewById(R.id.divider);
        mSwipeLayout = itemView.findViewById(R.id.swipeParent);
        mFileInfoMenu = itemView.findViewById(R.id.info_menu);
        mFileShareMenu =itemView.findViewById(R.id.share_menu);
        mFileDeleteMenu = itemView.findViewById(R.id.delete_menu);
        mFileFavoriteMenu = itemView.findViewById(R.id.favorite_menu);
        mFavoriteIcon = itemView.findViewById(R.id.favorite_icon);
        mDeleteIcon = itemView.findViewById(R.id.delete_icon);
    }

    /**
     * isSwipeEnable can turn the right swipe off; storageType picks the delete icon, hides delete
     * in the Favorite list, and selects the Recent date format.
     */
    public void bindView(FileItemData fileItemData, boolean isSwipeEnable,  EStorageType storageType, View.OnClickListener clickListener) {
        FmFileItem fileItem = fileItemData.getFileItem();

        mIvIcon.setImageResource(fileItem.getFileResID());

        // Set cloud file state icon. show if cloud file is not downloaded.
        if(!fileItem.isDownload && !fileItem.isFolder()){
            mIvStateIcon.setVisibility(View.VISIBLE);
            mIvStateIcon.setImageResource(R.drawable.cmd_list_doc_server);
        }
        else {
            mIvStateIcon.setVisibility(View.GONE);
        }

        // Set file name text.
        mTvFileName.setText(fileItem.getFullFileName());

        mDivider.setVisibility(View.VISIBLE);

        // Set starred file icon visible
        if(!fileItem.isFolder() && fileItem.starredTime > 0){
            mIvStarredDoc.setVisibility(View.VISIBLE);
        }else{
            mIvStarredDoc.setVisibility(View.GONE);
        }

        // Any positive starredTime gives the filled star; folders still get an icon, though their
        // favorite menu is hidden below.
        int favoriteRes = fileItem.starredTime > 0 ? R.drawable.fb_ico_swipe_star_s : R.drawable.fb_ico_swipe_star_n;
        mFavoriteIcon.setImageResource(favoriteRes);
        mDeleteIcon.setImageResource(storageType == EStorageType.Recent ? R.drawable.fb_ico_swipe_listdel : R.drawable.fb_ico_swipe_delete);

        mSwipeLayout.setClickToClose(true);
        // The row click fires only while the swipe is fully closed, so a tap that closes an open
        // row does not also open the item.
        mSwipeLayout.setOnClickListener((view) -> {
            if (mSwipeLayout.getOpenStatus() == SwipeLayout.Status.Close) {
               clickListener.onClick(view);
            }
        });
        // The up-folder entry never swipes, whatever isSwipeEnable says.
        mSwipeLayout.setRightSwipeEnabled(!fileItem.isUpFolder() && isSwipeEnable);
        // Favorite is hidden for web storage and folders, share for folders, and delete in the
        // Favorite list or for any cloud type; a local folder shows only info and delete.
        mFileFavoriteMenu.setVisibility((fileItem.getStorageFileType() == FmStorageType.WEBSTORAGE || fileItem.isFolder()) ? View.GONE : View.VISIBLE);
        mFileShareMenu.setVisibility(fileItem.isFolder() ? View.GONE : View.VISIBLE);
        mFileDeleteMenu.setVisibility(storageType == EStorageType.Favorite || fileItem.getStorageFileType().isCloudType() ? View.GONE : View.VISIBLE);


        // Listeners are reassigned on every bind so a recycled holder never keeps the previous
        // row's handler.
        mFileInfoMenu.setOnClickListener(clickListener);
        mFileShareMenu.setOnClickListener(clickListener);
        mFileDeleteMenu.setOnClickListener(clickListener);
        mFileFavoriteMenu.setOnClickListener(clickListener);

        // Set file date and size strings
        bindFileDescription(fileItem, storageType);
    }

    /**
     * Later checks override earlier ones: the up-folder entry hides the description, folders hide
     * the size, and a cloud folder with m_nUpdateTime 0 hides the description, so that folder ends
     * with both texts gone.
     */
    private void bindFileDescription(FmFileItem fileItem, EStorageType storageType) {
        // Set description and size visibility
        if(fileItem.m_nExtType == FmFileDefine.EXT_UPPER_FOLDER) {
            mTvFileDescription.setVisibility(View.GONE);
        }
        else {
            mTvFileDescription.setVisibility(View.VISIBLE);
            mTvFileSize.setVisibility(View.VISIBLE);
        }
        if(fileItem.isFolder()) {
            mTvFileSize.setVisibility(View.GONE);
        }
        else {
            mTvFileSize.setVisibility(View.VISIBLE);
        }
        if(fileItem.getStorageFileType().isCloudType() && fileItem.isFolder() && 0 == fileItem.m_nUpdateTime) {
            mTvFileDescription.setVisibility(View.GONE);
        }

        // Text is set even on hidden views; the boolean is true only for the Recent list.
        mTvFileDescription.setText(fileItem.getDateString(mContext, storageType.equals(EStorageType.Recent)));
        mTvFileSize.setText(fileItem.getSizeString());
    }
}
