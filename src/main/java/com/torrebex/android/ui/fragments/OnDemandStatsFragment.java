/*
 * Lets the user switch single on-demand workout stats on or off. onCreateView reads the
 * "on_demand_stats" list from the audio settings, turns each map into a DataTypeItem and wraps
 * them in a PeriodicDataViewModel, which the adapter reads for row labels and switch states. Each
 * switch writes straight into its DataTypeItem, and nothing is stored until exitStats runs.
 * exitStats is reached by the back button or the back key; it saves the list under the same key
 * and leaves the screen.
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

import com.torrebex.android.binding.ChatListFragmentBinding;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.pear.util.MapUtil;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.PeriodicDataViewModel;

import java.util.ArrayList;
import java.util.Map;

import member.android.trxshop.R;

public class OnDemandStatsFragment extends BaseFragment implements View.OnKeyListener {

    /**
     * Declares no methods; it serves only as the type of setData's listener argument.
     */
    public interface StatsListener {
    }

    private ChatListFragmentBinding binding;
    private StatsListener listener = new StatsListener() {
    };
    /**
     * Reads settings on every call, so it can exist before any data is set.
     */
    private OnDemandStatsAdapter adapter;
    /**
     * Built in onCreateView and used without a null check by exitStats, so exitStats needs the
     * view to have been created.
     */
    private PeriodicDataViewModel settings;

    public void exitStats() {
        // Saves under the key the list was read from, so the edits are written back before the
        // activity goes back.
        settings.saveFrequencySettings("on_demand_stats");
        ((PEARBaseActivity) getActivity()).goBack();
    }

    public void onClickButtonBack(View view) {
        exitStats();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.settings_workout_on_demand_stats_fragment, container,
                false);
        binding.setFragment(this);

        View fragment = binding.getRoot();
        adapter = new OnDemandStatsAdapter();

// Lookup the recyclerview in fragment layout
        RecyclerView rvItems =
                (RecyclerView) fragment.findViewById(R.id.settings_workout_on_demand_stats_fragment_listview);
// Attach the adapter to the recyclerview to populate items
        rvItems.setAdapter(adapter);
// Set layout manager to position the items
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The stored object is cast to a list of maps; each map gives a "data_type" string and an
        // "enabled" flag, and list order becomes row order.
        ArrayList<Map<String, Object>> stats =
                (ArrayList<Map<String, Object>>) LocalSettingsManager
                        .getInstance().getAudioSettings().getObject("on_demand_stats");
        Activity context = getActivity();
        ArrayList<PeriodicDataViewModel.DataTypeItem> filteredSettings =
                new ArrayList<PeriodicDataViewModel.DataTypeItem>();
        for (Map<String, Object> stat : stats) {
            String type = MapUtil.getString("data_type", stat);
            Boolean enabled = MapUtil.getBoolean("enabled", stat);
            filteredSettings.add(new PeriodicDataViewModel.DataTypeItem(type, enabled, context));
        }
        // setData below assigns the same object again and notifies the adapter, which is already
        // attached to the list.
        this.settings = new PeriodicDataViewModel(getActivity(), filteredSettings);

        setData(this.settings, listener);

        return fragment;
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

        // The root view must be focusable and hold focus to receive key events, so onKey can catch
        // the back key; this runs on each resume because focus may have moved away.
        View view = getView();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
    }

    /**
     * The adapter is notified only if the view already exists; before that, the new data is read
     * when the list first lays out.
     */
    public void setData(PeriodicDataViewModel settings, StatsListener listener) {
        this.settings = settings;
        this.listener = listener;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public class OnDemandStatsAdapter extends
            RecyclerView.Adapter<OnDemandStatsAdapter.OnDemandStatsViewHolder> {

        public OnDemandStatsAdapter() {
        }

        @Override
        public int getItemCount() {
            // Without settings the list shows no rows.
            return settings != null ? settings.getItemCount() : 0;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public OnDemandStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View contactView = inflater.inflate(R.layout.workout_audio_settings_list_item, parent,
                    false);

            final RecyclerView listView = (RecyclerView) parent;
            Switch toggle = (Switch) contactView.findViewById(R.id.workout_audio_setting_item);
            // Both the click and the check-change listener route to onToggle, which reads the
            // switch's current checked state, so either path writes the same value.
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
            OnDemandStatsViewHolder viewHolder = new OnDemandStatsViewHolder(contactView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(OnDemandStatsViewHolder viewHolder, int position) {
            if (settings != null) {
                // Get the data model based on position
                ViewDataBinding binding = viewHolder.getBinding();
                // executePendingBindings applies the label and switch state at once, so a reused
                // row shows this position's values before it is drawn.
                binding.setVariable(392,
                        settings.getItemLabel(position));
                binding.setVariable(389,
                        settings.isItemEnabled(position));
                binding.executePendingBindings();
            }
        }

        private void onToggle(RecyclerView parent, View clickedView) {
            // The switch's parent has to be the row root, the RecyclerView's direct child, because
            // getChildAdapterPosition finds positions only for direct children.
            int position = parent.getChildAdapterPosition((View) clickedView.getParent());
            if (settings != null) {
                PeriodicDataViewModel.DataTypeItem dataTypeItem = settings
                        .getItem(position);

                if (dataTypeItem != null) {
                    // Changes only the in-memory item; it is stored when exitStats saves.
                    dataTypeItem.setEnabled(((Switch) clickedView).isChecked());
                }
            }
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class OnDemandStatsViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public OnDemandStatsViewHolder(View contactView) {
                super(contactView);
                // Binds once per row view so that onBindViewHolder only sets variables.
                binding = DataBindingUtil.bind(contactView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

    }

}
