/*
 * Binds a connect screen of a status panel, text views and four buttons to boxed Boolean, Integer
 * and String values plus an activity. Each setter stores its value, ORs a dirty bit into
 * mDirtyFlags under the object lock, notifies its property id and requests a rebind.
 * executeBindings then snapshots and clears those bits and updates only the views whose mask they
 * hit. Bit 0x1000 marks a full invalidate and is part of every mask, so invalidateAll refreshes
 * every view and is the only path that attaches the click listeners. Clicks reach onViewClicked
 * through ClickListener instances tagged 1 to 4, and onViewClicked forwards them to the current
 * activity.
 */
package com.torrebex.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrebex.android.binding.callbacks.ClickListener;
import com.torrebex.android.h.adapters.ImageLoader;
import com.torrebex.android.ui.activities.BoseConnectActivity;

import member.android.trxshop.R;

public class BoseConnectBinding2 extends BoseConnectBinding
        implements ClickListener.Callback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps three layout ids to slots 10, 11 and 12 of the bindings array, so mapBindings places
     * those views where the private constructor casts them for the superclass.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 10);
        sViewsWithIds.put(R.id.info_panel, 11);
        sViewsWithIds.put(R.id.button_panel, 12);
    }
    // views
    private final android.widget.Button actionButton;
    private final android.widget.TextView detailText;
    private final android.widget.Button secondaryButton;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.LinearLayout statusPanel;
    private final android.widget.Button tertiaryButton;
    private final android.widget.TextView statusText;
    private final android.widget.Button primaryButton;
    // listeners
    private final View.OnClickListener actionListener;
    private final View.OnClickListener secondaryListener;
    private final View.OnClickListener tertiaryListener;
    private final View.OnClickListener primaryListener;
    /**
     * Starts with every bit set, and the constructor's call to invalidateAll then replaces this
     * with the single full-invalidate bit 0x1000.
     */
    private long mDirtyFlags = -1L;

    public BoseConnectBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 13-slot array, indices 0 to 12, from the view tree, and each slot
        // position must match the cast applied to it in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BoseConnectBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Clearing the tag removes the data binding marker once the view has been found, and the
        // same is done for each captured view below.
        this.imageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusPanel = (android.widget.LinearLayout) bindings[2];
        this.statusPanel.setTag(null);
        this.statusText = (android.widget.TextView) bindings[3];
        this.statusText.setTag(null);
        this.primaryButton = (android.widget.Button) bindings[4];
        this.primaryButton.setTag(null);
        this.secondaryButton = (android.widget.Button) bindings[5];
        this.secondaryButton.setTag(null);
        this.tertiaryButton = (android.widget.Button) bindings[6];
        this.tertiaryButton.setTag(null);
        this.detailText = (android.widget.TextView) bindings[7];
        this.detailText.setTag(null);
        this.actionButton = (android.widget.Button) bindings[8];
        this.actionButton.setTag(null);
        this.buttonLayout.setTag(null);
        setRootTag(root);
        // listeners
        actionListener = new ClickListener(this, 4);
        secondaryListener = new ClickListener(this, 2);
        tertiaryListener = new ClickListener(this, 3);
        primaryListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id not listed, so the caller can tell the variable does not belong
        // to this layout. A value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (171 == variableId) {
            setPaired((Boolean) variable);
        }
        else if (31 == variableId) {
            setActivity((BoseConnectActivity) variable);
        }
        else if (172 == variableId) {
            setScanning((Boolean) variable);
        }
        else if (173 == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (174 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (184 == variableId) {
            setSignalLevel((Integer) variable);
        }
        else if (188 == variableId) {
            setDeviceName((String) variable);
        }
        else if (8 == variableId) {
            setMacAddress((String) variable);
        }
        else if (62 == variableId) {
            setState((BoseConnectActivity.ConnectState) variable);
        }
        else if (175 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (170 == variableId) {
            setConnected((Boolean) variable);
        }
        else if (176 == variableId) {
            setActive((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter below follows the same order: it stores the value, sets its dirty bit under the
     * lock so the bit cannot be lost in executeBindings' snapshot-and-reset, notifies observers of
     * the id, and then schedules a rebind. Here bit 0x20 drives the image loaded into imageView.
     */
    @Override
    public void setSignalLevel(Integer SignalLevel) {
        this.signalLevel = SignalLevel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(184);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads as paired, and bit 0x1 switches
     * statusPanel between INVISIBLE (true) and VISIBLE.
     */
    @Override
    public void setPaired(Boolean Paired) {
        this.connected = Paired;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(171);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads as scanning, and bit 0x4 makes
     * tertiaryButton GONE when the value is true.
     */
    @Override
    public void setScanning(Boolean Scanning) {
        this.enabled = Scanning;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(172);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads as enabled, and bit 0x8 makes
     * secondaryButton GONE when the value is true.
     */
    @Override
    public void setEnabled(Boolean Enabled) {
        this.scanning = Enabled;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(173);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads as visible, and bit 0x10 makes
     * buttonLayout GONE when the value is true.
     */
    @Override
    public void setVisible(Boolean Visible) {
        this.selected = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(174);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads back as active, so bit 0x200
     * makes actionButton GONE when the value is true.
     */
    @Override
    public void setSelected(Boolean Selected) {
        this.active = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(175);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads back as selected, so bit 0x800
     * makes detailText GONE when the value is true.
     */
    @Override
    public void setActive(Boolean Active) {
        this.visible = Active;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(176);
        super.requestRebind();
    }
    /**
     * The value is stored in the field that executeBindings reads as connected, and bit 0x400
     * makes primaryButton GONE when the value is true.
     */
    @Override
    public void setConnected(Boolean Connected) {
        this.paired = Connected;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(170);
        super.requestRebind();
    }
    /**
     * Bit 0x40 copies the name into statusText.
     */
    @Override
    public void setDeviceName(String DeviceName) {
        this.deviceName = DeviceName;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(188);
        super.requestRebind();
    }
    /**
     * The activity is read when a click arrives, not during executeBindings, so a newly set
     * activity takes effect on the next click.
     */
    @Override
    public void setActivity(BoseConnectActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Bit 0x80 copies the address into primaryButton's text.
     */
    @Override
    public void setMacAddress(String MacAddress) {
        this.macAddress = MacAddress;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the value: it sets no dirty bit, sends no notification and requests no rebind,
     * and executeBindings does not read it.
     */
    @Override
    public void setState(BoseConnectActivity.ConnectState State) {
        this.mState = State;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Takes local copies so the whole pass works on one set of values, and each local is named
        // for how it is used below; for example, paired holds what setPaired stored.
        java.lang.Boolean paired = this.connected;
        java.lang.Boolean scanning = this.enabled;
        java.lang.Boolean enabled = this.scanning;
        java.lang.Boolean visible = this.selected;
        java.lang.Integer signalLevel = this.signalLevel;
        java.lang.String deviceName = this.deviceName;
        java.lang.String macAddress = this.macAddress;
        java.lang.Boolean active = this.active;
        java.lang.Boolean connected = this.paired;
        java.lang.Boolean selected = this.visible;

        // These defaults are only written to views under the same mask that computes them, so a
        // skipped block never pushes a default into a view.
        int pairedViewINVISIBLEViewVISIBLE = 0;
        int scanningViewGONEViewVISIBLE = 0;
        int enabledViewGONEViewVISIBLE = 0;
        int visibleViewGONEViewVISIBLE = 0;
        int signalLevelUnboxed = 0;
        int activeViewGONEViewVISIBLE = 0;
        int connectedViewGONEViewVISIBLE = 0;
        int selectedViewGONEViewVISIBLE = 0;

        // Each block tests its setter's bit ORed with 0x1000. Example: after setScanning(true),
        // dirtyFlags is 0x4 and 0x4 & 0x1004 is nonzero, so scanning unboxes to true and
        // tertiaryButton becomes GONE, while 0x4 & 0x1001 is zero and the paired block is skipped.
        if ((dirtyFlags & 0x1001L) != 0) {
            // safeUnbox turns a null Boolean into false, so a flag that was never set leaves its
            // view VISIBLE. Only this panel uses INVISIBLE, which keeps its space in the layout,
            // while the other views use GONE.
            boolean pairedUnboxed = ViewDataBinding.safeUnbox(paired);
            if ((dirtyFlags & 0x1001L) != 0) {
                dirtyFlags |= pairedUnboxed ? 0x1000000L : 0x800000L;
            }
            // is paired?View.INVISIBLE:View.VISIBLE
            pairedViewINVISIBLEViewVISIBLE = pairedUnboxed ? View.INVISIBLE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            boolean scanningUnboxed = ViewDataBinding.safeUnbox(scanning);
            if ((dirtyFlags & 0x1004L) != 0) {
                dirtyFlags |= scanningUnboxed ? 0x40000L : 0x20000L;
            }
            // is scanning?View.GONE:View.VISIBLE
            scanningViewGONEViewVISIBLE = scanningUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            boolean enabledUnboxed = ViewDataBinding.safeUnbox(enabled);
            if ((dirtyFlags & 0x1008L) != 0) {
                dirtyFlags |= enabledUnboxed ? 0x10000L : 0x8000L;
            }
            // is enabled?View.GONE:View.VISIBLE
            enabledViewGONEViewVISIBLE = enabledUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            boolean visibleUnboxed = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x1010L) != 0) {
                dirtyFlags |= visibleUnboxed ? 0x4000000L : 0x2000000L;
            }
            visibleViewGONEViewVISIBLE = visibleUnboxed ? View.GONE : View.VISIBLE;
        }
        // A null signal level unboxes to 0 before it is passed to ImageLoader.
        if ((dirtyFlags & 0x1020L) != 0) {
            signalLevelUnboxed = ViewDataBinding.safeUnbox(signalLevel);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            boolean activeUnboxed = ViewDataBinding.safeUnbox(active);
            if ((dirtyFlags & 0x1200L) != 0) {
                dirtyFlags |= activeUnboxed ? 0x400000L : 0x200000L;
            }
            activeViewGONEViewVISIBLE = activeUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            boolean connectedUnboxed = ViewDataBinding.safeUnbox(connected);
            if ((dirtyFlags & 0x1400L) != 0) {
                dirtyFlags |= connectedUnboxed ? 0x4000L : 0x2000L;
            }
            connectedViewGONEViewVISIBLE = connectedUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            boolean selectedUnboxed = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x1800L) != 0) {
                dirtyFlags |= selectedUnboxed ? 0x100000L : 0x80000L;
            }
            selectedViewGONEViewVISIBLE = selectedUnboxed ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1020L) != 0) {
            ImageLoader.loadImageResource(this.imageView, signalLevelUnboxed);
        }
        if ((dirtyFlags & 0x1001L) != 0) {
            this.statusPanel.setVisibility(pairedViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1040L) != 0) {
            // read deviceName
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, deviceName);
        }
        // primaryButton takes its text from macAddress, while its visibility comes from the value
        // stored by setConnected.
        if ((dirtyFlags & 0x1080L) != 0) {
            // read macAddress
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, macAddress);
        }
        if ((dirtyFlags & 0x1400L) != 0) {
            this.primaryButton.setVisibility(connectedViewGONEViewVISIBLE);
        }
        // Listeners are attached only on a full invalidate, because they are final and never
        // change after construction.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.primaryButton.setOnClickListener(this.primaryListener);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            this.secondaryButton.setOnClickListener(this.secondaryListener);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            this.tertiaryButton.setOnClickListener(this.tertiaryListener);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            this.actionButton.setOnClickListener(this.actionListener);
        }
        if ((dirtyFlags & 0x1008L) != 0) {
            this.secondaryButton.setVisibility(enabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1004L) != 0) {
            this.tertiaryButton.setVisibility(scanningViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
            this.detailText.setVisibility(selectedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1200L) != 0) {
            this.actionButton.setVisibility(activeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1010L) != 0) {
            this.buttonLayout.setVisibility(visibleViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        com.torrebex.android.ui.activities.BoseConnectActivity activity = null;
        activity = mActivity;

        if (activity != null) {
            switch(sourceId) {
                case 3: {
                    activity.onTertiaryButtonClick();
                    break;
                }
                case 2: {
                    activity.onSecondaryButtonClick();
                    break;
                }
                case 1: {
                    activity.onPrimaryButtonClick();
                    break;
                }
                case 4: {
                    activity.onActionButtonClick();
                    break;
                }
            }
        }
    }
}
