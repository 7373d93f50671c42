/*
 * Each getter looks the key up once and converts by the runtime type it finds. A missing key, a
 * null value or any other type falls through to the default at the end.
 */
package com.torrebex.android.pear.util;

import java.util.Map;

/**
 * Typed reads from the loosely typed maps that parsed JSON gives, with the same rules as
 * BaseModel: a missing or unusable value gives 0, false or null.
 */
public class MapUtil {

	public static int getInt(String key, Map map) {
		Object obj = map.get(key);
		if (obj instanceof Number) {
			// Numbers are rounded rather than truncated: 2.5 gives 3 and 2.4 gives 2.
			return (int) Math.round(((Number) obj).doubleValue());
		} else if (obj instanceof String) {
			try {
				// A string must be a whole integer, so "2.5" fails to parse and gives 0.
				return Integer.parseInt((String) obj);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static double getDouble(String key, Map map) {
		Object obj = map.get(key);
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		} else if (obj instanceof String) {
			try {
				return Double.parseDouble((String) obj);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static boolean getBoolean(String key, Map map) {
		Object obj = map.get(key);
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		} else if (obj instanceof Number) {
			// intValue truncates first, so 0.5 counts as false.
			return ((Number) obj).intValue() != 0;
		} else if (obj instanceof String) {
			// Only "true", in any case, gives true; "yes" or "1" gives false.
			return Boolean.parseBoolean((String) obj);
		}
		return false;
	}

	public static String getString(String key, Map map) {
		Object obj = map.get(key);
		if (obj instanceof String) {
			return (String) obj;
		} else if (obj instanceof Number) {
			return String.valueOf(obj);
		}
		return null;
	}
}
