package com.privenex.office.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.reader.team.R;
import com.privenex.util.PreferencesUtil;

/**
 * Base of the document editors and viewers: the document the intent names (extra key_filename,
 * or the data uri; with neither, the one the engine has open) opened in the engine, a toolbar
 * titled with its name, and the engine's callbacks while in front. Each opening counts toward
 * the review prompt.
 */
public class UxOfficeBaseActivity extends AppCompatActivity implements EvListener.ViewerListener {
    protected String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_document);
        CoCoreFunctionInterface core = CoCoreFunctionInterface.getInstance();
        mFilePath = getDocumentPath(getIntent());
        if (mFilePath == null) {
            mFilePath = core.getDocumentPath();
        } else if (core.openDocument(mFilePath, getIntent().getBooleanExtra("new_file", false)) != 0) {
            Toast.makeText(this, R.string.err_file_not_exist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else if (savedInstanceState == null) {
            int count = PreferencesUtil.getAppPreferencesInt(this, "POLink_REVIEW_pref", "REVIEW_CHECK_COUNT");
            PreferencesUtil.setAppPreferencesInt(this, "POLink_REVIEW_pref", "REVIEW_CHECK_COUNT", count + 1);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mFilePath != null ? FmFileUtil.getFileName(mFilePath) : "");
        }
    }

    public static String getDocumentPath(Intent intent) {
        String path = intent.getStringExtra("key_filename");
        if (path == null) {
            Uri data = intent.getData();
            if (data != null && "file".equals(data.getScheme()))
                path = data.getPath();
        }
        return path;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoCoreFunctionInterface.getInstance().setListener(this, null, null,
                this instanceof EvListener.PptEditorListener ? (EvListener.PptEditorListener) this : null, null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The exit ad dialog was confirmed: the document closes.
     */
    public void closedAdDlg() {
        finish();
    }
}
