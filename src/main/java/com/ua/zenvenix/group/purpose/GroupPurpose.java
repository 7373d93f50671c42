package com.ua.zenvenix.group.purpose;

import android.os.Parcelable;

import com.ua.zenvenix.EntityRef;

/**
 * Why a group exists and whether anyone may join it.
 */
public interface GroupPurpose extends Parcelable {

    /**
     * The reference of this purpose itself, by id and href.
     */
    EntityRef<GroupPurpose> getSelfRef();
}
