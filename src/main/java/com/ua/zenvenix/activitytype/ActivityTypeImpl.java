/*
 * Activity type value built from deserialized data or from a Parcel. Its reference is derived from
 * the self link it holds through BaseEntity, not from its id field. The constructor keeps its own
 * copy of the given date. writeToParcel and the Parcel constructor share one field order that
 * follows the BaseEntity state.
 */
package com.ua.zenvenix.activitytype;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;

import java.util.Date;

public class ActivityTypeImpl extends BaseEntity implements ActivityType, Parcelable {
    
    private String id;
    private String parentId;
    private String name;
    private String shortName;
    private Double mets;
    private String metsSpeed;
    private Boolean hasChildren;
    private Date date;
    
    protected ActivityTypeImpl(String id, String parentId, String name, String shortName, Double mets, String metsSpeed, Boolean hasChildren,
            Date date) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.shortName = shortName;
        this.mets = (mets != null) ? (double)mets : null;
        this.metsSpeed = metsSpeed;
        this.hasChildren = hasChildren;
        // Copies the date so later changes to the caller's Date object do not reach this instance.
        this.date = (date != null) ? new Date(date.getTime()): null;
    }

    /**
     * Builds the reference from the id of the self link and uses the inherited updated value as
     * the version. The method returns null when there is no self link or when its id is null.
     */
    @Override
    public ActivityTypeRef getRef() {
        Link selfLink = getLink("self");
        String id = (selfLink != null) ? selfLink.getId() : null;
        if(id == null) {
            return null;
        }
        ActivityTypeRef.Builder refBuilder = ActivityTypeRef.builder();
        refBuilder.setId(id);
        refBuilder.setVersion(updated);
        return refBuilder.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        // -1L marks a missing date, and the Parcel constructor reverses this.
        dest.writeLong(date != null ? date.getTime() : -1L);
        dest.writeString(this.name);
        dest.writeString(this.shortName);
        dest.writeValue(this.mets);
        dest.writeString(this.metsSpeed);

        dest.writeValue(this.hasChildren);
    }

    private ActivityTypeImpl(Parcel in) {
        super(in);
        this.id = in.readString();
        this.parentId = in.readString();
        // The boxed Long is unboxed for the comparison with -1, so a missing date reads back as
        // null.
        Long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.name = in.readString();
        this.shortName = in.readString();
        this.mets = (Double) in.readValue(Double.class.getClassLoader());
        // When the object is built through ActivityTypeData.toActivityType, this string is the
        // mets-to-speed map in JSON form, which is "{}" when there are no entries.
        this.metsSpeed = in.readString();
        this.hasChildren = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ActivityTypeImpl> CREATOR = new Parcelable.Creator<ActivityTypeImpl>() {
            @Override
            public ActivityTypeImpl createFromParcel(Parcel source) {
                return new ActivityTypeImpl(source);
            }

            @Override
            public ActivityTypeImpl[] newArray(int size) {
                return new ActivityTypeImpl[size];
            }
        };
}
