/*
 * Onboarding step where the user picks a goal; the choice scales the view model's target pace and
 * the sequence advances. The layout calls onGoalSelected through the fragment set on its binding,
 * and onResume records this page on the view model.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.torrebex.android.binding.ScrollImageBinding;
import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

import member.android.trxshop.R;

public class OnBoardingGoalsFragment extends OnBoardingSequenceFragment {
    private ScrollImageBinding binding;

    @SuppressWarnings("UnusedDeclaration")
    public void onGoalSelected(View v) {
        String goal = (String) v.getTag();
        Logger.v("OnBoardingGoalsFragment", "onGoalSelected " + goal);

        double targetSeconds = viewModel.getTargetPace();

        // The tapped view's tag picks the factor: a target pace of 300 becomes 288 for
        // personal_best or 312 for complete_race. Any other tag keeps 300 but still saves it and
        // advances.
        if("personal_best".equalsIgnoreCase(goal)) {
            targetSeconds *= 0.96;
        }
        else if("complete_race".equalsIgnoreCase(goal)) {
            targetSeconds *= 1.04;
        }
        viewModel.setTargetPace(targetSeconds);

        goToNextStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base call assigns viewModel; the view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.onboarding_goals,
                            container, false);

        binding.setViewModel(viewModel);
        binding.setFragment(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        viewModel.save(AccountSetupViewModel.OnBoardingPage.ON_BOARDING_PAGES_GOALS);
        super.onResume();
    }
}
