/*
 * Email entry page of onboarding. The layout binds to the AccountSetupViewModel and to this
 * fragment. Its click handlers either switch the host OnBoardingActivity to the regular sign-in
 * screen or, when the view model reports the email valid, start a linked-service sign-in. That
 * sign-in's callback moves to the email-sent screen on success or shows an error message. The
 * keyboard is hidden after each of these clicks, and each resume records this page in the view
 * model.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.FormBaseBinding;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class LoginEmailFragment extends BaseFragment
{
    private FormBaseBinding binding;
    private AccountSetupViewModel viewModel;

    public LoginEmailFragment()
    {}

    /**
     * Navigation is requested first, then the keyboard is hidden using the clicked view.
     */
    public void onLoginClick(View v) {
        ((OnBoardingActivity)getActivity()).onShowLoginScreen(v);
        hideKeyboard(v);
    }

    /**
     * Two paths end in the same error message: an invalid email is rejected before any request is
     * made, and a failed request reports through the callback. The keyboard is hidden right after
     * the request starts, not when it reports.
     */
    public void onSendEmailClick(View v) {
        if( viewModel.isEmailValid() )
        {
            // The result may arrive after the fragment has left its activity; getActivity() is
            // then null and the result is not shown.
            viewModel.signInWithLinkedService(new ExternalLoginCallback() {
                @Override
                public void report(boolean success, ExternalLoginResult result) {
                    OnBoardingActivity activity = (OnBoardingActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (success) {
                        activity.onShowLoginEmailSentScreen(null);
                    } else {
                        activity.showMessage("Email Error", "There is a problem with the provided email, please verify and try again.");
                    }
                }
            }, getActivity());
        }
        else
        {
            ((OnBoardingActivity)getActivity()).showMessage("Email Error", "There is a problem with the provided email, please verify and try again.");
        }
        hideKeyboard(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_email_frame, container, false);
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
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_ON_EMAIL);
    }
}
