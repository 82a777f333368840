/*
 * Shows a user's Quran reading over a chosen date range as a line chart and a summary page. A tab
 * click sets the shared static strings mCurDate and mMinDate, then initChart asks the pager to
 * rebuild its two child pages. Each child page's own initChart queries rc_prayers rows between
 * those two dates. SwipeFragment turns each day's stored surah and ayah position, plus any extra
 * whole surahs, into the number of ayahs read that day. SummaryFragment counts reading days and an
 * average per day. getClickedTab must run before the child pages are built, since they read
 * mMinDate when their views are created.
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
import java.text.DecimalFormat;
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
 * Hosts the range tabs, the two-page pager and a banner ad. The range lives in static fields so
 * the static nested fragments can read it without a reference to this fragment.
 */
public class FragmentGraphQuran extends Fragment {
    /**
     * Start of the last range computed by one_year, getWeek or getMonth; all_date uses a local
     * variable instead.
     */
    Date resultdate;
    /**
     * Formats dates in the "dd-MMM-yyyy" pattern for the two labels on screen.
     */
    SimpleDateFormat sdf;
    /**
     * Format of the stored PRAYDATE strings. mCurDate and mMinDate use it so they can be compared
     * with stored dates, both in the queries and by string equality.
     */
    DateFormat sdf_real;

    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    /**
     * The eight range tabs. getClickedTab gives the chosen tab a gray background, and
     * removeTitleBG clears all of them first.
     */
    TextView first_w,second_w,one_m,two_m,three_m,six_m,one_y, all;
    /**
     * c_date shows today and d_date shows the start of the chosen range, both in sdf format.
     */
    TextView c_date,d_date;

    String cdate;String ddate;
    /**
     * Range end in sdf_real format, set in initView to the day the view was built; the tab
     * handlers never move it. It is static, so every instance of these fragments shares it.
     */
    static String mCurDate;
    /**
     * Range start in sdf_real format. getClickedTab sets it through the range methods, and both
     * child pages read it. SummaryFragment calls substring on it, so it must be set before that
     * page is built.
     */
    static String mMinDate;

    /**
     * Only written into a log message.
     */
    int pos = 0;
    /**
     * Index 0 to 7 of the selected tab; 0 (one week) is the range used when the view is first
     * built.
     */
    int clicked_tab = 0 ;
    ViewPager viewPager ;

    AdView mAdmobView;
    LinearLayout banner_container;
    Typeface mTextFont;
    Utils utils;

    /**
     * Only inflates the layout; views are looked up in onActivityCreated, once getView() returns
     * this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_graph, parent, false);
    }

    /**
     * Sets up the tabs first, which also sets the initial range, and then attaches the pager, so
     * the pages are built after mMinDate exists. Page 0 is the chart and page 1 the summary, in
     * the order they are added. The ad loads only when the remove-ads flag is not set, and the
     * later network check hides it anyway, so that check wins.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("swipe frag" + "swipe frag " + pos);
        initView(getView());

        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getChildFragmentManager());

        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        imageFragmentPagerAdapter.addFragment(new SwipeFragment());
        imageFragmentPagerAdapter.addFragment(new SummaryFragment());

        viewPager.setAdapter(imageFragmentPagerAdapter);

        mAdmobView = (AdView) getView().findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }

        if (!Utils.getInstance(getActivity()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        mTextFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Raleway-Regular.ttf");
        Utils.getInstance(getActivity()).setTextViewFont(mTextFont,
                first_w,second_w,one_m,two_m,three_m,six_m,one_y, all,c_date,d_date);

        // Obtain the shared Tracker instance.
        Tracker t = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        // Sends one screen view hit each time onActivityCreated runs.
        t.setScreenName("QuranGraph Tab");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Binds the tab and date views, shows today on both date labels, applies the tab in
     * clicked_tab and wires each tab to its index. A click first moves mMinDate through
     * getClickedTab and then calls initChart. That order matters, because the pages rebuilt by
     * initChart read mMinDate.
     */
    public void initView(View v) {
        first_w = v.findViewById(R.id.first_w);
        second_w= v.findViewById(R.id.second_w);
        one_m = v.findViewById(R.id.one_m);
        two_m = v.findViewById(R.id.two_m);
        three_m = v.findViewById(R.id.three_m);
        six_m = v.findViewById(R.id.six_m);
        one_y = v.findViewById(R.id.one_y);
        all = v.findViewById(R.id.all);
        c_date = v.findViewById(R.id.c_date);
        d_date = v.findViewById(R.id.d_date);

        Calendar cal = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf_real = Utils.getDFCurMonth();
        Date curdate = new Date(cal.getTimeInMillis());
        cdate = sdf.format(curdate);
        mCurDate = sdf_real.format(curdate) ;
        c_date.setText(cdate);
        d_date.setText(cdate);
        // Runs before the pager exists, so it only sets mMinDate and the label. Calling initChart
        // here would fail, since imageFragmentPagerAdapter is still null.
        getClickedTab(clicked_tab);
        first_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(0);
                initChart();
            }
        });

        second_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(1);
                initChart();
            }
        });

        one_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(2);
                initChart();
            }
        });

        two_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(3);
                initChart();
            }
        });

        three_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(4);
                initChart();
            }
        });

        six_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(5);
                initChart();
            }
        });

        one_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(6);
                initChart();
            }
        });


        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClickedTab(7);
                initChart();
            }
        });
    }

    /**
     * Frees the banner ad view; mAdmobView is null only if onActivityCreated never ran.
     */
    @Override
    public void onDestroy() {
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Tells the pager its data changed. Because getItemPosition returns POSITION_NONE, every page
     * is removed and added again from getItem, so each child view is rebuilt and its initChart
     * reads the new range.
     */
    public void initChart(){

        LogUtils.i("fragment_graph 1  " + mCurDate +" "+mMinDate + " " + clicked_tab + " ");
        imageFragmentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a tab index to a range start: 0 and 1 are one and two weeks, 2 to 5 are one, two, three
     * and six months, 6 is one year, and 7 goes back to the earliest stored date. An index outside
     * 0 to 7 clears every highlight and leaves mMinDate unchanged, yet it is still stored in
     * clicked_tab.
     */
    public void getClickedTab(int value){
        removeTitleBG();
        switch(value) {
            case 0:
                first_w.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getWeek(1);
                break;
            case 1:
                second_w.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getWeek(2);
                break;
            case 2:
                one_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(1);
                break;
            case 3:
                two_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(2);
                break;
            case 4:
                three_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(3);
                break;
            case 5:
                six_m.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                getMonth(6);
                break;
            case 6:
                one_y.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                one_year();
                break;
            case 7:
                all.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                all_date();
                break;
        }
        clicked_tab = value;
    }

    /**
     * Clears every tab background so only the tab that getClickedTab paints next stays
     * highlighted.
     */
    public void removeTitleBG(){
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
     * Sets the range start to the first non-empty PRAYDATE in ascending string order, taking one
     * row. With no rows, the range shrinks to today. If the stored string fails to parse, the
     * stack trace is printed and mMinDate and d_date keep their earlier values, because both are
     * set only after parsing succeeds. mMinDate keeps the raw stored string, so it matches stored
     * values exactly.
     */
    public void all_date(){
        String[] whereargs = {""};
        List<rc_prayers> rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE!=? ORDER BY PRAYDATE ASC LIMIT 1 ", whereargs);
        if(rc_detail.size() > 0) {
            try {
                Date resultdate = sdf_real.parse(rc_detail.get(0).getPray_date());
                ddate = sdf.format(resultdate);
                mMinDate = rc_detail.get(0).getPray_date();
                d_date.setText(ddate);
                LogUtils.i("all_date " + mMinDate + " " +rc_detail.get(0).getPray_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            mMinDate = mCurDate;
            d_date.setText(cdate);
        }

    }

    /**
     * Moves today back one calendar year; a leap day becomes the 28th of February.
     */
    public void one_year(){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);

        resultdate = new Date(cal.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Adding to WEEK_OF_MONTH moves the date by whole seven-day weeks, so wk = 2 on the 20th of a
     * month gives the 6th.
     */
    public void getWeek(int wk){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.WEEK_OF_MONTH, -wk);
        resultdate = new Date(cal.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Moves back mt calendar months, clamping the day to the shorter month: one month before the
     * 31st of March gives the last day of February.
     */
    public void getMonth(int mt){
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -mt);

        resultdate = new Date(cal.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
   }

    /**
     * Serves a fixed list of page fragments, in the order addFragment was called.
     */
    public static class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Filled once in onActivityCreated; getItem hands back these same instances each time the
         * pager asks again.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ImageFragmentPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        /**
         * Fixed at 2 to match the two pages added in onActivityCreated; getItem throws
         * IndexOutOfBoundsException if fewer were added.
         */
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * POSITION_NONE tells the pager that no page keeps its place, so notifyDataSetChanged
         * removes and re-adds every page instead of keeping the old views.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Plots one point per day of the range, each point being the ayahs read that day.
     */
    public static class SwipeFragment extends Fragment {

        LineChart lineChart;

        /**
         * entries, labels and hlist hold one item per day. initChart clears them at its start, so
         * each rebuild begins empty.
         */
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> hlist = new ArrayList<>();

        List<rc_prayers> rc_detail;

        /**
         * Binds the chart view before initChart fills it.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            View myFragmentView = inflater.inflate(R.layout.fragment_swipegraph, parent, false);
            lineChart = myFragmentView.findViewById(R.id.chart);
            initChart();
             return myFragmentView;
        }

        /**
         * Walks each date in datelist, matches it against the stored rows by string equality, and
         * works out cnt for that day. Progress is measured between consecutive days that carry an
         * ayah position. Days with no row or a zero position plot only their extras, or 0, and
         * leave the running start untouched. Negative results, such as when the position moves
         * back, are clamped to 0.
         */
        public void initChart() {
            hlist.clear();
            labels.clear();
            entries.clear();
            if (lineChart !=null) {
                lineChart.clear();
            }

             // Rows come back in ascending date order, which the running start relies on: each
             // day's count is measured from the previous day that had a position.
             rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate,mMinDate);

            LogUtils.i("rc_detail size SwipeFragment" + rc_detail.size() + " " + mCurDate + " " + mMinDate +" ");

            // Each string in datelist is compared with getPray_date, so Utils.getList must produce
            // dates in the same sdf_real format.
            ArrayList<String> datelist = Utils.getInstance(getActivity()).getList(mMinDate,mCurDate);
            // The last surah and ayah position seen so far. The surah is 1-based, since
            // SURA_NUM_AYAHS is read at quranstartchapter - 1, and 0 means no position yet.
            int quranstartpage = 0;int quranstartchapter = 0;
            for (int i = 0; i < datelist.size();i++) {
                int cnt = 0;
                for (int j = 0; j < rc_detail.size();j++) {
                    if (datelist.get(i).equals( rc_detail.get(j).getPray_date())) {
                        LogUtils.i("count cond if " + rc_detail.get(j).getDaily_quran_ayah() );
                        if (rc_detail.get(j).getDaily_quran_ayah() > 0) {
                            LogUtils.i("count start" + quranstartpage + " " + quranstartchapter);
                            // Start Page
                            if ( quranstartpage == 0) {
                                quranstartpage = rc_detail.get(j).getDaily_quran_ayah();
                                quranstartchapter = rc_detail.get(j).getDaily_quran_chapter();

                                LogUtils.i("count if" + quranstartpage);
                                // The first position in the range counts from the start of its
                                // surah, so ayah 40 gives 40.
                                cnt =  quranstartpage;
                            } else {
                                // When the surah changes, the day's count is the rest of the old
                                // surah, plus the whole surahs in between, plus the ayahs into the
                                // new one. From surah 2 ayah 280 to surah 4 ayah 10, k covers only
                                // index 2 (surah 3), so cnt = 10 + SURA_NUM_AYAHS[2] +
                                // SURA_NUM_AYAHS[1] - 280.
                                if (rc_detail.get(j).getDaily_quran_chapter() != quranstartchapter ) {
                                    int r_chapter = rc_detail.get(j).getDaily_quran_chapter();
                                    int r_page = rc_detail.get(j).getDaily_quran_ayah();
                                    int r_startchapter = quranstartchapter;
                                    int r_stoppage = r_chapter - 1;

                                    LogUtils.i("count else if else val" + quranstartchapter  + " " + r_stoppage   + " " + r_page);
                                    // k is a zero-based index running from the surah after the
                                    // start one up to the surah before the new one, so adjacent
                                    // surahs skip the loop.
                                    for (int k = r_startchapter; k < r_stoppage; k++) {
                                        LogUtils.i("count else if else for" + r_page  + " " + QuranInfo.SURA_NUM_AYAHS[k] + " " + k);
                                        r_page = r_page + QuranInfo.SURA_NUM_AYAHS[k];
                                    }
                                    cnt =  r_page + (QuranInfo.SURA_NUM_AYAHS[quranstartchapter - 1] - quranstartpage);
                                    // reset next start page
                                    quranstartpage = rc_detail.get(j).getDaily_quran_ayah();
                                    quranstartchapter = rc_detail.get(j).getDaily_quran_chapter();

                                    LogUtils.i("count else if else" + cnt);
                                } else {
                                    // Same surah: the count is the ayahs moved since the last
                                    // position, so 40 to 55 gives 15.
                                    cnt = rc_detail.get(j).getDaily_quran_ayah() - quranstartpage ;
                                    quranstartpage = rc_detail.get(j).getDaily_quran_ayah();
                                    quranstartchapter = rc_detail.get(j).getDaily_quran_chapter();

                                    LogUtils.i("count else if" + cnt);
                                }
                            }
                        } else {
                            // A zero position still adds any extra reading below, but it does not
                            // reset the running start.
                            cnt = 0;
                        }
                        // Extra Reading
                        if (rc_detail.get(j).getExtra_quran() != null && !rc_detail.get(j).getExtra_quran().equals("")) {
                            List<String> strarr = Arrays.asList(rc_detail.get(j).getExtra_quran().split("\\s*,\\s*"));
                            for (int k=0;k < strarr.size() ;k++) {
                                LogUtils.i("count s " + cnt  + " " + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(strarr.get(k))] );
                                // Extra readings are a comma-separated list of zero-based surah
                                // indexes, as the extra list saves them, so each indexes
                                // SURA_NUM_AYAHS directly. A non-numeric entry throws
                                // NumberFormatException, and an entry out of range throws
                                // ArrayIndexOutOfBoundsException.
                                cnt = cnt + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(strarr.get(k))];
                            }
                        }
                    }
                }
                if (cnt < 0 ) cnt = 0;
                 hlist.add(cnt + "f");
                 LogUtils.i("hlist " + " val" +  cnt );
            }
            for(int i = 0; i < hlist.size(); i++) {
                // Float.parseFloat accepts the trailing f, so "15f" reads back as 15.0.
                float val = Float.parseFloat(hlist.get(i).toString());
                // The x index of each entry is the day's position in datelist.
                entries.add(new Entry(val, i));
                // One empty label per point, so LineData has a label for every x index but the
                // axis shows no text.
                labels.add("");
            }

            // Guards a call made before onCreateView binds the chart.
            if (lineChart !=null) {
                lineChart.getXAxis().resetLabelsToSkip();
                YAxis leftAxis = lineChart.getAxisLeft();
                YAxis rightAxis = lineChart.getAxisRight();
                // Removes any limit lines from both axes before they are hidden.
                leftAxis.removeAllLimitLines();
                rightAxis.removeAllLimitLines();
                LineDataSet dataset = new LineDataSet(entries,"");
                LineData data = new LineData(labels, dataset);
                lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lineChart.setDescription(""); // set the description
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);

                // Value text is transparent, and with circles, axes and legend turned off, only
                // the line is visible.
                dataset.setValueTextColor(Color.TRANSPARENT);

                lineChart.getLegend().setEnabled(false);

                dataset.setDrawCircles(false);

                lineChart.setData(data);
                lineChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows reading days, non-reading days and average ayahs per day for the range. initChart
     * fills the counters, and onCreateView turns them into text.
     */
    public static class SummaryFragment extends Fragment {

        Typeface mTextFont;
        Utils utils;
        TextView tv1, tv1_count, tv1_percent;
        TextView tv2, tv2_count, tv2_percent;
        TextView tv3, tv3_count, tv3_percent;
        TextView tv4, tv4_count, tv4_percent;
        LinearLayout lyt_tv4;

        List<rc_prayers> rc_detail;
        /**
         * Counters set by initChart. days_ayat_avg holds the ayah total and is divided by
         * days_diff only in onCreateView.
         */
        int days_reading = 0;
        int days_notreading = 0;
        int days_ayat_avg = 0;
        /**
         * Replaced in onCreateView by the inclusive day count of the range.
         */
        int days_diff = 8;

        /**
         * Binds the rows, hides the fourth row and the third percent, runs initChart, and then
         * fills the texts, so only rows one to three show values.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_swipegraph2, parent, false);
            tv1 = view.findViewById(R.id.tv1);
            tv1_count= view.findViewById(R.id.tv1_count);
            tv1_percent= view.findViewById(R.id.tv1_percent);
            tv2 = view.findViewById(R.id.tv2);
            tv2_count= view.findViewById(R.id.tv2_count);
            tv2_percent= view.findViewById(R.id.tv2_percent);
            tv3 = view.findViewById(R.id.tv3);
            tv3_count= view.findViewById(R.id.tv3_count);
            tv3_percent= view.findViewById(R.id.tv3_percent);
            tv4 = view.findViewById(R.id.tv3);
            tv4_count= view.findViewById(R.id.tv3_count);
            tv4_percent= view.findViewById(R.id.tv3_percent);
            lyt_tv4= view.findViewById(R.id.lyt_tv4);
            lyt_tv4.setVisibility(View.GONE);

            tv3_percent.setVisibility(View.GONE);

            mTextFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Raleway-Regular.ttf");
            Utils.getInstance(getActivity()).setTextViewFont(mTextFont,
                    tv1,tv1_percent,tv1_count,tv2,tv2_count,tv2_percent,tv3,tv3_percent,tv3_count,tv4,tv4_count,tv4_percent);

            initChart();
            tv1.setText(getString(R.string.str_days_reading));
            tv2.setText(getString(R.string.str_days_not_reading));
            tv3.setText(getString(R.string.str_avg_ayahs_reading));
            // daysBetween counts whole days from start to end, and adding one makes the range
            // inclusive: the 1st to the 7th of a month gives 6 + 1 = 7. substring(0, 10) needs
            // both strings to begin with a 10-character date that LocalDate can parse.
            Days days = Days.daysBetween(new LocalDate(mMinDate.substring(0,10)), new LocalDate(mCurDate.substring(0,10)));
            days_diff = days.getDays();
            days_diff = days_diff + 1;
            // Every day without a matched reading row counts as not reading, including days with
            // no row at all.
            days_notreading = days_diff - days_reading;
            // Average with at most two decimals: 291 ayahs over 7 days gives 41.571..., shown as
            // 41.57.
            DecimalFormat df = new DecimalFormat("####.##");
            float val = (float) days_ayat_avg / days_diff;
            LogUtils.i("fragment_swipegrap 12  " + mCurDate +" " + mMinDate +"  " + days_diff + " " + days_ayat_avg +" avg val" + val );

            tv1_count.setText(getString(R.string.str_graph_count,days_reading));
            tv2_count.setText(getString(R.string.str_graph_count,days_notreading));
            tv3_count.setText(getString(R.string.str_graph_count_float,df.format(val)));

            // Percents use integer division, so they truncate and may not add up to 100: 3 of 7
            // gives 42 and 4 of 7 gives 57.
            tv1_percent.setText(getString(R.string.str_graph_percent,getPercent(days_reading,days_diff)));
            tv2_percent.setText(getString(R.string.str_graph_percent,getPercent(days_notreading,days_diff)));
            return view;
        }

        /**
         * Truncated percent of total. A total of 0 makes the division throw ArithmeticException;
         * here total is days_diff, which is at least 1 when mMinDate is not after mCurDate.
         */
        public int getPercent(int curttl,int total){
            return (curttl * 100) / total;
        }

        /**
         * Resets the counters so a rebuilt page does not add to the old totals. It then adds the
         * range's position progress once, followed by each day's extra reading.
         */
        public void initChart() {
            days_reading = 0;
            days_ayat_avg = 0;

            // Latest and earliest rows in the range with a positive ayah position. Both queries
            // use the same filter, so when the latest exists the earliest does too, and
            // rc_firstayat.get(0) below cannot fail.
            List<rc_prayers> rc_detailayat = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? AND DAILYQURANAYAH>0 ORDER BY PRAYDATE DESC LIMIT 1 ",mCurDate,mMinDate);
            List<rc_prayers> rc_firstayat = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? AND DAILYQURANAYAH>0 ORDER BY PRAYDATE ASC LIMIT 1 ", mCurDate, mMinDate);

            if (rc_detailayat.size() > 0) {
                int val = rc_detailayat.get(0).getDaily_quran_ayah();
                LogUtils.i("count daily quran " + val + " " + rc_detailayat.get(0).getPray_date());
                // This turns the latest surah/ayah position into the ayahs read in the range, from
                // the start of the surah of its first recorded position (as the chart counts it),
                // by adding the sizes of the surahs from that one up to the latest. Example: first
                // position in surah 2, latest surah 3 ayah 5 gives 5 + 286 = 291.
                for (int k = rc_firstayat.get(0).getDaily_quran_chapter() - 1; k < rc_detailayat.get(0).getDaily_quran_chapter() - 1; k++) {
                    LogUtils.i("count daily quran loop " + val  + " " + QuranInfo.SURA_NUM_AYAHS[k]);
                    val = val + QuranInfo.SURA_NUM_AYAHS[k];
                }
                // days_ayat_avg starts as the progress in the range up to the latest position. The
                // loop below then adds extra-reading ayahs, and onCreateView divides the sum by
                // the number of days.
                days_ayat_avg  = days_ayat_avg + val;
            }

            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate,mMinDate);

            LogUtils.i("rc_detail size SummaryFragment" + rc_detail.size() + " " + mCurDate + " " + mMinDate +" ");

            // Same day list as the chart; a queried row whose date is not in datelist is never
            // counted.
            ArrayList<String> datelist = Utils.getInstance(getActivity()).getList(mMinDate,mCurDate);
            for (int i = 0; i < datelist.size();i++) {
                for (int j = 0; j < rc_detail.size();j++) {
                    if (datelist.get(i).equals( rc_detail.get(j).getPray_date())) {
                        int val = 0;
                        // A day counts as a reading day if it has a position or any extra reading.
                        // Each matching row adds one, so days_reading equals the number of reading
                        // days only when each date has at most one row.
                        if (rc_detail.get(j).getDaily_quran_ayah() > 0 || (rc_detail.get(j).getExtra_quran() != null && !rc_detail.get(j).getExtra_quran().equals(""))) {
                            // Extra Reading
                            if (rc_detail.get(j).getExtra_quran() != null && !rc_detail.get(j).getExtra_quran().equals("")) {
                                List<String> strarr = Arrays.asList(rc_detail.get(j).getExtra_quran().split("\\s*,\\s*"));

                                for (int k=0;k < strarr.size() ;k++) {
                                    LogUtils.i("count extra quran " + val  + " " + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(strarr.get(k))] );
                                    // Extras add whole surah sizes here. Position progress was
                                    // added once before the loop, so a day's position is not
                                    // counted twice.
                                    val = val + QuranInfo.SURA_NUM_AYAHS[Integer.parseInt(strarr.get(k))];
                                }
                            }

                            days_ayat_avg = days_ayat_avg + val;

                            days_reading = days_reading + 1 ;
                        }
                    }
                }
            }
        }
    }
}
