/*
 * Shared base for the workout player screens that holds the session view model and the current
 * screen orientation. onCreate records the display metrics and the configured orientation. When
 * setOrientation gets a different value, it calls clearLayout and then refreshLayout. Both are
 * empty here, and subclasses override them to take down and rebuild their layouts.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

public class WorkoutPlayerBaseFragment extends BaseFragment<WorkoutSessionViewModel> {
    int orientation;
    final DisplayMetrics metrics = new DisplayMetrics();

    public void setOrientation(int _orientation) {
        // Passing the orientation already stored does nothing, so repeated calls do not rebuild
        // the layout.
        if (_orientation != orientation) {
            orientation = _orientation;
            clearLayout();
            refreshLayout();
        }
    }

    //subclass-specific code to set up layout when rotation changes
    synchronized void refreshLayout() {
    }

    //subclass-specific code to clear layout before rotating
    synchronized void clearLayout() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Taken from the configuration at creation, so the first setOrientation with the same
        // value leaves the layout alone.
        orientation = getResources().getConfiguration().orientation;
    }

    public void refresh() {
    }

    public void setViewModel(WorkoutSessionViewModel _viewModel) {
        viewModel = _viewModel;
    }
}
