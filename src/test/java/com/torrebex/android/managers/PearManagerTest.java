package com.torrebex.android.managers;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch sequence of managers. */
@RunWith(RobolectricTestRunner.class)
public class PearManagerTest {

    @Test
    public void createManagersBuildsEveryManager() {
        // Robolectric starts no content providers, so WorkManager is started by hand before the
        // managers.
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());

        // createManagers must leave the configured flag set.
        assertTrue(PearManager.isConfigured());
        assertNotNull(LocalSettingsManager.getInstance());
        assertNotNull(BootManager.getInstance());
        assertNotNull(PartnerManager.getInstance());
        assertNotNull(AccountManager.getInstance());
        assertNotNull(CalendarManager.getInstance());
        assertNotNull(ScheduleManager.getInstance());
        assertNotNull(AppDataManager.getInstance());
        assertNotNull(PlanManager.getInstance());
        assertNotNull(WorkoutHistoryManager.getInstance());
        assertNotNull(UrlManager.getInstance());
        assertNotNull(FirstBeatManager.getInstance());
        assertNotNull(ZoneProfileManager.getInstance());
        assertNotNull(WorkoutSessionManager.getInstance());
        assertNotNull(AudioPlayerManager.getInstance());
        assertNotNull(StoreManager.getInstance());
        assertNotNull(InAppMessageManager.getInstance());
        assertNotNull(SensorDeviceManager.getInstance());
        assertNotNull(SensorDataManager.getInstance());
        assertNotNull(TransferManager.getInstance());
        // ChatManager is reached through buildActionFilter, as in the chat tests.
        assertNotNull(ChatManager.buildActionFilter());
    }
}
