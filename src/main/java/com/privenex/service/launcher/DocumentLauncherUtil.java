/*
 * Maps a file extension, given with its leading dot, to the screen that opens it, to an integer
 * file-type code, or to a yes/no support check. All three methods compare the argument
 * case-insensitively against fixed literals and keep no state, so they can be called in any order.
 * The three lists are not the same: the activity and code maps accept .rtf and template extensions
 * that the support check rejects.
 */
package com.privenex.service.launcher;

import com.privenex.common.util.CMLog;
import com.privenex.office.hwp.UxHwpEditorActivity;
import com.privenex.office.sheet.UxSheetEditorActivity;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.viewer.UxPdfViewerActivity;
import com.privenex.office.word.UxWordEditorActivity;

/**
 * DocumentLauncherUtil
 * <pre>
 * 확장자를 기준으로 지원하는 Activity Class, Document Type을 돌려준다.
 * </pre>
 */
public class DocumentLauncherUtil {

    /**
     * 확장자를 기준으로 지원 가능한 Activity Class를 돌려준다
     * @param a_strExtension - 확장자 (예: '.docx')
     */
    public static Class<?> getActivityClassByExtension(String a_strExtension) {
        // The argument must be non-null, since equalsIgnoreCase is called on it directly; the
        // value is logged before any matching.
        CMLog.w("LC", "FmLauncherActivity - getActivityClassByExtension() - a_strExtension : [" + a_strExtension + "]");
        // Stays null when no branch matches, which is the result for unknown extensions and for
        // names without the leading dot, such as "docx".
        Class<?> tClass = null;

        // Branches are tested top to bottom and the first match wins; for example ".PPSX" fails
        // every earlier test and selects UxSlideShowActivity.
        if(a_strExtension.equalsIgnoreCase(".pdf"))
            tClass = UxPdfViewerActivity.class;
        else if(a_strExtension.equalsIgnoreCase(".hwp") || a_strExtension.equalsIgnoreCase(".csv")
                || a_strExtension.equalsIgnoreCase(".rtf")) {
            tClass = UxHwpEditorActivity.class;
        }
        else if(a_strExtension.equalsIgnoreCase(".doc") || a_strExtension.equalsIgnoreCase(".docx")
                || a_strExtension.equalsIgnoreCase(".dot") ||a_strExtension.equalsIgnoreCase(".dotx") || a_strExtension.equalsIgnoreCase(".odt"))
            tClass = UxWordEditorActivity.class;
        else if(a_strExtension.equalsIgnoreCase(".xls") || a_strExtension.equalsIgnoreCase(".xlsx")
                || a_strExtension.equalsIgnoreCase(".xlt") || a_strExtension.equalsIgnoreCase(".xltx"))
            tClass = UxSheetEditorActivity.class;
        else if(a_strExtension.equalsIgnoreCase(".ppt") || a_strExtension.equalsIgnoreCase(".pptx")
                || a_strExtension.equalsIgnoreCase(".pot") || a_strExtension.equalsIgnoreCase(".potx")) {
            tClass = UxSlideEditorActivity.class;
        } else if(a_strExtension.equalsIgnoreCase(".pps") || a_strExtension.equalsIgnoreCase(".ppsx")) {
            tClass = UxSlideShowActivity.class;
        } else if(a_strExtension.equalsIgnoreCase(".txt"))
            tClass = UxTextEditorActivity.class;
        return tClass;
    }

    /**
     * 확장자를 기준으로 지원 가능한 File Type을 돌려준다.
     * @param a_strExtension - Extension
     */
    public static int getFileTypeByExtension(String a_strExtension) {
        CMLog.w("LC", "FmLauncherActivity - getFileTypeByExtension() - a_strExtension : [" + a_strExtension + "]");
        // -1 is the result for any extension not listed below.
        int nFileType = -1;

        // Binary and XML variants of one family get different codes, and each template shares its
        // document's code: ".xls" and ".xlt" give 5, while ".XLSX" and ".xltx" give 20.
        if(a_strExtension.equalsIgnoreCase(".pdf"))
            nFileType = 6;
        else if(a_strExtension.equalsIgnoreCase(".hwp")) {
            nFileType = 3;
        } else if(a_strExtension.equalsIgnoreCase(".txt")) {
            nFileType = 12;
        } else if(a_strExtension.equalsIgnoreCase(".doc") || a_strExtension.equalsIgnoreCase(".dot"))
            nFileType = 2;
        else if(a_strExtension.equalsIgnoreCase(".docx") || a_strExtension.equalsIgnoreCase(".dotx"))
            nFileType = 18;
        else if(a_strExtension.equalsIgnoreCase(".xls") || a_strExtension.equalsIgnoreCase(".xlt"))
            nFileType = 5;
        else if(a_strExtension.equalsIgnoreCase(".xlsx") || a_strExtension.equalsIgnoreCase(".xltx"))
            nFileType = 20;
        else if(a_strExtension.equalsIgnoreCase(".ppt") || a_strExtension.equalsIgnoreCase(".pot")) {
            nFileType = 1;
        } else if(a_strExtension.equalsIgnoreCase(".pptx") || a_strExtension.equalsIgnoreCase(".potx")) {
            nFileType = 19;
        } else if(a_strExtension.equalsIgnoreCase(".pps")) {
            nFileType = 39;
        } else if(a_strExtension.equalsIgnoreCase(".ppsx")) {
            nFileType = 40;
        } else if(a_strExtension.equalsIgnoreCase(".csv")) {
            nFileType = 38;
        } else if(a_strExtension.equalsIgnoreCase(".rtf")) {
            nFileType = 37;
        } else if(a_strExtension.equalsIgnoreCase(".dot") || a_strExtension.equalsIgnoreCase(".dotx")
                || a_strExtension.equalsIgnoreCase(".xlt") || a_strExtension.equalsIgnoreCase(".xltx")
                || a_strExtension.equalsIgnoreCase(".pot") || a_strExtension.equalsIgnoreCase(".potx")
                || a_strExtension.equalsIgnoreCase(".odt")) {
            // For example ".odt" yields 0 here.
            nFileType = 0;
        }
        return nFileType;
    }

    /**
     * 지원되는 문서 확장자인지 확인한다. 지원되는 문서 확장자들은 고정되어 있다.
     */
    public static boolean isSupportFileTypeEv(String strExtention) {
        // Accepts exactly 13 extensions; .rtf and the templates (.dot, .dotx, .xlt, .xltx, .pot,
        // .potx) are mapped by the methods above but return false here. A null argument throws.
        if (strExtention.equalsIgnoreCase(".pdf")
                || strExtention.equalsIgnoreCase(".hwp")
                || strExtention.equalsIgnoreCase(".txt")
                || strExtention.equalsIgnoreCase(".doc")
                || strExtention.equalsIgnoreCase(".docx")
                || strExtention.equalsIgnoreCase(".xls")
                || strExtention.equalsIgnoreCase(".xlsx")
                || strExtention.equalsIgnoreCase(".ppt")
                || strExtention.equalsIgnoreCase(".pptx")
                || strExtention.equalsIgnoreCase(".pps")
                || strExtention.equalsIgnoreCase(".ppsx")
                || strExtention.equalsIgnoreCase(".odt")
                || strExtention.equalsIgnoreCase(".csv"))
            return true;

        // Any other value is reported as unsupported.
        return false;
    }
}
