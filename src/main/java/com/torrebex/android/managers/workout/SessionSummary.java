/*
 * Plain holder for a session's totals: speed, distance, elevation gain and heart rate figures.
 */
package com.torrebex.android.managers.workout;

/**
 * Session summary values.
 */
public class SessionSummary {
    public double averageSpeed;
    public double distance;
    public double elevationGain;
    public int maxHeartRate;
    public int minHeartRate;
    public int heartRateSamples;
}
