/*
 * Maps the platform's one-letter codes "M" and "F" to constants when Gson reads or writes a
 * gender.
 */
package com.ua.zenvenix.user;

import com.google.gson.annotations.SerializedName;

public enum Gender {
    @SerializedName("M")
    MALE,
    @SerializedName("F")
    FEMALE
}
