/*
 * Shows one workout or plan for review and offers actions on it: purchase or download, playing its
 * audio or video, starting, scheduling, opening the plan, or transferring it through
 * startGearTransfer. onCreate builds a WorkoutItemViewModel2 from one of two sources: a store
 * catalog entry in the extras, or a workout and plan looked up in PlanManager. It then binds the
 * view model and adds an exercise or cardio detail fragment. Most click handlers read ids, SKUs or
 * URLs from the view model and hand them to helpers or to navigateTo, while activity results are
 * forwarded to the view model.
 */
package com.torrebex.android.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.DetailScreenBinding;
import com.torrebex.android.launch.MediaPlayerHelper;
import com.torrebex.android.launch.WorkoutStartHelper;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.PlanCatalog;
import com.torrebex.android.model.Program;
import com.torrebex.android.model.Workout2;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.WorkoutReviewCardioFragment;
import com.torrebex.android.ui.fragments.WorkoutReviewExerciseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import java.util.Map;

import member.android.trxshop.R;

public class WorkoutReviewActivity extends PEARBaseActivity<WorkoutItemViewModel2> {

    private DetailScreenBinding binding;
    private String origin;
    /**
     * Detail page chosen in onCreate; after a re-creation it is built but not added, because the
     * container already holds the restored one.
     */
    private Fragment fragment;

    private void cancelTransfer() {
        viewModel.stopTransfer();
    }
    private void trackScreenView() {
        // onCreate calls this only after setContentView, since binding is null before that.
        binding.setViewModel(viewModel);

        // The origin argument is the value onCreate normalized, so it is never null or empty here.
        Analytics.logScreenView(viewModel.getTitle(), viewModel.getSku(), viewModel.getCoachedByText(), origin);
    }

    private void sendToGear() {
        // Sends the plan workout id, not the scheduled id returned by getWorkoutId.
        viewModel.startGearTransfer(viewModel.getPlanWorkoutId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the view model after the base class has seen it.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickButtonBuyWorkout(View view) {
        // A false return from purchase leads to a billing-unavailable message and nothing else.
        if (!viewModel.purchase()) {
            showMessage(null, getString(R.string.item_billing_unavailable));
        }
    }

    public void onClickButtonClose(View view) {
        finish();
    }

    /**
     * Bundles show progress while purchasing, and a successful bundle purchase jumps to the
     * workouts tab. Get (or a promo entry) adds the item to the library; otherwise its download
     * starts.
     */
    public void onClickButtonDownloadWorkout(View view) {
        if (viewModel.isBundle()) {
            showProgressDialog(null, null);
        }

        WorkoutItemViewModel2.PurchaseCallback callback = new WorkoutItemViewModel2.PurchaseCallback() {
            @Override
            public void onFailure() {
                // Both callbacks dismiss the progress dialog, which is only opened for bundles.
                dismissProgressDialog();
                showMessage(R.string.error, R.string.alert_store_access);
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                if (viewModel.isBundle()) {
                    Bundle extras = new Bundle();
                    extras.putString("home_tab_select_key", "home_tab_select_workouts");

                    navigateTo(HomeActivity.class, extras);
                }
            }
        };

        // The purchase request runs when the item is ready or the Get button is visible; in any
        // other state the handler clears downloads instead.
        if (viewModel.isReady || viewModel.getGetVisibility() == View.VISIBLE) {
            viewModel.requestPurchase(callback);
        } else {
            viewModel.clearDownloads();
        }
    }

    public void onClickButtonGetWorkout(View view) {
        // Get and download share one handler, so a change there affects both buttons.
        onClickButtonDownloadWorkout(view);
    }

    public void onClickButtonGoToCalendar(View view) {
        Bundle extras = new Bundle();
        extras.putString("home_tab_select_key", "home_tab_select_calendar");

        navigateTo(HomeActivity.class, extras);
    }

    public void onClickButtonGoToTodaysWorkout(View view) {
        Bundle bundle = new Bundle();
        // Uses the same two keys that this activity's onCreate reads, with the scheduled key added
        // only when a workout id exists.
        bundle.putString("WorkoutReviewWorkoutIdKey", viewModel.getPlanWorkoutId());
        if (viewModel.getWorkoutId() != null) {
            bundle.putString("WorkoutReviewScheduledKey", viewModel.getWorkoutId());
        }
        navigateTo(WorkoutItemReviewActivity.class, bundle);
    }

    public void onClickButtonPlayAudio(View view) {
        MediaPlayerHelper.playUri(this, MediaPlayerHelper.MediaType.MEDIA_TYPE_AUDIO, viewModel.getAudioUrl());
    }

    public void onClickButtonPlayVideo(View view) {
        MediaPlayerHelper.playUri(this, MediaPlayerHelper.MediaType.MEDIA_TYPE_VIDEO, viewModel.getVideoUrl());
    }

    public void onClickButtonShopGear(View view) {
        ChannelActivity.launch(ChannelActivity.ChannelActivityType.CHANNEL_ACTIVITY_TYPE_HARDWARE, this);
        Analytics.logEvent("Shop HRM Calibration");
    }

    public void onClickButtonStartPlan(View view) {
        Bundle extras = new Bundle();
        extras.putSerializable("sku", viewModel.getSku());

        navigateTo(SchedulePlanActivity.class, extras);
    }

    public void onClickButtonStartWorkout(View view) {
        WorkoutStartHelper.startWorkoutFlow(viewModel.getPlanWorkoutId(), viewModel.getSku(), viewModel.getWorkoutId(), this);
    }

    public void onClickButtonSubscribeWorkout(View view) {
        Analytics.logEvent("Subscription");

        navigateTo(SubscriptionActivity.class);
    }

    public void onClickScheduleWorkout(View view) {
        Bundle extras = new Bundle();
        extras.putSerializable("sku", viewModel.getSku());

        navigateTo(WorkoutScheduleActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLogTag("WorkoutReviewActivity");
        Logger.debug(logTag, "onCreate");

        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen exits before any view model or
        // layout exists.
        if (extras == null) {
            finish();
            closeScreen();
            return;
        }

        // A store catalog entry takes precedence over any workout or plan keys in the same extras.
        if (extras.containsKey("WorkoutReviewPlanStoreKey")) {
            Map<String, Object> adData = (Map<String, Object>) extras.getSerializable("WorkoutReviewPlanStoreKey");
            PlanCatalog catalog = new PlanCatalog(adData);
            boolean fromBundle = extras.containsKey("WorkoutReviewFromBundle") ? extras.getBoolean("WorkoutReviewFromBundle") : false; // default value is false
            viewModel = new WorkoutItemViewModel2(this, catalog, fromBundle);
        }
        else {
            Workout2 workout = null;
            Program plan = null;
            // Otherwise the workout and plan are looked up by id and SKU, and either stays null
            // when its key is absent. A scheduled id, if given, replaces the id on the looked-up
            // workout.
            if (extras.containsKey("WorkoutReviewWorkoutIdKey")) {
                workout = PlanManager.getInstance().getWorkout(extras.getString("WorkoutReviewWorkoutIdKey"));
                if (extras.containsKey("WorkoutReviewScheduledKey")) {
                    workout.setId(extras.getString("WorkoutReviewScheduledKey"));
                }
            }
            if (extras.containsKey("WorkoutReviewPlanSKUKey")) {
                plan = PlanManager.getInstance().getPlan(extras.getString("WorkoutReviewPlanSKUKey"));
            }
            viewModel = new WorkoutItemViewModel2(this, plan, workout);
        }

        // A promo launch marks the item ready, which sends onClickButtonDownloadWorkout down the
        // purchase path.
        if (extras.getBoolean("WorkoutReviewPromoKey", false)) {
            if (viewModel != null) {
                viewModel.isReady = true;
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.workout_review_activity);

        origin = extras.getString("WorkoutReviewOriginKey");
        // A missing or empty origin is reported as "unknown" in the screen-view event.
        if (origin == null || origin.isEmpty()) {
            origin = "unknown";
        }

        // Flagged workouts get the exercise page and all others get the cardio page.
        if (viewModel.isWorkoutFlagged()) {
            fragment = new WorkoutReviewExerciseFragment();
        } else {
            fragment = new WorkoutReviewCardioFragment();
        }
        FragmentManager manager = getFragmentManager();
        // After a re-creation the restored fragment is kept; it reads the view model from this host.
        if (manager.findFragmentById(R.id.workout_review_fragment) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.workout_review_fragment, fragment);
            transaction.commit();
        }
        //if its not null then track
        if (viewModel != null) {
            trackScreenView();
        }
        LinearLayout sendToGearButton = findViewById(R.id.btnSendtoGear);
        ImageButton transferCancelButton = findViewById(R.id.transferCancelButton);

        sendToGearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToGear();

            }
        });

        transferCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTransfer();
            }
        });
    }

    public void onFreeFormatWorkoutActivitySelected(View view) {
        // Only the three free-format activity buttons change the type; any other view id is
        // ignored.
        switch (view.getId()) {
        case R.id.ff_activity_bike:
            viewModel.setActivityType(LocalSettingsManager.WorkoutType.CYCLING);
            break;
        case R.id.ff_activity_indoor:
            viewModel.setActivityType(LocalSettingsManager.WorkoutType.INDOOR);
            break;
        case R.id.ff_activity_run:
            viewModel.setActivityType(LocalSettingsManager.WorkoutType.RUNNING);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates every binding on each resume, so values the view model changed while
        // another screen was in front are shown.
        binding.invalidateAll();
    }

}
