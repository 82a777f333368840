/*
 * Supplies the four tabs of a pager: a fixed page count, a new calendar, Quran, sadaqah or fasting
 * fragment for each position, and tab titles loaded from a string array resource when the adapter
 * is built.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.fragment.FragmentCalendar;
import com.obritra.appsourcehub.fragment.FragmentFasting;
import com.obritra.appsourcehub.fragment.FragmentQuran;
import com.obritra.appsourcehub.fragment.FragmentSadaqah;
import com.obritra.appsourcehub.utils.LogUtils;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the cases in getItem, since positions 0 to 3 are the only ones that yield a
     * fragment.
     */
    final int PAGE_COUNT = 4;
    private String tabTitles[] = new String[]{};
    private Context context;

    public ViewPagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
       LogUtils.i("ViewPagerAdapter Constructor");
        // The logging below reads indices 0 to 3, so tab_titles needs at least four entries or
        // construction throws.
        tabTitles   = context.getResources().getStringArray(R.array.tab_titles);
        LogUtils.i("tabTitles" + tabTitles.length+"l");
        LogUtils.i("tabTitles" + tabTitles[0]);
        LogUtils.i("tabTitles" + tabTitles[1]);
        LogUtils.i("tabTitles" + tabTitles[2]);
        LogUtils.i("tabTitles" + tabTitles[3]);
    }



    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                return new FragmentCalendar();
            case 1:
                return new FragmentQuran();
            case 2:
                return new FragmentSadaqah();
            case 3:
                return new FragmentFasting();


        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the resource array directly, so position must be below its length.
        return  tabTitles[position];
    }

}
