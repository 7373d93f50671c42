/*
 * Follows one push message from delivery to the screen it names. The message carries a
 * notification body and an mp_cta link in its data; the service posts a notification with that
 * text, and the tap's saved intent resolves to LauncherActivity. The launcher then starts Home,
 * and Home, once set up, starts the channel screen for the channel the link names.
 */
package com.torrebex.android.system.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.torrebex.android.TestHost;
import com.torrebex.android.ui.activities.ChannelActivity;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** A push message: its notification, and the screen its data names opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushedChannelLinkIsNotifiedAndItsTapOpensTheChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.signInToHome(app, TestHost.newAccount(app));

        // The listener service is created directly and handed the message, as the messaging
        // library does on delivery.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("sender",
                new RemoteMessage.Notification("New running plans"), Collections.singletonMap("mp_cta", "sportsapp://app?channel=running")));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New running plans", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap: the link goes to the app's launcher, which hands it on to Home
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Resolving the saved intent through the package manager checks that the tap reaches the
        // launcher, not Home or the channel screen.
        assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        Robolectric.buildActivity(LauncherActivity.class, tap).setup();
        // Runs the main looper a second forward so a posted or delayed hand-off to Home gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the launcher's intent, which must still carry the link for Home to
        // start the channel screen.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("running", channel.getStringExtra(ChannelActivity.ChannelActivityType.getChannelExtraKey()));
    }
}
