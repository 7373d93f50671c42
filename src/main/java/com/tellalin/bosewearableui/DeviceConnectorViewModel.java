/*
 * Drives the connection flow as a LiveData state machine. The constructor sets UNINITIALIZED, and
 * a permission check then either publishes PermissionsRequiredState or starts scanning. Discovered
 * devices are collected into a deduplicated list, and selecting one connects through the wearable
 * library's DeviceManager. The state and the device list are exposed as LiveData for the activity
 * and its fragments. When cleared, it stops an active scan and closes any GATT connection held by
 * the current state.
 */
package com.tellalin.bosewearableui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tellalin.blecore.DataListener;
import com.tellalin.blecore.DiscoveredDevice;
import com.tellalin.blecore.ErrorListener;
import com.tellalin.blecore.GattConnection;
import com.tellalin.blecore.ServiceListener;
import com.tellalin.wearable.BoseWearableLibrary;
import com.tellalin.wearable.DeviceManager;
import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.SensorIntent;
import com.google.android.gms.tasks.CancellationTokenSource;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnectorViewModel extends AndroidViewModel {

  private final BoseWearableLibrary sdk;

  /**
   * Cancelled in onCleared.
   */
  private final CancellationTokenSource cancellationSource = new CancellationTokenSource();

  /**
   * Main-thread handler for the connect timeout; its posts use lock as the token so that
   * setPendingConnect can remove them.
   */
  private final Handler handler = new Handler();
  private final Object lock = new Object();
  private final MutableLiveData<DeviceState> stateLiveData = new MutableLiveData<>();
  private final MutableLiveData<List<DiscoveredDevice>> devicesLiveData = new MutableLiveData<>();
  private final ServiceListener connectionEvents = new ServiceListener() {

  };
  /**
   * The same list instance is republished on each change, so observers see one mutable list rather
   * than snapshots.
   */
  private final List<DiscoveredDevice> devices = new ArrayList<>();

  private SensorIntent sensorIntent;
  private GestureIntent gestureIntent;
  /**
   * Set by connect; cleared when the scan timeout elapses or when a new request replaces it.
   */
  private ConnectRequest pendingConnect;

  @Keep
  public DeviceConnectorViewModel(Application application) {
    super(application);
    sdk = BoseWearableLibrary.getInstance();
    // setValue must run on the main thread, which holds here because the activity creates this
    // model from onCreate.
    stateLiveData.setValue(DeviceState.UNINITIALIZED);
  }

  /**
   * Checks for location permission (required in order to scan for Bluetooth devices).
   * If not granted, sets a state requiring permissions or otherwise, continues the scanning
   * process.
   */
  private void checkLocationPermission() {
    String[] required = new String[]{ACCESS_COARSE_LOCATION};

    // If permission is already granted, the request is skipped and scanning starts directly
    // through onPermissionsResult.
    if (ContextCompat.checkSelfPermission(getApplication(), ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      stateLiveData.setValue(new DeviceState.PermissionsRequiredState(required));
    } else {
      onPermissionsResult(required);
    }
  }

  /**
   * Begin scanning for available devices.
   */
  private void startScan() {
    stateLiveData.setValue(DeviceState.EMPTY);
    devices.clear();
    devicesLiveData.setValue(devices);
    // For example, a 5 second timeout posts a clear of pendingConnect after 5000 ms, tokened with
    // lock.
    if (pendingConnect != null) {
      HandlerCompat.postDelayed(handler, new Runnable() {
        @Override
        public void run() {
          setPendingConnect(null);
        }
      }, lock, pendingConnect.timeoutSeconds * 1000);
    }
    sdk.getDeviceManager().startScan(new DeviceManager.ScanListener() {
      @Override
      public void onDeviceFound(DiscoveredDevice device) {
        // A device reported again is dropped, judged by contains, so during one scan the list only
        // grows.
        if (!devices.contains(device)) {
          devices.add(device);
          devicesLiveData.setValue(devices);
        }
      }
    });
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    cancellationSource.cancel();

    DeviceState state = this.stateLiveData.getValue();
    // Only the EMPTY state set by startScan marks a running scan.
    if (state == DeviceState.EMPTY){
      sdk.getDeviceManager().stopScan();
    }

    final GattConnection connectionInfo;
    // States that hold a GattConnection have null passed to both listener adders and the
    // connection closed; other states yield null and nothing is closed.
    if (state instanceof DeviceState.ConnectedInfoState) {
      connectionInfo = ((DeviceState.ConnectedInfoState) state).getInfo();
    } else if (state instanceof DeviceState.UpgradingState) {
      connectionInfo = ((DeviceState.UpgradingState) state).getInfo();
    } else if (state instanceof DeviceState.ConnectingState) {
      connectionInfo = ((DeviceState.ConnectingState) state).getInfo();
    } else if (state instanceof DeviceState.UpdateAvailableState) {
      connectionInfo =  ((DeviceState.UpdateAvailableState) state).getInfo();
    } else {
      connectionInfo = null;
    }

    if (connectionInfo != null) {
      connectionInfo.addDataListener((DataListener) null);
      connectionInfo.addErrorListener((ErrorListener) null);
      connectionInfo.close();
    }
  }

  /**
   * @return the onscreen list of discovered devices.
   */
  LiveData<List<DiscoveredDevice>> getDevices() {
    return devicesLiveData;
  }

  /**
   * Starts the firmware update process.
   * This function should only be called when a firmware image is available
   * in the {@link DeviceState.UpdateAvailableState} state.
   */
  void startFirmwareUpdate() {
    DeviceState state = stateLiveData.getValue();
    // Any other state, including null, throws rather than guessing at a device.
    if (!(state instanceof DeviceState.UpdateAvailableState)) {
      throw new IllegalStateException("Expected FirmwareUpdateAvailable state, actual state: " + state);
    }
    DeviceState.UpdateAvailableState info = (DeviceState.UpdateAvailableState) stateLiveData.getValue();
    // Publishes ConnectedState with the same device and connection, which the activity then
    // reports as connected after its delay.
    stateLiveData.setValue(new DeviceState.ConnectedState(info.getDevice(), info.getInfo()));
  }

  /**
   * Restarts the scanning or connection process.
   */
  void recheckPermissions() {
    checkLocationPermission();
  }

  /**
   * @return The current live device state.
   */
  LiveData<DeviceState> getState() {
    return stateLiveData;
  }

  void connect(String address, String name, int timeoutSeconds) {
    setPendingConnect(new ConnectRequest(address, name, timeoutSeconds));
  }

  void setSensorIntent(SensorIntent sensorIntent) {
    this.sensorIntent = sensorIntent;
  }

  void setGestureIntent(GestureIntent gestureIntent) {
    this.gestureIntent = gestureIntent;
  }

  void onPermissionsResult(String[] permissions) {
    // An empty array, or any other first permission, leaves the state unchanged and starts no
    // scan.
    if (permissions.length > 0 && permissions[0].equals(ACCESS_COARSE_LOCATION)) {
      startScan();
    }
  }

  void onDeviceSelected(final DiscoveredDevice device) {
    DeviceState state = stateLiveData.getValue();
    // ConnectingState is published at once below, so a second selection made before the callback
    // fails this check.
    if (state instanceof DeviceState.IdleState
        || state instanceof DeviceState.ErrorState) {
      // The connection ends at Android's GATT link: the wearable's own protocol (device
      // information, focus, sensor and gesture setup) is not in this source, so the device is
      // reported connected without it and the sensor and gesture intents are not checked.
      stateLiveData.setValue(new DeviceState.ConnectingState());
      sdk.getDeviceManager().connect(device, new DeviceManager.ConnectListener() {
        @Override
        public void onConnected(GattConnection connection) {
          // postValue, unlike setValue, may be called from any thread, which lets the library
          // callback publish the state.
          stateLiveData.postValue(new DeviceState.ConnectedState(device, connection));
        }
      });
    } else {
      throw new IllegalStateException("Expected scanning or connection failed state, actual state " + state);
    }
  }

  private void setPendingConnect(ConnectRequest connect) {
    // Removes any pending timeout posted with lock before replacing the request, so an old timer
    // cannot clear a newer request.
    handler.removeCallbacksAndMessages(lock);
    this.pendingConnect = connect;
  }

  private static class ConnectRequest {

    final String address;
    final String deviceName;
    final int timeoutSeconds;

    ConnectRequest(String address, String deviceName, int timeoutSeconds) {
      this.address = address;
      this.deviceName = deviceName;
      this.timeoutSeconds = timeoutSeconds;
    }
  }

}
