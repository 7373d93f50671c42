/*
 * Shows the current exercise's subsets as a list that is rebuilt whenever the exercise view model
 * reports a different subset. The host passes the model to setViewModel, which registers a
 * property callback. On property id 69 the callback asks the model for the current exercise info.
 * When that info's subset id differs from the last one seen, it builds a new ExerciseSetAdapter
 * over the info's subsets and sets it on the RecyclerView made in onCreateView. Each row shows one
 * subset through data binding.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;

import java.util.ArrayList;

import member.android.trxshop.R;

public class ExerciseSetInfoFragment extends Fragment {

    private WorkoutExerciseViewModel viewModel;
    private ExerciseSetAdapter adapter;
    /**
     * Subset id of the list now shown; it is replaced only when the view model reports a different
     * id.
     */
    private String exerciseKey = "";
    /**
     * Created in onCreateView; the property callback puts each new adapter on it.
     */
    private RecyclerView recyclerView = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.workout_player_dropset_item, container, false);

        recyclerView = (RecyclerView) root.findViewById(R.id.wo_player_menu_subset_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end fills the list from the bottom edge, so a short subset list sits
        // at the bottom of its container.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        return root;
    }

    /**
     * The callback reads this field, so the model passed last is the one queried on each change.
     */
    public void setViewModel(WorkoutExerciseViewModel viewModel) {
        this.viewModel = viewModel;
        viewModel.addOnPropertyChangedCallback(viewModelListener);
    }

    public class ExerciseSetAdapter extends RecyclerView.Adapter<ExerciseSetAdapter.SetViewHolder> {
        /**
         * Holds the list as passed; a null list gives zero rows and makes onBindViewHolder return
         * early.
         */
        ArrayList<WorkoutExerciseViewModel.ExerciseSubset> items;

        ExerciseSetAdapter(ArrayList<WorkoutExerciseViewModel.ExerciseSubset> modelParams) {
            super();
            items = modelParams;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(SetViewHolder holder, int position) {
            if (items == null) {
                return;
            }

            WorkoutExerciseViewModel.ExerciseSubset item = items.get(position);
            // executePendingBindings applies the binding now instead of on the next frame, so a
            // recycled row never shows the previous subset's values.
            holder.getBinding().setVariable(187, item);
            holder.getBinding().executePendingBindings();
        }

        @Override
        public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_player_exercise_data_fragment, null, false);
            SetViewHolder holder = new SetViewHolder(root);
            return holder;
        }

        public class SetViewHolder extends RecyclerView.ViewHolder {

            private ViewDataBinding binding;

            public SetViewHolder(View itemView) {
                super(itemView);
                // The row view comes from a data-binding layout, so bind returns the binding that
                // onBindViewHolder fills.
                binding = DataBindingUtil.bind(itemView);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }

    private final Observable.OnPropertyChangedCallback viewModelListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Every other property id is ignored.
            if (propertyId == 69) {
                //Get current exercise info
                WorkoutExerciseViewModel.ExerciseInfo currentExerciseInfo = viewModel.updateZoneStates();
                //If its a new subset, populate the new data and update the view
                if (!exerciseKey.equalsIgnoreCase(currentExerciseInfo.getSubsetId())) {
                    exerciseKey = currentExerciseInfo.getSubsetId();
                    //Set the data and re-populate the data
                    adapter = new ExerciseSetAdapter(currentExerciseInfo.getSubsets());
                    // Setting a new adapter drops the old rows and binds every subset again.
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    };
}
