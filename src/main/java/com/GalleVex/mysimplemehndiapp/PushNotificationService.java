/*
 * Turns incoming push notifications into a local notification in the device tray.
 * onMessageReceived drops messages without a notification part and hands the title and body to
 * sendNotification. That method builds a tap action back into SelectionActivity, applies the
 * launcher icon, default sound and auto-cancel, and posts the notification under a fixed ID.
 */
package com.GalleVex.mysimplemehndiapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Firebase messages and reposts any notification payload as a local notification that
 * opens SelectionActivity.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Logs the sender at error level under the tag ContentValues, for every message including
        // data-only ones.
        Log.e("ContentValues", "From: " + remoteMessage.getFrom());

        // data-only messages carry no notification payload
        if (remoteMessage.getNotification() == null)
            return;

        Log.e("ContentValues", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
    }

    private void sendNotification(String title, String messageBody) {
        // CLEAR_TOP reuses an existing SelectionActivity in the task and drops the activities above it.
        Intent intent = new Intent(this, SelectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes this pending intent usable for one tap only.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        // The accent colour on the small icon is applied only from API 21 up; older releases get
        // the icon alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else {
            notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher);
        }

        // setAutoCancel removes the notification once it is tapped, and the sound is the device's
        // default notification sound.
        notificationBuilder
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed ID of 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


}
