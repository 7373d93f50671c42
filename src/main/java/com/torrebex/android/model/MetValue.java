/*
 * Reads the "current" attribute divided by 3.5, so 10.5 becomes 3.0, or returns 0.0 when the
 * attribute is absent.
 */
package com.torrebex.android.model;

import java.util.Map;

public class MetValue extends BaseModel {

    MetValue() {

    }

    MetValue(Map json) {
        super(json);
    }

    public double getMets() {
        if (hasAttribute("current")) {
            return getDouble("current") / 3.5;
        }

        return 0.0;
    }
}
