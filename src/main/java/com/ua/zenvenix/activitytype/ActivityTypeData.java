package com.ua.zenvenix.activitytype;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.internal.BaseEntity;
import com.ua.zenvenix.internal.Link;

import java.util.List;

/**
 * Internal model of a activity type. This a flattened model of an activity type
 * for json deserialization.
 * 
 * @see ActivityTypeImpl
 */
class ActivityTypeData extends BaseEntity {

    @SerializedName("name")
    String name;

    @SerializedName("short_name")
    String shortName;

    @SerializedName("mets")
    Double mets;
    
    @SerializedName("mets_speed")
    List<MetsSpeedEntry> metsSpeed;

    @SerializedName("has_children")
    Boolean hasChildren;

    /*
     * Constructs an instance.
     */
    public ActivityTypeData() {
        super();
    }

    public String selfId() {
        return  findLinkId("self");
    }

    public String parentId() {
        return findLinkId("parent");
    }

    /**
     * Builds a JSON object mapping each mets key to its speed, for example entries ("2.0", 3.5)
     * and ("4.0", 6.0) give {"2.0":3.5,"4.0":6.0}. Keys are written without escaping, and a null
     * speed is written as the literal null.
     */
    public String metsSpeedJson() {
        if (metsSpeed == null || metsSpeed.isEmpty()) {
            // Absent or empty data gives an empty object rather than null, so metsSpeed always
            // holds valid JSON.
            return "{}";
        }
        int size = metsSpeed.size();
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(',');
            }
            MetsSpeedEntry e = metsSpeed.get(i);
            sb.append("\"");
            sb.append(e.mets);
            sb.append("\"");
            sb.append(":");
            sb.append(e.speed);
        }
        sb.append('}');

        String json = sb.toString();
        return json;
    }

    class MetsSpeedEntry {
        @SerializedName("mets")
        String mets;

        @SerializedName("speed")
        Double speed;
    }

    /**
     * Transform the given data into an activity type.
     * 
     * @return A new activity type with the information from the data, or
     *         null if the data is null.
     */
    public static ActivityTypeImpl toActivityType(ActivityTypeData data) {
        if (data == null) {
            return null;
        }
        // The id and parent id come from links rather than JSON fields; no date is supplied by
        // this data.
        ActivityTypeImpl impl = new ActivityTypeImpl(data .selfId(), data.parentId(), data.name, data.shortName,
                data.mets, data.metsSpeedJson(), data.hasChildren, null);
        // Links are copied over so getRef can later find the "self" link on the implementation.
        impl.setLinks(data.getLinks());
        return impl;
    }

    private String findLinkId(String key) {
        Link link = getLink(key);
        return (link == null) ? null : link.getId();
    }
}
