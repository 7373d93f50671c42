package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.torrebex.android.TestHost;
import com.torrebex.android.system.PEARExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import member.android.trxshop.R;

/** Home after a signed-in start with location allowed, under the app's own crash handler. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkoutsTabTest {

    @Test
    public void theWorkoutsTabOpensAndNothingCrashesInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        // allowing location on a device grants approximate location with precise location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));

        home.findViewById(R.id.action_menu_workouts).performClick();
        // the location client's and the sensor scan's threads get a second to run
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        // Index 2 is the pager page the workouts button selects.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_navigation_container)).getCurrentItem());
        // an uncaught exception reaches the app's handler, which logs it and ends the process
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof PEARExceptionHandler);
        // An empty log under the handler's tag means no uncaught exception reached it during that
        // second.
        assertTrue(ShadowLog.getLogsForTag("PEARExceptionHandler").isEmpty());
    }
}
