package com.privenex.material.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.base.DialogFragmentBase;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UINewDocData;
import com.privenex.service.util.FileUtil;
import com.privenex.util.DeviceUtil;

/**
 * The new-document panel: one row per document type (HWP only in the Korean locale). A row opens
 * the type's editor on a new file in the folder of KEY_NEW_DOC_FOLDER and closes the panel's screen.
 */
public class FmtPOMNewDoc extends DialogFragmentBase implements View.OnClickListener {
    public static String TAG = FmtPOMNewDoc.class.getSimpleName();
    public static final String KEY_NEW_DOC_FOLDER = "KEY_NEW_DOC_FOLDER";

    private static final int[] TYPES = {UINewDocData.NEW_FILE_TYPE_DOC, UINewDocData.NEW_FILE_TYPE_XLS,
            UINewDocData.NEW_FILE_TYPE_PPT, UINewDocData.NEW_FILE_TYPE_HWP, UINewDocData.NEW_FILE_TYPE_TXT};
    private static final int[] TITLES = {R.string.new_doc_word, R.string.new_doc_sheet, R.string.new_doc_slide,
            R.string.new_doc_hwp, R.string.new_doc_text};
    private static final int[] ICONS = {R.drawable.cmd_list_ico_file_docx, R.drawable.cmd_list_ico_file_xlsx,
            R.drawable.cmd_list_ico_file_pptx, R.drawable.cmd_list_ico_file_hwp, R.drawable.cmd_list_ico_file_txt};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_pom_new_doc, container, false);
        LinearLayout list = view.findViewById(R.id.llNewDocTypes);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == UINewDocData.NEW_FILE_TYPE_HWP && !DeviceUtil.isLocaleKorea(getActivity()))
                continue;
            TextView item = (TextView) inflater.inflate(R.layout.list_item_new_doc, list, false);
            item.setText(TITLES[i]);
            item.setCompoundDrawablesWithIntrinsicBounds(ICONS[i], 0, 0, 0);
            item.setTag(TYPES[i]);
            item.setOnClickListener(this);
            list.addView(item);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        UINewDocData docData = new UINewDocData((Integer) v.getTag());
        if (getArguments() != null)
            docData.setTemplateFilePath(getArguments().getString(KEY_NEW_DOC_FOLDER));
        FileUtil.startNewDocument(getActivity(), docData);
        getActivity().finish();
    }
}
