/*
 * Maps service storage descriptors onto EStorageType values and says whether a storage type may be
 * opened, either in service management or with no network. Both converters use the same switch
 * shape. Any service type without its own case, including LocalStorage, falls through to the
 * device-storage result.
 */
package com.privenex.service.util;

import com.privenex.common.constants.EStorageType;
import com.privenex.common.service.PoServiceInterface;
import com.privenex.filemanager.webstorage.Account;
import com.privenex.filemanager.webstorage.CloudFileUtil;

public class DriveUtil {
	
	/** 모든 Site에서 접근 허용 */
	public static boolean IsAccessableOnServiceManagement(EStorageType storageType) {
		return true;
	}

	/** 네트워크를 사용할 수 없는 상태에서 접근 허용 */
	public static boolean IsAccessableOnNetworkNotAvailable(EStorageType storageType) {
		boolean isAccessable = false;
		
		// Recent, Favorite and Zip pass whether or not they are local. Any other type passes only
		// if isLocalStorageType reports it as local.
		if (storageType == EStorageType.Recent || 
				storageType == EStorageType.Favorite || 
				storageType == EStorageType.Zip ||
				storageType.isLocalStorageType())
			isAccessable = true;

		return isAccessable;
	}	
	
	public static EStorageType convertStorageDataToFolderEstorageType( PoServiceInterface.PoServiceStorageData storageType )
	{
		EStorageType ret;
		switch(storageType.getServiceStorageType())
		{
			case DropBox:
			case Google:
			case BoxNet:
			case OneDrive:
			case SugarSync:
			case WebDav:
			case UCloud:
			case Frontia:
			case Vdisk:
			case Amazon_Cloud:	
				ret = EStorageType.WebFolderChooser;
				// The service type is translated to the web-storage type code, so the Account
				// built next records which cloud backs the chooser.
				int foldertype = CloudFileUtil.convertWSStorageType(storageType.getServiceStorageType());
				Account	cloudaccount = new Account(foldertype, storageType.getStorageAccountId(), "");
				ret.setCloudAccount( cloudaccount );
				
				break;

			case SDCard:
				ret = EStorageType.ExtSdcardFolderChooser;
				break;
			case USB:
				ret = EStorageType.USBFolderChooser;
				break;
			case LocalStorage:
			default:
				ret = EStorageType.SdcardFolderChooser;
				break;
		}
		return ret;
	}
	
	public static EStorageType convertStorageDataToEstorageType( PoServiceInterface.PoServiceStorageData storageType )
	{
		EStorageType ret;
		// Cloud service types have no case here, so they return SDCard through the default.
		switch(storageType.getServiceStorageType())
		{
			case SDCard:
				ret = EStorageType.ExtSdcard;
				break;
			case USB:
				ret = EStorageType.USB;
				break;
			case LocalStorage:
			default:
				ret = EStorageType.SDCard;
				break;
		}
		return ret;
	}	
}
