/*
 * Adds a file to the launcher as a dynamic app shortcut whose icon follows the document type given
 * at construction. addToShortcut records the path and starts ShortcutCreateTask. The task builds
 * the shortcut with createShortcutForUrl and registers it through callShortcutManager off the main
 * thread. The shortcut's intent targets ActLauncher and carries the file URI as its data.
 */
package com.privenex.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.privenex.common.util.CMLog;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;

import java.io.File;
import java.util.function.BooleanSupplier;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutHelper {
    ShortcutManager mShortcutManager;
    Context mContext;
    private String mFilePath;

    private int mDocType;

    public ShortcutHelper(Context context, int docType) {
        mContext = context;
        mDocType = docType;
        mShortcutManager = mContext.getSystemService(ShortcutManager.class);
    }

    public void addToShortcut(String filePath) {
        // The path is kept in a field because createShortcutForUrl, which runs later inside the
        // task, reads it for both labels.
        mFilePath = filePath;
        File file = new File(mFilePath);
        Uri uri = Uri.fromFile(file);
        new ShortcutCreateTask(this, uri).execute();
    }

    /**
     * A false result from the request means the call was rate-limited. Exceptions are logged and
     * swallowed; the result is true only when the request succeeded.
     */
    final boolean callShortcutManager(BooleanSupplier request) {
        try {
            if (!request.getAsBoolean()) {
                CMLog.e("ShortcutHelper", "Call to ShortcutManager is rate-limited");
                return false;
            }
            return true;
        } catch (Exception e) {
            CMLog.e("ShortcutHelper", "Error while calling ShortcutManager : " + e.getMessage());
        }
        return false;
    }

    final ShortcutInfo createShortcutForUrl(Uri uri) {
        // The file URI string is the shortcut id, so adding the same file again gives the same id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(mContext, uri.toString());
        Intent openIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        openIntent.setClassName(mContext.getPackageName(), ActLauncher.class.getName());
        openIntent.setData(uri);
        builder.setIntent(openIntent);
        // Both the short and the long label are the file name taken from mFilePath, not from the
        // uri argument.
        builder.setShortLabel(FmFileUtil.getFileName(mFilePath));
        builder.setLongLabel(FmFileUtil.getFileName(mFilePath));

        builder.setIcon(Icon.createWithResource(mContext, getFormatIconRes()));

        return builder.build();
    }

    /**
     * Doc types 1, 2, 3, 5, 6, 8 and 9 map to the docx, xlsx, pptx, pdf, hwp, txt and odt icons.
     * Any other value, including 4 and 7, gets the generic icon.
     */
    private int getFormatIconRes() {
        return mDocType == 1 ?
                R.drawable.cmd_list_ico_file_docx :
                mDocType == 2 ?
                        R.drawable.cmd_list_ico_file_xlsx :
                        mDocType == 3 ?
                                R.drawable.cmd_list_ico_file_pptx :
                                mDocType == 5 ?
                                        R.drawable.cmd_list_ico_file_pdf :
                                        mDocType == 6 ?
                                                R.drawable.cmd_list_ico_file_hwp :
                                                mDocType == 8 ?
                                                        R.drawable.cmd_list_ico_file_txt :
                                                        mDocType == 9 ?
                                                                R.drawable.cmd_list_ico_file_odt : R.drawable.cmd_list_ico_file_etc;
    }
}
