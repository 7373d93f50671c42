/*
 * Checks that the start-video button asks for storage permission even when the block's video is
 * already on disk. The test writes a workout file with one video block into the app's private
 * workouts directory and puts a one-byte file of the same name under PEARMedia in external
 * storage. It then opens MediaActivity on that block through intent extras and clicks the control
 * found by the play_video content description. TestHost.newProcess and launch run before any of
 * this.
 */
package com.torrebex.android.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.torrebex.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import member.android.trxshop.R;

/** The player's video screen, as its start-video button opens it for the current block. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    @Test
    public void playingACachedVideoAsksForStorageFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        TestHost.launch();
        // a workout in the library with one video block, whose video is already cached
        Files.write(new File(app.getDir("workouts", Context.MODE_PRIVATE), "w-squats.workout").toPath(),
                "{\"plan_workout_id\":\"w-squats\",\"blocks\":[{\"id\":1,\"video_url\":\"squats.mp4\",\"video_title\":\"squats.mp4\"}]}"
                        .getBytes(StandardCharsets.UTF_8));
        // Named like the block's video_url, so the video counts as cached.
        File video = new File(new File(Environment.getExternalStorageDirectory(), "PEARMedia"), "squats.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {1});

        // The extras name the workout by its plan_workout_id and the block by its id, 1.
        Intent open = new Intent(app, MediaActivity.class).putExtra("MediaActivityWorkoutKey", "w-squats")
                .putExtra("MediaActivityWorkoutBlockKey", 1);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, open).setup().get();
        // The button is looked up by content description rather than by visible text.
        TestHost.shown(media.getWindow().getDecorView(), R.string.play_video, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // Only the most recent request is read, and it must hold exactly this one permission.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(media).getLastRequestedPermission().requestedPermissions);
    }
}
