/*
 * Final onboarding review where the target pace and target time can be edited in PaceDialog and
 * the plan confirmed. Both dialogs write the picked value back to the AccountSetupViewModel.
 * Continue and start both load the account, and only a successful load advances the sequence; a
 * failure shows an error dialog and leaves the user on this page. The layout reaches these
 * handlers through the binding's listener, and onResume records this page.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ScrollListBaseBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;
import com.torrebex.android.ui.widgets.dialogs.InfoDialog;
import com.torrebex.android.ui.widgets.dialogs.PaceDialog;

import member.android.trxshop.R;

public class OnBoardingPlanReviewFragment extends OnBoardingSequenceFragment {
    private ScrollListBaseBinding binding;

    @SuppressWarnings("UnusedDeclaration")
    public void onTargetPaceClicked(View v) {
        Logger.v("OnBoardingPlanReviewFragment", "onTargetPace");
        // The displayed pace is truncated to a whole number for the dialog, e.g. 312.7 opens as
        // 312, and the picked value comes back as a double.
        PaceDialog d = new PaceDialog(getActivity(),  "Target Pace", (int) viewModel.getDisplayTargetPace());

        d.setListener(
                new PaceDialog.PaceListener() {
                    @Override
                    public void onPaceChanged(Dialog dialog, int pace) {
                        ((AccountSetupViewModel)viewModel).setDisplayTargetPace((double) pace);
                    }
                }
        );

        d.show();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onTargetTimeClicked(View v) {
        Logger.v("OnBoardingPlanReviewFragment", "onTargetTime");
        PaceDialog d = new PaceDialog(getActivity(),  "Target Time", viewModel.getTargetTime());

        d.setListener(
                new PaceDialog.PaceListener() {
                    @Override
                    public void onPaceChanged(Dialog dialog, int time) {
                        ((AccountSetupViewModel) viewModel).setTargetTime(time);
                    }
                }
        );

        d.show();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onSkipClicked(View v) {
        // Apply the unit system.
        viewModel.applyUnitSystem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_plan_review,
                            container, false);

        binding.setViewModel(viewModel);
        binding.setListener(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_PLAN_REVIEW);
        super.onResume();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onStartClicked(View v) {
        // Takes the same path as continue.
        onContinueClicked(v);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onContinueClicked(View v) {
        Logger.v("OnBoardingPlanReviewFragment", "onContinue");
        // goToNextStep runs from the success callback, so the step changes only after the account
        // has loaded.
        viewModel.loadAccount(
                new AccountSetupViewModel.AccountCallback() {
                    @Override
                    public void onSuccess() {
                        goToNextStep();
                    }

                    @Override
                    public void onFailed() {
                        new InfoDialog(getActivity(), R.string.sign_on_error_title, R.string.signup_generic_error).show();
                        Logger.w("onSavePaceProfile", "Could not update pace profile data");
                    }
                }
        );
    }
}
