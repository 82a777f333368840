/*
 * Shows a fasting history screen where a row of range tabs picks a start date and a two-page pager
 * shows a line chart and a summary table for the span from that start to today. The outer fragment
 * writes the range into the static mCurDate and mMinDate, and both child fragments read those
 * fields whenever their views are built. A tab click updates the range first and then asks the
 * adapter to rebuild the pages. Both children query rc_prayers records by PRAYDATE within the
 * range and match them day by day against the dates returned by Utils.getList. The outer fragment
 * also loads or hides an ad banner and sends one analytics screen view.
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

import androidx.annotation.Nullable;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class FragmentGraphFasting extends Fragment
{
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    /**
     * clicked_tab holds the index of the selected range tab; it starts at 0, so the first showing
     * covers one week.
     */
    int pos = 0, clicked_tab = 0;
    /**
     * Static so SwipeFragment and SummaryFragment can read the range without a reference to this
     * fragment. Both must be set before either child builds its view, and they stay shared across
     * every instance of this class.
     */
    static String mCurDate, mMinDate;
    /**
     * There are eight range tabs, indexed 0 to 7 in getClickedTab; c_date shows today and d_date
     * shows the start of the range.
     */
    TextView first_w, second_w, one_m, two_m, three_m, six_m, one_y, all, c_date, d_date;
    /**
     * These hold the same two dates as mCurDate and mMinDate, but in the display format of sdf.
     */
    String cdate, ddate;
    /**
     * sdf formats dates only for display; sdf_real is the format used for mCurDate, mMinDate and
     * the PRAYDATE values they are compared with.
     */
    SimpleDateFormat sdf;
    DateFormat sdf_real;
    Date resultdate;
    Typeface mTextFont;
    Utils utils;
    AdView mAdmobView;
    LinearLayout banner_container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_graph, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Tracker mTracker;
        LogUtils.i("swipe fragswipe frag " + pos);
        // initView must run before the adapter is attached, because it fills mCurDate and mMinDate
        // through getClickedTab, and the pager builds the child pages from those fields.
        initView(getView());

        imageFragmentPagerAdapter  = new ImageFragmentPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        // The order of the addFragment calls sets the page order, chart first and summary second;
        // getCount assumes exactly these two.
        imageFragmentPagerAdapter.addFragment(new SwipeFragment());
        imageFragmentPagerAdapter.addFragment(new SummaryFragment());
        viewPager.setAdapter(imageFragmentPagerAdapter);

        mAdmobView = (AdView) getView().findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        boolean mIsPurchased = Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased");
        // The banner requests an ad only while the ad-removal preference is false; otherwise it is
        // removed from the layout.
        if(!mIsPurchased)
        {
            mAdmobView.loadAd(adRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }


        // This check runs after the load, so with no network the banner is hidden even if a
        // request was already made.
        if(!Utils.getInstance(getActivity()).isNetworkAvailable())
        {
            mAdmobView.setVisibility(View.GONE);
        }

        mTextFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");

        Utils.getInstance(getActivity()).setTextViewFont(mTextFont, first_w,
                second_w, one_m, two_m, three_m, six_m, one_y, all, c_date, d_date);

        // Obtain the shared Tracker instance.
        Utils application = Utils.getInstance(getActivity());
        // One screen view hit is sent each time this method runs.
        mTracker = application.getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("FastingGraph Tab");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a destroy that happens before onActivityCreated assigned the
        // banner.
        if (mAdmobView != null)
            mAdmobView.destroy();

        super.onDestroy();
    }

    public void initView(View view)
    {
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

        // The current time supplies both the end of the range and the c_date text. sdf_real must
        // be assigned here, before getClickedTab, because getWeek, getMonth and one_year format
        // with it.
        Calendar calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf_real = Utils.getDFCurMonth();
        Date date = new Date(calendar.getTimeInMillis());
        cdate = sdf.format(date);
        mCurDate = sdf_real.format(date);
        c_date.setText(cdate);
        // Applies the stored tab, 0 on first run, so a range exists before the user clicks
        // anything.
        getClickedTab(clicked_tab);

        // Each tab listener sets its own highlight and range through getClickedTab, then initChart
        // rebuilds both pages against the new range.
        first_w.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(0);
                initChart();
            }
        });

        second_w.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(1);
                initChart();
            }
        });

        one_m.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(2);
                initChart();
            }
        });

        two_m.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(3);
                initChart();
            }
        });

        three_m.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(4);
                initChart();
            }
        });

        six_m.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(5);
                initChart();
            }
        });

        one_y.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(6);
                initChart();
            }
        });

        all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getClickedTab(7);
                initChart();
            }
        });
    }

    public void initChart()
    {
        LogUtils.i("fragment_graph 1  " + mCurDate + " " + mMinDate + " " + clicked_tab + " ");
        // Because getItemPosition returns POSITION_NONE, this call makes the pager treat every
        // page as changed. The pages are rebuilt, and their onCreateView reads the updated static
        // range again.
        imageFragmentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a tab index to a range start: 0 and 1 go back one and two weeks; 2, 3, 4 and 5 go back
     * 1, 2, 3 and 6 months; 6 goes back one year; 7 starts at the earliest record. Each case
     * highlights its own tab gray.
     */
    public void getClickedTab(int tab)
    {
        removeTitleBG();
        switch (tab)
        {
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

        // The index is stored even when it is outside 0 to 7. In that case every highlight has
        // been cleared and the range is left unchanged.
        clicked_tab = tab;
    }

    public void removeTitleBG()
    {
        // Clearing all eight backgrounds before the switch leaves only the newly chosen tab
        // highlighted.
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
     * Sets the start of the range to the earliest stored record with a non-empty PRAYDATE. With no
     * records the range shrinks to today alone, shown as the start. If parsing fails, mMinDate and
     * d_date keep their previous values.
     */
    public void all_date()
    {
        // Ascending order with LIMIT 1 returns the smallest PRAYDATE string. It is also the
        // earliest date only if the stored format sorts in date order.
        List<rc_prayers> result = rc_prayers.find(rc_prayers.class, "PRAYDATE!=? ORDER BY PRAYDATE ASC LIMIT 1 ", "");
        if(result.size() > 0)
        {
            Date date;
            try
            {
                // The date is parsed only to re-format it for d_date. mMinDate keeps the stored
                // string unchanged, so it compares exactly with other PRAYDATE values.
                date = sdf_real.parse(result.get(0).getPray_date());
                ddate = sdf.format(date);
                mMinDate = result.get(0).getPray_date();
                d_date.setText(ddate);
                LogUtils.i("all_date " + mMinDate + " " + result.get(0).getPray_date());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        } else {
            mMinDate = mCurDate;
            d_date.setText(cdate);
        }
    }

    /**
     * The start moves back one calendar year from the current moment. Like getWeek and getMonth,
     * it fills resultdate, ddate, mMinDate and d_date together.
     */
    public void one_year()
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        resultdate = new Date(c.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Subtracting pos weeks moves the start back 7 × pos days, so pos 2 puts the start 14 days
     * before today.
     */
    public void getWeek(int pos)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_YEAR, -pos);
        resultdate = new Date(c.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Calendar clamps the day of the month when subtracting months. A day 31 minus one month lands
     * on the last day of the shorter month instead of spilling into the next one.
     */
    public void getMonth(int pos)
    {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -pos);
        resultdate = new Date(c.getTimeInMillis());
        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    /**
     * Holds the two child pages in the order they were added and serves them to the ViewPager by
     * index.
     */
    public static class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter
    {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ImageFragmentPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Throws if position is at or past the number of fragments added, which is why exactly
            // two must be added to match getCount.
            return mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment)
        {
            mFragmentList.add(fragment);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting every page as changed is what lets notifyDataSetChanged rebuild the pages
            // after a range change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count is fixed at 2 and does not follow mFragmentList, so it matches only while
            // exactly two fragments are added.
            return 2;
        }
    }

    /**
     * Plots one point per day of the current range, with the height set by that day's fasting
     * type.
     */
    public static class SwipeFragment extends Fragment
    {
        LineChart lineChart;

        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> hlist = new ArrayList<>();
        List<rc_prayers> rc_detail;
        int days_fasted = 0, days_fareeedah = 0, days_sunnah = 0, days_qafa = 0,
                days_kaffarah = 0, days_nazr = 0;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.fragment_swipegraph, container, false);

            lineChart = (LineChart) view.findViewById(R.id.chart);
            // The chart is built in onCreateView, so each rebuild by the adapter redraws it for
            // the current static range.
            initChart();
            return view;
        }

        public void initChart()
        {
            // The counters and lists live on the fragment instance, which the adapter may rebuild
            // again. Resetting them here keeps data from a previous range out of the new chart.
            days_fasted = 0;
            days_fareeedah = 0;
            days_sunnah = 0;
            days_qafa = 0;
            days_kaffarah = 0;
            days_nazr = 0;
            hlist.clear();
            labels.clear();
            entries.clear();
            if (lineChart != null)
                lineChart.clear();

            // The bounds are compared as strings, so this is a true date range only as far as the
            // sdf_real format sorts in date order.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ", mCurDate, mMinDate);

            ArrayList<String> datelist = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);

            LogUtils.i("rc_detail size" + rc_detail.size() + " " + mCurDate + " " + mMinDate + " ");
            // Every date is scanned against every record in the range, so the work grows with days
            // × records.
            for (int l = 0; l < datelist.size(); l++)
            {
                String db_date = datelist.get(l);

                // none becomes the plotted height: types 1 and 2 give 4, type 3 gives 3, type 4
                // gives 1, type 5 gives 2, and types 0 and 6 give 0. A day with no matching record
                // stays at 0. If several records share a date, the last matching one decides the
                // height.
                int none = 0;
                for (int i = 0; i < rc_detail.size(); i++)
                {
                    String db_date1 = rc_detail.get(i).getPray_date();
                    if (db_date.equals(db_date1))
                    {
                        switch (rc_detail.get(i).getFasting())
                        {
                            case 1:
                                days_fasted++;
                                days_fareeedah++;
                                none = 4;
                                break;

                            case 2:
                                days_fasted++;
                                days_sunnah++;
                                none = 4;
                                break;

                            case 3:
                                days_fasted++;
                                days_qafa++;
                                none = 3;
                                break;

                            case 4:
                                days_fasted++;
                                days_kaffarah++;
                                none = 1;
                                break;

                            case 5:
                                days_fasted++;
                                days_nazr++;
                                none = 2;
                                break;

                            case 0:
                            case 6:
                                none = 0;
                                break;
                        }
                    }
                }
                // The "f" suffix is harmless, because Float.parseFloat accepts a trailing f; for
                // example, "3f" parses to 3.0.
                hlist.add(String.valueOf(none) + "f");
                LogUtils.i("hlist size" + none);
            }

            for (int i = 0; i < hlist.size(); i++)
            {
                Float new_entries = Float.parseFloat(hlist.get(i).toString());
                // The x position is the day index within the range, so the first day is at 0 and
                // today is the last point.
                entries.add(new Entry(new_entries, i));
                // One blank label per entry supplies the x values the LineData constructor
                // requires, while showing no text under the axis.
                labels.add("");
            }

            if (lineChart != null)
            {
                // Resetting skipped labels and removing limit lines clears axis state left from a
                // previous build of the same chart.
                lineChart.getXAxis().resetLabelsToSkip();
                YAxis leftAxis = lineChart.getAxisLeft();
                YAxis rightAxis = lineChart.getAxisRight();
                leftAxis.removeAllLimitLines();
                rightAxis.removeAllLimitLines();

                LineDataSet dataset1 = new LineDataSet(entries, "");
                LineData data1 = new LineData(labels, dataset1);
                lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lineChart.setDescription("");
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getLegend().setEnabled(false);
                dataset1.setDrawCircles(false);
                // The point values are drawn in a transparent color, so the line shows without
                // numbers on it.
                dataset1.setValueTextColor(Color.TRANSPARENT);
                lineChart.setData(data1);
                lineChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows counts and percentages of fasted days by type for the current range, as rows of label,
     * count and percent.
     */
    public static class SummaryFragment extends Fragment
    {
        TextView tv1, tv1_count, tv1_percent, tv2, tv2_count, tv2_percent, tv3, tv3_count, tv3_percent, tv4, tv4_count, tv4_percent;
        TextView tv5, tv5_count, tv5_percent, tv6, tv6_count, tv6_percent, tv7, tv7_count, tv7_percent, tv8, tv8_count, tv8_percent;
        List<rc_prayers> rc_detail;
        /**
         * The initial days_diff of 8 is always replaced in onCreateView by the day count of the
         * range.
         */
        int days_fasted = 0, days_notfasted = 0, days_fareeedah = 0, days_sunnah = 0, days_qafa = 0,
                days_kaffarah = 0, days_nazr = 0, days_none = 0, days_diff = 8;
        Utils utils;
        Typeface mTextFont;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View view = inflater.inflate(R.layout.fragment_swipegraph1, container, false);
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv1_count = (TextView) view.findViewById(R.id.tv1_count);
            tv1_percent = (TextView) view.findViewById(R.id.tv1_percent);

            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv2_count = (TextView) view.findViewById(R.id.tv2_count);
            tv2_percent = (TextView) view.findViewById(R.id.tv2_percent);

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

            utils = new Utils(getActivity());

            mTextFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");

            utils.setTextViewFont(mTextFont, tv1, tv1_percent, tv1_count, tv2, tv2_count, tv2_percent, tv3, tv3_percent, tv3_count, tv4, tv4_count, tv4_percent, tv5, tv5_percent,
                    tv5_count, tv6, tv6_count, tv6_percent, tv7, tv7_percent, tv7_count, tv8, tv8_count, tv8_percent);
            // initChart must run before the counts below are read, because it fills the day
            // counters and rc_detail.
            initChart();
            tv1.setText(getString(R.string.str_days_fasted));
            tv2.setText(getString(R.string.str_days_not_fasted));
            tv3.setText(getString(R.string.str_fareedah));
            tv4.setText(getString(R.string.str_sunnah));
            tv5.setText(getString(R.string.str_qada));
            tv6.setText(getString(R.string.str_kaffarah));
            tv7.setText(getString(R.string.str_nazr));
            tv8.setText(getString(R.string.str_none));

            // Each range string must be at least 10 characters long, and its first 10 characters
            // must be an ISO date that LocalDate can parse; otherwise this line throws.
            LocalDate StartDate = new LocalDate(mMinDate.substring(0, 10));
            LocalDate EndDate = new LocalDate(mCurDate.substring(0, 10));

            Days mdays = Days.daysBetween(StartDate, EndDate);
            days_diff = mdays.getDays();
            // Adding one makes the count inclusive of both ends. For a one-week range that starts
            // 7 days ago, daysBetween gives 7 and days_diff becomes 8.
            days_diff++;
            LogUtils.i("fragment_swipegraph 1  " + mCurDate + " " + mMinDate + " " + rc_detail.size() + " " + days_diff);

            // Days not fasted are derived rather than counted: every day in the range that was not
            // counted as fasted.
            days_notfasted = days_diff - days_fasted;

            tv1_count.setText(getString(R.string.str_graph_count, days_fasted));
            tv2_count.setText(getString(R.string.str_graph_count, days_notfasted));
            tv3_count.setText(getString(R.string.str_graph_count, days_fareeedah));
            tv4_count.setText(getString(R.string.str_graph_count, days_sunnah));
            tv5_count.setText(getString(R.string.str_graph_count, days_qafa));
            tv6_count.setText(getString(R.string.str_graph_count, days_kaffarah));
            tv7_count.setText(getString(R.string.str_graph_count, days_nazr));
            tv8_count.setText(getString(R.string.str_graph_count, days_none));

            tv1_percent.setText(getString(R.string.str_graph_percent, getPercent(days_fasted, days_diff)));
            tv2_percent.setText(getString(R.string.str_graph_percent, getPercent(days_notfasted, days_diff)));
            // The per-type percentages are of days fasted, not of all days; "None" counts days not
            // fasted, so it is of all days.
            tv3_percent.setText(getString(R.string.str_graph_percent, getPercent(days_fareeedah, days_fasted)));
            tv4_percent.setText(getString(R.string.str_graph_percent, getPercent(days_sunnah, days_fasted)));
            tv5_percent.setText(getString(R.string.str_graph_percent, getPercent(days_qafa, days_fasted)));
            tv6_percent.setText(getString(R.string.str_graph_percent, getPercent(days_kaffarah, days_fasted)));
            tv7_percent.setText(getString(R.string.str_graph_percent, getPercent(days_nazr, days_fasted)));
            tv8_percent.setText(getString(R.string.str_graph_percent, getPercent(days_none, days_diff)));

            return view;
        }

        /**
         * Integer division truncates the result, so 3 of 8 gives 37. A count of 0, such as no
         * fasted days, returns 0 instead of dividing by zero.
         */
        public int getPercent(int val, int count)
        {
            int result = 0;
            if (count > 0)
                result = (val * 100) / count;
            return result;
        }

        /**
         * Counts fasting types 1 to 5 as fasted and type 6 as none, using the same per-day
         * matching as the chart. Other types count toward nothing here.
         */
        public void initChart()
        {
            days_fasted = 0;
            days_fareeedah = 0;
            days_sunnah = 0;
            days_qafa = 0;
            days_kaffarah = 0;
            days_nazr = 0;
            days_none = 0;

            // This is the same range query the chart uses, so both pages count the same records.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ", mCurDate, mMinDate);

            ArrayList<String> datelist = Utils.getInstance(getActivity()).getList(mMinDate, mCurDate);

            LogUtils.i("rc_detail size" + rc_detail.size() + " " + mCurDate + " " + mMinDate + " ");
            for (int l = 0; l < datelist.size(); l++)
            {
                String db_date = datelist.get(l);

                // Every record whose date matches is counted, so two records on one date add two
                // to the counts.
                for (int i = 0; i < rc_detail.size(); i++)
                {
                    String db_date1 = rc_detail.get(i).getPray_date();
                    if (db_date.equals(db_date1))
                    {
                        switch (rc_detail.get(i).getFasting())
                        {
                            case 1:
                                days_fasted++;
                                days_fareeedah++;
                                break;

                            case 2:
                                days_fasted++;
                                days_sunnah++;
                                break;

                            case 3:
                                days_fasted++;
                                days_qafa++;
                                break;

                            case 4:
                                days_fasted++;
                                days_kaffarah++;
                                break;

                            case 5:
                                days_fasted++;
                                days_nazr++;
                                break;

                            case 6:
                                days_none++;
                                break;
                        }
                    }
                }

            }
        }
    }
}
