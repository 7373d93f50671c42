package com.torrebex.android.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

    /**
     * Get the month and day of month for the given UNIX time.  Adapted to locale.
     * @param unix  UNIX time in milliseconds.
     * @return  String format of the desired information.
     */
    public static String formatMonthDay(long unix) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // output uses the default locale and time zone.
        return new SimpleDateFormat("MMMM dd", Locale.getDefault()).format(unix);
    }

    /**
     * Get the 24-hour form of the given UNIX time.  Adapted to locale.
     * @param unix  UNIX time in milliseconds.
     * @return  String format of the desired information.
     */
    public static String formatTime(long unix) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(unix);
    }

    /**
     * Determine whether the dates represented in the given UNIX times represent the same date, regardless of time.
     * @param unixOne   UNIX time of the first date in milliseconds.
     * @param unixTwo   UNIX time of the second date in milliseconds.
     * @return  Whether the dates are the same.
     */
    public static boolean isSameDay(long unixOne, long unixTwo) {
        // Compares calendar dates in the device's default time zone, so two instants can count as
        // the same day on one device and not on another.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dayStringOne = sdf.format(unixOne);
        String dayStringTwo = sdf.format(unixTwo);
        // The "yyyyMMdd" string fixes year, month and day, so equal strings mean the same local
        // date.
        return dayStringOne.equals(dayStringTwo);
    }
}
