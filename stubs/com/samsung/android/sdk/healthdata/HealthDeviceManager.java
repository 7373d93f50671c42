// Stand-in for Samsung Health Data SDK's HealthDeviceManager (vendor library, not served): the phone itself as the data's source device.
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {
    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        return new HealthDevice("local");
    }
}
