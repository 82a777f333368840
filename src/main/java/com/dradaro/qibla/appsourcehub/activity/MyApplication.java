package com.dradaro.qibla.appsourcehub.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obritra.appsourcehub.utils.SyncService;
import com.obritra.appsourcehub.utils.Utils;
import com.orm.SugarContext;

/**
 * The app's Application: keeps the application context for code that has no other one, and sets
 * up Sugar ORM before any screen reads the database.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is kept rather than a screen's context, so the static field
        // outlives every screen.
        context = getApplicationContext();
        // Sugar ORM is set up before the sync service is started below.
        SugarContext.init(this);
        // The sync service starts only when a login has been saved.
        if (Utils.getInstance(this).loadBoolean(Utils.USER_LOGGED_IN)) {
            startService(new Intent(this, SyncService.class));
        }
    }

    public static Context getGlobalContext() {
        return context;
    }

    public static Context getGlobalContext1() {
        return context;
    }
}
