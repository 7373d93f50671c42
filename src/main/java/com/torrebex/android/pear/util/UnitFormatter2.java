package com.torrebex.android.pear.util;

import java.util.Locale;

/**
 * Text helpers for unit labels and for the local file names of downloaded URLs.
 */
public class UnitFormatter2 {

	/**
	 * @return the text with its first letter in upper case, e.g. "miles" gives "Miles"
	 */
	public static String capitalize(String text) {
		if (text == null || text.isEmpty()) {
			// Null and "" are returned as given.
			return text;
		}
		// Only the first character changes, e.g. "mILES" gives "MILES". The default locale
		// applies, so in Turkish "i" becomes "İ".
		return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
	}

	/**
	 * @return the label in upper case, as the workout screen shows units, e.g. "km" gives "KM"
	 */
	public static String format(String text) {
		return text == null ? null : text.toUpperCase(Locale.getDefault());
	}

	/**
	 * @return the label in lower case, to run on inside a sentence, e.g. "Feet" gives "feet"
	 */
	public static String formatLabel(String text) {
		return text == null ? null : text.toLowerCase(Locale.getDefault());
	}

	/**
	 * @return the last path segment of a URL or path, without query or fragment, e.g.
	 * "https://cdn/a/b/icon_1.png?v=2" gives "icon_1.png"
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String name = url;
		int end = name.indexOf('?');
		// The query is cut first, then the fragment. "a#b?c" gives "a" either way.
		if (end >= 0) {
			name = name.substring(0, end);
		}
		end = name.indexOf('#');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		// Without a '/' the whole string is kept; a trailing '/' gives "".
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
