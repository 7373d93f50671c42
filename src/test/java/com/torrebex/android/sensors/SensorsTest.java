/*
 * Drives heart-rate straps through Robolectric's Bluetooth scanner and GATT shadows, using the
 * Sensors screen's device list, and feeds GPS fixes to the GPS service's location callback. The
 * engine shadow records each heart-rate event the workout is given, so the test can check that
 * strap readings reach the workout once play() has opened the player. play() prepares a downloaded
 * workout and opens WorkoutPlayerActivity, the helpers strap, connect, tap and measure build each
 * Bluetooth step, and both device tests end by stopping the workout session. A third test checks
 * that HeartRateData with no intervals parcels without shifting what follows it.
 */
package com.torrebex.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.torrebex.android.TestHost;
import com.torrebex.android.enginewrapper.extevents.ExternalEvent;
import com.torrebex.android.enginewrapper.workoutengine.ShadowWorkoutEngine;
import com.torrebex.android.enginewrapper.workoutengine.WorkoutEngine;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.ZoneProfileManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.managers.workout.SessionSummary;
import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.prompt.JsonFileHelper;
import com.torrebex.android.sensors.bluetooth.BluetoothDeviceService;
import com.torrebex.android.storage.LibraryProvider;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.SensorsActivity;
import com.torrebex.android.ui.activities.WorkoutPlayerActivity;
import com.torrebex.android.ui.viewmodels.LocationStateViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import member.android.trxshop.R;

/** Heart-rate straps (Robolectric's Bluetooth LE and GATT shadows) and GPS fixes, as the screens and the workout see them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorsTest.EngineInput.class)
public class SensorsTest {

    /**
     * The 16-bit assigned number 0x180F placed in the Bluetooth base UUID; strap() writes it into
     * an advertisement by taking bits 32 to 47 of the most significant half.
     */
    private static final UUID BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    /**
     * The heart rate measurement characteristic (0x2A37) in the same base UUID; connect() offers
     * it, and measure() sets its value.
     */
    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /** The workout engine's stand-in, keeping the heart rates it is handed. */
    @Implements(WorkoutEngine.class)
    public static class EngineInput extends ShadowWorkoutEngine {
        /**
         * The list is static, so it holds events from every test that reaches the engine; the
         * strap test clears it before the readings it checks.
         */
        static final List<Double> heartRates = new ArrayList<>();

        @Implementation
        protected void enqueueExternalEvent(int type, double value, long timestamp, int metaData, double extramd) {
            // Only heart-rate events are kept. The assertion on 84.0 and 86.0 shows that the rate
            // arrives in extramd, not in value.
            if (type == ExternalEvent.ExternalEventType.EXTERNAL_EVENT_HR.getCode()) {
                heartRates.add(extramd);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void strapsAreFoundConnectedShowTheirRateFeedTheWorkoutAndDisconnect() throws Exception {
        // Each test starts from TestHost's new process before it touches the adapter or the
        // services.
        TestHost.newProcess(app);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // The shadow adapter must report enabled, or there is no LE scanner or GATT to shadow.
        shadowOf(adapter).setEnabled(true);
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are the runtime permissions that Android 12 and
        // later require for scanning and connecting.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        TestHost.bindService(app, BluetoothDeviceService.class);
        // Both straps are added to the shadow scanner before the Sensors screen opens, so its scan
        // returns them.
        BluetoothDevice first = strap(adapter, "00:11:22:33:44:01", "Strap One");
        BluetoothDevice second = strap(adapter, "00:11:22:33:44:02", "Strap Two", BATTERY);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));

        TestHost.tapDrawerEntry(home, R.string.home_menu_sensors);
        // Builds the activity from the intent that Home queued; setup() takes it through create,
        // start and resume.
        SensorsActivity screen = Robolectric.buildActivity(SensorsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs the main-looper work the scan posted, so both rows are in the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.device_list_view);
        List<String> texts = TestHost.visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Strap One", "Strap Two")));

        BluetoothGatt gatt = connect(list, first);
        measure(gatt, 72);
        // The row shows the rate through the screen's bpm string, e.g. 72 formatted into
        // sensor_bpm_unit.
        assertTrue(TestHost.visibleTexts(list).contains(app.getString(R.string.sensor_bpm_unit, 72)));
        // Tapping a strap that is already connected disconnects it, and the GATT is both
        // disconnected and closed.
        tap(list, first);
        assertFalse(shadowOf(gatt).isConnected());
        assertTrue(shadowOf(gatt).isClosed());

        // the heart-rate reading takes another strap once the first has been quiet for 5 s (wall clock)
        Thread.sleep(5100);
        gatt = connect(list, second);
        measure(gatt, 81);
        // The second strap's 81 shows only because the first strap's quiet period has passed.
        assertTrue(TestHost.visibleTexts(list).contains(app.getString(R.string.sensor_bpm_unit, 81)));

        play();
        // Readings from before the player opened (72 and 81) are dropped, so only those taken
        // during the workout are compared.
        EngineInput.heartRates.clear();
        measure(gatt, 84);
        measure(gatt, 86);
        // Both readings reach the engine in order, one event each, as doubles.
        assertEquals(Arrays.asList(84.0, 86.0), EngineInput.heartRates);
        // Ends the session that play() started.
        WorkoutSessionManager.getInstance().stop(true);
    }

    @Test
    public void gpsWithFineLocationOnlyShowsTheFixAndKeepsTheTrack() throws Exception {
        TestHost.newProcess(app);
        // the launcher asks for fine location only
        TestHost.signInToHome(app, TestHost.newAccount(app));
        ActivityController<WorkoutPlayerActivity> shown = play();
        WorkoutPlayerActivity player = shown.get();
        // Before any fix arrives, the player shows the GPS-off dot.
        assertEquals(View.VISIBLE, player.findViewById(R.id.gps_dot_off).getVisibility());

        // A one-element array lets the anonymous connection hand the bound service back to the
        // test.
        GPSService[] gps = new GPSService[1];
        app.bindService(new Intent(app, GPSService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                gps[0] = ((GPSService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Binding is delivered on the main looper, so gps[0] stays null until this idle runs
        // onServiceConnected.
        shadowOf(Looper.getMainLooper()).idle();
        // the workout has GPS on at high accuracy, in the foreground with its notification
        assertNotNull(shadowOf(gps[0]).getLastForegroundNotification());
        // The service's private fused-location callback is read by reflection, so fixes can be fed
        // to it as the provider would.
        LocationCallback fused = ReflectionHelpers.getField(gps[0], "locationCallback");
        double[][] fixes = {{51.5007, -0.1246}, {51.5010, -0.1240}};
        for (double[] fix : fixes) {
            Location location = new Location("fused");
            location.setLatitude(fix[0]);
            location.setLongitude(fix[1]);
            // 8 m of accuracy is inside the 20 m needed for all three dots.
            location.setAccuracy(8);
            fused.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            // Idling after each fix lets the service and the player handle it before the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a fix within 20 m: all three dots lit
        assertEquals(View.GONE, player.findViewById(R.id.gps_dot_off).getVisibility());
        assertTrue(player.findViewById(R.id.gps_dot_3).isEnabled());
        // The player's private session field names the session whose stored samples are read back.
        List<SessionSummary> track = WorkoutHistoryManager.getInstance().readSessionSamples(
                ReflectionHelpers.getField(player, "session"));
        // One sample is stored per fix, in order, and each matches exactly (delta 0). The fix's
        // latitude is in distance and its longitude in elevationGain.
        assertEquals(fixes.length, track.size());
        for (int i = 0; i < fixes.length; i++) {
            assertEquals(fixes[i][0], track.get(i).distance, 0);
            assertEquals(fixes[i][1], track.get(i).elevationGain, 0);
        }
        WorkoutSessionManager.getInstance().stop(true);
        // the closed player's GPS dots no longer listen to the service
        shown.pause().stop().destroy();
        // LocalBroadcastManager's private receiver map is read to see who is still registered
        // after the player is destroyed.
        Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app), "mReceivers");
        for (BroadcastReceiver receiver : receivers.keySet()) {
            // Only receivers declared inside LocationStateViewModel are checked.
            if (receiver.getClass().getEnclosingClass() == LocationStateViewModel.class) {
                // this$0 is the receiver's outer view model; its context must not be the destroyed
                // player.
                assertNotEquals(player, ((LocationStateViewModel) ReflectionHelpers.getField(receiver, "this$0")).getContext());
            }
        }
    }

    @Test
    public void aReadingWithNoIntervalsParcelsWithoutShiftingWhatFollows() {
        Parcel parcel = Parcel.obtain();
        new HeartRateData(72, new int[0]).writeToParcel(parcel, 0);
        // A sentinel written after the reading shows whether reading it back consumes exactly the
        // bytes that were written.
        parcel.writeInt(42);
        // Rewinds to the start so the reading is read back from the first byte.
        parcel.setDataPosition(0);

        HeartRateData read = (HeartRateData) HeartRateData.CREATOR.createFromParcel(parcel);
        assertEquals(72, read.getHeartRate());
        // 42 comes next only if the empty interval array took the same space to read as to write.
        assertEquals(42, parcel.readInt());
        // Returns the parcel to the platform's pool.
        parcel.recycle();
    }

    /** An outdoor run as its download leaves it, opened in the player as the app opens it. */
    private ActivityController<WorkoutPlayerActivity> play() throws Exception {
        JSONObject[] workout = new JSONObject[1];
        // Fetches the run as a download would; the callback stores the JSON in the holder.
        PEARAPIManager.create(app).getWorkout("w-run-easy", json -> workout[0] = json, null);
        // the player reads the zones that the sign-in fetches, which a user reaching it through Home has
        TestHost.idleUntil(() -> workout[0] != null && ZoneProfileManager.getInstance().getZoneProfile() != null);
        // Saves the fetched JSON in the user's library under the workout's id, where the player
        // looks for it.
        new LibraryProvider(app).saveJson(LibraryProvider.JsonType.JSON_TYPE_WORKOUT, AccountManager.getInstance().getUserKey(),
                JsonFileHelper.parseJsonMap(workout[0].toString()), "w-run-easy");
        // The player finds the workout by the id given in this extra.
        Intent play = new Intent(app, WorkoutPlayerActivity.class).putExtra("plan_workout_id", "w-run-easy");
        ActivityController<WorkoutPlayerActivity> player = Robolectric.buildActivity(WorkoutPlayerActivity.class, play).setup();
        // Runs the work the player posts while it starts, so its views are ready when the caller
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    /** A strap in range advertising heart rate (and the other services given). */
    private static BluetoothDevice strap(BluetoothAdapter adapter, String address, String name, UUID... more) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The record is one advertising structure: a length byte, a type byte, then two bytes per
        // 16-bit UUID. With one extra UUID it is 2 + 2 × 2 = 6 bytes.
        byte[] record = new byte[2 + 2 * (more.length + 1)];
        // The length byte counts the bytes after itself, e.g. 5 for a 6-byte record.
        record[0] = (byte) (record.length - 1);
        // Type 0x03 is the complete list of 16-bit service UUIDs.
        record[1] = 0x03;
        // The heart-rate service 0x180D, low byte first.
        record[2] = 0x0D;
        record[3] = 0x18;
        for (int i = 0; i < more.length; i++) {
            // Each extra UUID's short form is written low byte first. For BATTERY the most
            // significant half is 0x0000180F00001000, so the bytes written are 0x0F, then 0x18.
            record[4 + 2 * i] = (byte) (more[i].getMostSignificantBits() >> 32);
            record[5 + 2 * i] = (byte) (more[i].getMostSignificantBits() >> 40);
        }
        // The result has an RSSI of -60 and a timestamp of 0.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0));
        return device;
    }

    private static void tap(ListView list, BluetoothDevice strap) {
        // Clicks every row whose device has the strap's address, matching by position and using
        // the position as the id.
        for (int i = 0; i < list.getCount(); i++) {
            if (((SensorDevice) list.getItemAtPosition(i)).address.equals(strap.getAddress())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Runs the connect or disconnect work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps the strap's row; the strap accepts and offers its heart-rate service. */
    private static BluetoothGatt connect(ListView list, BluetoothDevice strap) {
        tap(list, strap);
        List<BluetoothGatt> gatts = shadowOf(strap).getBluetoothGatts();
        // Each connect adds a GATT to the device's list, so the last one belongs to this tap.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(BluetoothDeviceService.mUuidHeartRate, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The standard 0x2902 client characteristic configuration descriptor, which is writable so
        // the strap's notifications can be switched on.
        measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        // The service is made discoverable before the connection is reported, so discovery after
        // connecting finds heart rate.
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the strap as connected, which starts the app's GATT callbacks.
        shadowOf(gatt).notifyConnection(strap.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        return gatt;
    }

    /** The strap notifies a heart-rate measurement (8-bit rate). */
    private static void measure(BluetoothGatt gatt, int bpm) {
        BluetoothGattCharacteristic measurement = gatt.getService(BluetoothDeviceService.mUuidHeartRate).getCharacteristic(MEASUREMENT);
        // A flags byte of 0 marks the rate as one unsigned byte. Rates up to 255 fit, and larger
        // ones would wrap.
        measurement.setValue(new byte[] {0, (byte) bpm});
        // Calls the app's registered GATT callback directly, as a notification from the strap
        // would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
