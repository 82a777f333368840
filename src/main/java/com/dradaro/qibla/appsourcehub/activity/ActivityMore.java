/*
 * Shows a grid of 21 feature shortcuts with an optional ad banner, and opens the matching screen
 * or web link when a cell is tapped. onCreate builds a CustomGrid from the title string array and
 * the icon array and registers this activity as its click callback. onmenuClicked then maps the
 * position to an Intent. The banner loads unless the remove-ads preference is set, is hidden when
 * no network is available, and is released in onDestroy.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.adpater.CustomGrid;
import com.dradaro.qibla.appsourcehub.fivepillars.FivePillarsActivity;
import com.dradaro.qibla.appsourcehub.level.Level;
import com.obritra.appsourcehub.DiaryActivity;
import com.obritra.appsourcehub.MainActivity;
import com.obritra.appsourcehub.utils.Utils;

public class ActivityMore extends AppCompatActivity implements CustomGrid.MenuClicked {
    AdView mAdmobView;
    LinearLayout banner_container;
    GridView gv_category;
    private static final int ARABIC_MODE = 0;
    int[] category_image_id;
    String[] categoary_title;
    CustomGrid customGrid;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Drawing system-bar backgrounds is turned on and translucent status turned off so that
        // the status-bar color set below takes effect; that call exists only from Lollipop on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(ActivityMore.this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_more);

        Actionbar(getString(R.string.str_more));
        categoary_title = getResources().getStringArray(R.array.arr_categoty_title1);

        // Titles and icons are paired by index, and their order also has to match the case numbers
        // in onmenuClicked: index 2 is the quran icon and case 2 opens QuranActivity. Adding an
        // entry means extending all three together.
        category_image_id = new int[]{R.drawable.ic_muslim_companion_more, R.drawable.ic_home_diary, R.drawable.quran, R.drawable.prayertimes, R.drawable.qcompass, R.drawable.ic_qibla_map, R.drawable.ramdantimes, R.drawable.ic_ramadan_calendar, R.drawable.ic_prayer_times_calendar, R.drawable.mosquee, R.drawable.calendar, R.drawable.converter, R.drawable.names, R.drawable.hadith, R.drawable.tashbee, R.drawable.pillars, R.drawable.duas, R.drawable.ic_home_settings, R.drawable.ic_donate, R.drawable.ic_home_facebook, R.drawable.ic_home_twitter};
        customGrid = new CustomGrid(this, categoary_title, category_image_id);
        customGrid.setmenuClicked(this);
        gv_category = findViewById(R.id.gv_category);
        gv_category.setAdapter(customGrid);

        mAdmobView = findViewById(R.id.banner_container);
        // The request registers one fixed device id as a test device.
        AdRequest request = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();

        // When the remove-ads purchase flag is stored as true, no ad is requested and the banner
        // is removed from layout.
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased"))
            mAdmobView.loadAd(request);
        else
            mAdmobView.setVisibility(View.GONE);

        // This check runs after loadAd, so when offline the request may already have started, but
        // the banner is hidden anyway.
        if (!Utils.getInstance(getApplicationContext()).isNetworkAvailable())
            mAdmobView.setVisibility(View.GONE);

    }

    /**
     * Sets the toolbar as the action bar with a back arrow and a white title built from the given
     * text; the ic_back drawable replaces the default up indicator.
     */
    public void Actionbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + s + "</font>"));
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home arrow goes through onBackPressed, which finishes this screen like the
            // system back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mAdmobView != null) {
            // Destroys the banner before the activity is torn down so it stops its work.
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onmenuClicked(int position) {
        // Positions outside 0 to 20 match no case and do nothing.
        switch (position) {
            case 0:
                Intent trackerintent = new Intent(this, MainActivity.class);
                startActivity(trackerintent);
                break;
            case 1:
                Intent Diaryintent = new Intent(this, DiaryActivity.class);
                startActivity(Diaryintent);
                break;
            case 2:
                Intent quranintent = new Intent(this, QuranActivity.class);
                startActivity(quranintent);
                break;
            case 3:
                Intent prayertimes = new Intent(this, PrayerTimesActivity.class);
                // Prayer times is opened with Notify set to false.
                prayertimes.putExtra("Notify", false);
                startActivity(prayertimes);
                break;
            case 4:
                Intent qibla = new Intent(this, ActivityQibla.class);
                startActivity(qibla);
                break;
            case 5:
                Intent qibla_Map = new Intent(this, Level.class);
                startActivity(qibla_Map);
                break;

            case 6:
                Intent homeintent = new Intent(this, FragmentHome.class);
                startActivity(homeintent);
                break;
            case 7:
                Intent fragRamdanintent = new Intent(this, FragmentCalender.class);
                startActivity(fragRamdanintent);
                break;
            case 8:
                Intent fragCalenderintent = new Intent(this, FragmentPrayer.class);
                startActivity(fragCalenderintent);
                break;
            case 9:
                Intent mosqueeintent = new Intent(this, MapActivity.class);
                startActivity(mosqueeintent);
                break;
            case 10:
                Intent calenderintent = new Intent(this, ActivityCalender.class);
                startActivity(calenderintent);
                break;
            case 11:
                Intent converterintent = new Intent(this, DateConverter.class);
                startActivity(converterintent);
                break;
            case 12:
                Intent namesintent = new Intent(this, ActivityNamesList.class);
                startActivity(namesintent);
                break;
            case 13:
                Intent hadithintent = new Intent(this, ActivityHadith.class);
                startActivity(hadithintent);
                break;
            case 14:
                Intent tasbeeintent = new Intent(this, TasbeeActivity.class);
                startActivity(tasbeeintent);
                break;
            case 15:
                Intent fivePillarsintent = new Intent(this, FivePillarsActivity.class);
                startActivity(fivePillarsintent);
                break;
            case 16:
                Intent duasintent = new Intent(this, ActivityDuas.class);
                startActivity(duasintent);
                break;
            case 17:
                Intent settingsintent = new Intent(this, ActivitySettings.class);
                // Settings is the only entry started for a result, with request code 0.
                startActivityForResult(settingsintent, 0);
                break;
            case 18:
                Intent donateintent = new Intent(this, ActivityDonate.class);
                startActivity(donateintent);
                break;
            case 19:
                // Cases 19 and 20 open a web address from string resources with ACTION_VIEW,
                // leaving it to whatever app on the device handles the link.
                Uri uriFacebook = Uri.parse(getString(R.string.facebook_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, uriFacebook);
                startActivity(intent);
                break;
            case 20:
                Uri uriTwitter = Uri.parse(getString(R.string.twitter_url));
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, uriTwitter);
                startActivity(twitterIntent);
                break;
        }
    }


}
