/*
 * Onboarding step that edits a pace in two NumberPickers, minutes and zero-padded seconds, and
 * writes it to the view model as a target pace. The edited value, paceSeconds, is the model's
 * target pace times 5 and is divided by 5 again when saved. Both pickers share one listener that
 * recomputes paceSeconds from both, and continue or not sure store it and advance.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.DialogPickerBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class OnBoardingRacePaceFragment extends OnBoardingSequenceFragment {
    private DialogPickerBinding binding;
    private double paceSeconds;

    private NumberPicker minutePicker;
    private NumberPicker secondPicker;

    private void setupPickers() {
        minutePicker = (NumberPicker) binding.getRoot().findViewById(R.id.pace_min_picker);

        minutePicker.setMinValue(1);
        minutePicker.setMaxValue(300);
        minutePicker.setOnLongPressUpdateInterval(5);
        minutePicker.setOnValueChangedListener(pickerListener);
        // Splits the value across the pickers: 1805 seconds shows 30 minutes and 5 seconds.
        minutePicker.setValue((int)(paceSeconds / 60.));

        secondPicker = (NumberPicker) binding.getRoot().findViewById(R.id.pace_sec_picker);

        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setOnLongPressUpdateInterval(5);
        secondPicker.setOnValueChangedListener(pickerListener);
        secondPicker.setValue(((int)paceSeconds) % 60);
        secondPicker.setFormatter(
                new NumberPicker.Formatter() {
                    @Override
                    public String format(int i) {
                        return String.format("%02d", i);
                    }
                }
        );
    }

    private NumberPicker.OnValueChangeListener pickerListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i2) {
            // Reads both pickers rather than only the one that moved, so minutes 29 and seconds 45
            // always give 1785.
            double newSeconds = 60 * minutePicker.getValue() + secondPicker.getValue();

            paceSeconds = newSeconds;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_race_pace,
                container, false);

        binding.setViewModel(viewModel);
        binding.setDialogHandler(this);
        // Example: a target pace of 360 gives 1800 seconds, shown as 30:00.
        paceSeconds = viewModel.getTargetPace() * 5.;
        setupPickers();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_RACE_PACE);
        super.onResume();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onContinueClicked(View v) {
        Logger.v("OnBoardingRacePaceFragment", "onContinue ");
        // 1785 seconds from the pickers is stored as a target pace of 357.
        viewModel.setTargetPace(paceSeconds / 5.);
        goToNextStep();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onNotSureClicked(View v) {
        Logger.v("OnBoardingRacePaceFragment", "onNotSure ");
        // Fixed fallback of 2700 seconds, stored as a target pace of 540.
        paceSeconds = 45 * 60;
        viewModel.setTargetPace(paceSeconds / 5.);
        goToNextStep();
    }
}
