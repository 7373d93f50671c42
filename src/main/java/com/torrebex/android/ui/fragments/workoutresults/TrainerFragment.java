/*
 * Collects the trainer's intensity level and a free-text note on the workout-results screen. Five
 * TrainerButton observables back the layout's level controls; selecting one lights up every level
 * up to it and sends that level to the view model given by setViewModel. Text typed into the note
 * field is copied into the view model's summary, and touching the container hides the soft
 * keyboard.
 */
package com.torrebex.android.ui.fragments.workoutresults;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.WorkoutResultsBinding3;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.WorkoutResultsViewModel;

import member.android.trxshop.R;

public class TrainerFragment extends BaseFragment {
    private WorkoutResultsBinding3 binding;

    private WorkoutResultsViewModel viewModel;

    private EditText noteEditText;

    /**
     * Fixed at five levels, indexes 0 to 4. The array is filled in onCreateView before being
     * handed to the binding.
     */
    private TrainerButton[] trainerButtons = new TrainerButton[5];

    /**
     * Observable state for one level control. The layout reads isSelected and calls select, which
     * defers to the fragment so that every button is updated together.
     */
    public class TrainerButton extends BaseObservable {
        boolean selected;

        final int index;

        TrainerButton(int i) {
            this.index = i;
        }

        public boolean isSelected() {
            return selected;
        }

        public void select() {
            selectTrainer(this.index);
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
            // generated binding id of the selection property
            notifyPropertyChanged(177);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.workout_results_trainer_fragment,
                container, false);

        View v = binding.getRoot();

        for (int i = 0; i < trainerButtons.length; i++) {
            trainerButtons[i] = new TrainerButton(i);
        }
        binding.setItems(trainerButtons);

        v.findViewById(R.id.workout_results_trainer_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the container's normal handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });

        noteEditText = (EditText) v.findViewById(R.id.workout_results_trainer_note);
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (viewModel != null) {
                    // A null Editable is stored as an empty string. With no view model, the text
                    // is not kept and the keyboard is closed instead.
                    viewModel.summary = editable != null ? editable.toString() : "";
                } else {
                    hideKeyboard();
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        this.viewModel = null;
        super.onDestroy();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) binding.getRoot()
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0);
        // Clearing focus keeps the note field from holding the cursor after the keyboard goes
        // away.
        noteEditText.clearFocus();
    }

    public void setViewModel(WorkoutResultsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Level 0 toggles: pressing it when it is selected clears all five buttons, and otherwise it
     * selects only itself; both paths store intensity 0. Any higher level selects every button
     * whose index is at most that level, so level 2 selects indexes 0, 1 and 2 and clears 3 and 4.
     * A negative level changes no button but is still stored.
     */
    private void selectTrainer(int level) {
        if (level == 0) {
            TrainerButton trainerButton = trainerButtons[level];
            if (trainerButton.selected) {
                trainerButton.setSelected(false);
                for (int j = 1; j < trainerButtons.length; j++) {
                    trainerButtons[j].setSelected(false);
                }
                viewModel.setIntensity(level);
                return;
            } else {
                trainerButton.setSelected(true);
                for (int j = 1; j < trainerButtons.length; j++) {
                    trainerButtons[j].setSelected(false);
                }
            }
        } else if (level >= 0) {
            for (TrainerButton trainerButton : trainerButtons) {
                trainerButton.setSelected(level >= trainerButton.index);
            }
        }

        viewModel.setIntensity(level);
    }
}
