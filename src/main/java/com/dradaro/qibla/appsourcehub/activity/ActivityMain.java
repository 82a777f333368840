package com.dradaro.qibla.appsourcehub.activity;

import android.os.Bundle;

/**
 * The app's main screen: the More grid, which opens every other screen. ActivityMain_2 is the
 * open instance, so the login can close it.
 */
public class ActivityMain extends ActivityMore {

    public static ActivityMain ActivityMain_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMain_2 = this;
    }

    @Override
    protected void onDestroy() {
        if (ActivityMain_2 == this) {
            ActivityMain_2 = null;
        }
        super.onDestroy();
    }
}
