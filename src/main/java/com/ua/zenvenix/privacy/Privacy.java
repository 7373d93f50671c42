/*
 * Holds one privacy option as an id and a display name. Gson fills it through the serialized
 * names, and it moves between Android components as a Parcelable. The id is a boxed Integer, so a
 * missing id stays null. writeToParcel and CREATOR must keep the same field order: id first, then
 * display name.
 */
package com.ua.zenvenix.privacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Who may see an object: the platform's privacy option, by id and display name.
 */
public class Privacy implements Parcelable {

    @SerializedName("id")
    Integer id;

    @SerializedName("display_name")
    String displayName;

    public Privacy(Integer id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public Integer getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike writeInt, writeValue records a type tag and can therefore carry a null id;
        // readValue in CREATOR is its counterpart.
        dest.writeValue(id);
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator<Privacy> CREATOR = new Parcelable.Creator<Privacy>() {
        @Override
        public Privacy createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readValue runs before readString,
            // matching the write order.
            return new Privacy((Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
        }

        @Override
        public Privacy[] newArray(int size) {
            return new Privacy[size];
        }
    };
}
