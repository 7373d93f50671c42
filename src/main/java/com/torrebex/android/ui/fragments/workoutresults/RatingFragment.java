/*
 * Shows the workout-results rating screen, where the user picks one of three difficulty levels and
 * a good or bad verdict. onCreateView inflates the data-bound layout, routes the three difficulty
 * views to one shared listener and routes the two rating image buttons to another. Each listener
 * updates the selected state of its group and then pushes the choice into the
 * WorkoutResultsViewModel handed in by setViewModel. Clicks are ignored until a view model is set,
 * and again after onDestroy clears it.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ButtonBarBinding2;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class RatingFragment extends BaseFragment {
    private ButtonBarBinding2 binding;

    private View easyButton;

    private View normalButton;

    private View hardButton;

    private ImageButton goodButton;

    private ImageButton badButton;

    private WorkoutResultsViewModel viewModel;

    /**
     * Treats easy, normal and hard as a single-choice group: the clicked view is selected, the
     * other two are cleared, and the matching DifficultyRating is stored. A click from any other
     * view changes nothing.
     */
    private View.OnClickListener difficultyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewModel == null) {
                return;
            }

            if (view == easyButton) {
                easyButton.setSelected(true);
                normalButton.setSelected(false);
                hardButton.setSelected(false);
                viewModel.setDifficulty(WorkoutResultsViewModel.DifficultyRating.DIFFICULT_RATING_EASY);
            } else if (view == normalButton) {
                easyButton.setSelected(false);
                normalButton.setSelected(true);
                hardButton.setSelected(false);
                viewModel.setDifficulty(WorkoutResultsViewModel.DifficultyRating.DIFFICULT_RATING_NORMAL);
            } else if (view == hardButton) {
                easyButton.setSelected(false);
                normalButton.setSelected(false);
                hardButton.setSelected(true);
                viewModel.setDifficulty(WorkoutResultsViewModel.DifficultyRating.DIFFICULT_RATING_HARD);
            }
        }
    };

    /**
     * Keeps good and bad mutually exclusive. Besides the selected flag, the chosen button is
     * tinted with linkFGColor and the other with secondaryFGColor, and then the matching
     * WorkoutRating is stored. The colors are resolved through getActivity, so this relies on the
     * fragment being attached when the click arrives.
     */
    private View.OnClickListener ratingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewModel == null) {
                return;
            }

            if (view == goodButton) {
                goodButton.setSelected(true);
                badButton.setSelected(false);
                goodButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.linkFGColor));
                badButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.secondaryFGColor));
                viewModel.setWorkoutRating(WorkoutResultsViewModel.WorkoutRating.WORKOUT_RATING_GOOD);
            } else if (view == badButton) {
                goodButton.setSelected(false);
                badButton.setSelected(true);
                goodButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.secondaryFGColor));
                badButton.setColorFilter(ContextCompat.getColor(getActivity(), R.color.linkFGColor));
                viewModel.setWorkoutRating(WorkoutResultsViewModel.WorkoutRating.WORKOUT_RATING_BAD);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_rating_fragment, container, false);
        View v = binding.getRoot();

        easyButton = v.findViewById(R.id.workout_rating_button_easy);
        easyButton.setOnClickListener(difficultyClickListener);

        normalButton = v.findViewById(R.id.workout_rating_button_normal);
        normalButton.setOnClickListener(difficultyClickListener);

        hardButton = v.findViewById(R.id.workout_rating_button_hard);
        hardButton.setOnClickListener(difficultyClickListener);

        // Cast to ImageButton because the rating listener calls setColorFilter on these two views.
        badButton = (ImageButton) v.findViewById(R.id.workout_rating_button_bad);
        badButton.setOnClickListener(ratingClickListener);

        goodButton = (ImageButton) v.findViewById(R.id.workout_rating_button_good);
        goodButton.setOnClickListener(ratingClickListener);

        return v;
    }

    @Override
    public void onDestroy() {
        // Dropping the reference makes both click listeners return early for any click that still
        // arrives.
        this.viewModel = null;
        super.onDestroy();
    }

    /**
     * Must be called after onCreateView, because binding is only assigned there. The same model
     * feeds both the layout's bindings and the click listeners.
     */
    public void setViewModel(WorkoutResultsViewModel viewModel) {
        this.viewModel = viewModel;
        this.binding.setViewModel(viewModel);
    }
}
