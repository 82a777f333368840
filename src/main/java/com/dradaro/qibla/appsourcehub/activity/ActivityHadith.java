/*
 * Shows the hadith string-array resource as a plain list, one entry per line, titled from grid
 * index 13.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;

import java.util.Arrays;
import java.util.List;

/**
 * Hadith, one a line.
 */
public class ActivityHadith extends ActivityNamesList {

    public ActivityHadith() {
        cell = 13;
    }

    @Override
    List<String> lines() {
        return Arrays.asList(getResources().getStringArray(R.array.hadith));
    }
}
