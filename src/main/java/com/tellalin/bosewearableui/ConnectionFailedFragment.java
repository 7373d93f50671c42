/*
 * Shows a connection failure for a named product and offers two choices: retry, or continue
 * without a device. newInstance supplies the product name, which onCreate requires. The retry
 * button restarts the permission and scan flow through the activity-scoped
 * DeviceConnectorViewModel. The continue button reports a null device to the hosting activity.
 */
package com.tellalin.bosewearableui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import member.android.trxshop.R;

/**
 * View to display when an error happens connecting to a device.
 */
public class ConnectionFailedFragment extends androidx.fragment.app.Fragment {

  private String productName;
  private DeviceConnectorViewModel viewModel;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Scoped to the activity, so this is the same view model instance that DeviceConnectorActivity
    // observes.
    viewModel = ViewModelProviders.of(requireActivity()).get(DeviceConnectorViewModel.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      productName = arguments.getString("product-name");
    }

    // A missing name, whether from absent arguments or a missing key, fails at once rather than
    // showing an incomplete message.
    if (productName == null) {
      throw new IllegalArgumentException();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_connection_failed, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.bodyText)).setText(getString(R.string.connection_failed_body, productName));
    view.findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Goes back to the location permission check, which leads to a fresh scan once permission
        // is granted.
        viewModel.recheckPermissions();
      }
    });

    view.findViewById(R.id.continueWithoutButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // A null device makes the activity finish with RESULT_OK but with no connected address.
        if (activity instanceof ConnectionCallbacks) {
          ((ConnectionCallbacks) activity).onDeviceConnected(null);
        }
      }
    });
  }

  /**
   * Factory method for instantiating a new ConnectionFailedFragment.
   *
   * @param productName name of the product that failed to connect.
   */
  public static ConnectionFailedFragment newInstance(String productName) {
    Bundle args = new Bundle();
    args.putString("product-name", productName);
    ConnectionFailedFragment fragment = new ConnectionFailedFragment();
    fragment.setArguments(args);
    return fragment;
  }

}
