/*
 * Holds seven immutable counts of calendar units, from years down to seconds. Two periods are
 * equal only when every count matches, so one week and seven days are not equal. The seven counts
 * are parcelled as a single int array in field order.
 */
package com.ua.zenvenix.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A length of calendar time as ISO 8601 writes it ("P1W", "P1Y2M3DT4H"); see Iso8601PeriodFormat.
 */
public class Period implements Parcelable {

    private final int years;
    private final int months;
    private final int weeks;
    private final int days;
    private final int hours;
    private final int minutes;
    private final int seconds;

    public Period(int years, int months, int weeks, int days, int hours, int minutes, int seconds) {
        this.years = years;
        this.months = months;
        this.weeks = weeks;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public int getYears() { return years; }
    public int getMonths() { return months; }
    public int getWeeks() { return weeks; }
    public int getDays() { return days; }
    public int getHours() { return hours; }
    public int getMinutes() { return minutes; }
    public int getSeconds() { return seconds; }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof Period)) return false;
        Period p = (Period) o;
        return years == p.years && months == p.months && weeks == p.weeks && days == p.days
                && hours == p.hours && minutes == p.minutes && seconds == p.seconds;
    }

    @Override
    public int hashCode() {
        // Combines the fields with 31 as the multiplier, in field order. For one week only, the
        // result is 1·31⁴ = 923521. Large counts overflow and wrap, which is harmless for hashing.
        return ((((((years * 31) + months) * 31 + weeks) * 31 + days) * 31 + hours) * 31 + minutes) * 31 + seconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array order must match the indexes that createFromParcel reads.
        dest.writeIntArray(new int[] {years, months, weeks, days, hours, minutes, seconds});
    }

    public static final Parcelable.Creator<Period> CREATOR = new Parcelable.Creator<Period>() {
        @Override
        public Period createFromParcel(Parcel in) {
            int[] v = in.createIntArray();
            // This assumes an array of at least seven entries, as writeToParcel writes.
            return new Period(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };
}
