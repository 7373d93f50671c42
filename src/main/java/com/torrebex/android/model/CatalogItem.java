/*
 * A catalog entry with image URLs, plus a helper that turns an intensity text into a level from 0
 * to 2.
 */
package com.torrebex.android.model;

import java.util.Map;

public class CatalogItem extends ImageSizes {

    public CatalogItem(Map values) {
        super(values);
    }
    /**
     * Substrings are checked in order, so "moderate-hard" gives 1; null or unmatched text gives 0,
     * the same as "easy".
     */
    public static int getIntensityLevel(String intensity) {
        int intensityLevel = 0;

        if (intensity != null) {
            if (intensity.contains("easy")) {
                intensityLevel = 0;
            } else if (intensity.contains("moderate")) {
                intensityLevel = 1;
            } else if (intensity.contains("hard")) {
                intensityLevel = 2;
            }
        }

        return intensityLevel;
    }
}
