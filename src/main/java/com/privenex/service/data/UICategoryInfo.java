/*
 * Pairs a title resource id with a numeric id; the two constants supply the id values 0 and 1 for
 * the two categories.
 */
package com.privenex.service.data;

public class UICategoryInfo {
	public static final int CATEGORY_MY_MENU = 0;
	public static final int CATEGORY_CLOUD = 1;
	
	int mTitleResId;
	int mId;
	
	public int getTitleResId() {return mTitleResId;}
	public void setTitleResId(int titleResId) {mTitleResId = titleResId;}
	public int getId() {return mId;}
	public void setId(int mId) {this.mId = mId;}
	
	public UICategoryInfo(int titleResId, int id) {
		mTitleResId = titleResId;
		mId = id;
	}
}
