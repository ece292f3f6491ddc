/*
 * Turns epoch milliseconds into text in the device's default time zone.
 */
package com.eldero.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化，参数为毫秒数。
 */
public class DateUtils {

	/**
	 * 如 2013-05-20 14:30
	 */
	public static String formatTime(long time) {
		// A new SimpleDateFormat is built on each call because the class is not thread-safe. For
		// example, 0 in a UTC+8 zone gives "1970-01-01 08:00".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 如 2013-05-20
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
