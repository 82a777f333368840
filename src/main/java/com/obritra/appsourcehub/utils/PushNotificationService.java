/*
 * Turns each incoming GCM push into a system notification. onMessageReceived reads the message
 * string from the push data and hands it to createNotification. That method builds a big-text
 * notification titled with the app name, which opens MainActivity when tapped. On Android O and
 * later it first registers the notification channel, because there the builder's channel id must
 * exist for the notification to show. Every notification uses id 1, so a new push replaces the one
 * still shown.
 */
package com.obritra.appsourcehub.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.dradaro.qibla.appsourcehub.activity.MyApplication;
import com.obritra.appsourcehub.MainActivity;
import com.obritra.appsourcehub.R;

public class PushNotificationService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A push without a message key gives null here, and the builder then shows the text null
        // because of the string concatenation.
        String message =data.getString("message");
        LogUtils.i("message "+message);

        createNotification(message);


    }
    public void createNotification(String message) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one
        // PendingIntent, updated in place.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The same id names the builder's channel and the channel created below; they must match,
        // or on Android O and later the notification has no channel.
        String NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);


        NotificationCompat.Builder mbuilderBig = new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID);
        // setWhen(0) sets the notification timestamp to the epoch rather than the current time.
        mbuilderBig.setSmallIcon(R.mipmap.ic_ticker)
                .setTicker(MyApplication.getGlobalContext1().getResources().getString(R.string.app_name)).setWhen(0)
                .setContentTitle(MyApplication.getGlobalContext1().getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(""+message))
                .setContentIntent(contentIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),
                        R.mipmap.ic_launcher)).setContentText(""+message);
        mbuilderBig.setAutoCancel(true);
        // Not ongoing, so the user can swipe it away; auto-cancel removes it when tapped.
        mbuilderBig.setOngoing(false);

       NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtils.i("PushNotificationService createNotification Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            LogUtils.i("PushNotificationService createNotification oreo if ");

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every push still leaves one channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", importance);
                        nm.createNotificationChannel(notificationChannel);

        }

        // Fixed id 1, so each push overwrites the previous notification instead of adding another.
        nm.notify(1, mbuilderBig.build());

    }

}
