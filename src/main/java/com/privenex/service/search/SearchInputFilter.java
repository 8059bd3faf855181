/*
 * Builds two input filters meant to be applied together to a search field. The first drops
 * characters not allowed in file names and cuts the input at the first line break, and the second
 * caps the field at 100 bytes of UTF-8. getFilters returns the array that holds both.
 */
package com.privenex.service.search;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;

/**
 *
 * SearchEditText Keyboard 필터 처리를 담당하는 class
 */
public class SearchInputFilter {
	private Context mParent;
	private final int MAX_BYTE 		= 100; // 사용자가 입력할 최대 이름 길이

	private InputFilter[] filters;

	public SearchInputFilter(Context aContext) {
		this.mParent = aContext;
		this.filters = new InputFilter[2];

		filters[0] = new InputFilter() {
			// Returning null keeps the typed text as it is; a returned string replaces it.
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String strInput = "";

				if (end-start > 0) {
					for (int nIdx = 0; nIdx < end-start; nIdx++) {
						if (SearchInputFilter.this.isValidChar(source.charAt(nIdx))) {
							strInput += source.charAt(nIdx);
						}

						// A line break ends the input: only the characters kept before it are
						// returned, with no toast.
						if (SearchInputFilter.this.isCarriageReturn(source.charAt(nIdx))) {
							return strInput;
						}
					}

					// If any character was dropped, a toast is shown and the cleaned text is
					// inserted instead.
					if (!strInput.equals(source.toString())) {
						Toast.makeText(mParent, mParent.getString(R.string.string_err_regist_email_value), Toast.LENGTH_SHORT).show();
						return strInput;
					}
				}
				return null;
			}
		};

		filters[1] = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				try {
					String strOriginal = dest.toString();
					int nOriginal = strOriginal.getBytes("utf-8").length; // 사용자가 입력한 이름 길이(byte 단위)

					String strDest = dest.subSequence(dstart, dend).toString();
					int nDest = strDest.getBytes("utf-8").length;

					// Bytes still free are the limit minus the field's bytes outside the replaced
					// range. For example, a 97-byte field with nothing selected leaves 3, so
					// typing "ab가" keeps "ab", because the Korean character takes 3 bytes in UTF-8
					// and would bring the total to 5.
					int nCanUseCnt = MAX_BYTE - (nOriginal-nDest);
					// A full field rejects the whole insertion.
					if (nCanUseCnt <= 0) {
						return "";
					}

					int nIdx = 0;
					int inputedCount = 0;
					String inputed = "";
					if (end-start > 0) {
						for (; nIdx < end-start; nIdx++) {
							inputed += source.charAt(nIdx);
							inputedCount = inputed.getBytes("utf-8").length;

							if (inputedCount > nCanUseCnt) {
								// A character's two halves stay together.
								if (nIdx > 0 && Character.isHighSurrogate(source.charAt(nIdx - 1)))
									nIdx--;
								return source.subSequence(0, nIdx);
							}
						}
					}
					return null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					return "";
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
	}

	private boolean isValidChar(char inputeChar) {
		boolean returnValue = true;

		switch (inputeChar) {
			case ('\\'):
			case ('/'):
			case (':'):
			case ('*'):
			case ('?'):
			case ('<'):
			case ('>'):
			case ('|'):
			case ('"'): {
				returnValue = false;
				break;
			}
			default: {
				// Apart from the listed file-name characters, a plain space and the characters
				// FmFileUtil.isGraphic accepts pass; everything else is dropped.
				if ( (inputeChar == ' ') || FmFileUtil.isGraphic(inputeChar)) {
					returnValue = true;
				} else {
					returnValue = false;
				}

				break;
			}
		}
		return returnValue;
	}

	private boolean isCarriageReturn(char inputeChar) {
		boolean returnValue = false;

		switch (inputeChar) {
			case ('\n'):
			case ('\r'): {
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}

	public InputFilter[] getFilters() {
		return filters;
	}
}
