/*
 * Grid adapter for a passcode keypad: each entry of the key list is a string resource id shown on
 * a TextView key, and a click reports the key's grid position to the listener. The key at position
 * 9 is hidden in the lock state.
 */
package com.privenex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.filemanager.polink.apppasscode.PoPasscodeDefine.PoPasscodeState;

import java.util.List;

/**
 * The passcode keypad: one key a label resource, reporting its grid position as the key id
 * (9 cancel, 11 delete). The lock screen has no cancel key.
 */
public class PasscodeNumAdapter extends BaseAdapter {
	public interface NumPadClickListener {
		void onClickNumpad(View v, int nNumID);
	}

	private static final int CANCEL_POSITION = 9;

	private final LayoutInflater mInflater;
	private final int mItemLayout;
	private final PoPasscodeState mState;
	private final List<Integer> mKeyList;
	private final NumPadClickListener mListener;

	public PasscodeNumAdapter(Context context, int itemLayout, PoPasscodeState state, List<Integer> keyList, NumPadClickListener listener) {
		mInflater = LayoutInflater.from(context);
		mItemLayout = itemLayout;
		mState = state;
		mKeyList = keyList;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mKeyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView key = (TextView) (convertView != null ? convertView : mInflater.inflate(mItemLayout, parent, false));
		// The Integer unboxes to int, so this calls setText(int) and loads a string resource.
		key.setText(mKeyList.get(position));
		// VISIBLE is set explicitly because a recycled view may arrive hidden.
		key.setVisibility(position == CANCEL_POSITION && mState == PoPasscodeState.STATE_PASS_LOCK ? View.INVISIBLE : View.VISIBLE);
		// Set on every bind so a recycled key reports its new position, not the old one.
		key.setOnClickListener(v -> mListener.onClickNumpad(v, position));
		return key;
	}
}
