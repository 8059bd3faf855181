/*
 * Binds a search result like a normal file row with swipe always enabled, then replaces the plain
 * name with one whose first keyword match is coloured.
 */
package com.privenex.service.adapter.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.privenex.common.constants.EStorageType;
import com.privenex.service.adapter.recyclerdata.FileSearchData;

public class FileSearchItemViewHolder extends FileItemViewHolder {

    public FileSearchItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(FileSearchData fileItemData, EStorageType storageType, View.OnClickListener clickListener) {
        super.bindView(fileItemData, true, storageType,clickListener);
        highlightFileName(fileItemData.getFileItem().getFullFileName(), fileItemData.getSearchKeyword());
    }

    private void highlightFileName(String fileName, String searchKeyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(fileName);

        // Any exception, such as a null keyword, is printed and the name is still set, just
        // without a highlight.
        try {
            // Both sides are lowercased so the match ignores case; for name "Report.docx" and
            // keyword "port", indices 2 to 6 are coloured in the original name.
            String fileName_Low = fileName.toLowerCase();
            String keyword_Low = searchKeyword.toLowerCase();
            if (fileName_Low.contains(keyword_Low)) {
                int startIndex = fileName_Low.indexOf(keyword_Low);
                int endIndex = startIndex + keyword_Low.length();
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1d7ff9")),
                        startIndex, // Start
                        endIndex, // end
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This overwrites the plain name that super.bindView already set.
        mTvFileName.setText(ssb);
    }
}
