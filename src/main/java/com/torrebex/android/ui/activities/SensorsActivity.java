/*
 * Lists sensor devices offering heart rate, display or audio services and shows each one's
 * readiness and status. Two local broadcast receivers drive the updates: device updates rebuild
 * the list through refreshSensors, and heart rate data stores the latest rate and redraws the
 * rows. The rescan button moves between scanning, connecting and rescan states. handleRescan
 * starts all sensor managers and shows scanning until a ready device or heart rate data restores
 * the button. Receivers are registered in onCreate before the first refresh and removed in
 * onDestroy.
 */
package com.torrebex.android.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrebex.android.pear.util.HeartRateData;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class SensorsActivity extends PEARBaseActivity
{

    /**
     * Created on the first refreshSensors call and reused afterwards; setHeartRate needs it to
     * exist.
     */
    private SensorsAdapter sensorsAdapter;
    /**
     * Latest device list from the device manager, replaced on every refresh.
     */
    private List<SensorDevice> sensors;
    private ListView deviceListView;
    /**
     * Most recent rate from a data broadcast; 0 means no reading yet and shows the
     * finding-heart-rate text instead of a bpm value.
     */
    private int heartRate;

    private BroadcastReceiver deviceReceiver;
    private BroadcastReceiver dataReceiver;

    /**
     * Rebuilds the device list whenever the device manager broadcasts a change; the action is
     * compared ignoring case.
     */
    private class SensorDeviceReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE".equalsIgnoreCase(intent.getAction()))
            {
                refreshSensors();
            }
        }
    }

    private class SensorDataReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE".equalsIgnoreCase(intent.getAction()))
            {
                String dataType = intent.getStringExtra("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE");
                // Broadcasts without a data type are dropped.
                if (dataType == null)
                {
                    // we don't have a data type
                    return;
                }
                // Only heart rate data is handled; other data types have no effect here.
                if (dataType.equalsIgnoreCase("com.torrebex.android.sensors.SensorDataManager.DATA_TYPE_HEART_RATE"))
                {
                    HeartRateData heartRateData = intent.getParcelableExtra("com.torrebex.android.sensors.SensorDataManager.DATA_VALUE");
                    setHeartRate(heartRateData.getHeartRate());
                    // Arriving data re-enables the rescan button, which ends the scanning state.
                    showRescanButton();
                }
            }
        }
    }

    /**
     * Renders one row per device. Every branch of getView sets both the check icon and the error
     * button visibility, because rows are recycled and would otherwise keep an earlier device's
     * state.
     */
    private class SensorsAdapter extends ArrayAdapter<SensorDevice>
    {

        private final LayoutInflater inflater;

        public SensorsAdapter(Context context, List<SensorDevice> sensors)
        {
            // A null list becomes an empty one so the adapter always has a backing list; resource
            // id 0 is not used because getView inflates its own layout.
            super(context, 0, sensors == null ? new ArrayList<SensorDevice>() : sensors);
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated only when no recycled row is offered.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.sensors_list_item, parent, false);
            }

            SensorDevice dev = getItem(position);
            TextView name = convertView.findViewById(R.id.sensors_list_item_name);
            TextView status = convertView.findViewById(R.id.sensors_list_item_status);
            ImageView icon = convertView.findViewById(R.id.sensors_list_item_selected);
            icon.setImageResource(dev.isReady() ? R.drawable.common_check_box_round_selected : R.drawable.common_check_box_round_unselected);
            final ImageButton errorInfoBtn = convertView.findViewById(R.id.error_info_button);
            ImageButton settings = convertView.findViewById(R.id.settings_button);

            // The settings button is hidden on every row.
            settings.setVisibility(View.GONE);
            setViewEnabledRecursive(convertView, dev.isReady());

            name.setText(dev.name);

            // Stays empty when no branch sets a message, which also clears a recycled row's old
            // status.
            String statusText = "";
            // Gear devices: a ready device with a listed error swaps the check icon for an error
            // info button; otherwise readiness and enabled state choose the message.
            if(dev.getConnectionType() == SensorDevice.ConnectionType.GEAR) {
                if(dev.isReady()){
                    // Errors 2, 3 and 5 each open an info dialog with their own title and message
                    // and put a short message in the row.
                    switch(dev.getError()) {
                        case SENSOR_ERROR_GEAR_ERROR_2:
                            icon.setVisibility(View.INVISIBLE);
                            errorInfoBtn.setVisibility(View.VISIBLE);
                            errorInfoBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    new InfoDialog(getContext(), R.string.gear_error_2_title, R.string.gear_error_2_message).show();
                                }
                            });
                            statusText = getString(R.string.gear_error_2_short_message);
                            break;

                        case SENSOR_ERROR_GEAR_ERROR_3:
                            icon.setVisibility(View.INVISIBLE);
                            errorInfoBtn.setVisibility(View.VISIBLE);
                            errorInfoBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    new InfoDialog(getContext(), R.string.gear_error_3_title, R.string.gear_error_3_message).show();
                                }
                            });
                            statusText = getString(R.string.gear_error_3_short_message);
                            break;
                        case SENSOR_ERROR_GEAR_ERROR_5:
                            icon.setVisibility(View.INVISIBLE);
                            errorInfoBtn.setVisibility(View.VISIBLE);
                            errorInfoBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v){
                                    new InfoDialog(getContext(), R.string.gear_error_5_title, R.string.gear_error_5_message).show();
                                }
                            });
                            statusText = getString(R.string.gear_error_5_short_message);
                            break;
                        default:
                            // Ready but not enabled: the status asks the user to launch the watch
                            // app.
                            if (!dev.isEnabled()) {
                                icon.setVisibility(View.VISIBLE);
                                errorInfoBtn.setVisibility(View.GONE);
                                statusText = getString(R.string.sensor_launch_watch_app);
                            } else {
                                convertView.setBackgroundColor(0);

                                icon.setVisibility(View.VISIBLE);
                                errorInfoBtn.setVisibility(View.GONE);
                                // Heart rate status appears only on the row whose name matches,
                                // ignoring case, the device the data manager reports as the heart
                                // rate source.
                                String deviceForHeartRateData = SensorDataManager.getInstance().getSensorData(SensorDataManager.SensorType2.HEART_RATE);
                                if (deviceForHeartRateData != null && deviceForHeartRateData.equalsIgnoreCase(dev.name)) {
                                    if (heartRate == 0) {
                                        statusText = getString(R.string.sensor_finding_hr);
                                    } else {
                                        // Example: heartRate 72 fills the bpm unit string with 72.
                                        statusText = getString(R.string.sensor_bpm_unit, heartRate);
                                    }
                                }
                            }
                            break;
                    }

                }else{
                    // A Gear device that is not ready is told to install the watch app.
                    icon.setVisibility(View.VISIBLE);
                    errorInfoBtn.setVisibility(View.GONE);
                    statusText = getString(R.string.sensor_install_watch_app);
                }

            } else if (dev.getConnectionType() == SensorDevice.ConnectionType.Bose){
                icon.setVisibility(View.VISIBLE);
                errorInfoBtn.setVisibility(View.GONE);
                // Bose rows show connected text only when ready; otherwise the status stays empty.
                if (dev.isReady()) {
                    statusText = getString(R.string.bose_connect_sensor_connected);
                }

            } else {
                // Other devices: ready ones get the same heart rate status as enabled Gear
                // devices.
                if (dev.isReady())
                {
                    String deviceForHeartRateData = SensorDataManager.getInstance().getSensorData(SensorDataManager.SensorType2.HEART_RATE);
                    if (deviceForHeartRateData != null && deviceForHeartRateData.equalsIgnoreCase(dev.name))
                    {
                        if (heartRate == 0)
                        {
                            statusText = getString(R.string.sensor_finding_hr);
                        } else
                        {
                            statusText = getString(R.string.sensor_bpm_unit, heartRate);
                        }
                    }

                }
                icon.setVisibility(View.VISIBLE);
                errorInfoBtn.setVisibility(View.GONE);
            }
            status.setText(statusText);

            return convertView;
        }
    }

    /**
     * Disables the button while a connection attempt is in progress; the progress bar is hidden
     * because this is not a scan.
     */
    private void showConnecting()
    {
        Button rescanButton = findViewById(R.id.rescan_button);
        ProgressBar scanningProgress = findViewById(R.id.scanning_progress);
        rescanButton.setEnabled(false);
        rescanButton.setText(R.string.setup_equipment_connecting);
        scanningProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the button after scanning or connecting; both refreshSensors and the data receiver
     * call it.
     */
    private void showRescanButton()
    {
        Button rescanButton = findViewById(R.id.rescan_button);
        ProgressBar scanningProgress = findViewById(R.id.scanning_progress);
        rescanButton.setEnabled(true);
        rescanButton.setText(R.string.sensor_rescan);
        scanningProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the devices for the three service types. The first call creates the adapter and
     * click listener; later calls refill the existing adapter and scroll the list back to the top.
     */
    private void refreshSensors()
    {
        SensorDeviceManager sensorDeviceManager = SensorDeviceManager.getInstance();
        sensors = sensorDeviceManager.getDevicesByService(SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE, SensorDevice.ServiceType.SERVICE_TYPE_DISPLAY, SensorDevice.ServiceType.SERVICE_TYPE_AUDIO);
        for (SensorDevice sensor: sensors
             ) {

            // Any ready sensor ends the scanning state; the call repeats for each ready sensor but
            // always sets the same state.
            if(sensor.isReady()) {
                showRescanButton();
            }

        }

        if (sensorsAdapter != null)
        {
            sensorsAdapter.clear();
            if (sensors != null)
            {
                sensorsAdapter.addAll(sensors);
            }
            sensorsAdapter.notifyDataSetChanged();
            deviceListView.setSelectionAfterHeaderView();
        } else
        {
            // The click listener is attached only here, together with the adapter's creation.
            sensorsAdapter = new SensorsAdapter(this, sensors);
            deviceListView.setAdapter(sensorsAdapter);
            deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    SensorDevice device = (SensorDevice) parent.getItemAtPosition(position);
                    Logger.info(logTag, "User connecting to "+ device.name +" "+device.address);
                    // For a device that is not ready: a Gear device that is not enabled gets a
                    // prompt to open the app, an enabled Gear device gets nothing, a connected
                    // non-Gear device shows the connecting state, and any other device gets a
                    // connection failure message.
                    if (!device.isReady())
                    {
                        if(device.getConnectionType() == SensorDevice.ConnectionType.GEAR) {
                            if(!device.isEnabled()) {
                                showMessage(R.string.gear_alert_title, R.string.gear_open_app);
                            }
                        }else if (device.isConnected()) {
                            showConnecting();
                        } else {
                            showMessage(R.string.bluetooth_connect_failed_title, R.string.bluetooth_connect_failed_message);
                        }
                    } else {
                        device.isRunning();
                    }
                }
            });
        }
    }

    private void registerReceivers()
    {
        // The null checks stop a second call from registering the same receiver twice.
        if (deviceReceiver == null)
        {
            deviceReceiver = new SensorsActivity.SensorDeviceReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torrebex.android.sensors.SensorDeviceManager.INTENT_DEVICE_UPDATE");
            LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver, filter);
        }
        if (dataReceiver == null)
        {
            dataReceiver = new SensorsActivity.SensorDataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torrebex.android.sensors.SensorDataManager.INTENT_DATA_UPDATE");
            LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, filter);
        }
    }

    /**
     * Scanning state: the button stays disabled and the progress bar visible until refreshSensors
     * finds a ready device or heart rate data arrives.
     */
    private void showScanning()
    {
        Button rescanButton = findViewById(R.id.rescan_button);
        ProgressBar scanningProgress = findViewById(R.id.scanning_progress);
        rescanButton.setEnabled(false);
        rescanButton.setText(R.string.sensor_looking);
        scanningProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onDestroy so the local broadcast manager stops delivering to this activity.
     */
    private void unregisterReceivers()
    {
        if (deviceReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
        }
        if (dataReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
        }
    }

    /**
     * Nothing here ends the scan; only later broadcasts restore the button.
     */
    private void handleRescan()
    {
        SensorDeviceManager sensorDeviceManager = SensorDeviceManager.getInstance();
        sensorDeviceManager.startAll();
        showScanning();
    }

    public void onClickButtonClose(View view)
    {
        finish();
    }

    public void onClickButtonRescan(View view)
    {
        handleRescan();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setLogTag("SensorsActivity");
        Logger.debug(logTag, "onCreate");

        setContentView(R.layout.sensors_activity);
        deviceListView = findViewById(R.id.device_list_view);

        // Receivers are registered first so updates caused by the rescan are not missed.
        // refreshSensors runs before handleRescan so the adapter that setHeartRate needs exists,
        // and so the scanning state set last is not replaced by the first refresh.
        registerReceivers();
        refreshSensors();
        handleRescan();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceivers();
        super.onDestroy();
    }

    /**
     * Stores the rate and redraws all rows; the adapter must already exist, which onCreate ensures
     * through refreshSensors.
     */
    public void setHeartRate(int heartRate)
    {
        this.heartRate = heartRate;
        sensorsAdapter.notifyDataSetChanged();
    }
}
