package com.ua.zenvenix.internal;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.ua.zenvenix.EntityList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A page of entities as the platform returns it: the entities sit in the "_embedded" object under
 * the list's resource path, for example "workouts".
 */
public abstract class AbstractEntityList<T> extends BaseEntity implements EntityList<T> {

    @SerializedName("_embedded")
    Map<String, List<T>> embedded;

    @SerializedName("total_count")
    Integer totalCount;

    public AbstractEntityList() {
    }

    /**
     * Only the list under getResourcePath() travels through the parcel. Any other keys of
     * _embedded are dropped.
     */
    protected AbstractEntityList(Parcel in) {
        super(in);
        List<T> list = new ArrayList<T>();
        // Uses the class loader of the concrete list class to read the entities.
        in.readList(list, getClass().getClassLoader());
        // getResourcePath() is called from this constructor, before the subclass's own fields are
        // set. It must therefore not depend on them.
        embedded = Collections.singletonMap(getResourcePath(), list);
        totalCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * @return the key of the "_embedded" object that holds the entities.
     */
    protected abstract String getResourcePath();

    @Override
    public List<T> getAll() {
        // Never returns null. A missing _embedded object or key gives an empty list.
        List<T> list = embedded == null ? null : embedded.get(getResourcePath());
        return list == null ? Collections.<T>emptyList() : list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is base fields, then entities, then totalCount, which is the order the parcel
        // constructor reads.
        dest.writeList(getAll());
        dest.writeValue(totalCount);
    }
}
