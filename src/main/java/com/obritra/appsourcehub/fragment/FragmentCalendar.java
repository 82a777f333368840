/*
 * Shows a prayer-times calendar tab: a list of day offsets rendered by AdapterCalendar from all
 * stored rc_prayers records, a month label that follows scrolling, and a banner ad. All wiring
 * happens in onActivityCreated once the view exists. arr_pos is the shared list of offsets that
 * the adapter, the load-more button and setCurMonth all read, and the button grows it in steps of
 * 30. The extraprayers preference decides whether the Duha and Qiyyam headers show and is also
 * handed to the adapter. The ad view is released in onDestroy.
 */
package com.obritra.appsourcehub.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obritra.appsourcehub.MainActivity;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.adapter.AdapterCalendar;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentCalendar extends Fragment {

    TextView txt_qiyyam, txt_fajr, txt_isha, txt_dhuhr, txt_asr, txt_maghrib, txt_duha, lbl_curMonth;
    ListView list;
    Button btn_loadmore;
    EditText editsearch;
    String type = "country";
    AdapterCalendar adapter;
    /**
     * Last offset held in arr_pos; it starts at 30 because arr_pos is seeded with 0 to 30.
     */
    int pos = 30;
    /**
     * Day offsets shown by the list, one per row; the adapter gets this same list, so adding to it
     * and notifying is how rows are added.
     */
    ArrayList<Integer> arr_pos;
    String[] city_name;

    LinearLayout banner_container;
    AdView mAdmobView;
    private Typeface mFont, mButtonFont;
    private Utils utils;
    SharedPreferences sp;

    public FragmentCalendar() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_calendar, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner_container id is cast to AdView, so the layout must hold an AdView under that
        // id.
        mAdmobView = (AdView) getView().findViewById(R.id.banner_container);
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // An ad is requested only when the remove-ads purchase flag is false; the network check
        // after it runs either way, so with no connection the banner is hidden even if a load was
        // started.
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(mAdRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }
        if (!Utils.getInstance(getActivity()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }
        txt_fajr = (TextView) getView().findViewById(R.id.txt_fajr);
        txt_duha = (TextView) getView().findViewById(R.id.txt_duha);
        txt_dhuhr = (TextView) getView().findViewById(R.id.txt_dhuhr);
        txt_asr = (TextView) getView().findViewById(R.id.txt_asr);
        txt_maghrib = (TextView) getView().findViewById(R.id.txt_maghrib);
        txt_isha = (TextView) getView().findViewById(R.id.txt_isha);
        txt_qiyyam = (TextView) getView().findViewById(R.id.txt_qiyyam);

        btn_loadmore = (Button) getView().findViewById(R.id.btn_loadmore);
        list = (ListView) getView().findViewById(R.id.listview);
        lbl_curMonth = (TextView) getView().findViewById(R.id.lbl_curMonth);

        utils = new Utils(getActivity());
        mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");


        ///TXT Views
        Utils.getInstance(getActivity()).setTextViewFont(mFont,
                lbl_curMonth,
                txt_qiyyam,
                txt_isha,
                txt_maghrib,
                txt_asr,
                txt_dhuhr,
                txt_duha,
                txt_fajr);

        //Btns

        Utils.getInstance(getActivity()).setButtonTextFont(mButtonFont, btn_loadmore);


        arr_pos = new ArrayList<>();
        // Seeds offsets 0 to 30, giving 31 rows, to match pos = 30.
        for (int i = 0; i < 31; i++) {
            arr_pos.add(i);
        }
        Tracker tracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        tracker.setScreenName("Prayers Tab");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        LogUtils.i("arr_pos", "  arr_pos " + arr_pos.size());

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once here, so a later change to the preference shows only after onActivityCreated
        // runs again.
        final Boolean bool_Duha = sp.getBoolean("extraprayers", false);
        final Boolean arabicMode = sp.getBoolean("arabicmode", false);

        if(bool_Duha){
            txt_duha.setVisibility(View.VISIBLE);
            txt_qiyyam.setVisibility(View.VISIBLE);
        }else {
            txt_duha.setVisibility(View.GONE);
            txt_qiyyam.setVisibility(View.GONE);
        }


       Handler customHandler = new Handler();
        // The adapter is built 200 ms after setup, so the list has no adapter until then; a
        // load-more tap in that window only adds the days, which the adapter then shows.
        customHandler.postDelayed(new Runnable() {
            public void run() {

                try {
                    List<rc_prayers> prayers = rc_prayers.listAll(rc_prayers.class);
                    adapter = new AdapterCalendar(getActivity(), arr_pos, prayers, bool_Duha);
                    list.setAdapter(adapter);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, 200);

        // Row 0 gives the first label before any scroll event; this only reads arr_pos, so it
        // works before the adapter exists.
        setCurMonth(0);



        btn_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.i("arr_pos", pos + " arr_pos " + arr_pos.size());
                // Appends pos+1 to pos+30: from the start, the first tap adds 31 to 60 and pos
                // becomes 60, the second adds 61 to 90, so offsets stay contiguous with no
                // repeats.
                for (int i = 1; i < 31; i++) {
                    arr_pos.add(pos + i);
                }

                pos = pos + 30;
                LogUtils.i("arr_pos", pos + " arr_pos " + arr_pos.size());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });


        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolling down labels with the row after the first visible one, scrolling up
                // with the first visible one, and an unchanged position leaves the label alone.
                // Example: first visible moves from 4 to 5, so the label comes from arr_pos entry
                // 6.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    setCurMonth(list.getFirstVisiblePosition() + 1);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    setCurMonth(list.getFirstVisiblePosition());
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }

        });
    }

    /**
     * Starts MainActivity anew and finishes the current one with no transition animation, so the
     * activity and this tab are rebuilt from scratch.
     */
    public void refreshActivity() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    public void setCurMonth(int position) {
        // Locale.ENGLISH with pattern MMM gives a three-letter English month abbreviation whatever
        // the device language, such as Mar.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.ENGLISH);
        try {
            // Turns the offset stored at that row into a date through Utils.getCalendar and shows
            // its month; a ParseException from that call is printed and the label keeps its
            // previous text.
            String curMonth = sdf.format(Utils.getInstance(getActivity()).getCalendar(arr_pos.get(position)).getTime());
            lbl_curMonth.setText(curMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is only set in onActivityCreated, so this check covers a fragment destroyed
        // before that ran.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

}
