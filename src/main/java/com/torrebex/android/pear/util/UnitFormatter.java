/*
 * Static helpers that turn distances, durations, speeds and paces into English-locale strings.
 * Distance conversions go through DistanceUnit.fromMeters. formatPace inverts a speed into seconds
 * per unit and hands it to formatClock. The range checks in the speed, pace and clock helpers fall
 * back to the caller's defaultValue.
 */
package com.torrebex.android.pear.util;

import java.util.Locale;

public class UnitFormatter {

	public static String formatDistance(double distanceMeters,
			DistanceUnit unit) {
		return formatDistanceWithUnit(distanceMeters, unit, false);
	}

	public static String formatMinutes(double seconds) {
		int minutes = (int) ((seconds) / (60));
		return String.format(Locale.ENGLISH, "%d", minutes);
	}

	public static String formatDuration(double seconds) {
		long timestamp = (long) seconds;
		// 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, giving " 1:02:05" because %2d
		// pads the hour with a space.
		long hours = timestamp / 3600;
		timestamp -= hours * 3600;
		long minutes = timestamp / 60;
		timestamp -= minutes * 60;
		if (hours > 0) {
			return String.format(Locale.ENGLISH, "%2d:%02d:%02d", hours,
					minutes, timestamp);
		} else {
			// Under an hour no hour field is printed, so 125 gives "02:05".
			return String.format(Locale.ENGLISH, "%02d:%02d", minutes, timestamp);
		}
	}

	public static String formatSpeed(double distanceMeters,
			DistanceUnit distanceUnit, String defaultValue) {
		if (0 >= distanceMeters) {
			return defaultValue;
		}

		// 3600 sec in an hr
		distanceMeters = 1.0 / (distanceMeters / 3600.0);
		double pacePerHourThreshold = distanceUnit == DistanceUnit.MILES ? 1.5
				: 9.32056788356001e-07;
		if (distanceMeters < pacePerHourThreshold) {
			return defaultValue;
		}

		return String.format(Locale.ENGLISH, "%.1f", distanceMeters);
	}

	public static String formatPace(double metersPerSecond, DistanceUnit distanceUnit,
			String defaultValue) {
		// seconds per distanceUnit distance
		metersPerSecond = 0 < metersPerSecond ? 1 / distanceUnit.fromMeters(metersPerSecond)
				: 0;

		return formatClock(metersPerSecond, distanceUnit, defaultValue);
	}

	public static String formatTwoDecimals(double value) {
		return String.format(Locale.ENGLISH, "%1$.2f", value);
	}

	public static String formatDistanceWithUnit(double distanceMeters,
			DistanceUnit unit, boolean withUnit) {
		double quantity = unit.fromMeters(distanceMeters);
		String formatString;
		if (withUnit) {
			formatString = "%1$.2f %2$s";
			return String.format(Locale.ENGLISH, formatString, quantity,
					unit.getShortName(quantity != 1));
		} else {
			formatString = "%1$.2f";
			return String.format(Locale.ENGLISH, formatString, quantity);
		}
	}

	public static String formatPerHour(double metersPerSecond,
			DistanceUnit distanceUnit, String defaultValue) {
		// distanceUnit distance per hour
		if (metersPerSecond < 2.589046634322225e-07) {
			return defaultValue;
		}
		// Multiplying meters per second by 3600 gives meters per hour before the unit conversion.
		double speed = distanceUnit.fromMeters(3600 * metersPerSecond);

		return String.format(Locale.ENGLISH, "%.1f", speed);
	}

	public static String formatClock(double secPerUnit, DistanceUnit distanceUnit, String defaultValue) {
		if (0 >= secPerUnit) {
			return defaultValue;
		}

		double hours = secPerUnit / 3600d;
		double hourThreshold = distanceUnit == DistanceUnit.MILES ? 40 : 24.373760000000004;

		if (hours > hourThreshold) {
			return defaultValue;
		}

		// Fractional seconds are truncated, so 330.7 gives "05:30".
		long timestamp = (long) secPerUnit;
		long min = timestamp / 60;
		timestamp -= min * 60;

		// Clamp to two-digit minutes
		if (min > 99) {
			// Seconds are set to 99 as well, so any pace past 99 minutes prints "99:99".
			min = timestamp = 99;
		}

		// Hours are never printed: they count as minutes, up to the clamp above.
		return String.format(Locale.ENGLISH, "%02d:%02d", min, timestamp);
	}
}
