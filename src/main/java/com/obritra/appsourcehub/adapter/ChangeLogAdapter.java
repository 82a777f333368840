/*
 * Pages through three changelog texts in a ViewPager. Each page inflates pager_view, sets the
 * Raleway font on its TextView and fills it with the string for that position. The inflated view
 * itself is returned as the page key, which is why isViewFromObject compares by identity and
 * destroyItem casts the key back to a View to remove it.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.utils.Utils;

import java.io.InputStream;

/**
 * ViewPager adapter showing the changelog pages
 */

public class ChangeLogAdapter extends PagerAdapter {
    Context cxt;
    InputStream inputStream;
    Drawable drawable;
    Typeface mFont;
    TextView tv_changlog;
    private Utils utils;

    public ChangeLogAdapter(Context context) {
        cxt = context;
    }

    public Object instantiateItem(View collection, int position) {

        LayoutInflater inflater = (LayoutInflater) collection
                .getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only positions 0 to 2 have a case. Any other position leaves the page's text unset.
        int resId =-1;
        View view = inflater.inflate(R.layout.pager_view, null);
        utils = new Utils(cxt);
        // The typeface is loaded from assets again every time a page is created.
        mFont = Typeface.createFromAsset(cxt.getAssets(), "fonts/Raleway-Regular.ttf");
        switch (position) {
            case 0:
                resId = R.string.tv_changelog_1;
                tv_changlog=(TextView)view .findViewById(R.id.tv_changlog);
                Utils.getInstance(cxt).setTextViewFont(mFont,tv_changlog);
                tv_changlog.setText(resId);
                break;
            case 1:
                resId = R.string.tv_changelog_2;
                tv_changlog=(TextView)view .findViewById(R.id.tv_changlog);
                Utils.getInstance(cxt).setTextViewFont(mFont,tv_changlog);
                tv_changlog.setText(resId);
                break;
            case 2:
                resId = R.string.tv_changelog_3;
                tv_changlog=(TextView)view .findViewById(R.id.tv_changlog);
                Utils.getInstance(cxt).setTextViewFont(mFont,tv_changlog);
                tv_changlog.setText(resId);
                break;
        }

        ((ViewPager) collection).addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view that instantiateItem returned for that page.
        return view == object;
    }

    @Override
    public int getCount() {
        // Matches the three switch cases in instantiateItem.
        return 3;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state.
        return null;
    }
}
