package com.dradaro.qibla.appsourcehub.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.Utils;

/**
 * A prayer alarm going off: notifies the prayer (named by the extra "prayer", if any), sounding
 * the azan tone chosen in the settings ("azan" in the app's preference file, "0" for none: the
 * default sound) unless the "notification" setting is silent ("1").
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Azan settings "1" to "7" map to TONES[0] to TONES[6]. Setting "0" uses the default
     * notification sound.
     */
    private static final int[] TONES = {R.raw.azan0, R.raw.azan1, R.raw.azan2, R.raw.azan3, R.raw.azan4, R.raw.azan5, R.raw.azan6};

    @Override
    public void onReceive(Context context, Intent intent) {
        String azan = context.getSharedPreferences(Utils.SharedPref_filename, Context.MODE_PRIVATE).getString("azan", "0");
        boolean silent = "1".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("notification", "0"));
        // An empty value counts as 0, the default sound.
        int tone = azan.isEmpty() ? 0 : Integer.parseInt(azan);
        Uri sound = tone > 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + TONES[tone - 1])
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A channel's sound is fixed once it exists, so each tone gets a channel of its own.
        String channel = context.getString(R.string.default_notification_channel_id) + (silent ? "_silent" : "_" + tone);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from O on. Below that, the builder's setSound carries the sound.
        // From O on, the channel's sound is what plays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel prayerChannel = new NotificationChannel(channel, context.getString(R.string.str_prayer_alarm), NotificationManager.IMPORTANCE_HIGH);
            prayerChannel.setSound(silent ? null : sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(prayerChannel);
        }
        String prayer = intent.getStringExtra("prayer");
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(prayer == null ? context.getString(R.string.str_prayer_time) : context.getString(R.string.str_prayer_time_of, prayer))
                .setSound(silent ? null : sound)
                .setAutoCancel(true);
        // Fixed id 2, so a new alarm replaces a notification still on screen.
        manager.notify(2, notification.build());
    }
}
