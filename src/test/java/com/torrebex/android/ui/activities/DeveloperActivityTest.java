/*
 * Checks that starting a trial from the developer screen, when the server refuses it, leaves the
 * account unsubscribed. The test reaches the screen through Home's settings button and Settings,
 * then waits until the PEARAPIManager log reports that the subscriptions call failed before
 * reading the store and the screen.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import member.android.trxshop.R;

/** The developer screen, opened from Settings, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

    @Test
    public void aTrialRefusedByTheServerGrantsNoSubscription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        home.findViewById(R.id.settings_button).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // the Developer button is hidden from users; this is what it runs
        settings.onClickButtonDeveloper(null);
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        developer.findViewById(R.id.developer_start_trial_button).performClick();
        // The log line is the only sign here that the request has finished, so the asserts wait on
        // it instead of a fixed delay.
        TestHost.idleUntil(() -> ShadowLog.getLogsForTag("PEARAPIManager").stream()
                .anyMatch(log -> log.msg.contains("subscriptions failed")));

        assertFalse(StoreManager.getInstance().hasSubscription());
        // With no subscription the info text shows the expired label followed by null as the
        // expiry, and the trial button stays visible for another try.
        assertEquals("Subscription expired : null",
                ((TextView) developer.findViewById(R.id.developer_subscription_info)).getText().toString().trim());
        assertEquals(View.VISIBLE, developer.findViewById(R.id.developer_start_trial_button).getVisibility());
    }
}
