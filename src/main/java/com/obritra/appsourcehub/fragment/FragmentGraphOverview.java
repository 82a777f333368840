/*
 * Lets the user pick one of eight date ranges and shows logged rc_prayers records for that range
 * on two swipeable pages: a line chart of a per-day score and a page of totals. The outer fragment
 * writes the range bounds into the static strings mCurDate and mMinDate. Both nested page
 * fragments read those strings and query the records when their views are created, so the bounds
 * must be set before the pager builds its pages. A tab click recomputes the bounds and then calls
 * notifyDataSetChanged, so the pages rebuild with the new range. The outer fragment also runs a
 * banner ad and sends an analytics screen hit.
 */
package com.obritra.appsourcehub.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.QuranInfo;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Hosts the range tabs and the pager; it computes the start date for the selected tab and leaves
 * the data work to the two nested page fragments.
 */
public class FragmentGraphOverview extends Fragment {

    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;

    /**
     * c_date shows today and d_date shows the start of the selected range; the other eight views
     * are the range tabs, selected by indices 0 to 7 in declaration order.
     */
    TextView c_date, d_date,first_w,second_w,one_m, two_m, three_m, six_m, one_y, all;

    LinearLayout banner_container;
    AdView mAdmobView;

    /**
     * Formats dates the same way as the stored PRAYDATE values, so its output can be used as query
     * bounds and compared with record dates; sdf only formats dates for display.
     */
    DateFormat sdf_real;

    SimpleDateFormat sdf;
    String cdate,ddate;
    Date resultdate;
    /**
     * clicked_tab is the selected tab index, starting at 0 (one week).
     */
    int pos = 0,clicked_tab=0;

    Typeface mTextFont;

   /**
    * Static so the nested static page fragments can read the current range; mCurDate is the end
    * bound (today) and mMinDate is the start bound, both in sdf_real format.
    */
   static  String mCurDate,mMinDate;
    Utils utils;


    public FragmentGraphOverview() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        return view;
    }

    /**
     * initView must run before the adapter is attached, because it sets mCurDate and mMinDate,
     * which the page fragments query with when their views are first created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("swipe fragswipe frag " + pos);

        initView(getView());

        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // Exactly two pages are added because getCount always reports 2; with fewer fragments,
        // getItem would go past the end of the list.
        imageFragmentPagerAdapter.addFragment(new SwipeFragment());
        imageFragmentPagerAdapter.addFragment(new SummaryFragment());
        viewPager.setAdapter(imageFragmentPagerAdapter);

        mAdmobView = (AdView) getView().findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // The ad is requested only when the purchase flag is false; otherwise the banner is
        // removed from the layout.
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        }
        else {
            mAdmobView.setVisibility(View.GONE);
        }
        // Runs after the purchase check, so a missing network hides the banner even when an ad
        // request was already made.
        if (!Utils.getInstance(getActivity()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        mTextFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
        // Applies one asset font to all ten header and tab views.
        Utils.getInstance(getActivity()).setTextViewFont(mTextFont, first_w, second_w, one_m, two_m,
                three_m,  six_m, one_y, all,c_date,d_date);

        // Sends one screen-view hit each time the activity is created for this fragment.
        Tracker t = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName("OverviewGraph Tab");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onDestroy() {
        // The AdView is destroyed before the fragment itself; it can be null if the view was never
        // set up.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Binds the views, shows today in both date labels, selects the default tab (which sets
     * mMinDate) and attaches a click listener to each range tab.
     */
    public void initView(View view) {

        first_w = (TextView)view.findViewById(R.id.first_w);
        second_w = (TextView)view.findViewById(R.id.second_w);
        one_m = (TextView)view.findViewById(R.id.one_m);
        two_m = (TextView)view.findViewById(R.id.two_m);
        three_m = (TextView)view.findViewById(R.id.three_m);
        six_m = (TextView)view.findViewById(R.id.six_m);
        one_y = (TextView)view.findViewById(R.id.one_y);
        all = (TextView)view.findViewById(R.id.all);
        c_date = (TextView)view.findViewById(R.id.c_date);
        d_date = (TextView)view.findViewById(R.id.d_date);

        Calendar cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf_real = Utils.getDFCurMonth();



        // Shadows the resultdate field; only the local value is used here.
        Date resultdate = new Date(cal.getTimeInMillis());
        cdate=sdf.format(resultdate);
        // mCurDate keeps the time of this call, so the end bound stays fixed until initView runs
        // again.
        mCurDate=sdf_real.format(resultdate);
        c_date.setText(cdate);
        d_date.setText(cdate);

        // Applies the default selection so that mMinDate is set before the pager pages are
        // created.
        getClickedTab(clicked_tab);

        // Each listener follows the same order: store the index, recompute mMinDate through
        // getClickedTab, then rebuild the pages through initChart. Reversing the last two steps
        // would redraw with the old range.
        first_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab = 0;
                getClickedTab(clicked_tab);
                initChart();
            }
        });

        second_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab = 1;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        one_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=2;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        two_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=3;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        three_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=4;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        six_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=5;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        one_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=6;
                getClickedTab(clicked_tab);
                initChart();

            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked_tab=7;
                getClickedTab(clicked_tab);
                initChart();

            }
        });


    }

    /**
     * Calls notifyDataSetChanged; because the adapter returns POSITION_NONE for every item, the
     * pager rebuilds both pages, and their onCreateView methods query again with the current
     * static bounds.
     */
    public void initChart() {
        LogUtils.i("fragment_graph 1  "+mCurDate+" "+mMinDate+" "+clicked_tab+" ");

        imageFragmentPagerAdapter.notifyDataSetChanged();

    }

    /**
     * Clears every tab highlight, greys the selected tab and sets mMinDate and d_date for it.
     * Mapping: 0 is one week, 1 is two weeks, 2, 3, 4 and 5 are 1, 2, 3 and 6 months, 6 is one
     * year and 7 is from the earliest record. An index outside 0 to 7 leaves no tab highlighted
     * and mMinDate unchanged.
     */
    public void getClickedTab(int clicked_tab) {

        removeTitleBG();

        switch (clicked_tab) {
            case 0: {
                first_w.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getWeek(1);
                break;
            }

            case 1: {
                second_w.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getWeek(2);
                break;
            }

            case 2: {
                one_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(1);
                break;
            }

            case 3: {
                two_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(2);
                break;
            }

            case 4: {
                three_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(3);
                break;
            }

            case 5: {
                six_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(6);
                break;
            }

            case 6: {
                one_y.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                one_year();
                break;
            }

            case 7: {
                all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                all_date();
                break;
            }


        }
        // The parameter shadows the field, so the field is written explicitly here.
        this.clicked_tab = clicked_tab;
    }

    /**
     * Setting the background to null removes the grey set by getClickedTab, so only one tab looks
     * selected at a time.
     */
    public void removeTitleBG() {

        first_w.setBackground(null);
        second_w.setBackground(null);
        one_m.setBackground(null);
        two_m.setBackground(null);
        three_m.setBackground(null);
        six_m.setBackground(null);
        one_y.setBackground(null);
        all.setBackground(null);

    }


    /**
     * Sets the range start to the earliest stored record date so the range covers all data.
     */
    public void all_date(){

        String[] where_condition={""};
        // The query excludes records with an empty date, sorts ascending and keeps only the first
        // row, which gives the smallest stored date string.
        List<rc_prayers> list= rc_prayers.find(rc_prayers.class, "PRAYDATE!=? ORDER BY PRAYDATE ASC LIMIT 1 ",where_condition);

        if(list.size()>0) {

            Date date = null;
            try {
                // The stored string is parsed only to reformat it for the label; mMinDate keeps
                // the stored string unchanged. If parsing fails, mMinDate and the label keep their
                // previous values.
                date = sdf_real.parse(list.get(0).getPray_date());
                ddate = sdf.format(date);
                mMinDate =list.get(0).getPray_date();
                d_date.setText(ddate);
                LogUtils.i("all_date "+mMinDate+" "+list.get(0).getPray_date());

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        else {
            // With no records, the range shrinks to today alone, so both pages query a single day.
            mMinDate =mCurDate;
        }

    }

    /**
     * Sets the start to the same calendar day one year ago.
     */
    public void one_year() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);

        resultdate = new Date(cal.getTimeInMillis());
        ddate=sdf.format(resultdate);
        mMinDate=sdf_real.format(resultdate);
        d_date.setText(ddate);

    }
    /**
     * The start is week times 7 days back, since Calendar.add treats each WEEK_OF_MONTH unit as 7
     * days. For example, getWeek(2) on the 20th gives the 6th.
     */
    public void getWeek(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_MONTH, -week);

        resultdate = new Date(cal.getTimeInMillis());
        ddate=sdf.format(resultdate);
        mMinDate=sdf_real.format(resultdate);
        d_date.setText(ddate);

    }


    /**
     * Calendar.add moves back whole months and clamps the day when needed. For example,
     * getMonth(1) on 31 March gives the last day of February.
     */
    public void getMonth(int month) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -month);

        resultdate = new Date(cal.getTimeInMillis());
        ddate=sdf.format(resultdate);
        mMinDate=sdf_real.format(resultdate);
        d_date.setText(ddate);

    }


    /**
     * A fixed list of page fragments; getItem hands back the same instances each time the pager
     * asks for them.
     */
    public static class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws if position is at or beyond the number of added fragments.
            return mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public int getItemPosition(Object object) {
            // forces the pages to be recreated on notifyDataSetChanged
            return POSITION_NONE;

        }

        @Override
        public int getCount() {
            // Fixed at two no matter how many fragments were added, so addFragment must have been
            // called at least twice before the pager queries it.
            return 2;
        }
    }


    /**
     * The line-chart page: one point per day of the range, with the day's score as its value.
     */
    public static class SwipeFragment extends Fragment {

        LineChart lineChart;

        /**
         * These lists are cleared and refilled on each initChart call: hlist holds the daily
         * scores as strings, entries holds the chart points, and labels holds one empty x label
         * per point.
         */
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> hlist = new ArrayList<String>();

        List<rc_prayers> rc_detail;
        int days_prayers=0,total_ayahs=0,days_fasted=0,days_charitable=0;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_swipegraph, container, false);
            lineChart = (LineChart) view.findViewById(R.id.chart);
            // Runs on every view creation, so the chart reflects the static bounds at the time the
            // pager rebuilds this page.
            initChart();
            return view;
        }


        /**
         * Integer percentage, truncated toward zero. For example, getPercent(3, 8) gives 300 / 8 =
         * 37. A total of 0 throws ArithmeticException.
         */
        public int getPercent(int d1,int total) {


            int today_percent=(d1 *100)/ total;
            return today_percent;
        }



        /**
         * Resets the counters and lists, queries the range, scores each day in date order and then
         * plots the scores.
         */
        public void initChart() {
            days_charitable=0;
            days_fasted=0;
            days_prayers=0;
            total_ayahs=0;
            hlist.clear();
            labels.clear();
            entries.clear();

            if (lineChart != null) {
                lineChart.clear();
            }


            // The bounds are compared as strings in SQL, so correct filtering depends on the
            // stored date format sorting in date order.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate,mMinDate);
            // These hold the chapter and ayah of the most recent daily reading seen so far. They
            // live outside the day loop so that each day's reading can be measured against the
            // previous one.
            int last_ayah = 0,last_chapter = 0;

            LogUtils.i("rc_detail size" +rc_detail.size()+" "+mCurDate+" "+mMinDate+" ");

            // One date string per day of the range, in order, in the same format as getPray_date;
            // each day gets exactly one score, including days with no record.
            ArrayList<String> mList = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);

            for (int h1 = 0; h1 < mList.size(); h1++) {

                int score=0;
                for (int r = 0; r < rc_detail.size(); r++) {

                    // Every record is checked against every day, so the work grows with days times
                    // records. A day with no matching record keeps a score of 0.
                    if (mList.get(h1).equals(rc_detail.get(r).getPray_date())) {


                        LogUtils.i("rc_detail size" + rc_detail.get(r).getPray_date() + "  " + rc_detail.get(r).getExtra_quran());

                        // Quran score part: how many ayahs were read since the previous recorded
                        // position.
                        if(rc_detail.get(r).getDaily_quran_ayah()>0){

                            LogUtils.i("count start" + last_ayah + " " + last_chapter );

                            // The first reading in the range has no earlier position to compare
                            // with, so its ayah number itself becomes the score.
                            if(last_ayah==0){

                                score=rc_detail.get(r).getDaily_quran_ayah();
                                last_chapter=rc_detail.get(r).getDaily_quran_chapter();
                                LogUtils.i("count if" + score );
                                last_ayah=score;
                            }
                            else if(rc_detail.get(r).getDaily_quran_chapter()!=last_chapter){

                                 // For a chapter change, the score is the rest of the previous
                                 // chapter, plus every chapter in between, plus the new ayah.
                                 // Counts are looked up at index chapter minus 1. For example,
                                 // going from chapter 2 ayah 280 to chapter 4 ayah 10 gives the
                                 // count at index 1 minus 280, plus the count at index 2, plus 10.
                                 int chapter=rc_detail.get(r).getDaily_quran_chapter();
                                 int read=rc_detail.get(r).getDaily_quran_ayah();

                                LogUtils.i("count else if else val"+last_chapter+" "+(chapter-1)+" "+read);

                                // The loop runs from index last_chapter to chapter minus 2, which
                                // covers the whole chapters strictly between the two positions.
                                for(int q=last_chapter;q<(chapter-1);q++){
                                    LogUtils.i("count else if else for" +read+" "+QuranInfo.SURA_NUM_AYAHS[(q)]+" "+(q));

                                    read=read+QuranInfo.SURA_NUM_AYAHS[(q)];

                                }

                                last_ayah=read+(QuranInfo.SURA_NUM_AYAHS[(last_chapter-1)]-last_ayah);
                                score=last_ayah;

                                 // The new position is stored only after the score is computed,
                                 // because the score above still needs the old last_ayah.
                                 last_ayah=rc_detail.get(r).getDaily_quran_ayah();
                                 last_chapter=rc_detail.get(r).getDaily_quran_chapter();

                                LogUtils.i("count else if else" + score );
                            }
                            else {

                                // Within the same chapter the score is the difference. For
                                // example, ayah 40 after ayah 25 gives 15.
                                score=rc_detail.get(r).getDaily_quran_ayah()-last_ayah;
                                    last_chapter=rc_detail.get(r).getDaily_quran_chapter();

                                LogUtils.i("count else if" + score );
                                last_ayah=rc_detail.get(r).getDaily_quran_ayah();
                            }

                        }
                        else {
                            // A record with no daily ayah scores 0 for this part and leaves the
                            // stored position unchanged.
                            score=0;
                        }

                        if(rc_detail.get(r).getExtra_quran()!=null&&!rc_detail.get(r).getExtra_quran().equals("")){
                            // The entries are split on commas with any surrounding spaces. Each
                            // entry is parsed with Integer.parseInt, which throws
                            // NumberFormatException on a non-numeric entry, and the result is used
                            // directly as an index into SURA_NUM_AYAHS; that chapter's full count
                            // is added.
                            String[] items = rc_detail.get(r).getExtra_quran().split("\\s*,\\s*");
                            List<String> list = Arrays.asList(items);
                            for(int l=0;l<list.size();l++) {

                                LogUtils.i("count s " +score+" "+QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(list.get(l))]);
                                score=score+QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(list.get(l))];
                            }

                        }

                        // Seven prayer slots are scored per record. Status 1 to 5 adds 5 down to 1
                        // point and any other value adds nothing; days_prayers is incremented once
                        // per scored slot, so one record can add up to 7.
                        int[] prayers = {rc_detail.get(r).getFajr(), rc_detail.get(r).getDuha(), rc_detail.get(r).getDhuhr(), rc_detail.get(r).getAsr(), rc_detail.get(r).getMaghrib(), rc_detail.get(r).getIsha(), rc_detail.get(r).getQiyyam()};

                        for (int i = 0; i < prayers.length; i++) {
                            switch (prayers[i]) {
                                case 1: {
                                    score = score + 5;
                                    days_prayers++;
                                    break;
                                }
                                case 2: {
                                    score = score + 4;
                                    days_prayers++;
                                    break;
                                }
                                case 3: {
                                    score = score + 3;
                                    days_prayers++;
                                    break;
                                }
                                case 4: {
                                    score = score + 2;
                                    days_prayers++;
                                    break;
                                }
                                case 5: {
                                    score = score + 1;
                                    days_prayers++;
                                    break;
                                }

                            }
                        }

                        // Any non-empty sadaqah value adds 1 point and counts the record as
                        // charitable.
                        if(rc_detail.get(r).getSadaqah()!=null&&!rc_detail.get(r).getSadaqah().equals("")) {
                            days_charitable++;
                            score=score+1;
                        }
                        // Fasting status 1 and 2 add 4 points, 3 adds 3, 4 adds 1 and 5 adds 2;
                        // other values add nothing. For example, 15 Quran points, fajr 1 (+5),
                        // dhuhr 3 (+3), a sadaqah (+1) and fasting 2 (+4) give a score of 28.
                        switch (rc_detail.get(r).getFasting()) {
                            case 1: {
                                score = score + 4;
                                days_fasted++;
                                break;
                            }
                            case 2: {
                                score = score + 4;
                                days_fasted++;
                                break;
                            }
                            case 3: {
                                score = score + 3;
                                days_fasted++;
                                break;
                            }
                            case 4: {
                                score = score + 1;
                                days_fasted++;
                                break;
                            }
                            case 5: {
                                score = score + 2;
                                days_fasted++;
                                break;
                            }
                        }


                    }
                }

                // The trailing "f" is accepted by Float.parseFloat, so "28f" reads back as 28.0.
                hlist.add(score+"f");
            }
            for (int m = 0; m < hlist.size(); m++) {

                float d1 = Float.parseFloat(hlist.get(m).toString());

                // The x index is the day's position in the range, so the first day is at index 0.
                entries.add(new Entry(d1, m));

                // One empty label per entry keeps the x-label count equal to the number of points.
                labels.add("");

            }

            // The null check allows initChart to run before the chart view is bound.
            if (lineChart != null) {

                lineChart.getXAxis().resetLabelsToSkip();

                YAxis leftYAxis = lineChart.getAxisLeft();
                YAxis rightYAxis = lineChart.getAxisRight();

                leftYAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
                rightYAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

                LineDataSet dataset = new LineDataSet(entries, "");
                LineData data = new LineData(labels, dataset);
                lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lineChart.setDescription("");
                // Axes, legend, point circles and value text are all hidden, so only the line over
                // the grey grid shows.
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getLegend().setEnabled(false);
                dataset.setDrawCircles(false);
                dataset.setValueTextColor(Color.TRANSPARENT);

                lineChart.setData(data);
               lineChart.setVisibility(View.VISIBLE);

            }

        }



    }

    /**
     * The totals page: the reading position of the latest daily reading in the range, the number
     * of scored prayer slots, the charitable records and the fasting records.
     */
    public static class SummaryFragment extends Fragment {

        List<rc_prayers> rc_detail;
        TextView tv1,tv1_count,tv1_percent,tv2,tv2_count,tv2_percent,tv3,tv3_count,tv3_percent,tv4,tv4_count,tv4_percent;
        LinearLayout lyt_tv4;
        Typeface mTextFont;
        Utils utils;
        /**
         * days_diff starts at 8, which matches the default one-week range counted inclusively, and
         * is recomputed on every view creation.
         */
        int days_prayers=0,total_ayahs=0,days_fasted=0,days_charitable=0,days_diff=8;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_swipegraph2, container, false);


            tv1 = (TextView)view.findViewById(R.id.tv1);
            tv1_count = (TextView)view.findViewById(R.id.tv1_count);
            tv1_percent = (TextView)view.findViewById(R.id.tv1_percent);
            tv2 = (TextView)view.findViewById(R.id.tv2);
            tv2_count = (TextView)view.findViewById(R.id.tv2_count);
            tv2_percent = (TextView)view.findViewById(R.id.tv2_percent);
            tv3 = (TextView)view.findViewById(R.id.tv3);
            tv3_count = (TextView)view.findViewById(R.id.tv3_count);
            tv3_percent = (TextView)view.findViewById(R.id.tv3_percent);
            lyt_tv4 = (LinearLayout)view.findViewById(R.id.lyt_tv4);
            tv4 = (TextView)view.findViewById(R.id.tv4);
            tv4_count = (TextView)view.findViewById(R.id.tv4_count);
            tv4_percent = (TextView)view.findViewById(R.id.tv4_percent);

            // tv3_percent is made visible here but hidden again after initChart along with the
            // other percent views.
            lyt_tv4.setVisibility(View.VISIBLE);
                        tv3_percent.setVisibility(View.VISIBLE);

            mTextFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
            Utils.getInstance(getActivity()).setTextViewFont(mTextFont, tv1, tv1_percent,tv1_count,tv2,tv2_count, tv2_percent,tv3,tv3_percent,tv3_count,tv4,tv4_count, tv4_percent);

            // Must run before the log below, which reads rc_detail, and before the count labels
            // are set, since it fills the counters they show.
            initChart();

            tv1_percent.setVisibility(View.GONE);
            tv2_percent.setVisibility(View.GONE);
            tv3_percent.setVisibility(View.GONE);
            tv4_percent.setVisibility(View.GONE);

                        tv1.setText(getString(R.string.str_total_prayers));
            tv2.setText(getString(R.string.str_total_ayahs));
            tv3.setText(getString(R.string.str_total_charitable));
            tv4.setText(getString(R.string.str_total_fasted));


            // Joda's LocalDate parses a string as an ISO date, so the first ten characters of both
            // bounds must form a date such as yyyy-MM-dd.
            Date d1 = new LocalDate(mMinDate.substring(0,10)).toDate();
            Date d2 = new LocalDate(mCurDate.substring(0,10)).toDate();

            LocalDate startDate = new LocalDate(d1);
            LocalDate endDate = new LocalDate(d2);

            // Counts both ends of the range: for example, from the 1st to the 8th gives 7 + 1 = 8.
            days_diff=Days.daysBetween(startDate, endDate).getDays()+1;

            LogUtils.i("fragment_swipegraph 1  "+mCurDate+" "+mMinDate+" "+rc_detail.size()+" "+days_diff+" "+total_ayahs+" ");

            // Each count is passed through the same format resource.
            tv1_count.setText(getString(R.string.str_graph_count,days_prayers));
            tv2_count.setText(getString(R.string.str_graph_count,total_ayahs));

            tv3_count.setText(getString(R.string.str_graph_count,days_charitable));

            tv4_count.setText(getString(R.string.str_graph_count,days_fasted));



            return view;
        }



        /**
         * Recomputes the totals shown on this page from the records between mMinDate and mCurDate.
         */
        public void initChart() {
            days_charitable=0;
            days_fasted=0;
            days_prayers=0;
            total_ayahs=0;

            String[] where_condition={mCurDate,mMinDate};
            // Picks the latest record in the range that has a daily ayah above 0; with none,
            // total_ayahs stays 0.
            List<rc_prayers> list= rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? AND DAILYQURANAYAH>0 ORDER BY PRAYDATE DESC LIMIT 1 ",where_condition);
            if(list.size()>0){

                int position=list.get(0).getDaily_quran_ayah();

                LogUtils.i("count daily quran "+position+" "+list.get(0).getPray_date());

                // Converts the chapter and ayah into an overall position by adding the counts at
                // indices 0 to chapter minus 2. For example, chapter 3 ayah 10 gives 10 plus the
                // counts at indices 0 and 1.
                for(int re=0;re<(list.get(0).getDaily_quran_chapter()-1);re++){
                    LogUtils.i("count daily quran loop "+position+" "+ QuranInfo.SURA_NUM_AYAHS[(re)]);

                    position=position+ QuranInfo.SURA_NUM_AYAHS[(re)];
                }

                total_ayahs = total_ayahs+position;
                LogUtils.i("total_ayahs : " + total_ayahs);

            }

            // Same ascending range query as the chart page; only records whose date appears in the
            // day list are counted below.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate,mMinDate);
            int last_ayah = 0,last_chapter = 0;

            LogUtils.i("rc_detail size" +rc_detail.size()+" "+mCurDate+" "+mMinDate+" ");

            ArrayList<String> mList = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);

            for (int h1 = 0; h1 < mList.size(); h1++) {

                int score = 0;

                for (int r = 0; r < rc_detail.size(); r++) {


                    if (mList.get(h1).equals(rc_detail.get(r).getPray_date())) {


                        LogUtils.i("rc_detail size" + rc_detail.get(r).getPray_date() + " " + rc_detail.get(r).getExtra_quran());

                        // Tracks the daily reading position day by day in the same way as the
                        // chart page.
                        if (rc_detail.get(r).getDaily_quran_ayah() > 0) {

                            LogUtils.i("count start" + last_ayah + " " + last_chapter);

                            if (last_ayah == 0) {

                                score = rc_detail.get(r).getDaily_quran_ayah();
                                last_chapter = rc_detail.get(r).getDaily_quran_chapter();
                                LogUtils.i("count if" + score);
                                last_ayah = score;
                            } else if (rc_detail.get(r).getDaily_quran_chapter() != last_chapter) {

                                int chapter = rc_detail.get(r).getDaily_quran_chapter();
                                int read = rc_detail.get(r).getDaily_quran_ayah();

                                LogUtils.i("count else if else val" + last_chapter + " " + (chapter - 1) + " " + read);

                                for (int q = last_chapter; q < (chapter - 1); q++) {
                                    LogUtils.i("count else if else for" + read + " " + QuranInfo.SURA_NUM_AYAHS[(q)] + " " + (q));

                                    read = read + QuranInfo.SURA_NUM_AYAHS[(q)];

                                }

                                last_ayah = read + (QuranInfo.SURA_NUM_AYAHS[(last_chapter - 1)] - last_ayah);
                                score = last_ayah;

                                last_ayah = rc_detail.get(r).getDaily_quran_ayah();
                                last_chapter = rc_detail.get(r).getDaily_quran_chapter();

                                LogUtils.i("count else if else" + score);
                            } else {

                                score = rc_detail.get(r).getDaily_quran_ayah() - last_ayah;
                                last_chapter = rc_detail.get(r).getDaily_quran_chapter();

                                LogUtils.i("count else if" + score);
                                last_ayah = rc_detail.get(r).getDaily_quran_ayah();
                            }

                        } else {
                            score = 0;
                        }

                        if (rc_detail.get(r).getExtra_quran() != null && !rc_detail.get(r).getExtra_quran().equals("")) {
                            String[] items = rc_detail.get(r).getExtra_quran().split("\\s*,\\s*");
                            List<String> list2 = Arrays.asList(items);
                            for (int l = 0; l < list2.size(); l++) {

                                LogUtils.i("count s " + score + " " + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(list2.get(l))]);
                                score = score + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(list2.get(l))];
                            }

                        }

                        int[] prayers = {rc_detail.get(r).getFajr(), rc_detail.get(r).getDuha(), rc_detail.get(r).getDhuhr(), rc_detail.get(r).getAsr(), rc_detail.get(r).getMaghrib(), rc_detail.get(r).getIsha(), rc_detail.get(r).getQiyyam()};

                        // Unlike the chart page, no points are added here; each slot with status 1
                        // to 5 is only counted.
                        for (int i = 0; i < prayers.length; i++) {
                            switch (prayers[i]) {
                                case 1: {
                                    days_prayers++;
                                    break;
                                }
                                case 2: {
                                    days_prayers++;
                                    break;
                                }
                                case 3: {
                                    days_prayers++;
                                    break;
                                }
                                case 4: {
                                    days_prayers++;
                                    break;
                                }
                                case 5: {
                                    days_prayers++;
                                    break;
                                }

                            }
                        }

                        // Counts each matching record with a non-empty sadaqah once.
                        if (rc_detail.get(r).getSadaqah() != null && !rc_detail.get(r).getSadaqah().equals("")) {
                            days_charitable++;
                        }
                        // Counts each matching record whose fasting status is 1 to 5.
                        switch (rc_detail.get(r).getFasting()) {
                            case 1: {
                                days_fasted++;
                                break;
                            }
                            case 2: {
                                days_fasted++;
                                break;
                            }
                            case 3: {
                                days_fasted++;
                                break;
                            }
                            case 4: {
                                days_fasted++;
                                break;
                            }
                            case 5: {
                                days_fasted++;
                                break;
                            }
                        }


                    }
                }

            }

        }

    }

}
