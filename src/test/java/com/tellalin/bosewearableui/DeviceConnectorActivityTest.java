package com.tellalin.bosewearableui;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.SensorIntent;
import com.tellalin.wearable.services.wearablesensor.Gesture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/** The connect screen as the app's onboarding opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorActivityTest {

    @Test
    public void opensOnTheSearchStateWithNoDevice() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // the same intent BoseConnectActivity.connectToDevice builds
        Intent intent = DeviceConnectorActivity.createIntent(RuntimeEnvironment.getApplication(), 60, SensorIntent.EMPTY,
                new GestureIntent(Collections.singleton(Gesture.INPUT)));

        DeviceConnectorActivity activity = Robolectric.buildActivity(DeviceConnectorActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DevicePickerFragment);
    }
}
