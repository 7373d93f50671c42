/*
 * Checks the two ways the app's start can go: with no account the launcher sends the user to
 * onboarding, whose container shows the landing fragment, and with a new account, signing in on
 * the login screen ends on a live Home showing its home menu entry. setUp gives each test a new
 * process through TestHost before anything is launched.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrebex.android.TestHost;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLandingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import member.android.trxshop.R;

/** The app's start, as the launcher icon starts it, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
    }

    @Test
    public void aNewUserSeesOnboarding() {
        LauncherActivity launcher = TestHost.launch();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        // The launcher only records the intent it starts; onboarding is built from that intent so
        // it gets the same extras.
        assertEquals(OnBoardingActivity.class.getName(), request.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        // Drains the main looper so the fragment transaction for the landing screen has run before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof OnBoardingLandingFragment);
    }

    @Test
    public void aSignedUpUserSignsInOnTheLoginScreenAndReachesHome() throws Exception {
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        // Home is not finishing, so it stayed up instead of passing straight on to another screen.
        assertFalse(home.isFinishing());
        assertTrue(TestHost.visibleTexts(home.getWindow().getDecorView()).contains(app.getString(R.string.menu_home)));
    }
}
