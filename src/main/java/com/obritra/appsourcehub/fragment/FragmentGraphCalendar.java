/*
 * Shows prayer history over a chosen date range as a line chart of daily scores and a table of
 * status counts, on two pages of a ViewPager with a banner ad above. Tapping one of eight range
 * tabs highlights it, recomputes the range start and then asks the pager adapter to rebuild its
 * pages. The range travels through the static mCurDate and mMinDate strings, which the nested
 * SwipeFragment and SummaryFragment read when their views are created, so both must be set before
 * either page inflates. Each page queries the rc_prayers records in that range, walks the day list
 * from Utils.getList and tallies the seven status fields of every record whose date matches a day.
 */
package com.obritra.appsourcehub.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
 * Hosts the range tabs and the pager; the instance keeps clicked_tab, so when the same instance
 * rebuilds its view it reopens on the last chosen range, the one-week tab at first.
 */
public class FragmentGraphCalendar extends Fragment {
    TextView c_date, d_date, first_w, second_w, one_m, two_m, three_m, six_m, one_y, all;
    SimpleDateFormat sdf;
    DateFormat sdf_real;
    /**
     * Range ends as stored-format date strings, static so the nested page fragments can read them
     * without a reference to this fragment; mCurDate is set on each initView and mMinDate by every
     * tab handler.
     */
    static String mCurDate, mMinDate;
    Date resultdate;
    String cdate, ddate;
    ViewPager viewPager;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    AdView mAdmobView;
    LinearLayout banner_container;
    Typeface mTextFont;
    /**
     * clicked_tab is the index of the selected range tab, 0 to 7 in the order getClickedTab
     * handles them.
     */
    int pos = 0, clicked_tab = 0;
    ArrayList<Integer> arr_pos;
    Utils utils;

    public FragmentGraphCalendar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_graph, container, false);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i("swipe fragswipe frag " + pos);

        // initView must run first: it applies the starting tab and so sets mMinDate, which the
        // pages read once the adapter below creates them.
        initView(getView());

        // The child fragment manager ties the pages' lifetime to this fragment.
        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) getView().findViewById(R.id.pager);
        // The order of these calls fixes page 0 as the chart and page 1 as the summary; getCount
        // assumes exactly these two.
        imageFragmentPagerAdapter.addFragment(new SwipeFragment());
        imageFragmentPagerAdapter.addFragment(new SummaryFragment());
        viewPager.setAdapter(imageFragmentPagerAdapter);


        // Request for adSpace ads
        mAdmobView = getView().findViewById(R.id.banner_container);

        final AdRequest mAdsRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // Ads load unless the remove-ads purchase flag is stored; with the flag set the ad view is
        // removed from layout.
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(mAdsRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }

        // Runs after the load call, so with no network the view is hidden even when a load was
        // started.
        if (!Utils.getInstance(getActivity()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        mTextFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Raleway-Regular.ttf");


        // Applies the bundled font to the eight tabs and both date labels.
        Utils.getInstance(getActivity()).setTextViewFont(mTextFont, first_w, second_w,
                one_m, two_m, three_m, six_m, one_y, all, c_date, d_date);

        // Reports a screen view through the tracker configured in global_tracker.
        Tracker mTracker = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("PrayersGraph Tab");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onActivityCreated assigned the ad
        // view.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds the tab and date labels, puts today in the end-date label, reapplies the stored tab
     * and wires each tab to its range.
     */
    public void initView(View view) {
        first_w = (TextView) view.findViewById(R.id.first_w);
        second_w = (TextView) view.findViewById(R.id.second_w);
        one_m = (TextView) view.findViewById(R.id.one_m);
        two_m = (TextView) view.findViewById(R.id.two_m);
        three_m = (TextView) view.findViewById(R.id.three_m);
        six_m = (TextView) view.findViewById(R.id.six_m);
        one_y = (TextView) view.findViewById(R.id.one_y);
        all = (TextView) view.findViewById(R.id.all);
        c_date = (TextView) view.findViewById(R.id.c_date);
        d_date = (TextView) view.findViewById(R.id.d_date);
        Calendar today = Calendar.getInstance();
        // sdf is the display format for both labels; sdf_real is the stored format used for
        // queries and for mMinDate and mCurDate.
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf_real = Utils.getDFCurMonth();
        Date curDate = new Date(today.getTimeInMillis());

        cdate = sdf.format(curDate);
        mCurDate = sdf_real.format(curDate);
        c_date.setText(cdate);
        // Passes the field rather than a click, so the last selected tab is reapplied; it sets
        // mMinDate and the start label but does not rebuild pages, which are created afterwards.
        getClickedTab(clicked_tab);


        // Every handler updates the range first and only then rebuilds the pages; reversing the
        // two calls would redraw with the previous range.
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
     * Rebuilds both pages: because getItemPosition answers POSITION_NONE, notifyDataSetChanged
     * makes the pager drop its pages and ask getItem again, and each page recomputes from the
     * static range when its view is recreated.
     */
    public void initChart() {
        LogUtils.i("fragment_graph 1  " + mCurDate + " " + mMinDate + " " + clicked_tab + " ");
        imageFragmentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps tab index to range: 0 and 1 are one and two weeks, 2 to 5 are one, two, three and six
     * months, 6 is one year and 7 reaches back to the earliest record. An index outside 0 to 7
     * clears every highlight, leaves the range unchanged and is still stored.
     */
    public void getClickedTab(int clicked_tab) {
        // Clearing every tab first leaves only the chosen one gray.
        removeTitleBG();

        switch (clicked_tab) {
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
        // The parameter shadows the field, so this assignment is what remembers the selection.
        this.clicked_tab = clicked_tab;
    }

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
     * Sets the range start to the earliest stored record by asking for rows with a non-empty date
     * in ascending order, limited to one.
     */
    public void all_date() {
        String[] mArrDate = {""};
        List<rc_prayers> rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE!=? ORDER BY PRAYDATE ASC LIMIT 1 ", mArrDate);
        if (rc_detail.size() > 0) {

            Date dt = null;
            try {
                // Parsing with the stored format and reformatting with sdf turns the stored date
                // into label text; if parsing fails the stack trace is printed and mMinDate and
                // the label keep their previous values.
                dt = sdf_real.parse(rc_detail.get(0).getPray_date()); // Parse the time into the expected format
                ddate = sdf.format(dt); // format it for display
                // mMinDate takes the stored string itself, not a reformatted copy, so later range
                // queries include that row exactly.
                mMinDate = rc_detail.get(0).getPray_date();
                d_date.setText(ddate);
                LogUtils.i("all_date " + mMinDate + " " + rc_detail.get(0).getPray_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // With no records, the range collapses to today, and d_date shows today.
            mMinDate = mCurDate;
            d_date.setText(cdate);
        }
    }

    /**
     * Start is the same moment one year back; Calendar keeps day and month, clamping the day when
     * that month is shorter in the earlier year.
     */
    public void one_year() {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.YEAR, -1);
        resultdate = new Date(today.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);

    }

    /**
     * Adding to WEEK_OF_MONTH moves by whole weeks, so mWeek 2 sets the start 14 days before now,
     * crossing month boundaries when needed.
     */
    public void getWeek(int mWeek) {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.WEEK_OF_MONTH, -mWeek);
        resultdate = new Date(today.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Subtracts whole months; when the target month is shorter Calendar clamps the day, so the
     * 31st minus one month lands on the 30th of a 30-day month.
     */
    public void getMonth(int mMonth) {
        Calendar today1 = Calendar.getInstance();
        today1.add(Calendar.MONTH, -mMonth);
        resultdate = new Date(today1.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Keeps fragments in the order added and hands back those same instances; always answering
     * POSITION_NONE lets notifyDataSetChanged rebuild every page.
     */
    public static class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // Throws IndexOutOfBoundsException if fewer fragments were added than getCount
            // reports.
            return mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fixed at two to match the chart and summary pages added in onActivityCreated.
            return 2;
        }
    }

    /**
     * Chart page: one point per day of the range, its height being that day's summed status score.
     */
    public static class SwipeFragment extends Fragment {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<String> hlist = new ArrayList<String>();

        LineChart lineChart;
        List<rc_prayers> rc_detail;
        int days_jama_plus = 0;
        int days_jama = 0;
        int days_alone_plus = 0;
        int days_alone = 0;
        int days_late = 0;
        int days_not_set = 0;


        public SwipeFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            view = inflater.inflate(R.layout.fragment_swipegraph, container, false);


            lineChart = (LineChart) view.findViewById(R.id.chart);
            // lineChart must be bound before initChart, which skips all drawing while it is null.
            initChart();
            return view;

        }

        public void initChart() {

            // Counters and lists are reset because the same instance recomputes each time the
            // pager rebuilds its view.
            days_jama_plus = 0;
            days_jama = 0;
            days_alone_plus = 0;
            days_alone = 0;
            days_late = 0;
            days_not_set = 0;
            hlist.clear();
            labels.clear();
            entries.clear();
            if (lineChart != null) {
                lineChart.clear();
            }

            // Both bounds are inclusive; mCurDate comes first to fill the upper-bound placeholder.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ", mCurDate, mMinDate);
            // LocalDate parses only the first ten characters, so both range strings must begin
            // with an ISO yyyy-MM-dd date.
            LocalDate start = new LocalDate(mMinDate.substring(0,10));
            LocalDate end = new LocalDate(mCurDate.substring(0,10));
            int days = Days.daysBetween(start, end).getDays();
            // d is the day list used as the x axis; a day with no matching record scores 0.
            ArrayList<String> d = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);
            LogUtils.i("rc_detail size" + rc_detail.size() + " " + mCurDate + " " + mMinDate + " dd " + Arrays.asList(d));


            // For each day every record in range is scanned for an equal date string, so cost
            // grows with days times records, and several records on one day add together.
            for (int i = 0; i < d.size(); i++) {
                int score = 0;
                for (int k = 0; k < rc_detail.size(); k++) {
                    if (d.get(i).equals(rc_detail.get(k).getPray_date())) {
                        LogUtils.i("rc_detail size" + rc_detail.get(k).getPray_date() + " " + rc_detail.get(k).getFajr());
                        // The seven statuses are scored one by one, so their order in this array
                        // does not change the score.
                        int[] prayers_arr = {rc_detail.get(k).getFajr(), rc_detail.get(k).getDuha(), rc_detail.get(k).getDhuhr(),
                                rc_detail.get(k).getAsr(), rc_detail.get(k).getMaghrib(), rc_detail.get(k).getIsha(), rc_detail.get(k).getQiyyam()};

                        // Status 1 scores 5 points down to status 5 scoring 1; other statuses score nothing
                        for (int prayer_status : prayers_arr) {
                            // Example: Fajr 1, Dhuhr 2, Asr 5 and the rest 0 give 5 + 4 + 1 = 10;
                            // seven statuses of 1 give the maximum of 35.
                            switch (prayer_status) {
                                case 1:
                                    score += 5;
                                    days_jama_plus++;
                                    break;
                                case 2:
                                    score += 4;
                                    days_jama++;
                                    break;

                                case 3:
                                    score += 3;
                                    days_alone_plus++;
                                    break;
                                case 4:
                                    score += 2;
                                    days_alone++;
                                    break;
                                case 5:
                                    score++;
                                    days_late++;
                                    break;
                            }
                        }

                    }
                }
                // Float.parseFloat below accepts the trailing f, so "10f" reads back as 10.0.
                hlist.add(score + "f");
                LogUtils.i("hlist size" + score);
            }


            for (int i = 0; i < hlist.size(); i++) {
                float h = Float.parseFloat(hlist.get(i).toString());


                // Entry takes the value first and the x index second; one empty label per point
                // gives each day a slot without text.
                entries.add(new Entry(h, i));
                labels.add("");

            }
            if (lineChart != null) {

                YAxis leftAxis = lineChart.getAxisLeft();
                YAxis rightAxis = lineChart.getAxisRight();

                // Clears any limit lines left on either axis before new data is set.
                leftAxis.removeAllLimitLines();
                rightAxis.removeAllLimitLines();
                LineDataSet lineDataSet = new LineDataSet(entries, "");

                LineData lineData = new LineData(labels, lineDataSet);
                lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lineChart.setDescription("");
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getLegend().setEnabled(false);
                lineDataSet.setDrawCircles(false);
                // Transparent value text hides the number over each point while keeping the line.
                lineDataSet.setValueTextColor(Color.TRANSPARENT);
                lineChart.setData(lineData);
                lineChart.setVisibility(View.VISIBLE);


            }
        }


    }

    /**
     * Summary page: counts of each status over the range with their share of the expected prayer
     * entries.
     */
    public static class SummaryFragment extends Fragment {
        TextView tv1, tv1_percent, tv2, tv2_percent, tv3, tv3_percent, tv4, tv4_percent, tv5, tv5_percent, tv6, tv6_percent, tv7, tv7_percent, tv8,
                tv8_percent, tv1_count, tv2_count, tv3_count, tv4_count, tv5_count, tv6_count, tv7_count, tv8_count;
        List<rc_prayers> rc_detail;
        int days_jama_plus = 0;
        int days_jama = 0;
        int days_alone_plus = 0;
        int days_alone = 0;
        int days_late = 0;
        int days_not_set = 0;
        int days_diff = 8;
        Utils utils;
        Typeface mTextFont;

        public SummaryFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            view = inflater.inflate(R.layout.fragment_swipegraph1, container, false);

            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv1_count = (TextView) view.findViewById(R.id.tv1_count);
            tv1_percent = (TextView) view.findViewById(R.id.tv1_percent);

            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv2_count = (TextView) view.findViewById(R.id.tv2_count);
            tv2_percent = (TextView) view.findViewById(R.id.tv2_percent);

            // The first two rows are hidden, leaving rows 3 to 8 for the six categories.
            tv1.setVisibility(View.GONE);
            tv1_count.setVisibility(View.GONE);
            tv1_percent.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv2_count.setVisibility(View.GONE);
            tv2_percent.setVisibility(View.GONE);

            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv3_count = (TextView) view.findViewById(R.id.tv3_count);
            tv3_percent = (TextView) view.findViewById(R.id.tv3_percent);
            tv4 = (TextView) view.findViewById(R.id.tv4);
            tv4_count = (TextView) view.findViewById(R.id.tv4_count);
            tv4_percent = (TextView) view.findViewById(R.id.tv4_percent);
            tv5 = (TextView) view.findViewById(R.id.tv5);
            tv5_count = (TextView) view.findViewById(R.id.tv5_count);
            tv5_percent = (TextView) view.findViewById(R.id.tv5_percent);
            tv6 = (TextView) view.findViewById(R.id.tv6);
            tv6_count = (TextView) view.findViewById(R.id.tv6_count);
            tv6_percent = (TextView) view.findViewById(R.id.tv6_percent);
            tv7 = (TextView) view.findViewById(R.id.tv7);
            tv7_count = (TextView) view.findViewById(R.id.tv7_count);
            tv7_percent = (TextView) view.findViewById(R.id.tv7_percent);
            tv8 = (TextView) view.findViewById(R.id.tv8);
            tv8_count = (TextView) view.findViewById(R.id.tv8_count);
            tv8_percent = (TextView) view.findViewById(R.id.tv8_percent);
            mTextFont = Typeface.createFromAsset(getActivity().getAssets(),
                    "fonts/Raleway-Regular.ttf");


            Utils.getInstance(getActivity()).setTextViewFont(mTextFont, tv1, tv1_percent, tv1_count, tv2, tv2_count,
                    tv2_percent, tv3, tv3_percent, tv3_count, tv4, tv4_count, tv4_percent, tv5, tv5_percent, tv5_count,
                    tv6, tv6_count, tv6_percent, tv7, tv7_percent, tv7_count, tv8, tv8_count, tv8_percent);


            // Counts must be filled here, before days_not_set and the percentages are derived from
            // them below.
            initChart();

            tv3.setText(getString(R.string.jamaa_plus));
            tv4.setText(getString(R.string.jamaa));
            tv5.setText(getString(R.string.alone_plus));
            tv6.setText(getString(R.string.alone));
            tv7.setText(getString(R.string.late));
            tv8.setText(getString(R.string.not_set));

            // This is the same range as the chart uses, both ends included. For a one-week range
            // of 8 days, days_diff becomes (7 + 1) * 5 = 40, or (7 + 1) * 7 = 56 when Settings'
            // extraprayers is on, since only then can Duha and Qiyam be marked.
            LocalDate start = new LocalDate(mMinDate.substring(0,10));
            LocalDate end = new LocalDate(mCurDate.substring(0,10));
            days_diff = Days.daysBetween(start, end).getDays();

            // Expected number of prayer entries in the range
            days_diff = days_diff + 1;
            days_diff = days_diff * (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("extraprayers", false) ? 7 : 5);

            // Not set is what remains after the five counted statuses: with 40 expected and 31
            // counted it is 9.
            days_not_set = days_diff - (days_jama_plus + days_jama + days_alone_plus + days_alone + days_late);
            LogUtils.i("fragment_swipegraph 1  " + mCurDate + " " + mMinDate + " " + days_diff);

            tv3_count.setText(getString(R.string.str_graph_count, days_jama_plus));
            tv4_count.setText(getString(R.string.str_graph_count, days_jama));
            tv5_count.setText(getString(R.string.str_graph_count, days_alone_plus));
            tv6_count.setText(getString(R.string.str_graph_count, days_alone));
            tv7_count.setText(getString(R.string.str_graph_count, days_late));
            tv8_count.setText(getString(R.string.str_graph_count, days_not_set));

            // Each share is taken of the expected total and rounded down on its own, so the six
            // rows can sum to less than 100.
            tv3_percent.setText(getString(R.string.str_graph_percent, getPercent(days_jama_plus, days_diff)));
            tv4_percent.setText(getString(R.string.str_graph_percent, getPercent(days_jama, days_diff)));
            tv5_percent.setText(getString(R.string.str_graph_percent, getPercent(days_alone_plus, days_diff)));
            tv6_percent.setText(getString(R.string.str_graph_percent, getPercent(days_alone, days_diff)));
            tv7_percent.setText(getString(R.string.str_graph_percent, getPercent(days_late, days_diff)));
            tv8_percent.setText(getString(R.string.str_graph_percent, getPercent(days_not_set, days_diff)));
            return view;

        }

        /**
         * Integer division rounds down: 9 of 40 gives 900 / 40 = 22. A zero or negative total
         * returns 0 instead of dividing.
         */
        public int getPercent(int days, int total) {
            if (total > 0)
                return (days * 100) / total;
            else
                return 0;
        }


        /**
         * Same day-by-record matching as SwipeFragment.initChart, but only tallies how often each
         * status 1 to 5 occurs; other values go uncounted here and end up in days_not_set.
         */
        public void initChart() {

            days_jama_plus = 0;
            days_jama = 0;
            days_alone_plus = 0;
            days_alone = 0;
            days_late = 0;
            days_not_set = 0;

            // mCurDate and mMinDate fill the upper and lower bound placeholders, both inclusive.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ", mCurDate, mMinDate);
            LocalDate start = new LocalDate(mMinDate.substring(0,10));
            LocalDate end = new LocalDate(mCurDate.substring(0,10));
            int days = Days.daysBetween(start, end).getDays();
            ArrayList<String> d = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);
            LogUtils.i("rc_detail size" + rc_detail.size() + " " + mCurDate + " " + mMinDate + " dd " + Arrays.asList(d));


            for (int i = 0; i < d.size(); i++) {
                for (int k = 0; k < rc_detail.size(); k++) {
                    if (d.get(i).equals(rc_detail.get(k).getPray_date())) {
                        LogUtils.i("rc_detail size" + rc_detail.get(k).getPray_date() + " " + rc_detail.get(k).getFajr());
                        int[] prayers_arr = {rc_detail.get(k).getFajr(), rc_detail.get(k).getDuha(), rc_detail.get(k).getDhuhr(),
                                rc_detail.get(k).getAsr(), rc_detail.get(k).getMaghrib(), rc_detail.get(k).getIsha(), rc_detail.get(k).getQiyyam()};

                        for (int prayer_status : prayers_arr) {
                            switch (prayer_status) {
                                case 1:
                                    days_jama_plus++;
                                    break;
                                case 2:
                                    days_jama++;
                                    break;

                                case 3:
                                    days_alone_plus++;
                                    break;
                                case 4:
                                    days_alone++;
                                    break;
                                case 5:
                                    days_late++;
                                    break;

                            }
                        }

                    }
                }
            }


        }


    }

}
