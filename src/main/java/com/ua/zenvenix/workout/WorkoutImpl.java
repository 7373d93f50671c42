/*
 * Holds one workout record that can be filled in three ways: by Gson from the JSON names on its
 * fields, by copying a WorkoutBuilderImpl, or by reading a Parcel. Builder references are not kept
 * as fields. Each non-null reference becomes a named link through addLink, and getRef later
 * rebuilds a WorkoutRef from the "self" link and localId. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order, after whatever BaseEntity handles
 * itself, because Parcel data carries no field names.
 */
package com.ua.zenvenix.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.Attachments;
import com.ua.zenvenix.activitystory.SocialSettings;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;
import com.ua.zenvenix.privacy.PrivacyHelper;

import java.util.Date;
import java.util.TimeZone;

/**
 * Getters return the stored objects as they are, and any of them may be null, including the boxed
 * Boolean flags.
 */
public class WorkoutImpl extends BaseEntity implements Workout {

    // ---------------------------------------------
    // Data Members
    // ---------------------------------------------
    /** Start date time of the workout. */
    @SerializedName("start_datetime")
    Date startTime;

    /** Date time the workout was last updated. */
    @SerializedName("updated_datetime")
    Date updatedTime;

    /** Date time the workout was created. */
    @SerializedName("created_datetime")
    Date createdTime;

    /** Name of the workout. */
    @SerializedName("name")
    String name;

    /** Notes of the workout. */
    @SerializedName("notes")
    String notes;

    /** Time zone of the where the workout started. */
    @SerializedName("start_locale_timezone")
    TimeZone timeZone;

    /** Source the workout came from. */
    @SerializedName("source")
    String source;

    /** The reference key. */
    @SerializedName("reference_key")
    String referenceKey;

    /** Flag if there is time series associated to the workout. */
    @SerializedName("has_time_series")
    Boolean hasTimeSeries;

    /** Flag if the workout is verified. */
    @SerializedName("is_verified")
    Boolean isVerified;

    /** Aggregates of the workout. */
    @SerializedName("aggregates")
    WorkoutAggregates aggregates;

    /** Time-series data. */
    @SerializedName("time_series")
    TimeSeriesData timeSeries;

    /** Sharing settings of the workout. */
    @SerializedName("sharing")
    SocialSettings sharing;

    /** Attachments of the workout. */
    @SerializedName("attachments")
    Attachments attachments;

    // ---------------------------------------------
    // Accessors
    // ---------------------------------------------
    @Override
    public TimeSeriesData getTimeSeries() {
        return timeSeries;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public Date getUpdatedTime() {
        return updatedTime;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public TimeZone getTimeZone() {
        return timeZone;
    }

    @Override
    public WorkoutAggregates getAggregates() {
        return aggregates;
    }

    @Override
    public SocialSettings getSharing() {
        return sharing;
    }

    /**
     * Returns the boxed flag, so it is null when never set, and unboxing it straight into a
     * boolean would then throw.
     */
    @Override
    public Boolean hasTimeSeries() {
        return hasTimeSeries;
    }

    @Override
    public Date getCreatedTime() {
        return createdTime;
    }

    // ---------------------------------------------
    // Constructor
    // ---------------------------------------------
    protected WorkoutImpl(WorkoutBuilderImpl builder) {
        // Plain builder values are copied one to one, while the referenced entities that follow
        // are stored only as links.
        this.startTime = builder.startTime;
        this.updatedTime = builder.updatedTime;
        this.createdTime = builder.createdTime;
        this.name = builder.name;
        this.notes = builder.notes;
        this.timeZone = builder.timeZone;
        this.source = builder.source;
        this.referenceKey = builder.referenceKey;
        this.aggregates = builder.aggregates;
        this.timeSeries = builder.timeSeries;
        this.hasTimeSeries = builder.hasTimeSeries;
        this.sharing = builder.sharing;
        this.attachments = builder.attachments;

        // Each reference is optional. When present it becomes a Link built from its href and id
        // under a fixed relation name, and when absent no link of that name is added.
        if (builder.userGearRef != null) {
            addLink("usergear", new Link(builder.userGearRef.getHref(), builder.userGearRef.getId()));
        }

        if (builder.activityTypeRef != null) {
            addLink("activity_type", new Link(builder.activityTypeRef.getHref(), builder.activityTypeRef.getId()));
        }

        // Privacy is turned into a link by PrivacyHelper rather than from an href and id pair.
        if (builder.privacy != null) {
            addLink("privacy", PrivacyHelper.toLink(builder.privacy));
        }

        // getRef reads back this "self" relation, so a builder without workoutRef leads to a ref
        // with no server id.
        if (builder.workoutRef != null) {
            addLink("self", new Link(builder.workoutRef.getHref(), builder.workoutRef.getId()));
        }

        if (builder.routeRef != null) {
            addLink("route", new Link(builder.routeRef.getHref(), builder.routeRef.getId()));
        }

        if (builder.userRef != null) {
            addLink("user", new Link(builder.userRef.getHref(), builder.userRef.getId()));
        }
    }

    // ---------------------------------------------
    // Public Overriding Methods
    // ---------------------------------------------
    @Override
    public WorkoutRef getRef() {
        // Builds the reference from the "self" link when one exists, otherwise from localId alone.
        Link self = getLink("self");

        if (self == null) {
            // A localId of -1 counts as no local instance and gives a ref holding only a null id,
            // while a localId of, say, 42 gives a ref with a null id and href but instance 42.
            if (this.localId == -1) {
                return new WorkoutRef(null);
            } else {
                return new WorkoutRef(null, this.localId, null);
            }
        } else {
            // With a self link the ref carries its id and href together with localId, whatever
            // localId holds.
            return new WorkoutRef(self.getId(), this.localId, self.getHref());
        }
    }

    @Override
    public String getReferenceKey() {
        return referenceKey;
    }

    // ---------------------------------------------
    // Overriding Parcelable / Internal Parceling
    // ---------------------------------------------
    public static final Parcelable.Creator<WorkoutImpl> CREATOR = new Parcelable.Creator<WorkoutImpl>() {
        @Override
        public WorkoutImpl createFromParcel(Parcel parcel) {
            // Android calls this to rebuild a parceled instance, which hands the work to the
            // private Parcel constructor.
            return new WorkoutImpl(parcel);
        }

        @Override
        public WorkoutImpl[] newArray(int size) {
            return new WorkoutImpl[size];
        }
    };

    /**
     * Constructor for Parcel
     */
    private WorkoutImpl(Parcel parcel) {
        // The BaseEntity part is read first, matching the super call at the start of
        // writeToParcel.
        super(parcel);
        // Dates travel as epoch milliseconds with -1 standing for null, so a date whose time is
        // exactly -1 ms also comes back as null.
        long startTime = parcel.readLong();
        this.startTime = startTime == -1 ? null : new Date(startTime);

        long updatedTime = parcel.readLong();
        this.updatedTime = updatedTime == -1 ? null : new Date(updatedTime);

        long createdTime = parcel.readLong();
        this.createdTime = createdTime == -1 ? null : new Date(createdTime);
        this.name = parcel.readString();

        this.notes = parcel.readString();
        // TimeZone travels through Java serialization, paired with writeSerializable.
        this.timeZone = (TimeZone) parcel.readSerializable();
        this.source = parcel.readString();
        this.referenceKey = parcel.readString();
        // readValue keeps null apart from false for the boxed flags, and the cast depends on
        // writeValue having written a Boolean or null.
        this.hasTimeSeries = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        this.isVerified = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        // Nested parcelables are read in the order writeToParcel writes them, and a null written
        // there reads back as null.
        this.aggregates = parcel.readParcelable(WorkoutAggregates.class.getClassLoader());
        this.timeSeries = parcel.readParcelable(TimeSeries.class.getClassLoader());
        this.sharing = parcel.readParcelable(SocialSettings.class.getClassLoader());
        this.attachments = parcel.readParcelable(Attachments.class.getClassLoader());
    }

    /**
     * No-argument constructor that lets Gson create an empty instance before it sets the annotated
     * fields.
     */
    public WorkoutImpl() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: BaseEntity data, three dates,
        // two strings, the time zone, two more strings, two flags, then four parcelables. A new
        // field must go in at the same position in both places.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startTime != null ? this.startTime.getTime() : -1);
        dest.writeLong(this.updatedTime != null ? this.updatedTime.getTime() : -1);
        dest.writeLong(this.createdTime != null ? this.createdTime.getTime() : -1);
        dest.writeString(this.name);
        dest.writeString(this.notes);
        dest.writeSerializable(this.timeZone);
        dest.writeString(this.source);
        dest.writeString(this.referenceKey);
        dest.writeValue(this.hasTimeSeries);
        dest.writeValue(this.isVerified);
        // writeParcelable stores the class name along with the data so the reader can find the
        // matching CREATOR, and a null is written as a marker.
        dest.writeParcelable(this.aggregates, flags);
        dest.writeParcelable(this.timeSeries, flags);
        dest.writeParcelable(this.sharing, flags);
        dest.writeParcelable(this.attachments, flags);
    }
}
