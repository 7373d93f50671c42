/*
 * Lists the exercise groups from the view model's schedule, keeping only groups whose first
 * exercise has type 0. Tapping a group builds a list of WorkoutItemViewModel entries from that
 * group's exercises and opens WorkoutDetailActivity with it. The adapter and the click handler
 * both use filterExerciseGroups, so a clicked position indexes the same filtered list in both
 * places.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.android.binding.RecyclerBinding;
import com.torrebex.android.model.Exercise;
import com.torrebex.android.model.ExerciseGroup;
import com.torrebex.android.ui.activities.WorkoutDetailActivity;
import com.torrebex.android.ui.viewmodels.workout.WorkoutGroupAdapter;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel2;

import java.util.ArrayList;
import java.util.List;

import member.android.trxshop.R;

public class WorkoutReviewExerciseFragment extends BaseFragment {
    private RecyclerBinding binding;
    private RecyclerView recyclerView;
    private WorkoutGroupAdapter exerciseAdapter;
    /**
     * This holds the fragment's view model cast to WorkoutItemViewModel2. It is set in
     * onCreateView before setupRecyclerView reads it.
     */
    private WorkoutItemViewModel2 viewModel11;

    private void setupRecyclerView(){
        // getWorkoutScheduleItems must return a non-null list here, because filterExerciseGroups
        // calls size on it.
        exerciseAdapter = new WorkoutGroupAdapter(filterExerciseGroups(viewModel11.getWorkoutScheduleItems()), new WorkoutGroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(int position) {
                openWorkoutDetail(position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(exerciseAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_review_exercise_fragment, container, false);
        viewModel11 = (WorkoutItemViewModel2) this.getViewModel();
        binding.setViewModel(viewModel11);
        recyclerView = (RecyclerView)binding.getRoot().findViewById(R.id.workoutListBuilder);
        setupRecyclerView();
        viewModel11.getVideoUrl();
        return binding.getRoot();
    }

    private void openWorkoutDetail(int position){
        Bundle bundle = new Bundle();
        // An ArrayList is used because putParcelableArrayList requires one.
        ArrayList <WorkoutItemViewModel> items = new ArrayList<>();
        List<ExerciseGroup> exerciseGroupList = viewModel11.getWorkoutScheduleItems();
        if(exerciseGroupList!=null) {
            // The index comes from the filtered adapter, so it is applied to the filtered list.
            ExerciseGroup group = filterExerciseGroups(exerciseGroupList).get(position);
            List <Exercise> exercises = group.getExercises() ;

            for(int i = 0; i<exercises.size();i++){
                // Only the first set of each exercise is read, so every exercise needs at least
                // one set. The cast also requires getTextPrompts to return an ArrayList, or it
                // throws ClassCastException.
                ArrayList <String> textPrompts = (ArrayList<String>) exercises.get(i).getSets().get(0).getTextPrompts();
                ArrayList <String> textPrompts2 = (ArrayList<String>) exercises.get(i).getSets().get(0).getTextPrompts();
                // The three flags are chosen as follows: more than one step in the first set gives
                // (true, false, false); otherwise a superset group gives (false, true, false);
                // anything else gives (false, false, true). For example, a one-step exercise in a
                // superset group gets the middle flag.
                if(exercises.get(i).getSets().get(0).getSteps().size()>1) {
                    items.add(new WorkoutItemViewModel(exercises.get(i).getTitle(),exercises.get(i).getDescription(),exercises.get(i).getVideoUrl(),
                            exercises.get(i).getThumbnailUrl(),exercises.get(i).getSquareThumbnailUrl(),textPrompts, textPrompts2, true, false, false));

                } else {
                    // getGroupType must not be null here, or equals throws.
                    if(group.getGroupType().equals(ExerciseGroup.GroupType.EXERCISE_GROUP_TYPE_SUPERSET)) {

                        items.add(new WorkoutItemViewModel(exercises.get(i).getTitle(),exercises.get(i).getDescription(),exercises.get(i).getVideoUrl(),
                                exercises.get(i).getThumbnailUrl(),exercises.get(i).getSquareThumbnailUrl(),textPrompts, textPrompts2, false, true, false));
                    } else {
                    items.add(new WorkoutItemViewModel(exercises.get(i).getTitle(),exercises.get(i).getDescription(),exercises.get(i).getVideoUrl(),
                            exercises.get(i).getThumbnailUrl(),exercises.get(i).getSquareThumbnailUrl(),textPrompts, textPrompts2, false, false, true));
                     }
                }
            }
            // WorkoutDetailActivity receives the built list in the bundle under this key.
            bundle.putParcelableArrayList("exercise_array_key",items);
            navigateTo(WorkoutDetailActivity.class, bundle);
        }
    }

    private List<ExerciseGroup> filterExerciseGroups(List<ExerciseGroup> exerciseGroupList){
        List<ExerciseGroup> exerciseGroups = new ArrayList<>();
        for (int i=0;i<exerciseGroupList.size();i++){
            // A group is kept when its first exercise's type is 0, so every group needs at least
            // one exercise. For example, groups whose first types are [0, 1, 0] filter to two
            // entries, and positions 0 and 1 map to original groups 0 and 2.
            if(exerciseGroupList.get(i).getExercises().get(0).getExerciseType().getType()==0){
                exerciseGroups.add(exerciseGroupList.get(i));
            }
        }
        return exerciseGroups;
    }
}
