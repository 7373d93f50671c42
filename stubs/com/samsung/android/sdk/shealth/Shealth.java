// Stand-in for the Samsung S Health SDK's Shealth entry point (vendor library, not served): S Health is not installed here, so no feature is enabled.
package com.samsung.android.sdk.shealth;

import android.content.Context;

public class Shealth {
    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
