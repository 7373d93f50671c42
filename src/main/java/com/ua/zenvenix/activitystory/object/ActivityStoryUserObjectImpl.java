/*
 * Holds a user referenced by an activity story, filled from JSON through the Gson field names and
 * passed between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order, after the BaseEntity state that the
 * super calls handle. Nullable enums and the join date are encoded with -1 markers. The nested
 * friendship is flattened into two strings and an int, and it is rebuilt on read only when some
 * part of it was present.
 */
package com.ua.zenvenix.activitystory.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.activitystory.ActivityStoryObject;
import com.ua.zenvenix.activitystory.ActivityStoryUserObject;
import com.ua.zenvenix.friendship.FriendshipStatus;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.location.Location;
import com.ua.zenvenix.privacy.Privacy;
import com.ua.zenvenix.user.Gender;

import java.util.Date;

public class ActivityStoryUserObjectImpl extends BaseEntity implements ActivityStoryUserObject {

    @SerializedName("id")
    String id;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("gender")
    Gender gender;
    @SerializedName("title")
    String title;
    @SerializedName("is_mvp")
    Boolean isMvp;
    @SerializedName("privacy")
    Privacy privacy;
    @SerializedName("location")
    Location location;
    @SerializedName("friendship")
    Friendship friendship;
    @SerializedName("date_joined")
    Date dateJoined;

    public ActivityStoryUserObjectImpl() {
        super();
    }

    /**
     * Creates the friendship holder only when it is missing, so an existing instance and its
     * values are kept; the Parcel constructor relies on this before filling it.
     */
    protected void ensureFriendship() {
        if (friendship == null) {
            friendship = new Friendship();
        }
    }

    @Override
    public ActivityStoryObject.ActivityStoryObjectType getType() {
        return ActivityStoryObject.ActivityStoryObjectType.USER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.title);
        // Gender travels as its ordinal, with -1 for null, so the writer and reader must see the
        // same order of Gender constants.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeValue(isMvp);
        dest.writeParcelable(this.privacy, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.dateJoined == null ? -1 : this.dateJoined.getTime());
        // A missing friendship or a missing user is written as an empty string and a missing
        // status as -1, so an absent friendship writes "", -1, "".
        String fromUser = this.friendship != null && this.friendship.fromUser != null ? this.friendship.fromUser : "";
        int friendshipStatus = this.friendship != null && this.friendship.status != null ? this.friendship.status.ordinal() : -1;
        String toUser = this.friendship != null && this.friendship.toUser != null ? this.friendship.toUser : "";
        dest.writeString(fromUser);
        dest.writeInt(friendshipStatus);
        dest.writeString(toUser);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any change on one side must be made on the
     * other.
     */
    private ActivityStoryUserObjectImpl(Parcel in) {
        super(in);
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.title = in.readString();
        int tmpGender = in.readInt();
        // A value of -1 becomes null; any other value indexes Gender.values(), so ordinal 0 gives
        // the first constant.
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.isMvp = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.privacy = in.readParcelable(Privacy.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        long tmpDateJoined = in.readLong();
        this.dateJoined = tmpDateJoined == -1 ? null : new Date(tmpDateJoined);

        String fromUser = in.readString();
        int friendshipStatus = in.readInt();
        String toUser = in.readString();
        // The friendship is rebuilt only if at least one part is non-empty. For example, "", 2, ""
        // creates a Friendship with both users null and the third FriendshipStatus constant. Empty
        // strings turn back into null.
        if(!fromUser.equals("") || friendshipStatus != -1 || !toUser.equals("")) {
            ensureFriendship();

            this.friendship.fromUser = fromUser.equals("") ? null : fromUser;
            this.friendship.status = friendshipStatus == -1 ? null : FriendshipStatus.values()[friendshipStatus];
            this.friendship.toUser = toUser.equals("") ? null : toUser;
        }
    }

    public static final Parcelable.Creator<ActivityStoryUserObjectImpl> CREATOR =
        new Parcelable.Creator<ActivityStoryUserObjectImpl>() {
            @Override
            public ActivityStoryUserObjectImpl createFromParcel(Parcel source) {
                return new ActivityStoryUserObjectImpl(source);
            }

            @Override
            public ActivityStoryUserObjectImpl[] newArray(int size) {
                return new ActivityStoryUserObjectImpl[size];
            }
        };

    /**
     * Gson-mapped shape of the nested friendship object in the JSON.
     */
    static class Friendship {
        @SerializedName("from_user")
        String fromUser;

        @SerializedName("to_user")
        String toUser;

        @SerializedName("status")
        FriendshipStatus status;
    }
}
