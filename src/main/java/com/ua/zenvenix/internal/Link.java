/*
 * Holds a link's href and id, each possibly null, as read from JSON or a Parcel. Both values are
 * written to the parcel in the order href, then id.
 */
package com.ua.zenvenix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A named link of an entity's "_links" object: the href of the linked resource and its id.
 */
public class Link implements Parcelable {

    @SerializedName("href")
    String href;

    @SerializedName("id")
    String id;

    public Link(String href, String id) {
        this.href = href;
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
        dest.writeString(id);
    }

    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first string read is the href and the
            // second is the id, matching writeToParcel.
            return new Link(in.readString(), in.readString());
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
