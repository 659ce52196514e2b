/*
 * Turns a time into text using a SimpleDateFormat pattern, with a fixed Locale.CHINA.
 */
package net.kk.bangkok.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display.
 */
public class DateUtil {

	/** Formats a time in milliseconds, for example with "yyyy-MM-dd". */
	public static String toTime(long millis, String pattern) {
		return toTime(new Date(millis), pattern);
	}

	public static String toTime(Date date, String pattern) {
		// A new formatter is made on every call, so threads never share a SimpleDateFormat, which
		// is not thread-safe. The fixed locale keeps the output the same whatever the device's
		// language.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Date and time of a message or case, as "yyyy-MM-dd HH:mm"; "" when there is none. */
	public static String toDataString(Date date) {
		// For example, a date at 9:05 on 3 March 2015 is formatted as "2015-03-03 09:05".
		return date == null ? "" : toTime(date, "yyyy-MM-dd HH:mm");
	}
}
