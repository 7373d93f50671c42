/*
 * Hosts the connection flow. It observes DeviceConnectorViewModel's state and, for each state,
 * requests Bluetooth or location access, swaps fragments into the content view, or finishes with a
 * result. The flow starts from UNINITIALIZED and passes through the Bluetooth check (request code
 * 2) and the location permission request (request code 1), whose results feed back into the view
 * model. A connected device is reported after a short delay, and its address and name are saved in
 * default shared preferences, where a later launch with a positive connect-to-last timeout reads
 * them back. Callers build the launch intent with createIntent.
 */
package com.tellalin.bosewearableui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import com.tellalin.blecore.DeviceException;
import com.tellalin.blecore.DiscoveredDevice;
import com.tellalin.blecore.ErrorCode;
import com.tellalin.blecore.FirmwareUpdateRequiredException;
import com.tellalin.wearable.sensordata.GestureIntent;
import com.tellalin.wearable.sensordata.SensorIntent;

/**
 * The <code>DeviceConnectorActivity</code> class is a self-contained user interface to connect
 * to wearable headphones and normalize the connection experience.
 * <p>
 * The <code>DeviceConnectorActivity</code> handles the following states:
 * </p>
 * <ul>
 * <li>Permission request to access location services (as required by Android)</li>
 * <li>Listing of available wearable products</li>
 * <li>Connecting to a specific wearable</li>
 * <li>Updating a device's firmware (if required)</li>
 * <li>Error states</li>
 * </ul>
 *
 * The <code>DeviceConnectorActivity</code> provides convenience helper functions for creating
 * an {@link Intent} to launch the class.
 */

public class DeviceConnectorActivity extends AppCompatActivity implements ConnectionCallbacks {

  private static final String TAG = DeviceConnectorActivity.class.getSimpleName();

  private SharedPreferences preferences;
  /**
   * Obtained per activity, so it survives configuration changes and is shared with fragments that
   * request it from this activity.
   */
  private DeviceConnectorViewModel viewModel;

  /**
   * Created on the main thread, so its callbacks run there; connectAfterDelay posts with this
   * activity as the token so they can be removed together.
   */
  private final Handler handler = new Handler();

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // request to enable Bluetooth
      case 2:
        // Code 2 matches the enable-Bluetooth request started in enableBluetoothOrFail; if the
        // user refuses, the activity finishes rather than asking again.
        if (resultCode == RESULT_OK) {
          viewModel.recheckPermissions();
        } else {
          finishWithFailure(ErrorCode.BLUETOOTH_DISABLED);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /**
   * Handles when a permission request to access location services is granted or denied.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // location permission request
      case 1:
        // Code 1 matches requestLocationPermission; an empty result, as when the dialog is
        // interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          viewModel.onPermissionsResult(permissions);
        } else {
          finishWithFailure(ErrorCode.PERMISSION_DENIED);
        }
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // let the active fragment handle the back press if supported
    Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
    // BondingFragment always consumes the press; other fragments fall through to default handling.
    if (fragment instanceof BackPressHandler) {
      if (((BackPressHandler) fragment).handleBackPress()) {
        return; // fragment handled, no further action needed
      }
    }

    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    // createIntent always supplies extras, so a launch without them is rejected at once.
    if (extras == null) {
      throw new IllegalArgumentException();
    }

    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    viewModel = ViewModelProviders.of(this).get(DeviceConnectorViewModel.class);

    // Runs only on first creation; after a configuration change the view model already holds the
    // pending connect and the intents.
    if (savedInstanceState == null) {
      int timeout = extras.getInt("connect-to-last");
      // For example, a value of 10 asks the view model to reconnect to the saved device with a 10
      // second timeout; 0 or a missing extra skips this.
      if (timeout > 0) {
        connectToLast(timeout);
      }

      viewModel.setSensorIntent((SensorIntent) extras.getParcelable("sensor-intent"));
      viewModel.setGestureIntent((GestureIntent) extras.getParcelable("gesture-intent"));
    }

    // LiveData delivers the current value once the activity starts, so the first callback is the
    // UNINITIALIZED state set by the view model's constructor.
    viewModel.getState().observe(this, new Observer<DeviceState>() {
      @Override
      public void onChanged(DeviceState deviceState) {
        onStateChanged(deviceState);
      }
    });
  }

  @Override
  public void onCancelRequested() {
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  public void onDeviceConnected(DiscoveredDevice device) {
    Intent intent = new Intent();
    // A null device, from the continue-without button, still returns RESULT_OK but saves nothing
    // and adds no address extra.
    if (device != null) {
      String address = device.getDevice().getAddress();
      preferences.edit()
          .putString("last-connected-address", address)
          .putString("last-connected-name", device.getName())
          .apply();
      intent.putExtra("connected-destination", address);
    }

    setResult(RESULT_OK, intent);
    finish();
  }

  private void connectAfterDelay(DiscoveredDevice device) {
    // On destroy, the observer removes pending posts tokened with this activity, so
    // onDeviceConnected never runs on a destroyed activity.
    final Lifecycle lifecycle = getLifecycle();
    LifecycleObserver observer = new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      void onDestroy() {
        handler.removeCallbacksAndMessages(DeviceConnectorActivity.this);
      }
    };
    lifecycle.addObserver(observer);
    // After 750 ms the runnable detaches its observer, which is no longer needed, and then reports
    // the device.
    HandlerCompat.postDelayed(handler, new Runnable() {
      @Override
      public void run() {
        lifecycle.removeObserver(observer);
        onDeviceConnected(device);
      }
    }, this, 750L);
  }

  /**
   * Finishes the activity with a failure result and specifies the reason for the failure.
   *
   * @param errorCode reason for the failure, see {@link ErrorCode} for details.
   */
  public void finishWithFailure(ErrorCode errorCode) {
    Intent intent = new Intent();
    intent.putExtra("failure-reason", errorCode);
    // Result code 1 equals RESULT_FIRST_USER, so it is distinct from RESULT_OK and
    // RESULT_CANCELED; the ErrorCode travels in the failure-reason extra.
    setResult(1, intent);
    finish();
  }


  private void connectToLast(int timeoutSeconds) {
    String address = preferences.getString("last-connected-address", null);
    String name = preferences.getString("last-connected-name", null);
    // onDeviceConnected writes both values together; if either is missing, no reconnect is
    // attempted.
    if (address != null && name != null) {
      viewModel.connect(address, name, timeoutSeconds);
    }
  }

  /**
   * Responds to a {@link DeviceState} update.
   *
   * @param deviceState current state.
   */
  private void onStateChanged(DeviceState deviceState) {
    Log.d(TAG, "onStateChanged " + deviceState);
    if (deviceState == DeviceState.UNINITIALIZED) {
      // With Bluetooth off the user is asked to turn it on; its result rechecks the permissions.
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      // A missing adapter means the device has no Bluetooth, which fails with FEATURE_UNSUPPORTED;
      // a disabled adapter leads to the enable request instead.
      if (adapter != null && adapter.isEnabled()) {
        viewModel.recheckPermissions();
      } else {
        enableBluetoothOrFail(adapter == null ? ErrorCode.FEATURE_UNSUPPORTED : ErrorCode.BLUETOOTH_DISABLED);
      }
    } else if (deviceState instanceof DeviceState.PermissionsRequiredState) {
      requestLocationPermission(((DeviceState.PermissionsRequiredState) deviceState).getPermissions());
    } else if (deviceState instanceof DeviceState.IdleState) {
      commitFragment(new DevicePickerFragment(), true, "device-picker");
    } else if (deviceState instanceof DeviceState.ConnectedInfoState) {
      // Flag 0 pops every entry added after the device-picker transaction but keeps the picker
      // itself.
      getSupportFragmentManager().popBackStack("device-picker", 0);
    } else if (deviceState instanceof DeviceState.UpgradingState) {
      commitFragment(BondingFragment.newInstance(((DeviceState.UpgradingState) deviceState).getUpgradeInfo()), true, "bonding");
    } else if (deviceState instanceof DeviceState.ConnectingState) {
      Log.d(TAG, "Connected");
    } else if (deviceState instanceof DeviceState.ConnectedState) {
      connectAfterDelay(((DeviceState.ConnectedState) deviceState).getDevice());
    } else if (deviceState instanceof DeviceState.ReadyState) {
      connectAfterDelay(((DeviceState.ReadyState) deviceState).getInfo());
    } else if (deviceState instanceof DeviceState.ErrorState) {
      // check if we need to show the error notification or if a firmware update is needed
      DeviceState.ErrorState errorState = (DeviceState.ErrorState) deviceState;
      DeviceException error = errorState.getException();
      if (error instanceof FirmwareUpdateRequiredException) {
        showFragment(FirmwareUpgradeFragment.newInstance(true));
      } else if (error.getCode() == 2) {
        showFragment(new UnsupportedDeviceFragment());
      } else {
        // The failure screen goes on the back stack under the failed tag; its retry button
        // restarts the permission check through the shared view model.
        commitFragment(ConnectionFailedFragment.newInstance(errorState.getDevice().getName()), true, "failed");
      }
    } else if (deviceState instanceof DeviceState.UpdateAvailableState) {
      showFragment(FirmwareUpgradeFragment.newInstance(false));
    } else if (deviceState instanceof DeviceState.ScanningState) {
      showFragment(new UnsupportedFeaturesFragment());
    } else {
      throw new IllegalStateException();
    }
  }


  /**
   * Requests the user for the location permission required in Android for Bluetooth scanning.
   *
   * @param requiredPermissions permissions to request.
   */
  private void requestLocationPermission(String[] requiredPermissions) {
    ActivityCompat.requestPermissions(this, requiredPermissions, 1);
  }

  private void showFragment(androidx.fragment.app.Fragment fragment) {
    // With no back stack entry, the replaced fragment cannot be reached again with back.
    commitFragment(fragment, false, null);
  }

  private void commitFragment(androidx.fragment.app.Fragment fragment, boolean addToBackStack, String tag) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    if (addToBackStack) {
      transaction.addToBackStack(tag);
    }
    // Every screen shares android.R.id.content, which onBackPressed also queries to find the
    // active fragment.
    transaction.replace(android.R.id.content, fragment);
    transaction.commit();
  }

  public static Intent createIntent(Context context,
                                    int connectToLastSeconds,
                                    SensorIntent sensorIntent,
                                    GestureIntent gestureIntent) {
    Bundle extras = new Bundle();
    extras.putInt("connect-to-last", connectToLastSeconds);
    extras.putParcelable("sensor-intent", sensorIntent);
    extras.putParcelable("gesture-intent", gestureIntent);

    // CLEAR_TOP together with SINGLE_TOP reuses a running instance at the top of its task instead
    // of stacking another one.
    return new Intent(context, DeviceConnectorActivity.class).putExtras(extras)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }

  private void enableBluetoothOrFail(ErrorCode errorCode) {
    // Only a disabled adapter prompts the user to enable Bluetooth; any other code finishes with
    // that code.
    if (errorCode == ErrorCode.BLUETOOTH_DISABLED) {
      startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
    } else {
      finishWithFailure(errorCode);
    }
  }

}
