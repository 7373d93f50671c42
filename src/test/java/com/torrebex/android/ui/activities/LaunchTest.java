package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.LaunchManager;
import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.managers.PearManager;
import com.torrebex.android.pear.PEARAPIManager;
import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLandingFragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each start is a new process; the launch manager keeps the first context it is given
        Field launchManager = LaunchManager.class.getDeclaredField("instance");
        launchManager.setAccessible(true);
        launchManager.set(null, null);
        TestHost.startProviders(app);
        new LocalSettingsManager(app).setString("TestAPIServer", server.getBaseUrl());
    }

    private LauncherActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return launcher;
    }

    @Test
    public void aNewUserSeesOnboarding() {
        LauncherActivity launcher = launch();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), request.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof OnBoardingLandingFragment);
    }

    @Test
    public void aSignedUpUserSignsInOnTheLoginScreenAndReachesHome() throws Exception {
        String email = "runner-" + UUID.randomUUID() + "@example.com";
        PearManager.createManagers(app);
        PEARAPIManager api = PEARAPIManager.create(app);
        JSONObject[] answer = new JSONObject[1];
        api.join(new JSONObject().put("email", email).put("password", "secret1").put("first_name", "Ann"),
                json -> answer[0] = json, null);
        idleUntil(() -> answer[0] != null);
        answer[0] = null;
        api.updateAccount(new JSONObject().put("weight", 65000), json -> answer[0] = json, null);
        idleUntil(() -> answer[0] != null);
        api.signOut();
        // what the user allows when asked, and the GPS service the system binds
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TestHost.bindService(app, GPSService.class);

        LauncherActivity launcher = launch();
        Intent request = shadowOf(launcher).getNextStartedActivity();
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, request).setup().get();
        onboarding.onShowInitialLoginScreen(null);
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
        EditText[] fields = TestHost.editTexts(login.getView());
        fields[0].setText(email);
        fields[1].setText("secret1");
        login.onSignInClick(null);
        idleUntil(onboarding::isFinishing);

        shadowOf(launcher).receiveResult(request, shadowOf(onboarding).getResultCode(), shadowOf(onboarding).getResultIntent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());
        assertTrue(TestHost.visibleTexts(home.getWindow().getDecorView()).contains(app.getString(R.string.menu_home)));
    }

    /** Runs the main looper, where Volley answers, until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }
}
