/*
 * Holds the activity type criterion as an Integer whose name is always the activity type key, so a
 * criteria map keyed by name holds at most one of these.
 */
package com.ua.zenvenix.group.objective;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityTypeCriteriaItem implements CriteriaItem<Integer> {
	
	private Integer value;
	@Override
	public void setValue(Integer value) {
		this.value = value;
	}
	
	@Override
	public String getName() {
		return CriteriaKeys.activityTypeKey;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeInt unboxes value, so a value must be set before parcelling; the parcel constructor
	 * reads it back as one int.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(value);
	}

	public static final Parcelable.Creator<ActivityTypeCriteriaItem> CREATOR = new Parcelable.Creator<ActivityTypeCriteriaItem>() {
		@Override
		public ActivityTypeCriteriaItem createFromParcel(Parcel in) {
			return new ActivityTypeCriteriaItem(in);
		}

		@Override
		public ActivityTypeCriteriaItem[] newArray(int size) {
			return new ActivityTypeCriteriaItem[size];
		}
	};
	
	private ActivityTypeCriteriaItem(Parcel in) {
		value = in.readInt();
	}
	
	public ActivityTypeCriteriaItem() {
		
	}

}
