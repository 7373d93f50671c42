// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): takes hits and sends them nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    /**
     * Drops the hit; the library queues it for sending.
     */
    public void send(Map<String, String> hit) {
    }
}
