/*
 * Converts between date strings, epoch times and display text. It checks a date against today or
 * yesterday, counts days between two strings, and formats durations in clock style or with Chinese
 * units. isToday and isYesterday share one yyyy-MM-dd format per thread through getDateFormat,
 * while the other date methods build a new SimpleDateFormat on each call. Parsing and formatting
 * use the default time zone.
 */
package com.ralvevel.hk.utils.data;

import com.ralvevel.hk.utils.view.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateUtils {

	/**
	 * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
	 * sharing one.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();


	/**
	 * 是否是今天
	 * @param datetime
	 * @return
	 * @throws ParseException
	 */
	public static boolean isToday(String datetime) throws ParseException {
		// Input that fails StringUtils.isNotEmpty returns false. Text that does not start with a
		// yyyy-MM-dd date makes parse throw ParseException, and trailing text such as a time is
		// ignored.
		if(!StringUtils.isNotEmpty(datetime)){
			return false;
		}
		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		Calendar date = Calendar.getInstance();
		date.setTime(getDateFormat().parse(datetime));

		return (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& date.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0);

	}

	/**
	 * 是否是昨天
	 * 
	 * @param datetime
	 * @return
	 * @throws ParseException
	 */
	public static boolean isYesterday(String datetime) throws ParseException {

		Calendar now = Calendar.getInstance();
		now.setTime(new Date(System.currentTimeMillis()));

		Calendar date = Calendar.getInstance();
		date.setTime(getDateFormat().parse(datetime));

		// Moving the parsed date forward one day before comparing it with today lets Calendar
		// carry across month and year boundaries.
		date.add(Calendar.DAY_OF_YEAR, 1);
		return (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& date.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * 判断两个日期的天数差
	 */
	public static int getDaysBetween(String startDate, String endDate) throws ParseException {
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		Calendar quitCal=Calendar.getInstance();
		quitCal.setTime(dateFormat.parse(startDate));
		long quitTime=quitCal.getTimeInMillis();
		Calendar toCal=Calendar.getInstance();
		toCal.setTime(dateFormat.parse(endDate));
		long toTime=toCal.getTimeInMillis();
		// Both strings parse to local midnight. The integer division by a day's milliseconds
		// truncates toward zero, and an end date three days before the start gives -3.
		long quitLen=(toTime-quitTime)/(1000*60*60*24);
		return Integer.parseInt(String.valueOf(quitLen));//返回两者的时间差
	}

	/**
	 * 获取当前线程缓存的日期格式（yyyy-MM-dd）
	 * 
	 * @return
	 */
	public static SimpleDateFormat getDateFormat() {
		if (dateFormatCache.get() == null) {
			dateFormatCache.set(new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA));
		}
		return dateFormatCache.get();
	}


	public static String formatMillis(long millis,boolean seconds) {
		// With seconds true the value is read as epoch seconds, so 1 becomes 1000 ms.
		if(seconds)millis=millis*1000;
	    Date date = new Date(millis);   
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    return sdf.format(date); 
	}
	
	public static String now(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}
	
	public static String today(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	public static int getDaysBetweenTimes(String startDate, String endDate) {
		long nd=1000*24*60*60;//一天的毫秒数
		long nm=1000*60*60;//一小时的毫秒数
		long nm1=1000*60;//一分钟的毫秒数
		long ns=1000;//一秒钟的毫秒数
		long diff;
		long day = 0;
		long min;
		long sec;
		long hour;
		long  min1;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date parse = formatter.parse(startDate);
			long startTime = parse.getTime();
			long endTime = formatter.parse(endDate).getTime();
			// Only the day count is returned, truncated toward zero, so a 47-hour gap gives 1. A
			// parse failure is printed and leaves day at 0.
			diff = endTime - startTime;
			//获得两个时间的毫秒时间差异
			day = diff / nd;//计算差多少天
			hour = diff / nm;//计算差多少小时
			min = diff / nm1;//计算差多少分钟
			sec = diff / ns;//计算差多少秒
			hour = diff / nm;
			min1 = diff / nm1;
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return (int) day;
	}

	/**
	 * 是否凌晨
	 * @return
	 */
	public static boolean isEarlyMorning(){
		long currentTime =System.currentTimeMillis();
		Calendar calendar =Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);

		// HOUR is the 12-hour field (0 to 11) and AM_PM is 1 for PM, so this is true only from
		// 7:00 to 8:59 in the morning, local time.
		int hour =calendar.get(Calendar.HOUR);

		int amPmValue = calendar.get(Calendar.AM_PM);

		return (hour==7||hour==8)&&amPmValue!=1;

	}

	public static String formatDurationCn(int durationMs) {
		// Durations outside the open range from 0 to 24 hours return 00:00, and leftover
		// milliseconds below a second are dropped. Example: 3725000 ms is 3725 s, so h=1, m=2, s=5
		// and the result is 1时02分05秒. 125000 ms gives 2分5秒.
		if(durationMs <= 0 || durationMs >= 24 * 60 * 60 * 1000) return "00:00";
		int duration = durationMs / 1000;
		int h;
		int m;
		int s;
		h = duration / 3600;
		m = duration / 60 % 60;
		s = duration % 60;

		StringBuilder mFormatBuilder =  new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		if(h > 0) return mFormatter.format("%d时%02d分%02d秒", h, m, s).toString();
		else if(m > 0) return mFormatter.format("%d分%d秒", m, s).toString();
		else return mFormatter.format("%d秒", s).toString();
	}


	/**
	 * 格式化播放时间
	 *
	 * @param durationMs
	 * @return
	 */
	public static String formatDuration(int durationMs) {
		// Same split as formatDurationCn: 3725000 ms gives 1:02:05, 125000 ms gives 02:05 and 5000
		// ms gives 00:05.
		if(durationMs <= 0 || durationMs >= 24 * 60 * 60 * 1000) return "00:00";
		int duration = durationMs / 1000;
		int h;
		int m;
		int s;
		h = duration / 3600;
		m = duration / 60 % 60;
		s = duration % 60;

		StringBuilder mFormatBuilder =  new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		if(h > 0) return mFormatter.format("%d:%02d:%02d", h, m, s).toString();
		else if(m > 0) return mFormatter.format("%02d:%02d", m, s).toString();
		else return mFormatter.format("00:%02d", s).toString();
	}


	/**
	 *  将unix时间戳转时间
	 */
	public static String formatUnixTime(String timeStamp,String type){
		SimpleDateFormat sdf =  new SimpleDateFormat(type);
		// The timestamp is in seconds and is multiplied by 1000 for Date. A non-numeric string
		// throws NumberFormatException.
		Long times=Long.valueOf(timeStamp);
		//时间戳转换成时间
		int timestamp=Integer.parseInt(timeStamp);
		return sdf.format(new Date(times*1000));
	}

	public static String getNowTime() {
		return now();
	}

	public static String getToday() {
		return today();
	}

	public static String getCurrentDate() {
		return today();
	}

	/** getDaysBetween for callers that take an unreadable date as no difference. */
	public static int daysBetween(String startDate, String endDate) {
		try {
			return getDaysBetween(startDate, endDate);
		} catch (ParseException e) {
			return 0;
		}
	}
}
