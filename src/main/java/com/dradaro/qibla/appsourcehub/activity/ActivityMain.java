package com.dradaro.qibla.appsourcehub.activity;

import android.os.Bundle;

/**
 * The app's main screen: the More grid, which opens every other screen. instance holds the open
 * screen, so the login can close it.
 */
public class ActivityMain extends ActivityMore {

    public static ActivityMain instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points to this screen. A newer ActivityMain
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
