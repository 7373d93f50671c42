/*
 * Lets the user pick a FeedFM music station from a horizontal list and logs analytics about that
 * choice when the screen closes. onCreate reads workout and schedule ids from the intent, builds
 * MusicViewModel, and records the selected index and playing state for the close handler to
 * compare. StationAdapter reads its items straight from the activity's viewModel and passes taps
 * to selectItem. Closing with a workout id goes on into the workout flow and logs the first music
 * selection once; without one it logs station and enable changes and finishes.
 */
package com.torrebex.android.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.HeaderSummaryBinding;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.ui.viewmodels.MusicViewModel;

import java.util.HashMap;
import java.util.Map;

import member.android.trxshop.R;

public class MusicActivity extends PEARBaseActivity<MusicViewModel> {

    /**
     * An inner class, so it reaches the enclosing activity's viewModel; row count and contents
     * come from the view model, not a list of its own.
     */
    public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {

        StationAdapter() {}

        public class StationViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public StationViewHolder(View v) {
                super(v);
                binding = DataBindingUtil.bind(v);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }

        @Override
        public MusicActivity.StationAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.music_station_item, parent, false);
            final RecyclerView recyclerView = (RecyclerView) parent;
            // Add click handler
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up when tapped, not fixed at creation, because one
                    // holder is reused for many positions.
                    int position = recyclerView.getChildAdapterPosition(view);
                    viewModel.selectItem(position);
                }
            });
            MusicActivity.StationAdapter.StationViewHolder vh = new MusicActivity.StationAdapter.StationViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(MusicActivity.StationAdapter.StationViewHolder holder, int position) {
            if (viewModel != null) {
                MusicViewModel.TrackItem item = viewModel.getItem(position);
                // A null item skips binding for that row.
                if (item != null) {
                    holder.getBinding().setVariable(262, item);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows while the view model is unset.
            return viewModel != null ? viewModel.getItemCount() : 0;
        }
    }

    private String workoutId;
    private String defaultExtra;
    private String scheduleWorkoutId;
    private StationAdapter stationAdapter;
    private boolean resetOnClose;

    /**
     * Selected index recorded in onCreate; while it stays below zero, close logs no station-change
     * event.
     */
    private int initialStationIndex = -1;
    /**
     * Playing state recorded in onCreate; close compares it with the current state to choose an
     * enabled or disabled event.
     */
    private boolean feedFmWasEnabled;

    /**
     * True until the musicHasBeenPrompted setting is written, which the workout path of
     * onClickMusicActivityClose does.
     */
    public static boolean shouldPromptForMusic() {
        return LocalSettingsManager.getInstance().getString("musicHasBeenPrompted") == null;
    }

    /**
     * The first call creates the adapter and horizontal layout and scrolls to the selected
     * station; later calls only refresh the rows.
     */
    public void setupStationList() {
        if (stationAdapter != null) {
            stationAdapter.notifyDataSetChanged();
        } else {
            stationAdapter = new StationAdapter();
            RecyclerView stationListView = findViewById(R.id.music_player_stations);
            stationListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            stationListView.setAdapter(stationAdapter);
            if (viewModel.getSelectedIndex() >= 0) {
                stationListView.scrollToPosition(viewModel.getSelectedIndex());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back stops playback only when the screen was opened for a workout or asked to reset on
        // close; otherwise music keeps playing.
        if (resetOnClose || (workoutId != null)) {
            if (viewModel.isPlaying()) {
                viewModel.togglePlayback();
            }
        }
    }

    public void onClickMusicActivityClose(View v) {
        if (workoutId != null) {
            WorkoutStartHelper.startWorkoutFlow(workoutId, defaultExtra, scheduleWorkoutId, this);

            // Only want to send this the first time, with one of the 3 possible selections
            if (shouldPromptForMusic()) {
                // Labels in order of priority: "No FeedFM" when not prepared, then "Curated" when
                // available, then the selected station's name, else "Default"; for example
                // prepared, not available, index 2 gives item 2's name.
                int index = viewModel.getSelectedIndex();
                String label = "Default";
                if ( ! viewModel.isPrepared()) {
                    label = "No FeedFM";
                } else if (viewModel.isAvailable()) {
                    label = "Curated";
                } else if (index > -1) {
                    label = viewModel.getItem(index).getName();
                }
                Analytics.logEventValue("FeedFM first selection", label);
            }
            // Written on every workout close, and after the check above, so the first-selection
            // event fires only on the first close.
            LocalSettingsManager.getInstance().setString("musicHasBeenPrompted","true");
        } else {
            // Track changed station state for current selection and send this on close
            int selectedIndex = viewModel.getSelectedIndex();
            // Logged only when a station was selected at open and the selection differs; opening
            // at 1 and closing at 3 sends station 1's name as From and station 3's as To.
            if (selectedIndex != initialStationIndex && initialStationIndex >= 0) {
                MusicViewModel.TrackItem toStation = viewModel.getItem(selectedIndex);
                MusicViewModel.TrackItem fromStation = viewModel.getItem(initialStationIndex);
                Map<String, Object> options = new HashMap<>();
                options.put("From station", fromStation.getName());
                options.put("To station", toStation.getName());
                Analytics.trackEventProperties("FeedFM change station", options);
            }
            // Other options to track:
            boolean isEnabled = viewModel.isPlaying();
            // No event when the playing state at open matches the state now.
            if (feedFmWasEnabled && !isEnabled) {
                Analytics.logEvent("FeedFM disabled");
            } else if (!feedFmWasEnabled && isEnabled) {
                Analytics.logEvent("FeedFM enabled");
            }

            // Stop the playback when reset on close was requested
            if (resetOnClose) {
                if (viewModel.isPlaying()) {
                    viewModel.togglePlayback();
                }
            }
            finish();
        }
    }

    public void onClickMusicActivityPopupClose(View v) {
        viewModel.disableAutoPlay();
    }

    public void onClickOpenDisclaimer(View v) {
        viewModel.showDisclaimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the layout binding
        HeaderSummaryBinding headerSummaryBinding = DataBindingUtil.setContentView(this, R.layout.music_activity);

        // Read the arguments
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Without extras workoutId stays null, which sends the close button down the
            // non-workout path.
            workoutId = args.getString("workout_id");
            defaultExtra = args.getString("");
            scheduleWorkoutId = args.getString("schedule_workout_id");
            resetOnClose = args.getBoolean("reset_on_close");
        }
        viewModel = new MusicViewModel(this, workoutId, shouldPromptForMusic());
        headerSummaryBinding.setRoundModel(viewModel);

        // Recorded after the view model is built and before any user action, as the baseline for
        // the close handler.
        initialStationIndex = viewModel.getSelectedIndex();
        feedFmWasEnabled = viewModel.isPlaying();
        setupStationList();
    }
}
