/*
 * Drives the sign-in, subscription and sign-out flows through real activities under Robolectric,
 * with TestHost creating accounts and resetting app state. Screens hand over only through the
 * shadow application's queue of started intents: each step builds the intent the previous screen
 * started, and lastStarted drains that queue and keeps its last entry. The main looper is idled
 * after each step, since posted work and fragment commits run only then. In the sign-in test the
 * token travels out through System.out, which is captured while the mail is sent.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.AccountManager;
import com.torrebex.android.managers.StoreManager;
import com.torrebex.android.pear.service.GPSService;
import com.torrebex.android.ui.fragments.LoginFragment;
import com.torrebex.android.ui.fragments.onboarding.OnBoardingLandingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** Signing in by a mailed link, a refused subscription and signing out, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * Reset in setUp; every shadowOf(app) call below reads this application's one started-activity
     * queue.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.bindService(app, GPSService.class);
    }

    /** The last screen the app started, the ones before it passed over. */
    private Intent lastStarted() {
        Intent last = null;
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue; the
        // result is null when nothing was started, and a later caller sees an empty queue.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void aSignInLinkSignsInAndTheNextStartReachesHome() throws Exception {
        String email = TestHost.newAccount(app);
        // The first intent TestHost.launch started is built as OnBoardingActivity; setup runs
        // create, start and resume as the system would.
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class,
                shadowOf(TestHost.launch()).getNextStartedActivity()).setup().get();
        onboarding.onShowInitialLoginScreen(null);
        // Idling runs what onShowInitialLoginScreen posted, so the login fragment is in the
        // container before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container);
        TestHost.editTexts(login.getView())[0].setText(email);

        // "forgot password" mails a sign-in link; the stand-in prints the mail's token
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        // Autoflush puts each printed line in the buffer at once, so the wait below can see it.
        System.setOut(new PrintStream(mail, true));
        try {
            login.onForgotPasswordClick(null);
            TestHost.idleUntil(() -> mail.toString().contains(email));
        } finally {
            // Restored in finally, so a wait that fails does not leave output redirected for later
            // tests.
            System.setOut(out);
        }
        String token = mail.toString().replaceAll("(?s).*" + email + ": token (\\S+).*", "$1");

        // the link opens the app, which signs in with it
        TestHost.newProcess(app);
        // The token rides in the pml query parameter of a VIEW intent built for LauncherActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sportsapp://test?pml=" + token));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        // idleFor runs tasks posted up to one second ahead, so a start the launcher posted with a
        // delay has happened before lastStarted reads the queue.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        OnBoardingActivity linked = Robolectric.buildActivity(OnBoardingActivity.class, lastStarted()).setup().get();
        // signed in, the account's profile (its weight) arrives on its own call
        TestHost.idleUntil(() -> linked.isFinishing() && AccountManager.getInstance().getAccount() != null
                && AccountManager.getInstance().getAccount().getWeight() > 0);

        // the account is kept: the next start goes to Home
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Only stored state outlives this reset, so reaching Home below shows the signed-in
        // account was kept.
        TestHost.newProcess(app);
        TestHost.launch();
        assertEquals(HomeActivity.class.getName(), lastStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubscriptionTheServerRefusesIsNotKept() throws Exception {
        // Starts already on Home with a new account signed in.
        TestHost.signInToHome(app, TestHost.newAccount(app));
        // what the developer screen's trial button asks (that screen's Volley queue needs Apache
        // HttpClient, which the test class path lacks)
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        // A one-element holder the callback can write; null means no answer yet, kept apart from a
        // false answer.
        Boolean[] confirmed = new Boolean[1];
        StoreManager.getInstance().loadSubscription(month.getTime(), "trial_1m-basic-v1", (ok, date, code) -> confirmed[0] = ok);
        // Checked before the reply arrives, so the subscription must not count as held while it is
        // pending.
        assertFalse(StoreManager.getInstance().hasSubscription());
        TestHost.idleUntil(() -> confirmed[0] != null);
        assertFalse(confirmed[0]);
        assertFalse(StoreManager.getInstance().hasSubscription());
    }

    @Test
    public void signingOutInSettingsLandsOnOnboarding() throws Exception {
        TestHost.signInToHome(app, TestHost.newAccount(app));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settings_activity_list_view);
        // The sign-out entry is taken to be the last row, which the next assertion confirms by its
        // label.
        int signOut = list.getCount() - 1;
        assertEquals(app.getString(R.string.settings_sign_out), list.getItemAtPosition(signOut));
        list.performItemClick(null, signOut, signOut);
        // Confirms the dialog the row click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();

        Intent next = lastStarted();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the existing task, so no signed-in screen remains beneath
        // the launcher.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, lastStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.getFragmentManager().findFragmentById(R.id.onboarding_fragment_container)
                instanceof OnBoardingLandingFragment);
    }
}
