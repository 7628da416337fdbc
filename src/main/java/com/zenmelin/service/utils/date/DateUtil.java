/*
 * Formats the current moment as a date string or a 24-hour clock string, so 2:05 pm gives
 * 14:05:00. Each call creates its own SimpleDateFormat, and Locale.US keeps the digits Western
 * whatever the default locale is.
 */
package com.zenmelin.service.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统当前日期和时间的字符串
 */
public class DateUtil {

	/** @return 当前日期 yyyy-MM-dd */
	public static String getSystemDateTimeYYMMDDString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** @return 当前时间 HH:mm:ss */
	public static String getSystemDateTimeHHMMSSString() {
		return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
	}
}
