/*
 * Builds PushNotificationService through Robolectric and reads what it posts through
 * ShadowNotificationManager. RemoteMessage objects are assembled from raw bundles by the message
 * helper. The tests check the manifest registration, the title, text, icon, auto-cancel flag and
 * home-screen intent of a posted notification, that a second notification replaces the first, and
 * that a data-only message posts nothing.
 */
package com.GalleVex.mysimplemehndiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 11: a pushed message with a notification part is posted and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    /**
     * Both fields are set up per test instance, so each test gets its own service and notification
     * list.
     */
    private final PushNotificationService service =
            Robolectric.buildService(PushNotificationService.class).create().get();
    private final ShadowNotificationManager notifications =
            shadowOf(service.getSystemService(NotificationManager.class));

    /**
     * With a title, the gcm.n. keys give the message a notification part; with a null title, only
     * a data entry is set.
     */
    private static RemoteMessage message(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        } else {
            bundle.putString("design", "new");
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void notificationMessageIsPostedAndOpensTheHomeScreen() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName());
        // The manifest must route the messaging event action to this service.
        assertEquals(PushNotificationService.class.getName(),
                service.getPackageManager().resolveService(event, 0).serviceInfo.name);

        service.onMessageReceived(message("New designs", "Ten fancy designs added"));
        // The first notification is posted under id 0.
        Notification posted = notifications.getNotification(0);
        assertEquals("New designs", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten fancy designs added", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, posted.getSmallIcon().getResId());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SelectionActivity.class.getName(), open.getComponent().getClassName());
        // Clear-top reuses an open home screen instead of stacking a new one.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        service.onMessageReceived(message("Update", "Simple designs added"));
        // The second message replaces the first under the same id, so only one notification
        // remains.
        assertEquals(1, notifications.size());
        assertEquals("Update", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        service.onMessageReceived(message(null, null));
        assertEquals(0, notifications.size());
    }
}
