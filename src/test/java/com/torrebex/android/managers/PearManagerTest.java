/*
 * Checks the managers that createManagers builds, after starting WorkManager on the Robolectric
 * application. The first test asserts a non-null getInstance for each manager and a non-null
 * action filter from ChatManager. The second plays and stops a prompt on a newly constructed
 * AudioPlayerManager without waiting in between. That test has no assertion, so it fails only if
 * an exception is thrown.
 */
package com.torrebex.android.managers;

import com.torrebex.android.TestHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import com.torrebex.android.managers.workout.WorkoutSessionManager;
import com.torrebex.android.partner.PartnerManager;
import com.torrebex.android.sensors.SensorDataManager;
import com.torrebex.android.sensors.SensorDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/** The launch sequence of managers. */
@RunWith(RobolectricTestRunner.class)
public class PearManagerTest {

    @Test
    public void createManagersBuildsEveryManager() {
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());

        // isConfigured reports true once createManagers has run.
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
        // ChatManager is checked only through its static buildActionFilter, not through an
        // instance.
        assertNotNull(ChatManager.buildActionFilter());
    }

    @Test
    public void aPromptPlayedAsSoonAsTheAudioManagerIsMadeIsTakenIn() throws Exception {
        TestHost.startWorkManager(RuntimeEnvironment.getApplication());
        PearManager.createManagers(RuntimeEnvironment.getApplication());
        // Every media source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // A new instance rather than getInstance, so the prompt request arrives right after the
        // manager is constructed.
        AudioPlayerManager audio = new AudioPlayerManager(RuntimeEnvironment.getApplication());
        audio.playPrompt("prompt.mp3");
        // Nothing is idled between play and stop, so both requests are queued on the player thread
        // before either runs.
        audio.stopAudio();
        // the player's own thread handles both before the test ends
        Field thread = AudioPlayerManager.class.getDeclaredField("playerThread");
        thread.setAccessible(true);
        // Running the player looper executes both queued requests; any exception they throw ends
        // the test as a failure.
        shadowOf(((HandlerThread) thread.get(audio)).getLooper()).idle();
    }
}
