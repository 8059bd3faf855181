/*
 * Copies one file to a destination through the storage-access path on a background thread, then
 * reports the outcome to a handler on the main thread. The source, destination, toast path and
 * handler are all fixed at construction.
 */
package com.privenex.office.saf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privenex.filemanager.ExtStorageUtils;

import java.io.File;

public class SafCopyThread extends AsyncTask<String, Void, Boolean>
{
    Handler oHandler;

    String srcFilePath;
    String targetSavePath;
    String toastPath;

    public SafCopyThread(String srcPath, String destPath, String toastPath, Handler handler)
    {
        this.targetSavePath = destPath;
        this.srcFilePath = srcPath;
        this.toastPath = toastPath;
        this.oHandler = handler;
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        // An empty or null source path ends the task with false, which onPostExecute then reports
        // as a failure.
        if(TextUtils.isEmpty(srcFilePath))
            return false;

        File oSrcFile = new File(srcFilePath);
        File oDstFile = new File(targetSavePath);

        return ExtStorageUtils.copyFileSaf(oSrcFile, oDstFile, null);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        if(oHandler != null) {
            Message oMessage = new Message();

            // With a toast path, the result goes out as a single message carrying that path.
            // Without one, an empty message is sent before the result message.
            if(toastPath != null) {
                oMessage.obj = toastPath;
                oMessage.what = -1555;
            }
            else {
                oHandler.sendEmptyMessage(-258);
                oMessage.what = -269;
            }

            // arg1 is 0 on success and 1 on failure.
            if(result) {
                oMessage.arg1 = 0;
            } else {
                oMessage.arg1 = 1;
            }

            oHandler.sendMessage(oMessage);
        }
    }

}
