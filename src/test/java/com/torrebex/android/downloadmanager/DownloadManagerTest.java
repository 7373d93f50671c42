/*
 * Checks that a workout download queued while the device has no network counts as downloading at
 * once. It also checks that it stops counting after all work is cancelled. WorkManager is started
 * with a validated network, and that network's capabilities are then emptied.
 */
package com.torrebex.android.downloadmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.torrebex.android.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Workout downloads queued on WorkManager, as the plan screens read their state. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aWorkoutDownloadCancelledWhileItWaitsForTheNetworkIsNoLongerDownloading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The capabilities set here include INTERNET and VALIDATED; they are replaced two lines
        // below.
        TestHost.startWorkManager(app);
        // the device is offline, so the download waits
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A capabilities object with no capabilities leaves WorkManager's CONNECTED constraint
        // unmet, so the download stays enqueued instead of running.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // The listener's callbacks do nothing; the test reads state only through isDownloading.
        DownloadManager downloads = new DownloadManager(app, new DownloadManager.DownloadListener() {
            @Override
            public void onSkuStatusChanged(String sku) {
            }

            @Override
            public void onDownloadProgress(String sku, double progress) {
            }
        });
        downloads.downloadWorkout("strength-basics", "w-strength-circuit");
        assertTrue(downloads.isDownloading("w-strength-circuit"));

        downloads.cancelAllWork();
        // WorkManager cancels work asynchronously, so the state is polled on the main looper, for
        // up to 15 s, instead of asserted at once.
        TestHost.idleUntil(() -> !downloads.isDownloading("w-strength-circuit"));
    }
}
