/*
 * Collects body data for onboarding: height, weight, birth date and gender, all written into the
 * shared AccountSetupViewModel. Height and weight first require a unit system. When none is set,
 * showUnitsDialog asks for English or metric and then opens the matching picker, and each picker
 * writes its value back through a listener. onNextClick saves the account only when the body data
 * and birth date are complete, and it moves on only after a successful save.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.FormBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.UnitSystem;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.fragments.HealthConnectFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.AlertBoxDialog;
import com.torrebex.android.ui.widgets.dialogs.HeightDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.WeightInputDialog;

import java.util.Calendar;

import member.android.trxshop.R;

public class SignUpBiometricsFragment extends OnBoardingSequenceFragment {
    /**
     * Binding created in onCreateView, with the view model and this fragment set as the layout's
     * listener.
     */
    private FormBinding binding;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 logs the health connection as "false", whatever the result code.
        if (requestCode == 12) {
            Analytics.trackEvent("onboarding-samsung-1", "SHealth", "false");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_signup_biometrics_fragment, container, false);
        binding.setViewModel(viewModel);
        binding.setListener(this);
 
        // The child fragment is added only when the child fragment manager does not already hold it.
        if (getChildFragmentManager().findFragmentByTag(HealthConnectFragment.showConnectButtonTag) == null) {
            HealthConnectFragment healthFrag = new HealthConnectFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.samsung_health_connect_placeholder, healthFrag, HealthConnectFragment.showConnectButtonTag)
                    .commit();
        }

        
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Records the biometrics page as the current onboarding page each time the fragment
        // resumes.
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_BIOMETRICS);
        super.onResume();
    }
    /**
     * The message resource decides the button labels and the follow-up picker: the height message
     * gives feet and meters, and any other message gives pounds and kilograms.
     */
    private void showUnitsDialog(final int messageResId) {
        final AlertBoxDialog dialog = new AlertBoxDialog(getActivity(), messageResId);

        final boolean isHeight = messageResId == R.string.user_info_height_message_units;
        int negativeLabelResId = isHeight ? R.string.meters : R.string.kilograms;

        int positiveLabelResId = isHeight ? R.string.feet : R.string.pounds;
        // The positive button always selects the English system; for a weight prompt, tapping
        // pounds sets ENGLISH_SYSTEM and then opens the weight picker.
        dialog.setPositiveButton(positiveLabelResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountSetupViewModel) viewModel).setUnitSystem(UnitSystem.ENGLISH_SYSTEM);
                if (messageResId == R.string.user_info_height_message_units) {
                    showHeightPicker();
                } else {
                    showWeightPicker();
                }

                dialog.dismiss();
            }
        });

        // The negative button selects the metric system and opens the same picker that the
        // positive button would.
        dialog.setNegativeButton(negativeLabelResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountSetupViewModel) viewModel).setUnitSystem(UnitSystem.METRIC_SYSTEM);
                if (messageResId == R.string.user_info_height_message_units) {
                    showHeightPicker();
                } else {
                    showWeightPicker();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showWeightPicker() {
        // Opens from the stored weight in the view model's current units, and each weight the
        // dialog reports is written back to the view model.
        WeightInputDialog weightDialog = new WeightInputDialog(getActivity(), viewModel.getWeight(), viewModel.isMetric());
        weightDialog.setListener(new WeightInputDialog.OnWeightChangedListener() {
            @Override
            public void onWeightChanged(Dialog dialog, double newWeight) {
                ((AccountSetupViewModel) viewModel).setWeight(newWeight);
            }
        });

        weightDialog.show();
    }

    public void onBirthdayClick(View v) {
        Calendar birthday = viewModel.getDateOfBirth();
        // With no stored birth date, the picker opens on today's day and month 25 years earlier.
        if (birthday == null) {
            birthday = Calendar.getInstance();
            birthday.add(Calendar.YEAR, -25);
        }

        int year = birthday.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged, and onDateSet hands the same zero-based month to setDateOfBirth.
        int month = birthday.get(Calendar.MONTH);
        int day = birthday.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(
            getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    ((AccountSetupViewModel) viewModel).setDateOfBirth(year, month, dayOfMonth);
                }
            }, year, month,day).show();
    }

    public void onGenderChanged(View v) {
        RadioButton radio = (RadioButton) v;
        // Gender is decided by comparing the radio button's text to the male label, so any other
        // radio button sets the user as not male.
        viewModel.setMale(getString(R.string.user_info_gender_male).contentEquals(radio.getText()));
        viewModel.setAccountLoaded(true);
    }

    public void onWeightClick(View v) {
        // Ensure the user set their unit system first.
        if (viewModel.getUnitSystem() == null || viewModel.getUnitSystem() == UnitSystem.UNDEFINED) {
            showUnitsDialog(R.string.user_info_weight_message_units);
        } else {
            showWeightPicker();
        }
    }

    public void onNextClick(View v) {
        // Both checks must pass before saving; otherwise the view model's profile error text is
        // shown and nothing is saved.
        if (viewModel.hasCompleteBodyData() && viewModel.hasDateOfBirth()) {

            viewModel.saveAccount(new AccountSetupViewModel.AccountCallback() {
                @Override
                public void onFailed() {
                    new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.signup_generic_error).show();
                    Logger.error("onSaveBiometrics", "Could not update biometrics data");
                }

                @Override
                public void onSuccess() {
                	// here to catch the  "Next" option
                	 Analytics.trackEvent("onboarding-samsung-1", "biometrics", "next");
                    // Moving on happens only after the save succeeds; a failure leaves the user on
                    // this page with an error dialog.
                    goToNextStep();
                }
            });
        } else {
            new InfoDialog(getActivity(), R.string.sign_on_error_title, viewModel.getProfileErrorMessage()).show();
        }
    }

    public void showHeightPicker() {
        // Works like showWeightPicker: it opens from the stored height in the current units and
        // writes each reported height back to the view model.
        HeightDialog heightDialog = new HeightDialog(getActivity(), viewModel.getHeight(), viewModel.isMetric());
        heightDialog.setListener(new HeightDialog.HeightListener() {
            @Override
            public void onHeightChanged(Dialog dialog, double newHeight) {
                ((AccountSetupViewModel) viewModel).setHeight(newHeight);
            }
        });

        heightDialog.show();
    }

    public void onHeightClick(View v) {
        // Ensure the user set their unit system first.
        if (viewModel.getUnitSystem() == null || viewModel.getUnitSystem() == UnitSystem.UNDEFINED) {
            showUnitsDialog(R.string.user_info_height_message_units);
        } else {
            showHeightPicker();
        }
    }
}
