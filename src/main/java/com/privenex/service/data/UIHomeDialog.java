/*
 * Describes one dialog for the home screen by its type; the two-string constructor always makes a
 * REWARD dialog carrying a click type and reward text.
 */
package com.privenex.service.data;

public class UIHomeDialog {
	public enum UIHomeDialogType{
		ANNOUNCEMENT,
		REWARD,
		REVIEW,
		COUPON_EXPIRED,
		CRASH,
		LOCALUPLOAD
	};
	public UIHomeDialogType	mDialogType;
	
	public String mClickType;
	public String mRewardContent;
	
	public UIHomeDialog(UIHomeDialogType dialogType)
	{
		mDialogType = dialogType;
	}
	
	public UIHomeDialog(String clickType, String rewardContent)
	{
		mDialogType = UIHomeDialogType.REWARD;
		
		mClickType = clickType;
		mRewardContent = rewardContent;
	}
}
