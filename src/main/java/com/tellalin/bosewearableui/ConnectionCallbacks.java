/*
 * Lets fragments report a cancel or a connection result to their hosting activity.
 */
package com.tellalin.bosewearableui;

import com.tellalin.blecore.DiscoveredDevice;

interface ConnectionCallbacks {
  void onCancelRequested();

  void onDeviceConnected(DiscoveredDevice device);
}
