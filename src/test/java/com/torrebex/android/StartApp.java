package com.torrebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrebex.android.managers.LocalSettingsManager;
import com.torrebex.android.ui.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import server.BackendServer;

/**
 * The app's start as its users here have it (not a test of the suite): the backend stand-in on a
 * free loopback port, the launcher icon's intent, and the screen it leads to, printed.
 * Run with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free loopback port; getBaseUrl carries the port it picked.
        BackendServer server = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            TestHost.startProviders(app);
            new LocalSettingsManager(app).setString("TestAPIServer", server.getBaseUrl());
            System.out.println("Backend stand-in at " + server.getBaseUrl());

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
            // A second of looper time lets the launcher's delayed start decide which screen comes
            // next.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            // No started activity means the launcher itself is the screen the user sees.
            if (next != null) {
                // The class is loaded by the name in the intent; asSubclass fails if that class is
                // not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : TestHost.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            // Stopped even when a step throws, so the port is freed.
            server.stop();
        }
    }
}
