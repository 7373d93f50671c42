package com.ua.zenvenix.group.objective;

import android.os.Parcelable;

import com.ua.zenvenix.EntityRef;

/**
 * What a group's members compete on, over which period.
 */
public interface GroupObjective extends Parcelable {

    /**
     * The reference of this objective itself, by id and href.
     */
    EntityRef<GroupObjective> getSelfRef();
}
