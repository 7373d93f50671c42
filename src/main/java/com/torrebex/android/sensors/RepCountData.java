/*
 * Parcelable repetition count for one exercise type. The exercise is written as a Serializable
 * enum and the count as a long, and the Parcel constructor reads them back in that order. Since
 * that constructor is the only one, every instance is rebuilt from a parcel.
 */
package com.torrebex.android.sensors;

import android.os.Parcel;
import android.os.Parcelable;

public class RepCountData implements Parcelable {

    private final ExerciseType type;
    private long count;

    /**
     * Android's Parcel machinery uses CREATOR to rebuild single instances and arrays of this type.
     */
    public static final Creator CREATOR = new Creator() {
        public RepCountData createFromParcel(Parcel source) {
            return new RepCountData(source);
        }

        public RepCountData[] newArray(int size) {
            return new RepCountData[size];
        }
    };

    public long getCount() {
        return count;
    }

    public RepCountData(Parcel source) {
        this.type = (ExerciseType) source.readSerializable();
        this.count = source.readLong();

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.type);
        dest.writeLong(this.count);
    }

    /**
     * Serialized as an enum, which Java writes by constant name, so renaming a constant breaks
     * reading parcels that hold the old name, while reordering constants does not.
     */
    public enum ExerciseType {
        AbdominalCrunches,
        ChairStepUps,
        RunningInPlace,
        JumpingJacks,
        ForLunges,
        PushUps,
        PushUpsWithRotation,
        Squats,
        TricepsDips,
        MountainClimbers,
        BoxSquat,
        WallPushUps,
        BentLegRaises,
        PlieSquats,
        DiamondPushUps,
        BearCrawls,
        Skipping,
        OneLegDeadLifts,
        WidePushUps,
        Plank,
        SidePlank,
        WallSit,
        BirdDog
    }

}
