/*
 * Shows the recent-files list as a file-operator view. The list is rebuilt from the external
 * recent-files store, with hidden names filtered out, capped in length and sorted newest first.
 * Opening an item first checks that its web account or local file still exists, then passes it to
 * a web or local executor, and a successful open writes a new access time back to the store.
 * Deleting calls the store's deleteFile rather than touching the file. Rename, copy and move act
 * on the real files through the local file API and the shared FmFileOperatorStatus, and the API
 * reports results back to onResult, which moves the copy queue forward, sends operation events and
 * rebuilds the list.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Message;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.driveapi.localstorage.LocalFileOperationAPI;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.filemanager.driveapi.utils.PoLinkFileUtil;
import com.privenex.office.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FmLocalRecentFileOperator extends FmLocalFileOperator implements LocalFileOperationAPI.ILocalEventListener{
	
    /**
     * Built with this operator as its listener, so its results arrive in onResult, onUpdate and
     * onCopyProgress.
     */
    private LocalFileOperationAPI mLocalFileOperationAPI;
	private PoExternalRecentManager mPoExternalRecentDBManager;	
	/**
	 * Limits on the new name passed to rename, not counting the extension that is added back; a
	 * longer name returns -18.
	 */
	static final int MAXFILENAME = 80;
	static final int MAXFOLDERNAME = 85;

	/**
	 * Upper bound on how many store entries are read into the list, counted before hidden names
	 * are filtered out.
	 */
	public static int MAX_LOCAL_SHORTCUT_RECENT_FILE_COUNT = 100;

	/**
	 * Copy of the list given to the most recent move call.
	 */
	private ArrayList<FmFileItem> moveFileList;

	public FmLocalRecentFileOperator(Context a_oContext)
	{
		super(a_oContext, false);

		mLocalFileOperationAPI = new LocalFileOperationAPI(a_oContext, this);
		mPoExternalRecentDBManager = PoExternalRecentManager.getInstance(m_oContext);
	}
	
	/**
	 * Adds to the adapter without clearing it, so callers clear first, as makeFileList and
	 * updateFileList do. A null or empty store result leaves the adapter unchanged, and the return
	 * value is always 0.
	 */
	public int makeRecentFileList()
	{
		
		ArrayList<FmFileItem> tempExternalRecentList = mPoExternalRecentDBManager.getRecentDataDataList(null);

		if(tempExternalRecentList != null && tempExternalRecentList.size() > 0)
		{
			for(int i = 0; i < tempExternalRecentList.size(); i++)
			{
				// The cap counts hidden entries too, so 100 entries of which 3 are hidden show as
				// 97.
				if(i == MAX_LOCAL_SHORTCUT_RECENT_FILE_COUNT)
					break;

				//Hidden Option false is hidden file Filtering
				FmFileItem fileItem = tempExternalRecentList.get(i);
				// A name starting with '.' is shown only when the show-hidden setting is on.
				if(FmFileUtil.isShowHiddenFile() || (fileItem.getFileName().charAt(0) != '.'))
					mFileListData.m_oFileAdapter.addList(fileItem);
			}
			// Orders newest access first, using the comparator below.
			Collections.sort(mFileListData.m_oFileAdapter.getFileList(), new lastAccessTimeCompare());
		}
		
		return 0;
	}
	

	/**
	 * Returns 10 when the web account or the local file is gone. Otherwise it returns the
	 * executor's result, and only a result of 0 records a new access time.
	 */
	@Override
	public int onSelect(FmFileItem a_oFileItem) {
		int nResult = 10;
		

		String strDestPath = a_oFileItem.getAbsolutePath();

		if (a_oFileItem.mStorageType == FmStorageType.WEBSTORAGE) {

			boolean isAccountExist = FmWebStorageAccount.isExist(m_oContext, a_oFileItem.serviceType, a_oFileItem.m_strAccountId);

			if (!isAccountExist) {
				return nResult;
			}

			// A root item keeps "/" as the current path; any other item uses the parent folder of
			// its absolute path.
			if (a_oFileItem.m_strPath.equals("/")) {
				mFileListData.setCurrentPath("/");
			} else {
				mFileListData.setCurrentPath(FmFileUtil.getFilePath(strDestPath));
			}

			// onSelectWebFile reads the current path set just above, so that path must be set
			// first.
			nResult = onSelectWebFile(a_oFileItem, strDestPath);
		} else {

			boolean isLocalFileExist = isLocalFileExist(a_oFileItem);
			if (!isLocalFileExist) {
				return nResult;
			}

			// local path
			nResult = onSelectLocalFile(a_oFileItem, strDestPath);
		}

		if (nResult == 0) {
			setLastAccessTime(a_oFileItem);
		}

		return nResult;
	}	
	
	/**
	 * Deletes each item one at a time and rebuilds the list once at the end. It returns 3 whatever
	 * each single delete returned.
	 */
	@Override
	public int deleteFile(List<FmFileItem> a_oDeleteList)
	{
			
		Iterator<FmFileItem> oDeleteItemListIterator = a_oDeleteList.iterator();		
		FmFileItem oFileItem;
		
		while(oDeleteItemListIterator.hasNext())
		{
			oFileItem = oDeleteItemListIterator.next();
			this.deleteFile(oFileItem);
		}

		updateFileList();
		
		return 3;
	}

	/**
	 * Returns the store's result and does not rebuild the list; the list version does that.
	 */
	@Override
	public int deleteFile(FmFileItem fileItem)
	{	
		ArrayList<FmFileItem> deleteList = new ArrayList<FmFileItem>();
		
		deleteList.add(fileItem);
		
		return mPoExternalRecentDBManager.deleteFile(fileItem);
	}
	
	@Override
	public void release() {
	
	}

	@Override
	protected FmStorageType getStorageFileType() {
		return FmStorageType.RECENT;
	}

	/**
	 * The path is ignored, because the list always comes from the recent store.
	 */
	@Override
	public int makeFileList(String a_strPath)
	{
		clearFileList();
		
		return makeRecentFileList();
	}	
	
	/**
	 * Returns -18 for a name that is too long, 10 when the file is missing, 9 when the target
	 * exists, 1 when the API fails, and 0 on success, after which the list is rebuilt.
	 */
	@Override
	public int rename(FmFileItem oldItem, final String a_strNewName)
	{
		int nResult = 0;
		
		String strCurPath = oldItem.getPath();
		
		if(isLocalFileExist(oldItem))
		{
			// Name length limit depends on whether the item is a folder or a file
			if(oldItem.isFolder())
			{
				if(a_strNewName.length() > MAXFOLDERNAME)
					return -18;
			}
			else
			{
				if(a_strNewName.length() > MAXFILENAME)
					return -18;
			}
			
	    	String strNewFilePath = null;
	    	
			// Example: a file with extension "docx" renamed to "final" becomes getPath() +
			// "/final.docx"; folders and files without an extension take the bare name.
			if (!oldItem.m_bIsFolder && oldItem.getFileExtName() != null)
			{
				strNewFilePath = strCurPath + "/" + a_strNewName + "." + oldItem.getFileExtName();
			}
			else
			{
				strNewFilePath = strCurPath + "/" + a_strNewName;
			}

			if (FmFileUtil.isExist(strNewFilePath) == true)
			{
				nResult = 9;
			}
			else
			{
				if(mLocalFileOperationAPI.rename(oldItem.getAbsolutePath(), strNewFilePath) == true)
				{
					updateFileList();
					nResult = 0;
				}
				else
					nResult = 1;
			}
		}
		else
		{
			nResult = 10;
		}
		
		return nResult;
	}
	
	/**
	 * Returns 10 before anything starts if any item is missing locally. Otherwise the copy runs
	 * one item at a time: the async state gets a copy of the list and the target path, the first
	 * item starts here, and onResult starts each later item.
	 */
	@Override
	public int copy(ArrayList<FmFileItem> copyFileList, String destCopyPath)
	{
		int nResult;
		ArrayList<FmFileItem> cloudCopyList = new ArrayList<FmFileItem>();
		for(FmFileItem fileItem : copyFileList) {
			if(!isLocalFileExist(fileItem)) {
				return 10;
			}

		}

		if (cloudCopyList.size() > 0) {
			nResult  = super.copy(cloudCopyList,destCopyPath);
		}else{

			ArrayList<FmFileItem> srcFileList = new ArrayList<FmFileItem>(copyFileList);
			FmFileOperatorStatus.setAsyncOperation(this, null, UiEnum.EUnitCommand.eUC_FileCopy, null, srcFileList);

			FmFileOperatorStatus.setTargetPathName(destCopyPath);

			Iterator<FmFileItem> oListIterator = FmFileOperatorStatus.CreateListIterator();
			if (oListIterator != null && oListIterator.hasNext())
			{
				FmFileItem oSelectedItem = oListIterator.next();
				nResult = nextCopy(oSelectedItem, destCopyPath);
			}
			else
			{
				// Reached when the iterator is null or empty, for example when an empty list was
				// passed.
				nResult = 32;
			}
		}
		return nResult;
	}
	
	/**
	 * Returns 10 if any item is missing locally. Otherwise it returns 33 right after handing the
	 * move to the API, and the outcome is reported later in onResult under OP_MOVE.
	 */
	@Override
	public int move(ArrayList<FmFileItem> moveList, String parentPath)
	{
		int nResult;
		
		ArrayList<FmFileItem> cloudMoveList = new ArrayList<FmFileItem>();
		
		for(FmFileItem fileItem : moveList) {
			
			if(!isLocalFileExist(fileItem)) {
				return 10;
			}
				
		}

		if (cloudMoveList.size() > 0){
			nResult  = super.move(cloudMoveList, parentPath);
		} else {
			moveFileList = new ArrayList<FmFileItem>(moveList);

			// make sure the destination path ends with a path delimiter
			final String destPath = FmFileUtil.addPathDelemeter(parentPath);

			mLocalFileOperationAPI.move(moveFileList, destPath);

			nResult = 33;
		}
		
		return nResult;		
	}
	
	@Override
	public void setLastAccessTime(FmFileItem fileItem)
	{
		// The store receives the raw current time, and Math.abs is applied afterwards only to the
		// in-memory value.
		fileItem.lastAccessTime = System.currentTimeMillis();
		mPoExternalRecentDBManager.insertRecentDatas(fileItem);
		fileItem.lastAccessTime = Math.abs(fileItem.lastAccessTime);
	}
		
	@Override
	public int setFavoriteUpdateTime(FmFileItem fileItem)
	{
		return super.setFavoriteUpdateTime(fileItem);
	}

	/**
	 * Opens the file at its absolute path in the LOCAL category and passes the item's restore
	 * fields through.
	 */
	private int onSelectLocalFile(FmFileItem a_oFileItem, String strDestPath) {
		String server = FmWebStorageAccount.getWebStorageNameByServiceType(a_oFileItem.serviceType);

		return new FmFileExecutor.Builder(m_oContext, strDestPath, a_oFileItem.m_nExtType)
				.setisRestoreFile(a_oFileItem.m_isAutoRestoreFile)
				.setRestoreFileId(a_oFileItem.m_strRestoreFileId)
				.setRestoreOriginalFilePath(a_oFileItem.m_strRestoreOriginalFilePath)
				.setRestoreNewFile(a_oFileItem.m_isRestoreNewFile)
				.setCurrentPath(a_oFileItem.getPath())
				.setPoDrivePath(a_oFileItem.getPath())
				.setOpenCategoryType(FmStorageType.LOCAL)
				.setServiceName(server)
				.setAccountID(a_oFileItem.m_strAccountId)
				.setRealPath(a_oFileItem.getAbsolutePath())
				.create().excute();
	}

	private int onSelectWebFile(FmFileItem a_oFileItem, String strDestPath) {

		String server = FmWebStorageAccount.getWebStorageNameByServiceType(a_oFileItem.serviceType);

		// Opens a local temp path built from the service type and the remote path, and takes the
		// extension type from the file name.
		return new FmFileExecutor.Builder(m_oContext, PoLinkFileUtil.makeCloudTempPath(a_oFileItem.serviceType, a_oFileItem.getAbsolutePath()), FmFileUtil.getExtType(FmFileUtil.getFileName(strDestPath)))
				.setPoDrivePath(FmFileUtil.getPathWithSlash(strDestPath))
				.setcurrentServiceId(a_oFileItem.m_strAccountId)
				.setCurrentServiceType(a_oFileItem.serviceType)
				.setCurrentPath(mFileListData.getCurrentPath())
				.setOpenCategoryType(FmStorageType.WEBSTORAGE)
				.setServiceName(server)
				.setAccountID(a_oFileItem.m_strAccountId)
				.setRealPath(a_oFileItem.getAbsolutePath())
				.create().excute();
	}

	/**
	 * Checks the absolute path on disk. Copy and move apply this check to every item, web items
	 * included.
	 */
	private boolean isLocalFileExist(FmFileItem fileItem) {

		File file = new File(fileItem.getAbsolutePath());
		return file.exists();
	}

	/**
	 * Because makeRecentFileList always returns 0, every call ends by sending EVENT_LIST_UPDATED.
	 */
	@Override
	public int updateFileList() {

		clearFileList();

		int nRet = makeRecentFileList();
		if (nRet == 0)
		{
			onEvent(getOperationMode(), EVENT_LIST_UPDATED, 0, null);
		}

		return nRet;
	}
	
    private class lastAccessTimeCompare implements Comparator<FmFileItem> 
	{
        @Override
        public int compare(FmFileItem file1, FmFileItem file2)
        {
            // Compares whole seconds with the newer item first. For example, file2 at 5000 ms and
            // file1 at 3000 ms give 5 - 3 = 2, so file2 sorts ahead.
            return (int)(file2.lastAccessTime/1000) - (int)(file1.lastAccessTime/1000);
        }
    }

	@Override
	public void onUpdate() {

		updateFileList();
	}

	@Override
	public void onResult(int a_nOperation, int a_nResult, String a_strFileName) {
		switch (a_nOperation)
		{
		// This operation only rebuilds the list.
		case 25:
		{
			Message renameResultMsg = Message.obtain();
			renameResultMsg.what = 0;				
			
			updateFileList();
			break;
		}	
		case 29:
		{
			// The property listener is told only on success.
			if (a_nResult == 0 && m_oPropertyListener != null)
			{
				m_oPropertyListener.onComplete();
			}
			break;
		}
		case LocalFileOperationAPI.OP_COPY:
			// Each finished item raises the success count and rebuilds the list. If more items
			// remain, the next one starts with the stored target path; otherwise the async state
			// is cleared and completion is reported.
			if (a_nResult == LocalFileOperationAPI.RESULT_COPY_DONE)
			{
				Iterator<FmFileItem> oListIterator = FmFileOperatorStatus.getListIterator();				
				FmFileOperatorStatus.increaseSuccessCount();

				if (oListIterator != null && oListIterator.hasNext())
				{
					sendOperationEvent(2097187, 0, null);
					FmFileItem oSelectedItem = oListIterator.next();
					nextCopy(oSelectedItem, FmFileOperatorStatus.getTargetPathName());
				}
				else
				{
					// all items copied: finish the operation before reporting it
					FmFileOperatorStatus.clearAsyncOperation();
					FmFileOperatorStatus.DestroyListIterator();
					
					sendOperationEvent(2097189, 0, a_strFileName);
				}

				updateFileList();
			}
			else
			{
				// A failure reports the file and drops the remaining items by clearing the async
				// state.
				sendOperationEvent(2097191, 0, a_strFileName);
				
				FmFileOperatorStatus.clearAsyncOperation();
				FmFileOperatorStatus.DestroyListIterator();
			}
			break;
		case LocalFileOperationAPI.OP_MOVE:
		{
			if (a_nResult == 0)
			{
				sendOperationEvent(2097188, 0, a_strFileName);
				
				updateFileList();
			}
			else
			{
				sendOperationEvent(2097190, 0, a_strFileName);
			}
			break;
		}
		case 3 :
		{
			// Success sends 5634 and rebuilds the list; failure reports the file name.
			if (a_nResult == 0)
			{
				sendOperationEvent(5634, 0, null);
				updateFileList();
			}
			else
			{
				sendOperationEvent(2097192, 0, a_strFileName);
			}
			break;
		}
		}
	}

	@Override
	public void onCopyProgress(String a_strPath, long progress) {
		// Progress is narrowed from long to int for the event.
		sendOperationEvent(2097186, (int) progress, a_strPath);
	}

	@Override
	public void onDownloadProgress(FmOperationApiType apiType, String a_strPath, long progress) {
	}
}
