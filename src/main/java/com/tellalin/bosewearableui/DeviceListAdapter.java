package com.tellalin.bosewearableui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalin.blecore.DiscoveredDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * RecyclerView Adapter used to display the list of discovered devices.
 */
class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<DiscoveredDevice> devices = new ArrayList<>();
  private final OnDeviceClickListener listener;
  private PendingConnection pendingConnection;

  DeviceListAdapter(OnDeviceClickListener listener) {
    this.listener = listener;
  }

  /**
   * Set the list of devices.
   *
   * @param discoveredDevices list of devices scanned.
   */
  void setDevices(List<DiscoveredDevice> discoveredDevices) {
    // Changes to or from an empty list use a full refresh, since the placeholder row is
    // replaced rather than diffed.
    if (devices.isEmpty() || discoveredDevices.isEmpty()) {
      // first scan results show all at once
      devices.clear();
      devices.addAll(discoveredDevices);
      notifyDataSetChanged();
    } else {
      // handle callbacks with diff for performance
      DiffUtil.Callback diff = new DiffCallback(devices, discoveredDevices);
      // The diff is computed against the old contents before they are replaced.
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(diff);
      devices.clear();
      devices.addAll(discoveredDevices);
      result.dispatchUpdatesTo(this);
    }
  }

  /** Show a device as connecting to the user. */
  void setConnecting(final DiscoveredDevice connectingDevice, boolean connected) {
    // Only the matching row is refreshed; the previous pending row is not rebound.
    String address = connectingDevice.getDevice().getAddress();
    pendingConnection = new PendingConnection(address, connected);
    ListIterator<DiscoveredDevice> iterator = devices.listIterator();
    while (iterator.hasNext()) {
      int position = iterator.nextIndex();
      DiscoveredDevice device = iterator.next();
      if (device.getDevice().getAddress().equals(address)) {
        notifyItemChanged(position);
        break;
      }
    }
  }

  // RecyclerView.Adapter implementation

  // view type: 2 for the empty placeholder, 1 for a device row
  @Override
  public int getItemViewType(int position) {
    // With no devices, one placeholder row is shown instead of an empty list.
    return devices.isEmpty() ? 2 : 1;
  }

  // item count: a single placeholder row while no devices are known
  @Override
  public int getItemCount() {
    return devices.isEmpty() ? 1 : devices.size();
  }

  // creates the view holder for a view type
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    switch (viewType) {
      case 2:
        return EmptyViewHolder.create(viewGroup);
      case 1:
        return DeviceViewHolder.create(viewGroup);
      default:
        throw new IllegalArgumentException();
    }
  }

  // binds a device to its row
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    final int viewType = getItemViewType(position);
    switch (viewType) {
      case 2:
        break;
      case 1:
        final DiscoveredDevice device = devices.get(position);
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewHolder;
        PendingConnection pending = pendingConnection;
        // When a connection is pending, connecting=true shows connected and false shows scanning
        // for that row.
        if (pending != null && pending.matches(device)) {
          if (pending.connecting) {
            deviceViewHolder.showConnected(device.getName());
          } else {
            deviceViewHolder.showScanning(device.getName());
          }
        } else {
          deviceViewHolder.bindDevice(device.getName(), device.getRssi());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            listener.onDeviceClicked(device);
          }
        });
        break;

      default:
        throw new IllegalStateException();
    }
  }

  private static class DiffCallback extends DiffUtil.Callback {

    private final List<DiscoveredDevice> oldDevices;
    private final List<DiscoveredDevice> newDevices;

    DiffCallback(List<DiscoveredDevice> oldDevices, List<DiscoveredDevice> newDevices) {
      this.oldDevices = oldDevices;
      this.newDevices = newDevices;
    }

    // size of the new list
    @Override
    public int getNewListSize() {
      return newDevices.size();
    }

    // size of the old list
    @Override
    public int getOldListSize() {
      return oldDevices.size();
    }

    // same name and same signal strength icon
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      DiscoveredDevice oldDevice = this.oldDevices.get(oldItemPosition);
      DiscoveredDevice newDevice = this.newDevices.get(newItemPosition);

      int oldSignalStrength = DeviceViewHolder.signalStrengthIcon(oldDevice.getRssi());
      int newSignalStrength = DeviceViewHolder.signalStrengthIcon(newDevice.getRssi());

      return TextUtils.equals(oldDevice.getName(), newDevice.getName())
          && oldSignalStrength == newSignalStrength;
    }

    // same device address
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      DiscoveredDevice oldDevice = this.oldDevices.get(oldItemPosition);
      DiscoveredDevice newDevice = this.newDevices.get(newItemPosition);
      // Item identity is the Bluetooth address, so renamed devices stay the same row.
      return oldDevice.getDevice().getAddress().equals(newDevice.getDevice().getAddress());
    }
  }

  private static class PendingConnection {

    final String address;
    final boolean connecting;

    PendingConnection(String address, boolean connecting) {
      this.address = address;
      this.connecting = connecting;
    }

    boolean matches(DiscoveredDevice device) {
      return device.getDevice().getAddress().equals(address);
    }
  }

  public interface OnDeviceClickListener {

    void onDeviceClicked(DiscoveredDevice device);

  }

}
