/*
 * Checks that pushed messages become notifications that open the app. The Firebase receive
 * broadcast is sent as the device sends it. The test then runs MessagingService by hand with the
 * service intent that the broadcast started, because Robolectric records started services without
 * running them. PushNotificationService is then started directly with its own extras. posted()
 * reads the notification with id 1, and opens() shows which activity its content intent launches.
 */
package com.obritra.appsourcehub;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.service.MessagingService;
import com.obritra.appsourcehub.utils.PushNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();

    Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void pushedMessagesAreNotifiedAndOpenTheApp() throws Exception {
        // Clears earlier started services, so getNextStartedService returns the ones these
        // broadcasts start.
        shadowOf((Application) app).clearStartedServices();
        // a message without text is not notified
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "app@fcm"));
        Screens.idle(0);
        // A message with only a sender must yield no notification; the sleep and idle give any
        // background work time to post one before the check.
        Robolectric.buildService(MessagingService.class, shadowOf((Application) app).getNextStartedService()).create().startCommand(0, 1);
        Thread.sleep(1000);
        Screens.idle(0);
        assertNull(posted());
        // a high-priority message, as the device broadcasts it (in the foreground)
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "app@fcm").putExtra("message", "Eid prayer at 7"));
        Screens.idle(0);
        // the receiver hands the message on; Android starts the service that its intent resolves to
        Intent event = shadowOf((Application) app).getNextStartedService();
        // The started intent is checked by resolving it, so the check holds whether it names the
        // service directly or by action.
        assertEquals(MessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(MessagingService.class, event).create().startCommand(0, 1);
        Screens.waitFor(() -> posted() != null);
        assertEquals("Eid prayer at 7", shadowOf(posted()).getContentText().toString());
        // MessagingService's notification opens ActivityMain, while the one from
        // PushNotificationService below opens MainActivity.
        assertEquals(ActivityMain.class.getName(), opens(posted()));

        Robolectric.buildService(PushNotificationService.class,
                new Intent().putExtra("from", "sender").putExtra("message", "Taraweeh tonight")).create().startCommand(0, 1);
        // posted() reads id 1 again, so the new notification must have taken that same id with the
        // new text.
        assertEquals("Taraweeh tonight", shadowOf(posted()).getContentText().toString());
        assertEquals(MainActivity.class.getName(), opens(posted()));
    }
}
