/*
 * Declares the data binding contract for a device connection layout, built on the Android data
 * binding library. It exposes an image view and a button layout to callers. It holds the bound
 * variables as protected fields: signal level, address, pairing, device name, the owning activity,
 * a connection state and several Boolean flags. Every setter is left to a concrete subclass, and
 * only the connection state has a getter here.
 */
package com.torrebex.android.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.torrebex.android.ui.activities.BoseConnectActivity;

public abstract class BoseConnectBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final LinearLayout buttonLayout;
    // variables
    protected Integer signalLevel;
    protected String macAddress;
    protected Boolean paired;
    protected String deviceName;
    protected BoseConnectActivity mActivity;
    protected BoseConnectActivity.ConnectState mState;
    protected Boolean scanning;
    protected Boolean visible;
    protected Boolean active;
    protected Boolean enabled;
    protected Boolean connected;
    protected Boolean selected;

    protected BoseConnectBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView, LinearLayout textLayout
        , RelativeLayout itemLayout, LinearLayout containerLayout
        , LinearLayout buttonLayout) {
        // The local field count tells the base binding how many observable variables it tracks for
        // this layout.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.buttonLayout = buttonLayout;
    }

    public abstract void setSignalLevel(Integer SignalLevel);
    public abstract void setMacAddress(String MacAddress);
    public abstract void setPaired(Boolean Paired);
    public abstract void setDeviceName(String DeviceName);
    public abstract void setActivity(BoseConnectActivity Activity);
    public abstract void setState(BoseConnectActivity.ConnectState State);
    /**
     * Returns what a subclass setState last stored in mState, or null if nothing has been stored
     * yet.
     */
    public BoseConnectActivity.ConnectState getState() {
        return mState;
    }
    public abstract void setScanning(Boolean Scanning);
    public abstract void setVisible(Boolean Visible);
    public abstract void setActive(Boolean Active);
    public abstract void setEnabled(Boolean Enabled);
    public abstract void setConnected(Boolean Connected);
    public abstract void setSelected(Boolean Selected);
}
