/*
 * Runs the onboarding step where the user creates an account by email form, Facebook login or
 * Samsung login. Each entry point records the chosen provider and sets the shared inProgress flag
 * so that a second attempt cannot start. Each path ends in viewModel.createAccount with this
 * fragment as the AccountCreateCallback. report then either advances the onboarding state or shows
 * an error dialog. The Samsung path goes through startActivityForResult with request code 1002 and
 * continues in onActivityResult, while the Facebook path continues in onFacebookProfile.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.accounts.AccountsException;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.auth.callback.AccountCreateCallback;
import com.torrebex.android.binding.FragmentPanelBinding;
import com.torrebex.android.partners.samsung.SamsungConnectManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.social.facebook.FacebookConnector;
import com.torrebex.android.system.analytics.Analytics;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.LegalDialog;

import member.android.trxshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpAccountFragment extends OnBoardingSequenceFragment implements AccountCreateCallback {
    /**
     * Password input found in onCreateView; it starts masked, and onTogglePasswordVisibility
     * switches it between masked and plain text.
     */
    EditText passwordField;
    /**
     * Label passed to createAccount and to the accountCreated analytics event; it is set to
     * "Email", "Samsung" or "Facebook" just before each createAccount call and stays empty until
     * one of them runs.
     */
    private String signUpMethod = "";
    /**
     * Blocks every sign-up entry point while an attempt is running; each failure path clears it,
     * but a successful report leaves it set because the flow moves on to the next state.
     */
    boolean inProgress;

    private enum AuthProvider {
        Facebook,
        Samsung,
        Pear
    };

    /**
     * Provider of the current attempt, which report uses to pick the account-in-use message.
     */
    AuthProvider provider;

    /**
     * Receives the outcome of viewModel.createAccount for every provider and is the single place
     * where a started attempt succeeds or fails.
     */
    @Override
    public void report(boolean success, AccountCreateResult result) {

        OnBoardingActivity activity = (OnBoardingActivity) getActivity();

        // getActivity returns null once the fragment is detached, so a late result is then dropped
        // without touching the UI.
        if (activity != null) {
         
            activity.dismissProgressDialog();

            if (success) {
            	 Analytics.trackEvent("onboarding-samsung-1", "accountCreated", signUpMethod);
                activity.advanceOnBoardingState();
            } else {

                Dialog dialog;

                // A network error gets the generic message; any other failure result is treated as
                // the account already being in use.
                if (result == AccountCreateResult.NetworkError) {
                    dialog = new InfoDialog(activity, R.string.sign_up_error_title,
                            R.string.sign_up_error_other);
                } else {
                    String accountCircumstance = viewModel.getEmail();
                    String errorMessage = activity.getString(R.string.sign_up_error_account_in_use);
                    if (provider == AuthProvider.Pear) {
                        errorMessage = activity.getString(R.string.sign_up_error_account_in_use_email, accountCircumstance);
                    } else if (provider == AuthProvider.Samsung) {
                        errorMessage = activity.getString(R.string.sign_up_error_samsung_account_in_use);
                    }
                    String errorTitle = activity.getString(R.string.sign_up_error_title);
                    dialog = new InfoDialog(activity, errorTitle, errorMessage);
                    // After an account-in-use failure, the activity switches to the login screen
                    // before the dialog is shown.
                    activity.onShowLoginScreen(getView());
                }

                dialog.show();

                inProgress = false;

                // Every failure ends any Samsung session, whichever provider was used.
                SamsungConnectManager.getInstance().logout();
            }
        }
    }

    /**
     * Sets the provider and the busy flag, then hands the login to the hosting OnBoardingActivity;
     * the attempt continues in onFacebookProfile.
     */
    public void onFacebookClick(View v) {
        if (inProgress) {
            return;
        }
        provider = AuthProvider.Facebook;
        inProgress = true;
        ((OnBoardingActivity) getActivity()).onClickButtonFacebookSignUp(v);
    }

    public void onTogglePasswordVisibility(View v) {
        // A null transformation method means the text shows in plain form, so this flips between
        // masked and visible.
        passwordField.setTransformationMethod(passwordField.getTransformationMethod() == null ? new PasswordTransformationMethod() : null);
        // Puts the cursor after the last character once the display has changed.
        passwordField.setSelection(passwordField.getText().length());
        Button b = (Button) v;
        // The button names its next action: "hide" while the text is visible and "show" while it
        // is masked.
        b.setText(passwordField.getTransformationMethod() == null ? "hide" : "show");
    }

    public void onSamsungClick(View v) {
        if (inProgress) {
            return;
        }
        provider = AuthProvider.Samsung;
        inProgress = true;

        Analytics.trackEvent("SignUp Samsung");

        try {
            SamsungConnectManager samsung = SamsungConnectManager.getInstance();
            Intent intent = samsung.createLoginIntent(getActivity());
            // Request code 1002 is the only one onActivityResult accepts, so the two values must
            // change together.
            startActivityForResult(intent, 1002);
        } catch (AccountsException e) {
            // in case of erroneous start of activity for onActivityResult
            new InfoDialog(getActivity(), R.string.sign_up_error_title, R.string.sign_up_samsung_connect_error, e.getMessage()).show();
            // Clearing the flag lets the user try again after the login screen failed to start.
            inProgress = false;
        }
    }

    public void onTermsClick(View v) {
        LegalDialog d = new LegalDialog(getActivity(), LegalDialog.LegalDocument.TOU);
        d.show();
    }

    /**
     * The sign-up button takes the same path as the email option.
     */
    public void onSignUpClick(View v) {
        onEmailClick(v);
    }

    public void onLoginClick(View v) {
        ((OnBoardingActivity) getActivity()).onShowLoginScreen(v);
    }

    /**
     * Validates the form through the view model. Only valid input reaches createAccount; invalid
     * input shows the view model's error text and releases the busy flag.
     */
    public void onEmailClick(View v) {
        if (inProgress) {
            return;
        }
        provider = AuthProvider.Pear;
        inProgress = true;

        if (viewModel.canSubmit()) {
            ((PEARBaseActivity)getActivity()).showProgressDialog(null, null);

            // Both external sessions are logged out so that no earlier provider login remains when
            // the email account is created.
            FacebookConnector fb = FacebookConnector.getInstance();
            fb.logout();
            SamsungConnectManager sc = SamsungConnectManager.getInstance();
            sc.logout();

            signUpMethod = "Email";

            viewModel.createAccount(this, getActivity(), signUpMethod);
            Analytics.trackEvent("SignUp Account");
        } else {
            new InfoDialog(getActivity(), R.string.sign_on_error_title, viewModel.getSignUpErrorMessage(), String.valueOf(8)).show();
            inProgress = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Samsung login request is handled here; any other request code is ignored.
        if (requestCode != 1002) {
            return;
        }

        try {
            SamsungConnectManager samsung = SamsungConnectManager.getInstance();
            // handleResult may throw AccountsException, which skips account creation and shows the
            // error dialog instead.
            samsung.handleResult(resultCode, getActivity(), data);
            signUpMethod = "Samsung";
            viewModel.createAccount(this, getActivity(), signUpMethod);
        } catch (AccountsException e) {
            new InfoDialog(getActivity(), R.string.sign_up_error_title, R.string.sign_up_samsung_connect_error, e.getMessage()).show();
            inProgress = false;
            Logger.error("OnBoardingSignUpAccount", "Samsung Connect failed because " + e.getMessage());
            Analytics.trackEvent("SignUp Samsung failed because " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the sign-up layout and binds the shared view model, with this fragment as the
        // handler the layout refers to.
        FragmentPanelBinding base = DataBindingUtil.inflate(inflater, R.layout.onboarding_signup_account_fragment, container, false);
        base.setViewModel(viewModel);
        base.setPickerHandler(this);

        FragmentPanelBinding binding = DataBindingUtil.bind(base.getRoot());
        passwordField = (EditText) binding.getRoot().findViewById(R.id.text_field_password);
        // The password starts masked, so the first toggle makes it visible.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the sign-up page as the current onboarding page each time the fragment resumes.
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_UP);
    }

    /**
     * Fills the view model from the Facebook profile and creates the account; a failed profile
     * fetch only clears the busy flag so the user can retry.
     */
    public void onFacebookProfile(JSONObject profile, boolean success) {
        if (success) {
            String email = getJsonString(profile, "email");
            String gender = getJsonString(profile, "gender");
            String firstName = getJsonString(profile, "first_name");
            String lastName = getJsonString(profile, "last_name");

            // Any gender value other than "male", including a missing one, sets the user as not
            // male.
            viewModel.setMale("male".equalsIgnoreCase(gender));
            viewModel.setAccountLoaded(true);
            viewModel.setLastName(lastName);

            viewModel.setFirstName(firstName);

            viewModel.setEmail(email);

            signUpMethod = "Facebook";

            viewModel.createAccount(this, getActivity(), signUpMethod);
        } else {
            inProgress = false;
        }
    }

    /**
     * Returns null instead of throwing when the key is absent, so missing profile fields reach the
     * view model as null.
     */
    private String getJsonString(JSONObject json, String key) {
        String result = null;

        try {
            result = json.getString(key);
        } catch (JSONException e) {
        }

        return result;
    }
}
