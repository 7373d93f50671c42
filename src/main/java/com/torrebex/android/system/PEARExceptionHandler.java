/*
 * Uncaught-exception handler that restarts the app. It logs the crash, schedules LauncherActivity
 * to open one second later through AlarmManager, and then ends the process.
 */
package com.torrebex.android.system;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torrebex.android.pear.util.Logger;
import com.torrebex.android.ui.activities.LauncherActivity;

public class PEARExceptionHandler implements Thread.UncaughtExceptionHandler {

    Context context;

    public PEARExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        try {
            Logger.error("PEARExceptionHandler", "App has crashed, closing down!");

            Intent intent = new Intent(context, LauncherActivity.class);
            // These flags open the launcher in a new task and clear any activities left from the
            // crashed one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent p_intent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The RTC alarm uses wall-clock time and doesn't wake the device. If anything before
            // exit throws, only a stack trace is printed and the process is not ended here.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, p_intent);
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
