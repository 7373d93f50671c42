/*
 * Onboarding page shown after the email sign-in step, bound to the shared AccountSetupViewModel.
 * Its continue handler, reached through the layout's binding to this fragment, reports a SUCCESS
 * outcome to the hosting OnBoardingActivity, and each resume records this page in the view model.
 */
package com.torrebex.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ActionButtonBinding;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class LoginEmailDoneFragment extends BaseFragment
{
    private ActionButtonBinding binding;
    private AccountSetupViewModel viewModel;

    /**
     * Assumes the host activity is an OnBoardingActivity; the cast fails for any other host.
     */
    public void onContinueClick(View v) {
        ((OnBoardingActivity)getActivity()).handleOutcome(OnBoardingActivity.OnBoardingOutcome.SUCCESS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_email_done_frame, container, false);

        viewModel = (AccountSetupViewModel) getViewModel();
        binding.setViewModel(viewModel);
        binding.setFragment(this);

        // Rebind to the inflated root view
        binding = DataBindingUtil.bind(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onResume()
    {
        // viewModel is assigned in onCreateView, which runs before onResume, so the save call here
        // has it available.
        super.onResume();

        // Remember where we are
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_SIGN_ON_EMAIL_DONE);
    }
}
