/*
 * Holds a list of attachment uris, read from JSON "uris" and carried across a Parcel as a string
 * list.
 */
package com.ua.zenvenix.activitystory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The media attached to an object, by uri.
 */
public class Attachments implements Parcelable {

    @SerializedName("uris")
    List<String> uris;

    public List<String> getUris() {
        return uris;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(uris);
    }

    public static final Parcelable.Creator<Attachments> CREATOR = new Parcelable.Creator<Attachments>() {
        @Override
        public Attachments createFromParcel(Parcel in) {
            Attachments attachments = new Attachments();
            // readStringList fills an existing list rather than creating one, so the list must
            // exist before the call.
            attachments.uris = new ArrayList<String>();
            in.readStringList(attachments.uris);
            return attachments;
        }

        @Override
        public Attachments[] newArray(int size) {
            return new Attachments[size];
        }
    };
}
