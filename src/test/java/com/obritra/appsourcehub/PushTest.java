package com.obritra.appsourcehub;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.service.MessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obritra.appsourcehub.utils.PushNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
    public void pushedMessagesAreNotifiedAndOpenTheApp() {
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Eid prayer at 7").build());
        assertEquals("Eid prayer at 7", shadowOf(posted()).getContentText().toString());
        assertEquals(ActivityMain.class.getName(), opens(posted()));

        Robolectric.buildService(PushNotificationService.class,
                new Intent().putExtra("from", "sender").putExtra("message", "Taraweeh tonight")).create().startCommand(0, 1);
        assertEquals("Taraweeh tonight", shadowOf(posted()).getContentText().toString());
        assertEquals(MainActivity.class.getName(), opens(posted()));
    }
}
