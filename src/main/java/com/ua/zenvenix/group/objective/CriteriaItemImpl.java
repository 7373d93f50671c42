package com.ua.zenvenix.group.objective;

import android.os.Parcel;

/**
 * Catch-all item for criteria keys without a dedicated type; name is set directly by
 * CriteriaGsonAdapter.
 */
public class CriteriaItemImpl implements CriteriaItem<Object> {
    
    String name;
    private Object value;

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
        // Only the value is parcelled; the name is not written.
        dest.writeValue(value);
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }
}
