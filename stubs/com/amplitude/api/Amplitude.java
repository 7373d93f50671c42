// Stand-in for the Amplitude analytics client (not served): takes revenue events and sends them nowhere.
package com.amplitude.api;

public class Amplitude {
    private static final Amplitude instance = new Amplitude();

    public static Amplitude getInstance() {
        return instance;
    }

    /**
     * Records nothing, unlike Amplitude, which logs a revenue event.
     */
    public void logRevenue(String productId, int quantity, double price) {
    }
}
