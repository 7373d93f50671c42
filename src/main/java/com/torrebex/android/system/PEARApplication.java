/*
 * Application class that sets up process-wide services and holds a one-shot timeout. onCreate
 * registers the lifecycle callback before super.onCreate, then installs the restarting crash
 * handler, starts Crashlytics through Fabric, Branch and the wearable library. startTimeout
 * schedules a five-second task that sets timeoutExpired and posts pauseSystem to the main thread;
 * cancelTimeout stops it and clears the flag.
 */
package com.torrebex.android.system;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.torrebex.android.managers.LaunchManager;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.Timer;
import java.util.TimerTask;

public class PEARApplication extends androidx.multidex.MultiDexApplication {
    private Timer timer;
    /**
     * The flag is written on the Timer's thread and read from others, so volatile makes the write
     * visible to those readers.
     */
    private volatile boolean timeoutExpired = false;
    private TimerTask timerTask;

    public void cancelTimeout() {
        if (timerTask != null)
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        // The flag is reset even if the task already fired, so isTimeoutExpired reads false after
        // any cancel.
        timeoutExpired = false;
    }

    public boolean isTimeoutExpired() {
        return timeoutExpired;
    }

    @Override
    public void onCreate() {
        // clever tap
        com.clevertap.android.sdk.ActivityLifecycleCallback.register(this);
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new PEARExceptionHandler(this));
        // crash tools
        CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Kit[]{new Crashlytics.Builder().core(crashlyticsKit).build()});

        // Branch
        io.branch.referral.Branch.getAutoInstance(this);

        com.tellalin.wearable.BoseWearableLibrary.configure(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void startTimeout() {
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                timeoutExpired = true;
                // A TimerTask runs on the Timer's background thread, so pauseSystem is posted to
                // the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        LaunchManager.getInstance().pauseSystem();
                    }
                });

            }
        };
        // The task runs once, 5000 ms after scheduling, unless cancelTimeout comes first.
        timer.schedule(timerTask, 5000);
    }

}
