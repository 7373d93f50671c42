package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.RadioOptionsBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.ThresholdViewModel;
import com.torrebex.android.ui.widgets.dialogs.NumberPickerDialog;

import member.android.trxshop.R;

public class SettingsCalibrationsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
    NumberPickerDialog.OnValueSelectedListener {
    private static String TAG = "SettingsCalibrationsFragment";

    NumberPickerDialog thresholdDialog;
    private ThresholdViewModel viewModel;
    private RadioOptionsBinding binding;

    // buttons whose selected state is toggled to show which one is chosen
    private Button cyclingButton;
    private Button runningButton;

    public void onBackClick(View view) {
        this.getActivity().finish();
    }

    public void onCustomValueClick(View view) {
        this.showCustomValueDialog();
    }

    public void onCyclingClick(View view) {
        // Cycling and running map to setAdvancedZones false and true; the buttons' selected state
        // is kept in line by hand.
        this.viewModel.setAdvancedZones( false );
        // show control received the click
        cyclingButton.setSelected( true );
        runningButton.setSelected( false );
    }

    public void onRadioClick(View view) {
        Logger.d(TAG, "onRadioClick");
        // user clicked one of the radio buttons
        // we only respond if the new value is different from what is currently set

        if (view.getId() == R.id.settings_calibrations_calculated_default_radiobutton) {
            // calculated default selected
            if (!this.viewModel.isCalculatedDefault()) {
                this.applyThreshold(ThresholdViewModel.ThresholdMode.CALCULATED_DEFAULT);
            }
        }
        else if (view.getId() == R.id.settings_calibrations_latest_calibration_radiobutton) {
            // latest calibration selected
            if (!this.viewModel.isCalibrated()) {
                this.applyThreshold(ThresholdViewModel.ThresholdMode.LATEST_CALIBRATION);
            }
        }
        else if (view.getId() == R.id.settings_calibrations_custom_value_radiobutton) {
            // custom value selected
            if (!this.viewModel.isCustomValue()) {
                // A zero threshold means no custom value yet, so the picker is shown and the save
                // happens only after a value is chosen.
                if (this.viewModel.getThresholdValue() != 0) {
                    // a custom value is already set, apply it
                    this.applyThreshold(ThresholdViewModel.ThresholdMode.CUSTOM_VALUE);
                }
                else {
                    // show the custom value picker
                    // the value is applied when the picker value is set.
                    this.showCustomValueDialog();
                }
            }
        }
    }

    public void onRunningClick(View view) {
        this.viewModel.setAdvancedZones( true );
        // show control received the click
        runningButton.setSelected( true );
        cyclingButton.setSelected( false );
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        Logger.d(TAG, "onCheckedChanged");
        // selection is handled by the click handlers
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.viewModel = new ThresholdViewModel( getActivity() );

        // Inflate the layout
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_calibrations_fragment, container, false);
        binding.setResultModel( this.viewModel);
        binding.setResultFragment(this);

        View root = binding.getRoot();
        cyclingButton = root.findViewById( R.id.settings_calibrations_cycling_button );
        runningButton = root.findViewById( R.id.settings_calibrations_running_button );

        return binding.getRoot();
    }

    private void applyThreshold(ThresholdViewModel.ThresholdMode thresholdMode) {
        // Stops a second save from starting while the progress dialog of an earlier one is still
        // showing.
        if (((PEARBaseActivity)getActivity()).isProgressShowing()) {
            // ignore while a save is in progress
            return;
        }

        ((PEARBaseActivity)getActivity()).showProgressDialog(null,"Setting Lactate Threshold");

        // Either callback closes the progress dialog, so the dialog does not stay open whichever
        // way the save ends.
        viewModel.saveThreshold(thresholdMode, new ThresholdViewModel.SuccessCallback() {
            @Override
            public void onSuccess() {
                ((PEARBaseActivity)getActivity()).dismissProgressDialog();
            }
        }, new ThresholdViewModel.ThresholdCallback() {
            @Override
            public void onFinished() {
                ((PEARBaseActivity)getActivity()).dismissProgressDialog();
            }
        });
    }

    // helper function that allocates and displays the slider picker for setting the custom
    // LT value.
    private void showCustomValueDialog() {
        // Picker starts at the current threshold; 230 and 60 are passed as the picker's bounds.
        thresholdDialog = new NumberPickerDialog(getActivity(),"Custom Lactate Threshold", viewModel.getThresholdValue(),230,60);
        thresholdDialog.setListener(this);
        thresholdDialog.show();
    }

    @Override
    public void onValueSelected(NumberPickerDialog dialog, int value) {
        Logger.d(TAG, "onValueSet oldValue: " + value);
        // Update the view model with the new value, then save it
        this.viewModel.setThresholdValue(value);

        this.applyThreshold(ThresholdViewModel.ThresholdMode.CUSTOM_VALUE);
    }
}
