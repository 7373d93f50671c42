/*
 * Creates the app's notification channel and builds quiet notifications that reopen
 * LauncherActivity when tapped; GPSService uses these for its foreground notification. Both
 * methods share one channel id. On API 26 and later a notification is shown only if its channel
 * exists, so createChannel must run before anything built here is posted.
 */
package com.torrebex.android.pear.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.torrebex.android.ui.activities.LauncherActivity;

import member.android.trxshop.R;

public class NotificationHelper {

    /**
     * Shared by createChannel and buildNotification. Once the system has created a channel it
     * keeps that channel's importance, so later calls with the same id do not change it.
     */
    private static String channelId = "pear_notification_channel";

    public static void createChannel(Context context) {
        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // If the service lookup returns null, no channel is created and the method returns
            // quietly.
            if (notificationManager != null) {
                CharSequence name = context.getString(R.string.app_name);

                // Create the NotificationChannel
                int importance = NotificationManager.IMPORTANCE_NONE;
                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                mChannel.setLightColor(R.color.notificationAccentColor);

                // Create the channel with the notification manager
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }


    /**
     * A null title or message is simply left off the notification; ongoing controls whether the
     * user can swipe it away.
     */
    public static Notification buildNotification(Context context, String title, String message, boolean ongoing) {
        Intent notificationIntent = new Intent(context, LauncherActivity.class);
        // NEW_TASK is needed to start an activity from outside an activity context. SINGLE_TOP
        // reuses the launcher activity if it is already on top. ACTION_MAIN and CATEGORY_LAUNCHER
        // make the tap behave like opening the app from the launcher.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 and an equal intent mean every notification built here shares the same
        // PendingIntent.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setOngoing(ongoing);

        if (title != null) {
            notificationBuilder.setContentTitle((CharSequence) title);
        }

        if(message != null) {
            notificationBuilder.setContentText((CharSequence) message);
        }

        // Hides the timestamp.
        notificationBuilder.setShowWhen(false);
        notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        notificationBuilder.setColor(ResourcesCompat.getColor(context.getResources(), R.color.notificationAccentColor, null));
        notificationBuilder.setContentIntent(pendingNotificationIntent);
        // Used on devices below API 26, where there is no channel importance.
        notificationBuilder.setPriority(Notification.PRIORITY_MIN);
        notificationBuilder.setCategory("service");
        return notificationBuilder.build();
    }
}
