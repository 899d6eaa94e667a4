/*
 * Formats epoch milliseconds as dates in a fixed GMT+08:00 zone and builds millisecond timestamps
 * for an hour and minute on today or on a server-supplied date. It also turns elapsed durations
 * into clock-style strings and defines pattern and millisecond-unit constants. A new
 * SimpleDateFormat is made on each call, so no formatter is shared between threads.
 */
package com.jalsalia.vsdmj.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	
	/**
	 * BEIJING_TIMEZONE is declared further down but is a compile-time constant, so it is already
	 * set when this initializer runs.
	 */
	public static final TimeZone timeZone = TimeZone.getTimeZone(TimeUtils.BEIJING_TIMEZONE);
	
	public static final String DATE_FORMATE_DEFAULT = "yyyy-MM-dd";  
	public static final String DATE_FORMATE_ALL = "yyyy-MM-dd HH:mm:ss";  
	public static final String DATE_FORMATE_NO_MINUTE = "yyyy-MM-dd HH:mm";  
	public static final String DATE_FORMATE_ALL_WITH_MILLI = "yyyy-MM-dd HH:mm:ss.SSS";  
	public static final String DATE_FORMATE_DAY_HOUR_MINUTE = "MM/dd HH:mm";
	public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
	public static final String DATE_FORMATE_HOUR_MINUTE_SECOND = "HH:mm:ss";
	public static final String DATE_FORMATE_HOUR_MINUTE_SECOND2 = "H小时m分s秒";
	public static final String DATE_FORMATE_MONTH_DAY = "MM-dd";
	public static final String BEIJING_TIMEZONE = "GMT+08:00";
	public static final String DATE_FORMATE_YEAR_MONTH_DAY = "yy/MM/dd";  
	public static final String DATE_FORMAT_REPORT ="dd/MM/yy:hh:mm:ss"  ;
	public static final String DATE_FORMATE_TRANSACTION = "dd/MM/yyyy, hh:mm";

	
	
	
	/**
	 * 得到从1970年1月1日0时至今的时刻
	 * @return
	 */
	public static long timeSince1970(){
		// Epoch milliseconds do not depend on zone, so this equals the current system time.
		Calendar calendar = Calendar.getInstance(timeZone);
		return calendar.getTimeInMillis();
	}
	
  
    /** 
     * 按默认格式格式化时间
     * @return
     */  
	public static String format(long milliseconds){
		return format(milliseconds, DATE_FORMATE_DEFAULT);
	}
	
    /** 
     *  
     * @param milliseconds 
     * @param strFormat 
     * @return 
     */  
	public static String format(long milliseconds, String strFormat){
		String newDateFormate = strFormat;
		// A null or empty pattern falls back to yyyy-MM-dd. Example: format(0) gives "1970-01-01"
		// and format(0, "HH:mm") gives "08:00", because midnight UTC is 08:00 at GMT+8.
		if(TextUtils.isEmpty(newDateFormate)){
			newDateFormate = DATE_FORMATE_DEFAULT;
		}
		SimpleDateFormat formater = new java.text.SimpleDateFormat();
		formater.applyPattern(newDateFormate);
		formater.setTimeZone(timeZone);
		Date d = new Date();
		d.setTime(milliseconds);
		String dateStr = formater.format(d);
		return dateStr;
	}
	
	/**
	 * 将以前得到的毫秒数格式化成24小时的时间格式，  如  10:39:11
	 */
	public static String formatTimeInterval(long millisecondsElapsed){
		 return formatTimeInterval(millisecondsElapsed, DATE_FORMATE_HOUR_MINUTE_SECOND);
	}
	
	public static String formatTimeInterval(long millisecondsElapsed, String strFormat){		
		// Unlike format, this uses the device's default zone. It adds the elapsed time to local
		// midnight and prints that clock time, so durations of a day or more wrap: 90,061,000 ms
		// (25h 1m 1s) gives "01:01:01".
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.setTimeInMillis(c.getTimeInMillis() + millisecondsElapsed);
		
		SimpleDateFormat formater = new java.text.SimpleDateFormat();
		formater.applyPattern(strFormat);
		Date d = new Date();
		d.setTime(c.getTimeInMillis());
		String dateStr = formater.format(d);
		return dateStr;
	}
	
	/**
	 * MONTH is a flat 30 days and HALF_MONTH 15, not calendar months.
	 */
	final public static long SECOND = 1000L;
	final public static long MINUTE = 1000L * 60;
	final public static long HOUR = MINUTE * 60;
	final public static long DAY = HOUR * 24;
	final public static long WEEK = DAY * 7;
	final public static long HALF_MONTH = DAY * 15;
	final public static long MONTH = DAY * 30;
	
	/**
	 * 根据  年 月  日   二十四小时 分钟 得到当天的  毫秒数
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static long getTimeOfToday(int hour, int minute){
		// Example: getTimeOfToday(9, 30) is 09:30:00.000 on today's GMT+8 date, which is 01:30
		// UTC.
		Calendar calendar = Calendar.getInstance(timeZone);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/**
	 *  服务器时间的   时分秒
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static long getTimeOfServer(Date serviceDate, int hour, int minute){
		Calendar calendar = Calendar.getInstance(timeZone);
		// Keeps the GMT+8 calendar date of serviceDate and replaces only its clock time.
		calendar.setTime(serviceDate);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * 获取时间间隔天数
	 */
	public static int getIntervalOfDay(long firstTimeMillis, long secondTimeMillis){
		// Integer division truncates toward zero and counts whole 24-hour blocks, not calendar
		// date changes: a 36-hour gap gives 1, and -36 hours gives -1.
		return (int)((firstTimeMillis - secondTimeMillis)/DAY);
	}
}
