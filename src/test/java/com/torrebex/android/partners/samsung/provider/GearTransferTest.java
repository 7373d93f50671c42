/*
 * Drives the send-to-watch path end to end: a signed-in user fulfills a library plan, downloads
 * one of its workouts, lets the Sensors screen's scan find the watch over Bluetooth, then taps the
 * send button on that workout's review screen. The test passes when the watch's private directory
 * holds exactly the plan item, the workout file and its start prompt audio. Each wait goes through
 * TestHost.idleUntil, because fulfilment, download and transfer all finish later than the call
 * that starts them.
 */
package com.torrebex.android.partners.samsung.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torrebex.android.TestHost;
import com.torrebex.android.managers.PlanManager;
import com.torrebex.android.sensors.bluetooth.BluetoothDeviceService;
import com.torrebex.android.ui.activities.HomeActivity;
import com.torrebex.android.ui.activities.SensorsActivity;
import com.torrebex.android.ui.activities.WorkoutReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import member.android.trxshop.R;

/** "Send to Gear" on a downloaded workout, with the stand-in watch paired. */
@RunWith(RobolectricTestRunner.class)
public class GearTransferTest {

    @Test
    public void sendToGearTransfersTheDownloadedWorkoutsFilesToTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.newProcess(app);
        HomeActivity home = TestHost.signInToHome(app, TestHost.newAccount(app));
        PlanManager plans = PlanManager.getInstance();
        plans.fulfillLibrary("run-5k-starter", null, null);
        // getPlan stays null until the library fulfilment has been handled, so the download below
        // must not start before it.
        TestHost.idleUntil(() -> plans.getPlan("run-5k-starter") != null);
        plans.downloadPlanWorkout("run-5k-starter", "w-run-intervals");
        TestHost.idleUntil(() -> plans.getDownloadStateFor("run-5k-starter", "w-run-intervals") == PlanManager.DownloadState.Downloaded);

        // the Sensors screen's scan finds the watch
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // The adapter is enabled before the device service is bound, so the scan starts with
        // Bluetooth on.
        TestHost.bindService(app, BluetoothDeviceService.class);
        TestHost.tapDrawerEntry(home, R.string.home_menu_sensors);
        // The drawer tap only records the Sensors intent; building the activity from that intent
        // is what runs the screen and its scan.
        SensorsActivity sensors = Robolectric.buildActivity(SensorsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestHost.visibleTexts(sensors.getWindow().getDecorView()).contains("Watch"));

        // the workout's detail screen, "Send to Gear"
        Intent review = new Intent(app, WorkoutReviewActivity.class)
                .putExtra("WorkoutReviewWorkoutIdKey", "w-run-intervals").putExtra("WorkoutReviewPlanSKUKey", "run-5k-starter");
        // The review screen is built from extras naming the same workout id and plan SKU that were
        // downloaded above.
        WorkoutReviewActivity detail = Robolectric.buildActivity(WorkoutReviewActivity.class, review).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View send = detail.findViewById(R.id.btnSendtoGear);
        // isShown also requires every parent to be visible, so the button really is on screen
        // before it is clicked.
        assertTrue(send.isShown());
        send.performClick();
        File watch = app.getDir("accessory_watch", Context.MODE_PRIVATE);
        // Waits for three entries, the count the final check expects, so the set comparison runs
        // only after every file has been written.
        TestHost.idleUntil(() -> watch.list().length == 3);

        assertEquals(new HashSet<>(Arrays.asList("run-5k-starter.item", "w-run-intervals.workout",
                "workout-run-intervals-start.mp3")),
                new HashSet<>(Arrays.asList(watch.list())));
    }
}
