/*
 * Restyles the appcompat SearchView. After construction, init looks up the built-in child views by
 * their appcompat ids, replaces the search and close icons, the text field background, the text
 * colours and the hint, and records the field's start padding. init must run before
 * setOnCloseButtonClickListener and clearSearchTextViewFocus, which act only on the views it found
 * and otherwise do nothing.
 */
package com.privenex.service.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.appcompat.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class POSearchView extends SearchView {

	AutoCompleteTextView mAutoComplete;
	ImageView mCloseButton;
	/**
	 * Start padding of the text field before init zeroes it; it stays 0 below API 17, where that
	 * step is skipped.
	 */
	protected int leftPadding;

	public POSearchView(Context context) {
		super(context);
	}

	public POSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public POSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public POSearchView(Context context, AttributeSet attrs, int defStyle,	int defStyleRes) {
		// defStyleRes is not passed on; only the style attribute reaches SearchView.
		super(context, attrs, defStyle);
	}



	public void init() {
		// The two constants are separate bits, so their sum equals a bitwise OR: a search action
		// key and no full-screen extract editor in landscape.
		setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI + EditorInfo.IME_ACTION_SEARCH );

		// Navi_ico_Search
		ImageView searchIcon = findViewById(R.id.search_go_btn);
		if ( searchIcon != null ) {
			searchIcon.setImageResource(com.privenex.office.reader.team.R.drawable.cmd_navi_ico_search);
		}

		mCloseButton = findViewById(R.id.search_close_btn);
		if ( mCloseButton != null ) {
			mCloseButton.setImageResource(com.privenex.office.reader.team.R.drawable.cmd_navi_ico_cancel);
			mCloseButton.setBackgroundDrawable( getResources().getDrawable(com.privenex.office.reader.team.R.drawable.btn_action_bg) );
		}

		View llSearchPlate = findViewById( R.id.search_edit_frame );
		if( llSearchPlate != null ){
			llSearchPlate.setBackgroundDrawable( getResources().getDrawable( com.privenex.office.reader.team.R.drawable.cmd_navi_textfield) );
		}

		// 입력 텍스트 스타일 지정
		mAutoComplete = findViewById( R.id.search_src_text );
		if( mAutoComplete != null ){
			mAutoComplete.setDropDownBackgroundDrawable( getContext().getResources().getDrawable( R.drawable.abc_popup_background_mtrl_mult ) );
			mAutoComplete.setTextColor( getResources().getColor( com.privenex.office.reader.team.R.color.actionbar_title_text ) );
			mAutoComplete.setHintTextColor( getResources().getColor( com.privenex.office.reader.team.R.color.actionbar_search_hint_text ) );
			// AutoCompleteTextView treats thresholds below 1 as 1, so suggestions start after one
			// typed character.
			mAutoComplete.setThreshold(0);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// keep the original start padding and remove it from the text view
				leftPadding = mAutoComplete.getPaddingStart();
				mAutoComplete.setPaddingRelative(0, mAutoComplete.getPaddingTop(), mAutoComplete.getPaddingRight(), mAutoComplete.getPaddingBottom());
			}

			try {
				// hint text with a search icon in front
				Class<?> searchAutoCompleteClass = Class.forName("android.widget.SearchView$SearchAutoComplete");
				String searchHint = getResources().getString(com.privenex.office.reader.team.R.string.searchHint);

				// Three spaces lead the hint: the span over index 1 to 2 swaps the middle space
				// for the icon, and the colour span covers the hint text from index 3 to its end.
				SpannableStringBuilder hintText = new SpannableStringBuilder("   ");
				hintText.append(searchHint);

				// mutate keeps the alpha change from reaching other users of the same drawable; an
				// alpha of 70 out of 255 makes the icon faint.
				Drawable hintIcon = getResources().getDrawable(com.privenex.office.reader.team.R.drawable.cmd_navi_ico_search_n).mutate();
				hintIcon.setAlpha(70);

				//get the text size of the search view
				Method m = searchAutoCompleteClass.getMethod("getTextSize");
				Float rawTextSize = (Float)m.invoke(mAutoComplete);
				// The icon is a square one and a half times the text size; for example, 40 px text
				// gives a 60 px icon.
				int textSize = (int) (rawTextSize * 1.5);

				hintIcon.setBounds(0, 0, textSize, textSize);

				hintText.setSpan(new ImageSpan(hintIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				hintText.setSpan(new ForegroundColorSpan(Color.argb(0xB2, 0xFF, 0xFF, 0xFF)), 3, searchHint.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				m = searchAutoCompleteClass.getMethod("setHint", CharSequence.class);
				m.invoke(mAutoComplete, hintText);

				// Sets TextView's private cursor drawable resource to 0 through reflection, so the
				// field uses no cursor drawable resource.
				Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
				cursorDrawableRes.setAccessible(true);
				cursorDrawableRes.set(mAutoComplete, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setOnCloseButtonClickListener(View.OnClickListener listener) {
		if(mCloseButton != null) {
			mCloseButton.setOnClickListener(listener);
		}
	}

	public void clearSearchTextViewFocus() {
		if(mAutoComplete != null) {
			mAutoComplete.clearFocus();
			// Focus is dropped and then taken again, leaving the text field focused.
			mAutoComplete.requestFocus();
		}
	}

}
