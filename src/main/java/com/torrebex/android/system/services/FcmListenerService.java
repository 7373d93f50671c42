/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored in ActionDataStore
 * under fcm_token and announced by local broadcast. An incoming message with a notification part
 * is shown as a system notification, and tapping it opens a link taken from the message data.
 */
package com.torrebex.android.system.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torrebex.android.pear.util.Logger;

import java.util.Map;
import java.util.TreeMap;

import member.android.trxshop.R;

public class FcmListenerService extends FirebaseMessagingService {
    private String tag = "FCMListenerService";

    /**
     * fcm_token is on the store's list of kept keys, so the token is stored rather than dropped.
     */
    private void registerToken(final String token) {
        TreeMap<String, Object> values = new TreeMap<>();
        values.put("fcm_token", token);
        ActionDataStore.getInstance().updateAndBroadcast(values, getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.info(tag, "From: " + remoteMessage.getFrom());

        // Data-only messages are logged by sender and otherwise ignored.
        if (remoteMessage.getNotification() != null) {
            Logger.debug(tag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getData());
        }
    }

    // Receives a refreshed messaging token
    @SuppressLint("NewApi")
    @Override
    public void onNewToken(String token) {
        Logger.info(tag, "Refreshed token");
        registerToken(token);
    }

    private void showNotification(String message, Map<String, String> data) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,"notification_channel_1")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle((CharSequence) getString(R.string.variant_app_name))
                        .setContentText((CharSequence) message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        // The optional mp_cta data entry supplies the URI opened on tap; without it the fixed
        // fallback string is parsed as the URI instead.
        String ctaUrl = data.get("mp_cta");
        if (ctaUrl == null) {
            ctaUrl = "trxconnect";
        }

        Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ctaUrl));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer
        // notification's link replaces the intent of an older one.
        PendingIntent callPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(callPendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. The id must match the one given to the builder for
        // the notification to be posted into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_1", "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id means each new notification replaces the one before instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
