/*
 * Sets the toolbar title to the app's name and fills a ViewPager from ViewPagerAdapter.
 * setupWithViewPager links the TabLayout so its tabs follow the adapter's pages and titles.
 */
package com.obritra.appsourcehub;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.obritra.appsourcehub.adapter.ViewPagerAdapter;

/**
 * The tracker: the prayers, Quran, sadaqah and fasting tabs of ViewPagerAdapter under the app's
 * toolbar.
 */
public class MainActivity extends Utils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Actionbar(getString(R.string.app_name));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
