/*
 * Parcelable wrapper around one InputCommand. The command is written and read as a single
 * Serializable, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.torrebex.android.sensors;

import android.os.Parcel;
import android.os.Parcelable;

public class InputData implements Parcelable {

    private final InputCommand type;

    public InputData(InputCommand type) {
        this.type = type;
    }

    public InputCommand getType() {
        return type;
    }

    public static final Creator CREATOR = new Creator() {
        public InputData createFromParcel(Parcel source) {
            return new InputData(source);
        }

        public InputData[] newArray(int size) {
            return new InputData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
    }

    /**
     * Reads back exactly what writeToParcel wrote.
     */
    public InputData(Parcel in) {
        type = (InputCommand) in.readSerializable();
    }

    public enum InputCommand {
        None,
        OnDemand,
        Pause,
        Resume,
        Stop
    }
}
