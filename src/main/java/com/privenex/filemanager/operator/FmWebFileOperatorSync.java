/*
 * Web storage operator whose list refresh runs inline and is skipped entirely while an async file
 * operation is active.
 */
package com.privenex.filemanager.operator;

import android.content.Context;

public class FmWebFileOperatorSync extends FmWebFileOperator {
	public FmWebFileOperatorSync(Context a_oContext, boolean a_bFolderOnly)
	{
		super(a_oContext, a_bFolderOnly);
	}
	
	@Override
	protected void updateList()
	{
		// When this check passes it clears and reloads the list. A result of 0 becomes 256, so a
		// successful load sends 256 and then EVENT_LIST_UPDATED. The async target operator, if
		// any, is also refreshed, and that case sends an extra 256.
		if (FmFileOperatorStatus.getAsyncOperation() == false)
		{
			mFileListData.m_oFileAdapter.clearList();	
			int nRet = makeWebFileList();
			if (nRet == 0)
			{
				nRet = 256;
			}	
			
			// Also update the async target operator so its list is refreshed
			FmFileOperator oTargetOperator = FmFileOperatorStatus.getAsyncTargetOperator();
			if (oTargetOperator != null)
			{
				oTargetOperator.updateFileList();
				sendOperationEvent(256, 0, null);
			}
			
			if(mFileListData.m_oFileAdapter.getCount() > 0)
				mFileListData.m_oFileAdapter.sortFileList();
			
			sendOperationEvent(nRet, 0, null);
			sendOperationEvent(EVENT_LIST_UPDATED, 0, null);
		}
		
	}
}
