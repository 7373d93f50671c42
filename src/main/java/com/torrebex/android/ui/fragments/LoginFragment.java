/*
 * Main sign-in page of onboarding. The sign-in, Samsung and Facebook buttons set isProcessing so
 * repeated taps are ignored until a failure or a declined retry clears it. Email sign-in shows a
 * progress dialog and calls the view model with this fragment as callback. The Samsung path first
 * gets its result from an account intent in onActivityResult and then makes the same call. report
 * closes the progress dialog and either passes SUCCESS to OnBoardingActivity or shows an error
 * dialog chosen by the failure result, logging out of the matching service for bad tokens.
 */
package com.torrebex.android.ui.fragments;

import android.accounts.AccountsException;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.EditFormBinding;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.partners.samsung.SamsungConnectManager;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.social.facebook.FacebookConnector;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;

import member.android.trxshop.R;

public class LoginFragment extends BaseFragment implements ExternalLoginCallback
{
    private EditFormBinding binding;
    private AccountSetupViewModel viewModel;
    /**
     * Guard against starting a second sign-in while one is under way; the sign-in, Samsung and
     * Facebook clicks set it, while failures, Samsung intent errors and declined retries clear it,
     * and success leaves it set.
     */
    private boolean isProcessing;

    private void startSignIn()
    {
        ((PEARBaseActivity)getActivity()).showProgressDialog(null,null);
        // The progress dialog opened here is closed in report, whether the sign-in succeeded or
        // failed.
        viewModel.signInWithLinkedService(this, getActivity());
    }

    @Override
    public void report(boolean success, ExternalLoginResult result)
    {
        // Each use of getActivity is null-checked because the callback can arrive after the
        // fragment has left its activity; the token logouts below still run in that case.
        if (getActivity() != null)
        {
            ((PEARBaseActivity)getActivity()).dismissProgressDialog();
        }
        if (success)
        {
            if (getActivity() != null)
            {
                ((OnBoardingActivity)getActivity()).handleOutcome(OnBoardingActivity.OnBoardingOutcome.SUCCESS);
            } else
            {
                Logger.error("LoginFragment", "No Activity???");
            }
        }
        else
        {
            // Clearing the guard only on failure lets the user try again or pick another sign-in
            // method.
            isProcessing = false;
            Dialog dialog = null;
            // For example, an InvalidFacebookToken result shows the Facebook bad-token message and
            // calls FacebookConnector's logout; any result other than the two token cases shows
            // the generic sign-on error.
            switch (result) {
                case InvalidSamsungToken:
                    if (getActivity() != null) {
                        dialog = new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.sign_on_samsung_connect_bad_token);
                    }
                    SamsungConnectManager.getInstance().logout();
                    break;
                case InvalidFacebookToken:
                    if (getActivity() != null) {
                        dialog = new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.sign_on_facebook_connect_bad_token);
                    }
                    FacebookConnector.getInstance().logout();
                    break;
                default:
                    if (getActivity() != null) {
                        dialog = new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.sign_on_error_message);
                    }
                    break;
            }
            if (dialog != null)
                dialog.show();
        }
    }

    public void onSignUpClick(View v)
    {
        ((OnBoardingActivity)getActivity()).onShowSignUpScreen(v);
    }

    /**
     * A null or empty email only shows an error dialog; otherwise the sign-on email is requested
     * and a confirmation dialog is shown with the email passed as an argument.
     */
    public void onForgotPasswordClick(View v)
    {
        String email = viewModel.getEmail();
        if( email == null || email.length() == 0 )
        {
            new InfoDialog(getActivity(), R.string.forgot_password_error_title, R.string.forgot_password_error_message).show();
        }
        else
        {
            // Send sign on email + display message
            viewModel.sendSignOnEmail();
            new InfoDialog(getActivity(), R.string.forgot_password_title, R.string.forgot_password_message, viewModel.getEmail()).show();
        }
    }

    /**
     * Ignored while isProcessing is set; otherwise it marks processing and starts the email
     * sign-in.
     */
    public void onSignInClick(View v)
    {
        if (isProcessing)
            return;
        isProcessing = true;
        startSignIn();
    }

    public void onSamsungClick(View v)
    {
        if (isProcessing)
            return;
        isProcessing = true;
        try
        {
            // The Samsung login intent uses request code 1001, the same code onActivityResult
            // checks. If creating the intent throws, an error dialog shows the exception message,
            // the manager is logged out and the guard is cleared so the button works again.
            Intent SignInIntent = SamsungConnectManager.getInstance().createLoginIntent(getActivity());
            startActivityForResult(SignInIntent, 1001);
        }
        catch (AccountsException e)
        {
            InfoDialog infoDialog = new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.sign_on_samsung_connect_error, e.getMessage());
            SamsungConnectManager.getInstance().logout();
            infoDialog.show();
            isProcessing = false;
        }
    }

    public void onFacebookClick(View v)
    {
        if (isProcessing)
            return;
        // Only the guard is set here; the Facebook sign-in itself is started by the host activity.
        isProcessing = true;
        ((OnBoardingActivity)getActivity()).onClickButtonFacebookSignIn(v);
    }

    public void onEmailClick(View v)
    {
        ((OnBoardingActivity)getActivity()).onShowEmailLoginScreen(v);
    }

    /**
     * true repeats the linked-service sign-in with this fragment as callback; false only clears
     * the guard so the buttons respond again.
     */
    public void onRetry(boolean retry) {
        if( retry )
        {
            viewModel.signInWithLinkedService(this, getActivity());
        }
        else
        {
            isProcessing = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the Samsung request code is handled. The result is given to SamsungConnectManager
        // before the linked-service sign-in starts, and an AccountsException skips the sign-in and
        // takes the same error path as onSamsungClick.
        if (requestCode == 1001) {
            if (getActivity() != null)
            {
                try
                {
                    SamsungConnectManager.getInstance().handleResult(resultCode, getActivity(), data);
                    viewModel.signInWithLinkedService(this, getActivity());
                }
                catch (AccountsException e)
                {
                    InfoDialog infoDialog = new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.sign_on_samsung_connect_error, e.getMessage());
                    SamsungConnectManager.getInstance().logout();
                    infoDialog.show();
                    isProcessing = false;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_fragment, container, false);
        viewModel = (AccountSetupViewModel)getViewModel();
        binding.setViewModel( viewModel );
        binding.setFragment(this);

        // Rebind to the inflated root view
        binding = DataBindingUtil.bind(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Remember where we are
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_ON);
    }

    /**
     * Any non-null email, an empty one included, switches to the has-account title; otherwise the
     * plain sign-in title is returned.
     */
    public String getTitle()
    {
        String title = this.getString(R.string.on_boarding_sign_in_title);
        if( viewModel.getEmail() != null )
        {
            title = this.getString(R.string.on_boarding_sign_in_title_has_account);
        }
        return title;
    }
}
