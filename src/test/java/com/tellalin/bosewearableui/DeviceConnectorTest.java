/*
 * Robolectric tests of DeviceConnectorActivity. The first prepares the host with providers,
 * managers, coarse location, an enabled adapter and a bound BluetoothDeviceService. It reaches the
 * screen from the welcome activity's primary button and feeds the screen's BLE scan callback two
 * results for one device. It then taps that row, fakes a successful GATT connection and hands the
 * screen's result back to the welcome activity, which must show the connected text while
 * SensorDeviceManager lists the device as an audio sensor. The second starts with Bluetooth off
 * and expects a refused enable request to finish the screen with BLUETOOTH_DISABLED.
 */
package com.tellalin.bosewearableui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.blecore.ErrorCode;
import com.torrebex.android.TestHost;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.sensors.bluetooth.BluetoothDeviceService;
import com.torrebex.android.ui.activities.BoseConnectActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import member.android.trxshop.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorTest {

    @Test
    public void theConnectScreenListsEachWearableOnceAndConnectsTheTappedOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no content providers, so WorkManager, the Facebook SDK and Picasso are
        // started by hand before any screen is built.
        TestHost.startProviders(app);
        PearManager.createManagers(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetooth.getAdapter()).setEnabled(true);
        // Robolectric binds only the services it is given; without this, the screen's bind to
        // BluetoothDeviceService would get no binder.
        TestHost.bindService(app, BluetoothDeviceService.class);

        BoseConnectActivity welcome = Robolectric.buildActivity(BoseConnectActivity.class).setup().get();
        welcome.onPrimaryButtonClick();
        // The intent the primary button started is kept: it opens the connect screen and is later
        // the request whose result the welcome screen receives.
        Intent connect = shadowOf(welcome).getNextStartedActivity();
        DeviceConnectorActivity screen = Robolectric.buildActivity(DeviceConnectorActivity.class, connect).setup().get();
        // Runs posted main-looper work so the picker fragment and its scan exist before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        // searching: the device picker, its spinner turning, and the one row that says nothing is found yet
        DevicePickerFragment picker = (DevicePickerFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(((ProgressBar) picker.getView().findViewById(R.id.progressbar)).isIndeterminate());
        RecyclerView list = picker.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(0));
        java.util.Set<ScanCallback> scans = shadowOf(bluetooth.getAdapter().getBluetoothLeScanner()).getScanCallbacks();
        // Exactly one registered callback means the screen started one scan; the test then drives
        // that callback directly instead of a radio.
        assertEquals(1, scans.size());

        // a wearable in range: listed once, however often the scan reports it and its signal changes
        BluetoothDevice wearable = bluetooth.getAdapter().getRemoteDevice("00:11:22:33:44:55");
        // its advertisement names it Frames
        ScanRecord named = ScanRecord.parseFromBytes(new byte[] {7, 0x09, 'F', 'r', 'a', 'm', 'e', 's'});
        // Two reports of the same device with different signal strengths (-60, then -50) and
        // timestamps; the list must still end with one row.
        scans.iterator().next().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(wearable, named, -60, 0));
        scans.iterator().next().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(wearable, named, -50, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // The count stays 1, but the row's view type moves from the searching row's 2 to 1, so the
        // device row replaced that row rather than joining it.
        assertEquals(1, list.getAdapter().getItemViewType(0));

        // tapping its row connects over GATT; the screen returns its address and the app lists it connected, by its name
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only starts the connection; the shadow then reports GATT success and the
        // connected state so the screen's callback fires.
        shadowOf(wearable).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Idling a full second lets delayed main-looper work after the connection run before the
        // result code is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass results between activities, so the connect screen's result
        // intent is delivered to the welcome screen by hand, paired with the original request.
        shadowOf(welcome).receiveResult(connect, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestHost.visibleTexts(welcome.getWindow().getDecorView()).contains(app.getString(R.string.bose_connect_onboarding_connected)));
        // Index 0 is safe because this test makes only one device available over the audio service
        // type.
        SensorDevice listed = SensorDeviceManager.getInstance().getDevicesByService(SensorDevice.ServiceType.SERVICE_TYPE_AUDIO).get(0);
        assertEquals("00:11:22:33:44:55", listed.address);
        // The name can only come from the scan record, since the BluetoothDevice was built from an
        // address alone.
        assertEquals("Frames", listed.name);
        assertTrue(listed.isReady());
    }

    @Test
    public void withBluetoothOffTheConnectScreenAsksToTurnItOnAndFailsWhenRefused() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.startProviders(app);
        PearManager.createManagers(app);
        BluetoothManager bluetooth = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetooth.getAdapter()).setEnabled(false);

        // Opened directly rather than through the welcome screen, with no permission granted and
        // no service bound.
        Intent connect = DeviceConnectorActivity.createIntent(app, 0, null, null);
        DeviceConnectorActivity screen = Robolectric.buildActivity(DeviceConnectorActivity.class, connect).setup().get();
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // A refusal comes back as RESULT_CANCELED with no data intent.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        // The failure travels as a serializable ErrorCode under the "failure-reason" extra.
        assertEquals(ErrorCode.BLUETOOTH_DISABLED, shadowOf(screen).getResultIntent().getSerializableExtra("failure-reason"));
    }
}
