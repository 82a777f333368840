/*
 * Shows the about screen. On create it colours the status bar and sets up the toolbar. It binds
 * the instruction, version and image views and loads a banner ad unless the stored remove-ads flag
 * is set. It hides the banner when no network is available and reports an "About Us" screen view
 * to analytics. The toolbar's home button triggers back navigation, and the banner is destroyed in
 * onDestroy.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dradaro.qibla.appsourcehub.R;
import com.obritra.appsourcehub.utils.Utils;

public class ActivityAbout extends AppCompatActivity {

    TextView tv_title,tv_instruction,tv_version;
    ImageView image;
    String val = "";
    private Utils utils;
    LinearLayout banner_container;
    Bundle extra;
    AdView mAdmobView;
    RelativeLayout layout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour set below only shows when the window draws system bar backgrounds
        // and is not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, so the call is guarded by the version
            // check.
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        }


        setContentView(R.layout.activity_about);
        // This must follow setContentView, because Actionbar looks up the toolbar in the inflated
        // layout.
        Actionbar(getString(R.string.app_name));

        tv_instruction = (TextView) findViewById(R.id.tv_instruction);
        tv_version = (TextView) findViewById(R.id.tv_versionn);
        image = (ImageView) findViewById(R.id.image);
        utils = new Utils(this);


        // The banner_container id is cast to an AdView here; the LinearLayout field of the same
        // name is never assigned.
        mAdmobView = (AdView) findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        // An ad is requested only when the purchase flag reads false. Otherwise the banner is
        // removed from the layout with GONE.
        if (Utils.getInstance(ActivityAbout.this).loadBoolean("pref_is_remove_ads_purchased")==false) {
            mAdmobView.loadAd(adRequest);
        }else{
            mAdmobView.setVisibility(View.GONE);
        }

        // This check runs after the load request, so even a requested banner is hidden when the
        // device is offline.
        if (!Utils.getInstance(getApplicationContext()).isNetworkAvailable()){
            mAdmobView.setVisibility(View.GONE);

        }

        // Each visit sends one screen-view hit through a tracker built from the global_tracker XML
        // configuration.
        Tracker t = Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName("About Us");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void Actionbar(String title)
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The font tag makes Html.fromHtml render the title text in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + s + "</font>"));
        Drawable icon=getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key, which finishes this screen.
        if (item.getItemId() == android.R.id.home) {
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
            // destroy releases the banner's ad resources before the activity itself is torn down.
            mAdmobView.destroy();
        }
        super.onDestroy();
    }
}
