/*
 * Keeps the home screen's browsing state: the current and target storage types, each with a
 * navigation stack of folder items, plus the selected and upload file lists, the pending command
 * and several flags. Each stack holds the path from the first folder to the current one and is
 * trimmed back when an earlier folder is revisited. Storage type changes are reported to one
 * optional listener. The state can be written to a Parcel and rebuilt from it, but only part of it
 * travels: the listener, return-to item, email lists and starred-to-drive flag are not written.
 */
package com.privenex.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

public class UIHomeStatus implements Parcelable
{
	/**
	 * Holds at most one listener; setStorageType calls it after every change and passes this
	 * object.
	 */
	private UIHomeStatusListener mListener;
	
	/**
	 * Defaults to Unknown, so its ordinal can be written even if it was never set.
	 */
	private EStorageType mPreStorageType = EStorageType.Unknown;
		
	private EStorageType mStorageType;
    private ArrayList<FmFileItem> mStorageStack = new ArrayList<FmFileItem>();
    
    private EStorageType mTargetStorageType;
    private ArrayList<FmFileItem> mTargetStorageStack = new ArrayList<FmFileItem>();
    private ArrayList<FmFileItem> mSelectedList = new ArrayList<FmFileItem>();
    private ArrayList<FmFileItem> mUploadList = new ArrayList<FmFileItem>();

	private FmFileItem mReturnToFileInfoItem;

	private EFileCommand mCmd;
	private int mMessageStatus;
	private String mUploadTargetPath;
	private boolean mIsUserinfoCheck;
	private String mCurrentZipFilePath;
	private boolean mIsResumed;
	private FmFileItem mShareVaildateItem;
	
	private ArrayList<FmFileItem> mReservedEmailFileList = new ArrayList<FmFileItem>();
	private ArrayList<String> mDownloadedEmailFileList = new ArrayList<String>();
	private ArrayList<FmFileItem> mPoFormatEmailFileList = new ArrayList<FmFileItem>();
	private EFilteringType mFilteringType = EFilteringType.TypeAllFile;
	private boolean mIsSwichedStarredToPoDrive;
	
	public UIHomeStatus() {}

	public UIHomeStatus(Parcel in) 
	{
		this();

		// Fields must be read in exactly the order writeToParcel writes them; enums travel as
		// ordinals, so reordering an enum's constants breaks parcels made before the change.
		mStorageType = EStorageType.values()[in.readInt()];
		// readList appends into the list, which is still empty here from its field initializer.
		in.readList(mStorageStack, FmFileItem.class.getClassLoader());
		mTargetStorageType = EStorageType.values()[in.readInt()];
		in.readList(mTargetStorageStack, FmFileItem.class.getClassLoader());
		mCmd = EFileCommand.values()[in.readInt()];
		in.readList(mSelectedList, FmFileItem.class.getClassLoader());
		mMessageStatus = in.readInt() ;
		mPreStorageType = EStorageType.values()[in.readInt()];
		in.readList(mUploadList, FmFileItem.class.getClassLoader());
		mUploadTargetPath = in.readString();
		// Booleans travel as ints, with 1 for true and 0 for false.
		mIsUserinfoCheck =  (in.readInt()== 1 ? true : false);
		mCurrentZipFilePath = in.readString();
		mIsResumed = in.readInt() == 1 ? true : false;
		mShareVaildateItem = in.readParcelable(FmFileItem.class.getClassLoader());
		mFilteringType = EFilteringType.values()[in.readInt()];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) 
	{
		// mStorageType, mTargetStorageType and mCmd have no default, so they must be set before
		// the state is written, because ordinal() is called on each.
		dest.writeInt(mStorageType.ordinal());
		dest.writeList(mStorageStack);
		dest.writeInt(mTargetStorageType.ordinal());
		dest.writeList(mTargetStorageStack);    
		dest.writeInt(mCmd.ordinal());
		dest.writeList(mSelectedList);
		dest.writeInt(mMessageStatus);
		dest.writeInt(mPreStorageType.ordinal());
		dest.writeList(mUploadList);
		dest.writeString(mUploadTargetPath);
		dest.writeInt((mIsUserinfoCheck ==true) ? 1 : 0);
		dest.writeString(mCurrentZipFilePath);
		dest.writeInt((mIsResumed ==true) ? 1 : 0);
		dest.writeParcelable(mShareVaildateItem, flag);
		dest.writeInt(mFilteringType.ordinal());
	}
	
    public static final Parcelable.Creator<UIHomeStatus> CREATOR = new Parcelable.Creator<UIHomeStatus>() 
    {
        @Override
        public UIHomeStatus[] newArray(int size) {
            return new UIHomeStatus[size];
        }
        
        @Override
        public UIHomeStatus createFromParcel(Parcel source) {
            return new UIHomeStatus(source);
        }
	};
	
	public interface UIHomeStatusListener{
		void onCurrentStorageChanged (UIHomeStatus status);
	}
	
	public void setUIHomeStatusListener ( UIHomeStatusListener listener )
	{
		mListener = listener;
	}
	
	/**
	 * Notifies the listener even when the new type equals the old one.
	 */
	public void setStorageType ( EStorageType storageType )
	{
		mStorageType = storageType;
		
		if ( mListener != null )
		{
			mListener.onCurrentStorageChanged(this);
		}
	}
	
	public EStorageType getStorageType ()
	{
		return mStorageType;
	}
	
	public void setPreStorageType ( EStorageType storageType )
	{
		mPreStorageType = storageType;
	}
	
	public EStorageType getPreStorageType ()
	{
		return mPreStorageType;
	}
	
    /**
     * Drops the last occurrence of the item and everything above it, then pushes the item again,
     * so revisiting a folder returns to that depth; for example, [A,B,C] with B gives lastIndexOf
     * 1, removes indices 2 and 1, and ends as [A,B], while a new item D gives [A,B,C,D].
     */
    public void modifyStorageStack(FmFileItem fileItem) 
    {
        int nCutNodeIndex = mStorageStack.lastIndexOf(fileItem);
        int size = mStorageStack.size();

        if (nCutNodeIndex != -1) 
        {
            for (int i = size-1; i >= nCutNodeIndex; i--) 
            {
                mStorageStack.remove(i);
            }
        }
        mStorageStack.add(fileItem);
    }
	
	public void clearStorageStack ()
	{
		mStorageStack.clear();
	}
	
	/**
	 * True when there is a parent entry to go back to, meaning at least two entries.
	 */
	public boolean onBackStorageStack ()
	{
		return ( mStorageStack.size() > 1 );
	}
	
	/**
	 * Returns the entry just below the top; it needs at least two entries, which
	 * onBackStorageStack checks, or get throws IndexOutOfBoundsException.
	 */
	public FmFileItem getUpperStorage ()
	{
		return mStorageStack.get(mStorageStack.size() - 2);
	}
	
	public FmFileItem getCurrentStorage ()
	{
		// Returns null for an empty stack instead of throwing.
		return (mStorageStack.size() > 0) ? mStorageStack.get(mStorageStack.size()-1) : null;
	}
	
	public ArrayList<FmFileItem> getStorageStack ()
	{
		// Returns the live list, so changes made by callers alter this state directly.
		return mStorageStack;
	}
	
	public void setTargetStorageType ( EStorageType storageType )
	{
		mTargetStorageType = storageType;
	}
	
	public EStorageType getTargetStorageType ()
	{
		return mTargetStorageType;
	}
	
	/**
	 * Uses the same trimming rule as modifyStorageStack, applied to the target stack.
	 */
	public void modifyTargetStorageStack (FmFileItem fileItem)
	{
        int nCutNodeIndex = mTargetStorageStack.lastIndexOf(fileItem);
        int size = mTargetStorageStack.size();

        if (nCutNodeIndex != -1) 
        {
            for (int i = size-1; i >= nCutNodeIndex; i--) 
            {
                mTargetStorageStack.remove(i);
            }
        }
        mTargetStorageStack.add(fileItem);
	}
	
	public boolean onBackTargetStorageStack ()
	{
		return ( mTargetStorageStack.size() > 1 );
	}
	
	public void clearTargetStorageStack ()
	{
		mTargetStorageStack.clear();
	}
	
	public FmFileItem getUpperTargetStorage ()
	{
		// Needs at least two entries, as checked by onBackTargetStorageStack, or get throws
		// IndexOutOfBoundsException.
		return mTargetStorageStack.get(mTargetStorageStack.size() - 2);
	}
	
	public FmFileItem getCurrentTargetStorage ()
	{
		return (mTargetStorageStack.size() > 0) ? mTargetStorageStack.get(mTargetStorageStack.size()-1) : null;
	}
	
	public ArrayList<FmFileItem> getTargetStorageStack ()
	{
		return mTargetStorageStack;
	}
	
	public void setSortType ( ESortType type )
	{
		// The sort type is held by the current storage type value, not by this object, so
		// mStorageType must be set before sorting is read or changed.
		mStorageType.setCurrentSortType(type);
	}
	
	public ESortType getSortType ()
	{
		return mStorageType.getCurrentSortType();
	}
	
	public void setCmdType( EFileCommand cmd )
	{
		mCmd = cmd;
	}
	
	public EFileCommand getCmdType()
	{
		return mCmd;
	}
	
	public ArrayList<FmFileItem> getSelectedFileList()
	{
		return mSelectedList;
	}
	
	public void clearSelectedFileList()
	{
		mSelectedList.clear();
	}
	
	
	public void setFilteringType( EFilteringType type )
	{
		mFilteringType = type;
	}
	
	public EFilteringType getFilteringType()
	{
		return mFilteringType;
	}

	/**
	 * Appends without removing duplicates; call clearSelectedFileList first to replace the
	 * selection.
	 */
	public void addSelectedFileList(ArrayList<FmFileItem> selectList) 
	{
		mSelectedList.addAll(selectList);
	}

	public FmFileItem getReturnToFileInfoItem() 
	{
		return mReturnToFileInfoItem;
	}
	
	public void setReturnToFileInfoItem(final FmFileItem fileInfoItem) 
	{
		mReturnToFileInfoItem = fileInfoItem;
	}
	
	public FmFileItem getShareVaildateItem() 
	{
		return mShareVaildateItem;
	}

	public void setShareVaildateItem(FmFileItem shareVaildateItem) 
	{
		this.mShareVaildateItem = shareVaildateItem;
	}
	
	public void setMessageOpened()
	{
		// Message state is an int where 1 means open and 0 means closed, written to the parcel as
		// is.
		mMessageStatus =1;
	}
	
	public void setMessageClosed()
	{
		mMessageStatus =0;
	}
	
	public boolean isMessageOpened()
	{
		return (mMessageStatus == 1);
	}

	public void clearUploadFileList() 
	{
		mUploadList.clear();
	}

	public void addUploadFileList(ArrayList<FmFileItem> selectList) 
	{
		mUploadList.addAll(selectList);
	}
	
	public ArrayList<String> getDownloadedEmailFileList()
	{
        return mDownloadedEmailFileList;
	}

	public void clearEmailFileList()
	{
		// Clears all three email lists together, or none of them if any list is null.
		if(mReservedEmailFileList != null && mDownloadedEmailFileList != null && mPoFormatEmailFileList != null)
		{
			mReservedEmailFileList.clear();
			mDownloadedEmailFileList.clear();
			mPoFormatEmailFileList.clear();
		}
	}

	public void setUploadTargetPath(String targetPath) 
	{
		mUploadTargetPath = targetPath;
	}
	
	public void setUserinfocheck(boolean isUserinfoCheck)
	{
		mIsUserinfoCheck= isUserinfoCheck ;
	}
	
	public boolean isUserinfoCheck()
	{
		return mIsUserinfoCheck;
	}

	public void setIsResume(boolean isResumed)
	{
		mIsResumed = isResumed;
	}
	
	public boolean IsResumed()
	{
		return mIsResumed;
	}
	
	public void setIsSwichedStarredToPoDrive(boolean isSwichedStarredToPoDrive)
	{
		// Kept only in memory, since writeToParcel does not write this flag.
		mIsSwichedStarredToPoDrive = isSwichedStarredToPoDrive ;
	}
	
	public boolean isSwichedStarredToPoDrive()
	{
		return mIsSwichedStarredToPoDrive;
	}
}
