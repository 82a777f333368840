/*
 * Shows a full-screen splash layout, applies the saved language choice, and then runs a background
 * thread that waits about three seconds before closing this screen and opening the next one. The
 * next screen depends on a saved city string: ActivityMain if it is non-empty, otherwise
 * ActivitySettings with its menu shown. At the same time a BillingProcessor is created, and its
 * purchase-history callback records a saved flag when any of four product IDs is owned. The wait
 * loop reads the shared active field, so the wait ends early once active is false.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.dradaro.qibla.appsourcehub.R;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    protected boolean active = true;
    protected int splashTime = 3000;
    private int change_log = 0;
    SharedPreferences sp;
    private boolean isLoggedin = false;
    private Utils utils;

    private BillingProcessor bp;
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static final String SKU_REMOVE_ADS = "android.test.purchased";
    private static final String SKU_BECOME_SUPPORTER = "com.muslimcompanion.fournine";
    private static final String SKU_SERVER_SUPPORT = "com.muslimcompanion.ninenine";
    private static final String SKU_COMMUNITY_SUPPORT = "com.muslimcompanion.fourteennine";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView below, because the platform
        // throws if a feature is requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        utils=new Utils(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // changeLang reads sp, so sp has to be assigned before this call.
        changeLang();
        change_log = utils.loadInt("change_log");
        isLoggedin = utils.loadBoolean("user_logged_in");

        LogUtils.i("change_log : " + change_log);
        LogUtils.i("isLoggedin : " + isLoggedin);

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                // Counts elapsed milliseconds in 100 ms steps. With splashTime at 3000 the loop
                // sleeps 30 times, about three seconds in all.
                int waited = 0;
                try {
                    while (active && (waited < splashTime)) {
                        sleep(100);
                        // The check repeats after each sleep so that no time is added once active
                        // turns false, and the while condition then ends the loop.
                        if (active) {
                            waited += 100;
                        }
                    }
                } catch (Exception e) {
                    // interruption just ends the splash early
                } finally {
                    // Running in finally means the next screen opens whether the wait runs out, is
                    // cut short by active, or is ended by an exception.
                    finish();

                    String city = utils.loadString("user_city");
                    String user_id = utils.loadString("user_id");

                    LogUtils.i("change_log" + change_log);
                    LogUtils.i("isLoggedin" + isLoggedin);
                    LogUtils.i("user_id" + user_id);
                    LogUtils.i("city" + city);
                    if (!city.equals("")) {
                        Intent mainIntent = new Intent(SplashActivity.this, ActivityMain.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above the target if it is
                        // already in the task, so repeated launches do not stack copies.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SplashActivity.this.startActivity(mainIntent);
                    } else {
                        Intent mainIntent = new Intent(SplashActivity.this, ActivitySettings.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The menu_show extra is passed only on this branch, the one taken when no
                        // city is saved.
                        mainIntent.putExtra("menu_show",true);
                        SplashActivity.this.startActivity(mainIntent);
                    }
                }
            }
        };
        splashThread.start();

        BillingProcessor.isIabServiceAvailable(SplashActivity.this);
        // The handler's callbacks run later, once the billing connection and purchase history are
        // ready, not during onCreate.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, PurchaseInfo details) {
                LogUtils.i("ActivityDonate onProductPurchased "  + details.purchaseData.toString());
            }

            @Override
            public void onPurchaseHistoryRestored() {
                //called when purchases history was restored and the list of all owned PRODUCT ID's
                //was loaded from Google Play
                List<String> ownedProductIds = bp.listOwnedProducts();
                for (String productId : ownedProductIds) {
                    LogUtils.i("ActivityDonateOwned Managed Product: " + productId);

                    // Any one of the four product IDs sets the same flag to true. Owning several
                    // just writes true again, and nothing here sets it back to false.
                    if (productId.equals(SKU_REMOVE_ADS) || productId.equals(SKU_BECOME_SUPPORTER)
                            || productId.equals(SKU_SERVER_SUPPORT) || productId.equals(SKU_COMMUNITY_SUPPORT)) {
                        Utils.getInstance(SplashActivity.this).saveBoolean("pref_is_remove_ads_purchased", true);
                    }
                }

                // Owned subscriptions are only logged and change no saved state.
                List<String> subscriptionlist = bp.listOwnedSubscriptions();

                for (String productId : subscriptionlist) {
                    LogUtils.i("ActivityDonateOwned Subscription: " + productId);
                }
            }


            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                //we have connection to google play billing services
            }
        });

    }

    /**
     * Maps the arabicmode preference (default false) to a language code: true gives 1 and false
     * gives 0. Any exception is caught and printed, so a failure here does not stop onCreate.
     */
    public void changeLang() {
        try {

            if (sp.getBoolean("arabicmode", false)) {
                LogUtils.i("isArabicMode If");
                Utils.getInstance(this).changeLang(1, SplashActivity.this);
            } else {
                LogUtils.i("isArabicMode Else");
                Utils.getInstance(this).changeLang(0, SplashActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
