/*
 * Drives the onboarding activity under Robolectric from the race-pace page to done. After each
 * advance it checks both the view model's page and the page ordinal stored under
 * currentOnBoardingState in local settings.
 */
package com.torrebex.android.ui.viewmodels;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.ui.activities.OnBoardingActivity;
import com.torrebex.android.ui.viewmodels.AccountSetupViewModel.OnBoardingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingFlowTest {

    @Test
    public void racePacePagesAdvanceInOrderAndEndDone() {
        // Sets up work scheduling and the app's managers before the settings instance is fetched
        // and written.
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());
        LocalSettingsManager settings = LocalSettingsManager.getInstance();
        // With this flag at 1 the activity opens on the race-pace page, as the first assertion
        // checks.
        settings.setInt("race_onboarding_needed", 1);

        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // Runs work queued on the main looper so the state read next has settled; the loop repeats
        // this after each advance.
        shadowOf(Looper.getMainLooper()).idle();
        AccountSetupViewModel model = (AccountSetupViewModel) activity.getViewModel();
        assertEquals(OnBoardingPage.ON_BOARDING_PAGES_RACE_PACE, model.getOnBoardingState());

        OnBoardingPage[] next = {OnBoardingPage.ON_BOARDING_PAGES_GOALS, OnBoardingPage.ON_BOARDING_PAGES_LEVEL,
                OnBoardingPage.ON_BOARDING_PAGES_PLAN_REVIEW, OnBoardingPage.ON_BOARDING_DONE};
        for (OnBoardingPage page : next) {
            activity.advanceOnBoardingState();
            shadowOf(Looper.getMainLooper()).idle();
            // what LauncherActivity compares with ON_BOARDING_DONE
            // (the activity's start builds the managers anew: read the current settings manager)
            assertEquals(page.ordinal(), (int) LocalSettingsManager.getInstance().getInt("currentOnBoardingState", 0));
            // The done step is checked only through the stored ordinal, not against the view
            // model.
            if (page != OnBoardingPage.ON_BOARDING_DONE) {
                assertEquals(page, model.getOnBoardingState());
            }
        }
    }
}
