package com.ua.zenvenix.group.objective;

import android.os.Parcelable;

/**
 * The criteria of a group objective, one item per name.
 */
public interface Criteria extends Parcelable {

    /**
     * Adds one criterion to the objective's criteria.
     */
    void addItem(CriteriaItem item);
}
