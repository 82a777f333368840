/*
 * Shows the fasting tab: a list of day offsets rendered by AdapterFasting from all stored
 * rc_prayers records, a month label that follows scrolling, and a banner ad. Everything is wired
 * in onActivityCreated. arr_pos is shared by the adapter, the load-more button and setCurMonth,
 * and the button extends it by 30 offsets at a time. Unlike the calendar tab, the adapter is built
 * at once on the calling thread, so it exists before any click or scroll.
 */
package com.obritra.appsourcehub.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.adapter.AdapterFasting;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentFasting extends Fragment {


    LinearLayout banner_container;
    AdView mAdmobView;
    private Typeface mFont, mButtonFont;
    private Utils utils;

    TextView lbl_curMonth,tv_hijri_date, tv_fast_type;
    ListView list;
    Button btn_loadmore;

    AdapterFasting adapterFasting;
    /**
     * Highest offset held in arr_pos; 30 matches the seed of 0 to 30.
     */
    int pos = 30;
    /**
     * Same list instance the adapter reads, so growing it and calling notifyDataSetChanged adds
     * rows.
     */
    ArrayList<Integer> arr_pos;

    public FragmentFasting() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_fasting, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdmobView = (AdView)getView().findViewById(R.id.banner_container);
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // No ad request once remove-ads is purchased; the network check below can still hide a
        // banner that was requested.
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(mAdRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }

        if (!Utils.getInstance(getActivity()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        btn_loadmore = (Button) getView().findViewById(R.id.btn_loadmore);
        list = (ListView) getView().findViewById(R.id.listview);
        lbl_curMonth = (TextView) getView().findViewById(R.id.lbl_curMonth);
        tv_hijri_date = (TextView) getView().findViewById(R.id.tv_hijri_date);
        tv_fast_type = (TextView) getView().findViewById(R.id.tv_fast_type);
        utils = new Utils(getActivity());
        mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");


        ///TXT Views
        Utils.getInstance(getActivity()).setTextViewFont(mFont,
                lbl_curMonth,tv_hijri_date,tv_hijri_date,tv_fast_type);

        //Btns

        Utils.getInstance(getActivity()).setButtonTextFont(mButtonFont, btn_loadmore);


        arr_pos = new ArrayList<>();
        // Seeds 31 rows, offsets 0 to 30.
        for (int i = 0; i < 31; i++) {
            arr_pos.add(i);
        }
        Tracker tracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        tracker.setScreenName("Fasting Tab");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // All records are loaded synchronously on the calling thread before the adapter is built.
        List<rc_prayers> prayers = rc_prayers.listAll(rc_prayers.class);

        LogUtils.i("arr_pos", "  arr_pos " + arr_pos.size());
        adapterFasting = new AdapterFasting(getActivity(), arr_pos,  prayers);
        list.setAdapter(adapterFasting);

        // Sets the label from row 0 before any scroll event arrives.
        setCurMonth(0);

        btn_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtils.i("arr_pos", pos + " arr_pos " + arr_pos.size());
                // Adds pos+1 to pos+30, such as 31 to 60 on the first tap, then pos moves to 60
                // for the next tap.
                for (int i = 1; i < 31; i++) {
                    arr_pos.add(pos + i);
                }

                pos = pos + 30;
                LogUtils.i("arr_pos", pos + " arr_pos " + arr_pos.size());
                // No null check is needed here since the adapter was assigned before this listener
                // was set.
                adapterFasting.notifyDataSetChanged();
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A downward scroll takes the label from the row after the first visible one, an
                // upward scroll from the first visible one; the field keeps the last position so
                // the direction can be told.
                if(mLastFirstVisibleItem<firstVisibleItem)
                {
                    setCurMonth(list.getFirstVisiblePosition()+1);
                }
                if(mLastFirstVisibleItem>firstVisibleItem)
                {
                    setCurMonth(list.getFirstVisiblePosition());
                }
                mLastFirstVisibleItem=firstVisibleItem;
            }

        });

    }

    public void setCurMonth(int position){
        SimpleDateFormat sdf = new SimpleDateFormat("MMM", Locale.ENGLISH);
        try {
            // A ParseException from Utils.getCalendar is only printed, leaving the last month
            // shown.
            String curMonth = sdf.format(Utils.getInstance(getActivity()).getCalendar(arr_pos.get(position)).getTime());
            lbl_curMonth.setText(curMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Releases the banner before the fragment goes; the null check covers destruction before
        // onActivityCreated ran.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

}
