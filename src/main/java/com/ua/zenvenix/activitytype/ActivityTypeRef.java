/*
 * Reference to an activity type by id and version. It is created through its Builder, which fills
 * the {id} placeholder of the activity type path template. The ref has no fields of its own: id,
 * version and href are passed to LinkEntityRef, and parceling is left entirely to that superclass.
 */
package com.ua.zenvenix.activitytype;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.EntityRef;
import com.ua.zenvenix.internal.CallbackPreconditions;
import com.ua.zenvenix.internal.LinkEntityRef;
import com.ua.zenvenix.internal.RefBuilder;

public class ActivityTypeRef extends LinkEntityRef<ActivityType> implements EntityRef<ActivityType> {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<ActivityTypeRef> CREATOR = new Parcelable.Creator<ActivityTypeRef>() {
        @Override
        public ActivityTypeRef createFromParcel(Parcel source) {
            return new ActivityTypeRef(source);
        }

        @Override
        public ActivityTypeRef[] newArray(int size) {
            return new ActivityTypeRef[size];
        }
    };

    /**
     * Takes the id and version from the builder and the href that the builder resolves from its
     * template and parameters.
     */
    private ActivityTypeRef(Builder builder) {
        super(builder.id, builder.version, builder.getHref());
    }

    private ActivityTypeRef(Parcel in) {
        super(in);
    }

    public static class Builder extends RefBuilder {

        private String id;
        /**
         * -1 stands for no version and stays unless setVersion is called.
         */
        private long version = -1;

        protected Builder() {
            super("/v7.0/activity_type/{id}/");
        }

        /**
         * setParam supplies the value for the {id} placeholder. The field copy is what build
         * checks for null.
         */
        public Builder setId(String id) {
            setParam("id", id);
            this.id = id;
            return this;
        }

        public Builder setVersion(long version) {
            this.version = version;
            return this;
        }

        /**
         * Fails through checkNotNull when setId was never called or was given null. Setting a
         * version is optional.
         */
        public ActivityTypeRef build() {
            CallbackPreconditions.checkNotNull(id, "id");
            return new ActivityTypeRef(this);
        }

    }

}
