/*
 * Receives Firebase Cloud Messaging callbacks. On a token refresh it logs the token and passes it
 * to a method that does nothing. On a message it reads the "message" entry of the data payload
 * and, if present, posts a notification showing that text which opens ActivityMain when tapped. On
 * Android 8.0 and later, a notification channel is created on each post before notify is called.
 */
package com.dradaro.qibla.appsourcehub.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.activity.MyApplication;
import com.obritra.appsourcehub.utils.LogUtils;

public class MessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    static int i;
    Intent resultIntent;
    @Override
    public void onNewToken(String s)
    {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Forwards to a method with no body, so the token is only logged.
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {

        // No server registration is performed.
    }
    int chat_count = 0;
    String  type,bookin_id;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getFrom is logged for every message, including ones that produce no notification.
        Log.e("Message1", " onMessageReceived getFrom " + remoteMessage.getFrom() );
        // When the data payload has no "message" key, this is null and nothing is notified.
        String message=remoteMessage.getData().get("message");
        LogUtils.i("message " + message);
        if (message != null)
            createNotification(message);
    }
    public void createNotification(String e) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // for ActivityMain rather than creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,new Intent(this, ActivityMain.class),PendingIntent.FLAG_UPDATE_CURRENT);
        // The same id is given to the builder and to the channel created below; on Android 8.0 and
        // later a notification whose channel id has no matching channel is not shown.
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        mNotifyBuilder.setSmallIcon(R.mipmap.ic_ticker)
                .setTicker(MyApplication.getGlobalContext1().getResources().getString(R.string.app_name))
                .setWhen(0)
                .setContentTitle(MyApplication.getGlobalContext1().getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""+e))
                .setContentIntent(resultPendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),R.mipmap.ic_launcher))
                .setContentText(""+e);

        // Auto-cancel removes the notification when it is tapped. It is not ongoing, so it can
        // also be swiped away.
        mNotifyBuilder.setAutoCancel(true);
        mNotifyBuilder.setOngoing(false);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtils.i("MessagingService createNotification Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        // Channels exist only from API 26. Creating a channel with an id that already exists does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.i("MessagingService createNotification oreo if ");
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 1 means each new message replaces the previous notification instead of
        // adding another.
        mNotificationManager.notify(1, mNotifyBuilder.build());
    }
}
