/*
 * Records two workouts on the account manager and checks the per-zone times the account adds up.
 */
package com.torrebex.android.managers;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torrebex.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** What the account keeps of the user's workouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void theZoneTimesOfEachRecordedWorkoutAddUpOnTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager is started before the managers are created, the same order every test here
        // uses.
        TestHost.startWorkManager(app);
        PearManager.createManagers(app);
        AccountManager accounts = AccountManager.getInstance();
        accounts.recordWorkout(1800, 5000, 300, Arrays.asList(60, 120, 0, 0, 0, 0));
        accounts.recordWorkout(1200, 3000, 200, Arrays.asList(30, 0, 0, 0, 0, 0));
        // Zone by zone, 60+30=90 and 120+0=120, and the four empty zones stay 0.
        assertEquals(Arrays.asList(90, 120, 0, 0, 0, 0), accounts.getAccount().getObject("time_in_zones"));
    }
}
