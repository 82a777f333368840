/*
 * Sets up a screen with the app's toolbar and a ViewPager whose pages come from FastingAdapter.
 * The adapter is built on this activity's support fragment manager, so its pages are fragments
 * owned by this activity.
 */
package com.dradaro.qibla.appsourcehub.fivepillars;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.adpater.FastingAdapter;
import com.dradaro.qibla.appsourcehub.utils.Utils;

/**
 * The fasting pillar: FastingAdapter's eight pages, swiped through under the app's toolbar.
 */
public class FivePillarsActivity extends Utils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_pillars);
        Actionbar(getString(R.string.str_five_pillars));
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new FastingAdapter(getSupportFragmentManager()));
    }
}
