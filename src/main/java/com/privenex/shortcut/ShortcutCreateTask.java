package com.privenex.shortcut;

import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.privenex.office.reader.team.R;

import java.util.Arrays;

/**
 * Builds and registers the dynamic shortcut off the main thread, then shows the confirmation toast
 * on the UI thread once it was added.
 */
class ShortcutCreateTask extends AsyncTask<Void, Void, Boolean> {
    final ShortcutHelper shortcutHelper;
    final Uri uri;

    ShortcutCreateTask(ShortcutHelper shortcutHelper, Uri uri) {
        super();
        this.shortcutHelper = shortcutHelper;
        this.uri = uri;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        return shortcutHelper.callShortcutManager(() -> {
            ShortcutInfo shortcut = shortcutHelper.createShortcutForUrl(uri);
            return shortcutHelper.mShortcutManager.addDynamicShortcuts(
                    Arrays.asList(shortcut));
        });
    }

    @Override
    protected void onPostExecute(Boolean created) {
        // The toast is shown only when the shortcut was added.
        if (created)
            Toast.makeText(shortcutHelper.mContext, shortcutHelper.mContext.getString(R.string.editor_shortcut_created), Toast.LENGTH_SHORT).show();
    }
}
