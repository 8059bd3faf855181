/*
 * Keeps the time of the last update check in app preferences and says whether another check is
 * due. A check is due when no time is stored, or once 24 hours have passed since the stored time.
 * After a check, callers store its time with setUpdateCheckTime, and isUpdateTime returns false
 * until the 24 hours are up again.
 */
package com.privenex.service.util;

import android.content.Context;

import com.privenex.util.PreferencesUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class UpdateTimeCheckUtil {
    private static final String KEY_UPDATE_CHECK_TIME = "KEY_UPDATE_CHECK_TIME";
    private static final String PREF_UPDATE_TIME = "PREF_UPDATE_TIME";
    private static final int UPDATE_DELAY_HOUR = 24;

    public static void setUpdateCheckTime(Context context, long checkTime) {
        PreferencesUtil.setAppPreferencesLong(context, PREF_UPDATE_TIME, KEY_UPDATE_CHECK_TIME, checkTime);
    }

    // 업데이트 체크 시간 여부 확인
    public static boolean isUpdateTime(Context context) {
        long checkTime = PreferencesUtil.getAppPreferencesLong(context, PREF_UPDATE_TIME, KEY_UPDATE_CHECK_TIME, 0);
        boolean isUpdate = false;

        // 저장된 시간이 없으면 항상 체크한다.
        if (checkTime == 0) {
            isUpdate = true;
        } else {
            // Instantiate based on current system time, in time zone default
            Calendar updatetime = new GregorianCalendar();
            Calendar currentTime = Calendar.getInstance();
            updatetime.setTimeInMillis(checkTime);
            // The stored time plus 24 hours is the earliest point for the next check. For example,
            // a check stored at 10:00 gives true only for a current time strictly after 10:00 the
            // next day, because after is a strict comparison.
            updatetime.add(Calendar.HOUR, UPDATE_DELAY_HOUR);

            if (currentTime.after(updatetime)) {
                isUpdate = true;
            }
        }

        return isUpdate;
    }
}
