/*
 * Stores a criterion under any name with an untyped value. CriteriaGsonAdapter uses it for every
 * key other than activity type and sort, setting name directly and passing a String value.
 */
package com.ua.zenvenix.group.objective;

import android.os.Parcel;
import android.os.Parcelable;

public class CriteriaItemImpl implements CriteriaItem<Object> {
    
    String name;
    private Object value;

    public CriteriaItemImpl() {
    }

    /**
     * Reads name and then value, the same order writeToParcel writes them; changing one order
     * without the other would swap the fields.
     */
    protected CriteriaItemImpl(Parcel in) {
        name = in.readString();
        value = in.readValue(CriteriaItemImpl.class.getClassLoader());
    }

    public static final Parcelable.Creator<CriteriaItemImpl> CREATOR = new Parcelable.Creator<CriteriaItemImpl>() {
        @Override
        public CriteriaItemImpl createFromParcel(Parcel in) {
            return new CriteriaItemImpl(in);
        }

        @Override
        public CriteriaItemImpl[] newArray(int size) {
            return new CriteriaItemImpl[size];
        }
    };

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both the name and the value are parcelled.
        dest.writeString(name);
        // writeValue tags the value with its type, so any type Parcel supports survives the round
        // trip, not only String.
        dest.writeValue(value);
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }
}
