package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLandingFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;
import server.BackendServer;

/** The app's start, as the launcher icon starts it, against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.startWorkManager(app);
        TestHost.startFacebookSdk(app);
        new LocalSettingsManager(app).setString("TestAPIServer", server.getBaseUrl());
    }

    @Test
    public void aNewUserSeesOnboarding() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), request.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof OnBoardingLandingFragment);
    }
}
