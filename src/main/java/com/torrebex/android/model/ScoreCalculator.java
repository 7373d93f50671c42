/*
 * Maps a consistency score onto a 0 to 10 scale in steps of 2000, starting at 3000.
 */
package com.torrebex.android.model;

public class ScoreCalculator {
    /**
     * Each band is half-open, so 8999 gives 3.0 and 9000 gives 4.0; anything below 3000, including
     * negatives, gives 0.0, and 21000 or more gives 10.0.
     */
    public static float toScore(int consistencyScore) {
        if (consistencyScore < 3000) {
            return 0.0f;
        }
        else if (consistencyScore < 5000) {
            return 1.0f;
        }
        else if (consistencyScore < 7000) {
            return 2.0f;
        }
        else if (consistencyScore < 9000) {
            return 3.0f;
        }
        else if (consistencyScore < 11000) {
            return 4.0f;
        }
        else if (consistencyScore < 13000) {
            return 5.0f;
        }
        else if (consistencyScore < 15000) {
            return 6.0f;
        }
        else if (consistencyScore < 17000) {
            return 7.0f;
        }
        else if (consistencyScore < 19000) {
            return 8.0f;
        }
        else if (consistencyScore < 21000) {
            return 9.0f;
        }
        else {
            return 10.0f;
        }
    }
}
