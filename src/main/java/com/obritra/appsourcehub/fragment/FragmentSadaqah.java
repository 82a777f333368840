/*
 * Shows a growing list of day rows for charity entries, starting with 31 rows and adding 30 per
 * load-more press. Each row is an index that AdapterSadaqah and setCurMonth turn into a date
 * through Utils.getCalendar. A scroll listener keeps a month label in step with the top of the
 * list. A banner ad loads unless ads were bought off, and it is hidden offline.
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
import com.obritra.appsourcehub.adapter.AdapterSadaqah;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FragmentSadaqah extends Fragment {

    LinearLayout banner_container;
    AdapterSadaqah adapterSadaqah;
    Button btn_loadmore;
    AdView mAdmobView;
    ArrayList<Integer> arr_pos;
    ListView list;
    TextView lbl_curMonth;
    private Typeface mButtonFont;
    private Typeface mFont;
    /**
     * Last row index appended so far. It starts at 30 to match the initial rows and is raised by
     * 30 per load-more.
     */
    int pos = 30;
    TextView tv_charities_given;
    private Utils utils;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sadaqah, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdmobView = getView().findViewById(R.id.banner_container);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // Ads load unless the remove-ads purchase flag is stored as true. The offline check below
        // hides the banner either way.
        if(!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        }else{
            mAdmobView.setVisibility(View.GONE);

        }
        if(!Utils.getInstance(getActivity()).isNetworkAvailable()){
            mAdmobView.setVisibility(View.GONE);
        }

        btn_loadmore = getView().findViewById(R.id.btn_loadmore);
        list = getView().findViewById(R.id.listview);
        lbl_curMonth = getView().findViewById(R.id.lbl_curMonth);
        tv_charities_given = getView().findViewById(R.id.tv_charities_given);

        utils = new Utils(getActivity());

        mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");

        Utils.getInstance(getActivity()).setTextViewFont(mFont, lbl_curMonth, tv_charities_given);
        Utils.getInstance(getActivity()).setButtonTextFont(mButtonFont, btn_loadmore);


        arr_pos = new ArrayList<>();
        // 31 rows, indices 0 to 30.
        for (int i = 0; i < 31; i++) {
            arr_pos.add(i);

        }
        //Google Analytics screen tracking
        Tracker t = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName("Sadaqah Tab");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        LogUtils.i("arr_pos", "  arr_pos " + arr_pos.size());
        adapterSadaqah = new AdapterSadaqah(getActivity(), arr_pos);
        list.setAdapter(adapterSadaqah);
        setCurMonth(0);
        btn_loadmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("arr_pos" , pos+" arr_pos "+arr_pos.size());
                for(int i=1 ; i<31 ; i++){
                // Values continue from pos. For example, pos 30 appends 31 to 60 and pos becomes
                // 60, so the next press appends 61 to 90.
                arr_pos.add(pos+i);
                 }
                pos = pos + 30;
                LogUtils.i("arr_pos", pos+" arr_pos "+arr_pos.size());
                adapterSadaqah.notifyDataSetChanged();

            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolling down labels the row below the top one, and scrolling up labels the top
                // row. mLastFirstVisibleItem remembers the previous top row to tell the direction.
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
     * Sets the label to the English three-letter month of the date for arr_pos at the given row.
     * On ParseException the label keeps its old text.
     */
    public void setCurMonth(int pos) {
        String months = "";
        DateFormat simpleDateformat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        try {

            months = simpleDateformat.format( Utils.getInstance(getActivity()).getCalendar(arr_pos.get(pos)).getTime());
            lbl_curMonth.setText(months);
        } catch (ParseException e) {
            e.printStackTrace();

        }

    }


    public void onDestroy() {

        // Releases the banner before the fragment itself is destroyed.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }
}
