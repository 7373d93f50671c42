/*
 * Edits profile values held in the SignUpViewModel of the hosting UserProfileEditActivity: unit
 * system, sex, height, weight and birthday. The layout is bound to both the model and this
 * fragment, so its click handlers call the public onClick methods. Each one either sets a value on
 * the model directly or opens a dialog whose callback writes the chosen value back. Saving
 * validates basic info and then body data, showing a dialog on the first failure, and only then
 * asks the activity to close.
 */
package com.torrebex.android.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.PreferenceFormBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.pear.util.UnitSystem;
import com.torrebex.android.ui.activities.UserProfileEditActivity;
import com.torrebex.android.ui.viewmodels.SignUpViewModel;
import com.torrebex.android.ui.widgets.ErrorDialogs;
import com.torrebex.android.ui.widgets.dialogs.HeightDialog;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.WeightInputDialog;

import java.util.Calendar;

import member.android.trxshop.R;

public class UserProfileEditFragment extends BaseFragment {

    private PreferenceFormBinding binding;
    protected SignUpViewModel viewModel;

    public void showHeightPicker() {
        // The dialog opens at the stored height in the current unit system, and its result is
        // written back unchanged.
        HeightDialog dialog = new HeightDialog(
                getActivity(), viewModel.getHeight(), viewModel.isMetric());

        dialog.setListener(new HeightDialog.HeightListener() {
            @Override
            public void onHeightChanged(Dialog diag, double height) {
                viewModel.setHeight(height);
            }
        });

        dialog.show();
    }

    public void onClickEnglishUnits( View view ) {
        Logger.d("UserProfileEditFragment", "onClickEnglishUnitsRadioButton");
        viewModel.setUnitSystem( UnitSystem.ENGLISH_SYSTEM );
    }

    public void onClickFemale( View view ) {
        Logger.d("UserProfileEditFragment", "onClickFemaleRadioButton");
        viewModel.setMale( false );
        // Choosing a sex marks the model changed. The unit handlers don't call markChanged here.
        viewModel.markChanged();
    }

    public void onClickHeight( View view ) {
        showHeightPicker();
    }

    public void onClickMale( View view ) {
       Logger.d("UserProfileEditFragment", "onClickMaleRadioButton");
       viewModel.setMale( true );
       viewModel.markChanged();
    }

    public void onClickMetricUnits( View view ) {
        Logger.d("UserProfileEditFragment", "onClickMetricUnitsRadioButton");
        viewModel.setUnitSystem( UnitSystem.METRIC_SYSTEM );
    }

    public void onClickWeight( View view ) {
        showWeightPicker();
    }

    public void onClickButtonSave( View view ) {
        saveProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a UserProfileEditActivity for this cast to succeed; this fragment
        // shares that activity's model.
        viewModel = (SignUpViewModel) ((UserProfileEditActivity) getActivity()).getViewModel();

        binding = DataBindingUtil.inflate(inflater, R.layout.user_profile_edit_fragment, container, false);
        binding.setViewModel( viewModel );
        binding.setFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void saveProfile() {
        // Basic info is checked before body data, and the model supplies the message resource for
        // whichever check fails.
        if (!viewModel.hasValidBasicInfo()) {
            int message = viewModel.getSignUpErrorMessage();
            new InfoDialog(getActivity(), R.string.sign_on_error_title, message, Integer.toString(8))
                .show();
            return;
        }

        if (!viewModel.hasCompleteBodyData()) {
            int message = viewModel.getProfileErrorMessage();
            ErrorDialogs.show(getActivity(), R.string.sign_on_error_title, message, null);
            return;
        }

        // close up
        UserProfileEditActivity activity = (UserProfileEditActivity)getActivity();
        // Closing only happens after both checks pass, and the activity receives this fragment's
        // view.
        activity.onClosePress( getView() );
    }

    private void showWeightPicker() {
        // This works like the height picker: the dialog opens at the stored weight in the current
        // units, and the callback stores the chosen value.
        WeightInputDialog dialog = new WeightInputDialog(
                getActivity(), viewModel.getWeight(), viewModel.isMetric());

        dialog.setListener(new WeightInputDialog.OnWeightChangedListener() {
            @Override
            public void onWeightChanged(Dialog diag, double weight) {
                viewModel.setWeight(weight);
            }
        });

        dialog.show();
    }

    public void onClickBirthday( View view ) {
        Calendar cal = viewModel.getDateOfBirth();
        if (cal == null) {
            // With no stored birthday, the picker opens on today's month and day, 25 years back.
            cal = Calendar.getInstance();
            cal.add( Calendar.YEAR, -25 );
        }

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed without
        // adjustment. The zero-based newMonth from the callback goes to setDateOfBirth unchanged.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog( getActivity(), R.style.DateTimePicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int newYear, int newMonth, int newDay) {
                viewModel.setDateOfBirth( newYear, newMonth, newDay );
            }
        }, year, month, day);

        dialog.show();
    }

}
