package com.ua.zenvenix.group.objective;

import android.os.Parcelable;

/**
 * One named criterion and its value.
 */
public interface CriteriaItem<T> extends Parcelable {

    String getName();

    T getValue();

    /**
     * Changes only the value. The interface offers no way to change the name.
     */
    void setValue(T value);
}
