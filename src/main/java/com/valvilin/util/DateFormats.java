/*
 * Formats and parses dates by pattern, building a new SimpleDateFormat on every call in the
 * default locale and time zone, so no formatter state is shared between threads.
 */
package com.valvilin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateFormats {

	/** 按格式输出当前时间，如 "yyyy-MM-dd HH:mm:ss" -> "2015-03-05 09:30:00"。 */
	public static String format(String pattern) {
		return format(new Date(), pattern);
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Throws ParseException when text does not match pattern; the returned Calendar uses the
	 * default time zone.
	 */
	public static Calendar parseCalendar(String text, String pattern) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new SimpleDateFormat(pattern).parse(text));
		return calendar;
	}
}
