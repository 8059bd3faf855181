package com.privenex.office.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.privenex.filemanager.FmFileUtil;
import com.privenex.office.reader.team.R;

/**
 * Base of the document editors and viewers: the document the intent names (extra key_filename,
 * or the data uri) and a toolbar titled with its name.
 */
public class UxOfficeBaseActivity extends AppCompatActivity {
    protected String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFilePath = getDocumentPath(getIntent());
        setContentView(R.layout.act_document);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
