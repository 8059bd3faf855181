/*
 * Checks three dialogs on a plain AppCompatActivity: the announcement that loads a page and passes
 * clicks on, the password setter that accepts only a valid password, and the loading dialog whose
 * back behaviour follows a switch. Listeners append to the shared calls list, so each test checks
 * the callbacks' order as well as the dialog's own state. The main looper is idled after showing
 * or closing a fragment dialog, because those steps are queued rather than run at once.
 */
package com.privenex.common.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.common.constants.UIDefine;
import com.privenex.office.reader.team.R;
import com.privenex.service.dialog.DlgPasswordSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A new activity per test, since JUnit makes a new test instance for each test method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Shows the announcement for the given URL. Each listener method records a short name, and
     * idling the looper runs the fragment transaction so getDialog returns the shown dialog.
     */
    private DlgPOAnnounce showAnnounce(String url) {
        DlgPOAnnounce dlg = new DlgPOAnnounce();
        Bundle args = new Bundle();
        args.putString(UIDefine.KEY_ANNOUNCE_DATA, url);
        dlg.setArguments(args);
        dlg.setDlgPoAnnounceListener(new DlgPOAnnounce.DlgPoAnnounceListener() {
            public void onClickPCInstall(String url) { calls.add("pc"); }
            public void onClickNoticePage() { calls.add("page"); }
            public void onClickNoticeCTA() { calls.add("cta"); }
            public void onDismiss() { calls.add("dismiss"); }
        });
        dlg.show(activity.getSupportFragmentManager(), DlgPOAnnounce.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        return dlg;
    }

    @Test
    public void theAnnouncementLoadsItsPageClosesAndPassesNoticeLinksOn() {
        DlgPOAnnounce dlg = showAnnounce("http://localhost:8080/view/announce");
        WebView page = (WebView) dlg.getDialog().findViewById(R.id.wvAnnounce);
        assertEquals("http://localhost:8080/view/announce", shadowOf(page).getLastLoadedUrl());
        dlg.getDialog().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After closing, the fragment no longer holds a dialog, and only dismiss was reported.
        assertNull(dlg.getDialog());
        assertEquals(Arrays.asList("dismiss"), calls);

        dlg = showAnnounce("http://localhost:8080/view/announce");
        page = (WebView) dlg.getDialog().findViewById(R.id.wvAnnounce);
        // A link to the notice page, caught by the page's web client, reports page and then
        // dismisses; the first dismiss in the list came from the earlier dialog.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8080/view/notice_page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("dismiss", "page", "dismiss"), calls);
    }

    @Test
    public void thePasswordDialogSetsOnlyAValidPasswordAndHandsItOn() {
        DlgPasswordSet dlg = new DlgPasswordSet(activity);
        // The listener records the password the dialog holds when it closes, so the list shows
        // what was handed on.
        dlg.setOnDismissListener(d -> calls.add(dlg.getEtPassword()));
        dlg.show();
        EditText field = (EditText) dlg.findViewById(R.id.etPw);
        Button set = (Button) dlg.findViewById(R.id.btnSet);
        assertFalse(set.isEnabled());
        // Blank input counts as empty, so the button stays disabled.
        field.setText("   ");
        assertFalse(set.isEnabled());
        // Letters alone enable the button but are rejected on click: the dialog stays open and the
        // field shows the valid-form error.
        field.setText("abcdef");
        set.performClick();
        assertTrue(dlg.isShowing());
        assertEquals(activity.getString(R.string.inputValidPWForm), field.getError().toString());
        // Letters with digits pass; the dialog closes and hands on exactly that text.
        field.setText("abc123");
        set.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dlg.isShowing());
        assertEquals(Arrays.asList("abc123"), calls);
    }

    @Test
    public void theLoadingDialogCancelsOnBackOnlyWhenEnabled() {
        // Back is ignored until setCancelEnable(true); the dialog is shown again before the second
        // press so that press meets a showing dialog.
        DlgLoading dlg = new DlgLoading(activity);
        dlg.show();
        dlg.onBackPressed();
        assertTrue(dlg.isShowing());
        dlg.setCancelEnable(true);
        dlg.show();
        dlg.onBackPressed();
        assertFalse(dlg.isShowing());
    }
}
