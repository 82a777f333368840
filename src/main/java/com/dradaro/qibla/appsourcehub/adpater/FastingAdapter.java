/*
 * Supplies a fixed set of eight pager pages, and each one is a new FastingFragment. Every fragment
 * gets an argument "val" holding its position as a string, "0" through "7", and the fragment can
 * use it to pick what to show. Tab titles come from a fixed array, Tab1 to Tab8, taken by
 * position. The fragment and bundle fields keep only the most recently created page and its
 * arguments.
 */
package com.dradaro.qibla.appsourcehub.adpater;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradaro.qibla.appsourcehub.fivepillars.FastingFragment;

public class FastingAdapter extends FragmentPagerAdapter{
    /**
     * The switch cases and the title array both cover positions 0 to 7, so changing this count
     * means changing both as well.
     */
    final int PAGE_COUNT = 8;
    Context context;
    FastingFragment fragment;
    Bundle bundle;
    TextView tv;

    private String[] tabtitles = {"Tab1","Tab2", "Tab3", "Tab4", "Tab5", "Tab6", "Tab7", "Tab8"};

    public FastingAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Each case builds a new fragment whose "val" argument is the position as text. For
        // example, position 3 gives a fragment with val "3" and the title "Tab4".
        switch (position) {
            case 0:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","0");
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","1");
                fragment.setArguments(bundle);
                return fragment;
            case 2:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","2");
                fragment.setArguments(bundle);
                return fragment;
            case 3:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","3");
                fragment.setArguments(bundle);
                return fragment;
            case 4:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","4");
                fragment.setArguments(bundle);
                return fragment;
            case 5:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","5");
                fragment.setArguments(bundle);
                return fragment;
            case 6:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","6");
                fragment.setArguments(bundle);
                return fragment;
            case 7:
                fragment = new FastingFragment();
                bundle = new Bundle();
                bundle.putString("val","7");
                fragment.setArguments(bundle);
                return fragment;
        }
        // Reached only for positions outside 0 to 7, which the pager does not ask for while
        // getCount returns PAGE_COUNT.
        return null;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // The title array holds one title for each of the PAGE_COUNT pages.
        return tabtitles[position];
    }
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
