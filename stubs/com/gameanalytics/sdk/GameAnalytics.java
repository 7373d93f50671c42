// Stand-in for the GameAnalytics SDK (not served): takes events and sends them nowhere.
package com.gameanalytics.sdk;

public class GameAnalytics {
    /**
     * Events are dropped here; GameAnalytics queues them.
     */
    public static void addDesignEventWithEventId(String eventId) {
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
            String cartType) {
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
            String progression02, String progression03) {
    }
}
