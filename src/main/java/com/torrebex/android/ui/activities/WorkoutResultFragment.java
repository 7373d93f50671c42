/*
 * Shows one workout's results as two child fragments, a percent indicator and a results list. Both
 * are fed the view model from getViewModel, cast to WorkoutResultsViewModel. The host sets the
 * workout id and the row click listener before the view is created, because onCreateView passes
 * the values current at that moment to the children; if they are not set, the children get -1 and
 * a null listener.
 */
package com.torrebex.android.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrebex.android.h.adapters.ResultListAdapter;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsListFragment;
import com.torrebex.android.ui.fragments.workoutresults.WorkoutResultsPercentFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class WorkoutResultFragment extends BaseFragment {
    /**
     * Stays -1 until setWorkoutId runs, and that value is passed unchanged to both children.
     */
    private int workoutId = -1;
    private ResultListAdapter.ItemClickListener rowListener;

    private void addWorkoutResultsFragment() {
        WorkoutResultsListFragment listFragment = (WorkoutResultsListFragment) getChildFragmentManager().findFragmentById(R.id.recycle_view_fragment);
        if (listFragment == null) {
            listFragment = new WorkoutResultsListFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.recycle_view_fragment, listFragment);
            fragmentTransaction.commit();
        }
        // Data goes to the child, new or kept/restored, before it builds its view.
        listFragment.setData((WorkoutResultsViewModel) getViewModel(), workoutId, rowListener);
    }

    private void addPercentIndicatorFragment() {
        WorkoutResultsPercentFragment percentFragment = (WorkoutResultsPercentFragment) getChildFragmentManager().findFragmentById(R.id.percent_indicator_fragment);
        if (percentFragment == null) {
            percentFragment = new WorkoutResultsPercentFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.percent_indicator_fragment, percentFragment);
            fragmentTransaction.commit();
        }
        // Also runs for a recovered child, so the percent view is bound to the current workout id
        // each time the view is built.
        percentFragment.bindResult((WorkoutResultsViewModel) getViewModel(), workoutId);
    }

    /**
     * Only stores the listener; it reaches the list child on the next onCreateView, not
     * immediately.
     */
    public void setResults(ResultListAdapter.ItemClickListener listener) {
        rowListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_workout_result, container, false);

        // The children are added once; a re-created or restored view reuses them and hands them
        // the data again.
        addPercentIndicatorFragment();
        addWorkoutResultsFragment();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setWorkoutId(int workoutId) {
        this.workoutId = workoutId;
    }


}
