// Stand-in for the S Health tracker SDK's TrackerInfo (vendor library, not served): a tracker handed to the app.
package com.samsung.android.sdk.shealth.tracker;

import android.content.Context;

public class TrackerInfo {
    private final Context context;
    private final TrackerInfoImpl info;

    TrackerInfo(Context context, TrackerInfoImpl info) {
        this.context = context;
        this.info = info;
    }
}
