/*
 * Holds the route payload of an activity story: distance, title, privacy, highlights and a
 * location, mapped from JSON by Gson. writeToParcel emits the BaseEntity part followed by those
 * fields. The private constructor, reached through CREATOR, reads them in the same order.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryHighlight;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryRouteObject;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.location.Location;
import com.ua.zenvenix.privacy.Privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * {@hide}
 */
public class ActivityStoryRouteObjectImpl extends BaseEntity implements ActivityStoryRouteObject,Parcelable {

    @SerializedName(value = "distance")
    private Double distance;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "privacy")
    private Privacy privacy;

    @SerializedName(value = "highlights")
    private List<ActivityStoryHighlight> highlights;

    @SerializedName(value = "location")
    private Location location;

    public static final Parcelable.Creator<ActivityStoryRouteObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryRouteObjectImpl>() {
            @Override
            public ActivityStoryRouteObjectImpl createFromParcel(Parcel parcel) {
                return new ActivityStoryRouteObjectImpl(parcel);
            }

            @Override
            public ActivityStoryRouteObjectImpl[] newArray(int size) {
                return new ActivityStoryRouteObjectImpl[size];
            }
        };

    /** {@inheritDoc} */
    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.ROUTE;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // distance is a nullable Double, so writeValue and readValue carry a null through.
        dest.writeValue(distance);
        dest.writeString(title);
        dest.writeParcelable(privacy, flags);
        dest.writeList(highlights);
        // Location is the final write, which matches the final read in the constructor.
        dest.writeParcelable(location , 0);
    }

    public ActivityStoryRouteObjectImpl() {

    }

    /**
     * After super(parcel) takes the BaseEntity part, the reads follow the write order exactly; a
     * mismatch would shift every later value.
     */
    private ActivityStoryRouteObjectImpl(Parcel parcel) {
        super(parcel);
        this.distance = (Double) parcel.readValue(Double.class.getClassLoader());
        this.title = parcel.readString();
        this.privacy = parcel.readParcelable(Privacy.class.getClassLoader());

        // readList needs a list to fill, and the highlight class loader lets it rebuild
        // ActivityStoryHighlightImpl entries.
        highlights = new ArrayList<ActivityStoryHighlight>();
        parcel.readList(highlights, ActivityStoryHighlightImpl.class.getClassLoader());
        // An empty highlights list comes back as null, so after unparceling callers see either
        // null or a non-empty list; the location is read next in either case.
        if (highlights.isEmpty()) {
            highlights = null;
        }
        this.location = parcel.readParcelable(Location.class.getClassLoader());
    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }

}
