/*
 * Collects criteria items in a map keyed by each item's name, so adding a second item with the
 * same name replaces the first. CriteriaGsonAdapter fills it from a JSON object and reads items
 * back by key, and parcelling writes the whole map.
 */
package com.ua.zenvenix.group.objective;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CriteriaImpl implements Criteria {

	Map<String, CriteriaItem> items;
	
	@Override
	public void addItem(CriteriaItem item) {
		items.put(item.getName(), item);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(items);
	}

	public static final Parcelable.Creator<CriteriaImpl> CREATOR = new Parcelable.Creator<CriteriaImpl>() {
		@Override
		public CriteriaImpl createFromParcel(Parcel in) {
			return new CriteriaImpl(in);
		}

		@Override
		public CriteriaImpl[] newArray(int size) {
			return new CriteriaImpl[size];
		}
	};
	
	public CriteriaImpl() {
		this.items = new HashMap<String, CriteriaItem>(2);
	}
	
	private CriteriaImpl(Parcel in) {
		this.items = new HashMap<String, CriteriaItem>(2);
		// readMap rebuilds each value from the type tag that writeMap wrote, so each item must be
		// a type Parcel can write, such as the Parcelable items in this package.
		in.readMap(items, CriteriaItem.class.getClassLoader());
	}

}
