// Stand-in for Samsung Health Data SDK's HealthDataService (vendor library, not served).
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataService {
    public void initialize(Context context) {
    }
}
