package com.torrebex.android.partners.samsung.provider;

import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.sensors.InputData;

/**
 * Hears what the Gear watch provider receives: watch commands, heart rate, results and whether
 * the provider is registered.
 */
public interface GEARProviderDataInterface {
    void onCommandUpdate(InputData data);

    void onHRUpdate(HeartRateData data);

    /**
     * GEARSensorController answers both register and unregister by reporting the watch to its
     * device manager again.
     */
    void onRegister();

    void onUnregister();

    void onResultsUpdated();
}
