/*
 * Screen that sells in-app products through BillingProcessor and hides its banner ad for buyers.
 * onCreate styles the status bar and toolbar, then loads the banner unless the stored flag
 * pref_is_remove_ads_purchased is set. It then creates the billing processor, whose callbacks set
 * readyToPurchase and write that flag. Four cards each buy a fixed SKU, and the donate button buys
 * the SKU at the spinner's position in donate_skus. onDestroy releases the ad view and the billing
 * processor.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dradaro.qibla.appsourcehub.R;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

/**
 * Implements OnClickListener itself, so one onClick serves all four cards and the donate button.
 */
public class ActivityDonate extends AppCompatActivity implements View.OnClickListener {
    //Initialize the BillingProcessor, and include your license key and merchant key
    private BillingProcessor bp;
    /**
     * Passed unchanged to the BillingProcessor constructor, together with MERCHANT_ID.
     */
    private final static String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private final static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * These four SKUs are the only ones that set the remove-ads flag, on purchase or restore. No
     * SKU from donate_skus sets it.
     */
    private final static String SKU_REMOVE_ADS = "com.muslimcompanion.onenine";
    private final static String SKU_BECOME_SUPPORTER = "com.muslimcompanion.fournine";
    private final static String SKU_SERVER_SUPPORT = "com.muslimcompanion.ninenine";
    private final static String SKU_COMMUNITY_SUPPORT = "com.muslimcompanion.fourteennine";
    /**
     * Indexed by the spinner's selected position in onClick, so its order must match the spinner's
     * entries. It has 17 entries, indexes 0 to 16, and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] donate_skus = {
            "com.muslimcompanion.first",
            "com.muslimcompanion.second",
            "com.muslimcompanion.third",
            "com.muslimcompanion.four",
            "com.muslimcompanion.five",
            "com.muslimcompanion.six",
            "com.muslimcompanion.seven",
            "com.muslimcompanion.eight",
            "com.muslimcompanion.nine",
            "com.muslimcompanion.ten",
            "com.muslimcompanion.fifteen",
            "com.muslimcompanion.twenty",
            "com.muslimcompanion.thirty",
            "com.muslimcompanion.thirtyfive",
            "com.muslimcompanion.fourty",
            "com.muslimcompanion.fourtyfive",
            "com.muslimcompanion.fifty"};
    String[] donate_values;
    AdView mAdmobView;
    CardView cv_remove_ads, cv_become_supporter, cv_server_support, cv_community_support;
    Spinner spinnerDonate;
    Button btnDonate;
    LinearLayout banner_container;
    /**
     * Stays false until onBillingInitialized runs. Until then onClick returns without starting any
     * purchase.
     */
    private boolean readyToPurchase = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // The layout must be set before Actionbar and the findViewById calls below, since they
        // look up views in it.
        setContentView(R.layout.activity_donate);
        Actionbar(getString(R.string.str_donate));

        // The view with id banner_container is cast to AdView, so the layout must declare it with
        // that type.
        mAdmobView = (AdView) findViewById(R.id.banner_container);
        // Create the adView.
        AdRequest adRequested = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // Initiate a generic request to load it with an ad.
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequested);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }
        // This check runs after the load decision. With no network the banner is hidden even if a
        // request was already sent.
        if (!Utils.getInstance(getApplicationContext()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }
        donate_values = getResources().getStringArray(R.array.arr_donate_title_values);
        spinnerDonate = (Spinner) findViewById(R.id.spinnerDonate);
        spinnerDonate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Only reports the problem; the billing processor is still created below.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // The handler reads the bp and mAdmobView fields when its callbacks run, so both must
        // already be assigned by then.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, PurchaseInfo details) {
                showToast("onProductPurchased: " + productId);
                // Only the four fixed SKUs store the flag and hide the banner at once. Donation
                // SKUs bought through the spinner are only logged.
                if (productId.equals(SKU_REMOVE_ADS) || productId.equals(SKU_BECOME_SUPPORTER) ||
                        productId.equals(SKU_SERVER_SUPPORT) || productId.equals(SKU_COMMUNITY_SUPPORT)) {
                    Utils.getInstance(ActivityDonate.this).saveBoolean("pref_is_remove_ads_purchased", true);
                    mAdmobView.setVisibility(View.GONE);
                }
                // details.purchaseData must be non-null here, or toString throws.
                LogUtils.i("ActivityDonate onProductPurchased " + details.purchaseData.toString());
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                showToast("onBillingError: " + Integer.toString(errorCode));
            }

            @Override
            public void onBillingInitialized() {
                showToast("onBillingInitialized");
                // This is the only place readyToPurchase becomes true, which unlocks onClick.
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                showToast("onPurchaseHistoryRestored");
                // Scans owned managed products. A match with any of the four fixed SKUs stores the
                // flag, but a banner already on screen stays visible until the next onCreate.
                for (String sku : bp.listOwnedProducts()) {
                    LogUtils.i("ActivityDonateOwned Managed Product: " + sku);
                    if (sku.equals(SKU_REMOVE_ADS) || sku.equals(SKU_BECOME_SUPPORTER) ||
                            sku.equals(SKU_SERVER_SUPPORT) || sku.equals(SKU_COMMUNITY_SUPPORT)) {
                        Utils.getInstance(ActivityDonate.this).saveBoolean("pref_is_remove_ads_purchased", true);
                    }
                }
                // Owned subscriptions are only logged and never change the flag.
                for (String sku : bp.listOwnedSubscriptions())
                    LogUtils.i("ActivityDonateOwned Subscription: " + sku);
            }
        });
        cv_remove_ads = (CardView) findViewById(R.id.cv_remove_ads);
        cv_become_supporter = (CardView) findViewById(R.id.cv_become_supporter);
        cv_server_support = (CardView) findViewById(R.id.cv_server_support);
        cv_community_support = (CardView) findViewById(R.id.cv_community_support);
        btnDonate = (Button) findViewById(R.id.btnDonate);
        cv_remove_ads.setOnClickListener(this);
        cv_become_supporter.setOnClickListener(this);
        cv_server_support.setOnClickListener(this);
        cv_community_support.setOnClickListener(this);
        btnDonate.setOnClickListener(this);
    }

    /**
     * Needs a Toolbar with id toolbar in the current layout. getSupportActionBar returns it only
     * after setSupportActionBar.
     */
    public void Actionbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is wrapped in a font tag so it renders in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + s + "</font>"));
        // Replaces the default up arrow with ic_back.
        Drawable menuIcon = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(menuIcon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home item is the up button enabled in Actionbar. It is handled like back, and then
        // the default handling still runs.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover destruction before onCreate assigned these fields. Both are
        // released before super.onDestroy.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Stops clicks that arrive before billing has initialized.
        if (!readyToPurchase) {
            showToast("Billing not initialized.");
            return;
        }
        // A view with none of these ids falls through with no action.
        switch (view.getId()) {
            case R.id.cv_remove_ads:
                bp.purchase(this, SKU_REMOVE_ADS);
                break;
            case R.id.cv_become_supporter:
                bp.purchase(this, SKU_BECOME_SUPPORTER);
                break;
            case R.id.cv_server_support:
                bp.purchase(this, SKU_SERVER_SUPPORT);
                break;
            case R.id.cv_community_support:
                bp.purchase(this, SKU_COMMUNITY_SUPPORT);
                break;
            case R.id.btnDonate:
                // The selected position indexes donate_skus. For example, position 2 purchases
                // "com.muslimcompanion.third".
                LogUtils.i("ActivityDonate onClick btnDonate spinnerDonate.getSelectedItemPosition() " + spinnerDonate.getSelectedItemPosition() + " sku " + donate_skus[spinnerDonate.getSelectedItemPosition()]);
                bp.purchase(this, donate_skus[spinnerDonate.getSelectedItemPosition()]);
                break;
        }
    }

    private void showToast(String msg) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
