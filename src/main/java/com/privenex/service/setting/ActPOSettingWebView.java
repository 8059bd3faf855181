/*
 * Loads one fixed page URL from string resources into a full-screen WebView, chosen by the URLTYPE
 * name in the KEY_URLTYPE intent extra. The notice page also marks the notice as seen through
 * PoRssNewNotice.
 */
package com.privenex.service.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.privenex.office.reader.team.R;
import com.privenex.service.ponotice.PoRssNewNotice;

/**
 * Shows one of the app's web pages (notices, terms, privacy, copyright) named by KEY_URLTYPE.
 * Opening the notice page clears the new-notice mark.
 */
public class ActPOSettingWebView extends AppCompatActivity {
    public static final String KEY_URLTYPE = "KEY_URLTYPE";

    public enum URLTYPE {
        URLTYPE_NOTICE, URLTYPE_SETTING_RULE, URLTYPE_PRIVACY_RULE_URL, URLTYPE_COPYRIGHT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setId(R.id.wvSetting);
        setContentView(webView);
        // valueOf needs the exact enum name: a missing extra throws NullPointerException and an
        // unknown one throws IllegalArgumentException.
        URLTYPE type = URLTYPE.valueOf(getIntent().getStringExtra(KEY_URLTYPE));
        webView.loadUrl(getUrl(type));
        if (type == URLTYPE.URLTYPE_NOTICE)
            PoRssNewNotice.setOnClickNotice(this);
    }

    private String getUrl(URLTYPE type) {
        switch (type) {
            case URLTYPE_NOTICE: return getString(R.string.url_notice);
            case URLTYPE_SETTING_RULE: return getString(R.string.url_rule);
            case URLTYPE_PRIVACY_RULE_URL: return getString(R.string.url_privacy);
            default: return getString(R.string.url_copyright);
        }
    }
}
