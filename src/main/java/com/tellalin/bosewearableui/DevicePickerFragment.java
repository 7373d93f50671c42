/*
 * Lets the user pick one of the discovered devices from a list while it shows how far the
 * connection flow has got. The fragment shares its view model with the host Activity, so every
 * screen of the flow sees the same state. State changes drive the progress bar and the per-row
 * connecting flag, and device list changes replace the adapter's contents. A tap selects a device
 * only while the flow is idle, and both the cancel button and Back ask the host Activity to
 * cancel.
 */
package com.tellalin.bosewearableui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tellalin.blecore.DiscoveredDevice;

import java.util.List;

import member.android.trxshop.R;

/**
 * Fragment that shows UI for selecting between discovered devices.
 */
public class DevicePickerFragment extends Fragment
        implements DeviceListAdapter.OnDeviceClickListener, BackPressHandler {

    private DeviceConnectorViewModel viewModel;
    private DeviceListAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Force the connection flow to be Activity scoped by using the Activity for the
        // ViewModel Factory.
        viewModel = ViewModelProviders.of(requireActivity())
                .get(DeviceConnectorViewModel.class);

        // Both observers use the adapter, which is safe because the fragment lifecycle runs
        // onViewCreated before onActivityCreated. Observing with the fragment as owner stops
        // delivery once it is destroyed.
        viewModel.getState().observe(this, new Observer<DeviceState>() {
            @Override
            public void onChanged(DeviceState deviceState) {
                updateState(deviceState);
            }
        });

        viewModel.getDevices().observe(this, new Observer<List<DiscoveredDevice>>() {
            @Override
            public void onChanged(List<DiscoveredDevice> devices) {
                DevicePickerFragment.this.adapter.setDevices(devices);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressbar);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With change animations off, a row that setConnecting rebinds in place is redrawn
        // directly instead of cross-fading between two copies.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // getDimension returns a float and the cast truncates it, so 12.75 becomes 12 pixels.
        int spacingPixels = (int) getResources().getDimension(R.dimen.device_picker_spacing);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spacingPixels));
        adapter = new DeviceListAdapter(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActivity();
            }
        });
    }

    private void dismissActivity() {
        FragmentActivity activity = getActivity();
        // The host is only notified when it implements ConnectionCallbacks; otherwise cancel and
        // Back do nothing beyond being consumed.
        if (activity instanceof ConnectionCallbacks) {
            ((ConnectionCallbacks) activity).onCancelRequested();
        }
    }

    @Override
    public boolean handleBackPress() {
        dismissActivity();
        // Returning true reports the press as handled, so the default Back behaviour does not also
        // run.
        return true;
    }

    @Override
    public void onDeviceClicked(DiscoveredDevice device) {
        // getValue is null before any state is posted, and instanceof is then false, so the tap is
        // ignored. Taps are also ignored in every non-idle state, so a second device cannot be
        // selected mid-connection.
        DeviceState state = viewModel.getState().getValue();
        if (state instanceof DeviceState.IdleState) {
            viewModel.onDeviceSelected(device);
        }
    }

    private void updateState(DeviceState state) {
        // Idle keeps the bar spinning indeterminately; every other state, null included, makes it
        // determinate at zero. ConnectedInfoState passes false and ConnectedState passes true to
        // setConnecting for their device, while other states leave the rows alone.
        boolean indeterminate = true;
        if (!(state instanceof DeviceState.IdleState)) {
            if (state instanceof DeviceState.ConnectedInfoState) {
                DiscoveredDevice device = ((DeviceState.ConnectedInfoState) state).getDevice();
                adapter.setConnecting(device, false);
            } else if (state instanceof DeviceState.ConnectedState) {
                DiscoveredDevice device = ((DeviceState.ConnectedState) state).getDevice();
                adapter.setConnecting(device, true);
            }
            indeterminate = false;
        }

        // progressBar is only assigned in onViewCreated, so this check skips the bar when no view
        // has bound it.
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
            if (!indeterminate) {
                progressBar.setProgress(0);
            }
        }
    }

    /**
     * Gives every row an even gap: each row gets spacing on the left, right and bottom, and only
     * the first row also gets it on top. With spacing 16 the list starts 16 below its top edge.
     * Neighbouring rows sit 16 apart, since only the upper row's bottom adds to the gap, and the
     * last row ends 16 above the bottom.
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        ItemSpacingDecoration(int spaceInPixels) {
            spacing = spaceInPixels;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
            // item spacing
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

}
