/*
 * Describes the group an activity story refers to: its name, id, data type field, period, time
 * span, invite status and criteria, mapped from JSON by Gson. writeToParcel emits the BaseEntity
 * part and then every field. The private constructor used by CREATOR reads them back in the
 * identical order, because a Parcel stores values without names.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryGroupObject;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.group.objective.Criteria;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Period;

import java.util.Date;

public class ActivityStoryGroupObjectImpl extends BaseEntity implements ActivityStoryGroupObject {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "data_type_field")
    private String dataTypeField;

    @SerializedName(value = "id")
    private String groupId;

    @SerializedName(value = "period")
    private Period period;

    @SerializedName(value = "start_time")
    private Date startTime;

    @SerializedName(value = "end_time")
    private Date endTime;

    @SerializedName(value = "invite_accepted")
    private Boolean inviteAccepted;

    @SerializedName(value = "criteria")
    private Criteria criteria;

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.GROUP;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The dates, the invite flag and the criteria go through writeValue, which records a type
        // tag and allows null; name, data type field and id are plain strings that may also be
        // null.
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeString(name);
        dest.writeString(dataTypeField);
        dest.writeString(groupId);
        // Period is written as a Parcelable, so the constructor reads it back with Period's own
        // class loader.
        dest.writeParcelable(period, flags);
        dest.writeValue(inviteAccepted);
        dest.writeValue(criteria);
    }

    /**
     * {@hide}
     */
    public static final Parcelable.Creator<ActivityStoryGroupObjectImpl> CREATOR = new Parcelable.Creator<ActivityStoryGroupObjectImpl>() {
        // Android looks CREATOR up by name, and this method is the only way into the private
        // Parcel constructor.
        @Override
        public ActivityStoryGroupObjectImpl createFromParcel(Parcel parcel) {
            return new ActivityStoryGroupObjectImpl(parcel);
        }

        @Override
        public ActivityStoryGroupObjectImpl[] newArray(int size) {
            return new ActivityStoryGroupObjectImpl[size];
        }
    };

    public ActivityStoryGroupObjectImpl() {

    }

    private ActivityStoryGroupObjectImpl(Parcel parcel) {
        // The reads mirror the writes one for one: first BaseEntity, then the times, the strings,
        // the period, the invite flag and the criteria. Adding a field on only one side misaligns
        // every later value.
        super(parcel);

        startTime = (Date) parcel.readValue(Date.class.getClassLoader());
        endTime = (Date) parcel.readValue(Date.class.getClassLoader());
        name = parcel.readString();
        dataTypeField = parcel.readString();
        groupId = parcel.readString();
        period = parcel.readParcelable(Period.class.getClassLoader());
        inviteAccepted = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        criteria = (Criteria) parcel.readValue(Criteria.class.getClassLoader());

    }

    /** {@hide} */
    @Override
    public int describeContents() {
        return 0;
    }
}
