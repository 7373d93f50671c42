// Stand-in for GameAnalytics' progression status (not served).
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    /**
     * Only Start here; GameAnalytics also has Complete and Fail.
     */
    Start
}
