package com.ua.zenvenix;

import android.os.Parcelable;

import java.util.List;

/**
 * A page of entities returned by a list request.
 */
public interface EntityList<T> extends Parcelable {

    /**
     * Returns the entities of this page only, not every entity of the list.
     */
    List<T> getAll();
}
