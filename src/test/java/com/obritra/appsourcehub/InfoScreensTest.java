/*
 * Checks the information screens: the eight fasting pages of FivePillarsActivity, and
 * ActivityAbout's title, visit log and back button. It also checks how ActivityDonate and other
 * screens show the ad banner depending on the remove-ads purchase flag and the network. Each
 * screen is built fresh with Robolectric, and a flag written through Utils applies to the screens
 * built after it.
 */
package com.obritra.appsourcehub;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dradaro.qibla.appsourcehub.activity.ActivityAbout;
import com.dradaro.qibla.appsourcehub.activity.ActivityDonate;
import com.dradaro.qibla.appsourcehub.fivepillars.FivePillarsActivity;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTest {

    @Test
    public void fivePillarsShowsEightPagesOneSwipeApart() {
        FivePillarsActivity pillars = Robolectric.buildActivity(FivePillarsActivity.class).setup().get();
        ViewPager pager = pillars.findViewById(R.id.pager);
        String[] titles = {"Fasting, the fourth pillar", "Who fasts", "The intention", "Suhoor and iftar",
                "What breaks the fast", "Making up days (qada)", "Expiation (kaffarah)", "Voluntary fasts (sunnah)"};
        for (int page = 0; page < 8; page++) {
            // The idle lets the pager settle and the page's fragment be created before it is
            // looked up.
            pager.setCurrentItem(page);
            Screens.idle(500);
            // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
            // which is how the shown page is found.
            Fragment shown = pillars.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            assertEquals(titles[page], ((TextView) shown.getView().findViewById(R.id.txt_title)).getText().toString());
            // Only the titles are fixed; each body just needs more than 40 characters of text.
            assertTrue(((TextView) shown.getView().findViewById(R.id.txt)).getText().length() > 40);
            assertEquals("Tab" + (page + 1), pager.getAdapter().getPageTitle(page));
        }
    }

    @Test
    public void aboutOpensWithItsToolbarCountsTheVisitAndBackClosesIt() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(about.getString(R.string.app_name), about.getSupportActionBar().getTitle().toString());
        // ShadowLog keeps the app's log lines, so the visit shows as a GAv4 line naming the About
        // Us screen.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.contains("screen=About Us")));
        // The toolbar's up item, android.R.id.home, finishes the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void unpaidDonateStartsNoPurchaseAndBannersFollowThePurchaseAndTheNetwork() {
        ActivityDonate donate = Robolectric.buildActivity(ActivityDonate.class).setup().get();
        assertEquals(View.VISIBLE, donate.findViewById(R.id.banner_container).getVisibility());
        // Choosing remove ads and donating without payment starts no activity and leaves the
        // purchase flag false.
        donate.findViewById(R.id.cv_remove_ads).performClick();
        donate.findViewById(R.id.btnDonate).performClick();
        assertNull(shadowOf(donate).getNextStartedActivity());
        Utils utils = new Utils(donate);
        assertTrue(!utils.loadBoolean(Utils.PREF_IS_REMOVE_ADS_PURCHASED));

        // With the flag set, the donate screen and MainActivity built afterwards both hide their
        // banner.
        utils.saveBoolean(Utils.PREF_IS_REMOVE_ADS_PURCHASED, true);
        donate = Robolectric.buildActivity(ActivityDonate.class).setup().get();
        assertEquals(View.GONE, donate.findViewById(R.id.banner_container).getVisibility());
        MainActivity tracker = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle(300);
        assertEquals(View.GONE, tracker.findViewById(R.id.banner_container).getVisibility());

        // With the flag false again, the banner now hides for lack of a network. Wi-Fi and mobile
        // are each reported disconnected and unavailable.
        utils.saveBoolean(Utils.PREF_IS_REMOVE_ADS_PURCHASED, false);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        ActivityAbout offline = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.banner_container).getVisibility());
    }
}
