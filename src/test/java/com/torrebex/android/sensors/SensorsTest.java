package com.torrebex.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.widget.ListView;

import com.torrebex.android.TestHost;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.enginewrapper.workoutengine.ShadowWorkoutEngine;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngine;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.sensors.bluetooth.BluetoothDeviceService;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.SensorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** Heart-rate straps (Robolectric's Bluetooth LE and GATT shadows) and GPS fixes, as the screens and the workout see them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorsTest.EngineInput.class)
public class SensorsTest {

    private static final UUID BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /** The workout engine's stand-in, keeping the heart rates it is handed. */
    @Implements(WorkoutEngine.class)
    public static class EngineInput extends ShadowWorkoutEngine {
        static final List<Double> heartRates = new ArrayList<>();

        @Implementation
        protected void enqueueExternalEvent(int type, double value, long timestamp, int metaData, double extramd) {
            if (type == ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR.getCode()) {
                heartRates.add(extramd);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void strapsAreFoundConnectedShowTheirRateFeedTheWorkoutAndDisconnect() throws Exception {
        TestHost.newProcess(app);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        TestHost.bindService(app, BluetoothDeviceService.class);
        BluetoothDevice first = strap(adapter, "00:11:22:33:44:01", "Strap One");
        BluetoothDevice second = strap(adapter, "00:11:22:33:44:02", "Strap Two", BATTERY);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));

        home.onClickButtonSensors(null);
        SensorsActivity screen = Robolectric.buildActivity(SensorsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.device_list_view);
        List<String> texts = TestHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Strap One", "Strap Two")));

        BluetoothGatt gatt = connect(list, first);
        measure(gatt, 72);
        assertTrue(TestHost.visibleTexts(list).contains(app.getString(R.string.sensor_bpm_unit, 72)));
        tap(list, first);
        assertFalse(shadowOf(gatt).isConnected());
        assertTrue(shadowOf(gatt).isClosed());

        // the heart-rate reading takes another strap once the first has been quiet for 5 s (wall clock)
        Thread.sleep(5100);
        gatt = connect(list, second);
        measure(gatt, 81);
        assertTrue(TestHost.visibleTexts(list).toString(), TestHost.visibleTexts(list).contains(app.getString(R.string.sensor_bpm_unit, 81)));

        WorkoutSessionManager session = WorkoutSessionManager.getInstance();
        session.initWorkout(new Workout2(JsonFileHelper.parseJsonMap(
                "{\"plan_workout_id\":\"w-run\",\"title\":\"Easy Run\",\"coach_id\":\"coach-ben\"}")));
        session.start();
        shadowOf(Looper.getMainLooper()).idle();
        EngineInput.heartRates.clear();
        measure(gatt, 84);
        measure(gatt, 86);
        assertEquals(Arrays.asList(84.0, 86.0), EngineInput.heartRates);
    }

    /** A strap in range advertising heart rate (and the other services given). */
    private static BluetoothDevice strap(BluetoothAdapter adapter, String address, String name, UUID... more) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        byte[] record = new byte[2 + 2 * (more.length + 1)];
        record[0] = (byte) (record.length - 1);
        record[1] = 0x03;
        record[2] = 0x0D;
        record[3] = 0x18;
        for (int i = 0; i < more.length; i++) {
            record[4 + 2 * i] = (byte) (more[i].getMostSignificantBits() >> 32);
            record[5 + 2 * i] = (byte) (more[i].getMostSignificantBits() >> 40);
        }
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
        return device;
    }

    private static void tap(ListView list, BluetoothDevice strap) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((SensorDevice) list.getItemAtPosition(i)).address.equals(strap.getAddress())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the strap's row; the strap accepts and offers its heart-rate service. */
    private static BluetoothGatt connect(ListView list, BluetoothDevice strap) {
        tap(list, strap);
        List<BluetoothGatt> gatts = shadowOf(strap).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(BluetoothDeviceService.mUuidHeartRate, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(strap.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    /** The strap notifies a heart-rate measurement (8-bit rate). */
    private static void measure(BluetoothGatt gatt, int bpm) {
        BluetoothGattCharacteristic measurement = gatt.getService(BluetoothDeviceService.mUuidHeartRate).getCharacteristic(MEASUREMENT);
        measurement.setValue(new byte[] {0, (byte) bpm});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
