/*
 * Runs a short onboarding flow for pairing Bose audio wearables. setConnectState stores the step
 * in the binding and redraws the screen, and onNextClicked reads that step back to choose the next
 * one. The steps run from welcome to a connector screen opened for result. The flow becomes
 * connected once a device-update broadcast reports a ready Bose device, then moves to a demo and
 * finishes. A no-device branch ends the flow on the next tap. A local receiver, registered in
 * onCreate and removed in onDestroy, drives the connected step and the input events.
 */
package com.torrebex.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tellalin.blecore.ErrorCode;
import com.tellalin.bosewearableui.DeviceConnectorActivity;
import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.SensorIntent;
import com.torrebex.android.binding.BoseConnectBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.InputData;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;

import java.util.Collections;
import java.util.List;

import member.android.trxshop.R;

public class BoseConnectActivity extends PEARBaseActivity {
    /**
     * Steps of the flow. The current one is kept in the binding, not in a field of the activity.
     */
    public enum ConnectState {
        CONNECT_STATES_DEFAULT,
        CONNECT_STATES_CONNECT,
        CONNECT_STATES_CONNECTED,
        CONNECT_STATES_NO_DEVICE,
        CONNECT_STATES_DEMO
    }

    private BoseConnectBinding binding;
    /**
     * Set from the device's answer to a touch-input request. The demo step uses it to choose
     * between touch-and-hold and double-tap instructions.
     */
    public Boolean touchInputEnabled = false;

    BroadcastReceiver deviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Action names are compared without regard to case. Among the audio-service devices,
            // only the first ready Bose device is used, and the loop stops there.
            if ("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE".equalsIgnoreCase(action)) {
                List<SensorDevice> devices = SensorDeviceManager.getInstance().getDevicesByService(
                        new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_AUDIO});

                for (SensorDevice device : devices) {
                    if (device.getConnectionType() == SensorDevice.ConnectionType.Bose && device.isReady()) {
                        // Assigned before the state change, so the value is known by the time the
                        // demo step reads it.
                        touchInputEnabled = device.sendInput(SensorDevice.InputType.INPUT_TYPE_TOUCH);
                        setConnectState(ConnectState.CONNECT_STATES_CONNECTED);
                        break;
                    }
                }
            } else if ("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE".equalsIgnoreCase(action)) {
                String dataType = intent.getStringExtra("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE");

                if (dataType.equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_INPUT")) {
                    InputData input = intent.getParcelableExtra("com.torrebex.android.sensors.SensorDataManager.DATA_VALUE");

                    if (input.getType() == InputData.InputCommand.OnDemand) {
                        handleOnDemandInput();
                    }
                }
            }
        }
    };

    /**
     * Switches the primary button label to continue but leaves the stored step unchanged, so the
     * next tap still follows the current step.
     */
    private void handleOnDemandInput() {
        binding.setMacAddress(getString(R.string.continue_title));
        binding.setConnected(false);
        binding.setEnabled(true);
        binding.setVisible(true);
        binding.setScanning(true);
        binding.setActive(true);
        binding.setSelected(true);
        binding.setPaired(false);
    }

    /**
     * Stops every device in the manager before opening the connector screen. The activity's
     * hashCode is the request code that onActivityResult matches.
     */
    private void connectToDevice() {
        SensorDeviceManager.getInstance().stopAll();

        final GestureIntent gestureIntents = new GestureIntent(
                Collections.singleton(com.tellalin.wearable.services.wearablesensor.Gesture.INPUT));

        Intent intent = DeviceConnectorActivity.createIntent(this, 60, SensorIntent.EMPTY, gestureIntents);
        startActivityForResult(intent, this.hashCode());
    }

    /**
     * Traced: from welcome or connect, the next tap launches the connector again; from connected
     * it moves to the demo; from demo or no-device it closes the activity.
     */
    public void onNextClicked() {
        switch (binding.getState()) {
            case CONNECT_STATES_CONNECTED:
                setConnectState(ConnectState.CONNECT_STATES_DEMO);
                break;
            case CONNECT_STATES_NO_DEVICE:
            case CONNECT_STATES_DEMO:
                finish();
                break;

            default:
                setConnectState(ConnectState.CONNECT_STATES_CONNECT);
                break;
        }
    }

    public void openLearnMore() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getString(R.string.bose_connect_onboarding_lear_more_url)));
        startActivity(browserIntent);
    }

    public void onNoDeviceClicked() {
        setConnectState(ConnectState.CONNECT_STATES_NO_DEVICE);
    }

    // The primary button carries the step's label (connect, begin, continue); the secondary one
    // shows only on the welcome step, the tertiary one only without a device, and the action one
    // only during the demo.
    public void onPrimaryButtonClick() {
        onNextClicked();
    }

    public void onSecondaryButtonClick() {
        onNoDeviceClicked();
    }

    public void onTertiaryButtonClick() {
        openLearnMore();
    }

    public void onActionButtonClick() {
        onNextClicked();
    }

    public void showContinueState() {
        binding.setMacAddress(getString(R.string.continue_title));
        binding.setConnected(false);
        binding.setEnabled(true);
        binding.setVisible(true);
        binding.setScanning(true);
        binding.setActive(true);
        binding.setSelected(true);
        binding.setPaired(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this activity's own request is handled here. On success the connected address is
        // removed from the manager's device list; failures and cancels are only logged.
        if (requestCode == this.hashCode()) {
            if (resultCode == RESULT_OK) {
                String address = data.getStringExtra("connected-destination");
                SensorDeviceManager.getInstance().removeDevice(address);
            } else if (resultCode == RESULT_FIRST_USER) {
                // scan error
                ErrorCode errorCode = (ErrorCode) data.getSerializableExtra("failure-reason");
                Logger.info(logTag, "Scan error");
            } else if (resultCode == RESULT_CANCELED) {
                // user went back
                Logger.info(logTag, "User cancelled");
            } else {
                Logger.info(logTag, "Connect error");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setLogTag("BoseConnectActivity");
        Logger.debug(logTag, "onCreate");

        binding = DataBindingUtil.setContentView(this, R.layout.bose_connect_activity);
        binding.setActivity(this);
        setConnectState(ConnectState.CONNECT_STATES_DEFAULT);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE");
        filter.addAction("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE");

        // Registered for both device and data updates. The matching unregister in onDestroy keeps
        // the receiver from outliving the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceUpdateReceiver);
    }

    /**
     * The state is written before the view method runs, because onNextClicked reads it back. The
     * connect step draws nothing itself and launches the connector instead.
     */
    private void setConnectState(ConnectState state) {
        binding.setState(state);

        switch (state) {
            case CONNECT_STATES_CONNECT:
                connectToDevice();
                break;
            case CONNECT_STATES_CONNECTED:
                showConnectedState();
                break;
            case CONNECT_STATES_NO_DEVICE:
                showNoDeviceState();
                break;
            case CONNECT_STATES_DEMO:
                showDemoState();
                break;
            case CONNECT_STATES_DEFAULT:
            default:
                showWelcomeState();
                break;
        }
    }

    /**
     * In these views, macAddress carries the primary button label, deviceName the headline and
     * signalLevel the step image.
     */
    private void showConnectedState() {
        binding.setSignalLevel(R.drawable.bose_connect_2);
        binding.setDeviceName(getString(R.string.bose_connect_onboarding_connected));
        binding.setMacAddress(getString(R.string.bose_connect_onboarding_begin_btn));
        binding.setConnected(false);
        binding.setEnabled(true);
        binding.setVisible(true);
        binding.setScanning(true);
        binding.setActive(true);
        binding.setSelected(true);
        binding.setPaired(true);
    }

    private void showWelcomeState() {
        binding.setSignalLevel(R.drawable.bose_connect_1);
        binding.setDeviceName(getString(R.string.bose_connect_onboarding_welcome));
        binding.setMacAddress(getString(R.string.bose_connect_onboarding_connect_btn));
        binding.setConnected(false);
        binding.setEnabled(false);
        binding.setVisible(true);
        binding.setScanning(true);
        binding.setActive(true);
        binding.setSelected(true);
        binding.setPaired(true);
    }

    /**
     * Leaves the button label from the connected step unchanged; only the headline depends on
     * touchInputEnabled.
     */
    private void showDemoState() {
        binding.setSignalLevel(R.drawable.bose_connect_3);
        binding.setDeviceName(getString(touchInputEnabled ? R.string.bose_connect_onboarding_demo_touch_hold : R.string.bose_connect_onboarding_demo_doubletap));
        binding.setConnected(true);
        binding.setEnabled(true);
        binding.setVisible(true);
        binding.setScanning(true);
        binding.setActive(false);
        binding.setSelected(true);
        binding.setPaired(true);
    }

    /**
     * Sets neither the image nor the headline, so both keep whatever the previous step showed.
     */
    private void showNoDeviceState() {
        binding.setMacAddress(getString(R.string.bose_connect_onboarding_begin_btn));
        binding.setConnected(false);
        binding.setEnabled(true);
        binding.setVisible(false);
        binding.setScanning(false);
        binding.setActive(true);
        binding.setSelected(true);
        binding.setPaired(true);

    }
}
