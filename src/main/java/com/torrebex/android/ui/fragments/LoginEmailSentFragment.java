/*
 * Page shown after a sign-in email has been sent. Through the layout's fragmentHandler binding it
 * offers three actions. One returns to the sign-in screen after recording that page, one opens an
 * email app, and one resends by repeating the linked-service sign-in and then showing a success or
 * error message. Each resume records this page as the current one in the shared
 * AccountSetupViewModel.
 */
package com.torrebex.android.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.TwoButtonBinding;
import com.torrebex.android.auth.callback.ExternalLoginCallback;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class LoginEmailSentFragment extends BaseFragment
{
    private TwoButtonBinding binding;
    private AccountSetupViewModel viewModel;

    /**
     * The stored page is switched to the sign-in page before the activity is asked to navigate
     * there.
     */
    public void onSignInClick(View v) {
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_ON);
        ((OnBoardingActivity)getActivity()).onShowLoginScreen(v);
    }

    public void onOpenEmailAppClick(View v) {
        // ACTION_MAIN with CATEGORY_APP_EMAIL asks for an email app's main entry rather than a
        // compose screen, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    public void onResendClick(View v) {
        // The callback can run after the fragment has left its activity, in which case it returns
        // without showing anything. Success here only shows a message and stays on this page,
        // unlike the first send, which moves to this screen.
        viewModel.signInWithLinkedService(new ExternalLoginCallback() {
            @Override
            public void report(boolean success, ExternalLoginResult result) {
                OnBoardingActivity activity = (OnBoardingActivity)getActivity();
                if (activity == null)
                {
                    return;
                }
                if (success)
                {
                    activity.showMessage("Email Sent", "Email has been sent");
                }
                else
                {
                    activity.showMessage("Email Error", "There is a problem with the provided email, please verify and try again.");
                }
            }
        }, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_email_sent_frame, container, false);
        viewModel = (AccountSetupViewModel)getViewModel();
        binding.setViewModel( viewModel );
        binding.setFragmentHandler(this);

        // Rebind to the inflated root view
        binding = DataBindingUtil.bind(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Remember where we are
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_ON_EMAIL_SENT);
    }
}
