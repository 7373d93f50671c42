/*
 * Base for the onboarding steps: it caches the activity's AccountSetupViewModel as viewModel and
 * moves the flow on through OnBoardingActivity.
 */
package com.torrebex.android.ui.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.activities.PEARBaseActivity;
import com.torrebex.android.ui.fragments.BaseFragment;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel;

public class OnBoardingSequenceFragment extends BaseFragment<AccountSetupViewModel>
        implements PEARBaseActivity.FragmentMarker {

    public void goToNextStep() {
        // Requires the host to be an OnBoardingActivity; when the fragment is detached it only
        // logs a warning and the step does not change.
        OnBoardingActivity activity = (OnBoardingActivity) getActivity();
        if(activity != null) {
            activity.advanceOnBoardingState();
        }
        else {
            Logger.w("OnBoardingSequenceFragment", "Activity has been killed, can not go to next!");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewModel = (AccountSetupViewModel) getViewModel();
        // Returns no view: subclasses call this first to get the model, then inflate their own
        // layout.
        return null;
    }
}
