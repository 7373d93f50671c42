package com.ua.zenvenix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the platform's entities: the named links of the JSON "_links" object, the local id of a
 * stored copy (-1 when it has none) and the version it was updated at.
 */
public abstract class BaseEntity implements Parcelable {

    @SerializedName("_links")
    Map<String, List<Link>> links;

    /**
     * transient, so Gson neither reads nor writes it. It still travels through the parcel.
     */
    protected transient long localId = -1;

    protected transient long updated;

    public BaseEntity() {
    }

    /**
     * Reads in the order writeToParcel writes: localId, updated, the link count, then a key and
     * its links for each entry. A count of -1 restores null links.
     */
    protected BaseEntity(Parcel in) {
        localId = in.readLong();
        updated = in.readLong();
        int size = in.readInt();
        if (size >= 0) {
            // LinkedHashMap keeps the keys in the order they were written.
            links = new LinkedHashMap<String, List<Link>>();
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                links.put(key, in.createTypedArrayList(Link.CREATOR));
            }
        }
    }

    public Map<String, List<Link>> getLinks() {
        return links;
    }

    public void setLinks(Map<String, List<Link>> links) {
        this.links = links;
    }

    /**
     * @return the first link under the key, or null when there is none.
     */
    public Link getLink(String key) {
        if (links == null) {
            return null;
        }
        List<Link> list = links.get(key);
        // An empty list under the key counts the same as no key.
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }

    /**
     * Creates the map and the key's list on first use. Links under one key keep the order they
     * were added in.
     */
    public void addLink(String key, Link link) {
        if (links == null) {
            links = new LinkedHashMap<String, List<Link>>();
        }
        List<Link> list = links.get(key);
        if (list == null) {
            list = new ArrayList<Link>();
            links.put(key, list);
        }
        list.add(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeLong(updated);
        // -1 tells the reader that the links were null, as opposed to 0 for an empty map. Subclass
        // fields are still written after this return.
        if (links == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(links.size());
        for (Map.Entry<String, List<Link>> entry : links.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
    }
}
