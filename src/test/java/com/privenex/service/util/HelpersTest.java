/*
 * Robolectric unit tests of small helpers: coupon and trial day counts, the once-a-day update
 * check, DummyThread's callbacks, the code page chosen for each language, newest-first sorting of
 * search results and which view type the ad section list pins. Times go to the day counters in
 * seconds, while the test works in milliseconds.
 */
package com.privenex.service.util;

import android.content.Context;
import android.os.Looper;

import com.privenex.TestDevice;
import com.privenex.filemanager.FmFileItem;
import com.privenex.service.define.POLanguageDefine;
import com.privenex.service.search.SearchItemComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void couponDaysShowInTheLastWeekAndTrialDaysCountFromRegistration() {
        long now = System.currentTimeMillis();
        // Expiry 2.5 days ahead gives 3, so a partial day counts as a whole one; 10 days ahead and
        // a day already past both give -1.
        assertEquals(3, CardDataUtil.computeRemainCouponExpireDate((now + DAY * 5 / 2) / 1000));
        assertEquals(-1, CardDataUtil.computeRemainCouponExpireDate((now + 10 * DAY) / 1000));
        assertEquals(-1, CardDataUtil.computeRemainCouponExpireDate((now - DAY) / 1000));
        // Registering now gives 30 trial days; registering 31.5 days ago gives -1.
        assertEquals(30, CardDataUtil.computeTeamTrialExpireDate(now / 1000));
        assertEquals(-1, CardDataUtil.computeTeamTrialExpireDate((now - DAY * 63 / 2) / 1000));
    }

    @Test
    public void updateChecksAreDueOnceADay() {
        Context context = TestDevice.app();
        // With no check time stored the check is due; right after storing the current time it is
        // not; a time one day and one minute back makes it due again.
        assertTrue(UpdateTimeCheckUtil.isUpdateTime(context));
        UpdateTimeCheckUtil.setUpdateCheckTime(context, System.currentTimeMillis());
        assertFalse(UpdateTimeCheckUtil.isUpdateTime(context));
        UpdateTimeCheckUtil.setUpdateCheckTime(context, System.currentTimeMillis() - DAY - 60000);
        assertTrue(UpdateTimeCheckUtil.isUpdateTime(context));
    }

    @Test
    public void theDummyThreadReportsStartEachStepAndFinish() throws Exception {
        List<String> calls = new ArrayList<>();
        // sleepCount 3 makes three progress steps, reported as 1, 2 and 3 between start and
        // finish.
        DummyThread.createThread(new DummyThread.DummyCallback() {
            public void onStart() { calls.add("start"); }
            public void onProgress(int value) { calls.add("" + value); }
            public void onFinish() { calls.add("finish"); }
        }).setSleepInterval(1).setSleepCount(3).execute();
        // Polls up to 100 times with 20 ms sleeps, running what is queued on the main looper each
        // time so that callbacks posted there are delivered; the loop ends as soon as "finish" is
        // recorded.
        for (int i = 0; i < 100 && !calls.contains("finish"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("start", "1", "2", "3", "finish"), calls);
    }

    @Test
    public void eachLanguageGetsACodePageForItsLetters() {
        // Each language constant is paired with a letter of its script, and the unknown language
        // with a plain "a".
        Object[][] cases = {{POLanguageDefine.LOCALE_STR_RUSSIAN, "ж"}, {POLanguageDefine.LOCALE_STR_GREEK, "λ"},
                {POLanguageDefine.LOCALE_STR_TURKISH, "ş"}, {POLanguageDefine.LOCALE_STR_HEBREW, "ש"},
                {POLanguageDefine.LOCALE_STR_VIETNAMESE, "ơ"}, {POLanguageDefine.LOCALE_STR_KOREAN, "한"},
                {POLanguageDefine.LOCALE_STR_CHINESE, "中"}, {POLanguageDefine.LOCALE_STR_ARABIC, "ع"},
                {POLanguageDefine.LOCALE_STR_JAPANESE, "日"}, {POLanguageDefine.LOCALE_STR_LITHUANIAN, "ų"},
                {POLanguageDefine.LOCALE_STR_CZECH, "ř"}, {POLanguageDefine.LOCALE_STR_POLISH, "ł"},
                {POLanguageDefine.LOCALE_STR_HUNGARIAN, "ő"}, {POLanguageDefine.LOCALE_STR_ROMANIAN, "ă"},
                {POLanguageDefine.LOCALE_STR_GERMAN, "ß"}, {POLanguageDefine.LOCALE_STR_UNKNOWN, "a"}};
        for (Object[] c : cases) {
            String codePage = POLanguageDefine.getEncodingType((Integer) c[0]);
            // Charset.forName throws for a name it does not know, and the message names the letter
            // and code page of a case that cannot be encoded.
            assertTrue(c[1] + " in " + codePage, Charset.forName(codePage).newEncoder().canEncode((String) c[1]));
        }
    }

    @Test
    public void searchResultsSortNewestFirst() {
        List<FmFileItem> items = new ArrayList<>();
        // Update times 20, 30 and 10; after sorting by modified time, 30 must be first and 10
        // last.
        for (long time : new long[]{20, 30, 10}) {
            FmFileItem item = new FmFileItem();
            item.m_nUpdateTime = time;
            items.add(item);
        }
        Collections.sort(items, new SearchItemComparator(SearchItemComparator.SORT_TYPE_MODIFIED_TIME));
        assertEquals(30, items.get(0).m_nUpdateTime);
        assertEquals(10, items.get(2).m_nUpdateTime);
    }

    @Test
    public void theAdSectionListPinsTheHeaderTypeOnly() {
        com.privenex.service.adapter.FileListSectionListADAdapter adapter = new com.privenex.service.adapter.FileListSectionListADAdapter(
                TestDevice.app(), new android.widget.ArrayAdapter<>(TestDevice.app(), 0, Arrays.asList("a", "b", "c")));
        adapter.setSections(new com.privenex.filemanager.HeaderSection[]{new com.privenex.filemanager.HeaderSection(0, "Files", 3)});
        // With one header section set, view type 1 is pinned and type 0 is not.
        assertTrue(adapter.isItemViewTypePinned(1));
        assertFalse(adapter.isItemViewTypePinned(0));
    }
}
