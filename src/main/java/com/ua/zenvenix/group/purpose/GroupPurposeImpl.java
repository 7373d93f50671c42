/*
 * Represents a group purpose read from JSON: a purpose string and a restrict-membership flag on
 * top of the base entity. getSelfRef exposes the self link as a reference. Parcelling writes the
 * base entity first and then the two fields, and the private constructor reads them back in the
 * same order.
 */
package com.ua.zenvenix.group.purpose;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.EntityRef;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;
import com.ua.zenvenix.internal.LinkEntityRef;

public class GroupPurposeImpl extends BaseEntity implements GroupPurpose {

	@SerializedName("purpose")
	String purpose;
	
	/**
	 * Boxed, so an absent JSON value stays null instead of false.
	 */
	@SerializedName("restrict_membership")
	Boolean restrictMembership;
	
	@Override
	public EntityRef<GroupPurpose> getSelfRef() {
		// Returns null when the entity has no self link.
		Link l = getLink("self");
		if (l == null) {
			return null;
		}
		return new LinkEntityRef<GroupPurpose>(l.getId(), l.getHref());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(purpose);
		// writeValue keeps a null flag null across the parcel, which a primitive write could not.
		dest.writeValue(restrictMembership);
	}

	public static final Parcelable.Creator<GroupPurposeImpl> CREATOR;

	static {
		// This creator is built in a static block and assigned to the CREATOR field.
		CREATOR = new Parcelable.Creator<GroupPurposeImpl>() {
			@Override
			public GroupPurposeImpl createFromParcel(Parcel in) {
				return new GroupPurposeImpl(in);
			}

			@Override
			public GroupPurposeImpl[] newArray(int size) {
				return new GroupPurposeImpl[size];
			}
		};
	}
	
	public GroupPurposeImpl() {
		super();
	}
	
	private GroupPurposeImpl(Parcel in) {
		super(in);
		purpose = in.readString();
		restrictMembership = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}
}
