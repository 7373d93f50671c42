/*
 * Holds one workout's display data and lets Android pass it between components as a Parcelable.
 * Getters expose the fields to data binding, writeToParcel flattens them in a fixed order, and the
 * Parcel constructor reached through CREATOR reads them back in that same order. The three Boolean
 * flags may be null, so each travels as a single byte that preserves the null case.
 */
package com.torrebex.android.ui.viewmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;

public class WorkoutItemViewModel extends BaseObservable implements Parcelable {
    // workout picture main url
    private String imageUrl;
    // workout name
    private String title;
    // workout description
    private String description;
    // workout category title
    private String category;
    // workout tags list
    private ArrayList<String> tags;
    // workout steps list
    private ArrayList<String> steps;
    // flag for hidden content
    private Boolean hidden;
    // flag for locked content
    private Boolean locked;
    // flag for premium content
    private Boolean premium;

    /**
     * The tag and step lists are stored as given rather than copied, so later changes made by the
     * caller show through.
     */
    public WorkoutItemViewModel(String title, String description, String imageUrl, String category,
                                String imageUrl2, ArrayList<String> tags, ArrayList<String> steps,
                                Boolean hidden, Boolean locked, Boolean premium) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.category = category;
        this.tags = tags;
        this.steps = steps;
        this.hidden = hidden;
        this.locked = locked;
        this.premium = premium;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSteps() {
        return steps;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    ///////////////////////////////////////////////////////////////
    // region Parcelable Implementation
    ///////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        // No special content flags; the object holds no file descriptors.
        return 0;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public Boolean isPremium() {
        return premium;
    }

    public String getDescription() {
        return description;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public Boolean isLocked() {
        return locked;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor must read the same fields in
        // the same order, or every later value shifts.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.category);
        dest.writeStringList(this.tags);
        dest.writeStringList(this.steps);
        // Each flag is encoded as 0 for null, 1 for true and 2 for false, so a missing value
        // survives the round trip.
        dest.writeByte(hidden == null ? (byte) 0 : hidden ? (byte) 1 : (byte) 2);
        dest.writeByte(locked == null ? (byte) 0 : locked ? (byte) 1 : (byte) 2);
        dest.writeByte(premium == null ? (byte) 0 : premium ? (byte) 1 : (byte) 2);
    }

    protected WorkoutItemViewModel(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.category = in.readString();
        this.tags = in.createStringArrayList();
        this.steps = in.createStringArrayList();
        byte tmpHidden = in.readByte();
        // Decodes the byte from writeToParcel. For example, locked = false is written as 2, which
        // is neither 0 nor 1, so it reads back as false rather than null.
        this.hidden = tmpHidden == 0 ? null : tmpHidden == 1;
        byte tmpLocked = in.readByte();
        this.locked = tmpLocked == 0 ? null : tmpLocked == 1;
        byte tmpPremium = in.readByte();
        this.premium = tmpPremium == 0 ? null : tmpPremium == 1;
    }

    /**
     * Used by Parcel to rebuild instances; newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<WorkoutItemViewModel> CREATOR = new Creator<WorkoutItemViewModel>() {
        @Override
        public WorkoutItemViewModel createFromParcel(Parcel source) {
            return new WorkoutItemViewModel(source);
        }

        @Override
        public WorkoutItemViewModel[] newArray(int size) {
            return new WorkoutItemViewModel[size];
        }
    };

}
