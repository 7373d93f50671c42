package com.torrebex.android.launch;

import android.os.Bundle;

import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.model.Program;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.activities.MusicActivity;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.WorkoutPlayerActivity;
import com.torrebex.android.ui.activities.WorkoutReviewActivity;

/**
 * Opens a plan workout: its review, or the workout player once it is downloaded.
 */
public class WorkoutStartHelper {

    private static final String TAG = "WorkoutStartHelper";

    /**
     * Starts the download of a plan workout (the plan's first when none is given) unless it is
     * downloaded or on its way.
     */
    public static void downloadWorkoutIfNeeded(String planWorkoutId, String sku, PEARBaseActivity activity) {
        PlanManager planManager = PlanManager.getInstance();
        // Only the None state starts a download, so a workout that is already downloading or
        // downloaded is not fetched twice.
        if (planManager.getDownloadStateFor(sku, planWorkoutId) == PlanManager.DownloadState.None) {
            Logger.info(TAG, "Downloading workout of " + sku);
            planManager.downloadPlanWorkout(sku, planWorkoutId);
        }
    }

    /**
     * Opens the player for a downloaded workout, after the music screen the first time; a workout
     * not yet downloaded is downloaded instead.
     *
     * @param planWorkoutId the plan workout, or null for the plan's own
     * @param scheduledId   the scheduled session it is played for, or null
     */
    public static void startWorkoutFlow(String planWorkoutId, String sku, String scheduledId, PEARBaseActivity activity) {
        PlanManager planManager = PlanManager.getInstance();
        // When no workout is given, the plan's own workout is used, if the plan is known.
        if (planWorkoutId == null) {
            Program plan = planManager.getPlan(sku);
            planWorkoutId = plan != null ? plan.getPlanWorkoutId() : null;
        }
        // A workout that is not downloaded yet starts its download and ends the flow, so nothing
        // opens now.
        if (planWorkoutId == null || planManager.getWorkout(planWorkoutId) == null) {
            downloadWorkoutIfNeeded(planWorkoutId, sku, activity);
            return;
        }

        Bundle extras = new Bundle();
        // Skipped when already on the music screen, so that screen does not open itself again.
        if (!(activity instanceof MusicActivity) && MusicActivity.shouldPromptForMusic()) {
            // the music screen comes back here when it closes
            extras.putString("workout_id", planWorkoutId);
            extras.putString("", sku);
            extras.putString("schedule_workout_id", scheduledId);
            activity.navigateTo(MusicActivity.class, extras);
            return;
        }

        extras.putString("plan_workout_id", planWorkoutId);
        extras.putString("id", scheduledId);
        activity.navigateTo(WorkoutPlayerActivity.class, extras);
    }

    /**
     * Opens the review of a plan workout; the workout and its scheduled session are named only
     * when the workout is downloaded.
     */
    public static void openWorkoutReview(String planWorkoutId, String sku, String scheduledId, PEARBaseActivity activity) {
        Bundle extras = new Bundle();
        // For a workout that is not downloaded, its id and scheduled session are left out, and the
        // review gets only the plan and the origin.
        if (planWorkoutId != null && PlanManager.getInstance().getWorkout(planWorkoutId) != null) {
            extras.putString("WorkoutReviewWorkoutIdKey", planWorkoutId);
            if (scheduledId != null) {
                extras.putString("WorkoutReviewScheduledKey", scheduledId);
            }
        }
        if (sku != null) {
            extras.putString("WorkoutReviewPlanSKUKey", sku);
        }
        // The origin is the simple class name of the screen that opened the review.
        extras.putString("WorkoutReviewOriginKey", activity.getClass().getSimpleName());
        activity.navigateTo(WorkoutReviewActivity.class, extras);
    }
}
