/*
 * Gives GroupLeaderboard a concrete form that adds no fields to AggregateImpl, so its JSON and
 * parcel contents are entirely those of the aggregate base class.
 */
package com.ua.zenvenix.group.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.ua.zenvenix.aggregate.AggregateImpl;

public class GroupLeaderboardImpl extends AggregateImpl implements GroupLeaderboard {

    public GroupLeaderboardImpl() {
        super();
    }

    /**
     * Used only by CREATOR below. All parcel reading is left to the base class because this class
     * holds no state of its own.
     */
    private GroupLeaderboardImpl(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GroupLeaderboardImpl> CREATOR;

    static {
        // This creator is built in a static block and assigned to the CREATOR field.
        CREATOR = new Parcelable.Creator<GroupLeaderboardImpl>() {
            @Override
            public GroupLeaderboardImpl createFromParcel(Parcel in) {
                return new GroupLeaderboardImpl(in);
            }

            @Override
            public GroupLeaderboardImpl[] newArray(int size) {
                return new GroupLeaderboardImpl[size];
            }
        };
    }
}
