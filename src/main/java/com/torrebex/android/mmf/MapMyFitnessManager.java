/*
 * Sends the user's saved workouts to MapMyFitness through a PartnerAccount named "mapmyfitness";
 * sign-in, sign-out and the sign-in redirect are passed straight to that account. uploadResults
 * turns a Workout3 into the SDK's Workout: its totals are parsed from a JsonObject, and its speed
 * series holds one point. The SDK's Gson JSON is then re-read as an org.json object for the
 * upload.
 */
package com.torrebex.android.mmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torrebex.android.model.Workout3;
import com.torrebex.android.partner.PartnerAccount;
import com.torrebex.android.partner.PartnerListener;
import com.torrebex.android.pear.util.Logger;
import com.ua.zenvenix.activitytype.ActivityTypeRef;
import com.ua.zenvenix.net.json.GsonFactory;
import com.ua.zenvenix.workout.Workout;
import com.ua.zenvenix.workout.WorkoutAggregates;
import com.ua.zenvenix.workout.WorkoutBuilderImpl;
import com.ua.zenvenix.workout.WorkoutTimeSeriesImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimeZone;

/**
 * MapMyFitness: signed-in users get each saved workout uploaded to their workout log, built with the
 * platform SDK.
 */
public class MapMyFitnessManager {
    /** The platform's activity type ids. */
    private static final String RUN = "16";
    private static final String BIKE_RIDE = "11";

    private final PartnerAccount account;

    public MapMyFitnessManager(Context context) {
        account = new PartnerAccount(context, "mapmyfitness");
    }

    public boolean isEnabled() {
        // Always true; nothing in this class switches it off.
        return true;
    }

    public boolean isLoggedIn() {
        return account.isSignedIn();
    }

    public void login(Activity activity, PartnerListener listener) {
        account.signIn(activity, listener);
    }

    public void logout() {
        account.signOut();
    }

    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its request or result code.
        account.acceptRedirect(data);
    }

    /**
     * Builds the workout with the platform SDK (its activity type, totals and a speed series with
     * the workout's average speed at its end) and uploads the SDK's JSON of it.
     */
    public void uploadResults(Workout3 workout) {
        double duration = workout.getDouble("duration");
        double distance = workout.getDouble("distance");
        Gson gson = GsonFactory.createGson();
        JsonObject totals = new JsonObject();
        // Distance and duration are passed through in the workout's own units, with no conversion.
        totals.addProperty("distance_total", distance);
        totals.addProperty("active_time_total", duration);
        totals.addProperty("elapsed_time_total", duration);
        // kilocalories to joules
        totals.addProperty("metabolic_energy_total", workout.getInt("calories") * 4184.0);
        WorkoutTimeSeriesImpl timeSeries = new WorkoutTimeSeriesImpl();
        // A zero duration would divide by zero, so the series is left empty then. Example: 5000
        // over 1800 gives a speed of about 2.78 at time 1800.
        if (duration > 0) {
            timeSeries.addSpeedEntry(duration, distance / duration);
        }
        Workout built = new WorkoutBuilderImpl()
                .setName(workout.getDisplayTitle())
                .setStartTime(workout.getResultAt(), TimeZone.getDefault())
                .setActivityType(ActivityTypeRef.builder().setId(workout.isBike() ? BIKE_RIDE : RUN).build())
                .setAggregates(gson.fromJson(totals, WorkoutAggregates.class))
                .setTimeSeries(timeSeries)
                .build();
        try {
            account.upload(new JSONObject(gson.toJson(built)));
        } catch (JSONException e) {
            // On a JSON failure the workout is only logged, not uploaded, and there is no retry.
            Logger.error("MapMyFitnessManager", "Workout not uploaded: " + e.getMessage());
        }
    }
}
