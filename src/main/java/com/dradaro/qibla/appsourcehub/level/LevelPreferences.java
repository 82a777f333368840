package com.dradaro.qibla.appsourcehub.level;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dradaro.qibla.appsourcehub.R;

/**
 * The level's settings, in the default preferences that Level and LevelView read.
 */
public class LevelPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values land in the default shared preferences, where Level and LevelView read them.
        addPreferencesFromResource(R.xml.level_preferences);
    }
}
