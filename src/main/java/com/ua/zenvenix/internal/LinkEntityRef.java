/*
 * Holds an immutable reference to an entity: its id, a local id and an href. It can be carried
 * through a Parcel as a Parcelable. The shorter constructors default the local id to -1 and the
 * href to null. writeToParcel and the Parcel constructor must write and read the three fields in
 * the same order (id, localId, href), or rebuilt references get their values mixed up.
 */
package com.ua.zenvenix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.EntityRef;

/**
 * A reference to an entity taken from one of its links: id, local id (-1 for none) and href.
 */
public class LinkEntityRef<T> implements EntityRef<T>, Parcelable {

    private final String id;
    private final long localId;
    private final String href;

    public LinkEntityRef(String id) {
        this(id, -1, null);
    }

    public LinkEntityRef(String id, String href) {
        this(id, -1, href);
    }

    public LinkEntityRef(String id, long localId, String href) {
        this.id = id;
        this.localId = localId;
        this.href = href;
    }

    protected LinkEntityRef(Parcel in) {
        this.id = in.readString();
        this.localId = in.readLong();
        this.href = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. Because it is
     * raw-typed, the type parameter T is not carried through the parcel.
     */
    public static final Parcelable.Creator<LinkEntityRef> CREATOR = new Parcelable.Creator<LinkEntityRef>() {
        @Override
        public LinkEntityRef createFromParcel(Parcel source) {
            return new LinkEntityRef(source);
        }

        @Override
        public LinkEntityRef[] newArray(int size) {
            return new LinkEntityRef[size];
        }
    };

    @Override
    public String getId() {
        return id;
    }

    public long getLocalId() {
        return localId;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(localId);
        dest.writeString(href);
    }
}
