/*
 * Immutable year-month-day value. fromString splits text on hyphens into three integers, equals
 * and hashCode use those three fields, and toString writes them back zero-padded in the same form.
 */
package com.ua.zenvenix;

import java.util.Locale;

/**
 * A calendar date without a time or time zone, written as "yyyy-MM-dd".
 */
public class LocalDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    public LocalDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    /**
     * Parses "yyyy-MM-dd"; null gives null.
     */
    public static LocalDate fromString(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split("-");
        // No range checking is done, so any three integers are accepted; a non-numeric part throws
        // NumberFormatException from parseInt.
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a local date: " + text);
        }
        return new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalDate)) return false;
        LocalDate other = (LocalDate) o;
        return year == other.year && month == other.month && dayOfMonth == other.dayOfMonth;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal dates hash equally.
        return (year * 12 + month) * 31 + dayOfMonth;
    }

    @Override
    public String toString() {
        // Locale.US keeps ASCII digits. The widths 4, 2 and 2 pad with zeros, so year 7 becomes
        // 0007.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, dayOfMonth);
    }
}
