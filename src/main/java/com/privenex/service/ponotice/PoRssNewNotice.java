/*
 * Checks a country-specific RSS feed for a notice newer than the last one recorded and keeps that
 * state in app preferences. The constructor starts the download. OnRssParseComplete compares the
 * first item's pubDate, in epoch milliseconds, with the stored time; a newer notice stores its
 * time, sets the count to 1 and reports true. hasNewNotice reads the count, and setOnClickNotice
 * stores the current time and zeroes the count.
 */
package com.privenex.service.ponotice;

import android.app.Activity;
import android.content.Context;

import com.privenex.util.PoLinkServiceUtil;
import com.privenex.util.PreferencesUtil;
import com.privenex.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PoRssNewNotice implements RssParser.OnRssParseResultListener {

	public static final String NOTICE_TIME_PREF_KEY = "NOTICE_TIME_PREF_KEY";
	public static final String NOTICE_COUNT_PREF_KEY= "NOTICE_COUNT_PREF_KEY";

	private final Context mContext;
	private final OnPoRssNoticeResultListener mOnPoRssNoticeResultListener;

	public interface OnPoRssNoticeResultListener {
		void OnPoRssNoticeResult(boolean isNew);
	}

	public PoRssNewNotice(Activity activity, OnPoRssNoticeResultListener onPoRssNoticeResultListener) {
		// The application context is kept for preference access, so the callback does not hold the
		// activity.
		mContext = activity.getApplicationContext();
		mOnPoRssNoticeResultListener = onPoRssNoticeResultListener;

		String countryCode = StringUtil.getCountryCode();
		String rssUrl = PoLinkServiceUtil.getRssUrl(countryCode);

		// RssParser starts its download thread in its constructor. The result arrives later on the
		// UI thread through OnRssParseComplete.
		new RssParser(activity, rssUrl, this);
	}

	@Override
	public void OnRssParseComplete(List<RssParser.RssItem> rssItemList) {

		// An empty or failed fetch returns without notifying the listener.
		if ( rssItemList == null || rssItemList.size() <= 0 || rssItemList.get(0).pubDate == null ) {
			return;
		}

		// An unparsable date gives 0, which is never greater than the stored time (default 0), so
		// it is not reported as new.
		long noticeTime = this.getUnixTime( rssItemList.get(0).pubDate );
		long lastNoticeTime = PreferencesUtil.getAppPreferencesLong( mContext, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_TIME_PREF_KEY, 0 );

		if(noticeTime > lastNoticeTime) {

			PreferencesUtil.setAppPreferencesLong( mContext, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_TIME_PREF_KEY, noticeTime);
			PreferencesUtil.setAppPreferencesInt( mContext, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_COUNT_PREF_KEY, 1);
		}

		if (mOnPoRssNoticeResultListener != null) {
			mOnPoRssNoticeResultListener.OnPoRssNoticeResult(noticeTime > lastNoticeTime);
		}
	}

	/**
	 * Parses an RSS pubDate with English day and month names and a numeric zone offset into epoch
	 * milliseconds, or 0 on failure.
	 */
	private long getUnixTime(String noticeTime) {

		long time = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
			Date date = format.parse(noticeTime);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	public static boolean hasNewNotice(Context context) {

		int noticeCount = PreferencesUtil.getAppPreferencesInt( context, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_COUNT_PREF_KEY, 0 );
		return (noticeCount > 0) ? true : false;
	}

	public static void setOnClickNotice(Context context) {

		// Storing the click time means only notices published after this moment count as new.
		long currentTime = System.currentTimeMillis();
		PreferencesUtil.setAppPreferencesLong( context, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_TIME_PREF_KEY, currentTime);
		PreferencesUtil.setAppPreferencesInt( context, "POLink_ADMINCENTER_NOTICE_NOTICE_pref", NOTICE_COUNT_PREF_KEY, 0);
	}
}
