/*
 * Handles the external sign-up page: a form bound to the shared view model, with a password field
 * that starts masked and focused. onEmailClick validates the form through viewModel.canSubmit,
 * shows the activity's progress dialog and saves the account. The save callback closes the dialog
 * and either advances the onboarding state or shows a generic error.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.EditFormBinding2;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.LegalDialog;

import member.android.trxshop.R;

public class SignUpExternalFragment extends OnBoardingSequenceFragment {
    private EditFormBinding2 binding;
    private EditText passwordField;

    /**
     * Same toggle as on the account page: a null transformation method shows plain text, and the
     * button then reads "hide".
     */
    public void onTogglePasswordVisibility(View v) {
        passwordField.setTransformationMethod(passwordField.getTransformationMethod() == null ? new PasswordTransformationMethod() : null);
        passwordField.setSelection(passwordField.getText().length());
        Button b = (Button) v;
        b.setText(passwordField.getTransformationMethod() == null ? "hide" : "show");
    }

    public void onTermsClick(View v) {
        LegalDialog d = new LegalDialog(getActivity(), LegalDialog.LegalDocument.TOU);
        d.show();
    }

    public void onEmailClick(View v) {
        // Invalid input shows the view model's sign-up error text and saves nothing.
        if (viewModel.canSubmit()) {
            ((PEARBaseActivity)getActivity()).showProgressDialog(null, null);
            // Both callbacks dismiss the progress dialog shown above before doing anything else.
            viewModel.saveAccount(new AccountSetupViewModel.AccountCallback() {
                @Override
                public void onFailed() {
                	((PEARBaseActivity)getActivity()).dismissProgressDialog();
                    new InfoDialog(getActivity(), R.string.sign_up_error_title, R.string.sign_up_error_other).show();
                }

                // A successful save moves the hosting OnBoardingActivity to its next onboarding
                // state.
                @Override
                public void onSuccess() {
                	((PEARBaseActivity)getActivity()).dismissProgressDialog();
                    ((OnBoardingActivity)getActivity()).advanceOnBoardingState();
                }
            });
        } else {
            new InfoDialog(getActivity(), R.string.sign_on_error_title, viewModel.getSignUpErrorMessage(), String.valueOf(8)).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_signup_external_fragment, container, false);
        binding.setGoalModel(viewModel);
        binding.setFragmentHandler(this);

        // The field keeps the binding that bind returns for the same root, and the password field
        // is looked up through it.
        binding = DataBindingUtil.bind(binding.getRoot());
        passwordField = (EditText) binding.getRoot().findViewById(R.id.text_field_password);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The password is masked and receives focus when the page opens.
        passwordField.requestFocus();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the external sign-up page as the current onboarding page each time the fragment
        // resumes.
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_EXTERNAL);
    }
}
