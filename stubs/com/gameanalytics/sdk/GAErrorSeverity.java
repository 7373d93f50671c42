// Stand-in for GameAnalytics' error severity (not served).
package com.gameanalytics.sdk;

public enum GAErrorSeverity {
    /**
     * Only Error here; GameAnalytics also has Debug, Info, Warning and Critical.
     */
    Error
}
