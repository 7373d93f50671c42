/*
 * Builds the workout history screen from child fragments. onCreate creates a HistoryViewModel,
 * recovers the stats and list panes or adds them with three user stats cards in one child
 * transaction, and gives both panes that model. onCreateView inflates the layout and finds the
 * refresh label, whose visibility follows the model's hasWorkouts result: once when the view is
 * built, and again whenever the model reports a change to one watched property. The model must
 * exist before the view is built, because updateRefreshVisibility reads it.
 */
package com.torrebex.android.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.fragments.history.HistoryListFragment;
import com.torrebex.android.ui.fragments.history.HistoryStatsFragment;
import com.torrebex.android.ui.fragments.userstats.UserStatsActivityClassFragment;
import com.torrebex.android.ui.fragments.userstats.UserStatsFitnessNumberFragment;
import com.torrebex.android.ui.fragments.userstats.UserStatsIntensityBalanceFragment;
import com.torrebex.android.ui.viewmodels.HistoryViewModel;

import member.android.trxshop.R;

/**
 * Hosts the history stats and list panes as child fragments that share one HistoryViewModel, with
 * the user stats cards between them, and shows a refresh label while that model has no workouts.
 */
public class HistoryFragment extends BaseFragment<HistoryViewModel> {

    /**
     * Held so that the same instance receives the view model, whether it was just added or
     * recovered from the child fragment manager.
     */
    private HistoryStatsFragment statsFragment;
    private HistoryListFragment listFragment;
    /**
     * Null until onCreateView runs; updateRefreshVisibility checks it because the property
     * callback can fire before the view exists.
     */
    private View refreshLabel;

    private void updateRefreshVisibility() {
        if (refreshLabel != null) {
            // INVISIBLE rather than GONE keeps the label's space in the layout, so hiding it does
            // not shift nearby views; for example, a model with workouts hides the label.
            refreshLabel.setVisibility(viewModel.hasWorkouts() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstnaceState) {
        super.onCreate(savedInstnaceState);
        Logger.info("HistoryFragment", "onCreate");

        // A new model is built on every onCreate, including after recreation, so recovered
        // children are handed this new instance below.
        this.viewModel = new HistoryViewModel(getActivity());

        // Children restored after recreation are reused; otherwise they are added once here.
        statsFragment = (HistoryStatsFragment) getChildFragmentManager().findFragmentById(R.id.history_stats_fragment);
        listFragment = (HistoryListFragment) getChildFragmentManager().findFragmentById(R.id.history_list_fragment);
        // If either pane is missing, both panes and all three stats cards are added in one
        // transaction; the stats cards are only added on this path.
        if (statsFragment == null || listFragment == null) {
            statsFragment = new HistoryStatsFragment();
            listFragment = new HistoryListFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.history_stats_fragment, statsFragment);
            transaction.add(R.id.user_stats_fitness_number, new UserStatsFitnessNumberFragment());
            transaction.add(R.id.user_stats_intensity_balance, new UserStatsIntensityBalanceFragment());
            transaction.add(R.id.user_stats_activity_class, new UserStatsActivityClassFragment());
            transaction.add(R.id.history_list_fragment, listFragment);
            transaction.commit();
        }
        // Runs on both paths, so new and recovered panes share this fragment's model.
        statsFragment.setViewModel(viewModel);
        listFragment.setViewModel(viewModel);

        Analytics.trackEvent("workout_history_viewed");

        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int fieldId) {
                // Update the label when the watched binding property changes
                if (fieldId == 370) {
                    updateRefreshVisibility();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.history_fragment, container, false);
        refreshLabel = view.findViewById(R.id.history_refresh_label);

        // Sets the starting state, because the callback only fires on later changes.
        updateRefreshVisibility();

        return view;
    }

}
