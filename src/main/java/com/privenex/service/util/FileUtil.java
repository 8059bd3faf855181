package com.privenex.service.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privenex.CommonContext;
import com.privenex.common.base.FmtPOCloudBase;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.ESortType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.HeaderSection;
import com.privenex.office.reader.team.R;
import com.privenex.service.data.UINewDocData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Home screen helpers: the section headers of a sorted list and the start of a new document.
 */
public class FileUtil {

    /**
     * Splits the list, in its order, into titled sections: folders first (when bFolderSection),
     * then the files by the storage's sort order: by day for date order (by the day opened in
     * Recent), by extension for type order, one "Files" section otherwise. The ".." row belongs
     * to no section. Only the items that the filter shows count, as the list shows them.
     */
    public static HeaderSection[] getHeaderSections(ArrayList<FmFileItem> list, EStorageType storageType, boolean bFolderSection, EFilteringType filteringType) {
        Context context = CommonContext.getApplicationContext();
        ArrayList<HeaderSection> sections = new ArrayList<HeaderSection>();
        String currentTitle = null;
        int start = -1;
        boolean recent = storageType == EStorageType.Recent;
        ESortType sortType = recent ? ESortType.Date : storageType.getCurrentSortType();
        int shown = 0;
        for (FmFileItem item : list) {
            if (!item.isFolder() && !FmtPOCloudBase.isFilteredType(filteringType, item.m_nExtType))
                continue;
            int i = shown++;
            if (item.isUpFolder())
                continue;
            String title;
            if (item.isFolder())
                title = bFolderSection ? context.getString(R.string.section_folder) : context.getString(R.string.section_file);
            else if (sortType == ESortType.Date)
                title = getDayTitle(context, recent ? item.lastAccessTime : item.m_nUpdateTime);
            else if (sortType == ESortType.Type)
                title = TextUtils.isEmpty(item.m_strExt) ? context.getString(R.string.section_file) : item.m_strExt.toUpperCase(Locale.US);
            else
                title = context.getString(R.string.section_file);
            if (!title.equals(currentTitle)) {
                if (currentTitle != null)
                    sections.add(new HeaderSection(start, currentTitle, i - start));
                currentTitle = title;
                start = i;
            }
        }
        if (currentTitle != null)
            sections.add(new HeaderSection(start, currentTitle, shown - start));
        return sections.toArray(new HeaderSection[0]);
    }

    private static String getDayTitle(Context context, long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long day = 24L * 60 * 60 * 1000;
        if (time >= dayStart)
            return context.getString(R.string.section_today);
        if (time >= dayStart - day)
            return context.getString(R.string.section_yesterday);
        if (time >= dayStart - 7 * day)
            return context.getString(R.string.section_week);
        if (time >= dayStart - 30 * day)
            return context.getString(R.string.section_month);
        return context.getString(R.string.section_older);
    }

    /**
     * Opens the editor of the document type on a new file. The file is named after the type in
     * the folder the data gives (the document folder when none), with a number added while the
     * name is taken; the editor creates it. A template path of "NeedToCreateNewFile" (the voice
     * memo, which no editor of the app opens) has the file made here.
     */
    public static void startNewDocument(Activity activity, UINewDocData docData) {
        String ext = UINewDocData.getFileExtension(docData.getType());
        if (TextUtils.isEmpty(ext))
            return;
        String folder = docData.getTemplateFilePath();
        if (TextUtils.isEmpty(folder) || !new File(folder).isDirectory())
            folder = FmFileDefine.getSDCardRoot();
        String baseName = TextUtils.isEmpty(docData.getTemplateFileName()) ? activity.getString(R.string.new_document_name) : docData.getTemplateFileName();
        File file = new File(folder, baseName + "." + ext);
        for (int i = 1; file.exists(); i++)
            file = new File(folder, baseName + "(" + i + ")." + ext);
        if ("NeedToCreateNewFile".equals(docData.getTemplateFilePath())) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        Intent intent = FmFileUtil.getIntentForExcuteFile(activity, file.getAbsolutePath(), FmFileUtil.getExtType(file.getName()), false);
        if (intent == null)
            return;
        intent.putExtra("new_file", true);
        intent.putExtra("key_filename", file.getAbsolutePath());
        intent.putExtra("key_new_doc_type", docData.getType());
        activity.startActivity(intent);
    }
}
