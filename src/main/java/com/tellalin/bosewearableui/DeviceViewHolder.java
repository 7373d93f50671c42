/*
 * Holds one device row, a title with an optional trailing icon plus a progress indicator, and
 * switches it between plain, scanning and connected looks. create inflates the row layout for the
 * adapter.
 */
package com.tellalin.bosewearableui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import member.android.trxshop.R;

class DeviceViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final View progressView;

    DeviceViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.textView);
        progressView = itemView.findViewById(R.id.progressBar);
    }

    /**
     * Maps RSSI in dBm to one of four bar icons using strict greater-than thresholds. For example,
     * -30 gives four bars and -50 gives two. -70 or lower returns 0, which the intrinsic-bounds
     * setter treats as no icon.
     */
    static int signalStrengthIcon(int rssi) {
        int icon = 0;
        if (rssi > -35) {
            icon = R.drawable.signal_strength4;
        } else if (rssi > -45) {
            icon = R.drawable.signal_strength3;
        } else if (rssi > -55) {
            icon = R.drawable.signal_strength2;
        } else if (rssi > -70) {
            icon = R.drawable.signal_strength1;
        }
        return icon;
    }

    void bindDevice(String deviceName, int rssi) {
        titleView.setText(deviceName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, signalStrengthIcon(rssi), 0);
        progressView.setVisibility(View.GONE);
    }

    void showScanning(String deviceName) {
        titleView.setText(deviceName);
        // Clearing all compound drawables removes any signal or connected icon left over from an
        // earlier binding of this recycled row.
        titleView.setCompoundDrawables(null, null, null, null);
        progressView.setVisibility(View.VISIBLE);
    }

    void showConnected(String deviceName) {
        titleView.setText(deviceName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.connection_complete, 0);
        progressView.setVisibility(View.GONE);
    }

    static DeviceViewHolder create(final ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so its layout params apply.
        View root = inflater.inflate(R.layout.device_picker_item, parent, false);
        return new DeviceViewHolder(root);
    }
}
