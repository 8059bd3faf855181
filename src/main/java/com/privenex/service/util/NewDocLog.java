package com.privenex.service.util;

import android.util.Log;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewDocLog
{
	/**
	 * 로그 filter tag 이름
	 */
	static public final String LOG_TAG = "NEWDOC";
	
	/**
	 * This class never sets it to true. While it is false, every public method returns before
	 * building tags, messages or stack traces.
	 */
	private static boolean mIsEnable	= false;
	
	/**
	 * getMessage()를 호출할 기본 스텍 호출위치
	 * 
	 * @see {@link StackTraceElement}
	 */
	static protected int CURR_STACK_POS = 2;
	
	/**
	 * trace() 출력할 Stack trace의 기본 사이즈
	 */
	static protected int DEFAULT_TRACE_DEPTH = 10;

	/**
	 * {@link Log#v(String, String)} wrapping 함수
	 * 
	 * @param msg 로그 메시지
	 */
	static public void v(String msg) {
		if( !isEnable() ) return;
		Log.v(getTag(null), getMessage(msg));
	}

	/**
	 * {@link Log#v(String, String)} wrapping 함수
	 * 
	 * @param tag 로그 필터 태그
	 * @param msg 로그 메시지
	 */
	static public void v(String tag, String msg) {
		if( !isEnable() ) return;
		Log.v(getTag(tag), getMessage(msg));
	}

	/**
	 * {@link Log#d(String, String)} wrapping 함수
	 * 
	 * @param msg 로그 메시지
	 */
	static public void d(String msg) {
		if( !isEnable() ) return;
		Log.d(getTag(null), getMessage(msg));
	}
	/**
	 * {@link Log#d(String, String)} wrapping 함수
	 * 
	 * @param tag 로그 필터 태그
	 * @param msg 로그 메시지
	 */
	static public void d(String tag, String msg) {
		if( !isEnable() ) return;
		Log.d(getTag(tag), getMessage(msg));
	}

	/**
	 * {@link Log#i(String, String)} wrapping 함수
	 * 
	 * @param msg 로그 메시지
	 */
	static public void i(String msg) {
		if( !isEnable() ) return;
		Log.i(getTag(null), getMessage(msg));
	}
	
	/**
	 * {@link Log#i(String, String)} wrapping 함수
	 * 
	 * @param tag 로그 필터 태그
	 * @param msg 로그 메시지
	 */
	static public void i(String tag, String msg) {
		if( !isEnable() ) return;
		Log.i(getTag(tag), getMessage(msg));
	}

	/**
	 * {@link Log#w(String, String)} wrapping 함수
	 * 
	 * @param msg 로그 메시지
	 */
	static public void w(String msg) {
		if( !isEnable() ) return;
		Log.w(getTag(null), getMessage(msg));
	}

	/**
	 * {@link Log#w(String, String)} wrapping 함수
	 * 
	 * @param tag 로그 필터 태그
	 * @param msg 로그 메시지
	 */
	static public void w(String tag, String msg) {
		if( !isEnable() ) return;
		Log.w(getTag(tag), getMessage(msg));
	}

	/**
	 * {@link Log#e(String, String)} wrapping 함수
	 * 
	 * @param msg 로그 메시지
	 */
	static public void e(String msg) {
		if( !isEnable() ) return;
		Log.e(getTag(null), getMessage(msg));
	}

	/**
	 * {@link Log#e(String, String)} wrapping 함수
	 * 
	 * @param tag 로그 필터 태그
	 * @param msg 로그 메시지
	 */
	static public void e(String tag, String msg) {
		if( !isEnable() ) return;
		Log.e(getTag(tag), getMessage(msg));
	}
	
	/**
	 * 로그 태그명을 반환한다.<br>
	 * tag가 지정되지 않았다면 {@link #LOG_TAG}가 반환될것이며<br> 
	 * tag를 지정했다면 해당 tag가 반환된다.
	 * 
	 * @param tag 로그필터 태그
	 * @return 로그 태그명
	 */
	static protected String getTag(String tag) {
		if (!isEnable()) {
			// When logging is off the tag is empty, but the public callers have already returned
			// by then.
			tag = "";
		} else if (tag == null || tag.equals("")) {
			tag = LOG_TAG;
		}

		return tag;
	}
	
	/**
	 * Stack trace를 출력하는 wrapping 함수.<br>
	 * {@link #DEFAULT_TRACE_DEPTH}를 사용한다.
	 */
	static public void trace() {
		if( !isEnable() ) return;
		NewDocLog.trace(NewDocLog.DEFAULT_TRACE_DEPTH);
	}

	/**
	 * Stack trace를 출력하는 wrapping 함수.<br>
	 *
	 * 
	 * @param requestStackDepth stack 트레이스 사이즈
	 */
	static public void trace(int requestStackDepth) {
		if( !isEnable() ) return;
		NewDocLog.trace(LOG_TAG, requestStackDepth);
	}

	/**
	 * Stack trace를 출력하는 wrapping 함수.<br>
	 * 
	 * @param tag 로그 필터 태그
	 * @param requestStackDepth stack 트레이스 사이즈
	 */
	static public void trace(String tag, int requestStackDepth) {
		if( !isEnable() ) return;
		
		int currentStackDepth = requestStackDepth;
		
		Exception curr_e = new Exception();
		StackTraceElement[] curr_ts = curr_e.getStackTrace();
		
		// A depth below 1 logs only this diagnostic and no trace.
		if ( currentStackDepth < 1 ) {
			Log.e(null, "-- requestStackDepth = " + currentStackDepth + "  --curr_ts.length = " + curr_ts.length);
			return;
		}
	
		Log.d(getTag(tag), ">> Show stack trace");
				
		// The loop starts at 1 to skip this method's own frame. Through trace() or trace(int), the
		// first frames shown are still the trace overloads. It stops early when the requested
		// depth exceeds the frames available.
		for ( int i = 1 ; i < currentStackDepth + 1 ; i++) {
			if ( i >= curr_ts.length) break;
		    StackTraceElement curr_t = curr_ts[i];
		    String szMessage = "[" + i + "] " + curr_t.getFileName() + " " + curr_t.getLineNumber() + ", " + curr_t.getMethodName() + "()  in " + curr_t.getClassName();
		    Log.d(getTag(tag), szMessage);
		}
		Log.d(getTag(tag), ">> Show stack trace end");
	}

	/**
	 * 현재 위치, 메시지를 같이 반환한다.
	 * 
	 * @param msg 로그 메시지
	 * @return 나이스 메시지
	 */
	static protected String getMessage(String msg) {
		if( !isEnable() ) return "";
		return getMessage(msg, CURR_STACK_POS + 1);
	}

	/**
	 * 원하는 Stack에서의 메시지
	 * 
	 * @param msg 로그 메시지
	 * @param stack_pos 스텍 위치
	 * @return 호출 위치가 붙은 메시지
	 */
	static protected String getMessage(String msg, int stack_pos) {
		if( !isEnable() ) return "";
		Exception curr_e = new Exception();
		StackTraceElement[] curr_ts = curr_e.getStackTrace();
		
		// A position past the stack end yields an empty message rather than an exception.
		if ( stack_pos >= curr_ts.length) {
			Log.e(null, "-- stack_pos = " + stack_pos + "  --curr_ts.length = " + curr_ts.length);
			return "";
		}
		
		StackTraceElement curr_t = curr_ts[stack_pos];
		String szOutputMsg = "";
		if (msg != null) szOutputMsg = msg;
		return 	szOutputMsg + " [[ at " + curr_t.getFileName() + " " + curr_t.getLineNumber() + ", " + curr_t.getMethodName() + "()  in " + curr_t.getClassName() + " ]]";
	}
	
	/**
	 * 호출된 함수정보 반환
	 * 
	 * @param stack_pos 스텍 위치
	 * @return stack_pos 지점의 함수 정보
	 */
	static protected String getMessageOfFunction(int stack_pos) {
		if( !isEnable() ) return "";
		Exception curr_e = new Exception();
		StackTraceElement[] curr_ts = curr_e.getStackTrace();
		
		// stack_pos counts from this method as index 0.
		if ( stack_pos >= curr_ts.length) {
			Log.e(null, "-- stack_pos = " + stack_pos + "  --curr_ts.length = " + curr_ts.length);
			return "";
		}
		
		StackTraceElement curr_t = curr_ts[stack_pos];

		return ">>" + curr_t.getMethodName() + "() at " + curr_t.getFileName() + " " + curr_t.getLineNumber() + " in " + curr_t.getClassName();
	}
	
    static public boolean isEnable() {
        return mIsEnable;
    }
    
    /**
     * A null obj throws inside the try. result stays null and nothing is logged.
     */
    static public void convertObjectToString(Object obj)
    {
    	if( !isEnable() ) return;
		String result = null;
		
		try {
			Class<?> clazz = obj.getClass();
			List<Object> list = new ArrayList<Object>();
			convertToString(obj, clazz, list);
			result = obj.getClass().getName();
			result = result.concat(list.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(result != null){
			Log.i(NewDocLog.LOG_TAG, result);
		}
	}
	
	
	private static void convertToString(Object obj, Class<?> clazz, List<Object> list) {	
		// reflection
		Field[] f;	
		try {

			f = clazz.getDeclaredFields();
			// This makes private and static fields readable. Static fields are listed alongside
			// instance fields.
			AccessibleObject.setAccessible(f, true);					
			for(int i=0;i<f.length;i++){
				// An exception from get() stops the remaining fields of this class and its
				// superclasses. Entries already added are kept.
				list.add(f[i].getName()+"="+f[i].get(obj));				
			}
			
			// The recursion climbs while the grandparent exists, so it stops before Object. For a
			// plain Object instance this line throws, the exception is caught, and only the class
			// name is logged.
			if(clazz.getSuperclass().getSuperclass() != null){
				convertToString(obj, clazz.getSuperclass(), list);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
