/*
 * Holds the sort criterion under the sort key. setValue and setSortOrder store only a lowercase
 * sort order name, asc or desc.
 */
package com.ua.zenvenix.group.objective;

import android.os.Parcel;
import android.os.Parcelable;

public class SortCriteriaItem implements CriteriaItem<String> {
	
	private String value;
	
	public enum SortOrder {
		ASC,
		DESC
	}

	/**
	 * A null value is ignored and keeps the earlier value. Matching ignores case: "Desc" finds
	 * DESC and stores "desc", while "newest" matches neither constant and throws.
	 */
	@Override
	public void setValue(String value) {
		/* null check */
		if(value == null) {
			return;
		}
		
        /* Find the sort order matching the value, ignoring case */
        SortOrder valueType = null;
        for(SortOrder t : SortOrder.values()) {
            if(value.equalsIgnoreCase(t.toString())) {
                valueType = t;
                break;
            }
        }
        
        /* Throw an error if the value matches no sort order */
        if(valueType == null) {
            throw new EnumConstantNotPresentException(SortOrder.class, "Unable to set value: " + value);
        }
        setSortOrder(valueType);
	}
	
	@Override
	public String getName() {
		return CriteriaKeys.sortKey;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the stored string as it is, and the parcel constructor reads it back without checking
	 * it again.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}

	public static final Parcelable.Creator<SortCriteriaItem> CREATOR = new Parcelable.Creator<SortCriteriaItem>() {
		@Override
		public SortCriteriaItem createFromParcel(Parcel in) {
			return new SortCriteriaItem(in);
		}

		@Override
		public SortCriteriaItem[] newArray(int size) {
			return new SortCriteriaItem[size];
		}
	};
	public SortCriteriaItem() {
	        
	}
	
	private SortCriteriaItem(Parcel in) {
		value = in.readString();
	}

    /**
     * A null order is ignored. Otherwise the enum name is lowercased, so ASC becomes "asc".
     */
    public void setSortOrder(SortOrder t) {
        if(t ==  null) {
            return;
        }
        
        value = t.toString().toLowerCase();
    }

}
