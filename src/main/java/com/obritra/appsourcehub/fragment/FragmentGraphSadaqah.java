/*
 * Shows a charity history screen in which eight range tabs pick a start date and a two-page pager
 * shows a per-day line chart and a summary of counts and percentages, with a banner ad unless ad
 * removal was bought or there is no network. The host fragment writes the range bounds into the
 * static strings mCurDate and mMinDate. Both nested page fragments read these when their views are
 * built, query rc_prayers records in that range, and tally the comma-separated kind codes in each
 * record's sadaqah field. A tab click first updates the bounds and highlight through
 * getClickedTab, then calls initChart, whose notifyDataSetChanged and the adapter's POSITION_NONE
 * make the pager rebuild both pages so they recount. The bounds must be set by initView's first
 * getClickedTab call before the adapter is attached, because the pages read them as soon as they
 * are created.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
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

public class FragmentGraphSadaqah extends Fragment{
    /**
     * Eight range tabs, plus c_date for the end of the range and d_date for its start, both shown
     * in the "dd-MMM-yyyy" form.
     */
    TextView first_w,second_w,one_m,two_m,three_m,six_m,one_y,all,c_date,d_date;
    Date resultdate;
    DateFormat sdf_real;
    String cdate;
    String ddate;
    /**
     * Static so that the nested static page fragments can read the range without holding a
     * reference to this fragment; every instance shares one pair.
     */
    static String mCurDate;
    static String mMinDate;
    SimpleDateFormat sdf;
    LinearLayout banner_container;
    Utils utils;
    Typeface mTextFont;
    AdView mAdmobView;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ViewPager viewPager;
    int pos =0;
    /**
     * Starts at 0, so the first view shows the one-week range.
     */
    int clicked_tab = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
               return inflater.inflate(R.layout.fragment_graph, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs before the adapter exists so that mCurDate and mMinDate are already set
        // when the pager creates its pages.
        super.onActivityCreated(savedInstanceState);

        LogUtils.i("swipe fragswipe frag "+pos);
        initView(getView());

        // Uses the child fragment manager because the pages live inside this fragment.
        imageFragmentPagerAdapter                   = new ImageFragmentPagerAdapter(getChildFragmentManager());
        viewPager                                   = (ViewPager) getView().findViewById(R.id.pager);
        // Insertion order fixes page order: chart first, summary second, which matches the
        // adapter's fixed count of two.
        imageFragmentPagerAdapter.addFragment(new SwipeFragment());
        imageFragmentPagerAdapter.addFragment(new SummaryFragment());
        viewPager.setAdapter(imageFragmentPagerAdapter);

        mAdmobView=(AdView) getView().findViewById(R.id.banner_container);
        String test_device= "8D651A33318EDA6707F1ED91C44AC3BB";
        // The request registers a test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(test_device)
                .build();
        // Loads an ad unless the stored flag for purchased ad removal is true; otherwise the
        // banner is collapsed.
        if (!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        }else{
            mAdmobView.setVisibility(View.GONE);
        }
        // Runs after the purchase check, so the banner is hidden with no network even when loadAd
        // was already called.
        if(!Utils.getInstance(getActivity()).isNetworkAvailable())
            mAdmobView.setVisibility(View.GONE);

        mTextFont= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");

        // Applies the asset font to all ten header labels.
        Utils.getInstance(getActivity()).setTextViewFont(mTextFont,first_w,second_w,one_m,two_m,three_m,six_m,one_y,all,c_date,d_date);

        //google analytics
        Tracker t = (Utils.getInstance(getActivity()).getAnalytics()).newTracker(R.xml.global_tracker);
        // The tracker is built from the global_tracker config and sends one screen view each time
        // this method runs.
        t.setScreenName("SadaqahGraph Tab");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * The AdView is destroyed before super.onDestroy, and the null check covers a destroy that
     * comes before onActivityCreated assigned it.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdmobView != null) mAdmobView.destroy();

        super.onDestroy();
    }

    /**
     * Binds the header views, shows today's date, applies the remembered tab to compute the start
     * date, and wires each tab to reselect the range and rebuild the pages.
     */
    public void initView(View v) {

        first_w=(TextView) v.findViewById(R.id.first_w);
        second_w=(TextView) v.findViewById(R.id.second_w);
        one_m=(TextView) v.findViewById(R.id.one_m);
        two_m=(TextView) v.findViewById(R.id.two_m);
        three_m=(TextView) v.findViewById(R.id.three_m);
        six_m=(TextView) v.findViewById(R.id.six_m);
        one_y=(TextView) v.findViewById(R.id.one_y);
        all=(TextView) v.findViewById(R.id.all);
        c_date=(TextView) v.findViewById(R.id.c_date);
        d_date=(TextView) v.findViewById(R.id.d_date);

        Calendar c_dob = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MMM-yyyy");
        sdf_real = Utils.getDFCurMonth();
        // One Date is formatted twice, so the displayed end date and the query bound mCurDate
        // refer to the same instant.
        Date date = new Date(c_dob.getTimeInMillis());
        cdate = sdf.format(date);
        mCurDate = sdf_real.format(date);

        c_date.setText(cdate);
        // Sets mMinDate and the highlight; with no click yet this uses the default tab 0.
        getClickedTab(clicked_tab);

        // Each listener must call getClickedTab before initChart so the pages rebuild against the
        // new bounds.
        first_w.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
               getClickedTab(0);
                initChart();
            }});
        second_w.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                getClickedTab(1);
                initChart();
            }});
        one_m.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                getClickedTab(2);
                initChart();
            }});
        two_m.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
               getClickedTab(3);
                initChart();
            }});
        three_m.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
               getClickedTab(4);
                initChart();
            }});
        six_m.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
             getClickedTab(5);
                initChart();
            }});
        one_y.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
               getClickedTab(6);
                initChart();
            }});
        all.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
               getClickedTab(7);
                initChart();
            }});
    }
    /**
     * Does not compute anything itself; it makes the pager drop and recreate both pages, whose
     * onCreateView reruns their own counting.
     */
    public void initChart(){
        LogUtils.i("fragment_graph 1  " + mCurDate + " " + mMinDate + " " + clicked_tab+" ");
        imageFragmentPagerAdapter.notifyDataSetChanged();


    }
    /**
     * Clears every tab background, highlights the chosen one in gray and sets mMinDate and d_date
     * for it; values 0–7 map to 1w, 2w, 1m, 2m, 3m, 6m, 1y and all.
     */
    public void getClickedTab(int selected){
        removeTitleBG();
        switch (selected){
            case 0:
                first_w.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getWeek(1);
                break;
            case 1:
                second_w.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getWeek(2);
                break;
            case 2:
                one_m.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getMonth(1);
                break;
            case 3:
                two_m.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getMonth(2);
                break;
            case 4:
                three_m.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getMonth(3);
                break;
            case 5:
            six_m.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                getMonth(6);
                break;
            case 6:
               one_y.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                one_year();
                break;
            case 7:
                all.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray));
                all_date();
                break;
        }
        // Stored even when selected is outside 0–7, in which case no tab is highlighted and
        // mMinDate keeps its old value.
        clicked_tab=selected;
    }
    /**
     * Removing all eight backgrounds first keeps exactly one highlighted tab after a valid
     * selection.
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
     * Sets the start of the range to the earliest stored record's date, or to today when the query
     * returns nothing.
     */
    public void all_date() {
        List<rc_prayers> all_detail;
        Date mDate;
        // Ascending order with LIMIT 1 returns at most one record, the one with the smallest
        // PRAYDATE string.
        all_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE!=? ORDER BY PRAYDATE ASC LIMIT 1 ", "");
        if(all_detail.size()>0) {
            try {

                // The stored string is parsed with the same sdf_real format that produces
                // mCurDate, so it can be reformatted for display.
                mDate = sdf_real.parse(all_detail.get(0).getPray_date());

                ddate = sdf.format(mDate);
                // Keeps the raw stored string as the bound, so the later queries compare against
                // the exact stored value.
                mMinDate = all_detail.get(0).getPray_date();
                d_date.setText(ddate);
                LogUtils.i("all_date " + mMinDate+" "+all_detail.get(0).getPray_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            // With no records the range collapses to today, which gives SummaryFragment a
            // days_diff of 1.
            mMinDate=mCurDate;
            d_date.setText(cdate);
        }
    }
    /**
     * Moves back one calendar year from now; a day that does not exist in the target year is
     * clamped to the month's last day by Calendar.
     */
    public void one_year() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        resultdate = new Date(calendar.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);

    }
    /**
     * Adding -week to WEEK_OF_MONTH moves back 7 × week days, so getWeek(1) gives a 7-day gap and,
     * counted inclusively, an 8-day range.
     */
    public void getWeek(int week){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_MONTH, -week);
        resultdate = new Date(calendar.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }
    /**
     * Moves back whole calendar months; a day-of-month past the end of the target month is clamped
     * to that month's last day.
     */
    public void getMonth(int month){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -month);
        resultdate = new Date(calendar.getTimeInMillis());

        ddate = sdf.format(resultdate);
        mMinDate = sdf_real.format(resultdate);
        d_date.setText(ddate);
    }

    // Define a new Fragment
    public static class SwipeFragment extends Fragment {
        /**
         * Bound in onCreateView and cleared and refilled on each initChart run.
         */
        LineChart lineChart;
        TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
        TextView tv1_count,tv2_count,tv3_count,tv4_count,tv5_count,tv6_count,tv7_count,tv8_count;
        TextView tv1_percent,tv2_percent,tv3_percent,tv4_percent,tv5_percent,tv6_percent,tv7_percent,tv8_percent;
        /**
         * Parallel lists built per run: hlist holds one count string per date in the range, and
         * entries and labels are derived from it index by index.
         */
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<String> hlist = new ArrayList<>();
        /**
         * Counters reset at the start of each initChart, because the same instance is reused when
         * the pager rebuilds its pages.
         */
        int days_fasted = 0;
        int days_notfasted = 0;
        int days_money = 0;
        int days_food = 0;
        int days_smile = 0;
        int days_clothes = 0;
        int days_effort = 0;
        int days_more = 0;
        int total_count = 0;
        int days_diff = 8;
        List<rc_prayers> rc_detail;
        int position =0;

        /**
         * The no-argument constructor is the one the framework uses when it recreates the
         * fragment.
         */
        public SwipeFragment(){}

        /**
         * position is set only through this constructor.
         */
        public SwipeFragment(int pos){
            this.position=pos;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_swipegraph, container, false);

            lineChart = (LineChart) view.findViewById(R.id.chart);
            // Counting runs on every view creation, which is how a tab change reaches this page
            // after the adapter rebuilds it.
            initChart();

            return view;
        }
        /**
         * Builds one chart point per date in the range: the number of recognised kind codes in
         * that date's record, or 0 when the date has no record.
         */
        public void initChart(){

            days_fasted = 0;
            days_money = 0;
            days_food = 0;
            days_smile = 0;
            days_clothes = 0;
            days_effort = 0;
            days_more = 0;
            total_count = 0;
            hlist.clear();
            labels.clear();
            entries.clear();

            // Clears the previous data so the chart does not keep points from the earlier range.
            if(lineChart!=null)
                lineChart.clear();

            // Both bounds are inclusive and come from the static fields set by the host fragment.
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate, mMinDate);

            LogUtils.i("rc_detail size"+rc_detail.size()+" "+mCurDate+" "+mMinDate+" ");
            // The x positions follow the date strings that Utils.getList returns for the range,
            // not the records, so dates with no record still get a point.
            ArrayList<String> date_list= Utils.getInstance(getActivity()).getList(mMinDate,mCurDate);
            for (int i = 0; i < date_list.size(); i++) {
                int days=0;
                for (int j = 0; j < rc_detail.size(); j++) {
                    // A record counts only when its sadaqah text is non-null and non-empty and its
                    // date string equals the current list date exactly.
                    if (rc_detail.get(j).getSadaqah()!=null&&!rc_detail.get(j).getSadaqah().equals("")&&date_list.get(i).equals(rc_detail.get(j).getPray_date())) {
                        // The regex splits on commas and absorbs surrounding whitespace, so "0,
                        // 2,5" becomes "0", "2" and "5".
                        List<String> items = Arrays.asList(rc_detail.get(j).getSadaqah().split("\\s*,\\s*"));
                        days_fasted++;
                        // Reset per matching record, so if two records share a date, days_fasted
                        // rises for each while the plotted value comes from the last one.
                        days =0;
                        for (int k=0;k<items.size();k++) {
                            LogUtils.i("count "+items.get(k)+" ");
                            // A non-numeric item makes Integer.parseInt throw, and nothing in this
                            // method catches it.
                            int val = Integer.parseInt(items.get(k));
                            switch (val) {
                                case 0:
                                    days_money++;
                                    break;
                                case 1:
                                    days_food++;
                                    break;
                                case 2:
                                    days_smile++;
                                    break;
                                case 3:
                                   days_clothes++;
                                    break;
                                case 4:
                                   days_effort++;
                                    break;
                                case 5:
                                 days_more++;
                                    break;
                                default:
                                    // unknown kinds are not counted for the day
                                    continue;
                            }
                            days++;
                        }
                    }
                }
                // With the "0, 2,5" example, days ends at 3 and "3f" is stored.
                hlist.add(days+"f");
            }

            for(int k=0;k<hlist.size();k++){
                // Float.parseFloat accepts the trailing f suffix, so "3f" gives 3.0.
                float value = Float.parseFloat(hlist.get(k).toString());
                // The second argument is the x index, so point k lines up with date k in
                // date_list.
                entries.add(new Entry(value, k));
                // One blank label per point keeps the label count equal to the entry count without
                // showing any date text.
                labels.add("");
            }
            if(lineChart!=null) {
                XAxis xAxis = lineChart.getXAxis();
                // Lets the axis recompute which labels to skip for the new number of points.
                xAxis.resetLabelsToSkip();

                YAxis leftAxis = lineChart.getAxisLeft();
                YAxis rightAxis = lineChart.getAxisRight();

                leftAxis.removeAllLimitLines(); //reset all limit lines to avoid overlapping lines
                rightAxis.removeAllLimitLines();

                // A single unnamed data set; the legend that would show the name is disabled
                // below.
                LineDataSet set1 = new LineDataSet(entries,"");

                LineData data=new LineData(labels,set1);
                lineChart.setGridBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray));
                lineChart.setDescription("");
                // Both y axes, the legend, point circles and value text are hidden, so only the
                // line and grid remain.
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getLegend().setEnabled(false);
                set1.setDrawCircles(false);
                set1.setValueTextColor(Color.TRANSPARENT);
                lineChart.setData(data);
                lineChart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows eight rows: charitable days, non-charitable days and the six kinds, each with a count
     * and a percentage.
     */
    public static class SummaryFragment extends Fragment {
        List<rc_prayers> rc_detail;
        TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
        TextView tv1_count,tv2_count,tv3_count,tv4_count,tv5_count,tv6_count,tv7_count,tv8_count;
        TextView tv1_percent,tv2_percent,tv3_percent,tv4_percent,tv5_percent,tv6_percent,tv7_percent,tv8_percent;
        Typeface mTextFont;
        Utils utils;
        int days_fasted = 0;
        int days_notfasted = 0;
        int days_money = 0;
        int days_food = 0;
        int days_smile = 0;
        int days_clothes = 0;
        int days_effort = 0;
        int days_more = 0;
        int total_count = 0;
        /**
         * Replaced in onCreateView by the inclusive day count of the current range.
         */
        int days_diff = 8;

        int position = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_swipegraph1, container, false);

            tv1 =(TextView) view.findViewById(R.id.tv1);
            tv1_count =(TextView) view.findViewById(R.id.tv1_count);
            tv1_percent =(TextView) view.findViewById(R.id.tv1_percent);

            tv2 =(TextView) view.findViewById(R.id.tv2);
            tv2_count =(TextView) view.findViewById(R.id.tv2_count);
            tv2_percent =(TextView) view.findViewById(R.id.tv2_percent);

            tv3 =(TextView) view.findViewById(R.id.tv3);
            tv3_count =(TextView) view.findViewById(R.id.tv3_count);
            tv3_percent =(TextView) view.findViewById(R.id.tv3_percent);

            tv4 =(TextView) view.findViewById(R.id.tv4);
            tv4_count =(TextView) view.findViewById(R.id.tv4_count);
            tv4_percent =(TextView) view.findViewById(R.id.tv4_percent);

            tv5 =(TextView) view.findViewById(R.id.tv5);
            tv5_count =(TextView) view.findViewById(R.id.tv5_count);
            tv5_percent =(TextView) view.findViewById(R.id.tv5_percent);

            tv6 =(TextView) view.findViewById(R.id.tv6);
            tv6_count =(TextView) view.findViewById(R.id.tv6_count);
            tv6_percent =(TextView) view.findViewById(R.id.tv6_percent);

            tv7 =(TextView) view.findViewById(R.id.tv7);
            tv7_count =(TextView) view.findViewById(R.id.tv7_count);
            tv7_percent =(TextView) view.findViewById(R.id.tv7_percent);

            tv8 =(TextView) view.findViewById(R.id.tv8);
            tv8_count =(TextView) view.findViewById(R.id.tv8_count);
            tv8_percent =(TextView) view.findViewById(R.id.tv8_percent);

            mTextFont=Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
            Utils.getInstance(getActivity()).setTextViewFont(mTextFont,tv1,tv1_percent,tv1_count,
                    tv2,tv2_count,tv2_percent,
                    tv3,tv3_percent,tv3_count,tv4,tv4_count,tv4_percent,
                    tv5,tv5_percent,tv5_count,tv6,tv6_count,tv6_percent,tv7,tv7_percent,tv7_count,tv8,tv8_count,tv8_percent);
            // initChart must run before the counts are shown and before rc_detail is read in the
            // log line below.
            initChart();
            tv1.setText(getString(R.string.str_days_charitable));
            tv2.setText(getString(R.string.str_days_not_charitable));
            tv3.setText(getString(R.string.str_money));
            tv4.setText(getString(R.string.str_effort));
            tv5.setText(getString(R.string.str_food));
            tv6.setText(getString(R.string.str_clothes));
            tv7.setText(getString(R.string.str_smile));
            tv8.setText(getString(R.string.str_more));

            // Joda's LocalDate parses the first ten characters as an ISO date, so both bounds must
            // start with an ISO yyyy-MM-dd form.
            Days d = Days.daysBetween(new LocalDate(mMinDate.substring(0,10)), new LocalDate(mCurDate.substring(0,10)));
            days_diff =d.getDays();
            // Makes the count inclusive of both ends, so a one-week range gives 7 + 1 = 8.
            days_diff= days_diff+1;
            LogUtils.i("fragment_swipegraph 1  " + mCurDate + " " + mMinDate + " " + rc_detail.size()+" "+days_diff);
            // days_fasted counts matching records, so dates with several records lower this value
            // by more than one.
            days_notfasted = days_diff-days_fasted;

            tv1_count.setText(getString(R.string.str_graph_count, days_fasted));
            tv2_count.setText(getString(R.string.str_graph_count, days_notfasted));
            tv3_count.setText(getString(R.string.str_graph_count, days_money));
            tv4_count.setText(getString(R.string.str_graph_count, days_effort));
            tv5_count.setText(getString(R.string.str_graph_count, days_food));
            tv6_count.setText(getString(R.string.str_graph_count, days_clothes));
            tv7_count.setText(getString(R.string.str_graph_count, days_smile));
            tv8_count.setText(getString(R.string.str_graph_count, days_more));

            tv1_percent.setText(getString(R.string.str_graph_percent, getPercent(days_fasted,days_diff)));
            tv2_percent.setText(getString(R.string.str_graph_percent, getPercent(days_notfasted,days_diff)));
            // The kind percentages are shares of all kind mentions, not of days: codes "0,1" on
            // one day and "0" on another give money 2 of 3 (66) and food 1 of 3 (33).
            total_count = days_money+days_food+days_smile+days_clothes+days_effort+days_more;
            tv3_percent.setText(getString(R.string.str_graph_percent, getPercent(days_money,total_count)));
            tv4_percent.setText(getString(R.string.str_graph_percent, getPercent(days_effort,total_count)));
            tv5_percent.setText(getString(R.string.str_graph_percent, getPercent(days_food,total_count)));
            tv6_percent.setText(getString(R.string.str_graph_percent, getPercent(days_clothes,total_count)));
            tv7_percent.setText(getString(R.string.str_graph_percent, getPercent(days_smile,total_count)));
            tv8_percent.setText(getString(R.string.str_graph_percent, getPercent(days_more,total_count)));

            return view;
        }

        /**
         * Integer division truncates, so 1 of 3 gives 33; a zero total returns 0 instead of
         * dividing by zero.
         */
        public int getPercent(int val,int fullval){
            int val_percent=0;
            if(fullval >0)
                val_percent = (val*100)/fullval;
            return val_percent;
        }

        /**
         * Uses the same range query, date matching and code split as SwipeFragment, but only
         * tallies totals and builds no chart data.
         */
        public void initChart(){
            days_fasted = 0;
            days_money = 0;
            days_food = 0;
            days_smile = 0;
            days_clothes = 0;
            days_effort = 0;
            days_more = 0;
            total_count = 0;
            rc_detail = rc_prayers.find(rc_prayers.class, "PRAYDATE<=? AND PRAYDATE>=? ORDER BY PRAYDATE ASC ",mCurDate, mMinDate);
            LogUtils.i("rc_detail size"+rc_detail.size()+" "+mCurDate+" "+mMinDate+" ");
            ArrayList<String> date_list= Utils.getInstance(getActivity()).getList(mMinDate,mCurDate);
            for (int i = 0; i < date_list.size(); i++) {
                for (int j = 0; j < rc_detail.size(); j++) {
                    if (rc_detail.get(j).getSadaqah()!=null&&!rc_detail.get(j).getSadaqah().equals("")&&date_list.get(i).equals(rc_detail.get(j).getPray_date())) {
                        List<String> items = Arrays.asList(rc_detail.get(j).getSadaqah().split("\\s*,\\s*"));
                        days_fasted++;
                        for (int k=0;k<items.size();k++) {
                            LogUtils.i("count "+items.get(k)+" ");
                            int val = Integer.parseInt(items.get(k));
                            // With no default case, codes other than 0–5 are silently ignored.
                            switch (val) {
                                case 0:
                                    days_money++;
                                    break;
                                case 1:
                                    days_food++;
                                    break;
                                case 2:
                                    days_smile++;
                                    break;
                                case 3:
                                    days_clothes++;
                                    break;
                                case 4:
                                    days_effort++;
                                    break;
                                case 5:
                                    days_more++;
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Serves the two page fragments held in mFragmentList and forces them to be rebuilt when
     * notified.
     */
    public static class ImageFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Owns the page instances, so the pager gets the same objects back each time it asks for
         * an item.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Returns the stored instance, so a rebuilt page reruns onCreateView on the same object
         * and its fields.
         */
        @Override public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override public int getCount() {
            // Fixed at two, so at least two fragments must be added before the adapter is
            // attached, or getItem will go past the end of the list.
            return 2;
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        /**
         * Because the same instances come back from getItem, each notify removes and re-adds them,
         * and their onCreateView reruns.
         */
        @Override public int getItemPosition(Object object) {
            // refresh all fragments when data set changed
            return PagerAdapter.POSITION_NONE;
        }
    }
}
