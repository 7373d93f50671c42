/*
 * Holds the requested sensor types and sample periods and moves them across a Parcel as two
 * arrays. A byte array of SensorType values comes first, followed by an int array of period
 * lengths in milliseconds. The Parcel constructor reads the arrays in that same order, so
 * writeToParcel and the constructor must be changed together.
 */
package com.tellalin.wearable.sensordata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tellalin.wearable.services.wearablesensor.SamplePeriod;
import com.tellalin.wearable.services.wearablesensor.SensorType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Parcelable container for requested sensor types and sample periods.
 */
public class SensorIntent implements Parcelable {

    /**
     * Shared instance with no types and no periods. Both of its sets are immutable empty sets, so
     * it can be reused anywhere.
     */
    public static final SensorIntent EMPTY = new SensorIntent(Collections.<SensorType>emptySet()
        , Collections.<SamplePeriod>emptySet());

    @NonNull
    private final Set<SensorType> sensorTypes;

    @NonNull
    private final Set<SamplePeriod> samplePeriods;

    public SensorIntent(@NonNull Set<SensorType> sensorTypes, @NonNull Set<SamplePeriod> samplePeriods) {
        this.sensorTypes = sensorTypes;
        this.samplePeriods = samplePeriods;
    }

    @NonNull
    public Set<SamplePeriod> getSamplePeriods() {
        return samplePeriods;
    }

    @NonNull
    public Set<SensorType> getSensorTypes() {
        return sensorTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] types = new byte[sensorTypes.size()];
        int i = 0;
        for (SensorType type : sensorTypes) {
            types[i++] = type.value();
        }
        dest.writeByteArray(types);

        // Each period's short millisecond value is widened to int for writeIntArray; for example,
        // _20_MS is written as 20.
        int[] periods = new int[samplePeriods.size()];
        i = 0;
        for (SamplePeriod period : samplePeriods) {
            periods[i++] = (int) period.getMillis();
        }
        dest.writeIntArray(periods);
    }

    protected SensorIntent(Parcel in) {
        // A null type array becomes an empty immutable set. Otherwise each byte is mapped through
        // SensorType.fromData, so an out-of-range byte such as 7 becomes UNKNOWN and duplicates
        // collapse.
        byte[] types = in.createByteArray();
        if (types != null) {
            this.sensorTypes = new HashSet<>(types.length);
            for (byte type : types) {
                this.sensorTypes.add(SensorType.fromData(type));
            }
        } else {
            this.sensorTypes = Collections.emptySet();
        }

        // Each int is narrowed to short and passed to SamplePeriod.fromMillis. That method throws
        // IllegalArgumentException for anything other than 320, 160, 80, 40, 20, 10 or 5, so a
        // parcel holding such a value fails to unpack.
        int[] periods = in.createIntArray();
        if (periods != null) {
            this.samplePeriods = new HashSet<>(periods.length);
            for (int period : periods) {
                this.samplePeriods.add(SamplePeriod.fromMillis((short) period));
            }
        } else {
            this.samplePeriods = Collections.emptySet();
        }
    }

    public static final Parcelable.Creator<SensorIntent> CREATOR = new Parcelable.Creator<SensorIntent>() {
        @Override
        public SensorIntent createFromParcel(Parcel source) {
            return new SensorIntent(source);
        }

        @Override
        public SensorIntent[] newArray(int size) {
            return new SensorIntent[size];
        }
    };
}
