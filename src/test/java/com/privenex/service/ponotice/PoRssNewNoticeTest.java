/*
 * Checks the new-notice mark on the navigator's Settings row against a notice feed served from a
 * local HTTP server. Before each test the server binds to localhost:8080 and answers with a
 * one-item RSS feed whose pubDate the test sets. startHome stores a notice time, launches the app
 * and waits until the feed has been requested. noticeMark then returns the mark's visibility,
 * expected VISIBLE for a newer item and GONE for an older one.
 */
package com.privenex.service.ponotice;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.office.reader.team.R;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.util.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PoRssNewNoticeTest {
    private HttpServer mServer;
    /**
     * volatile because the server's handler thread writes mRequests and reads mPubDate while the
     * test thread does the reverse.
     */
    private volatile String mPubDate;
    private volatile int mRequests;
    private final TestDevice device = new TestDevice();

    /** Serves the notice feed where the string resource points (localhost:8080), waiting while the port is taken. */
    @Before
    public void serveFeed() throws Exception {
        // Retries every 200 ms while the port is held; the 301st failed bind is rethrown, after
        // about 60 s of sleeping.
        for (int i = 0; mServer == null; i++) {
            try {
                mServer = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
            } catch (BindException e) {
                if (i == 300)
                    throw e;
                Thread.sleep(200);
            }
        }
        mServer.createContext("/notice/rss/", exchange -> {
            mRequests++;
            // One item only; its pubDate is what the app compares with the stored notice time.
            byte[] body = ("<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">"
                    + "<channel><title>Notices</title><item><title>Update</title><link>http://localhost:8080/notice/1</link>"
                    + "<pubDate>" + mPubDate + "</pubDate><content:encoded><![CDATA[<p>New</p>]]></content:encoded></item>"
                    + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
            // The declared length has to match the bytes written next.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stop() {
        // Delay 0 frees the port at once for the next test's bind.
        mServer.stop(0);
    }

    /** Starts the home through the launcher, the stored notice time before the feed's, and waits until the feed was asked. */
    private FragmentActivity startHome(String pubDate) throws Exception {
        mPubDate = pubDate;
        TestDevice.grantManifestPermissions();
        // The pubDates of the two tests fall on either side of this stored time.
        PreferencesUtil.setAppPreferencesLong(TestDevice.app(), "POLink_ADMINCENTER_NOTICE_NOTICE_pref", PoRssNewNotice.NOTICE_TIME_PREF_KEY, 1577930400000L);
        FragmentActivity home = (FragmentActivity) device.start(new Intent(TestDevice.app(), ActLauncher.class));
        // Polls up to 50 steps of 100 ms for the first request, then settles 500 ms more so the
        // reply can be handled.
        for (int i = 0; i < 50 && mRequests == 0; i++)
            device.settle(100);
        assertTrue(mRequests > 0);
        device.settle(500);
        return home;
    }

    /** The new-notice mark of the Settings row that the navigator shows. */
    private int noticeMark(FragmentActivity home) {
        ListView navigator = (ListView) home.findViewById(R.id.lvNavigator);
        for (int i = 0; i < navigator.getChildCount(); i++) {
            View row = navigator.getChildAt(i);
            // Matched by the localized Settings string, so the row is found whatever its position.
            if (home.getString(R.string.setting).contentEquals(((TextView) row.findViewById(R.id.tvNaviTitle)).getText()))
                return row.findViewById(R.id.ivNaviNew).getVisibility();
        }
        throw new AssertionError("no Settings row");
    }

    @Test
    public void aNewerNoticeInTheFeedIsMarkedOnTheSettingsRow() throws Exception {
        FragmentActivity home = startHome("Fri, 03 Jan 2020 10:00:00 +0000");
        // The mark can appear some time after the request, so the test polls before asserting.
        for (int i = 0; i < 50 && noticeMark(home) != View.VISIBLE; i++)
            device.settle(100);
        assertEquals(View.VISIBLE, noticeMark(home));
    }

    @Test
    public void anOlderNoticeLeavesNoMark() throws Exception {
        assertEquals(View.GONE, noticeMark(startHome("Wed, 01 Jan 2020 10:00:00 +0000")));
    }
}
