/*
 * Lets the user choose which stats are announced periodically and change the announcement
 * frequency. onCreateView loads "periodic_stats" from the audio settings into DataTypeItems, wraps
 * them in a PeriodicDataViewModel held as viewModel4, and hands it to the layout binding and the
 * list adapter. Switches change the items in memory, and the number picker sets the view model's
 * frequency through onValueSelected. exitStats, reached by the back button or the back key, saves
 * through the view model under "periodic_stats" and goes back.
 */
package com.torrebex.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.ActionButtonsBinding;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.PeriodicDataViewModel;
import com.torrebex.android.ui.widgets.dialogs.NumberPickerDialog;

import java.util.ArrayList;
import java.util.Map;

import member.android.trxshop.R;

public class PeriodicStatsFragment extends BaseFragment
        implements View.OnKeyListener, NumberPickerDialog.OnValueSelectedListener {
    /**
     * Declares no methods; it serves only as the type of setData's listener argument.
     */
    public interface PeriodicStatsListener {
    }

    private ActionButtonsBinding binding;
    private PeriodicStatsListener listener = new PeriodicStatsListener() {};
    private PeriodicStatsAdapter adapter;
    private PeriodicDataViewModel viewModel4;
    /**
     * Holds the last dialog opened; each tap on the frequency opens a new one.
     */
    private NumberPickerDialog dialog;

    /**
     * Opens a number picker seeded with viewModel4's current frequency, with this fragment as its
     * listener, so the chosen value comes back through onValueSelected.
     */
    private void showFrequencyDialog() {
        dialog = new NumberPickerDialog(getActivity(),
                "Announcement Frequency", viewModel4.getFrequency(), 60, 0);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Takes a View to fit a click-handler signature; the layout receives this fragment through
     * setFragment.
     */
    public void onFrequencyClicked(View view) {
        showFrequencyDialog();
    }

    public void onClickButtonBack(View view) {
        exitStats();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.settings_workout_periods_stats_fragment, container, false);
        // The layout gets this fragment so its views can reach the public click methods.
        binding.setFragment(this);
        View fragment = binding.getRoot();
        adapter = new PeriodicStatsAdapter();

        // Lookup the RecyclerView in fragment layout
        RecyclerView rvItems =
                (RecyclerView) fragment.findViewById(R.id.settings_workout_periods_stats_fragment_listview);
        // Attach the adapter to the RecyclerView to populate items
        rvItems.setAdapter(adapter);
        // Set layout manager to position the items
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The stored object is cast to a list of maps; each map gives a "data_type" string and an
        // "enabled" flag, and list order becomes row order.
        ArrayList<Map<String, Object>> stats =
                (ArrayList<Map<String, Object>>) LocalSettingsManager
                        .getInstance().getAudioSettings().getObject("periodic_stats");
        Activity context = getActivity();
        ArrayList<PeriodicDataViewModel.DataTypeItem> filteredSettings =
                new ArrayList<PeriodicDataViewModel.DataTypeItem>();
        for (Map<String, Object> stat : stats) {
            String type = MapUtil.getString("data_type", stat);
            Boolean enabled = MapUtil.getBoolean("enabled", stat);
            filteredSettings.add(new PeriodicDataViewModel.DataTypeItem(type, enabled, context));
        }
        viewModel4 = new PeriodicDataViewModel(getActivity(), filteredSettings);
        // The layout and the list adapter read the same view model object, so a frequency or
        // switch change is seen by both.
        binding.setViewModel(viewModel4);

        // Assigns viewModel4 a second time and notifies the adapter, which is already attached to
        // the list.
        setData(viewModel4, listener);
        return binding.getRoot();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any back key event ends the screen and is consumed; other keys are passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitStats();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and hold focus to receive key events for onKey; this is
        // repeated on each resume because focus may have moved.
        View view = getView();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    @Override
    public void onValueSelected(NumberPickerDialog dialog, int value) {
        // Changes only the in-memory frequency; it is stored when exitStats saves.
        viewModel4.setFrequency(value);
    }

    public void exitStats() {
        // Saves under the key the list was read from before the activity goes back; viewModel4
        // must already exist, so this needs the view to have been created.
        viewModel4.saveFrequencySettings("periodic_stats");
        ((PEARBaseActivity) getActivity()).goBack();
    }

    public void setData(PeriodicDataViewModel settings, PeriodicStatsListener listener) {
        this.viewModel4 = settings;
        this.listener = listener;

        // The adapter is notified only once the view exists; before that, the data is read when
        // the list first lays out.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class PeriodicStatsAdapter extends
            RecyclerView.Adapter<PeriodicStatsAdapter.PeriodicStatsViewHolder> {

        public PeriodicStatsAdapter() {
        }

        @Override
        public int getItemCount() {
            // Without a view model the list shows no rows.
            return viewModel4 != null ? viewModel4.getItemCount() : 0;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public PeriodicStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View contactView = inflater.inflate(R.layout.workout_audio_settings_list_item, parent,
                    false);

            final RecyclerView listView = (RecyclerView) parent;
            Switch toggle = (Switch) contactView.findViewById(R.id.workout_audio_setting_item);
            // Both listeners route to onToggle, which reads the switch's current checked state, so
            // a click and the check change it causes write the same value.
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToggle(listView, v);
                }
            });
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onToggle(listView, buttonView);
                }
            });

            // Return a new holder instance
            PeriodicStatsViewHolder viewHolder = new PeriodicStatsViewHolder(contactView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(PeriodicStatsViewHolder viewHolder, int position) {
            if (viewModel4 != null) {
                // Get the data model based on position
                ViewDataBinding binding = viewHolder.getBinding();
                // executePendingBindings applies the label and switch state at once, so a reused
                // row shows this position's values before it is drawn.
                binding.setVariable(392,
                        viewModel4.getItemLabel(position));
                binding.setVariable(389,
                        viewModel4.isItemEnabled(position));
                binding.executePendingBindings();
            }
        }

        private void onToggle(RecyclerView parent, View clickedView) {
            // The switch's parent has to be the row root, the RecyclerView's direct child, because
            // getChildAdapterPosition finds positions only for direct children.
            int position = parent.getChildAdapterPosition((View) clickedView.getParent());
            if (viewModel4 != null) {
                PeriodicDataViewModel.DataTypeItem dataTypeItem = viewModel4
                        .getItem(position);

                if (dataTypeItem != null) {
                    // Writes the switch state into the in-memory item, which exitStats later saves
                    // with the rest of the list.
                    dataTypeItem.setEnabled(((Switch) clickedView).isChecked());
                }
            }
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class PeriodicStatsViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public PeriodicStatsViewHolder(View contactView) {
                super(contactView);
                // Binds once per row view so that onBindViewHolder only sets variables on this
                // cached binding.
                binding = DataBindingUtil.bind(contactView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }
}
