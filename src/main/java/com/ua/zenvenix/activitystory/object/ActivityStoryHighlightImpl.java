/*
 * Stores one highlight of an activity story: a key, an optional percentile and a thumbnail URL.
 * The actigraphy and route objects parcel lists of these and read them back with this class's
 * loader. writeToParcel and the private constructor behind CREATOR must therefore keep the order
 * key, percentile, thumbnail URL.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryHighlight;

public class ActivityStoryHighlightImpl implements ActivityStoryHighlight {

    @SerializedName(value = "key")
    String key;

    @SerializedName(value = "percentile")
    Double percentile;

    @SerializedName(value = "thumbnail_url")
    String thumbnailUrl;

    public static final Parcelable.Creator<ActivityStoryHighlightImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryHighlightImpl>() {
            @Override
            public ActivityStoryHighlightImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryHighlightImpl(parcel);
            }

            @Override
            public ActivityStoryHighlightImpl[] newArray(int size) {
                return new ActivityStoryHighlightImpl[size];
            }
        };

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // percentile is a Double that may be null, so it goes through writeValue and readValue,
        // which preserve the null.
        dest.writeValue(percentile);
        dest.writeString(thumbnailUrl);
    }

    public ActivityStoryHighlightImpl() {

    }

    private ActivityStoryHighlightImpl(Parcel parcel) {
        this.key = parcel.readString();
        this.percentile = (Double) parcel.readValue(Double.class.getClassLoader());
        this.thumbnailUrl = parcel.readString();
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }

}
