// Stand-in for the S Health tracker SDK's TrackerInfoImpl (vendor library, not served): one tracker row read from the S Health provider.
package com.samsung.android.sdk.shealth.tracker;

class TrackerInfoImpl {
    String trackerId;
    String displayNameResourceName;
    String iconResourceName;
    int availability;
    String introductionActivityName;
    String subscriptionState;
    String subscriptionActivityName;
}
