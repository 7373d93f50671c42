/*
 * Tests AudioPlayerManager's prompt playback on the manager's own player thread. The music
 * controller is swapped by reflection for a FeedPlayer whose seekForward only counts its calls.
 * Every media source lasts 1000 ms, and tests step the player thread's looper to play prompts out.
 * They cover prompts that fail to load, stopping playback, and pause prompts found by name under a
 * coach.
 */
package com.torrebex.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.torrebex.android.TestHost;
import com.torrebex.android.storage.FeedPlayer;

import fm.feed.android.playersdk.FeedAudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Coach prompts on the device's media player, each a second long, and the music they hand back to. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {

    private final AtomicInteger musicHandedBack = new AtomicInteger();
    private Application app;
    private AudioPlayerManager audio;
    private Looper playerLooper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.startWorkManager(app);
        PearManager.createManagers(app);
        // MediaInfo takes a duration and a preparation delay: 1000 ms long, prepared with no
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio = AudioPlayerManager.getInstance();
        Field controller = AudioPlayerManager.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // Replacing the private field makes the manager call this object instead of a real music
        // player.
        controller.set(audio, new FeedPlayer(new FeedAudioPlayer()) {
            @Override
            public void seekForward() {
                musicHandedBack.incrementAndGet();
            }
        });
        Field thread = AudioPlayerManager.class.getDeclaredField("playerThread");
        thread.setAccessible(true);
        // Prompts are handled on this looper, not the main one, so the tests idle it to move
        // playback forward.
        playerLooper = ((HandlerThread) thread.get(audio)).getLooper();
    }

    /** The prompts play on for the given seconds. */
    private void play(int seconds) {
        // Runs what is already queued, then advances in 100 ms steps: play(2) makes 20 steps, or
        // 2000 ms, enough for a 1000 ms prompt to end.
        shadowOf(playerLooper).idle();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(playerLooper).idleFor(Duration.ofMillis(100));
        }
    }

    /** The coach's pause prompt, as a downloaded file on the device. */
    private String pausePrompt() throws IOException {
        // An empty file in the app's private "system_prompts" directory; createNewFile does
        // nothing when the file already exists. Its absolute path is what the failure is
        // registered on and what the listener must receive.
        File file = new File(app.getDir("system_prompts", Context.MODE_PRIVATE), "coach/pause.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file.getAbsolutePath();
    }

    @Test
    public void aPromptThatCantBeReadIsPassedOverWithoutTakingAudioFocus() {
        // addException makes the media player fail with this IOException when given exactly this
        // data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource("missing.mp3"), new IOException("no such file"));
        audio.playPrompt("missing.mp3");
        play(2);
        assertEquals(1, musicHandedBack.get());
        // No audio focus request was made at all, not even one later given back.
        assertNull(shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest());
    }

    @Test
    public void stoppingThePromptsGivesBackAudioFocus() {
        audio.playPrompt("first.mp3");
        // Idling between the two calls lets the player thread start the prompt before the stop is
        // queued behind it.
        shadowOf(playerLooper).idle();
        audio.stopAudio();
        shadowOf(playerLooper).idle();
        assertNotNull(shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void aPausePromptThatCantBeReadHandsBackToTheMusic() throws IOException {
        // The failure matches only if the manager resolves the prompt "pause" for coach "coach" to
        // this file's absolute path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(pausePrompt()), new IOException("unreadable"));
        audio.pauseAudio(new ArrayList<>(Collections.singletonList("pause")), "coach");
        play(1);
        assertEquals(1, musicHandedBack.get());
    }

    @Test
    public void aPausePromptThatEndsTellsTheWaitingListenerItsOwnPath() throws IOException {
        String pause = pausePrompt();
        ShadowMediaPlayer.addException(DataSource.toDataSource("note.mp3"), new IOException("no such file"));
        String[] finished = new String[1];
        // note.mp3 fails to load, and the pause prompt is queued after it; the listener must get
        // the pause prompt's path, not note.mp3.
        audio.playPromptWithListener("note.mp3", path -> finished[0] = path);
        audio.pauseAudio(new ArrayList<>(Collections.singletonList("pause")), "coach");
        play(2);
        assertEquals(pause, finished[0]);
    }
}
