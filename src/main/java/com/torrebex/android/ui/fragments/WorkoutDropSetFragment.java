/*
 * Supplies the title and definition text of a workout panel through data binding. onCreateView
 * binds a new DefinitionCallbacks, whose getters read the list passed to setWorkouts and choose
 * strings from the first item's flags.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.PanelBaseBinding;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class WorkoutDropSetFragment extends BaseFragment {

    private ArrayList<WorkoutItemViewModel> workouts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PanelBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.workout_drop_set_fragment, container, false);
        // The getters read workouts on every call rather than caching it, so the text follows
        // whatever list was set last when binding reads them.
        binding.setViewModel(new DefinitionCallbacks());

        return binding.getRoot();
    }

    public void setWorkouts(ArrayList<WorkoutItemViewModel> workouts) {
        this.workouts = workouts;
    }

    /**
     * Only the first workout decides: locked picks the superset strings, otherwise premium picks
     * the circuit strings, otherwise the drop set strings. Locked wins when both flags are set.
     */
    public class DefinitionCallbacks extends BaseObservable {

        public String getDefinition() {
            // A null or empty list falls back to the drop set text, so the panel never reads a
            // missing first item.
            if (workouts == null || workouts.isEmpty()) {
                return getString(R.string.dropset_definition);
            }

            if (workouts.get(0).isLocked()) {
                return getString(R.string.superset_definition);
            } else if (workouts.get(0).isPremium()) {
                return getString(R.string.circuit_definition);
            }

            return getString(R.string.dropset_definition);
        }

        public String getTitle() {
            if (workouts == null || workouts.isEmpty()) {
                return getString(R.string.dropset_title);
            }

            if (workouts.get(0).isLocked()) {
                return getString(R.string.superset_title);
            } else if (workouts.get(0).isPremium()) {
                return getString(R.string.circuit_title);
            }

            return getString(R.string.dropset_title);
        }
    }
}
