/*
 * Holds two nullable sharing flags from the JSON fields "facebook" and "twitter", and writes them
 * to and reads them from a Parcel in that order. Because the flags are Booleans, null means the
 * field was absent, which is different from false.
 */
package com.ua.zenvenix.activitystory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where an object is shared besides the feed.
 */
public class SocialSettings implements Parcelable {

    @SerializedName("facebook")
    Boolean facebook;

    @SerializedName("twitter")
    Boolean twitter;

    public Boolean getFacebook() {
        return facebook;
    }

    public Boolean getTwitter() {
        return twitter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null Booleans distinct from false. The order facebook, then twitter,
        // must match the reader.
        dest.writeValue(facebook);
        dest.writeValue(twitter);
    }

    public static final Parcelable.Creator<SocialSettings> CREATOR = new Parcelable.Creator<SocialSettings>() {
        @Override
        public SocialSettings createFromParcel(Parcel in) {
            SocialSettings settings = new SocialSettings();
            settings.facebook = (Boolean) in.readValue(Boolean.class.getClassLoader());
            settings.twitter = (Boolean) in.readValue(Boolean.class.getClassLoader());
            return settings;
        }

        @Override
        public SocialSettings[] newArray(int size) {
            return new SocialSettings[size];
        }
    };
}
