/*
 * Checks that the login form's Facebook control starts the Facebook SDK's login activity and can
 * start it again after that activity returns cancelled. The app is launched, onboarding is built
 * from the launcher's next intent, and the initial login screen is shown. The form's binding is
 * then read from the fragment in the onboarding container.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.facebook.FacebookActivity;
import com.torrebex.android.TestHost;
import com.torrebex.android.binding.EditFormBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import member.android.trxshop.R;

/** The login screen's Facebook button, as far as the Facebook SDK's own login screen. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingFacebookTest {

    @Test
    public void facebookLoginOpensAndCanBeTriedAgainAfterTheUserBacksOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        // Onboarding is built from the intent the launcher started, so it gets the same extras a
        // real launch gives it.
        LauncherActivity launcher = TestHost.launch();
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Idling afterwards lets the fragment transaction commit before the container's fragment
        // is looked up.
        onboarding.onShowInitialLoginScreen(null);
        shadowOf(Looper.getMainLooper()).idle();
        EditFormBinding form = DataBindingUtil.getBinding(
                onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container).getView());

        // On this form the logoView binding field is the Facebook control.
        form.logoView.performClick();
        Intent facebook = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());

        // Delivers a cancelled result for the started intent, as when the user backs out of the
        // Facebook screen; the second tap must still start the login activity.
        shadowOf(onboarding).receiveResult(facebook, Activity.RESULT_CANCELED, null);
        form.logoView.performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }
}
