/*
 * Extends the workout results view model with two user toggles and a notes string, and reads the
 * display name and gender from an inner SignUpViewModel. Each setter stores its flag and then
 * notifies binding listeners with a fixed property id. Resume and pause run in the parent first
 * and are then passed on to the inner model.
 */
package com.torrebex.android.ui.viewmodels;

import android.content.Context;

import com.torrebex.android.model.Workout3;

/**
 * The share preview's right check is the notify flag, its left check the auto upload flag, which
 * needs a route.
 */
public class AccountViewModel extends WorkoutResultsViewModel {

    public Boolean autoUpload = false;
    public Boolean notifyEnabled = false;
    public String notes = "";
    /**
     * Built once in the constructor and kept in step with this model's resume and pause, so the
     * profile values it returns follow the same lifecycle.
     */
    private SignUpViewModel signUpViewModel;

    public AccountViewModel(Context context, Workout3 aWorkout) {
        super(context, aWorkout);
        signUpViewModel = new SignUpViewModel(context);
    }

    public String getDisplayName() {
        return signUpViewModel.getDisplayName();
    }

    public String getNotes() {
        return notes;
    }


    public Boolean isWorkoutRightSelected() {
        return notifyEnabled;

    }

    public Boolean isWorkoutLeftSelected() {
        return autoUpload;

    }

    /**
     * Depends only on the workout having route points, not on the current state of either flag.
     */
    public boolean isWorkoutEnabled() {
        return hasRoutePoints();
    }


    public boolean isMale() {
        return signUpViewModel.isMale();

    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        this.notifyPropertyChanged(314);
    }
    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
        this.notifyPropertyChanged(316);
    }


    @Override
    public void onResume() {
        super.onResume();
        signUpViewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        signUpViewModel.onPause();
    }
}
