/*
 * Shows the duas string-array resource as a plain list, one entry per line, titled from grid index
 * 16.
 */
package com.dradaro.qibla.appsourcehub.activity;

import com.dradaro.qibla.appsourcehub.R;

import java.util.Arrays;
import java.util.List;

/**
 * Duas, one a line.
 */
public class ActivityDuas extends ActivityNamesList {

    public ActivityDuas() {
        cell = 16;
    }

    @Override
    List<String> lines() {
        return Arrays.asList(getResources().getStringArray(R.array.duas));
    }
}
