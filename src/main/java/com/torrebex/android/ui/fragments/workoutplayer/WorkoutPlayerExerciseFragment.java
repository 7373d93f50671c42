/*
 * Builds the player screen for an exercise-based workout: a video fragment, a list of the current
 * exercise's subsets, and a toggle that opens the exercise detail screen. setViewModel stores the
 * session model and, when it is a WorkoutExerciseViewModel, also a typed reference. onCreateView
 * reads both fields, so models set after it do not reach the video or subset fragments. On a
 * click, the current exercise info from updateZoneStates becomes one WorkoutItemViewModel, which
 * is passed in a bundle to WorkoutDetailActivity.
 */
package com.torrebex.android.ui.fragments.workoutplayer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.MessagingToggleBinding;
import com.torrebex.android.ui.activities.WorkoutDetailActivity;
import com.torrebex.android.ui.viewmodels.WorkoutExerciseViewModel;
import com.torrebex.android.ui.viewmodels.WorkoutItemViewModel;
import com.torrebex.android.ui.viewmodels.WorkoutSessionViewModel;

import java.util.ArrayList;
import java.util.Arrays;

import member.android.trxshop.R;

public class WorkoutPlayerExerciseFragment extends WorkoutPlayerBaseFragment {
    MessagingToggleBinding binding;
    private WorkoutExerciseViewModel exerciseViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_player_exercise_fragment,
                container, false);

        // Null here when the session model passed in was not a WorkoutExerciseViewModel.
        binding.setViewModel(exerciseViewModel);
        //Workout video fragment
        if (viewModel != null) {
            WorkoutVideoFragment fragment = new WorkoutVideoFragment();
            fragment.setViewModel(viewModel);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.player_video_fragment, fragment);
            ft.commit();

            // The model is marked frozen only on the path that adds the video fragment.
            viewModel.setFrozen(true);
        }
        //Exercise set information fragment
        final FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ExerciseSetInfoFragment subsetInfoFragment = new ExerciseSetInfoFragment();
        subsetInfoFragment.setViewModel(exerciseViewModel);
        ft.add(R.id.exercise_set_information_fragment,
                subsetInfoFragment);
        ft.commit();

        //Open the exercise details on click
        binding.firstToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                //Convert comma delimited string to array before putting in show details
                String filePaths = exerciseViewModel.updateZoneStates().getAudio();
                ArrayList<String> audioFileList = null;
                if (filePaths == null) {
                    audioFileList = null;
                } else {
                    audioFileList = new ArrayList<>(Arrays.asList(exerciseViewModel.updateZoneStates().getAudio().split(",")));
                }

                //convert comma delimited string to array before putting in show details
                String media_key_array = exerciseViewModel.updateZoneStates().getTrainerNote();
                ArrayList<String> media_key_list = null;
                if (media_key_array != null) {
                    media_key_list = new ArrayList<>(Arrays.asList(exerciseViewModel.updateZoneStates().getTrainerNote().split(",")));
                }

                Boolean isDropset;
                // An exact, case-sensitive match, so a label of "dropset" gives false.
                if (exerciseViewModel.updateZoneStates().getRoundLabel().equals("Dropset")) {
                    isDropset = true;
                } else {
                    isDropset = false;
                }
                WorkoutItemViewModel item = new WorkoutItemViewModel(exerciseViewModel.updateZoneStates().getTitle(),
                        exerciseViewModel.updateZoneStates().getDescription(), exerciseViewModel.getExerciseVideo(),
                        exerciseViewModel.updateZoneStates().getThumbnailRect(), exerciseViewModel.updateZoneStates().getThumbnailSquare(), audioFileList, media_key_list,
                        isDropset, false, false);

                ArrayList<WorkoutItemViewModel> exercise_data = new ArrayList<>();
                exercise_data.add(item);
                Bundle bundle = new Bundle();
                // putParcelableArrayList needs WorkoutItemViewModel to be Parcelable; the detail
                // screen gets a list of exactly one item.
                bundle.putParcelableArrayList("exercise_array_key", exercise_data);
                navigateTo(WorkoutDetailActivity.class, bundle);

            }
        });
        return binding.getRoot();
    }

    @Override
    public void setViewModel(WorkoutSessionViewModel _viewModel) {
        super.setViewModel(_viewModel);

        // Any other model type leaves exerciseViewModel as it was, which is null on the first
        // call.
        if (_viewModel instanceof WorkoutExerciseViewModel) {
            exerciseViewModel = (WorkoutExerciseViewModel) _viewModel;
        }
    }
}
