/*
 * Shows the results of one recorded workout session and lets the user rate, edit, save, share or
 * discard it before leaving through a sensor check. onCreate loads the session's Workout3 by the
 * id from the intent or from saved state and wraps it in the view model. It then picks which
 * result pages go into the ViewPager and adds a rating or trainer overlay into the rating
 * container. Save and discard both write through singleton managers, clear the stored
 * LastSessionID and end in checkSensorsAndExit, which may ask about a ready heart-rate device
 * before the screen closes. The fragments list is filled once in onCreate and read live by the
 * pager adapter, so it must be complete before the adapter is set.
 */
package com.torrebex.android.ui.activities;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.binding.PagerBinding;
import com.torrebex.android.h.adapters.ResultListAdapter;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.FirstBeatManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.ScheduleManager;
import com.torrebex.android.managers.WorkoutHistoryManager;
import com.torrebex.android.model.TrainerList;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.sensors.SensorDevice;
import com.torrebex.android.sensors.SensorDeviceManager;
import com.torrebex.android.ui.fragments.workoutresults.RatingFragment;
import com.torrebex.android.ui.fragments.workoutresults.SummaryFragment;
import com.torrebex.android.ui.fragments.workoutresults.TrainerFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsCalibrationFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsDistanceSplitFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsFitnessNumberFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsHeartRateFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsMapFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsPaceFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.DistanceDialog;
import com.torrebex.android.ui.widgets.dialogs.TextInputDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import member.android.trxshop.R;

public class WorkoutResultsActivity extends PEARBaseActivity<WorkoutResultsViewModel> {

    private PagerBinding binding;
    /**
     * Key of the session in the workout history; taken from the intent extras, replaced by the
     * saved-state value after re-creation, and used for delete, import, sharing and saving state.
     */
    private String sessionId;
    /**
     * Assigned only when at least one page was added, which is why every visibility change checks
     * it for null; cleared in onDestroy.
     */
    private ViewPager pager;
    /**
     * Pages in display order; the adapter returns them by position and reports this list's size as
     * its count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Only Yes deletes; deleteSession may itself open a sensor dialog, and this confirmation is
     * dismissed right after that call returns.
     */
    private void showDeleteConfirmDialog() {
        final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.confirm_delete_results_message);

        dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSession();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * In review mode (hidden) the activity finishes at once; otherwise it looks for a ready
     * heart-rate device and closes the screen if there is none. An enabled device with
     * ConnectionType.GEAR gets a prompt to disconnect, a ConnectionType.Mio device reporting an
     * error gets a reminder unless the user turned it off, and any other device closes directly.
     * Each dialog button also ends in closeScreen.
     */
    private void checkSensorsAndExit() {
        if (!viewModel.getHidden()) {
            SensorDeviceManager sensorDeviceManager = SensorDeviceManager.getInstance();

            // Only the first device that reports ready is used, even when several heart-rate
            // devices are listed.
            List<SensorDevice> hrmDevices = sensorDeviceManager.getDevicesByService(new SensorDevice.ServiceType[]{SensorDevice.ServiceType.SERVICE_TYPE_HEART_RATE});
            SensorDevice hrmDevice = null;
            for (SensorDevice device : hrmDevices) {
                if (device.isReady()) {
                    hrmDevice = device;
                    break;
                }
            }
            if (hrmDevice == null) {
                closeScreen();
                return;
            }

            LocalSettingsManager localSettingsManager = LocalSettingsManager.getInstance();
            // Stored as a string; Boolean.valueOf gives false for a missing or unrecognized value,
            // so the reminder shows until the flag has been written as "true".
            boolean showMessage = Boolean.valueOf(localSettingsManager.getString("mio_stop_hr_show_message"));

            if (hrmDevice.getConnectionType() == SensorDevice.ConnectionType.GEAR && hrmDevice.isEnabled()) {
                hrmDevice.isConnecting();
                // hrmDevice is reassigned in the loop above, so it is copied to a final local that
                // the anonymous listeners can capture.
                final SensorDevice hrm = hrmDevice;
                final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.gear_close_app_reminder);

                dialog.setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Yes disconnects the device before closing; No closes and leaves it
                        // connected.
                        hrm.disconnect();
                        closeScreen();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeScreen();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (hrmDevice.getConnectionType() == SensorDevice.ConnectionType.Mio
                    && hrmDevice.getError() != SensorDevice.SensorError.SENSOR_ERROR_NONE
                    && !showMessage) {
                final AlertBoxDialog dialog = new AlertBoxDialog(this, R.string.mio_fuse_close_app_reminder);

                dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeScreen();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.mio_fuse_close_app_dont_show_this_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Writes the same flag read above, so later exits skip this reminder.
                        LocalSettingsManager.getInstance().setString("mio_stop_hr_show_message", String.valueOf(true));
                        closeScreen();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                closeScreen();
            }
        } else {
            // Review mode skips the sensor checks and calls finish rather than closeScreen.
            finish();
        }
    }

    /**
     * Passes the view model's getFirstBeat data to its manager before the workout is removed from
     * history, then clears LastSessionID and exits through the sensor check, the same tail that
     * onClickButtonSave uses.
     */
    private void deleteSession() {
        FirstBeatManager firstbeatManager = FirstBeatManager.getInstance();
        firstbeatManager.updateFromFirstBeat(viewModel.getFirstBeat());
        WorkoutHistoryManager manager = WorkoutHistoryManager.getInstance();
        manager.deleteWorkout(sessionId);
        LocalSettingsManager localSettingsManager = LocalSettingsManager.getInstance();
        localSettingsManager.setString("LastSessionID", "");
        checkSensorsAndExit();
    }

    /**
     * Returns true only when a fragment sat in the rating container and was removed while the
     * activity was not finishing. In every case the pager (if any) and the button row become
     * visible again, so the method also works to reveal the main page when there is no overlay.
     */
    private boolean removeRatingFragment() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            Fragment existing = manager.findFragmentById(R.id.workout_results_rating_container);
            // Once the activity is finishing, no removal transaction is started and the call falls
            // through to return false.
            if (existing != null && !isFinishing()) {
                // Remove the currently selected rating fragment
                manager.beginTransaction()
                        .remove(existing)
                        .commit();

                if (pager != null) {
                    pager.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.button_container).setVisibility(View.VISIBLE);

                return true;
            }
        }

        if (pager != null) {
            pager.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.button_container).setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Reads this package's manifest meta-data and gives true only for a non-empty
     * com.google.android.geo.API_KEY value. A missing key gives false, and any exception,
     * including NameNotFoundException or a null metaData bundle, is printed and also gives false.
     */
    private boolean hasGoogleMapsApiKey() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String key = bundle.getString("com.google.android.geo.API_KEY");

            return (key != null && !key.isEmpty());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Back first closes an open overlay. With no overlay, review mode exits through the sensor
     * check, and a new result always gets the discard prompt instead of closing.
     */
    @Override
    public void onBackPressed() {
        // Remove the currently selected rating fragment
        if (removeRatingFragment()) {
            Logger.debug(logTag, "Removing fragment overlay");
        } else if (viewModel.getHidden()) {
            checkSensorsAndExit();
        } else {
            showDeleteConfirmDialog();
        }
    }

    public void onClickButtonBack(View view) {
        checkSensorsAndExit();
    }

    public void onClickButtonCloseMap(View view) {
        // Clearing the visible flag also stops the pager's touch listener, set up in onCreate,
        // from consuming touches.
        viewModel.setVisible(false);
    }

    public void onClickButtonCloseRating(View view) {
        // The view argument is not used, which is why onCreate can call this with null.
        removeRatingFragment();
    }

    public void onClickButtonDiscard(View view) {
        showDeleteConfirmDialog();
    }

    /**
     * Imports the session with the difficulty, rating, intensity, comment, distance and summary
     * held by the view model. It then marks the scheduled workout complete by SKU and user workout
     * id, and leaves along the same path as a discard.
     */
    public void onClickButtonSave(View view) {
        Logger.debug(logTag, "onClickButtonSave");
        // Save the session
        WorkoutHistoryManager manager = WorkoutHistoryManager.getInstance();
        manager.importSession(sessionId, viewModel.getDifficultyOrdinal(), viewModel.getWorkoutRatingOrdinal(), viewModel.getIntensity(), viewModel.getComment(), viewModel.getDistance(), viewModel.summary);

        LocalSettingsManager localSettingsManager = LocalSettingsManager.getInstance();
        localSettingsManager.setString("LastSessionID", "");

        // mark these as completed
        ScheduleManager.getInstance().completeWorkout(viewModel.getSku(), viewModel.getUserWorkoutId());

        FirstBeatManager firstBeatManager = FirstBeatManager.getInstance();
        firstBeatManager.updateFromFirstBeat(viewModel.getFirstBeat());

        checkSensorsAndExit();
    }

    public void onClickButtonScoreInfo(View view) {
        showMessage(getString(R.string.info_dialog_workout_score_title), getString(R.string.info_dialog_workout_score_message));
    }

    public void onClickButtonShare(View view) {
        Bundle extras = new Bundle();
        // Only the session key is passed; the sharing screen receives no result data from here.
        extras.putSerializable("session", sessionId);
        navigateTo(SharingActivity.class, extras);
    }

    public void onClickImageButtonEditDistance(View view) {
        // The dialog starts at the current distance, and only a confirmed value reaches the view
        // model, which is the distance onClickButtonSave stores.
        DistanceDialog dialog = new DistanceDialog(this, viewModel.getDistance());
        dialog.setListener(new DistanceDialog.DistanceListener() {
            @Override
            public void onDistanceChanged(Dialog dialog, double newDistance) {
                viewModel.setDistance(newDistance);
            }
        });
        dialog.show();
    }

    public void onClickImageButtonEditTitle(View view) {
        // The title edit reads and writes the view model's comment, which is the text
        // onClickButtonSave stores.
        TextInputDialog dialog = new TextInputDialog(this, viewModel.getComment());
        dialog.setListener(new TextInputDialog.TextListener() {
            @Override
            public void onTextEntered(Dialog dialog, String text) {
                viewModel.setComment(text);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag("WorkoutResultsActivity");
        Logger.debug(logTag, "onCreate");
        Bundle extras = getIntent().getExtras();

        // Load the session ID from the intent
        sessionId = extras.getString("session");
        // Saved state takes precedence over the intent, so a re-created screen keeps the session
        // it was showing.
        if (savedInstanceState != null) {
            sessionId = savedInstanceState.getString("session");
        }

        // Load the saved workout summary
        Workout3 workout = WorkoutHistoryManager.getInstance().getWorkout(sessionId);

        binding = DataBindingUtil.setContentView(this, R.layout.workout_results_activity);

        // Fall back to the saved result if available
        if (workout == null && savedInstanceState != null) {
            // The attribute map written in onSaveInstanceState rebuilds the workout when the
            // history no longer returns it for this id.
            workout = new Workout3((Map<String, Object>) savedInstanceState.getSerializable("result"));
        }

        // Without a workout there is no view model, so the screen finishes before building any
        // page or overlay that would read it.
        if (workout != null) {
            viewModel = new WorkoutResultsViewModel(this, workout);
            // is_review (default false) sets hidden mode, which skips the sensor checks, lets back
            // exit without the discard prompt and suppresses the overlay.
            viewModel.setHidden(extras.getBoolean("is_review"));
            binding.setViewModel(viewModel);
        } else {
            Logger.error(logTag, "No result available for session: " + sessionId);

            finish();
            return;
        }

        // Exactly one of three page sets is built: a calibration page when hasDetails is set, a
        // list of scores when there are results, or the regular summary pages.
        if (viewModel.hasDetails) {
            WorkoutResultsCalibrationFragment fragment = new WorkoutResultsCalibrationFragment();
            fragments.add(fragment);
        } else if (viewModel.hasResults()) { // Add multi-scores fragment
            WorkoutResultFragment fragment = new WorkoutResultFragment();
            fragment.setResults(new ResultListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int id) {
                    // Each tapped item opens its own WorkoutResultFragment for that id as an
                    // overlay on the back stack. The pager and buttons stay hidden until
                    // removeRatingFragment shows them again.
                    WorkoutResultFragment fragment = new WorkoutResultFragment();
                    fragment.setWorkoutId(id);
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.workout_results_rating_container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    if (pager != null) {
                        pager.setVisibility(View.INVISIBLE);
                    }
                    findViewById(R.id.button_container).setVisibility(View.INVISIBLE);
                }
            });
            fragments.add(fragment);

            RelativeLayout layout = findViewById(R.id.background_layout);
            layout.setBackgroundColor(getResources().getColor(R.color.primaryBGColor));

        } else { // Add typical workout summary fragments
            // This fragment is always available
            SummaryFragment fragment = new SummaryFragment();
            // Example: a workout with route points, no target pace, gps set with a key present,
            // distance 5.0 and two split times yields five pages: summary, heart rate, map,
            // fitness number and distance split.
            fragments.add(fragment);

            // Workouts with route points get the heart-rate page unless a target pace is set, in
            // which case the pace page below takes its place.
            if (viewModel.hasRoutePoints() && !viewModel.hasTargetPace) {
                WorkoutResultsHeartRateFragment fragment2 = new WorkoutResultsHeartRateFragment();
                fragments.add(fragment2);
            }

            if (viewModel.hasTargetPace) {
                WorkoutResultsPaceFragment fragment3 = new WorkoutResultsPaceFragment();
                fragment3.raceMode = viewModel.singleZone;
                fragments.add(fragment3);
            }

            // Only add the map if a Maps API key is configured
            if (hasGoogleMapsApiKey() && workout.getBoolean("gps")) {
                WorkoutResultsMapFragment fragment4 = new WorkoutResultsMapFragment();
                fragments.add(fragment4);
            }

            // Show the fitness number graph if a distance was recorded
            if (viewModel.hasRoutePoints() && viewModel.getDistance() > 0.0) {
                WorkoutResultsFitnessNumberFragment fragment5 = new WorkoutResultsFitnessNumberFragment();
                fragments.add(fragment5);
            }

            // Display the distance split summary if available
            if (viewModel.getSplitTimes().size() > 0) {
                WorkoutResultsDistanceSplitFragment fragment6 = new WorkoutResultsDistanceSplitFragment();
                fragments.add(fragment6);
            }
        }

        // Set up the pager
        if (!fragments.isEmpty()) {
            // This is the only assignment of pager.
            pager = findViewById(R.id.workout_results_scrollable_container);
            // The adapter reads the fragments list directly, so all pages must already be added
            // when setAdapter is called.
            ResultsPagerAdapter adapter = new ResultsPagerAdapter(getFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Consume touches while the view model's visible flag is set
                    return viewModel.isVisible;
                }
            });
            CirclePageIndicator indicator = findViewById(R.id.page_indicator);
            indicator.setViewPager(pager);

            // With a single page, such as the calibration page or the score list alone, the
            // indicator dots are hidden.
            if (fragments.size() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        // Show the rating fragment as an overlay
        TrainerList trainer = AccountManager.getInstance().getTrainer();

        // Review and calibration screens get no overlay. Users with an active trainer get the
        // trainer page, everyone else the rating page.
        if (viewModel.getHidden() || viewModel.hasDetails) {
            // Removes any overlay in the container and makes the pager and buttons visible.
            onClickButtonCloseRating(null);
        } else if (getFragmentManager().findFragmentById(R.id.workout_results_rating_container) != null) {
            // The overlay restored with the saved state is kept as it is.
        } else if (trainer != null && trainer.hasActiveTrainer()) {
            // Both overlays are added without a back-stack entry; back removes them through
            // removeRatingFragment instead.
            TrainerFragment fragment2 = new TrainerFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.workout_results_rating_container, fragment2);
            transaction.commit();
        } else {
            RatingFragment fragment3 = new RatingFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.workout_results_rating_container, fragment3);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the view model, pager and page list held by this activity before the base class
        // tears down.
        viewModel = null;
        pager = null;
        fragments = null;

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saving both the id and the workout's attribute map lets onCreate rebuild the result even
        // when the history no longer has the session.
        bundle.putString("session", sessionId);
        bundle.putSerializable("result", viewModel.workout.getAttributes());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On each start, a rating or trainer overlay gets the current view model, including one
        // restored with saved state. Any other fragment type in that container is left unchanged.
        FragmentManager manager = getFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.workout_results_rating_container);
        if (fragment != null) {
            if (fragment instanceof RatingFragment) {
                ((RatingFragment) fragment).setViewModel(viewModel);
            } else if (fragment instanceof TrainerFragment) {
                ((TrainerFragment) fragment).setViewModel(viewModel);
            }
        }
    }

    @Override
    public WorkoutResultsViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Serves pages from the activity's fragments list by position without keeping its own copy, so
     * getCount always follows the list.
     */
    private class ResultsPagerAdapter extends FragmentPagerAdapter {

        public ResultsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
