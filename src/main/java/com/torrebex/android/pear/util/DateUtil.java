package com.torrebex.android.pear.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server and the GPX export write them: ISO 8601 in UTC.
 */
public class DateUtil {

	private static final String ISO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private static final String ISO_SECONDS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	// Forms read back, fullest first; a 'Z' suffix or a numeric offset both parse.
	private static final String[] PARSE_FORMATS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd"
	};

	public static Date now() {
		return new Date();
	}

	/**
	 * Same as now().
	 */
	public static Date currentDate() {
		return new Date();
	}

	public static long currentTimestamp() {
		return System.currentTimeMillis();
	}

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * @return the date with milliseconds in UTC, e.g. "2020-03-01T08:30:00.000Z"
	 */
	public static String formatDate(Date date) {
		return utc(ISO_MILLIS).format(date);
	}

	/**
	 * @return the date to the second in UTC, e.g. "2020-03-01T08:30:00Z"
	 */
	public static String formatTimestamp(Date date) {
		return utc(ISO_SECONDS).format(date);
	}

	/**
	 * Formats a number of seconds as a clock: "m:ss", or "h:mm:ss" from one hour.
	 */
	public static String formatInt(int seconds) {
		// E.g. 3725 gives "1:02:05" and 125 gives "2:05".
		int hours = seconds / 3600;
		int minutes = (seconds % 3600) / 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.getDefault(), "%d:%02d", minutes, secs);
	}

	/**
	 * @return the date, or null when the string is in none of the known forms; a form without
	 * zone is read as UTC
	 */
	public static Date parse(String value) {
		if (value == null) {
			return null;
		}
		// Fullest form first matters: parse accepts a leading match and ignores the rest, so
		// "yyyy-MM-dd" tried earlier would drop the time, and a form without offset would ignore
		// "+02:00".
		for (String pattern : PARSE_FORMATS) {
			try {
				return utc(pattern).parse(value);
			} catch (ParseException | IllegalArgumentException e) {
				// try the next form (pattern letter X needs API 24)
			}
		}
		return null;
	}

	public static Date parseDate(String value) {
		return parse(value);
	}

	/**
	 * A new instance on each call, since SimpleDateFormat is not safe to share between threads.
	 */
	private static SimpleDateFormat utc(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
		format.setLenient(false);
		return format;
	}
}
