/*
 * Runs a database sync each time it is started, then arranges to be started again five minutes
 * later, making a self-renewing sync loop. onCreate prepares the Retrofit service and Sugar ORM
 * before any start command uses them. onStartCommand syncs through Utils and reschedules even if
 * the sync throws. onDestroy cancels the pending alarm by rebuilding the matching PendingIntent.
 */
package com.obritra.appsourcehub.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.orm.SugarContext;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;

import java.util.Calendar;

public class SyncService extends Service {

    /**
     * Stays true unless other code in the package changes it, so startAlarmManager sets the alarm
     * here rather than cancelling it.
     */
    boolean action=true;
    ApiInterface apiService;

    AlarmManager manager;
    PendingIntent pendingIntent;

    @Override
    public void onCreate() {
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        SugarContext.init(this);
        LogUtils.i("SyncService ","SyncService Oncreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Any failure here is caught and printed, and the next alarm is scheduled all the
            // same.
            Utils.getInstance(this).syncDB(apiService, true,this);
            LogUtils.i("SyncService ","SyncService onStartCommand");

            startAlarmManager(action);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            startAlarmManager(action);
        }
        // Not sticky: if the system kills the service it is not restarted, and only the alarm
        // brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlarmManager alarmManager=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Request code 1 and the same component intent as startAlarmManager, so this PendingIntent
        // matches the scheduled one and cancel removes it.
        PendingIntent pendingIntent=PendingIntent.getService(this,1,new Intent(this,SyncService.class),PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        LogUtils.i("SyncService ","SyncService onDestroy");
    }



    public void startAlarmManager(boolean action)
    {
        Calendar calendar=Calendar.getInstance();

        manager=(AlarmManager)getSystemService(ALARM_SERVICE);

        Intent intent =new Intent(this,SyncService.class);

        pendingIntent=PendingIntent.getService(this,1,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        if(action)
        {
            // For example, a run at 10:00 schedules the next start at 10:05; set fires once, so
            // the loop continues only because each run schedules the next.
            calendar.add(Calendar.MINUTE,5);

            manager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);

        }
        else
        {
            manager.cancel(pendingIntent);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
