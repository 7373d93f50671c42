// Stand-in for the S Health tracker SDK's TrackerContract (vendor library, not served): the S Health provider's URIs.
package com.samsung.android.sdk.shealth.tracker;

import android.net.Uri;

class TrackerContract {
    static final Uri CONTENT_URI = Uri.parse("content://com.samsung.android.shealth.tracker");

    static class TrackerInfo {
        static final Uri CONTENT_URI = Uri.withAppendedPath(TrackerContract.CONTENT_URI, "tracker_info");
    }
}
