package com.privenex.service.util;

import android.content.Context;

import com.privenex.service.card.data.POCardDocImportCardData;
import com.privenex.service.card.data.POCardUserActionData;
import com.privenex.service.card.data.POCardUserStatusData;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CardDataUtil {

	public static void updatePremiumTipData( Context aContext, POCardUserActionData a_oActionData, POCardUserStatusData a_oStatusData ) {
	}

	public static void updateDocImportData( Context aContext, POCardDocImportCardData a_oCardData ) {
		a_oCardData.setIsSwipeable( true );
		a_oCardData.setCardShow( false );
	}
	
	/**
	 * The input is in seconds. The result is the days left, rounded up, only while now lies after
	 * expiry minus 8 days and before expiry; otherwise it is -1.
	 */
	public static long computeRemainCouponExpireDate(long lastPaymentExpiredTime) {

		// Coupon Expired Date 는 초 단위로 받아서 ms 단위로 변환한다
		lastPaymentExpiredTime = lastPaymentExpiredTime * 1000;
		
		Calendar cCouponExpireTime = new GregorianCalendar();
		Calendar cStatusShowTime = new GregorianCalendar();
		Calendar cCurrentTime = Calendar.getInstance();

		///< 쿠폰 만료 날짜 설정
		cCouponExpireTime.setTimeInMillis(lastPaymentExpiredTime);

		///< 쿠폰 만료 날짜에서 8을 빼서 쿠폰 상태 카드 만료를 7일 전으로 설정한다. (디바이스 시간 기준)
		cStatusShowTime.setTimeInMillis(lastPaymentExpiredTime);
		// The window start is exclusive because after() is used. At exactly expiry minus 8 days
		// the result is still -1.
		cStatusShowTime.add(Calendar.DATE, -8);

		long expireDday = -1;

		// 현재 시간이 Coupon 이 현재 만료에서 7일전 사이일 경우에만 Ex) 2015/3/20 만료 : 3/12(start) < 3/17(now) < 3/20(exp)
		boolean isRemainCouponExpire = cCurrentTime.after(cStatusShowTime) && cCurrentTime.before(cCouponExpireTime);
		if (isRemainCouponExpire) {
			// Milliseconds are dropped before subtracting. For example, 129600 s left / 86400 =
			// 1.5, which rounds up to 2.
			expireDday = (long) Math.ceil((double) (cCouponExpireTime.getTimeInMillis() / 1000 - cCurrentTime.getTimeInMillis() / 1000) / 86400);
		}

		return expireDday;
	}

	public static long computeTeamTrialExpireDate(long registTime) {

		registTime = registTime * 1000;

		Calendar trialExpireDate = new GregorianCalendar();
		Calendar cCurrentTime = Calendar.getInstance();

		///< 가입 날짜로부터 30일 뒤를 체험 만료 날짜로 설정
		trialExpireDate.setTimeInMillis(registTime);
		trialExpireDate.add(Calendar.DATE, 30);

		// There is no window here. After the 30th day the result is zero or negative, e.g. -1.5
		// days rounds up to -1.
		return (long) Math.ceil((double)(trialExpireDate.getTimeInMillis()/1000 - cCurrentTime.getTimeInMillis()/1000) / 86400);
	}
}
