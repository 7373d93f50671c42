/*
 * Carries a set of Gesture values across a Parcel by writing each gesture's one-byte code and
 * rebuilding the set from those codes on the reading side. writeToParcel and the Parcel
 * constructor each handle exactly one byte array, so they must be changed together.
 */
package com.tellalin.wearable.sensordata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tellalin.wearable.services.wearablesensor.Gesture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Container class to carry requested gestures from remote to local process.
 */
public class GestureIntent implements Parcelable {

    @NonNull
    private final Set<Gesture> gestures;

    static {
        // Empty instance, created but not kept.
        new GestureIntent(Collections.<Gesture>emptySet());
    }

    public GestureIntent(@NonNull Set<Gesture> gestures) {
        this.gestures = gestures;
    }

    @NonNull
    public Set<Gesture> getGestures() {
        return gestures;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array is sized to the set, so each gesture fills exactly one slot in iteration
        // order. That order carries no meaning, because the reader puts the codes back into a
        // HashSet.
        byte[] codes = new byte[gestures.size()];
        int i = 0;
        for (Gesture gesture : gestures) {
            codes[i++] = gesture.getCode();
        }
        dest.writeByteArray(codes);
    }

    protected GestureIntent(Parcel in) {
        // A null array yields an empty immutable set. Otherwise each code goes through
        // Gesture.fromCode, so an unrecognised code becomes UNKNOWN, and duplicate codes collapse
        // to a single entry.
        byte[] codes = in.createByteArray();
        if (codes != null) {
            this.gestures = new HashSet<>(codes.length);
            for (byte code : codes) {
                this.gestures.add(Gesture.fromCode(code));
            }
        } else {
            this.gestures = Collections.emptySet();
        }

    }

    public static final Parcelable.Creator<GestureIntent> CREATOR = new Parcelable.Creator<GestureIntent>() {
        @Override
        public GestureIntent createFromParcel(Parcel source) {
            return new GestureIntent(source);
        }

        @Override
        public GestureIntent[] newArray(int size) {
            return new GestureIntent[size];
        }
    };
}
