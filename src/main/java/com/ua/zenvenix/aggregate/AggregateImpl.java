/*
 * Holds a map from field name to summed value and parcels it after the base entity's own data. The
 * map is written as a count followed by key and value pairs, and a count of -1 stands for a null
 * map. For example, {"distance_sum": 5.0} becomes 1, "distance_sum", 5.0.
 */
package com.ua.zenvenix.aggregate;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.internal.BaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of one data type summed up over a period, by field name (for example "distance_sum").
 */
public class AggregateImpl extends BaseEntity {

    @SerializedName("value")
    Map<String, Double> value;

    public AggregateImpl() {
    }

    protected AggregateImpl(Parcel in) {
        // The base entity's fields come first in the parcel, matching writeToParcel's call to
        // super.
        super(in);
        int size = in.readInt();
        // A count of -1 leaves the map null. A count of 0 gives an empty map.
        if (size >= 0) {
            value = new HashMap<String, Double>();
            for (int i = 0; i < size; i++) {
                value.put(in.readString(), (Double) in.readValue(Double.class.getClassLoader()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (value == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(value.size());
        for (Map.Entry<String, Double> entry : value.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }
}
