/*
 * Holds a workout's totals and heart rate average as boxed numbers that Gson fills from the
 * snake_case keys. A key missing from the JSON leaves its field null rather than zero. For the
 * Parcelable form, writeToParcel writes all six fields with writeValue, and the private
 * constructor reads them back with readValue in the same order, which preserves nulls.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A workout's totals and averages; a value the workout has no data for is null.
 */
public class WorkoutAggregates implements Parcelable {

    @SerializedName("distance_total")
    Double distanceTotal;

    @SerializedName("active_time_total")
    Double activeTimeTotal;

    @SerializedName("elapsed_time_total")
    Double elapsedTimeTotal;

    @SerializedName("metabolic_energy_total")
    Double metabolicEnergyTotal;

    @SerializedName("heartrate_avg")
    Double heartRateAvg;

    /**
     * The only integer field. Its parcel read is cast to Integer, unlike the five Double reads
     * above it.
     */
    @SerializedName("steps_total")
    Integer stepsTotal;

    /**
     * Leaves every field null; Gson or a caller fills them afterwards.
     */
    public WorkoutAggregates() {
    }

    /**
     * The reads must follow writeToParcel field for field. Swapping two would move a value into
     * the wrong field, or make the cast fail when a Double meets the Integer slot.
     */
    private WorkoutAggregates(Parcel in) {
        distanceTotal = (Double) in.readValue(Double.class.getClassLoader());
        activeTimeTotal = (Double) in.readValue(Double.class.getClassLoader());
        elapsedTimeTotal = (Double) in.readValue(Double.class.getClassLoader());
        metabolicEnergyTotal = (Double) in.readValue(Double.class.getClassLoader());
        heartRateAvg = (Double) in.readValue(Double.class.getClassLoader());
        stepsTotal = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(distanceTotal);
        dest.writeValue(activeTimeTotal);
        dest.writeValue(elapsedTimeTotal);
        dest.writeValue(metabolicEnergyTotal);
        dest.writeValue(heartRateAvg);
        dest.writeValue(stepsTotal);
    }

    public static final Parcelable.Creator<WorkoutAggregates> CREATOR = new Parcelable.Creator<WorkoutAggregates>() {
        @Override
        public WorkoutAggregates createFromParcel(Parcel in) {
            return new WorkoutAggregates(in);
        }

        @Override
        public WorkoutAggregates[] newArray(int size) {
            return new WorkoutAggregates[size];
        }
    };
}
