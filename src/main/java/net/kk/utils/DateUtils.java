/*
 * Date helpers built on a fresh default-zone Calendar for each call. Day steps go through
 * Calendar.add, and day and month comparisons go through calendar fields.
 */
package net.kk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day arithmetic and formatting for the health plan pages, in the device's time zone.
 */
public class DateUtils {

	/** Formats with a pattern such as "yyyy年MM月" or "MM月dd日 E" (weekday in Chinese). */
	public static String convertDateToStringWithFormat(Date date, String format) {
		// Locale.CHINA makes the pattern E print Chinese weekday names whatever the device
		// language.
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** The same time of day one day earlier. */
	public static Date getPreviousDay(Date date) {
		return addDays(date, -1);
	}

	/** The same time of day one day later. */
	public static Date getNextDay(Date date) {
		return addDays(date, 1);
	}

	public static boolean isToday(Date date) {
		return isSameDay(date, new Date());
	}

	public static boolean isYestoday(Date date) {
		return isSameDay(date, getPreviousDay(new Date()));
	}

	/** Whether the date falls in this month of this year. */
	public static boolean isCurrentMonth(Date date) {
		Calendar c = calendarOf(date);
		Calendar now = Calendar.getInstance();
		return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
	}

	private static boolean isSameDay(Date a, Date b) {
		Calendar ca = calendarOf(a);
		Calendar cb = calendarOf(b);
		// Year plus day of year identifies a calendar day, so two times on the same day at
		// different hours match.
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	private static Date addDays(Date date, int days) {
		Calendar c = calendarOf(date);
		// Calendar.add rolls over month and year ends: one day after the last of a month is the
		// first of the next, with the clock time kept.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private static Calendar calendarOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
}
